/*
 * Declares an interface with a single method, onUpdate, which takes no arguments.
 */
package unnamed

interface BookDetailCallback {

    fun onUpdate()

}
