package com.belroto.meb.reader.pdf.view

import android.widget.ImageView

/** Shows a zoom tile once it is laid out over the page. */
class ZoomImageRunnable(private val image: ImageView) : Runnable {
    override fun run() {
        image.bringToFront()
        image.invalidate()
    }
}
