/*
 * Turns login outcomes reported through the Facebook manager listener into presenter and view
 * updates. Each callback launches on Dispatchers.Main through GlobalScope, clears the presenter's
 * loading flag, and then calls the view through a nullable reference, so nothing is shown when no
 * view is attached. Failures are tested in a fixed order, and each matching branch returns at
 * once, so a failure gets exactly one reaction. Any failure that matches no branch ends in a
 * generic alert.
 */
package com.belroto.meb.login.presenter

import com.belroto.meb.R
import com.belroto.meb.facebook.BaseMyFacebookManagerListener
import com.belroto.meb.facebook.FacebookManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.FacebookLoginUseCase as LoginResult
import unnamed.StringResources

class FacebookLoginListener(
    private val presenter: LoginPresenterImpl
) : BaseMyFacebookManagerListener() {
    override fun onLoginFailed(result: LoginResult.Failure) {
        GlobalScope.launch (Dispatchers.Main) {
            presenter.setLoading(false)
            presenter.view?.updateLoadingState(false)
            // NetworkError, SessionConflict and Finish are compared with ==, so they are single
            // values; the other cases are matched with is and carry data.
            if (result == LoginResult.Failure.NetworkError) {
                presenter.view?.showAlert("Facebook Login Failed!", StringResources.getString(R.string.login_network_fail_description))
                return@launch
            }

            if (result == LoginResult.Failure.SessionConflict) {
                presenter.resolveSessionConflict()
                return@launch
            }

            if (result is LoginResult.Failure.DeviceLimit) {
                // Only the alert text, access token and devices are passed; the rest keep their defaults
                presenter.view?.showDialog(
                    StringResources.getString(R.string.devicelimit_alert),
                    accessToken = FacebookManager.getAccessToken(),
                    messageText = result.getDevices()
                )
                return@launch
            }

            if (result is LoginResult.Failure.AgreementRequired) {
                // The user id and token from this failure are forwarded, together with the value
                // checkDeviceLogin passes to the lambda, into processLoginResult.
                presenter.checkDeviceLogin {
                    presenter.processLoginResult(
                        (result as LoginResult.Failure.AgreementRequired).getUserId(),
                        (result as LoginResult.Failure.AgreementRequired).getToken(),
                        it
                    )
                }
                return@launch
            }

            if (result is LoginResult.Failure.ServerError) {
                presenter.view?.showAlert("Facebook Login Failed!", result.getMessage())
                return@launch
            }

            if (result is LoginResult.Failure.FacebookError) {
                presenter.view?.showAlert("Facebook Login Failed!", "Facebook Exception : ${(result as LoginResult.Failure.FacebookError).getError()}")
                return@launch
            }

            // Finish closes the view instead of showing an alert.
            if (result == LoginResult.Failure.Finish) {
                presenter.view?.finish()
                return@launch
            }

            // This is the fallback for any failure that no branch above matches.
            presenter.view?.showAlert("Facebook Login Failed!", "Fail to login : unknown error, please try again later")
            return@launch
        }
    }

    /**
     * Unlike the failure and cancel paths, this one calls notifyLoginSuccess rather than
     * updateLoadingState.
     */
    override fun onLoginSuccess(authToken: String) {
        GlobalScope.launch (Dispatchers.Main) {
            presenter.setLoading(false)
            presenter.view?.notifyLoginSuccess()
        }
    }

    /**
     * A cancel only resets the loading state and shows no message.
     */
    override fun onUserCancel() {
        GlobalScope.launch (Dispatchers.Main) {
            presenter.setLoading(false)
            presenter.view?.updateLoadingState(false)
        }
    }
}
