/*
 * Checks the generated data-binding mapper through DataBindingUtil under Robolectric. Each layout
 * id must inflate to the binding class the mapper names for it, and one bound row must show its
 * label once its pending bindings run. A view whose tag names no known layout must be refused.
 * Every inflation goes through a ContextThemeWrapper with the app theme, so theme attributes used
 * by the layouts resolve.
 */
package com.belroto.meb

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AppLogger
import unnamed.BackButtonItem
import unnamed.CommentsDialogBinding
import unnamed.DialogTransactionFailureBinding
import unnamed.DialogTransactionFailureBindingAlt
import unnamed.HomeActivityBinding
import unnamed.ThemedLinkBindingImpl

@RunWith(RobolectricTestRunner::class)
class DataBinderMapperImplTest {
    /**
     * AppLogger is initialised when each test instance takes the application, before any layout is
     * inflated.
     */
    private val app = RuntimeEnvironment.getApplication().also { AppLogger.init(it) }

    /**
     * The parent is null and attach is false, so the root stands alone. The result is nullable,
     * which is why the class checks below read javaClass through "?.".
     */
    private fun inflate(layout: Int): ViewDataBinding? =
        DataBindingUtil.inflate(LayoutInflater.from(ContextThemeWrapper(app, R.style.AppTheme)), layout, null, false)

    @Test
    fun layoutsInflateThroughDataBindingUtilToTheClassesTheMapperNames() {
        assertEquals(HomeActivityBinding::class.java, inflate(R.layout.activity_main)?.javaClass)
        assertEquals(CommentsDialogBinding::class.java, inflate(R.layout.empty_view)?.javaClass)
        assertEquals(DialogTransactionFailureBinding::class.java, inflate(R.layout.dialog_add_to_cart)?.javaClass)
        assertEquals(DialogTransactionFailureBindingAlt::class.java, inflate(R.layout.dialog_transaction_failure)?.javaClass)

        // The cast throws if this layout maps to any other class. executePendingBindings applies
        // the new view model at once, because data binding otherwise waits for the next frame
        // before the label reaches linkTextView.
        val backRow = inflate(R.layout.recycler_view_item_my_cloud_back_list) as ThemedLinkBindingImpl
        backRow.setVariable(BR.viewModel, BackButtonItem(0, "", "", ""))
        backRow.executePendingBindings()
        assertEquals(app.getString(R.string.myshelf_item_back_button_label), backRow.linkTextView.text.toString())
    }

    @Test
    fun aTagOfNoLayoutIsRefusedAndAnotherLayoutsIdGivesNoBinding() {
        // The tag has the "layout/<name>_0" form that binding tags use but names no layout, so
        // bind throws. The mapper also throws when a layout that has a binding is asked for with
        // this mismatched view. A library layout with no binding gives null instead.
        val view = View(app).apply { tag = "layout/no_such_layout_0" }
        assertThrows(IllegalArgumentException::class.java) { DataBindingUtil.bind<ViewDataBinding>(view) }
        assertThrows(IllegalArgumentException::class.java) { DataBinderMapperImpl().getDataBinder(null, view, R.layout.dialog_add_to_cart) }
        assertNull(DataBinderMapperImpl().getDataBinder(null, view, R.layout.abc_action_bar_title_item))
    }
}
