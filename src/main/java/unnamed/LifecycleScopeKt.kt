/*
 * Gives any LifecycleOwner its lifecycle's coroutine scope, which is cancelled when that lifecycle
 * is destroyed.
 */
package unnamed

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope

val LifecycleOwner.lifecycleScope: LifecycleCoroutineScope
    get() = this.lifecycle.coroutineScope
