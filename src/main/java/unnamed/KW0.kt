/*
 * Starts a suspend function, with or without a receiver, as a coroutine: it is created
 * unintercepted, wrapped by the completion context's interceptor, then resumed with Unit so its
 * first step runs, and the result goes to completion.
 */
@file:JvmName("KW0")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume

// --- Starters without receiver

fun <T> (suspend () -> T).startCoroutine(completion: Continuation<T>) {
    createCoroutineUnintercepted(completion).intercepted().resume(Unit)
}

// --- Starters with receiver

fun <R, T> (suspend R.() -> T).startCoroutine(receiver: R, completion: Continuation<T>) {
    createCoroutineUnintercepted(receiver, completion).intercepted().resume(Unit)
}
