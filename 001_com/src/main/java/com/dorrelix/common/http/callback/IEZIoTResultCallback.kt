package com.dorrelix.common.http.callback

/**
 * Result of an asynchronous call with data. A failure gives the error code and, when known, its
 * text (a DorreLixException's code and text, or a player error code alone).
 */
interface IEZIoTResultCallback<T> {

    fun onSuccess(data: T)

    fun onError(errorCode: Int, errorDesc: String? = null)
}
