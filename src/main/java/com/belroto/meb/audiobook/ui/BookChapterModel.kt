package com.belroto.meb.audiobook.ui

import com.belroto.meb.audiobook.business.AudioBookChapterFilePath

/** A chapter as the player's screen shows it. */
data class BookChapterModel(
    val chapterId: Int,
    val sequenceNo: Int,
    val name: String,
    val extension: String,
    val key: String,
    val duration: Int,
    val paths: List<AudioBookChapterFilePath>
)
