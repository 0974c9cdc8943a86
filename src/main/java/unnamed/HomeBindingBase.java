/*
 * Holds the home layout's views as public final fields, such as its bottom navigation bar and
 * frames, so that screens can reach them directly. A subclass finds the views and hands them to
 * the constructor once. This base keeps no state of its own and forwards the remaining arguments
 * to ViewDataBinding.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class HomeBindingBase extends ViewDataBinding {
    public final FrameLayout overlay;
    public final ConstraintLayout container;
    public final DownloadViewModel2 downloadSnackbar;
    public final BottomNavigationView navBar;
    public final FrameLayout newsFeedContainer;
    public final FrameLayout rootFrame;

    protected HomeBindingBase(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout overlay, ConstraintLayout container, DownloadViewModel2 downloadSnackbar, BottomNavigationView navBar, FrameLayout newsFeedContainer, FrameLayout rootFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.overlay = overlay;
        this.container = container;
        this.downloadSnackbar = downloadSnackbar;
        this.navBar = navBar;
        this.newsFeedContainer = newsFeedContainer;
        this.rootFrame = rootFrame;
    }
}
