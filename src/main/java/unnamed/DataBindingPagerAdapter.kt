/*
 * Shows a list of data-bound items as ViewPager pages. setItems replaces the list and notifies,
 * and instantiateItem inflates each item's layout and binds it through BindingViewHolder. The
 * page's root view itself serves as the page key. Because every position is reported as
 * POSITION_NONE, each notifyDataSetChanged drops and rebuilds all pages.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.PagerAdapter as PagerAdapterBase
import com.belroto.meb.BR
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

open class DataBindingPagerAdapter(
    private val dataOwner: Any? = null
) : PagerAdapterBase() {
    val items: MutableList<IBaseAdapterItemWithDiffCallback> = mutableListOf()

    override fun getCount(): Int {
        return items.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // This identity check holds because instantiateItem returns the inflated root view as the
        // key object.
        return view === obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater: LayoutInflater = LayoutInflater.from(container.context)
        val dataBinding: ViewDataBinding = BindingInflater.inflate(
            inflater, items[position].getLayoutId(), container, false
        )
        bindItem(dataBinding, position)
        container.addView(dataBinding.root)
        return dataBinding.root
    }

    /**
     * Supplies the value bound to the presenter variable; a subclass can override it to pass
     * something other than the constructor's dataOwner.
     */
    open fun getDataOwner(): Any? {
        return dataOwner
    }

    open fun bindItem(
        dataBinding: ViewDataBinding,
        position: Int
    ) {
        val viewHolder =
            BindingViewHolder<IBaseAdapterItemWithDiffCallback>(
                dataBinding,
                getDataOwner()
            )
        val item: IBaseAdapterItemWithDiffCallback = items[position]
        viewHolder.bind(item)
    }

    fun setItems(items: List<IBaseAdapterItemWithDiffCallback>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemPosition(obj: Any): Int {
        return PagerAdapterBase.POSITION_NONE
    }

    /**
     * Extends RecyclerView.ViewHolder only to hold the binding; bind sets the viewModel and
     * presenter variables, then calls the onBindItem hook for subclasses.
     */
    open class BindingViewHolder<B : IBaseAdapterItemWithDiffCallback> constructor(
        baseBinding: ViewDataBinding,
        protected val variableValue: Any?
    ) : RecyclerView.ViewHolder(
        baseBinding.root
    ) {
        val binding: ViewDataBinding

        open fun onBindItem(viewModel: B) {}
        fun bind(viewModel: B) {

            binding.setVariable(BR.viewModel, viewModel)
            binding.setVariable(BR.presenter, variableValue)

            onBindItem(viewModel)
        }

        init {
            binding = baseBinding
        }
    }
}
