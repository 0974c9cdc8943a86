/*
 * Adapts a ResultSupplier<Unit> to Runnable by invoking it in run.
 */
package unnamed

class InvokeRunnable(private val block: ResultSupplier<Unit>) : Runnable {
    override fun run() {
        block.invoke()
    }
}
