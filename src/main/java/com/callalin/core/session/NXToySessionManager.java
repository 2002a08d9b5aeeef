/*
 * Owns the one current NXToySession. It loads the session from preferences on first use, writes
 * each change back as JSON and tells the observers. It also receives token events from the
 * networking layer through NXPToyTokenUpdateEvent, and holds an optional override credential that
 * getAuthRequestCredential prefers over the session. A separate stored session is kept for a user
 * waiting for OTP. Session reads and writes hold the instance lock, while observer callbacks run
 * outside it on the calling thread.
 */
package com.callalin.core.session;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.interfaces.NXPToyTokenUpdateEvent;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential;
import com.callalin.core_ktx.core.networking.NXPToyTokenEventPublisherImpl;
import com.callalin.platform.NXPFinalizer;
import com.callalin.platform.auth.NXPUpdatedUser;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 로그인 세션을 관리합니다. 세션은 NXToyCommonPreferenceController 에 JSON 으로 저장되고, 처음 읽을 때 복원됩니다.
 * 세션이 바뀌면 등록된 NXPToySessionObserver 에 알립니다. 현재 사용자의 토큰이 갱신되거나 무효가 되면 세션에 반영합니다.
 */
public class NXToySessionManager implements NXPToyTokenUpdateEvent {
    private static final String KEY_SESSION = "toySession";
    private static final String KEY_OTP_USER_SESSION = "toyOtpUserSession";
    /**
     * Created when the class loads, so the constructor registers with the event publisher as soon
     * as the class is first used.
     */
    private static final NXToySessionManager instance = new NXToySessionManager();
    /**
     * NXPDisposalUtil finds this field by reflection under the exact name "finalizer".
     */
    private static NXPFinalizer finalizer = new NXPFinalizer() {
        @Override
        public void finalize() {
            // Uses the same monitor as the synchronized methods. Afterwards the next getSession
            // reloads from preferences, and the override credential is gone.
            synchronized (instance) {
                instance.session = null;
                instance.updatedCredential = null;
            }
            // Cleared outside the lock; the copy-on-write list lets any notify loop already
            // running finish over its own snapshot.
            instance.observers.clear();
        }
    };

    private final Gson gson = new Gson();
    /**
     * Copy-on-write lets the notify loops keep iterating while observers add or remove themselves
     * during a callback.
     */
    private final List<NXPToySessionObserver> observers = new CopyOnWriteArrayList<>();
    private NXToySession session;
    /**
     * onUpdateCredential 로 잠시 바꿔 쓰는 인증 정보. null 이면 세션의 인증 정보를 씁니다.
     */
    private NXPAuthRequestCredential updatedCredential;

    private NXToySessionManager() {
        // Token refreshes and invalid tokens that the request managers report reach the session.
        NXPToyTokenEventPublisherImpl.INSTANCE.addToyTokenUpdateEventListener(this);
    }

    @NonNull
    public static NXToySessionManager getInstance() {
        return instance;
    }

    /**
     * 현재 세션. 로그인하지 않았으면 type 이 LoginTypeNotLogined 인 빈 세션입니다.
     */
    @NonNull
    public synchronized NXToySession getSession() {
        if (session == null) {
            session = readSession(KEY_SESSION);
        }
        return session;
    }

    /**
     * 로그인한 세션을 저장하고 Observer 에 onChange 로 알립니다. null 이면 세션을 지웁니다(로그아웃).
     */
    public void setSession(@Nullable NXToySession newSession) {
        synchronized (this) {
            // After this the field is never null: sign-out keeps an empty session in memory and
            // writes null as the stored JSON.
            session = newSession == null ? new NXToySession() : newSession;
            NXToyCommonPreferenceController.getInstance().setString(KEY_SESSION, newSession == null ? null : gson.toJson(newSession));
        }
        for (NXPToySessionObserver observer : observers) {
            // Observers get the argument itself, so they see null on sign-out instead of the empty
            // session kept in memory.
            observer.onChange(newSession);
        }
    }

    /**
     * 로그인한 사용자의 세션. 로그인하지 않았으면 null 입니다.
     */
    @Nullable
    public NXToySession getValidSession() {
        NXToySession current = getSession();
        // Example: a session of type 103 whose userId is "" still counts as not logged in.
        if (current.getType() == NXToyLoginType.LoginTypeNotLogined.value || current.getUserId() == null || current.getUserId().isEmpty()) {
            return null;
        }
        return current;
    }

    /**
     * OTP 인증을 기다리는 사용자의 세션.
     */
    @NonNull
    public NXToySession getOtpUserSession() {
        // Read from preferences on every call and never cached. It gives an empty session when
        // none is stored.
        return readSession(KEY_OTP_USER_SESSION);
    }

    @NonNull
    public NXPAuthRequestCredential getAuthRequestCredential() {
        // Read once into a local, so an onDiscardCredential that runs between the check and the
        // return cannot make this return null.
        NXPAuthRequestCredential credential = updatedCredential;
        if (credential != null) {
            return credential;
        }
        NXToySession current = getSession();
        // Built anew on each call from the session, so it carries the latest stored token.
        return new NXPAuthRequestCredential(current.getUserId(), current.getNptoken(), current.getNpsn());
    }

    public void onUpdateCredential(@NonNull NXPAuthRequestCredential credential) {
        // Not saved to preferences. It lasts until onDiscardCredential or the finalizer clears it.
        updatedCredential = credential;
    }

    public void onDiscardCredential() {
        updatedCredential = null;
    }

    /**
     * 현재 세션 사용자(guid 가 null 이거나 같은 사용자)의 새 토큰을 저장하고 Observer 에 onUpdate 로 알립니다.
     */
    @Override
    public void onUpdateToken(@Nullable String guid, String npToken) {
        NXToySession current = getValidSession();
        // Example: guid "u1" while "u2" is signed in is ignored. A null guid applies to whoever is
        // signed in.
        if (current == null || (guid != null && !guid.equals(current.getUserId()))) {
            return;
        }
        synchronized (this) {
            // Changes the shared session object in place, so anyone holding getSession's result
            // sees the new token at once.
            current.setNptoken(npToken);
            NXToyCommonPreferenceController.getInstance().setString(KEY_SESSION, gson.toJson(current));
        }
        for (NXPToySessionObserver observer : observers) {
            observer.onUpdate(current);
        }
    }

    /**
     * 현재 세션의 토큰이 무효가 되면 세션을 지웁니다.
     */
    @Override
    public void onDeleteToken(@Nullable String guid, String npToken) {
        NXToySession current = getValidSession();
        // The token must match too, so a late report about a token that was already replaced does
        // not sign the user out.
        if (current != null && (guid == null || guid.equals(current.getUserId())) && current.getNptoken().equals(npToken)) {
            setSession(null);
        }
    }

    /**
     * Writes the changed parts of the signed-in user into the session and tells the observers; null signs
     * the user out.
     */
    public void onUpdateUser(@Nullable NXPUpdatedUser user) {
        if (user == null) {
            // Signing out through setSession sends onChange(null) to observers, not onUpdate.
            setSession(null);
            return;
        }
        NXToySession current = getValidSession();
        if (current == null) {
            return;
        }
        synchronized (this) {
            // A null field in the update means unchanged. Only the token and the terms are copied.
            if (user.getNpToken() != null) {
                current.setNptoken(user.getNpToken());
            }
            if (user.getLoginTermsList() != null) {
                current.setLoginTermsList(user.getLoginTermsList());
            }
            NXToyCommonPreferenceController.getInstance().setString(KEY_SESSION, gson.toJson(current));
        }
        for (NXPToySessionObserver observer : observers) {
            observer.onUpdate(current);
        }
    }

    public void addToySessionObserver(@NonNull NXPToySessionObserver observer) {
        // Adding the same observer twice keeps a single entry, with sameness decided by equals.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeToySessionObserver(@NonNull NXPToySessionObserver observer) {
        observers.remove(observer);
    }

    private NXToySession readSession(String key) {
        String json = NXToyCommonPreferenceController.getInstance().getString(key);
        // Null or empty JSON, or JSON that Gson parses to null, gives a new empty session.
        // Malformed JSON throws JsonSyntaxException out to the caller.
        NXToySession stored = json == null || json.isEmpty() ? null : gson.fromJson(json, NXToySession.class);
        return stored == null ? new NXToySession() : stored;
    }
}
