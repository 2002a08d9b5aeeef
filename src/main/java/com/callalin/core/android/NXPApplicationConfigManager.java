/*
 * Process-wide facade over one NXPApplicationConfigInterface. Every getter delegates to the config
 * chosen by initialize or setApplicationConfig, except getServiceKey, which prefers a key set at
 * run time. One of those two methods must run before any getter; until then the delegate is null
 * and each delegate call throws NullPointerException. getInstance(true) turns that case into an
 * IllegalArgumentException at lookup. initialize uses a config saved through
 * NXPToyApplicationPreferences if one exists and otherwise builds NXPDefaultApplicationConfig.
 * setApplicationConfig replaces the delegate and saves or clears the stored copy, so the choice
 * carries into the next initialize.
 */
package com.callalin.core.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.preference.NXPToyApplicationPreferences;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;

@ExcludeFromDocs
public class NXPApplicationConfigManager implements NXPApplicationConfigInterface {
    /**
     * Holder class: the JVM creates the instance when Singleton is first initialized, on the first
     * getInstance call. Class initialization guarantees a single instance without explicit
     * locking.
     */
    public static class Singleton {
        private static final NXPApplicationConfigManager instance = new NXPApplicationConfigManager();

        private Singleton() {}
    }
    @NonNull
    public static NXPApplicationConfigManager getInstance() {
        return NXPApplicationConfigManager.Singleton.instance;
    }

    public static NXPApplicationConfigManager getInstance(boolean checkConfig) {
        NXPApplicationConfigManager instance = getInstance();
        // With checkConfig false this behaves exactly like getInstance(). With true it throws when
        // neither initialize nor setApplicationConfig has set a delegate yet.
        if (checkConfig && instance.applicationConfigInterface == null) {
            throw new IllegalArgumentException("Check the Application's name in AndroidManifest.xml. Set the android:name=\"com.callalin.core.android.NXPToyApplication\" under the application tag.");
        }
        return instance;
    }

    /**
     * Null until initialize or setApplicationConfig runs. It is never set back to null after that,
     * because setApplicationConfig(null) installs the default config instead.
     */
    private NXPApplicationConfigInterface applicationConfigInterface;
    /**
     * Run-time override for the service key. Once set it cannot be cleared, because setServiceKey
     * refuses null and empty values.
     */
    @Nullable
    private String serviceKey;

    @NonNull
    @Override
    public String getAnalyticsCustomConfig() {
        return applicationConfigInterface.getAnalyticsCustomConfig();
    }

    @Nullable
    @Override
    public Boolean getAnalyticsOfflineMode() {
        return applicationConfigInterface.getAnalyticsOfflineMode();
    }

    @NonNull
    @Override
    public String getAnalyticsRegionHost() {
        return applicationConfigInterface.getAnalyticsRegionHost();
    }

    @NonNull
    @Override
    public String getAnalyticsServiceID() {
        return applicationConfigInterface.getAnalyticsServiceID();
    }

    @NonNull
    @Override
    public String getBeanfunClientId() {
        return applicationConfigInterface.getBeanfunClientId();
    }

    @NonNull
    @Override
    public String getBeanfunGameName() {
        return applicationConfigInterface.getBeanfunGameName();
    }

    @NonNull
    @Override
    public String getBoaraSenderIdPrefix() {
        return applicationConfigInterface.getBoaraSenderIdPrefix();
    }

    @NonNull
    @Override
    public String getClientId() {
        return applicationConfigInterface.getClientId();
    }

    @NonNull
    @Override
    public String getCompanyName(String lang) {
        return applicationConfigInterface.getCompanyName(lang);
    }

    @Override
    public boolean getCrashlyticsEnabled() {
        return applicationConfigInterface.getCrashlyticsEnabled();
    }

    @Override
    public boolean getDeleteUserOnInitialize() {
        return applicationConfigInterface.getDeleteUserOnInitialize();
    }

    @Override
    public boolean getFirebaseEnabled() {
        return applicationConfigInterface.getFirebaseEnabled();
    }

    @NonNull
    @Override
    public String getGameId() {
        return applicationConfigInterface.getGameId();
    }

    @NonNull
    @Override
    public String getGoogleClientId() {
        return applicationConfigInterface.getGoogleClientId();
    }

    @NonNull
    @Override
    public String getGoogleGameAppId() {
        return applicationConfigInterface.getGoogleGameAppId();
    }

    @NonNull
    @Override
    public String getGoogleRedirectUrl() {
        return applicationConfigInterface.getGoogleRedirectUrl();
    }

    @NonNull
    @Override
    public String getGoogleWebClientId() {
        return applicationConfigInterface.getGoogleWebClientId();
    }

    @Override
    public boolean getGuestLoginAlertEnabled() {
        return applicationConfigInterface.getGuestLoginAlertEnabled();
    }

    @NonNull
    @Override
    public String getLineLoginChannelId() {
        return applicationConfigInterface.getLineLoginChannelId();
    }

    @Override
    public boolean getLoginHistoryButtonRightAlignEnabled() {
        return applicationConfigInterface.getLoginHistoryButtonRightAlignEnabled();
    }

    @NonNull
    @Override
    public String getLoginSelectorType() {
        return applicationConfigInterface.getLoginSelectorType();
    }

    @Override
    public boolean getLogoutPopupEnabled() {
        return applicationConfigInterface.getLogoutPopupEnabled();
    }

    @NonNull
    @Override
    public String getNaverOAuthClientId() {
        return applicationConfigInterface.getNaverOAuthClientId();
    }

    @NonNull
    @Override
    public String getNaverOAuthClientName() {
        return applicationConfigInterface.getNaverOAuthClientName();
    }

    @NonNull
    @Override
    public String getNaverOAuthClientSecret() {
        return applicationConfigInterface.getNaverOAuthClientSecret();
    }

    @Override
    public boolean getNexonAccountWithdrawalEnabled() {
        return applicationConfigInterface.getNexonAccountWithdrawalEnabled();
    }

    @Override
    public boolean getNexonEventKeysDebugMode() {
        return applicationConfigInterface.getNexonEventKeysDebugMode();
    }

    @Override
    public int getNotificationColor() {
        return applicationConfigInterface.getNotificationColor();
    }

    @Override
    public String getNotificationGroupSummary() {
        return applicationConfigInterface.getNotificationGroupSummary();
    }

    @Override
    public int getNotificationIconResource() {
        return applicationConfigInterface.getNotificationIconResource();
    }

    @Nullable
    @Override
    public String[] getNxLogFieldFilterTypeExclude() {
        return applicationConfigInterface.getNxLogFieldFilterTypeExclude();
    }

    @Nullable
    @Override
    public String[] getNxLogFieldFilterTypeHashing() {
        return applicationConfigInterface.getNxLogFieldFilterTypeHashing();
    }

    @Nullable
    @Override
    public String[] getNxLogFieldFilterTypeMasking() {
        return applicationConfigInterface.getNxLogFieldFilterTypeMasking();
    }

    @Override
    public ServerEnvironment getServerEnvironment() {
        return applicationConfigInterface.getServerEnvironment();
    }

    @NonNull
    @Override
    public String getServerURL(@NonNull ServerType serverType) {
        return applicationConfigInterface.getServerURL(serverType);
    }

    @NonNull
    @Override
    public String getServiceId() {
        return applicationConfigInterface.getServiceId();
    }

    @NonNull
    @Override
    public String getServiceKey() {
        // Example: after setServiceKey("abc") this returns "abc" whatever the delegate holds.
        // Before any successful set it returns the delegate's key.
        return serviceKey != null ? serviceKey : applicationConfigInterface.getServiceKey();
    }

    /**
     * A key the game sets at run time; it stands before the configuration's key. An empty key is refused.
     */
    public boolean setServiceKey(@Nullable String serviceKey) {
        // For null or "" this returns false and keeps the previous key. A blank key such as " " is
        // not empty, so it is accepted.
        if (serviceKey == null || serviceKey.isEmpty()) {
            return false;
        }
        this.serviceKey = serviceKey;
        return true;
    }

    @Override
    public boolean getStoreDebugEnabled() {
        return applicationConfigInterface.getStoreDebugEnabled();
    }

    @NonNull
    @Override
    public String getStoreType() {
        return applicationConfigInterface.getStoreType();
    }

    @Nullable
    @Override
    public Object getTag() {
        return applicationConfigInterface.getTag();
    }

    @Override
    public boolean getWebViewTimerEnabled() {
        return applicationConfigInterface.getWebViewTimerEnabled();
    }

    /**
     * Calling this again re-reads the stored config and replaces the delegate. A run-time service
     * key survives the call.
     */
    public void initialize(@NonNull NXPContextInterface contextInterface) {
        // A config stored by an earlier setApplicationConfig call wins over the default.
        applicationConfigInterface = NXPToyApplicationPreferences.getInstance().getApplicationConfig();
        if (applicationConfigInterface == null) {
            // The default is built from the contextInterface passed in here, whereas
            // setApplicationConfig(null) builds it from NXPApplicationManager.getInstance().
            applicationConfigInterface = new NXPDefaultApplicationConfig(contextInterface);
        }
    }

    @Override
    public boolean isSupportSnsConnectWithGuest() {
        return applicationConfigInterface.isSupportSnsConnectWithGuest();
    }

    public void setApplicationConfig(@Nullable NXPApplicationConfigInterface interfaceConfig) {
        if (interfaceConfig == null) {
            // Null resets the delegate to the default config and removes the stored one, so the
            // next initialize also falls back to the default.
            applicationConfigInterface = new NXPDefaultApplicationConfig(NXPApplicationManager.getInstance());
            NXPToyApplicationPreferences.getInstance().removeApplicationConfig();
        } else {
            applicationConfigInterface = interfaceConfig;
            // The given object itself becomes the delegate and is also handed to the preferences
            // store, so a later initialize picks it back up. A run-time service key still takes
            // precedence over this config's key.
            NXPToyApplicationPreferences.getInstance().setApplicationConfig(applicationConfigInterface);
        }
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private NXPApplicationConfigManager() {

    }
}
