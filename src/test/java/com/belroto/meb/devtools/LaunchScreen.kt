package com.belroto.meb.devtools

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/**
 * Not a test (surefire's default includes skip it): LaunchApp runs it through JUnitCore to bring an
 * activity up under Robolectric, with the app's own Application, print the screen as text and save a
 * PNG, then play the steps given on the command line, printing and saving the screen after each.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchScreen {
    /** Lets the app run for that long, in real time too, so that replies of the web service come in. */
    private fun idle(seconds: Long = 2) = repeat((seconds * 10).toInt()) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun show() {
        val name = System.getProperty("meb.activity", "com.belroto.meb.AskbookandroidActivity")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(name) as Class<out Activity>
        // the user allows what the app asks for (storage for its books)
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE)
        first = Robolectric.buildActivity(cls).setup()
        idle()
        feedCamera()
        val png = System.getProperty("meb.screenshot", "target/screen.png")
        show("start: $name", png)
        val steps = System.getProperty("meb.steps", "").split('\u0000').filter { it.isNotBlank() }
        steps.forEachIndexed { i, step ->
            play(step)
            idle()
            feedCamera()
            show("step ${i + 1}: $step", if (png.isEmpty()) "" else png.removeSuffix(".png") + "-${i + 1}.png")
        }
    }

    /** An activity the steps brought up, and the one that started it (which gets its result). */
    private class Opened(val controller: ActivityController<out Activity>, val parent: Activity?, val intent: Intent)
    private val opened = mutableListOf<Opened>()

    /** The activity on top: the last one started that is not finishing. */
    private fun top(): Activity {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // one that finished is closed, and its result goes back to the activity that started it
        opened.filter { it.controller.get().isFinishing }.forEach { o ->
            opened.remove(o)
            val finished = shadowOf(o.controller.get())
            o.controller.pause().stop().destroy()
            o.parent?.let { shadowOf(it).receiveResult(o.intent, finished.resultCode, finished.resultIntent) }
            idle()
        }
        var intent = shadowOf(app).peekNextStartedActivity()
        while (intent != null) {
            shadowOf(app).nextStartedActivity
            val component = intent.component
            if (component == null || component.packageName != app.packageName) {
                println("=== started outside the app: ${intent.action} ${intent.data ?: ""} ===")
                intent = shadowOf(app).peekNextStartedActivity()
                continue
            }
            val cls = Class.forName(component.className)
            @Suppress("UNCHECKED_CAST")
            val parent = ScreenDump.resumed()
            // one started for a result knows the activity that asked for it, as on a device
            val asked = parent?.let { shadowOf(it).peekNextStartedActivityForResult() }?.takeIf { it.intent.filterEquals(intent) }
            if (asked != null) shadowOf(parent).nextStartedActivityForResult
            val forResult = asked != null && asked.requestCode >= 0
            opened += Opened(Robolectric.buildActivity(cls as Class<out Activity>, intent).also { c ->
                if (forResult) shadowOf(c.get()).setCallingActivity(parent!!.componentName)
            }.setup(), parent, intent)
            idle()
            intent = shadowOf(app).peekNextStartedActivity()
        }
        return ScreenDump.resumed() ?: error("no activity on screen")
    }

    private var toast: android.widget.Toast? = null

    private fun show(title: String, png: String) {
        val activity = top()
        println("=== $title — ${activity.javaClass.name} ===")
        print(ScreenDump.tree(activity))
        roots(activity.window.decorView).dropLast(1).firstOrNull()?.let {
            println("--- dialog ---"); print(ScreenDump.tree(it))
        }
        org.robolectric.shadows.ShadowToast.getLatestToast()?.takeIf { it !== toast }?.let {
            toast = it; println("--- toast: ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()} ---")
        }
        if (png.isNotEmpty()) {
            val f = ScreenDump.png(activity, File(png).absoluteFile)
            println("=== screenshot: $f (${f.length()} bytes) ===")
        }
    }

    private fun play(step: String) {
        val activity = top()
        val root = activity.window.decorView
        val (verb, arg) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        when (verb) {
            "type" -> {
                val (id, text) = arg.split('=', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
                (find(activity, id) as TextView).text = text
            }
            "click", "longclick" -> {
                val v = if (arg.startsWith("text=")) roots(root).firstNotNullOfOrNull { byText(it, arg.removePrefix("text=")) }
                    else roots(root).firstNotNullOfOrNull { it.findViewById<View>(id(activity, arg)) }
                tap(v ?: error("nothing to click: $arg"), verb == "longclick")
            }
            // a finger's tap at a point of the view, in fractions of its width and height: "tap:main_view@0.75,0.5"
            "tap" -> {
                val (id, at) = arg.split('@', limit = 2).let { it[0] to it.getOrElse(1) { "0.5,0.5" } }
                val v = find(activity, id)
                val (x, y) = at.split(',').map { it.toFloat() }.let { it[0] * v.width to it[1] * v.height }
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
            }
            "restart" -> restart()
            // a link opened on the device (VIEW), and the main screen's navigation extra (as a notification's tap)
            "view" -> activity.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(arg)).setPackage(activity.packageName).let {
                it.setComponent(activity.packageManager.resolveActivity(it, 0)?.activityInfo?.let { a -> android.content.ComponentName(a.packageName, a.name) } ?: error("no activity takes $arg"))
            })
            "open" -> activity.startActivity(Intent().setClassName(activity, "com.belroto.meb.main.MainActivity").putExtra("activity_navigation_uri", arg))
            "pick" -> shadowOf(activity).nextStartedActivityForResult?.let {
                shadowOf(activity).receiveResult(it.intent, Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(File(arg).absoluteFile)))
            } ?: error("no picker open")
            // the web page shown ends with that result, as its page does (a WebView here loads no page): "result:88" is
            // the coin page sending the user on to the top-up list (WebViewClientActivity.RESULT_OPEN_IN_APP_ITEMS)
            "result" -> activity.run { setResult(arg.toInt()); finish() }
            "back" -> activity.onBackPressed()
            "wait" -> idle(arg.toLongOrNull() ?: 1)
            else -> error("unknown step: $step")
        }
    }

    /** A tap lands on the view, or on the list row or clickable view holding it, as a finger's does. */
    private fun tap(v: View, long: Boolean = false) {
        var child = v
        var parent = v.parent
        while (!(if (long) child.isLongClickable else child.isClickable) && parent is ViewGroup) {
            if (parent is android.widget.AdapterView<*>) {
                val position = parent.getPositionForView(child)
                parent.performItemClick(child, position, parent.getItemIdAtPosition(position))
                return
            }
            child = parent
            parent = parent.parent
        }
        if (long) child.performLongClick() else child.performClick()
    }

    /**
     * The user closes the app and opens it again from the launcher: every screen is closed, what the
     * app holds in memory for the signed-in user is dropped, and its stored data (database,
     * preferences, files) stays.
     */
    private fun restart() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        opened.reversed().forEach { it.controller.pause().stop().destroy() }
        opened.clear()
        first?.pause()?.stop()?.destroy()
        first = null
        while (shadowOf(app).nextStartedActivity != null) Unit
        unnamed.AppContainer.userManager().setCurrentUser(null)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(app, System.getProperty("meb.activity", "com.belroto.meb.AskbookandroidActivity"))
        first = Robolectric.buildActivity(Class.forName(launcher.component!!.className).asSubclass(Activity::class.java), launcher).setup()
        idle()
    }

    private var first: ActivityController<out Activity>? = null

    /**
     * The camera is a device: when a page shows a camera's preview and meb.camera.image names an image file, its
     * surface comes up (Robolectric's has none: the preview starts as CameraPreview starts it) and the camera
     * delivers one frame of that image (NV21: each pixel's luminance, then flat chroma), once.
     */
    private fun feedCamera() {
        val file = System.getProperty("meb.camera.image")?.takeIf { it.isNotEmpty() && !cameraFed } ?: return
        fun previews(v: View): List<com.belroto.meb.CameraPreview> = (v as? com.belroto.meb.CameraPreview)?.let { listOf(it) }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { previews(g.getChildAt(it)) } }.orEmpty()
        val preview = previews(top().window.decorView).firstOrNull { it.camera != null } ?: return
        val image = javax.imageio.ImageIO.read(File(file)) ?: error("not an image: $file")
        val camera = preview.camera
        camera.parameters = camera.parameters.apply { setPreviewSize(image.width, image.height) }
        val frame = ByteArray(image.width * image.height * 3 / 2) { 128.toByte() }
        for (y in 0 until image.height) for (x in 0 until image.width) {
            val p = image.getRGB(x, y)
            frame[y * image.width + x] = ((((p shr 16) and 0xff) + 2 * ((p shr 8) and 0xff) + (p and 0xff)) / 4).toByte()
        }
        camera.setPreviewCallback(preview.previewCallback)
        camera.startPreview()
        shadowOf(camera).invokePreviewCallback(frame)
        cameraFed = true
        println("=== camera: one frame of $file ===")
        idle()
    }

    private var cameraFed = false

    private fun id(activity: Activity, id: String): Int {
        val res = activity.resources
        return res.getIdentifier(id, "id", activity.packageName).takeIf { it != 0 } ?: res.getIdentifier(id, "id", "android")
    }

    private fun find(activity: Activity, id: String): View =
        roots(activity.window.decorView).firstNotNullOfOrNull { it.findViewById<View>(id(activity, id)) } ?: error("no view with id $id")

    /** The showing dialogs' windows first, the newest first (a dialog over a dialog), then the activity's. */
    private fun roots(activity: View): List<View> =
        org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed().mapNotNull { it.window?.decorView } + activity

    private fun byText(v: View, text: String): View? {
        if (v.visibility != View.VISIBLE) return null
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) byText(v.getChildAt(i), text)?.let { return it }
        return null
    }
}
