/*
 * Shows each House as a numbered tile whose background tells whether the house has a contract:
 * sp_room_num1 when isHasContract is true, sp_room_num otherwise. Both branches set the
 * background, so a recycled tile never keeps the previous house's look.
 */
package com.velnono.manage.adapter

import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velnono.manage.R
import com.velnono.manage.db.House

/**
 * @ProjectName: HouseManage
 * @Package:     com.velnono.manage.adapter
 * @ClassName:   Room1Adapter
 */
class Room1Adapter : BaseQuickAdapter<House, BaseViewHolder>(R.layout.item_room) {
    override fun convert(holder: BaseViewHolder, item: House) {
        holder.itemView.findViewById<TextView>(R.id.tv_num).text = item.number
        if (item.isHasContract) {
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_num).background =
                holder.itemView.resources.getDrawable(R.drawable.sp_room_num1)
        } else {
            holder.itemView.findViewById<RelativeLayout>(R.id.rl_num).background =
                holder.itemView.resources.getDrawable(R.drawable.sp_room_num)
        }
    }
}
