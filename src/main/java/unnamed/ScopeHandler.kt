/*
 * Contract for handing out and taking back instances per type and scope.
 */
package unnamed

interface ScopeHandler {
    fun acquire(type: Any, scope: ScopeDefinition): Any?
    fun release(type: Any, scope: ScopeDefinition, instance: Any)
}
