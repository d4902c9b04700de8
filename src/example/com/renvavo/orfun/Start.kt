package com.renvavo.orfun

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The README's start: AppTest starts the backend stand-in on 127.0.0.1 (port: -Dport, default any
 * free one) and plays the device (its id, the network, the backend setting, sounds); this launches
 * SplashActivity, follows the activities it starts, and prints what the screen shows and where it ends.
 */
class Start : AppTest() {
    @Test fun start() {
        println("backend stand-in at ${backend.baseUrl()}")
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(activity).nextStartedActivity
            if (next != null) {
                println("started ${next.component?.className}")
                val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
                activity = Robolectric.buildActivity(cls, next).setup().get()
            }
            Thread.sleep(20)
        }
        println("screen of ${activity.javaClass.simpleName}:")
        texts(activity.window.decorView).forEach { println("  $it") }
        println("last toast: ${toast()}")
    }

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView -> listOf(v.text.ifEmpty { v.hint ?: "" }.toString()).filter { it.isNotEmpty() }
        else -> emptyList()
    }
}
