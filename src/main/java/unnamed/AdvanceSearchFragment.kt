/*
 * Builds the filter page in code as one vertical LinearLayout of labels and option buttons, and
 * keeps the current choice in criteria. Each option's click derives new criteria from the current
 * ones, and choose then re-marks every option and repaints its button through marks, so buttons
 * and criteria stay in step. The apply button posts the criteria and the search tag, then pops the
 * back stack, where AdvanceSearchNavigator put the page above the activity's content.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.Fragment
import com.belroto.meb.R
import com.belroto.meb.search.advance.AdvanceSearchInitialData

/**
 * The search page's filters (its advance search): the content type, a category of the books found
 * (SearchCategoryAdapterItem, "all" first), and the price (free or paid). "Show results" hands them to the
 * search page that opened it (AdvanceSearchModelChangedEvent, then AdvanceSearchEvent with its tag), which
 * searches again, and closes.
 */
class AdvanceSearchFragment : Fragment() {
    private lateinit var initialData: AdvanceSearchInitialData
    private var criteria = SearchCriteria()
    private lateinit var contentTypes: List<ContentTypeItemViewModel>
    private lateinit var categories: List<SearchCategoryAdapterItem>
    /**
     * A null price stands for the "all" option, which matches criteria whose priceType is null.
     */
    private val prices = listOf(null to R.string.search_advance_price_all, "free" to R.string.search_advance_price_free, "paid" to R.string.search_advance_price_paid)
        .map { (price, name) -> Triple(price, name, ObservableBoolean(false)) }
    /**
     * Pairs each option's mark with its button as the options are built; choose paints the buttons
     * from this list.
     */
    private val marks = mutableListOf<Pair<ObservableBoolean, Button>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        initialData = requireArguments().getSerializable("initialData") as AdvanceSearchInitialData
        criteria = initialData.criteria
        contentTypes = listOf(BookType.ALL to R.string.search_advance_content_all, BookType.BOOK to R.string.search_advance_content_book,
            BookType.AUDIO to R.string.search_advance_content_audio).map { (type, name) -> ContentTypeItemViewModel(type, getString(name), false) }
        // These are the categories of the initial criteria that appear in the list. With none, the
        // "all" item starts selected.
        val selected = initialData.categories.filter { it.id in criteria.categoryIds }
        categories = initialData.categories.toAdapterModels(selectAll = selected.isEmpty(), selectedItems = selected)
        val context = requireContext()
        val page = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            // The page lies over the activity's content, so it takes taps itself rather than
            // letting them reach the views beneath.
            isClickable = true
            setPadding(24, 24, 24, 24)
        }
        fun label(text: Int) = page.addView(TextView(context).apply { setText(text); setTextColor(Color.DKGRAY) })
        fun option(name: String, mark: ObservableBoolean, chosen: SearchCriteria.() -> SearchCriteria) = page.addView(Button(context).apply {
            text = name
            // chosen runs on the criteria as they are at click time and copies them with one field
            // changed, so the other choices stay. For example, with priceType "free", tapping the
            // audio option gives contentTypes holding AUDIO's data while priceType stays "free".
            setOnClickListener { choose(criteria.chosen()) }
            marks += mark to this
        })
        label(R.string.advance_search)
        label(R.string.search_advance_content)
        // "All" is stored as an empty list, and choose reads an empty list back as ALL.
        contentTypes.forEach { item ->
            option(item.label, item.selected) { copy(contentTypes = if (item.type == BookType.ALL) emptyList() else listOf(item.type.data)) }
        }
        label(R.string.search_advance_categories)
        // Picking a category keeps only that id, so criteria that held several narrow to one.
        categories.forEach { item -> option(item.name, item.selected) { copy(categoryIds = if (item.isAllItem) emptyList() else listOf(item.id)) } }
        label(R.string.search_advance_price)
        prices.forEach { (price, name, mark) -> option(getString(name), mark) { copy(priceType = price) } }
        page.addView(Button(context).apply {
            id = R.id.advanceSearchApply
            setText(R.string.search_advance_apply)
            setOnClickListener { apply() }
        })
        // Runs after every option is added, so marks is complete when the initial criteria are
        // painted.
        choose(criteria)
        return page
    }

    /** Marks the chosen content type, category and price. */
    private fun choose(chosen: SearchCriteria) {
        criteria = chosen
        // The elvis operator binds tighter than ==, so each type is compared with the first chosen
        // type, or with ALL's data when none is chosen.
        contentTypes.forEach { it.selected.set(it.type.data == chosen.contentTypes.firstOrNull() ?: BookType.ALL.data) }
        // Only the first category id counts here; with no category chosen, items are compared with
        // 0.
        categories.forEach { it.selected.set(it.id == chosen.categoryIds.firstOrNull() ?: 0) }
        prices.forEach { (price, _, mark) -> mark.set(price == chosen.priceType) }
        marks.forEach { (mark, button) ->
            button.setBackgroundColor(if (mark.get()) Color.rgb(0x1E, 0x5A, 0xA8) else Color.rgb(0xE4, 0xE4, 0xE4))
            button.setTextColor(if (mark.get()) Color.WHITE else Color.BLACK)
            button.isSelected = mark.get()
        }
    }

    private fun apply() {
        // The page is reset to 1 because the filters changed, so results start from their first
        // page.
        EventBus.post(AdvanceSearchModelChangedEvent(criteria.copy(page = 1)))
        EventBus.post(AdvanceSearchEvent(initialData.searchTag))
        // Removes the top back stack entry, which is this page when AdvanceSearchNavigator opened
        // it.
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
