/*
 * Holds the outcome of a web-service call as a failure or a success value. The isFailure flag, not
 * null checks, decides which side counts, so a success holding null is still a success. onFail and
 * onSuccess run a block on their own side and return the same Result for chaining. The top-level
 * helpers build either side from Kotlin, or under their JvmNames from Java.
 */
package com.belroto.meb.dataaccess.webservice.model

/**
 * Outcome of a web-service call: either a failure F or a success S.
 */
class Result<out F, out S>(val failure: F?, val success: S?, val isFailure: Boolean) {
    val isSuccess get() = !isFailure

    /**
     * The JvmNames keep these functions' JVM signatures apart from the getters of the properties
     * with the same names.
     */
    @JvmName("failed")
    fun isFailure() = isFailure

    @JvmName("succeeded")
    fun isSuccess() = isSuccess

    @JvmName("successValue")
    fun getSuccess() = success

    @Suppress("UNCHECKED_CAST")
    inline fun onFail(block: (F) -> Unit): Result<F, S> {
        // The cast is unchecked: failure is typed F?, and the flag is what says the value belongs
        // to this side.
        if (isFailure) block(failure as F)
        return this
    }

    @Suppress("UNCHECKED_CAST")
    inline fun onSuccess(block: (S) -> Unit): Result<F, S> {
        if (!isFailure) block(success as S)
        return this
    }

    /** The failure through onFailure or the success through onSuccess. */
    @Suppress("UNCHECKED_CAST")
    inline fun <R> fold(onFailure: (F) -> R, onSuccess: (S) -> R): R =
        if (isFailure) onFailure(failure as F) else onSuccess(success as S)
}

/**
 * Nothing as the other type lets the result fit any Result<F, S> through the class's out variance.
 */
fun <F> F.asFailure(): Result<F, Nothing> = Result(this, null, true)

fun <S> S.asSuccess(): Result<Nothing, S> = Result(null, this, false)

@JvmName("failureOf")
fun <F, S> asFailure(failure: F): Result<F, S> = Result(failure, null, true)

@JvmName("successOf")
fun <F, S> asSuccess(success: S): Result<F, S> = Result(null, success, false)
