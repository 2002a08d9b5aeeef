/*
 * Each constant pairs a name with a fixed int, and the companion lookup turns an int received from
 * elsewhere back into a constant. The codes sit in blocks by hundreds: 20001 to 20021, then blocks
 * starting at 20101, 20201, 20301 and 20401.
 */
package com.callalin.core.auth

/**
 * Result codes of sign-in and account flows, as the SDK and its servers report them in errorCode.
 * Success is 0; the others are the codes a flow reacts to.
 */
enum class AuthErrorCode(@JvmField val value: Int) {
    Success(0),
    UserCancel(20001),
    InvalidAuth(20002),
    NeedAuth(20003),
    NoActionRequired(20004),
    AuthBannedUser(20005),
    BanGamaniaLocktype1(20006),
    BanGamaniaLocktype2(20007),
    NsrrsCommonBlock(20008),
    NsrrsBlockIdentityVerification(20009),
    NotVerifiedKrpcUser(20010),
    NotVerifiedArenaUser(20011),
    NotUsedGuestUserOrNotLoggedInUser(20012),
    NeedChannelingAgree(20013),
    UsingNpsnUserNeedResolve(20014),
    WithdrawalProcessingByTheUser(20015),
    VerifyParentalIdentityCancel(20016),
    NeedTurnstileVerification(20017),
    NeedToSwapWithCfToken(20018),
    NeedToSelectPrimaryPlatform(20019),
    NeedToSelectPrimaryPlatformWithoutGuid(20020),
    NeedToSelectPrimaryPlatformForAccountChange(20021),
    NeedToCreateArenaAccount(20101),
    ArenaAuthNeedEmailVerification(20102),
    ArenaAuthAlreadyExistID(20103),
    ArenaAuthPasswordResetRequired(20104),
    ArenaAuthReactivationRequired(20105),
    ArenaCSPageClosed(20106),
    NeedToVerifyEmailForMSUWallet(20201),
    MSUAuthenticationFailedByEmailVerificationPage(20202),
    CanceledNexonPlayAppInstall(20301),
    CanceledDueToNexonPlayAppInstall(20302),
    BeanfunInvalidClientId(20401),
    BeanfunInvalidSignInResponse(20402);

    companion object {
        /**
         * Null for a code that is not listed here.
         */
        @JvmStatic
        fun convertIntErrorCodeToEnumErrorCode(errorCode: Int): AuthErrorCode? =
            entries.firstOrNull { it.value == errorCode }
    }
}
