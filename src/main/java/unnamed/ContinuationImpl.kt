/*
 * Continuation base that takes its context from the completion unless one is given. It caches the
 * interceptor-wrapped form of itself until that form is released.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

abstract class ContinuationImpl(
    completion: Continuation<Any?>?,
    private val _context: CoroutineContext?
) : BaseContinuationImpl(completion) {
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    public override val context: CoroutineContext
        get() = _context!!

    /**
     * Left out of serialization.
     */
    @Transient
    private var intercepted: Continuation<Any?>? = null

    // Wraps this continuation with the context's interceptor once and caches the result
    fun intercepted(): Continuation<Any?> =
        intercepted
            ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this)
                .also { intercepted = it }

    /**
     * Releases the wrapper only when interception produced a separate continuation. It then stores
     * CompletedContinuation so the cache no longer holds the wrapper.
     */
    override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = CompletedContinuation
    }
}
