/*
 * Singleton BaseShortcut that declares no members of its own.
 */
package unnamed

object DefaultItem : BaseShortcut() {

}
