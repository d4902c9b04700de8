/*
 * Draws a prize wheel and animates it until a chosen slice stops under the cursor. setData and
 * setRound store the slices and the number of full turns. onDraw paints every slice from the
 * shared angle field, and startLuckyWheelWithTargetIndex animates that angle so that each frame
 * redraws. Call setData before starting a spin, because the sweep per slice comes from the item
 * count. The listener hears only when the animation ends.
 */
package com.renvavo.orfun.customs

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import com.renvavo.orfun.R
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * A wheel of one slice per LuckyItem, in the item's colour with its text and icon, under a fixed
 * cursor at the top. startLuckyWheelWithTargetIndex turns it the set number of rounds and stops
 * with the target slice under the cursor, then tells the listener that slice's number from 1.
 */
class LuckyWheelView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Receives the landed slice's number counted from 1, not its list index.
     */
    interface LuckyRoundItemSelectedListener {
        fun luckyRoundItemSelected(index: Int)
    }

    private var items: List<LuckyItem> = emptyList()
    private var rounds = 1
    private var listener: LuckyRoundItemSelectedListener? = null
    // clockwise turn of the wheel in degrees; slice 0 starts at the cursor when it is 0
    private var angle = 0f
    private val backgroundColor: Int
    private val textColor: Int
    private val cursor: Drawable?
    private val centerImage: Drawable?
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Reads the XML attributes once. The colours fall back to dark grey and white, and an unset
     * drawable stays null, so it is then simply not drawn. The typed array is recycled once it has
     * been read.
     */
    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.LuckyWheelView)
        backgroundColor = a.getColor(R.styleable.LuckyWheelView_lkwBackgroundColor, Color.DKGRAY)
        textColor = a.getColor(R.styleable.LuckyWheelView_lkwTextColor, Color.WHITE)
        cursor = a.getDrawable(R.styleable.LuckyWheelView_lkwCursor)
        centerImage = a.getDrawable(R.styleable.LuckyWheelView_lkwCenterImage)
        a.recycle()
    }

    fun setData(data: List<LuckyItem>) {
        // Copies the list, so later changes to the caller's list do not reach the wheel until
        // setData is called again.
        items = ArrayList(data)
        invalidate()
    }

    fun setRound(turns: Int) {
        rounds = turns
    }

    fun setLuckyRoundItemSelectedListener(l: LuckyRoundItemSelectedListener) {
        listener = l
    }

    fun startLuckyWheelWithTargetIndex(index: Int) {
        val sweep = 360f / items.size
        // Taking the current turn modulo 360 keeps the visible position unchanged and stops the
        // animated range from growing spin after spin. With rounds of 1 or more, start stays below
        // target, so the wheel turns clockwise.
        val start = angle % 360f
        // the middle of slice index comes to the top after the set rounds
        val target = rounds * 360f + (360f - (index + 0.5f) * sweep)
        // Example: four slices (sweep 90), target index 1 and 3 rounds give 1080 + 225 = 1305.
        // onDraw then puts slice 1's middle at -90 + 1305 + 135 = 1350, which is 270 mod 360, the
        // top.
        ValueAnimator.ofFloat(start, target).apply {
            // One second per round.
            duration = 1000L * rounds
            interpolator = DecelerateInterpolator()
            addUpdateListener { angle = it.animatedValue as Float; invalidate() }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Fires only after the last frame, with the 1-based slice number.
                    listener?.luckyRoundItemSelected(index + 1)
                }
            })
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The radius is half the shorter side, so the wheel fits centred in a view that is not
        // square.
        val r = min(width, height) / 2f
        val cx = width / 2f
        val cy = height / 2f
        paint.color = backgroundColor
        canvas.drawCircle(cx, cy, r, paint)
        if (items.isNotEmpty()) {
            val sweep = 360f / items.size
            val oval = RectF(cx - r * 0.95f, cy - r * 0.95f, cx + r * 0.95f, cy + r * 0.95f)
            paint.textSize = r / 8f
            paint.textAlign = Paint.Align.CENTER
            for ((i, item) in items.withIndex()) {
                // Canvas angles run clockwise from 3 o'clock. The -90 puts slice 0's leading edge
                // at 12 o'clock, and adding angle turns every slice together.
                val startAngle = -90f + angle + i * sweep
                paint.color = item.color
                canvas.drawArc(oval, startAngle, sweep, true, paint)
                // The label sits at 65% and the icon at 40% of the radius along the slice's centre
                // line; with r = 100 the text lands 65 px from the centre.
                val mid = Math.toRadians((startAngle + sweep / 2).toDouble())
                val tx = cx + (r * 0.65f * cos(mid)).toFloat()
                val ty = cy + (r * 0.65f * sin(mid)).toFloat()
                paint.color = textColor
                canvas.drawText(item.text, tx, ty, paint)
                // Without a drawable only the icon is skipped, since the label is already drawn.
                val icon = ContextCompat.getDrawable(context, item.icon) ?: continue
                val ix = cx + (r * 0.4f * cos(mid)).toFloat()
                val iy = cy + (r * 0.4f * sin(mid)).toFloat()
                val s = (r / 10f).toInt()
                icon.setBounds((ix - s).toInt(), (iy - s).toInt(), (ix + s).toInt(), (iy + s).toInt())
                icon.draw(canvas)
            }
        }
        // The centre image is a square of side r/3. The cursor has the same width, hangs from the
        // wheel's top edge and is drawn last, so it stays above the slices.
        val c = (r / 6f).toInt()
        centerImage?.setBounds((cx - c).toInt(), (cy - c).toInt(), (cx + c).toInt(), (cy + c).toInt())
        centerImage?.draw(canvas)
        cursor?.setBounds((cx - c).toInt(), (cy - r).toInt(), (cx + c).toInt(), (cy - r + 2 * c).toInt())
        cursor?.draw(canvas)
    }
}
