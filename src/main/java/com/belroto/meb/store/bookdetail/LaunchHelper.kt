/*
 * Holds a suspending block and runs it later in whatever coroutine scope the caller supplies.
 */
package com.belroto.meb.store.bookdetail

import kotlinx.coroutines.CoroutineScope

class LaunchHelper(private val block: suspend CoroutineScope.() -> Unit) {
    suspend fun invoke(scope: CoroutineScope) = block(scope)
}
