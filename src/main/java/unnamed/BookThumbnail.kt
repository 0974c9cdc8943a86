/*
 * Size and path of a book cover image, with which of two loaders should fetch it.
 */
package unnamed

data class BookThumbnail(
    val width: Int,
    val height: Int,
    val bookThumbnailPath: String,
    val imageLoaderType: ImageLoaderType
) {
    sealed class ImageLoaderType {
        object DefaultLoader : ImageLoaderType()
        object FallbackLoader : ImageLoaderType()
    }
}
