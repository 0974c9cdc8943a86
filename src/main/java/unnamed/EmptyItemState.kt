/*
 * Selectable with no current section; toString shows Empty{Active} or Empty{New} according to the
 * fixed flag.
 */
package unnamed

class EmptyItemState(private val active: Boolean) : Selectable {
    override fun isActive() = active
    override fun getCurrentSection(): TextSource? = null
    override fun toString(): String {
        return "Empty{${if (isActive()) "Active" else "New"}}"
    }
}
