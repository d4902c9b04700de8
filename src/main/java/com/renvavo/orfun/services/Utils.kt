/*
 * Keeps app-wide state in one singleton: mutable payment switches, keys and user profile strings
 * that other code sets and reads, string constants used as keys, and a random name picker. Its
 * preference helpers all share one private SharedPreferences file named after the package. A value
 * written by saveTag is read back by the getter of the same type and tag, and a missing tag reads
 * as an empty string, 0 or false.
 */
package com.renvavo.orfun.services

import android.content.Context
import java.util.Random

object Utils {

    val offers: Array<String> = arrayOf(
        "10-8-83",
        "20-29-148",
        "30-58-195",
        "40-90-225"
    )
    const val METHOD: String = "method"

    // the system property orfun.base_url points the app at another backend
    val BASE_URL: String
        get() = System.getProperty("orfun.base_url") ?: "https://app-backend.example/OrFun/admin/"

    // OneSignal's app id: put the real one here
    const val ONESIGNAL_APP_ID: String = "00000000-0000-0000-0000-000000000000"

    var earningMode: Boolean = false

    const val LUCKY_WHEEL_POINT: String = "block_points"
    const val LUCKY_WHEEL_BG: String = "block_bg"

    var upiEnable: Boolean = false

    var razorpayEnable: Boolean = false

    var cashFreeEnable: Boolean = false

    var peEnable: Boolean = false

    var peKEY: String = ""

    var cashFreeID: String = ""

    var cashFreeCode: String = ""

    var razorpayId: String = ""

    var razorpayCode: String = ""

    var upiId: String = ""

    var minimumDeposit: String = ""

    var minimumWithdraw: String = ""

    var userID: String = ""

    var userName: String = ""

    var userEmail: String = ""

    var userDP: String = ""

    var userPhone: String = ""

    var deposit: String = ""

    var withdraw: String = ""

    var referCode: String = ""

    const val AMOUNT: String = "amount"

    // Picks a random name from NAMES
    val winner: String
        get() {
            // Splitting on commas also turns parts of longer names into separate entries, and
            // repeated entries are picked more often; the list is split again on every read.
            val names = NAMES.split(",")
            // nextInt gives an index from 0 to size minus one, so with n entries each one has a 1
            // in n chance per read.
            return names[Random().nextInt(names.size)]
        }

    fun saveTag(ctx: Context, tag: String, value: Any) {
        val preferences = ctx.getSharedPreferences(ctx.packageName, Context.MODE_PRIVATE)
        val editor = preferences.edit()
        // Matches the runtime class exactly: a boxed Int has class java.lang.Integer, which equals
        // Int::class.javaObjectType, while any other type, such as Long or Float, matches no
        // branch and nothing is stored.
        val c: Class<*> = value.javaClass
        if (c == String::class.java) {
            editor.putString(tag, value as String)
        } else if (c == Int::class.javaObjectType) {
            editor.putInt(tag, value as Int)
        } else if (c == Boolean::class.javaObjectType) {
            editor.putBoolean(tag, value as Boolean)
        }
        // apply updates memory at once and writes to disk in the background, and it runs even when
        // no branch stored anything.
        editor.apply()
    }

    fun getString(ctx: Context, tag: String): String {
        val preferences = ctx.getSharedPreferences(ctx.packageName, Context.MODE_PRIVATE)
        // If the tag was stored as an Int or Boolean, getString throws ClassCastException rather
        // than returning the default.
        return preferences.getString(tag, "")!!
    }

    fun getInt(ctx: Context, tag: String): Int {
        val prefs = ctx.getSharedPreferences(ctx.packageName, Context.MODE_PRIVATE)
        if (prefs != null) {
            // A missing tag returns 0, the same as the default given to getInt; a tag saved as a
            // String or Boolean makes getInt throw ClassCastException.
            if (prefs.contains(tag)) {
                return prefs.getInt(tag, 0)
            }
        }
        return 0
    }

    fun getBoolean(ctx: Context, tag: String): Boolean {
        val prefs = ctx.getSharedPreferences(ctx.packageName, Context.MODE_PRIVATE)
        if (prefs != null) {
            // As with getInt, a missing tag gives false, and a tag saved as another type throws
            // ClassCastException.
            if (prefs.contains(tag)) {
                return prefs.getBoolean(tag, false)
            }
        }
        return false
    }

    const val USER_ID: String = "UserId"

    const val ARRAY_NAME: String = "Friendvilla"

    const val NAMES: String =
        "Achyuta,Alapati,Alok,Anamol,Anish,Anjaiah,Anjaneyulu,Appa,Rao,Appayya,Arindam,Aryaman,Aseem,Ashish,Avneet,Babu," +
                "Balakrishna,Balasubramaniam,Bhagwati,Bimal,Binod,Biraj,Brijesh,Chakravarthy,Chandramouli,Chetan,Deepan,Deo," +
                "Dhulipalla,Divya,Dorabjee,Ghantasala,Girraj,Hanumantha,Rao,Harbhajan,Harikrishna,Harit,Harmanpreet,Harsh," +
                "Vardhan,Ishwar,Jagan,Jagmeet,Jaisingrao,Jayendra,Jigar,Keerti,Keki,Keshavadasa,Krishnamoorthy,Krishnamurti," +
                "Krishnayya,Kuladhar,Kunchan,Kutumba,Lakshmi,Lakshmikantam,Lal,Latha,Laxmikant,Mallikarjuna,Manasvi," +
                "Mandar,Mandeep,Manikandan,Manpreet,Manu,Milkha,Mriganka,Mrinal,Nachiketa,Nakusha,Nalinaksha,Nanubhai," +
                "Narendran,Naresh,Nathuram,Ninan,Nishant,Pardeep,Prabhakar,Pranay,Prasad,Prasanta,Pratibha,Priyadarshana," +
                "Raghava,Raghavan,Rama,Rama,Devi,Ramachandra,Ramasamy,Ranganathan,Ranveer,Ratilal,Ratnakar,Ravikumar," +
                "Ravindranath,Romesh,Sambasiva,Santosh,Seema,Shashi,Shaurya,Shirish,Shyam,Sikkil,Sitaram,Siva," +
                "Somayajulu,Sonal,Sreedharan,Srinivasa,Sukhdev,Surender,Suryanarayana,Swathi,Tanaji,Tanvi,Tapas," +
                "Trilok,Trupti,Unnikrishnan,Vaibhav,Vallabha,Vamsi,Varghese,Vemuri,Venkata,Venkatesh,Venkateswaran," +
                "Vidyasagar,Vijay,Vikram,Vinu,Vishal,Vishesh,Vishwajeet,Vishwanath,Viswanathan,Yamini,Zorawar"
}
