/*
 * Builds the dialog on a plain activity, records the theme and alignment callbacks in order, and
 * checks both what was reported and which theme view ends up selected.
 */
package com.belroto.meb.dialog.popupdialog

import android.app.Activity
import com.belroto.meb.R
import com.belroto.meb.reader.model.ReaderTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AlignmentMode

/** The reader's theme selector: a tapped theme or alignment is selected and reported to the reader. */
@RunWith(RobolectricTestRunner::class)
class ReaderThemeSelectorDialogTest {
    /**
     * The !! makes a missing view fail the test at once.
     */
    private fun view(dialog: ReaderThemeSelectorDialog, id: Int) = dialog.findViewById<android.view.View>(id)!!

    @Test
    fun tappedThemeAndAlignmentAreSelectedAndReported() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val heard = mutableListOf<Any>()
        val dialog = ReaderThemeSelectorDialog(activity, 0)
        // Only the theme and alignment callbacks are recorded, in the order they arrive.
        dialog.setListener(object : ReaderThemeSelectorDialog.ThemeSelectorListener {
            override fun onThemeChanged(theme: ReaderTheme) { heard += theme }
            override fun onAlignmentChanged(alignment: AlignmentMode) { heard += alignment }
            override fun onHorizontalScrollChanged(isUseHorizontalScroll: Boolean) {}
            override fun onBrightnessChanged2(newValue: Int) {}
        })
        // Showing the dialog creates its content, which findViewById needs.
        dialog.show()
        view(dialog, R.id.themeSepia).performClick()
        view(dialog, R.id.alignmentJustify).performClick()
        // An exact list also proves each tap was reported once and in tap order.
        assertEquals(listOf(ReaderTheme.SEPIA, AlignmentMode.JUSTIFY), heard)
        assertTrue(view(dialog, R.id.themeSepia).isSelected)
        // Selecting sepia must clear the normal theme's selected state.
        assertFalse(view(dialog, R.id.themeNormal).isSelected)
        assertEquals(ReaderTheme.SEPIA, dialog.selectedTheme)
    }
}
