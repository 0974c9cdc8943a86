/*
 * A popup dialog that lets the reader pick a colour theme, text alignment, horizontal or vertical
 * scrolling and screen brightness, and reports each choice to one listener. Visibility flags and
 * the target window can be set before the view exists. They are kept in fields, replayed by
 * setUpViews when onCreate inflates the layout, and applied directly after that. Assigning any of
 * the three observable properties, from a button click or from outside, refreshes the matching
 * buttons' selected state and then calls the listener. Brightness changes skip these properties
 * and are forwarded straight from the brightness view.
 */
package com.belroto.meb.dialog.popupdialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import com.belroto.meb.R
import com.belroto.meb.reader.model.ReaderTheme
import com.belroto.meb.view.BrightnessAdjustmentView
import unnamed.AlignmentMode
import unnamed.AppConfig
import unnamed.BindingInflater
import unnamed.ReaderThemeSelectorBinding
import kotlin.properties.Delegates

class ReaderThemeSelectorDialog(context: Context, themeResId: Int) : PopupDialog(context, themeResId) {

    /**
     * Null until onCreate inflates the layout, so every access uses safe calls, and setter calls
     * made earlier only update the stored fields.
     */
    private var binding: ReaderThemeSelectorBinding? = null
    private var window: Window? = null
    private var listener: ThemeSelectorListener? = null
    /**
     * Each visibility flag starts as shown and keeps the last requested value, so setUpViews can
     * apply it once the layout exists.
     */
    private var themesVisible = true
    private var brightnessVisible = true
    private var alignmentVisible = true
    private var scrollModeVisible = true

    /**
     * The callback runs on every assignment, even when the value is unchanged, so tapping the
     * current theme still calls onThemeChanged. Before onCreate the button update does nothing,
     * but the listener is still notified.
     */
    var selectedTheme: ReaderTheme by Delegates.observable(ReaderTheme.NORMAL) { _, _, newValue ->
        updateThemeButtons(newValue)
        listener?.onThemeChanged(newValue)
    }

    var selectedAlignment: AlignmentMode by Delegates.observable(AlignmentMode.ORIGINAL) { _, _, newValue ->
        updateAlignmentButtons(newValue)
        listener?.onAlignmentChanged(newValue)
    }

    /**
     * Starts as true, so the scroll-on button is shown selected when the view is built.
     */
    var isUseHorizontalScroll: Boolean by Delegates.observable(true) { _, _, newValue ->
        updateScrollModeButtons(newValue)
        listener?.onHorizontalScrollChanged(newValue)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setUpViews()
    }

    fun setThemesVisible(b: Boolean) {
        themesVisible = b
        // The label and its group are always switched together; the second line is the same test
        // written the other way round.
        binding?.themesLabel?.visibility = if (b) View.VISIBLE else View.GONE
        binding?.themesGroup?.visibility = if (b.not()) View.GONE else View.VISIBLE
    }

    fun setBrightnessVisible(b: Boolean) {
        brightnessVisible = b
        binding?.brightnessLabel?.visibility = if (b) View.VISIBLE else View.GONE
        binding?.brightnessView?.visibility = if (b.not()) View.GONE else View.VISIBLE
    }

    fun setAlignmentVisible(b: Boolean) {
        alignmentVisible = b
        binding?.alignmentLabel?.visibility = if (b) View.VISIBLE else View.GONE
        binding?.alignmentGroup?.visibility = if (b.not()) View.GONE else View.VISIBLE
    }

    fun setScrollModeVisible(b: Boolean) {
        scrollModeVisible = b
        binding?.scrollModeLabel?.visibility = if (b) View.VISIBLE else View.GONE
        binding?.scrollModeGroup?.visibility = if (b.not()) View.GONE else View.VISIBLE
    }

    fun setWindow(window: Window) {
        this.window = window
        // If this runs before onCreate, binding is null and only the field is set; setUpViews
        // later hands the stored window to the brightness view.
        binding?.brightnessView?.setTargetWindow(window)
    }

    fun setListener(listener: ThemeSelectorListener?) {
        this.listener = listener
    }

    private fun setUpViews() {
        // Inflation happens only here, inside onCreate, which is why binding stays null until the
        // dialog is first created.
        binding = BindingInflater.inflate(layoutInflater, R.layout.reader_theme_selector_view, null, false) as ReaderThemeSelectorBinding
        setContentView(binding!!.root)

        // Theme selection
        binding?.themeNormal?.setOnClickListener { selectedTheme = ReaderTheme.NORMAL }
        binding?.themeSepia?.setOnClickListener { selectedTheme = ReaderTheme.SEPIA }
        binding?.themeDark?.setOnClickListener { selectedTheme = ReaderTheme.DARK }
        binding?.themeNight?.setOnClickListener { selectedTheme = ReaderTheme.NIGHT }

        setThemesVisible(themesVisible)
        // Replays the current value without assigning the observable property, so building the
        // view does not notify the listener.
        updateThemeButtons(selectedTheme)

        // Brightness adjustment
        window?.let { w -> binding?.brightnessView?.setTargetWindow(w) }
        setBrightnessVisible(brightnessVisible)
        binding?.brightnessView?.setOnChangedListener(object : BrightnessAdjustmentView.OnChangedListener {
            override fun onBrightnessChanged(brightness: Int) {
                // The value is passed on unchanged and is not stored in this dialog.
                listener?.onBrightnessChanged2(brightness)
            }
        })

        // Alignment selection
        binding?.alignmentOriginal?.setOnClickListener { selectedAlignment = AlignmentMode.ORIGINAL }
        binding?.alignmentLeft?.setOnClickListener { selectedAlignment = AlignmentMode.LEFT_ALIGN }
        binding?.alignmentJustify?.setOnClickListener { selectedAlignment = AlignmentMode.JUSTIFY }
        setAlignmentVisible(alignmentVisible)
        updateAlignmentButtons(selectedAlignment)

        // Use horizontal scroll
        binding?.scrollOff?.setOnClickListener { isUseHorizontalScroll = false }
        binding?.scrollOn?.setOnClickListener { isUseHorizontalScroll = true }
        setScrollModeVisible(scrollModeVisible)
        updateScrollModeButtons(isUseHorizontalScroll)

        // This runs after the per-section flags have been applied. When AppConfig.isEinkReader is
        // true, the whole einkGroup is hidden, whatever those flags say for the views inside it.
        if (AppConfig.isEinkReader) {
            binding?.einkGroup?.visibility = View.GONE
        }
    }

    /**
     * All three buttons are set on each call, which clears the previous choice. Only the button
     * that matches the given mode ends up selected.
     */
    private fun updateAlignmentButtons(alignment: AlignmentMode) {
        binding?.alignmentOriginal?.isSelected = alignment == AlignmentMode.ORIGINAL
        binding?.alignmentLeft?.isSelected = alignment == AlignmentMode.LEFT_ALIGN
        binding?.alignmentJustify?.isSelected = alignment == AlignmentMode.JUSTIFY
    }

    private fun updateScrollModeButtons(useHorizontalScroll: Boolean) {
        binding?.scrollOff?.isSelected = useHorizontalScroll.not()
        binding?.scrollOn?.isSelected = useHorizontalScroll
    }

    private fun updateThemeButtons(theme: ReaderTheme) {
        binding?.themeNormal?.isSelected = theme == ReaderTheme.NORMAL
        binding?.themeSepia?.isSelected = theme == ReaderTheme.SEPIA
        binding?.themeNight?.isSelected = theme == ReaderTheme.NIGHT
        binding?.themeDark?.isSelected = theme == ReaderTheme.DARK
    }
    /**
     * Registered through setListener, and only one listener is held at a time. Passing null stops
     * all notifications, including brightness.
     */
    interface ThemeSelectorListener {
        fun onThemeChanged(theme: ReaderTheme)
        fun onAlignmentChanged(alignment: AlignmentMode)
        fun onHorizontalScrollChanged(isUseHorizontalScroll: Boolean)
        fun onBrightnessChanged2(newValue: Int)
    }
}
