package com.velnono.manage.api

/**
 * api客户端
 */
const val BASE_URL_ABI="https://www.api-host.example/"

/// 可以给任意对象添加一个fun myApply的方法，主要是为了方便链式调用，
/// 不通过return返回对象，直接调用其get、set方法。可以理解为是一种简化，让代码更精简美观。
/// 在Kotlin中这种对象方法调用叫做Extension，实际上和OC中的Category还是有些类似的
fun <T> T.myApply(mm: T.() -> Unit): T {
    mm(this)
    return this
}
