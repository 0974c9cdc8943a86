package com.belroto.meb.util

import kotlin.math.roundToLong

/** A price to the satang (two decimals). */
fun Double.roundPrice(): Double = (this * 100).roundToLong() / 100.0
