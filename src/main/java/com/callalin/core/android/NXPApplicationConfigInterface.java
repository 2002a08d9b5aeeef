/*
 * Declares only abstract getters, so an implementing class supplies every setting, and code
 * holding the interface reads them without knowing where they come from. A server address is
 * looked up one at a time by passing a ServerType to getServerURL, and getServerEnvironment
 * returns a single ServerEnvironment value on its own. @NonNull getters must return a value,
 * @Nullable ones may return null, and unannotated object getters leave it open.
 */
package com.callalin.core.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Application 설정 값을 제공하는 인터페이스. 서버 종류별 URL, 서비스 식별 정보, 기능 설정을 담습니다.
 */
public interface NXPApplicationConfigInterface {

    /**
     * SDK 가 요청을 보내는 서버 종류.
     */
    enum ServerType {
        /**
         * getServerURL takes one of these, so a new constant means every implementation must
         * return a URL for it too.
         */
        Bolt,
        Community,
        Incart,
        BoaraServer,
        Gtable,
        Push,
        InSign,
        Arena,
        BatchNotice,
        Commerce,
        GameStamp,
        Methinks,
        TrustedDevice,
        SdkApi,
        Plex
    }

    /**
     * 서버 환경.
     */
    enum ServerEnvironment {
        Alpha,
        QA,
        Pre,
        Live
    }

    @NonNull
    String getAnalyticsCustomConfig();

    /**
     * Boxed Boolean, so there are three outcomes, true, false and null; unboxing a null result
     * throws NullPointerException.
     */
    @Nullable
    Boolean getAnalyticsOfflineMode();

    @NonNull
    String getAnalyticsRegionHost();

    @NonNull
    String getAnalyticsServiceID();

    @NonNull
    String getBeanfunClientId();

    @NonNull
    String getBeanfunGameName();

    @NonNull
    String getBoaraSenderIdPrefix();

    @NonNull
    String getClientId();

    @NonNull
    String getCompanyName(String lang);

    boolean getCrashlyticsEnabled();

    boolean getDeleteUserOnInitialize();

    boolean getFirebaseEnabled();

    @NonNull
    String getGameId();

    @NonNull
    String getGoogleClientId();

    @NonNull
    String getGoogleGameAppId();

    @NonNull
    String getGoogleRedirectUrl();

    @NonNull
    String getGoogleWebClientId();

    boolean getGuestLoginAlertEnabled();

    @NonNull
    String getLineLoginChannelId();

    boolean getLoginHistoryButtonRightAlignEnabled();

    @NonNull
    String getLoginSelectorType();

    boolean getLogoutPopupEnabled();

    @NonNull
    String getNaverOAuthClientId();

    @NonNull
    String getNaverOAuthClientName();

    @NonNull
    String getNaverOAuthClientSecret();

    boolean getNexonAccountWithdrawalEnabled();

    boolean getNexonEventKeysDebugMode();

    int getNotificationColor();

    String getNotificationGroupSummary();

    int getNotificationIconResource();

    /**
     * Each of the three field-filter lists may be null, which callers must handle apart from an
     * empty array.
     */
    @Nullable
    String[] getNxLogFieldFilterTypeExclude();

    @Nullable
    String[] getNxLogFieldFilterTypeHashing();

    @Nullable
    String[] getNxLogFieldFilterTypeMasking();

    ServerEnvironment getServerEnvironment();

    @NonNull
    String getServerURL(@NonNull ServerType serverType);

    @NonNull
    String getServiceId();

    @NonNull
    String getServiceKey();

    boolean getStoreDebugEnabled();

    @NonNull
    String getStoreType();

    @Nullable
    Object getTag();

    boolean getWebViewTimerEnabled();

    boolean isSupportSnsConnectWithGuest();
}
