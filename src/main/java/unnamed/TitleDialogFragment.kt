/*
 * A dialog fragment that puts a title bar with close and right actions above a content view
 * produced by the base class. Builder gathers the options and hands them to the private
 * newInstance, which stores most of them in the arguments Bundle. onCreate reads the close icon,
 * right icon, title, title colour and touch-outside setting from saved state or the arguments.
 * onCreateView inflates the title layout, binds this fragment to it and adds the content view
 * below the header. onSaveInstanceState writes the title and colour back so a recreated dialog
 * keeps them.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.databinding.ViewDataBinding
import com.belroto.meb.R

open class TitleDialogFragment : BaseDialogFragment() {
    /**
     * Starts as "", which onCreate treats as not yet set.
     */
    val title = ObservableField("")
    val titleColor = ObservableInt()
    val iconDrawable = ObservableField<Drawable>()
    val rightText =
        ObservableField<String>(LocalizationHelper.getString(R.string.enter_edit_mode_text))
    val rightDrawable = ObservableField<Drawable>()
    val dividerVisible = ObservableBoolean(false)
    val closeIconVisible = ObservableBoolean(true)
    /**
     * Null until onCreateView runs, and also null if the inflated layout's binding is not a
     * TitleDialogBinding.
     */
    private var binding: TitleDialogBinding? = null
    private var closeClickListener: View.OnClickListener? = null
    private var rightClickListener: View.OnClickListener? = null

    companion object {
        private fun newInstance(
            data: Any?,
            layoutId: Int,
            extraData: Any?,
            width: Int,
            height: Int,
            gravity: Int,
            enableConfigurationChanged: Boolean,
            title: String,
            titleColor: Int,
            cancelTouchOutside: Boolean,
            hideCloseIcon: Boolean,
            baseDialogTheme: Int,
            backgroundDimAmount: Float,
            drawableRightResId: Int?,
            titleGravity: Int
        ): TitleDialogFragment {
            val fragment: TitleDialogFragment = TitleDialogFragment()
            val args = Bundle()
            // data and extraData go to the fragment through setData, not into the Bundle. This
            // class reads back only hideCloseIcon, drawableRightResId, title, titleColor,
            // CancelTouchOutside and titleGravity.
            fragment.setData(data, extraData)
            args.putInt("layoutId", layoutId)
            args.putInt("layout_width", width)
            args.putInt("layout_height", height)
            args.putInt("gravity", gravity)
            args.putBoolean(
                "enableConfigurationChanged",
                enableConfigurationChanged
            )
            args.putBoolean("CancelTouchOutside", cancelTouchOutside)
            args.putString("title", title)
            args.putInt("titleColor", titleColor)
            args.putInt("BaseDialogTheme", baseDialogTheme)
            args.putFloat("backgroundDimAmount", backgroundDimAmount)
            args.putBoolean("hideCloseIcon", hideCloseIcon)
            args.putInt(
                "drawableRightResId",
                drawableRightResId ?: 0
            )
            args.putInt("titleGravity", titleGravity)
            fragment.arguments = args
            return fragment
        }
    }

    fun onCloseClick(view: View) {
        // A set listener replaces dismissal: dismiss() runs only when no listener is set, because
        // let returns Unit, which is never null.
        closeClickListener?.let {
            it.onClick(view)
        } ?: dismiss()
    }

    fun onRightClick(view: View) {
        // Does nothing when no listener is set.
        rightClickListener?.onClick(view)
    }

    fun setRightDrawable(drawable: Drawable) {
        rightDrawable.set(drawable)
    }

    fun setRightText(text: String) {
        rightText.set(text)
    }

    fun setDividerVisible(visible: Boolean) {
        dividerVisible.set(visible)
    }

    fun setCloseClickListener(closeClickListener: View.OnClickListener?) {
        this.closeClickListener = closeClickListener
    }

    fun setRightClickListener(rightClickListener: View.OnClickListener?) {
        this.rightClickListener = rightClickListener
    }

    /** The reader's names: the right action is its edit or done button, the body's data its view model. */
    fun setActionText(text: String) = setRightText(text)

    fun setActionClickListener(listener: View.OnClickListener?) = setRightClickListener(listener)

    fun getViewModel(): Any? = getContent()

    /** A handle to drag the sheet by (the bookmark list at the bottom); this dialog is not dragged. */
    fun setShowDragHandle(show: Boolean) = Unit

    /** The window's brightness while shown, 0 to 100; below 0 the screen's own. */
    private var booleanCallback: BooleanCallback? = null

    /** Told false as the dialog shows, true as it stops showing (the app leaves it). */
    fun setBooleanCallback(callback: BooleanCallback) {
        booleanCallback = callback
    }

    override fun onStart() {
        super.onStart()
        // DialogFragment shows its dialog in super.onStart, so the callback hears false once that
        // has run.
        booleanCallback?.onToggled(false)
    }

    override fun onStop() {
        // Called before super.onStop, which is where DialogFragment hides its dialog.
        booleanCallback?.onToggled(true)
        super.onStop()
    }

    fun setBrightness(level: Int) {
        // Does nothing while the dialog or its window does not exist.
        dialog?.window?.let { ScreenUtil.setBrightness(it, level) }
    }

    /** The page of the dialog's list to show: its list shows from the top and pages by its own buttons. */
    fun setCurrentPage(page: Int) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, the close icon shows and no right icon is set.
        val hideCloseIcon = arguments?.getBoolean("hideCloseIcon") ?: false
        val drawableRightResId =
            arguments?.getInt("drawableRightResId")?.takeIf { it != 0 }
        closeIconVisible.set(!hideCloseIcon)
        drawableRightResId?.let { iconDrawable.set(ResourceUtils.getDrawable(it)) }
        // Saved state wins over the arguments after recreation. Bundle getters return false or 0
        // for an absent key.
        if (savedInstanceState != null) {
            // A title set on the fragment before onCreate is kept over the stored one.
            if (title.get().isNullOrEmpty()) {
                setTitle(savedInstanceState.getString("title", ""))
            }
            titleColor.set(savedInstanceState.getInt("titleColor"))
            cancelTouchOutside = savedInstanceState.getBoolean("CancelTouchOutside")
        } else {
            arguments?.let { arg ->
                if (title.get().isNullOrEmpty()) {
                    setTitle(arg.getString("title", ""))
                }
                titleColor.set(arg.getInt("titleColor"))
                cancelTouchOutside = arg.getBoolean("CancelTouchOutside")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
        // The title layout is inflated separately, and the base class's content view is placed
        // inside its root.
        binding = ThemeInflater.inflate<ViewDataBinding>(
            inflater,
            R.layout.dialog_fragment_with_title_layout,
            container,
            false
        ) as? TitleDialogBinding
        // Gives the layout this fragment, so bindings can reach its fields and click methods such
        // as onCloseClick.
        binding?.setFragment(this)
        binding?.setLifecycleOwner(this)
        // With arguments present but no key, getInt gives 0. The Builder always stores a value,
        // defaulting to Gravity.CENTER.
        val titleGravity = arguments?.getInt("titleGravity")
        titleGravity?.also {
            binding?.titleView?.gravity = it
        }
        val dialogView = binding?.root
        if (contentView != null) {
            (dialogView as? FrameLayout)?.let { root ->
                val layoutParams =
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                        // The top margin equals the header height, so the content fills the space
                        // below the title bar instead of covering it.
                        topMargin =
                            ResourceUtils.getDimension(R.dimen.app_fullscreen_dialog_header_height)
                                .toInt()
                    }
                root.addView(contentView, layoutParams)
            }
        }
        return dialogView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // When saving is not allowed, nothing is written, not even the base class's state.
        if (isSaveStateAllowed) {
            super.onSaveInstanceState(outState)

            outState.putString("title", this.title.get())
            outState.putInt("titleColor", this.titleColor.get())
        }
    }

    /**
     * Use this method to change title of Dialog.
     */
    fun setTitle(title: String) {
        this.title.set(title)
    }

    /**
     * Build Dialog
     * Default :
     * - gravity : Gravity.BOTTOM, to change, call setGravity(gravity)
     */
    open class Builder {

        private var layoutId = 0
        private var extraData: Any? = null
        private var enableConfigurationChanged = false
        private var data: Any? = null
        private var backgroundDimAmount = 0f
        private var cancelTouchOutside = false
        private var hideCloseIcon = false
        private var drawableRightResId: Int? = null
        private var width = ViewGroup.LayoutParams.WRAP_CONTENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        private var gravity = Gravity.BOTTOM
        private var title = ""
        /**
         * Read from the current theme when the Builder is created, not when build() runs.
         */
        private var titleColor: Int =
            ResourceUtils.getAttrColor(R.attr.app_theme_text_color)
        /**
         * The theme is also captured when the Builder is created, and can be changed with
         * setBaseTheme or setTheme.
         */
        private var baseTheme: BaseTheme = ServiceLocator.themeManager.currentAppTheme.baseTheme
        private var titleGravity = Gravity.CENTER

        fun setData(data: Any? = null, layoutId: Int, extraData: Any? = null): Builder {
            this.layoutId = layoutId
            this.data = data
            this.extraData = extraData
            return this
        }

        open fun build(): TitleDialogFragment {
            // The dialog theme depends on the chosen size as well as the base theme, so call
            // setSize or fullScreen before build().
            val baseDialogTheme = BaseDialogFragment.resolve(baseTheme, width, height)
            return newInstance(
                data,
                layoutId,
                extraData,
                this.width,
                this.height,
                this.gravity,
                this.enableConfigurationChanged,
                this.title,
                this.titleColor,
                this.cancelTouchOutside,
                this.hideCloseIcon,
                baseDialogTheme,
                this.backgroundDimAmount,
                this.drawableRightResId,
                this.titleGravity
            )
        }

        fun cancelOnTouchOutside(): Builder {
            this.cancelTouchOutside = true
            return this
        }

        fun setContent(data: Any?, layoutId: Int, extraData: Any?): Builder = setData(data, layoutId, extraData)

        fun setTheme(theme: BaseTheme): Builder = setBaseTheme(theme)

        fun setWrapContent(): Builder = setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        /**
         * An empty title is shown as no title. The fragment does not read it as unset once it is
         * created.
         */
        fun hideTitle(): Builder = setTitle("")

        fun setBaseTheme(baseThemeEnum: BaseTheme): Builder {
            this.baseTheme = baseThemeEnum;
            return this
        }

        fun hideCloseIcon(): Builder {
            this.hideCloseIcon = true
            return this
        }

        fun fullScreen(): Builder {
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = ViewGroup.LayoutParams.MATCH_PARENT
            return this
        }

        fun setGravity(gravity: Int): Builder {
            this.gravity = gravity
            return this
        }

        fun setSize(width: Int, height: Int): Builder {
            this.width = width
            this.height = height
            return this
        }

        fun dimBackground(): Builder {
            // Without this call, backgroundDimAmount stays 0f.
            backgroundDimAmount = 0.5f
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setTitleColor(color: Int): Builder {
            this.titleColor = color
            return this
        }

        fun setDrawableRight(drawableRightResId: Int): Builder {
            this.drawableRightResId = drawableRightResId
            return this
        }

        /** The buy view's name for setTitle. */
        fun setTitle2(title: String): Builder = setTitle(title)

        fun setTitleGravity(gravity: Int): Builder {
            this.titleGravity = gravity
            return this
        }
    }
}
