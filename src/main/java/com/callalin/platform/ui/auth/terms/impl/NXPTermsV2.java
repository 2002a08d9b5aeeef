/*
 * Implements the NXPTerms operations by posting terms requests through NXToyRequestPostman and by
 * building the terms dialogs. Each request result comes back through a request listener into one
 * of the static notify methods, which forward it to the caller's listener. Agreement results first
 * pass through onAgreeResult, which on success sets the phone-number flag for the session's guid.
 * agreeTermsWithoutUpdateToyToken instead pushes the agreed terms and the returned npToken into
 * the session manager before notifying. The show methods only configure and display dialogs, and
 * those dialogs report to the listener passed in.
 */
package com.callalin.platform.ui.auth.terms.impl;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.auth.NXPUpdatedUser;
import com.callalin.platform.ui.auth.terms.interfaces.NXPTerms;
import com.callalin.platform.ui.auth.terms.view.NXPAdInformationConsignmentDialog;
import com.callalin.platform.ui.auth.terms.view.NXPTermsDialog;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.callalin.npaccount.auth.request.NXPAgreeTermsWithTicketRequest;
import kr.co.callalin.npaccount.auth.request.NXPAgreeTermsWithoutUpdateToyTokenRequest;
import kr.co.callalin.npaccount.auth.request.NXPGetTermsListByGameTokenRequest;
import kr.co.callalin.npaccount.auth.request.NXToyAgreeTermsRequest;
import kr.co.callalin.npaccount.auth.request.NXToyGetTermsListRequest;
import kr.co.callalin.npaccount.auth.result.NXPAgreeTermsWithoutUpdateToyTokenResult;
import kr.co.callalin.npaccount.auth.result.NXToyAgreeTermResult;

public class NXPTermsV2 implements NXPTerms {

    // Entry points used by the request listeners to hand results back to this class.
    public static void notifyTermsListByGameToken(NUILegacyListener listener, NXToyResult result) {
        dispatchTermsListByGameToken(listener, result);
    }

    /**
     * Routes an agreement result to the given instance's onAgreeResult; the lambda built in agree
     * relies on this to get back to the instance that posted the request.
     */
    public static void notifyAgreeResult(NXPTermsV2 terms, NXPAgreeTermsListener listener, NXToyResult result) {
        terms.onAgreeResult(listener, result);
    }

    public static void notifyTermsList(NUILegacyListener listener, NXToyResult result) {
        dispatchTermsList(listener, result);
    }

    /**
     * A null listener drops the result silently; dispatchTermsListByGameToken below does the same,
     * so both terms-list request types reach the caller in the same way.
     */
    private static void dispatchTermsList(NUILegacyListener listener, NXToyResult result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    private static void dispatchTermsListByGameToken(NUILegacyListener listener, NXToyResult result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    private void onAgreeResult(NXPAgreeTermsListener listener, NXToyResult result) {
        // The cast runs before errorCode is checked, so every outcome of an agree request must
        // arrive as an NXToyAgreeTermResult.
        NXToyAgreeTermResult agreeResult = (NXToyAgreeTermResult) result;
        // The flag is written before the listener runs, so a caller that reads it inside its
        // callback already sees true after a success.
        if (agreeResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
            resetPhoneNumberFlag();
        }
        if (listener != null) {
            listener.onResult(agreeResult);
        }
    }

    private void resetPhoneNumberFlag() {
        // The guid comes from the current session credential, and the flag is stored per guid.
        NXPAuthRequestCredential credential = NXToySessionManager.getInstance().getAuthRequestCredential();
        String guid = credential.getGuid();

        NXToyCommonPreferenceController.getInstance().setPhoneNumberFlag(guid,true);
    }

    @Override
    public void agree(@NonNull List<NXToyTerm> termList, @Nullable String ticket, @Nullable String otpForMAuth,
                      NXPAgreeTermsListener listener) {
        // One dispatcher serves both request kinds, so either branch ends in onAgreeResult.
        NXToyRequestListener dispatcher = result -> notifyAgreeResult(this, listener, result);
        // A non-empty ticket selects the ticket request, which also sends the device UUID from
        // preferences. A null ticket falls through to the plain agree request.
        if (NXStringUtil.isNotEmpty(ticket)) {
            String uuid = NXToyCommonPreferenceController.getInstance().getUUID();
            NXPAgreeTermsWithTicketRequest request = new NXPAgreeTermsWithTicketRequest(ticket, uuid, otpForMAuth, termList);
            NXToyRequestPostman.getInstance().postRequest(request, dispatcher);
            return;
        }

        // The second argument is passed as null here; otpForMAuth is forwarded in both branches.
        NXToyAgreeTermsRequest request = new NXToyAgreeTermsRequest(termList, null, otpForMAuth);
        NXToyRequestPostman.getInstance().postRequest(request, dispatcher);
    }

    @Override
    public void agreeTermsWithoutUpdateToyToken(@NonNull List<NXToyTerm> termList, @NonNull NUILegacyListener listener) {
        NXPAgreeTermsWithoutUpdateToyTokenRequest request = new NXPAgreeTermsWithoutUpdateToyTokenRequest(termList);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                // The cast and the session update run only on success. The listener is notified on
                // every outcome, after the session update.
                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    NXPAgreeTermsWithoutUpdateToyTokenResult successResult = (NXPAgreeTermsWithoutUpdateToyTokenResult) result;
                    // The updated user takes the term list that was sent in the request, together
                    // with the npToken from the response.
                    NXPUpdatedUser updatedUser = new NXPUpdatedUser.Builder()
                            .setLoginTermsList(termList)
                            .setNpToken(successResult.result.npToken)
                            .build();
                    NXToySessionManager.getInstance().onUpdateUser(updatedUser);
                }
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    @Override
    public void getTermsList(NUILegacyListener listener) {
        NXToyGetTermsListRequest request = new NXToyGetTermsListRequest("app");
        // Type 1 selects the plain terms-list path in TermsResultForwarder; any value other than 0
        // would take the same path.
        NXToyRequestPostman.getInstance().postRequest(request, new TermsResultForwarder(listener, 1));
    }

    @Override
    public void getTermsListByGameToken(@NonNull NXPAuthRequestCredential credential, NUILegacyListener listener) {
        NXPGetTermsListByGameTokenRequest request = new NXPGetTermsListByGameTokenRequest(credential);
        // Type 0 routes the result through notifyTermsListByGameToken.
        NXToyRequestPostman.getInstance().postRequest(request, new TermsResultForwarder(listener, 0));
    }

    @Override
    public void show(@NonNull Activity activity, @NonNull List<NXToyTerm> termList, boolean needCancel,
                           String otpForMAuth, NUILegacyListener listener, NXPUpdateNpTokenCallback callback) {

        NXPTermsDialog termsDialog = NXPTermsDialog.newInstance(activity, needCancel);
        termsDialog.setAgreeTermsList(termList);
        termsDialog.setResultListener(listener);
        termsDialog.setUpdateNpTokenCallback(callback);

        // otpForMAuth is handed to the dialog as its ticket only when it is non-empty.
        if (NXStringUtil.isNotEmpty(otpForMAuth)) {
            termsDialog.setTicket(otpForMAuth);
        }
        termsDialog.showDialog(activity, "NXPTermsDialog");
    }

    @Override
    public void showTermsAgreementDialogForPolicy(@NonNull Activity activity,
                                                  @NonNull List<NXToyTerm> policyTermList,
                                                  @NonNull List<NXToyTerm> serverTermsList,
                                                  NUILegacyListener listener) {
        // Round-trips serverTermsList through JSON text to get the list of NXToyTerm objects that
        // both the lookup map and the dialog use.
        List<NXToyTerm> convertPolicyTermList = (List<NXToyTerm>) NXJsonUtil.fromObject(NXJsonUtil.toJsonString(serverTermsList),
                new TypeToken<List<NXToyTerm>>() {}.getType());

        // Indexes the server terms by termID; when two entries share an ID, the later one wins.
        HashMap<Integer, NXToyTerm> userTermMap = new HashMap<>();
        for (NXToyTerm term : convertPolicyTermList) {
            userTermMap.put(term.termID, term);
        }

        ArrayList<NXToyTerm> termList = new ArrayList<>();

        // Keeps the policy order but takes each matching entry from the server list, and drops
        // policy terms that have no server match. Example: policy IDs [3, 7] and server IDs [7, 9]
        // give a list holding only server term 7.
        for (NXToyTerm term : policyTermList) {
            NXToyTerm userTerm = userTermMap.get(term.termID); // term id 검색
            if (userTerm != null) { // 있다면
                termList.add(userTerm); // 약관리스트에 추가
            }
        }

        NXPAdInformationConsignmentDialog termsDialog = NXPAdInformationConsignmentDialog.newInstance(activity);
        // The dialog gets both the full converted server list and the filtered subset.
        termsDialog.setTermsList(convertPolicyTermList, termList);
        termsDialog.setResultListener(listener);
        termsDialog.showDialog(activity,"NXPAdInformationConsignmentDialog");
    }
}
