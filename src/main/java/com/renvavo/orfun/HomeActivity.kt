/*
 * Sets up the main screen: a toolbar with a navigation drawer, and a list of text entries loaded
 * from a bundled JSON asset and shown in shuffled order. Drawer items open web pages, a mail
 * chooser, or the base URL. Each list row can copy its entry, share it, or send it to one specific
 * package, always appending a store link built from this app's package name. All setup happens in
 * onCreate. The single field, isExitEnable, is shared between the back-press callback and a
 * delayed reset to give press-twice-to-exit behaviour.
 */
package com.renvavo.orfun

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.navigation.NavigationView
import com.renvavo.orfun.services.Utils

import java.nio.charset.StandardCharsets

import org.json.JSONArray
import org.json.JSONObject

class HomeActivity : AppCompatActivity() {


    /**
     * True only during the two seconds after a first back press; a second press inside that window
     * finishes the activity.
     */
    private var isExitEnable = false
    /**
     * Holder for one row: the text view plus the three action views (share, copy, and the
     * package-targeted send).
     */
    class ShayariView(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val des: TextView = itemView.findViewById(R.id.d)
        val share: TextView = itemView.findViewById(R.id.share)
        val copy: TextView = itemView.findViewById(R.id.copy)
        val whatsapp: TextView = itemView.findViewById(R.id.wa)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val nav = findViewById<NavigationView>(R.id.navigationView)
        val drawerLayout = findViewById<DrawerLayout>(R.id.main)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)


        // Links the toolbar's drawer icon to the drawer layout; app_name is used for both the open
        // and close descriptions. syncState makes the icon match the drawer's current state.
        val toggle: ActionBarDrawerToggle =
            ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.app_name,
                R.string.app_name
            )
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()


        // Items are matched by their displayed title text, so renaming a title in the menu
        // resource silently stops its branch from running.
        nav.setNavigationItemSelectedListener { item ->
            drawerLayout.closeDrawer(GravityCompat.START)
            if (item.title.toString() == "Privacy Policy") {
                startActivity(
                    Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://policy.example/2024/04/privacy-policy.html"))
                )
            } else if (item.title.toString() == "Update App") {
                // Opens the base URL in a browser with its "admin/" segment removed.
                startActivity(
                    Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(Utils.BASE_URL.replace("admin/", "")))
                )
            } else if (item.title.toString() == "Contact Us") {

                val addresses = arrayOf("contact@mail.example")
                // If no activity can handle the chooser, ActivityNotFoundException is caught and a
                // toast is shown instead of crashing.
                try {
                    startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND)
                                .setDataAndType(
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
                        this@HomeActivity, "There is no email client installed.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else if (item.title.toString() == "Terms and Conditions") {
                startActivity(
                    Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://policy.example/2024/04/privacy-policy.html"))
                )
            }
            // Returning false leaves the tapped item unhighlighted in the drawer.
            false
        }

        val shayariList: ArrayList<String> = ArrayList()

        // Reads the whole asset into one buffer, decodes it as UTF-8, and parses it as a JSON
        // array of objects, taking the "Uname" string from each object.
        try {  // read json file
            val inputs = assets.open("abc.json")
            val size = inputs.available()
            val buffer = ByteArray(size)
            inputs.read(buffer)
            inputs.close()
            val json = String(buffer, StandardCharsets.UTF_8)
            val jsonArray = JSONArray(json)
            for (i in 0..<jsonArray.length()) {
                val jo: JSONObject = jsonArray.getJSONObject(i)
                val name: String = jo.getString("Uname")
                shayariList.add(name)
            }
        } catch (e: Exception) {
            // Any failure (a missing asset, bad JSON, or a missing key) is only logged. The list
            // keeps whatever entries were added before the error, which may be none.
            e.printStackTrace()
        }

        // Shuffled once per onCreate, so the order changes on each launch or recreation. The
        // adapter indexes into this shuffled order.
        shayariList.shuffle()

        // The adapter reads shayariList directly, and the list is not modified after this point,
        // so no change notifications are needed.
        recyclerView.setAdapter(object : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                return ShayariView(
                    LayoutInflater.from(this@HomeActivity)
                        .inflate(R.layout.item_shayari, parent, false)
                )
            }

            override fun getItemCount(): Int {


                return  shayariList.size

            }

            // Listeners are reassigned on every bind, so a recycled holder always acts on the
            // entry at its current position.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val shayariView = holder as ShayariView
                shayariView.des.text = shayariList[position]
                shayariView.copy.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val manager =
                            this@HomeActivity.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                        // The clip text is the entry, a blank line, then the store link ending in
                        // this app's package name; the share and targeted-send actions build the
                        // same text.
                        val clipData = ClipData.newPlainText(
                            "text",
                            shayariList[position] + "\n\nDownload the app- https://play.google.com/store/apps/details?id=" + packageName
                        )
                        manager.setPrimaryClip(clipData)
                    }
                })



                shayariView.whatsapp.setOnClickListener {
                    try {
                        // The intent is limited to one package. If that app is missing,
                        // startActivity throws, the exception is caught, and a toast is shown.
                        startActivity(
                            Intent(Intent.ACTION_SEND)
                                .setPackage("com.whatsapp")
                                .setType("text/plain")
                                .putExtra(
                                    Intent.EXTRA_SUBJECT,
                                    "Shayari"
                                )
                                .putExtra(
                                    Intent.EXTRA_TEXT,
                                    shayariList[position] + "\n\nDownload the app- https://play.google.com/store/apps/details?id=" + packageName
                                )
                        )
                    } catch (e: Exception) {
                        Toast.makeText(this@HomeActivity, "whatsapp not found!", Toast.LENGTH_SHORT)
                            .show()
                    }
                }




                shayariView.share.setOnClickListener {
                    // Sends the same text to any app that handles plain-text ACTION_SEND, without
                    // limiting the target package.
                    startActivity(
                        Intent(Intent.ACTION_SEND)
                            .setType("text/plain")
                            .putExtra(
                                Intent.EXTRA_SUBJECT,
                                "Shayari"
                            )
                            .putExtra(
                                Intent.EXTRA_TEXT,
                                shayariList[position] + "\n\nDownload the app- https://play.google.com/store/apps/details?id=" + packageName
                            )
                    )
                }
            }
        })






        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // A first press shows a toast and sets the flag; a second press within 2000 ms
                    // finishes the activity.
                    if (isExitEnable) finish()
                    else {
                        Toast.makeText(this@HomeActivity, "Press Again To Exit", Toast.LENGTH_SHORT)
                            .show()
                        isExitEnable = true
                        // Posted to the current thread's looper, which is the main looper for a
                        // back callback. It clears the flag after 2000 ms, so a later single press
                        // only shows the toast again.
                        Handler(Looper.myLooper()!!).postDelayed(
                            { isExitEnable = false }, 2000L
                        )
                    }
                }
            })
    }
}
