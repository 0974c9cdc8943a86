/*
 * Implements every GestureDetector.OnGestureListener callback as a no-op: each Boolean callback
 * returns false and the others do nothing, so a detector built on it acts only through a
 * double-tap listener attached separately, as PageView.getGestureDetector does.
 */
package com.belroto.meb.reader.pdf.view

import android.view.GestureDetector
import android.view.MotionEvent

class PageGestureListener : GestureDetector.OnGestureListener {
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {

    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {

    }


}
