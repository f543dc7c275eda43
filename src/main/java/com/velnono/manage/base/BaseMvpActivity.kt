/*
 * Connects an activity to a presenter of type T and ties Rx subscriptions to its lifecycle.
 * initPresenter builds the presenter with createPresenter and attaches this activity as its view,
 * removePresenter detaches it, and bindAutoDispose returns converters that dispose at ON_DESTROY.
 */
package com.velnono.manage.base

import androidx.lifecycle.Lifecycle
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

abstract class BaseMvpActivity<T : BasePresenter<*>> : BaseActivity(), BaseView {

    protected lateinit var mPresenter: T
    abstract fun createPresenter(): T
    override fun initPresenter() {
        mPresenter = createPresenter()
        mPresenter.attachView(this)
    }

    //防止内存泄露
    override fun removePresenter() {
        // Needs initPresenter to have run first, since mPresenter is lateinit.
        mPresenter.detachView()
    }

    override fun <T> bindAutoDispose(): AutoDisposeConverter<T> {
        return AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(
                this,
                Lifecycle.Event.ON_DESTROY
            )
        )
    }

}
