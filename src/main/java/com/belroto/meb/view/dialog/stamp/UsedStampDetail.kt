package com.belroto.meb.view.dialog.stamp

/** Stamps an order uses from one publisher group, or from the app's own ("meb"). */
class UsedStampDetail(val id: Int, val name: String, var stampUsed: Int)
