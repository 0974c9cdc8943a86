/*
 * Builds a TitleDialogFragment through its Builder, adds it to a plain AppCompatActivity, and
 * checks that each builder setting shows up on the fragment's own fields.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.belroto.meb.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TitleDialogFragmentTest {
    @Test
    fun theBuildersSettingsReachTheDialogWhenItIsCreated() {
        AppLogger.init(RuntimeEnvironment.getApplication())
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // commit the dialog at once.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = TitleDialogFragment.Builder().setTitle("Pick one").hideCloseIcon().cancelOnTouchOutside()
            .setBaseTheme(BaseTheme.Dark).setData("text", R.layout.dialog_simple_text).build()

        // Created only: the body and the title row need the data-binding mapper.
        activity.supportFragmentManager.beginTransaction().add(dialog, "")
            .setMaxLifecycle(dialog, Lifecycle.State.CREATED).commitNow()

        assertEquals("Pick one", dialog.title.get())
        assertFalse(dialog.closeIconVisible.get())
        assertTrue(dialog.cancelTouchOutside)
        // BaseTheme.Dark is expected to select R.style.AppTheme_Dark_Dialog as the dialog's theme.
        assertEquals(R.style.AppTheme_Dark_Dialog, dialog.theme)
    }
}
