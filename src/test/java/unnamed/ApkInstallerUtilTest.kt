/*
 * Calls the downloadAndInstallApk extension on a Robolectric activity with a file URI as the
 * download source. It checks where the APK lands, the last progress value it reports and the
 * installer intent it starts, and that a missing source gives false and starts nothing.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 40: the update's APK is downloaded to the app's Downloads folder and handed to the installer. */
@RunWith(RobolectricTestRunner::class)
class ApkInstallerUtilTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Polls the main looper for up to ten seconds until the result callback fires. If it never
     * fires, result!! throws and the test fails.
     */
    private fun download(url: String, progress: MutableList<Double> = mutableListOf()): Boolean {
        var result: Boolean? = null
        activity.downloadAndInstallApk(url, "2.0", { progress += it }) { result = it }
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        return result!!
    }

    @Test
    fun theApkLandsAtTheVersionsPathAndOpensTheInstaller() {
        val apk = File.createTempFile("update", ".apk").apply { writeText("apk bytes") }
        val progress = mutableListOf<Double>()
        // Cleared so that FileProvider does not reuse folders kept from an earlier test.
        forgetFileProviderFolders()

        assertTrue(download(apk.toURI().toString(), progress))

        val path = getDownloadPath(activity, "2.0")
        // The version 2.0 becomes part of the file name in the Download folder.
        assertTrue(path, path.endsWith("/Download/_and_2.0.apk"))
        assertEquals("apk bytes", File(path).readText())
        assertEquals(100.0, progress.last(), 0.0)
        val installer = shadowOf(activity).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", installer.type)
        // The installer receives a content URI, not the file path.
        assertEquals("content", installer.data!!.scheme)
    }

    @Test
    fun aFailedDownloadReportsFalseAndInstallsNothing() {
        // A source that does not exist makes the callback report false.
        assertFalse(download(File("/no/such/update.apk").toURI().toString()))
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
