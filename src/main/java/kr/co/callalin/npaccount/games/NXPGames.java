/*
 * Exposes game cloud saves and game meta info for the signed-in user. Cloud save calls check for a
 * valid session and hand the work to the core_ktx NXPGames service. The static callback adapters
 * then translate its NXPError into an NUIError: a null error becomes SUCCESS, and an unauthorized
 * token becomes TOYSERVER_AUTH_NOT_VALID with a localized message. Meta info calls first run
 * validateAuthStatus, which passes the session's user ID as guid in a Bundle. They then post a
 * request through NXToyRequestPostman and stamp the matching request tag on the result before
 * passing it to the listener.
 */
package kr.co.callalin.npaccount.games;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.core.networking.NXPError;
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiErrorCode;
import com.callalin.core_ktx.service.games.NXPCloudSaveLisInfo;
import com.callalin.platform.games.Games;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.model.NUIError;
import com.callalin.platform.ui.util.NUILocaleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.functions.Function6;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.games.request.NXPCreateMetaInfoRequest;
import kr.co.callalin.npaccount.games.request.NXPDeleteMetaInfoRequest;
import kr.co.callalin.npaccount.games.request.NXPGetMetaInfoListByNpsnsRequest;
import kr.co.callalin.npaccount.games.request.NXPGetMetaInfoRequest;
import kr.co.callalin.npaccount.games.result.NXPGameMetaInfoListResult;
import kr.co.callalin.npaccount.games.result.NXPGameMetaInfoResult;
import kr.co.callalin.npaccount.listener.NXPGameMetaInfoListListener;
import kr.co.callalin.npaccount.listener.NXPGameMetaInfoListener;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Library class to use features about a game.
 */
public class NXPGames {

    /**
     * A Private Constructor for a singleton object, {@link NXPGames#getInstance()}.
     */
    private NXPGames() {

    }

    /**
     * Holder class: the JVM initializes it, and so creates the instance, on the first getInstance
     * call, and class initialization runs only once.
     */
    public static class Singleton {
        private static final NXPGames instance = new NXPGames();

        private Singleton() {}
    }

    /**
     * Get the singleton instance object of {@link NXPGames}.
     *
     * @return returns the singleton instance object.
     */
    public static NXPGames getInstance() {
        return Singleton.instance;
    }

    /**
     * Bundle key under which validateAuthStatus passes the user ID to its listener, and from which
     * the meta info methods read it back.
     */
    private static final String KEY_GUID = "guid";

    /**
     * Adapts the service's put result for the caller. With no error, the four values pass through
     * with SUCCESS. An unauthorized token reports null, the key, null, null. Any other error
     * reports the session's user ID in the first slot and the current value, and drops the
     * timestamps.
     */
    public static Unit putCloudSaveCallback(
            Function5<? super String, ? super String, ? super String, ? super String, ? super NUIError, Unit> callback,
            String key,
            Context context,
            NXToySession stubValidSession,
            String previousValue,
            String currentValue,
            String createdAt,
            String updatedAt,
            NXPError error) {
        if (error == null) {
            // A SUCCESS NUIError is built with empty text and detail, so the caller always
            // receives an error object and checks its code.
            callback.invoke(previousValue, currentValue, createdAt, updatedAt, new NUIError(NXToyErrorCode.SUCCESS.getCode(), "", ""));
            return Unit.INSTANCE;
        }

        // On the generic path the service's error code is kept as it is, so callers see service
        // codes there rather than NXToyErrorCode values; missing text or detail becomes an empty
        // string.
        int errorCode = error.getErrorCode();
        String errorText = error.getErrorText() != null ? error.getErrorText() : "";
        String errorDetail = error.getErrorDetail() != null ? error.getErrorDetail() : "";

        // The NUIError for this case carries the localized npres_get_userinfo_fail string instead
        // of the service's text and detail.
        if (errorCode == NXPSdkApiErrorCode.UnauthorizedAuthToken.getCode()) {
            callback.invoke(null, key, null, null,
                    new NUIError(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(),
                            NUILocaleManager.localizedContext(context).getString(R.string.npres_get_userinfo_fail)));
            return Unit.INSTANCE;
        }

        callback.invoke(stubValidSession.getUserId(), currentValue, null, null, new NUIError(errorCode, errorText, errorDetail));
        return Unit.INSTANCE;
    }

    /**
     * Mirrors putCloudSaveCallback case for case for the delete result; changing the error mapping
     * in one method leaves the other unchanged.
     */
    public static Unit deleteCloudSaveCallback(
            Function5<? super String, ? super String, ? super String, ? super String, ? super NUIError, Unit> callback,
            String key,
            Context context,
            NXToySession stubValidSession,
            String previousValue,
            String currentValue,
            String createdAt,
            String updatedAt,
            NXPError error) {
        if (error == null) {
            callback.invoke(previousValue, currentValue, createdAt, updatedAt, new NUIError(NXToyErrorCode.SUCCESS.getCode(), "", ""));
            return Unit.INSTANCE;
        }

        int errorCode = error.getErrorCode();
        String errorText = error.getErrorText() != null ? error.getErrorText() : "";
        String errorDetail = error.getErrorDetail() != null ? error.getErrorDetail() : "";

        if (errorCode == NXPSdkApiErrorCode.UnauthorizedAuthToken.getCode()) {
            callback.invoke(null, key, null, null, new NUIError(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(),
                    NUILocaleManager.localizedContext(context).getString(R.string.npres_get_userinfo_fail)));
            return Unit.INSTANCE;
        }

        callback.invoke(stubValidSession.getUserId(), currentValue, null, null, new NUIError(errorCode, errorText, errorDetail));
        return Unit.INSTANCE;
    }

    /**
     * On success each save of the response becomes a map of its guid, fileKey, createdAt and
     * modifiedAt, the form the list listener reads. An unauthorized token gives a null list and any
     * other error an empty list, so null marks an auth failure.
     */
    public static Unit getCloudSaveListCallback(
            Function2 callback,
            Context context,
            List<NXPCloudSaveLisInfo> response,
            NXPError error) {
        if (error == null) {
            // saves is null only when a successful call returned a null response; the loop then
            // runs over an empty list, so that case reaches the callback as a null list with
            // SUCCESS.
            List<Map<String, String>> saves = response == null ? null : new ArrayList<>();
            for (NXPCloudSaveLisInfo save : response == null ? Collections.<NXPCloudSaveLisInfo>emptyList() : response) {
                Map<String, String> entry = new HashMap<>();
                entry.put("guid", save.getGuid());
                entry.put("fileKey", save.getFileKey());
                entry.put("createdAt", save.getCreatedAt());
                entry.put("modifiedAt", save.getModifiedAt());
                saves.add(entry);
            }
            callback.invoke(saves, new NUIError(NXToyErrorCode.SUCCESS.getCode(), "", ""));
            return Unit.INSTANCE;
        }

        int errorCode = error.getErrorCode();
        String errorText = error.getErrorText() != null ? error.getErrorText() : "";
        String errorDetail = error.getErrorDetail() != null ? error.getErrorDetail() : "";

        if (errorCode == NXPSdkApiErrorCode.UnauthorizedAuthToken.getCode()) {
            callback.invoke(null, new NUIError(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(),
                    NUILocaleManager.localizedContext(context).getString(R.string.npres_get_userinfo_fail)));
            return Unit.INSTANCE;
        }

        callback.invoke(Collections.emptyList(), new NUIError(errorCode, errorText, errorDetail));
        return Unit.INSTANCE;
    }

    /**
     * Reads the current session, not the validated one the cloud save calls use, and calls the
     * listener directly. A user ID that is null or empty gives TOYSERVER_AUTH_NOT_VALID and no
     * data. Otherwise it gives SUCCESS, with the ID in a Bundle under KEY_GUID.
     */
    private void validateAuthStatus(Context context, NPAuthListener listener) {
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(context.getApplicationContext());
        NXToySessionManager sessionManager = NXToySessionManager.getInstance();

        NXToySession session = sessionManager.getSession();

        String guid = session.getUserId();
        if (NXStringUtil.isNullOrEmpty(guid)) {
            listener.onResult(
                    NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(),
                    localeManager.getString(R.string.npres_get_userinfo_fail),
                    null
            );
            return;
        }

        Bundle data = new Bundle();
        data.putString(KEY_GUID, guid);
        listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", data);
    }

    /**
     * Deletes the cloud save stored under the given key.
     * The callback always receives an error object; its code is SUCCESS when the deletion succeeded.
     */
    public void deleteCloudSave(@NonNull Context context, @NonNull String key, @NonNull Function5<String, String, String, String, NUIError, Unit> callback) {
        NXToySessionManager sessionManager = NXToySessionManager.getInstance();
        NXToySession session = sessionManager.getValidSession();

        // Without a valid session the callback fires at once with null, the key, null, null, which
        // matches the adapter's unauthorized case, and no service call is made.
        if (session == null) {
            callback.invoke(null, key, null, null, new NUIError(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(),
                    NUILocaleManager.localizedContext(context).getString(R.string.npres_get_userinfo_fail)));
            return;
        }

        // The lambda captures the session checked above, and the adapter reports that session's
        // user ID on errors other than an unauthorized token.
        com.callalin.core_ktx.service.games.NXPGames.INSTANCE.deleteCloudSave(key,
                (previousValue, currentValue, createdAt, updatedAt, error) -> deleteCloudSaveCallback(
                        callback, key, context, session, previousValue, currentValue, createdAt, updatedAt, error
                ));
    }

    /**
     * Deletes the character's meta info in the given world. On an auth failure the listener gets a
     * plain NXToyResult built from the code, msg twice and the DeleteGameMetaInfo tag. Otherwise
     * it gets the server result. A null listener is allowed and just drops the outcome.
     */
    public void deleteMetaInfo(Context context, String worldId, String characterId, NPListener listener) {
        validateAuthStatus(context, new NPAuthListener() {
            @Override
            public void onResult(int code, String msg, Bundle data) {
                if (code != NXToyErrorCode.SUCCESS.getCode()) {
                    if (listener != null) {
                        listener.onResult(new NXToyResult(code, msg, msg, NXToyRequestTag.DeleteGameMetaInfo.getValue()));
                    }
                    return;
                }

                // data is non-null here, because validateAuthStatus sends a Bundle only together
                // with SUCCESS.
                String guid = data.getString(KEY_GUID);

                NXPDeleteMetaInfoRequest request = new NXPDeleteMetaInfoRequest(guid, worldId, characterId);

                NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
                    @Override
                    public void onComplete(NXToyResult result) {
                        if (listener != null) {
                            // The tag is written onto the result the postman delivers, so the
                            // listener sees DeleteGameMetaInfo whatever tag the result carried
                            // before.
                            result.requestTag = NXToyRequestTag.DeleteGameMetaInfo.getValue();
                            listener.onResult(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads one cloud save by key. Unlike the other cloud save calls, it reports "0" rather than
     * null in the first slot when there is no valid session or the token is unauthorized. It also
     * handles the service result inline instead of through a static adapter. On other errors the
     * first slot holds the session's user ID, and the remaining values, including userId, come
     * from the service.
     */
    public void getCloudSave(@NonNull Context context, @NonNull String key, @NonNull Function6<String, String, String, String, String, NUIError, Unit> callback) {
        NXToySessionManager sessionManager = NXToySessionManager.getInstance();
        NXToySession session = sessionManager.getValidSession();

        if (session == null) {
            callback.invoke("0", key, null, null, null,
                    new NUIError(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(),
                            NUILocaleManager.localizedContext(context).getString(R.string.npres_get_userinfo_fail)));
            return;
        }

        com.callalin.core_ktx.service.games.NXPGames.INSTANCE.getCloudSave(key, (previousValue, currentValue, createdAt, updatedAt, userId, error) -> {
            if (error == null) {
                callback.invoke(previousValue, currentValue, createdAt, updatedAt, userId, new NUIError(NXToyErrorCode.SUCCESS.getCode(), "", ""));
                return Unit.INSTANCE;
            }

            int errorCode = error.getErrorCode();
            String errorText = error.getErrorText() != null ? error.getErrorText() : "";
            String errorDetail = error.getErrorDetail() != null ? error.getErrorDetail() : "";

            if (errorCode == NXPSdkApiErrorCode.UnauthorizedAuthToken.getCode()) {
                callback.invoke("0", key, null, null, null,
                        new NUIError(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(),
                                NUILocaleManager.localizedContext(context).getString(R.string.npres_get_userinfo_fail)));
                return Unit.INSTANCE;
            }

            callback.invoke(session.getUserId(), currentValue, createdAt, updatedAt, userId, new NUIError(errorCode, errorText, errorDetail));
            return Unit.INSTANCE;
        });
    }

    /**
     * Lists the user's cloud saves. With no valid session the callback gets a null list and
     * TOYSERVER_AUTH_NOT_VALID, the same as for an unauthorized token in getCloudSaveListCallback.
     */
    public void getCloudSaveList(@NonNull Context context, Function2<List<Map<String, String>>, NUIError, Unit> callback) {
        NXToySessionManager sessionManager = NXToySessionManager.getInstance();
        NXToySession session = sessionManager.getValidSession();

        if (session == null) {
            callback.invoke(null, new NUIError(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(),
                    NUILocaleManager.localizedContext(context).getString(R.string.npres_get_userinfo_fail)));
            return;
        }

        com.callalin.core_ktx.service.games.NXPGames.INSTANCE.getCloudSaveList(
                (response, error) -> getCloudSaveListCallback(callback, context, response, error));
    }

    /**
     * Fetches meta info for a character in a world. It follows the same auth check, post and
     * tag-stamping path as deleteMetaInfo, but with the GetGameMetaInfo tag.
     */
    public void getMetaInfo(Context context, String worldId, String characterId, NXPGameMetaInfoListener listener) {
        validateAuthStatus(context, new NPAuthListener() {
            @Override
            public void onResult(int code, String msg, Bundle data) {
                if (code != NXToyErrorCode.SUCCESS.getCode()) {
                    if (listener != null) {
                        listener.onResult(new NXPGameMetaInfoResult(code, msg, msg, NXToyRequestTag.GetGameMetaInfo.getValue()));
                    }
                    return;
                }

                String guid = data.getString(KEY_GUID);
                NXPGetMetaInfoRequest request = new NXPGetMetaInfoRequest(guid, worldId, characterId);
                NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
                    @Override
                    public void onComplete(NXToyResult result) {
                        if (listener != null) {
                            // The cast expects the postman to complete this request with an
                            // NXPGameMetaInfoResult; any other result type throws
                            // ClassCastException here.
                            NXPGameMetaInfoResult userInfoResult = (NXPGameMetaInfoResult) result;
                            userInfoResult.requestTag = NXToyRequestTag.GetGameMetaInfo.getValue();
                            listener.onResult(userInfoResult);
                        }
                    }
                });
            }
        });
    }

    /**
     * Looks up meta info for a list of npsns. It still requires a signed-in user through
     * validateAuthStatus, but the request is built from npsns alone, without the guid.
     */
    public void getMetaInfoListByNpsns(Context context, List<String> npsns, NXPGameMetaInfoListListener listener) {
        validateAuthStatus(context, new NPAuthListener() {
            @Override
            public void onResult(int code, String msg, Bundle data) {
                if (code != NXToyErrorCode.SUCCESS.getCode()) {
                    if (listener != null) {
                        listener.onResult(new NXPGameMetaInfoListResult(code, msg, msg, NXToyRequestTag.GetGameMetaInfoListByNpsns.getValue()));
                    }
                    return;
                }

                NXPGetMetaInfoListByNpsnsRequest request = new NXPGetMetaInfoListByNpsnsRequest(npsns);
                NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
                    @Override
                    public void onComplete(NXToyResult result) {
                        if (listener != null) {
                            NXPGameMetaInfoListResult metaInfoListResult = (NXPGameMetaInfoListResult) result;
                            metaInfoListResult.requestTag = NXToyRequestTag.GetGameMetaInfoListByNpsns.getValue();
                            listener.onResult(metaInfoListResult);
                        }
                    }
                });
            }
        });
    }

    /**
     * Stores cloudSaveString under key for the current user. With no valid session the callback
     * gets null, key, null, null and TOYSERVER_AUTH_NOT_VALID without a service call; otherwise
     * putCloudSaveCallback maps the outcome.
     */
    public void putCloudSave(@NonNull Context context, @NonNull String key, @NonNull String cloudSaveString, @NonNull Function5<String, String, String, String, NUIError, Unit> callback) {
        NXToySessionManager sessionManager = NXToySessionManager.getInstance();
        NXToySession session = sessionManager.getValidSession();

        if (session == null) {
            callback.invoke(null, key, null, null,
                    new NUIError(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(),
                            NUILocaleManager.localizedContext(context).getString(R.string.npres_get_userinfo_fail)));
            return;
        }

        com.callalin.core_ktx.service.games.NXPGames.INSTANCE.putCloudSave(key, cloudSaveString,
                (previousValue, currentValue, createdAt, updatedAt, error) -> putCloudSaveCallback(
                        callback, key, context, session, previousValue, currentValue, createdAt, updatedAt, error));
    }

    /**
     * Forwards the code to the platform Games singleton; nothing in this class reads it back.
     */
    public void setGameServerCode(String gameServerCode) {
        Games.getInstance().setGameServerCode(gameServerCode);
    }

    /**
     * Sends meta for the character in the world as an NXPCreateMetaInfoRequest. It uses the same
     * auth check and result cast as getMetaInfo, with the SetGameMetaInfo tag.
     */
    public void setMetaInfo(Context context, String worldId, String characterId, Map<String, String> meta, NXPGameMetaInfoListener listener) {
        validateAuthStatus(context, new NPAuthListener() {
            @Override
            public void onResult(int code, String msg, Bundle data) {
                if (code != NXToyErrorCode.SUCCESS.getCode()) {
                    if (listener != null) {
                        listener.onResult(new NXPGameMetaInfoResult(code, msg, msg, NXToyRequestTag.SetGameMetaInfo.getValue()));
                    }
                    return;
                }

                String guid = data.getString(KEY_GUID);
                NXPCreateMetaInfoRequest request = new NXPCreateMetaInfoRequest(guid, worldId, characterId, meta);
                NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
                    @Override
                    public void onComplete(NXToyResult result) {
                        if (listener != null) {
                            NXPGameMetaInfoResult userInfoResult = (NXPGameMetaInfoResult) result;
                            userInfoResult.requestTag = NXToyRequestTag.SetGameMetaInfo.getValue();
                            listener.onResult(userInfoResult);
                        }
                    }
                });
            }
        });
    }
}
