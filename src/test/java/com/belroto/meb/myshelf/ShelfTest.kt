package com.belroto.meb.myshelf

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.AskbookandroidActivity
import com.belroto.meb.R
import com.belroto.meb.login.meblogin.MebLoginFragment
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
import unnamed.DownloadListFragment
import unnamed.GlobalVariables
import unnamed.navigateToDownloadListPage
import java.io.File
import unnamed.ShelfBookItem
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

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshStart() {
        AppContainer.userManager().setCurrentUser(null)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun drain() = settle { false }

    private fun settle(until: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
    }

    private fun signIn(username: String, password: String) {
        val launcher = Robolectric.buildActivity(AskbookandroidActivity::class.java).setup().get()
        settle { MigrationState.isDeviceRegistered() }
        launcher.showLoginFragment()
        settle { launcher.supportFragmentManager.fragments.singleOrNull() is MebLoginFragment }
        val form = launcher.supportFragmentManager.fragments.single().requireView()
        form.findViewById<EditText>(R.id.username)!!.setText(username)
        form.findViewById<EditText>(R.id.password)!!.setText(password)
        form.findViewById<View>(R.id.loginButton)!!.performClick()
        settle { shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
    }

    private fun shelfTitles(activity: MainActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.shelfRecyclerView) ?: return emptyList()
        return (list.adapter as? BindableRecyclerViewAdapter)?.items.orEmpty().map { (it as ShelfBookItem).book.bookName }
    }

    private fun shelf(expected: Int): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle { shelfTitles(main).size == expected }
        return main
    }

    @Test
    fun theShelfShowsTheBooksSyncedFromTheServerNewestFirst() {
        signIn("alice", "secret")
        val main = shelf(6)
        assertEquals(
            listOf("Evening Radio Tales", "Songs of the Rain", "Maps of the North", "Night Market Stories", "The River Garden", "Basic Thai Cooking"),
            shelfTitles(main)
        )
    }

    @Test
    fun aTappedBookDownloadsIntoItsFolderAndTheDownloadListShowsItDone() {
        signIn("alice", "secret")
        val main = shelf(6)
        val list = main.findViewById<RecyclerView>(R.id.shelfRecyclerView)!!
        val position = shelfTitles(main).indexOf("Maps of the North")
        assertTrue(position >= 0)
        list.scrollToPosition(position)
        settle { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val file = File(GlobalVariables.getBooksFolderPath() + GlobalVariables.getCurrentUser().userId + "/103/0000000103_0.meb")
        settle { file.exists() }
        assertEquals("%PDF", file.readBytes().copyOf(4).toString(Charsets.US_ASCII))
        main.navigateToDownloadListPage()
        settle { main.findViewById<RecyclerView>(R.id.downloadList)?.adapter?.itemCount == 1 }
        val row = (main.findViewById<RecyclerView>(R.id.downloadList)!!.adapter as BindableRecyclerViewAdapter).items.single() as DownloadListFragment.DownloadRow
        assertEquals(main.getString(R.string.download_status_done), row.status)
    }
}
