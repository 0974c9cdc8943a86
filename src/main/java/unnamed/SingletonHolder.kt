/*
 * Singleton object whose getInstance returns the object itself.
 */
package unnamed

object SingletonHolder {
    fun getInstance() = this
}
