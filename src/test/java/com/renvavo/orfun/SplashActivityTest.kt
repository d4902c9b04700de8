package com.renvavo.orfun

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.renvavo.orfun.services.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SplashActivityTest : AppTest() {
    /**
     * Set by launch, so every helper reads the latest activity.
     */
    private lateinit var a: SplashActivity

    private fun launch(): SplashActivity {
        a = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return a
    }

    /**
     * Only the view's own visibility is checked, not its parents'.
     */
    private fun shown(id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Looking inside the parent first tells apart buttons that share an id, such as btn_update in
     * register and login.
     */
    private fun click(parent: Int, id: Int) = a.findViewById<View>(parent).findViewById<View>(id).performClick()
    /**
     * Removes the intent from Robolectric's queue, so a second call returns the next one or null.
     */
    private fun started(): Intent? = shadowOf(a).nextStartedActivity

    private fun launchRegister() {
        launch()
        // Without a saved user id, the splash ends on the registration section.
        idleUntil { shown(R.id.register) }
    }

    private fun register(name: String, tick: Boolean = true) {
        a.findViewById<EditText>(R.id.edt_user).setText(name)
        a.findViewById<CheckBox>(R.id.checkbox).isChecked = tick
        click(R.id.register, R.id.btn_update)
    }

    @Test fun offlineStartShowsNoConnection() {
        online(false)
        launch()
        // Offline, the toast shows at once and the splash stays up with no registration.
        assertEquals("No Connection Found", toast())
        assertEquals(true, shown(R.id.splash))
        assertEquals(false, shown(R.id.register))
    }

    @Test fun termsBoxOpensPrivacyPolicy() {
        launchRegister()
        a.findViewById<View>(R.id.checkbox).performClick()
        assertEquals("https://app-blog.example/2024/04/privacy-policy.html", started()!!.dataString)
    }

    @Test fun startWithoutSavedUserShowsRegistration() {
        launchRegister()
        assertEquals(false, shown(R.id.splash))
        // Reaching registration means the app settings were read into Utils.
        assertEquals("100", Utils.minimumDeposit)
        assertEquals("orfun@upi", Utils.upiId)
    }

    @Test fun savedUserLoadsProfileAndOpensScreenOfTheMode() {
        Utils.saveTag(app, "UserId", "1")
        launch()
        idleUntil { a.isFinishing }
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
        assertEquals("Asha Rao", Utils.userName)
        assertEquals("120", Utils.deposit)

        // With app_author false, the same saved user lands on HomeActivity instead.
        backend.settings["app_author"] = "false"
        launch()
        idleUntil { a.isFinishing }
        assertEquals(HomeActivity::class.java.name, started()!!.component!!.className)
    }

    @Test fun registerCreatesUserAndOpensWallet() {
        launchRegister()
        register("Ravi Kumar")
        idleUntil { a.isFinishing }
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
        val user = backend.users.last()
        assertEquals("Ravi Kumar", user["name"])
        // The new user's email is the Android id a1b2c3d4e5f6, and the refer code is its first six
        // characters, a1b2c3.
        assertEquals("a1b2c3d4e5f6", user["email"])
        assertEquals("a1b2c3", user["refercode"])
        assertEquals(user["user_id"], Utils.getString(app, "UserId"))
    }

    @Test fun registerRefusals() {
        launchRegister()
        register("")
        assertEquals("fill all properly", toast())
        register("The Admin")
        assertEquals("name not allowed", toast())
        register("Ravi", tick = false)
        assertEquals("accept terms and policy", toast())
        assertNull(started())
        assertEquals(1, backend.users.size)
    }

    @Test fun loginAfterRegistering() {
        launchRegister()
        register("Ravi Kumar")
        idleUntil { a.isFinishing }
        // An empty saved id counts as signed out, so the next launch shows registration.
        Utils.saveTag(app, "UserId", "")

        launchRegister()
        click(R.id.register, R.id.btn_login)
        // The login field is pre-filled with the Android id, which registration stored as the
        // email.
        assertEquals("a1b2c3d4e5f6", a.findViewById<View>(R.id.login).findViewById<EditText>(R.id.edit_email).text.toString())
        click(R.id.login, R.id.btn_update)
        idleUntil { a.isFinishing }
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
        assertEquals("Ravi Kumar", Utils.userName)
        assertEquals("2", Utils.getString(app, "UserId"))
    }

    @Test fun failedLoginShowsBackendMessage() {
        launchRegister()
        click(R.id.register, R.id.btn_login)
        click(R.id.login, R.id.btn_update)
        idleUntil { toast() != null }
        assertEquals("Wrong email or password", toast())
        assertEquals(false, a.isFinishing)
    }

    @Test fun forgotPassword() {
        launchRegister()
        click(R.id.register, R.id.btn_login)
        click(R.id.login, R.id.txt_forgot)
        val email = a.findViewById<EditText>(R.id.etUserName)
        // A malformed address is refused before any request, since its toast is checked without
        // idling.
        email.setText("not-an-email")
        click(R.id.forgotpass, R.id.btnForgot)
        assertEquals("invalid email", toast())

        email.setText("nobody@mail.example")
        click(R.id.forgotpass, R.id.btnForgot)
        // Waits for the server's answer to replace the previous toast.
        idleUntil { toast() != "invalid email" }
        assertEquals("No account with this email", toast())
        assertEquals(true, shown(R.id.forgotpass))

        // A known address returns to the login section.
        email.setText("asha@mail.example")
        click(R.id.forgotpass, R.id.btnForgot)
        idleUntil { shown(R.id.login) }
        assertEquals("Your password has been sent to your email", toast())
        assertEquals(false, shown(R.id.forgotpass))
    }
}
