/*
 * Runnable that, when run, reports its captured EventItem through EventDispatcher.report and only
 * then calls refresh on the same dispatcher.
 */
package unnamed;

public final class ReportAndRefreshRunnable implements Runnable {
    public final EventDispatcher owner;
    public final EventItem item;

    public ReportAndRefreshRunnable(EventDispatcher eventDispatcher, EventItem eventItem) {
        this.owner = eventDispatcher;
        this.item = eventItem;
    }

    @Override
    public final void run() {
        EventDispatcher.report(this.owner, this.item);
        this.owner.refresh();
    }
}
