/*
 * Holds one wheel slice's label, drawable resource id and fill colour.
 */
package com.renvavo.orfun.customs

class LuckyItem(val text: String, val icon: Int, val color: Int)
