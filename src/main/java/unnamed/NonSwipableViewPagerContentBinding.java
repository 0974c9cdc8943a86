/*
 * Abstract binding that exposes one ViewPager, handed in by a subclass's constructor, as a public
 * final field callers reach directly.
 */
package unnamed;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class NonSwipableViewPagerContentBinding extends ViewDataBinding {
    public final ViewPager viewPager;

    protected NonSwipableViewPagerContentBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewPager = viewPager;
    }
}
