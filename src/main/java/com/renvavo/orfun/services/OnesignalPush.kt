/*
 * Suspends while OneSignal asks for notification permission, with fallbackToSettings enabled.
 */
package com.renvavo.orfun.services

import com.onesignal.OneSignal

suspend fun requestNotificationPermission() {
    OneSignal.Notifications.requestPermission(fallbackToSettings = true)
}
