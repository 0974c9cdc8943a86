/*
 * Abstract data-binding base that holds a ViewModelItem and requires each subclass to supply its
 * setter.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseViewModelBinding extends ViewDataBinding {
   public ViewModelItem mViewModel;

   public BaseViewModelBinding(Object o, View view, int i) {
      super(o, view, i);
   }

   public abstract void setViewModel(ViewModelItem itemViewModel);
}
