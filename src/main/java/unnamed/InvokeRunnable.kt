package unnamed

class InvokeRunnable(private val block: ResultSupplier) : Runnable {
    override fun run() {
        block.invoke()
    }
}
