/*
 * Drives the store home's shortcut settings through a real MainActivity under Robolectric, with
 * alice signed in by the AliceSignedIn rule before each test. The helpers find views by walking
 * the decor views of the open dialogs, newest first, and then the activity's own views, so a label
 * that shows both in a dialog and behind it resolves to the dialog's copy. Each tap waits for its
 * target to show, clicks it, then idles the main looper once more. The first test edits, saves and
 * reopens the home; the second sets meb.stub.unavailable and expects failure messages while the
 * saved shortcuts stay.
 */
package unnamed

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.personalize.PersonalizeAPI
import com.belroto.meb.main.MainActivity
import com.belroto.meb.store.mainstore.adapteritem.StoreRecyclerViewHorizontalWithTitleAdapterItem
import com.belroto.meb.view.BindableRecyclerViewAdapter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The store home's shortcut settings (add, colour, remove, save), against the stand-in service. */
@RunWith(RobolectricTestRunner::class)
class ShortcutSettingsTest {
    @get:Rule
    val alice = AliceSignedIn()

    /** alice's shortcuts go back to the stand-in's first ones for the other tests. */
    @After
    fun restoreShortcuts() = runBlocking {
        // Cleared first because the second test leaves the property set, and this save has to
        // reach the service.
        System.clearProperty("meb.stub.unavailable")
        // Writes back the pair the tests start from, Comics then Fiction, which the home's row
        // shows as "Comics  ·  Fiction".
        PersonalizeAPI.userSaveShortcut(PersonalizeAPI.SaveShortcutRequest(AppContainer.userManager().getAccessToken()!!, 0, listOf(
            PersonalizeAPI.ShortcutData.Shortcut("Comics", 3, "f2a900"), PersonalizeAPI.ShortcutData.Shortcut("Fiction", 1, "3f51b5")
        )))
        // JUnit needs the @After method to return void, so the runBlocking body ends in Unit
        // rather than with the save call's result.
        Unit
    }

    /** The shown views of the dialogs, the newest first, then of the screen. */
    private fun shown(main: MainActivity) = (ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed().map { it.window!!.decorView } + main.window.decorView)
        .flatMap { views(it) }.filter { it.isShown }

    /**
     * If the text never shows, settleMain gives up after its rounds and first() throws
     * NoSuchElementException. The final settleMain { true } lets a dialog the click opens or
     * closes appear before the next lookup.
     */
    private fun tap(main: MainActivity, text: String) {
        settleMain { shown(main).any { it is TextView && it.text.toString() == text } }
        shown(main).first { it is TextView && it.text.toString() == text }.performClick()
        settleMain { true }
    }

    private fun tapId(main: MainActivity, id: Int) {
        settleMain { shown(main).any { it.id == id } }
        shown(main).first { it.id == id }.performClick()
        settleMain { true }
    }

    /**
     * This is kept as a CharSequence so that colorOf can read its spans; first() throws if no row
     * is shown.
     */
    private fun shortcutRow(main: MainActivity) = shown(main).filter { it.id == R.id.storeRowTitle }.map { (it as TextView).text }.first()

    /**
     * Only the activity's views are walked, so a dialog's lists are not counted. An adapter of
     * another type adds nothing.
     */
    private fun shelfTitles(main: MainActivity) = views(main.window.decorView).filterIsInstance<RecyclerView>().filter { it.id == R.id.recyclerView && it.isShown }
        .flatMap { (it.adapter as? BindableRecyclerViewAdapter)?.items.orEmpty() }.filterIsInstance<StoreRecyclerViewHorizontalWithTitleAdapterItem>().map { it.title }

    /**
     * Reads the single ForegroundColorSpan over the first occurrence of name. For "Comics  ·  Home
     * and Garden" and "Comics", that is the range 0 to 6. The cast fails on text without spans,
     * and single() fails when there are none or several.
     */
    private fun colorOf(text: CharSequence, name: String): Int {
        val start = text.indexOf(name)
        return (text as Spanned).getSpans(start, start + name.length, ForegroundColorSpan::class.java).single().foregroundColor
    }

    @Test
    fun theSettingsAddColourAndRemoveAShortcutAndTheHomeShowsThem() {
        // Shortcuts become shelves, so the Fiction shelf marks the home as loaded before the edit
        // button is used.
        val main = openStore()
        settleMain { shelfTitles(main).contains("Fiction") }
        tapId(main, R.id.editShortcutButton)
        tap(main, "Add shortcut")
        // the store's categories less the shortcuts there are
        settleMain { shown(main).any { it.id == R.id.categoryName } }
        // Only one category is offered, because Comics and Fiction are already shortcuts.
        assertEquals(listOf("Home and Garden"), shown(main).filter { it.id == R.id.categoryName }.map { (it as TextView).text.toString() })
        tap(main, "Home and Garden")
        // Comics is selected, then the palette is opened and the swatch labelled C984FE is picked
        // for it.
        tap(main, "Comics")
        tap(main, "Colour")
        tap(main, "C984FE")
        // Removing Fiction leaves the existing Comics first and the added category after it.
        tap(main, "Fiction")
        tap(main, "Remove")
        assertEquals(listOf("Comics", "Home and Garden"), shown(main).filter { it.id == R.id.shortcutName }.map { (it as TextView).text.toString() })
        tap(main, "Save shortcuts")
        // Waits for the home to redraw after the save. The names are joined by two spaces, a
        // middle dot and two spaces.
        settleMain { shortcutRow(main).toString() == "Comics  ·  Home and Garden" }
        assertEquals("Comics  ·  Home and Garden", shortcutRow(main).toString())
        // The literal exceeds Int.MAX_VALUE, so it is a Long. toInt() gives the swatch's RGB with
        // a full alpha byte.
        assertEquals(0xFFC984FE.toInt(), colorOf(shortcutRow(main), "Comics"))
        assertTrue(shelfTitles(main).toString(), shelfTitles(main).contains("Home and Garden") && "Fiction" !in shelfTitles(main))
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })

        // kept at the store: the home opened again shows them
        val again = openStore()
        // A fresh activity loads from the service again, so the order and colour checked here are
        // the stored ones.
        settleMain { shelfTitles(again).contains("Home and Garden") }
        assertEquals("Comics  ·  Home and Garden", shortcutRow(again).toString())
        assertEquals(0xFFC984FE.toInt(), colorOf(shortcutRow(again), "Comics"))
    }

    /**
     * Fiction is removed but not saved before the store becomes unreachable. The settings keep
     * that unsaved edit, while the home still shows both saved shortcuts.
     */
    @Test
    fun withTheStoreUnreachableTheSettingsSayWhyAndKeepTheShortcuts() {
        val main = openStore()
        settleMain { shelfTitles(main).contains("Fiction") }
        tapId(main, R.id.editShortcutButton)
        tap(main, "Fiction")
        tap(main, "Remove")
        // Set after the removal, so only the later add and save are expected to fail.
        System.setProperty("meb.stub.unavailable", "true")
        // no categories to add: the failure instead
        tap(main, "Add shortcut")
        settleMain { shown(main).any { it.id == R.id.emptyState && (it as TextView).text == "The store could not be reached, please try again." } }
        assertTrue(shown(main).none { it.id == R.id.categoryName })
        // getShownDialogs lists the oldest first, so last() is the add dialog opened just before.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.last().dismiss()
        settleMain { true }
        // save fails: the settings stay, with why, and the home keeps its shortcuts
        tap(main, "Save shortcuts")
        settleMain { shown(main).any { it.id == R.id.settingShortcutMessage } }
        assertEquals("The shortcuts could not be saved, please try again.", (shown(main).first { it.id == R.id.settingShortcutMessage } as TextView).text.toString())
        assertEquals(listOf("Comics"), shown(main).filter { it.id == R.id.shortcutName }.map { (it as TextView).text.toString() })
        // Nothing was saved, so the home's row is unchanged.
        assertEquals("Comics  ·  Fiction", shortcutRow(main).toString())
    }
}
