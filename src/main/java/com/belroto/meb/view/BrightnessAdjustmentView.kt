package com.belroto.meb.view

import android.content.Context
import android.util.AttributeSet
import android.view.Window
import android.widget.SeekBar

/** A slider of the screen's brightness (0 to 100) for a window; the listener hears each change the user makes. */
class BrightnessAdjustmentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SeekBar(context, attrs) {
    interface OnChangedListener {
        fun onBrightnessChanged(brightness: Int)
    }

    private var window: Window? = null
    private var listener: OnChangedListener? = null

    init {
        // Progress is a percentage from 0 to 100.
        max = 100
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only the user's moves set the window and tell the listener, so setting progress
                // in code changes neither.
                if (!fromUser) return
                // screenBrightness runs from 0 to 1, so progress 40 gives 0.4. The attributes are
                // assigned back so the window applies them.
                window?.let { w -> w.attributes = w.attributes.apply { screenBrightness = progress / 100f } }
                listener?.onBrightnessChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /** The window whose brightness this sets; the slider starts at its brightness, or halfway when it follows the system. */
    fun setTargetWindow(window: Window) {
        this.window = window
        val brightness = window.attributes.screenBrightness
        // A negative brightness means the system's own, and the slider then starts at 50.
        // Otherwise 0.75 gives 75.
        progress = if (brightness < 0) 50 else (brightness * 100).toInt()
    }

    fun setOnChangedListener(listener: OnChangedListener?) {
        this.listener = listener
    }
}
