package com.belroto.meb.store.serie

/** The wish-list and share buttons of a book or a series. */
interface IManageWishAndShareButtonPresenter
