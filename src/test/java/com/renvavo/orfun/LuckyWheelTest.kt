/*
 * Spins the wheel on MainActivity and reads the drawn pixels to check that the wallet is paid the
 * points of the slot under the cursor. Each charged spin takes 10 from the deposit (120 to 110,
 * then 110 to 100) and adds the slot's points to the withdrawable 300. Further tests cover a
 * one-slot wheel, a failing server, missing slots and a deposit too small to spin.
 */
package com.renvavo.orfun

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.renvavo.orfun.customs.LuckyWheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Native graphics make drawing into a bitmap produce real pixel colours, which pointsUnderCursor
 * reads.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LuckyWheelTest : AppTest() {
    /** The points of the slot whose colour is just right of the cursor, as a person sees the wheel. */
    private fun pointsUnderCursor(wheel: LuckyWheelView): Int {
        val bitmap = Bitmap.createBitmap(wheel.width, wheel.height, Bitmap.Config.ARGB_8888)
        wheel.draw(Canvas(bitmap))
        val r = wheel.width / 2f
        // With r = width/2 the sample lies 0.2r right of and 0.85r above the centre, about 0.87r
        // out. That is inside the slices' 0.95r ring and right of the cursor, whose half-width is
        // r/6. The centre is taken as (r, r), so the view must be square.
        val color = bitmap.getPixel((r + 0.2f * r).toInt(), (r - 0.85f * r).toInt())
        // Exactly one block may carry the sampled colour; single fails otherwise.
        return backend.blocks.single { Color.parseColor(it["block_bg"]) == color }["block_points"]!!.toInt()
    }

    @Test fun spinLandsOnTargetAndPaysItsPoints() {
        val a = signedIn()
        val wheel = a.findViewById<LuckyWheelView>(R.id.luckyWheel)
        val play = a.findViewById<Button>(R.id.btnPlay)
        idleUntil { a.findViewById<View>(R.id.progress).visibility == View.GONE }
        play.performClick()
        assertEquals(false, play.isEnabled)
        // Four seconds of looper time are given for the spin animation to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val points = pointsUnderCursor(wheel)
        idleUntil { play.isEnabled }
        assertEquals("110", backend.users[0]["deposit"])
        assertEquals((300 + points).toString(), backend.users[0]["withdraw"])
        assertEquals("₹ ${300 + points}", a.findViewById<TextView>(R.id.with).text.toString())

        wheel.startLuckyWheelWithTargetIndex(0) // the 0-point slot
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(0, pointsUnderCursor(wheel))
        // Calling the view directly still reaches the app's listener, which charges the spin, and
        // the 0-point slot adds nothing.
        idleUntil { backend.users[0]["deposit"] == "100" }
        assertEquals((300 + points).toString(), backend.users[0]["withdraw"])
    }

    @Test fun wheelOfOneSlotNoSlotsOrNoServer() {
        // Keeping only the 50-point blocks makes every landing pay 50, so withdraw becomes 350.
        backend.blocks.retainAll { it["block_points"] == "50" }
        val a = signedIn()
        val play = a.findViewById<Button>(R.id.btnPlay)
        idleUntil { a.findViewById<View>(R.id.progress).visibility == View.GONE }
        play.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        idleUntil { play.isEnabled }
        assertEquals("350", backend.users[0]["withdraw"])

        backend.stop() // the wallet update fails: play comes back
        play.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        idleUntil { play.isEnabled }
        assertEquals("110", backend.users[0]["deposit"])

        val empty = start(Intent(app, MainActivity::class.java)) // the wheel's slots can't be had
        idleUntil { empty.findViewById<View>(R.id.progress).visibility == View.GONE }
        // When the slots could not be loaded, play stays enabled and the error toast shows.
        empty.findViewById<Button>(R.id.btnPlay).apply { performClick(); assertEquals(true, isEnabled) }
        assertEquals("Error fetching data!", toast())
    }

    @Test fun tooLittleDepositOffersMoreSpins() {
        // A deposit of 5 is too little to spin. The dialog's button opens the deposit sheet and
        // nothing is charged.
        backend.users[0]["deposit"] = "5"
        val a = signedIn()
        a.findViewById<Button>(R.id.btnPlay).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("You Have Not Enough Deposit Money to Spin.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).apply { assertEquals("Get More Spin", text.toString()) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog() is DepositSheet)
        assertEquals("5", backend.users[0]["deposit"])
    }
}
