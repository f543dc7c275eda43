/*
 * Lets a user create or edit a House record and, in edit mode, delete it. initData reads the House
 * and an add/edit flag from the launching intent, then fills the form, the type grid, the device
 * grid and the picture grid. pathList holds the picture paths that picAdapter shows and that are
 * later stored. Picker results come back through onActivityResult, which merges them into
 * pathList. Saving runs check(), then save() copies newly picked images into app storage, deletes
 * dropped ones, serializes pictures and device flags, writes through houseDao and returns result
 * code 11.
 */
package com.velnono.manage.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.velnono.manage.R
import com.velnono.manage.adapter.DeviceAdapter
import com.velnono.manage.adapter.ImageSelectGridAdapter
import com.velnono.manage.base.ArrayUtil
import com.velnono.manage.base.BaseActivity
import com.velnono.manage.db.AppDatabase
import com.velnono.manage.db.House
import com.velnono.manage.db.HouseDao
import com.velnono.manage.entity.Device
import com.velnono.manage.entity.DeviceData
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.dalbetra.baselib.util.CameraUtil
import com.dalbetra.baselib.util.SpUtils
import com.dalbetra.baselib.view.MyDialog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Arrays
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HouseActivity : BaseActivity() {

    /**
     * Set in initData from the intent; when that lookup fails, initData finishes the activity
     * instead.
     */
    private lateinit var house: House
    /**
     * Assigned at the end of initData; save() writes through it with safe calls, so a null dao
     * skips the insert or update but the activity still finishes.
     */
    var houseDao: HouseDao? = null
    /**
     * Ordered picture paths: stored paths from the House plus compressPath values from the picker;
     * save() rewrites picked entries to their copied locations.
     */
    private val pathList: ArrayList<String> = ArrayList()
    /**
     * Last full selection returned by the picker, passed back as selectionData on the next launch.
     */
    private val mSelectList: ArrayList<LocalMedia> = ArrayList()
    private var picAdapter: ImageSelectGridAdapter? = null
    private val deviceAdapter = DeviceAdapter()
    private val deviceList: ArrayList<Device> = ArrayList()
    /**
     * One flag string per deviceList entry, matched by index; check() treats "1" as checked.
     * Parsed from house.devices, or filled with "0" for a house without them.
     */
    private var devices: Array<String>? = null
    /**
     * 0 means add (insert on save), 1 means edit (update on save, delete button shown).
     */
    private var mode = 0
    private var types = arrayOf("一室", "两室", "一室一厅", "两室一厅", "三室一厅", "四室一厅", "其他")
    /**
     * Currently chosen label from types; TypeAdapter reads it at construction to preselect a row
     * and overwrites it on click.
     */
    private var type = "一室"
    override fun initView() {
        setTransparencyBar()
        setNavigationBarColorBlack()
        findViewById<ImageView>(R.id.iv_head_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_head_sure).setOnClickListener {
            // initData makes this header button visible only in edit mode.
            deleteHouse()
        }
        findViewById<RecyclerView>(R.id.rv_type).layoutManager =
            StaggeredGridLayoutManager(4, RecyclerView.VERTICAL)
        picAdapter =
            ImageSelectGridAdapter(this, object : ImageSelectGridAdapter.OnAddPicClickListener {
                override fun onAddPicClick() {
                    // Previously selected images that are still shown don't count against the limit
                    var maxSelectNum = 9
                    // Example: pathList holds 3 stored pictures and 2 picked ones, both still in
                    // mSelectList; maxSelectNum becomes 11 and the limit passed is 11 - 5 = 6.
                    // Stored pictures never appear in mSelectList, so each counts fully against 9.
                    mSelectList.forEach { media ->
                        for (i in pathList.indices) {
                            if (pathList[i] == media.compressPath) {
                                maxSelectNum++
                                break
                            }
                        }
                    }
                    CameraUtil.getPictureSelector(this@HouseActivity).apply {
                        selectionData(mSelectList)
                        maxSelectNum(maxSelectNum - pathList.size)
                    }.forResult(PictureConfig.CHOOSE_REQUEST)
                }

                override fun onDel(position: Int) {
                    // Drops the picker entry whose compressPath matches the deleted path, so the
                    // next launch does not preselect it; it reads pathList[position], so that
                    // entry must still be present. A stored picture has no match and leaves
                    // mSelectList unchanged.
                    val iterator = mSelectList.listIterator()
                    while (iterator.hasNext()) {
                        if (pathList[position] == iterator.next().compressPath) {
                            iterator.remove()
                            break
                        }
                    }
                }
            })
        findViewById<RecyclerView>(R.id.rv_pic).adapter = picAdapter
        findViewById<RecyclerView>(R.id.rv_pic).layoutManager =
            StaggeredGridLayoutManager(3, RecyclerView.VERTICAL)
        findViewById<RecyclerView>(R.id.rv_device).adapter = deviceAdapter
        findViewById<RecyclerView>(R.id.rv_device).layoutManager =
            StaggeredGridLayoutManager(5, RecyclerView.VERTICAL)
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // Validation runs first, so the confirmation dialog only appears for a complete form.
            if (check()) {
                val hint = if (mode == 0) "添加" else "修改"
                val toastHint = if (mode == 0) "添加成功" else "修改成功"
                MyDialog(this, "是否确认${hint}房源信息?").apply {
                    setDialogListener {
                        showLoading("保存中...")
                        save()
                        hideLoading()
                        showToast(toastHint)
                    }
                }.show()
            }
        }
    }

    private fun deleteHouse() {
        val contractDao = AppDatabase.getInstance(this).contractDao()
        val houseDao = AppDatabase.getInstance(this).houseDao()
        // A house with any contract pointing at its id is not deleted; the user is told to remove
        // the contracts first.
        val contracts = contractDao.searchByHouseId(house.id)
        if (contracts.size > 0) {
            showToast("该房源存在合同,请先删除合同信息")
        } else {
            MyDialog(this@HouseActivity, "是否确认删除房源信息?").apply {
                setDialogListener {
                    houseDao.delete(house)
                    // Same result code as save(), so the caller gets 11 after either a delete or a
                    // save.
                    setResult(11)
                    finish()
                }
            }.show()
        }
    }

    private fun save() {
        // All form fields are copied into the House before the coroutine starts; the coroutine
        // only handles pictures, devices and the database write.
        house.uId = SpUtils.getUserInfo(this@HouseActivity).id
        house.village = findViewById<EditText>(R.id.et_village).text?.toString()
        house.building = findViewById<EditText>(R.id.et_building).text?.toString()
        house.layer = findViewById<EditText>(R.id.et_layer).text?.toString()
        house.number = findViewById<EditText>(R.id.et_num).text?.toString()
        house.area = findViewById<EditText>(R.id.et_area).text?.toString()
        house.title = findViewById<EditText>(R.id.et_title).text?.toString()
        house.remarks = findViewById<EditText>(R.id.et_remarks).text?.toString()
        house.type = type
        house.phone = findViewById<EditText>(R.id.et_phone).text?.toString()
        GlobalScope.launch(Dispatchers.Main) {
            // Files copied by an earlier save live under this directory, so their paths contain it
            // and the loop below skips them.
            val baseInnerPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.path
            // A previously stored file whose path is no longer in pathList was removed by the
            // user, so it is deleted; null, empty and "[]" mean nothing was stored.
            if (house.pics != null && house.pics != "" && house.pics != "[]") {
                val array = ArrayUtil.stringToArray(house.pics)!!
                for (path in array) {
                    if (pathList.contains(path)) continue
                    File(path).delete()
                }
            }
            // Copies run one at a time and keep the order: on success createFile overwrites
            // pathList[i] with the new path.
            for (i in pathList.indices) {
                if (!pathList[i].contains(baseInnerPath)) {
                    createFile(pathList[i], i)
                }
            }
            house.pics = ArrayUtil.arrayListToString(pathList)

            // Writes each device's checked flag into devices at the same index; the adapter was
            // filled from deviceList, whose order devices follows.
            deviceAdapter.data.forEachIndexed { index, device ->
                devices?.set(index, device.checked)
            }

            house.devices = ArrayUtil.arrayToString(devices!!)
            // mode 1 updates the existing row; otherwise the House is inserted as a new one.
            if (mode == 1) {
                houseDao?.update(house)
            } else {
                houseDao?.insert(house)
            }
            setResult(11)
            finish()
        }
    }

    /**
     * Runs on the IO dispatcher and re-encodes the decoded bitmap as PNG at quality 100 instead of
     * copying bytes, so the stored file is PNG whatever the source format.
     */
    private suspend fun createFile(filePath: String, index: Int) =
        withContext(Dispatchers.IO) {
            val baseInnerPath: File = getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
            File(baseInnerPath, "HousePic").mkdirs()
            // Saves into the HousePic subfolder with a random name so copies never collide.
            val picPath =
                baseInnerPath.path + File.separator + "HousePic" + File.separator + UUID.randomUUID() + ".png"
            val file = File(picPath)
            // decodeFile gives null for an unreadable image; that entry keeps the picker's path, as
            // after an IOException.
            val bitmap = BitmapFactory.decodeFile(filePath) ?: return@withContext
            try {
                // pathList changes only after create, compress, flush and close have all run
                // without throwing.
                file.createNewFile()
                val outputStream: OutputStream = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream.flush()
                outputStream.close()
                pathList[index] = file.path
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

    override fun initData() {
        try {
            // A missing extras bundle, or a missing or wrong-typed house extra, lands in the
            // catch, which finishes the activity before any field is read.
            val extras = intent.extras!!
            house = extras.getSerializable("house") as House
        } catch (e: Exception){
            showToast("未找到房屋信息")
            e.printStackTrace()
            finish()
            return
        }
        // isAdd true selects add mode; false or absent selects edit mode with the delete button
        // visible.
        if (intent.extras!!.getBoolean("isAdd")) {
            findViewById<TextView>(R.id.tv_head_title).text = "创建房间"
            findViewById<TextView>(R.id.tv_sure).text = "确定添加房源信息"
            mode = 0
        } else {
            findViewById<TextView>(R.id.tv_head_title).text = "修改房间"
            findViewById<TextView>(R.id.tv_sure).text = "确定修改房源信息"
            findViewById<TextView>(R.id.tv_head_sure).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_head_sure).text = "删除"
            mode = 1
            // Keeps the default type unless the stored House has one; this runs before TypeAdapter
            // is built because its init preselects from type.
            if (house.type != null) {
                type = house.type
            }
            if (house.pics != null) {
                // Stored paths load first, so paths picked later are appended after them.
                pathList.addAll(ArrayUtil.stringToArray(house.pics)!!.toList())
                picAdapter!!.setSelectList(pathList)
                Log.i("xxxx",house.pics.toString())
            }
        }
        findViewById<RecyclerView>(R.id.rv_type).adapter = TypeAdapter(types)
        // Fills deviceList with the device entries; the flags in devices are matched to them by
        // index.
        DeviceData.getData(deviceList)
        findViewById<EditText>(R.id.et_village).setText(house.village)
        findViewById<EditText>(R.id.et_building).setText(house.building)
        findViewById<EditText>(R.id.et_layer).setText(house.layer)
        findViewById<EditText>(R.id.et_num).setText(house.number)
        findViewById<EditText>(R.id.et_area).setText(house.area)
        findViewById<EditText>(R.id.et_title).setText(house.title)
        findViewById<EditText>(R.id.et_phone).setText(house.phone)
        findViewById<EditText>(R.id.et_remarks).setText(house.remarks)
        if (house.devices != null) {
            devices = ArrayUtil.stringToArray(house.devices)
            // Stored flags map onto devices by position, so the stored array needs at least as
            // many entries as deviceList.
            deviceList.forEachIndexed { index, device ->
                device.checked = devices!![index]
            }
        } else {
            // A house without stored devices starts with every device unchecked.
            devices = Array<String>(deviceList.size) { "0" }
        }
        deviceAdapter.setList(deviceList)
        houseDao = AppDatabase.getInstance(this).houseDao()
    }

    private fun check(): Boolean {
        // Checks run in order and stop at the first failure, each showing its own toast; pictures
        // are checked first.
        if (pathList.isEmpty()) {
            showToast("请上传房间图片");
            return false
        }
        if (findViewById<EditText>(R.id.et_village).text.toString() == "") {
            showToast("请填写小区信息");
            return false
        }
        if (findViewById<EditText>(R.id.et_building).text.toString() == "") {
            showToast("请填写楼栋信息");
            return false
        }
        if (findViewById<EditText>(R.id.et_layer).text.toString() == "") {
            showToast("请填写层数信息");
            return false
        }
        if (findViewById<EditText>(R.id.et_num).text.toString() == "") {
            showToast("请填写门牌号信息");
            return false
        }
        if (findViewById<EditText>(R.id.et_area).text.toString() == "") {
            showToast("请填写面积信息");
            return false
        }
        if (findViewById<EditText>(R.id.et_title).text.toString() == "") {
            showToast("请填写标题");
            return false
        }
        if (findViewById<EditText>(R.id.et_phone).text.toString() == "") {
            showToast("请填写联系电话");
            return false
        }
        if (type == "") {
            showToast("请选择房屋类型");
            return false
        }
        // At least one device must carry the flag "1".
        var sum = 0
        deviceList.forEach {
            if (it.checked == "1") sum++
        }
        if (sum == 0) {
            showToast("请添加房屋配置设施");
            return false
        }
        return true
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_house
    }

    inner class TypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The root view of item_info_type must be a CheckedTextView, or this cast throws.
         */
        var item: CheckedTextView = itemView as CheckedTextView
    }

    inner class TypeAdapter(types: Array<String>) : RecyclerView.Adapter<TypeHolder>() {
        /**
         * Single-selection state: at most one entry is true at a time.
         */
        var shows: BooleanArray = BooleanArray(types.size)
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_info_type, parent, false)
            return TypeHolder(view)
        }

        init {
            Arrays.fill(shows, false)
            // Example: a type equal to types[3] sets shows[3] and leaves the rest false; a type
            // not in the array leaves every row unchecked.
            if (!TextUtils.isEmpty(type)) {
                for (i in types.indices) {
                    if (types[i] == type) {
                        shows[i] = true
                        break
                    }
                }
            }
        }

        override fun onBindViewHolder(holder: TypeHolder, position: Int) {
            holder.item.text = types[position]
            holder.item.isChecked = shows[position]
            // A click clears every flag, marks this row, stores its label in type, and redraws all
            // rows so the previous check disappears.
            holder.item.setOnClickListener {
                Arrays.fill(shows, false)
                shows[position] = true
                type = types[position]
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return types.size
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick leaves both lists untouched.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // The picker returns the full selection each time, including preselected
                    // items, so the list is replaced; a picture unticked there leaves pathList, and
                    // pathList only gains paths it doesn't already hold.
                    val picked = PictureSelector.obtainMultipleResult(data)
                    // Example: mSelectList held A and B and the picker returns B and C; A's path
                    // leaves pathList, mSelectList becomes B, C, and only C is appended because B
                    // is already present.
                    mSelectList.forEach { old -> if (picked.none { it.compressPath == old.compressPath }) pathList.remove(old.compressPath) }
                    mSelectList.clear()
                    mSelectList.addAll(picked)
                    mSelectList.forEach {
                        if (!pathList.contains(it.compressPath)) {
                            pathList.add(it.compressPath)
                        }
                    }
                    // Pushes the merged list to the picture grid.
                    picAdapter!!.update(pathList)
                }
            }
        }
    }
}
