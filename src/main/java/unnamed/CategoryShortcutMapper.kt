/*
 * Converts between BookOptions and CategoryShortcut in both directions, keeping list order.
 */
package unnamed

import com.belroto.meb.dataaccess.webservice.personalize.dataclass.CategoryShortcut

object CategoryShortcutMapper {
    @JvmStatic
    fun List<BookOptions>.mapToCategoryShortcut(): List<CategoryShortcut> =
        this.map {
            CategoryShortcut(
                shortName = it.name,
                targetId = it.targetId,
                color = it.color
            )
        }

    @JvmStatic
    fun List<CategoryShortcut>.mapToStoreSelectShortcutAdapterItem(isOutdate: Boolean = false): List<BookOptions> =
        this.map {
            // Prefers shortName, falls back to shortCutName, and uses a fixed default colour when
            // color is null; the colour goes in positionally as the third argument.
            val name = it.shortName ?: it.shortCutName
            val color = it.color ?: "b0d237"
            BookOptions(
                name = name, targetId = it.targetId, color, isOutdate = isOutdate
            )
        }
}
