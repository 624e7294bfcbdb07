/*
 * Multipart requests built only through create, which leaves callers no way to set priority, since
 * the constructor fixes it at 1.
 */
package request

class PartsRequest private constructor(
        url: String,
        val parts: MutableList<Pair<String, RequestBody>>,
        headers: MutableList<Pair<String, String>>?,
        extras: MutableList<Pair<String, String>>?,
        secure: Boolean
) : BaseRequest(url, priority = 1, headers = headers, extras = extras, secure = secure) {
    companion object {
        fun create(
                url: String,
                parts: MutableList<Pair<String, RequestBody>>,
                headers: MutableList<Pair<String, String>>? = null,
                extras: MutableList<Pair<String, String>>? = null
        ): PartsRequest {
            // Secure is always false for this type, and headers and extras stay null unless given.
            return PartsRequest(url = url, parts = parts, headers = headers, extras = extras, secure = false)
        }
    }
}
