package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf

/**
 * A dialog whose body is a layout bound to its view model (and presenter), under a header with its
 * title and an action button (edit, done); the window takes the reader's brightness.
 */
open class CustomDialog : BaseDialogFragment() {
    private var title: String? = null
    private var actionText: String? = null
    private var actionClickListener: View.OnClickListener? = null
    private var showDragHandle = false
    private var brightness = -1
    private var actionButton: Button? = null

    fun getViewModel(): Any? = getContent()

    fun setActionText(text: String) {
        actionText = text
        actionButton?.text = text
    }

    fun setActionClickListener(listener: View.OnClickListener) {
        actionClickListener = listener
        actionButton?.setOnClickListener(listener)
    }

    fun setShowDragHandle(show: Boolean) {
        showDragHandle = show
    }

    /** The window's brightness, 0 to 100; below 0 the screen's own. */
    fun setBrightness(level: Int) {
        brightness = level
        dialog?.window?.let { ScreenUtil.setBrightness(it, level) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val content = super.onCreateView(inflater, container, savedInstanceState)
        if (title == null && actionText == null) return content
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(LinearLayout(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                addView(TextView(context).apply { text = title.orEmpty() }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                if (actionText != null) {
                    actionButton = Button(context).apply {
                        text = actionText
                        setOnClickListener(actionClickListener)
                    }
                    addView(actionButton)
                }
            })
            content?.let { addView(it) }
        }
    }

    override fun onStart() {
        super.onStart()
        if (brightness >= 0) dialog?.window?.let { ScreenUtil.setBrightness(it, brightness) }
    }

    open class Builder {
        private var title: String? = null
        private var data: Any? = null
        private var layoutId = 0
        private var extraData: Any? = null
        private var width = ViewGroup.LayoutParams.MATCH_PARENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        private var gravity = Gravity.BOTTOM
        private var theme: BaseTheme = ServiceLocator.themeManager.currentAppTheme.baseTheme

        fun setTitle(title: String) = apply { this.title = title }

        fun hideTitle() = apply { title = null }

        fun setContent(data: Any?, layoutId: Int, extraData: Any?) = apply {
            this.data = data
            this.layoutId = layoutId
            this.extraData = extraData
        }

        fun setSize(width: Int, height: Int) = apply {
            this.width = width
            this.height = height
        }

        fun setWrapContent() = setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        fun setGravity(gravity: Int) = apply { this.gravity = gravity }

        fun setTheme(theme: BaseTheme) = apply { this.theme = theme }

        open fun build(): CustomDialog = build(CustomDialog())

        protected fun <T : CustomDialog> build(dialog: T): T = dialog.also {
            it.title = title
            it.setData(data, extraData)
            it.arguments = bundleOf(
                "layoutId" to layoutId,
                "layout_width" to width,
                "layout_height" to height,
                "gravity" to gravity,
                "BaseDialogTheme" to resolve(theme, width, height)
            )
        }
    }
}
