/*
 * A shared failure callback that ignores every stamp-use failure it receives.
 */
package com.belroto.meb.store.buybook

import unnamed.UseStampResult

internal object NoOpFailureHandler : (UseStampResult.Failure) -> Unit {
    override fun invoke(failure: UseStampResult.Failure) { }
}
