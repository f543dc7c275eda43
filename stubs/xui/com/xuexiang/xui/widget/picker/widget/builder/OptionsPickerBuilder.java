// Stand-in for XUI's OptionsPickerBuilder: collects a title and a preselected index, then builds an OptionsPickerView.
package com.xuexiang.xui.widget.picker.widget.builder;

import android.content.Context;

import com.xuexiang.xui.widget.picker.widget.OptionsPickerView;
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;

public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private String title;
    private int selectOption;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    /** Index of the option checked when the picker opens. */
    public OptionsPickerBuilder setSelectOptions(int option1) {
        this.selectOption = option1;
        return this;
    }

    /**
     * The element type is not known here, so the view comes back raw and the caller casts it
     * (Kotlin cannot infer a type argument through {@code build() as OptionsPickerView<Any>}).
     */
    @SuppressWarnings("rawtypes")
    public OptionsPickerView build() {
        return new OptionsPickerView<Object>(context, listener, title, selectOption);
    }
}
