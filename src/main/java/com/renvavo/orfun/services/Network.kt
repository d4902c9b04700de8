/*
 * Reports whether the device has a network with internet, checked afresh on every read.
 */
package com.renvavo.orfun.services

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class Network(private val ctx: Context) {

    // true when the active network has internet
    val isOnline: Boolean
        get() {
            val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Null capabilities for the active network count as offline.
            val capabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
}
