/*
 * Common fields shared by every request type.
 */
package request

abstract class BaseRequest(
        val url: String,
        val priority: Int,
        val headers: MutableList<Pair<String, String>>?,
        val extras: MutableList<Pair<String, String>>?,
        val secure: Boolean
)
