package unnamed

/** The download of a page's media clip the reader is running, if any. */
class MediaDownloadTask
