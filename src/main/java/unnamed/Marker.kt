/*
 * An empty tag interface that adds no members to the types that implement it.
 */
package unnamed

interface Marker
