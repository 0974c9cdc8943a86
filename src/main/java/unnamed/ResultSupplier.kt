package unnamed

/** A piece of work that gives a result when run. */
fun interface ResultSupplier<out T> {
    operator fun invoke(): T
}
