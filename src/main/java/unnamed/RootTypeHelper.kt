package unnamed

import android.view.Menu

object RootTypeHelper {
    /** The bare navigation URI that opens the tab, e.g. "my_list". */
    fun keyOf(rootType: RootType) = rootType.name.lowercase()

    /**
     * null when no tab has that tag.
     */
    fun fromTag(tag: String) = RootType.values().firstOrNull { it.tag == tag }

    /** One item a tab, in the given order. */
    fun addMenuItems(menu: Menu, rootTypes: List<RootType>) =
        rootTypes.forEachIndexed { order, it -> menu.add(Menu.NONE, it.navId, order, it.title) }
}
