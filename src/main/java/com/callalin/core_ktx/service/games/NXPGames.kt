/*
 * Adapts the cloud save endpoints to plain lambdas. Each public method builds a request and
 * enqueues it on a new NXPSdkApiRequestManager, together with the response class to parse into. A
 * typed NXPNetworkCallback then spreads the parsed result, or the error, into the caller's lambda.
 * Put and delete parse into the same response class, so they share cloudSaveCallback. The list
 * call takes the game id and user id from the config and session at the moment it is called.
 */
package com.callalin.core_ktx.service.games

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiRequestManager
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * 클라우드 세이브 API. Each callback runs once on the main thread; the error is null on success.
 * put and delete report (guid, fileKey, createdAt, modifiedAt, error), get adds the saved data after
 * the file key. On failure only the file key is passed.
 */
@ExcludeFromDocs
object NXPGames {
    fun getCloudSave(
        fileKey: String,
        callback: (guid: String?, fileKey: String?, data: String?, createdAt: String?, modifiedAt: String?, error: NXPError?) -> Unit
    ) {
        NXPSdkApiRequestManager().enqueue(
            NXPGetCloudSaveRequest(fileKey),
            NXPGetCloudSaveResponse::class.java,
            object : NXPNetworkCallback<NXPGetCloudSaveResponse> {
                // Inside with(response.result), guid, data and the timestamps resolve on the
                // result. The parameter fileKey would shadow the result's own field, hence
                // this.fileKey on the next line.
                override fun onSuccess(response: NXPGetCloudSaveResponse) = with(response.result) {
                    callback(guid, this.fileKey, data, createdAt, modifiedAt, null)
                }

                // On failure the key from the request is handed back in place of the server's, and
                // every other value is null.
                override fun onFailure(nxpError: NXPError) = callback(null, fileKey, null, null, null, nxpError)
            }
        )
    }

    fun putCloudSave(
        fileKey: String,
        data: String,
        callback: (guid: String?, fileKey: String?, createdAt: String?, modifiedAt: String?, error: NXPError?) -> Unit
    ) {
        // A new request manager is made for every call, so nothing is shared between calls here.
        NXPSdkApiRequestManager().enqueue(
            NXPPutCloudSaveRequest(fileKey, data),
            NXPPutCloudSaveResponse::class.java,
            cloudSaveCallback(fileKey, callback)
        )
    }

    /**
     * The delete reply has the same shape as the put reply.
     */
    fun deleteCloudSave(
        fileKey: String,
        callback: (guid: String?, fileKey: String?, createdAt: String?, modifiedAt: String?, error: NXPError?) -> Unit
    ) {
        // Delete parses into NXPPutCloudSaveResponse, which is why it can reuse cloudSaveCallback.
        NXPSdkApiRequestManager().enqueue(
            NXPDeleteCloudSaveRequest(fileKey),
            NXPPutCloudSaveResponse::class.java,
            cloudSaveCallback(fileKey, callback)
        )
    }

    /**
     * Lists the saves of the signed-in user for this game.
     */
    fun getCloudSaveList(callback: (metaList: List<NXPCloudSaveLisInfo>?, error: NXPError?) -> Unit) {
        // Without a valid session, guid falls back to an empty string, and the request is still
        // sent.
        val request = NXPCloudSaveListRequest(
            gid = NXPApplicationConfigManager.getInstance().serviceId,
            guid = NXToySessionManager.getInstance().validSession?.userId ?: ""
        )
        NXPSdkApiRequestManager().enqueue(
            request,
            NXPGetCloudSaveListResponse::class.java,
            object : NXPNetworkCallback<NXPGetCloudSaveListResponse> {
                // Only metaList is passed on. Any other part of the result is dropped.
                override fun onSuccess(response: NXPGetCloudSaveListResponse) = callback(response.result.metaList, null)

                override fun onFailure(nxpError: NXPError) = callback(null, nxpError)
            }
        )
    }

    /**
     * The captured fileKey is used only on the failure path. On success the key comes from the
     * server's result.
     */
    private fun cloudSaveCallback(
        fileKey: String,
        callback: (String?, String?, String?, String?, NXPError?) -> Unit
    ) = object : NXPNetworkCallback<NXPPutCloudSaveResponse> {
        override fun onSuccess(response: NXPPutCloudSaveResponse) = with(response.result) {
            // this.fileKey is the result's field. The bare name would be the captured parameter.
            callback(guid, this.fileKey, createdAt, modifiedAt, null)
        }

        override fun onFailure(nxpError: NXPError) = callback(null, fileKey, null, null, nxpError)
    }
}
