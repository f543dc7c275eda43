/*
 * Holds a view reference set on attach and cleared on detach, which isViewAttached reports.
 */
package com.velnono.manage.base

open class BasePresenter<V : BaseView>{

    protected var mView: V? = null

    fun attachView(view: BaseView) {
        this.mView = view as V
    }

    fun detachView() {
        this.mView = null
    }

    // 检测是否与View建立连接
    fun isViewAttached(): Boolean {
        return mView != null
    }
}
