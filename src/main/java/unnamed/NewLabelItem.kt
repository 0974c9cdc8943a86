/*
 * List entry that can never be selected; in debug mode toString shows its resolved text.
 */
package unnamed

class NewLabelItem(
    override val model: TextSource
) : Selectable {

    override fun isSelectable(): Boolean = false

    override fun toString(): String {
        return if (DebugMode.isEnabled()) {
            model.resolve("New")
        } else {
            super.toString()
        }
    }
}
