/*
 * Holds the settings for opening a web page (URL, title, optional post data and flags) and carries
 * them between Android components as a Parcelable. The companion's factories set only some fields
 * and leave the rest at their defaults. authenticatedUrl is worked out once, while the object is
 * built: when requireToken is set, the current token from ServiceLocator is appended as a "token"
 * parameter. writeToParcel and CREATOR move the twelve constructor fields in the same fixed order.
 */
package com.belroto.meb.webview.model

import android.os.Parcel
import android.os.Parcelable
import unnamed.ServiceLocator
import unnamed.appendParam
import unnamed.encode

/**
 * @param originalUrl url ไม่ถูก append ด้วย token
 * @param postData mimic post data string for POST method
 * @param paysbuyURL mimic payment URL
 * @param meb_coin_book_id book id
 * @param facebook_token fb token
 * @param line_token line token
 * @param requireToken ต้องการ append token ต่อท้าย originalUrl ไหม
 */

data class WebViewPageInitialData(
    val originalUrl: String? = null,
    val pageTitle: String? = null,
    val postData: String? = null,
    val paysbuyURL: String? = null,
    val meb_coin_book_id: String? = null,
    val adjustInitialScaling: Boolean = false,
    val facebook_token: String? = null,
    val line_token: String? = null,
    private val openInternal: Boolean = true,
    val requireToken: Boolean = false,
    val clearCache: Boolean = false,
    val bundleId: Int = -1
) : Parcelable {

    /**
     * Because this is a body property, it is not parceled and it takes no part in the data class's
     * equals, hashCode or copy arguments. Any rebuilt instance (from CREATOR or copy) fetches and
     * encodes the token again at that moment. When originalUrl is null and requireToken is true,
     * the parameter is appended to an empty string.
     */
    val authenticatedUrl = if (requireToken) {
        (originalUrl ?: "").appendParam(
            "token",
            ServiceLocator.get().token.encode()
        )
    } else {
        // Without requireToken, a null originalUrl gives "" rather than null.
        originalUrl ?: ""
    }

    /**
     * openInternal is a private constructor property, so this method is the only way to read it
     * from outside.
     */
    fun isOpenInternal(): Boolean = openInternal

    companion object {

        /** A page of the user's account: its headers carry the token, so it needs the user signed in. */
        @JvmStatic
        fun withHeaders(url: String, headers: Map<String, String>, requireLogin: Boolean = false) =
            WebViewPageInitialData(originalUrl = url, requireToken = requireLogin && headers.containsKey("token"))

        /**
         * Every other field keeps its default: no token, openInternal true, clearCache false and
         * bundleId -1.
         */
        @JvmStatic
        fun fromUrl(url: String) = WebViewPageInitialData(originalUrl = url)

        /**
         * Differs from createWithTitle only in that the title may be null and post data may be
         * passed. adjustInitialScaling, the social tokens and bundleId stay at their defaults.
         */
        fun createWithPageTitle(
            originalUrl: String,
            clearCache: Boolean = false,
            requireToken: Boolean = false,
            postData: String? = null,
            pageTitle: String? = null
        ) = WebViewPageInitialData(
            originalUrl = originalUrl,
            requireToken = requireToken,
            postData = postData,
            clearCache = clearCache,
            pageTitle = pageTitle
        )

        /**
         * The title is required here and post data is always null.
         */
        fun createWithTitle(
            originalUrl: String,
            clearCache: Boolean = false,
            requireToken: Boolean = false,
            pageTitle: String
        ) = WebViewPageInitialData(
            originalUrl = originalUrl,
            requireToken = requireToken,
            clearCache = clearCache,
            pageTitle = pageTitle
        )

        /**
         * postData is required here. The remaining arguments come after it, so positional callers
         * give the URL and post data first.
         */
        fun createWithPostData(
            originalUrl: String,
            postData: String,
            pageTitle: String? = null,
            clearCache: Boolean = false,
            requireToken: Boolean = false
        ) = WebViewPageInitialData(
            originalUrl = originalUrl,
            requireToken = requireToken,
            postData = postData,
            clearCache = clearCache,
            pageTitle = pageTitle
        )

        /**
         * The values are read back in exactly the order writeToParcel wrote them. Each boolean
         * comes from an int, where any non-zero value is true. Reordering either side alone would
         * shift every later field.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<WebViewPageInitialData> {
            override fun createFromParcel(parcel: Parcel) = WebViewPageInitialData(
                originalUrl = parcel.readString(),
                pageTitle = parcel.readString(),
                postData = parcel.readString(),
                paysbuyURL = parcel.readString(),
                meb_coin_book_id = parcel.readString(),
                adjustInitialScaling = parcel.readInt() != 0,
                facebook_token = parcel.readString(),
                line_token = parcel.readString(),
                openInternal = parcel.readInt() != 0,
                requireToken = parcel.readInt() != 0,
                clearCache = parcel.readInt() != 0,
                bundleId = parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<WebViewPageInitialData>(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(originalUrl)
            writeString(pageTitle)
            writeString(postData)
            writeString(paysbuyURL)
            writeString(meb_coin_book_id)
            // Booleans are stored as 1 or 0, matching the readInt() != 0 checks in CREATOR.
            writeInt(if (adjustInitialScaling) 1 else 0)
            writeString(facebook_token)
            writeString(line_token)
            writeInt(if (openInternal) 1 else 0)
            writeInt(if (requireToken) 1 else 0)
            writeInt(if (clearCache) 1 else 0)
            writeInt(bundleId)
        }
    }
}
