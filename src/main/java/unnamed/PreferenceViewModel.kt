/*
 * Base view model holding observable preference state: four flags that start false and an empty
 * message.
 */
package unnamed

import com.belroto.meb.view.LiveDataExtension

open class PreferenceViewModel : BaseViewModel() {
    val refreshing = LiveDataExtension.mutableLiveDataOf(false)
    val selected = LiveDataExtension.mutableLiveDataOf(false)
    val visible = LiveDataExtension.mutableLiveDataOf(false)
    val enabled = LiveDataExtension.mutableLiveDataOf(false)
    val message = LiveDataExtension.mutableLiveDataOf("")
    /**
     * Read once at creation, and true only when AppConfig.mode is exactly ONE.
     */
    val oneMode: Boolean = AppConfig.mode == "ONE"
}
