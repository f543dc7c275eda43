/*
 * Binds each Contract to one row of item_house_contract, filling in name, phone, signing period
 * and head count. It keeps no state of its own, so each convert call rewrites every text field of
 * a recycled row.
 */
package com.velnono.manage.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velnono.manage.R
import com.velnono.manage.db.Contract

/**
 * @ProjectName: HouseManage
 * @Package:     com.velnono.manage.adapter
 * @ClassName:   HouseContractAdapter
 */
class HouseContractAdapter : BaseQuickAdapter<Contract, BaseViewHolder>(R.layout.item_house_contract) {
    override fun convert(holder: BaseViewHolder, item: Contract) {
        holder.itemView.findViewById<TextView>(R.id.tv_name).text=item.name     //姓名
        holder.itemView.findViewById<TextView>(R.id.tv_phone).text=item.phone   //手机号
        holder.itemView.findViewById<TextView>(R.id.tv_time).text=item.startTime+" - "+item.lastTime    //签约时间
        // peopleNum is joined as text, so "3" shows as "3人".
        holder.itemView.findViewById<TextView>(R.id.tv_people_num).text=item.peopleNum+"人"   //人数
    }

}
