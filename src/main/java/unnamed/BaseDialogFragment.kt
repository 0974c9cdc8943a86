package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.belroto.meb.BR

/**
 * Dialog whose body is the layout in its arguments, bound to the data (as viewModel) and extra
 * data (as presenter) set on it. Size, gravity, dim, theme and touch-outside come from the
 * arguments; the data is held in memory only.
 */
open class BaseDialogFragment : DialogBase() {
    var cancelTouchOutside = false
    var dismissListener: DismissListener? = null
    /**
     * These two live only on this instance. A dialog the system makes again has them null until
     * they are set anew.
     */
    private var data: Any? = null
    private var extraData: Any? = null
    var contentBinding: ViewDataBinding? = null
        private set

    /** Only a dialog built to live through configuration changes saves its state. */
    val isSaveStateAllowed: Boolean
        get() = arguments?.getBoolean("enableConfigurationChanged") ?: false

    fun setData(data: Any?, extraData: Any?) {
        this.data = data
        this.extraData = extraData
    }

    /** The body's items (as viewModel) and the presenter their taps go to (the news feed dialog). */
    fun setItems(items: List<Any>, presenter: Any?) = setData(items, presenter)

    /**
     * Without this name, the function would clash on the JVM with the dismissListener property's
     * own setter.
     */
    @JvmName("setOnDismissListener")
    fun setDismissListener(listener: DismissListener?) {
        dismissListener = listener
    }

    /** Binds the body to new data (as viewModel). */
    fun updateData(data: Any?) {
        this.data = data
        // Before onCreateView there is no binding yet; the stored data is bound there instead.
        contentBinding?.setVariable(BR.viewModel, data)
    }

    /** Binds the follow dialog's body to its rows. */
    fun setFollowModel(model: FollowDialogModel) = updateData(model)

    /** The data the body is bound to. */
    fun getContent() = data

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, the default style stays and touch outside does not cancel.
        val args = arguments ?: return
        // A theme of 0 leaves the dialog its default theme.
        setStyle(STYLE_NO_TITLE, args.getInt("BaseDialogTheme"))
        // Builder never puts this key, so dialogs it builds are not cancelled by a touch outside.
        cancelTouchOutside = args.getBoolean("CancelTouchOutside")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = arguments?.getInt("layoutId") ?: 0
        // No layout in the arguments means no body view.
        if (layoutId == 0) return null
        // A layout that is not a data-binding layout gives no binding; it is inflated plainly and
        // gets no data.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId, container, false)
            ?: return inflater.inflate(layoutId, container, false)
        // setVariable ignores a variable the layout does not declare, so any layout can be used
        // here.
        binding.setVariable(BR.viewModel, data)
        binding.setVariable(BR.presenter, extraData)
        // Lets LiveData used in the layout update the views while the fragment lives.
        binding.lifecycleOwner = this
        contentBinding = binding
        return binding.root
    }

    /** The listener of the body's confirm button (the forgot-username and forgot-password dialogs). */
    fun setRequestListener(listener: Any) {
        // Kept, so that a listener set before the view exists is bound in onCreateView.
        extraData = listener
        contentBinding?.setVariable(BR.presenter, listener)
    }

    override fun onStart() {
        super.onStart()
        // Read here, once the dialog and its window exist.
        val args = arguments ?: return
        dialog?.setCanceledOnTouchOutside(cancelTouchOutside)
        dialog?.window?.run {
            // A size key missing from the arguments reads as 0.
            setLayout(args.getInt("layout_width"), args.getInt("layout_height"))
            setGravity(args.getInt("gravity"))
            // Builder never puts this key, so dialogs it builds get a dim of 0, that is, no
            // dimming.
            setDimAmount(args.getFloat("backgroundDimAmount"))
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, after the framework's own handling.
        dismissListener?.onDismiss()
    }

    companion object {
        /** The style of a dialog of that size: a full-screen one takes the base theme's activity style. */
        @JvmStatic
        fun resolve(baseTheme: BaseTheme, width: Int, height: Int): Int =
            if (width == ViewGroup.LayoutParams.MATCH_PARENT && height == ViewGroup.LayoutParams.MATCH_PARENT) {
                baseTheme.activityThemeResId
            } else {
                baseTheme.dialogThemeResId
            }
    }

    /** Builds the dialog; by default it wraps its content at the bottom of the screen. */
    open class Builder {
        private var layoutId = 0
        private var data: Any? = null
        private var extraData: Any? = null
        private var width = ViewGroup.LayoutParams.WRAP_CONTENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        private var gravity = Gravity.BOTTOM
        /**
         * Read once when the builder is made, and reset keeps it, so a theme change needs a new
         * Builder.
         */
        private var baseTheme: BaseTheme = ServiceLocator.themeManager.currentAppTheme.baseTheme

        /** Back to the defaults, theme aside. */
        fun reset(): Builder = apply {
            layoutId = 0
            data = null
            extraData = null
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }

        fun setData(data: Any? = null, layoutId: Int, extraData: Any? = null): Builder = apply {
            this.data = data
            this.layoutId = layoutId
            this.extraData = extraData
        }

        fun setViewModel(viewModel: Any?, layoutId: Int, presenter: Any?): Builder = setData(viewModel, layoutId, presenter)

        fun setGravity(gravity: Int): Builder = apply { this.gravity = gravity }

        fun setSize(width: Int, height: Int): Builder = apply {
            this.width = width
            this.height = height
        }

        fun fullScreen(): Builder = setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        /** The base dialog shows no close icon. */
        fun hideCloseIcon(): Builder = this

        /**
         * Only the layout, size, gravity and theme go in the arguments and survive re-creation.
         * data and extraData are set on the instance only.
         */
        open fun build(): BaseDialogFragment = BaseDialogFragment().also {
            it.setData(data, extraData)
            it.arguments = bundleOf(
                "layoutId" to layoutId,
                "layout_width" to width,
                "layout_height" to height,
                "gravity" to gravity,
                "BaseDialogTheme" to resolve(baseTheme, width, height)
            )
        }
    }
}
