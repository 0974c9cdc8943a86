package com.belroto.meb.view.viewmodel

/** The loading row at the end of a paged list: a page's list shows it while the next page loads. */
abstract class BaseLoadingAdapterItem : IBaseAdapterItemWithDiffCallback
