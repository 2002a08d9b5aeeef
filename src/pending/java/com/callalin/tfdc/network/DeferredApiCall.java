/*
 * Wraps one of two calls in a Function0 so it can run later. For kind 0, it hands a Retrofit
 * Response and a four-argument handler to TCAppApi.handleResponse and returns Unit. For any other
 * kind, it passes a dialog and a banner promotion to the dialog's static method a and returns its
 * result.
 */
package com.callalin.tfdc.network;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

import kr.co.callalin.npaccount.auth.result.model.NXToyBannerPromotion;
import kr.co.callalin.toy.android.ui.banner.NPConditionalBannerDialog;

import retrofit2.Response;

public final class DeferredApiCall implements Function0 {
    public final int kind;
    public final Object receiver;
    public final Object thisRef;

    /**
     * The first argument becomes receiver and the second thisRef. Their types must suit the kind,
     * since invoke casts them and a mismatch throws ClassCastException.
     */
    public DeferredApiCall(Object obj, Object obj2, int i) {
        this.kind = i;
        this.receiver = obj;
        this.thisRef = obj2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                TCAppApi api = TCAppApi.INSTANCE;
                Response response = (Response) this.receiver;
                Function4 function4 = (Function4) this.thisRef;
                api.handleResponse(function4, response);
                return Unit.INSTANCE;
            default:
                NPConditionalBannerDialog dialog = (NPConditionalBannerDialog) this.receiver;
                return NPConditionalBannerDialog.a(dialog, (NXToyBannerPromotion) this.thisRef);
        }
    }
}
