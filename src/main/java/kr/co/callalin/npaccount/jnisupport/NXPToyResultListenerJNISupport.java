/*
 * Forwards results from the account-library listeners to native code. Every onResult overload
 * hands its result to processResult, which turns the result into a JSON string and passes it to
 * the native OnResult together with the stored native handle and the result-type code from the
 * constructor. The handle is shared state: processResult drops results once it is zero,
 * setIsNeedFree makes it drop to zero after the first delivered result, and finalize releases it
 * through the native Finalize only while it is still non-zero.
 */
package kr.co.callalin.npaccount.jnisupport;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.platform.stat.result.NPAnalyticsResult;

import java.lang.reflect.Type;

import kr.co.callalin.npaccount.auth.result.NXPCheckMaintenanceResult;
import kr.co.callalin.npaccount.auth.result.NXPGetAdMessagePolicyResult;
import kr.co.callalin.npaccount.auth.result.NXPGetUrlCallSettingsResult;
import kr.co.callalin.npaccount.auth.result.NXPGetVisibleEvePlacementsResult;
import kr.co.callalin.npaccount.auth.result.NXPToyAccountSettingsResult;
import kr.co.callalin.npaccount.auth.result.NXPToyIDFVResult;
import kr.co.callalin.npaccount.auth.result.NXToyCreateMGTokenResult;
import kr.co.callalin.npaccount.auth.result.NXToyMigrationResult;
import kr.co.callalin.npaccount.board.result.NXPCommunityAlarmInfoResult;
import kr.co.callalin.npaccount.board.result.NXPUserConsentStateResult;
import kr.co.callalin.npaccount.eve.result.NXPEveResult;
import kr.co.callalin.npaccount.games.result.NXPGameMetaInfoResult;
import kr.co.callalin.npaccount.listener.NPAnalyticsListener;
import kr.co.callalin.npaccount.listener.NPGetNexonOpenApiPolicyListener;
import kr.co.callalin.npaccount.listener.NPInstantMessageListener;
import kr.co.callalin.npaccount.listener.NPNgsListener;
import kr.co.callalin.npaccount.listener.NXPAccountSettingsListener;
import kr.co.callalin.npaccount.listener.NXPCheckMaintenanceListener;
import kr.co.callalin.npaccount.listener.NXPCommunityAlarmInfoListener;
import kr.co.callalin.npaccount.listener.NXPCreateKakaoGuildChatListener;
import kr.co.callalin.npaccount.listener.NXPEveListener;
import kr.co.callalin.npaccount.listener.NXPGameMetaInfoListener;
import kr.co.callalin.npaccount.listener.NXPGetAdMessagePolicyListener;
import kr.co.callalin.npaccount.listener.NXPGetNgsmTokenListener;
import kr.co.callalin.npaccount.listener.NXPGetUrlCallSettingsListener;
import kr.co.callalin.npaccount.listener.NXPGetVisibleEvePlacementsListener;
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionListener;
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionStatusListener;
import kr.co.callalin.npaccount.listener.NXPKakaoFriendsListener;
import kr.co.callalin.npaccount.listener.NXPKakaoMessageSettingsListener;
import kr.co.callalin.npaccount.listener.NXPKakaoUserInfoListener;
import kr.co.callalin.npaccount.listener.NXPPromotionDisplayListener;
import kr.co.callalin.npaccount.listener.NXPToyCreateMGTokenListener;
import kr.co.callalin.npaccount.listener.NXPToyIDFVListener;
import kr.co.callalin.npaccount.listener.NXPToyRestoreGuestDataListener;
import kr.co.callalin.npaccount.listener.NXPTrustedDeviceSettingsListener;
import kr.co.callalin.npaccount.listener.NXPTrustedDeviceStatusListener;
import kr.co.callalin.npaccount.listener.NXPUserConsentStateListener;
import kr.co.callalin.npaccount.livestream.result.NPInstantMessageResult;
import kr.co.callalin.npaccount.policy.result.NPNexonOpenApiPolicyResult;
import kr.co.callalin.npaccount.promotion.result.NXPToyDisplayPromotionResult;
import kr.co.callalin.npaccount.push.NPPushInitializeListener;
import kr.co.callalin.npaccount.push.NPPushInitializeResult;
import kr.co.callalin.npaccount.security.device.result.NXPTrustedDeviceSettingsResult;
import kr.co.callalin.npaccount.security.device.result.NXPTrustedDeviceStatusResult;
import kr.co.callalin.npaccount.security.ngsm.result.NPNgsResult;
import kr.co.callalin.npaccount.security.ngsm.result.NXPGetNgsmTokenResult;
import kr.co.callalin.npaccount.sns.result.NXPCreateKakaoGuildChatResult;
import kr.co.callalin.npaccount.sns.result.NXPKakaoConnectionResult;
import kr.co.callalin.npaccount.sns.result.NXPKakaoConnectionStatusResult;
import kr.co.callalin.npaccount.sns.result.NXPKakaoFriendsResult;
import kr.co.callalin.npaccount.sns.result.NXPKakaoMessageSettingsResult;
import kr.co.callalin.npaccount.sns.result.NXPKakaoUserInfoResult;

public class NXPToyResultListenerJNISupport
        implements NXPKakaoConnectionListener, NXPKakaoConnectionStatusListener,
        NXPKakaoUserInfoListener, NXPKakaoFriendsListener, NXPKakaoMessageSettingsListener,
        NXPCreateKakaoGuildChatListener,  NXPPromotionDisplayListener, NXPGameMetaInfoListener, NXPEveListener,
        NXPGetAdMessagePolicyListener, NXPGetUrlCallSettingsListener, NXPToyIDFVListener,
        NXPCheckMaintenanceListener,
        NXPTrustedDeviceSettingsListener,
        NXPTrustedDeviceStatusListener,
        NXPToyCreateMGTokenListener,
        NXPToyRestoreGuestDataListener,
        NXPCommunityAlarmInfoListener,
        NXPGetVisibleEvePlacementsListener,
        NXPGetNgsmTokenListener,
        NXPAccountSettingsListener,
        NXPUserConsentStateListener,
        NPInstantMessageListener,
        NPAnalyticsListener,
        NPPushInitializeListener,
        NPNgsListener,
        NPGetNexonOpenApiPolicyListener{
    /**
     * Handle given to both native methods; zero means detached, so processResult drops every later
     * result and finalize skips the native release.
     */
    private long nativePtr;
    /**
     * When true, processResult zeroes nativePtr after the first delivered result, so only one
     * result reaches native code; while false (the default) every result is forwarded.
     */
    private boolean isNeedFree = false;
    /**
     * Passed unchanged to OnResult with every result, whichever listener overload delivered it.
     */
    private final int resultType;

    /**
     * Built lazily by sharedDefaultGson and reused across all instances; null until that method
     * first runs.
     */
    private static Gson defaultGson = null;

    // Writes Long values as JSON strings.
    public static class LongSerializer implements JsonSerializer<Long> {
        /**
         * Private, so only code inside the enclosing class can create one; sharedDefaultGson
         * registers the single instance it uses.
         */
        private LongSerializer() {
        }

        /**
         * Writes the number as a JSON string instead of a JSON number, so 1234567890123L becomes
         * "1234567890123" with quotes.
         */
        public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
            JsonElement longElement = new JsonPrimitive(String.valueOf(src));
            return longElement;
        }
    }

    public NXPToyResultListenerJNISupport(long nativePtr, int resultType)
    {
        this.nativePtr = nativePtr;
        this.resultType = resultType;
    }

    /**
     * Both methods receive nativePtr as their long argument, even though the parameter is named
     * jenv.
     */
    public static native void OnResult(long jenv, int resultType, String message);
    public static native void Finalize(long jenv);

    /**
     * Serializes one result and hands it to native code, unless the listener has already been
     * detached.
     */
    private void processResult(NXToyResult result) {
        // A zero handle means this listener was freed after an earlier result, so the new result
        // is dropped without any native call.
        if (nativePtr == 0) {
            return;
        }

        // Stays "{}" if serialization throws, so native code still gets a call with an empty JSON
        // object rather than no call at all.
        String resultJsonString = "{}";
        try {
            // These four result types go through the shared Gson, which writes Long fields as
            // strings and keeps null fields; every other type uses NXJsonUtil.toJsonString.
            if (result instanceof NXPKakaoConnectionResult
                || result instanceof NXPKakaoUserInfoResult
                || result instanceof NXPKakaoFriendsResult
                || result instanceof NXToyMigrationResult) {
                resultJsonString = sharedDefaultGson().toJson(result);
            } else {
                resultJsonString = NXJsonUtil.toJsonString(result);
            }
        } catch (Exception e) {
            // The failure is only logged; execution continues and OnResult is called with the "{}"
            // fallback.
            ToyLog.d("Failed to convert result to json string : " + result);
            e.printStackTrace();
        }
        // The handle must still be set here, so it is cleared only after this call; clearing it
        // first would pass zero to native code.
        OnResult(nativePtr, resultType, resultJsonString);
        // Single-shot mode: a second result on this listener then stops at the zero check above.
        if (isNeedFree) {
            nativePtr = 0;
        }
    }

    /**
     * Builds the Gson on the first call, then returns the same instance on every call. The second
     * null check inside the lock on NXJsonUtil.class stops two threads that both saw null from
     * each building one.
     */
    public static Gson sharedDefaultGson() {
        if (defaultGson == null) {
            synchronized (NXJsonUtil.class) {
                if (defaultGson == null) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // Long values as strings, characters such as < > & = left unescaped, and null
                    // fields written as null instead of being left out.
                    gsonBuilder.registerTypeAdapter(Long.class, new LongSerializer());
                    gsonBuilder.disableHtmlEscaping();
                    gsonBuilder.serializeNulls();

                    defaultGson = gsonBuilder.create();
                }
            }
        }

        return  defaultGson;
    }

    /**
     * Runs when the object is garbage-collected and releases the native handle unless single-shot
     * mode already zeroed it; the finally block calls super.finalize even if the native call
     * throws.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            if (nativePtr != 0) {
                Finalize(nativePtr);
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Each overload below only forwards to processResult; the overload is picked by the result's
     * static type, so one instance can serve as the listener for any of the implemented
     * interfaces.
     */
    @Override
    public void onResult(NXPKakaoConnectionResult result) {
        processResult(result);
    }

    /**
     * Affects only results that arrive after this call; a result already delivered is not freed
     * retroactively.
     */
    public void setIsNeedFree(boolean isNeedFree) {
        this.isNeedFree = isNeedFree;
    }

    @Override
    public void onResult(NXPKakaoConnectionStatusResult result) {
        processResult(result);
    }

    @Override
    public void onResult(NXPKakaoUserInfoResult result) {
        processResult(result);
    }

    @Override
    public void onResult(NXPKakaoFriendsResult result) {
        processResult(result);
    }

    @Override
    public void onResult(NXPKakaoMessageSettingsResult result) {
        processResult(result);
    }

    @Override
    public void onResult(NXPCreateKakaoGuildChatResult result) {
        processResult(result);
    }

    @Override
    public void onResult(NXPToyDisplayPromotionResult result) {
        processResult(result);
    }

    @Override
    public void onResult(NXPGameMetaInfoResult result) {
        processResult(result);
    }

    @Override
    public void onResult(NXPEveResult result) {
        processResult(result);
    }

    @Override
    public void onResult(NXPGetAdMessagePolicyResult result) {
        processResult(result);
    }

    @Override
    public void onResult(NXPGetUrlCallSettingsResult result) {
        processResult(result);
    }

    @Override
    public void onResult(NXPToyIDFVResult result) {
        processResult(result);
    }

    @Override
    public void onResult(NXPCheckMaintenanceResult result) {
        processResult(result);
    }

    @Override
    public void onResult(NXPTrustedDeviceSettingsResult result) {
        processResult(result);
    }

    @Override
    public void onResult(NXPTrustedDeviceStatusResult result) {
        processResult(result);
    }

    @Override
    public void onResult(NXToyCreateMGTokenResult result) {
        processResult(result);
    }

    /**
     * One of the four result types that processResult serializes with the shared Gson.
     */
    @Override
    public void onResult(NXToyMigrationResult result) {
        processResult(result);
    }

    @Override
    public void onResult(NXPCommunityAlarmInfoResult result) {
        processResult(result);
    }

    @Override
    public void onResult(NXPGetVisibleEvePlacementsResult result) {
        processResult(result);
    }

    @Override
    public void onResult(NXPGetNgsmTokenResult result) {
        processResult(result);
    }

    @Override
    public void onResult(NXPToyAccountSettingsResult result) {
        processResult(result);
    }

    @Override
    public void onResult(@NonNull NXPUserConsentStateResult result) {
        processResult(result);
    }

    @Override
    public void onResult(@NonNull  NPInstantMessageResult result) {
        processResult(result);
    }

    @Override
    public void onResult(NPAnalyticsResult result) {
        processResult(result);
    }

    @Override
    public void onResult(@NonNull NPPushInitializeResult result) {
        processResult(result);
    }

    @Override
    public void onResult(NPNgsResult result) {
        processResult(result);
    }

    @Override
    public void onResult(@NonNull NPNexonOpenApiPolicyResult result) {
        processResult(result);
    }
}
