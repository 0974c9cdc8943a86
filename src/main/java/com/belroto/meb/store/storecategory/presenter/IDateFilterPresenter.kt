package com.belroto.meb.store.storecategory.presenter

/** The presenter of a category page's date filter row (CategoryDateFilterItem); the code names none of its taps yet. */
interface IDateFilterPresenter
