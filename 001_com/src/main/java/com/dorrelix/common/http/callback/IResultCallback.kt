package com.dorrelix.common.http.callback

/**
 * Result of an asynchronous call without data.
 */
interface IResultCallback {

    fun onSuccess()

    fun onError(errorCode: Int, errorDesc: String?)
}
