package com.belroto.meb.store.mainstore.adapteritem

import com.belroto.meb.view.BindableRecyclerViewAdapter
import unnamed.StoreEntryType

/** A shortcut's shelf on the store home: its books under the shortcut's name. */
class StoreShortcutListRecyclerView(adapter: BindableRecyclerViewAdapter, val shortcutTitle: String, type: StoreEntryType) :
    StoreRecyclerViewHorizontalWithTitleAdapterItem(adapter, shortcutTitle, type = type)
