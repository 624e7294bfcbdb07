/*
 * Requests that carry a string body, built only through factory methods that fix the secure flag
 * so callers never pass it themselves.
 */
package request

class BodyRequest private constructor(
        url: String,
        val body: String,
        priority: Int,
        headers: MutableList<Pair<String, String>>?,
        extras: MutableList<Pair<String, String>>?,
        secure: Boolean
) : BaseRequest(url = url, priority = priority, headers = headers, extras = extras, secure = secure) {
    companion object {
        /**
         * Plain variant: secure is false, priority defaults to 0, and headers and extras stay null
         * unless given.
         */
        fun create(url: String, body: String, priority: Int = 0, headers: MutableList<Pair<String, String>>? = null, extras: MutableList<Pair<String, String>>? = null): BodyRequest {
            return BodyRequest(url = url, body = body, priority = priority, headers = headers, extras = extras, secure = false)
        }

        /**
         * Passes urlSuffix through unchanged as url but marks the request secure; nothing here
         * joins it to a base.
         */
        fun createSuffixed(urlSuffix: String, body: String, priority: Int = 0, headers: MutableList<Pair<String, String>>? = null, extras: MutableList<Pair<String, String>>? = null): BodyRequest {
            return BodyRequest(url = urlSuffix, body = body, priority = priority, headers = headers, extras = extras, secure = true)
        }
    }
}
