package com.belroto.meb.dataaccess.webservice.model

import com.belroto.meb.R
import unnamed.BaseListItem
import unnamed.Book
import unnamed.BookPack
import unnamed.ShelfBookItem

/**
 * The shelf's books as the rows and cells of its modes. (BookMapper.kt, which maps the server's book
 * data as well, is not in the build; see build-tools/excluded-sources.txt.)
 */
object BookMapper {
    fun mapToMyShelfBackButtonGridItemViewModel(book: Book, position: Int): BaseListItem = ShelfBookItem(book, position, R.layout.recycler_view_item_my_shelf_back_grid)
    fun mapToMyShelfBackButtonListItemViewModel(book: Book, position: Int): BaseListItem = ShelfBookItem(book, position, R.layout.recycler_view_item_my_shelf_back_list)
    fun mapToMyShelfRowMarginGridItemViewModel(book: Book, position: Int): BaseListItem = ShelfBookItem(book, position, R.layout.recycler_view_item_my_shelf_row_margin_grid)
    fun mapToMyShelfRowMarginListItemViewModel(book: Book, position: Int): BaseListItem = ShelfBookItem(book, position, R.layout.recycler_view_item_my_shelf_row_margin_list)
    fun mapToMyShelfBookPackGridItemViewModel(book: BookPack, position: Int, isBookPack: Boolean): BaseListItem = ShelfBookItem(book, position, R.layout.recycler_view_item_my_shelf_book_pack_grid)
    fun mapToMyShelfBookPackLargeCoverItemViewModel(book: BookPack, position: Int, isBookPack: Boolean): BaseListItem = ShelfBookItem(book, position, R.layout.recycler_view_item_my_shelf_book_pack_large_cover)
    fun mapToMyShelfBookPackListItemViewModel(book: BookPack, position: Int, isBookPack: Boolean): BaseListItem = ShelfBookItem(book, position, R.layout.recycler_view_item_my_shelf_book_pack_list)
    fun mapToMyShelfBookGridItemViewModel(book: Book, position: Int, showSelection: Boolean, isBookPack: Boolean): BaseListItem = ShelfBookItem(book, position, R.layout.recycler_view_item_my_shelf_book_grid)
    fun mapToMyShelfBookLargeCoverItemViewModel(book: Book, position: Int, showSelection: Boolean, isBookPack: Boolean): BaseListItem = ShelfBookItem(book, position, R.layout.recycler_view_item_my_shelf_book_large_cover)
    fun mapToMyShelfBookListItemViewModel(book: Book, position: Int, showSelection: Boolean, isBookPack: Boolean): BaseListItem = ShelfBookItem(book, position, R.layout.recycler_view_item_my_shelf_book_list)
}
