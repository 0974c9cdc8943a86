package unnamed

/** Where a book's download stands. */
enum class DownloadStatus { RUNNING, PAUSED, CANCELED, COMPLETED, RECOVERING, FAILED }
