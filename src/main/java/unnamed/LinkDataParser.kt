package unnamed

import android.net.Uri

/** Reads the link the app was opened with. */
class LinkDataParser {
    /**
     * The host must equal AppConfig.webHost exactly, so a subdomain of it gives false.
     */
    companion object {
        /** True for a link to the store's web host. */
        fun hasLinkData(uri: Uri?): Boolean = uri?.host == AppConfig.webHost
    }
}
