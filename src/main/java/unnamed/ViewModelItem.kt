package unnamed

/** An item's view model as a list binding shows it (BaseViewModelBinding) and a presenter hears its clicks. */
interface ViewModelItem
