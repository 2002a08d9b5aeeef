/*
 * Hosts a LINE login in a Custom Tab and turns the redirect back into an activity result. onResume
 * launches the tab once, guarded by hasOpenedBrowserAlready. That flag is saved and restored, so a
 * recreated activity does not relaunch the tab. The redirect arrives through onNewIntent, where
 * the data handler converts its URI into a bundle, and the result is set to 200 with that bundle
 * or to 400. If the activity resumes again and no new intent arrives within 500 ms, it finishes
 * with RESULT_CANCELED.
 */
package com.callalin.platform.ui.auth.provider.line

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class NUILineWebOAuthCustomTabActivity : Activity() {

    private lateinit var dataHandler: NUILineWebOAuthDataHandler
    private var hasOpenedBrowserAlready = false
    private var isCalledOnNewIntent = false
    private var browserPackageName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An optional browser package from the caller. If it stays blank, the tab opens without a
        // pinned package.
        intent.getStringExtra(KEY_PACKAGE_NAME)?.let { browserPackageName = it }

        setTheme(R.style.ToyTheme_AppCompat_Translucent_NoActionBar_Fullscreen)
        ToyLog.dd("NUILineWebOAuthCustomTabActivity onCreate(), hashcode: ${hashCode()}")

        dataHandler = NUILineWebOAuthDataHandler(applicationContext)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Set first, even when the intent carries no data, so the pending timeout in onResume will
        // not finish the activity as cancelled.
        isCalledOnNewIntent = true

        ToyLog.dd("NUILineWebOAuthCustomTabActivity onNewIntent(), hashcode: ${hashCode()}")

        if (intent == null) return
        intent.data?.let {
            val bundle = dataHandler.createLoginResult(it)
            // Both the token and the id are required. If either is missing, the result is 400 with
            // an empty intent.
            if (bundle.containsKey("KEY_ACCESSTOKEN") && bundle.containsKey("KEY_ID")) {
                Intent().apply {
                    putExtra("bundle", bundle)
                    setResult(200, this)
                }
                finish()
            } else {
                setResult(400, Intent())
                finish()
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        ToyLog.dd("NUILineWebOAuthCustomTabActivity onRestoreInstanceState(), hashcode: ${hashCode()}")
        hasOpenedBrowserAlready = savedInstanceState.getBoolean(KEY_CUSTOM_TAB_OPENED, false)
    }

    override fun onResume() {
        super.onResume()

        ToyLog.dd("NUILineWebOAuthCustomTabActivity onResume(), hashcode: ${hashCode()}, hasOpenedBrowserAlready: $hasOpenedBrowserAlready, packageName: $browserPackageName")
        if (!hasOpenedBrowserAlready) {
            // 앱 설정 복구나 재실행 등의 경로가 아니고 Custom tab 인텐트를 날린 것이라면 flag 세팅 후 customtab 열어줌
            hasOpenedBrowserAlready = true
            // setPackage acts on the Custom Tabs intent's inner intent and pins the browser only
            // when the caller supplied a package.
            CustomTabsIntent.Builder().build().apply {
                if (browserPackageName.isNotBlank()) {
                    intent.setPackage(browserPackageName)
                }
                launchUrl(this@NUILineWebOAuthCustomTabActivity, dataHandler.createLoginUri())
            }
        }
        else {
            // 잠시 후에 리다이렉트 결과 인텐트를 못 받았다면 로그인 실패로 친다.
            CoroutineScope(Dispatchers.Main).launch {
                // Android delivers onNewIntent before onResume, so after the delay the flag shows
                // whether a redirect came back during this return to the activity.
                delay(500)
                if (!isCalledOnNewIntent) {
                    setResult(RESULT_CANCELED, Intent())
                    finish()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        ToyLog.dd("NUILineWebOAuthCustomTabActivity onSaveInstanceState(), hashcode: ${hashCode()}")
        outState.putBoolean(KEY_CUSTOM_TAB_OPENED, hasOpenedBrowserAlready)
    }

    companion object {
        const val KEY_CUSTOM_TAB_OPENED = "keyCustomTabOpened"
        internal const val KEY_PACKAGE_NAME = "keyBrowserPackageName"
    }
}
