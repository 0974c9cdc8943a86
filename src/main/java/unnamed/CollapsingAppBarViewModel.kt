package unnamed

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** State of a screen with a collapsing app bar: its sizes, loading, refreshing, empty state and theme icon. */
open class CollapsingAppBarViewModel : ViewModel() {
    var activity: ActivityRef? = null
    /** Whether the screen offers the theme choice; the theme icon is filled only then. */
    var isThemeEnabled = false
    val themeIcon = MutableLiveData<Int>()
    /**
     * LiveData is for observers in code; the sizes and flags below are Observable for data-binding
     * layouts.
     */
    val loading = MutableLiveData(false)
    val message = MutableLiveData<String>()
    val refreshing = MutableLiveData(false)
    val emptyState = MutableLiveData(false)
    val appBarHeight = ObservableInt()
    val tabLayoutHeight = ObservableInt()
    val hasTabLayout = ObservableBoolean()
    /**
     * The app bar shows by default; the other values start false or 0.
     */
    val showAppBar = ObservableBoolean(true)
}
