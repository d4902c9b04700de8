/*
 * Runs the app's entry screen. It fetches remote settings, then either loads the saved user's
 * profile or shows sign-up, and hosts login, registration and password-reset panels inside one
 * layout. The four panels are sibling views switched by visibility, and each switch shows only one
 * of them. Every server call goes through the shared Volley queue, reads the "success"/"msg"
 * fields or data from each object in the reply's top-level array, and copies values into static
 * fields on Utils for later screens. A successful login, registration or profile load opens
 * MainActivity or HomeActivity depending on Utils.earningMode and then finishes this activity.
 */
package com.renvavo.orfun

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.onesignal.OneSignal
import com.renvavo.orfun.services.Network
import com.renvavo.orfun.services.Utils
import com.renvavo.orfun.services.requestNotificationPermission
import java.util.Locale
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {
    private lateinit var loginView: View
    private lateinit var registerView: View
    private lateinit var forgotView: View
    /**
     * Visible at start; every panel switch in this class hides it, and nothing here shows it
     * again.
     */
    private lateinit var splashView: RelativeLayout
    private lateinit var logEmail: EditText
    private lateinit var logPass: EditText
    private lateinit var regName: EditText
    private lateinit var regReferCode: EditText
    private lateinit var edtEmail: EditText
    private lateinit var loader: ProgressBar
    /**
     * Assigned at the top of onCreate, before getSettings runs at its end, and stopped in
     * onDestroy; every request method in this class adds to it.
     */
    private lateinit var queue: RequestQueue

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        queue = Volley.newRequestQueue(this)
        OneSignal.initWithContext(this, Utils.ONESIGNAL_APP_ID)
        // The lifecycleScope coroutine is cancelled when the activity is destroyed, so the
        // permission request does not outlive the screen.
        lifecycleScope.launch { requestNotificationPermission() }
        enableEdgeToEdge()
        setContentView(R.layout.activity_splash)
        // Because enableEdgeToEdge draws behind the system bars, the root is padded by their
        // insets; returning the insets unconsumed lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        loginView = findViewById(R.id.login)
        registerView = findViewById(R.id.register)
        forgotView = findViewById(R.id.forgotpass)
        splashView = findViewById(R.id.splash)

        logEmail = loginView.findViewById(R.id.edit_email)
        logPass = loginView.findViewById(R.id.edit_password)
        val login = loginView.findViewById<Button>(R.id.btn_update)
        val forgetPass = loginView.findViewById<TextView>(R.id.txt_forgot)
        val goReg = loginView.findViewById<Button>(R.id.btn_create)

        regName = registerView.findViewById(R.id.edt_user)
        // Whatever is typed here is sent as the referby parameter by registrationTask.
        regReferCode = registerView.findViewById(R.id.edt_email)
        val register = registerView.findViewById<Button>(R.id.btn_update)
        val goPolicy = registerView.findViewById<CheckBox>(R.id.checkbox)
        val goLog = registerView.findViewById<Button>(R.id.btn_login)

        edtEmail = forgotView.findViewById(R.id.etUserName)
        val forgot = forgotView.findViewById<Button>(R.id.btnForgot)

        // Each navigation listener hides the other three panels before showing its own, so exactly
        // one panel is visible afterwards.
        goReg.setOnClickListener {
            splashView.visibility = View.GONE
            loginView.visibility = View.GONE
            forgotView.visibility = View.GONE
            registerView.visibility = View.VISIBLE
        }
        goLog.setOnClickListener {
            splashView.visibility = View.GONE
            registerView.visibility = View.GONE
            forgotView.visibility = View.GONE
            loginView.visibility = View.VISIBLE
        }
        forgetPass.setOnClickListener {
            splashView.visibility = View.GONE
            registerView.visibility = View.GONE
            loginView.visibility = View.GONE
            forgotView.visibility = View.VISIBLE
        }
        // Tapping the checkbox toggles its checked state, which the register button checks, and
        // also opens the policy page in a viewing app.
        goPolicy.setOnClickListener {
            startActivity(
                Intent(Intent.ACTION_VIEW).setData(
                    Uri.parse("https://app-blog.example/2024/04/privacy-policy.html")
                )
            )
        }
        loader = findViewById(R.id.pro)
        // These fields are prefilled, but loginTask reads the device ANDROID_ID again and never
        // reads what is typed into logEmail or logPass.
        logEmail.setText(Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID))
        logPass.setText("123456")
        login.setOnClickListener {
            if (!Network(this).isOnline) {
                Toast.makeText(this, "No Connection Found", Toast.LENGTH_SHORT).show()
            } else {
                loader.visibility = View.VISIBLE
                loginTask(Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID))
            }
        }
        register.setOnClickListener {
            // Checks run in order (empty name, reserved words, unchecked policy, no network), and
            // only the first failing check shows its toast. Example: "SuperAdmin" lowercases to
            // "superadmin", which contains "admin", so it is rejected.
            if (regName.text.toString().length == 0) {
                Toast.makeText(this, "fill all properly", Toast.LENGTH_SHORT).show()
            } else if (regName.text.toString().lowercase(Locale.getDefault()).contains("admin") ||
                regName.text.toString().lowercase(Locale.getDefault()).contains("administrator") ||
                regName.text.toString().lowercase(Locale.getDefault()).contains("appstudio") ||
                regName.text.toString().lowercase(Locale.getDefault()).contains("moderator")
            ) {
                Toast.makeText(this, "name not allowed", Toast.LENGTH_SHORT).show()
            } else if (!goPolicy.isChecked) {
                Toast.makeText(this, "accept terms and policy", Toast.LENGTH_SHORT).show()
            } else if (!Network(this).isOnline) {
                Toast.makeText(this, "No Connection Found", Toast.LENGTH_SHORT).show()
            } else {
                loader.visibility = View.VISIBLE
                registrationTask(regName.text.toString(), regReferCode.text.toString())
            }
        }
        forgot.setOnClickListener {
            if (!Patterns.EMAIL_ADDRESS.matcher(edtEmail.text.toString()).matches()) {
                Toast.makeText(this, "invalid email", Toast.LENGTH_SHORT).show()
            } else if (!Network(this).isOnline) {
                Toast.makeText(this, "No Connection Found", Toast.LENGTH_SHORT).show()
            } else {
                loader.visibility = View.VISIBLE
                getPassword(edtEmail.text.toString())
            }
        }
        // getSettings starts the routing flow. When offline, only the toast appears, and nothing
        // in this class retries the fetch.
        if (Network(this).isOnline) {
            getSettings()
        } else {
            Toast.makeText(this, "No Connection Found", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        // Stopping the queue halts its dispatchers, so queued requests are no longer sent once the
        // activity is gone.
        queue.stop()
        super.onDestroy()
    }

    /**
     * Loads the app configuration into Utils and then decides the first screen: a stored UserId
     * leads to getProfile, and otherwise the register panel is shown.
     */
    private fun getSettings() {
        val jsonUrl = "${Utils.BASE_URL}api.php?method=get_app_details"
        val request = JsonObjectRequest(Request.Method.GET, jsonUrl, null, { response ->
            try {
                val jsonArray = response.getJSONArray("Friendvilla")
                // Each array element overwrites the same Utils fields, so with several elements
                // the last one wins. An empty array leaves them unchanged but still reaches the
                // routing below. A missing key makes getString throw, which the catch turns into a
                // toast.
                for (i in 0 until jsonArray.length()) {
                    val objJson = jsonArray.getJSONObject(i)
                    Utils.minimumDeposit = objJson.getString("app_description")
                    Utils.minimumWithdraw = objJson.getString("key")
                    // saving pg details here
                    Utils.cashFreeID = objJson.getString("publisher_id")
                    // The flags are true only for the exact string "true": "True" or "1" gives
                    // false.
                    Utils.razorpayEnable = objJson.getString("interstital_ad") == "true"
                    Utils.razorpayId = objJson.getString("interstital_ad_id")
                    Utils.razorpayCode = objJson.getString("interstital_ad_click")
                    Utils.upiEnable = objJson.getString("banner_ad") == "true"
                    Utils.upiId = objJson.getString("banner_ad_id")
                    Utils.cashFreeEnable = objJson.getString("rewarded_video_ads") == "true"
                    Utils.cashFreeCode = objJson.getString("rewarded_video_ads_id")
                    Utils.earningMode = objJson.getString("app_author") == "true"
                    Utils.peKEY = objJson.getString("interstital_ad_click")
                    Utils.peEnable = objJson.getString("payeasy") == "true"

                }
                // The UserId is written by saveTag after a successful login or registration, so on
                // a later launch this branch goes to getProfile instead of sign-up.
                if (Utils.getString(this, "UserId").isNotEmpty()) {
                    getProfile()
                } else {
                    splashView.visibility = View.GONE
                    loginView.visibility = View.GONE
                    forgotView.visibility = View.GONE
                    registerView.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                if (!e.message.isNullOrEmpty()) {
                    Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "Error fetching data!", Toast.LENGTH_SHORT).show()
                }
            }
        }, { error ->
            // Handle error
            if (!error.message.isNullOrEmpty()) {
                Toast.makeText(this, error.message, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "Network or server error!", Toast.LENGTH_SHORT).show()
            }
        })
        // Add the request to the queue
        queue.add(request)
    }

    /**
     * Refreshes the stored user's data into Utils and moves on to the main screen. This method is
     * called only from getSettings' success handler, so earningMode is already set when it
     * branches. It never touches the loader.
     */
    private fun getProfile() {
        // The stored id is appended to the query as it is, without encoding.
        val jsonUrl = "${Utils.BASE_URL}api.php?method=user_profile&id=" +
                Utils.getString(this, "UserId")
        val request = JsonObjectRequest(Request.Method.GET, jsonUrl, null, { response ->
            try {
                val jsonArray = response.getJSONArray("Friendvilla")
                for (i in 0 until jsonArray.length()) {
                    val objJson = jsonArray.getJSONObject(i)
                    Utils.userID = objJson.getString("user_id")
                    Utils.userName = objJson.getString("name")
                    Utils.userEmail = objJson.getString("email")
                    Utils.userDP = objJson.getString("user_pro_image")
                    Utils.userPhone = objJson.getString("phone")
                    Utils.deposit = objJson.getString("deposit")
                    Utils.withdraw = objJson.getString("withdraw")
                    Utils.referCode = objJson.getString("refercode")
                }
                if (Utils.earningMode) {
                    startActivity(
                        Intent(this, MainActivity::class.java)
                    )
                } else {
                    startActivity(
                        Intent(this, HomeActivity::class.java)
                    )
                }
                // finish removes this activity, so Back from the opened screen does not return to
                // the splash.
                finish()
            } catch (e: Exception) {
                if (!e.message.isNullOrEmpty()) {
                    Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "Error fetching data!", Toast.LENGTH_SHORT).show()
                }
            }
        }, { error ->
            // Handle error
            if (!error.message.isNullOrEmpty()) {
                Toast.makeText(this, error.message, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "Network or server error!", Toast.LENGTH_SHORT).show()
            }
        })
        // Add the request to the queue
        queue.add(request)
    }

    /**
     * Logs in with the device ID as the email and the same fixed password that registrationTask
     * sends. It fills Utils from the first successful array element and persists UserId.
     */
    private fun loginTask(email: String){
        val jsonUrl = "${Utils.BASE_URL}api.php?method=user_login&email=$email&password=123456"
        val request = JsonObjectRequest(Request.Method.GET, jsonUrl, null, { response ->
            try {
                val jsonArray = response.getJSONArray("Friendvilla")
                for (i in 0 until jsonArray.length()) {
                    val objJson = jsonArray.getJSONObject(i)
                    loader.visibility = View.GONE
                    // getInt also accepts a numeric string, so either 1 or "1" counts as success.
                    if (objJson.getInt("success") == 1) {
                        Utils.userID = objJson.getString("user_id")
                        Utils.userName = objJson.getString("name")
                        Utils.userEmail = objJson.getString("email")
                        Utils.userDP = objJson.getString("user_pro_image")
                        Utils.userPhone = objJson.getString("phone")
                        Utils.deposit = objJson.getString("deposit")
                        Utils.withdraw = objJson.getString("withdraw")
                        Utils.referCode = objJson.getString("refercode")
                        // Persisting the id is what lets getSettings route straight to getProfile
                        // on the next launch.
                        Utils.saveTag(this, "UserId", Utils.userID)
                        if (Utils.earningMode){
                            startActivity(Intent(this, MainActivity::class.java))
                        }else{
                            startActivity(Intent(this, HomeActivity::class.java))
                        }
                        finish()
                    } else {
                        // On failure, the server's msg is shown. The loader was already hidden at
                        // the start of this iteration.
                        Toast.makeText(this, objJson.getString("msg"), Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                // The loader is hidden here too, because the exception can occur before any loop
                // iteration hides it, for example when the array key is missing.
                loader.visibility = View.GONE
                if (!e.message.isNullOrEmpty()) {
                    Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "Error fetching data!", Toast.LENGTH_SHORT).show()
                }
            }
        }, { error ->
            // Handle error
            loader.visibility = View.GONE
            if (!error.message.isNullOrEmpty()) {
                Toast.makeText(this, error.message, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "Network or server error!", Toast.LENGTH_SHORT).show()
            }
        })
        // Add the request to the queue
        queue.add(request)
    }

    /**
     * Registers this device under the typed name. The account email is the ANDROID_ID, and the
     * code is that ID's first six characters.
     */
    @SuppressLint("HardwareIds")
    private fun registrationTask(name: String, referBy: String){
        // The !! throws if the ID is null. substring(0, 6) needs at least six characters: an ID
        // "a1b2c3d4e5f60718" gives code "a1b2c3".
        val email = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)!!
        val code = email.substring(0, 6)
        // Uri.encode escapes the user-typed name and referral code, so "Ann Lee" is sent as
        // "Ann%20Lee". The email and code come from the device ID and are inserted as they are.
        val jsonUrl = "${Utils.BASE_URL}api.php?method=user_register&name=${Uri.encode(name)}&email=$email&password=123456&phone=0000000000&code=$code&referby=${Uri.encode(referBy)}"
        val request = JsonObjectRequest(Request.Method.GET, jsonUrl, null, { response ->
            try {
                val jsonArray = response.getJSONArray("Friendvilla")
                for (i in 0 until jsonArray.length()) {
                    val objJson = jsonArray.getJSONObject(i)
                    loader.visibility = View.GONE
                    // This compares the string form; getString turns an integer 1 into "1", so
                    // both reply shapes succeed.
                    if (objJson.getString("success") == "1") {
                        Utils.userID = objJson.getString("user_id")
                        Utils.userName = objJson.getString("name")
                        Utils.userEmail = objJson.getString("email")
                        Utils.userDP = objJson.getString("user_pro_image")
                        Utils.userPhone = objJson.getString("phone")
                        Utils.deposit = objJson.getString("deposit")
                        Utils.withdraw = objJson.getString("withdraw")
                        Utils.referCode = objJson.getString("refercode")
                        // As in loginTask, saving UserId makes the next launch skip registration.
                        Utils.saveTag(this, "UserId", Utils.userID)
                        if (Utils.earningMode){
                            startActivity(Intent(this, MainActivity::class.java))
                        }else{
                            startActivity(Intent(this, HomeActivity::class.java))
                        }
                        finish()
                    } else {
                        Toast.makeText(this, objJson.getString("msg"), Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                loader.visibility = View.GONE
                if (!e.message.isNullOrEmpty()) {
                    Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "Error fetching data!", Toast.LENGTH_SHORT).show()
                }
            }
        }, { error ->
            // Handle error
            loader.visibility = View.GONE
            if (!error.message.isNullOrEmpty()) {
                Toast.makeText(this, error.message, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "Network or server error!", Toast.LENGTH_SHORT).show()
            }
        })
        // Add the request to the queue
        queue.add(request)
    }

    /**
     * Asks the server to handle a password reset for the given address and shows its msg. On
     * success it switches to the login panel.
     */
    private fun getPassword(email: String){
        val jsonUrl = "${Utils.BASE_URL}api.php?method=forgot_pass&email=${Uri.encode(email)}"
        val request = JsonObjectRequest(Request.Method.GET, jsonUrl, null, { response ->
            try {
                val jsonArray = response.getJSONArray("Friendvilla")
                for (i in 0 until jsonArray.length()) {
                    val objJson = jsonArray.getJSONObject(i)
                    val msg = objJson.getString("msg")
                    val status = objJson.getInt("success")
                    loader.visibility = View.GONE
                    // The message is shown whether or not the request succeeded; only success
                    // changes the panel.
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                    if (status == 1) {
                        splashView.visibility = View.GONE
                        registerView.visibility = View.GONE
                        forgotView.visibility = View.GONE
                        loginView.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                // The loader is hidden in the catch for the case where parsing fails before the
                // loop hides it.
                loader.visibility = View.GONE
                if (!e.message.isNullOrEmpty()) {
                    Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "Error fetching data!", Toast.LENGTH_SHORT).show()
                }
            }
        }, { error ->
            // Handle error
            loader.visibility = View.GONE
            if (!error.message.isNullOrEmpty()) {
                Toast.makeText(this, error.message, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "Network or server error!", Toast.LENGTH_SHORT).show()
            }
        })
        // Add the request to the queue
        queue.add(request)
    }
}
