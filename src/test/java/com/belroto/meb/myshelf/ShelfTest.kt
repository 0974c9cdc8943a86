/*
 * Exercises the shelf tab of MainActivity against the stub server: syncing the account's books,
 * ordering and filtering them, downloads, moving a book to the cloud list and back, collections
 * kept both locally and at the server, series packs, unreadable file types and the partner points
 * button. Before each test the sort order is reset, the current user cleared, storage permission
 * granted and local collections deleted. After each test, collections left at the server are
 * marked deleted, the account signs out and every screen built through open() is closed. Tests
 * reach a known state through shelf(n), which opens MainActivity and polls until n titles show.
 * Tests that edit kept mybooks rows through keep() restore them in a finally block.
 */
package com.belroto.meb.myshelf

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.AskbookandroidActivity
import com.belroto.meb.R
import com.belroto.meb.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import unnamed.AppContainer
import unnamed.MigrationState
import unnamed.ShelfPreferences
import unnamed.SortMode
import unnamed.Book
import unnamed.BookDownloader
import unnamed.LoginBindingImpl
import unnamed.NavigationUris
import unnamed.ServiceLocator
import unnamed.ShelfBooks
import unnamed.ShelfCollections
import unnamed.SyncFailure
import unnamed.SyncSuccess
import unnamed.fileOf
import unnamed.getMainActivityIntentWithExtraChildUri
import unnamed.navigate
import androidx.appcompat.app.AlertDialog
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.myshelf.view.MyShelfFragment
import org.junit.Assert.assertSame
import org.robolectric.shadows.ShadowDialog
import unnamed.DownloadListItemViewModel
import unnamed.GlobalVariables
import unnamed.navigateToDownloadListPage
import unnamed.settleMain
import unnamed.signInAlice
import java.io.File
import unnamed.ShelfBookViewModel
import com.belroto.meb.view.BindableRecyclerViewAdapter

/** The shelf tab: alice's books from the stand-in server, their order and filter. */
@RunWith(RobolectricTestRunner::class)
class ShelfTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StubServer.startForApp()
        }
    }

    /**
     * A getter, so each use asks Robolectric for the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshStart() {
        // Recent activity is the order that theShelfShowsTheBooksSyncedFromTheServerNewestFirst
        // expects.
        ShelfPreferences.sortOrder = SortMode.SORT_BY_RECENT_ACTIVITY
        // With no current user, shelf()'s wait for a token is met only by this test's own sign-in.
        AppContainer.userManager().setCurrentUser(null)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // the database outlives a test: the collections an earlier one made go, so that no sync sends them again
        unnamed.runDb(Unit) { delete("collections", null, null) }
    }

    /** The screens a test opened: closed at its end, as a sign-out closes them, so that no page of theirs answers a later test's syncs. */
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    /**
     * The controller is recorded before setup(), so even a screen whose setup throws is still
     * closed in drain().
     */
    private fun <A : android.app.Activity> open(type: Class<A>): A = Robolectric.buildActivity(type).also { opened += it }.setup().get()

    /**
     * Signs out at the end, so that the server's device slots of the account are freed for the other tests, with the
     * server's collections of the account deleted and the test's screens closed.
     */
    @After
    fun drain() {
        // A null token skips the server query, since serverCollections() dereferences the token
        // with !!.
        val token = AppContainer.userManager().getAccessToken()
        // A null deletion flag counts as not deleted.
        val kept = if (token == null) emptyList() else serverCollections().filter { it.isDeleted() != true }
        if (kept.isNotEmpty()) {
            var answered = false
            // Each surviving collection is sent with the same flags that
            // collectionsSyncWithTheServerBothWays uses to delete one. The failure callback does
            // nothing, so only a successful answer ends the wait.
            com.belroto.meb.dataaccess.webservice.collection.CollectionAPI.updateCollection(token!!, "other-device",
                kept.map { com.belroto.meb.dataaccess.webservice.collection.CollectionAPI.CollectionEdit(0, it.collection_id, it.collection_name.orEmpty(), it.books.orEmpty(), 1, 0, null) }, {}) { answered = true }
            settleMain { answered }
        }
        // Both callbacks of logout set done, so the wait ends whether the sign-out succeeds or
        // fails; an account not logged in needs no call.
        var done = !AppContainer.userManager().isLoggedIn()
        if (!done) AppContainer.userManager().logout({ done = true }, { done = true })
        settleMain { done }
        // A condition that never holds keeps the main looper running for settleMain's whole wait,
        // so pending work of the sign-out finishes before the screens close.
        settleMain { false }
        // Each screen is taken through pause, stop and destroy in lifecycle order.
        opened.forEach { it.pause().stop().destroy() }
    }

    private fun shelfTitles(activity: MainActivity): List<String> {
        // The list is absent until the shelf's layout exists, so callers polling on the title
        // count see zero rather than a crash.
        val list = activity.findViewById<RecyclerView>(R.id.shelfRecyclerView) ?: return emptyList()
        // Every adapter item must be a ShelfBookViewModel, or the cast throws; a null book name
        // becomes an empty string.
        return (list.adapter as? BindableRecyclerViewAdapter)?.items.orEmpty().map { (it as ShelfBookViewModel).bookName.orEmpty() }
    }

    private fun shelf(expected: Int): MainActivity {
        // the main screen opens once the sign-in has kept the user
        settleMain { !AppContainer.userManager().getCurrentUser()?.token.isNullOrEmpty() }
        val main = open(MainActivity::class.java)
        // the first sync can take long on a loaded machine
        repeat(3) { settleMain { shelfTitles(main).size == expected } }
        return main
    }

    @Test
    fun theShelfShowsTheBooksSyncedFromTheServerNewestFirst() {
        signInAlice()
        val main = shelf(6)
        // The six synced titles, newest activity first, which is the sort freshStart sets.
        assertEquals(
            listOf("Evening Radio Tales", "Songs of the Rain", "Maps of the North", "Night Market Stories", "The River Garden", "Basic Thai Cooking"),
            shelfTitles(main)
        )
    }

    @Test
    fun aTappedBookDownloadsIntoItsFolderAndTheDownloadListShowsItDone() {
        signInAlice()
        val main = shelf(6)
        val list = main.findViewById<RecyclerView>(R.id.shelfRecyclerView)!!
        // indexOf returns -1 for a missing title, which the next assertion rejects before the
        // scroll.
        val position = shelfTitles(main).indexOf("Maps of the North")
        assertTrue(position >= 0)
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the list is
        // scrolled and polled first.
        list.scrollToPosition(position)
        settleMain { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // For book 103 the expected file is the books folder, then the user id, then
        // /103/0000000103_0.meb, with the id zero-padded to ten digits.
        val file = File(GlobalVariables.getBooksFolderPath() + GlobalVariables.getCurrentUser().userId + "/103/0000000103_0.meb")
        settleMain { file.exists() }
        // copyOf(4) pads a shorter file with zero bytes, so an empty or truncated download fails
        // this comparison.
        assertEquals("%PDF", file.readBytes().copyOf(4).toString(Charsets.US_ASCII))
        main.navigateToDownloadListPage()
        settleMain { main.findViewById<RecyclerView>(R.id.downloadList)?.adapter?.itemCount == 1 }
        // single() checks that exactly one row exists, and the cast needs it to be a
        // DownloadListItemViewModel.
        val row = (main.findViewById<RecyclerView>(R.id.downloadList)!!.adapter as BindableRecyclerViewAdapter).items.single() as DownloadListItemViewModel
        assertEquals(main.getString(R.string.download_status_done), row.status)
    }

    /** Picks the entry with that text in the dialog on screen. */
    private fun choose(text: String) {
        // the main screen's own dialogs may come up at the same time: the shelf's list is the last one shown
        val shown = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing && it.listView != null } }
        // Waits until some shown AlertDialog with a list view is showing.
        settleMain { shown() != null }
        val list = shown()!!.listView
        // Matches the entry by its adapter item's toString(); first() throws
        // NoSuchElementException when no entry has that text.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        // Passes the row view from getView, as a real tap would, and then idles the main looper so
        // the click's handler runs before the caller goes on.
        list.performItemClick(list.adapter.getView(position, null, list), position, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun longPress(main: MainActivity, title: String) {
        val list = main.findViewById<RecyclerView>(R.id.shelfRecyclerView)!!
        val position = shelfTitles(main).indexOf(title)
        list.scrollToPosition(position)
        settleMain { list.findViewHolderForAdapterPosition(position) != null }
        // The message lists the current titles when the row could not be bound.
        assertTrue("$title in ${shelfTitles(main)}", list.findViewHolderForAdapterPosition(position) != null)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performLongClick()
        // Opens the long-press menu and picks its move entry, leaving the target dialog up for the
        // caller to choose from.
        choose(main.getString(R.string.book_action_move))
    }

    @Test
    fun sortingAndFilteringChangeTheOrderAndTheBooksShown() {
        signInAlice()
        val main = shelf(6)
        main.findViewById<View>(R.id.sortButton)!!.performClick()
        // Sorting by name gives alphabetical order, with "The River Garden" last because it sorts
        // under T.
        choose(main.getString(R.string.sort_by_book_name))
        assertEquals(listOf("Basic Thai Cooking", "Evening Radio Tales", "Maps of the North", "Night Market Stories", "Songs of the Rain", "The River Garden"),
            shelfTitles(main))
        main.findViewById<View>(R.id.filterButton)!!.performClick()
        // The PDF filter leaves two of the six books.
        choose(main.getString(R.string.shelf_filter_pdf))
        assertEquals(listOf("Basic Thai Cooking", "Maps of the North"), shelfTitles(main))
        main.findViewById<View>(R.id.filterButton)!!.performClick()
        // Picking an author name replaces the PDF filter rather than adding to it: neither book
        // left was in the PDF result.
        choose("Mali Sornsri")
        assertEquals(listOf("Songs of the Rain", "The River Garden"), shelfTitles(main))
    }

    @Test
    fun aBookMovedToMyCloudLeavesTheShelfAndComesBack() {
        signInAlice()
        val main = shelf(6)
        longPress(main, "Basic Thai Cooking")
        // Moving the book to the cloud target drops the shelf from six titles to five.
        choose(main.getString(R.string.my_cloud_title))
        settleMain { shelfTitles(main).size == 5 }
        assertTrue("Basic Thai Cooking" !in shelfTitles(main))
        // Opens the cloud list through a main-activity intent carrying its navigation URI.
        main.navigate(main.getMainActivityIntentWithExtraChildUri(NavigationUris.build(NavigationUris.myCloud())))
        settleMain { main.findViewById<RecyclerView>(R.id.myCloudList)?.adapter?.itemCount == 1 }
        val cloud = main.findViewById<RecyclerView>(R.id.myCloudList)!!
        settleMain { cloud.findViewHolderForAdapterPosition(0) != null }
        cloud.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping the cloud row brings up a confirm dialog; its positive button empties the cloud
        // list, and going back shows all six books again.
        settleMain { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settleMain { cloud.adapter?.itemCount == 0 }
        main.onBackPressed()
        settleMain { shelfTitles(main).size == 6 }
        assertTrue("Basic Thai Cooking" in shelfTitles(main))
    }

    @Test
    fun aCollectionMadeOnTheShelfKeepsItsBooks() {
        signInAlice()
        val main = shelf(6)
        longPress(main, "Songs of the Rain")
        choose(main.getString(R.string.collection_new))
        // The new-collection dialog's name field is filled and confirmed; the never-true wait then
        // gives the save time to finish.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.collectionName)!!.setText("Favourites")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settleMain { false }
        val collection = ShelfCollections.all().single()
        // Book 105 is the long-pressed "Songs of the Rain", so the one collection holds only it.
        assertEquals("Favourites" to listOf(105), collection.name to collection.books)
        // The more button lists collections, and picking one narrows the shelf to that
        // collection's books.
        main.findViewById<View>(R.id.moreButton)!!.performClick()
        choose("Favourites")
        settleMain { shelfTitles(main) == listOf("Songs of the Rain") }
        assertEquals(listOf("Songs of the Rain"), shelfTitles(main))
    }

    @Test
    fun aSyncWithARefusedTokenFailsAsAnExpiredSession() {
        signInAlice()
        // A token the server refuses makes the sync report SessionExpired; assertSame holds
        // because the failure is a singleton object.
        AppContainer.userManager().getCurrentUser()!!.token = "not-a-token"
        var result: Result<SyncFailure, SyncSuccess>? = null
        ServiceLocator.bookRepository().syncMyShelf { result = it }
        settleMain { result != null }
        assertSame(SyncFailure.SessionExpired, result!!.failure)
    }

    @Test
    fun aDownloadTheServerRefusesFailsAndKeepsNoFile() {
        signInAlice()
        // The server refuses book 301 as mpub, so the download must end FAILED, with an error
        // beginning with the server's code and no file kept.
        val download = ServiceLocator.mebDownloadManager().download(Book(301).apply { fileType = "mpub" })
        settleMain { download.state == BookDownloader.State.FAILED }
        assertEquals(BookDownloader.State.FAILED, download.state)
        assertTrue(download.error!!.startsWith("MYBOOKBookNotFound"))
        assertTrue(!ShelfBooks.fileOf(301, "mpub").exists())
    }

    @Test
    fun aGuestSeesAnEmptyShelf() {
        // A guest starts at the launcher, waits for device registration, and signs in with the
        // device button reached through the only fragment's data binding.
        val launcher = open(AskbookandroidActivity::class.java)
        settleMain { MigrationState.isDeviceRegistered() }
        androidx.databinding.DataBindingUtil.findBinding<LoginBindingImpl>(launcher.supportFragmentManager.fragments.single().requireView())!!
            .loginWithDeviceButton.performClick()
        settleMain { shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        val main = open(MainActivity::class.java)
        // The shelf fragment sits in a child fragment manager of one of the main screen's
        // fragments; singleOrNull gives null until exactly one exists.
        val shelf = { main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<MyShelfFragment>().singleOrNull() }
        settleMain { shelf()?.viewModel?.emptyState?.isShowing?.get() == true }
        assertTrue(shelf()!!.viewModel.emptyState.isShowing.get())
        assertEquals(emptyList<String>(), shelfTitles(main))
    }

    /** Changes alice's kept rows of those books, as a sync from the server would have left them. */
    private fun keep(values: android.content.ContentValues, vararg bookIds: Int) = bookIds.forEach {
        // One update per id, matched on the account's user name and book id; an id with no kept
        // row changes nothing.
        unnamed.runDb(Unit) { update("mybooks", values, "user_name=? AND book_id=?", arrayOf("alice", it.toString())) }
    }

    private fun tap(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        settleMain { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // A never-true wait gives the click's reactions, such as dialogs and downloads, the whole
        // settle time.
        settleMain { false }
    }

    @Test
    fun aBookInAFileTypeTheAppCannotReadTellsSoWhenTapped() {
        signInAlice()
        // The first shelf(6) syncs the rows into the database, so that the update below finds
        // them; the second opens a new main screen that reads the changed row.
        shelf(6)
        keep(android.content.ContentValues().apply { put("file_type", "zip") }, 104)
        try {
            val main = shelf(6)
            tap(main.findViewById(R.id.shelfRecyclerView)!!, shelfTitles(main).indexOf("Basic Thai Cooking"))
            // the main screen's own dialogs may come up at the same time: the shelf's is one of those shown
            fun messages() = ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString() }
            // Several dialogs may be up, so the wait looks for the unsupported-type text among the
            // messages of all shown dialogs.
            settleMain { main.getString(R.string.myshelf_open_book_error_book_not_support) in messages() }
            val messages = messages()
            assertTrue(messages.toString(), main.getString(R.string.myshelf_open_book_error_book_not_support) in messages)
            // No file of the zip type is kept for book 104, the book tapped here.
            assertTrue(!ShelfBooks.fileOf(104, "zip").exists())
        } finally {
            // Restores the meb type, so later tests see the row as the sync left it.
            keep(android.content.ContentValues().apply { put("file_type", "meb") }, 104)
        }
    }

    /** The shown list of the shelf: its books, or an opened pack's. */
    private fun shownShelf(main: MainActivity): RecyclerView? {
        fun find(view: View): RecyclerView? = when {
            // isShown skips a hidden list with the same id, so this finds the one visible list,
            // depth first.
            view is RecyclerView && view.id == R.id.shelfRecyclerView && view.isShown -> view
            view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(main.window.decorView)
    }

    private fun titles(list: RecyclerView?) =
        (list?.adapter as? BindableRecyclerViewAdapter)?.items.orEmpty().map { (it as ShelfBookViewModel).bookName.orEmpty() }

    @Test
    fun theBooksOfASeriesShowAsOnePackThatOpensToThemAndCloses() {
        signInAlice()
        shelf(6)
        // Giving books 102 and 103 the same series folds them into one "Northern Tales" pack: six
        // entries minus two plus one gives five.
        keep(android.content.ContentValues().apply { put("series_id", 7); put("series_name", "Northern Tales") }, 102, 103)
        try {
            val main = shelf(5)
            assertEquals(listOf("Evening Radio Tales", "Songs of the Rain", "Northern Tales", "The River Garden", "Basic Thai Cooking"), shelfTitles(main))
            // The pack is third in the list. Tapping it shows three entries: a back row and its
            // two books. Tapping the back row at 0 returns to the five.
            tap(shownShelf(main)!!, 2)
            settleMain { titles(shownShelf(main)).size == 3 }
            assertEquals(listOf(main.getString(R.string.myshelf_item_back_button_label), "Maps of the North", "Night Market Stories"), titles(shownShelf(main)))
            tap(shownShelf(main)!!, 0)
            settleMain { titles(shownShelf(main)).size == 5 }
            assertEquals(shelfTitles(main), titles(shownShelf(main)))
        } finally {
            // Resets the series id to 0 and clears the name, undoing the pack for later tests.
            keep(android.content.ContentValues().apply { put("series_id", 0); putNull("series_name") }, 102, 103)
        }
    }

    /** The collections the stand-in server keeps for alice, as a device asks for them (none when it refuses the token). */
    private fun serverCollections(): List<com.belroto.meb.dataaccess.webservice.collection.model.CollectionData> {
        var list: List<com.belroto.meb.dataaccess.webservice.collection.model.CollectionData>? = null
        // The failure callback sets an empty list so the wait ends; a null answer or missing list
        // also gives an empty list.
        com.belroto.meb.dataaccess.webservice.collection.CollectionAPI.getCollectionList(AppContainer.userManager().getAccessToken()!!, 0, { list = emptyList() }) {
            list = it?.collection_list.orEmpty()
        }
        settleMain { list != null }
        return list!!
    }

    @Test
    fun collectionsSyncWithTheServerBothWays() {
        signInAlice()
        val main = shelf(6)
        longPress(main, "Songs of the Rain")
        choose(main.getString(R.string.collection_new))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.collectionName)!!.setText("Road Trip")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // the next shelf sync sends the collection made here, and keeps the id the server gave it
        shelf(6)
        // Each poll queries the server again until the collection named "Road Trip" appears.
        settleMain { serverCollections().any { it.collection_name == "Road Trip" } }
        val sent = serverCollections().single { it.collection_name == "Road Trip" }
        assertEquals(listOf(105), sent.books)
        // another device deletes it and makes one of its own: both reach this one at its next sync
        val token = AppContainer.userManager().getAccessToken()!!
        var answered = false
        // Two edits in one call: the first carries the sent collection's id with the same flags
        // drain() uses to delete; the second has id 0 with books 101 and 104, creating a new
        // collection.
        com.belroto.meb.dataaccess.webservice.collection.CollectionAPI.updateCollection(token, "other-device", listOf(
            com.belroto.meb.dataaccess.webservice.collection.CollectionAPI.CollectionEdit(0, sent.collection_id, "Road Trip", listOf(105), 1, 0, null),
            com.belroto.meb.dataaccess.webservice.collection.CollectionAPI.CollectionEdit(0, 0, "Classics", listOf(101, 104), 0, 1, null)
        ), {}) { answered = true }
        settleMain { answered }
        shelf(6)
        // After the next sync the only local collection is Classics, so both the deletion and the
        // creation arrived.
        settleMain { ShelfCollections.all().map { it.name } == listOf("Classics") }
        assertEquals(listOf("Classics" to listOf(101, 104)), ShelfCollections.all().map { it.name to it.books })
    }

    /**
     * The partner build's points button (its presenter's own entry; this build hides the button): alice's card's
     * points show; with the service unreachable the shelf says it cannot connect (OnePointErrorCoroutine).
     */
    @Test
    fun thePartnerPointsShowOrTheShelfSaysItCannotConnect() {
        signInAlice()
        val main = shelf(6)
        val fragment = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<MyShelfFragment>().single()
        // A separate presenter is bound to the shown shelf fragment so that its points entry can
        // be called directly.
        val presenter = com.belroto.meb.myshelf.presenter.MyShelfFragmentPresenter().apply { bindView(fragment) }
        try {
            presenter.onClickShowTheOnePoint()
            val points = { fragment.requireView().findViewById<android.widget.TextView>(R.id.pointTheOne)?.text.toString() }
            // The points text must read "2000 partner points", which the test expects the stub
            // server to answer.
            settleMain { points() == "2000 partner points" }
            assertEquals("2000 partner points", points())
            // With the stub server marked unavailable, the same call must end in a toast with the
            // connection-failure text.
            System.setProperty("meb.stub.unavailable", "true")
            presenter.onClickShowTheOnePoint()
            val connection = main.getString(R.string.error_description_connection_failure)
            settleMain { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == connection }
            assertEquals(connection, org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        } finally {
            // The finally block clears the property and the presenter even when an assertion
            // fails, so later tests reach the server normally.
            System.clearProperty("meb.stub.unavailable")
            presenter.clear()
        }
    }
}
