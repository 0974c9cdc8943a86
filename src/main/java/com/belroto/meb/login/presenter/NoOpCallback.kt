/*
 * A shared zero-argument callback whose invoke does nothing.
 */
package com.belroto.meb.login.presenter

object NoOpCallback : Function0<Unit> {
    override fun invoke() {}
}
