package unnamed

/** The download snackbar's presenter. */
interface ArchiveActionHandler {
    fun showDownloadProgress(viewModel: DownloadViewModel)

    /**
     * Called when the user taps the progress shown by showDownloadProgress.
     */
    fun onClickDownloadProgress(viewModel: DownloadViewModel)
}
