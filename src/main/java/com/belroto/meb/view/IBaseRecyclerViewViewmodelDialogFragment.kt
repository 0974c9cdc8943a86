package com.belroto.meb.view

/** The view model of a dialog that shows a list: it hands the dialog's presenter to its list's rows. */
interface IBaseRecyclerViewViewmodelDialogFragment {
    /**
     * The dialogs here call it in onCreateView, before they make the list's adapter.
     */
    fun setPresenter(presenter: Any)
}
