package unnamed

import android.content.Intent
import com.belroto.meb.login.presenter.LoginListener

/** What the sign-in choice screen and its bindings ask of their presenter: the buttons, and the steps below. */
interface LoginPresenter : LoginListener {
    /**
     * detachView undoes this.
     */
    fun setView(view: AgreementView)

    fun detachView()

    /** Goes on with what the user asked for, once its permission is granted. */
    fun onRequestCode(requestCode: Int)

    /**
     * data is the result Intent that this sign-in handed back to the screen.
     */
    fun processLineLoginResponse(data: Intent)

    /** Decides at start whether the user must sign in, register, or enters as a guest. */
    fun handleLoginCheck(needAgreement: Boolean, needRegistration: Boolean, isLoggedIn: Boolean)
}
