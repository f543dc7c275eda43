/*
 * Does for fragments what the activity variant does: the presenter is created and attached in
 * initPresenter during onViewCreated and detached in removePresenter during onDestroyView.
 */
package com.velnono.manage.base

import androidx.lifecycle.Lifecycle
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

abstract class BaseMvpFragment<T : BasePresenter<*>> : BaseFragment(), BaseView {
    abstract fun createPresenter(): T
    protected lateinit var mPresenter: T

    override fun initPresenter() {
        mPresenter = createPresenter()
        mPresenter.attachView(this)
    }

    //防止内存泄露
    override fun removePresenter() {
        mPresenter.detachView()
    }

    /**
     * Disposal follows the fragment's own lifecycle, whose ON_DESTROY comes after onDestroyView.
     */
    override fun <T> bindAutoDispose(): AutoDisposeConverter<T> {
        return AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(
                this,
                Lifecycle.Event.ON_DESTROY
            )
        )
    }

}
