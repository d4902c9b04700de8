package com.renvavo.payeasy

interface PEResultListener {
    // status 1 is a successful payment, 2 any other answer of the page
    fun onResult(status: Int, orderId: String)
}
