package com.belroto.meb.view.viewmodel

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

/** A list screen's model: the adapter of its rows and the divider drawn between them. */
class BindableRecyclerviewRootModel @JvmOverloads constructor(var recyclerViewAdapter: RecyclerView.Adapter<*>? = null) {
    /**
     * A plain property, so a binding reads it when it binds and does not see later changes.
     */
    var dividerDrawable: Drawable? = null
}
