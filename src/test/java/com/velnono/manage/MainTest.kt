/*
 * Drives the main screen and the account-switch screen by clicking their views, then checks the
 * dialogs, toasts and started intents that follow, and the login state kept by SpUtils. Most tests
 * set up a user through the inherited login helper, open a screen with launch, click a view, and
 * read the started Intent back through target, which keeps only the class name of its component.
 * confirmed wraps the shared dialog path: it clicks, checks the message, confirms and returns the
 * intent. rowsByName lays out the RecyclerView by hand so that its rows exist before they are
 * clicked.
 */
package com.velnono.manage

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalbetra.baselib.util.PermissionUtil
import com.dalbetra.baselib.util.SpUtils
import com.velnono.manage.activity.HouseActivity
import com.velnono.manage.activity.LoginActivity
import com.velnono.manage.activity.PrivacyActivity
import com.velnono.manage.activity.RentHouseActivity
import com.velnono.manage.activity.SwitchActivity
import com.velnono.manage.activity.VillageActivity
import com.velnono.manage.db.AppDatabase
import com.velnono.manage.db.House
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The main screen's entries, the "more" popup, switching accounts and the saved account list. */
class MainTest : AppTest() {

    /**
     * Logged out, all five entries lead to the login dialog, including the exit and switch
     * buttons.
     */
    private val entries = listOf(R.id.rl_rent, R.id.rl_retreat, R.id.rl_house, R.id.tv_exit, R.id.tv_change)

    private fun main() = launch(MainActivity::class.java)

    /** Clicks entry id, expects a dialog saying message, presses 确定 and returns what started. */
    private fun MainActivity.confirmed(id: Int, message: String): Intent {
        findViewById<View>(id).performClick()
        assertTrue(dialog().isShowing)
        assertEquals(message, shadowOf(dialog()).message.toString())
        confirm()
        // The !! fails the test at once if confirming started nothing.
        return next(this)!!
    }

    /**
     * A missing intent or component gives null, so assertEquals reports a mismatch instead of
     * throwing.
     */
    private fun target(intent: Intent?) = intent?.component?.className

    @Test
    fun everyEntryAsksForLoginWhenLoggedOut() {
        val main = main()
        for (id in entries) {
            assertEquals(LoginActivity::class.java.name, target(main.confirmed(id, "您还未登录，是否去登录")))
        }
    }

    @Test
    fun entriesOfferToCreateAHouseUntilTheUserHasOne() {
        val user = login("13744440001", 7)
        val houses = AppDatabase.getInstance(app).houseDao()
        // This house belongs to another uId, so the prompts below show that only the user's own
        // houses count.
        houses.insert(House().apply { uId = 8; village = "Other" })
        val main = main()
        for (id in listOf(R.id.rl_rent, R.id.rl_retreat, R.id.rl_house)) {
            val intent = main.confirmed(id, "暂无房源信息，是否新建？")
            assertEquals(HouseActivity::class.java.name, target(intent))
            assertTrue(intent.getBooleanExtra("isAdd", false))
        }

        // Once the user owns a house with no tenant, retreat only shows a toast and starts
        // nothing, while rent and house open their screens.
        houses.insert(House().apply { uId = user.id; village = "Mine" })
        main.findViewById<View>(R.id.rl_retreat).performClick()
        assertEquals("目前还没有人租房", toast())
        assertNull(next(main))
        main.findViewById<View>(R.id.rl_rent).performClick()
        val rent = next(main)!!
        assertEquals(RentHouseActivity::class.java.name, target(rent))
        assertTrue(rent.getBooleanExtra("isRent", false))
        main.findViewById<View>(R.id.rl_house).performClick()
        assertEquals(VillageActivity::class.java.name, target(next(main)))
    }

    @Test
    fun logOutClearsTheUserAndOpensLogin() {
        login("13744440002", 2)
        val intent = main().confirmed(R.id.tv_exit, "是否退出登录？")
        assertEquals(LoginActivity::class.java.name, target(intent))
        // Logging out clears both the login flag and the stored phone.
        assertFalse(SpUtils.getLoginState(app))
        assertNull(SpUtils.getUserInfo(app).phone)
    }

    @Test
    fun morePopupOpensPrivacyAndAgreement() {
        val main = main()
        // Position 0 of the popup list opens the privacy page and position 1 the agreement. The
        // popup is opened again for each item because an item click closes it.
        for ((position, type) in listOf(0 to PrivacyActivity.TYPE_PRIVACY, 1 to PrivacyActivity.TYPE_AGREEMENT)) {
            main.findViewById<View>(R.id.more).performClick()
            val popup = shadowOf(app).latestPopupWindow
            assertTrue(popup.isShowing)
            val list = popup.contentView as ListView
            // performItemClick needs a row view, so one is built from the adapter for that
            // position.
            list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
            assertFalse(popup.isShowing)
            val intent = next(main)!!
            assertEquals(PrivacyActivity::class.java.name, target(intent))
            assertEquals(type, intent.getStringExtra("type"))
        }
    }

    @Test
    fun locationCountsAsGrantedOnceTheUserGrantsIt() {
        // The test app starts without the location permission, so the grant alone must change the
        // result.
        assertFalse(PermissionUtil.hasLocation(app))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertTrue(PermissionUtil.hasLocation(app))
    }

    /** The laid-out rows of the switch screen, keyed by the shown name. */
    private fun rowsByName(screen: SwitchActivity): Map<String, View> {
        val rv = screen.findViewById<RecyclerView>(R.id.rv_count)
        // Without this explicit measure and layout at 1080×1920 the RecyclerView binds no holders,
        // findViewHolderForAdapterPosition returns null and the !! fails.
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        rv.measure(exactly(1080), exactly(1920))
        rv.layout(0, 0, 1080, 1920)
        // Rows are keyed by the text of tv_name, which the tests look up by phone, and two rows
        // with the same text would merge into one.
        return (0 until rv.adapter!!.itemCount).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
            .associateBy { it.findViewById<TextView>(R.id.tv_name).text.toString() }
    }

    /**
     * These are the phones of the saved accounts whose isCheck is set; after a switch the tests
     * expect exactly one.
     */
    private fun checkedPhones() = SpUtils.getAccount(app).filter { it.isCheck }.map { it.phone }

    @Test
    fun switchingMakesTheClickedAccountCurrentAndTheOnlyCheckedOne() {
        val a = "13744440011"; val b = "13744440012"; val c = "13744440013"
        // The last login, c, becomes current, so only its row shows iv_s, and clicking it starts
        // nothing.
        login(a, 11); login(b, 12); login(c, 13)
        var screen = launch(SwitchActivity::class.java)
        var rows = rowsByName(screen)
        assertEquals(listOf(c), rows.filterValues { it.findViewById<View>(R.id.iv_s).visibility == View.VISIBLE }.keys.toList())
        rows.getValue(c).performClick()
        assertNull(next(screen))

        rows.getValue(a).performClick()
        assertEquals(a, SpUtils.getUserInfo(app).phone)
        assertEquals(listOf(a), checkedPhones())
        assertEquals(MainActivity::class.java.name, target(next(screen)))
        assertEquals("切换成功", toast())

        // The screen is relaunched so that the list is rebuilt from storage and marks a.
        screen = launch(SwitchActivity::class.java)
        rows = rowsByName(screen)
        assertEquals(View.VISIBLE, rows.getValue(a).findViewById<View>(R.id.iv_s).visibility)
        rows.getValue(b).performClick()
        assertEquals(b, SpUtils.getUserInfo(app).phone)
        assertEquals(listOf(b), checkedPhones())
        // Switching changes which account is checked but does not change the count of saved
        // accounts.
        assertEquals(3, SpUtils.getAccount(app).size)

        // tv_add opens login and finishes the switch screen.
        screen.findViewById<View>(R.id.tv_add).performClick()
        assertEquals(LoginActivity::class.java.name, target(next(screen)))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun accountListKeepsNewestFirstAndReplacesTheSameId() {
        assertTrue(SpUtils.getAccount(app).isEmpty())
        // The list is kept newest first: 23, 22, 21. A login with id 22 and a new phone replaces
        // the old id-22 entry and goes to the front, giving 29, 23, 21, and saveAccount with null
        // leaves that list as it is.
        login("13744440021", 21); login("13744440022", 22); login("13744440023", 23)
        assertEquals(listOf("13744440023", "13744440022", "13744440021"), SpUtils.getAccount(app).map { it.phone })
        login("13744440029", 22)
        SpUtils.saveAccount(app, null)
        assertEquals(listOf("13744440029", "13744440023", "13744440021"), SpUtils.getAccount(app).map { it.phone })
        assertEquals(22, SpUtils.getUserInfo(app).id)
    }
}
