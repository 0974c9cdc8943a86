package unnamed

import android.widget.TextView
import androidx.databinding.adapters.TextViewBindingAdapter

/** Text setters of the bindings: a text equal to the shown one is not set again. */
object BindingAdapters {
    /**
     * TextViewBindingAdapter.setText returns early when the text is unchanged.
     */
    @JvmStatic
    fun setText(view: TextView, text: CharSequence?) = TextViewBindingAdapter.setText(view, text)
}

/**
 * This is the same setter under the name some layouts call.
 */
object TextBindings {
    @JvmStatic
    fun bindText(view: TextView, text: CharSequence?) = TextViewBindingAdapter.setText(view, text)
}
