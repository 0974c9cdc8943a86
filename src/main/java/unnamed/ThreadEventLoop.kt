/*
 * An event loop bound to a thread. Delayed tasks go to the shared DelayedTaskExecutor.
 * unparkThread wakes the loop's thread only when called from another thread, going through
 * GlobalInstanceHolder.instance when it is set.
 */
package unnamed

import java.util.concurrent.locks.LockSupport

internal abstract class ThreadEventLoop : BaseEventLoop() {
  abstract val thread: Thread

  fun scheduleDelayed(delayNanos: Long, task: QueuedEventLoop.DelayedTask) {
    // The executor must not schedule onto itself.
    if (DebugConfig.assertionsEnabled() && this === DelayedTaskExecutor.instance) throw AssertionError()
    DelayedTaskExecutor.instance.scheduleTask(delayNanos, task)
  }

  fun unparkThread() {
    val thread = thread
    if (Thread.currentThread() !== thread) {
      val timeSource = GlobalInstanceHolder.instance
      if (timeSource != null) timeSource.unpark(thread) else LockSupport.unpark(thread)
    }
  }
}
