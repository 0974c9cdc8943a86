/*
 * Adapter item for one setting option, showing a localized title and an icon that is visible only
 * while the option is selected. The adapter's diff treats items with the same settingType as the
 * same row. Contents count as unchanged only when both the icon and the selected state match.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.view.View

import com.belroto.meb.R
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback

class SettingOptionWithIconItem(private val icon: Drawable, private var selected: Boolean, val settingType: SettingType) : IBaseAdapterItemWithDiffCallback {

	val localizedTitle: String
		get() = LocalizationHelper.getLocalizedString(settingType.stringId)

	val isSelected: Boolean
		get() = selected

	val iconDrawable: Drawable
		get() = icon

	fun getIconVisibility(): Int {
		// The icon acts as a selection marker: VISIBLE when selected, GONE otherwise.
		return if (selected) View.VISIBLE else View.GONE
	}

	override fun getLayoutId(): Int {
		return R.layout.setting_option_with_icon_adapter_icon
	}

	/**
	 * Changes the item in place. A diff only notices this when it compares against a different
	 * instance that still holds the old state.
	 */
	fun setSelected(selected: Boolean) {
		this.selected = selected
	}

	/**
	 * Identity rests only on settingType, so two items for the same setting match even if their
	 * icons differ.
	 */
	override fun areItemsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
		return item is SettingOptionWithIconItem
				&& item.settingType == settingType
	}

	/**
	 * The icon is compared with ==, so two separate but visually identical drawables count as
	 * changed. The title is not compared.
	 */
	override fun areContentsTheSame(item: IBaseAdapterItemWithDiffCallback): Boolean {
		return item is SettingOptionWithIconItem
				&& item.icon == icon
				&& item.selected == selected
	}
}
