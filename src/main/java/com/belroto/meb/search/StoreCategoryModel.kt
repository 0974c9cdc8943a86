package com.belroto.meb.search

import java.io.Serializable

/** A store category as the search filters show it: its id (0 is kept for "all") and name. */
data class StoreCategoryModel(val id: Int, val name: String) : Serializable
