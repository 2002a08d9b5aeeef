package kr.co.callalin.npaccount.security

import android.app.Activity
import android.content.Context

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

import kr.co.callalin.npaccount.listener.NPNgsListener
import kr.co.callalin.npaccount.listener.NXPGetNgsmTokenListener

/**
 * Nexon Game Security Interface.
 */
@ExcludeFromDocs
interface NPNexonGameSecurity {
    /**
     * Set listener to receive NGS detect event.
     */
    fun setNgsDetect(listener: NPNgsListener)
    /**
     * NGS Init.
     */
    fun initialize(activity: Activity, serviceId: Int, listener : (Boolean, Int, String) -> Unit)
    /**
     * NGS Pause.
     *
     * @see NPNgsx onPause
     */
    fun onPause()
    /**
     * NGS Resume.
     *
     * @see NPNgsx onResume
     */
    fun onResume()
    /**
     * NGS Run.
     *
     * @param npaCode    NPA Code
     *
     * @see NPNgsx run
     */
    fun run(npaCode: String, guid : String, listener : (Boolean, Int, String) -> Unit)
    /**
     * Get NGS Token.
     *
     * @see NPNgsx getNgsToken
     */
    fun getNgsToken(applicationContext: Context, listener: NXPGetNgsmTokenListener)
}
