/*
 * Shows the form for one tenant contract of a house, and adds, updates or deletes that contract in
 * the local database once the user confirms. initData reads the Contract, houseId and mode from
 * the intent extras and fills the form, and the date and option pickers write their choices
 * straight into the TextViews. ID-card photos move from the picture selector through
 * onActivityResult into pathList, which also drives the grid adapter. The confirm button runs
 * check, then a dialog, then save. save copies the form into the contract, copies outside images
 * into app storage, stores pathList on the contract and runs the DAO action for the mode before
 * finishing with result code 11.
 */
package com.velnono.manage.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velnono.manage.R
import com.velnono.manage.adapter.ImageSelectGridAdapter
import com.velnono.manage.base.ArrayUtil
import com.velnono.manage.base.BaseActivity
import com.velnono.manage.db.AppDatabase
import com.velnono.manage.db.Contract
import com.velnono.manage.db.ContractDao
import com.velnono.manage.db.House
import com.velnono.manage.util.KeyboardPatch
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.dalbetra.baselib.util.CameraUtil
import com.dalbetra.baselib.util.DateFormatUtils
import com.dalbetra.baselib.util.SpUtils
import com.dalbetra.baselib.view.MyDialog
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder
import com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContractActivity:BaseActivity() {
    /**
     * Set only in initData from the "contract" extra, and changed in place by save before it goes
     * to the DAO.
     */
    private lateinit var contract: Contract
    private lateinit var house: House
    /**
     * Assigned at the end of initData; save calls it with safe calls, so if it is still null the
     * database action is skipped.
     */
    var contractDao: ContractDao? = null
    private var houseId = 0
    override fun getLayoutID(): Int {
        return R.layout.activity_contract
    }
    /**
     * 0 adds, 1 updates, any other value deletes the contract (the move-out case); it is copied
     * from the "mode" extra.
     */
    private var mode = 0
    private var picAdapter: ImageSelectGridAdapter? = null
    /**
     * Ordered image paths that the grid shows and that save writes into idCardPic. Paths loaded
     * from an existing contract sit here even though they are not in mSelectList.
     */
    private val pathList = ArrayList<String>()
    /**
     * Media that the picture selector returned last time; it is used to preselect those items and
     * to count the slots they may reuse.
     */
    private val mSelectList = ArrayList<LocalMedia>()
    private var types = arrayOf("押一付一", "押一付二", "押一付三", "押一付半年", "押一付一年", "其他")
    /**
     * The rent-day choices, one per day of the month from 1 to 31.
     */
    private var times = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12","13", "14", "15", "16", "17", "18","19", "20", "21", "22", "23", "24", "25","26", "27", "28", "29", "30", "31")
    private var peples = arrayOf("1", "2", "3", "4", "5","其他")
    private var type = "一室"
    override fun initView() {

        this.setTransparencyBar()
        this.setNavigationBarColorBlack()
        findViewById<TextView>(R.id.tv_head_title).text = "租客合同信息"
        findViewById<ImageView>(R.id.iv_head_back).setOnClickListener { this.finish() }

        //日期选择
        findViewById<TextView>(R.id.tv_start_time).setOnClickListener {
            showDatePicker(0)
        }
        findViewById<TextView>(R.id.tv_last_time).setOnClickListener {
            showDatePicker(1)
        }
        //入住人数选择
        findViewById<TextView>(R.id.tv_people_num).setOnClickListener {
           showSelecter(0)
        }
        //收租周期选择
        findViewById<TextView>(R.id.tv_type).setOnClickListener {
           showSelecter(1)
        }
        //收租日
        findViewById<TextView>(R.id.tv_time).setOnClickListener {
           showSelecter(2)
        }

        // Both callbacks keep mSelectList in step with the paths the adapter shows.
        picAdapter = ImageSelectGridAdapter(this,object : ImageSelectGridAdapter.OnAddPicClickListener {
            override fun onAddPicClick() {
                // The selector gets back every item in mSelectList, so each selected item that is
                // already in pathList adds one slot. With pathList [stored, a] and mSelectList
                // {a}, the limit is 3 - 2 = 1. With two stored paths and nothing selected it is 2
                // - 2 = 0.
                var maxSelectNum = 2
                //已选且已在列表中的图片会被重新返回，不占用可选名额
                for (media in mSelectList) {
                    for (s in pathList) {
                        if (s == media.compressPath) {
                            maxSelectNum++
                            break
                        }
                    }
                }
                CameraUtil.getIdCardPicture(this@ContractActivity)
                    .selectionData(mSelectList)
                    .maxSelectNum(maxSelectNum - pathList.size)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }

            // Only removes the matching media from mSelectList; pathList itself is left to the
            // adapter.
            override fun onDel(position: Int) {
                //删除模式下，将待删除图片移除原先选择的图片集合中
                val iterator = mSelectList.iterator()
                // index counts the items visited, so index - 1 is the position of the current
                // item.
                var index = 0
                while (iterator.hasNext()) {
                    index++
                    val next = iterator.next()
                    if (pathList[position] == next.compressPath) {
                        mSelectList.removeAt(index - 1)
                        // The loop must stop right after removeAt, because the ArrayList iterator
                        // fails fast and would throw ConcurrentModificationException on its next
                        // call after a direct removal.
                        break
                    }
                }
            }
        })
        // Caps the grid at two images, the same base count used by onAddPicClick.
        picAdapter!!.setSelectMax(2)
        findViewById<RecyclerView>(R.id.rv_pic).adapter = picAdapter
        findViewById<RecyclerView>(R.id.rv_pic).layoutManager =
            LinearLayoutManager(this@ContractActivity, LinearLayoutManager.HORIZONTAL, false)

        // Nothing is written unless check passes and the user confirms the dialog.
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            //数据校验
            if (check()) {
                var modeName = ""
                var modeMes = ""
                // Only the dialog wording and the toast depend on mode here; save chooses the
                // database action from the same field.
                when (mode) {
                    0 -> {
                        modeName = "添加"
                        modeMes = "添加成功"
                    }
                    1 -> {
                        modeName = "修改"
                        modeMes = "修改成功"
                    }
                    else -> {
                        modeName = "删除"
                        modeMes = "退租成功"
                    }
                }
                val myDialog = MyDialog(this@ContractActivity, "是否确认${modeName}租客合同信息?")
                myDialog.setDialogListener {
                    showLoading("保存中")
                    save()
                    hideLoading()
                    showToast(modeMes)
                }
                myDialog.show()
            }
        }

    }

    /**
     * Depends on picAdapter already being set, which initView does; mode 2 then replaces it.
     */
    override fun initData() {

        // A missing extra or a value that is not a Contract ends the screen before any form field
        // is filled.
        try {
            contract = intent.extras!!.getSerializable("contract") as Contract
            houseId = intent.extras!!.getInt("houseId")
        } catch (e: Exception) {
            showToast("未找到合同信息")
            e.printStackTrace()
            this.finish()
            return
        }
        // An unknown mode value leaves mode at 0, so the screen behaves as the add case, but the
        // button text is not changed.
        when (intent.extras!!.getInt("mode")) {
            0 -> {
                findViewById<TextView>(R.id.tv_sure).text = "添加租客合同信息"
                mode = 0
            }
            1->{
                findViewById<TextView>(R.id.tv_sure).text = "修改租客合同信息"
                mode = 1
            }
            2 -> {
                findViewById<TextView>(R.id.tv_sure).text = "退租"
                mode = 2
                // In move-out mode every input is disabled, so save writes back the values that
                // were loaded.
                findViewById<EditText>(R.id.et_name).isEnabled = false
                findViewById<EditText>(R.id.et_phone).isEnabled = false
                findViewById<EditText>(R.id.et_card).isEnabled = false
                // A disabled adapter with empty callbacks stops images from being added or
                // removed, so pathList keeps the stored paths.
                picAdapter = ImageSelectGridAdapter(this,object : ImageSelectGridAdapter.OnAddPicClickListener {
                    override fun onAddPicClick() {
                    }
                    override fun onDel(position: Int) {
                    }
                })
                picAdapter!!.setEnabled(false)
                picAdapter!!.setSelectMax(2)
                findViewById<RecyclerView>(R.id.rv_pic).adapter = picAdapter

                findViewById<TextView>(R.id.tv_start_time).isEnabled = false
                findViewById<TextView>(R.id.tv_people_num).isEnabled = false
                findViewById<TextView>(R.id.tv_start_time).isEnabled = false
                findViewById<TextView>(R.id.tv_last_time).isEnabled = false
                findViewById<TextView>(R.id.tv_type).isEnabled = false
                findViewById<TextView>(R.id.tv_time).isEnabled = false
                findViewById<EditText>(R.id.et_rent).isEnabled = false
                findViewById<EditText>(R.id.et_deposit).isEnabled = false
                findViewById<EditText>(R.id.et_remarks).isEnabled = false
            }
        }
        // Only a non-empty list string is parsed; a null, empty or "[]" value leaves pathList
        // empty.
        if (contract.idCardPic != null && contract.idCardPic?.length!! > 0 && contract.idCardPic != "" && contract.idCardPic != "[]"  ) {
            val listStr = ArrayUtil.stringToArray(contract.idCardPic.toString())!!
            // Stored paths go only into pathList and not into mSelectList, so they use up picker
            // slots and cannot be preselected.
            pathList.addAll(listStr.toList())
            picAdapter!!.setSelectList(pathList)
            Log.i("xxxx",contract.idCardPic.toString())
        }
        findViewById<EditText>(R.id.et_name).setText(contract.name)
        findViewById<EditText>(R.id.et_phone).setText(contract.phone)
        findViewById<EditText>(R.id.et_card).setText(contract.idCard)
        findViewById<TextView>(R.id.tv_people_num).text = contract.peopleNum
        findViewById<TextView>(R.id.tv_start_time).text = contract.startTime
        findViewById<TextView>(R.id.tv_last_time).text = contract.lastTime

        findViewById<TextView>(R.id.tv_type).text = contract.type
        findViewById<TextView>(R.id.tv_time).text = contract.time
        findViewById<EditText>(R.id.et_rent).setText(contract.rent)
        findViewById<EditText>(R.id.et_deposit).setText(contract.deposit)
        findViewById<EditText>(R.id.et_remarks).setText(contract.remarks)
        // The DAO is fetched only after every step above has succeeded.
        contractDao = AppDatabase.getInstance(this).contractDao()
        KeyboardPatch(this, window.decorView)
    }

    /**
     * 删除房源,需要判断房源是否已租
     */
    private fun deleteContract() {
        val contractDao = AppDatabase.getInstance(this@ContractActivity).contractDao()
        val houseDao = AppDatabase.getInstance(this@ContractActivity).houseDao()
        val list = contractDao.searchByHouseId(house.id)
        if (list.size > 0) {
            showToast("该房源存在合同,请先删除合同信息")
        } else {
            val myDialog = MyDialog(this@ContractActivity, "是否确认删除房源信息?")
            myDialog.setDialogListener {
                houseDao.delete(house)
                //传递状态码
                setResult(11)
                this.finish()
            }
            myDialog.show()
        }
    }

    /**
     * 保存合同信息（添加/修改/退租）
     */
    private fun save() {
        // Every field is overwritten from the current form, so the form's text, including picker
        // values, is exactly what gets stored.
        contract.uId = SpUtils.getUserInfo(this@ContractActivity).id
        contract.houseId = houseId
        contract.name = findViewById<EditText>(R.id.et_name).text.toString()
        contract.phone = findViewById<EditText>(R.id.et_phone).text.toString()
        contract.idCard = findViewById<EditText>(R.id.et_card).text.toString()

        contract.peopleNum = findViewById<TextView>(R.id.tv_people_num).text.toString()
        contract.startTime = findViewById<TextView>(R.id.tv_start_time).text.toString()
        contract.lastTime = findViewById<TextView>(R.id.tv_last_time).text.toString()
        contract.type = findViewById<TextView>(R.id.tv_type).text.toString()
        contract.time = findViewById<TextView>(R.id.tv_time).text.toString()
        contract.deposit = findViewById<EditText>(R.id.et_deposit).text.toString()
        contract.remarks = findViewById<EditText>(R.id.et_remarks).text.toString()
        contract.rent = findViewById<EditText>(R.id.et_rent).text.toString()

        // The work runs on the main dispatcher and switches to IO only inside createFile.
        // setResult and finish therefore run on the main thread after every copy has finished.
        GlobalScope.launch(Dispatchers.Main) {
            val path =
                getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.path
            //删除已被移除的原有图片
            if (contract.idCardPic != null && contract.idCardPic != "" && contract.idCardPic != "[]" ) {
                val listStr = ArrayUtil.stringToArray(contract.idCardPic!!)!!
                for (s in listStr) {
                    if (!pathList.contains(s)) {
                        var file = File(s)
                        file.delete()//删除本地图片
                    }
                }
            }

            // Each copy is awaited in turn. Replacing pathList[index] inside createFile leaves the
            // list size as it is, so the loop keeps going through the same entries.
            for ((index, s) in pathList.withIndex()) {
                if (!s.contains(path)) {  //如果不是图片内部存储路径，异步存入本地
                    createFile(s, index)
                }
            }
            // The list is stored only after the copies, so it holds the new app-storage paths for
            // every image that was copied.
            contract.idCardPic = ArrayUtil.arrayListToString(pathList)
            when (mode) {
                0->{
                    contractDao?.insert(contract)
                }
                1->{
                    contractDao?.update(contract)
                }
                2->{
                    contractDao?.delete(contract)
                }
            }
            //传递状态码
            setResult(11)
            this@ContractActivity.finish()
        }
    }

    /**
     * Re-encodes the image at filePath as a PNG with a random UUID name under the HousePic folder
     * of the app's pictures directory, then points pathList[index] at the copy. If the image
     * cannot be decoded, or an IOException occurs, the entry keeps its original path.
     */
    private suspend fun createFile(filePath: String, index: Int) {
        withContext(Dispatchers.IO) {
            val path =
                getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.path
            val rootFile = getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
            // mkdirs makes the folder if it is missing and does nothing when it already exists.
            File(rootFile, "HousePic").mkdirs()
            val file =
                File("${path}${File.separator}HousePic${File.separator}${UUID.randomUUID()}.png")
            val bitmap = BitmapFactory.decodeFile(filePath) ?: return@withContext
            try {
                file.createNewFile()
                val fileOutputStream = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                fileOutputStream.flush()
                fileOutputStream.close()
                pathList[index] = file.path
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 校验数据
     */
    private fun check():Boolean{
        if(findViewById<EditText>(R.id.et_name).text.toString()==""){
            showToast("请填写姓名")
            return false
        }else if(findViewById<EditText>(R.id.et_phone).text.toString()==""){
            showToast("请填写手机号码")
            return false
        }else if(findViewById<TextView>(R.id.tv_people_num).text.toString()==""||findViewById<TextView>(R.id.tv_people_num).text.toString()=="点击选择"){
            showToast("请选择人数")
            return false
        }else if(findViewById<TextView>(R.id.tv_start_time).text.toString()==""||findViewById<TextView>(R.id.tv_start_time).text.toString()=="点击选择"){
            showToast("请选择起租时间")
            return false
        }else if(findViewById<TextView>(R.id.tv_last_time).text.toString()==""||findViewById<TextView>(R.id.tv_last_time).text.toString()=="点击选择"){
            showToast("请选择到期时间")
            return false
        }else if(findViewById<TextView>(R.id.tv_type).text.toString()==""||findViewById<TextView>(R.id.tv_type).text.toString()=="点击选择"){
            showToast("请选择收租周期")
            return false
        }else if(findViewById<TextView>(R.id.tv_time).text.toString()==""||findViewById<TextView>(R.id.tv_time).text.toString()=="点击选择"){
            showToast("请选择收租日")
            return false
        }else if(findViewById<EditText>(R.id.et_rent).text.toString()==""){
            showToast("请填写租金")
            return false
        }else if(findViewById<EditText>(R.id.et_deposit).text.toString()==""){
            showToast("请填写押金")
            return false
        }else if(findViewById<EditText>(R.id.et_remarks).text.toString()==""){
            showToast("请填写备注")
            return false
        }
        return true
    }


    /**
     * index 0 fills the start date and any other value fills the end date, using the text from
     * DateFormatUtils.date2String.
     */
    private fun showDatePicker(index:Int){
        //创建时间选择器
        val pvTime = TimePickerBuilder(
            this@ContractActivity
        ) { date, _ ->
            if(index==0){
                findViewById<TextView>(R.id.tv_start_time).text = DateFormatUtils.date2String(date)
            }else{
                findViewById<TextView>(R.id.tv_last_time).text = DateFormatUtils.date2String(date)
            }
        }
            .setTitleText("日期选择")
            .build()

        pvTime.show()
    }

    /**
     * index 0 picks the number of occupants, 1 the rent cycle and 2 the rent day. Any other index
     * leaves the options as types and no TextView is updated.
     */
    private fun showSelecter(index:Int){
        //创建选择器
        var options:Array<String> = types
        var selectTxt = ""
        var position = 0
        when(index){
            0->{
                options = peples
                selectTxt = "入住人数"
                position = 0
            }
            1->{
                options = types
                selectTxt = "收租周期"
                // The rent-cycle picker opens on the third entry of types, while the other two
                // open on the first entry.
                position = 2
            }
            2->{
                options = times
                selectTxt = "收租日期"
                position = 0
            }
        }
        val pvOptions =
            OptionsPickerBuilder(
                this@ContractActivity
            ) { _, pos, opt2, opt3 ->
                //返回的分别是三个级别的选中位置
                when(index){
                    0->{
                        findViewById<TextView>(R.id.tv_people_num).text = options[pos]
                    }
                    1->{
                        findViewById<TextView>(R.id.tv_type).text = options[pos]
                    }
                    2->{
                        findViewById<TextView>(R.id.tv_time).text = options[pos]
                    }
                }
                false
            }
                .setTitleText(selectTxt)
                .setSelectOptions(position)
                .build() as OptionsPickerView<Any>
        // The same options array is shown in the picker and indexed in the callback, so pos always
        // refers to it.
        pvOptions.setPicker(options)
        pvOptions.show()
    }

    /**
     * 获取照片回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick leaves pathList and mSelectList unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片、视频、音频选择结果回调；在选择器中取消勾选的图片也从列表移除
                val picked = PictureSelector.obtainMultipleResult(data)
                // Drops from pathList each previous pick that is missing from the new result, and
                // keeps stored paths that never came from the picker. With mSelectList {a, b},
                // pathList [x, a, b] and picked {b, c}, pathList becomes [x, b] here and [x, b, c]
                // after the loop below.
                mSelectList.forEach { old -> if (picked.none { it.compressPath == old.compressPath }) pathList.remove(old.compressPath) }
                mSelectList.clear()
                mSelectList.addAll(picked)
                for (media in mSelectList) {
                    // The check keeps paths from being added twice when an item comes back already
                    // selected.
                    if (!pathList.contains(media.compressPath)) {
                        pathList.add(media.compressPath)
                    }
                }
                // The adapter is handed the same pathList instance that save later stores.
                picAdapter!!.update(pathList)
            }
        }
    }
}
