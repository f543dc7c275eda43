// Stand-in for XUI's OptionsPickerView: a single-choice AlertDialog over one list of options.
package com.xuexiang.xui.widget.picker.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;

public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final int selectOption;
    private T[] items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int selectOption) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.selectOption = selectOption;
    }

    public void setPicker(T[] items) {
        this.items = items;
    }

    public void show() {
        int count = items == null ? 0 : items.length;
        CharSequence[] labels = new CharSequence[count];
        for (int i = 0; i < count; i++) {
            labels[i] = items[i] == null ? "" : items[i].toString();
        }
        int checked = selectOption >= 0 && selectOption < count ? selectOption : -1;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                View view = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView() : null;
                // Positions two and three always arrive as 0, and a tap selects at once, unlike
                // XUI's wheel picker, which has up to three columns and a confirm button.
                boolean keepOpen = listener != null && listener.onOptionsSelect(view, which, 0, 0);
                if (!keepOpen) {
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }
}
