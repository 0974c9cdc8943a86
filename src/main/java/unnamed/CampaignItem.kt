package unnamed

/** A campaign's header: its picture, title and subtitle. */
interface CampaignItem {
    /**
     * Every field may be null, so a view must allow for a missing title, picture or subtitle.
     */
    val title: String?
    val imageUrl: String?
    val subtitle: String?
}
