package com.belroto.meb.view.viewmodel

import androidx.fragment.app.Fragment

/** An item of a pager of pages (the book detail pager): matched with the item it replaces, and its page. */
interface IBaseViewPager2AdapterItem {
    fun areViewPager2ItemsTheSame(item: IBaseViewPager2AdapterItem): Boolean
    fun areViewPager2ContentsTheSame(item: IBaseViewPager2AdapterItem): Boolean
    /**
     * Each call should return a new fragment, since the pager owns the page it gets.
     */
    fun createViewPager2ItemFragment(): Fragment
}
