package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ToggleButton
import com.belroto.meb.R
import com.belroto.meb.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The store home's personalise dialog: the page's categories to pick, the choice kept for the store's pages. */
@RunWith(RobolectricTestRunner::class)
class PersonalizeDialogTest {
    @get:Rule
    val alice = AliceSignedIn()

    /**
     * Runs after each test so a choice saved by one test does not carry into the next; the test's
     * first check expects no category picked.
     */
    @After
    fun forgetChoice() = AppContainer.personalizeManager().updateCategory(null, AppContainer.personalizeManager().pickedCategoryIds.toList()) {}

    /**
     * getShownDialogs keeps every dialog ever shown, dismissed ones too, so only those still
     * showing and their visible views count.
     */
    private fun dialogViews() = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { views(it.window!!.decorView) }.filter { it.isShown }

    /** Each cell of the dialog: its title and whether its toggle is on. */
    private fun cells() = dialogViews().filter { it.id == R.id.personalizeTitle }.map { title ->
        val cell = title.parent.parent as ViewGroup
        (title as TextView).text.toString() to views(cell).filterIsInstance<ToggleButton>().single().isChecked
    }

    private fun openDialog(main: MainActivity) {
        settleMain { views(main.window.decorView).any { it.id == R.id.editPersonalizeButton && it.isShown } }
        // the page's categories come with its new arrivals, which the button can show before
        settleMain { views(main.window.decorView).any { it.id == R.id.sectionTitle && it.isShown && (it as TextView).text == "New arrivals" } }
        views(main.window.decorView).first { it.id == R.id.editPersonalizeButton }.performClick()
        // up to half a minute: a busy machine loads the store's categories slowly
        repeat(3) { settleMain { cells().isNotEmpty() } }
    }

    private fun tapCell(title: String) {
        // The tap goes to the parent of the cell that cells() reads, not to the title or its
        // toggle.
        dialogViews().first { it.id == R.id.personalizeTitle && (it as TextView).text == title }.let { (it.parent.parent.parent as View).performClick() }
        settleMain { true }
    }

    @Test
    fun theHomesPersonaliseDialogPicksACategoryAndKeepsTheChoice() {
        val main = openStore()
        openDialog(main)
        // the page's sub category groups: the store's categories, none picked yet
        assertEquals(listOf("Fiction" to false, "Home and Garden" to false, "Comics" to false), cells())
        tapCell("Comics")
        assertEquals(listOf("Fiction" to false, "Home and Garden" to false, "Comics" to true), cells())
        dialogViews().first { it.id == R.id.savePersonalizeButton }.performClick()
        // Saving closes the dialog; waiting for that lets the choice be kept before the manager is
        // read.
        settleMain { ShadowDialog.getShownDialogs().none { it.isShowing } }
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        // kept: the comics and fiction pages ask the store with it, and the dialog opens with it on
        assertEquals(setOf(3), AppContainer.personalizeManager().comicsCategoryIds)
        openDialog(main)
        // Reopened, the dialog shows the saved choice, not its own earlier state.
        assertEquals(listOf("Fiction" to false, "Home and Garden" to false, "Comics" to true), cells())
        // turned off and another on: the one taken off goes
        tapCell("Comics")
        tapCell("Fiction")
        dialogViews().first { it.id == R.id.savePersonalizeButton }.performClick()
        settleMain { ShadowDialog.getShownDialogs().none { it.isShowing } }
        // Only Fiction is now on; Comics was turned off before saving.
        assertEquals(setOf(1), AppContainer.personalizeManager().fictionCategoryIds)
    }
}
