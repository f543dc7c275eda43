package com.dalbetra.baselib.entity;

/**
 * 对话框样式
 */
public enum DialogType {
    NORMAL_DIALOG
}
