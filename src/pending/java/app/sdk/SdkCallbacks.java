/*
 * One class that serves as several SDK callbacks: Play services task listeners that forward to
 * GoogleStoreReviewManager, a data-delivery observer, a constraint-layout interpolator, a Facebook
 * graph-request creator and a Facebook feature-check callback. Only getInterpolation and
 * onCompleted read type; the other methods forward their arguments to a fixed static handler
 * whatever type holds. An instance must therefore be built with the type meant for the interface
 * it is registered under.
 */
package app.sdk;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsManager$start$1;
import com.facebook.internal.FeatureManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.callalin.datasdk.delivery.NXDDeliveryManager;
import com.callalin.platform.ui.store.vendor.google.review.GoogleStoreReviewManager;

import kr.co.callalin.npaccount.stats.NPNXLogForMTK;

import org.json.JSONObject;

public final class SdkCallbacks implements OnCompleteListener, OnFailureListener, NXDDeliveryManager.Observer, Interpolator, FacebookSdk.GraphRequestCreator, FeatureManager.Callback {
    // Selects which callback body this instance runs.
    public final int type;

    public SdkCallbacks(int i) {
        this.type = i;
    }

    @Override // com.facebook.FacebookSdk.GraphRequestCreator
    public GraphRequest createPostRequest(AccessToken accessToken, String str, JSONObject jSONObject, GraphRequest.Callback callback) {
        // Hands all four arguments to FacebookSdk.e and returns its GraphRequest.
        return FacebookSdk.e(accessToken, str, jSONObject, callback);
    }

    @Override // androidx.constraintlayout.core.state.Interpolator
    public float getInterpolation(float f) {
        // Types 3 to 8 each pick one Transition method; any other value, including 0 or 9, falls
        // through to Transition.b.
        int i = this.type;
        if (i == 3) {
            return Transition.a(f);
        }
        if (i == 4) {
            return Transition.h(f);
        }
        if (i == 5) {
            return Transition.f(f);
        }
        if (i == 6) {
            return Transition.e(f);
        }
        if (i == 7) {
            return Transition.c(f);
        }
        if (i == 8) {
            return Transition.g(f);
        }
        return Transition.b(f);
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        GoogleStoreReviewManager.Companion.onReviewComplete(task);
    }

    @Override // com.facebook.internal.FeatureManager.Callback
    public void onCompleted(boolean z) {
        // Types 11 to 15 forward the flag to FacebookSdk handlers and types 16 to 28 to
        // AppEventsManager$start$1 handlers; every other value, such as 3 or 29, reaches the
        // default branch and calls n.
        switch (this.type) {
            case 11:
                FacebookSdk.b(z);
                return;
            case 12:
                FacebookSdk.f(z);
                return;
            case 13:
                FacebookSdk.g(z);
                return;
            case 14:
                FacebookSdk.c(z);
                return;
            case 15:
                FacebookSdk.h(z);
                return;
            case 16:
                AppEventsManager$start$1.l(z);
                return;
            case 17:
                AppEventsManager$start$1.i(z);
                return;
            case 18:
                AppEventsManager$start$1.b(z);
                return;
            case 19:
                AppEventsManager$start$1.h(z);
                return;
            case 20:
                AppEventsManager$start$1.a(z);
                return;
            case 21:
                AppEventsManager$start$1.e(z);
                return;
            case 22:
                AppEventsManager$start$1.o(z);
                return;
            case 23:
                AppEventsManager$start$1.f(z);
                return;
            case 24:
                AppEventsManager$start$1.m(z);
                return;
            case 25:
                AppEventsManager$start$1.c(z);
                return;
            case 26:
                AppEventsManager$start$1.d(z);
                return;
            case 27:
                AppEventsManager$start$1.k(z);
                return;
            case 28:
                AppEventsManager$start$1.g(z);
                return;
            default:
                AppEventsManager$start$1.n(z);
                return;
        }
    }

    @Override // com.callalin.datasdk.delivery.NXDDeliveryManager.Observer
    public void onDeliver(String str) {
        // Each delivered string goes to NPNXLogForMTK.deliverLog as received.
        NPNXLogForMTK.deliverLog(str);
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception exc) {
        // This receives only the exception of a failed task; the completed-task path goes through
        // onComplete instead.
        GoogleStoreReviewManager.Companion.onReviewFailure(exc);
    }
}
