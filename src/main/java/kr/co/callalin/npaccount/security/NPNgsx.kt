/*
 * Adapts the NgsX singleton to the game security interface. Construction checks that the NgsX
 * class can be loaded. Every other method forwards to NgsX.getInst(). Init, run and detection
 * callbacks are turned into the interface's (ok, code, message) listener calls or NPNgsResult
 * objects. Token requests are not served here and always answer with an error result.
 */
package kr.co.callalin.npaccount.security

import android.app.Activity
import android.content.Context

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.constant.NXPIntegrationTestCode
import com.callalin.core_ktx.core.log.model.Security
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.ngsx.NgsX
import com.callalin.platform.ui.R
import com.callalin.platform.ui.util.NUILocaleManager

import kr.co.callalin.npaccount.listener.NPNgsListener
import kr.co.callalin.npaccount.listener.NXPGetNgsmTokenListener
import kr.co.callalin.npaccount.security.ngsm.model.NPNgsInfo
import kr.co.callalin.npaccount.security.ngsm.result.NPNgsResult
import kr.co.callalin.npaccount.security.ngsm.result.NXPGetNgsmTokenResult

@ExcludeFromDocs
class NPNgsx: NPNexonGameSecurity {
    /**
     * Class.forName throws when NgsX is absent, so constructing this class fails at once rather
     * than at the first NgsX call; false skips static initialization.
     */
    init {
        // check NgsX is exist
        Class.forName("com.callalin.ngsx.NgsX", false, NPNgsx::class.java.classLoader)
    }

    override fun getNgsToken(applicationContext: Context, listener: NXPGetNgsmTokenListener) {
        val result = NXPGetNgsmTokenResult().apply {
            // Always reports NGSM_FEATURE_NOT_SUPPORTED with a message in the app's current
            // locale, and calls the listener directly on the calling thread.
            errorCode = NXToyErrorCode.NGSM_FEATURE_NOT_SUPPORTED.code
            errorDetail = NUILocaleManager.localizedContext(applicationContext).getString(R.string.ngsm_feature_not_supported)
        }
        listener.onResult(result)
    }

    override fun initialize(activity: Activity, serviceId: Int, listener: (Boolean, Int, String) -> Unit) {
        // Init ngsx config
        ToyLog.it(
            Security.NGSX,
            NXPIntegrationTestCode.UseNGSX,
            "initialize ngs-x. native version: ${NgsX.getInst().GetVersion()}",
        )
        // The listener is called only when NgsX delivers a non-null result; a null result is
        // dropped and the caller gets no callback.
        NgsX.getInst().Init(
            activity,
            serviceId
        ) { result: NgsX.Result? ->
            result?.let { initResult ->
                ToyLog.d(
                    Security.NGSX, "NGS-X Init completed. response:${initResult.Code()}, message:${initResult.Message()}"
                )
                listener(initResult.IsOK(), initResult.Code(), initResult.Message())
            }
        }
    }

    override fun onPause() {
        NgsX.getInst().Pause()
    }

    override fun onResume() {
        NgsX.getInst().Resume()
    }

    override fun run(npaCode: String, guid: String, listener: (Boolean, Int, String) -> Unit) {
        // NgsX.Run takes guid first and npaCode second, which is the reverse of this method's
        // parameter order.
        NgsX.getInst().Run(
            guid,
            npaCode
        ) { result: NgsX.Result? ->
            result?.let { initResult ->
                ToyLog.d(Security.NGSX, "NGS-X Run completed. response:${initResult.Code()}, message:${initResult.Message()}"
                )
                listener(initResult.IsOK(), initResult.Code(), initResult.Message())
            }
        }
    }

    override fun setNgsDetect(listener: NPNgsListener) {
        // Each detection from NgsX is copied into a new NPNgsResult, whose ngsInfo holds IsOK,
        // Code and Message in that order, and is then passed to the listener.
        NgsX.getInst().RegisterDetectListener { result: NgsX.Result ->
            NPNgsResult().apply {
                this.result.ngsInfo = NPNgsInfo(
                    result.IsOK(),
                    result.Code(),
                    result.Message()
                )
            }.also {
                listener.onResult(it)
            }
        }
    }
}
