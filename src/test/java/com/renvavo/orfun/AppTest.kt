package com.renvavo.orfun

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import backend.Backend
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.nio.file.Paths

/** Plays the device for the app's tests: a device id, a network, sounds, and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * Replaced before every test.
     */
    lateinit var backend: Backend
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before fun device() {
        // Port 0 unless -Dport is set, which lets the system pick any free port.
        backend = Backend(Integer.getInteger("port", 0), Paths.get("stubs/backend")).start()
        System.setProperty("orfun.base_url", backend.baseUrl())
        // A fixed Android id. The registration tests expect it as the new user's email and its
        // first six characters as the refer code.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6")
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java) // Android starts the manifest's providers
        // Every media source reports a 1000 ms duration and no preparation delay, so sounds can
        // play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        online(true)
    }

    @After fun stopBackend() {
        backend.stop()
        System.clearProperty("orfun.base_url")
    }

    fun online(on: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // A fresh capability set has no capabilities, so passing false makes Network.isOnline
        // return false.
        val caps = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Runs the main looper until cond holds (Volley answers on it), for at most 10 s. */
    fun idleUntil(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            // The failure message carries the latest toast to help find why the condition never
            // held.
            check(System.currentTimeMillis() < end) { "timed out; last toast: ${toast()}" }
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep lets background threads finish work that they then post to the main
            // looper.
            Thread.sleep(10)
        }
    }

    /** Signs user 1 of the stand-in in as the app does (saved id, SplashActivity); the intent of the screen it starts. */
    fun signIn(): Intent {
        com.renvavo.orfun.services.Utils.saveTag(app, "UserId", "1")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Waits for the splash to finish, so that its next started activity is known.
        idleUntil { splash.isFinishing }
        return shadowOf(splash).nextStartedActivity
    }

    fun signedIn() = start(signIn()) as AppCompatActivity

    /**
     * Needs an explicit component in the intent. The intent is handed to the activity as its
     * launch intent.
     */
    fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

    /** What each drawer item starts: its page, its mail address or its shared text; null where it starts nothing. */
    fun drawerTargets(a: Activity): Map<String, String?> {
        val menu = a.findViewById<NavigationView>(R.id.navigationView).menu
        return (0 until menu.size()).map { menu.getItem(it) }.associate { item ->
            menu.performIdentifierAction(item.itemId, 0)
            // Each item's action runs and its started intent is read at once. A chooser intent is
            // resolved through the data or shared text of the intent it wraps.
            val intent = shadowOf(a).nextStartedActivity
            val inner = intent?.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
            item.title.toString() to (intent?.dataString ?: inner?.dataString ?: inner?.getStringExtra(Intent.EXTRA_TEXT))
        }
    }

    fun assertContactWithoutMailAppWarns(a: Activity) {
        // With activity checking on, starting an intent that no installed activity handles throws,
        // so the app must catch it and show the toast.
        shadowOf(app).checkActivities(true)
        a.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.contact, 0)
        assertEquals("There is no email client installed.", toast())
    }

    fun assertBackTwiceLeaves(a: AppCompatActivity) {
        a.onBackPressedDispatcher.onBackPressed()
        assertEquals("Press Again To Exit", toast())
        assertEquals(false, a.isFinishing)
        a.onBackPressedDispatcher.onBackPressed()
        assertEquals(true, a.isFinishing)
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}
