/*
 * Supplies the long config flag as an Integer.
 */
package unnamed;

public final class IntFlagSupplier implements ValueSupplier {
    public static final ValueSupplier INSTANCE = new IntFlagSupplier();

    @Override
    public final Object get() {
        // Reading the field initialises the flag holder.
        ConfigValue<Long> configValue = FlagsHolder.longFlag;
        // Narrows to int with a cast, so values outside the int range lose their high bits.
        return Integer.valueOf((int) FlagValues.getLongValue());
    }
}
