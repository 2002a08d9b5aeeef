/*
 * Opens the community dialog that matches the user's country, and fetches related community data.
 * A public entry point first needs a valid login session, then fetches community info over the
 * network. Its callbacks then choose a maintenance screen, a coming-soon popup, a region-change
 * alert or the normal dialog. The listener fields are shared state: showCommunity sets them before
 * anything else, and they are read later when a dialog is built or when a region move fails. The
 * country-to-id cache is filled by showCommunity and by getCommunityAlarmInfo, and
 * getCommunityAlarmInfo reads it to avoid an extra community lookup.
 */
package com.callalin.platform.ui.community

import android.app.Activity
import android.content.Context
import android.view.View
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.util.NXActivityUtil
import com.callalin.core.util.NXCharUtil
import com.callalin.core.util.NXDateUtil
import com.callalin.core.requestpostman.constants.NXToyLoginType as NXPLoginType
import com.callalin.core_ktx.community.NXPCommunity
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Community
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.community.response.NXPGetCommunityResponse
import com.callalin.core_ktx.core.networking.rpcs.community.response.NXPGetCommunityThreadsResponse
import com.callalin.core_ktx.core.networking.rpcs.inface.boara.response.NXPNewRecordNumResponse
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.R
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.community.models.NUICommunityInfo
import com.callalin.platform.ui.security.NUISecurity
import com.callalin.platform.ui.util.NUILocaleManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * All behaviour lives in the companion object, so callers use these members without an instance
 * and they share one set of listeners and one cache per process.
 */
class NUICommunity {
    companion object {

        /**
         * Each showCommunity call overwrites these, even a call that then fails its session check.
         * showDialog reads bannerClickListener and closeListener when it creates a dialog, and
         * regionChangeListener reads failedListener when a move fails, so the latest showCommunity
         * call decides which callbacks run.
         */
        var bannerClickListener: ((id: String) -> Unit)? = null
        var closeListener: ((visible: String, closeBtnType: Int) -> Unit)? = null
        var failedListener: ((error: NXPError) -> Unit)? = null

        /**
         * DATE and CONTENT name the entries of the map that getMaintenanceInfo builds. STARTDATE,
         * ENDDATE and CONTENT are the keys it reads from the server's error detail JSON, so
         * CONTENT is used on both sides.
         */
        const val KEY_MAINTENANCE_INFO_DATE = "date"
        const val KEY_MAINTENANCE_INFO_CONTENT = "content"
        const val KEY_MAINTENANCE_INFO_STARTDATE = "startDate"
        const val KEY_MAINTENANCE_INFO_ENDDATE = "endDate"
        /**
         * Keys a caller puts into the metaData map of showCommunity to point the dialog at a board
         * or thread.
         */
        const val KEY_META_BOARD_ID = "boardId"
        const val KEY_META_THREAD_ID = "threadId"

        /**
         * Maps a country code to its community id. showCommunity stores 0 here when the response
         * cannot be turned into community info. getCommunityAlarmInfo treats 0 as unknown and
         * fetches the id again.
         */
        private val cachedCommunityIdMap: MutableMap<String, Long> = mutableMapOf()

        /**
         * baseplate에서 커뮤니티를 제공하지 않는 국가에서 팝업을 띄운다
         * NUIAlertDialog를 사용함 (showComingSoonPopup 동일)
         */
        fun showUnavailablePopup(activity: Activity, onClickListener: (() -> Unit)?) {
            // The dialog is built on the main dispatcher, so this may be called from a network
            // callback thread.
            CoroutineScope(Dispatchers.Main).launch {
                NUIAlertDialog(activity).apply {
                    val applicationContext = activity.applicationContext
                    setMessage(NUILocaleManager.getString(applicationContext, R.string.npres_community_error_in_baseplate))
                    setPositiveButton(
                        NUILocaleManager.getString(
                            applicationContext,
                            R.string.confirm
                        )
                    ) { onClickListener?.invoke() }
                    // Cancelling the dialog, not only pressing confirm, runs the same callback, so
                    // the caller hears back either way.
                    setOnCancelListener { onClickListener?.invoke() }
                }.show()
            }
        }

        /**
         * 커뮤니티 다이얼로그 내부에서 호출할 경우 isInnerCall을 true로 전달한다
         */
        fun showComingSoonPopup(activity: Activity, isInnerCall: Boolean = false, callback: (() -> Unit)? = null) {
            // Runs on the main dispatcher, so it can be called from the network callbacks below.
            CoroutineScope(Dispatchers.Main).launch {
                // The popup looks the same whether or not isInnerCall is set.
                NUIAlertDialog(activity).apply {
                    val applicationContext = activity.applicationContext
                    setMessage(NUILocaleManager.getString(applicationContext, R.string.npres_community_error_coming_soon))
                    setPositiveButton(
                        NUILocaleManager.getString(
                            applicationContext,
                            R.string.confirm
                        )
                    ) { callback?.invoke() }
                    // Cancel and confirm both end in the callback, so callers that chain
                    // failedListener here always get it.
                    setOnCancelListener { callback?.invoke() }
                }.show()
            }
        }

        /**
         * 커뮤니티를 제공하지 않는 국가에서 팝업을 띄운다
         * NUIAlertDialog를 사용함
         */
        fun showComingSoonPopup(activity: Activity, callback: (() -> Unit)? = null) {
            // Forwards with isInnerCall set to false.
            showComingSoonPopup(activity, false, callback)
        }

        /**
         * 거주지에 따른 게시판을 보여준다.
         *
         * @param activity Activity
         * @param bannerClickListener notice 배너 클릭했을때 호출할 리스너, 파라미터는 클릭한 배너의 id (nullable)
         * @param closeListener 닫기 버튼 눌렀을때 호출할 리스너, Callback파라미터에 visible, closeBtnType값 있음. (nullable)
         * @param failedListener 실패했을시 호출할 리스너 (nullable)
         * @see NUICommunity.showCommunity(Activity, metaData, bannerClickListener, closeListener, failedListener)
         */
        fun showCommunity(
            activity: Activity,
            bannerClickListener: ((id: String) -> Unit)?,
            closeListener: ((visible: String, closeBtnType: Int) -> Unit)?,
            failedListener: ((error: NXPError) -> Unit)?
        ) {
            // Forwards with empty metadata, so the dialog gets no board or thread target.
            showCommunity(activity, emptyMap(), bannerClickListener, closeListener, failedListener)
        }

        /**
         * metaData를 포함하는 거주지에 따른 게시판을 보여준다.
         *
         * @param activity Activity
         * @param metaData 게임에서 주는 추가정보.
         *         사용방법: mapOf(NUICommunity.KEY_META_BOARD_ID to "string값", NUICommunity.KEY_META_THREAD_ID to "string값")으로
         *              Map<String, String>을 만들어서 metaData에 전달하면 됨.
         * @param bannerClickListener notice 배너 클릭했을때 호출할 리스너, 파라미터는 클릭한 배너의 id
         * @param closeListener 닫기 버튼 눌렀을때 호출할 리스너, Callback파라미터에 visible, closeBtnType값 있음.
         * @param failedListener 실패했을시 호출할 리스너
         * @see NUICommunity.showCommunity(Activity, bannerClickListener, closeListener, failedListener)
         */
        fun showCommunity(
            activity: Activity,
            metaData: Map<String, String> = emptyMap(),
            bannerClickListener: ((id: String) -> Unit)?,
            closeListener: ((visible: String, closeBtnType: Int) -> Unit)?,
            failedListener: ((error: NXPError) -> Unit)?
        ) {
            this.bannerClickListener = bannerClickListener
            this.closeListener = closeListener
            this.failedListener = failedListener

            // The application context is used for localized strings, so they do not depend on the
            // activity's own configuration.
            val applicationContext = activity.applicationContext

            // Without a valid session of an accepted login type, failedListener gets an
            // auth-not-valid error right away and no request is sent.
            val validSession = NXToySessionManager.getInstance().getValidSession()
            if (validSession == null || !NXPLoginType.isValidLoginType(validSession.type)) {
                val e = NXPError(
                    NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.code,
                    NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_get_userinfo_fail)
                )
                failedListener?.invoke(e)
                return
            }

            val userCountry = NUILocaleManager.country.countryCode

            NXPCommunity.fetchCommunityInfo(
                countryCode = userCountry,
                metaData = metaData,
                callback = object : NXPNetworkCallback<NXPGetCommunityResponse> {
                    override fun onFailure(nxpError: NXPError) {
                        // Maintenance opens a dialog that holds only maintenance info. If the
                        // error detail cannot be parsed, both infos are null, showDialog only
                        // logs, and no listener is called. A restricted country shows the
                        // coming-soon popup and reports the error once it closes.
                        if (nxpError.errorCode == NUICommunityErrorCode.Maintenance.value) {
                            showDialog(activity, null, null, null, getMaintenanceInfo(nxpError.errorDetail))
                        } else if (nxpError.errorCode == NUICommunityErrorCode.RestrictCountry.value) {
                            showComingSoonPopup(activity, isInnerCall = false) {
                                failedListener?.invoke(nxpError)
                            }
                        } else {
                            failedListener?.invoke(nxpError)
                        }
                    }

                    override fun onSuccess(response: NXPGetCommunityResponse) {
                        // The response can arrive after the activity has finished. In that case it
                        // is only logged, and no listener is called.
                        if (NXActivityUtil.isNotRunningActivity(activity)) {
                            ToyLog.e(Community.COMMUNITY, "Failed showCommunity. Activity is not running.")
                            return
                        }
                        // The response is turned into the UI model by a JSON round trip. A failed
                        // conversion gives null, which showDialog rejects.
                        val communityInfo: NUICommunityInfo? = NXPJsonUtil.fromObject<NUICommunityInfo>(response.toJsonString())
                        // The alert shows only when a community was opened before (stored id above
                        // 0), the response lists no region changes, and the alert has not been
                        // shown yet. Keeping the stored id or clearing it to 0 both lead to the
                        // same dialog. This path returns before the cache write, so the cache is
                        // not updated.
                        if (NXPCommunity.getLastAccessCommunityId() > 0 &&
                            (communityInfo?.regionChangeList.isNullOrEmpty()) &&
                            !NXPCommunity.getRegionChangeAlertShown()) {
                            showRegionChangeAlertPopup(activity, communityInfo?.userTitle.orEmpty(), {
                                showDialog(activity, null, communityInfo, metaData, null)
                            }, {
                                // Clearing both values means that a later call with no stored id
                                // skips this alert entirely.
                                NXPCommunity.setLastAccessCommunityId(0)
                                NXPCommunity.setRegionChangeAlertShown(false)
                                showDialog(activity, null, communityInfo, metaData, null)
                            })
                            return
                        }

                        // The key is the current locale country, the same key that
                        // getCommunityAlarmInfo looks up.
                        cachedCommunityIdMap[NUILocaleManager.country.countryCode] = communityInfo?.communityId ?: 0
                        showDialog(activity, null, communityInfo, metaData, null)
                    }
                },
            )
        }

        /**
         * Returns a map with a date entry (three time-zone lines) and unescaped content. It
         * returns null when the detail does not parse or lacks any of the three keys. Any
         * exception while reading, for example a value that is not a string, is printed and also
         * gives null.
         */
        private fun getMaintenanceInfo(maintenanceInfo: String?): HashMap<String, String>? {
            try {

                val maintenanceInfoMap = HashMap<String, String>()

                val maintenanceInfoObject = NXPJsonUtil.fromJsonString(maintenanceInfo)

                if (maintenanceInfoObject != null && maintenanceInfoObject.has(KEY_MAINTENANCE_INFO_STARTDATE) && maintenanceInfoObject.has(
                        KEY_MAINTENANCE_INFO_ENDDATE
                    ) && maintenanceInfoObject.has(KEY_MAINTENANCE_INFO_CONTENT)

                ) {
                    val startDate = maintenanceInfoObject[KEY_MAINTENANCE_INFO_STARTDATE].asString
                    val endDate = maintenanceInfoObject[KEY_MAINTENANCE_INFO_ENDDATE].asString
                    val content = maintenanceInfoObject[KEY_MAINTENANCE_INFO_CONTENT].asString
                    val dateString = generateMaintenanceDateString(startDate, endDate)
                    val contentUnescapeString = unescapeMaintenanceContentString(content)

                    maintenanceInfoMap[KEY_MAINTENANCE_INFO_DATE] = dateString
                    maintenanceInfoMap[KEY_MAINTENANCE_INFO_CONTENT] = contentUnescapeString

                    return maintenanceInfoMap
                } else {
                    return null
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

        /**
         * 커뮤니티 다이얼로그에서 다른 커뮤니티로 이동할 때 호출되는 리스너
         */
        private val regionChangeListener: (NUICommunityDialog, Long) -> Unit =
            { dialog, moveId ->

                /**
                 * 다이얼로그의 activity 가 없을경우 진행하지 않는다
                 */
                if (!NXActivityUtil.isNotRunningActivity(dialog.getActivity())) {

                    /**
                     * 재호출 작업을 시작하므로 프로그래스 바를 보여준다
                     */
                    dialog.showProgressDialog()

                    // Fetches the target community with the same country code and the id the
                    // dialog asked to move to. Every result redraws or closes the same dialog
                    // instead of creating a new one.
                    NXPCommunity.fetchCommunityInfo(
                        countryCode = NUILocaleManager.country.countryCode,
                        communityId = moveId,
                        callback = object : NXPNetworkCallback<NXPGetCommunityResponse> {
                            override fun onFailure(nxpError: NXPError) {
                                /**
                                 * 점검중일 경우 점검중 화면을 보여준다.
                                 */
                                if (nxpError.errorCode == NUICommunityErrorCode.Maintenance.value) {
                                    // The value passed may be null when the error detail could not
                                    // be parsed; the dialog is redrawn either way.
                                    dialog.setMaintenanceInfo(getMaintenanceInfo(nxpError.errorDetail))
                                    dialog.restartDialog()
                                } else {
                                    /**
                                     * 커뮤니티 지원하지 않는 국가로 초기화 됐을 경우.
                                     * 예외처리 커뮤티니 화면을 보여주고, 기존 다이얼로그를 닫는다.
                                     */
                                    if (nxpError.errorCode == NUICommunityErrorCode.RestrictCountry.value) {
                                        // The popup is shown over the community dialog, which is
                                        // closed only once the popup is dismissed.
                                        showComingSoonPopup(dialog.getActivity(), isInnerCall = true) {
                                            // The coming-soon popup opens over the community
                                            // dialog and calls this only when dismissed, so the
                                            // dialog stays up behind it until then.
                                            dialog.dismiss()
                                            // failedListener here is the companion field, set by
                                            // the most recent showCommunity call.
                                            failedListener?.invoke(nxpError)
                                        }
                                    } else {
                                        dialog.dismiss()
                                        failedListener?.invoke(nxpError)
                                    }
                                }
                            }

                            override fun onSuccess(response: NXPGetCommunityResponse) {
                                // Saving the id first lets a later showCommunity see a positive
                                // stored id. It also lets getCommunityAlarmInfo use that id when
                                // the cache has no entry.
                                NXPCommunity.setLastAccessCommunityId(moveId)
                                dialog.setCommunityInfo(
                                    NXPJsonUtil.fromObject(
                                        response.toJsonString(),
                                        NUICommunityInfo::class.java
                                    )
                                )

                                /**
                                 * 새 데이터를 기록했으므로 다시 그린다
                                 */
                                dialog.restartDialog()
                            }
                        })
                }
            }

        /**
         * 커뮤니티 이동불가 팝업을 띄운다
         */
        private fun showRegionChangeAlertPopup(activity: Activity, communityName: String, onConfirmListener: ((View?) -> Unit)?, onCancelListener: ((View?) -> Unit)?) {
            // The shown flag is set before the alert appears, so another showCommunity callback
            // during display does not raise it again.
            CoroutineScope(Dispatchers.Main).launch {
                NXPCommunity.setRegionChangeAlertShown(true)
                NUIAlertDialog(activity).apply {
                    val applicationContext = activity.applicationContext
                    val regionChangeRemainString = NUILocaleManager.getString(applicationContext, R.string.npres_community_region_change_remain)
                    val regionChangeNotRemainString = NUILocaleManager.getString(applicationContext, R.string.npres_community_region_change_not_remain)
                    // The community name fills the localized message template. showCommunity
                    // passes an empty string when the title is null.
                    val message = String.format(NUILocaleManager.getString(applicationContext, R.string.npres_community_region_change_not_support_popup_message), communityName)
                    setMessage(message)

                    // Adapts the Kotlin lambdas to View.OnClickListener. A null lambda gives a
                    // null listener for that button.
                    setPositiveButton(regionChangeRemainString, onConfirmListener?.let { func -> View.OnClickListener { view -> func(view) } })
                    setNegativeButton(regionChangeNotRemainString, onCancelListener?.let { func -> View.OnClickListener { view -> func(view) } })
                    // Cancelling runs the cancel path with a null view, so dismissing the alert
                    // clears the stored community id just as the negative button does.
                    setOnCancelListener { onCancelListener?.invoke(null) }
                }.show()
            }
        }

        /**
         * @param [activity] NUICommunity 다이얼로그를 처리하는 함수를 호출한 Activity
         * @param [dialog] 기존에 전달받은 커뮤니티 다이얼로그가 있을경우 새 정보를 갱신
         * @param [communityInfo] 커뮤니티 정보
         * @param [maintenanceInfo] 점검중인 경우가 있을때 사용하는 값, 서버와 연동가능한 상태일경우 null
         */
        private fun showDialog(activity: Activity, dialog: NUICommunityDialog? = null, communityInfo: NUICommunityInfo? = null, metaData: Map<String, String>? = null, maintenanceInfo: HashMap<String, String>? = null) {
            // At least one of these must be present; otherwise nothing is shown and no listener is
            // informed.
            if (communityInfo == null && maintenanceInfo == null) {
                ToyLog.e(Community.COMMUNITY, "At least 1 non null data required, communityInfo or maintenanceInfo")
                return
            }

            CoroutineScope(Dispatchers.Main).launch {
                // Every call in this file passes a null dialog, so only the else branch runs here.
                // This branch would update just the maintenance info and ignore communityInfo and
                // metaData.
                if (dialog != null) {
                    dialog.setMaintenanceInfo(maintenanceInfo)

                    /**
                     * 정기점검 메시지 갱신 후 다시 그리기
                     */
                    dialog.restartDialog()
                } else {
                    // The listeners attached are the companion fields as they are when the
                    // coroutine runs, not the ones from the call that started it.
                    val dialog = NUICommunityDialog.newInstance(communityInfo, metaData, maintenanceInfo)
                    dialog.setBannerClickListener(bannerClickListener)
                    dialog.setCloseListener(closeListener)
                    dialog.setRegionChangeListener(regionChangeListener)
                    dialog.showDialog(activity, "")
                }
            }
        }

        /**
         * Returns three lines joined by newlines. The first line keeps the given times under a KST
         * label. The second and third pass each time, in the pattern yyyy.MM.dd HH:mm, to
         * NXDateUtil.changeHour with -17 for the PST label and -14 for the EST label.
         */
        fun generateMaintenanceDateString(startDate: String, endDate: String): String =
            String.format(
                "%s\n%s\n%s",
                String.format("[KST] %s - %s", startDate, endDate),
                String.format(
                    "[PST] %s - %s",
                    NXDateUtil.changeHour(startDate, "yyyy.MM.dd HH:mm", -17),
                    NXDateUtil.changeHour(endDate, "yyyy.MM.dd HH:mm", -17)
                ),
                String.format(
                    "[EST] %s - %s",
                    NXDateUtil.changeHour(startDate, "yyyy.MM.dd HH:mm", -14),
                    NXDateUtil.changeHour(endDate, "yyyy.MM.dd HH:mm", -14)
                )
            )

        /**
         * The escapes in the server text are resolved by NXCharUtil on a char array, and the
         * result becomes a new String.
         */
        fun unescapeMaintenanceContentString(content: String): String =
            String(NXCharUtil.unescape(content.toCharArray()))

        /**
         * 스레드 조회후 콜백에 스레드 응답값을 전달
         *
         * @param [boardId] 스레드를 조회할 게시판의 id
         * @param [callback] 스레드 응답값과 함께 호출을 하는 콜백
         */
        fun fetchThreads(
            boardId: Long,
            callback: ((response: NXPGetCommunityThreadsResponse) -> Unit)
        ) {
            // A failure is only logged, and the callback gets an empty default response. The
            // callback therefore always runs with a non-null response, and callers cannot tell
            // failure from an empty board.
            NXPCommunity.fetchThreads(
                boardId = boardId,
                callback = object : NXPNetworkCallback<NXPGetCommunityThreadsResponse> {
                    override fun onFailure(nxpError: NXPError) {
                        ToyLog.e(Community.COMMUNITY, "fetchThreads is failed : ${nxpError.toJsonString(true)}")
                        callback.invoke(NXPGetCommunityThreadsResponse())
                    }

                    override fun onSuccess(response: NXPGetCommunityThreadsResponse) {
                        callback.invoke(response)
                    }
                }
            )
        }

        /**
         * Needs the same session check as showCommunity and reports its failure as a count of 0
         * with an error. The id comes first from the cache for the current country, then from the
         * stored last-access id. If neither is above 0, the community info is fetched to learn the
         * id.
         */
        fun getCommunityAlarmInfo(context: Context, callback: ((count: Int, error: NXPError?) -> Unit)) {
            val validSession = NXToySessionManager.getInstance().getValidSession()
            if (validSession == null || !NXPLoginType.isValidLoginType(validSession.type)) {
                val e = NXPError(
                    NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.code,
                    NUILocaleManager.localizedContext(context).getString(R.string.npres_get_userinfo_fail)
                )
                callback(0, e)
                return
            }

            val countryCode = NUILocaleManager.country.countryCode
            var communityId = 0L
            if (cachedCommunityIdMap.contains(countryCode)) {
                // contains was checked just above, so this lookup finds the entry, though a cached
                // 0 still falls through to the fetch.
                communityId = cachedCommunityIdMap[countryCode]!!
            } else if (NXPCommunity.getLastAccessCommunityId() > 0L) {
                communityId = NXPCommunity.getLastAccessCommunityId()
            }
            if (communityId > 0L) {
                getCommunityAlarmInfo(context, communityId, callback)
            } else {
                // Here communityId is still 0, so the server picks the community from the country
                // code. A successful reply caches its id for later calls.
                NXPCommunity.fetchCommunityInfo(
                    countryCode = countryCode,
                    communityId = communityId,
                    callback = object : NXPNetworkCallback<NXPGetCommunityResponse> {
                        override fun onFailure(nxpError: NXPError) {
                            callback(0, nxpError)
                        }

                        override fun onSuccess(response: NXPGetCommunityResponse) {
                            communityId = response.communityId
                            cachedCommunityIdMap[countryCode] = communityId
                            getCommunityAlarmInfo(context, communityId, callback)
                        }
                    },
                )
            }
        }

        /**
         * The overload with an id skips the session check and asks NUISecurity for the key named
         * boara before requesting the new-record count. Every outcome reaches the callback. A
         * failure gives a count of 0 with the error, and a success gives the count (0 when the
         * result or its field is null) with a null error.
         */
        fun getCommunityAlarmInfo(context: Context, communityId: Long, callback: ((count: Int, error: NXPError?) -> Unit)) {
            CoroutineScope(Dispatchers.Main).launch {
                NUISecurity.getSdkKey(context, "boara").onSuccess {
                    NXPCommunity.fetchNewRecordNum(communityId, it, object : NXPNetworkCallback<NXPNewRecordNumResponse> {
                        override fun onFailure(nxpError: NXPError) {
                            ToyLog.e(Community.COMMUNITY, "getCommunityAlarmInfo failure, $nxpError")
                            callback(0, nxpError)
                        }

                        override fun onSuccess(response: NXPNewRecordNumResponse) {
                            ToyLog.d(Community.COMMUNITY, "getCommunityAlarmInfo success, $response")
                            callback(response.result?.newRecordNum ?: 0, null)
                        }
                    })
                }.onFailure {
                    // Failures in getting the key are cast to NXPError before being passed on.
                    callback(0, it as NXPError)
                }
            }
        }
    }
}
