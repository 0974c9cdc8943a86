package com.belroto.meb.store.mainstore.buffet.viewmodel

/** The buffet button of a book. */
interface IBuffetButtonPresenter
