/*
 * Shows the points payment dialog from a fragment, centred and built with the given view model,
 * layout and presenter. It then links the dialog's checkbox to the stamp count, so checking
 * withdraws the capped number of stamps and unchecking withdraws none.
 */
package com.belroto.meb.view.dialog.stamp

import android.view.Gravity
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.Fragment
import com.belroto.meb.R
import unnamed.BaseDialogFragment
import unnamed.DialogBase
import unnamed.DismissListener

fun Fragment.showPayWithTheOnePointDialog(viewModel: PayWithTheOnePointViewModel, presenter: IPayQuickCheckoutPresenter, onDismissListener: DismissListener): DialogBase {
	return BaseDialogFragment.Builder().reset().run {
		this.setViewModel(viewModel, PayWithTheOnePointViewModel.LAYOUT_ID, presenter)
		this.setGravity(Gravity.CENTER)
		this.build().apply {
			dismissListener = onDismissListener
			this@showPayWithTheOnePointDialog.run {
				// When the fragment has no fragment manager, the dialog is still built and
				// returned but never shown.
				this.fragmentManager?.run {
					this@apply.showNow(this, "")
				}
			}
		}
	}.also {
		// Added after the dialog is shown. The view model's own checkbox listener also reprices on
		// each toggle.
		viewModel.isCheckBox.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
			override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
				val checkbox = sender as ObservableBoolean
				if (!checkbox.get()) {
					// Passing false zeroes the count and restores the full price.
					viewModel.updateStampAmountWithdraw(viewModel.userTotalStamp, false)
				} else {
					// Takes the smaller of the user's stamps and the cap. The cap is already at
					// most the user's stamps, so this gives the cap, for example 30 when 50 are
					// held.
					val useStamp = if (viewModel.userTotalStamp >= viewModel.availableUseMaxStamp) viewModel.availableUseMaxStamp else viewModel.userTotalStamp
					viewModel.updateStampAmountWithdraw(useStamp, true)
				}
			}
		})
	}
}
