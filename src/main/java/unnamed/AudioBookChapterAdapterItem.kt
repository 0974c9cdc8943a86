/*
 * Mutable chapter row holding its order, id, optional name and a selection flag.
 */
package unnamed

data class AudioBookChapterAdapterItem(
    var sequenceNo: Int = 0
    , var chapterId: Int = 0
    , var name: String? = null
    , var selected: Boolean = false
)
