/*
 * Holds the observable state that a shelf screen binds to: flags for migration, refreshing,
 * selection, loading and downloads, text values, and child view models for the empty and retry
 * views. Most fields are independent of each other. The locked flag drives contentAlpha through a
 * change callback, and the migration progress text is rebuilt from a string resource plus a
 * percentage.
 */
package unnamed

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableFloat

import com.belroto.meb.R
import com.belroto.meb.view.viewmodel.ContentNotFoundType
import com.belroto.meb.view.viewmodel.ContentNotFoundViewModel
import com.belroto.meb.view.viewmodel.TapToRetryViewModel

open class MyShelfViewModel(
    hasContentNotFound: Boolean = true,
    hasTapToRetry: Boolean = true,
    emptyViewTitle: String? = null,
    emptyViewMessage: CharSequence? = null
) : BaseViewModel() {

    val migrating = ObservableBoolean(false)

    val shelfVisible = ObservableBoolean(true)

    val contentNotFound: ContentNotFoundViewModel =
                ContentNotFoundViewModel(
                   title = emptyViewTitle,
                    message = emptyViewMessage,
                    type = ContentNotFoundType.Shelf)

    val tapToRetry: TapToRetryViewModel = TapToRetryViewModel()

    val contentAlpha = ObservableFloat(0.3f)

    val hidden = ObservableBoolean(false)

    /** Switches [contentAlpha] to full opacity while locked. */
    val locked = ObservableBoolean(false).apply {
        addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(observable: Observable?, id: Int) {
                // The cast holds because this callback is registered on this ObservableBoolean
                // alone. Locked true gives alpha 1, and false restores the 0.3 starting value.
                val isLocked = (observable as ObservableBoolean).get()
                contentAlpha.set(if (isLocked) 1f else 0.3f)
            }
        })
    }

    val expanded = ObservableBoolean(false)

    val refreshing = ObservableBoolean(false)

    val selectionMode = ObservableBoolean(false)

    /**
     * empty and error start from the constructor flags, which are both true by default.
     */
    val empty = ObservableBoolean(hasContentNotFound)
    val error = ObservableBoolean(hasTapToRetry)

    val messageText = MutableEventData<String>()

    val titleText = ObservableValue<String>()

    val subtitleText = ObservableValue<String>()

    val closeEvent : MutableFlag<Boolean> = MutableFlag<Boolean>()

    val loadingMore = ObservableBoolean(false)

    val actionText = ObservableValue<String>()
    val showingMigration = ObservableBoolean(false)
    val eventBus: EventBus2 = EventBus2()

    val migratable: Boolean = AppConfig.isEinkReader

    /**
     * Computed once at construction from migratable and hidden. Later changes to hidden do not
     * update it.
     */
    val buttonVisible =
        ObservableBoolean(migratable && !hidden.get())

    val lightTheme = ObservableBoolean(migratable)

    var manageButtonLabel: ObservableValue<String> =
        ObservableValue(ResourceUtils.getString(R.string.myshelf_manage_button_label))

    val progressText = ObservableValue<String>(StringResources.getString(R.string.migrate_storage_process_text) +" 0%")

    /**
     * Rebuilds the whole text on each call, in the same format as the initial 0% value. For
     * example, progress 42 yields the resource string, a space, then 42%.
     */
    fun updateMigrationProgress(progress: Int){
        progressText.set(StringResources.getString(R.string.migrate_storage_process_text) +" "+progress+"%")
    }

    val downloading = ObservableBoolean(false)
}
