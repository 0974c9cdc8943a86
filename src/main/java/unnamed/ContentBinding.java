/*
 * Data binding that shows or hides a text view from the visible flag of a DownloadBadgeViewModel.
 * dirtyFlags is a bit set guarded by the object's lock: bit 1 means the observed flag changed, bit
 * 2 means a new view model was set, and bit 4 means everything was invalidated. Setters and change
 * callbacks only set bits and request a rebind. executeBindings later takes the bits, re-registers
 * the observer on the current flag and applies goneUnless. Observer callbacks come back through
 * onFieldChange with local field 0.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.belroto.meb.view.MyBindingAdapter;

public class ContentBinding extends BaseDataBinding
{

	public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

	public static final SparseIntArray VIEWS_WITH_IDS = null;

	public final FrameLayout rootLayout;
	public long dirtyFlags = -1;

	public ContentBinding(DataBindingComponent bindingComponent, View root)
	{
		// mapBindings finds two views: index 0 is the root FrameLayout and index 1 is the TextView
		// handed to the superclass.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
	}

	public ContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
	{
		super(bindingComponent, root, 1,
				(TextView) bindings[1]);
		this.rootLayout = (FrameLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.textView.setTag(null);
		setRootTag(root);
		// Sets bit 4, so the first executeBindings performs a full bind even before a view model
		// is set.
		invalidateAll();
	}

	@Override
	public void executeBindings()
	{
		long dirtyFlags;
		synchronized(this)
		{
			// The bits are read and cleared together under the lock, so a change during binding
			// sets fresh bits and schedules another pass instead of being lost.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		DownloadBadgeViewModel viewModel = this.viewModel;
		boolean localVisible = false;
		ObservableBoolean visible = null;
		// Mask 7 covers all three bits: a changed flag, a new view model or a full invalidate each
		// re-read visibility.
		if((dirtyFlags & 7) != 0)
		{
			// read viewModel.visible.get()
			if(viewModel != null)
				visible = viewModel.getVisible();
			// Points local field 0 at the current observable, or at none when it is null, so a
			// replaced model's flag no longer triggers this binding.
			this.updateRegistration(0, visible);
			// A missing view model or flag counts as false, so the text view is hidden.
			localVisible = visible != null? visible.get():false;
		}
		// batch finished
		if((dirtyFlags & 7) != 0)
		{
			MyBindingAdapter.goneUnless(this.textView, localVisible);
		}
	}

	@Override
	public boolean hasPendingBindings()
	{
		synchronized(this)
		{
			return this.dirtyFlags != 0;
		}
	}

	@Override
	public void invalidateAll()
	{
		synchronized(this)
		{
			// Assigns instead of OR-ing, which drops pending bits; bit 4 alone still passes mask
			// 7, so nothing is skipped.
			this.dirtyFlags = 4;
		}
		this.requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId)
	{
		switch(localFieldId)
		{
			case 0 :
				// Local field 0 is the visible flag registered in executeBindings; other ids are
				// not observed here.
				return onChangeVisibility((ObservableBoolean)object, fieldId);
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable)
	{
		boolean variableSet = true;
		// Variable id 57 is the one this binding accepts as its view model; any other id returns
		// false so the caller knows it was not applied.
		if(57 == variableId)
		{
			setViewModel((DownloadBadgeViewModel)variable);
		}
		else
		{
			variableSet = false;
		}
		return variableSet;
	}

	public final boolean onChangeVisibility(ObservableBoolean Visibility, int fieldId)
	{
		// Only field id 0, a change of the whole observable, sets bit 1; returning true tells the
		// binding a rebind is needed.
		if (fieldId == 0)
		{
			synchronized(this)
			{
				this.dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	public void setViewModel(DownloadBadgeViewModel viewModel)
	{
		this.viewModel = viewModel;
		synchronized(this)
		{
			dirtyFlags |= 0x2L;
		}
		// Announces the new view model under the same id setVariable accepts, then schedules the
		// rebind that bit 2 triggers.
		notifyPropertyChanged(57);
		super.requestRebind();
	}
}
