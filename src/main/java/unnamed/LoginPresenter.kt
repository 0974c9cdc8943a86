package unnamed

import android.content.Intent

/** What the sign-in choice screen and its bindings ask of their presenter. */
interface LoginPresenter {
    fun setView(view: AgreementView)

    fun detachView()

    fun onClickLoginWithFacebook()

    fun onClickLoginWithLine()

    fun onClickLoginWithAppleId()

    fun onClickLoginWithDevice()

    fun onClickCreateAccount()

    fun onClickMebLogin()

    fun onClickLoginWithTheOne()

    fun onClickContactUs()

    fun onClickChangeLanguages(isEnglish: Boolean)

    /** Goes on with what the user asked for, once its permission is granted. */
    fun onRequestCode(requestCode: Int)

    fun processLineLoginResponse(data: Intent)

    /** Decides at start whether the user must sign in, register, or enters as a guest. */
    fun handleLoginCheck(needAgreement: Boolean, needRegistration: Boolean, isLoggedIn: Boolean)
}
