/*
 * Signs a user in with beanfun. `login` first checks the configured client id and game name. If an
 * installed app handles the `beanfunapp` scheme, it sends the user there; otherwise it shows a web
 * dialog on the beanfun OpenID login page. Both paths report to the `NPAuthListener`, putting the
 * token in a Bundle under `KEY_ACCESSTOKEN` on success and passing null extras on failure.
 * `signIn` adapts that callback into `NXPProviderAuthenticationListener` success or failure. The
 * remaining `NPAuthPlugin` methods call their listener at once with fixed results when it is
 * non-null.
 */
package kr.co.callalin.android.sns.beanfun

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.util.NXJsonUtil
import com.callalin.platform.auth.NXPProviderAuthenticationListener
import com.callalin.platform.auth.NXPSignIn
import com.callalin.platform.auth.model.NXPAuthError
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo
import com.callalin.platform.ui.R
import kr.co.callalin.android.sns.NPAuthFriendsListener
import kr.co.callalin.android.sns.NPAuthListener
import kr.co.callalin.android.sns.NPAuthPlugin
import kr.co.callalin.mdev.android.activity.NPActivityResultManager
import kr.co.callalin.mdev.android.web.NXPWebInfo
import kr.co.callalin.npaccount.NXToyLocaleManager
import org.json.JSONObject

class NUIBeanfun(applicationContext: Context?) : NPAuthPlugin(applicationContext), NXPSignIn {
    override fun getProviderCode(): Int {
        return NXToyLoginType.LoginTypeBeanfun.value
    }

    override fun getServiceName(): String {
        return SERVICE_NAME
    }

    override fun login(
        activity: Activity,
        listener: NPAuthListener
    ) {
        val applicationContext = activity.applicationContext
        val packageName: String = applicationContext.packageName
        val applicationConfigManager = NXPApplicationConfigManager.getInstance()
        val beanfunClientId = applicationConfigManager.beanfunClientId
        val beanfunGameName = applicationConfigManager.beanfunGameName

        // Both values are needed to build the app intent. If either is empty, login stops here, so
        // the web fallback, which needs only the client id, is not reached either.
        if (beanfunClientId.isEmpty() || beanfunGameName.isEmpty()) {
            listener.onResult(AuthErrorCode.BeanfunInvalidClientId.value, "beanfun clientID is invalid.", null)
            return
        }

        val intent = getBeanfunAppLoginIntent(packageName, beanfunClientId, beanfunGameName)
        if (intent.resolveActivity(activity.packageManager) != null) {
            startBeanfunLoginWithApp(activity, intent, listener)
        } else {
            startBeanfunLoginWithWebView(activity, listener)
        }
    }

    override fun logout(
        applicationContext: Context?,
        listener: NPAuthListener?
    ) {
        if (listener == null) return
        // Reports the success code even though nothing is done, so callers checking only the code
        // see logout succeed.
        listener.onResult(NXToyErrorCode.SUCCESS.code, "not supported", null)
    }

    override fun getAccessToken(
        applicationContext: Context?,
        listener: NPAuthListener?
    ) {
        if (listener == null) return
        val bundle = Bundle()
        // The token here is always an empty string; a real token only comes back through login or
        // signIn.
        bundle.putString("KEY_ACCESSTOKEN", "")
        listener.onResult(NXToyErrorCode.SUCCESS.code, "", bundle)
    }

    override fun getUserInfo(
        applicationContext: Context?,
        listener: NPAuthListener?
    ) {
        if (listener == null) return
        listener.onResult(NXToyErrorCode.SUCCESS.code, "", Bundle())
    }

    override fun getFriends(
        applicationContext: Context?,
        nextPage: Boolean,
        listener: NPAuthFriendsListener?
    ) {
        if (listener == null) return
        listener.onResult(90200, "not supported", false, null)
    }

    override fun isConnect(
        applicationContext: Context?,
        listener: NPAuthListener?
    ) {
        if (listener == null) return
        // Reports success with no extras regardless of any login state.
        listener.onResult(NXToyErrorCode.SUCCESS.code, "", null)
    }

    /**
     * The request data travels as one JSON string in the `openid_request_data` extra, shaped like
     * `{"packageName":"…","gamaId":"…","gameName":"…"}`, with the `gamaId` key spelled as it
     * stands.
     */
    private fun getBeanfunAppLoginIntent(
        packageName: String,
        gamaId: String,
        gameName: String
    ): Intent {
        val intent = Intent("android.intent.action.VIEW")
        intent.setData(Uri.parse("beanfunapp://gameLogin"))
        val obj = JSONObject()
        obj.put("packageName", packageName)
        obj.put("gamaId", gamaId)
        obj.put("gameName", gameName)
        intent.putExtra("openid_request_data", obj.toString())
        return intent
    }

    private fun startBeanfunLoginWithApp(
        activity: Activity,
        intent: Intent,
        listener: NPAuthListener
    ) {
        // Every failure path below goes through here, so failures always reach the listener with
        // null extras.
        val dispatchResult: (Int, String) -> Unit = { code, errorMessage ->
            listener.onResult(code, errorMessage, null)
        }
        // The callback is registered before `startActivityForResult` runs, under the same request
        // code, so that the app's result is routed back into this closure.
        NPActivityResultManager.getInstance().registerActivityResultCallback(
            REQ_BEANFUN_LOGIN
        ) { requestCode, resultCode, resultIntent ->
            if (requestCode != REQ_BEANFUN_LOGIN) {
                return@registerActivityResultCallback
            }

            // 로그인 취소
            if (resultCode != Activity.RESULT_OK) {
                val code: Int = AuthErrorCode.UserCancel.value
                val message: String = NXToyLocaleManager.getInstance(activity.applicationContext).getString(
                    R.string.npres_logincancel
                )
                dispatchResult(code, message)
                return@registerActivityResultCallback
            }

            //에러 data가 null인 경우
            if (resultIntent == null) {
                dispatchResult(
                    AuthErrorCode.BeanfunInvalidSignInResponse.value,
                    "beanfun signIn response is invalid."
                )
                return@registerActivityResultCallback
            }
            // The app returns its answer as a JSON string in the `openid_result_data` extra.
            val data = resultIntent.getStringExtra("openid_result_data")

            //에러 data가 이상한 경우
            if (data == null || data.length == 0) {
                dispatchResult(
                    AuthErrorCode.BeanfunInvalidSignInResponse.value,
                    "beanfun signIn response is invalid."
                )
                return@registerActivityResultCallback
            }

            // Only the `accessToken` of the parsed result is used afterwards.
            val result: NUIBeanfunOpenIdResult = NXJsonUtil.fromObject(
                data,
                NUIBeanfunOpenIdResult::class.java
            ) as NUIBeanfunOpenIdResult

            val beanfunToken = result.accessToken

            // beanfun token 없는 경우
            if (beanfunToken.isEmpty()) {
                dispatchResult(
                    AuthErrorCode.BeanfunInvalidSignInResponse.value,
                    "beanfun signIn response is invalid."
                )
                return@registerActivityResultCallback
            }

            val code: Int = AuthErrorCode.Success.value
            val bundle = Bundle()
            bundle.putString("KEY_ACCESSTOKEN", beanfunToken)
            listener.onResult(code, "", bundle)
        }
        // Started only after registration, so a result arriving back never misses its callback.
        activity.startActivityForResult(intent, REQ_BEANFUN_LOGIN)
    }

    private fun startBeanfunLoginWithWebView(
        activity: Activity,
        listener: NPAuthListener,
    ) {
        val applicationConfigManager = NXPApplicationConfigManager.getInstance()
        val clientId = applicationConfigManager.beanfunClientId
        // The web path reads the client id again; the game name is not used here.
        if (clientId.isEmpty()) {
            listener.onResult(AuthErrorCode.BeanfunInvalidClientId.value, "beanfun clientID is invalid.", null)
            return
        }

        // The login page receives the client id as the `clientId` query parameter and is shown
        // without a title bar.
        val uri = "https://openid.beanfun.com/Login?clientId=$clientId"
        val webInfo = NXPWebInfo(uri)
        webInfo.setTitleBar(false)

        val dialog = NUIBeanfunLoginWebDialog.newInstance(activity, webInfo)

        // Page failure and the user closing the dialog share this handler, so both dismiss the
        // dialog and report `UserCancel`.
        val handleFailure = {
            dialog.dismiss()
            listener.onResult(
                AuthErrorCode.UserCancel.value,
                NXToyLocaleManager.getInstance(activity.applicationContext).getString(
                    R.string.npres_logincancel
                ),
                null
            )
        }
        dialog.setFailListener(handleFailure)
        dialog.setCloseListener(handleFailure)
        // The second callback value is ignored; the dialog is dismissed before the result is
        // reported, and an empty token becomes an invalid-response error.
        dialog.setSuccessListener { accessToken, _ ->
            dialog.dismiss()
            if (accessToken.isNotEmpty()) {
                val bundle = Bundle()
                bundle.putString("KEY_ACCESSTOKEN", accessToken)
                listener.onResult(AuthErrorCode.Success.value, "", bundle)
            } else {
                listener.onResult(
                    AuthErrorCode.BeanfunInvalidSignInResponse.value,
                    "beanfun signIn response is invalid.",
                    null
                )
            }
        }

        // The string is the tag the dialog is shown under.
        dialog.showDialog(activity, "NUIBeanfunLoginWebDialog")
    }

    override fun signIn(
        activity: Activity,
        listener: NXPProviderAuthenticationListener
    ) {
        login(activity, NPAuthListener { code, errorDetail, extra ->
            if (NXToyErrorCode.SUCCESS.code != code) {
                listener.onFailure(NXPAuthError(code, errorDetail, ""))
                return@NPAuthListener
            }

            // With null extras the token is null and null is passed on. With extras lacking the
            // key, the default turns it into an empty string.
            val accessToken: String? = extra?.getString("KEY_ACCESSTOKEN", "")

            // The token is handed over as a char array; the other two string fields are left
            // empty.
            listener.onSuccess(
                NXPProviderAuthenticationInfo(
                    NXToyLoginType.LoginTypeBeanfun.getValue(),
                    "",
                    accessToken?.toCharArray(),
                    ""
                )
            )
        })
    }

    /**
     * Returns false unconditionally, whether or not a login has succeeded.
     */
    override fun isConnected(): Boolean {
        return false
    }

    companion object {
        /**
         * This one constant is shared by callback registration, the request-code check and the
         * activity launch; they must match for the result to be handled.
         */
        private const val REQ_BEANFUN_LOGIN = 48815
        private const val SERVICE_NAME = "beanfun"
    }

}
