/*
 * Starts the app with notifications off and the notification permission denied. It checks that
 * SplashActivity initialises OneSignal and opens its permission activity, which requests
 * POST_NOTIFICATIONS. Granting the permission then makes OneSignal report it.
 */
package com.renvavo.orfun

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageManager
import com.onesignal.OneSignal
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** OneSignal keeps its state for the whole process: this class runs in a JVM of its own (reuseForks=false). */
class NotificationPermissionTest : AppTest() {
    @Test fun startInitializesOneSignalAndAsksForNotifications() {
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var asked: Intent? = null
        // Keeps the first started intent, because nextStartedActivity removes it from the queue.
        idleUntil { shadowOf(splash).nextStartedActivity?.also { asked = it } != null }
        assertEquals("com.onesignal.core.activities.PermissionsActivity", asked!!.component!!.className)
        assertEquals(true, OneSignal.isInitialized)
        assertEquals(false, OneSignal.Notifications.permission)
        val dialog = start(asked!!)
        val request = shadowOf(dialog).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        // The granted result is delivered by hand after the grant, and OneSignal's permission then
        // turns true on the looper.
        dialog.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idleUntil { OneSignal.Notifications.permission }
    }
}
