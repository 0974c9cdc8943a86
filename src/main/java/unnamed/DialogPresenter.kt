package unnamed

/** The presenter behind a DialogView. */
interface DialogPresenter

/** A DialogView's confirmation, as its confirm listener hears it. */
class ConfirmResult

/** The option picked in a DialogView, as its select listener hears it. */
class SelectedOption
