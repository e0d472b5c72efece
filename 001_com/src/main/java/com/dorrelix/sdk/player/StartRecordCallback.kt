/*
 * Adapts the view's record-start result to an IEZIoTResultCallback. A null second element becomes
 * error 500002. Otherwise the second and third elements are passed on as a pair. Player errors
 * pass through their own code.
 */
package com.dorrelix.sdk.player

import com.dorrelix.common.http.callback.IEZIoTResultCallback
import com.ezplayer.error.PlayerException
import com.ezplayer.stream.call.Callback

internal class StartRecordCallback(private val iDorreLixResultCallback: IEZIoTResultCallback<Pair<String, String>>):
    Callback<Triple<String?, String?, String>, PlayerException>() {

    override fun onResult(result: Triple<String?, String?, String>) {
        if (result.second == null) {
            // no recorded file path: report record start failure
            iDorreLixResultCallback.onError(500002)
        } else {
            // The null check above guarantees the !! succeeds. The triple's first element is
            // dropped.
            iDorreLixResultCallback.onSuccess(Pair(result.second!!, result.third))
        }
    }

    override fun onError(error: PlayerException) {
        iDorreLixResultCallback.onError(error.errorCode)
    }
}
