/*
 * Builds the launcher activity, clicks the positive button of the latest alert dialog if there is
 * one, then polls for the next activity it starts and builds that too, so at most two screens are
 * printed.
 */
package com.velnono.manage

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Not a test: the README's start command. Starts the app from its launcher under Robolectric
 * against the server that -Dmanage.server names, accepts the first-run dialog and prints the
 * screens it reaches.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup() takes the activity through create, start and resume.
        var activity: Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        println("screen: ${activity.javaClass.simpleName}")
        ShadowAlertDialog.getLatestAlertDialog()?.let {
            println("dialog: agree")
            it.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Up to 15 s: idling the main looper runs posted work, and the 50 ms sleep gives replies
        // from other threads time to arrive.
        val end = System.currentTimeMillis() + 15000
        var next = shadowOf(activity).nextStartedActivity
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            next = shadowOf(activity).nextStartedActivity
        }
        if (next == null) {
            println("stayed on ${activity.javaClass.simpleName}")
            return
        }
        activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        // The started intent's "url" extra is printed when present, otherwise nothing.
        println("screen: ${activity.javaClass.simpleName} ${next.extras?.getString("url") ?: ""}")
    }
}
