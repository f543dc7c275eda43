package com.velnono.manage.util

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Keeps the focused field above the soft keyboard: while the keyboard covers the bottom of the
 * window, the content view gets that much bottom padding so it can scroll the field into view.
 */
class KeyboardPatch(private val activity: Activity, private val contentView: View) {

    private val decorView: View = activity.window.decorView

    private val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val r = Rect()
        decorView.getWindowVisibleDisplayFrame(r)
        val covered = decorView.height - r.bottom
        // A small difference is the navigation bar, not the keyboard.
        val padding = if (covered > decorView.height / 5) covered else 0
        if (contentView.paddingBottom != padding) {
            contentView.setPadding(0, 0, 0, padding)
            activity.currentFocus?.let { focused ->
                focused.post { focused.requestRectangleOnScreen(Rect(0, 0, focused.width, focused.height)) }
            }
        }
    }

    init {
        decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }
}
