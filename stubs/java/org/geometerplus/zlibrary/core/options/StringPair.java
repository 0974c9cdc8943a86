// Stand-in for the reader engine (a fork of an e-book rendering engine that no registry serves):
// only the members the app calls. An option's group and name.
package org.geometerplus.zlibrary.core.options;

public final class StringPair {
    public final String Group;
    public final String Name;

    public StringPair(String group, String name) {
        Group = group;
        Name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringPair && Group.equals(((StringPair) o).Group) && Name.equals(((StringPair) o).Name);
    }

    @Override
    public int hashCode() {
        return Group.hashCode() * 31 + Name.hashCode();
    }
}
