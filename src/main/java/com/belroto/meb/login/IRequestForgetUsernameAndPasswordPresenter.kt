package com.belroto.meb.login

import android.widget.EditText

/** Hears the confirm button of the forgot-username and forgot-password dialogs. */
interface IRequestForgetUsernameAndPasswordPresenter {
    /**
     * The presenter gets the field itself and reads the input when the button is confirmed.
     */
    fun onClickConfirm(requestInput: EditText)
}
