/*
 * Robolectric tests of the scanner flow against StubServer, which starts once for the class.
 * openMain signs in, grants camera and storage permission, builds MainActivity from the given
 * intent and waits for the code input to appear. One test feeds a QR code in as a camera preview
 * frame, one opens a promo deep link, and one returns a blank image from the image picker. Each
 * test then reads the texts of the dialogs that are showing, and the user is signed out after
 * every test.
 */
package com.belroto.meb.scanner

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belroto.meb.CameraPreview
import com.belroto.meb.R
import com.belroto.meb.main.MainActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import unnamed.settleMain
import unnamed.signInAlice
import unnamed.signOutAlice
import java.io.File

/** The scanner page: a promo code read from the camera, from a promo link, and an image without a code. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScannerTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.startForApp()
        }
    }

    @After
    fun signOut() = signOutAlice()

    /**
     * Flattens a view tree depth first, each view before its descendants, so searches reach every
     * nested child.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } }.orEmpty())

    /**
     * Only dialogs still showing are read, so dismissed dialogs from earlier steps do not count.
     */
    private fun dialogTexts() = ShadowDialog.getShownDialogs().filter { it.isShowing }
        .flatMap { d -> views(d.window!!.decorView).filterIsInstance<TextView>().map { it.text.toString() } }

    /** Alice opens the main screen with the intent, allowing the camera and her pictures. */
    private fun openMain(intent: Intent): MainActivity {
        signInAlice()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        // setClass keeps the intent's action, data and extras but aims it at MainActivity, so both
        // the deep link and the scanner extra reach the same activity.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent.setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java)).setup().get()
        settleMain { views(main.window.decorView).any { it.id == R.id.codeInput } }
        return main
    }

    private fun scannerPage() = Intent().putExtra("activity_navigation_uri", "meb://scanner")

    @Test
    fun aPromoCodesQrCodeBeforeTheCameraIsRedeemedOntoTheShelf() {
        val main = openMain(scannerPage())
        // single() fails unless the page holds exactly one camera preview.
        val preview = views(main.window.decorView).filterIsInstance<CameraPreview>().single()
        val camera = preview.camera
        // the preview's surface comes up (Robolectric's has none): the preview starts as CameraPreview starts it
        camera.setPreviewCallback(preview.previewCallback)
        camera.startPreview()
        val size = 240
        // A 240 by 240 bit matrix; the preview size set next uses the same numbers, so the frame
        // matches what the camera reports.
        val code = QRCodeWriter().encode("NIGHTGARDEN", BarcodeFormat.QR_CODE, size, size)
        camera.parameters = camera.parameters.apply { setPreviewSize(size, size) }
        // an NV21 frame: the luminance of each pixel, then the chroma
        val frame = ByteArray(size * size * 3 / 2) { 128.toByte() }
        // Dark modules get luminance 0 and light ones -1, the byte 0xFF, which is full white.
        for (y in 0 until size) for (x in 0 until size) frame[y * size + x] = if (code[x, y]) 0 else -1
        shadowOf(camera).invokePreviewCallback(frame)
        settleMain { dialogTexts().any { it.startsWith("Promo code NIGHTGARDEN") } }
        // On failure the message lists the dialog texts that did appear.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Promo code NIGHTGARDEN: 1 book(s) added to your shelf."))
        assertEquals("NIGHTGARDEN", main.findViewById<TextView>(R.id.codeInput)!!.text.toString())
        // The redeemed book's title must be visible on screen, not merely present in the
        // hierarchy.
        assertTrue(views(main.window.decorView).filterIsInstance<TextView>().any { it.text == "Night Garden" && it.isShown })
    }

    @Test
    fun aPromoLinkWhoseCodeTheStoreDoesNotKnowIsRefused() {
        // Arrives by an ACTION_VIEW deep link rather than by the scanner extra.
        val main = openMain(Intent(Intent.ACTION_VIEW, Uri.parse("meb://promocode/NOSUCHCODE")))
        val refused = main.getString(R.string.promocode_not_found)
        settleMain { refused in dialogTexts() }
        assertTrue(dialogTexts().toString(), refused in dialogTexts())
    }

    @Test
    fun aPickedImageWithoutACodeShowsTheScannersMessage() {
        val main = openMain(scannerPage())
        val image = File(main.cacheDir, "blank.png").apply {
            // A 120 by 120 image erased to -1, which is opaque white, with no code in it, written
            // to the cache as a PNG.
            outputStream().use { Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(-1) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        main.findViewById<View>(R.id.pickImageButton)!!.performClick()
        // The button must start an activity for result with ACTION_PICK; the test answers it with
        // RESULT_OK and the image's file Uri.
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        settleMain { "barcode or qr code not found" in dialogTexts() }
        assertTrue(dialogTexts().toString(), "barcode or qr code not found" in dialogTexts())
    }
}
