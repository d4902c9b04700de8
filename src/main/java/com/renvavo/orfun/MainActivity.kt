/*
 * Runs the main screen of a spin-wheel wallet app. It loads wheel blocks from the server into
 * data, spins the wheel when the deposit balance allows, and sends the new balances back. A spin
 * flows from the btnPlay click through luckyWheelView's selection listener into addPointOnline.
 * Its success triggers getProfile, which reloads balances into Utils and the labels and re-enables
 * btnPlay. Balances, user details and the server base URL live in Utils as strings. The screen
 * also sets up drawer links, a horizontally auto-scrolling feed of generated winner messages,
 * sound effects and a double-press back exit.
 */
package com.renvavo.orfun

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.android.material.navigation.NavigationView
import com.renvavo.orfun.customs.LuckyItem
import com.renvavo.orfun.customs.LuckyWheelView
import com.renvavo.orfun.customs.LuckyWheelView.LuckyRoundItemSelectedListener
import com.renvavo.orfun.services.Network
import com.renvavo.orfun.services.Utils
import com.squareup.picasso.Picasso
import org.json.JSONObject
import java.util.ArrayList
import java.util.Random

class MainActivity : AppCompatActivity() {
    private lateinit var luckyWheelView: LuckyWheelView
    private lateinit var btnPlay: Button
    private lateinit var loader: ProgressBar
    /**
     * Wheel blocks in server order, filled only by getLuckyWheel. The play button reads it for its
     * emptiness check and random index range, and the selection listener reads it to get a block's
     * points.
     */
    private val data: MutableList<LuckyItem> = ArrayList()
    private lateinit var coinsGainedMediaPlayer: MediaPlayer
    private lateinit var wheelSpinMediaPlayer: MediaPlayer
    private lateinit var clickButtonMediaPlayer: MediaPlayer
    private lateinit var deposit: TextView
    private lateinit var withdraw: TextView
    /**
     * True for 2000 ms after a first back press; a second press inside that window finishes the
     * activity.
     */
    private var isExitEnable = false
    /**
     * Created in onCreate and stopped in onDestroy; getLuckyWheel, addPointOnline and getProfile
     * all queue their requests on it.
     */
    private lateinit var requestQueue: RequestQueue
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        requestQueue = Volley.newRequestQueue(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        loader = findViewById(R.id.progress)
        val nav = findViewById<NavigationView>(R.id.navigationView)
        val drawerLayout = findViewById<DrawerLayout>(R.id.main)
        val dp = nav.getHeaderView(0).findViewById<ImageView>(R.id.dpp)
        val name = nav.getHeaderView(0).findViewById<TextView>(R.id.name)
        val email = nav.getHeaderView(0).findViewById<TextView>(R.id.email)
        deposit = findViewById(R.id.dep)
        withdraw = findViewById(R.id.with)
        val toggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            R.string.app_name,
            R.string.app_name
        )
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
        // Every '0' character in the rupee string resource is replaced by the balance text, so a
        // resource reading "₹0" with deposit "25" would show "₹25".
        deposit.text = resources.getString(R.string.rupee).replace("0", Utils.deposit)
        withdraw.text = resources.getString(R.string.rupee).replace("0", Utils.withdraw)
        // The picture is requested only when a path is set. Spaces in the path are encoded as %20
        // before it is joined to BASE_URL, and the round logo shows until loading ends.
        if (Utils.userDP != "") {
            Picasso.get()
                .load(Utils.BASE_URL + Utils.userDP.replace(" ", "%20"))
                .placeholder(R.mipmap.logo_round).into(dp)
        }
        name.text = Utils.userName
        email.text = Utils.userEmail
        // The three players are created once here and released in onDestroy; playSound and
        // stopSound only restart or rewind them.
        coinsGainedMediaPlayer = MediaPlayer.create(this, R.raw.coin_gained)
        wheelSpinMediaPlayer = MediaPlayer.create(this, R.raw.spin)
        clickButtonMediaPlayer = MediaPlayer.create(this, R.raw.button_click)
        luckyWheelView = findViewById(R.id.luckyWheel)
        btnPlay = findViewById(R.id.btnPlay)
        // Blocks are requested only when Network reports a connection. Otherwise data stays empty,
        // and a play press with enough deposit shows the fetch error toast.
        if (Network(this).isOnline) {
            getLuckyWheel()
        } else {
            Toast.makeText(this, "No Connection Found", Toast.LENGTH_SHORT).show()
        }
        btnPlay.setOnClickListener {
            playSound(clickButtonMediaPlayer)
            // A spin needs at least 10 in deposit: with 10 and no blocks it shows an error, with
            // 10 and blocks it spins, and with 9 it offers the deposit sheet. Utils.deposit must
            // hold an integer string for toInt to succeed.
            if (Utils.deposit.toInt() >= 10 && data.isEmpty()) {
                Toast.makeText(this, "Error fetching data!", Toast.LENGTH_SHORT).show()
            } else if (Utils.deposit.toInt() >= 10) {
                playSound(wheelSpinMediaPlayer)
                // Stays disabled until the wallet update round trip ends, when getProfile or an
                // error callback turns it back on, so a second spin cannot start while balances
                // are in flight.
                btnPlay.isEnabled = false
                // Picks a wheel slot from 0 to data.size - 1; the listener below turns the landed
                // slot back into a data entry.
                val indexPosition = Random().nextInt(data.size)
                luckyWheelView.startLuckyWheelWithTargetIndex(indexPosition)
            } else {
                AlertDialog.Builder(this).setMessage("You Have Not Enough Deposit Money to Spin.")
                    .setPositiveButton("Get More Spin") { dialog: DialogInterface, which: Int ->
                        dialog.dismiss()
                        DepositSheet(this).show()
                    }.create().show()
            }
        }

        findViewById<View>(R.id.add).setOnClickListener {
            DepositSheet(this).show()
        }
        findViewById<View>(R.id.withdraw).setOnClickListener {
            startActivity(Intent(this, AddMoneyActivity::class.java).putExtra("method","withdraw"))
        }
        luckyWheelView.setLuckyRoundItemSelectedListener(object :
            LuckyRoundItemSelectedListener {
            override fun luckyRoundItemSelected(index: Int) {
                // Stops and rewinds the spin sound as soon as the wheel reports the landed slot.
                stopSound(wheelSpinMediaPlayer)
                // Any slot but the first maps to the previous data entry
                var dataIndex = index
                // For example, slot 3 reads data[2], while slots 0 and 1 both read data[0].
                if (index != 0) {
                    dataIndex -= 1
                }
                // Block text has the form "₹ 50", as built in getLuckyWheel, so stripping "₹ "
                // leaves "50" to parse.
                val pointAdd = data[dataIndex].text.replace("₹ ", "").toInt()
                // Each spin costs 10 from the deposit balance
                if (pointAdd != 0) {
                    // Worked case: deposit 30, withdraw 100 and a block of 50 give dm 20 and wm
                    // 150, and the coin sound plays while the update is sent.
                    val dm = Utils.deposit.toInt() - 10
                    val wm = Utils.withdraw.toInt() + pointAdd
                    addPointOnline(dm, wm)
                    playSound(coinsGainedMediaPlayer)

                } else {
                    // A zero block still charges the spin: deposit 30 and withdraw 100 give dm 20
                    // and wm 100, with no coin sound.
                    val dm = Utils.deposit.toInt() - 10
                    val wm = Utils.withdraw.toInt()
                    addPointOnline(dm, wm)

                }

            }
        })
        val winnerView = findViewById<RecyclerView>(R.id.winnerView)
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        winnerView.layoutManager = layoutManager
        // A feed of 100 rows whose text is made up at bind time, so a row gets new text each time
        // it is rebound while scrolling.
        val winnerAdapter: Adapter<*> = object : Adapter<ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                return WinnerView(
                    LayoutInflater.from(this@MainActivity)
                        .inflate(R.layout.item_winner, parent, false)
                )
            }

            override fun getItemCount(): Int {
                return 100
            }

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                // About half of the rows read as a withdrawal of 500 to 4999 and the rest as a win
                // of 10 to 99. Both kinds are prefixed with Utils.winner.
                if (Random().nextInt(2) == 1) {
                    (holder as WinnerView).title.text =
                        Utils.winner + " Withdraw ₹" + (Random().nextInt(4500) + 500) + " just now."
                } else {
                    (holder as WinnerView).title.text =
                        Utils.winner + " Win ₹" + (Random().nextInt(90) + 10) + " just now."
                }
            }
        }
        winnerView.adapter = winnerAdapter
        val linearSmoothScroller: LinearSmoothScroller =
            object : LinearSmoothScroller(this) {
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    // Milliseconds per pixel scaled by screen density. At 440 dpi this is about
                    // 4.5 ms, so the feed crawls at the same physical speed on any screen.
                    return 2000f / displayMetrics.densityDpi
                }
            }
        // Scrolls once toward the last row, index 99, and the feed stops moving when it gets
        // there.
        linearSmoothScroller.targetPosition = winnerAdapter.itemCount - 1
        layoutManager.startSmoothScroll(linearSmoothScroller)
        // Menu items are matched by their visible title text, so a title changed in the menu
        // resource no longer reaches its branch.
        nav.setNavigationItemSelectedListener { item: MenuItem ->
            drawerLayout.closeDrawer(GravityCompat.START)
            if (item.title.toString() == "Privacy Policy") {
                startActivity(
                    Intent(Intent.ACTION_VIEW).setData(
                        Uri.parse("https://app-pages.example/privacy-policy.html")
                    )
                )
            } else if (item.title.toString() == "Update App") {
                // Opens BASE_URL with its "admin/" part removed; the share text below builds the
                // same address.
                startActivity(
                    Intent(Intent.ACTION_VIEW).setData(
                        Uri.parse(Utils.BASE_URL.replace("admin/", ""))
                    )
                )
            } else if (item.title.toString() == "Refer and Earn") {
                val share =
                    Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(
                        Intent.EXTRA_SUBJECT,
                        getString(R.string.app_name)
                    ).putExtra(
                        Intent.EXTRA_TEXT,
                        "\nLet me recommend you this application. Use my refer code- " + Utils.referCode + " to earn Rs.10 instant your account.\n\n${
                            Utils.BASE_URL.replace(
                                "admin/",
                                ""
                            )
                        }"
                    )
                startActivity(Intent.createChooser(share, "Share Via"))
            } else if (item.title.toString() == "Contact Us") {
                val addresses = arrayOf("contact@support.example")
                // The mail chooser is wrapped so that a missing handler shows a toast instead of
                // the exception propagating.
                try {
                    startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND).setDataAndType(
                                Uri.parse("mailto:"),
                                "text/plain"
                            ).putExtra(Intent.EXTRA_EMAIL, addresses)
                                .putExtra(Intent.EXTRA_CC, addresses)
                                .putExtra(Intent.EXTRA_SUBJECT, "Your subject")
                                .putExtra(Intent.EXTRA_TEXT, "Email message goes here"),
                            "Send mail..."
                        )
                    )
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(
                        this,
                        "There is no email client installed.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else if (item.title.toString() == "Rate Us") {
                startActivity(
                    Intent(Intent.ACTION_VIEW).setData(
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            } else if (item.title.toString() == "Refund Policy") {
                startActivity(
                    Intent(Intent.ACTION_VIEW).setData(
                        Uri.parse("https://team-pages.example/refund-policy.html")
                    )
                )
            } else if (item.title.toString() == "About Us") {
                startActivity(
                    Intent(Intent.ACTION_VIEW).setData(
                        Uri.parse("https://team-pages.example/about-us.html")
                    )
                )
            }
            // Returning false leaves the tapped item unselected in the drawer.
            false
        }
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isExitEnable) {
                    finish()
                } else {
                    Toast.makeText(this@MainActivity, "Press Again To Exit", Toast.LENGTH_SHORT)
                        .show()
                    // The first press only arms the exit and shows a hint; the delayed task below
                    // disarms it again.
                    isExitEnable = true
                    // The reset runs on the current thread's looper, the main one here, after 2000
                    // ms.
                    Handler(Looper.myLooper()!!).postDelayed(
                        { isExitEnable = false },
                        2000
                    )
                }
            }
        })
    }

    /**
     * Holds the single title TextView of an item_winner row, which onBindViewHolder fills.
     */
    inner class WinnerView(v: View) : ViewHolder(v) {
        var title: TextView = v.findViewById(R.id.title)

    }

    /**
     * Redraws both balance labels from Utils each time the activity returns to the foreground,
     * using the same '0' replacement as onCreate.
     */
    override fun onResume() {
        deposit.text = resources.getString(R.string.rupee).replace("0", Utils.deposit)
        withdraw.text = resources.getString(R.string.rupee).replace("0", Utils.withdraw)
        super.onResume()
    }

    /**
     * Appends one LuckyItem per array element, with "₹ " plus block_points as text and block_bg as
     * colour. The wheel only receives data when at least one block arrived. The loader is hidden
     * on success, on parse failure and on network failure alike.
     */
    private fun getLuckyWheel() {
        val jsonUrl = Utils.BASE_URL + "api.php" + "?method=get_spinner_blocks"

        val objectRequest = JsonObjectRequest(
            Request.Method.GET, jsonUrl, null, { response: JSONObject ->
                try {
                    val items = response.getJSONArray("Friendvilla")
                    for (i in 0 until items.length()) {
                        val objJson = items.getJSONObject(i)
                        val item = objJson.getString("block_points")
                        data.add(
                            LuckyItem(
                                "₹ $item",
                                R.drawable.coins, Color.parseColor(objJson.getString("block_bg"))
                            )
                        )
                    }
                    if (data.size > 0) {
                        luckyWheelView.setData(data)
                        luckyWheelView.setRound(3)
                    }
                    loader.visibility = View.GONE
                } catch (e: Exception) {
                    loader.visibility = View.GONE
                    // Shows the exception message when there is one and a generic text otherwise;
                    // every callback in this class uses the same pattern.
                    if (e.message.isNullOrEmpty()) Toast.makeText(
                        this,
                        "Error fetching data!",
                        Toast.LENGTH_SHORT
                    ).show() else Toast.makeText(
                        this,
                        e.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        ) { error: VolleyError ->
            loader.visibility = View.GONE
            if (error.message.isNullOrEmpty()) Toast.makeText(
                this,
                "Network or server error!",
                Toast.LENGTH_SHORT
            ).show() else Toast.makeText(
                this,
                error.message,
                Toast.LENGTH_SHORT
            ).show()
        }
        requestQueue.add(objectRequest)
    }

    /**
     * Sends the new balances as query parameters of a GET. For each element of the response array
     * it shows the msg and calls getProfile. With an empty array neither happens and btnPlay stays
     * disabled; on parse or network failure btnPlay is turned back on and the local balances stay
     * unchanged.
     */
    private fun addPointOnline(dm: Int, wm: Int) {
        val jsonUrl =
            Utils.BASE_URL + "api.php" + "?method=update_wallet&user_id=" + Utils.userID + "&deposit=" + dm + "&withdraw=" + wm

        val objectRequest = JsonObjectRequest(
            Request.Method.GET, jsonUrl, null, { response: JSONObject ->
                try {
                    val items = response.getJSONArray("Friendvilla")
                    for (i in 0 until items.length()) {
                        val objJson = items.getJSONObject(i)
                        val msg = objJson.getString("msg")
                        // Runs once per array element, so a two-element array sends two profile
                        // requests.
                        getProfile()
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT)
                            .show()
                    }
                } catch (e: Exception) {
                    loader.visibility = View.GONE
                    btnPlay.isEnabled = true
                    if (e.message.isNullOrEmpty()) Toast.makeText(
                        this,
                        "Error fetching data!",
                        Toast.LENGTH_SHORT
                    ).show() else Toast.makeText(
                        this,
                        e.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        ) { error: VolleyError ->
            loader.visibility = View.GONE
            btnPlay.isEnabled = true
            if (error.message.isNullOrEmpty()) Toast.makeText(
                this,
                "Network or server error!",
                Toast.LENGTH_SHORT
            ).show() else Toast.makeText(
                this,
                error.message,
                Toast.LENGTH_SHORT
            ).show()
        }
        requestQueue.add(objectRequest)
    }

    /**
     * Reloads the user record and copies each field into Utils; with several array elements the
     * last one wins. The id in the URL comes from Utils.getString with key "UserId", not from
     * Utils.userID.
     */
    private fun getProfile() {
        val jsonUrl =
            Utils.BASE_URL + "api.php" + "?method=user_profile&id=" + Utils.getString(
                this,
                "UserId"
            )

        val objectRequest = JsonObjectRequest(
            Request.Method.GET, jsonUrl, null, { response: JSONObject ->
                try {
                    val items = response.getJSONArray("Friendvilla")
                    for (i in 0 until items.length()) {
                        val objJson = items.getJSONObject(i)
                        Utils.userID = objJson.getString("user_id")
                        Utils.userName = objJson.getString("name")
                        Utils.userEmail = objJson.getString("email")
                        Utils.userDP = objJson.getString("user_pro_image")
                        Utils.userPhone = objJson.getString("phone")
                        Utils.deposit = objJson.getString("deposit")
                        Utils.withdraw = objJson.getString("withdraw")
                    }
                    // The labels are redrawn after the loop, so they show the values just stored,
                    // or the old Utils values when the array was empty.
                    deposit.text =
                        resources.getString(R.string.rupee).replace("0", Utils.deposit)
                    withdraw.text =
                        resources.getString(R.string.rupee).replace("0", Utils.withdraw)
                    // Re-enabling here ends the spin cycle begun in the btnPlay handler.
                    btnPlay.isEnabled = true
                } catch (e: Exception) {
                    loader.visibility = View.GONE
                    btnPlay.isEnabled = true
                    if (e.message.isNullOrEmpty()) Toast.makeText(
                        this,
                        "Error fetching data!",
                        Toast.LENGTH_SHORT
                    ).show() else Toast.makeText(
                        this,
                        e.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        ) { error: VolleyError ->
            loader.visibility = View.GONE
            btnPlay.isEnabled = true
            if (error.message.isNullOrEmpty()) Toast.makeText(
                this,
                "Network or server error!",
                Toast.LENGTH_SHORT
            ).show() else Toast.makeText(
                this,
                error.message,
                Toast.LENGTH_SHORT
            ).show()
        }
        requestQueue.add(objectRequest)
    }

    /**
     * Stops request dispatch and frees the three players created in onCreate before the activity
     * goes away.
     */
    override fun onDestroy() {
        requestQueue.stop()
        coinsGainedMediaPlayer.release()
        wheelSpinMediaPlayer.release()
        clickButtonMediaPlayer.release()
        super.onDestroy()
    }

    /**
     * A sound that is already playing restarts from 0 instead of running on, so quick repeated
     * taps each give an audible click. A null player does nothing, and exceptions from the player
     * are only printed.
     */
    fun playSound(mp: MediaPlayer?) {
        try {
            mp?.let { mediaPlayer ->
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.pause()
                    mediaPlayer.seekTo(0)
                    mediaPlayer.start()
                } else {
                    mediaPlayer.start()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pauses and rewinds only a playing sound, so the next playSound starts from the beginning; a
     * stopped or null player is left as it is.
     */
    fun stopSound(mp: MediaPlayer?) {
        try {
            mp?.let { mediaPlayer ->
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.pause()
                    mediaPlayer.seekTo(0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
