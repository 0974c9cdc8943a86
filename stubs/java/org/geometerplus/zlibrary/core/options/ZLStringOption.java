// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. A string option held in memory.
package org.geometerplus.zlibrary.core.options;

public class ZLStringOption {
    private volatile String value;

    public ZLStringOption(String defaultValue) {
        value = defaultValue;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
