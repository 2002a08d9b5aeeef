/*
 * Callback that receives an NPVerifyParentalIdentityResult through onResult and is left out of
 * generated docs.
 */
package kr.co.callalin.npaccount.listener

import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import kr.co.callalin.npaccount.auth.result.NPVerifyParentalIdentityResult

@ExcludeFromDocs
interface NPVerifyParentalIdentityListener {
    fun onResult(result: NPVerifyParentalIdentityResult)
}
