package unnamed

import androidx.databinding.ObservableField

/** A row of the reader's bookmark list: the shown name, the name being edited, and the record. */
class BookmarkItem(name: String, val record: BookmarkRecord) {
    val name = ObservableField(name)
    val editingName = ObservableField(name)

    fun getPage(): Int = record.page
}
