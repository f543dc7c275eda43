package com.velnono.manage.adapter

import android.widget.CheckedTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velnono.manage.R
import com.velnono.manage.entity.Device

/**
 * @ProjectName: HouseManage
 * @Package:     com.velnono.manage.adapter
 * @ClassName:   DeviceAdapter
 * @Description: 设备适配器
 */
class DeviceAdapter : BaseQuickAdapter<Device, BaseViewHolder>(R.layout.item_device) {
    /**
     * The item view itself is cast to CheckedTextView, so the item_device layout root must be one,
     * or this throws ClassCastException.
     */
    override fun convert(holder: BaseViewHolder, item: Device) {
        val tv_item = holder.itemView as CheckedTextView
        val drawable = holder.itemView.resources.getDrawable(item.res)
        // 这一步必须要做，否则不会显示图片
        drawable.setBounds(
            0, 0, drawable.minimumWidth,
            drawable.minimumHeight
        )
        // 绘制到上方
        tv_item.setCompoundDrawables(null, drawable, null, null)
        tv_item.text = item.name
        // Only "1" shows checked; any other value, including null, shows unchecked.
        tv_item.isChecked = item.checked == "1"

        holder.itemView.setOnClickListener {

            tv_item.isChecked = !tv_item.isChecked
            // Keeps checked in step with the check mark: "0" becomes "1", anything else becomes "0".
            if (item.checked == "0") {
                item.checked = "1"
            }else{
                item.checked = "0"
            }
        }

    }

}
