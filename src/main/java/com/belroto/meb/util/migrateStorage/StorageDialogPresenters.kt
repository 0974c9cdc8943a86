package com.belroto.meb.util.migrateStorage

/** The storage move dialog's button. */
interface IMoveStorageFileDialogPresenter {
    fun onClickHideButton()
}

/** The storage dialog's answers. */
interface IManageStorageFileDialogPresenter {
    /**
     * Positive and negative are the dialog's two answers, one for each button.
     */
    fun onClickPositiveButton()

    fun onClickNegativeButton()
}
