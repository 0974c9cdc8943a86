/*
 * Bindable state for a connection-error view, covering loading, error code, message, progress and
 * retry visibility, with message changes copied into the tap-to-retry model.
 */
package unnamed

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.belroto.meb.R
import com.belroto.meb.view.viewmodel.TapToRetryViewModel

class ConnectionErrorViewModel {

    val loading = ObservableBoolean(true)
    val errorCode = ObservableInt(0)
    val showContent = ObservableBoolean(false)
    val errorMessage = ObservableField(LocalizationHelper.getString(R.string.error_description_connection_failure))
    val tapToRetry = TapToRetryViewModel()
    val showRetry = ObservableBoolean(false)

    init {
        // Only later changes reach tapToRetry, because this callback does not forward the initial
        // connection-failure text set in the constructor.
        errorMessage.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                val field = sender as ObservableField<String?>
                tapToRetry.setMessage(field.get())
            }
        })
    }

    /** A page's loading progress, 0 to 100. */
    val progress = ObservableInt(0)
}
