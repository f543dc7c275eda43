/*
 * Drives the house, rent and retreat screens end to end and checks both what the database holds
 * and what the lists and spinners show. Activities are built by Robolectric; follow starts
 * whatever one of them launched, and back returns the child's result to its parent, as the system
 * would route it. Form validation is modelled as ordered pairs of expected toast and fill step,
 * shared by the flows that fill forms and by the test that walks each refusal. The picture picker
 * is answered with PNG files as an activity result, and house and contract insert rows directly to
 * skip the forms.
 */
package com.velnono.manage

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.DoubleUtils
import com.velnono.manage.activity.ContractActivity
import com.velnono.manage.activity.HouseActivity
import com.velnono.manage.activity.HouseContractActivity
import com.velnono.manage.activity.RentHouseActivity
import com.velnono.manage.activity.VillageActivity
import com.velnono.manage.adapter.ImageSelectGridAdapter
import com.velnono.manage.base.ArrayUtil
import com.velnono.manage.db.AppDatabase
import com.velnono.manage.db.Contract
import com.velnono.manage.db.House
import com.xuexiang.xui.widget.spinner.materialspinner.MaterialSpinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Houses (create, list, edit, delete), renting (contracts added, edited) and retreat. */
class HouseTest : AppTest() {

    private val db get() = AppDatabase.getInstance(app)
    /**
     * Where saved pictures are expected to be copied: HousePic under the app's external Pictures
     * directory.
     */
    private val picDir get() = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "HousePic")

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun Activity.put(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * Idles after the click so the work the click posts has run.
     */
    private fun Activity.tap(id: Int) { findViewById<View>(id).performClick(); idle() }

    /** The item view at pos, after laying the list out so every holder exists. */
    private fun item(a: Activity, rvId: Int, pos: Int): View {
        val rv = a.findViewById<RecyclerView>(rvId)
        // 6000 px tall at 1080 wide: positions that would fall below that get no holder, and the
        // !! below throws.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(6000, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }
    private fun tapItem(a: Activity, rvId: Int, pos: Int) { item(a, rvId, pos).performClick(); idle() }
    /**
     * Counts the adapter's items, add tiles included.
     */
    private fun count(a: Activity, rvId: Int) = a.findViewById<RecyclerView>(rvId).adapter!!.itemCount
    /**
     * Reads the adapter's data directly, so no layout is needed.
     */
    private fun contracts(a: Activity) = (a.findViewById<RecyclerView>(R.id.rv_contract).adapter as BaseQuickAdapter<*, *>).data

    /** Room numbers shown in rv_room, "+" for the add tile: "301,302,+". */
    private fun rooms(a: Activity) = (0 until count(a, R.id.rv_room)).joinToString(",") {
        val v = item(a, R.id.rv_room, it)
        // A tile with ll_add visible is the add tile; otherwise its tv_num text is the room
        // number.
        if (v.findViewById<View>(R.id.ll_add).visibility == View.VISIBLE) "+" else v.findViewById<TextView>(R.id.tv_num).text
    }
    /** Per room: is it drawn as let (sp_room_num1)? */
    private fun marked(a: Activity) = (0 until count(a, R.id.rv_room)).map {
        // Drawables loaded from one resource share a ConstantState, so equal states mean rl_num
        // uses sp_room_num1.
        item(a, R.id.rv_room, it).findViewById<View>(R.id.rl_num).background.constantState ==
            a.getDrawable(R.drawable.sp_room_num1)!!.constantState
    }
    /**
     * mapNotNull drops spinners the layout lacks: VillageActivity shows three, and
     * RentHouseActivity shows four with spn_type.
     */
    private fun spinners(a: Activity) = listOf(R.id.spn_village, R.id.spn_building, R.id.spn_layer, R.id.spn_type)
        .mapNotNull { a.findViewById<MaterialSpinner?>(it) }
    /** Each spinner's items: "village1,village2|building1|layer1,layer2" (then types). */
    private fun lists(a: Activity) = spinners(a).joinToString("|") { it.items.joinToString(",") }
    /**
     * Each spinner's current text, joined the same way as lists.
     */
    private fun shown(a: Activity) = spinners(a).joinToString("|") { it.text }
    private fun pick(a: Activity, id: Int, label: String) {
        val s = a.findViewById<MaterialSpinner>(id)
        s.performClick(); idle()
        // The click raises a list dialog; the row at the label's index in items is chosen there.
        choose(s.items.indexOf(label))
    }
    /**
     * month is 0-based as in DatePicker, so m = 11 is December.
     */
    private fun date(a: Activity, id: Int, m: Int, d: Int) { a.tap(id); (dialog() as DatePickerDialog).updateDate(2024, m, d); confirm() }
    /**
     * Clicks row i of the latest dialog's list with no view, then idles.
     */
    private fun choose(i: Int) { dialog().listView.performItemClick(null, i, i.toLong()); idle() }

    /** Starts the activity `from` just started, as the system would: its intent and the activity. */
    private inline fun <reified T : Activity> follow(from: Activity): Pair<Intent, T> {
        val intent = next(from)!!
        // The launched activity must be T; next has already taken the intent off the queue.
        assertEquals(T::class.java.name, intent.component!!.className)
        return intent to Robolectric.buildActivity(T::class.java, intent).setup().get()
    }
    /** Waits for child to finish and hands its result back to parent. */
    private fun back(parent: Activity, started: Intent, child: Activity) {
        waitFor { child.isFinishing }
        // The result is delivered against the same intent that started child, which is how parent
        // matches it to its request.
        shadowOf(parent).receiveResult(started, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        idle()
    }

    /** The picker is a device: tap the add tile, then hand back small PNGs (a file made before stays) as its result. */
    private fun pickPicture(a: Activity, vararg names: String) {
        val files = names.map { File(app.cacheDir, "$it.png") }
        // Files are 4x4 PNGs created only if missing, so a name reused across calls keeps its
        // file.
        files.filter { !it.exists() }.forEach { f ->
            f.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Zeroes the static lastClickTime of DoubleUtils before each tap, because several
        // pickPicture calls can run back to back.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        // The add tile is the last position of rv_pic.
        item(a, R.id.rv_pic, count(a, R.id.rv_pic) - 1).findViewById<View>(R.id.iv_select_pic).performClick()
        val req = shadowOf(a).nextStartedActivityForResult
        assertEquals(188, req.requestCode)
        val media = files.mapTo(ArrayList()) { f -> LocalMedia().apply { path = f.path; compressPath = f.path } }
        // The result stands for the picker's whole selection: the grid follows it, so picking only
        // b later leaves only b.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(media))
        idle()
    }

    /** Each check of the form in order, with the step that satisfies it. */
    private fun houseSteps(a: Activity, v: String, b: String, l: String, n: String) = listOf(
        "请上传房间图片" to { pickPicture(a, n) },
        "请填写小区信息" to { a.put(R.id.et_village, v) },
        "请填写楼栋信息" to { a.put(R.id.et_building, b) },
        "请填写层数信息" to { a.put(R.id.et_layer, l) },
        "请填写门牌号信息" to { a.put(R.id.et_num, n) },
        "请填写面积信息" to { a.put(R.id.et_area, "45") },
        "请填写标题" to { a.put(R.id.et_title, "朝南$n") },
        "请填写联系电话" to { a.put(R.id.et_phone, "13900000000") },
        "请添加房屋配置设施" to { tapItem(a, R.id.rv_device, 1) })

    /**
     * As in houseSteps, a message is expected only after every earlier step has run; tv_people_num
     * row 1 saves peopleNum "2" and tv_time row 4 saves time "5".
     */
    private fun contractSteps(a: Activity) = listOf(
        "请填写姓名" to { a.put(R.id.et_name, "李四") },
        "请填写手机号码" to { a.put(R.id.et_phone, "13700000000") },
        "请选择人数" to { a.tap(R.id.tv_people_num); choose(1) },
        "请选择起租时间" to { date(a, R.id.tv_start_time, 0, 1) },
        "请选择到期时间" to { date(a, R.id.tv_last_time, 11, 31) },
        "请选择收租周期" to { a.tap(R.id.tv_type); choose(2) },
        "请选择收租日" to { a.tap(R.id.tv_time); choose(4) },
        "请填写租金" to { a.put(R.id.et_rent, "1500") },
        "请填写押金" to { a.put(R.id.et_deposit, "3000") },
        "请填写备注" to { a.put(R.id.et_remarks, "无") })

    /**
     * Add-mode extras with an empty House.
     */
    private fun addExtras() = Bundle().apply { putBoolean("isAdd", true); putSerializable("house", House()) }

    /**
     * Runs every form step, picks the type tile, confirms, and expects the screen to finish with
     * result code 11; type positions 0, 1 and 3 save 一室, 两室 and 两室一厅.
     */
    private fun addHouse(v: String, b: String, l: String, n: String, type: Int) {
        val a = launch(HouseActivity::class.java, addExtras())
        // n names both the picture and the title, so n = 301 uploads 301.png and the title becomes
        // 朝南301.
        houseSteps(a, v, b, l, n).forEach { it.second() }
        tapItem(a, R.id.rv_type, type)
        a.tap(R.id.tv_sure); confirm()
        waitFor { a.isFinishing }
        assertEquals(11, shadowOf(a).resultCode)
    }

    /**
     * Inserts a house without the form: area 45, no pictures, 18 device flags all 0, and id taken
     * from the row id that insert returns.
     */
    private fun house(uId: Int, v: String, b: String, l: String, n: String, t: String = "一室") =
        House(uId, v, b, l, n, "45", "t", t, "139", "r", "[]", List(18) { "0" }.joinToString(",", "[", "]")).apply { id = db.houseDao().insert(this).toInt() }

    /**
     * Inserts a contract for h's owner and house, which keeps the room drawn as let and blocks
     * deleting it.
     */
    private fun contract(h: House) = Contract(h.uId, h.id, "王五", "136", "110", null, "1", "2024-01-01",
        "2024-12-31", "押一付一", "1", "1000", "1000", "无").also { db.contractDao().insert(it) }

    @Test
    fun housesAreCreatedListedEditedAndDeleted() {
        login(id = 7)
        addHouse("阳光小区", "1", "3", "301", type = 1)
        addHouse("阳光小区", "1", "3", "302", type = 0)
        addHouse("花园小区", "2", "5", "501", type = 3)
        val rows = db.houseDao().searchByUid(7)
        assertEquals(listOf("301 两室", "302 一室", "501 两室一厅"), rows.map { "${it.number} ${it.type}" })
        val h = rows[0]
        assertEquals(listOf("阳光小区", "1", "3", "45", "朝南301", "13900000000", 7),
            listOf(h.village, h.building, h.layer, h.area, h.title, h.phone, h.uId))
        // Only the device tapped at position 1 is set, giving [0,1,0,…,0] across 18 flags.
        assertEquals((0 until 18).joinToString(",", "[", "]") { if (it == 1) "1" else "0" }, h.devices)
        // Each house saved one picture path in brackets; it was copied into picDir and is not
        // empty.
        rows.forEach {
            val pic = File(it.pics.removeSurrounding("[", "]"))
            assertEquals(picDir, pic.parentFile)
            assertTrue(pic.length() > 0)
        }

        val village = launch(VillageActivity::class.java)
        // VillageActivity opens on the first village, so only its building 1 and layer 3 are
        // listed.
        assertEquals("阳光小区,花园小区|1|3", lists(village))
        // Rooms of that floor, then the add tile.
        assertEquals("301,302,+", rooms(village))

        // edit 301: a new number; its copied picture is kept as it is
        tapItem(village, R.id.rv_room, 0)
        val (editIntent, edit) = follow<HouseActivity>(village)
        // An existing room opens HouseActivity in edit mode.
        assertEquals("修改房间", edit.findViewById<TextView>(R.id.tv_head_title).text.toString())
        edit.put(R.id.et_num, "303")
        edit.tap(R.id.tv_sure); confirm()
        back(village, editIntent, edit)
        val edited = db.houseDao().searchByUid(7).single { it.id == h.id }
        // Only the number changed; type, pictures and devices are saved as they were.
        assertEquals(listOf("303", "两室", h.pics, h.devices), listOf(edited.number, edited.type, edited.pics, edited.devices))
        // The returned result refreshed the list.
        assertEquals("303,302,+", rooms(village))

        // delete 302
        tapItem(village, R.id.rv_room, 1)
        val (delIntent, del) = follow<HouseActivity>(village)
        // In edit mode tv_head_sure deletes, after a confirm dialog.
        del.tap(R.id.tv_head_sure); confirm()
        back(village, delIntent, del)
        // 501 stays because it is in the other village.
        assertEquals(listOf("303", "501"), db.houseDao().searchByUid(7).map { it.number })
        assertEquals("303,+", rooms(village))

        // a house with a contract stays
        contract(edited)
        tapItem(village, R.id.rv_room, 0)
        val kept = follow<HouseActivity>(village).second
        // No confirm is needed: the refusal toast is immediate and the screen stays open.
        kept.tap(R.id.tv_head_sure)
        assertEquals("该房源存在合同,请先删除合同信息", toast())
        assertFalse(kept.isFinishing)
        assertEquals(2, db.houseDao().searchByUid(7).size)
    }

    @Test
    fun rentAddsAndEditsAContractAndMarksTheRoom() {
        login(id = 7)
        val h = house(7, "阳光小区", "1", "3", "301")
        house(7, "阳光小区", "1", "3", "302")
        house(7, "阳光小区", "1", "3", "303", "两室")
        // isRent = true opens the rent list with four spinners, the last one holding the floor's
        // room types.
        val rent = launch(RentHouseActivity::class.java, Bundle().apply { putBoolean("isRent", true) })
        assertEquals("阳光小区|1|3|一室,两室", lists(rent))
        // Only rooms of the first type appear, since 303 is 两室, and the rent list has no add tile.
        assertEquals("301,302", rooms(rent))
        assertEquals(listOf(false, false), marked(rent))

        tapItem(rent, R.id.rv_room, 0)
        val (hcIntent, hc) = follow<HouseContractActivity>(rent)
        // A room without contracts opens an empty list; tv_sure there starts an add-mode
        // ContractActivity.
        assertTrue(contracts(hc).isEmpty())
        hc.tap(R.id.tv_sure)
        val (addIntent, add) = follow<ContractActivity>(hc)
        contractSteps(add).forEach { it.second() }
        // The id card number and picture are not among the checked steps and are set separately.
        add.put(R.id.et_card, "110101199001011234")
        pickPicture(add, "id")
        add.tap(R.id.tv_sure); confirm()
        back(hc, addIntent, add)
        val c = db.contractDao().searchByHouseId(h.id).single()
        // uId comes from the logged-in user 7.
        assertEquals(listOf(7, "李四", "13700000000", "110101199001011234", "2", "2024-01-01", "2024-12-31", "押一付三", "5", "1500", "3000", "无"),
            listOf(c.uId, c.name, c.phone, c.idCard, c.peopleNum, c.startTime, c.lastTime, c.type, c.time, c.rent, c.deposit, c.remarks))
        // The id-card picture was copied into picDir.
        assertEquals(picDir, File(c.idCardPic.removeSurrounding("[", "]")).parentFile)
        assertEquals("李四", item(hc, R.id.rv_contract, 0).findViewById<TextView>(R.id.tv_name).text.toString())

        // edit it (mode 1)
        tapItem(hc, R.id.rv_contract, 0)
        val (editIntent, edit) = follow<ContractActivity>(hc)
        edit.put(R.id.et_rent, "1600")
        edit.tap(R.id.tv_sure); confirm()
        back(hc, editIntent, edit)
        val edited = db.contractDao().searchByHouseId(h.id).single()
        // Same row: only the rent changed, and the id-card picture path is unchanged.
        assertEquals(listOf(c.id, "1600", "李四", c.idCardPic), listOf(edited.id, edited.rent, edited.name, edited.idCardPic))
        assertEquals(1, contracts(hc).size)

        hc.tap(R.id.iv_head_back)
        back(rent, hcIntent, hc)
        // Back from the contract list, 301 is drawn as let and 302 is not.
        assertEquals(listOf(true, false), marked(rent))
    }

    @Test
    fun retreatEndsTheContract() {
        login(id = 7)
        val h = house(7, "阳光小区", "1", "3", "301")
        contract(h)
        val main = launch(MainActivity::class.java)
        main.tap(R.id.rl_retreat)
        val (rentIntent, rent) = follow<RentHouseActivity>(main)
        // rl_retreat opens RentHouseActivity with isRent false; the default of true makes a
        // missing extra fail this check.
        assertFalse(rentIntent.getBooleanExtra("isRent", true))
        assertEquals(listOf(true), marked(rent))
        tapItem(rent, R.id.rv_room, 0)
        val (hcIntent, hc) = follow<HouseContractActivity>(rent)
        // No add button in retreat mode.
        assertEquals(View.GONE, hc.findViewById<View>(R.id.tv_sure).visibility)
        tapItem(hc, R.id.rv_contract, 0)
        val (endIntent, end) = follow<ContractActivity>(hc)
        // A contract opened from retreat uses mode 2, and its button reads 退租.
        assertEquals(2, endIntent.getIntExtra("mode", -1))
        assertEquals("退租", end.findViewById<TextView>(R.id.tv_sure).text.toString())
        end.tap(R.id.tv_sure); confirm()
        back(hc, endIntent, end)
        // Ending the contract removes it but keeps the house.
        assertTrue(db.contractDao().searchByHouseId(h.id).isEmpty())
        assertTrue(contracts(hc).isEmpty())
        assertEquals(1, db.houseDao().searchByUid(7).size)
        hc.tap(R.id.iv_head_back)
        back(rent, hcIntent, hc)
        // Without a contract, the room is no longer drawn as let.
        assertEquals(listOf(false), marked(rent))
    }

    /** Picture names shown in rv_pic, "+" for the add tile. */
    private fun pics(a: Activity): String {
        // Paths come from the adapter's private mList through reflection and are matched by
        // position; a tile with ll_delete visible is a picture and is shown by its file name, and
        // anything else is "+".
        val paths = ImageSelectGridAdapter::class.java.getDeclaredField("mList").apply { isAccessible = true }
            .get(a.findViewById<RecyclerView>(R.id.rv_pic).adapter) as List<*>
        return (0 until count(a, R.id.rv_pic)).joinToString(",") {
            if (item(a, R.id.rv_pic, it).findViewById<View>(R.id.ll_delete).visibility == View.VISIBLE) File(paths[it] as String).name else "+"
        }
    }

    /** The picture grid follows the picker: an unticked picture leaves, a full grid gets its add tile back. */
    @Test
    fun picturesFollowThePicker() {
        login(id = 7)
        val ha = launch(HouseActivity::class.java, addExtras())
        // drop(1) skips the picture step, so everything else is filled.
        houseSteps(ha, "v", "b", "l", "n").drop(1).forEach { it.second() }
        pickPicture(ha, "a")
        pickPicture(ha, "a", "b")
        // Two pictures, then the add tile.
        assertEquals("a.png,b.png,+", pics(ha))
        // a unticked in the picker, b kept
        pickPicture(ha, "b")
        assertEquals("b.png,+", pics(ha))
        // a full grid: deleting one shows the add tile again
        pickPicture(ha, *Array(9) { "p$it" })
        // Nine pictures fill the grid, leaving no add tile.
        assertEquals(9, count(ha, R.id.rv_pic))
        // Deleting p0 brings the add tile back after the other eight.
        item(ha, R.id.rv_pic, 0).findViewById<View>(R.id.ll_delete).performClick(); idle()
        assertEquals("p1.png,p2.png,p3.png,p4.png,p5.png,p6.png,p7.png,p8.png,+", pics(ha))
        // a picked file that is no image stays where it is; the other picture is copied and the house saved
        File(app.cacheDir, "bad.png").writeText("no image")
        // Makes the shadow BitmapFactory reject undecodable data, so bad.png cannot be read as an
        // image.
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        pickPicture(ha, "p8", "bad")
        ha.tap(R.id.tv_sure); confirm()
        waitFor { ha.isFinishing }
        // Stored as a bracketed path list: p8 was copied into picDir, and bad.png was left in
        // cacheDir.
        val pics = ArrayUtil.stringToArray(db.houseDao().searchByUid(7).single().pics)!!.map(::File)
        assertEquals(listOf(picDir, app.cacheDir), pics.map { it.parentFile })
        assertEquals("bad.png", pics[1].name)
    }

    /** Each empty field of a house, then of a contract, is refused with its own toast. */
    @Test
    fun emptyFieldsAreRefusedOneByOne() {
        login(id = 7)
        // For each step: clear toasts so the read belongs to this tap, tap tv_sure, expect that
        // step's message, then fill the field.
        fun walk(a: Activity, steps: List<Pair<String, () -> Unit>>) = steps.forEach { (msg, fill) ->
            ShadowToast.reset()
            a.tap(R.id.tv_sure)
            assertEquals(msg, toast())
            fill()
        }
        val ha = launch(HouseActivity::class.java, addExtras())
        walk(ha, houseSteps(ha, "v", "b", "l", "n"))
        ha.tap(R.id.tv_sure)
        // With all fields filled, a confirm dialog replaces the toasts.
        assertEquals("是否确认添加房源信息?", shadowOf(dialog()).message.toString())

        val h = house(7, "v", "b", "l", "n")
        val ca = launch(ContractActivity::class.java, Bundle().apply {
            // mode 0 with a houseId and an empty Contract is add mode.
            putSerializable("contract", Contract()); putInt("houseId", h.id); putInt("mode", 0) })
        walk(ca, contractSteps(ca))
        ca.tap(R.id.tv_sure)
        assertEquals("是否确认添加租客合同信息?", shadowOf(dialog()).message.toString())
        // The dialog was not confirmed, so nothing is saved.
        assertTrue(db.contractDao().getAll().isEmpty())
    }

    /** Picking a village, building or layer (or type) reloads the spinners below it and the rooms. */
    @Test
    fun spinnersCascadeVillageBuildingLayerType() {
        login(id = 7)
        house(7, "阳光小区", "1", "3", "301")
        house(7, "阳光小区", "1", "5", "501", "两室")
        house(7, "阳光小区", "2", "7", "701")
        house(7, "花园小区", "9", "2", "201", "三室一厅")
        house(7, "花园小区", "9", "2", "202")
        // User 8's house must not appear in user 7's lists.
        house(8, "别家小区", "1", "1", "101")

        val va = launch(VillageActivity::class.java)
        // Buildings of the first village, then the layers of building 1.
        assertEquals("阳光小区,花园小区|1,2|3,5", lists(va))
        assertEquals("301,+", rooms(va))
        pick(va, R.id.spn_layer, "5")
        assertEquals("501,+", rooms(va))
        pick(va, R.id.spn_building, "2")
        // Picking building 2 reloads the layers below it to its only layer, 7.
        assertEquals("阳光小区,花园小区|1,2|7", lists(va))
        assertEquals("701,+", rooms(va))
        pick(va, R.id.spn_village, "花园小区")
        // Picking a village resets building and layer to that village's own.
        assertEquals("阳光小区,花园小区|9|2", lists(va))
        assertEquals("201,202,+", rooms(va))
        // the add tile opens a new house on the chosen floor; the list comes back on that floor
        tapItem(va, R.id.rv_room, 2)
        val (addIntent, ha) = follow<HouseActivity>(va)
        assertEquals(listOf("花园小区", "9", "2"), listOf(R.id.et_village, R.id.et_building, R.id.et_layer).map {
            ha.findViewById<EditText>(it).text.toString() })
        houseSteps(ha, "花园小区", "9", "2", "203").forEach { it.second() }
        ha.tap(R.id.tv_sure); confirm()
        back(va, addIntent, ha)
        assertEquals("花园小区|9|2", shown(va))
        assertEquals("201,202,203,+", rooms(va))
        // nothing else to pick: the spinner offers a new house
        va.tap(R.id.spn_building)
        // The village has only building 9, so tapping spn_building asks whether to add a house
        // instead.
        assertEquals("暂无其他楼栋，是否新建房源信息？", shadowOf(dialog()).message.toString())
        confirm()
        // Confirming starts an activity with isAdd set.
        assertTrue(next(va)!!.getBooleanExtra("isAdd", false))

        val ra = launch(RentHouseActivity::class.java, Bundle().apply { putBoolean("isRent", true) })
        // Types come from the chosen floor: layer 3 of building 1 holds only 一室.
        assertEquals("阳光小区,花园小区|1,2|3,5|一室", lists(ra))
        assertEquals("301", rooms(ra))
        pick(ra, R.id.spn_layer, "5")
        assertEquals("阳光小区,花园小区|1,2|3,5|两室", lists(ra))
        assertEquals("501", rooms(ra))
        pick(ra, R.id.spn_village, "花园小区")
        // Here 三室一厅 is listed before 一室, and the rooms shown are those of the first type.
        assertEquals("阳光小区,花园小区|9|2|三室一厅,一室", lists(ra))
        assertEquals("201", rooms(ra))
        pick(ra, R.id.spn_type, "一室")
        // 203 was added without a type tap and is listed under 一室.
        assertEquals("202,203", rooms(ra))
        // back from a room, the list keeps the chosen filter
        tapItem(ra, R.id.rv_room, 0)
        val (hcIntent, hc) = follow<HouseContractActivity>(ra)
        hc.tap(R.id.iv_head_back)
        back(ra, hcIntent, hc)
        assertEquals("花园小区|9|2|一室", shown(ra))
        assertEquals("202,203", rooms(ra))

        // deleting the only room of the chosen floor: the list falls back to a floor that is left
        pick(va, R.id.spn_village, "阳光小区")
        pick(va, R.id.spn_layer, "5")
        tapItem(va, R.id.rv_room, 0)
        val (delIntent, del) = follow<HouseActivity>(va)
        del.tap(R.id.tv_head_sure); confirm()
        back(va, delIntent, del)
        // Layer 5 held only 501; layer 3 is what is left in building 1.
        assertEquals("阳光小区|1|3", shown(va))
        assertEquals("301,+", rooms(va))
    }
}
