/*
 * Implements the phone number policy operations with anonymous listener callbacks and debug
 * logging. hasPolicy reads the shared policy list and extracts the type 1 entry, getPolicy runs
 * hasPolicy first and sends a detail request only when that entry exists, and putPolicy and
 * deletePolicy each post one request. Each callback casts the reply to
 * NXToyPhoneNumberPolicyResult, sets a request tag and a policy, and passes it on. A null listener
 * is detected inside each callback, after the request has already completed, and the callback then
 * returns without reporting. No fields are kept; getPolicy carries the hasPolicy result into its
 * inner callback through a final local.
 */
package kr.co.callalin.npaccount.policy.impl;

import android.content.Context;

import com.callalin.core.push.NXPPolicy;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core_ktx.core.log.ToyLog;

import kr.co.callalin.npaccount.auth.request.NXToyDeletePhoneNumberPolicyRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetPhoneNumberPolicyRequest;
import kr.co.callalin.npaccount.auth.request.NXToyPutPhoneNumberPolicyRequest;
import kr.co.callalin.npaccount.auth.result.NXToyGetPolicyListResult;
import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberPolicyResult;
import kr.co.callalin.npaccount.policy.NXPPolicyManager;
import kr.co.callalin.npaccount.policy.interfaces.NXPPhoneNumberPolicy;
import kr.co.callalin.toy.listener.NPListener;

public class NXPPhoneNumberPolicyImplV2 implements NXPPhoneNumberPolicy {
    @Override
    public void hasPolicy(Context context, final NPListener listener) {
        ToyLog.d("PhoneNumberPolicy V2(Has)");

        NXPPolicyManager.getInstance().getPolicyListV2(context, new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                ToyLog.d("PhoneNumberPolicy V2(Has) : result - " + result.toString());
                NXToyGetPolicyListResult getPolicyListResult = (NXToyGetPolicyListResult)result;
                // The result starts with error code 0 and empty text; the error branch overwrites
                // these fields, while the success branch keeps them and does not copy the list's
                // own error text.
                NXToyPhoneNumberPolicyResult phoneNumberPolicyResult = new NXToyPhoneNumberPolicyResult(0, "", "");
                phoneNumberPolicyResult.requestTag = NXToyRequestTag.GetPhoneNumberPolicy.value;

                // This check runs only after the list request has finished; when getPolicy is the
                // caller, this listener is its inner callback and is never null.
                if (listener == null) {
                    ToyLog.d("PhoneNumberPolicy V2(Has) : listener is null");
                    return;
                }

                if (getPolicyListResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    ToyLog.d("PhoneNumberPolicy V2(Has) : error return result - " + getPolicyListResult);
                    phoneNumberPolicyResult.errorCode = result.errorCode;
                    phoneNumberPolicyResult.errorText = result.errorText;
                    phoneNumberPolicyResult.errorDetail = result.errorDetail;
                    // A blank type 1 policy is attached on failure. getPolicy tests the error code
                    // before the policy, so this placeholder is never taken for an existing
                    // policy.
                    phoneNumberPolicyResult.result.policy = new NXPPolicy();
                    phoneNumberPolicyResult.result.policy.setType(1);

                    listener.onResult(phoneNumberPolicyResult);
                    return;
                }

                // Only the first type 1 entry is taken; with none, the policy keeps whatever the
                // NXToyPhoneNumberPolicyResult constructor set, and getPolicy checks that against
                // null.
                for (NXPPolicy policy : getPolicyListResult.result.policyList) {
                    if (policy.getType() == 1) {
                        phoneNumberPolicyResult.result.policy = policy;
                        break;
                    }
                }

                ToyLog.d("PhoneNumberPolicy V2(Has) : return result - " + phoneNumberPolicyResult);
                listener.onResult(phoneNumberPolicyResult);
            }
        });
    }

    @Override
    public void getPolicy(Context context, String phoneNumber, final NPListener listener) {
        ToyLog.d("PhoneNumberPolicy V2(Get)");

        hasPolicy(context, new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                ToyLog.d("PhoneNumberPolicy V2(Get) : has policy result - " + result.toString());

                // The cast holds because hasPolicy always calls back with an
                // NXToyPhoneNumberPolicyResult it built itself.
                final NXToyPhoneNumberPolicyResult hasPhoneNumberPolicyResult = (NXToyPhoneNumberPolicyResult)result;

                //내정책 확인 중 에러 발생한 경우 그대로 리턴
                if(hasPhoneNumberPolicyResult.errorCode != NXToyErrorCode.SUCCESS.getCode())
                {
                    ToyLog.d("PhoneNumberPolicy V2(Get) : error return result(has policy request) - " + hasPhoneNumberPolicyResult);
                    if(listener != null)
                        listener.onResult(hasPhoneNumberPolicyResult);
                    return;
                }

                //내정책 확인 결과 가입된 번호가 없는 경우
                if(hasPhoneNumberPolicyResult.result.policy == null)
                {
                    ToyLog.d("PhoneNumberPolicy V2(Get) : no exist policy - " + hasPhoneNumberPolicyResult);
                    if(listener != null)
                        listener.onResult(hasPhoneNumberPolicyResult);
                    return;
                }

                //가입된 번호를 가져옴
                NXToyGetPhoneNumberPolicyRequest request = new NXToyGetPhoneNumberPolicyRequest();
                // The request is sent even when listener is null; the null check happens only when
                // the reply arrives.
                NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
                    @Override
                    public void onComplete(NXToyResult result) {
                        if(listener == null)
                        {
                            ToyLog.d("PhoneNumberPolicy V2(Get) : listener is null");
                            return;
                        }
                        ToyLog.d("PhoneNumberPolicy V2(Get) : result - " + result);
                        NXToyPhoneNumberPolicyResult getPhoneNumberPolicyResult = (NXToyPhoneNumberPolicyResult)result;
                        getPhoneNumberPolicyResult.requestTag = NXToyRequestTag.GetPhoneNumberPolicy.value;
                        // After these three lines the listener gets the policy object from the
                        // list lookup, with the type it had there, together with the detail
                        // reply's error fields and the Get tag.
                        getPhoneNumberPolicyResult.result.policy = new NXPPolicy();
                        getPhoneNumberPolicyResult.result.policy.setType(1);
                        getPhoneNumberPolicyResult.result.policy = hasPhoneNumberPolicyResult.result.policy;

                        ToyLog.d("PhoneNumberPolicy V2(Get) : return result - " + getPhoneNumberPolicyResult);
                        listener.onResult(getPhoneNumberPolicyResult);
                    }
                });
            }
        });
    }

    @Override
    public void putPolicy(String phoneNumber, final NPListener listener) {
        ToyLog.d("PhoneNumberPolicy V2(Put)");

        NXToyPutPhoneNumberPolicyRequest request = new NXToyPutPhoneNumberPolicyRequest(phoneNumber);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                ToyLog.d("PhoneNumberPolicy V2(Put) : result - " + result);
                if(listener == null)
                {
                    ToyLog.d("PhoneNumberPolicy V2(Put) : listener is null");
                    return;
                }
                NXToyPhoneNumberPolicyResult phoneNumberPolicyResult = (NXToyPhoneNumberPolicyResult)result;
                phoneNumberPolicyResult.requestTag = NXToyRequestTag.PutPhoneNumberPolicy.value;
                // The put reply's own policy is replaced by a blank type 1 policy, so the caller
                // must read the outcome from the error code.
                phoneNumberPolicyResult.result.policy = new NXPPolicy();
                phoneNumberPolicyResult.result.policy.setType(1);

                ToyLog.d("PhoneNumberPolicy V2(Put) : return result - " + phoneNumberPolicyResult);
                listener.onResult(phoneNumberPolicyResult);
            }
        });
    }

    @Override
    public void deletePolicy(String phoneNumber, final NPListener listener) {
        ToyLog.d("PhoneNumberPolicy V2(Delete)");

        NXToyDeletePhoneNumberPolicyRequest request = new NXToyDeletePhoneNumberPolicyRequest(phoneNumber);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                ToyLog.d("PhoneNumberPolicy V2(Delete) : result - " + result);
                if(listener == null)
                {
                    ToyLog.d("PhoneNumberPolicy V2(Delete) : listener is null");
                    return;
                }
                NXToyPhoneNumberPolicyResult phoneNumberPolicyResult = (NXToyPhoneNumberPolicyResult)result;
                phoneNumberPolicyResult.requestTag = NXToyRequestTag.DeletePhoneNumberPolicy.value;
                // As with put, only the tag and error fields of the delete reply carry information
                // to the caller.
                phoneNumberPolicyResult.result.policy = new NXPPolicy();
                phoneNumberPolicyResult.result.policy.setType(1);

                ToyLog.d("PhoneNumberPolicy V2 : return result - " + phoneNumberPolicyResult);
                listener.onResult(phoneNumberPolicyResult);
            }
        });
    }
}
