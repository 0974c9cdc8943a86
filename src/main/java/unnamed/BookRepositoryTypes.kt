package unnamed

import com.belroto.meb.audiobook.business.AudioBookChapter
import com.belroto.meb.dataaccess.webservice.mybook.model.SyncBookData

/** Where a shelf book is kept: on the shelf or in my cloud (BookRepository.moveBook). */
enum class Shelf { SHELF, CLOUD }

/** A book's download as BookRepository.startBookDownload reports it: its state and progress. */
typealias DownloadState = BookDownloader

/** An audiobook's chapter, as BookRepository.getBookChapters gives them. */
typealias BookChapter = AudioBookChapter

/** A dialog that a shelf action asks for before it goes on. */
sealed class BaseDialogAction {
    /** A download over the mobile-network setting's limit: the user confirms it first. */
    class ConfirmDownload(val book: Book, val exceeded: CheckoutLimitChecker.Exceeded) : BaseDialogAction()
}

/**
 * The download limit of the mobile-network setting (SettingManager.limitMode): ALWAYS_ALLOW
 * fetches anything; asking first and never stop at any amount.
 */
enum class CheckoutMode(val value: Int, val sizeLimit: Double) {
    /**
     * An infinite limit means no download size ever exceeds it.
     */
    ALWAYS_ALLOW(MobileNetworkMode.ALWAYS.value, Double.POSITIVE_INFINITY),
    /**
     * With a limit of 0.0, any download above zero bytes exceeds it. ASK_FIRST and NEVER share
     * that limit and differ only by value.
     */
    ASK_FIRST(MobileNetworkMode.ASK_FIRST.value, 0.0),
    NEVER(MobileNetworkMode.NEVER.value, 0.0);

    companion object {
        /**
         * An unknown stored value falls back to asking first.
         */
        fun fromValue(value: Int): CheckoutMode = values().firstOrNull { it.value == value } ?: ASK_FIRST
    }
}

// MyBookRepository's outcomes; nothing implements that interface (no job calls it), so only its types are here.
class SyncBooks {
    /** Why the shelf's books could not be synced. */
    abstract class Failure
}

/** A book a sync brought: the sync's data of it. */
typealias SyncedBook = SyncBookData

/**
 * Like SyncBooks, this only holds its Failure type.
 */
class DeleteBooks {
    /** Why books could not be deleted. */
    abstract class Failure
}
