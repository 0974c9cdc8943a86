// Stand-in for the uCrop image-cropping library (no registry serves it): its crop screen is not
// here, so a crop keeps the whole picture, copied to the output file, and returns at once as done.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import java.io.File

class UCrop private constructor(private val source: Uri, private val destination: Uri) {
    /**
     * The ratio is ignored here; uCrop fixes its crop frame to it.
     */
    fun withAspectRatio(x: Float, y: Float) = this

    fun start(context: Context, fragment: Fragment) {
        val result = Intent().putExtra(EXTRA_OUTPUT_URI, destination)
        val code = runCatching {
            if (source != destination) {
                context.contentResolver.openInputStream(source)!!.use { input ->
                    File(destination.path!!).outputStream().use { input.copyTo(it) }
                }
            }
            Activity.RESULT_OK
        }.getOrElse { error ->
            result.putExtra(EXTRA_ERROR, error)
            RESULT_ERROR
        }
        Handler(Looper.getMainLooper()).post { fragment.onActivityResult(REQUEST_CROP, code, result) }
    }

    companion object {
        const val REQUEST_CROP = 69
        const val RESULT_ERROR = 96
        private const val EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri"
        private const val EXTRA_ERROR = "com.yalantis.ucrop.Error"

        @JvmStatic
        fun of(source: Uri, destination: Uri) = UCrop(source, destination)

        @JvmStatic
        @Suppress("DEPRECATION")
        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)

        @JvmStatic
        fun getError(intent: Intent): Throwable? = intent.getSerializableExtra(EXTRA_ERROR) as? Throwable
    }
}
