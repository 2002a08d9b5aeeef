/*
 * Follows the same dispatch pattern with two captured objects. Each callback casts owner and
 * payload to the types its static handler expects and appends its own arguments. kind chooses only
 * in execute, onClose, onComplete(NXToyResult), onReceiveResult, onResult(int, String, Bundle) and
 * then; the other callbacks ignore it. There is a single constructor, so the field layout never
 * changes, but the field types vary by kind. A kind paired with the wrong objects fails with a
 * ClassCastException when the callback runs.
 */
package auth.callbacks;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;
import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt;

import com.facebook.appevents.codeless.CodelessManager;
import com.facebook.appevents.codeless.ViewIndexingTrigger;
import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.Model;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.internal.FetchedAppSettings;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.callalin.core.requestpostman.interfaces.NXPToyTokenExpiryHandler;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.request.NXToyGWBoltRequest;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySession;
import com.callalin.platform.ui.auth.terms.impl.NXPTermsV2;
import com.callalin.platform.ui.auth.terms.interfaces.NXPTerms;
import com.callalin.platform.ui.web.NUIGalleryJsInterface;
import com.callalin.platform.ui.web.interfaces.NUIFileChooserListener;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.Deferred;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.beanfun.NUIBeanfunLoginWebDialog;
import kr.co.callalin.android.sns.email.ui.NPEmailLoginCheckDialog;
import kr.co.callalin.android.sns.kakao.NXPKakao;
import kr.co.callalin.android.sns.nxcom.NPNexonCom;
import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener;
import kr.co.callalin.mdev.android.web.jsinterface.NXPToyGalleryJsInterface;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.NXToyAuthManager;
import kr.co.callalin.npaccount.auth.account.Account;
import kr.co.callalin.npaccount.auth.account.NXPKrpcAccount;
import kr.co.callalin.npaccount.auth.error.LogoutError;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.auth.result.NXToyEmailPolicyResult;
import kr.co.callalin.npaccount.auth.result.internal.EnterToyResult;
import kr.co.callalin.npaccount.board.NXBoardManager;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.npaccount.listener.NPSignOutListener;
import kr.co.callalin.npaccount.listener.NXPKakaoMessageSettingsListener;
import kr.co.callalin.npaccount.listener.NXPToyInitializeListener;
import kr.co.callalin.npaccount.policy.impl.NXPEmailPolicyImplV2;
import kr.co.callalin.npaccount.services.NXPService;
import kr.co.callalin.npaccount.sns.NXPGameCenterManager;
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager;
import kr.co.callalin.npaccount.urlcallsettings.NXPUrlCallSettingsManager;
import kr.co.callalin.toy.listener.NPListener;

/*
 * MultiEventDispatcher
 * One callback implementation shared by many call sites. The kind value picks the
 * handler, and the two captured objects (owner, payload) are passed on to it
 * together with the callback's own arguments.
 */
public final class MultiEventDispatcher implements NPAuthListener, NUIFileChooserListener, NavigationView.OnNavigationItemSelectedListener, CallbackToFutureAdapter.Resolver, ViewIndexingTrigger.OnShakeListener, SynchronizationGuard.CriticalSection, Continuation, NXToyRequestListener, FileDownloadTask.Callback, NPCloseListener, NXPWebSchemeActionListener, NXPService.EnterToyCallback, NXToyAuthManager.InternalLogoutCallback {
    /**
     * Selects the handler within a callback method.
     */
    public final int kind;
    /**
     * Often the object whose handler is called, but not always: kind 10 stores a success callback
     * here, and kind 22 an Activity.
     */
    public final Object owner;
    /**
     * Depending on kind, this may be a listener, String, HashMap, Iterable, Date, Task or
     * Function0.
     */
    public final Object payload;

    /**
     * kind comes last here, after owner and payload.
     */
    public MultiEventDispatcher(Object owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void actionPerformed(String action, String data) {
        // Ignores kind. No Activity is captured: the handler gets only the NPNexonCom, the board
        // manager and the two strings.
        NPNexonCom.postSignupBrowser((NPNexonCom) this.owner, (NXBoardManager) this.payload, action, data);
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // payload is passed as a plain Object with no cast, so any value is accepted. The returned
        // Object goes back to CallbackToFutureAdapter.
        return CoroutineAdapterKt.a((Deferred) this.owner, this.payload, completer);
    }

    @Override
    public final Object execute() {
        // Kind 5 treats payload as an Iterable and every other kind as a HashMap; both pass owner
        // as the Uploader and return the handler's value.
        switch (this.kind) {
            case 5:
                return Uploader.e((Uploader) this.owner, (Iterable) this.payload);
            default:
                return Uploader.h((Uploader) this.owner, (HashMap) this.payload);
        }
    }

    @Override
    public final void onClose(NXToyCloseResult result) {
        // Kind 17 reaches NPNexonCom with an NPAuthListener payload, and kind 14 the Beanfun
        // dialog with a Function0 payload. Any other kind reaches the URL call settings manager
        // with an NPListener payload.
        switch (this.kind) {
            case 17:
                NPNexonCom.onSignupClosed((NPNexonCom) this.owner, (NPAuthListener) this.payload, result);
                return;
            case 14:
                NUIBeanfunLoginWebDialog.onCloseResult((NUIBeanfunLoginWebDialog) this.owner, (Function0) this.payload, result);
                return;
            default:
                NXPUrlCallSettingsManager.handleCloseResult((NXPUrlCallSettingsManager) this.owner, (NPListener) this.payload, result);
                return;
        }
    }


    @Override
    public final void onComplete(NXToyResult result) {
        // Example: kind 15 casts owner to the login check dialog and payload to a String. Any
        // unlisted kind, 0 included, reaches the email policy handler, which expects an
        // NXToyEmailPolicyResult in owner.
        switch (this.kind) {
            case 10:
                // Both captured objects are callbacks here, owner for success and payload for
                // failure, so the result decides which one the handler uses.
                NXToyGWBoltRequest.handleTokenRefreshResult((NXPToyTokenExpiryHandler.TokenRefreshSuccessCallback) this.owner, (NXPToyTokenExpiryHandler.TokenRefreshFailureCallback) this.payload, result);
                return;
            case 15:
                NPEmailLoginCheckDialog.handleContinueResult((NPEmailLoginCheckDialog) this.owner, (String) this.payload, result);
                return;
            case 11:
                NXPTermsV2.forwardAgreeResult((NXPTermsV2) this.owner, (NXPTerms.NXPAgreeTermsListener) this.payload, result);
                return;
            case 20:
                NXPKrpcAccount.handleDeletionResult((NXPKrpcAccount) this.owner, (Account.AccountDeletionCallback) this.payload, result);
                return;
            default:
                NXPEmailPolicyImplV2.handleGetPolicyResult((NXToyEmailPolicyResult) this.owner, (NPListener) this.payload, result);
                return;
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Ignores kind. The boolean from NavigationUI.a is returned as is, and it decides whether
        // the item is shown as selected.
        return NavigationUI.a((NavController) this.owner, (NavigationView) this.payload, menuItem);
    }

    /*
     * File chooser result, handed to the gallery JS interface
     */
    @Override
    public void onReceiveResult(String str) {
        // Kind 1 delivers to the Toy gallery interface and any other kind to the NUI one. Both
        // pass payload as a String ahead of the received string.
        switch (this.kind) {
            case 1:
                NXPToyGalleryJsInterface.deliverResult((NXPToyGalleryJsInterface) this.owner, (String) this.payload, str);
                return;
            default:
                NUIGalleryJsInterface.deliverResult((NUIGalleryJsInterface) this.owner, (String) this.payload, str);

        }
    }

    @Override
    public final void onResult(int code, String message, Bundle bundle) {
        // Kind 22 puts an Activity in owner and kind 23 an NPListener. The default expects a
        // message settings listener there, and both 23 and the default read payload as a locale
        // manager.
        switch (this.kind) {
            case 0:
                NXPKakao.handleGetFriendsResult((NXPKakao) this.owner, (NPAuthListener) this.payload, code, message, bundle);
                return;
            case 22:
                NXPGameCenterManager.handleAuthResult((Activity) this.owner, (NPListener) this.payload, code, message, bundle);
                return;
            case 23:
                NXPKakaoSocialManager.handleListenerResult((NPListener) this.owner, (NXToyLocaleManager) this.payload, code, message, bundle);
                return;
            default:
                NXPKakaoSocialManager.handleMessageSettingsResult((NXPKakaoMessageSettingsListener) this.owner, (NXToyLocaleManager) this.payload, code, message, bundle);
        }
    }

    @Override
    public void onShake() {
        // Ignores kind. owner must be FetchedAppSettings and payload a String.
        CodelessManager.b((FetchedAppSettings) this.owner, (String) this.payload);
    }

    @Override
    public Object then(Task task) {
        // Kinds 7 and 8 differ only in payload type, a Date or a HashMap. Any other kind treats
        // payload as a Task. The handler's return value becomes the continuation's result.
        switch (this.kind) {
            case 7:
                return ConfigFetchHandler.c((ConfigFetchHandler) this.owner, (Date) this.payload, task);
            case 8:
                return ConfigFetchHandler.d((ConfigFetchHandler) this.owner, (HashMap) this.payload, task);
            default:
                return ConfigRealtimeHttpClient.a((ConfigRealtimeHttpClient) this.owner, (Task) this.payload, task);
        }
    }

    /*
     * download success
     */
    @Override
    public void onComplete(File file) {
        ((ModelManager.TaskHandler.Companion) null).b((ModelManager.TaskHandler) this.owner, (Model) this.payload, file);
    }

    /*
     * Logout result, handed to NPAccount
     */
    @Override
    public void onResult(NXToySession session, LogoutError logoutError) {
        // Passes both the session and the logout error on, after owner and payload.
        NPAccount.handleSignOutResult((NPAccount) this.owner, (NPSignOutListener) this.payload, session, logoutError);
    }

    /*
     * Enter-toy result, handed to NPAccount
     */
    @Override
    public final void onResult(EnterToyResult enterToyResult) {
        // owner must be an Activity here, not an NPAccount, even though the handler belongs to
        // NPAccount.
        NPAccount.handleEnterToyResult((Activity) this.owner, (NXPToyInitializeListener) this.payload, enterToyResult);
    }
}
