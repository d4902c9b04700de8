/*
 * Builds a bottom-sheet deposit form and wires all of it once in the init block. A gateway spinner
 * is filled from enable flags in Utils, and an offer list is parsed from Utils.offers. Six preset
 * buttons copy their own label into the amount field. The spinner and the amount field are the
 * only state the click handlers share. Pressing pay with an amount at or above
 * Utils.minimumDeposit closes the sheet and starts PayActivity, passing the chosen gateway label
 * and the typed amount as extras.
 */
package com.renvavo.orfun

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renvavo.orfun.services.Utils

class DepositSheet(ctx: Context) : BottomSheetDialog(ctx, R.style.BottomSheet) {
    /**
     * Holder for one offer row; only its title view is looked up and bound.
     */
    inner class OfferView(v: View) : ViewHolder(v) {
        var title: TextView = v.findViewById(R.id.title)
    }

    init {
        // The layout must be set first, because every findViewById call below searches this
        // content view and would return null before it.
        setContentView(R.layout.sheet_deposit)
        setCancelable(true)


        val spinner = findViewById<Spinner>(R.id.spinner)
        // Labels are added in a fixed order, one per enabled flag, so the spinner lists only
        // enabled gateways. The label text itself is what PayActivity later receives as "method".
        val operators = mutableListOf<String>()
        if (Utils.upiEnable) {
            operators.add("UPI Gateway")
        }
        if (Utils.razorpayEnable) {
            operators.add("Razorpay Gateway")
        }
        if (Utils.cashFreeEnable) {
            operators.add("CashFree Gateway")
        }
        if (Utils.peEnable) {
            operators.add("PayEasy Gateway")
        }

        val adapter = ArrayAdapter(
            ctx,
            android.R.layout.simple_spinner_item, operators.toTypedArray()
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner!!.adapter = adapter

        // Built by concatenation, so a minimumDeposit of 100 shows "Minimum Deposit is ₹ 100".
        findViewById<TextView>(R.id.title)!!.text =
            "Minimum Deposit is ₹ " + Utils.minimumDeposit
        val offerView = findViewById<RecyclerView>(R.id.offerView)
        // Count and row text are read from Utils.offers at bind time rather than copied into the
        // adapter.
        offerView!!.adapter = object : RecyclerView.Adapter<ViewHolder?>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                return OfferView(
                    LayoutInflater.from(ctx).inflate(R.layout.item_offer, parent, false)
                )
            }

            override fun getItemCount(): Int {
                return Utils.offers.size
            }

            // For example, the entry "10-50-500" splits into ["10", "50", "500"] and displays "Get
            // 10% up to (₹50) on ₹500 or above payments".
            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                // offer format: percent-maxAmount-minPayment
                val splited =
                    Utils.offers[position].split("-")
                (holder as OfferView).title.text =
                    "Get " + splited[0] + "% up to (₹" + splited[1] + ") on ₹" + splited[2] + " or above payments"
            }
        }
        val amount = findViewById<EditText>(R.id.amt)
        // Each preset button writes its own label, minus the "₹ " prefix, into the amount field,
        // so a button showing "₹ 500" sets "500". The five handlers after this one follow the same
        // pattern.
        findViewById<View>(R.id.btn1)!!.setOnClickListener {
            amount!!.setText(
                (findViewById<View>(R.id.btn1) as TextView).text.toString().replace("₹ ", "")
            )
        }
        findViewById<View>(R.id.btn2)!!.setOnClickListener {
            amount!!.setText(
                (findViewById<View>(R.id.btn2) as TextView).text.toString().replace("₹ ", "")
            )
        }
        findViewById<View>(R.id.btn3)!!.setOnClickListener {
            amount!!.setText(
                (findViewById<View>(R.id.btn3) as TextView).text.toString().replace("₹ ", "")
            )
        }
        findViewById<View>(R.id.btn4)!!.setOnClickListener {
            amount!!.setText(
                (findViewById<View>(R.id.btn4) as TextView).text.toString().replace("₹ ", "")
            )
        }
        findViewById<View>(R.id.btn5)!!.setOnClickListener {
            amount!!.setText(
                (findViewById<View>(R.id.btn5) as TextView).text.toString().replace("₹ ", "")
            )
        }
        findViewById<View>(R.id.btn6)!!.setOnClickListener {
            amount!!.setText(
                (findViewById<View>(R.id.btn6) as TextView).text.toString().replace("₹ ", "")
            )
        }
        findViewById<View>(R.id.pay)!!.setOnClickListener {
            // An empty field does nothing: no toast and no navigation.
            if (amount!!.text.toString().length > 0) {
                // Both sides are converted to Int, so with a minimum of "100", typing 99 shows the
                // toast and typing 100 continues.
                if (amount.text.toString().toInt() < Utils.minimumDeposit.toInt()) {
                    Toast.makeText(ctx, "Min amount " + Utils.minimumDeposit, Toast.LENGTH_SHORT)
                        .show()
                } else {
                    // The sheet is dismissed before PayActivity starts, and the amount is passed
                    // as the raw text string rather than a number.
                    dismiss()
                    ctx.startActivity(
                        Intent(
                            ctx,
                            PayActivity::class.java
                        ).putExtra("method", spinner.selectedItem.toString())
                            .putExtra("amount", amount.text.toString())
                    )
                }
            }
        }
    }
}
