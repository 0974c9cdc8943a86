package unnamed

import androidx.databinding.ObservableInt

/** The storage move dialog: its text and how far the move has come, 0 to 100. */
class MoveStorageDialogContent(val description: String) {
    private val progress = ObservableInt(0)

    /**
     * This returns the ObservableInt itself rather than its value, so callers can set it and bound
     * views follow each change.
     */
    fun progress() = progress
}

/** A storage message with its answer buttons. */
class ManageStorageContent(val description: String, val positiveText: String = "", val negativeText: String = "")

/** The dialog that offers what to do with the books the server moved to the cloud. */
class ArchiveActionContent
