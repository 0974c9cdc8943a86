/*
 * Turns a Book, together with its download progress and selection flags, into the view model of
 * one download list row. It builds a cover thumbnail request sized from dimension resources,
 * labels the file format, and formats the file size in megabytes.
 */
package unnamed

import com.belroto.meb.R

fun Book.mapToDownloadListItemViewModel(
    downloader: BookDownloader?,
    progress: Int?,
    isSelectable: Boolean,
    isSelected: Boolean,
    isEnabled: Boolean
): DownloadListItemViewModel {

    val bookName = bookName
    val bookId = bookId

    val thumbnail = ThumbnailRequest(
        bookId = bookId,
        thumbnailPath = thumbnailPath.nullToEmpty(),
        thumbnailEdition = thumbnailEdition,
        width = ResourceUtils.getDimension(R.dimen.my_shelf_download_item_cover_width).toInt(),
        height = ResourceUtils.getDimension(R.dimen.my_shelf_download_item_cover_height).toInt()
    )
    // Every FileFormat value has a label, so this when is exhaustive, and a new enum value will
    // not compile here until it gets one.
    val fileFormatLabel = when (FileFormatParser.parse(usingFileType)) {
        FileFormat.PDF -> "PDF"
        FileFormat.EPUB -> "ePub"
        FileFormat.AUDIO -> "Audio"
        FileFormat.UNKNOWN -> "Unknown"
    }
    // Sample copies show the sample file's size. For example, 5,242,880 bytes divided by 1024*1024
    // gives 5.0, which formatDecimal renders with 2 decimals before "MB" is appended.
    val fileSize = when {
        isSample -> usingSampleFileSize
        else -> usingBookFileSize
    }.let {
        StringResources.formatDecimal(it.toDouble() / (1024 * 1024), 2) + "MB"
    }

    return DownloadListItemViewModel(
        book = this,
        downloader = downloader,
        bookName = bookName,
        thumbnail = thumbnail,
        fileFormat = fileFormatLabel,
        fileSize = fileSize,
        isSelectable = isSelectable,
        downloaderProgress = progress,
        isSelected = isSelected,
        isEnabled = isEnabled
    )
}
