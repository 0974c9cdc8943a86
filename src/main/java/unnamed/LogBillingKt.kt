/*
 * Adds logBilling to WebViewClientActivity, taking its message as a lambda; on the JVM it lives in
 * class LogBillingKt.
 */
@file:JvmName("LogBillingKt")

package unnamed

import com.belroto.meb.WebViewClientActivity

fun WebViewClientActivity.logBilling(message: () -> String){
    var logMessage: String? = null
}
