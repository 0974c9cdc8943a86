// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. A whole-number option within a range.
package org.geometerplus.zlibrary.core.options;

public class ZLIntegerRangeOption {
    public final int MinValue;
    public final int MaxValue;
    private int value;

    public ZLIntegerRangeOption(int min, int max, int defaultValue) {
        MinValue = min;
        MaxValue = max;
        value = defaultValue;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = Math.max(MinValue, Math.min(MaxValue, value));
    }
}
