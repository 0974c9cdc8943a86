/*
 * Sealed result kinds: two singletons, an API and method failure, and a coded error.
 */
package unnamed

sealed class Outcome {
    object Done: Outcome()
    object Idle: Outcome()
    class Failed(val api: String, val method: String): Outcome()
    class Errored(val code: kotlin.Int, val description: kotlin.String): Outcome()
}
