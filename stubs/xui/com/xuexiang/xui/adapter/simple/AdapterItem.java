// Stand-in for XUI's AdapterItem: one entry of a simple list, holding only its title.
package com.xuexiang.xui.adapter.simple;

public class AdapterItem {

    private final CharSequence title;

    public AdapterItem(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }
}
