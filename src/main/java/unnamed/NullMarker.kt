/*
 * Singleton that holds one shared NULL value, created once from "NULL".
 */
package unnamed

object NullMarker {
    val NULL = a21("NULL")
}
