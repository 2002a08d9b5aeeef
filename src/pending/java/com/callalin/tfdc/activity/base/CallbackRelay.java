/*
 * Relays callbacks from many SDK, Android and third-party listener interfaces. Each instance
 * carries one target and a kind, and only the interface method matching the target's type should
 * fire. Most methods cast target and either call its own listener method or pass it with the
 * arguments to a static helper of the target's class. Only onClose and onComplete(NXToyResult)
 * branch on kind.
 */
package com.callalin.tfdc.activity.base;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.ModelManager;
import com.google.android.gms.tasks.OnSuccessListener;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.auth.turnstile.NUITurnstile;
import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener;
import com.callalin.tfdc.ui.factory.FactoryFragment;

import java.io.File;
import java.util.List;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.nxarena.ui.NXPArenaLoginDialog;
import kr.co.callalin.mdev.android.web.NXPSchemeAction;
import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.auth.result.NXPCheckMaintenanceResult;
import kr.co.callalin.npaccount.auth.NXToyAuthManager;
import kr.co.callalin.npaccount.auth.account.Account;
import kr.co.callalin.npaccount.auth.account.NXPArenaAccount;
import kr.co.callalin.npaccount.auth.playnow.NXPPlayNowSelector;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.auth.result.NXToyCreateMGTokenResult;
import kr.co.callalin.npaccount.auth.result.NXToyMigrationResult;
import kr.co.callalin.npaccount.auth.result.internal.CheckMaintenanceResult;
import kr.co.callalin.npaccount.eve.NXPEveManager;
import kr.co.callalin.npaccount.listener.NPBannerClickListener;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.npaccount.listener.NXPCheckMaintenanceListener;
import kr.co.callalin.npaccount.listener.NXPGetVisibleEvePlacementsListener;
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionListener;
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionStatusListener;
import kr.co.callalin.npaccount.listener.NXPToyCreateMGTokenListener;
import kr.co.callalin.npaccount.listener.NXPToyRestoreGuestDataListener;
import kr.co.callalin.npaccount.services.NXPService;
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager;
import kr.co.callalin.npaccount.sns.result.NXPKakaoConnectionResult;
import kr.co.callalin.toy.android.ui.auth.history.NXPLoginHistoryDialog;
import kr.co.callalin.toy.android.ui.auth.otp.NXPNexonPlayOtpProvider;
import kr.co.callalin.toy.android.ui.banner.NPConditionalBannerDialog;
import kr.co.callalin.toy.android.ui.baseplate.NPUserInfoDialog;

// Forwards many listener callbacks to the wrapped target; kind picks the branch where several share a method.
public final class CallbackRelay implements OnSuccessListener, SwipeRefreshLayout.OnRefreshListener, FileDownloadTask.Callback, NPAuthListener, NUIWebSchemeActionListener, NXToyAuthManager.RestoreGuestDataCallback, NXToyAuthManager.GuestBackupCodeCallback, NXPService.CheckMaintenanceCallback, NPCloseListener, NXToyRequestListener, NXPKakaoConnectionListener, NUITurnstile.FailureCallback, NPBannerClickListener {
    /**
     * Read only by onClose, which checks for 8, and onComplete(NXToyResult), which checks for 10,
     * 12 and 13.
     */
    public final int kind;
    /**
     * Each method casts it without checking, so its type must match the callback that fires.
     */
    public final Object target;

    public CallbackRelay(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void actionPerformed(String str, String str2) {
        // The target and both scheme strings go to NXPWebInfo's static helper, and nothing else
        // happens here.
        NXPWebInfo.a((NXPSchemeAction) this.target, str, str2);
    }

    @Override
    public void onClickBanner(String str) {
        // The clicked banner string goes with the target dialog to that dialog class's static
        // helper.
        NPConditionalBannerDialog.e((NPConditionalBannerDialog) this.target, str);
    }

    @Override
    public void onClose(NXToyCloseResult nXToyCloseResult) {
        // Kind 8 treats target as an account-deletion callback, and every other kind treats it as
        // a play-now selector.
        switch (this.kind) {
            case 8:
                NXPArenaAccount.f((Account.AccountDeletionCallback) this.target, nXToyCloseResult);
                return;
            default:
                NXPPlayNowSelector.e((NXPPlayNowSelector) this.target, nXToyCloseResult);
                return;
        }
    }

    @Override
    public void onComplete(NXToyResult nXToyResult) {
        // Kind 12 passes the result straight to a wrapped request listener. Kinds 10 and 13 hand
        // the target and result to the static helper of its class, and any unlisted kind falls to
        // the user-info dialog.
        switch (this.kind) {
            case 10:
                NXPEveManager.a((NXPGetVisibleEvePlacementsListener) this.target, nXToyResult);
                return;
            case 12:
                ((NXToyRequestListener) this.target).onComplete(nXToyResult);
                return;
            case 13:
                NXPLoginHistoryDialog.a((NXPLoginHistoryDialog) this.target, nXToyResult);
                return;
            default:
                NPUserInfoDialog.e((NPUserInfoDialog) this.target, nXToyResult);
                return;
        }
    }

    @Override
    public void onFailure(int i, String str) {
        // The failure code and message go with the target to the OTP provider's static helper.
        NXPNexonPlayOtpProvider.d((NXPNexonPlayOtpProvider) this.target, i, str);
    }

    @Override
    public void onRefresh() {
        // A refresh is dropped when the fragment has no main activity; otherwise the content
        // reloads with a null argument.
        TCSdkActivity activity = ((FactoryFragment) this.target).getMainActivity();
        if (activity != null) {
            activity.refreshContent(null);
        }
    }

    @Override
    public void onResult(int i, String str, Bundle bundle) {
        // The arena login code, message and bundle go with the dialog to its class's static
        // helper.
        NXPArenaLoginDialog.a((NXPArenaLoginDialog) this.target, i, str, bundle);
    }

    /**
     * Delivers the task's success value to the wrapped BaseActivityLambda.
     */
    @Override
    public void onSuccess(Object obj) {
        ((BaseActivityLambda) this.target).invoke(obj);
    }

    @Override
    public void onComplete(File file) {
        ((ModelManager.TaskHandler.Companion) null).a((List) this.target, file);
    }

    /**
     * The token-creation result passes unchanged to the wrapped listener.
     */
    @Override
    public void onResult(NXToyCreateMGTokenResult nXToyCreateMGTokenResult) {
        ((NXPToyCreateMGTokenListener) this.target).onResult(nXToyCreateMGTokenResult);
    }

    /**
     * The guest-data restore result passes unchanged to the wrapped listener.
     */
    @Override
    public void onResult(NXToyMigrationResult nXToyMigrationResult) {
        ((NXPToyRestoreGuestDataListener) this.target).onResult(nXToyMigrationResult);
    }

    /**
     * The internal maintenance result's error code, text, detail and request tag are copied into
     * the public result type before delivery.
     */
    @Override
    public void onResult(CheckMaintenanceResult checkMaintenanceResult) {
        ((NXPCheckMaintenanceListener) this.target).onResult(new NXPCheckMaintenanceResult(checkMaintenanceResult.errorCode, checkMaintenanceResult.errorText, checkMaintenanceResult.errorDetail, checkMaintenanceResult.requestTag));
    }

    @Override
    public void onResult(NXPKakaoConnectionResult nXPKakaoConnectionResult) {
        // The Kakao connection result goes with the status listener to NXPKakaoSocialManager's
        // static helper.
        NXPKakaoSocialManager.m((NXPKakaoConnectionStatusListener) this.target, nXPKakaoConnectionResult);
    }
}
