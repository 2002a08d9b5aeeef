package kr.co.callalin.npaccount.auth.result

import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * Result of sending a verification code to an Arena email.
 */
@ExcludeFromDocs
class NXPArenaSendCodeByEmailResponse(code : Int = 0, text : String = "", detail : String = "", requestTag : Int = 0) : NXToyResult(code, text, detail, requestTag)
