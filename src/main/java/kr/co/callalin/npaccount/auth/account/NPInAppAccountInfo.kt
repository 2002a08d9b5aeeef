package kr.co.callalin.npaccount.auth.account

/**
 * The NPInAppAccountInfo class provides information about inapp account.
 *
 * @property guid account id.
 * @property npToken nexon platform token.
 * @property email user email address.
 * @property maskedEmail masked email address.
 * @property loginType login type of the session.
 * @property platformUserID Platform User ID
 *
 */
data class NPInAppAccountInfo(
    val guid: String,
    val npToken: String,
    val email: String,
    val maskedEmail: String,
    val loginType: Int,
    val platformUserID: String
)
