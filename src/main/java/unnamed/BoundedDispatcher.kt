package unnamed

import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine dispatcher backed by a TaskScheduler. A task the scheduler rejects goes to
 * FallbackExecutor instead of being dropped.
 */
open class BoundedDispatcher(
    /**
     * How many threads should be in the thread pool.
     */
    private val corePoolSize: Int,
    /**
     * The maximum number of threads that can be created.
     */
    private val maxPoolSize: Int,
    /**
     * How long should we keep a thread running after last use.
     */
    private val idleTimeNanos: Long,
    /**
     * Name of this scheduler to differentiate threads.
     */
    private val schedulerName: String,
) : Resource() {

    /**
     * Takes the idle time from SchedulerDefaults, so only sizes and name can be set.
     */
    constructor(
        corePoolSize: Int = SchedulerDefaults.corePoolSize,
        maxPoolSize: Int = SchedulerDefaults.maxPoolSize,
        schedulerName: String = "DefaultDispatcher",
    ) : this(corePoolSize, maxPoolSize, SchedulerDefaults.idleTimeNanos, schedulerName)

    private var scheduler = createScheduler()

    private fun createScheduler() = TaskScheduler(
        corePoolSize,
        maxPoolSize,
        idleTimeNanos,
        schedulerName
    )

    /**
     * On rejection the fallback gets the scheduler's own task built from command and afterSubmit,
     * so afterSubmit still travels with it.
     */
    fun dispatchSafely(command: Runnable, afterSubmit: Resettable, fair: Boolean) {
        try {
            scheduler.schedule(command, afterSubmit, fair)
        } catch (e: RejectedExecutionException) {
            // Rejected by the scheduler: hand the task over to the fallback executor
            FallbackExecutor.enqueue(scheduler.createTask(command, afterSubmit))
        }
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        try {
            scheduler.schedule(block)
        } catch (e: RejectedExecutionException) {
            FallbackExecutor.dispatch(context, block)
        }
    }

    /**
     * Same as dispatch but with fair = true, and the fallback uses its yield variant.
     */
    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        try {
            scheduler.schedule(block, fair = true)
        } catch (e: RejectedExecutionException) {
            FallbackExecutor.dispatchYield(context, block)
        }
    }
}
