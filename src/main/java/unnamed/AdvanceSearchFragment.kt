package unnamed

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belroto.meb.R
import com.belroto.meb.search.advance.AdvanceSearchInitialData

/**
 * The search page's filters (its advance search): a category of the books found, and the price (free or paid).
 * "Show results" hands them to the search page that opened it (AdvanceSearchModelChangedEvent, then
 * AdvanceSearchEvent with its tag), which searches again, and closes.
 */
class AdvanceSearchFragment : Fragment() {
    private lateinit var initialData: AdvanceSearchInitialData
    private var criteria = SearchCriteria()
    private val categoryButtons = mutableListOf<Pair<Int, Button>>()
    private val priceButtons = mutableListOf<Pair<String?, Button>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        initialData = requireArguments().getSerializable("initialData") as AdvanceSearchInitialData
        criteria = initialData.criteria
        val context = requireContext()
        val page = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            isClickable = true
            setPadding(24, 24, 24, 24)
        }
        fun label(text: Int) = page.addView(TextView(context).apply { setText(text); setTextColor(Color.DKGRAY) })
        label(R.string.advance_search)
        label(R.string.search_advance_categories)
        (listOf(0 to getString(R.string.search_advance_categories_all)) + initialData.categories.map { it.id to it.name }).forEach { (id, name) ->
            categoryButtons += id to Button(context).apply {
                text = name
                setOnClickListener { choose(criteria.copy(categoryIds = if (id == 0) emptyList() else listOf(id))) }
                page.addView(this)
            }
        }
        label(R.string.search_advance_price)
        listOf(null to R.string.search_advance_price_all, "free" to R.string.search_advance_price_free, "paid" to R.string.search_advance_price_paid)
            .forEach { (price, name) ->
                priceButtons += price to Button(context).apply {
                    setText(name)
                    setOnClickListener { choose(criteria.copy(priceType = price)) }
                    page.addView(this)
                }
            }
        page.addView(Button(context).apply {
            id = R.id.advanceSearchApply
            setText(R.string.search_advance_apply)
            setOnClickListener { apply() }
        })
        choose(criteria)
        return page
    }

    /** Marks the chosen category and price. */
    private fun choose(chosen: SearchCriteria) {
        criteria = chosen
        categoryButtons.forEach { (id, button) -> mark(button, id == chosen.categoryIds.firstOrNull() ?: 0) }
        priceButtons.forEach { (price, button) -> mark(button, price == chosen.priceType) }
    }

    private fun mark(button: Button, selected: Boolean) {
        button.setBackgroundColor(if (selected) Color.rgb(0x1E, 0x5A, 0xA8) else Color.rgb(0xE4, 0xE4, 0xE4))
        button.setTextColor(if (selected) Color.WHITE else Color.BLACK)
        button.isSelected = selected
    }

    private fun apply() {
        EventBus.post(AdvanceSearchModelChangedEvent(criteria.copy(page = 1)))
        EventBus.post(AdvanceSearchEvent(initialData.searchTag))
        parentFragmentManager.popBackStack()
    }

    companion object {
        fun newInstance(initialData: AdvanceSearchInitialData) = AdvanceSearchFragment().apply {
            arguments = Bundle().apply { putSerializable("initialData", initialData) }
        }
    }
}

/** Opens the advance search over the screen (a phone's), on the activity's back stack. */
object AdvanceSearchNavigator {
    fun navigateToAdvanceSearch(fragment: Fragment, initialData: AdvanceSearchInitialData) {
        val activity = fragment.activity ?: return
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, AdvanceSearchFragment.newInstance(initialData))
            .addToBackStack("advanceSearch")
            .commit()
    }
}
