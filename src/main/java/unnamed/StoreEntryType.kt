package unnamed

import java.io.Serializable

/** Which shelf of a store page a row is: a fixed shelf, a shortcut's (by its id) or a campaign's (by its id). */
sealed class StoreEntryType : Serializable {
    /**
     * After Java deserialization these objects are new instances, and equality is by identity, so
     * match them with is rather than ==.
     */
    object New : StoreEntryType()
    object Recommend : StoreEntryType()
    object Magazine : StoreEntryType()
    object NonFiction : StoreEntryType()
    object Free : StoreEntryType()
    object Promotion : StoreEntryType()
    object YouMayAlsoLike : StoreEntryType()
    object LightNovel : StoreEntryType()
    object ChapterCartoon : StoreEntryType()
    object AudioFictionNew : StoreEntryType()
    object AudioFictionPaid : StoreEntryType()
    object AudioEtcNew : StoreEntryType()
    object AudioEtcPaid : StoreEntryType()
    object TopPaidAudio : StoreEntryType()
    object Series : StoreEntryType()
    /** The detail page's related books, and its author's other books. */
    object RelatedBooks : StoreEntryType()
    object OtherBooks : StoreEntryType()
    /** A shelf whose see-all taps are reported to the page. */
    object Tracked : StoreEntryType()
    /**
     * Data classes, so two shortcut or campaign entries with the same id are equal.
     */
    data class Shortcut(val id: Int) : StoreEntryType()
    data class CampaignPromotion(val id: Int) : StoreEntryType()
}
