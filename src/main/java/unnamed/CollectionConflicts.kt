package unnamed

import com.belroto.meb.dataaccess.webservice.collection.model.CollectionData

/** A collection kept on this device. */
class LocalCollection(val name: String, val isDeleted: Boolean, val books: List<Int>, val editDate: String?)

/** The side the user kept of a collection changed both here and on the server. */
sealed class ConflictSelection {
    class Local(val collection: LocalCollection) : ConflictSelection()
    class Remote(val collection: CollectionData) : ConflictSelection()

    companion object {
        fun fromLocal(collection: LocalCollection): ConflictSelection = Local(collection)

        fun fromRemote(collection: CollectionData): ConflictSelection = Remote(collection)
    }
}

object PermissionHelper {
    /** Collections changed both here and on the server since the last sync: each device copy with the server's. */
    class ConflictResult(val items: List<Pair<LocalCollection, CollectionData>>)
}

/** Settles collection conflicts: the kept sides wait for the next collection sync, which sends or applies them. */
class ConflictResolver {
    /**
     * Selections gather here until the next collection sync; CollectionLocator shares this one
     * instance.
     */
    val resolved = mutableListOf<ConflictSelection>()

    fun resolveConflicts(selections: List<ConflictSelection>, conflicts: PermissionHelper.ConflictResult) {
        // Kept only with one selection per conflict; on a count mismatch nothing is kept.
        if (selections.size == conflicts.items.size) resolved += selections
    }
}

object CollectionLocator {
    private val resolver = ConflictResolver()

    fun conflictResolver() = resolver
}

/** Server dates as they are shown: "yyyy-MM-dd HH:mm:ss" to "dd/MM/yyyy HH:mm"; other text is shown as it is. */
object TimeFormatter {
    fun formatDate(date: String?): String {
        // A null date gives "", and an unparsable one comes back as it was.
        val parsed = date?.let { runCatching { DateFormats.timestampFormat().parse(it) }.getOrNull() } ?: return date.orEmpty()
        // The seconds are dropped and day and month lead.
        return DateTimeUtils.getDateFormat("dd/MM/yyyy HH:mm").format(parsed)
    }

    /** A time in milliseconds as "dd/MM/yyyy HH:mm". */
    fun format(time: Long): String = DateTimeUtils.getDateFormat("dd/MM/yyyy HH:mm").format(java.util.Date(time))
}

/**
 * null counts as false.
 */
fun Boolean?.toNonNullBoolean() = this ?: false
