/*
 * Reports whether pending changes exist; each implementation decides what counts as one.
 */
package unnamed

interface PendingChangesChecker {
    fun hasPendingChanges(): Boolean
}
