package com.belroto.meb.reader.pdf.view

import android.content.Context
import android.widget.FrameLayout
import com.belroto.meb.reader.model.ReadingDirection

/** The page strip on e-ink screens: pages turn at once, without following the finger. */
open class EinkReaderView(
    context: Context,
    doublePageMode: Boolean,
    readingDirection: ReadingDirection,
    fullscreenVideoView: FrameLayout?
) : ReaderView(context, doublePageMode, readingDirection, fullscreenVideoView) {
    override fun onScroll(e1: android.view.MotionEvent?, e2: android.view.MotionEvent, distanceX: Float, distanceY: Float): Boolean = true
}
