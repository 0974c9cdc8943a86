package unnamed

import android.view.View

/** What a screen's toolbar and views ask of their presenter; each presenter takes the calls it needs. */
interface BasePresenter {
    /**
     * Every member has an empty body, so a presenter overrides only the calls it handles.
     */
    fun onClickBackButton() {}

    fun onClickView(view: View) {}

    fun onClickActionButton() {}

    fun onNavigateBack() {}

    fun onViewBound(v: View) {}

    fun onViewUnbound() {}

    fun onViewReady() {}

    fun onViewStopped() {}

    /**
     * view may be null here, unlike in onClickView.
     */
    fun onViewClick(view: View?) {}
}
