package com.belroto.meb.asynctask.webservice

fun interface OnSuccessCallback<T> {
    fun onSuccess(result: T)
}

fun interface OnFailureCallback {
    fun onFailure(code: Int, description: String, exception: Throwable?)
}

interface IGenericCallback<T> {
    fun onSuccess(result: T?)

    fun onFailure(code: Int, message: String?, error: Throwable?)
}

interface ResultCallback<F, S> {
    fun onFail(failure: F)

    fun onSuccess(result: S)
}
