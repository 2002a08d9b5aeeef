/*
 * Posts JSON logs through a Retrofit instance that is set from outside. Until that field is set,
 * send() does nothing.
 */
package com.callalin.tfdc.a2s

import com.callalin.tfdc.util.NXLog
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Sends A2S logs to the log server; ServiceFactory(0) builds it with its Retrofit.
 */
class NXA2SLogRetrofit {

    interface NXA2SLogService {
        @POST
        fun send(@Url url: String, @Body body: RequestBody): Call<ResponseBody>
    }

    @JvmField
    var retrofit: Retrofit? = null

    /**
     * Posts [log] as JSON to the server's base URL; the reply is only logged.
     */
    fun send(log: JSONObject) {
        // With no Retrofit set, the log is dropped and nothing is reported.
        val retrofit = retrofit ?: return
        retrofit.create(NXA2SLogService::class.java)
            .send(retrofit.baseUrl().toString(), log.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
            .enqueue(object : Callback<ResponseBody> {
                // Retrofit calls onResponse for any HTTP status, including errors. onFailure
                // covers only transport failures.
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    NXLog.debug("a2s send : ${response.code()}")
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    NXLog.error("a2s send fail : $t")
                }
            })
    }
}
