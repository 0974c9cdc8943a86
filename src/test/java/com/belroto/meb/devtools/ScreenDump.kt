/*
 * Inspects a view tree for the dev launcher: it prints the tree as indented text, collects its
 * texts, finds the resumed activity and renders the decor view to a PNG file.
 */
package com.belroto.meb.devtools

import android.app.Activity
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream

/** Prints a view tree as text (class, id, text) and renders it to PNG. */
object ScreenDump {
    fun tree(activity: Activity): String = tree(activity.window.decorView)

    fun tree(root: View): String = StringBuilder().also { dump(root, 0, it) }.toString()

    private fun dump(v: View, depth: Int, sb: StringBuilder) {
        // A GONE view is skipped along with its whole subtree; INVISIBLE views are still printed.
        if (v.visibility == View.GONE) return
        sb.append("  ".repeat(depth)).append(v.javaClass.simpleName)
        if (v.id != View.NO_ID) {
            // Ids with no resource entry, such as generated ones, print in hex instead.
            val name = try { v.resources.getResourceEntryName(v.id) } catch (e: Resources.NotFoundException) { "0x" + Integer.toHexString(v.id) }
            sb.append(" #").append(name)
        }
        if (v is TextView && v.text.isNotEmpty()) sb.append(" \"").append(v.text).append('"')
        // Sizes are the laid-out ones, so a view not yet measured prints [0x0]; a line reads like:
        // "  TextView #title "Hi" [200x48]".
        sb.append(" [").append(v.width).append('x').append(v.height).append("]\n")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1, sb)
    }

    /**
     * Unlike dump, this walk does not skip GONE views, and it keeps only non-empty texts in
     * preorder.
     */
    fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** The resumed activity, as Robolectric's activity lifecycle monitor sees it. */
    fun resumed(): Activity? = androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
        .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED).lastOrNull()

    fun png(activity: Activity, file: File): File {
        val root = activity.window.decorView
        // A window not laid out yet has zero size, so it falls back to 1080x1920 rather than
        // failing to create the bitmap.
        val w = if (root.width > 0) root.width else 1080
        val h = if (root.height > 0) root.height else 1920
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality argument 100 has no effect.
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
