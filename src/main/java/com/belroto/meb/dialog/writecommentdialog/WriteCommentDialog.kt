package com.belroto.meb.dialog.writecommentdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.belroto.meb.R
import com.belroto.meb.view.MyBindingAdapter
import unnamed.CommentCallback
import unnamed.CommentRequest
import unnamed.DryModeHelper
import unnamed.ToastHelper
import unnamed.WriteCommentDialogBindingBase

/** Rates and reviews a book: stars, the text (bold, italic, underline), spoiler and Facebook-share switches. */
class WriteCommentDialog : DialogFragment(), IWriteCommentDialogPresenter {
    private var bookId = 0
    private var request: CommentRequest? = null
    private var callback: CommentCallback = DryModeHelper
    private var binding: WriteCommentDialogBindingBase? = null
    private var spoiled = false
    private var italic = false

    /** Opens the dialog for the book; a rating below 0 keeps the request's own. */
    fun show(manager: FragmentManager, bookId: Int, rating: Int, request: CommentRequest, callback: CommentCallback) {
        this.bookId = bookId
        if (rating >= 0) request.setRating(rating)
        this.request = request
        this.callback = callback
        show(manager, "WriteCommentDialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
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
        if (view.rtbRating.rating < 1 && view.commentEdittext.text.isNullOrBlank()) {
            return ToastHelper.show(requireContext(), getString(R.string.write_comment_empty))
        }
        // MyBookAPI.addBookReview(token, bookId, rating, Html.toHtml(text), facebookChecked, is_spoiled) posts the
        // review here once MyBookAPI and the signed-in user's token are in the build
        val message = getString(R.string.write_comment_unavailable)
        ToastHelper.show(requireContext(), message)
        callback.onFailure(-1, message, null)
    }

    override fun onClickSpoilBtn() {
        spoiled = !spoiled
        binding?.let { MyBindingAdapter.setBackground(it.spoilButton, spoiled) }
    }

    override fun onClickBoldBtn() {
        binding?.commentEdittext?.bold(flip(request?.boldSelected))
    }

    override fun onClickItalicBtn() {
        italic = !italic
        binding?.let { MyBindingAdapter.setBackground(it.italicButton, italic) }
        binding?.commentEdittext?.italic(italic)
    }

    override fun onClickUnderLineBtn() {
        binding?.commentEdittext?.underline(flip(request?.underlineSelected))
    }

    override fun onClickShareFacebookBtn() {
        flip(request?.facebookChecked)
    }

    private fun flip(state: ObservableBoolean?): Boolean {
        state?.set(!state.get())
        return state?.get() == true
    }

    companion object {
        @JvmStatic
        fun newInstance() = WriteCommentDialog()
    }
}
