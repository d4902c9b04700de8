package com.renvavo.orfun

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class SplashActivityTest : AppTest() {
    @Test fun offlineStartShowsNoConnection() {
        online(false)
        val a = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals("No Connection Found", toast())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.splash).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.register).visibility)
    }
}
