/*
 * Reduces RecordApi results to plain success or failure for a ForwarderListener, and passes the
 * parsed response on only when the call succeeded.
 */
package tracker

import api.model.BaseResponse

class ResponseForwarder(private val listener: ForwarderListener) : RecordApi.RecordCallback {
    override fun onFailure(exception: Exception) {
        listener.onFailure()
    }

    override fun onResponse(responseCode: Int, responseObj: Any?) {
        // The cast lets null through but throws ClassCastException for any non-null object that is
        // not a BaseResponse.
        this.handleResponse(responseCode, responseObj as BaseResponse?)
    }

    fun handleResponse(responseCode: Int, response: BaseResponse?) {
        // A call counts as successful only when all three checks pass; for example, code 200 with
        // a null body, as uploadParts reports, still goes to onFailure.
        if (responseCode != 200 || response == null || !response.isSuccessful) {
            listener.onFailure()
        } else {
            listener.onSuccess(response)
        }
    }

    interface ForwarderListener {
        fun onSuccess(response: Any?)
        fun onFailure()
    }

    companion object {
    }
}
