/*
 * Single-method contract for anything that reports whether it is enabled.
 */
package unnamed;

public interface BooleanFlag {

    boolean isEnabled();
}
