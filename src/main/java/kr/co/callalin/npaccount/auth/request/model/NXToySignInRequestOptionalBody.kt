package kr.co.callalin.npaccount.auth.request.model

/**
 * Fields a sign-in sends only for some providers: the e-mail address of an e-mail account.
 */
class NXToySignInRequestOptionalBody(@JvmField val email: String?)
