/*
 * Wraps the remote "MyBook" methods in one singleton. Each function builds a typed request from
 * the session token and its arguments, then sends it through APIConnector.callAPI or callAPISync
 * or through the inherited callSecure, callSecureWithTimeout and callSignRequest helpers. The raw
 * JSON string that comes back is turned into a callback, a nullable return value, or a Result that
 * resumes a suspended coroutine. Responses that carry data_enc go through the same inline steps
 * each time: Base64 decode, key from APIConnector.generateDecryptDataKey, AES decryption, charset
 * decode, JSON parse, and copying the outer status onto the result. A JsonParseException becomes a
 * status from Status.getGsonExceptionStatus, built with the request serialized by
 * ErrorResponses.toJson. The object keeps no state of its own besides the API_NAME constant, so
 * calls do not depend on each other.
 */
package com.belroto.meb.dataaccess.webservice.mybook

import com.belroto.meb.asynctask.webservice.APIConnector
import com.belroto.meb.asynctask.webservice.BaseRequestWithToken
import com.belroto.meb.asynctask.webservice.OnFailureCallback
import com.belroto.meb.asynctask.webservice.OnSuccessCallback
import com.belroto.meb.asynctask.webservice.ResponseBody
import com.belroto.meb.asynctask.webservice.ResponseBodyEnc
import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.asynctask.webservice.StatusOnlyResponse
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.mybook.model.AddBookReviewData
import com.belroto.meb.dataaccess.webservice.mybook.model.AddBookReviewFailure
import com.belroto.meb.dataaccess.webservice.mybook.model.AddBookReviewRequest
import com.belroto.meb.dataaccess.webservice.mybook.model.BookDownloadStartMebEncryptedResponse
import com.belroto.meb.dataaccess.webservice.mybook.model.BookDownloadStartMebRequest
import com.belroto.meb.dataaccess.webservice.mybook.model.BookDownloadStartMebResponse
import com.belroto.meb.dataaccess.webservice.mybook.model.BookStructDownloadMebRequest
import com.belroto.meb.dataaccess.webservice.mybook.model.ConfirmBooksDeletedBookData
import com.belroto.meb.dataaccess.webservice.mybook.model.ConfirmBooksDeletedData
import com.belroto.meb.dataaccess.webservice.mybook.model.ConfirmBooksDeletedRequest
import com.belroto.meb.dataaccess.webservice.mybook.model.GetBookReviewFailure
import com.belroto.meb.dataaccess.webservice.mybook.model.GetBookReviewItemData
import com.belroto.meb.dataaccess.webservice.mybook.model.GetBookReviewRequest
import com.belroto.meb.dataaccess.webservice.mybook.model.GetMySubscriptionIssueLeftData
import com.belroto.meb.dataaccess.webservice.mybook.model.GetMySubscriptionIssueLeftRequest
import com.belroto.meb.dataaccess.webservice.mybook.model.SyncMyBooksIncremental2
import com.belroto.meb.dataaccess.webservice.mybook.model.UserCheckSimilarInMyShelfData
import com.belroto.meb.dataaccess.webservice.mybook.model.UserCheckSimilarInMyShelfRequest
import com.belroto.meb.dataaccess.webservice.mybook.model.UserGetMultipleOptkeyBookData
import com.belroto.meb.dataaccess.webservice.mybook.model.UserGetMultipleOptkeyData
import com.belroto.meb.dataaccess.webservice.mybook.model.UserGetMultipleOptkeyRequest
import com.belroto.meb.dataaccess.webservice.mybook.model.UserGetMyBookID
import com.belroto.meb.dataaccess.webservice.mybook.model.UserMoveAllFreeBookFromMyCloudToArchive
import com.belroto.meb.dataaccess.webservice.mybook.model.UserMoveBookFromMyCloudToArchive
import com.belroto.meb.dataaccess.webservice.mybook.model.UserOpenBookData
import com.belroto.meb.dataaccess.webservice.mybook.model.UserOpenBookRequest
import com.belroto.meb.dataaccess.webservice.mybook.model.UserSearchMyCloud
import com.belroto.meb.dataaccess.webservice.mybook.model.UserSetCurrentReadingPageRequest
import com.belroto.meb.dataaccess.webservice.mybook.model.UserSetCurrentReadingPageResponse
import com.dorvoza.android.lib.gsonx.JsonParseException
import unnamed.AES
import unnamed.AppInfo
import com.belroto.meb.asynctask.webservice.BaseApi as BaseAPI
import unnamed.BookType
import unnamed.CharsetConstants
import unnamed.CryptoUtils
import unnamed.StringResources as ErrorResponses
import unnamed.GsonParser
import unnamed.HashUtils
import kotlin.coroutines.suspendCoroutine

object MyBookAPI : BaseAPI() {

    const val API_NAME = "MyBook"
    /**
     * Returns the same constant that the direct APIConnector calls below pass, so the name
     * reported to BaseAPI matches the one used in those requests.
     */
    override fun getAPIName(): String {
        return API_NAME
    }

    /**
     * Starts a book download without blocking. The connector's response string is parsed as an
     * envelope, its data_enc is decrypted, and the decrypted JSON becomes the
     * BookDownloadStartMebResponse given to onSuccess. A server failure, a decryption failure and
     * a JSON parse failure each end in one onFail call.
     */
    @JvmStatic
    fun callBookDownloadStartMeb(
        token: String,
        bookId: Int,
        timeout: Int,
        onSuccess: (BookDownloadStartMebResponse) -> Unit,
        onFail: (errorCode: Int?, errorDescription: String, exception: Throwable?) -> Unit
    ) {
        // The digest input is two fixed literals around AppInfo.getIdentifier(). Only the
        // identifier can change, so one installation gets the same value on every call.
        // callBookDownloadStartMebSync and syncMyBooksIncremental2 compute it the same way.
        val tVal = CryptoUtils.doMD5("APP_SECRET_PLACEHOLDER" + AppInfo.getIdentifier() + "SALT_PLACEHOLDER")
        val request = BookDownloadStartMebRequest(token, bookId,
            tVal
        )
        // Targets MEB_SECURE_API_URL with requestEncryption = false and responseDecryption = true.
        // Whatever string the connector delivers is still parsed below as the encrypted envelope
        // model, and data_enc is decrypted here.
        APIConnector.callAPI(
            APIConnector.MEB_SECURE_API_URL,
            API_NAME,
            "BookDownloadStartMeb",
            request,
            isThailandSpecial = false,
            requestEncryption = false,
            responseDecryption = true,
            timeout = timeout,
            onSuccess = object : OnSuccessCallback<String> {
                override fun onSuccess(response: String) {
                    try {
                        // Only status and data_enc are read from the envelope. A
                        // JsonParseException from this parse, or from parsing the decrypted text
                        // further down, goes to the JsonParseException handler at the end of
                        // onSuccess.
                        val parsed = GsonParser.parse<BookDownloadStartMebEncryptedResponse>(response)
                        val status = parsed.status
                        if (status.success) {
                            val encrypted = parsed.data_enc
                            //decrypt
                            var cipherBytes: ByteArray? = null
                            try {
                                // Malformed Base64 is swallowed and leaves cipherBytes null. That
                                // later becomes the decrypt-fail status rather than an exception
                                // escaping the callback.
                                cipherBytes = HashUtils.decodeBase64(encrypted)
                            } catch (ignore: Exception) {/* Do not pass in invalid Base64 */
                            }
                            // Decryption needs both a non-null key and decoded bytes. If either is
                            // missing, plainTxt stays null.
                            val key = APIConnector.generateDecryptDataKey()
                            var plainTxt: String? = null
                            if (key != null && cipherBytes != null) {
                                try {
                                    // The key string is turned into bytes with KEY_CHARSET, and
                                    // the decrypted bytes are read as text with TEXT_CHARSET. Any
                                    // exception from AES.aes_decrypt or the String constructor is
                                    // swallowed, leaving plainTxt null.
                                    val testParse = AES.aes_decrypt(
                                        key.toByteArray(CharsetConstants.KEY_CHARSET),
                                        cipherBytes
                                    )
                                    plainTxt = String(testParse, CharsetConstants.TEXT_CHARSET)
                                } catch (ignore: Exception) {
                                }
                            }
                            if (plainTxt != null) {
                                val deResponse =
                                    GsonParser.parse<BookDownloadStartMebResponse>(plainTxt)
                                // The decrypted object's status is replaced with the envelope's
                                // status. Callers therefore see the server's success flag and
                                // error fields, not whatever status the inner JSON held.
                                deResponse.status = status
                                onSuccess(deResponse)
                            } else
                                Status.getDecryptFailStatus(
                                    API_NAME,
                                    "BookDownloadStartMeb"
                                ).also {
                                    // Reached when Base64 decoding, key generation or decryption
                                    // failed. onFail gets the decrypt-fail status's code and
                                    // description with a null exception.
                                    onFail(
                                        it.errorCode, it.description,
                                        null
                                    )
                                }
                        } else {
                            // The server reported failure, so its own errorCode and description
                            // are forwarded, and data_enc is never read.
                            onFail(status.errorCode, status.description, null)
                        }
                    } catch (exception: JsonParseException) {
                        // The failure status carries the serialized request. The original
                        // JsonParseException is passed on as the third argument of onFail, unlike
                        // the status-only failures above, which pass null.
                        Status.getGsonExceptionStatus(
                            API_NAME, "BookDownloadStartMeb",
                            ErrorResponses.toJson(request), exception
                        ).also {
                            onFail(it.errorCode, it.description, exception)
                        }
                    }
                }
            },
            onFailure = OnFailureCallback { code, description, exception ->
                onFail(
                    code,
                    description,
                    exception
                )
            })
    }

    /**
     * Make a synchronous call to "BookDownloadStartMeb",
     * this operation block caller's thread until get response or connection has been timed out
     *
     * Please do not invoke this method in the main thread
     *
     * @param token Session token
     * @param bookId Book id to download
     * @param timeout Api timeout in milliseconds
     */
    @JvmStatic
    fun callBookDownloadStartMebSync(
        token: String,
        bookId: Int,
        timeout: Int
    ): BookDownloadStartMebResponse? {
        // Same digest as in the asynchronous variant, so both variants fill the third request
        // field identically.
        val tVal = CryptoUtils.doMD5("APP_SECRET_PLACEHOLDER" + AppInfo.getIdentifier() + "SALT_PLACEHOLDER")
        val request = BookDownloadStartMebRequest(token, bookId,
            tVal
        )
        // Blocks the calling thread inside callAPISync and gets back the raw response string.
        // Nothing is decrypted until the status has been read from it.
        val rawResponse = APIConnector.callAPISync(
            APIConnector.MEB_SECURE_API_URL,
            API_NAME,
            "BookDownloadStartMeb",
            request,
            timeout,
            isThailandSpecial = true
        )
        // There are four outcomes. A JsonParseException from any of the parses gives null. A
        // failed status gives a response carrying that status. Nothing decrypted gives
        // DECRYPT_FAIL. Otherwise the result is the decrypted response stamped with the envelope
        // status.
        try {
            val statusResponse: StatusOnlyResponse =
                GsonParser.parse(rawResponse)
            val status = statusResponse.status
            if (!status.success) return GsonParser.parse<BookDownloadStartMebResponse>(rawResponse)
                .also { it.status = status }
            // The status is parsed first through a status-only model, so the encrypted model is
            // parsed only when the call succeeded; on a failed status the method returns a
            // response carrying the server's status.
            val encrypted = if (status.success) GsonParser.parse<BookDownloadStartMebEncryptedResponse>(
                rawResponse
            ).data_enc
            else null
            //decrypt
            var cipherBytes: ByteArray? = null
            // data_enc can be null even when the status succeeded. Then cipherBytes stays null and
            // the method ends by returning BookDownloadStartMebResponse.DECRYPT_FAIL.
            if (encrypted != null) {
                try {
                    cipherBytes = HashUtils.decodeBase64(encrypted)
                } catch (ignore: Exception) {/* Do not pass in invalid Base64 */
                }
            }
            // Same rules as the asynchronous path: a null key, bad Base64, or an exception from
            // AES.aes_decrypt all leave plainTxt null.
            val key = APIConnector.generateDecryptDataKey()
            var plainTxt: String? = null
            if (key != null && cipherBytes != null) {
                try {
                    val testParse =
                        AES.aes_decrypt(key.toByteArray(CharsetConstants.KEY_CHARSET), cipherBytes)
                    plainTxt = String(testParse, CharsetConstants.TEXT_CHARSET)
                } catch (ignore: Exception) {
                }
            }
            // A decryption failure is reported as BookDownloadStartMebResponse.DECRYPT_FAIL rather
            // than null. A JsonParseException produces null instead, so a caller can tell the two
            // cases apart.
            return if (plainTxt != null) {
                val deResponse = GsonParser.parse<BookDownloadStartMebResponse>(plainTxt)
                // As in the asynchronous variant, the envelope status replaces the decrypted
                // object's own status before it is returned.
                deResponse.status = status
                deResponse
            } else BookDownloadStartMebResponse.DECRYPT_FAIL
        } catch (exception: JsonParseException) {
            return null
        }
    }

    /**
     * Passes the response string to onSuccess as it arrives, with no parse and no status check
     * here. The caller has to read the status inside the returned JSON itself. onFail fires only
     * from the connector's failure callback.
     */
    @JvmOverloads
    @JvmStatic
    fun callBookStructDownload(
        token: String,
        bookId: Int,
        onSuccess: (bookJson: String) -> Unit,
        onFail: (errorCode: Int?, errorDescription: String, exception: Throwable?) -> Unit
    ) {
        val request = BookStructDownloadMebRequest(token, bookId)
        APIConnector.callAPI(
            APIConnector.MEB_SECURE_API_URL,
            API_NAME,
            "bookStructDownload",
            request,
        object : OnSuccessCallback<String> {
            override fun onSuccess(response: String) {
                onSuccess(response)
            }
        },
            OnFailureCallback { code, description, exception ->
                onFail(
                    code,
                    description,
                    exception
                )
            })
    }

    /**
     * onFail comes before onSuccess, so a Kotlin trailing lambda binds to onSuccess. Successful
     * data whose books list is null is delivered as an empty list. A successful status with no
     * data at all goes to onFail.
     */
    @JvmStatic
    fun confirmBooksDeleted(
        token: String,
        bookIdList: List<Int>,
        onFail: (errorCode: Int?, errorDescription: String, exception: Throwable?) -> Unit,
        onSuccess: (deletedBooks: List<ConfirmBooksDeletedBookData>) -> Unit
    ) {
        val methodName = "confirmBooksDeleted"
        val request = ConfirmBooksDeletedRequest(token,
            bookIdList
        )
        // Sent through the inherited callSecure, which gets only the method name, the request and
        // the two callbacks. No URL or connector flags are chosen here.
        callSecure(
            methodName, request,
            onSuccess = object : OnSuccessCallback<String> {
                override fun onSuccess(it: String) {
                    try {
                        val parsed = GsonParser.parse<
                                ResponseBody<ConfirmBooksDeletedData>
                                >(it)
                        val status = parsed.status
                        if (status.success && parsed.data != null) {
                            // Example: status success with data {books: null} calls
                            // onSuccess(emptyList()). Status success with data null takes the else
                            // branch, and onFail receives fields from a status whose success is
                            // true.
                            onSuccess(parsed.data?.books ?: emptyList())
                        } else {
                            onFail(status.errorCode, status.description, null)
                        }
                    } catch (exception: JsonParseException) {
                        val status = Status.getGsonExceptionStatus(
                            API_NAME, methodName,
                            ErrorResponses.toJson(request), exception
                        )
                        // A parse failure reports the Gson exception status and also passes the
                        // exception itself, so callers can tell it apart from server-side
                        // failures, which pass null.
                        onFail(status.errorCode, status.description, exception)
                    }
                }
            },
            onFailure = OnFailureCallback { code, description, exception ->
                onFail(
                    code,
                    description,
                    exception
                )
            })
    }

    /**
     * Get period subscription issue left data.
     */
    @JvmStatic
    @JvmOverloads
    fun getMySubscriptionIssueLeft(
        token: String,
        bookId: Int,
        onFail: (errorCode: Int?, errorDescription: String, exception: Throwable?) -> Unit,
        onSuccess: (issueLeftData: GetMySubscriptionIssueLeftData) -> Unit
    ) {
        val methodName = "getMySubscriptionIssueLeft"
        val request = GetMySubscriptionIssueLeftRequest(token, bookId)
        // Unlike confirmBooksDeleted, this goes straight to APIConnector.callAPI on
        // MEB_SECURE_API_URL. No timeout or connector flags are given, so callAPI's own defaults
        // apply.
        APIConnector.callAPI(
            APIConnector.MEB_SECURE_API_URL,
            API_NAME,
            methodName,
            request,
            onSuccess = object : OnSuccessCallback<String> {
                override fun onSuccess(it: String) {
                    try {
                        val parsed = GsonParser.parse<
                                ResponseBody<GetMySubscriptionIssueLeftData>
                                >(it)
                        val status = parsed.status
                        if (status.success) {
                            // The return inside run is a return from the enclosing onSuccess
                            // override. A successful status without data therefore calls onFail
                            // once and never reaches onSuccess(data).
                            val data = parsed.data ?: run {
                                onFail(status.errorCode, status.description, null)
                                return
                            }
                            onSuccess(data)
                        } else {
                            onFail(status.errorCode, status.description, null)
                        }
                    } catch (exception: JsonParseException) {
                        val status = Status.getGsonExceptionStatus(
                            API_NAME, methodName,
                            ErrorResponses.toJson(request), exception
                        )
                        onFail(status.errorCode, status.description, exception)
                    }
                }
            },
            onFailure = OnFailureCallback { code, description, exception ->
                onFail(
                    code,
                    description,
                    exception
                )
            })
    }

    /**
     * Returns raw JSON to onSuccess without parsing. onFail is called only by the connector's
     * failure callback, never because of response content.
     */
    @JvmStatic
    fun isMyBooksValid(
        token: String,
        onFail: (errorCode: Int?, errorDescription: String, exception: Throwable?) -> Unit,
        onSuccess: (responseJson: String) -> Unit
    ) {
        val methodName = "isMyBooksValid"
        val request = BaseRequestWithToken(token)
        callSecure(
            methodName, request,
            onSuccess = object : OnSuccessCallback<String> {
                override fun onSuccess(it: String) {
                    onSuccess(it)
                }
            },
            onFailure = OnFailureCallback { code, description, exception ->
                onFail(
                    code,
                    description,
                    exception
                )
            })
    }

    /**
     * Make a synchronous call to "isMyBooksValid",
     * this operation block caller's thread until get response or connection has been timed out
     *
     * Please do not invoke this method in the main thread
     *
     * @param token Session token
     */
    @JvmStatic
    fun isMyBooksValidSync(
        token: String
    ): String? {
        val methodName = "isMyBooksValid"
        val request = BaseRequestWithToken(token)
        // Uses a fixed timeout of 6000 and returns callAPISync's nullable string unparsed.
        // Interpreting the status is left to the caller.
        return APIConnector.callAPISync(
            APIConnector.MEB_SECURE_API_URL,
            API_NAME,
            methodName,
            request,
            6000
        )
    }

    /**
     * The envelope is parsed as ResponseBodyEnc. Its data_enc is decrypted inline into a
     * ResponseBody of UserGetMultipleOptkeyData, and a single status check on that body decides
     * between onSuccess and onFail.
     */
    @JvmStatic
    fun userGetMultipleOptkey(
        token: String,
        bookIdList: List<Int>,
        onFail: (errorCode: Int?, errorDescription: String, exception: Throwable?) -> Unit,
        onSuccess: (merged: List<UserGetMultipleOptkeyBookData>) -> Unit
    ) {
        val methodName = "userGetMultipleOptkey"
        val request = UserGetMultipleOptkeyRequest(token, bookIdList)

        // Sent through the inherited callSignRequest rather than callSecure. It receives the same
        // method name, request and callbacks.
        callSignRequest(methodName, request, onSuccess = object : OnSuccessCallback<String> {
            override fun onSuccess(it: String) {
                try {
                    val parsed = GsonParser.parse<ResponseBodyEnc>(it)
                    //manual parse due to existence of encrypted data
                    val parseResult: ResponseBody<UserGetMultipleOptkeyData> =
                        if (parsed.status.success && parsed.data_enc != null) {
                            // This branch runs only when the envelope status succeeded and
                            // data_enc is present. The decode, key and AES steps follow the same
                            // swallow-and-null rules as the download call.
                            val encrypted = parsed.data_enc
                            //decrypt
                            var cipherBytes: ByteArray? = null
                            try {
                                cipherBytes = HashUtils.decodeBase64(encrypted)
                            } catch (ignore: Exception) {/* Do not pass in invalid Base64 */
                            }
                            val key = APIConnector.generateDecryptDataKey()
                            var plainTxt: String? = null
                            if (key != null && cipherBytes != null) {
                                try {
                                    val testParse =
                                        AES.aes_decrypt(
                                            key.toByteArray(CharsetConstants.KEY_CHARSET),
                                            cipherBytes
                                        )
                                    plainTxt = String(testParse, CharsetConstants.TEXT_CHARSET)
                                } catch (ignore: Exception) {
                                }
                            }
                            if (plainTxt != null)
                                // A new ResponseBody gets the envelope status and the parsed
                                // decrypted data. A JsonParseException from this inner parse
                                // reaches the outer catch and becomes the Gson exception status.
                                ResponseBody<UserGetMultipleOptkeyData>().apply {
                                    this.status = parsed.status
                                    val cipherJson = GsonParser.parse<
                                            UserGetMultipleOptkeyData
                                            >(plainTxt)
                                    this.data = cipherJson
                                }
                            else {
                                // Decryption produced nothing, so the status becomes the
                                // decrypt-fail status with null data. The check below then sends
                                // its code and description to onFail.
                                ResponseBody<UserGetMultipleOptkeyData>().apply {
                                    this.status =
                                        Status.getDecryptFailStatus(API_NAME, methodName)
                                }
                            }
                        }
                        //Request failed or no encrypted data
                        else ResponseBody<UserGetMultipleOptkeyData>().apply {
                            // Server failure or missing data_enc keeps the envelope status with
                            // null data. A successful status without data_enc still lands in
                            // onFail, carrying that success status's fields.
                            this.status = parsed.status
                        }
                    val status = parseResult.status
                    if (status.success && parseResult.data != null) {
                        // A decrypted payload whose book list is null is delivered as an empty
                        // list, matching confirmBooksDeleted.
                        onSuccess(parseResult.data?.book ?: emptyList())
                    } else {
                        onFail(status.errorCode, status.description, null)
                    }
                } catch (exception: JsonParseException) {
                    val status = Status.getGsonExceptionStatus(
                        API_NAME, methodName,
                        ErrorResponses.toJson(request), exception
                    )
                    onFail(status.errorCode, status.description, exception)
                }
            }
        }, onFailure = OnFailureCallback { code, description, exception ->
            onFail(
                code,
                description,
                exception
            )
        })
    }

    @JvmStatic
    fun userOpenBook(
        token: String,
        bookId: Int,
        timeout: Int = 15000,
        onFail: (errorCode: Int?, errorDescription: String, exception: Throwable?) -> Unit,
        onSuccess: (data: UserOpenBookData) -> Unit
    ) {
        val methodName = "userOpenBook"
        // UserOpenBookRequest takes bookId before token, the reverse of the other request
        // constructors in this object.
        val request = UserOpenBookRequest(bookId, token)
        APIConnector.callAPI(
            APIConnector.MEB_SECURE_API_URL, API_NAME,
            methodName, request, isThailandSpecial = false, timeout = timeout,
        onSuccess = object : OnSuccessCallback<String> {
            override fun onSuccess(it: String) {
                try {
                    val parsed = GsonParser.parse<
                            ResponseBody<UserOpenBookData>
                            >(it)
                    val status = parsed.status
                    if (status.success) {
                        // As in getMySubscriptionIssueLeft, a success without data leaves
                        // onSuccess early after reporting it through onFail.
                        val data = parsed.data ?: run {
                            onFail(status.errorCode, status.description, null)
                            return
                        }
                        onSuccess(data)
                    } else {
                        onFail(status.errorCode, status.description, null)
                    }
                } catch (exception: JsonParseException) {
                    val status = Status.getGsonExceptionStatus(
                        API_NAME, methodName,
                        ErrorResponses.toJson(request), exception
                    )
                    onFail(status.errorCode, status.description, exception)
                }
            }
        },
            onFailure = OnFailureCallback { code, description, exception ->
                onFail(
                    code,
                    description,
                    exception
                )
            })
    }

    /**
     * Save user's current reading page (in last read) of a book
     */
    @JvmStatic
    fun userSetCurrentReadingPage(
        token: String,
        bookId: Int,
        pageNumber: Int,
        pageMax: Int,
        onSuccess: (UserSetCurrentReadingPageResponse) -> Unit,
        onFail: (errorCode: Int?, errorDescription: String, exception: Throwable?) -> Unit
    ) {
        // pageNumber and pageMax are passed by name into page_num and page_max. The other fields
        // go in by position.
        val request = UserSetCurrentReadingPageRequest(
            token, bookId, page_num = pageNumber, page_max = pageMax
        )
        APIConnector.callAPI(
            APIConnector.MEB_SECURE_API_URL,
            API_NAME,
            "UserSetCurrentReadingPage",
            request,
        object : OnSuccessCallback<String> {
            override fun onSuccess(it: String) {
                try {
                    // The whole response type is parsed and handed to onSuccess, status included,
                    // rather than a separate data field.
                    val parsed = GsonParser.parse<UserSetCurrentReadingPageResponse>(it)
                    val status = parsed.status
                    if (status.success) {
                        onSuccess(parsed)
                    } else {
                        onFail(status.errorCode, status.description, null)
                    }
                } catch (exception: JsonParseException) {
                    val status = Status.getGsonExceptionStatus(
                        API_NAME, "UserSetCurrentReadingPage", ErrorResponses.toJson(
                            request
                        ), exception
                    )
                    onFail(status.errorCode, status.description, exception)
                }
            }
        },
            onFailure = OnFailureCallback { code, description, exception ->
                onFail(
                    code,
                    description,
                    exception
                )
            })
    }

    /**
     * Add a book rating using function "addBookReview"
     */
    fun addBookReview(
        token: String, bookId: Int, scoreSubmit: Int, message: String,
        isSharePublicly: Boolean,
        onSuccess: (data: AddBookReviewData) -> Unit,
        onFail: (failure: AddBookReviewFailure) -> Unit
    ) {
        // is_spoiled is 1 when isSharePublicly is true and 0 when it is false. scoreSubmit and
        // message are sent unchanged.
        val request = AddBookReviewRequest(
            token, bookId, scoreSubmit, message,
            is_spoiled = if (isSharePublicly) 1 else 0
        )
        // Parsing and failure mapping are done by AddBookReviewCallback and
        // AddBookReviewFailureCallback. They receive both user callbacks, the method name and the
        // request.
        callSecure(
            "addBookReview", request,
            onSuccess = AddBookReviewCallback(onFail, onSuccess, "addBookReview", request),
            onFailure = AddBookReviewFailureCallback(onFail)
        )
    }

    /**
     * Add a book rating using function "addBookReview"
     */
    suspend fun addBookReviewSuspend(
        token: String,
        bookId: Int,
        scoreSubmit: Int,
        message: String,
        isSharePublicly: Boolean
    ) = suspendCoroutine<Result<AddBookReviewFailure, AddBookReviewData>> { continuation ->
        addBookReview(
            token, bookId, scoreSubmit, message, isSharePublicly,
            onSuccess = AddBookReviewSuspendSuccess(continuation),
            onFail = AddBookReviewSuspendFailure(continuation)
        )

    }

    /**
     * Get book review items using function "getBookReview"
     */
    suspend fun getBookReviewSuspend(
        token: String,
        bookId: Int,
        page: Int
    ) = suspendCoroutine<Result<GetBookReviewFailure, Pair<Int, List<GetBookReviewItemData>>>> { continuation ->
        val methodName = "getBookReview"
        // page goes into the request unchanged. The Pair handed to the continuation on success is
        // built by GetBookReviewSuspendSuccess.
        val request = GetBookReviewRequest(token, bookId, page)
        // The continuation must be resumed exactly once by GetBookReviewSuspendSuccess or
        // GetBookReviewSuspendFailure. suspendCoroutine throws IllegalStateException on a second
        // resume and stays suspended if neither resumes.
        callSecure(
            methodName, request,
            onSuccess = GetBookReviewSuspendSuccess(continuation, methodName, request),
            onFailure = GetBookReviewSuspendFailure(continuation)
        )
    }

    /**
     * Call "syncMyBooksIncremental2" to sync the user's books.
     *
     * @param bookType Books to sync, see [BookType]
     */
    suspend fun syncMyBooksIncremental2(
        token: String, bookId: Int,
        bookType: List<BookType>, updatedAfterTime: Int,
        returnSyncStat: Boolean = false,
        searchUpdatedBookIds: String, searchCreatedBookIds: String
    ): Result<SyncMyBooksIncremental2.Failure, SyncMyBooksIncremental2.Data> {

        // Each BookType becomes its data value, in the same order. An empty bookType list sends an
        // empty content_type_list.
        val bookTypeList = bookType.map { it.data }
        val apiReturnFormat = ErrorResponses.orDefault(
            ErrorResponses.createApiReturnFormat(
                allErrorDescription = false,
                jsonFormat = 1
            ), 0
        )
        val returnFormat = 1
        // Example: returnSyncStat = true sends show_bundle_type_support = 1. With the default
        // false the field is null.
        val returnSyncList = if (returnSyncStat) returnFormat else null
        // Same identifier-based digest as the download calls, sent as application_info.
        val tVal = CryptoUtils.doMD5("APP_SECRET_PLACEHOLDER" + AppInfo.getIdentifier() + "SALT_PLACEHOLDER")
        // The request as SyncMyBooksIncremental2.Request declares it: the shelf's version, the
        // content types, the device and the application_info.
        val request = SyncMyBooksIncremental2.Request(
            token, updatedAfterTime, page_no = bookId, content_type_list = bookTypeList.toMutableList(),
            show_bundle_type_support = returnSyncList, device_info = searchUpdatedBookIds,
            device_id = searchCreatedBookIds, application_info = tVal
        )
        // Uses callSecureWithTimeout with 60000, the largest timeout passed in this object. The
        // Result arrives only when SyncMyBooksIncremental2Success or
        // SyncMyBooksIncremental2Failure resumes cont.
        return suspendCoroutine { cont ->
            callSecureWithTimeout(
                "syncMyBooksIncremental2", request,
                60000,
                onSuccess = SyncMyBooksIncremental2Success(cont, "syncMyBooksIncremental2"),
                onFailure = SyncMyBooksIncremental2Failure(cont)
            )

        }
    }

    /**
     * Check whether similar books are already in the user's shelf
     */
    suspend fun userCheckSimilarInMyShelf(
        token: String,
        bookId: List<Int>
    ): Result<String, UserCheckSimilarInMyShelfData> {
        // bookId is a list, and the whole list goes into one request.
        val request = UserCheckSimilarInMyShelfRequest(token, bookId)
        // The failure side of this Result is a plain String rather than a failure model.
        // UserCheckSimilarInMyShelfSuccess also receives the request along with the method name.
        return suspendCoroutine { cont ->
            callSecure(
                "userCheckSimilarInMyShelf", request,
                onSuccess = UserCheckSimilarInMyShelfSuccess(
                    cont,
                    "userCheckSimilarInMyShelf", request
                ),
                onFailure = UserCheckSimilarInMyShelfFailure(cont)
            )

        }
    }

    /**
     * Get option keys of multiple books using function "userGetMultipleOptkey"
     */
    suspend fun userGetMultipleOptkeyAsync(
        token: String, bookId: List<Int>
    ): Result<String, List<UserGetMultipleOptkeyBookData>> {
        val methodName = "userGetMultipleOptkey"
        val request = UserGetMultipleOptkeyRequest(token, bookId)
        // Same request and callSignRequest route as userGetMultipleOptkey, but the response
        // handling is done by UserGetMultipleOptkeyAsyncSuccess. The Result's failure side is a
        // String.
        return suspendCoroutine { cont ->
            callSignRequest(
                methodName, request,
                onSuccess = UserGetMultipleOptkeyAsyncSuccess(methodName, cont, request),
                onFailure = UserGetMultipleOptkeyAsyncFailure(cont)
            )

        }
    }

    /**
     * Suspending form of [userGetMyBookIDNotSuspend]
     */
    suspend fun userGetMyBookID(
        token: String
    ): Result<UserGetMyBookID.Fail, UserGetMyBookID.Data> {
        // Bridges the callback form. UserGetMyBookIDSuspendCallback turns the single Result
        // callback into a resume of this continuation.
        return suspendCoroutine { continuation ->
            userGetMyBookIDNotSuspend(token, UserGetMyBookIDSuspendCallback(continuation))
        }
    }

    /**
     * Both success and failure come back through one callback taking a Result. Java or
     * non-coroutine code can use this form without suspending.
     */
    fun userGetMyBookIDNotSuspend(
        token: String, callback: (
            Result<UserGetMyBookID.Fail, UserGetMyBookID.Data>
        ) -> Unit
    ) {
        val methodName = "userGetMyBookID"
        val request = UserGetMyBookID.Request(token)
        callSecure(
            methodName, request,
            onSuccess = UserGetMyBookIDSuccess(callback, methodName, request),
            onFailure = UserGetMyBookIDFail(callback)
        )
    }

    suspend fun userMoveAllFreeBookFromMyCloudToArchive(
        token: String
    ): Result<UserMoveAllFreeBookFromMyCloudToArchive.Failure, UserMoveAllFreeBookFromMyCloudToArchive.Success> {
        val request = UserMoveAllFreeBookFromMyCloudToArchive.Request(token)
        // No arguments beyond the token. The success and failure callbacks resume cont with the
        // matching side of the Result.
        return suspendCoroutine { cont ->
            callSecure(
                "userMoveAllFreeBookFromMyCloudToArchive", request,
                onSuccess = UserMoveAllFreeBookFromMyCloudToArchiveSuccess(
                    cont,
                    "userMoveAllFreeBookFromMyCloudToArchive"
                ),
                onFailure = UserMoveAllFreeBookFromMyCloudToArchiveFailure(cont)
            )
        }
    }

    suspend fun userMoveBookFromMyCloudToArchive(
        token: String,
        bookId: List<Int>
    ): Result<UserMoveBookFromMyCloudToArchive.Failure, UserMoveBookFromMyCloudToArchive.Success> {
        val request = UserMoveBookFromMyCloudToArchive.Request(token, bookId)
        // All ids in bookId go out in one request, and the outcome resumes cont once through the
        // matching callback.
        return suspendCoroutine { cont ->
            callSecure(
                "userMoveBookFromMyCloudToArchive", request,
                onSuccess = UserMoveBookFromMyCloudToArchiveSuccess(
                    cont,
                    "userMoveBookFromMyCloudToArchive"
                ),
                onFailure = UserMoveBookFromMyCloudToArchiveFailure(cont)
            )

        }
    }

    suspend fun userSearchMyCloud(
        token: String, keyword: String,
         page: Int, unitPerPage: Int
    ) : Result<UserSearchMyCloud.Failure, UserSearchMyCloud.Data>{
        val methodName = "userSearchMyCloud"
        // pageType is fixed to "all". keyword, unitPerPage and page are passed through unchanged,
        // with page sent as pageNumber.
        val request = UserSearchMyCloud.Request(token, pageType = "all", keywords = keyword,
            unitPerPage = unitPerPage, pageNumber = page)
        // UserSearchMyCloudSuccess gets only cont and the method name, not the request.
        return suspendCoroutine { cont ->

            callSecure(methodName,
                request,
                onSuccess = UserSearchMyCloudSuccess(cont, methodName),
                onFailure = UserSearchMyCloudFailure(cont))
        }
    }
}
