/*
 * Lets the user withdraw wallet money to a Paytm number or a UPI id, and shows the deposit and
 * withdraw balances held in Utils. A tap on the withdraw button is checked locally first. It then
 * starts a chain of three GET requests on one Volley queue: user_transaction records the
 * withdrawal, update_wallet stores the lowered withdraw balance, and user_profile reloads the
 * profile into Utils and refreshes the balance labels. The progress bar works as the busy flag: it
 * is shown before the chain starts and hidden when the last step ends or any step fails.
 */
package com.renvavo.orfun

import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.renvavo.orfun.services.Utils

class AddMoneyActivity : AppCompatActivity() {
    private lateinit var loader: ProgressBar
    private lateinit var deposit:TextView
    private lateinit var withdraw:TextView
    /**
     * Payout mode: 1 is Paytm, where num must match Patterns.PHONE, and 2 is UPI, where num must
     * contain "@"; the screen starts in Paytm mode.
     */
    private var type = 1
    /**
     * All three requests share this queue; it is created in onCreate and stopped in onDestroy.
     */
    private lateinit var queue: RequestQueue
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_money)
        queue = Volley.newRequestQueue(this)
        var toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }

        var amt = findViewById<EditText>(R.id.amt)
        var num = findViewById<EditText>(R.id.num)
        loader = findViewById(R.id.progress)
        deposit = findViewById<TextView>(R.id.dep)
        withdraw = findViewById<TextView>(R.id.with)
        // the rupee string holds a "0" placeholder for the amount
        deposit.setText(resources.getString(R.string.rupee).replace("0", Utils.deposit))
        withdraw.setText(resources.getString(R.string.rupee).replace("0", Utils.withdraw))
        findViewById<TextView>(R.id.min).setText("Minimum Withdraw is ₹ " + Utils.minimumWithdraw)
        var upi = findViewById<CardView>(R.id.upi)
        var paytm =findViewById<CardView>(R.id.paytm)
        // Picking UPI turns its card orange and the Paytm card blue, so the highlighted card shows
        // the current mode.
        upi.setOnClickListener {
            this.type =2
            num.setHint("Enter UPI Id")
            upi.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor("#FF6D00")))
            paytm.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor("#304FFE")))
        }
        // Picking Paytm turns its card orange and the UPI card green.
        paytm.setOnClickListener{
            this.type =1 
            num.setHint("Enter Paytm Number")
            upi.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor("#00C853")))
            paytm.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor("#FF6D00")))
        }
        findViewById<Button>(R.id.withd).setOnClickListener {
            // one withdrawal at a time: the loader shows until the last one has been answered
            if(loader.visibility == View.VISIBLE) return@setOnClickListener
            // The checks run in a fixed order and only the first failure is shown: a number, at
            // least the minimum, not empty, the format for the mode, then no more than the
            // balance; for example "abc" stops at the first check, and 50 with a minimum of 100
            // stops at the second.
            if(amt.text.toString().toIntOrNull() == null){
                Toast.makeText(this,"invalid amount",Toast.LENGTH_SHORT).show()
            }else if(amt.text.toString().toInt() < Utils.minimumWithdraw.toInt()){
                Toast.makeText(this,"min amount " +Utils.minimumWithdraw,Toast.LENGTH_SHORT).show()
            }else if(num.text.toString().isEmpty()){
                Toast.makeText(this,"invalid paytm number or upi",Toast.LENGTH_SHORT).show()
            }else if(type == 1 && !Patterns.PHONE.matcher(num.text.toString()).matches()){
                Toast.makeText(this,"invalid paytm number",Toast.LENGTH_SHORT).show()
            }else if(type == 2 && !num.text.toString().contains("@")){
                Toast.makeText(this,"invalid upi id",Toast.LENGTH_SHORT).show()
            }else if(amt.text.toString().toInt() > Utils.withdraw.toInt()){
                Toast.makeText(this,"not enough money",Toast.LENGTH_SHORT).show()
            }else{
                // Showing the loader before sending makes the guard above reject further taps
                // until the chain finishes.
                loader.visibility = View.VISIBLE
                withdrawRequest(num.text.toString(),amt.text.toString())
            }
        }
        // The toolbar's up arrow closes the screen.
        toolbar.setNavigationOnClickListener {
            this.finish()
        }
    }
    override fun onDestroy() {
        // Stopping the queue's dispatchers here means no further requests from this screen are
        // processed after it is destroyed.
        queue.stop()
        super.onDestroy()
    }

    /**
     * The phone parameter carries either the Paytm number or the UPI id. Uri.encode keeps
     * characters such as "@" or spaces in names inside their own query values.
     */
    private fun withdrawRequest(phone:String,amount:String) {
        val jsonUrl =
            "${Utils.BASE_URL}api.php?method=user_transaction&user_id=${Utils.userID}&name=${Uri.encode(Utils.userName)}&phone=${Uri.encode(phone)}&amount=${Uri.encode(amount)}"

        val request =
            JsonObjectRequest(Request.Method.GET, jsonUrl, null, { response ->
                try {
                    // The reply must hold a "Friendvilla" array, and each entry's msg is toasted;
                    // a missing key throws into the catch below.
                    val jarray = response.getJSONArray("Friendvilla")

                    for (i in 0 until jarray.length()) {
                        var objJson = jarray.getJSONObject(i)
                        val msg = objJson.getString("msg")
                        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
                    }
                    // the balance is lowered once the withdrawal has been recorded
                    var rest = Utils.withdraw.toInt() -amount.toInt()
                    // Example: with a balance of "800" and an amount of "300", rest is 500, which
                    // is sent with the deposit unchanged.
                    addPointOnline(Utils.deposit.toInt(),rest)
                } catch (e: Exception) {
                    // Any exception here, such as a malformed reply or a non-numeric balance, ends
                    // the chain and hides the loader so the button works again.
                    loader.visibility = View.GONE
                    if (!e.message.isNullOrEmpty()) {
                        Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this, "Error fetching data!", Toast.LENGTH_SHORT).show()
                    }
                }
            }, {
                // Volley calls this on network failure or an error response; the chain stops and
                // the loader is hidden.
                loader.visibility = View.GONE
                if (!it.message.isNullOrEmpty()) {
                    Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "Network or server error!", Toast.LENGTH_SHORT).show()
                }
            })

        queue.add(request)
    }

    /**
     * Sends absolute new balances, not a change, so the server's values are replaced by exactly
     * these two numbers.
     */
    private fun addPointOnline(deposit:Int,withdraw:Int) {
        val jsonUrl ="${Utils.BASE_URL}api.php?method=update_wallet&user_id=${Utils.userID}&deposit=${deposit}&withdraw=${withdraw}"

        val request =
            JsonObjectRequest(Request.Method.GET, jsonUrl, null, { response ->
                try {
                    val jarray = response.getJSONArray("Friendvilla")

                    for (i in 0 until jarray.length()) {
                        var objJson = jarray.getJSONObject(i)
                        val msg = objJson.getString("msg")
                        // A refresh is requested once for each entry in the reply, and the loader
                        // stays visible until that refresh finishes.
                        getProfile()
                        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    loader.visibility = View.GONE
                    if (!e.message.isNullOrEmpty()) {
                        Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this, "Error fetching data!", Toast.LENGTH_SHORT).show()
                    }
                }
            }, {
                loader.visibility = View.GONE
                if (!it.message.isNullOrEmpty()) {
                    Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "Network or server error!", Toast.LENGTH_SHORT).show()
                }
            })

        queue.add(request)
    }
    /**
     * The user id comes from the value stored under "UserId" through Utils.getString, not from
     * Utils.userID.
     */
    private fun getProfile() {
        val jsonUrl ="${Utils.BASE_URL}api.php?method=user_profile&id=${Utils.getString(this,"UserId")}"

        val request =
            JsonObjectRequest(Request.Method.GET, jsonUrl, null, { response ->
                try {
                    val jarray = response.getJSONArray("Friendvilla")

                    for (i in 0 until jarray.length()) {
                        var objJson = jarray.getJSONObject(i)
                        // Each entry overwrites the shared Utils profile fields, so with several
                        // entries the last one wins.
                        Utils.userID = objJson.getString("user_id")
                        Utils.userName = objJson.getString("name")
                        Utils.userEmail = objJson.getString("email")
                        Utils.userDP = objJson.getString("user_pro_image")
                        Utils.userPhone = objJson.getString("phone")
                        Utils.deposit = objJson.getString("deposit")
                        Utils.withdraw = objJson.getString("withdraw")
                    }
                    // Both labels are redrawn from the freshly loaded balances, the same way as in
                    // onCreate.
                    deposit.setText(resources.getString(R.string.rupee).replace("0", Utils.deposit))
                    withdraw.setText(resources.getString(R.string.rupee).replace("0", Utils.withdraw))
                    // Hiding the loader here marks a successful end of the whole withdrawal chain.
                    loader.visibility = View.GONE
                } catch (e: Exception) {
                    loader.visibility = View.GONE
                    if (!e.message.isNullOrEmpty()) {
                        Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this, "Error fetching data!", Toast.LENGTH_SHORT).show()
                    }
                }
            }, {
                loader.visibility = View.GONE
                if (!it.message.isNullOrEmpty()) {
                    Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "Network or server error!", Toast.LENGTH_SHORT).show()
                }
            })

        queue.add(request)
    }
}
