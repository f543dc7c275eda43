/*
 * Supplies a fixed catalogue of eighteen room facilities, each pairing a numbered drawable with a
 * Chinese label, by appending them to a list the caller passes in.
 */
package com.velnono.manage.entity

import com.velnono.manage.R

import java.util.ArrayList

class DeviceData {
    companion object {
        /**
         * Appends rather than replaces, in order dv_1 through dv_18, so entries go after anything
         * already in the list and calling twice on the same list duplicates all eighteen.
         */
        fun getData(deviceList: ArrayList<Device>) {
            deviceList.add(Device(R.drawable.dv_1, "厕所"))
            deviceList.add(Device(R.drawable.dv_2, "空调"))
            deviceList.add(Device(R.drawable.dv_3, "电视"))
            deviceList.add(Device(R.drawable.dv_4, "床"))
            deviceList.add(Device(R.drawable.dv_5, "书桌"))
            deviceList.add(Device(R.drawable.dv_6, "衣柜"))
            deviceList.add(Device(R.drawable.dv_7, "灯具"))
            deviceList.add(Device(R.drawable.dv_8, "浴霸"))
            deviceList.add(Device(R.drawable.dv_9, "餐椅"))
            deviceList.add(Device(R.drawable.dv_10, "餐桌"))
            deviceList.add(Device(R.drawable.dv_11, "WIFI"))
            deviceList.add(Device(R.drawable.dv_12, "洗衣机"))
            deviceList.add(Device(R.drawable.dv_13, "公共厨房"))
            deviceList.add(Device(R.drawable.dv_14, "书桌椅"))
            deviceList.add(Device(R.drawable.dv_15, "热水器"))
            deviceList.add(Device(R.drawable.dv_16, "穿衣镜"))
            deviceList.add(Device(R.drawable.dv_17, "窗子"))
            deviceList.add(Device(R.drawable.dv_18, "冰箱"))
        }
    }
}
