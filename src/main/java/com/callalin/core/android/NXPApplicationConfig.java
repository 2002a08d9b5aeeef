/*
 * Base application configuration that answers the analytics, game ID, sign-in provider and log
 * field filter queries of NXPApplicationConfigInterface. It reads each value through
 * NXToyApplicationInfoUtil, using the application context. Every such getter asks contextInterface
 * for the context at call time and reads afresh, so nothing is cached here. Being abstract, the
 * class leaves the interface's remaining members to subclasses, which may also override any getter
 * here.
 */
package com.callalin.core.android;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.util.NXToyApplicationInfoUtil;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;

@ExcludeFromDocs
public abstract class NXPApplicationConfig implements NXPApplicationConfigInterface {
    /**
     * Excluded from serialization, so a config restored from a serialized form comes back without
     * this holder. Because the field is final, only the constructor can supply it.
     */
    private final transient NXPContextInterface contextInterface;

    public NXPApplicationConfig(@NonNull NXPContextInterface contextInterface) {
        this.contextInterface = contextInterface;
    }

    @NonNull
    @Override
    public String getAnalyticsCustomConfig() {
        return NXToyApplicationInfoUtil.getAnalyticsCustomConfig(getApplicationContext());
    }

    @Nullable
    @Override
    public Boolean getAnalyticsOfflineMode() {
        // Always null in this base class. Unlike the other getters it reads nothing from the
        // context, so a subclass has to override it to report a value.
        return null;
    }

    @NonNull
    @Override
    public String getAnalyticsRegionHost() {
        return NXToyApplicationInfoUtil.getAnalyticsRegionHost(getApplicationContext());
    }

    @NonNull
    @Override
    public String getAnalyticsServiceID() {
        return NXToyApplicationInfoUtil.getAnalyticsServiceID(getApplicationContext());
    }

    /**
     * Resolved on every call rather than stored, so each getter reads with whatever context the
     * holder returns at that moment.
     */
    public Context getApplicationContext() {
        return contextInterface.getApplicationContext();
    }

    public NXPContextInterface getContextInterface() {
        return contextInterface;
    }

    @NonNull
    @Override
    public String getGameId() {
        return NXToyApplicationInfoUtil.getGameID(getApplicationContext());
    }

    @NonNull
    @Override
    public String getGoogleClientId() {
        return NXToyApplicationInfoUtil.getGoogleClientId(getApplicationContext());
    }

    @NonNull
    @Override
    public String getGoogleGameAppId() {
        return NXToyApplicationInfoUtil.getGoogleGameAppId(getApplicationContext());
    }

    @NonNull
    @Override
    public String getGoogleRedirectUrl() {
        return NXToyApplicationInfoUtil.getGoogleRedirectUrl(getApplicationContext());
    }

    @NonNull
    @Override
    public String getGoogleWebClientId() {
        return NXToyApplicationInfoUtil.getGoogleWebClientId(getApplicationContext());
    }

    @NonNull
    @Override
    public String getNaverOAuthClientId() {
        return NXToyApplicationInfoUtil.getNaverOAuthClientId(getApplicationContext());
    }

    @NonNull
    @Override
    public String getNaverOAuthClientName() {
        return NXToyApplicationInfoUtil.getNaverOAuthClientName(getApplicationContext());
    }

    @NonNull
    @Override
    public String getNaverOAuthClientSecret() {
        return NXToyApplicationInfoUtil.getNaverOAuthClientSecret(getApplicationContext());
    }

    /**
     * Primitive boolean, so unlike getAnalyticsOfflineMode there is no null "not given" state for
     * this flag.
     */
    @Override
    public boolean getNexonEventKeysDebugMode() {
        return NXToyApplicationInfoUtil.getNexonEventKeysDebugMode(getApplicationContext());
    }

    @Nullable
    @Override
    public String[] getNxLogFieldFilterTypeExclude() {
        // May be null. Like the hashing and masking getters below, this passes the util's array
        // through as-is, without making its own copy.
        return NXToyApplicationInfoUtil.getNxLogFieldFilterTypeExclude(getApplicationContext());
    }

    @Nullable
    @Override
    public String[] getNxLogFieldFilterTypeHashing() {
        return NXToyApplicationInfoUtil.getNxLogFieldFilterTypeHashing(getApplicationContext());
    }

    @Nullable
    @Override
    public String[] getNxLogFieldFilterTypeMasking() {
        return NXToyApplicationInfoUtil.getNxLogFieldFilterTypeMasking(getApplicationContext());
    }

    @Override
    public boolean isSupportSnsConnectWithGuest() {
        // The util method reads under a different name than this getter, but the returned flag is
        // passed through unchanged.
        return NXToyApplicationInfoUtil.canSnsConnectWithGuest(getApplicationContext());
    }
}
