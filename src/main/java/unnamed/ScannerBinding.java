/*
 * Holds the scanner layout's nine id'd views as public fields, filled from the array a concrete
 * binding's mapBindings call produced. The fields read slots 1 to 9; slot 0 is the root, which the
 * subclass takes itself.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/** The scanner page's views (layout scannerlayout, bound by ScannerlayoutBinding). */
public abstract class ScannerBinding extends ViewDataBinding {
    public final EditText codeInput;
    public final Button searchButton;
    public final Button pickImageButton;
    public final Button rescanButton;
    public final LinearLayout scanLayout;
    public final FrameLayout cameraContainer;
    public final TextView manualText;
    public final RecyclerView bookRecyclerView;
    public final View loadingLayout;

    /**
     * views needs at least ten entries, each of the type its slot is cast to; a wrong type throws
     * ClassCastException, and the order must match the subclass's id list.
     */
    protected ScannerBinding(Object bindingComponent, View root, int localFieldCount, Object[] views) {
        super(bindingComponent, root, localFieldCount);
        this.codeInput = (EditText) views[1];
        this.searchButton = (Button) views[2];
        this.pickImageButton = (Button) views[3];
        this.rescanButton = (Button) views[4];
        this.scanLayout = (LinearLayout) views[5];
        this.cameraContainer = (FrameLayout) views[6];
        this.manualText = (TextView) views[7];
        this.bookRecyclerView = (RecyclerView) views[8];
        this.loadingLayout = (View) views[9];
    }
}
