package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A one-slot handoff whose _state is null, a none marker, a pending marker or a parked
 * continuation. accepts claims the slot only while it is null, and buildSteps frees it.
 * lockSuspend parks its caller by swapping none for the continuation, or resumes at once if unlock
 * left pending. unlock either records pending or swaps a parked continuation back to none and
 * resumes it.
 */
class SuspendableLock : BatchRunner<StateHolder<*>>() {

    // null while free, otherwise a state marker or the waiting continuation
    @Volatile
    private var _state: Any? = null

    override fun accepts(item: StateHolder<*>): Boolean {
        if (_state != null) return false
        _state = SlotState.none()
        return true
    }

    /**
     * Returns no steps; its only effect is freeing the slot back to null.
     */
    override fun buildSteps(item: StateHolder<*>): Array<Continuation<Unit>?> {
        _state = null
        return NO_STEPS
    }

    suspend fun lockSuspend() {
        return suspendCancellableCoroutine { innerContinuation ->
            if (DebugConfig.assertionsEnabled() && _state is CancellableContinuation<*>) throw AssertionError()
            // This swap fails when unlock already set pending, so the caller resumes without
            // waiting.
            if (!stateUpdater.compareAndSet(this, SlotState.none(), innerContinuation)) {
                if (DebugConfig.assertionsEnabled() && _state !== SlotState.pending()) throw AssertionError()
                innerContinuation.resume(Unit)
            }
        }
    }

    fun unlock() {
        while (true) {
            val state = _state ?: return
            // Repeated unlocks before a lock leave pending in place; only one is recorded.
            if (state === SlotState.pending()) return
            if (state === SlotState.none()) {
                if (!stateUpdater.compareAndSet(this, state, SlotState.pending())) continue
                return
            }
            if (stateUpdater.compareAndSet(this, state, SlotState.none())) {
                (state as CancellableContinuation<Unit>).resume(Unit)
                return
            } else continue
        }
    }

    /**
     * Resets the slot to none and reports whether an unlock arrived first. A null state makes the
     * !! throw.
     */
    fun tryRelease(): Boolean {
        val ret = stateUpdater.getAndSet(this, SlotState.none())!!
        if (DebugConfig.assertionsEnabled() && ret is CancellableContinuation<*>) throw AssertionError()
        return ret === SlotState.pending()
    }

    companion object {
        private val stateUpdater = AtomicReferenceFieldUpdater
            .newUpdater(SuspendableLock::class.java, Any::class.java, "_state")
    }
}
