/*
 * Wraps one private SharedPreferences file with typed getters and setters for the activity
 * detection flags and strings. It also keeps a Gson-encoded list of detection conditions and a
 * Gson-encoded map of held-back pushes keyed by push id. Every setter uses apply(), so the disk
 * write is asynchronous, but later reads through these preferences see the new value at once.
 * Booleans read as false and strings as empty when nothing is stored.
 */
package com.callalin.platform.ui.push;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.callalin.platform.ui.push.model.NUIActivityDetectionCondition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/**
 * The user activity detection's state: whether the service uses it, the user's answer to the
 * permission request, the registration and the conditions that trigger a push.
 */
public class NUIUserActivitySharedPreference {
    private static final String PREF_NAME = "NUIUserActivity";
    private static final String KEY_ENABLE_ACTIVITY_DETECTION = "enableActivityDetection";
    private static final String KEY_REQUEST_ACTIVITY_DETECTION_RESULT = "requestActivityDetectionResult";
    private static final String KEY_NOTIFICATION_TYPE = "notificationType";
    private static final String KEY_DETECTION_CONDITION_LIST = "detectionConditionList";
    private static final String KEY_FIRST_TIME_ASKING = "firstTimeAskingActivityDetection";
    private static final String KEY_GRANTED_ACTIVITY_DETECTION = "grantedActivityDetection";
    private static final String KEY_PREVIOUS_ACTION_INFO = "previousActionInfo";

    private final SharedPreferences preferences;
    /**
     * One Gson instance per wrapper encodes and decodes both the condition list and the push map.
     */
    private final Gson gson = new Gson();

    public NUIUserActivitySharedPreference(@NonNull Context context) {
        this.preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setEnableActivityDetection(boolean enable) {
        preferences.edit().putBoolean(KEY_ENABLE_ACTIVITY_DETECTION, enable).apply();
    }

    public boolean getEnableActivityDetection() {
        return preferences.getBoolean(KEY_ENABLE_ACTIVITY_DETECTION, false);
    }

    public void setRequestActivityDetectionResult(boolean registered) {
        preferences.edit().putBoolean(KEY_REQUEST_ACTIVITY_DETECTION_RESULT, registered).apply();
    }

    public boolean getRequestActivityDetectionResult() {
        return preferences.getBoolean(KEY_REQUEST_ACTIVITY_DETECTION_RESULT, false);
    }

    public void setNotificationType(String notificationType) {
        preferences.edit().putString(KEY_NOTIFICATION_TYPE, notificationType).apply();
    }

    public String getNotificationType() {
        return preferences.getString(KEY_NOTIFICATION_TYPE, "");
    }

    public void saveDetectionConditionList(@NonNull List<NUIActivityDetectionCondition> conditionList) {
        // Each save replaces the whole stored list. An empty list is stored as [] and reads back
        // as empty.
        preferences.edit().putString(KEY_DETECTION_CONDITION_LIST, gson.toJson(conditionList)).apply();
    }

    @NonNull
    public List<NUIActivityDetectionCondition> getDetectionConditionList() {
        // With no stored JSON, or JSON that Gson decodes to null (such as the literal null), the
        // result is a new empty ArrayList, so callers never get null.
        String json = preferences.getString(KEY_DETECTION_CONDITION_LIST, null);
        List<NUIActivityDetectionCondition> conditionList = json == null ? null
                : gson.fromJson(json, new TypeToken<List<NUIActivityDetectionCondition>>() {}.getType());
        return conditionList == null ? new ArrayList<>() : conditionList;
    }

    public void setFirstTimeAskingActivityDetection(boolean asked) {
        preferences.edit().putBoolean(KEY_FIRST_TIME_ASKING, asked).apply();
    }

    public boolean getFirstTimeAskingActivityDetection() {
        return preferences.getBoolean(KEY_FIRST_TIME_ASKING, false);
    }

    public void setGrantedActivityDetection(boolean granted) {
        preferences.edit().putBoolean(KEY_GRANTED_ACTIVITY_DETECTION, granted).apply();
    }

    public boolean getGrantedActivityDetection() {
        return preferences.getBoolean(KEY_GRANTED_ACTIVITY_DETECTION, false);
    }

    public void setPreviousActionInfo(@NonNull String previousActionInfo) {
        preferences.edit().putString(KEY_PREVIOUS_ACTION_INFO, previousActionInfo).apply();
    }

    @NonNull
    public String getPreviousActionInfo() {
        return preferences.getString(KEY_PREVIOUS_ACTION_INFO, "");
    }

    /**
     * All held-back pushes live as one JSON object under this key, with push ids as its member
     * names.
     */
    private static final String KEY_PUSH_INFO = "pushInfo";

    @NonNull
    public Map<String, NUIPushInfo> getPushInfoList() {
        String json = preferences.getString(KEY_PUSH_INFO, null);
        // Returns a map that savePushInfo and removePushInfo edit in place before encoding it
        // back. With nothing stored, that map is a new empty HashMap.
        Map<String, NUIPushInfo> map = json == null ? null : gson.fromJson(json, new TypeToken<Map<String, NUIPushInfo>>() {}.getType());
        return map == null ? new HashMap<>() : map;
    }

    public void savePushInfo(@NonNull String pushId, @NonNull NUIPushInfo pushInfo) {
        // Decodes the whole stored map, adds or replaces the entry for pushId, then writes the
        // whole map back. A second save under the same id keeps only the newer NUIPushInfo.
        Map<String, NUIPushInfo> map = getPushInfoList();
        map.put(pushId, pushInfo);
        preferences.edit().putString(KEY_PUSH_INFO, gson.toJson(map)).apply();
    }

    public void removePushInfo(@NonNull String pushId) {
        // Removing an id that is not there still rewrites the map unchanged. With nothing stored,
        // this writes an empty JSON object.
        Map<String, NUIPushInfo> map = getPushInfoList();
        map.remove(pushId);
        preferences.edit().putString(KEY_PUSH_INFO, gson.toJson(map)).apply();
    }
}
