package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Where a subscriber's loading stands: the page to load next, the status and newest id seen, and the
 * flags that let one page load and one refresh run at a time.
 */
public class NotificationSubscriberState {
    /**
     * Atomic so they can be checked and set across threads; the other fields are plain.
     */
    public final AtomicBoolean loadingFlag = new AtomicBoolean(false);
    public final AtomicBoolean refreshFlag = new AtomicBoolean(false);
    private NotificationStatus status;
    private int page;
    private int lastNotificationId;
    // The status's oldest page at the last load: a refresh reads from the new one down to it.
    private int latestPage;
    private boolean initialized;
    private boolean subscribed;
    // Set while the screen is not shown: loads go on but mark nothing read.
    private boolean stopped;

    public NotificationStatus getStatus() { return status; }

    public void setStatus(NotificationStatus status) { this.status = status; }

    public int getPage() { return page; }

    public void setPage(int page) { this.page = page; }

    public int getLastNotificationId() { return lastNotificationId; }

    public void setLastNotificationId(int id) { lastNotificationId = id; }

    public int getLatestPage() { return latestPage; }

    /**
     * Sets the field getLatestPage reads.
     */
    public void setOldestPage(int page) { latestPage = page; }

    public boolean isInitialized() { return initialized; }

    public void setInitialized(boolean initialized) { this.initialized = initialized; }

    public boolean isSubscribed() { return subscribed; }

    public void setSubscribed(boolean subscribed) { this.subscribed = subscribed; }

    public boolean isStopped() { return stopped; }

    public void setStopped(boolean stopped) { this.stopped = stopped; }

    /**
     * Reads only refreshFlag.
     */
    public boolean isRefreshing() { return refreshFlag.get(); }

    /**
     * Clears refreshFlag only; loadingFlag is left as it is.
     */
    public void markDone() { refreshFlag.set(false); }
}
