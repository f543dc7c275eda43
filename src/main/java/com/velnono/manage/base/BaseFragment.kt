/*
 * Gives fragments a shared lifecycle skeleton: it inflates the subclass layout, keeps the fragment
 * registered with EventBus while its view exists, and calls setup hooks in a fixed order once the
 * view is created. Teardown mirrors setup, with removePresenter running before EventBus
 * unregistration. It also holds at most one toast and one loading dialog, and offers login
 * helpers, all built on the Activity captured in onAttach.
 */
package com.velnono.manage.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalbetra.baselib.entity.DialogType
import com.dalbetra.baselib.util.SpUtils
import com.dalbetra.baselib.view.MyDialog
import com.dalbetra.baselib.view.MyLoading
import com.dalbetra.baselib.view.TipsToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment : Fragment() {

    protected lateinit var mActivity: Activity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Assumes the host context is an Activity; onAttach runs before onCreateView, so every
        // helper below can use mActivity.
        mActivity = context as Activity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The EventBus registration that follows is paired with the unregister in onDestroyView,
        // so each new view registers again.
        val view = LayoutInflater.from(mActivity).inflate(getLayoutId(), container, false)
        //2、注册
        EventBus.getDefault().register(this)
        return view
    }

    protected abstract fun getLayoutId(): Int
    //3、订阅事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Any?) {

    }

    protected abstract fun initView()
    protected abstract fun initData()
    /**
     * Optional hooks with empty defaults; the MVP base classes override the presenter pair.
     */
    protected open fun initAdapter() {}
    protected open fun initPresenter() {}
    protected open fun removePresenter() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initPresenter runs after initView and before initData, so data loading can already call
        // the presenter.
        initView()
        initPresenter()
        initAdapter()
        initData()
    }

    private var dialog: Dialog? = null
    private var toast: TipsToast? = null

    override fun onDestroyView() {
        removePresenter()

        //解注册
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    fun showToast(msg: String?) {
        if (toast == null) {
            toast = TipsToast(mActivity)
        }
        toast!!.setText(msg!!)
        toast!!.show()
    }

    fun hideToast() {
        if (toast != null) toast!!.cancel()
        toast = null
    }

    fun showLoading(message: String?) {
        // While a dialog exists, further calls are ignored and the first message stays.
        if (dialog == null)
            dialog = MyLoading.createLoadingDialog(mActivity, message!!)
    }

    fun hideLoading() {
        if (dialog != null) {
            MyLoading.closeDialog(dialog)
            dialog = null
        }
    }

    fun isLogin(): Boolean {
        return SpUtils.getLoginState(mActivity)
    }
    fun getUserId(): Int {
        return if (isLogin()) SpUtils.getUserInfo(context).id else -1
    }

    fun showLoginDialog() {
        val dialog = MyDialog(mActivity, "您还未登录，是否去登录", DialogType.NORMAL_DIALOG)
        dialog.setDialogListener {
        }
        dialog.show()
    }

    @JvmOverloads
    fun gotoActivity(clz: Class<*>, bundle:Bundle? = null,  isJudge: Boolean? = null) {
        // Only an explicit true gates on login: gotoActivity(X::class.java, null, true) while
        // logged out shows the dialog and starts nothing, while null or false always launches.
        if (isJudge != null && isJudge && !isLogin()) {
            showLoginDialog()
            return
        }
        val intent = Intent()
        intent.setClass(mActivity, clz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    open fun getStatusHeight(): Int {
        var statusHeight = 0
        //根据资源ID获取响应的尺寸值
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusHeight = resources.getDimensionPixelSize(resourceId)
        }
        // The 5 pixels are taken off in every case, so a missing resource gives -5.
        statusHeight -= 5
        return statusHeight
    }
}
