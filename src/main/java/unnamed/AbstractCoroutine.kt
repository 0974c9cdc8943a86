package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job

/**
 * Abstract base class that implements the coroutine as [Job] and [Continuation].
 */
public abstract class AbstractCoroutine<in T>(
    parentContext: CoroutineContext,
    initParentJob: Boolean,
    active: Boolean
) : JobBase(active), Job, Continuation<T>, CoroutineScope {

    /**
     * Runs before context is built, so the parent job link exists before this coroutine's context
     * is exposed.
     */
    init {
        if (initParentJob) initParentJob(parentContext[Job])
    }

    /**
     * The context of this coroutine that includes this coroutine as a [Job].
     */
    @Suppress("LeakingThis")
    public final override val context: CoroutineContext = parentContext + this

    /**
     * The context of this scope, the same as [context].
     */
    override val coroutineContext: CoroutineContext get() = context

    override val isActive: Boolean get() = super.isActive

    final override fun handleOnCompletionException(exception: Throwable) {
        handleCoroutineException(context, exception)
    }

    /**
     * Returns a reason how the job was cancelled.
     */
    override fun cancellationMessage(): String = "${this.classSimpleName()} was cancelled"

    /**
     * Starts this coroutine with the given [start] strategy.
     */
    fun <R> startCoroutine(start: CoroutineStart, receiver: R, block: suspend R.() -> T) =
        start(block, receiver, this)

    /**
     * The result is applied only once. When children are still running, completion is deferred and
     * afterResume is not called yet.
     */
    final override fun resumeWith(result: Result<T>) {
        val state = makeCompletingOnce(result.toState())
        if (state === COMPLETING_WAITING_CHILDREN) return
        afterResume(state)
    }

    /**
     * Invoked once the coroutine is resumed with the specified [state].
     */
    open fun afterResume(state: Any?): Unit = afterCompletion(state)

    override fun nameString(): String {
        // Without a coroutine name, the base job name is used unchanged. Otherwise the name is
        // prefixed in quotes.
        val coroutineName = context.coroutineName ?: return super.nameString()
        return "\"$coroutineName\":${super.nameString()}"
    }

    /**
     * Exceptional states go to onCancelled. Any other state is treated as the coroutine's value of
     * type T.
     */
    @Suppress("UNCHECKED_CAST")
    final override fun onCompletionInternal(state: Any?) {
        if (state is CompletedExceptionally) onCancelled(state.cause, state.handled)
        else onCompleted(state as T)
    }

    open fun onCancelled(cause: Throwable, handled: Boolean) {}

    open fun onCompleted(value: T) {}
}
