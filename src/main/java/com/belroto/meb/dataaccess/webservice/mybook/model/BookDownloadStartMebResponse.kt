/*
 * Describes a started book download, built from the decrypted payload of the encrypted response.
 * It covers the main file's path, spare path, opt_key, size and type, an optional alternate file
 * under alter_ fields, per-format reading positions, catalogue details and audio chapters. Most
 * fields are nullable and default to null. A shared DECRYPT_FAIL instance stands in for a payload
 * that could not be decrypted.
 */
package com.belroto.meb.dataaccess.webservice.mybook.model

import com.belroto.meb.asynctask.webservice.Status

/**
 * Only status is var, so it can be replaced after construction. book_id and alter_page_count
 * default to -1 when not given, and epub_chapter_count defaults to 0 rather than null.
 */
class BookDownloadStartMebResponse(
        val book_id: Int? = -1,
        var status: Status,
        val page_count: Int,
        val opt_key: String,
        val book_path: String,
        val book_path_spare: String? = null,
        val pack_size: Int? = null,
        val file_type: String,
        val content_type: String,
        val current_page_pdf: Int? = null,
        val current_chapter_epub: Int? = null,
        val current_position_epub: Int? = null,
        val current_chapter_audio: Int? = null,
        val current_sec_audio: Int? = null,
        val alter_is_available: Int? = null,
        val alter_opt_key: String? = null,

        //Alter BookID
        val alter_page_count: Int = -1,
        val alter_book_path: String? = null,
        val alter_book_path_spare: String? = null,
        val alter_pack_size: Int? = null,
        val alter_file_type: String? = null,
        val alter_book_edition: Int? = null,

        val book_name: String,
        val book_author: String? = null,
        val publisher_id: Int? = null,
        val category_id: Int? = null,
        val book_file_size: Int? = null,
        val book_file_count: Int? = null,
        val sample_file_size: Int? = null,
        val sample_file_count: Int? = null,
        val book_edition: Int,
        val buy_date: String? = null,
        val book_thumbnail_path: String,
        val book_related: String? = null,
        val book_related_score: String? = null,
        val subs_id: Int? = null,
        val has_struct: Int? = null,
        val book_id_offset: Int? = null,
        val invert_read_direction: Int? = null,
        val borrow_expired_date: String? = null,
        val expire_type: String? = null,
        val create_date: String? = null,

        val toc_ver: Int? = null,
        val series_id: Int? = null,
        val public_ip_address: String? = null,

        val server_datetime: String? = null,

        //Book EPUB
        val epub_chapter_count: Int? = 0,

        //Book Audio
        val audio_duration: Int? = null,
        val audio_chapter_list: List<AudioChapterListBookDownloadStartMebResponse>? = null,

        val selected_show: Int? = null


) {
    companion object {
        /**
         * Fills each field that has no default with a placeholder: -1 for numbers and empty
         * strings for text. Because it is one shared instance, callers can compare against it by
         * reference. Since status is var, changing it here would change it for every holder.
         */
        val DECRYPT_FAIL = BookDownloadStartMebResponse(
                status = Status.getDecryptFailStatus("MyBook", "BookDownloadStartMeb"),
                page_count = -1,
                opt_key = "",
                book_path = "",
                file_type = "",
                content_type = "",
                book_name = "",
                book_edition = -1,
                book_thumbnail_path = "")
    }
}
