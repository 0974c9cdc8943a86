package unnamed

import android.view.View

/** Taps on the reader's top bar. */
interface ToolbarListener {
    fun onBackClick()

    /**
     * The tapped option button is passed with the tap.
     */
    fun onOptionMenuClick(view: View)

    fun onTitleClick()
}
