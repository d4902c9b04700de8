package com.renvavo.orfun

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import android.webkit.WebView
import com.cashfree.pg.api.CFPaymentGatewayService
import com.renvavo.payeasy.PEView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class PayActivityTest : AppTest() {
    private fun pay(method: String, amount: String = "200"): PayActivity {
        // signIn runs the splash so the user's profile is loaded; its returned intent is not
        // needed here.
        signIn()
        return start(Intent(app, PayActivity::class.java).putExtra("method", method).putExtra("amount", amount)) as PayActivity
    }

    private fun assertCredited(a: Activity) {
        idleUntil { a.isFinishing }
        assertEquals("done!", toast())
        assertEquals("320", backend.users[0]["deposit"])
    }

    private fun assertNotCredited(a: Activity, message: String) {
        idleUntil { toast() == message }
        assertEquals(false, a.isFinishing)
        assertEquals("120", backend.users[0]["deposit"])
    }

    @Test fun razorpay() {
        val a = pay("Razorpay Gateway")
        val checkout = shadowOf(a).nextStartedActivity
        assertEquals("com.razorpay.CheckoutActivity", checkout.component!!.className)
        val options = org.json.JSONObject(checkout.getStringExtra("OPTIONS")!!)
        assertEquals("rzp_test_key", options.getString("key"))
        // Razorpay takes amounts in the smallest currency unit, so 200 rupees become 20000.
        assertEquals(20000, options.getInt("amount"))
        assertEquals("asha@mail.example", options.getJSONObject("prefill").getString("email"))
        assertEquals("9876543210", options.getJSONObject("prefill").getString("contact"))
        // The same activity first gets a failure, then a success.
        a.onPaymentError(0, "cancelled")
        assertNotCredited(a, "payment failed")
        a.onPaymentSuccess("pay_1")
        assertCredited(a)
    }

    @Test fun cashfreeUnpaidFailsAndPaidCredits() {
        CFPaymentGatewayService.getInstance().setPaidForTest(false)
        assertNotCredited(pay("CashFree Gateway"), "payment not completed")
        // An amount of 0 is refused with a message of its own.
        assertNotCredited(pay("CashFree Gateway", "0"), "Amount must be a positive number")
        CFPaymentGatewayService.getInstance().setPaidForTest(true)
        // The service is one shared instance, so its paid flag is reset afterwards even when the
        // assertion fails.
        try {
            assertCredited(pay("CashFree Gateway"))
        } finally {
            CFPaymentGatewayService.getInstance().setPaidForTest(false)
        }
    }

    @Test fun upi() {
        // With no UPI app installed, the payment is refused at once.
        assertNotCredited(pay("UPI Gateway"), "No UPI app found!")
        val upiApp = ComponentName("com.upi.app", "com.upi.app.Pay")
        shadowOf(app.packageManager).addActivityIfNotPresent(upiApp)
        // Registers an activity for chooser intents so that the app finds one to start.
        shadowOf(app.packageManager).addIntentFilterForActivity(upiApp, IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        fun answer(response: String?): PayActivity {
            val a = pay("UPI Gateway")
            val chooser = shadowOf(a).nextStartedActivityForResult.intent
            val uri = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.data!!
            // The UPI uri carries the payee, the name, the note, the amount and the currency; the
            // @ and the space are percent-encoded.
            assertEquals(Uri.parse("upi://pay?pa=orfun%40upi&pn=OrFun&tn=Add%20Money&am=200&cu=INR"), uri)
            // Feeds the UPI app's reply back as the chooser's result.
            shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, Intent().putExtra("response", response))
            return a
        }
        // A reply without Status, or no reply at all, counts as cancelled. Status=FAILURE counts
        // as failed, and only Status=SUCCESS credits.
        assertNotCredited(answer("nothing"), "Payment cancelled!")
        assertNotCredited(answer(null), "Payment cancelled!")
        assertNotCredited(answer("txnId=7&Status=FAILURE"), "Transaction failed!")
        assertCredited(answer("txnId=7&Status=SUCCESS&ApprovalRefNo=9"))
    }

    @Test fun payEasy() {
        fun page(a: PayActivity): PEView {
            val intent = shadowOf(a).nextStartedActivity
            // The page gets the user's name, the amount and the key as a query string.
            assertEquals("?user=Asha Rao&amount=200&key=pe_key", intent.getStringExtra("peurl"))
            return start(intent) as PEView
        }
        val failed = pay("PayEasy Gateway")
        // A failed status from the page is reported back without credit.
        page(failed).showMsg("failed", "o1")
        assertNotCredited(failed, "payment failed")

        val a = pay("PayEasy Gateway")
        val pe = page(a)
        // After the WebView moves to another address, a success message leaves the page open.
        // Backing out then asks for confirmation, and confirming closes the page with the deposit
        // unchanged.
        pe.findViewById<WebView>(com.renvavo.payeasy.R.id.zzzView).loadUrl("https://elsewhere.example/")
        pe.showMsg("success", "o2")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, pe.isFinishing)
        pe.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Payment may be cancel, are you sure to go back?", dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(pe.isFinishing)
        assertEquals("120", backend.users[0]["deposit"])

        // A success message on the untouched page credits the deposit.
        val paid = pay("PayEasy Gateway")
        page(paid).showMsg("success", "o3")
        assertCredited(paid)
    }
}
