/*
 * Serves as the home screen, whose tiles lead to renting out a house, retreating a tenancy,
 * managing houses, switching account and logging out, and whose top-right popup opens the privacy
 * policy or user agreement. Every tile handler first checks isLogin and shows the login dialog
 * instead of navigating when it fails. The rent, retreat and house tiles then query the app
 * database for the current user's houses, and for retreating also contracts, and offer to create a
 * house when none exist. RentHouseActivity serves both renting and retreating, told apart by the
 * isRent flag in its bundle.
 */
package com.velnono.manage

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.velnono.manage.activity.HouseActivity
import com.velnono.manage.activity.LoginActivity
import com.velnono.manage.activity.PrivacyActivity
import com.velnono.manage.activity.RentHouseActivity
import com.velnono.manage.activity.SwitchActivity
import com.velnono.manage.activity.VillageActivity
import com.velnono.manage.base.BaseActivity
import com.velnono.manage.db.AppDatabase
import com.velnono.manage.db.House
import com.velnono.manage.view.AddPopup
import com.dalbetra.baselib.util.SpUtils
import com.dalbetra.baselib.view.MyDialog
import com.xuexiang.xui.adapter.simple.AdapterItem
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {

    // Time in milliseconds of the last back press that showed the exit hint; starting at 0 means
    // the first press always falls outside the two-second window.
    private var lastTime: Long = 0

    override fun getLayoutID(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        setTransparencyBar()
        setBarTextColorIsDark(true)
        setNavigationBarColorBlack()
        // The cast requires the more button to sit directly in a RelativeLayout; its top margin
        // becomes the status bar height so it is not drawn under the transparent bar set just
        // above.
        val lp = more.layoutParams as RelativeLayout.LayoutParams
        lp.topMargin = getStatusHeight()
        more.layoutParams = lp
        rl_rent.setOnClickListener {
            if (!isLogin()) {
                showLoginDialog()
                return@setOnClickListener
            }
            // Renting needs at least one house belonging to the current user; with none, the user
            // is offered to create one.
            if (checkHouse()) {
                val bundle = Bundle()
                // isRent true selects the renting flow in RentHouseActivity; the retreat tile
                // passes false to the same screen.
                bundle.putBoolean("isRent", true)
                gotoActivity(RentHouseActivity::class.java, bundle)
            } else {
                showHouseDialog()
            }
        }
        more.setOnClickListener {
            AddPopup(this, arrayOf(
                AdapterItem("隐私政策"),
                AdapterItem("用户协议")
            ))
                .setHasDivider(true)
                .create(ViewGroup.LayoutParams.WRAP_CONTENT) { _, _, position ->
                    if (position == 0) {
                        // Position 0 opens the privacy page and any other position, in this
                        // two-item list only the second, opens the user agreement.
                        PrivacyActivity.startActivity(this, PrivacyActivity.TYPE_PRIVACY)
                    } else {
                        PrivacyActivity.startActivity(this, PrivacyActivity.TYPE_AGREEMENT)
                    }
                }
                .setSelectPosition(-1)
                .showDown(it)
        }
        rl_retreat.setOnClickListener {
            if (!isLogin()) {
                showLoginDialog()
                return@setOnClickListener
            }
            if (checkHouse()) {
                // Retreating also needs at least one contract for this user, counted across all
                // their houses rather than a single one.
                if (checkContract()) {
                    val bundle = Bundle()
                    bundle.putBoolean("isRent", false)
                    gotoActivity(RentHouseActivity::class.java, bundle)
                } else {
                    showToast("目前还没有人租房")
                }
            } else {
                showHouseDialog()
            }
        }
        rl_house.setOnClickListener {
            if (!isLogin()) {
                showLoginDialog()
                return@setOnClickListener
            }
            if (checkHouse()) {
                gotoActivity(VillageActivity::class.java)
            } else {
                showHouseDialog()
            }
        }
        tv_exit.setOnClickListener {
            if (!isLogin()) {
                showLoginDialog()
                return@setOnClickListener
            }
            showExitDialog()
        }
        tv_change.setOnClickListener {
            if (!isLogin()) {
                showLoginDialog()
                return@setOnClickListener
            }
            gotoActivity(SwitchActivity::class.java)
        }
    }

    private fun showExitDialog() {
        val dialog = MyDialog(this, "是否退出登录？")
        dialog.setDialogListener {
            // Login state and stored user info are cleared before LoginActivity starts, so the
            // next screen sees the logged-out state.
            SpUtils.saveLoginState(false, this)
            SpUtils.saveUserInfo(this, null)
            showToast("退出成功")
            val intent = Intent(this, LoginActivity::class.java)
            // NEW_TASK with CLEAR_TASK drops the current task, this screen included, so back from
            // the login screen does not return here.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
        dialog.show()
    }

    private fun showHouseDialog() {
        val dialog = MyDialog(this, "暂无房源信息，是否新建？")
        dialog.setDialogListener {
            val bundle = Bundle()
            bundle.putBoolean("isAdd", true)
            // An empty House is passed with isAdd set, marking the request to HouseActivity as an
            // add.
            bundle.putSerializable("house", House())
            gotoActivity(HouseActivity::class.java, bundle)
        }
        dialog.show()
    }

    private fun checkHouse(): Boolean {
        // Runs the query directly on the calling thread and reads the stored user's id; callers
        // check isLogin first, so the user info is read only while logged in.
        val db = AppDatabase.getInstance(this)
        val houseDao = db.houseDao()
        val list = houseDao.searchAllVillage(SpUtils.getUserInfo(this).id)
        return list.isNotEmpty()
    }

    private fun checkContract(): Boolean {
        val db = AppDatabase.getInstance(this)
        val contractDao = db.contractDao()
        // True when the user has any contract at all; an empty list means nobody is renting yet.
        val list = contractDao.searchByUId(SpUtils.getUserInfo(this).id)
        return list.isNotEmpty()
    }

    // A second back press within two seconds leaves the app
    override fun onBackPressed() {
        // Example: a press at t shows the hint and stores t; a second press at t+1500 gives 1500,
        // not above 2000, so the default back handling runs, while one at t+2500 only shows the
        // hint again.
        if ((System.currentTimeMillis() - lastTime) > 2000) {
            showToast("再按一次退出程序")
            lastTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }
}
