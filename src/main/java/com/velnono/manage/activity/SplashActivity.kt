/*
 * Runs the launch sequence: on first launch it shows a consent dialog, otherwise it goes straight
 * to fetching a web URL from APIRepository. The URL is handed to SplashRequest.init, whose
 * callback sets the splash layout and opens MainActivity. Declining consent ends the process, and
 * agreeing starts the fetch and then clears the first-launch flag. A failed fetch is passed to
 * ExceptionHandle and still moves on to MainActivity.
 */
package com.velnono.manage.activity

import com.example.qm.web1.SplashRequest
import com.velnono.manage.MainActivity
import com.velnono.manage.R
import com.velnono.manage.base.BaseMvpActivity
import com.velnono.manage.mvp.contract.SplashContract
import com.velnono.manage.mvp.presenter.SplashPresenter
import com.velnono.manage.repository.APIRepository
import com.dalbetra.baselib.entity.WebURLCXX
import com.dalbetra.baselib.net.ExceptBean
import com.dalbetra.baselib.net.ExceptionHandle
import com.dalbetra.baselib.util.SpUtils
import com.dalbetra.baselib.view.FirstDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

class SplashActivity : BaseMvpActivity<SplashPresenter>(), SplashContract.View {
    override fun createPresenter() = SplashPresenter()

    override fun initView() {
        setTransparencyBar()
        if(SpUtils.getFirst(this)){
            showFirstDialog()
        } else{
            checkWebUrl()
        }
    }

    private fun checkWebUrl() {
        // The coroutine runs on the main dispatcher, so the callback and toMain can touch views
        // and start activities directly.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val str =  APIRepository()
                    .webURL().toString()
                SplashRequest.init(this@SplashActivity,str){
                    setContentView(R.layout.activity_splash)
                    toMain()
                }
            } catch (e: Exception) {
                // Any exception from the fetch or from init still ends in toMain, so the app does
                // not stay on the splash screen.
                ExceptionHandle.handleException(e)
                toMain()
            }
        }
    }

    private fun showFirstDialog(){
        val dialog = FirstDialog(this, resources.getString(R.string.app_name))
        dialog.setOnDialogListener(object : FirstDialog.OnDialogListener {
            override fun onNotAgree() {
                exitProcess(0)
            }
            override fun onAgree() {
                checkWebUrl()
                // The flag is cleared only on agreement, so a user who quits shows the dialog
                // again on the next launch.
                SpUtils.saveIsFirst(false, this@SplashActivity)
            }
            override fun onUserAgreement() {
                PrivacyActivity.startActivity(this@SplashActivity,PrivacyActivity.TYPE_AGREEMENT)
            }
            override fun onPrivacy() {
                PrivacyActivity.startActivity(this@SplashActivity,PrivacyActivity.TYPE_PRIVACY)
            }
        })
        dialog.show()
    }

    override fun getLayoutID() = R.layout.activity_splash

    /**
     * Finishing removes the splash screen, so going back from MainActivity does not return to it.
     */
    private fun toMain() {
        gotoActivity(MainActivity::class.java)
        finish()
    }

    override fun setWebURL(data: String) {
    }

    override fun setWebURL1(data: WebURLCXX) {
    }

    override fun onError(e: ExceptBean) {
    }
}
