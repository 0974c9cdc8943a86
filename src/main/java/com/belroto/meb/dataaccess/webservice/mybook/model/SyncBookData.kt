package com.belroto.meb.dataaccess.webservice.mybook.model

/**
 * A book of the shelf as the sync sends it (its fields as BookMapper's mapToBook and updateWithBookData
 * read them); flags come as 1 or 0, any field may be missing.
 */
class SyncBookData(
    val book_id: Int?, val book_name: String?, val book_author: String?, val file_type: String?, val buy_date: String?,
    val has_struct: Int?, val series_id: Int?, val series_name: String?,
    val book_edition: Int? = null, val publisher_id: Int? = null, val publisher_name: String? = null,
    val category_id: Int? = null, val category_name: String? = null, val is_sample: Int? = null,
    val book_file_size: Int? = null, val page_count: Int? = null, val sample_file_count: Int? = null,
    val book_file_count: Int? = null, val sample_file_size: Int? = null, val book_thumbnail_path: String? = null,
    val thumbnail_edition: Int? = null, val pack_size: Int? = null, val book_related: String? = null,
    val book_related_score: String? = null, val subs_id: String? = null, val subs_name: String? = null,
    val book_id_offset: Int? = null, val invert_read_direction: Int? = null, val borrow_expired_date: String? = null,
    val toc_ver: Int? = null, val series_issue_id: Int? = null, val allow_capture: Int? = null,
    val alter_is_available: Int? = null, val alter_book_file_size: Int? = null, val alter_sample_file_size: Int? = null,
    val alter_page_count: Int? = null, val alter_sample_file_count: Int? = null, val alter_book_file_count: Int? = null,
    val alter_book_edition: Int? = null, val alter_pack_size: Int? = null, val alter_file_type: String? = null,
    val pdf_start: Int? = null, val pdf_end: Int? = null, val parent_package_book_id: String? = null,
    val expire_type: String? = null, val content_type: String? = null,
    val current_page_pdf: Int? = null, val reading_pdf_date: String? = null,
    val current_chapter_audio: Int? = null, val current_sec_audio: Int? = null, val reading_audio_datetime: String? = null,
    val audio_chapter_list: List<SyncAudioChapterData>? = null,
    val current_chapter_epub: Int? = null, val current_position_epub: Int? = null, val reading_epub_date: String? = null,
    val epub_chapter_count: Int? = null
)
