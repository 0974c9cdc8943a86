package unnamed

/** The reader's zoom dialog: zoom in and out buttons over the zoom model, in a titled dialog. */
class ZoomDialog {
    /**
     * Uses the titled dialog's builder as it is, adding nothing.
     */
    class Builder : TitleDialogFragment.Builder()
}
