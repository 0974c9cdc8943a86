package com.belroto.meb.store.bookdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belroto.meb.R

/** The detail pager's last page while its next books load: a progress circle. */
class BookDetailLoadMoreFragment : Fragment() {
    /**
     * Inflated without attaching to the container. The page holds nothing but the progress layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.layout_loadmore_progress, container, false)
}
