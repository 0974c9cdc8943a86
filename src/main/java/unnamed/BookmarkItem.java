package unnamed;

import androidx.databinding.ObservableField;
import com.belroto.meb.R;
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback;

/** A bookmark as the reader lists it (a row of its bookmark list): its title and where it points. */
public class BookmarkItem implements IBaseAdapterItemWithDiffCallback {
    private String title;
    private final BookmarkLocator locator;
    // the PDF reader's rows: the shown name, the name being edited, and the stored record
    private final ObservableField<String> name = new ObservableField<>();
    private final ObservableField<String> editingName = new ObservableField<>();
    private final BookmarkRecord record;

    /**
     * A row for a bookmark with a locator. Its record stays null, so getPage gives 0.
     */
    public BookmarkItem(String title, BookmarkLocator locator) {
        this.title = title;
        this.locator = locator;
        this.record = null;
        // name and editingName start as the title. setTitle later changes only title, not these
        // fields.
        name.set(title);
        editingName.set(title);
    }

    /**
     * A row for a stored record. Its locator stays null, so getLocator and getData give null.
     */
    public BookmarkItem(String name, BookmarkRecord record) {
        this.title = name;
        this.locator = null;
        this.record = record;
        this.name.set(name);
        editingName.set(name);
    }

    public ObservableField<String> getName() {
        return name;
    }

    public ObservableField<String> getEditingName() {
        return editingName;
    }

    public BookmarkRecord getRecord() {
        return record;
    }

    /** The page of a PDF reader's bookmark (0-based). */
    public int getPage() {
        return record != null ? record.getPage() : 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BookmarkLocator getLocator() {
        return locator;
    }

    /**
     * Same value as getLocator, so it is null for a record row.
     */
    public Object getData() {
        return locator;
    }

    @Override
    public String toString() {
        return title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.reader_bookmark_recycler_item_layout;
    }

    @Override
    public boolean areItemsTheSame(IBaseAdapterItemWithDiffCallback item) {
        // Rows match only when they are one object, so a list rebuilt from new objects counts as
        // all new rows.
        return item == this;
    }

    @Override
    public boolean areContentsTheSame(IBaseAdapterItemWithDiffCallback item) {
        // Only the shown name is compared, so a change to title or editingName alone does not
        // redraw the row.
        return item instanceof BookmarkItem && java.util.Objects.equals(((BookmarkItem) item).getName().get(), name.get());
    }
}
