package com.renvavo.orfun

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MainActivityTest : AppTest() {
    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test fun walletShowsLoadedUser() {
        val a = signedIn() as MainActivity
        assertEquals("₹ 120", text(a, R.id.dep))
        assertEquals("₹ 300", text(a, R.id.with))
        val header = a.findViewById<NavigationView>(R.id.navigationView).getHeaderView(0)
        assertEquals("Asha Rao", header.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("asha@mail.example", header.findViewById<TextView>(R.id.email).text.toString())
        val dp = header.findViewById<ImageView>(R.id.dpp)
        idleUntil { (dp.drawable as? BitmapDrawable)?.bitmap?.width == 16 } // images/asha.png from the stand-in
        val winners = a.findViewById<RecyclerView>(R.id.winnerView)
        assertEquals(100, winners.adapter!!.itemCount)
        val first = (winners.getChildAt(0) as TextView).text.toString()
        // The winners list has 100 rows. The first must read as one word, then a withdraw or win
        // amount, then "just now."
        assertTrue(first, first.matches(Regex("\\S+ (Withdraw ₹\\d+|Win ₹\\d+) just now.")))
    }

    @Test fun drawerItemsStartTheirIntents() {
        val a = signedIn() as MainActivity
        val seen = drawerTargets(a)
        assertEquals("https://app-pages.example/privacy-policy.html", seen["Privacy Policy"])
        assertEquals(backend.baseUrl(), seen["Update App"])
        // The shared text carries the user's refer code.
        assertTrue(seen["Refer and Earn"]!!.contains("Use my refer code- ASHA01 "))
        assertEquals("mailto:", seen["Contact Us"])
        assertEquals("https://play.google.com/store/apps/details?id=com.renvavo.orfun", seen["Rate Us"])
        assertEquals("https://team-pages.example/refund-policy.html", seen["Refund Policy"])
        assertEquals("https://team-pages.example/about-us.html", seen["About Us"])
        // Terms and Conditions starts nothing here, while on HomeActivity it opens the policy
        // page.
        assertNull(seen["Terms and Conditions"])

        assertContactWithoutMailAppWarns(a)
    }

    @Test fun backTwiceLeavesOnceWarns() = assertBackTwiceLeaves(signedIn())

    @Test fun depositSheet() {
        backend.settings["banner_ad"] = "false"
        val a = signedIn()
        a.findViewById<View>(R.id.add).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val spinner = sheet.findViewById<Spinner>(R.id.spinner)
        assertEquals(listOf("Razorpay Gateway", "CashFree Gateway", "PayEasy Gateway"),
            (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) })
        assertEquals("Minimum Deposit is ₹ 100", sheet.findViewById<TextView>(R.id.title).text.toString())
        val offers = sheet.findViewById<RecyclerView>(R.id.offerView)
        // A RecyclerView creates its rows only once it is measured and laid out, so getChildAt
        // needs this step.
        offers.measure(0, 0); offers.layout(0, 0, 1000, 1000)
        assertEquals("Get 10% up to (₹8) on ₹83 or above payments", (offers.getChildAt(0) as TextView).text.toString())

        val amount = sheet.findViewById<EditText>(R.id.amt)
        val pay = sheet.findViewById<View>(R.id.pay)
        // With no amount entered, pay leaves the sheet open.
        pay.performClick()
        assertTrue(sheet.isShowing)
        amount.setText("50")
        pay.performClick()
        assertEquals("Min amount 100", toast())
        assertTrue(sheet.isShowing)

        // The preset button btn3 fills in 500.
        sheet.findViewById<View>(R.id.btn3).performClick()
        assertEquals("500", amount.text.toString())
        // Index 2 is the PayEasy gateway in the list asserted above.
        spinner.setSelection(2)
        pay.performClick()
        // Paying hands the gateway name and the amount to PayActivity and closes the sheet.
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(PayActivity::class.java.name, intent.component!!.className)
        assertEquals("PayEasy Gateway", intent.getStringExtra("method"))
        assertEquals("500", intent.getStringExtra("amount"))
        assertEquals(false, sheet.isShowing)
    }
}
