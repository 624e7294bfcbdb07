/*
 * Defines the registration HTTP API and builds Retrofit clients for it. A ServiceConfig supplies
 * production and test base URLs plus the token sent as the Authorization header. createApi picks
 * the URL and logging level from the test flag. The resulting RegisterApi posts a RegisterRequest
 * body serialized to JSON by Gson.
 */
package com.fenrarel.galleryprotector.utils.toto

import androidx.annotation.Keep
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

@Suppress("EXPERIMENTAL_FEATURE_WARNING")
object RegisterService {
    data class ServiceConfig(val endpoint: String, val testEndpoint: String, val authToken: String) {
        companion object {
            private val DEFAULT = ServiceConfig(
                "https://register.example/",
                "https://test.register.example/",
                "Bearer YOUR_AUTH_TOKEN")
        }
    }

    @Keep
    data class RegisterRequest(
            val packageName: String,
            val obfuscatedUserID: String,
            val sku: String,
            val purchaseToken: String,
            val fcmToken: String,
            val installTimestamp: Long // seconds
    )

    /**
     * The suspend call returns nothing, so a non-2xx response or a network error reaches the
     * caller only as an exception.
     */
    interface RegisterApi {
        @Headers("Content-Type: application/json")
        @POST("api/v1/register")
        suspend fun register(@Body body: RegisterRequest,
                             @Header("Authorization") authorization: String,
                             @Header("User-Agent") userAgent: String)
    }

    /**
     *
     *  set [test] to true for test configuration
     */
    @Suppress("EXPERIMENTAL_FEATURE_WARNING")
    fun createApi(config: ServiceConfig, test: Boolean): RegisterApi {
        // Full request and response bodies are logged only in test mode, and production logs
        // nothing.
        val level = if (test) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        val logging = HttpLoggingInterceptor().apply { setLevel(level) }
        val client = OkHttpClient.Builder().addInterceptor(logging).build()
        // The base URL must end with a slash for Retrofit to resolve the relative path
        // api/v1/register against it.
        val baseUrl = if (test) config.testEndpoint else config.endpoint
        val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        return retrofit.create(RegisterApi::class.java)
    }
}
