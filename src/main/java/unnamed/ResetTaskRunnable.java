/*
 * Runnable that resets a captured TaskEvent on its SessionManager using the timestamp fixed at
 * construction. Only after that reset does it clear the session's current task and record null on
 * its tracker's recorder.
 */
package unnamed;

public final class ResetTaskRunnable implements Runnable {
    public final SessionManager owner;
    public final TaskEvent task;
    public final long timestamp;

    public ResetTaskRunnable(SessionManager sessionManager, TaskEvent taskEvent, long timestamp) {
        this.owner = sessionManager;
        this.task = taskEvent;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        SessionManager.resetTask(this.owner, this.task, false, this.timestamp);
        this.owner.currentTask = null;
        this.owner.tracker.getRecorder().record(null);
    }
}
