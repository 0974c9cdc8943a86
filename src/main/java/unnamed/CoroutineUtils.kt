/*
 * Starts suspend lambdas directly on the calling thread instead of dispatching them through an
 * interceptor, and runs a receiver lambda against a Y11 continuation. The two start functions
 * differ only in whether the block takes a receiver. Each casts the lambda to its underlying
 * function type and invokes it with the completion. Each then resumes the completion with the
 * result or the thrown exception, unless the block suspended.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

@Suppress("UNCHECKED_CAST")
internal fun <R, T> startCoroutineUnintercepted(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>
) {
    YW0.a(completion)
    // Run the block right away in the caller's thread
    val result = try {
        val context = completion.context
        val oldValue = e21.c(context, null)
        try {
            (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, completion)
        } finally {
            // The finally block ensures that e21.a gets back the value saved from e21.c even when
            // the block throws.
            e21.a(context, oldValue)
        }
    } catch (e: Throwable) {
        // A throw from the block goes to the completion instead of to the caller, and the function
        // then returns.
        completion.resumeWithException(e)
        return
    }
    // COROUTINE_SUSPENDED means the block will resume the completion itself later, and resuming
    // here as well would resume it twice.
    if (result === COROUTINE_SUSPENDED) return
    completion.resume(result as T)
}

/** Executes given [block] immediately in the current thread. */
@Suppress("UNCHECKED_CAST")
internal fun <T> startCoroutineUnintercepted(
    block: suspend () -> T,
    completion: Continuation<T>
) {
    YW0.a(completion)
    // Run the block right away in the caller's thread
    val result = try {
        val context = completion.context
        val oldValue = e21.c(context, null)
        try {
            (block as Function1<Continuation<T>, Any?>).invoke(completion)
        } finally {
            e21.a(context, oldValue)
        }
    } catch (e: Throwable) {
        completion.resumeWithException(e)
        return
    }
    if (result === COROUTINE_SUSPENDED) return
    completion.resume(result as T)
}

@Suppress("UNCHECKED_CAST")
internal fun <T, R> Y11<T>.run(
    receiver: R, block: suspend R.() -> T
): Any? {
    return try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        // An exception from the block is wrapped in OZ0 so that it passes through the same state
        // handling as a normal result.
        OZ0(e)
    }.let { result ->
        if (result === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED
        else {
            val state = R(result)
            // A state of P01.b is reported as suspended, an OZ0 state rethrows its cause, and any
            // other state is returned through P01.h.
            if (state === P01.b)
                COROUTINE_SUSPENDED
            else if (state is OZ0) {
                val cause = state.a
                val continuation = o
                throw if (d01.d() && continuation is VW0) Z11.a(cause, continuation) else cause
            } else
                P01.h(state)
        }
    }
}
