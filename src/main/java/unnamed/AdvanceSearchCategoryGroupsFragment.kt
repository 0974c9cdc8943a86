package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.belroto.meb.R
import com.belroto.meb.search.categorygroups.AdvanceSearchCategoryGroupsInitialData
import com.belroto.meb.search.categorygroups.AdvanceSearchCategoryGroupsPresenter

/**
 * The category filter of the tag page (its category groups): all categories or one group; its search button has the
 * tag page search again with it (the page closes it as it does).
 */
class AdvanceSearchCategoryGroupsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The fragment must be made by newInstance. Without arguments, or without "initialData" in
        // them, this throws.
        val data = requireArguments().getSerializable("initialData") as AdvanceSearchCategoryGroupsInitialData
        val binding = DataBindingUtil.inflate<AdvanceSearchCategoryGroupsBinding>(inflater, R.layout.fragment_advance_search_category_groups, container, false)
        // The presenter is given "tag" as the page it searches for.
        binding.setPresenter(AdvanceSearchCategoryGroupsPresenter(data, "tag"))
        return binding.root
    }

    companion object {
        /**
         * The data goes into the arguments so that it is still there when the fragment is
         * recreated.
         */
        fun newInstance(data: AdvanceSearchCategoryGroupsInitialData) = AdvanceSearchCategoryGroupsFragment().apply {
            arguments = Bundle().apply { putSerializable("initialData", data) }
        }
    }
}
