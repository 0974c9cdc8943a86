package com.belroto.meb.asynctask.webservice

import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient

/** Below Lollipop the modern TLS set fails the handshake: allow the older, compatible one too. */
fun applyFixHandshakeExceptionForOldAndroid(builder: OkHttpClient.Builder): OkHttpClient.Builder =
    builder.connectionSpecs(listOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS))
