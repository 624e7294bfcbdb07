/*
 * Sends record requests to a remote service and reports each outcome through a RecordCallback.
 * Each call serializes its request to JSON, or takes multipart form parts for uploads, builds an
 * HttpRequest or MultipartRequest, and hands it to the shared HttpClient along with a private
 * adapter. The adapter parses the response body into a typed model and passes the status code and
 * that model to the caller's callback, or passes the exception on failure. The client and the JSON
 * handler are created lazily on first use and reused by every later call on the same instance.
 */
package tracker

import api.model.CheckRequest
import api.model.CheckResponse
import api.model.IdentifyRequest
import api.model.InitRequest
import api.model.InitResponse
import app.api.UpdateRequest
import app.api.UploadResponse
import app.api.client.HttpClient
import app.http.HttpResponse
import app.json.JsonConversionHandler
import app.network.HttpRequest
import app.network.MultipartRequest
import app.services.JsonMapper

class RecordApi()  {
    /**
     * Kotlin's lazy with no mode argument is synchronized, so concurrent first calls still share
     * one client built by HttpClientProvider.
     */
    private val httpClient by lazy(HttpClientProvider)
    private val jsonConversionHandler by lazy(JsonConversionProvider)

    /**
     * Uses a fixed path, unlike sendEvents and uploadParts, which take their target url from the
     * caller.
     */
    fun checkRecord(request: CheckRequest, callback: RecordCallback) {
        val jsonData = jsonConversionHandler.toJson(request)
        val httpRequest =
                HttpRequest.create("rec/check/mobile/", jsonData)

        httpClient.send(httpRequest, CheckCallback(callback))
    }

    /**
     * The reply body is parsed as an UploadResponse rather than a model of its own.
     */
    fun identifyRecord(request: IdentifyRequest, callback: RecordCallback) {
        val jsonData = jsonConversionHandler.toJson(request)
        val httpRequest =
                HttpRequest.create("rec/identify/", jsonData)

        httpClient.send(httpRequest, IdentifyCallback(callback))
    }

    /**
     * urlQueries go to HttpRequest.create as name/value pairs, alongside the JSON body.
     */
    fun initRecord(request: InitRequest,
                   urlQueries: List<Pair<String, String>>,
                   callback: RecordCallback) {
        val jsonData = jsonConversionHandler.toJson(request)
        val httpRequest =
                HttpRequest.create("rec/init/mobile/", jsonData, queries = urlQueries)

        httpClient.send(httpRequest, InitCallback(callback))
    }

    fun updateRecord(request: UpdateRequest, callback: RecordCallback) {
        val jsonData = jsonConversionHandler.toJson(request)
        val httpRequest =
                HttpRequest.create("rec/update/", jsonData)

        httpClient.send(httpRequest, UpdateCallback(callback))
    }

    /**
     * The whole list is serialized as a single JSON payload, so all events travel in one request
     * to the caller-supplied url.
     */
    fun sendEvents(url: String,
                   request: List<RecordBase>,
                   urlQueries: List<Pair<String, String>>,
                   callback: RecordCallback) {
        val jsonData = jsonConversionHandler.toJson(request)
        val httpRequest =
                HttpRequest.createWithUrl(url, jsonData, queries = urlQueries)

        httpClient.send(httpRequest, EventsCallback(callback))
    }

    /**
     * The parts are not converted to JSON; they go into the multipart request as given and are
     * sent through upload instead of send.
     */
    fun uploadParts(url: String,
                    parts: List<FormPart>,
                    urlQueries: List<Pair<String, String>>,
                    callback: RecordCallback) {
        val multipartRequest =
                MultipartRequest.create(url, parts, urlQueries)

        httpClient.upload(multipartRequest, PartsCallback(callback))
    }

    /**
     * Does not read the response body, so the caller always receives a null response object with
     * the status code.
     */
    private class PartsCallback(private val callback: RecordCallback) : HttpClient.ResponseCallback {
        override fun onFailure(exception: Exception) {
            callback.onFailure(exception)
        }

        override fun onSuccess(response: HttpResponse) {
            callback.onResponse(response.code, null)
        }
    }

    private class EventsCallback(private val callback: RecordCallback) : HttpClient.ResponseCallback {
        override fun onFailure(exception: Exception) {
            callback.onFailure(exception)
        }

        override fun onSuccess(response: HttpResponse) {
            // fromJson returns a nullable value; when it yields null, the callback still receives
            // the real status code, with null as the model.
            val uploadResponse: UploadResponse? =
                    UploadResponse.fromJson(response.body)

            callback.onResponse(response.code, uploadResponse)
        }
    }

    private class UpdateCallback(private val callback: RecordCallback) : HttpClient.ResponseCallback {
        override fun onFailure(exception: Exception) {
            callback.onFailure(exception)
        }

        override fun onSuccess(response: HttpResponse) {
            val uploadResponse: UploadResponse? =
                    UploadResponse.fromJson(response.body)

            callback.onResponse(response.code, uploadResponse)
        }
    }

    private class InitCallback(private val callback: RecordCallback) : HttpClient.ResponseCallback {

        override fun onFailure(exception: Exception) {
            callback.onFailure(exception)
        }

        override fun onSuccess(response: HttpResponse) {
            val initResponse: InitResponse? =
                    InitResponse.fromJson(response.body)

            callback.onResponse(response.code, initResponse)
        }
    }

    private class IdentifyCallback(private val callback: RecordCallback) : HttpClient.ResponseCallback {

        override fun onFailure(exception: Exception) {
            callback.onFailure(exception)
        }

        override fun onSuccess(response: HttpResponse) {
            val uploadResponse: UploadResponse? =
                    UploadResponse.fromJson(response.body)

            callback.onResponse(response.code, uploadResponse)
        }
    }

    private class CheckCallback(private val callback: RecordCallback) : HttpClient.ResponseCallback {

        override fun onFailure(exception: Exception) {
            callback.onFailure(exception)
        }

        override fun onSuccess(response: HttpResponse) {
            val checkResponse: CheckResponse? =
                    CheckResponse.fromJson(response.body)

            callback.onResponse(response.code, checkResponse)
        }
    }

    /**
     * A singleton of the function type () -> HttpClient, so it can be passed directly to lazy as
     * the initializer.
     */
    object HttpClientProvider: () -> HttpClient {
        override fun invoke(): HttpClient {
            return JsonMapper.createHttpClient()
        }
    }

    object JsonConversionProvider: () -> JsonConversionHandler {
        override fun invoke(): JsonConversionHandler {
            return JsonMapper.createJsonConversionHandler()
        }
    }

    companion object {
    }

    /**
     * The type of the object passed to onResponse depends on the method called: CheckResponse,
     * InitResponse, UploadResponse, or null for uploadParts.
     */
    interface RecordCallback {
        fun onResponse(responseCode: Int, response: Any?)
        fun onFailure(exception: Exception)
    }
}
