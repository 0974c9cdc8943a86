/*
 * Job contract adding one method that returns a CancellationException.
 */
package unnamed

import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException

interface CancellableJob : Job {
    fun getChildCancellationCause(): CancellationException
}
