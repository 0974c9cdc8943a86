/*
 * Three states: Start, Finish, and Progress carrying a percent value.
 */
package unnamed

sealed class Outcome2 {
    object Start : Outcome2()

    class Progress(val percent: Int) : Outcome2()

    object Finish : Outcome2()
}
