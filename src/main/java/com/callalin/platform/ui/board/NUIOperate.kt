/*
 * Provides static entry points for platform UI flows: it builds the batch-notice page URI, fetches
 * and shows batch notices, and reads, sends and displays user-consent state. The consent calls
 * take the user id from the current valid session and send an empty string when there is none.
 * showUserConsentPopup first loads popup info. If the user has already decided, it reports that
 * state straight away; otherwise it opens a dialog that reports through the same callbacks.
 * Failures become an NUIError through getUserConsentStateErrorResult.
 */
package com.callalin.platform.ui.board

import android.app.Activity
import android.content.Context
import android.net.Uri

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.model.NXPUserConsentAgreementStatus
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.response.NXPUserConsentResponse
import com.callalin.core_ktx.core.networking.rpcs.operate.response.NXPExistBatchNoticeResponse
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core_ktx.operate.batchnotice.NXPBatchNotice
import com.callalin.core_ktx.operate.userconsent.NXPUserConsent
import com.callalin.platform.ui.R
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.util.NUILocaleManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NUIOperate {
    companion object {
        const val PATH_BATCH_NOTICE_VIEW = "batch-notice"
        const val PATH_BATCH_NOTICE_LIST = "list"

        const val BATCH_NOTICE_SCREEN_NAME = "batch_notice"
        const val BATCH_NOTICE_TAG = "NUIBatchNoticeDialog"

        /**
         * Builds the URI as server URL, then "batch-notice", then the optional sub-path, then the
         * query parameters. For example, urlPath "list" and communityId "7" give
         * <server>/batch-notice/list?gid=<serviceId>&locale=<localeCode>&commId=7. A null or empty
         * urlPath or communityId is left out.
         */
        fun getBatchNoticeUri(urlPath: String? = null, communityId :String? = null) : Uri {
            val serverURL = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.BatchNotice)
            val gameId = NXPApplicationConfigManager.getInstance().serviceId
            val localeCode = NUILocaleManager.locale.localeCode
            val builder = Uri.parse(serverURL).buildUpon().apply {
                appendPath(PATH_BATCH_NOTICE_VIEW)

                if (!urlPath.isNullOrEmpty()) {
                    appendPath(urlPath)
                }

                appendQueryParameter("gid", gameId)
                appendQueryParameter("locale", localeCode)

                if (!communityId.isNullOrEmpty()) {
                    appendQueryParameter("commId", communityId)
                }
            }

            return builder.build()
        }

        /**
         * Takes a Long community id, while getBatchNoticeUri takes it as a String; this call only
         * forwards to NXPBatchNotice along with the callback.
         */
        fun fetchBatchNotice(communityId: Long, callback: NXPNetworkCallback<NXPExistBatchNoticeResponse>) {
            NXPBatchNotice.fetchBatchNotice(communityId, callback)
        }

        /**
         * Creates a new dialog on each call, so callers must avoid showing it twice. The dialog
         * passes the screen name and a type code to closeCallback when it closes.
         */
        fun showBatchNotice(activity: Activity, closeCallback : (screen: String, type: Int) -> Unit) {
            NUIBatchNoticeDialog.newInstance().apply {
                setCloseListener(closeCallback)
            }.showDialog(activity, BATCH_NOTICE_TAG)
        }

        /**
         * With no valid session, the request still goes out with an empty user id. Success or
         * failure comes back wrapped in Result.
         */
        suspend fun getUserConsentState(placementCode: String) : Result<NXPUserConsentResponse> {
            val session = NXToySessionManager.getInstance().validSession
            return NXPUserConsent.getUserConsent(
                NXPApplicationConfigManager.getInstance().serviceId,
                session?.userId ?: "",
                placementCode
            )
        }

        /**
         * Only 401 is given a localized message and an auth error code. Any other code passes
         * through unchanged, with a null text or detail turned into an empty string.
         */
        fun getUserConsentStateErrorResult(context: Context, error: NXPError): NUIError {
            return when(error.errorCode) {
                // HTTP 401: the session is no longer authorized
                401 -> NUIError(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.code, NUILocaleManager.localizedContext(context).getString(
                    R.string.npres_get_userinfo_fail), "")
                else -> NUIError(error.errorCode, error.errorText?:"", error.errorDetail?:"")
            }
        }

        /**
         * Uses the same session rule as getUserConsentState, with isConsent carrying the user's
         * choice.
         */
        suspend fun setUserConsentState(placementCode: String, isConsent : Boolean) : Result<NXPUserConsentResponse> {
            val session = NXToySessionManager.getInstance().validSession
            return NXPUserConsent.sendUserConsent(
                NXPApplicationConfigManager.getInstance().serviceId,
                session?.userId ?: "",
                placementCode,
                isConsent
            )
        }

        /**
         * Without a valid session, failedCallback fires at once with the auth error and nothing is
         * requested.
         */
        fun showUserConsentPopup(activity: Activity, placementCode: String, userConsentStateCallback : (state : Int, agreedAt : String) -> Unit, failedCallback : (error: NUIError) -> Unit) {
            val session = NXToySessionManager.getInstance().validSession

            if(session != null) {
                // Runs on the Main dispatcher, so the callbacks and the dialog are shown on the UI
                // thread after the suspend call returns.
                CoroutineScope(Dispatchers.Main).launch {
                    kotlin.run {
                        val result = NXPUserConsent.getConsentPopupInfo(
                            NXPApplicationConfigManager.getInstance().serviceId,
                            placementCode,
                            session.userId,
                            NUILocaleManager.country.countryCode,
                            NUILocaleManager.locale.localeCode
                        )

                        if(result.isSuccess) {
                            val data = result.getOrThrow().result
                            // A status above None means a decision is already stored. In that case
                            // the stored status and agreedAt (empty if null) go to the caller and
                            // no dialog is shown.
                            if(data.agreementStatus.value > NXPUserConsentAgreementStatus.None.value) {
                                userConsentStateCallback(data.agreementStatus.value, data.agreedAt ?: "")
                            }else {
                                // The dialog gets the popup data as JSON, or "{}" when
                                // serialization returns null. It is wired to the same callbacks,
                                // so the caller learns the outcome either way.
                                NUIUserConsentDialog.newInstance(
                                    activity,
                                    NXPJsonUtil.toJsonString(data) ?: "{}"
                                ).apply {
                                    this.userConsentStateCallback = userConsentStateCallback
                                    this.failedCallback = failedCallback
                                }.showDialog(activity, "NUIUserConsentDialog")
                            }
                        }

                        // The failure is cast to NXPError before it is mapped.
                        result.exceptionOrNull()?.let {
                            failedCallback.invoke(getUserConsentStateErrorResult(activity.applicationContext, it as NXPError))
                        }
                    }
                }
            }else {
                failedCallback.invoke(
                    NUIError(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.code, NUILocaleManager.getString(activity.applicationContext, R.string.npres_get_userinfo_fail),"")
                )
            }
        }

        /**
         * Does nothing when there is no valid session, and gives the caller no callback in that
         * case.
         */
        fun showUserConsentList(activity: Activity, title: String, meta: String) {
            NXToySessionManager.getInstance().validSession?.let {
                NUIUserConsentListDialog.newInstance(activity, title, meta)
                    .showDialog(activity, "NUIUserConsentListDialog")
            }
        }


    }
}
