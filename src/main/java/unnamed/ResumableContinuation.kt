/*
 * Wraps a delegate continuation as a coroutine. dispatchResume intercepts the delegate and resumes
 * it cancellably, while resumeInternal resumes it directly without interception. Both first
 * recover the result from the raw state against the delegate.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

public open class ResumableContinuation<T>(
    context: CoroutineContext,
    @JvmField public val delegate: Continuation<T>
) : AbstractCoroutine<T>(context, true, true), CoroutineStackFrame {
    override fun dispatchResume(state: Any?) {
        CancellableResume.resumeCancellableWith(
            ContinuationIntrinsics.intercepted(delegate),
            AbstractCoroutineSupport.recoverResult(state, delegate)
        )
    }

    override fun resumeInternal(state: Any?) {
        val continuation = delegate
        continuation.resumeWith(AbstractCoroutineSupport.recoverResult(state, continuation))
    }

    /**
     * Null when parentHandle or its parent is null.
     */
    val parentJob: JobHandle?
        get() = parentHandle?.parent
    final override val isReusable: Boolean
        get() = true

    /**
     * The delegate counts as the caller frame only when it is itself a stack frame.
     */
    public final override val callerFrame: CoroutineStackFrame?
        get() = delegate as? CoroutineStackFrame
    public final override fun getStackTraceElement(): StackTraceElement? = null
}
