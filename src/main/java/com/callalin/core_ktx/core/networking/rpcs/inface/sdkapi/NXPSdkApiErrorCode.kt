/*
 * Gives each SDK API result a name and an integer code. Success is 0 and every error lies between
 * 200001 and 209200, grouped by range, such as the 2005xx service errors and the 2050xx token
 * errors. All codes are distinct, but no lookup from code to constant is declared, so a caller
 * must search the entries by code.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi

enum class NXPSdkApiErrorCode(val code: Int) {
    Success(code = 0),
    UnknownError(code = 200001),
    InvalidParameter(code = 200002),
    InvalidHeader(code = 200003),
    InvalidGameSetting(code = 200004),
    NotFound(code = 200404),
    /**
     * Start of the 2005xx block, which runs without gaps up to 200513.
     */
    ExternalServiceError(code = 200500),
    DynamoDBError(code = 200501),
    ElasticCacheError(code = 200502),
    SdkApiError(code = 200503),
    IasError(code = 200504),
    ImsError(code = 200505),
    StampError(code = 200506),
    InsignAdminError(code = 200507),
    PlatformShieldError(code = 200508),
    MsmsError(code = 200509),
    ArenaError(code = 200510),
    SignInError(code = 200511),
    IlsError(code = 200512),
    CommunityError(code = 200513),
    UnknownEventMessageError(code = 200600),
    UndergoMaintenance(code = 200900),
    InvalidAccountInfo(code = 201000),
    BlockedUser(code = 201204),
    BlockedUserWithSelfVerificationAvailable(code = 201206),
    BlockedUserButIgnore(code = 201207),
    CannotFindConsentPopupInfo(code = 202010),
    CannotFindMatchingConsentPopupInfo(code = 202011),
    TrustedDeviceServiceError(code = 202600),
    TrustedDeviceNotAvailable(code = 202601),
    TrustedDeviceNotAvailableForGuest(code = 202602),
    UnsupportedRegion(code = 202701),
    InvalidGameMetaData(code = 202800),
    UnauthorizedAuthToken(code = 205001),
    ExpiredAuthToken(code = 205002),
    CannotFoundSteamWebApiKey(code = 208000),
    CannotFoundSteamId(code = 208001),
    ParameterLimitExceededLastLogin(code = 209200),
}
