package com.belroto.meb.dataaccess.webservice.wrapper.model

import org.json.JSONObject

/** One call of a batch: request_input is sent to request_api_name.request_method; request_name names its output. */
class CallMultipleRequestInput(
    val request_name: String,
    val request_api_name: String,
    val request_method: String,
    val request_input: Any
)

/** A call's whole reply ({"status", "data"}), under the name its input gave. */
class CallMultipleRequestOutput(val request_name: String, val request_output_data: JSONObject?)
