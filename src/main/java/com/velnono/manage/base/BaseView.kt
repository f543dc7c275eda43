/*
 * Contract a presenter's view meets: receive errors and supply lifecycle-bound disposal
 * converters.
 */
package com.velnono.manage.base

import com.dalbetra.baselib.net.ExceptBean
import com.uber.autodispose.AutoDisposeConverter

interface BaseView {

    fun onError(e: ExceptBean)

    fun <T> bindAutoDispose(): AutoDisposeConverter<T>
}
