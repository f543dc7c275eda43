/*
 * Lists users by nickName and marks the selected ones: the iv_s image is visible when isCheck is
 * true and gone otherwise. Both branches are set, so a recycled row never keeps an old mark.
 */
package com.velnono.manage.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velnono.manage.R
import com.dalbetra.baselib.entity.User

/**
 * @ProjectName: HouseManage
 * @Package:     com.velnono.manage.adapter
 * @ClassName:   SwitchAdapter
 */
class SwitchAdapter : BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_switch) {
    override fun convert(holder: BaseViewHolder, item: User) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.nickName
        if (item.isCheck){
            holder.itemView.findViewById<ImageView>(R.id.iv_s).visibility=View.VISIBLE
        }else{
            holder.itemView.findViewById<ImageView>(R.id.iv_s).visibility=View.GONE
        }

    }

}
