package unnamed

/** A block that gives a value when run; `ResultSupplier<Unit>` is a plain task. */
typealias ResultSupplier<T> = () -> T
