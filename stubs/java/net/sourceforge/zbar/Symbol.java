// Stand-in for ZBar's net.sourceforge.zbar.Symbol (see Image): one decoded code's text.
package net.sourceforge.zbar;

public class Symbol {
    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
