/*
 * Lets the user pick one of their houses through four chained spinners: village, building, layer
 * and type. Each level is loaded from the local database, filtered by the level above it and by
 * the current user id. The matching houses show in a four-column grid, where a tap opens
 * HouseContractActivity. initView wires the grid and the tap. initData rebuilds all four lists
 * from the saved selection fields, while clickSet reloads only the levels below a spinner the user
 * changed and then writes the spinners back into those fields. A returned result code of 11 from
 * either child screen reruns initData.
 */
package com.velnono.manage.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.velnono.manage.R
import com.velnono.manage.adapter.Room1Adapter
import com.velnono.manage.base.BaseActivity
import com.velnono.manage.db.AppDatabase
import com.velnono.manage.db.ContractDao
import com.velnono.manage.db.House
import com.velnono.manage.db.HouseDao
import com.dalbetra.baselib.util.SpUtils
import com.dalbetra.baselib.view.MyDialog
import com.xuexiang.xui.widget.spinner.materialspinner.MaterialSpinner
import java.io.Serializable

class RentHouseActivity : BaseActivity() {
    private var houseDao: HouseDao? = null
    private var contractDao: ContractDao? = null
    private val houseList = arrayListOf<House>()
    private val villageList = arrayListOf<String>()
    private val buildingList = arrayListOf<String>()
    private val layerList = arrayListOf<String>()
    private val typeList = arrayListOf<String>()
    /**
     * A null selection means "take the first entry" when initData runs, and initData sets a level
     * back to null when it has no children.
     */
    private var village: String? = null
    private var building: String? = null
    private var layer: String? = null
    private var type: String? = null
    private var uId: Int? = null
    private val numAdapter = Room1Adapter()
    /**
     * Read from the launching intent and forwarded unchanged to the contract screen, where it also
     * picks the header title.
     */
    private var isRent = true

    override fun initView() {
        setTransparencyBar()
        setNavigationBarColorBlack()
        // The activity must be started with extras or this throws; a missing "isRent" key reads as
        // false.
        val bundle = intent.extras!!

        isRent = bundle.getBoolean("isRent")
        findViewById<ImageView?>(R.id.iv_head_back).setOnClickListener {
            finish()
        }
        if (isRent) {
            findViewById<TextView?>(R.id.tv_head_title).text = "租房"
        } else {
            findViewById<TextView?>(R.id.tv_head_title).text = "退房"
        }

        findViewById<RecyclerView>(R.id.rv_room).adapter = numAdapter
        findViewById<RecyclerView>(R.id.rv_room).layoutManager =
            StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        numAdapter.setOnItemClickListener { adapter, view, position ->
            val bundleT = Bundle()
            // The grid item is passed as the House itself, so it must be Serializable for the cast
            // to succeed.
            bundleT.putSerializable("house", adapter.getItem(position) as Serializable)
            bundleT.putBoolean("isRent", isRent)
            gotoActivityForResult(HouseContractActivity::class.java, bundleT, 11)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This tests the result code, not the request code, so a child screen triggers a reload
        // only by finishing with result code 11.
        if (resultCode == 11) {
            initData()
        }
    }

    override fun initData() {
        uId = SpUtils.getUserInfo(this).id
        // The lists are cleared first because initData can call itself again after resetting a
        // selection, and each pass appends to them.
        villageList.clear()
        buildingList.clear()
        layerList.clear()
        houseList.clear()
        typeList.clear()
        houseDao = AppDatabase.getInstance(this).houseDao()
        contractDao = AppDatabase.getInstance(this).contractDao()
        villageList.addAll(houseDao!!.searchAllVillage(uId!!))
        // A selection without any children is reset and the lists are reloaded
        if (villageList.size > 0) {
            if (village == null) village = villageList[0]
            buildingList.addAll(houseDao!!.searchBuildingByVillage(village,uId!!))
            // Example: village "A" was kept from an earlier pass but now has no buildings, so
            // village becomes null and the rerun falls back to villageList[0].
            if (buildingList.size < 1) {
                village = null
                initData()
                return
            }
        }
        if (buildingList.size > 0) {
            if (building == null) building = buildingList[0]
            layerList.addAll(houseDao!!.searchLayerByVillage(village, building,uId!!))
            if (layerList.size < 1) {
                building = null
                initData()
                return
            }
        }
        if (layerList.size > 0) {
            if (layer == null) layer = layerList[0]
            typeList.addAll(houseDao!!.searchTypeByVillage(village, building, layer,uId!!))
            if (typeList.size < 1) {
                layer = null
                initData()
                return
            }
        }
        // Type is the last level, so an empty type list needs no reset and simply leaves type as
        // it was.
        if (typeList.size > 0) {
            if (type == null) type = typeList[0]
        }
        // The show helper keeps the saved selection rather than the first entry that setItems
        // would pick.
        findViewById<MaterialSpinner>(R.id.spn_village).show(villageList, village)
        findViewById<MaterialSpinner>(R.id.spn_building).show(buildingList, building)
        findViewById<MaterialSpinner>(R.id.spn_layer).show(layerList, layer)
        findViewById<MaterialSpinner>(R.id.spn_type).show(typeList, type)

        houseList.addAll(
            houseDao!!.searchHouseByType(
                village,
                building,
                layer,
                type,
                uId!!
            )
        )
        // The contract flags are filled in afterwards on the same House objects that were just put
        // in houseList.
        numAdapter.setList(houseList)
        checkHasContract(houseList)
        // The dialog only appears when a spinner holds fewer than two entries, meaning there is
        // nothing else to pick. setOnClickListener replaces the old listener, so repeated initData
        // runs do not stack listeners.
        findViewById<MaterialSpinner?>(R.id.spn_village).setOnClickListener {
            if (findViewById<MaterialSpinner?>(R.id.spn_village).items.size < 2) showHouseDialog("小区")
        }
        findViewById<MaterialSpinner?>(R.id.spn_building).setOnClickListener {
            if (findViewById<MaterialSpinner?>(R.id.spn_building).items.size < 2) showHouseDialog("楼栋")
        }
        findViewById<MaterialSpinner?>(R.id.spn_layer).setOnClickListener {
            if (findViewById<MaterialSpinner?>(R.id.spn_layer).items.size < 2) showHouseDialog("楼层")
        }
        findViewById<MaterialSpinner?>(R.id.spn_type).setOnClickListener {
            if (findViewById<MaterialSpinner?>(R.id.spn_type).items.size < 2) showHouseDialog("房屋类型")
        }
        // The number passed to clickSet is the level of the spinner that changed, from 1 for
        // village to 4 for type.
        findViewById<MaterialSpinner?>(R.id.spn_village).setOnItemSelectedListener { view, position, id, item ->
            clickSet(1, item)
        }
        findViewById<MaterialSpinner?>(R.id.spn_building).setOnItemSelectedListener { view, position, id, item ->
            clickSet(2, item)
        }
        findViewById<MaterialSpinner?>(R.id.spn_layer).setOnItemSelectedListener { view, position, id, item ->
            clickSet(3, item)
        }
        findViewById<MaterialSpinner?>(R.id.spn_type).setOnItemSelectedListener { view, position, id, item ->
            clickSet(4, item)
        }
    }

    /**
     * Reloads every level whose number is greater than t, then the house list, reading each filter
     * from the spinners. Example: with t = 2 (building), buildings stay as they are, layers and
     * types are queried again, and the houses are filtered by all four current selections. With t
     * = 4 only the houses are reloaded.
     */
    private fun clickSet(t: Int, item: Any) {
        houseList.clear()
        if (t < 2) {
            buildingList.clear()
            buildingList.addAll(
                houseDao!!.searchBuildingByVillage(
                    findViewById<MaterialSpinner?>(R.id.spn_village).selectedItem as String?,
                    uId!!
                )
            )
            // setItems moves the building spinner to its first entry, so the layer query below
            // filters by that first building.
            findViewById<MaterialSpinner?>(R.id.spn_building).setItems(buildingList)
        }
        if (t < 3) {
            layerList.clear()
            layerList.addAll(
                houseDao!!.searchLayerByVillage(
                    findViewById<MaterialSpinner?>(R.id.spn_village).selectedItem as String?,
                    findViewById<MaterialSpinner?>(R.id.spn_building).selectedItem as String?,
                    uId!!
                )
            )
            findViewById<MaterialSpinner?>(R.id.spn_layer).setItems(layerList)
        }
        if (t < 4) {
            typeList.clear()
            typeList.addAll(
                houseDao!!.searchTypeByVillage(
                    findViewById<MaterialSpinner?>(R.id.spn_village).selectedItem as String?,
                    findViewById<MaterialSpinner?>(R.id.spn_building).selectedItem as String?,
                    findViewById<MaterialSpinner?>(R.id.spn_layer).selectedItem as String?,
                    uId!!
                )
            )
            findViewById<MaterialSpinner?>(R.id.spn_type).setItems(typeList)
        }
        houseList.addAll(
            houseDao!!.searchHouseByType(
                findViewById<MaterialSpinner?>(R.id.spn_village).selectedItem as String?,
                findViewById<MaterialSpinner?>(R.id.spn_building).selectedItem as String?,
                findViewById<MaterialSpinner?>(R.id.spn_layer).selectedItem as String?,
                findViewById<MaterialSpinner?>(R.id.spn_type).selectedItem as String?,
                uId!!
            )
        )
        numAdapter.setList(houseList)
        checkHasContract(houseList)
        // The fields are saved only after the queries run, so those queries read the spinners.
        // The levels below t were reloaded too: every field follows its spinner, and a later
        // initData keeps this selection instead of falling back to index 0.
        village = findViewById<MaterialSpinner>(R.id.spn_village).selectedItem as String?
        building = findViewById<MaterialSpinner>(R.id.spn_building).selectedItem as String?
        layer = findViewById<MaterialSpinner>(R.id.spn_layer).selectedItem as String?
        type = findViewById<MaterialSpinner>(R.id.spn_type).selectedItem as String?
    }

    /**
     * Only ever sets the flag to true, when the house has at least one contract; a house with no
     * contracts keeps whatever value it already had.
     */
    private fun checkHasContract(list: ArrayList<House>){
        list.forEach {
            var cList = contractDao!!.searchByHouseId(it.id)
            if(cList.isNotEmpty()){
                it.isHasContract = true
            }
        }
    }

    /** setItems shows the first entry; show the kept selection instead. */
    private fun MaterialSpinner.show(list: List<String>, item: String?) {
        setItems(list)
        // A null or vanished item is not in the list, so the spinner stays on the first entry that
        // setItems chose.
        if (item in list) selectedIndex = list.indexOf(item)
    }

    override fun getLayoutID() = R.layout.activity_rent_house

    /**
     * The message names the level that has nothing else to pick. Confirming opens HouseActivity in
     * add mode with an empty House, and its result code of 11 reloads this screen.
     */
    private fun showHouseDialog(str: String) {
        val dialog = MyDialog(this, "暂无其他${str}，是否新建房源信息？")
        dialog.setDialogListener {
            val bundleT = Bundle()
            bundleT.putBoolean("isAdd", true)
            bundleT.putSerializable("house", House())
            gotoActivityForResult(HouseActivity::class.java, bundleT, 11)
        }
        dialog.show()
    }

    /**
     * True when the current user has at least one village in the database.
     */
    private fun checkHouse(): Boolean {
        return AppDatabase.getInstance(this).houseDao().searchAllVillage(SpUtils.getUserInfo(this).id).size >= 1
    }
}
