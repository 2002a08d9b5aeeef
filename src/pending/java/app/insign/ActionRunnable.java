/*
 * A single Runnable type that can carry any of thirty actions. kind picks a static method, and
 * receiver and payload are cast to that method's parameter types and passed to it in that order.
 * Because both fields are plain Object, whoever builds an instance must pair kind with arguments
 * of matching types. A mismatch shows up only at run time, as a ClassCastException thrown from run
 * on whichever thread executes it. Null fields pass every cast and reach the target unchanged. Any
 * kind above 28 or below 0 takes the browser branch at the end.
 */
package app.insign;

import android.app.Activity;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool;
import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.lifecycle.DispatchQueue;
import androidx.window.embedding.ExtensionEmbeddingBackend;
import androidx.window.layout.SidecarWindowBackend;
import androidx.window.layout.WindowLayoutInfo;

import com.facebook.AccessToken;
import com.facebook.AccessTokenManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.ProgressOutputStream;
import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AppEvent;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.SessionEventsState;
import com.facebook.appevents.codeless.CodelessLoggingEventListener;
import com.facebook.appevents.codeless.ViewIndexer;
import com.facebook.appevents.codeless.ViewIndexer$schedule$indexingTask$1;
import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.login.widget.LoginButton;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalListeners;
import com.google.common.cache.RemovalNotification;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.callalin.core_ktx.core.utils.concurrent.NXPSerialTask;
import com.callalin.platform.ui.auth.iiv.NUIInsignIdentityVerification;
import com.callalin.platform.ui.store.ui.NUILoadingProgressBar;
import com.callalin.platform.ui.web.NUIWebDialogBase;
import com.callalin.tfdc.browser.NXInAppBrowserActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;

import kr.co.callalin.npaccount.insign.NXPInSign;

// =====================================================================================================================
//  Shared Runnable
//  - Calls one of several static callbacks selected by kind, casting receiver and payload to that callback's
//    argument types.
// =====================================================================================================================
public final class ActionRunnable implements Runnable
{
    // =================================================================================================================
    //  First argument of the selected callback
    // =================================================================================================================
    public final Object receiver;

    // =================================================================================================================
    //  Second argument of the selected callback
    // =================================================================================================================
    public final Object payload;

    // =================================================================================================================
    //  Callback selector
    // =================================================================================================================
    public final int kind;

    // =================================================================================================================
    //  Constructor
    // =================================================================================================================
    public ActionRunnable(Object receiver, Object payload, int kind)
    {
        super();
        this.receiver  = receiver;
        this.payload   = payload;
        this.kind      = kind;
    }

    // =================================================================================================================
    //  run (dispatches on the kind field)
    // =================================================================================================================
    @Override
    public void run()
    {
        // The switch is evaluated on every run and no state is kept between runs. Running the same
        // instance twice therefore repeats the same call with the same two objects.
        switch (this.kind)
        {
            case 0:
                {
                    // Kind 0 expects the NXPInSign as receiver and the Activity as payload, and
                    // passes them to handleActivity in that order.
                    NXPInSign inSign = (NXPInSign) this.receiver;
                    Activity activity = (Activity) this.payload;
                    NXPInSign.handleActivity(inSign, activity);

                    break;
                }
            case 1:
                {
                    // Kind 1 needs an already-parsed Uri as payload. A String URL here fails the
                    // cast instead of being parsed.
                    TrustedWebActivityServiceConnectionPool pool = (TrustedWebActivityServiceConnectionPool) this.receiver;
                    Uri uri = (Uri) this.payload;
                    TrustedWebActivityServiceConnectionPool.a(pool, uri);

                    break;
                }
            case 2:
                {
                    ViewTransition viewTransition = (ViewTransition) this.receiver;
                    // The payload must be a View array, because the cast targets View[]. A single
                    // View or a List of views throws instead.
                    View[] views = (View[]) this.payload;
                    ViewTransition.a(viewTransition, views);

                    break;
                }
            case 3:
                {
                    ResourcesCompat.FontCallback callback = (ResourcesCompat.FontCallback) this.receiver;
                    // A null Typeface payload passes the cast and is forwarded to
                    // ResourcesCompat.FontCallback.a as null.
                    Typeface typeface = (Typeface) this.payload;
                    ResourcesCompat.FontCallback.a(callback, typeface);

                    break;
                }
            case 4:
                {
                    DispatchQueue dispatchQueue = (DispatchQueue) this.receiver;
                    // The nested Runnable is only handed over as an argument. This run never calls
                    // its run method itself.
                    Runnable runnable = (Runnable) this.payload;
                    DispatchQueue.a(dispatchQueue, runnable);

                    break;
                }
            case 5:
                {
                    // The payload is cast before the receiver here, which changes nothing: the
                    // wrapper still goes in first. The payload must be an ArrayList specifically,
                    // so any other List implementation fails the cast.
                    ArrayList splitInfo = (ArrayList) this.payload;
                    ExtensionEmbeddingBackend.SplitListenerWrapper wrapper = (ExtensionEmbeddingBackend.SplitListenerWrapper) this.receiver;
                    ExtensionEmbeddingBackend.SplitListenerWrapper.a(wrapper, splitInfo);

                    break;
                }
            case 6:
                {
                    SidecarWindowBackend.WindowLayoutChangeCallbackWrapper wrapper = (SidecarWindowBackend.WindowLayoutChangeCallbackWrapper) this.receiver;
                    WindowLayoutInfo layoutInfo = (WindowLayoutInfo) this.payload;
                    SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a(wrapper, layoutInfo);

                    break;
                }
            case 7:
                {
                    FragmentStrictMode.Policy policy = (FragmentStrictMode.Policy) this.receiver;
                    Violation violation = (Violation) this.payload;
                    FragmentStrictMode.b(policy, violation);

                    break;
                }
            case 8:
                {
                    // Kinds 7 and 8 both take a Violation payload, but the receiver type decides
                    // the call. A Policy receiver routes to FragmentStrictMode.b, while a String
                    // receiver routes to FragmentStrictMode.a.
                    String tag = (String) this.receiver;
                    Violation violation = (Violation) this.payload;
                    FragmentStrictMode.a(tag, violation);

                    break;
                }
            case 9:
                {
                    AccessTokenManager accessTokenManager = (AccessTokenManager) this.receiver;
                    // The refresh callback travels as the payload and the manager as the receiver.
                    // This matches the parameter order of AccessTokenManager.b.
                    AccessToken.AccessTokenRefreshCallback callback = (AccessToken.AccessTokenRefreshCallback) this.payload;
                    AccessTokenManager.b(accessTokenManager, callback);

                    break;
                }
            case 10:
                {
                    Context context = (Context) this.receiver;
                    // Kind 10 needs a Context receiver and a String payload. Swapping them fails
                    // on the first cast.
                    String message = (String) this.payload;
                    FacebookSdk.i(context, message);

                    break;
                }
            case 11:
                {
                    // Kind 11 is the only branch whose receiver is a collection. It must be an
                    // ArrayList, and the GraphRequestBatch comes second.
                    ArrayList requests = (ArrayList) this.receiver;
                    GraphRequestBatch batch = (GraphRequestBatch) this.payload;
                    GraphRequest.Companion.b(requests, batch);

                    break;
                }
            case 12:
                {
                    GraphRequestBatch.OnProgressCallback callback = (GraphRequestBatch.OnProgressCallback) this.receiver;
                    ProgressOutputStream stream = (ProgressOutputStream) this.payload;
                    // The progress callback is passed first and the stream second, matching the
                    // receiver-then-payload order.
                    ProgressOutputStream.b(callback, stream);

                    break;
                }
            case 13:
                {
                    AccessTokenAppIdPair tokenAppIdPair = (AccessTokenAppIdPair) this.receiver;
                    AppEvent event = (AppEvent) this.payload;
                    AppEventQueue.b(tokenAppIdPair, event);

                    break;
                }
            case 14:
                {
                    // Kinds 13 and 14 share an AccessTokenAppIdPair receiver. The payload type
                    // decides the target: an AppEvent goes to AppEventQueue.b, and a
                    // SessionEventsState goes to AppEventQueue.d.
                    AccessTokenAppIdPair tokenAppIdPair = (AccessTokenAppIdPair) this.receiver;
                    SessionEventsState sessionEventsState = (SessionEventsState) this.payload;
                    AppEventQueue.d(tokenAppIdPair, sessionEventsState);

                    break;
                }
            case 15:
                {
                    // As in kind 5, the payload is cast before the receiver. The Context receiver
                    // still goes first into AppEventsLoggerImpl.Companion.a.
                    AppEventsLoggerImpl loggerImpl = (AppEventsLoggerImpl) this.payload;
                    Context context = (Context) this.receiver;
                    AppEventsLoggerImpl.Companion.a(context, loggerImpl);

                    break;
                }
            case 16:
                {
                    // Kind 16 uses the same String-receiver shape as kind 8 but expects a Bundle
                    // payload, which may be null.
                    String tag = (String) this.receiver;
                    Bundle bundle = (Bundle) this.payload;
                    CodelessLoggingEventListener.a(tag, bundle);

                    break;
                }
            case 17:
                {
                    // The payload is cast to the specific ViewIndexer$schedule$indexingTask$1 type
                    // and only then held as a TimerTask. Any other TimerTask subclass fails the
                    // cast.
                    TimerTask timerTask = (ViewIndexer$schedule$indexingTask$1) this.payload;
                    ViewIndexer indexer = (ViewIndexer) this.receiver;
                    ViewIndexer.b(indexer, timerTask);

                    break;
                }
            case 18:
                {
                    // Kinds 17 and 18 both involve a ViewIndexer but in opposite roles. In kind 17
                    // the indexer is the receiver; in kind 18 it is the payload, with a String
                    // receiver.
                    String value = (String) this.receiver;
                    ViewIndexer indexer = (ViewIndexer) this.payload;
                    ViewIndexer.a(value, indexer);

                    break;
                }
            case 19:
                {
                    TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.payload;
                    // The ScheduledFuture is the receiver and the TaskCompletionSource the
                    // payload. Task.Companion.f receives the future first.
                    ScheduledFuture future = (ScheduledFuture) this.receiver;
                    Task.Companion.f(future, taskCompletionSource);

                    break;
                }
            case 20:
                {
                    LoginButton loginButton = (LoginButton) this.receiver;
                    FetchedAppSettings settings = (FetchedAppSettings) this.payload;
                    LoginButton.b(loginButton, settings);

                    break;
                }
            case 21:
                {
                    // Kinds 20 and 21 reverse the LoginButton's position. It is the receiver for
                    // LoginButton.b, and the payload, after a String receiver, for LoginButton.d.
                    String permission = (String) this.receiver;
                    LoginButton loginButton = (LoginButton) this.payload;
                    LoginButton.d(permission, loginButton);

                    break;
                }
            case 22:
                {
                    JobInfoSchedulerService schedulerService = (JobInfoSchedulerService) this.receiver;
                    // JobParameters comes from the Android job framework and is forwarded together
                    // with the service instance that received it.
                    JobParameters parameters = (JobParameters) this.payload;
                    JobInfoSchedulerService.a(schedulerService, parameters);

                    break;
                }
            case 23:
                {
                    RemovalListener removalListener = (RemovalListener) this.receiver;
                    RemovalNotification notification = (RemovalNotification) this.payload;
                    // The removal listener is the receiver and the cache RemovalNotification the
                    // payload, passed to RemovalListeners.a in that order.
                    RemovalListeners.a(removalListener, notification);

                    break;
                }
            case 24:
                {
                    UserMetadata metadata = (UserMetadata) this.receiver;
                    // Kind 24 accepts any List as payload, unlike kinds 5 and 11, which require an
                    // ArrayList.
                    List keys = (List) this.payload;
                    UserMetadata.b(metadata, keys);

                    break;
                }
            case 25:
                {
                    NXPSerialTask task = (NXPSerialTask) this.receiver;
                    // Kind 25 is the only branch with no cast on the payload. Any object,
                    // including null, is forwarded to NXPSerialTask.forwardResult.
                    Object value = this.payload;
                    NXPSerialTask.forwardResult(task, value);

                    break;
                }
            case 26:
                {
                    NUIInsignIdentityVerification verification = (NUIInsignIdentityVerification) this.receiver;
                    String mode = (String) this.payload;
                    // The payload String is passed as mode. Which values are allowed is left to
                    // handleResult and not checked here.
                    NUIInsignIdentityVerification.handleResult(verification, mode);

                    break;
                }
            case 27:
                {
                    NUILoadingProgressBar progressBar = (NUILoadingProgressBar) this.receiver;
                    Activity activity = (Activity) this.payload;
                    // Kind 27 has the same shape as kind 0, with an NUILoadingProgressBar in place
                    // of the NXPInSign.
                    NUILoadingProgressBar.handleActivity(progressBar, activity);

                    break;
                }
            case 28:
                {
                    NUIWebDialogBase webDialogBase = (NUIWebDialogBase) this.receiver;
                    String url = (String) this.payload;
                    // Kind 28 forwards the URL string untouched. Unlike the default branch, a null
                    // or empty URL is not filtered here.
                    NUIWebDialogBase.handleUrl(webDialogBase, url);

                    break;
                }
            default:
                // Opens the given URL with an ACTION_VIEW intent from the in-app browser activity
                {
                    // In this branch the roles swap: the payload is the browser activity, used as
                    // the Context, and the receiver is the URL string. The cast requires an
                    // NXInAppBrowserActivity, so any other Context throws before the URL is
                    // checked.
                    Context context = (NXInAppBrowserActivity) this.payload;
                    String url = (String) this.receiver;
                    // TextUtils.isEmpty is true both for null and for a zero-length string, so
                    // either case skips the launch without any error.
                    if (!TextUtils.isEmpty(url))
                    {
                        try
                        {
                            // Uri.parse does not validate its input. An unusable URL therefore
                            // surfaces only as an exception from startActivity, for example an
                            // ActivityNotFoundException when no app handles the VIEW intent.
                            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        }
                        catch (Exception e)
                        {
                            // Every Exception is caught here and only printed, including the
                            // NullPointerException from a null payload with a non-empty URL. run
                            // returns normally and the caller learns nothing of the failure.
                            e.printStackTrace();
                        }
                    }

                    break;
                }
        }
    }
}
