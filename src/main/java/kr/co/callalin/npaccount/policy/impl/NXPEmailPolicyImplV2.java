/*
 * Implements the email policy operations: hasPolicy fetches the full policy list through
 * NXPPolicyManager and picks out the type 2 entry, getPolicy chains hasPolicy with a detail
 * request only when that entry exists, and putPolicy and deletePolicy each post one request. Each
 * reply reaches a public static handle method that forwards to a private apply method. The apply
 * methods cast the result and, apart from the has-policy step, set a request tag and policy before
 * passing it to the listener when one was given. No state is kept between calls; getPolicy carries
 * the list's policy object into the detail result.
 */
package kr.co.callalin.npaccount.policy.impl;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.push.NXPPolicy;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.auth.request.NXToyDeleteEmailPolicyRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetEmailPolicyRequest;
import kr.co.callalin.npaccount.auth.request.NXToyPutEmailPolicyRequest;
import kr.co.callalin.npaccount.auth.result.NXToyEmailPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyGetPolicyListResult;
import kr.co.callalin.npaccount.policy.NXPPolicyManager;
import kr.co.callalin.npaccount.policy.interfaces.NXPEmailPolicy;
import kr.co.callalin.toy.listener.NPListener;

public class NXPEmailPolicyImplV2 implements NXPEmailPolicy {

    @Override
    public void hasPolicy(@NonNull Context context, @Nullable final NPListener listener) {
        // The lambda passed here is never null, so applyPolicyList always runs; the caller's
        // listener may still be null and is checked there.
        NXPPolicyManager.getInstance().getPolicyListV2(context, result -> handlePolicyListResult(listener, result));
    }

    @Override
    public void getPolicy(@NonNull Context context, @Nullable final NPListener listener) {
        // Going through hasPolicy means the detail request is sent only after the list lookup
        // succeeds and finds a policy; otherwise the listener receives the list-derived result
        // itself.
        hasPolicy(context, result -> handleHasPolicyResult(listener, result));
    }

    @Override
    public void putPolicy(String email, @Nullable final NPListener listener) {
        NXToyPutEmailPolicyRequest request = new NXToyPutEmailPolicyRequest(email);
        NXToyRequestPostman.getInstance().postRequest(request, result -> handlePutPolicyResult(listener, result));
    }

    @Override
    public void deletePolicy(String email, @Nullable final NPListener listener) {
        NXToyDeleteEmailPolicyRequest request = new NXToyDeleteEmailPolicyRequest(email);
        NXToyRequestPostman.getInstance().postRequest(request, result -> handleDeletePolicyResult(listener, result));
    }

    public static void handleHasPolicyResult(final NPListener listener, NXToyResult result) {
        applyHasPolicyResult(listener, result);
    }

    private static void applyHasPolicyResult(final NPListener listener, NXToyResult result) {
        // The cast holds on the getPolicy path because applyPolicyList always builds an
        // NXToyEmailPolicyResult before calling back.
        final NXToyEmailPolicyResult policyResult = (NXToyEmailPolicyResult) result;

        //에러가 발생하지 않고 자신의 정책정보가 있으면 getPolicy호출
        if (policyResult.errorCode == NXToyErrorCode.SUCCESS.getCode() &&
                policyResult.result.policy != null) {
            NXToyGetEmailPolicyRequest request = new NXToyGetEmailPolicyRequest();
            // The list-lookup result is captured so that applyGetPolicy can put its policy object
            // onto the detail result.
            NXToyRequestPostman.getInstance().postRequest(request, detailResult -> handleGetPolicyResult(policyResult, listener, detailResult));
        } else if (listener != null) {
            //에러가 발생했거나 자신의 정책이 없으면 그대로 listener로 리턴
            listener.onResult(policyResult);
        }
    }

    public static void handleGetPolicyResult(final NXToyEmailPolicyResult hasPolicyResult, final NPListener listener, NXToyResult result) {
        applyGetPolicy(hasPolicyResult, listener, result);
    }

    private static void applyGetPolicy(final NXToyEmailPolicyResult hasPolicyResult, final NPListener listener, NXToyResult result) {
        NXToyEmailPolicyResult policyResult = (NXToyEmailPolicyResult) result;

        policyResult.requestTag = NXToyRequestTag.GetEmailPolicy.getValue();
        // The detail result's policy is replaced by the object found in the list, and setType
        // below mutates that same object.
        policyResult.result.policy = hasPolicyResult.result.policy;
        policyResult.result.policy.setType(2);

        if (listener != null) {
            listener.onResult(policyResult);
        }
    }

    public static void handlePolicyListResult(final NPListener listener, NXToyResult result) {
        applyPolicyList(listener, result);
    }

    /**
     * policyList에서 이메일 정책(type 2)에 해당하는 policy 데이터만 가져와서 return
     */
    private static void applyPolicyList(final NPListener listener, NXToyResult result) {
        // Both branches build a fresh email result carrying the list's error code, text and
        // detail, so a failed list fetch reaches callers as a failed email-policy lookup.
        final NXToyGetPolicyListResult getPolicyListResult = (NXToyGetPolicyListResult) result;
        final NXToyEmailPolicyResult emailPolicyResult = new NXToyEmailPolicyResult(getPolicyListResult.errorCode, getPolicyListResult.errorText, getPolicyListResult.errorDetail);

        emailPolicyResult.requestTag = NXToyRequestTag.GetEmailPolicy.getValue();
        if (getPolicyListResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
            // Only the first type 2 entry is taken; if there is none, the policy stays as the
            // NXToyEmailPolicyResult constructor left it, and applyHasPolicyResult tests that
            // against null.
            for (NXPPolicy policy : getPolicyListResult.result.policyList) {
                if (policy.getType() == 2) {
                    emailPolicyResult.result.policy = policy;
                    break;
                }
            }

            if (null != listener) {
                listener.onResult(emailPolicyResult);
            }
        } else {
            // On failure a blank type 2 policy is attached anyway, so listeners can read the type;
            // the error code still marks the failure.
            emailPolicyResult.result.policy = new NXPPolicy();
            emailPolicyResult.result.policy.setType(2);

            if (null != listener) {
                listener.onResult(emailPolicyResult);
            }
        }
    }

    public static void handlePutPolicyResult(final NPListener listener, NXToyResult result) {
        applyPutPolicy(listener, result);
    }

    private static void applyPutPolicy(final NPListener listener, NXToyResult result) {
        NXToyEmailPolicyResult policyResult = (NXToyEmailPolicyResult) result;

        policyResult.requestTag = NXToyRequestTag.PutEmailPolicy.getValue();
        // Whatever policy the put reply carried is replaced by a blank type 2 policy, so the
        // caller learns the outcome only from the error fields.
        policyResult.result.policy = new NXPPolicy();
        policyResult.result.policy.setType(2);

        if (listener != null) {
            listener.onResult(policyResult);
        }
    }

    public static void handleDeletePolicyResult(final NPListener listener, NXToyResult result) {
        applyDeletePolicy(listener, result);
    }

    private static void applyDeletePolicy(final NPListener listener, NXToyResult result) {
        NXToyEmailPolicyResult policyResult = (NXToyEmailPolicyResult) result;

        policyResult.requestTag = NXToyRequestTag.DeleteEmailPolicy.getValue();
        // As with put, only the tag and error fields of the delete reply tell the caller what
        // happened.
        policyResult.result.policy = new NXPPolicy();
        policyResult.result.policy.setType(2);

        if (listener != null) {
            listener.onResult(policyResult);
        }
    }
}
