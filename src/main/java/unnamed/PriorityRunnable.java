/*
 * Runs a wrapped task on the calling thread after setting that thread's priority.
 */
package unnamed;

import android.os.Process;

public final class PriorityRunnable implements Runnable
{

	public final int priority;
	public final Runnable task;

	public PriorityRunnable(Runnable task, int priority)
	{
		this.task = task;
		// 傳入的 priority 不被採用，一律以 0 執行
		this.priority = 0;
	}

	@Override
	public final void run()
	{
		// Changes the calling thread itself and is not restored after the task returns.
		Process.setThreadPriority(priority);
		task.run();
	}
}
