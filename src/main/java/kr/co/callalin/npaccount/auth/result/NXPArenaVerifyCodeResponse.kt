package kr.co.callalin.npaccount.auth.result

import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * Result of verifying the code sent to an Arena email.
 */
@ExcludeFromDocs
class NXPArenaVerifyCodeResponse(code : Int = 0, text : String = "", detail : String = "", requestTag : Int = 0) : NXToyResult(code, text, detail, requestTag)
