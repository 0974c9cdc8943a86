package unnamed

import android.view.View

/** A screen with room above and below its content for extra views, and a toolbar it may hide. */
interface ToolbarHost {
    fun setTopContent(view: View?)

    fun setBottomContent(view: View?)

    /**
     * By default the toolbar shows; a screen overrides this to hide it.
     */
    fun shouldShowToolbar(): Boolean = true
}
