/*
 * Callback that receives a user profile, which may be null.
 */
package unnamed

interface Listener {
    fun onReceive(profile:UserProfile?)
}
