package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** The row that tells the book has no next issue. */
public class ReaderEndOfBookItemLayoutBinding extends EndOfBookRowBinding {
    public ReaderEndOfBookItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
    }

    /**
     * Nothing in this row depends on data.
     */
    @Override
    protected void bind() {
    }
}
