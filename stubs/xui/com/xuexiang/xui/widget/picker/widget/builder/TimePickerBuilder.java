// Stand-in for XUI's TimePickerBuilder: collects a title, then builds a TimePickerView (a date picker dialog).
package com.xuexiang.xui.widget.picker.widget.builder;

import android.content.Context;

import com.xuexiang.xui.widget.picker.widget.TimePickerView;
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectListener;

public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;
    private String title;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    /**
     * Always yields a date-only picker that opens on today, whereas XUI's picker can also show
     * times.
     */
    public TimePickerView build() {
        return new TimePickerView(context, listener, title);
    }
}
