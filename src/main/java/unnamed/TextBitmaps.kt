package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface

/** A line of text drawn on a transparent bitmap just large enough to hold it; an image file read to fit a size. */
object TextBitmaps {
    /** The image in the file, shrunk by halves while it is larger than maxWidth x maxHeight. */
    @JvmStatic
    fun createBitmap(filePath: String, maxWidth: Int, maxHeight: Int): Bitmap {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        java.io.File(filePath).inputStream().use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        // Example: a 4000x3000 image into 1000x1000 doubles the sample to 4, giving 1000x750. An
        // image that already fits keeps sample 1.
        while (bounds.outWidth / sample > maxWidth || bounds.outHeight / sample > maxHeight) sample *= 2
        // The file is opened again because the first stream was read through; the !! throws if the
        // file cannot be decoded.
        return java.io.File(filePath).inputStream().use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })!! }
    }

    @JvmStatic
    fun textAsBitmap(text: String, typeface: Typeface?, textSize: Int, color: Int): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.textSize = textSize.toFloat()
            this.color = color
            this.typeface = typeface
            textAlign = Paint.Align.LEFT
        }
        // Ascent is negative, so the baseline sits that far down and the tallest glyphs touch the
        // top edge.
        val baseline = -paint.ascent()
        // Rounded to the nearest pixel and kept at least 1, since createBitmap rejects a zero
        // size; empty text still gives 1 pixel.
        val width = (paint.measureText(text) + 0.5f).toInt().coerceAtLeast(1)
        val height = (baseline + paint.descent() + 0.5f).toInt().coerceAtLeast(1)
        // ARGB_8888 keeps the pixels around the text transparent.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawText(text, 0f, baseline, paint)
        return bitmap
    }
}
