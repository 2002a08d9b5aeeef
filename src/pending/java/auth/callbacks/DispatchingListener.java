/*
 * Adapts one object to many callback interfaces: Android, Firebase, data transport and platform
 * listeners. Each callback becomes a call to a static handler, which receives the three captured
 * objects cast to the types it expects, followed by the callback's own arguments. The int kind
 * chooses between handlers only in onClickBanner, onComplete(NXToyResult), onResult(int, String,
 * Bundle) and then; every other callback ignores it. All four fields are final and set once by a
 * constructor. Correctness rests on the creator pairing each kind with objects of matching types;
 * a mismatch surfaces as a ClassCastException when the callback fires, not when the object is
 * built.
 */
package auth.callbacks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.core.os.CancellationSignal;
import androidx.transition.FragmentTransitionSupport;
import androidx.transition.Transition;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsTasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;
import com.callalin.core.requestpostman.cache.NXPRequestPostmanCache;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.request.NXToyRequest;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.ui.auth.terms.NXPTermsManager;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.push.NUIPushPolicies;
import com.callalin.platform.ui.push.NUIPushSettingImplV2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.android.sns.email.ui.NPEmailLoginDialog;
import kr.co.callalin.android.sns.email.ui.NPEmailSignUpDialog;
import kr.co.callalin.android.sns.kakao.NXPKakao;
import kr.co.callalin.android.sns.nxcom.NPNexonCom;
import kr.co.callalin.android.sns.playnow.NXPPlayNow;
import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.account.Account;
import kr.co.callalin.npaccount.auth.account.NXPArenaAccount;
import kr.co.callalin.npaccount.board.NXBoardManager;
import kr.co.callalin.npaccount.games.result.NXPGameMetaInfoListResult;
import kr.co.callalin.npaccount.listener.NPBannerClickListener;
import kr.co.callalin.npaccount.listener.NXPGameMetaInfoListListener;
import kr.co.callalin.npaccount.listener.NXPGetUrlCallSettingsListener;
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionListener;
import kr.co.callalin.npaccount.listener.NXPKakaoFriendsListener;
import kr.co.callalin.npaccount.listener.NXPKakaoUserInfoListener;
import kr.co.callalin.npaccount.promotion.NXBannerManager;
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager;
import kr.co.callalin.npaccount.sns.result.NXPKakaoConnectionResult;
import kr.co.callalin.npaccount.sns.result.NXPKakaoFriendsResult;
import kr.co.callalin.npaccount.urlcallsettings.NXPUrlCallSettingsManager;
import kr.co.callalin.toy.android.ui.backup.NPDataRestoreDialog;
import kr.co.callalin.toy.android.ui.banner.NPFullBannerDialog;
import kr.co.callalin.toy.android.ui.banner.NXPClosingBannerDialog;
import kr.co.callalin.toy.listener.NPListener;

/*
 * DispatchingListener
 * One callback implementation shared by many call sites. The kind value picks the
 * handler, and the captured objects (owner, payload, extra) are passed on to it
 * together with the callback's own arguments.
 */
public final class DispatchingListener implements NPAuthListener, CancellationSignal.OnCancelListener, Continuation, OnSuccessListener, NXToyRequestListener, NXPWebSchemeActionListener, NPBannerClickListener, NXPKakaoConnectionListener, NXPGameMetaInfoListListener, SynchronizationGuard.CriticalSection, NUILegacyListener {
    /**
     * Selects the handler within a callback method.
     */
    public final int kind;
    /**
     * Typed as Object so one class can serve every handler. Each callback casts it to what its
     * handler needs, so the same field holds different types for different kinds.
     */
    public final Object owner;
    /**
     * Its type depends on kind: a String for kind 8, a Context for kind 15, a NUIPushPolicies for
     * kind 7.
     */
    public final Object payload;
    /**
     * Holds the third handler argument, such as an Activity, Context, Function1, List, Bundle,
     * ArrayList, char array or Task.
     */
    public final Object extra;

    /**
     * Arguments are not stored in parameter order: the Activity goes into extra and obj into
     * payload.
     */
    public DispatchingListener(NPAuthPlugin npAuthPlugin, Activity activity, Object obj, int kind) {
        this.kind = kind;
        this.owner = npAuthPlugin;
        this.extra = activity;
        this.payload = obj;

    }

    /**
     * Stores the arguments in field order. This is the general form for callbacks whose captured
     * objects fit neither typed constructor.
     */
    public DispatchingListener(Object owner, int kind, Object payload, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * The NXPKakao becomes owner, obj payload and the Context extra. That is the layout the kind
     * 14 branch of onResult reads; the default branch reads the same layout but needs extra to be
     * an Activity.
     */
    public DispatchingListener(Object obj, Context context, NXPKakao nxpKakao, int kind) {
        this.kind = kind;
        this.payload = obj;
        this.extra = context;
        this.owner = nxpKakao;
    }


    /*
     * Web scheme action, handed to NPNexonCom
     */
    @Override
    public void actionPerformed(String action, String data) {
        // Ignores kind. extra must be an Activity and payload an NXBoardManager, and the action
        // and data strings pass through unchanged.
        NPNexonCom.onNexonOtpPopup((NPNexonCom) this.owner, (Activity) this.extra, (NXBoardManager) this.payload, action, data);
    }

    /*
     * Banner click, handed to NXBannerManager
     */
    @Override
    public void onClickBanner(String str) {
        // Kind 12 reads payload as an NPFullBannerDialog; every other kind reads it as an
        // NXPClosingBannerDialog. So a kind meant for another callback would end in a
        // ClassCastException here.
        switch (this.kind) {
            case 12:
                NXBannerManager.closeBannerAndNotify((NXBannerManager) this.owner, (NPFullBannerDialog) this.payload, (Activity) this.extra, str);
                return;
            default:
                NXBannerManager.dismissEndingBannerAndNotify((NXBannerManager) this.owner, (NXPClosingBannerDialog) this.payload, (Activity) this.extra, str);
                return;
        }
    }


    @Override
    public void onCancel() {
        // Ignores kind. owner and extra are both cast to Runnable and payload to Transition,
        // passed in the order owner, payload, extra.
        FragmentTransitionSupport.a((Runnable) this.owner, (Transition) this.payload, (Runnable) this.extra);
    }

    /*
     * Firebase Remote Config result, handed to RolloutsStateSubscriptionsHandler
     */
    @Override
    public void onSuccess(Object obj) {
        // The success value obj is cast to ConfigContainer and passed after the three captured
        // objects.
        RolloutsStateSubscriptionsHandler.a((RolloutsStateSubscriptionsHandler) this.owner, (Task) this.payload, (RolloutsStateSubscriber) this.extra, (ConfigContainer) obj);
    }


    @Override
    public final void onComplete(NXToyResult result) {
        // Eight handlers share this callback. Example: kind 19 sends owner as
        // NXPUrlCallSettingsManager, payload as the settings listener and extra as the Activity.
        // Any unlisted kind, such as 0, reaches NXPRequestPostmanCache, which expects an
        // NXToyRequest in owner.
        switch (this.kind) {
            case 7:
                NUIPushSettingImplV2.handlePushPoliciesResult((NUIPushSettingImplV2) this.owner, (NUIPushPolicies) this.payload, (Function1) this.extra, result);
                return;
            case 8:
                // Kind 8 expects a String payload and a char array in extra, unlike kind 9, whose
                // extra is a second String.
                NPEmailLoginDialog.onLoginResult((NPEmailLoginDialog) this.owner, (String) this.payload, (char[]) this.extra, result);
                return;
            case 9:
                NPEmailSignUpDialog.onSignUpResult((NPEmailSignUpDialog) this.owner, (String) this.payload, (String) this.extra, result);
                return;
            case 11:
                NXPArenaAccount.handleDeletionResult((NXPArenaAccount) this.owner, (Account.AccountDeletionCallback) this.payload, (Activity) this.extra, result);
                return;
            case 15:
                // Unlike most branches, owner here is a listener, not a manager; payload is the
                // Context and extra the locale manager.
                NXPKakaoSocialManager.handleRequestResult((NPListener) this.owner, (Context) this.payload, (NXToyLocaleManager) this.extra, result);
                return;
            case 19:
                NXPUrlCallSettingsManager.handleGetSettingsResult((NXPUrlCallSettingsManager) this.owner, (NXPGetUrlCallSettingsListener) this.payload, (Activity) this.extra, result);
                return;
            case 20:
                NPDataRestoreDialog.handleRestoreResult((NPDataRestoreDialog) this.owner, (NXToySessionManager) this.payload, (NPListener) this.extra, result);
                return;
            // Also catches any kind with no case above, so a wrongly chosen kind fails here on the
            // NXToyRequest cast.
            default:
                NXPRequestPostmanCache.handleCachedResult((NXToyRequest) this.owner, (String) this.payload, (NXToyRequestListener) this.extra, result);
                return;
        }
    }

    @Override
    public final void onResult(int code, String message, Bundle bundle) {
        // Kind values overlap between methods. Kind 14 here goes to handleConnectionResult, but
        // kind 14 has no case in onComplete and would land in that method's default.
        switch (this.kind) {
            case 0:
                NXPKakao.handleLoginResult((NXPKakao) this.owner, (NPAuthListener) this.payload, (Activity) this.extra, code, message, bundle);
                return;
            case 1:
                // Kind 1 passes extra before payload, so the handler's argument order differs from
                // field order.
                NXPProviderAuthenticationListener authenticationListener = (NXPProviderAuthenticationListener) this.payload;
                NXPPlayNow.handleAuthResult((NXPPlayNow) this.owner, (Activity) this.extra, authenticationListener, code, message, bundle);
                return;
            case 14:
                // For kind 14 and the default branch, the NXPKakao held in owner is passed after
                // payload and extra, just before the callback values.
                NXPKakaoSocialManager.handleConnectionResult((NXPKakaoConnectionListener) this.payload, (Context) this.extra, (NXPKakao) this.owner, code, message, bundle);
                return;
            default:
                NXPKakaoSocialManager.handleKakaoAuthResult((NXPKakaoSocialManager) this.payload, (Activity) this.extra, (NXPKakao) this.owner, code, message, bundle);
                return;
        }
    }


    /*
     * Game meta info result for a Kakao friends request, handed to NXPKakaoSocialManager
     */
    @Override
    public final void onResult(NXPGameMetaInfoListResult result) {
        // extra must be an ArrayList. It is passed third, after the friends result held in owner
        // and the listener in payload.
        ArrayList arrayList = (ArrayList) this.extra;
        NXPKakaoSocialManager.handleGameMetaInfoResult((NXPKakaoFriendsResult) this.owner, (NXPKakaoFriendsListener) this.payload, arrayList, result);
    }

    /*
     * Legacy listener result, handed to NXPTermsManager
     */
    @Override
    public final void onResult(NXToyResult result) {
        // Ignores kind. payload must itself be a NUILegacyListener and extra a List.
        NXPTermsManager.handleTermsResult((NXPTermsManager) this.owner, (NUILegacyListener) this.payload, (List) this.extra, result);
    }

    /*
     * Kakao connection result, handed to NXPKakaoSocialManager
     */
    @Override
    public final void onResult(NXPKakaoConnectionResult result) {
        // extra must be a Bundle captured at construction; the connection result is passed last.
        Bundle bundle = (Bundle) this.extra;
        NXPKakaoSocialManager.handleUserInfoConnectionResult((NXPKakaoSocialManager) this.owner, (NXPKakaoUserInfoListener) this.payload, bundle, result);
    }


    @Override
    public final Object then(Task task) {
        // Any kind other than 3 or 4 goes to ConfigRealtimeHttpClient.b, with both payload and
        // extra cast to Task. Whatever the chosen handler returns becomes the continuation's
        // result.
        switch (this.kind) {
            case 4:
                return FirebaseRemoteConfig.i((FirebaseRemoteConfig) this.owner, (Task) this.payload, (Task) this.extra, task);
            case 3:
                return CrashlyticsTasks.a((TaskCompletionSource) this.owner, (AtomicBoolean) this.payload, (CancellationTokenSource) this.extra, task);
            default:
                return ConfigRealtimeHttpClient.b((ConfigRealtimeHttpClient) this.owner, (Task) this.payload, (Task) this.extra, task);
        }
    }

    @Override
    public final Object execute() {
        // Ignores kind. The value from DefaultScheduler.a is returned unchanged to the caller of
        // the critical section.
        return DefaultScheduler.a((DefaultScheduler) this.owner, (TransportContext) this.payload, (EventInternal) this.extra);
    }

}
