package unnamed

/**
 * Which books of a cached list a shelf shows ("cache_condition"): the newest, the best paid, the free ones,
 * those on promotion, ...; id is the shelf's own id where the store numbers it (a translated novel shelf).
 */
enum class ConditionType(val data: String, val id: Int? = null) {
    /**
     * data is the value sent, not the entry's name: HALLOFFAME sends "hall_of_fame" and BESTSELLER
     * sends "best_seller". No entry sets id, so it is null for all.
     */
    ALL("all"),
    NEW("new"),
    PAID("paid"),
    FREE("free"),
    PROMOTION("promotion"),
    RECOMMEND("recommend"),
    HALLOFFAME("hall_of_fame"),
    YOU_MAY_ALSO_LIKE("you_may_also_like"),
    MAGAZINE("magazine"),
    NON_FICTION("non_fiction"),
    LIGHT_NOVEL("light_novel"),
    CHAPTER_CARTOON("chapter_cartoon"),
    TRANSLATED_NOVEL("translated_novel"),
    AUDIO_FICTION_NEW("audio_fiction_new"),
    AUDIO_FICTION_PAID("audio_fiction_paid"),
    AUDIO_ETC_NEW("audio_etc_new"),
    AUDIO_ETC_PAID("audio_etc_paid"),
    SERIES("series"),
    CAMPAIGN_PROMOTION("campaign_promotion"),
    MOVIE("movie"),
    AWARD("award"),
    BESTSELLER("best_seller"),
    TOPRATING("top_rating"),
    MONTH("month")
}
