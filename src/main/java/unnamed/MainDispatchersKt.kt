package unnamed

import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory

/**
 * Creates a failed dispatcher with a text of [hintOnError] if [ENABLE_CHECKS] is enabled
 * (yes, it is enabled by default) or throws the original causing exception [cause] otherwise.
 */
fun createFailedDispatcher(cause: Throwable? = null, hintOnError: String? = null): V11 =
    if (ENABLE_CHECKS) V11(cause, hintOnError) else throw cause ?: missingMainDispatcher()

/**
 * Thrown when no Main dispatcher can be created and checks are disabled.
 */
fun missingMainDispatcher(): Nothing =
    throw IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")

/**
 * Creates an instance of [MainCoroutineDispatcher] from this [MainDispatcherFactory], or a failed one
 * with its [MainDispatcherFactory.hintOnError] if creation throws.
 */
internal fun MainDispatcherFactory.createMainDispatcher(factories: List<MainDispatcherFactory>): MainCoroutineDispatcher = try {
    // Any failure, not just a missing module, yields a failed dispatcher carrying the factory's
    // hint, so the error surfaces later instead of here.
    createDispatcher(factories)
} catch (cause: Throwable) {
    createFailedDispatcher(cause, hintOnError())
}

/**
 * Exposed as a plain static field to Java callers.
 */
@JvmField
public val ENABLE_CHECKS = true
