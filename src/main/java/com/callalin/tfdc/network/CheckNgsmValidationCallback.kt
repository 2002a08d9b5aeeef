package com.callalin.tfdc.network

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Passes the NGSM validation reply on as (isValid, errorCode, resultCodes, timeOffset): the
 * server's verdict codes and the server clock's offset from the device's in millis.
 */
class CheckNgsmValidationCallback(
    val validationCallback: (Boolean, Int, Array<Int>?, Long?) -> Unit
) : Callback<TCBaseResponse<TCIntArrayData>> {

    override fun onResponse(call: Call<TCBaseResponse<TCIntArrayData>>, response: Response<TCBaseResponse<TCIntArrayData>>) {
        TCAppApi.handleResponse({ isSuccess: Boolean, code: Int, data: TCIntArrayData?, serverTime: Long? ->
            validationCallback(
                isSuccess, code, data?.codes?.filterNotNull()?.toTypedArray(),
                serverTime?.let { it - System.currentTimeMillis() }
            )
        }, response)
    }

    override fun onFailure(call: Call<TCBaseResponse<TCIntArrayData>>, t: Throwable) {
        validationCallback(false, TCAppApi.CODE_NETWORK_ERROR, null, null)
    }
}
