/*
 * Supplies ValueSource's current long narrowed to an int, through the shared INSTANCE singleton.
 */
package unnamed;

public final class IntValueSupplier implements Supplier {

    public static final Supplier INSTANCE = new IntValueSupplier();

    @Override
    public final Object get() {
        Flag<Long> flag = Flags.longFlag;
        return (int) ValueSource.longValue();
    }
}
