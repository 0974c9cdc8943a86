// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. The engine's option values (style and layout), held in memory.
package org.geometerplus.zlibrary.core.options;

import java.util.concurrent.ConcurrentHashMap;

public final class Config {
    private static final Config instance = new Config();
    private final ConcurrentHashMap<StringPair, String> values = new ConcurrentHashMap<>();

    public static Config Instance() {
        return instance;
    }

    public String getValue(StringPair id, String defaultValue) {
        String value = values.get(id);
        return value != null ? value : defaultValue;
    }

    public void setValue(StringPair id, String value) {
        values.put(id, value);
    }

    public void unsetValue(StringPair id) {
        values.remove(id);
    }
}
