package unnamed;

/**
 * Supplies the current time from TimeProvider as its default value.
 */
public final class DefaultValueSupplier implements Supplier {

    public static final Supplier INSTANCE = new DefaultValueSupplier();

    @Override
    public final Object get() {
        // the flag itself is not used here
        ConfigFlag<Long> flag = FlagsHolder.timeFlag;
        return TimeProvider.now();
    }
}
