/*
 * Displays one category as a title plus a RecyclerView of its items. setCategoryViewObject builds
 * the title from the category id, the tag and localized prefixes. It then removes the stored
 * scroll listener, caps the item count at 40 and gives the category to the adapter.
 */
package com.belroto.meb;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.Category;
import unnamed.AppConfig;
import unnamed.AppLog;
import unnamed.LocalizationHelper;

@Deprecated
public class CategoryListViewGroup extends RelativeLayout{
    /**
     * Built once when the class loads, from the configured API host.
     */
    public static final String releasedUrl = "https://" + AppConfig.apiHost + "/private/meb/api/released/index.php";
    public TextView titleView;
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    public RecyclerView.OnScrollListener scrollListener;

    public void setCategoryViewObject(Category category, String tag) {

        AppLog.log ("checkCategory_setCategoryViewObject", "category_id = " + category.getId() + " category_name = " + category.getName());
        // Id 0 shows the bare name; other ids add a localized prefix, and then tag must not be
        // null.
        if (category.getId() == 0) {
            titleView.setText(category.getName());
        } else {
            // Only the exact tag "bestseller" gets the best-seller prefix; any other tag gets the
            // new-items prefix.
            if (tag.equals("bestseller")) {
                titleView.setText(LocalizationHelper.getString(R.string.best_seller_title_category_text)  + " " + category.getName());
            } else {
                titleView.setText(LocalizationHelper.getString(R.string.new_title_category_text) + " " + category.getName());
            }
        }
        recyclerView.removeOnScrollListener(scrollListener);
        // Caps the count at 40: 55 items give 40, and 12 items give 12.
        category.setItemCount((category.getItems().size()<=40 ) ? category.getItems().size() : 40);
        adapter.setCategory(category);
        throw null;
    }

    protected CategoryListViewGroup() {
        super(null);
    }

    public abstract class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        public int itemCount;

        /**
         * Static form of updateItemCount for callers that hold only an adapter reference.
         */
        public static void updateItemCountOf(CategoryAdapter adapter, int count) {
            adapter.updateItemCount(count);
        }

        public final void updateItemCount(int count) {
            throw null;
        }

        public void notifyDataChanged() {
            throw null;
        }

        public void setCategory(Category category) {
            throw null;
        }

        public void refresh() {
            throw null;
        }

        public void setFilter(String value) {
            throw null;
        }

        public void setItemPosition(int toPosition) {
            throw null;
        }
    }
}
