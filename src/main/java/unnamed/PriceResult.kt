package unnamed

/** A book's price as BookPriceProvider's subscribers get it. */
class PriceResult

/** The app's result callback (onFail, onSuccess) in the one-argument form BookPriceProvider names: it fails with the error raised. */
typealias ResultCallback<S> = com.belroto.meb.asynctask.webservice.ResultCallback<Throwable, S>
