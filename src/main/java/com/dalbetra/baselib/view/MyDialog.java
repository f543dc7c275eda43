package com.dalbetra.baselib.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.dalbetra.baselib.entity.DialogType;

/**
 * 确认对话框：显示一段提示，"确定" 关闭对话框后回调监听，"取消" 只关闭。
 */
public class MyDialog {

    /** 点击确定时回调，参数是被点击的按钮 */
    public interface DialogListener {
        void onClick(View view);
    }

    private final AlertDialog dialog;
    private DialogListener listener;

    public MyDialog(Context context, String message) {
        this(context, message, DialogType.NORMAL_DIALOG);
    }

    /** 目前只有 NORMAL_DIALOG 一种样式 */
    public MyDialog(Context context, String message, DialogType type) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
        // 按钮在 show 之后才存在；直接设置点击事件，保证先关闭再回调；取消按钮默认只关闭
        Button confirm = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }
}
