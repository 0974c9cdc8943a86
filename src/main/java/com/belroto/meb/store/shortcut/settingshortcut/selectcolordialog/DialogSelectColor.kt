/*
 * Shows the colour choices in a two-column grid and returns the user's pick. The view model
 * arrives parcelled in the arguments and is read lazily on first use. It is given this dialog as
 * presenter, so a tap on a row reaches onClickColorItem. That method records the choice, hands it
 * to the parent fragment and closes the dialog.
 */
package com.belroto.meb.store.shortcut.settingshortcut.selectcolordialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belroto.meb.R
import unnamed.SortOption

/** Picks a shortcut's colour among the ten; the one tapped goes to the shortcut settings that opened it. */
class DialogSelectColor : DialogFragment(), IColorItemListener {
    @Suppress("DEPRECATION")
    private val viewModel: DialogSelectColorViewModel by lazy { requireArguments().getParcelable(ARG_VIEW_MODEL)!! }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel.setPresenter(this)
        val root = inflater.inflate(R.layout.dialog_select_color, container, false)
        root.findViewById<RecyclerView>(R.id.colorList)!!.apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = viewModel.getColorAdapter()
        }
        return root
    }

    override fun onClickColorItem(item: SortOption) {
        viewModel.selectColor(item)
        (parentFragment as? IColorItemListener)?.onClickColorItem(item)
        dismissAllowingStateLoss()
    }

    companion object {
        private const val ARG_VIEW_MODEL = "view_model"

        fun newInstance(viewModel: DialogSelectColorViewModel) = DialogSelectColor().apply {
            arguments = Bundle().apply { putParcelable(ARG_VIEW_MODEL, viewModel) }
        }
    }
}
