package unnamed

/** What a book's buy button does now: open, restore, owned, buy, free, a bundle, a free subscription, or just bought; Default: none yet (a series cell's). */
enum class BuyButtonState {
    Open, Restore, Owned, Buy, Free, Bundle, FreeSubscription, Purchased, Default;

    /**
     * BUY is the same constant as Buy, not another value, so == holds between them.
     */
    companion object {
        /** Buy, as the promotion cell names it. */
        val BUY = Buy
    }
}
