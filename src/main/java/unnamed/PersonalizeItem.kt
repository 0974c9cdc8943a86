/*
 * Models one option in a personalization list. The constructor derives selection, icons,
 * visibility and a language-specific subtitle from state. The diff methods match items by id and
 * contents by state, title and subtitle. The two-argument bind writes the title and subtitle into
 * the row. When the presenter is an IPersonalizeDialogPresenter, bind also lets that presenter set
 * up the toggle and check image and sends taps on the row or toggle to its onClickCell.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import com.belroto.meb.R
import com.belroto.meb.store.mainstore.adapteritem.presenter.IPersonalizeDialogPresenter
import com.belroto.meb.view.BindableItem
import com.belroto.meb.view.setEnableThemeFilter
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

/**
 * state is a var, but isSelected, the icons, visible and subtitle are computed only in init.
 * Changing state later leaves them unchanged.
 */
class PersonalizeItem(val id: Int,
                      val title: String?,
                      val subtitleDefault: String?,
                      val subtitleAlternate: String?,
                      val description: String?,
                      val iconResId: Int?,
                      var state: Int) : IBaseAdapterItemWithDiffCallback, BindableItem {

    var enabledIcon: Drawable? = null
    var isSelected: Boolean = false
    var closeIcon: Drawable? = null


    var visible = false
    var subtitle: String? = null

    init {
        // Only state 1 counts as selected; any other value is not selected.
        isSelected = state == 1

        val textColor = if (state == 1) {
            ResourceUtils.getColor(R.color.chateau_green)
        } else {
            ResourceUtils.getColor(R.color.gray)
        }

        // Only state 1 gets the enabled icon, tinted with setEnableThemeFilter(true).
        val enabledDrawable = if (state == 1) {
            val enabledDrawable = ResourceUtils.getDrawable(R.mipmap.icon_enable)
            enabledDrawable.setEnableThemeFilter(true)
            enabledDrawable
        } else {
            null
        }

        enabledIcon = enabledDrawable
        // The close icon is set only for state 0. A state other than 0 or 1 therefore gets neither
        // icon.
        closeIcon = if (state == 0){
            ResourceUtils.getDrawable(R.mipmap.icon_x_close)
        } else null

        val subtitleColor = if (state == 1) {
            ResourceUtils.getColor(R.color.transparent)
        } else {
            ResourceUtils.getColor(R.color.gray)
        }

        visible = state == 1

        // The subtitle is chosen once, at construction, from the language setting at that moment.
        subtitle = if (ResourceUtils.isAlternateLanguage()) {
            subtitleAlternate
        } else {
            subtitleDefault
        }
    }


    /**
     * Two PersonalizeItems are the same item when their ids match, and have the same contents
     * when their state, title and subtitle also match.
     */
    override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        return item is PersonalizeItem && item.id == id
    }

    override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
        return item is PersonalizeItem && item.state == state && item.title == title &&
            item.subtitle == subtitle
    }
    override fun getLayoutId(): Int =
        R.layout.recyclerview_item_personalize

    /**
     * The one-argument bind does nothing; all binding happens in the presenter-aware overload.
     */
    override fun bind(view: View) = Unit

    /** Its title and subtitle; the toggle and check image as the dialog's presenter binds them, and a tap on the cell to it. */
    override fun bind(view: View, presenter: Any?) {
        view.findViewById<TextView>(R.id.personalizeTitle)?.text = title
        view.findViewById<TextView>(R.id.personalizeSubtitle)?.apply {
            text = subtitle
            // A null or empty subtitle hides its view entirely instead of leaving a blank line.
            visibility = if (subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // Without a dialog presenter, only the texts are bound and no click listener is set.
        val dialog = presenter as? IPersonalizeDialogPresenter ?: return
        // The !! means the layout must contain tbIcon and ivImageCheck whenever a dialog presenter
        // is passed.
        val tbIcon = view.findViewById<ToggleButton>(R.id.tbIcon)!!
        val ivImageCheck = view.findViewById<ImageView>(R.id.ivImageCheck)!!
        dialog.bindCell(tbIcon, ivImageCheck, this)
        // One shared listener makes a tap on the row and a tap on the toggle both reach
        // onClickCell with the same views and item.
        val onClick = View.OnClickListener { dialog.onClickCell(tbIcon, ivImageCheck, this) }
        view.setOnClickListener(onClick)
        tbIcon.setOnClickListener(onClick)
    }
}
