/*
 * Models the call that saves data received from a T1C callback. Request sends the order
 * identifiers, a hash and optional T1C values. Data holds the returned point balance, request id,
 * mobile number and selection. Failure lists the possible outcomes, and NeedVerify pairs a request
 * id with the verification type to use next.
 */
package com.belroto.meb.dataaccess.webservice.store.model.theone

import com.belroto.meb.asynctask.webservice.BaseRequest

/**
 * ----------------------------------------------------------------------------------
 * API สำหรับ save ข้อมูลที่ได้รับจาก callback back
 * ----------------------------------------------------------------------------------
 */
class SaveT1CBackReceivedData {
    data class Request(
        val token: String,
        val ext_order_id: String,
        val order_no: String,
        val hash_value: String,
        val the1_value: String?,
        val the1_request_id: String?,
    ) : BaseRequest()

    data class Data(
        val total_balance_point: Int?,
        val the1_request_id: String?,
        val mobile_no: String?,
        val selected: String?,
    )

    sealed class Failure {

        /**
         * the1RequestId is non-null here, while Data.the1_request_id is nullable.
         */
        data class NeedVerify(
            val the1RequestId: String,
            val verifyType: TheOneRequestVerifyType,
        ) : Failure()

        object SuccessWithNoData : Failure()
        object ConnectionTimeOut : Failure()
        data class RequiredFieldIsMissing(val fieldName: String) : Failure()
        data class UnSupportedVerifyType(val verifyTypeName: String) : Failure()

        class GsonError(val api: String, val method: String) : Failure()
        data class Unknown(val code: Int, val description: String) : Failure()
    }
}
