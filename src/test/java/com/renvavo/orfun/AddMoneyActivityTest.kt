package com.renvavo.orfun

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test

class AddMoneyActivityTest : AppTest() {
    @Test fun withdrawChecksAndRequest() {
        val wallet = signedIn()
        wallet.findViewById<View>(R.id.withdraw).performClick()
        val intent: Intent = org.robolectric.Shadows.shadowOf(wallet).nextStartedActivity
        assertEquals("withdraw", intent.getStringExtra("method"))
        val a = start(intent)
        assertEquals("Minimum Withdraw is ₹ 50", a.findViewById<TextView>(R.id.min).text.toString())
        val amt = a.findViewById<EditText>(R.id.amt)
        val num = a.findViewById<EditText>(R.id.num)
        val upi = a.findViewById<View>(R.id.upi)
        val paytm = a.findViewById<View>(R.id.paytm)
        fun withdraw(amount: String, number: String): String? {
            amt.setText(amount); num.setText(number)
            a.findViewById<View>(R.id.withd).performClick()
            return toast()
        }
        assertEquals("invalid amount", withdraw("", "9876543210"))
        assertEquals("invalid amount", withdraw("60.5", "9876543210"))
        assertEquals("min amount 50", withdraw("20", "9876543210"))
        assertEquals("invalid paytm number or upi", withdraw("60", ""))
        assertEquals("invalid paytm number", withdraw("60", "call me"))
        // Switching to UPI changes the number field's hint and the check applied to it.
        upi.performClick()
        assertEquals("Enter UPI Id", num.hint.toString())
        assertEquals("invalid upi id", withdraw("60", "asha.upi"))
        assertEquals("not enough money", withdraw("400", "asha@upi"))
        paytm.performClick()
        withdraw("60", "9876543210")
        withdraw("60", "9876543210") // a second tap while the first is sent
        idleUntil { a.findViewById<TextView>(R.id.with).text.toString() == "₹ 240" }
        assertEquals("₹ 120", a.findViewById<TextView>(R.id.dep).text.toString())
        assertEquals("240", backend.users[0]["withdraw"])
        assertEquals(mapOf("user_id" to "1", "name" to "Asha Rao", "phone" to "9876543210", "amount" to "60"), backend.transactions.single())
    }
}
