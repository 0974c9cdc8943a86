/*
 * Observable download state for data binding: a status message, loading, paused, completed and
 * failed flags, an integer progress, and whether the progress bar or the button is shown.
 */
package unnamed

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

class DownloadViewModel : ViewModel() {

    val statusMessage = ObservableField<String>("Downloading file.")
    val loading = ObservableBoolean(false)
    val paused = ObservableBoolean(false)
    val completed = ObservableBoolean(false)
    val failed = ObservableBoolean(false)
    val progress = ObservableInt(0)

    /** The snackbar shows the progress bar or the button, not both. */
    val isProgressVisible = ObservableBoolean(false)
    val isButtonVisible = ObservableBoolean(true)
}
