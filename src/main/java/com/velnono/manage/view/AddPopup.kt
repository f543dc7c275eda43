package com.velnono.manage.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.PopupWindow
import com.xuexiang.xui.adapter.simple.AdapterItem

/**
 * The "more" popup: a list of titles shown below an anchor; a pick closes it and is handed on.
 */
class AddPopup(private val context: Context, private val items: Array<AdapterItem>) {

    private var hasDivider = false
    private val popup = PopupWindow(context)
    private val listView = ListView(context)

    fun setHasDivider(hasDivider: Boolean): AddPopup {
        this.hasDivider = hasDivider
        return this
    }

    fun create(width: Int, listener: (ListAdapter, AdapterItem, Int) -> Unit): AddPopup {
        val adapter = ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, items.map { it.title })
        listView.adapter = adapter
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        listView.setBackgroundColor(Color.WHITE)
        if (hasDivider) {
            listView.divider = ColorDrawable(Color.LTGRAY)
            listView.dividerHeight = 1
        } else {
            listView.divider = null
        }
        listView.setOnItemClickListener { _, _, position, _ ->
            popup.dismiss()
            listener(adapter, items[position], position)
        }
        popup.contentView = listView
        popup.width = width
        popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popup.isFocusable = true
        popup.isOutsideTouchable = true
        return this
    }

    /** Marks the item at position as chosen; -1 marks none. */
    fun setSelectPosition(position: Int): AddPopup {
        listView.clearChoices()
        if (position >= 0) listView.setItemChecked(position, true)
        return this
    }

    fun showDown(anchor: View) {
        popup.showAsDropDown(anchor)
    }
}
