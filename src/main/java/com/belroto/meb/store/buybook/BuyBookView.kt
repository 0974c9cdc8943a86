/*
 * Turns a buy-book presenter's calls into Android dialogs, alerts, toasts and page navigation, all
 * shown against one attached fragment. The presenter, by default a BuyBookPresenter built with
 * this view, drives the flow through the BuyBookContract methods. Most methods wrap their UI work
 * in dialogQueue.runOrQueue, and setQueuePaused pauses or resumes that queue. Each built dialog is
 * kept in a field so the matching dismiss method can close it later, while button and dismiss
 * callbacks report back to the presenter. A fragment has to be set through setFragment, attach or
 * showDialog first; until then every fragment-based call quietly does nothing.
 */
package com.belroto.meb.store.buybook

import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.DialogFragment
import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.store.model.theone.TheOneRequestVerifyType
import com.belroto.meb.view.BindableRecyclerViewAdapter
import com.belroto.meb.view.RoundRectButton
import com.belroto.meb.view.ThemeBindingHelper
import com.belroto.meb.view.dialog.showInvalidTokenDialog
import com.belroto.meb.view.dialog.model.ConfirmationDownloadWithMobileNetwork
import com.belroto.meb.view.dialog.showAlertDialog
import com.belroto.meb.view.dialog.showAlertDialogWithEditText
import com.belroto.meb.view.dialog.showAlertFlashSaleOutDialog
import com.belroto.meb.view.dialog.showMobileDataWarningDialog
import com.belroto.meb.view.dialog.showNewVersionAvailableDialog
import com.belroto.meb.view.dialog.showPreferredReadingFormatDialog
import com.belroto.meb.view.dialog.stamp.IMebStampDialogCallBack
import com.belroto.meb.view.dialog.stamp.IPayQuickCheckoutPresenter
import com.belroto.meb.view.dialog.stamp.PayWithMebCoinViewModel
import com.belroto.meb.view.dialog.stamp.PayWithTheOnePointViewModel
import com.belroto.meb.view.dialog.stamp.UsedStampDetail
import com.belroto.meb.view.dialog.stamp.showMebStampDialog
import com.belroto.meb.view.dialog.stamp.showPayWithMebCoinDialog
import com.belroto.meb.view.dialog.stamp.showPayWithTheOnePointDialog
import com.belroto.meb.view.viewmodel.IBaseAdapterItemWithDiffCallback
import com.belroto.one.TheOneVerifyDialogResult
import java.io.IOException
import unnamed.createMyCartIntent
import unnamed.navigate
import unnamed.AppConfig
import unnamed.AppCoroutineScope
import unnamed.BaseDialogFragment
import unnamed.Book3
import unnamed.BookInfoCallback
import unnamed.BookSubscription
import unnamed.BuffetDialogData
import unnamed.BundleItem
import unnamed.BuyBookState
import unnamed.BuyOrRedeemData
import unnamed.ConfirmBuyWithTheOneData
import unnamed.CustomDialog
import unnamed.DialogBase
import unnamed.DismissListener
import unnamed.FailureDialogInfo
import unnamed.FileFormat
import unnamed.FlexiblePriceData
import unnamed.IBuyBookView
import unnamed.BuyBookContract
import unnamed.showTheOneLoginDialog
import unnamed.ListUtils
import unnamed.LogoutListener
import unnamed.PendingBookHost
import unnamed.PurchaseResultState
import unnamed.RedeemSuccessData
import unnamed.ServiceLocator
import unnamed.StringResources
import unnamed.SubscribeDialogData
import unnamed.SubscriptionBookItem
import unnamed.SubscriptionDialogItem
import unnamed.TaskQueue
import unnamed.TheOneCodeDialogFragment
import unnamed.TheOneState
import unnamed.TheOneVerifyDialogFragment
import unnamed.TitleDialogFragment
import unnamed.ToastHelper
import unnamed.UIUtils
import unnamed.createSubscribePackageItems
import unnamed.createTheOneSubscribePackageItems
import unnamed.finishHostActivity
import unnamed.launchTask
import unnamed.navigateToBookshelf
import unnamed.navigateToScannerPage
import unnamed.navigateToReader
import unnamed.navigateToUrl
import unnamed.navigateToWebView
import unnamed.openPreview
import unnamed.openSignIn
import unnamed.showBookDetailDialog
import unnamed.showBundleSelectionDialog
import unnamed.showStampMaxPercentDialog
import unnamed.showTheOnePermissionDialog

/**
 * loggedIn is passed into the checkout state, and purchase results are highlighted from it.
 * finishOnSuccess makes openBookReader finish the host activity instead of checking for a pending
 * book. Both are nullable, and only an explicit true changes behaviour where they are compared.
 */
open class BuyBookView(
  val loggedIn: Boolean? = true,
  val finishOnSuccess: Boolean? = false,
) : BuyBookContract {

  /**
   * The dialog fields below hold the last instance each show method built, so its dismiss method
   * can close it. Each show call overwrites the field, so only the most recent dialog of a kind
   * can be dismissed this way.
   */
  private var flexiblePriceDialog: CustomDialog? = null
  private var payWithMebCoinDialog: DialogBase? = null
  private var payWithTheOnePointDialog: DialogBase? = null
  private var selectBookDialog: BaseDialogFragment? = null
  private var loadingDialog: BaseDialogFragment? = null
  /**
   * The view passes itself to the presenter it creates. setPresenter may swap that presenter out,
   * and null turns every presenter callback in the dialogs into a no-op.
   */
  private var presenter: IBuyBookPresenter? = BuyBookPresenter(this)

  /**
   * The source of every fragmentManager, context and activity used here; while it is null, show,
   * dismiss-by-navigation and open calls skip their work.
   */
  private var fragment: Fragment? = null
  private var buffetDialog: CustomDialog? = null
  private var redeemSuccessDialog: CustomDialog? = null
  private var bookConfirmDialog: CustomDialog? = null
  private var bookInfoDialog: DialogFragment? = null
  private var flashSaleOutDialog: DialogFragment? = null
  private var bundleSelectionDialog: DialogFragment? = null
  /**
   * Nearly every show method hands its UI work to this queue, so pausing it through setQueuePaused
   * affects all of them together.
   */
  private val dialogQueue: TaskQueue = TaskQueue()

  override fun setPresenter(presenter: IBuyBookPresenter?) {
    this.presenter = presenter
  }

  override fun setFragment(fragment: Fragment) {
    this.fragment = fragment
  }

  /**
   * Shows a dialog over the view's page (when the view has one) and makes it the fragment the view's
   * dialogs go through (the end-of-book dialog's buy flows).
   */
  fun showDialog(dialog: Fragment) {
    // The manager is read before setFragment replaces the fragment, so the new dialog is shown
    // through the previous page's manager. A DialogFragment that has not been added yet has no
    // fragmentManager of its own. A non-dialog fragment is only attached, not shown.
    val manager = fragment?.fragmentManager
    setFragment(dialog)
    if (dialog is DialogFragment && manager != null) dialog.show(manager, null)
  }

  /** Attaches the view to its fragment, as a page's own view (the book detail's) does. */
  open fun attach(fragment: Fragment) = setFragment(fragment)

  /**
   * Both of these map generic contract calls onto this view's own loading and connection-error
   * handling.
   */
  override fun hideLoading() = dismissLoadingDialog()

  override fun showNetworkError() = showCannotConnectServer()

  // The page's own view (the book detail's) names these too; the buy view's answer them.
  override fun showVersionDialog(forceUpdate: Boolean, title: String?, message: String?, version: String) =
    super.showVersionDialog(forceUpdate, title, message, version)

  /**
   * These two, like showVersionDialog above, forward to the contract's default implementations.
   */
  override fun showInfoMessage(message: String) = super.showInfoMessage(message)

  override fun setLoading(loading: Boolean) = super.setLoading(loading)

  private var buyWithTheOneDialog: CustomDialog? = null

  /**
   * Gives code in the same module direct access to the queue, for example to enqueue work in the
   * same order as this view's dialogs.
   */
  internal fun getDialogQueue(): TaskQueue {
    return dialogQueue
  }

  /**
   * The loading dialog is built once and reused. It is only shown when not already added, because
   * showing an added fragment again throws. showNow commits at once, so a dismissLoadingDialog
   * that follows right away already sees it as added.
   */
  override fun showLoadingDialog() {
    if (loadingDialog == null) {
      loadingDialog = BaseDialogFragment.Builder()
        .setGravity(Gravity.CENTER)
        .setData(layoutId = R.layout.dialog_loading)
        .build()
    }
    if (loadingDialog?.isAdded != true) {
      fragment?.fragmentManager?.let {
        loadingDialog?.showNow(it, "")
      }
    }
  }

  /**
   * Does nothing when the dialog was never built or is not currently added.
   */
  override fun dismissLoadingDialog() {
    if (loadingDialog?.isAdded == true) {
      loadingDialog?.dismiss()
    }
  }

  override fun openUrl(url: String, receiptData: String?) {
    dialogQueue.runOrQueue {
      fragment?.let {
        it.navigateToUrl(url, receiptData)
      }
    }
  }

  /**
   * The EditText is created inside the queued block so it belongs to the activity that is current
   * when the block runs.
   */
  override fun showEnterCodeDialog() {
    dialogQueue.runOrQueue {
      fragment?.activity?.let { activity ->
        val editText = EditText(activity)
        showAlertDialogWithEditText(
          context = activity,
          title = "กรุณากรอกรหัสรับสิทธิ์",
          message = StringResources.getString(R.string.entercode_text),
          contentView = editText,
        ) {
        }
      }
    }
  }

  /**
   * Runs immediately, not through the queue; when no activity is attached, neither callback is
   * ever called.
   */
  override fun requestPermission(onFail: () -> Unit, onSuccess: () -> Unit) {
    fragment?.activity?.let { activity ->
      showTheOnePermissionDialog(activity, onFail, onSuccess)
    }
  }

  /**
   * Shown directly rather than queued. Every value is read from the view model at call time; a
   * null publisher list becomes an empty one.
   */
  override fun showMebStampDialog(viewModel: PayWithMebCoinViewModel) {
    fragment?.let {
      val availableUseMaxStamp = viewModel.availableUseMaxStamp
      val userTotalStamp = viewModel.userTotalStamp
      val stampMaxPercentUse = viewModel.stampMaxPercentUse
      val stampAmountUsePublisherList = viewModel.stampAmountUsePublisherList ?: emptyList()
      val stampAmountWithdraw = viewModel.stampAmountWithdraw.value
      showMebStampDialog(
        it,
        availableUseMaxStamp,
        userTotalStamp,
        stampMaxPercentUse,
        stampAmountUsePublisherList,
        object : IMebStampDialogCallBack {
          // Each change of amount is written to the view model and priced again by the presenter.
          // The refreshed per-publisher list is then pushed back into the open dialog, but only
          // once the presenter's completion runs and only if that list is not null.
          override fun onUseStampAmountChanged(
            amount: Int,
            updateStampDetailList: (List<UsedStampDetail>) -> Unit,
          ) {
            viewModel.stampAmountWithdraw.value = amount
            presenter?.payWithMebCoin(viewModel) {
              viewModel.stampAmountUsePublisherList?.let { usePublisherList ->
                updateStampDetailList(usePublisherList)
              }
            }
          }

          // The final confirmation goes through the same presenter call, with a completion that
          // does nothing, since the dialog does not need to be refreshed.
          override fun mebStampDialogCallBack(stampAmountWithdraw: Int) {
            // The confirmed amount is written to the view model before the presenter works from it.
            viewModel.updateStampAmountWithdraw(stampAmountWithdraw)
            presenter?.payWithMebCoin(viewModel) {}
          }
        },
        stampAmountWithdraw,
      )
    }
  }

  /**
   * The returned dialog is stored so dismissBundleSelectionDialog can close it.
   */
  override fun showBundleSelection(
    items: List<BundleItem>,
    onConfirmed: () -> Unit,
  ) {
    dialogQueue.runOrQueue {
      fragment?.let {
        bundleSelectionDialog = showBundleSelectionDialog(it, items, onConfirmed)
      }
    }
  }

  /**
   * The work is first launched on AppCoroutineScope and then queued. The checkout state bundles
   * the books, the payment flag, the current store config, the store origin, the price and
   * loggedIn, and the presenter handles the dialog's actions.
   */
  override fun showDialogToCheckout(
    bookList: List<Book3>,
    canPay: Boolean,
    isFromStore: Boolean,
    price: String?,
  ) {
    AppCoroutineScope.launchTask {
      dialogQueue.runOrQueue {
        val state = BuyBookState(
          bookList,
          canPay,
          AppConfig.storeConfig,
          isFromStore,
          price,
          loggedIn
        )
        val dialogBuilder = TitleDialogFragment.Builder()
          .setGravity(Gravity.CENTER)
          .setData(state, R.layout.dialog_select_buy_book, presenter)
          .setTitle2("เพิ่มหนังสือลงตะกร้าแล้ว")
        selectBookDialog = dialogBuilder.build()
        fragment?.fragmentManager?.let {
          selectBookDialog?.show(it, "")
        }
      }
    }
  }

  /**
   * Public alias of setQueuePaused for callers that only see this class.
   */
  fun setPaused(paused: Boolean) = setQueuePaused(paused)

  /**
   * true pauses the dialog queue and false resumes it; no other state changes.
   */
  override fun setQueuePaused(paused: Boolean) {
    if (paused) {
      dialogQueue.pause()
    } else {
      dialogQueue.resume()
    }
  }

  override fun showNewVersionAvailable(
    canOptionalUpdate: Boolean,
    displayMessage: String?,
    appStoreUrl: String?,
    version: String,
  ) {
    dialogQueue.runOrQueue {
      fragment?.activity?.let {
        it.showNewVersionAvailableDialog(
          canOptionalUpdate, displayMessage, appStoreUrl, version
        )
      }
    }
  }

  /**
   * Like several alerts here, this one is wrapped in runOrQueue once more by
   * showAlertMessageDialog itself.
   */
  override fun showAlreadyHasBook() {
    dialogQueue.runOrQueue {
      showAlertMessageDialog(
        message = StringResources.getString(R.string.already_has_book_text),
        title = "Book purchase failed"
      )
    }
  }

  override fun showUnknownError() {
    dialogQueue.runOrQueue {
      showAlertMessageDialog(StringResources.getString(R.string.unknown_error_text))
    }
  }

  override fun showNotFoundBundlePlan() {
    dialogQueue.runOrQueue {
      fragment?.context?.let {
        showAlertDialog(
          context = it,
          message = StringResources.getString(R.string.not_found_bundle_plan),
        )
      }
    }
  }

  /**
   * The negative button calls presenter.logout(true) and the positive button calls onClickLogin;
   * which screen follows is up to the presenter.
   */
  override fun showLoginRequired() {
    dialogQueue.runOrQueue {
      fragment?.context?.let {
        showAlertDialog(
          context = it,
          title = "Not Login",
          message = "please login before add book to cart.\n\n กรุณาลงชื่อเข้าใช้ก่อนเพิ่มหนังสือลงตะกร้า",
          negativeButtonText = "Create Account",
          onNegativeClickListener = {
            presenter?.logout(true)
          },
          positiveButtonText = "Login",
          onPositiveClickListener = {
            presenter?.onClickLogin()
          },
        )
      }
    }
  }

  /**
   * Not queued. When the presenter does not also implement IPayQuickCheckoutPresenter, the method
   * returns and the old dialog reference is kept. With no fragment attached, the field becomes
   * null.
   */
  override fun showPayWithTheOnePoint(viewModel: PayWithTheOnePointViewModel) {
    val quickCheckoutPresenter = presenter as? IPayQuickCheckoutPresenter ?: return
    payWithTheOnePointDialog =
      fragment?.let {
        it.showPayWithTheOnePointDialog(
          viewModel,
          quickCheckoutPresenter,
          object : DismissListener {
            // Closing the dialog in any way clears the presenter's loading state.
            override fun onDismiss() {
              presenter?.setLoading(false)
            }
          })
      }
  }

  override fun showSignInScreen() {
    fragment?.let {
      openSignIn(it)
    }
  }

  /**
   * ub and lo are both needed to offer opening the book. If either is null, the read-now option is
   * hidden by visible=false and onClickOpenBook ignores taps.
   */
  override fun showMessageAndOpenBook(
    title: String,
    message: String,
    ub: Book3?,
    lo: SubscriptionBookItem?,
  ) {
    dialogQueue.runOrQueue {
      // Declared before the builder so the anonymous presenter below can capture it. It is
      // assigned by build() before any click can arrive, so dismiss() reaches the real dialog.
      var dialog: CustomDialog? = null
      val dialogBuilder = TitleDialogFragment.Builder()
        .setGravity(Gravity.CENTER)
        .setTitleColor(ThemeBindingHelper.linkColor())
        .setTitle2(title)

      val stateData = PurchaseResultState(
        visible = ub != null && lo != null,
        description = message,
        openBookButtonText = StringResources.getString(R.string.read_now_text),
        goToShelfButtonText = StringResources.getString(R.string.back_to_my_shelf_text),
        keepShoppingButtonText = StringResources.getString(R.string.continue_shopping_text),
        highlight = loggedIn
      )

      dialog = dialogBuilder
        .setData(
          stateData,
          R.layout.dialog_get_sample_book,
          object : IGetSampleDialogPresenter {
            override fun onClickOpenBook() {
              if (ub != null && lo != null) {
                presenter?.onClickOpen(ub, source = lo)
                dialog?.dismiss()
              }
            }

            // Goes through openBookshelf, which queues the navigation again, and then closes this
            // dialog.
            override fun onClickGoToShelf() {
              openBookshelf()
              dialog?.dismiss()
            }

            override fun onClickKeepShopping() {
              dialog?.dismiss()
            }
          }
        ).build()

      fragment?.fragmentManager?.let {
        dialog?.show(it, "")
      }
      // Stored so dismissBookConfirmDialog can close this purchase-result dialog.
      bookConfirmDialog = dialog
    }
  }

  /**
   * The price data is passed both to the builder and, after build, to updateData, so the built
   * dialog holds this FlexiblePriceData. setPriceEditorAction later looks up its input field.
   */
  override fun showFlexiblePrice(book: Book3) {
    dialogQueue.runOrQueue {
      val displayData = FlexiblePriceData(book)
      val dialogBuilder = TitleDialogFragment.Builder()
        .setGravity(Gravity.CENTER)
        .setData(displayData, R.layout.dialog_pay_flexible_price, presenter)
        .setTitle2(StringResources.getString(R.string.flexible_price_title))
      flexiblePriceDialog = dialogBuilder.build()
      flexiblePriceDialog?.updateData(displayData)
      fragment?.fragmentManager?.let {
        flexiblePriceDialog?.show(it, "")
      }
    }
  }

  /**
   * The failure data is built at call time, outside the queue, and only the dialog creation waits
   * for the queue.
   */
  override fun showTransactionFailure(message: String) {
    val data = FailureDialogInfo(message)
    dialogQueue.runOrQueue {
      val dialogBuilder = TitleDialogFragment.Builder()
        .setGravity(Gravity.CENTER)
        .setData(data, R.layout.dialog_transaction_failure, presenter)
      transactionFailureDialog = dialogBuilder.build()
      fragment?.fragmentManager?.let {
        transactionFailureDialog?.show(it, "")
      }
    }
  }

  /**
   * Used by dismissTransactionFailureDialog; it holds the last failure dialog built, whether or
   * not it is still showing.
   */
  private var transactionFailureDialog: CustomDialog? = null

  override fun showSubscriptionLimit() {
    dialogQueue.runOrQueue {
      showAlertMessageDialog(
        "ขออภัย ไม่สามารถอ่านหนังสือได้ เนื่องจากสมาชิกหมดอายุแล้ว"
      )
    }
  }

  /**
   * Not queued; shown as soon as a fragment manager is available.
   */
  override fun showStampMaxPercent(maxPercentUse: String) {
    fragment?.fragmentManager?.let {
      showStampMaxPercentDialog(it, maxPercentUse)
    }
  }

  override fun showPriceCalculationError() {
    dialogQueue.runOrQueue {
      fragment?.context?.let {
        ToastHelper.show(
          "เกิดข้อผิดพลาดระหว่างการเรียกคืนหนังสือ กรุณาลองใหม่อีกครั้ง",
          it,
        )
      }
    }
  }

  /**
   * Queued only through showAlertMessageDialog's own runOrQueue, which has the same effect as
   * wrapping it here.
   */
  override fun showPromocodeNotFound() {
    showAlertMessageDialog(StringResources.getString(R.string.promocode_not_found))
  }

  override fun showRedeemSuccess() {
    val data = RedeemSuccessData()
    dialogQueue.runOrQueue {
      val dialogBuilder = TitleDialogFragment.Builder()
        .setGravity(Gravity.CENTER)
        .setData(data, R.layout.dialog_redeem_the_one_point_success, presenter)
      redeemSuccessDialog = dialogBuilder.build()
      fragment?.fragmentManager?.let {
        redeemSuccessDialog?.show(it, "")
      }
    }
  }

  override fun dismissTransactionFailureDialog() {
    transactionFailureDialog?.dismiss()
  }

  override fun showCannotConnectServer() {
    dialogQueue.runOrQueue {
      fragment?.context?.let {
        ToastHelper.show(
          StringResources.getString(R.string.cannot_connect_server),
          it,
        )
      }
    }
  }

  /**
   * The presenter receives the button actions of the buy-or-redeem choice; the dialog is stored
   * for dismissBuyOrRedeemDialog.
   */
  override fun showBuyOrRedeemDialog(bookList: List<Book3>) {
    dialogQueue.runOrQueue {
      val dialogBuilder = TitleDialogFragment.Builder()
        .setGravity(Gravity.CENTER)
        .setData(BuyOrRedeemData(bookList), R.layout.dialog_buy_or_redeem_the_one, presenter)
      buyOrRedeemDialog = dialogBuilder.build()
      fragment?.fragmentManager?.let {
        buyOrRedeemDialog?.show(it, "")
      }
    }
  }

  private var buyOrRedeemDialog: CustomDialog? = null

  /**
   * The false argument is a fixed flag passed to showMobileDataWarningDialog, while the size
   * values are forwarded unchanged.
   */
  override fun showMobileDataWarning(
    fileSizeMB: Double,
    coverSizeMB: Double?,
    onUserConfirmed: (ConfirmationDownloadWithMobileNetwork) -> Unit,
  ) {
    dialogQueue.runOrQueue {
      fragment?.fragmentManager?.let {
        showMobileDataWarningDialog(
          fileSizeMB,
          coverSizeMB,
          false,
          it,
          onUserConfirmed,
        )
      }
    }
  }

  /**
   * option becomes canPay and noSubscriptionSelected is passed as isFromStore, so the single book
   * goes through the same checkout dialog as a list.
   */
  override fun downloadBook(
    book: Book3,
    option: Boolean,
    noSubscriptionSelected: Boolean,
  ) {
    showDialogToCheckout(listOf(book), option, noSubscriptionSelected)
  }

  /**
   * Cancelling the login does nothing here; only a successful login runs onLoggedIn.
   */
  override fun showTheOneLogin(onLoggedIn: () -> Unit) {
    dialogQueue.runOrQueue {
      fragment?.context?.showTheOneLoginDialog(onLoginSuccess = onLoggedIn, onLoginCancel = { _, _ -> })
    }
  }

  /**
   * Closing this dialog in any way clears the presenter's loading flag, the same as for the
   * pay-with-points dialog.
   */
  override fun showConfirmBuyWithTheOne(book: Book3, price: Int) {
    val dialogData = ConfirmBuyWithTheOneData(
      book,
      price
    )
    dialogQueue.runOrQueue {
      val dialogBuilder = TitleDialogFragment.Builder()
        .setGravity(Gravity.CENTER)
        .setTitleGravity(Gravity.BOTTOM)
        .setTitle2("แลกรับด้วยคะแนน")
        .setDrawableRight(R.drawable.the_1_small)
        .setData(dialogData, R.layout.dialog_confirm_buy_with_the_one, presenter)
      buyWithTheOneDialog = dialogBuilder.build()
      buyWithTheOneDialog?.setDismissListener(object : DismissListener {
        override fun onDismiss() {
          presenter?.setLoading(false)
        }
      })
      fragment?.fragmentManager?.let {
        buyWithTheOneDialog?.show(it, "")
      }
    }
  }

  /**
   * Not queued. The verify type picks the dialog: an OTP dialog that also receives the mobile
   * number, a password dialog, or a PIN dialog. All three get the same request id, order and
   * callback.
   */
  override fun showTheOneVerifyDialog(
    data: TheOneState.Action.RequestVerify,
    callback: (TheOneVerifyDialogResult) -> Unit,
  ) {
    // Show Verify Dialog
    val dialog = when (val verifyType = data.verifyType) {
      is TheOneRequestVerifyType.Otp -> TheOneCodeDialogFragment.newOtpInstance(
        data.the1RequestId2,
        verifyType.mobileNo,
        data.order,
        callback,
      )

      TheOneRequestVerifyType.Password -> TheOneVerifyDialogFragment.newPasswordInstance(
        data.the1RequestId2,
        data.order,
        callback,
      )

      TheOneRequestVerifyType.Pin -> TheOneCodeDialogFragment.newPinInstance(
        data.the1RequestId2,
        data.order,
        callback,
      )
    }
    // Unlike the other dialogs, this one is added to the fragment's child fragment manager, so it
    // is tied to that fragment's lifecycle.
    fragment?.childFragmentManager?.let { dialog.show(it, null) }
  }

  override fun dismissBuyWithTheOneDialog() {
    buyWithTheOneDialog?.dismiss()
  }

  override fun dismissBookConfirmDialog() {
    bookConfirmDialog?.dismiss()
  }

  override fun dismissBookInfoDialog() {
    bookInfoDialog?.dismiss()
  }

  override fun dismissFlashSaleOutDialog() {
    flashSaleOutDialog?.dismiss()
  }

  override fun dismissBundleSelectionDialog() {
    bundleSelectionDialog?.dismiss()
  }

  /**
   * The returned dialog is stored for dismissFlashSaleOutDialog; onConfirmed is forwarded
   * unchanged.
   */
  override fun showFlashSaleOut(
    items: List<IBaseAdapterItemWithDiffCallback>,
    selectedBookSubtotal: Double,
    onConfirmed: () -> Unit,
  ) {
    dialogQueue.runOrQueue {
      fragment?.fragmentManager?.let {
        flashSaleOutDialog = showAlertFlashSaleOutDialog(
          it,
          items,
          selectedBookSubtotal,
          onConfirmed,
        )
      }
    }
  }

  override fun showAlertMessage(message: String) {
    dialogQueue.runOrQueue {
      showAlertMessageDialog(message)
    }
  }

  /**
   * finishHostActivity receives the attached activity; with no activity this does nothing.
   */
  override fun closeActivity() {
    fragment?.activity?.let(::finishHostActivity)
  }

  /**
   * Only a host activity that implements LogoutListener is told; otherwise, or with no activity,
   * the result is dropped.
   */
  override fun notifyLogout(logout: Boolean) {
    fragment?.activity.let {
      val listener = it as? LogoutListener
      listener?.onLogoutSuccess(logout)
    }
  }

  override fun dismissBuyOrRedeemDialog() {
    buyOrRedeemDialog?.dismiss()
  }

  /**
   * The same presenter cast as showPayWithTheOnePoint decides whether the dialog opens. Here,
   * closing the dialog disables the presenter's buttons instead of clearing loading.
   */
  override fun showPayWithMebCoin(viewModel: PayWithMebCoinViewModel) {
    val quickCheckoutPresenter = presenter as? IPayQuickCheckoutPresenter ?: return
    payWithMebCoinDialog = fragment?.let {
      showPayWithMebCoinDialog(
        it,
        viewModel,
        quickCheckoutPresenter,
        object : DismissListener {
          override fun onDismiss() {
            presenter?.setButtonsEnabled(false)
          }
        })
    }
  }

  override fun dismissPayWithMebCoinDialog() {
    payWithMebCoinDialog?.dismiss()
  }

  override fun dismissPayWithTheOnePointDialog() {
    payWithTheOnePointDialog?.dismiss()
  }

  /**
   * The shared helper for plain alerts. The title is optional, and showAlertDialog gets null when
   * none is given.
   */
  private fun showAlertMessageDialog(message: String, title: String? = null) {
    dialogQueue.runOrQueue {
      fragment?.context?.let {
        showAlertDialog(
          context = it,
          title = title,
          message = message,
        )
      }
    }
  }

  /**
   * Not queued; the cart intent is built from the attached activity and started through navigate.
   */
  override fun openCart() {
    fragment?.activity?.let { it.navigate(createMyCartIntent(it)) }
  }

  /** The scanner page (a promo code's) over the page. */
  fun openQrCodeScanner() {
    // Opens the scanner page with a fixed flag and an empty string argument, without going through
    // the queue.
    fragment?.activity?.navigateToScannerPage(true, "")
  }

  /**
   * Only the navigation is queued. The checkout dialog is dismissed at once, before the web view
   * opens, and only if it is currently added.
   */
  override fun openDirectUrl(title: String, directUrl: String, requestCode: Int?) {
    dialogQueue.runOrQueue {
      fragment?.let {
        it.navigateToWebView(directUrl, title, requestCode)
      }
    }

    if (selectBookDialog?.isAdded == true) {
      selectBookDialog?.dismiss()
    }
  }

  /**
   * The positive button hands the same book and adapter item back through onClickBuyBook; Cancel
   * only closes the alert.
   */
  override fun showCannotOpenBook(book: Book3, adapterItem: SubscriptionBookItem) {
    dialogQueue.runOrQueue {
      fragment?.context?.let {
        showAlertDialog(
          context = it,
          title = "Cannot Open Book",
          message = "Cannot Open Book. \n\nไม่สามารถเปิดหนังสือได้ เนื่องจากระยะโปรโมชันได้สิ้นสุดลงแล้ว กรุณาซื้อเล่มเต็มเพื่อเปิดอ่าน",
          negativeButtonText = "Cancel",
          positiveButtonText = "Buy this Book",
          onPositiveClickListener = { presenter?.onClickBuyBook(book, adapterItem) },
        )
      }
    }
  }

  /**
   * The currently selected package is read from the presenter when the block runs, so the dialog
   * opens with the latest selection.
   */
  override fun showBuffetDialog(adapter: BindableRecyclerViewAdapter) {
    dialogQueue.runOrQueue {
      val dialogData = BuffetDialogData(adapter, presenter?.getSelectedPackage())
      val dialogBuilder = TitleDialogFragment.Builder()
        .setData(dialogData, R.layout.dialog_buy_buffet, presenter)
        .setGravity(Gravity.CENTER)
        .setTitle2(StringResources.getString(R.string.dialog_title_select_subscription_package))
      buffetDialog = dialogBuilder.build()
      fragment?.fragmentManager?.let {
        buffetDialog?.show(it, "")
      }
    }
  }

  /**
   * Clearing the reference, which the other dismiss methods do not do, makes a later dismiss a
   * no-op until showBuffetDialog builds a new dialog.
   */
  override fun dismissBuffetDialog() {
    buffetDialog?.dismiss()
    buffetDialog = null
  }

  override fun dismissRedeemSuccessDialog() {
    redeemSuccessDialog?.dismiss()
  }

  /**
   * Both branches turn subscription.packages into adapter items bound to the presenter and store
   * the dialog in subscriptionDialog. They differ only in the item factory, the data class and the
   * layout.
   */
  override fun showSubscribeDialog(
    book: Book3,
    isForceWebView: Boolean,
    showSubscribeTheOne: Boolean,
    subscription: BookSubscription,
  ) {
    dialogQueue.runOrQueue {
      // The One variant uses createTheOneSubscribePackageItems with SubscriptionDialogItem and
      // dialog_subscribe_the_one.
      if (showSubscribeTheOne) {
        val subscriptionList = createTheOneSubscribePackageItems(
          ListUtils.toList(subscription.packages),
          book,
          subscription
        )
        val adapter = BindableRecyclerViewAdapter(
          subscriptionList,
          presenter,
        )
        val data = SubscriptionDialogItem(
          book,
          subscription,
          adapter,
          isForceWebView
        )
        val dialogBuilder = TitleDialogFragment.Builder()
          .setData(data, R.layout.dialog_subscribe_the_one, presenter)
          .setTitle2(UIUtils.getString(R.string.dialog_subscription_title))
          .setGravity(Gravity.CENTER)
        subscriptionDialog = dialogBuilder.build()
        subscriptionDialog?.updateData(data)
        fragment?.fragmentManager?.let {
          subscriptionDialog?.show(it, "")
        }
      } else {
        // The regular variant uses createSubscribePackageItems with SubscribeDialogData and
        // dialog_subscribe.
        val subscriptionList = createSubscribePackageItems(
          ListUtils.toList(subscription.packages),
          book,
          subscription
        )
        val adapter = BindableRecyclerViewAdapter(
          subscriptionList,
          presenter,
        )
        val data = SubscribeDialogData(
          book,
          subscription,
          adapter,
          isForceWebView
        )
        val dialogBuilder = TitleDialogFragment.Builder()
          .setData(data, R.layout.dialog_subscribe, presenter)
          .setTitle2(UIUtils.getString(R.string.dialog_subscription_title))
          .setGravity(Gravity.CENTER)
        subscriptionDialog = dialogBuilder.build()
        subscriptionDialog?.updateData(data)
        fragment?.fragmentManager?.let {
          subscriptionDialog?.show(it, "")
        }
      }
    }
  }

  /**
   * Opens the preview directly from the attached fragment, not through the queue.
   */
  override fun showPreviewScreen() {
    fragment?.let {
      openPreview(it)
    }
  }

  override fun showSubscriptionLimitReached() {
    dialogQueue.runOrQueue {
      showAlertMessageDialog(
        "ขออภัย ไม่สามารถอ่านหนังสือได้ เนื่องจากระยะโปรโมชันได้สิ้นสุดลงแล้ว กรุณาซื้อเล่มเต็มเพื่อเปิดอ่าน"
      )
    }
  }

  override fun showNotEnoughStamp() {
    dialogQueue.runOrQueue {
      showAlertMessageDialog(
        "คุณยังไม่ได้สมัครสมาชิกหรืออาจจะพ้นอายุสมาชิกแล้ว สมัครสมาชิกเพื่อรับสิทธิ์อ่านหนังสือฟรี"
      )
    }
  }

  override fun showNoFreeBook() {
    dialogQueue.runOrQueue {
      showAlertMessageDialog(StringResources.getString(R.string.no_free_book_error_text))
    }
  }

  /**
   * These not-found alerts are queued only inside showAlertMessageDialog.
   */
  override fun showBuffetNotFound() {
    showAlertMessageDialog(StringResources.getString(R.string.not_found_buffet))
  }

  override fun showSubscriptionNotFound() {
    showAlertMessageDialog(StringResources.getString(R.string.not_found_subscription))
  }

  /**
   * Not queued; the book is wrapped in a one-element list, and the result is kept for
   * dismissBookInfoDialog.
   */
  override fun showBookInfoDialog(
    book: Book3,
    callback: BookInfoCallback,
  ) {
    fragment?.fragmentManager?.let {
      bookInfoDialog = showBookDetailDialog(
        it,
        listOf(book),
        callback
      )
    }
  }

  /**
   * true adds a subscribe button that calls onClickBuyOrSubScribeBundle; false shows the same
   * message with only the close button.
   */
  override fun showBuffetExpired(shouldShowActionButton: Boolean) {
    dialogQueue.runOrQueue {
      fragment?.context?.let {
        when (shouldShowActionButton) {
          true -> {
            showAlertDialog(
              context = it,
              message = StringResources.getString(R.string.dialog_buffet_expired_message),
              negativeButtonText = "ปิด",
              positiveButtonText = "สมัครสมาชิก",
              onPositiveClickListener = { presenter?.onClickBuyOrSubScribeBundle() },
            )
          }

          false -> {
            showAlertDialog(
              context = it,
              message = StringResources.getString(R.string.dialog_buffet_expired_message),
              negativeButtonText = "ปิด",
            )
          }
        }
      }
    }
  }

  override fun showBookNotFound() {
    showAlertMessageDialog(StringResources.getString(R.string.not_found_book))
  }

  /**
   * bundleName is inserted into the message as given, including when it is empty.
   */
  override fun showGetBookError(bundleName: String) {
    showAlertMessageDialog("ขออภัย หนังสือเล่มนี้ไม่ได้ร่วมรายการ $bundleName", "Get Book Error")
  }

  override fun showPromocodeAlreadyUsed() {
    showAlertMessageDialog(StringResources.getString(R.string.promocode_already_use))
  }

  /**
   * Shown at once, outside the queue.
   */
  override fun showInvalidToken() {
    fragment?.let {
      it.showInvalidTokenDialog()
    }
  }

  override fun showBookNotSupported() {
    dialogQueue.runOrQueue {
      showAlertMessageDialog(
        "ขออภัยค่ะ ขณะนี้หนังสือเล่มนี้ยังไม่สามารถอ่านได้บน Android",
        "Book currently not support"
      )
    }
  }

  /**
   * The bookshelf is opened with true, the same value openBookshelf passes from the
   * purchase-result dialog.
   */
  override fun openBookshelf() {
    dialogQueue.runOrQueue {
      fragment?.let { f ->
        f.navigateToBookshelf(true)
      }
    }
  }

  /**
   * The presenter is passed as the dialog's extra data and handles its buttons.
   */
  override fun showAdultDialog() {
    dialogQueue.runOrQueue {
      val builder = TitleDialogFragment.Builder()
        .setData(layoutId = R.layout.dialog_alert_adult, extraData = presenter)
        .setGravity(Gravity.CENTER)
        .setTitle2("หนังสือสำหรับผู้ใหญ่")

      adultDialog = builder.build()
      adultDialog?.let { dialog ->
        fragment?.fragmentManager?.let { manager ->
          dialog.show(manager, "")
        }
      }
    }
  }

  private var adultDialog: CustomDialog? = null

  /**
   * Works only on the flexible-price dialog's current view, so it has to be called after that
   * dialog has created its view. Before that, or with no dialog, nothing is installed.
   */
  override fun setPriceEditorAction(viewModel: FlexiblePriceData) {
    val editText = flexiblePriceDialog?.view?.findViewById<EditText>(R.id.inputPrice)
    editText?.setOnEditorActionListener { _, actionId, _ ->
      when (actionId) {
        // The Done action is always consumed. The confirm button is clicked programmatically only
        // when canConfirm() currently holds, so an invalid price leaves the dialog open.
        EditorInfo.IME_ACTION_DONE -> {
          if (viewModel.canConfirm().value) {
            flexiblePriceDialog?.view?.findViewById<RoundRectButton>(R.id.confirmFlexible)
              ?.callOnClick()
          }
          // Returning true keeps the keyboard from running its own Done handling; any other action
          // returns false and keeps its default behaviour.
          true
        }
        else -> false
      }
    }
  }

  /**
   * Set by both branches of showSubscribeDialog and closed by dismissSubscriptionDialog.
   */
  private var subscriptionDialog: CustomDialog? = null
  override fun dismissSelectBookDialog() {
    selectBookDialog?.dismiss()
  }

  override fun dismissAdultDialog() {
    adultDialog?.dismiss()
  }

  override fun dismissFlexiblePriceDialog() {
    flexiblePriceDialog?.dismiss()
  }

  override fun dismissSubscriptionDialog() {
    subscriptionDialog?.dismiss()
  }

  override fun openLoginScreen() {
    dialogQueue.runOrQueue {
      fragment?.let {
        openSignIn(it)
      }
    }
  }

  /**
   * The book is looked up inside the queued block, so the check below uses the repository's state
   * when the block runs.
   */
  override fun openBookReader(
    bookId: Int,
    type: FileFormat,
    fromStore: Boolean,
  ) {
    dialogQueue.runOrQueue {
      val ub = ServiceLocator.bookRepository().getBook(bookId)

      val activity = fragment?.activity
      // With finishOnSuccess true, the host activity is finished and the pending-book check is
      // skipped. The navigation below still runs.
      if (finishOnSuccess == true) {
        activity?.finish()
      } else {
        // Only a host that implements PendingBookHost can hold a pending book; otherwise, or when
        // none is pending, the reader is opened.
        val pendingBookHolder = activity as? PendingBookHost
        val pendingBook = pendingBookHolder?.pendingBook
        val hasPendingBook = pendingBook?.hasPendingBook() ?: false
        // Example: with pending id 42, opening book 42 returns without navigating, while opening
        // book 7 continues to the reader. The check is also passed when the repository has no
        // entry for bookId.
        if (hasPendingBook) {
          val pendingBookId = pendingBook?.bookId
          // The pending book is already being opened elsewhere
          if (ub != null && pendingBookId == ub.bookId) {
            return@runOrQueue
          }
        }
      }

      fragment?.let {
        it.navigateToReader(
          type,
          bookId,
          isFromStore = fromStore,
        )
      }
    }
  }

  override fun openBookWithPreferredFormat(book: Book3, item: SubscriptionBookItem) {
    dialogQueue.runOrQueue {
      fragment?.activity?.let {
        // 0 = no format chosen yet, 1 = meb, 2 = mpub
        val preferredFormat = ServiceLocator.settings().preferredReadingFormat
        // A stored value other than 0, 1 or 2 matches no branch, and nothing is opened.
        when (preferredFormat) {
          0 -> {
            // Prompt user to select
            showPreferredReadingFormatDialog(it.supportFragmentManager) { selectedFile ->
              openBook(
                book,
                selectedFile.value,
                item
              )
            }
          }

          1 -> openBook(book, "meb", item)
          2 -> openBook(book, "mpub", item)
        }
      }
    }
  }

  /**
   * Returns without opening when the repository has no entry for the book's id.
   */
  private fun openBook(ub: Book3, fileType: String, lo: SubscriptionBookItem) {
    val db = ServiceLocator.bookRepository().getBook(ub.bookId) ?: return

    // The chosen type is compared with the stored book's alterFileType. Example: with
    // alterFileType "mpub", choosing "mpub" passes 1 and choosing "meb" passes 0.
    presenter?.setOpenFileType(db, if (fileType == db.alterFileType) 1 else 0)

    // An IOException from opening is only printed, and the user sees no message.
    try {
      presenter?.onClickOpen(ub, false, lo)
    } catch (e: IOException) {
      e.printStackTrace()
    }
  }

  /**
   * remainingBookCount is placed in the message as given. Continue sends the book, subscription
   * and subscriptionBookId to onConfirmRenewSubscription, and Cancel only closes the alert.
   */
  override fun showBuySubscriptionDialogFlow(
    book: Book3,
    subscription: BookSubscription,
    subscriptionBookId: Int,
    remainingBookCount: Int,
  ) {
    dialogQueue.runOrQueue {
      fragment?.context?.let {
        showAlertDialog(
          context = it,
          title = "ยืนยันการต่ออายุสมาชิก",
          message = "\tคุณรับ subscription ของหนังสือเล่มนี้อยู่แล้ว  และยังเหลือหนังสือที่จะได้รับอีก $remainingBookCount เล่ม\n\n\tหากต้องการต่ออายุสมาชิกเพิ่ม ให้กด Continue",
          negativeButtonText = "Cancel",
          positiveButtonText = "Continue",
          onPositiveClickListener = {
            presenter?.onConfirmRenewSubscription(
              book,
              subscription,
              subscriptionBookId
            )
          },
        )
      }
    }
  }

  /**
   * onConfirmed runs only from the positive button; the negative button just closes the alert.
   */
  override fun showConfirmDialog(onConfirmed: () -> Unit) {
    dialogQueue.runOrQueue {
      fragment?.context?.let {
        showAlertDialog(
          context = it,
          message = "คุณมีหนังสือบางเล่มอยู่แล้วใน package ยืนยันที่จะซื้อต่อหรือไหม",
          negativeButtonText = "ยกเลิก",
          positiveButtonText = "ซื้อ",
          onPositiveClickListener = { onConfirmed() },
        )
      }
    }
  }
}
