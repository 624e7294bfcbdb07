package api.model

/**
 * The "ok" flag every server answer carries; fromJson sets it after construction.
 */
open class BaseResponse {
    /**
     * False until set, so an answer without the flag reads as failed.
     */
    var ok: Boolean = false

    val isSuccessful: Boolean
        get() = ok
}
