/*
 * Browses the current user's stored houses through a three-level village, building and layer
 * cascade held in three spinners, with a grid of the houses on the chosen layer. initData reloads
 * every list from houseDao. Where a remembered selection still has children it is kept; otherwise
 * the first entry is used. clickSet refreshes only the levels below the spinner that changed.
 * Every grid ends in an empty House placeholder that opens HouseActivity in add mode, while other
 * cells open it to edit; both use request 11, and result code 11 triggers initData again.
 */
package com.velnono.manage.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.velnono.manage.R
import com.velnono.manage.adapter.RoomAdapter
import com.velnono.manage.base.BaseActivity
import com.velnono.manage.db.AppDatabase
import com.velnono.manage.db.House
import com.velnono.manage.db.HouseDao
import com.dalbetra.baselib.util.SpUtils
import com.dalbetra.baselib.view.MyDialog
import com.xuexiang.xui.widget.spinner.materialspinner.MaterialSpinner

/**
 * 小区管理
 */
class VillageActivity : BaseActivity() {
    //数据库管理
    private var houseDao: HouseDao? = null

    /**
     * Id of the stored user, which scopes every dao query.
     */
    private var uId: Int? = null
    private var houseList = ArrayList<House>()
    private var villageList = ArrayList<String>()
    private var buildingList = ArrayList<String>()
    private var layerList = ArrayList<String>()
    /**
     * Remembered selection kept across reloads; null means take the first entry of the matching
     * list.
     */
    private var village: String? = null
    private var building: String? = null
    private var layer: String? = null

    private val numAdapter = RoomAdapter()

    override fun initView() {
        setTransparencyBar()
        setNavigationBarColorBlack()
        findViewById<ImageView>(R.id.iv_head_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_head_title).text = "房源信息"

        findViewById<RecyclerView>(R.id.rv_room).adapter = numAdapter
        findViewById<RecyclerView>(R.id.rv_room).layoutManager =
            StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        numAdapter.setOnItemClickListener { adapter, _, position ->

            val bundle = Bundle()

            // The placeholder opens the add form prefilled with the current village, building and
            // layer.
            var house = House()
            // The last item is the "add" placeholder
            if (position == adapter.data.size - 1) {
                house.village = village
                house.building = building
                house.layer = layer
                bundle.putBoolean("isAdd", true)
            } else {
                house = adapter.data[position] as House
                bundle.putBoolean("isAdd", false)
            }
            bundle.putSerializable("house", house)

            gotoActivityForResult(HouseActivity::class.java, bundle, 11)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 11 from HouseActivity rebuilds the spinners and the grid, so edits and
        // additions show up.
        if (resultCode == 11) {
            initData()
        }
    }

    override fun initData() {
        uId = SpUtils.getUserInfo(this).id
        // All lists are cleared first because initData runs again after each result and also
        // restarts itself below.
        villageList.clear()
        buildingList.clear()
        layerList.clear()
        houseList.clear()
        houseDao = AppDatabase.getInstance(this).houseDao()
        villageList.addAll(houseDao!!.searchAllVillage(uId!!))
        if (villageList.size > 0) {
            if (village == null) {
                village = villageList[0]
            }
            buildingList.addAll(houseDao!!.searchBuildingByVillage(village, uId!!))
            // A kept village left without buildings is dropped and initData restarts, so
            // villageList[0] is used instead; building does the same one level down.
            if (buildingList.size < 1) {
                village = null
                initData()
                return
            }
        }

        if (buildingList.size > 0) {
            if (building == null) {
                building = buildingList[0]
            }
            layerList.addAll(houseDao!!.searchLayerByVillage(village, building, uId!!))
            if (layerList.size < 1) {
                building = null
                initData()
                return
            }
        }

        if (layerList.size > 0) {
            // Unlike village and building, a kept layer is also replaced when it is missing from
            // the fresh list.
            if (layer == null || layer !in layerList) {
                layer = layerList[0]
            }
        }

        findViewById<MaterialSpinner>(R.id.spn_village).show(villageList, village)
        findViewById<MaterialSpinner>(R.id.spn_building).show(buildingList, building)
        findViewById<MaterialSpinner>(R.id.spn_layer).show(layerList, layer)
        houseList.addAll(houseDao!!.searchHouse(village, building, layer, uId!!))
        // Empty House appended as the add placeholder, so the grid always has at least one cell
        // and the click listener treats its last index as add.
        houseList.add(House())
        numAdapter.setList(houseList)

        // With fewer than two entries there is nothing to switch to, so the click offers to create
        // a house instead; these listeners are set anew on every initData.
        findViewById<MaterialSpinner>(R.id.spn_village).setOnClickListener {
            if (findViewById<MaterialSpinner>(R.id.spn_village).items.size < 2) {
                showHouseDialog("小区")
            }
        }
        findViewById<MaterialSpinner>(R.id.spn_building).setOnClickListener {
            if (findViewById<MaterialSpinner>(R.id.spn_building).items.size < 2) {
                showHouseDialog("楼栋")
            }
        }
        findViewById<MaterialSpinner>(R.id.spn_layer).setOnClickListener {
            if (findViewById<MaterialSpinner>(R.id.spn_layer).items.size < 2) {
                showHouseDialog("楼层")
            }
        }


        // The number passed tells clickSet which level changed: 1 village, 2 building, 3 layer.
        findViewById<MaterialSpinner>(R.id.spn_village)
            .setOnItemSelectedListener { view, position, id, item ->
                clickSet(1, item)
            }
        findViewById<MaterialSpinner>(R.id.spn_building)
            .setOnItemSelectedListener { view, position, id, item ->
                clickSet(2, item)
            }
        findViewById<MaterialSpinner>(R.id.spn_layer)
            .setOnItemSelectedListener { view, position, id, item ->
                clickSet(3, item)
            }

    }

    /**
     * Reads the spinners rather than the fields, which are only synced at the end. Example: t = 2
     * skips the building reload, refills layers for the selected village and building, and the
     * layer spinner falls back to its first entry before houses are queried.
     */
    private fun clickSet(t: Int, item: Any) {
        houseList.clear()
        if (t < 2) {
            buildingList.clear()
            buildingList.addAll(
                houseDao!!.searchBuildingByVillage(
                    findViewById<MaterialSpinner>(R.id.spn_village).selectedItem as String?,
                    uId!!
                )
            )
            // setItems leaves the first building selected, and the layer query below relies on
            // that.
            findViewById<MaterialSpinner>(R.id.spn_building).setItems(buildingList)
        }
        if (t < 3) {
            layerList.clear()
            layerList.addAll(
                houseDao!!.searchLayerByVillage(
                    findViewById<MaterialSpinner>(R.id.spn_village).selectedItem as String?,
                    findViewById<MaterialSpinner>(R.id.spn_building).selectedItem as String?,
                    uId!!
                )
            )
            findViewById<MaterialSpinner>(R.id.spn_layer).setItems(layerList)
        }

        houseList.addAll(
            houseDao!!.searchHouse(
                findViewById<MaterialSpinner>(R.id.spn_village).selectedItem as String?,
                findViewById<MaterialSpinner>(R.id.spn_building).selectedItem as String?,
                findViewById<MaterialSpinner>(R.id.spn_layer).selectedItem as String?,
                uId!!
            )
        )
        houseList.add(House())
        numAdapter.setList(houseList)

        // The levels below t were reloaded too: keep every field in step with its spinner.
        village = findViewById<MaterialSpinner>(R.id.spn_village).selectedItem as String?
        building = findViewById<MaterialSpinner>(R.id.spn_building).selectedItem as String?
        layer = findViewById<MaterialSpinner>(R.id.spn_layer).selectedItem as String?
    }

    /** setItems shows the first entry; show the kept selection instead. */
    private fun MaterialSpinner.show(list: List<String>, item: String?) {
        setItems(list)
        // A null or absent item keeps the first entry, matching initData's fallback to index 0.
        if (item in list) selectedIndex = list.indexOf(item)
    }

    private fun showHouseDialog(str: String) {
        // str names the level shown in the prompt. Confirming opens HouseActivity in add mode with
        // an empty House, not prefilled like the placeholder, under request 11.
        val dialog = MyDialog(this, "暂无其他$str，是否新建房源信息？")
        dialog.setDialogListener { view -> val bundle = Bundle()
            bundle.putBoolean("isAdd", true)
            bundle.putSerializable("house", House())
            gotoActivityForResult(HouseActivity::class.java, bundle, 11)}
        dialog.show()
    }


    private fun checkHouse(): Boolean {
        // True when the stored user has at least one village in the database.
        return !(AppDatabase.getInstance(this).houseDao()
            .searchAllVillage(SpUtils.getUserInfo(this).id).size < 1)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_village
    }


}
