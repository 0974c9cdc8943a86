package unnamed;

/** A bundle of books sold as one item; it carries the bundle's own prices. */
public class BundleBook extends Book {
    public int bundleId, bundleExtendPeriod;

    /**
     * The bundle id is passed as the book id as well; buyAsBundle, set last, marks this item as a
     * bundle.
     */
    public BundleBook(int bundleId, String name, int bundleExtendPeriod, double priceBaht, double priceDollar, double theOneRedeemPrice) {
        super(bundleId);
        this.bundleId = bundleId;
        this.bookName = name;
        this.bundleExtendPeriod = bundleExtendPeriod;
        this.priceBaht = priceBaht;
        this.priceDollar = priceDollar;
        this.theOneRedeemPrice = theOneRedeemPrice;
        this.buyAsBundle = true;
    }

    /** The bundle's item id that an order names. */
    public int bundleTypeItemId() { return bundleId; }
}
