/*
 * Lists the saved accounts and switches the active one. initData loads the accounts from SpUtils
 * and checks the one whose id matches the stored user info. Clicking a different account rewrites
 * every stored account with a new check flag and stores the clicked one as the user info. It then
 * restarts MainActivity in a new task.
 */
package com.velnono.manage.activity

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.velnono.manage.MainActivity
import com.velnono.manage.R
import com.velnono.manage.adapter.SwitchAdapter
import com.velnono.manage.base.BaseActivity
import com.dalbetra.baselib.entity.User
import com.dalbetra.baselib.util.SpUtils

class SwitchActivity : BaseActivity() {
    private var list = ArrayList<User>()
    private val adapter = SwitchAdapter()

    override fun initView() {
        setTransparencyBar()
        setNavigationBarColorBlack()
        findViewById<ImageView>(R.id.iv_head_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_head_title).text = "切换账号"
        findViewById<RecyclerView>(R.id.rv_count).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_count).layoutManager =
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)

        // Clicking the account that is already active does nothing, since its id equals the one in
        // the stored user info.
        adapter.setOnItemClickListener { _, _, position ->
            if (SpUtils.getUserInfo(this).id != list[position].id) {
                // Walks the accounts in reverse, so the clicked one sits at index size - 1 - position
                var pos = 0
                list.reversed().forEach {
                    // Example: with three accounts and position 0 clicked, the match is at
                    // reversed index 2, which is list[0], and every other account gets isCheck
                    // false.
                    it.isCheck = pos == list.size - 1 - position
                    SpUtils.saveAccount(this@SwitchActivity, it)
                    if (pos == list.size - 1 - position) {
                        SpUtils.saveUserInfo(this@SwitchActivity, it)
                    }
                    pos++
                }
                val intent = Intent(this, MainActivity::class.java)
                showToast("切换成功")
                // CLEAR_TASK together with NEW_TASK drops this activity and the rest of the back
                // stack, so MainActivity starts fresh for the new user.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }

        // Adding an account goes through LoginActivity, and this screen closes.
        findViewById<TextView>(R.id.tv_add).setOnClickListener {
           gotoActivity(LoginActivity::class.java)
            finish()
        }
    }

    override fun initData() {
        list.addAll(SpUtils.getAccount(this))
        list.forEach {
            it.isCheck = it.id == SpUtils.getUserInfo(this).id
        }
        adapter.setList(list)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_switch
    }

}
