package com.velnono.manage

import com.dalbetra.baselib.util.SpUtils
import com.velnono.manage.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class SplashTest : AppTest() {
    @Test
    fun firstRunAgreeGoesToMain() {
        val splash = launch(SplashActivity::class.java)
        confirm()
        assertFalse(SpUtils.getFirst(app))
        waitFor { splash.isFinishing }
        assertEquals(MainActivity::class.java.name, next(splash)!!.component!!.className)
    }
}
