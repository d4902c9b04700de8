/*
 * Starts a payment only when the active network reports internet capability: it stores the result
 * listener on PEView's companion and launches PEView with a query string built from user, amount
 * and key. If there is no such network, it shows a toast and no listener is set.
 */
package com.renvavo.payeasy

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.Toast

class PEFlow(private val ctx: Context, private val apiKey: String) {

    fun create(user: String, amount: String, peResultListener: PEResultListener) {
        if(isOnline()) {
            // The listener must be set before the activity starts, because PEView's showMsg reads
            // it when the page reports a result.
            PEView.perListener = peResultListener
            ctx.startActivity(Intent(ctx, PEView::class.java).putExtra("peurl","?user=$user&amount=$amount&key=$apiKey"))
        }else{
            Toast.makeText(ctx,"No internet found!",Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns false when there is no active network or its capabilities are null.
     */
    private fun isOnline(): Boolean {
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities =
            cm.getNetworkCapabilities(cm.activeNetwork)
        return if (capabilities != null) {
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } else false

    }
}
