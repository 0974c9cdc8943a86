package com.belroto.meb.store.serie

import unnamed.AppContainer
import unnamed.FollowDialogModel
import unnamed.FollowDialogView
import unnamed.FollowType
import unnamed.UiScope
import unnamed.launchTask

/** The follow dialog's buttons: follow or stop following the book's author or its series. */
interface IDialogFollowPresenter {
    /** Reads whether the user follows the model's author and series (from the follow list, synced first). */
    fun loadFollowState(seriesId: String, model: FollowDialogModel)
    fun onClickFollowAuthor(authorName: String)
    fun onClickFollowSeries(seriesId: String, seriesName: String)
}

/** Follows through the user's follow list (FollowManager); a refusal is told to the view. */
class DialogFollowPresenter(private val view: FollowDialogView?, val isSeries: Boolean = false) : IDialogFollowPresenter {
    private var model: FollowDialogModel? = null
    private val follows get() = AppContainer.getFollowManager()

    override fun loadFollowState(seriesId: String, model: FollowDialogModel) {
        this.model = model
        // Both outcomes of the sync show the state, so the dialog fills in even if the sync does
        // not succeed.
        follows.syncFollowing({ showState(model, seriesId) }) { showState(model, seriesId) }
    }

    private fun showState(model: FollowDialogModel, seriesId: String) {
        model.isFollowingAuthor.set(follows.isFollowing(FollowType.AUTHOR, model.authorName))
        model.isFollowingSeries.set(follows.isFollowing(FollowType.SERIES, seriesId))
    }

    /**
     * An author has no separate id, so the name serves as both id and name.
     */
    override fun onClickFollowAuthor(authorName: String) = toggle(FollowType.AUTHOR, authorName, authorName)

    override fun onClickFollowSeries(seriesId: String, seriesName: String) = toggle(FollowType.SERIES, seriesId, seriesName)

    private fun toggle(type: FollowType, id: String, name: String) {
        // After a follow or unfollow, the state is read again for the model's own series on the UI
        // thread. Before loadFollowState has set a model, this does nothing.
        val done = { UiScope.launchTask { model?.let { showState(it, it.seriesId) } }; Unit }
        // Failures are shown on the UI thread. With no view, nothing is shown.
        val failed = { message: String -> UiScope.launchTask { view?.showErrorMessage(message) }; Unit }
        // A followed author or series is unfollowed; any other is followed under its name.
        if (follows.isFollowing(type, id)) follows.unfollow(type, id, done, failed) else follows.follow(type, id, name, done, failed)
    }
}
