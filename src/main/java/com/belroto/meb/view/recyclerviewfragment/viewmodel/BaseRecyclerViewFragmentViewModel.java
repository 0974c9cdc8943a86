package com.belroto.meb.view.recyclerviewfragment.viewmodel;

import androidx.databinding.ObservableBoolean;
import unnamed.VisibilityState;

/**
 * A list page's state: whether it is loading, whether it shows its title, and its retry prompt. Java, so
 * that Kotlin reads its flags both as isLoading() and as isLoading.
 */
public class BaseRecyclerViewFragmentViewModel {
    /**
     * Bindings watch these same objects, so change their values with set() and never replace them.
     */
    private final ObservableBoolean loading = new ObservableBoolean(false);
    /**
     * Pages start with the title shown.
     */
    private final ObservableBoolean showTitle = new ObservableBoolean(true);
    private final VisibilityState tapToRetryViewModel = new VisibilityState();

    public ObservableBoolean isLoading() { return loading; }

    public ObservableBoolean isShowTitle() { return showTitle; }

    public VisibilityState getTapToRetryViewModel() { return tapToRetryViewModel; }
}
