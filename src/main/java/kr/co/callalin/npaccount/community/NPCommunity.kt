package kr.co.callalin.npaccount.community

import android.app.Activity
import android.content.Context

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyRequestTag
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.platform.ui.R
import com.callalin.platform.ui.community.NUICommunity
import com.callalin.platform.ui.util.NUILocaleManager

import kr.co.callalin.npaccount.auth.result.NXToyCloseResult
import kr.co.callalin.npaccount.board.result.NXPCommunityAlarmInfoResult
import kr.co.callalin.npaccount.listener.NPBannerClickListener
import kr.co.callalin.npaccount.listener.NPCloseListener
import kr.co.callalin.npaccount.listener.NXPCommunityAlarmInfoListener
import kr.co.callalin.toy.listener.NPListener

class NPCommunity {
    companion object {
        var bannerClickListener: NPBannerClickListener? = null //NUISDK 로 부터 배너 클릭 이벤트 응답을 받으면 사용자에게 전달하는 callback
        var closeListener: NPCloseListener? = null //클로징 이벤트를 사용자에게 전달할 때 사용하는 callback
        var failedListener: NPListener? = null
        /**
         * Set only by getCommunityAlarmInfo, the only place alarmInfoCallback is handed out, so it
         * is initialised before the callback runs. A newer request sends earlier pending results
         * to the newest listener.
         */
        private lateinit var alarmInfoListener: NXPCommunityAlarmInfoListener

        /**
         * 커뮤니티 배너 클릭 시 NUISDK에서 동작을 정의하기 위해 사용자에게 콜백을 전달할 때 생성하는 코드
         */
        private val bannerClickCallback: (String) -> Unit = { url: String ->
            bannerClickListener?.onClickBanner(url)
        }

        /**
         * NUISDK에서 UI닫기 이벤트가 발생하면 connector 에서 내부 업체 이벤트를 처리하기 위한 콜백
         */
        private val closeCallback: (String, Int) -> Unit = { text: String, requestTag: Int ->
            closeListener?.let {
                val result = NXToyCloseResult().apply {
                    screenName = text
                    this.requestTag = requestTag
                }
                it.onClose(result)
            }
        }

        /**
         * 커뮤니티 내부에서 오류 발생시, 토이스토어 앱이나 사용자 앱에 표시하기 위한 오류 메세지
         */
        internal fun getErrorText(context: Context, nxpError: NXPError): String {
            // An invalid-auth error shows the localized user-info failure message instead of the
            // server text.
            return if (nxpError.errorCode == NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.code) {
                NUILocaleManager.getString(context, R.string.npres_get_userinfo_fail)
            } else {
                nxpError.errorText.toString()
            }
        }

        internal fun convertForClientErrorCode(nxpError: NXPError): Int {
            // Codes below 100 are shifted by COMMUNITY_NOT_AVAILABLE.code, so error 5 becomes
            // COMMUNITY_NOT_AVAILABLE.code + 5; codes of 100 or more are returned unchanged.
            val errorCode = if (nxpError.errorCode < 100) nxpError.errorCode + NXToyErrorCode.COMMUNITY_NOT_AVAILABLE.code else nxpError.errorCode
            return errorCode
        }

        private fun failedCallback(context: Context): (NXPError) -> Unit = { error: NXPError ->
            failedListener?.let {
                val result = NXToyResult().apply {
                    errorCode = convertForClientErrorCode(error)
                    errorText = getErrorText(context, error)
                    errorDetail = error.errorDetail ?: ""
                    requestTag = NXToyRequestTag.ShowCommunity.value
                }
                it.onResult(result)
            }
        }

        private val alarmInfoCallback: (Int, NXPError?) -> Unit = { result: Int, error: NXPError? ->
            val communityResult = error?.let { NXPCommunityAlarmInfoResult(it.errorCode, it.errorText, it.errorDetail) }
                ?: NXPCommunityAlarmInfoResult().apply {
                    this.result.newRecordNum = result
                }

            alarmInfoListener.onResult(communityResult)
        }

        /**
         * 커뮤니티를 실행할 때 NUISDK로 부터 배너 클릭 이벤트를 콜백으로 받겠다고 저장하고, 커뮤니티를 실행하는 코드
         * @param activity
         * @param bannerClickListener: 배너 클릭 이벤트 리스너
         * @param closeListener: UI닫기 이벤트 리스너
         * @param failedListener: showCommunity 실패 결과 리스너
         */
        fun showCommunity(
            activity: Activity,
            bannerClickListener: NPBannerClickListener?,
            closeListener: NPCloseListener?,
            failedListener: NPListener?
        ) {
            // No service meta is sent on this path.
            showCommunity(activity, mapOf(), bannerClickListener, closeListener, failedListener)
        }

        /**
         * 커뮤니티를 실행할 때 NUISDK로 부터 배너 클릭 이벤트를 콜백으로 받겠다고 저장하고, 커뮤니티를 실행하는 코드
         * @param activity
         * @param meta service information
         * @param bannerClickListener: 배너 클릭 이벤트 리스너
         * @param closeListener: UI닫기 이벤트 리스너
         * @param failedListener: showCommunity 실패 결과 리스너
         */
        fun showCommunity(
            activity: Activity,
            meta: Map<String, String>,
            bannerClickListener: NPBannerClickListener?,
            closeListener: NPCloseListener?,
            failedListener: NPListener?
        ) {
            // Listeners are stored before the UI starts because the callbacks read these shared
            // fields when they fire. A later call replaces them for every open community, and
            // passing null silences that event.
            this.bannerClickListener = bannerClickListener
            this.closeListener = closeListener
            this.failedListener = failedListener

            NUICommunity.showCommunity(
                activity,
                meta,
                bannerClickCallback,
                closeCallback,
                failedCallback(activity.applicationContext)
            )
        }

        fun getCommunityAlarmInfo(context: Context, listener: NXPCommunityAlarmInfoListener) {
            alarmInfoListener = listener

            NUICommunity.getCommunityAlarmInfo(context.applicationContext, alarmInfoCallback)
        }
    }
}
