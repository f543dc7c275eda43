// Stand-in for XUI's MaterialSpinner: a TextView showing the selected item; a click opens the item list in an AlertDialog.
package com.xuexiang.xui.widget.spinner.materialspinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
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

    public MaterialSpinner(Context context) {
        this(context, null);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setSingleLine(true);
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
        setText(label(item));
    }

    private static CharSequence label(Object item) {
        return item == null ? "" : item.toString();
    }
}
