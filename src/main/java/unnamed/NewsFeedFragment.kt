package unnamed

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belroto.meb.dataaccess.webservice.newsfeed.NewsFeedDataModel
import com.belroto.meb.newfeed.model.NewsFeedAdapterItem

/** The news items shown over the main screen, one under the other; a tap closes them. */
class NewsFeedFragment : Fragment() {
    /** The items, kept in the arguments so that a recreated overlay shows them again. */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private val items get() = arguments?.getSerializable(ITEMS) as? List<NewsFeedAdapterItem> ?: emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.argb(0xCC, 0, 0, 0))
            setPadding(48, 48, 48, 48)
            items.forEach { item ->
                addView(TextView(context).apply {
                    text = "${item.title}\n${item.message}"
                    setTextColor(Color.WHITE)
                    setPadding(0, 24, 0, 24)
                })
            }
            setOnClickListener { parentFragmentManager.beginTransaction().remove(this@NewsFeedFragment).commit() }
        }

    companion object {
        const val TAG = "NewsFeedFragment"

        private const val ITEMS = "items"

        fun newInstance(items: List<NewsFeedAdapterItem>) = NewsFeedFragment().also { it.arguments = Bundle().apply { putSerializable(ITEMS, ArrayList(items)) } }
    }
}

/** The feed's items to show; none for a missing feed. */
fun List<NewsFeedDataModel>?.listOrEmpty(isPopup: Boolean) =
    orEmpty().map { NewsFeedAdapterItem(it.title.orEmpty(), it.message.orEmpty(), isPopup) }
