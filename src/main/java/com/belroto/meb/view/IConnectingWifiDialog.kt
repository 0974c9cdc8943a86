package com.belroto.meb.view

/** A screen that, on an e-ink device, asks to turn Wi-Fi on before an action that needs the network. */
interface IConnectingWifiDialog {
    /** Runs connectedTask once connected; confirmedTask when the user confirms without a connection. */
    fun handleEinkActionRequirementWiFi(confirmedTask: (() -> Unit)?, connectedTask: () -> Unit)
}
