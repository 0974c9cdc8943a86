/*
 * Read-only view of a campaign's time window, title, active state and progress.
 */
package unnamed;

public interface CampaignData {
    long getStartTime();

    long getEndTime();

    String getTitle();

    boolean isActive();

    double getProgress();
}
