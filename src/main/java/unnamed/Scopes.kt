package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Work off the main thread that outlives any screen. */
object IoScope : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.IO)

/** Work on the main thread that outlives any screen. */
object UiScope : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.Main)
