/*
 * Takes the amount passed in the launching intent and collects it through one of four payment
 * paths, chosen by the intent's "method" extra: Razorpay Checkout, Cashfree web checkout, an
 * external UPI app, or a PEFlow when the method is missing or unknown. Each success handler adds
 * the amount to Utils.deposit, keeps Utils.withdraw unchanged and calls addPointOnline, which
 * sends both totals to the server's update_wallet method. When that reply arrives, getProfile
 * reloads the user fields into Utils and finishes the activity. Every request goes through the one
 * Volley queue created in onCreate, and that queue is stopped in onDestroy.
 */
package com.renvavo.orfun

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.cashfree.pg.api.CFPaymentGatewayService
import com.cashfree.pg.base.exception.CFException
import com.cashfree.pg.core.api.CFSession
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback
import com.cashfree.pg.core.api.utils.CFErrorResponse
import com.cashfree.pg.core.api.webcheckout.CFWebCheckoutPayment
import com.cashfree.pg.core.api.webcheckout.CFWebCheckoutTheme
import com.renvavo.orfun.services.Network
import com.renvavo.orfun.services.Utils
import com.renvavo.payeasy.PEFlow
import com.renvavo.payeasy.PEResultListener
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import org.json.JSONObject
import java.util.Locale
import java.util.Random

/**
 * Implements both the Cashfree checkout callback and the Razorpay result listener, so both
 * gateways report their results to this activity's override methods.
 */
class PayActivity : AppCompatActivity(), CFCheckoutResponseCallback,
    PaymentResultListener {

    /**
     * Overwritten from the server reply in generateToken before doWebCheckoutPayment reads it.
     */
    private var orderID = "ORDER_ID"
    /**
     * Set from the "amount" extra in onCreate. Every success path parses it with toInt, so it must
     * hold a whole number such as "100".
     */
    private var amount = "AMOUNT"
    /**
     * Overwritten together with orderID from the generateToken reply; the Cashfree session is
     * built from both.
     */
    private var paymentSessionID = "PAYMENT_SESSION_ID"
    private var cfEnvironment = CFSession.Environment.PRODUCTION
    private lateinit var loader: ProgressBar
    /**
     * A single queue serves generateToken, addPointOnline and getProfile. It is created before any
     * request is made and stopped in onDestroy.
     */
    private lateinit var queue: RequestQueue

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        queue = Volley.newRequestQueue(this)
        // Registers this activity for Cashfree results before any payment starts. A CFException is
        // only printed, and the activity carries on.
        try {
            val cfPaymentGatewayService = CFPaymentGatewayService.getInstance()
            cfPaymentGatewayService.setCheckoutCallback(this)
        } catch (e: CFException) {
            e.printStackTrace()
        }
        // The PEFlow is built on every launch, but only the fallback path below uses it.
        val peFlow = PEFlow(this, Utils.peKEY)
        loader = findViewById(R.id.progress)
        // intent.extras!! throws when the activity is started without extras. Each named branch
        // reads the amount, starts its gateway and returns, so the PEFlow path is skipped.
        if (intent.extras!!.getString("method") != null) {
            when (intent.extras!!.getString("method")) {
                "Razorpay Gateway" -> {
                    amount = intent.extras!!.getString("amount")!!
                    startPayment()
                    return
                }

                "CashFree Gateway" -> {
                    amount = intent.extras!!.getString("amount")!!
                    generateToken()
                    return
                }

                "UPI Gateway" -> {
                    amount = intent.extras!!.getString("amount")!!
                    startUpiPayment()
                    return
                }

                else -> {}
            }
        }
        // Reached when "method" is missing or matches none of the three labels above.
        amount = intent.extras!!.getString("amount")!!
        peFlow.create(Utils.userName, amount,
            object : PEResultListener {
                // A status of 1 counts as success. For example, with deposit "50" and amount
                // "100", dm is 150 and wm keeps the current withdraw value. Any other status only
                // shows a toast.
                override fun onResult(status: Int, orderId: String) {
                    if (status == 1) {
                        val wm: Int = Utils.withdraw.toInt()
                        val dm: Int = Utils.deposit.toInt() + amount.toInt()
                        addPointOnline(dm, wm)
                    } else {
                        Toast.makeText(this@PayActivity, "payment failed", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
    }

    override fun onDestroy() {
        queue.stop()
        super.onDestroy()
    }

    private fun startUpiPayment() {
        val upiPaymentUri = Uri.parse("upi://pay").buildUpon()
            .appendQueryParameter("pa", Utils.upiId)
            .appendQueryParameter("pn", getString(R.string.app_name))
            .appendQueryParameter("tn", "Add Money")
            .appendQueryParameter("am", amount)
            .appendQueryParameter("cu", "INR")
            .build()

        val upiPayIntent = Intent(Intent.ACTION_VIEW)
        upiPayIntent.data = upiPaymentUri

        val chooser = Intent.createChooser(upiPayIntent, "Pay with")

        // The chooser is launched only when the package manager resolves it. Otherwise a toast is
        // shown and no result comes back.
        if (chooser.resolveActivity(packageManager) != null) {
            upiResultLauncher.launch(chooser)
        } else {
            Toast.makeText(this, "No UPI app found!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Registered in a property initializer, so registration happens while the activity is being
     * constructed, as registerForActivityResult requires. Only RESULT_OK is handled; any other
     * result code is dropped without a message.
     */
    private val upiResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            if (data != null) {
                val response = data.getStringExtra("response")
                val dataList = ArrayList<String>()
                // A missing "response" extra becomes "nothing", which the parser below treats as a
                // cancellation.
                dataList.add(response ?: "nothing")
                upiPaymentDataOperation(dataList)
            } else {
                val dataList = ArrayList<String>()
                dataList.add("nothing")
                upiPaymentDataOperation(dataList)
            }
        }
    }

    /**
     * Parses the UPI app's reply as &-separated key=value pairs. It needs the Network check to
     * pass, and otherwise shows only a toast.
     */
    private fun upiPaymentDataOperation(data: ArrayList<String>) {
        if (Network(this).isOnline) {
            var str = data[0]
            var paymentCancel = ""
            var status = ""
            // dropLastWhile removes trailing empty pieces, so a reply ending in "&" adds no empty
            // pair.
            for (response in str.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
                val equalStr =
                    response.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (equalStr.size >= 2) {
                    if (equalStr[0].equals("Status", ignoreCase = true)) {
                        status = equalStr[1].lowercase(Locale.getDefault())
                    }
                } else {
                    // Any piece without a value marks the payment as cancelled. For example,
                    // "nothing" splits into one piece of size 1.
                    paymentCancel = "Payment cancelled by user."
                }
            }

            // A success status is checked first. So "txnId=9&Status=SUCCESS" credits the wallet
            // even when another piece lacks a value.
            if (status == "success") {
                val wm: Int = Utils.withdraw.toInt()
                val dm: Int = Utils.deposit.toInt() + amount.toInt()
                addPointOnline(dm, wm)
            } else if ("Payment cancelled by user." == paymentCancel) {
                Toast.makeText(this, "Payment cancelled!", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "Transaction failed!", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this, "Internet connection is not available!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Cashfree success callback. It credits the wallet exactly as the other gateways do.
     */
    override fun onPaymentVerify(orderID: String) {
        val wm: Int = Utils.withdraw.toInt()
        val dm: Int = Utils.deposit.toInt() + amount.toInt()
        addPointOnline(dm, wm)
    }

    /**
     * Shows the gateway's own error message and leaves the wallet unchanged.
     */
    override fun onPaymentFailure(cfErrorResponse: CFErrorResponse, orderID: String) {
        Toast.makeText(this, cfErrorResponse.message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Needs paymentSessionID and orderID already set by generateToken. It builds the session and a
     * black-and-white navigation theme, then hands off to Cashfree, which answers through
     * onPaymentVerify or onPaymentFailure.
     */
    private fun doWebCheckoutPayment() {
        try {
            val session = CFSession.CFSessionBuilder()
                .setEnvironment(cfEnvironment)
                .setPaymentSessionID(paymentSessionID)
                .setOrderId(orderID)
                .build()

            val theme = CFWebCheckoutTheme.CFWebCheckoutThemeBuilder().setNavigationBarBackgroundColor("#000000")
                .setNavigationBarTextColor("#FFFFFF").build()

            val cfWebCheckoutPayment = CFWebCheckoutPayment.CFWebCheckoutPaymentBuilder()
                .setSession(session)
                .setCFWebCheckoutUITheme(theme)
                .build()

            CFPaymentGatewayService.getInstance().doPayment(this, cfWebCheckoutPayment)
        } catch (exception: CFException) {
            Toast.makeText(this, exception.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Asks the server to create a Cashfree session for the amount, using "order_" plus a random
     * Int as the order reference. That number may be negative, as in "order_-123". The loader is
     * hidden on every reply path.
     */
    private fun generateToken() {
        loader.visibility = View.VISIBLE
        val jURL: String = Utils.BASE_URL +
                "pay/sessoin.php?amt=" + amount + "&odr=order_" + Random().nextInt()
        val request =
            JsonObjectRequest(jURL, { jsonObject ->
                try {
                    loader.visibility = View.GONE
                    if (jsonObject.has("payment_session_id")) {
                        paymentSessionID = jsonObject.getString("payment_session_id")
                        // getString throws if "order_id" is missing; the catch block below turns
                        // that into a toast.
                        orderID = jsonObject.getString("order_id")
                        doWebCheckoutPayment()
                    } else if (jsonObject.has("message")) {
                        Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this, "error", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    loader.visibility = View.GONE
                    if (!e.message.isNullOrEmpty())
                        Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
                    else
                        Toast.makeText(this, "Error fetching data!", Toast.LENGTH_SHORT).show()
                }
            }) { error ->
                loader.visibility = View.GONE
                if (!error.message.isNullOrEmpty())
                    Toast.makeText(this, error.message, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(this, "Network or server error!", Toast.LENGTH_SHORT).show()
            }
        queue.add(request)
    }

    /**
     * Razorpay needs the amount in paise, so "100" becomes 10000. Because toInt runs inside the
     * try block, a non-numeric amount shows its exception message instead of crashing. The email
     * and phone prefill come from Utils.
     */
    private fun startPayment() {
        val co = Checkout()
        co.setKeyID(Utils.razorpayId)
        co.setImage(R.mipmap.logo)
        try {
            val options = JSONObject()
            options.put("name", getString(R.string.app_name))
            options.put("description", "Spin Wallet")
            options.put("currency", "INR")
            // amount is passed in paise
            options.put("amount", amount.toInt() * 100)
            val preFill = JSONObject()
            preFill.put("email", Utils.userEmail)
            preFill.put("contact", Utils.userPhone)
            options.put("prefill", preFill)
            co.open(this, options)
        } catch (e: Exception) {
            Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Razorpay success. The payment id is not used, and the wallet is credited the same way as the
     * other paths.
     */
    override fun onPaymentSuccess(razorpayPaymentId: String?) {
        val wm: Int = Utils.withdraw.toInt()
        val dm: Int = Utils.deposit.toInt() + amount.toInt()
        addPointOnline(dm, wm)
    }

    /**
     * The error code and response text are ignored; only a generic toast is shown.
     */
    override fun onPaymentError(code: Int, response: String?) {
        Toast.makeText(this, "payment failed", Toast.LENGTH_SHORT).show()
    }

    /**
     * Sends the new totals, not the change. With deposit 50 and amount 100, the URL carries
     * deposit=150, and withdraw carries the unchanged withdraw value.
     */
    private fun addPointOnline(dm: Int, wm: Int) {
        val jsonUrl : String = "${Utils.BASE_URL}api.php?method=update_wallet&user_id=${Utils.userID}&deposit=$dm&withdraw=$wm"
        val jsonRequest = JsonObjectRequest(jsonUrl, { response ->
            try {
                val jsonArray = response.getJSONArray("Friendvilla")
                // getProfile and a toast run once for each item in the array. An empty array
                // finishes nothing and leaves the loader as it was.
                for (i in 0 until jsonArray.length()) {
                    val objJson = jsonArray.getJSONObject(i)
                    val msg: String = objJson.getString("msg")
                    getProfile()
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                loader.visibility = View.GONE
                if (!e.message.isNullOrEmpty())
                    Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(this, "Error fetching data!", Toast.LENGTH_SHORT).show()
            }
        }) { error ->
            loader.visibility = View.GONE
            if (!error.message.isNullOrEmpty())
                Toast.makeText(this, error.message, Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(this, "Network or server error!", Toast.LENGTH_SHORT).show()
        }
        queue.add(jsonRequest)
    }

    /**
     * Fetches the profile for the id stored under "UserId" through Utils.getString, and copies
     * each field into Utils so other screens see the new deposit.
     */
    private fun getProfile() {
        val jsonUrl : String = "${Utils.BASE_URL}api.php?method=user_profile&id=${Utils.getString(this, "UserId")}"
        val jsonRequest = JsonObjectRequest(jsonUrl, { response ->
            try {
                val jsonArray = response.getJSONArray("Friendvilla")
                for (i in 0 until jsonArray.length()) {
                    val objJson = jsonArray.getJSONObject(i)
                    // When several items are returned, the last one's values remain in Utils.
                    Utils.userID = objJson.getString("user_id")
                    Utils.userName = objJson.getString("name")
                    Utils.userEmail = objJson.getString("email")
                    Utils.userDP = objJson.getString("user_pro_image")
                    Utils.userPhone = objJson.getString("phone")
                    Utils.deposit = objJson.getString("deposit")
                    Utils.withdraw = objJson.getString("withdraw")
                }
                loader.visibility = View.GONE
                Toast.makeText(this, "done!", Toast.LENGTH_SHORT).show()
                // Finishes only after the refreshed totals are in Utils. Any failure before this
                // line keeps the activity open and shows a toast.
                finish()
            } catch (e: Exception) {
                loader.visibility = View.GONE
                if (!e.message.isNullOrEmpty())
                    Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
                else
                    Toast.makeText(this, "Error fetching data!", Toast.LENGTH_SHORT).show()
            }
        }) { error ->
            loader.visibility = View.GONE
            if (!error.message.isNullOrEmpty())
                Toast.makeText(this, error.message, Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(this, "Network or server error!", Toast.LENGTH_SHORT).show()
        }
        queue.add(jsonRequest)
    }
}
