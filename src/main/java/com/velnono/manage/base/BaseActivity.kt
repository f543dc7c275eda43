/*
 * Base for the app's screens. onCreate sets the subclass layout, registers with the default
 * EventBus and then runs the init hooks in a fixed order; onDestroy removes the presenter and
 * undoes that registration. The class also holds one reusable loading dialog and one reusable
 * toast, starts other activities with optional extras, and wraps status-bar and cache-directory
 * helpers. isAlive turns false only in onDestroy and true again on each onResume.
 */
package com.velnono.manage.base

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import com.velnono.manage.activity.LoginActivity
import com.dalbetra.baselib.entity.DialogType
import com.dalbetra.baselib.util.SpUtils
import com.dalbetra.baselib.util.StatusBarUtil
import com.dalbetra.baselib.view.MyDialog
import com.dalbetra.baselib.view.MyLoading
import com.dalbetra.baselib.view.TipsToast
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * BaseActivity
 *
 * Activity基类
 */
abstract class BaseActivity : AppCompatActivity() {
    protected var isAlive = true
    private var dialog: Dialog? = null
    private var isTransparencyBar = false
    private var toast: TipsToast? = null
    protected lateinit var mContext: Context
    /**
     * The layout is set before initView so views can be looked up there, and mContext is assigned
     * before the presenter, view, adapter and data hooks run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutID())
        // EventBus rejects registering a class that has no @Subscribe method; the empty
        // onMessageEvent below gives every subclass one.
        EventBus.getDefault().register(this)
        mContext = this
        initPresenter()
        initView()
        initAdapter()
        initData()

    }

    protected abstract fun getLayoutID(): Int
    protected open fun initPresenter() {}
    protected abstract fun initView()
    protected fun initAdapter() {}
    protected open fun initData() {}
    protected open fun removePresenter() {}

    /**
     * 加载提示框
     *
     * @param message
     */
    protected fun showLoading(message: String) {
        // Only one loading dialog is held at a time. A call while one is held keeps the old dialog
        // and ignores the new message.
        if (dialog == null) {
            dialog = MyLoading.createLoadingDialog(this, message)
        }
    }

    /**
     * 关闭提示框
     */
    protected fun hideLoading() {
        if (dialog != null) {
            MyLoading.closeDialog(dialog)
            // Clearing the field lets the next showLoading create a fresh dialog.
            dialog = null
        }
    }

    /**
     * 显示登录提示框
     */
    fun showLoginDialog() {
        val dialog = MyDialog(this, "您还未登录，是否去登录", DialogType.NORMAL_DIALOG)
        dialog.setDialogListener { gotoActivity(LoginActivity::class.java) }
        dialog.show()
    }

    fun isLogin(): Boolean = SpUtils.getLoginState(this)

    /**
     * 显示吐司提示框
     *
     * @param msg
     */
    protected fun showToast(msg: String?) {
        // One TipsToast is created lazily and reused. msg!! throws NullPointerException when msg
        // is null.
        if (toast == null) {
            toast = TipsToast(this)
        }
        toast!!.setText(msg!!)
        toast!!.show()
    }

    /**
     * 关闭吐司提示框
     */
    protected fun hideToast() {
        if (toast != null) {
            toast!!.cancel()
        }
        toast = null
    }

    /**
     * 跳转到另一个页面
     * @param clz
     */
    protected fun gotoActivity(clz: Class<*>?, bundle: Bundle? = null) {
        val intent = Intent()
        // clz!! throws NullPointerException when no class is given. The bundle, if any, is copied
        // into the intent extras.
        intent.setClass(this, clz!!)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    /**
     * 跳转到另一个页面并获取返回值
     * @param clz
     */
    protected fun gotoActivityForResult(clz: Class<*>?, bundle: Bundle? = null, requestCode: Int) {
        val intent = Intent()
        intent.setClass(this, clz!!)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        // The result comes back through onActivityResult with the same requestCode.
        startActivityForResult(intent, requestCode)
    }

    /**
     * 设置状态栏背景颜色
     * @param statusColor
     */
    fun setStatusBarColor(statusColor: Int) {
        StatusBarUtil.setStatusBarColor(this, statusColor)
    }

    /**
     * 设置透明状态栏
     */
    fun setTransparencyBar() {
        StatusBarUtil.transparencyBar(this)
        isTransparencyBar = true
    }

    /**
     * 设置状态栏文字是否为深色
     * @param dark
     */
    fun setBarTextColorIsDark(dark: Boolean) {
        // The helper is chosen by whether setTransparencyBar has already run on this activity, so
        // call that first when both are used.
        if (isTransparencyBar) {
            StatusBarUtil.setAndroidNativeLightStatusBar(this, dark)
        } else {
            StatusBarUtil.changeStatusBarTextColor(this, dark)
        }
    }

    /**
     * 设置导航栏颜色为黑色
     */
    open fun setNavigationBarColorBlack() {
        window.navigationBarColor = Color.parseColor("#000000")
    }

    /**
     * 获取状态栏高度
     * @return
     */
    open fun getStatusHeight(): Int {
            var result = 0
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId)
            }
            // Subtracts 5 from the platform value: a height of 63 px gives 58. With no
            // status_bar_height resource, the result is -5.
            result -= 5
            return result
        }

    /**
     * 获取缓存目录
     * @return
     */
    open val diskCachePath: File?
        get() = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            // Uses the external cache when storage is mounted or not removable, otherwise the
            // internal cacheDir. externalCacheDir can be null, which is why the type is File?.
            externalCacheDir
        } else {
            cacheDir
        }

    override fun onResume() {
        super.onResume()
        isAlive = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is removed first; then the registration made in onCreate is undone and
        // isAlive turns false.
        removePresenter()
        EventBus.getDefault().unregister(this)
        isAlive = false
    }

    /**
     * Accepts any posted event on the main thread and ignores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Any?) {
    }
}
