/*
 * Keeps one shared controller over a single private SharedPreferences file and gives each setting
 * a typed getter and setter, with the key written as a literal in each method. initialize must run
 * before anything is stored. After the finalizer runs, both fields are null again and the
 * controller acts as if never initialized until initialize is called once more. Per-user,
 * per-banner and per-request values share the file by appending a guid, number or identifier to a
 * fixed key prefix. Lists and maps are stored as Gson JSON strings, and permissions as a string
 * set.
 */
package com.callalin.core.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.platform.NXPFinalizer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * SDK 공통 설정 값(기기 식별자, 국가/언어, 서비스 설정, 사용자별 플래그, 캐시)을 SharedPreferences 에 저장하고 읽는 컨트롤러.
 * initialize 전에는 preference 가 null 이며, 읽기는 기본값을 돌려주고 쓰기는 버려집니다.
 */
public class NXToyCommonPreferenceController {
    /**
     * The file name under which every value is kept. Changing it opens a different, empty file, so
     * previously stored values would read as defaults.
     */
    private static final String PREF_NAME = "NXToyCommonPreference";
    /**
     * Created eagerly when the class loads. Every caller gets this same object, so one initialize
     * call serves all of them.
     */
    private static final NXToyCommonPreferenceController instance = new NXToyCommonPreferenceController();
    /**
     * NXPDisposalUtil finds this field by reflection under the exact name "finalizer".
     */
    private static NXPFinalizer finalizer = new NXPFinalizer() {
        @Override
        public void finalize() {
            // Clearing both fields sends reads back to their defaults and routes writes through
            // NullEditor, until initialize sets them again.
            instance.context = null;
            instance.preference = null;
        }
    };

    @Nullable
    private Context context;
    @Nullable
    private SharedPreferences preference;

    private NXToyCommonPreferenceController() {
    }

    @NonNull
    public static NXToyCommonPreferenceController getInstance() {
        return instance;
    }

    public void initialize(@NonNull Context context) {
        // Keeps the application context rather than the one passed in, so a passed Activity is not
        // held after it ends.
        this.context = context.getApplicationContext();
        preference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Nullable
    public SharedPreferences getPreference() {
        return preference;
    }

    private SharedPreferences.Editor edit() {
        // NullEditor returns itself from every put and remove, so chained calls such as
        // edit().putString(k, v).apply() run unchanged before initialize and simply store nothing.
        return preference == null ? new NullEditor() : preference.edit();
    }

    private String getOrCreateUUID(String key) {
        // apply updates the in-memory values at once, so the next call reads back the UUID just
        // created instead of making another. Before initialize, nothing is stored, so each call
        // returns a new random value.
        String uuid = preference == null ? null : preference.getString(key, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            edit().putString(key, uuid).apply();
        }
        return uuid;
    }

    /**
     * 설치마다 한 번 만들어 저장하는 기기 식별자.
     */
    public String getUUID() {
        return getOrCreateUUID("uuid");
    }

    /**
     * Uses its own key, so this value is generated and kept independently of getUUID's.
     */
    public String getUUID2() {
        return getOrCreateUUID("uuid2");
    }

    public String getOs() {
        return "Android";
    }

    /**
     * 앱의 버전 코드. initialize 전이나 패키지 정보를 못 읽으면 빈 문자열입니다.
     */
    public String getAppVersionCode() {
        if (context == null) {
            return "";
        }
        try {
            // The long version code is turned into its decimal string, so a version code of 123
            // gives "123". Only NameNotFoundException is caught.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode());
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public String getCountry() {
        // A missing key reads as "", so an empty stored value cannot be told apart from one never
        // set.
        return preference == null ? "" : preference.getString("country", "");
    }

    public void setCountry(String value) {
        // Every setter writes under the same literal key its getter reads. A mismatch between the
        // two would make the getter keep returning the default.
        edit().putString("country", value).apply();
    }

    public String getLocale() {
        return preference == null ? "" : preference.getString("locale", "");
    }

    public void setLocale(String value) {
        edit().putString("locale", value).apply();
    }

    public String getUserAgent() {
        return preference == null ? "" : preference.getString("userAgent", "");
    }

    public void setUserAgent(String value) {
        edit().putString("userAgent", value).apply();
    }

    public String getAppId() {
        return preference == null ? "" : preference.getString("appId", "");
    }

    public void setAppId(String value) {
        edit().putString("appId", value).apply();
    }

    public String getAdvertisingId() {
        return preference == null ? "" : preference.getString("advertisingId", "");
    }

    public void setAdvertisingId(String value) {
        edit().putString("advertisingId", value).apply();
    }

    public String getMCC() {
        return preference == null ? "" : preference.getString("mCC", "");
    }

    public void setMCC(String value) {
        edit().putString("mCC", value).apply();
    }

    public String getMNC() {
        return preference == null ? "" : preference.getString("mNC", "");
    }

    public void setMNC(String value) {
        edit().putString("mNC", value).apply();
    }

    public String getInitCountryFlag() {
        return preference == null ? "" : preference.getString("initCountryFlag", "");
    }

    public void setInitCountryFlag(String value) {
        edit().putString("initCountryFlag", value).apply();
    }

    public String getInitialCountry() {
        return preference == null ? "" : preference.getString("initialCountry", "");
    }

    public void setInitialCountry(String value) {
        edit().putString("initialCountry", value).apply();
    }

    public String getKakaoOptions() {
        return preference == null ? "" : preference.getString("kakaoOptions", "");
    }

    public void setKakaoOptions(String value) {
        edit().putString("kakaoOptions", value).apply();
    }

    public String getEndingBanner() {
        return preference == null ? "" : preference.getString("endingBanner", "");
    }

    public void setEndingBanner(String value) {
        edit().putString("endingBanner", value).apply();
    }

    public String getCacheEnterToyResultJsonString() {
        return preference == null ? "" : preference.getString("cacheEnterToyResultJsonString", "");
    }

    public void setCacheEnterToyResultJsonString(String value) {
        edit().putString("cacheEnterToyResultJsonString", value).apply();
    }

    public String getEveDomain() {
        // Goes through getString, which gives the same "" default as the inline getters.
        return getString("eveDomain");
    }

    public void setEveDomain(String value) {
        edit().putString("eveDomain", value).apply();
    }

    /**
     * This class has no matching getter; the value can be read back with getString("eveGApi").
     */
    public void setEveGApi(String value) {
        edit().putString("eveGApi", value).apply();
    }

    public String getNkMemberAccessCode() {
        return preference == null ? "" : preference.getString("nkMemberAccessCode", "");
    }

    public void setNkMemberAccessCode(String value) {
        edit().putString("nkMemberAccessCode", value).apply();
    }

    public String getNxkATL() {
        return preference == null ? "" : preference.getString("nxkATL", "");
    }

    public void setNxkATL(String value) {
        edit().putString("nxkATL", value).apply();
    }

    public String getServiceClientId() {
        return preference == null ? "" : preference.getString("serviceClientId", "");
    }

    public void setServiceClientId(String value) {
        edit().putString("serviceClientId", value).apply();
    }

    /**
     * Also write-only here; getString("serviceTitle") reads it.
     */
    public void setServiceTitle(String value) {
        edit().putString("serviceTitle", value).apply();
    }

    public String getUseMemberships() {
        return preference == null ? "" : preference.getString("useMemberships", "");
    }

    public void setUseMemberships(String value) {
        edit().putString("useMemberships", value).apply();
    }

    public int getTermsApiVer() {
        // Integer settings default to 0, which also stands for "never set".
        return preference == null ? 0 : preference.getInt("termsApiVer", 0);
    }

    public void setTermsApiVer(int value) {
        edit().putInt("termsApiVer", value).apply();
    }

    public int getPolicyApiVer() {
        return preference == null ? 0 : preference.getInt("policyApiVer", 0);
    }

    public void setPolicyApiVer(int value) {
        edit().putInt("policyApiVer", value).apply();
    }

    public int getLoginUIType() {
        return preference == null ? 0 : preference.getInt("loginUIType", 0);
    }

    public void setLoginUIType(int value) {
        edit().putInt("loginUIType", value).apply();
    }

    public int getUserArenaRegion() {
        return preference == null ? 0 : preference.getInt("userArenaRegion", 0);
    }

    public void setUserArenaRegion(int value) {
        edit().putInt("userArenaRegion", value).apply();
    }

    public int getUserInterfaceStyle() {
        return preference == null ? 0 : preference.getInt("userInterfaceStyle", 0);
    }

    public void setUserInterfaceStyle(int value) {
        edit().putInt("userInterfaceStyle", value).apply();
    }

    public int getLastLoginType() {
        return preference == null ? 0 : preference.getInt("lastLoginType", 0);
    }

    public void setLastLoginType(int value) {
        edit().putInt("lastLoginType", value).apply();
    }

    public long getLastAccessCommunityId() {
        return preference == null ? 0L : preference.getLong("lastAccessCommunityId", 0L);
    }

    public void setLastAccessCommunityId(long value) {
        edit().putLong("lastAccessCommunityId", value).apply();
    }

    public boolean getExactAlarmChecked() {
        // Boolean settings default to false when missing or before initialize.
        return preference == null ? false : preference.getBoolean("exactAlarmChecked", false);
    }

    public void setExactAlarmChecked(boolean value) {
        edit().putBoolean("exactAlarmChecked", value).apply();
    }

    public boolean getUseArenaCSByRegion() {
        return preference == null ? false : preference.getBoolean("useArenaCSByRegion", false);
    }

    public void setUseArenaCSByRegion(boolean value) {
        edit().putBoolean("useArenaCSByRegion", value).apply();
    }

    public boolean getUseGbKrpc() {
        return preference == null ? false : preference.getBoolean("useGbKrpc", false);
    }

    public void setUseGbKrpc(boolean value) {
        edit().putBoolean("useGbKrpc", value).apply();
    }

    public boolean getUseGbArena() {
        return preference == null ? false : preference.getBoolean("useGbArena", false);
    }

    public void setUseGbArena(boolean value) {
        edit().putBoolean("useGbArena", value).apply();
    }

    public boolean getUseGbJppc() {
        return preference == null ? false : preference.getBoolean("useGbJppc", false);
    }

    public void setUseGbJppc(boolean value) {
        edit().putBoolean("useGbJppc", value).apply();
    }

    public boolean getUseGbNpsn() {
        return preference == null ? false : preference.getBoolean("useGbNpsn", false);
    }

    public void setUseGbNpsn(boolean value) {
        edit().putBoolean("useGbNpsn", value).apply();
    }

    public boolean getUseGamania() {
        return preference == null ? false : preference.getBoolean("useGamania", false);
    }

    public void setUseGamania(boolean value) {
        edit().putBoolean("useGamania", value).apply();
    }

    public boolean getUseTPA() {
        return preference == null ? false : preference.getBoolean("useTPA", false);
    }

    public void setUseTPA(boolean value) {
        edit().putBoolean("useTPA", value).apply();
    }

    public boolean getUsePlayNow() {
        return preference == null ? false : preference.getBoolean("usePlayNow", false);
    }

    public void setUsePlayNow(boolean value) {
        edit().putBoolean("usePlayNow", value).apply();
    }

    public boolean useBanDialog() {
        return preference == null ? false : preference.getBoolean("useBanDialog", false);
    }

    public void setUseBanDialog(boolean value) {
        edit().putBoolean("useBanDialog", value).apply();
    }

    public boolean isAvailableGbArenaEnvironment() {
        // Reads the same "useGbArena" key as getUseGbArena, so the two always agree.
        return getUseGbArena();
    }

    public boolean isUserInterfaceStyleChangedByAPI() {
        return preference != null && preference.getBoolean("userInterfaceStyleChangedByAPI", false);
    }

    public void setUserInterfaceStyleChangedByAPI(boolean value) {
        edit().putBoolean("userInterfaceStyleChangedByAPI", value).apply();
    }

    public List<Integer> getDefaultLoginTypeList() {
        // The list has no setter here and is written through setString as JSON. A stored "[1,3]"
        // gives [1, 3]. A missing key gives "", which Gson parses to null, so the method returns a
        // new empty list.
        List<Integer> list = new Gson().fromJson(getString("defaultLoginTypeList"), new TypeToken<List<Integer>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public int getPurchaseHistories(String guid) {
        // The guid is concatenated into the key, so guid "abc" reads "purchaseHistories_abc". A
        // null guid becomes the text "null" in the key.
        return preference == null ? 0 : preference.getInt("purchaseHistories_" + guid, 0);
    }

    public void setPurchaseHistories(String guid, int count) {
        edit().putInt("purchaseHistories_" + guid, count).apply();
    }

    public boolean hasPhoneNumberFlag(String guid) {
        return preference != null && preference.getBoolean("phoneNumberFlag_" + guid, false);
    }

    public void setPhoneNumberFlag(String guid, boolean flag) {
        edit().putBoolean("phoneNumberFlag_" + guid, flag).apply();
    }

    /**
     * 모든 사용자의 전화번호 플래그를 지웁니다.
     */
    public void removePhoneNumberFlag() {
        if (preference == null) {
            return;
        }
        SharedPreferences.Editor editor = preference.edit();
        // Removals only take effect on apply, so iterating the keys is not disturbed by the
        // removals. One apply then drops every per-user flag at once.
        for (String key : preference.getAll().keySet()) {
            if (key.startsWith("phoneNumberFlag_")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public boolean getIsInitializedHasPhoneNumberFlag() {
        return preference != null && preference.getBoolean("isInitializedHasPhoneNumberFlag", false);
    }

    public void setIsInitializedHasPhoneNumberFlag() {
        // Takes no argument and only ever writes true.
        edit().putBoolean("isInitializedHasPhoneNumberFlag", true).apply();
    }

    public String getNotShowDateForBanner(int bannerSn) {
        // Each banner serial number gets its own key, for example 7 reads
        // "notShowDateForBanner_7". The date text is stored as given, in whatever format the
        // caller passes.
        return getString("notShowDateForBanner_" + bannerSn);
    }

    public void setNotShowDateForBanner(int bannerSn, String date) {
        edit().putString("notShowDateForBanner_" + bannerSn, date).apply();
    }

    public long getNotShowExpireTimeForBanner(int bannerSn) {
        // The expiry is kept as a long under its own per-banner key, separate from the date
        // string, and defaults to 0L.
        return preference == null ? 0L : preference.getLong("notShowExpireTimeForBanner_" + bannerSn, 0L);
    }

    public void setNotShowExpireTimeForBanner(int bannerSn, long expireTime) {
        edit().putLong("notShowExpireTimeForBanner_" + bannerSn, expireTime).apply();
    }

    public String getNotShowDateForShowToday(int groupCode) {
        return getString("notShowDateForShowToday_" + groupCode);
    }

    public void setNotShowDateForShowToday(int groupCode, String date) {
        edit().putString("notShowDateForShowToday_" + groupCode, date).apply();
    }

    public Map<String, String> getPushRegistrationConditionalValues() {
        // Stored as a JSON object: a map of "a" to "b" is saved as {"a":"b"}. A missing key parses
        // to null and is replaced by a new empty HashMap.
        Map<String, String> values = new Gson().fromJson(getString("pushRegistrationConditionalValues"), new TypeToken<Map<String, String>>() {}.getType());
        return values == null ? new HashMap<>() : values;
    }

    public void setPushRegistrationConditionalValues(Map<String, String> values) {
        edit().putString("pushRegistrationConditionalValues", new Gson().toJson(values)).apply();
    }

    public void removePushRegistrationConditionalValues() {
        edit().remove("pushRegistrationConditionalValues").apply();
    }

    /**
     * 한 번이라도 요청한 권한을 기억합니다.
     */
    public void saveRequestedPermissions(String[] permissions) {
        // The stored set is copied before adding, because SharedPreferences requires that the set
        // returned by getStringSet not be modified. Duplicates collapse, so saving [CAMERA,
        // RECORD_AUDIO] over a stored {CAMERA} gives {CAMERA, RECORD_AUDIO}.
        Set<String> requested = new HashSet<>(getRequestedPermissions());
        requested.addAll(Arrays.asList(permissions));
        edit().putStringSet("requestedPermissions", requested).apply();
    }

    public boolean isFirstTimeAskingPermission(String permission) {
        // Stays true until the permission has passed through saveRequestedPermissions. Before
        // initialize the set is empty and saves are dropped, so it is always true.
        return !getRequestedPermissions().contains(permission);
    }

    private Set<String> getRequestedPermissions() {
        return preference == null ? new HashSet<>() : preference.getStringSet("requestedPermissions", new HashSet<>());
    }

    @NonNull
    public String getCachedResponse(String identifier) {
        // Each identifier has its own cache entry; a missing entry reads as "", which is why the
        // result can be @NonNull.
        return preference == null ? "" : preference.getString("cachedResponse_" + identifier, "");
    }

    public void setCachedResponse(String identifier, String response) {
        edit().putString("cachedResponse_" + identifier, response).apply();
    }

    public void removeCacheResponse(String identifier) {
        edit().remove("cachedResponse_" + identifier).apply();
    }

    public void removeCacheEnterToyResultJsonString() {
        edit().remove("cacheEnterToyResultJsonString").apply();
    }

    /**
     * 저장된 문자열 값. 없으면 빈 문자열입니다.
     */
    public String getString(String key) {
        // Generic read used by the typed getters above for keys built at run time.
        return preference == null ? "" : preference.getString(key, "");
    }

    public void setString(String key, @Nullable String value) {
        // Android's putString treats a null value as a removal, so setString(key, null) makes a
        // later getString(key) return "".
        edit().putString(key, value).apply();
    }

    /**
     * initialize 전의 쓰기를 받아 버리는 Editor.
     */
    private static class NullEditor implements SharedPreferences.Editor {
        @Override public SharedPreferences.Editor putString(String key, String value) { return this; }
        @Override public SharedPreferences.Editor putStringSet(String key, Set<String> values) { return this; }
        @Override public SharedPreferences.Editor putInt(String key, int value) { return this; }
        @Override public SharedPreferences.Editor putLong(String key, long value) { return this; }
        @Override public SharedPreferences.Editor putFloat(String key, float value) { return this; }
        @Override public SharedPreferences.Editor putBoolean(String key, boolean value) { return this; }
        @Override public SharedPreferences.Editor remove(String key) { return this; }
        @Override public SharedPreferences.Editor clear() { return this; }
        /**
         * Returns false to report that nothing was written; apply below does nothing.
         */
        @Override public boolean commit() { return false; }
        @Override public void apply() { }
    }
}
