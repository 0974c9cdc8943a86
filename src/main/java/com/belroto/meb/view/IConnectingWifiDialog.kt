package com.belroto.meb.view

/** A screen that asks for Wi-Fi before an e-ink device does a network job. */
interface IConnectingWifiDialog {
    /**
     * ioAction may be null; netAction is the network job itself.
     */
    fun handleEinkActionRequirementWiFi(ioAction: (() -> Unit)?, netAction: () -> Unit)
}
