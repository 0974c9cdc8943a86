/*
 * Parses the JSON reply of the save request and resumes the suspended caller with a Result. A
 * success status gives the data. A success status without data gives SuccessWithNoData. Error code
 * 100 becomes NeedVerify or a missing-field or unsupported-type failure, and any other code
 * becomes Unknown. A JSON parse error is first reported through Status.getGsonExceptionStatus, and
 * then the continuation is resumed with GsonError.
 */
package com.belroto.meb.dataaccess.webservice.store

import com.belroto.meb.asynctask.webservice.OnSuccessCallback
import com.belroto.meb.asynctask.webservice.ResponseBody
import com.belroto.meb.asynctask.webservice.Status
import com.belroto.meb.dataaccess.webservice.model.Result
import com.belroto.meb.dataaccess.webservice.model.asFailure
import com.belroto.meb.dataaccess.webservice.model.asSuccess
import com.belroto.meb.dataaccess.webservice.store.model.theone.SaveT1CBackReceivedData
import com.belroto.meb.dataaccess.webservice.store.model.theone.TheOneRequestVerifyType
import com.dorvoza.android.lib.gsonx.JsonParseException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import unnamed.fromJson
import unnamed.requestInfo

internal class SaveT1CBackReceivedDataSuccessCallback(
    private val cont: Continuation<Result<SaveT1CBackReceivedData.Failure, SaveT1CBackReceivedData.Data>>,
    private val method: String,
    private val request: SaveT1CBackReceivedData.Request
) : OnSuccessCallback<String> {

    override fun onSuccess(result: String) {
        try {
            // The type token supplies the full generic type, so the nullable Data inside
            // ResponseBody is parsed. A JsonParseException thrown here is caught below.
            val body =
                result.fromJson<ResponseBody<SaveT1CBackReceivedData.Data?>>(
                    SaveT1CBackReceivedDataTypeToken().type
                )
            val status = body.status
            val resultCont = if (status.success) {
                // A success status with a null data field is still turned into a failure, so a
                // Success always holds a value.
                body.data?.asSuccess() ?: SaveT1CBackReceivedData.Failure.SuccessWithNoData.asFailure()
            } else {
                when (status.errorCode) {
                    // Error code 100: the server asks for a further verification step
                    100 -> {
                        val data = body.data
                        val selected = data?.selected
                        val the1Request = data?.the1_request_id
                        // The checks run in the order data, selected, the1_request_id, and only
                        // the first missing field is named. For example, with data present but
                        // both selected and the1_request_id null, the result is
                        // RequiredFieldIsMissing("selected"). Selected is matched exactly, so any
                        // value other than otp, pin or password goes to UnSupportedVerifyType.
                        val failure: SaveT1CBackReceivedData.Failure = when {
                            data == null -> SaveT1CBackReceivedData.Failure.RequiredFieldIsMissing(
                                "data"
                            )
                            selected == null -> SaveT1CBackReceivedData.Failure.RequiredFieldIsMissing(
                                "selected"
                            )
                            the1Request == null -> SaveT1CBackReceivedData.Failure.RequiredFieldIsMissing(
                                "the1_request_id"
                            )
                            else -> when (selected) {
                                "otp" -> {
                                    // Only the otp branch passes data.mobile_no on. The pin and
                                    // password types carry nothing extra.
                                    SaveT1CBackReceivedData.Failure.NeedVerify(
                                        the1Request,
                                        TheOneRequestVerifyType.Otp(
                                            data.mobile_no
                                        )
                                    )
                                }
                                "pin" -> {
                                    SaveT1CBackReceivedData.Failure.NeedVerify(
                                        the1Request,
                                        TheOneRequestVerifyType.Pin
                                    )
                                }
                                "password" -> {
                                    SaveT1CBackReceivedData.Failure.NeedVerify(
                                        the1Request,
                                        TheOneRequestVerifyType.Password
                                    )
                                }
                                else -> SaveT1CBackReceivedData.Failure.UnSupportedVerifyType(
                                    selected
                                )
                            }
                        }
                        // NeedVerify is still wrapped by asFailure below, so callers receive it on
                        // the failure side of Result.
                        failure
                    }
                    else -> {
                        // Any other code, for example 101, keeps the server's code and description
                        // unchanged.
                        SaveT1CBackReceivedData.Failure.Unknown(
                            status.errorCode,
                            status.description
                        )
                    }
                }.asFailure()
            }
            cont.resume(resultCont)
        } catch (e: JsonParseException) {
            // The parse error is reported with the request details before the failure is resumed.
            // The return value is not used.
            Status.getGsonExceptionStatus(
                "Store", method, requestInfo(request), e
            )
            // GsonError holds only the service name and method, not the exception itself.
            cont.resume(
                SaveT1CBackReceivedData.Failure.GsonError(
                    "Store",
                    method
                ).asFailure()
            )
        }
    }
}
