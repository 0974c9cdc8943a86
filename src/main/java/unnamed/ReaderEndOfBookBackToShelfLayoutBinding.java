package unnamed;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/** The dialog's last row: its button goes back to the shelf. */
public class ReaderEndOfBookBackToShelfLayoutBinding extends EndOfBookRowBinding {
    public ReaderEndOfBookBackToShelfLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // endOfBook() is null until it is set, and until then the tap does nothing.
        root.setOnClickListener(v -> {
            if (endOfBook() != null) endOfBook().onClickClose();
        });
    }

    /**
     * This row shows no data.
     */
    @Override
    protected void bind() {
    }
}
