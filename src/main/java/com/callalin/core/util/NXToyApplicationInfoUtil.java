/*
 * Maps each SDK setting to a manifest meta-data key, mostly KEY_PREFIX plus a name, and reads it
 * through NXApplicationUtil. Strings and flags use its typed getters, the account count reads the
 * meta-data Bundle directly, and the three log-field filter lists share getList, which splits one
 * comma-separated string. The class keeps no state, so every call asks NXApplicationUtil again.
 */
package com.callalin.core.util;

import android.content.Context;
import android.os.Bundle;

/**
 * Reads the SDK's settings from the application's manifest meta-data. A missing string is "",
 * a missing flag false, a missing count 0 and a missing filter list null.
 */
public class NXToyApplicationInfoUtil {

    /**
     * Changing this renames every key below except the two Google keys written out in full.
     */
    private static final String KEY_PREFIX = "com.callalin.toy.";

    public static String getAnalyticsCustomConfig(Context context) {
        return NXApplicationUtil.getAppMetaDataTypeString(context, KEY_PREFIX + "AnalyticsCustomConfig");
    }

    public static String getAnalyticsRegionHost(Context context) {
        return NXApplicationUtil.getAppMetaDataTypeString(context, KEY_PREFIX + "AnalyticsRegionHost");
    }

    public static String getAnalyticsServiceID(Context context) {
        return NXApplicationUtil.getAppMetaDataTypeString(context, KEY_PREFIX + "AnalyticsServiceID");
    }

    public static String getGameID(Context context) {
        return NXApplicationUtil.getAppMetaDataTypeString(context, KEY_PREFIX + "GameID");
    }

    public static String getGoogleClientId(Context context) {
        return NXApplicationUtil.getAppMetaDataTypeString(context, KEY_PREFIX + "GoogleClientId");
    }

    public static String getGoogleGameAppId(Context context) {
        // Uses the meta-data name the Google Play Games library reads, so one manifest entry
        // serves both.
        return NXApplicationUtil.getAppMetaDataTypeString(context, "com.google.android.gms.games.APP_ID");
    }

    public static String getGoogleRedirectUrl(Context context) {
        return NXApplicationUtil.getAppMetaDataTypeString(context, KEY_PREFIX + "GoogleRedirectUrl");
    }

    /**
     * The key NPGoogleSignIn also reads.
     */
    public static String getGoogleWebClientId(Context context) {
        return NXApplicationUtil.getAppMetaDataTypeString(context, "com.google.oauth.server_web_client_id");
    }

    public static String getNaverOAuthClientId(Context context) {
        return NXApplicationUtil.getAppMetaDataTypeString(context, KEY_PREFIX + "NaverOAuthClientId");
    }

    public static String getNaverOAuthClientName(Context context) {
        return NXApplicationUtil.getAppMetaDataTypeString(context, KEY_PREFIX + "NaverOAuthClientName");
    }

    public static String getNaverOAuthClientSecret(Context context) {
        return NXApplicationUtil.getAppMetaDataTypeString(context, KEY_PREFIX + "NaverOAuthClientSecret");
    }

    public static boolean getNexonEventKeysDebugMode(Context context) {
        return NXApplicationUtil.getAppMetaDataTypeBoolean(context, KEY_PREFIX + "EventKeysDebugMode");
    }

    public static boolean canSnsConnectWithGuest(Context context) {
        return NXApplicationUtil.getAppMetaDataTypeBoolean(context, KEY_PREFIX + "SnsConnectWithGuest");
    }

    public static int getInAppChangeAccountCount(Context context) {
        Bundle metaData = NXApplicationUtil.getAppMetaData(context);
        // A null Bundle and an absent key both give 0, and Bundle.getInt also falls back to 0 when
        // the stored value is not an int.
        return metaData == null ? 0 : metaData.getInt(KEY_PREFIX + "InAppChangeAccountCount", 0);
    }

    public static String[] getNxLogFieldFilterTypeExclude(Context context) {
        return getList(context, KEY_PREFIX + "NxLogFieldFilterTypeExclude");
    }

    public static String[] getNxLogFieldFilterTypeHashing(Context context) {
        return getList(context, KEY_PREFIX + "NxLogFieldFilterTypeHashing");
    }

    public static String[] getNxLogFieldFilterTypeMasking(Context context) {
        return getList(context, KEY_PREFIX + "NxLogFieldFilterTypeMasking");
    }

    /**
     * A comma-separated value, e.g. "email,phone" gives {"email", "phone"}.
     */
    private static String[] getList(Context context, String key) {
        String value = NXApplicationUtil.getAppMetaDataTypeString(context, key);
        // A blank or all-space value gives null rather than an empty array; trim needs the
        // non-null string the helper returns for a missing key.
        if (value.trim().isEmpty()) {
            return null;
        }
        // String.split drops trailing empty entries but keeps inner ones: "a,b," gives {"a", "b"}
        // while "a,,b" gives {"a", "", "b"}.
        String[] items = value.split(",");
        for (int i = 0; i < items.length; i++) {
            // Trimming each entry after the split removes spaces around commas, so " email ,
            // phone" gives {"email", "phone"}.
            items[i] = items[i].trim();
        }
        return items;
    }
}
