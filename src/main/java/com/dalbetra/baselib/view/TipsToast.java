package com.dalbetra.baselib.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 简单的文字提示，包装 Toast；每次 show 替换上一条。
 */
public class TipsToast {
    private final Context context;
    private Toast toast;
    private String text;

    public TipsToast(Context context) {
        this.context = context;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void show() {
        cancel();
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
