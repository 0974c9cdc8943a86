package com.belroto.meb.audiobook.business

import java.io.File
import java.io.IOException
import java.net.URL
import java.util.concurrent.Executors
import unnamed.EventBus
import unnamed.OnDownloadAudioBookChapterProgressUpdate

/**
 * Fetches a chapter's missing files from their network paths into their local paths, one part after
 * another, and tells of each part on the event bus (OnDownloadAudioBookChapterProgressUpdate).
 */
object AudioChapterDownloader {
    private val files = Executors.newSingleThreadExecutor { Thread(it, "audiobook-download").apply { isDaemon = true } }

    fun download(bookId: Int, chapter: AudioBookChapter) {
        val paths = chapter.missingPaths
        files.execute {
            for (path in paths) if (!fetch(bookId, path)) break
        }
    }

    private fun fetch(bookId: Int, path: AudioBookChapterFilePath): Boolean {
        var done = 0L
        var total = 0L
        fun tell(finished: Boolean, success: Boolean) = EventBus.post(OnDownloadAudioBookChapterProgressUpdate(bookId,
            if (total > 0) (done * 100 / total).toInt() else 0, done, total, path.networkPath, finished, success, finished && !success,
            false, path.chapterId, path.chapterSequence, path.part, path.totalPart, path.localPath, 0))
        val file = File(path.localPath)
        val part = File(path.localPath + ".part")
        return try {
            file.parentFile?.mkdirs()
            val connection = URL(path.networkPath).openConnection()
            total = connection.contentLengthLong
            connection.getInputStream().use { input ->
                part.outputStream().use { out ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        done += n
                    }
                }
            }
            if (!part.renameTo(file)) throw IOException("Cannot keep the chapter file")
            tell(finished = true, success = true)
            true
        } catch (e: IOException) {
            part.delete()
            tell(finished = true, success = false)
            false
        }
    }
}
