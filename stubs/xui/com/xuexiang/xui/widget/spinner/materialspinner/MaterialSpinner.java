// Stand-in for XUI's MaterialSpinner: a TextView showing the selected item; a click opens the item list in an AlertDialog.
package com.xuexiang.xui.widget.spinner.materialspinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class MaterialSpinner extends TextView {

    /** Called when the user picks an entry from the list. */
    public interface OnItemSelectedListener<T> {
        void onItemSelected(MaterialSpinner view, int position, long id, T item);
    }

    private List<?> items = Collections.emptyList();
    private int selectedIndex = -1;
    private OnItemSelectedListener<Object> onItemSelectedListener;
    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrowPath = new Path();
    private final int arrowSize;

    public MaterialSpinner(Context context) {
        this(context, null);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arrowSize = Math.round(8 * density);
        setClickable(true);
        setFocusable(true);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        if (getMinHeight() < Math.round(44 * density)) {
            setMinHeight(Math.round(44 * density));
        }
        int h = Math.round(12 * density);
        int v = Math.round(8 * density);
        // Keep padding from the layout, but always leave room for the arrow on the right.
        boolean noPadding = getPaddingLeft() == 0 && getPaddingTop() == 0
                && getPaddingRight() == 0 && getPaddingBottom() == 0;
        setPadding(noPadding ? h : getPaddingLeft(), noPadding ? v : getPaddingTop(),
                Math.max(getPaddingRight(), h + arrowSize + h), noPadding ? v : getPaddingBottom());
        if (getBackground() == null) {
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(0xFFFFFFFF);
            frame.setCornerRadius(4 * density);
            frame.setStroke(Math.max(1, Math.round(density)), 0xFFCCCCCC);
            setBackground(frame);
        }
    }

    /** Keeps the list, selects its first entry and shows it; an empty list shows nothing. */
    public <T> void setItems(List<T> items) {
        this.items = items == null ? Collections.<T>emptyList() : items;
        selectedIndex = this.items.isEmpty() ? -1 : 0;
        showSelected();
    }

    public List<?> getItems() {
        return items;
    }

    /** The selected entry, or null when nothing is selected. */
    public Object getSelectedItem() {
        return selectedIndex >= 0 && selectedIndex < items.size() ? items.get(selectedIndex) : null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int position) {
        if (position < 0 || position >= items.size()) {
            throw new IllegalArgumentException("Position " + position + " is outside the " + items.size() + " items");
        }
        selectedIndex = position;
        showSelected();
    }

    @SuppressWarnings("unchecked")
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** Runs the click listener, then opens the list when there is another entry to pick. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (items.size() > 1) {
            showList();
            return true;
        }
        return handled;
    }

    private void showList() {
        final CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = label(items.get(i));
        }
        new AlertDialog.Builder(getContext())
                .setSingleChoiceItems(labels, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which < 0 || which >= items.size()) {
                            return;
                        }
                        setSelectedIndex(which);
                        if (onItemSelectedListener != null) {
                            onItemSelectedListener.onItemSelected(MaterialSpinner.this, which, which, items.get(which));
                        }
                    }
                })
                .show();
    }

    private void showSelected() {
        Object item = getSelectedItem();
        setText(item == null ? "" : label(item));
    }

    private static CharSequence label(Object item) {
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A small downward triangle on the right marks the view as a drop-down.
        float right = getWidth() - Math.max(getPaddingRight() - arrowSize, 0) / 2f;
        float left = right - arrowSize;
        float top = getHeight() / 2f - arrowSize / 4f;
        arrowPath.reset();
        arrowPath.moveTo(left, top);
        arrowPath.lineTo(right, top);
        arrowPath.lineTo((left + right) / 2f, top + arrowSize / 2f);
        arrowPath.close();
        arrowPaint.setColor(isEnabled() ? getCurrentTextColor() : 0xFFBBBBBB);
        canvas.drawPath(arrowPath, arrowPaint);
    }
}
