/*
 * Shows houses as numbered tiles and draws the final entry of the list as an add button instead of
 * a number. Each convert call sets the visibility of both the add layout and the number layout, so
 * a recycled row switches cleanly between the two looks.
 */
package com.velnono.manage.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velnono.manage.R
import com.velnono.manage.db.House

/**
 * @ProjectName: HouseManage
 * @Package:     com.velnono.manage.adapter
 * @ClassName:   RoomAdapter
 */
class RoomAdapter : BaseQuickAdapter<House, BaseViewHolder>(R.layout.item_room) {
    override fun convert(holder: BaseViewHolder, item: House) {
        // 最后一项显示为添加按钮
        if (item == data.last()) {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_add).visibility = View.VISIBLE
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_num).visibility = View.GONE
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.ll_add).visibility = View.GONE
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_num).visibility = View.VISIBLE
            // The number text is set only for ordinary tiles. The add tile leaves tv_num hidden
            // and unchanged.
            holder.itemView.findViewById<TextView>(R.id.tv_num).text = item.number
        }

    }

}
