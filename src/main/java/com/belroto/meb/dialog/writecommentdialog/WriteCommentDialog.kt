/*
 * Collects a star rating and review text for one book and sends them with MyBookAPI.addBookReview,
 * then reports the outcome to a CommentCallback. show must be called first, because onCreateView
 * binds the request it stores; the binding also gets this dialog as its presenter, so the layout's
 * buttons arrive at the onClick methods. The spoiler and italic switches are kept in fields of the
 * dialog. Bold, underline and Facebook sharing are kept as ObservableBooleans on the request.
 */
package com.belroto.meb.dialog.writecommentdialog

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.belroto.meb.R
import com.belroto.meb.dataaccess.webservice.mybook.MyBookAPI
import com.belroto.meb.dataaccess.webservice.mybook.model.AddBookReviewFailure
import com.belroto.meb.view.MyBindingAdapter
import unnamed.AppContainer
import unnamed.CommentCallback
import unnamed.CommentRequest
import unnamed.DryModeHelper
import unnamed.ToastHelper
import unnamed.WriteCommentDialogBindingBase

/** Rates and reviews a book: stars, the text (bold, italic, underline), spoiler and Facebook-share switches. */
class WriteCommentDialog : DialogFragment(), IWriteCommentDialogPresenter {
    private var bookId = 0
    private var request: CommentRequest? = null
    /**
     * Until show sets a callback, results go to DryModeHelper.
     */
    private var callback: CommentCallback = DryModeHelper
    private var binding: WriteCommentDialogBindingBase? = null
    private var spoiled = false
    private var italic = false

    /** Opens the dialog for the book; a rating below 0 keeps the request's own. */
    fun show(manager: FragmentManager, bookId: Int, rating: Int, request: CommentRequest, callback: CommentCallback) {
        this.bookId = bookId
        // A negative rating leaves the request's stored rating unchanged; 0 still overwrites it.
        if (rating >= 0) request.setRating(rating)
        this.request = request
        this.callback = callback
        show(manager, "WriteCommentDialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a request from show there is nothing to bind, so no view is made and the dialog
        // closes itself.
        val model = request ?: return null.also { dismissAllowingStateLoss() }
        return DataBindingUtil.inflate<WriteCommentDialogBindingBase>(inflater, R.layout.dialog_fragment_write_comment, container, false)
            .also {
                it.setCommentModel(model)
                it.setPresenter(this)
                binding = it
            }.root
    }

    override fun onClickCloseDialogBtn() = dismiss()

    override fun onClickSubmitBtn() {
        val view = binding ?: return
        // The star value is truncated, so 3.5 stars are sent as 3 and 0.5 as 0.
        val rating = view.rtbRating.rating.toInt()
        // The review is refused only when both parts are missing: a rating of 1 or more with blank
        // text is sent, and so is text with no stars.
        if (rating < 1 && view.commentEdittext.text.isNullOrBlank()) {
            return ToastHelper.show(requireContext(), getString(R.string.error_comment_empty))
        }
        // The answer may come after the dialog is closed: its messages go through the application's context
        val app = requireContext().applicationContext
        // Without an access token nothing is sent, and the failure goes to the callback with code
        // -1.
        val token = AppContainer.userManager().getAccessToken()
            ?: return failed(app, -1, app.getString(R.string.invalid_token))
        // Html.toHtml turns the styled spans into HTML tags; the flag wraps each line in its own
        // paragraph.
        val text = Html.toHtml(view.commentEdittext.text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
        // The API's answers are posted to the main looper, so the toast, the callback and the
        // dismissal run on the UI thread.
        val main = Handler(Looper.getMainLooper())
        MyBookAPI.addBookReview(token, bookId, rating, text, spoiled,
            onSuccess = {
                main.post {
                    val message = app.getString(R.string.write_comment_posted)
                    ToastHelper.show(app, message)
                    // Only the rating and the HTML text come from the input; the 0 and false
                    // arguments are fixed.
                    callback.onSuccess(message, rating, 0, text, false)
                    // The answer may arrive after the dialog's state was saved, and
                    // dismissAllowingStateLoss does not throw in that case.
                    dismissAllowingStateLoss()
                }
            },
            onFail = { failure -> main.post { failed(app, -1, app.getString(failure.messageId())) } })
    }

    /**
     * Both refusal paths come here with code -1, a missing token and a failure from the API.
     */
    private fun failed(context: Context, code: Int, message: String) {
        ToastHelper.show(context, message)
        callback.onFailure(code, message, null)
    }

    /** The message of each way a review can be refused. */
    private fun AddBookReviewFailure.messageId() = when (this) {
        AddBookReviewFailure.InvalidInput -> R.string.error_comment_invalid_input
        AddBookReviewFailure.InvalidToken -> R.string.invalid_token
        AddBookReviewFailure.BookNotFound -> R.string.error_comment_book_not_found
        AddBookReviewFailure.CreateCacheFailed -> R.string.error_comment_create_cache_failed
        AddBookReviewFailure.IsSpoiledInvalid -> R.string.error_comment_is_spoiled_invalid
        is AddBookReviewFailure.Network -> R.string.book_detail_error_network_error
        AddBookReviewFailure.Unknown -> R.string.error
    }

    override fun onClickSpoilBtn() {
        spoiled = !spoiled
        // The button's background follows the new spoiler state; that value is sent as the
        // review's spoiled flag.
        binding?.let { MyBindingAdapter.setBackground(it.spoilButton, spoiled) }
    }

    override fun onClickBoldBtn() {
        // The bold state lives on the request; flip toggles it and passes the new value to the
        // text field, or false if there is no request.
        binding?.commentEdittext?.bold(flip(request?.boldSelected))
    }

    override fun onClickItalicBtn() {
        // Italic is tracked on the dialog, not on the request as bold is, and drives both the
        // button and the text.
        italic = !italic
        binding?.let { MyBindingAdapter.setBackground(it.italicButton, italic) }
        binding?.commentEdittext?.italic(italic)
    }

    override fun onClickUnderLineBtn() {
        binding?.commentEdittext?.underline(flip(request?.underlineSelected))
    }

    override fun onClickShareFacebookBtn() {
        // Only the request's flag is toggled here; nothing in submit reads it.
        flip(request?.facebookChecked)
    }

    /**
     * Toggles the state and returns the new value: false becomes true and returns true; a null
     * state changes nothing and returns false.
     */
    private fun flip(state: ObservableBoolean?): Boolean {
        state?.set(!state.get())
        return state?.get() == true
    }

    companion object {
        @JvmStatic
        fun newInstance() = WriteCommentDialog()
    }
}
