/*
 * Tests HomeActivity, the screen a signed-in user reaches when the backend setting app_author is
 * false. It covers the actions on the entry list, the drawer targets and back handling.
 */
package com.renvavo.orfun

import android.content.ClipboardManager
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeActivityTest : AppTest() {
    private fun open(): HomeActivity {
        backend.settings["app_author"] = "false"
        return signedIn() as HomeActivity
    }

    @Test fun entriesCopyShareAndWhatsapp() {
        val a = open()
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(5, list.adapter!!.itemCount)
        val row = list.getChildAt(0)
        val entry = row.findViewById<TextView>(R.id.d).text.toString()
        // The shown entry must appear, quoted, in the bundled abc.json asset.
        assertTrue(a.assets.open("abc.json").reader().readText().contains("\"$entry\""))
        // Copy and share both use the entry followed by the store link.
        val shared = "$entry\n\nDownload the app- https://play.google.com/store/apps/details?id=com.renvavo.orfun"

        row.findViewById<TextView>(R.id.copy).performClick()
        val clip = a.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals(shared, clip.getItemAt(0).text.toString())

        row.findViewById<TextView>(R.id.share).performClick()
        val share = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(shared, share.getStringExtra(Intent.EXTRA_TEXT))

        // With activity checking on there is no WhatsApp activity, so the tap must end in the
        // not-found toast.
        shadowOf(a.application).checkActivities(true)
        row.findViewById<TextView>(R.id.wa).performClick()
        assertEquals("whatsapp not found!", toast())
    }

    @Test fun drawerItemsStartTheirIntents() {
        val a = open()
        val seen = drawerTargets(a)
        assertEquals("https://policy.example/2024/04/privacy-policy.html", seen["Privacy Policy"])
        assertEquals(backend.baseUrl(), seen["Update App"])
        assertEquals("mailto:", seen["Contact Us"])
        assertEquals("https://policy.example/2024/04/privacy-policy.html", seen["Terms and Conditions"])
        // Rate Us starts nothing on this screen, unlike on MainActivity.
        assertNull(seen["Rate Us"])

        assertContactWithoutMailAppWarns(a)
    }

    @Test fun backTwiceLeavesOnceWarns() = assertBackTwiceLeaves(open())
}
