package unnamed

/** The reader's zoom dialog: zoom in and out buttons over the zoom model. */
class ZoomDialog : CustomDialog() {
    class Builder : CustomDialog.Builder() {
        override fun build(): CustomDialog = build(ZoomDialog())
    }
}
