/*
 * Runs a user's consent policies (phone-number collection, email collection, ad and night push, an
 * open-API switch, funds settlement and an ad text-message setting). It fetches the server policy
 * list, matches each policy's linked terms against the terms returned at login, and then puts,
 * deletes or enables each policy through per-policy implementation objects. One lazily created
 * instance is shared. It also serves as the PolicyManagerDelegate, whose Kotlin-callback overloads
 * near the end wrap the NPListener methods by turning each NXToyResult into an NUIError.
 * Phone-number work is a callback chain: notice dialog, then a runtime request for
 * READ_PHONE_STATE (Android 10 and below) or READ_PHONE_NUMBERS (11 and up), then reading the
 * number, then the server call.
 */
package kr.co.callalin.npaccount.policy;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.locale.NXLocale;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.push.NXPPolicy;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.core.utils.NXPGooglePlayGamesUtil;
import com.callalin.core_ktx.core.utils.NXPTelephonyUtil;
import com.callalin.platform.stat.NXPNXLog;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.terms.NXPTermsManager;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.model.NUIError;
import com.callalin.platform.ui.policy.fundssettlement.NUIFundsSettlement;
import com.callalin.platform.ui.policy.permission.NUIPermissionRequestCodes;
import com.callalin.platform.ui.policy.permission.NUIRuntimePermission;
import com.callalin.platform.ui.push.NUIPush;
import com.callalin.platform.ui.push.NUIPushErrorCode;
import com.callalin.platform.ui.push.NUIPushPolicies;
import com.callalin.platform.ui.push.PolicyManagerDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.request.NXToyGetPolicyListRequest;
import kr.co.callalin.npaccount.auth.result.NXPGetAdMessagePolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyEmailPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyFundsSettlementPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyGetPolicyListResult;
import kr.co.callalin.npaccount.auth.result.NXToyGetPushPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyGetSmsEnabledResult;
import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberResult;
import kr.co.callalin.npaccount.listener.NXPGetAdMessagePolicyListener;
import kr.co.callalin.npaccount.policy.impl.NXPEmailPolicyImplV2;
import kr.co.callalin.npaccount.policy.impl.NXPFundsSettlementPolicyImplV2;
import kr.co.callalin.npaccount.policy.impl.NXPPhoneNumberPolicyImplV2;
import kr.co.callalin.npaccount.policy.interfaces.NXPFundsSettlementPolicy;
import kr.co.callalin.npaccount.policy.interfaces.NXPPhoneNumberPolicy;
import kr.co.callalin.npaccount.push.NPPushPolicies;
import kr.co.callalin.npaccount.push.NPPushPolicy;
import kr.co.callalin.npaccount.services.NXPService;
import kr.co.callalin.toy.android.ui.etc.NPFundsSettlementDialog;
import kr.co.callalin.toy.android.ui.etc.NPFundsSettlementItemConfirmDialog;
import kr.co.callalin.toy.listener.NPListener;

public class NXPPolicyManager implements PolicyManagerDelegate {
    /**
     * Marked volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to other threads, not a reference whose fields are not yet visible.
     */
    private static volatile NXPPolicyManager instance;

    /**
     * Private so that getInstance is the only way to obtain the shared manager.
     */
    private NXPPolicyManager() { }

    /**
     * The outer null check skips locking once the instance exists. The inner check, made under the
     * class lock, stops two threads that both passed the outer check from each creating a manager.
     */
    public static NXPPolicyManager getInstance() {
        if (instance == null) {
            synchronized (NXPPolicyManager.class) {
                if (instance == null) {
                    instance = new NXPPolicyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Shows the permission notice dialog and, once allowed, collects the phone number
     * and registers it to the phone number policy.
     */
    private void collectionPhoneNumberIfAvailable(Activity activity, final NPListener listener) {
        // On that platform the flow ends before any permission work and reports
        // FAILED_GET_PHONE_NUMBER with empty texts, so no dialog is ever shown there.
        if (NXPGooglePlayGamesUtil.isHpePlatform(activity)) {
            ToyLog.dd("Not supported permission with GPG platform.(CollectionPhoneNumber)");
            if(listener != null) {
                listener.onResult(new NXToyResult(NXToyErrorCode.FAILED_GET_PHONE_NUMBER.getCode(), "", ""));
            }

            return;
        }

        boolean hasPermissionFromManifest = false;
        // Tests whether the permission is declared in the app manifest, not whether it is granted.
        // Android never grants an undeclared permission at runtime, so an undeclared one ends the
        // flow here with FAILED_GET_PHONE_NUMBER instead of showing a dialog that could not
        // succeed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // 안드로이드 OS 버전(마시멜로, 오레오) 10 이하인 경우
            hasPermissionFromManifest = NUIRuntimePermission.INSTANCE.isPermissionFromManifest(activity, Manifest.permission.READ_PHONE_STATE);
        }else {
            // 안드로이드 OS 버전(마시멜로, 오레오 제외) 11 이상인 경우
            hasPermissionFromManifest = NUIRuntimePermission.INSTANCE.isPermissionFromManifest(activity, Manifest.permission.READ_PHONE_NUMBERS);
        }

        if (!hasPermissionFromManifest) {
            if (listener != null) {
                listener.onResult(new NXToyResult(NXToyErrorCode.FAILED_GET_PHONE_NUMBER.getCode(), "", ""));
            }
            return;
        }

        // The user id keys the per-user phone-number flag in common preferences. The listeners
        // below clear that flag when the user refuses or no number can be read.
        final String userId = NXToySessionManager.getInstance().getSession().getUserId();
        // Last link of the chain. It receives either the notice dialog's refusal or
        // getPhoneNumberAfterGrantPermission's result. A refusal clears the flag, asks the server
        // to drop the phone-number policy, and reports PERMISSION_DENIED. Any other result carries
        // a number to check and then send.
        final NPListener permissionDeniedAfterListener = result -> {
            ToyLog.d("collectPhoneNumber Result : " + result.toString());
            if (result.errorCode == NXToyErrorCode.PERMISSION_DENIED.getCode()) {
                ToyLog.d("Read phone state permission denied. errorText : " + result.errorText);
                NXToyCommonPreferenceController.getInstance().setPhoneNumberFlag(userId, false);
                // The delete is sent with an empty number and its outcome is ignored: the caller
                // always gets a fresh PERMISSION_DENIED once the delete call answers, whether or
                // not it succeeded.
                deletePhoneNumberPolicy("", new NPListener() {
                    @Override
                    public void onResult(NXToyResult deleteResult) {
                        if (listener != null) {
                            listener.onResult(new NXToyResult(NXToyErrorCode.PERMISSION_DENIED.getCode(), "", ""));
                        }
                    }
                });
                return;
            }

            // The cast holds for every non-denial result that reaches here.
            // getPhoneNumberAfterGrantPermission builds an NXToyPhoneNumberResult both when it
            // finds a number and when it reports FAILED_GET_PHONE_NUMBER, and the notice dialog
            // only ever reports code 0 or PERMISSION_DENIED.
            String collectedPhoneNumber = ((NXToyPhoneNumberResult) result).result.phoneNumber;
            // A granted permission can still yield no number. That case is treated like a refusal
            // for the flag, but it is reported as FAILED_GET_PHONE_NUMBER and sends no delete.
            if (NXStringUtil.isNull(collectedPhoneNumber)) {
                ToyLog.d("Not found phone number. errorText : " + result.errorText);
                NXToyCommonPreferenceController.getInstance().setPhoneNumberFlag(userId, false);
                if (listener != null) {
                    listener.onResult(new NXToyResult(NXToyErrorCode.FAILED_GET_PHONE_NUMBER.getCode(), "", ""));
                }
                return;
            }

            // Only a non-empty number reaches the server, and the caller receives the put result
            // unchanged.
            putPhoneNumberPolicy(collectedPhoneNumber, listener);
        };

        // The grant state is checked separately from the manifest declaration above. A declared
        // permission may still be ungranted, and then the number read below is skipped.
        boolean permissionGranted = false;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // 안드로이드 OS 버전(마시멜로, 오레오) 10 이하인 경우
            permissionGranted = NUIRuntimePermission.INSTANCE.checkGrantedPermission(activity, Manifest.permission.READ_PHONE_STATE);
        } else {
            // 안드로이드 OS 버전(마시멜로, 오레오 제외) 11 이상인 경우
            permissionGranted = NUIRuntimePermission.INSTANCE.checkGrantedPermission(activity, Manifest.permission.READ_PHONE_NUMBERS);
        }

        boolean isPhonePermissionGranted = permissionGranted;
        // A flag already set lets the flow go on to the notice dialog even without a readable
        // number. Without it, a missing number ends the flow at the next check.
        final boolean isAlreadyNoticePermission = NXToyCommonPreferenceController.getInstance().hasPhoneNumberFlag(userId);

        // Left empty when the permission is not granted, so the check below treats an ungranted
        // state the same as a device without a number.
        String phoneNumber = "";
        if (isPhonePermissionGranted) {
            phoneNumber = NXPTelephonyUtil.getPhoneNumber(activity);
        }

        // 개인정보 수집 허용 여부의 동의를 한적이 없고, 휴대전화 번호가 없는 경우
        // 동의 다이어로그도 보여 줄 수 없는 상황
        if (!isAlreadyNoticePermission && NXStringUtil.isNull(phoneNumber)) {
            // Example: the flag is unset and the permission is not granted, so phoneNumber stays
            // empty and the caller gets FAILED_GET_PHONE_NUMBER with no dialog. With the flag set,
            // the same state goes on to the notice dialog.
            if (listener != null) {
                listener.onResult(new NXToyResult(NXToyErrorCode.FAILED_GET_PHONE_NUMBER.getCode(), "", ""));
            }
            return;
        }

        // A refusal from the notice dialog skips the system request and goes straight to
        // permissionDeniedAfterListener. Acceptance triggers the runtime request, whose outcome
        // also ends in permissionDeniedAfterListener.
        NPListener noticeResultListener = noticeResult -> {
            if (noticeResult.errorCode != NXToyErrorCode.SUCCESS.value) {
                permissionDeniedAfterListener.onResult(noticeResult);
                return;
            }
            getPhoneNumberAfterGrantPermission(activity, permissionDeniedAfterListener);
        };
        // The notice dialog may skip its own UI and report code 0 at once when no rationale should
        // be shown. In that case the system permission request still follows through
        // noticeResultListener.
        showPermissionNoticeDialog(activity, noticeResultListener);
    }

    /**
     * Each call builds a new V2 implementation and nothing is cached, so separate funds-settlement
     * calls share no object state here.
     */
    private NXPFundsSettlementPolicy createFundsSettlementPolicy() {
        return new NXPFundsSettlementPolicyImplV2();
    }

    /**
     * Same pattern for the phone-number policy. put, delete and get each work on their own new V2
     * object.
     */
    private NXPPhoneNumberPolicy createPhoneNumberPolicy() {
        return new NXPPhoneNumberPolicyImplV2();
    }

    /**
     * Get policy list request from API server
     *
     * @param context Calling context
     * @param listener Callback
     */
    public void getPolicyListV2(@NonNull Context context, @NonNull NPListener listener) {
        // Both codes default to 0 when telephony gives nothing usable, and the request is still
        // sent with the zeros.
        int iMcc = 0;
        int iMnc = 0;

        String sMcc = NXPTelephonyUtil.getMcc(context);
        String sMnc = NXPTelephonyUtil.getMnc(context);

        // The parsed values go into temporaries and are copied only after both parses succeed.
        // Example: sMcc "123" parses, then sMnc "x" throws, so iMcc stays 0 as well and the
        // request carries 0 and 0.
        try {
            int parsedMcc = 0;
            int parsedMnc = 0;

            // A null code is skipped and stays 0. An empty string is not null, reaches parseInt,
            // throws NumberFormatException, and so also falls back to 0 and 0.
            if(sMcc != null) {
                parsedMcc = Integer.parseInt(sMcc);
            }

            if(sMnc != null) {
                parsedMnc = Integer.parseInt(sMnc);
            }

            iMcc = parsedMcc;
            iMnc = parsedMnc;
        } catch (Exception e) {
            // an unparsable mcc or mnc sends both as 0
        }

        final NXToyGetPolicyListRequest request = new NXToyGetPolicyListRequest(iMcc, iMnc);

        // The listener receives whatever result object the postman delivers. Callers cast it to
        // NXToyGetPolicyListResult to read the policy list.
        NXToyRequestPostman.getInstance()
                .postRequest(request, listener::onResult);
    }

    @Override
    public List<NXToyTerm> getPolicyTermsListFromLoginTermsList(List<NXToyTerm> loginTermsList, NXPPolicy policy) {
        // Returns the login list's term objects, not the policy's own, so each returned isAgree is
        // the agreement known at login. Policy terms that the login list lacks are dropped.
        // Example: policy ids [3, 7] and login ids {3, 5} give [login term 3].
        ArrayList<NXToyTerm> retList = new ArrayList<>();

        // Terms are then looked up by termID through this map.
        HashMap<Integer, NXToyTerm> loginTermsIdMap = NXPTermsManager.getInstance().termsListToTermsMap(loginTermsList);

        List<NXToyTerm> policyTermsList = policy.getTermsList();

        // Check match terms
        for (NXToyTerm policyTerm: policyTermsList) {
            // A policy term with no login counterpart is logged and skipped, so the returned list
            // can be shorter than the policy's terms list.
            NXToyTerm signUpTerm = loginTermsIdMap.get(policyTerm.termID);
            if (signUpTerm == null) {
                ToyLog.d("Not exist in signUpTerm." + "  policyTermsId:" + policyTerm.termID);
                continue;
            }

            retList.add(signUpTerm);
        }

        return retList;
    }

    /**
     * @return 1 when all linked terms are agreed, 0 when the user is not a recipient,
     * 2 when an agreement is still required.
     */
    @Override
    public int getPolicyStatus(List<NXToyTerm> loginTermsList, @NonNull NXPPolicy policy) {
        // An empty terms list counts as fully agreed (1) before the login list is looked at at
        // all.
        final List<NXToyTerm> policyTermsList = policy.getTermsList();

        if (policyTermsList.isEmpty()) {
            return 1;
        }
        HashMap<Integer, NXToyTerm> loginTermsIdMap = NXPTermsManager.getInstance().termsListToTermsMap(loginTermsList);

        // Policy terms list의 id와 로그인 시 받은 노출 약관 id를 비교하여
        // Policy terms list의 모든 id정보가 로그인 시 받은 노출 약관에 포함되어 있는지 확인한다.
        if (!isAllIncludedTermsFromPolicy(loginTermsIdMap, policyTermsList)) {
            // Also reached when the login list is empty, because isAllIncludedTermsFromPolicy
            // returns false for an empty map. Example: policy ids [3, 7] with login ids {3} gives
            // 0.
            return 0;
        }

        // Policy terms id에 해당하는 약관에 '동의'를 했는지 확인한다. (from 서버)
        for (NXToyTerm policyTerm: policyTermsList) {
            // After the inclusion check passes every lookup succeeds, and the first term whose
            // isAgree is not 1 returns 2. Example: login term 3 agreed and term 7 with isAgree 0
            // give 2.
            NXToyTerm loginTerm  = loginTermsIdMap.get(policyTerm.termID);
            if (loginTerm != null) {
                if (loginTerm.isAgree == 1) {
                    // 'Agree'
                } else {
                    // 'Disagree'
                    return 2;
                }
            }
        }

        // 보유하고 있는 policy terms list가 모두 동의
        return 1;
    }

    /**
     * Get email policy.
     *
     * @param activity Activity for a permission.
     * @param listener Listener for receive response.
     */
    public void getEmailPolicy(Activity activity, NPListener listener){
        // Delegates to a new email policy implementation for each call.
        ToyLog.d("EmailPolicy V2(Get)");

        // A null activity returns without calling the listener, so a caller waiting on the
        // listener gets no callback in that case.
        if(activity == null) {
            // no error.
            return;
        }
        NXPEmailPolicyImplV2 emailPolicyImpl = new NXPEmailPolicyImplV2();
        // The implementation receives the application context, not the activity, so it holds no
        // reference to the screen.
        emailPolicyImpl.getPolicy(activity.getApplicationContext(), listener);
    }

    /**
     * Get phone number grant permission.
     *
     * @param activity Activity for a permission.
     * @param listener Listener for receive response.
     */
    public void getPhoneNumberAfterGrantPermission (Activity activity, final NPListener listener){

        // Exactly one permission is requested, chosen by SDK level in the same way as everywhere
        // else in this class.
        String[] permissions;

        // READ_PHONE_STATE Marshmallow, Oreo or 10 system
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        }
        // READ_PHONE_NUMBERS 11 or later system
        else {
            permissions = new String[]{Manifest.permission.READ_PHONE_NUMBERS};

        }

        // Captured before the request so the denial branch can build its localized messages inside
        // the callback.
        final NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance();
        // The permission callback must return Unit.INSTANCE because it is a Kotlin function type.
        // Every path ends the callback by calling the listener when one is given.
        NUIRuntimePermission.INSTANCE.requestPermissionsWithoutExplanation(activity, permissions, NUIPermissionRequestCodes.REQUEST_PHONE_NUMBER_PERMISSION.getCode(), (requestCode, requestedPermissions, grantResults) -> {
            final int grantResultsLength = grantResults.length;
            // -1 is Android's PackageManager.PERMISSION_DENIED. An empty grantResults array fails
            // the length test and is handled as a denial too.
            if (grantResultsLength >= 1 && grantResults[0] != -1) {
                String phoneNumber = NXPTelephonyUtil.getPhoneNumber(activity);

                // Built with code 0 before the number is checked, but it is delivered only when
                // the number is non-empty.
                NXToyPhoneNumberResult result = new NXToyPhoneNumberResult(0, "success", "");
                result.result.phoneNumber = phoneNumber;

                if(NXStringUtil.isNull(phoneNumber)) {
                    if(listener != null) {
                        // Even the failure is an NXToyPhoneNumberResult, so listeners that cast to
                        // that type work on this path as well.
                        listener.onResult(new NXToyPhoneNumberResult(NXToyErrorCode.FAILED_GET_PHONE_NUMBER.getCode(), "Not found phone number", ""));
                    }

                    return Unit.INSTANCE;
                }

                if(listener != null) {
                    listener.onResult(result);
                }
            } else {
                // A denial is a plain NXToyResult whose text and detail are both the localized
                // permission-denied message.
                NXToyResult result = new NXToyResult();
                result.errorCode = NXToyErrorCode.PERMISSION_DENIED.getCode();
                result.errorText = localeManager.getString(R.string.npres_runtime_permission_denied_msg);
                result.errorDetail = localeManager.getString(R.string.npres_runtime_permission_denied_msg);
                ToyLog.d("failed to get permission. " + result);

                if (listener != null) {
                    listener.onResult(result);
                }
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Request API about Put phone number policy.
     *
     * @param phoneNumber Use phone number.
     * @param listener Listener for receive response.
     */
    public void putPhoneNumberPolicy(String phoneNumber, NPListener listener) {
        // The listener gets the implementation's result directly. The delegate overload near the
        // end reads subscription and toast fields from it when it is an
        // NXToyPhoneNumberPolicyResult.
        NXPPhoneNumberPolicy phoneNumberPolicy = createPhoneNumberPolicy();

        phoneNumberPolicy.putPolicy(phoneNumber, listener);
    }

    /**
     * Callers in this class pass either the device number or an empty string, as the refusal path
     * of collectionPhoneNumberIfAvailable does.
     */
    public void deletePhoneNumberPolicy(String phoneNumber, NPListener listener) {
        NXPPhoneNumberPolicy phoneNumberPolicy = createPhoneNumberPolicy();

        phoneNumberPolicy.deletePolicy(phoneNumber, listener);
    }

    @Deprecated
    public void showFundsSettlement(Activity activity, String itemName, String itemPrice, String productId, NPListener listener) {
        // A session whose type converts to LoginTypeNotLogined is rejected before any server call,
        // and the error is still wrapped with the item fields.
        if(NXToyLoginType.convertIntLoginTypeToEnumLoginType(NXToySessionManager.getInstance().getSession().getType()) == NXToyLoginType.LoginTypeNotLogined) {
            if(listener != null) {
                String errorText = NXToyLocaleManager.getInstance().getString(R.string.npres_get_userinfo_fail);
                listener.onResult(makeFundsSettlementPolicyResult(new NXToyResult(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), errorText, ""), itemName, itemPrice, productId));
            }
            return;
        }

        // Decorates whatever the dialogs report with the item name, price and product id before
        // passing it to the caller.
        NPListener resultListener = result -> {
            if (listener != null) {
                listener.onResult(makeFundsSettlementPolicyResult(result, itemName, itemPrice, productId));
            }
        };

        NPListener policyListener = result -> {
            // On a failed fetch makeFundsSettlementPolicyResult copies the codes into a fresh
            // policy result, so the caller still sees the item fields alongside the error.
            NXToyFundsSettlementPolicyResult policyResult = makeFundsSettlementPolicyResult(result, itemName, itemPrice, productId);
            if (policyResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                ToyLog.d("Method Name : showFundsSettlement : error result : " + policyResult);
                if (listener != null) {
                    listener.onResult(policyResult);
                }
                return;
            }

            // A successful result with no policy is passed through unchanged, and no dialog is
            // shown.
            NXPPolicy policy = policyResult.result.policy;
            if (policy == null) {
                if (listener != null) {
                    listener.onResult(policyResult);
                }
                return;
            }

            // status 2: not agreed yet, 1: already agreed
            if (policy.getStatus() == 2) {
                // Status 2 shows the dialog that includes the policy's terms, so the user can
                // agree before buying.
                NPFundsSettlementDialog dialog = NPFundsSettlementDialog.newInsatnce(activity, itemName, itemPrice);
                dialog.setResultListener(resultListener);
                dialog.setPolicyTerms(policy.getTermsList());
                dialog.showDialog(activity, "NPFundsSettlementDialog");
            } else if (policy.getStatus() == 1) {
                // Status 1 shows only the item confirmation. Close and confirm both go through
                // resultListener, so the caller tells them apart only by the result's own codes.
                NPFundsSettlementItemConfirmDialog dialog = NPFundsSettlementItemConfirmDialog.newInstance(activity, itemName, itemPrice);
                dialog.setResultListener(new NPFundsSettlementItemConfirmDialog.NPSettlementFundItemConfirmListener() {
                    @Override
                    public void onClose(NXToyResult closeResult) {
                        if (resultListener != null) {
                            resultListener.onResult(closeResult);
                        }
                    }

                    @Override
                    public void onConfirm(NXToyResult confirmResult) {
                        if (resultListener != null) {
                            resultListener.onResult(confirmResult);
                        }
                    }
                });
                dialog.setPolicyTerms(policy.getTermsList());
                dialog.showDialog(activity, "NPFundsSettlementItemConfirmDialog");
            } else if (listener != null) {
                listener.onResult(policyResult);
            }
        };

        // The server fetch starts the chain, and every outcome above happens inside
        // policyListener.
        createFundsSettlementPolicy().getPolicy(activity, policyListener);
    }

    /**
     * Unlike the deprecated overload, the results here are plain NXToyResult objects without item
     * fields. The dialog choice for non-zero statuses is left to NUIFundsSettlement.
     */
    public void showFundsSettlement(Activity activity, String itemName, List<String> itemList, String itemPrice, NPListener listener) {
        if(NXToyLoginType.convertIntLoginTypeToEnumLoginType(NXToySessionManager.getInstance().getSession().getType()) == NXToyLoginType.LoginTypeNotLogined) {
            if(listener != null) {
                String errorText = NXToyLocaleManager.getInstance().getString(R.string.npres_get_userinfo_fail);
                listener.onResult(new NXToyResult(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), errorText, ""));
            }
            return;
        }

        NPListener policyListener = result -> {
            // Copies only the codes, so the caller never receives the policy payload from this
            // overload.
            NXToyResult fundsResult = new NXToyResult(result.errorCode, result.errorText, result.errorDetail);
            NXPPolicy policy = ((NXToyFundsSettlementPolicyResult) result).result.policy;
            if (fundsResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                ToyLog.d("Method Name : showFundsSettlement : error result : " + fundsResult);
                if (listener != null) {
                    listener.onResult(fundsResult);
                }
                return;
            }

            // Status 0 ends with the copied success result and shows nothing. Any other status is
            // handed to NUIFundsSettlement along with the policy.
            if (policy.getStatus() == 0) {
                if (listener != null) {
                    listener.onResult(fundsResult);
                }
                return;
            }

            // The settlement callback forwards its result unchanged to the listener.
            new NUIFundsSettlement().showFundsSettlement(activity, policy, itemName, itemList, itemPrice, settlementResult -> {
                if (listener != null) {
                    listener.onResult(settlementResult);
                }
                return null;
            });
        };

        createFundsSettlementPolicy().getPolicy(activity, policyListener);
    }

    public void showPolicySettings(Activity activity, NPListener listener) {
        // Passes this manager as the delegate, so the push settings UI calls back into the
        // Kotlin-callback overloads below. The completion NUIError becomes an NXToyResult tagged
        // ShowPushMenu.
        NUIPush.Companion.getInstance().showPushSettingDialog(activity, this, NXPTermsManager.getInstance(), NXPService.getInstance().getAuthenticationEnvironment(), null, error -> {
            if(listener != null) {
                listener.onResult(new NXToyResult(error.getCode(), error.getMessage(), error.getDetail(), NXToyRequestTag.ShowPushMenu.getValue()));
            }

            return Unit.INSTANCE;
        });

    }

    public void showPermissionNoticeDialog(@NonNull Activity activity, final NPListener listener) {

        // Posted to the UI thread because it inflates views and shows a dialog. Callers such as
        // the terms-dialog and network callbacks may not be running on that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 전화번호 접근권한 체크
                String permission = "";
                // 안드로이드 OS 버전(마시멜로, 오레오) 10 이하인 경우
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    permission = Manifest.permission.READ_PHONE_STATE;
                }
                // 안드로이드 OS 버전(마시멜로, 오레오 제외) 11 이상인 경우
                else {
                    permission = Manifest.permission.READ_PHONE_NUMBERS;
                }

                // The rationale answer decides whether the notice is shown at all.
                boolean allowShowRequestPermissionRationale = NUIRuntimePermission.INSTANCE.shouldShowRequestPermissionRationale(activity, new String[]{permission});

                if(!allowShowRequestPermissionRationale) {
                    // 전화번호 접근권한 체크를 반려하거나 다이얼로그를 강제로 띄울 수 없는 경우
                    // 다이얼로그를 띄우지 않음
                    if(listener != null) {
                        // Reporting code 0 here makes callers move straight on to the system
                        // permission request. Example: collectionPhoneNumberIfAvailable's
                        // noticeResultListener then calls getPhoneNumberAfterGrantPermission
                        // without the user seeing this notice.
                        listener.onResult(new NXToyResult(0, "", ""));
                    }
                    return;
                }

                // Uses the activity-bound locale manager, whereas the other methods use the
                // no-argument getInstance.
                final NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(activity);

                String topMessage = localeManager.getString(R.string.npres_phone_number_collection_policy_msg_top);
                String centerMessage = localeManager.getString(R.string.npres_phone_number_collection_policy_msg);
                String endMessage = localeManager.getString(R.string.npres_phone_number_collection_policy_msg_bottom);

                View view = activity.getLayoutInflater().inflate(R.layout.nui_alert_dialog_permission_confirm, null);
                Button btnAgree = view.findViewById(R.id.permissionAgreeButton);
                Button btnDisagree = view.findViewById(R.id.permissionDisagreeButton);

                TextView topMessageView = view.findViewById(R.id.permissionConfirmMessageTop);
                TextView centerMessageView = view.findViewById(R.id.permissionConfirmMessage);
                TextView endMessageView = view.findViewById(R.id.permissionConfirmMessageBottom);

                topMessageView.setText(topMessage);
                centerMessageView.setText(centerMessage);
                // Keeps the current typeface and only makes the central policy message bold.
                centerMessageView.setTypeface(centerMessageView.getTypeface(), Typeface.BOLD);
                endMessageView.setText(endMessage);

                btnAgree.setText(localeManager.getString(R.string.npterms_agree_btn));
                btnDisagree.setText(localeManager.getString(R.string.npterms_disagree_btn));

                // One refusal result is shared by the disagree button and by cancelling, so both
                // reach the listener as PERMISSION_DENIED.
                final NXToyResult disAgreeResult = new NXToyResult(NXToyErrorCode.PERMISSION_DENIED.getCode(),
                        localeManager.getString(R.string.npres_runtime_permission_denied_msg),
                        localeManager.getString(R.string.npres_runtime_permission_denied_msg));

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

                // 팝업 화면 설정
                alertDialogBuilder.setView(view).create();
                AlertDialog alertDialog = alertDialogBuilder.show();
                // Outside taps no longer close the dialog. The back key still cancels it, which
                // goes to the cancel listener below.
                alertDialog.setCanceledOnTouchOutside(false);


                // Agree reports code 0 and then dismisses. Dismissing does not trigger the cancel
                // listener, so the listener is called only once.
                btnAgree.setOnClickListener(new NUIClickListener() {
                    @Override
                    public void onSwallowClick(@NonNull View view) {
                        if(listener != null) {
                            listener.onResult(new NXToyResult(0, "", ""));
                        }
                        alertDialog.dismiss();
                    }
                });

                btnDisagree.setOnClickListener(new NUIClickListener() {
                    @Override
                    public void onSwallowClick(@NonNull View view) {
                        if(listener != null) {
                            listener.onResult(disAgreeResult);
                        }
                        alertDialog.dismiss();
                    }
                });

                // Cancelling, for example with the back key, is treated as a refusal, so the
                // listener always gets an answer however the dialog closes.
                alertDialog.setOnCancelListener( new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if(listener != null) {
                            listener.onResult(disAgreeResult);
                        }
                        alertDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Get sms policy and permission.
     *
     * @param activity Activity for perform grant permission.
     * @param listener Listener for receive response.
     */
    public void getSmsEnabled(final Activity activity, final NPListener listener) {
        // Prebuilt with code 0 and isEnable false. This is the answer for any country other than
        // Korea, and it is the object later filled in from the policy lookup.
        final NXToyGetSmsEnabledResult result = new NXToyGetSmsEnabledResult(0, "", "");
        result.requestTag = NXToyRequestTag.GetSmsEnabled.getValue();
        result.result.isEnable = false;

        final NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance();
        // Outside Korea the answer is code 0 with isEnable false, reached without checking
        // permission or calling the server.
        if(localeManager.getCountry() != NXLocale.COUNTRY.Korea) {
            if(listener != null) {
                listener.onResult(result);
            }
            return;
        }

        // 전화번호 수집 접근권한 체크
        boolean permissionGranted;

        // 안드로이드 OS 버전(마시멜로, 오레오) 10 이하인 경우
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            permissionGranted = NUIRuntimePermission.INSTANCE.checkGrantedPermission(activity, Manifest.permission.READ_PHONE_STATE);
        }
        // 안드로이드 OS 버전(마시멜로, 오레오 제외) 11 이상인 경우
        else {
            permissionGranted = NUIRuntimePermission.INSTANCE.checkGrantedPermission(activity, Manifest.permission.READ_PHONE_NUMBERS);
        }


        // 전화번호 수집 접근권한 없는 경우 예외 처리
        if(!permissionGranted) {
            if(listener != null) {
                // The error fields are set only when a listener exists, so with no listener this
                // path changes nothing and makes no server call.
                result.errorCode = NXToyErrorCode.PERMISSION_DENIED.getCode();
                result.errorText = localeManager.getString(R.string.npres_runtime_permission_denied_common_msg);
                listener.onResult(result);
            }
            return;
        }

        // 전화번호 수집 접근권한 있는 경우 진행
        // policy 여부 판단 위해 콜백 필요
        String phoneNumber  = NXPTelephonyUtil.getPhoneNumber(activity);
        getPhoneNumberPolicy(activity, phoneNumber, policyResult -> {
            // The lookup's codes always overwrite the prebuilt ones. isEnable becomes true only on
            // success with isSubscription equal to 1. Example: success with isSubscription 0 gives
            // isEnable false with a success code.
            result.errorCode = policyResult.errorCode;
            result.errorText = policyResult.errorText;
            result.errorDetail = policyResult.errorDetail;
            if (policyResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                result.result.isEnable = ((NXToyPhoneNumberPolicyResult) policyResult).result.isSubscription == 1;
            }
            if (listener != null) {
                listener.onResult(result);
            }
        });
    }

    public void putEmailPolicy(String email, NPListener listener) {
        // A new email implementation is created per call, so put and delete share no object state
        // here.
        ToyLog.d("EmailPolicy V2(Put)");

        NXPEmailPolicyImplV2 emailPolicyImpl = new NXPEmailPolicyImplV2();
        emailPolicyImpl.putPolicy(email, listener);
    }

    public void deleteEmailPolicy(String email, @Nullable NPListener listener) {
        // The listener may be null. processSetupPolicyWithEmailCollection passes an empty lambda
        // instead, which ignores the outcome.
        ToyLog.d("EmailPolicy V2(Delete)");

        NXPEmailPolicyImplV2 emailPolicyImpl = new NXPEmailPolicyImplV2();
        emailPolicyImpl.deletePolicy(email, listener);
    }


    public void getPhoneNumberPolicy(Activity activity, String phoneNumber,  NPListener listener) {
        // Phone-number lookup also goes through a new V2 implementation, and the activity is
        // passed through unchanged.
        NXPPhoneNumberPolicy phoneNumberPolicy = createPhoneNumberPolicy();
        phoneNumberPolicy.getPolicy(activity, phoneNumber, listener);
    }


    @Deprecated
    public void putFundsSettlementPolicy(Context context, String callbackData, NPListener listener) {
        // The result is forwarded unchanged to the listener when one is given.
        NXPFundsSettlementPolicy fundsSettlementPolicy = createFundsSettlementPolicy();

        fundsSettlementPolicy.putPolicy(context, callbackData, result -> {
            if (listener != null) {
                listener.onResult(result);
            }
        });
    }

    /**
     * Counts agreed terms among the policy's terms that also appear in the login list. Example:
     * policy ids [3, 7, 9], with login term 3 agreed, 7 not agreed and 9 absent, give 1.
     */
    public int getAgreeTermsCountLinkedToPolicy(List<NXToyTerm> loginTermsList ,NXPPolicy policy) {
        int count = 0;
        List<NXToyTerm> policyTermsList = getPolicyTermsListFromLoginTermsList(loginTermsList, policy);

        // Check agree terms
        for (NXToyTerm policyTerm: policyTermsList) {
            if (policyTerm.isAgree == 1) {
                count++;
                ToyLog.d("Get agree terms. AgreeTermsId :" + policyTerm.termID + ", matchCount:" + count);
            }
        }

        return count;
    }

    /* Private Method */

    private boolean isAddedTermsOfPolicy(List<NXToyTerm> displayTermsList, List<NXToyTerm> policyTermsList) {
        // An empty policy list means no linked term could have been displayed, so nothing counts
        // as added.
        if (policyTermsList.isEmpty()) {
            ToyLog.d("policyTermsList is empty");
            return false;
        }

        if (displayTermsList.isEmpty()) {
            ToyLog.d("Policy DisplayTermsList is empty.");
            return false;
        }

        // Returns true as soon as any policy term id is among the displayed terms. Example: policy
        // ids [3, 7] and displayed ids {7} give true, while displayed ids {5} give false.
        Map<Integer, NXToyTerm> displayTermsMap = NXPTermsManager.getInstance().termsListToTermsMap(displayTermsList);
        for (NXToyTerm policyTerm : policyTermsList) {
            if (displayTermsMap.containsKey(policyTerm.termID)) {
                return true;
            }
        }

        return false;
    }

    private boolean isAllIncludedTermsFromPolicy(HashMap<Integer, NXToyTerm> loginTermsIdMap, List<NXToyTerm> policyTermsList) {
        // Both inputs must be non-empty. Otherwise the answer is false, which getPolicyStatus
        // turns into status 0.
        if (!loginTermsIdMap.isEmpty() && !policyTermsList.isEmpty()) {
            for (NXToyTerm policyTerm : policyTermsList) {
                if (!loginTermsIdMap.containsKey(policyTerm.termID)) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    private boolean isAlreadyAgreeAllTermsLinkedToPolicy(List<NXToyTerm> loginTermsList, NXPPolicy policy) {
        // Terms missing from the login list are not counted, so they keep this below the policy's
        // size. Example: policy ids [3, 7] with only term 3 present and agreed give 1 against 2,
        // so false. An empty terms list gives 0 equal to 0, so true.
        int agreeTermsCount = getAgreeTermsCountLinkedToPolicy(loginTermsList, policy);
        ToyLog.d("alreadyAgreeTermsCountLinkedToPolicy:" + agreeTermsCount + ", termsListLinkedToPolicy.size:" + policy.getTermsList().size());

        return agreeTermsCount == policy.getTermsList().size();
    }

    // Disabled only when the linked terms are not all agreed; a missing policy counts as enabled.
    private boolean isEnabledPushPolicy(List<NXToyTerm> agreeTermsList, NXPPolicy pushPolicy) {
        // Here 0 means no policy, 1 means all linked terms are agreed, and 2 covers both
        // getPolicyStatus 0 and 2. Example: a policy whose terms were not all in the login list
        // gets getPolicyStatus 0, which becomes 2 and so disabled.
        int pushPolicyStatus;

        if ( pushPolicy != null ) {
            int policyStatus = getPolicyStatus(agreeTermsList, pushPolicy);
            ToyLog.d("GetPolicyStatus from agreeTermsList and pushPolicy :" + policyStatus);

            if (policyStatus == 1) {
                pushPolicyStatus = 1;
            } else {
                pushPolicyStatus = 2;
            }
            ToyLog.d("is Enable PushPolicy. pushPolicyStatus : " + pushPolicyStatus);

        } else {
            pushPolicyStatus = 0;
        }

        return pushPolicyStatus != 2;
    }

    /**
     * A result that already has the funds-settlement type is modified in place rather than copied,
     * so the server's own result object gains the tag and item fields. Any other result only has
     * its three codes copied into a new object.
     */
    private NXToyFundsSettlementPolicyResult makeFundsSettlementPolicyResult(NXToyResult result, String itemName, String itemPrice, String productId) {
        NXToyFundsSettlementPolicyResult policyResult;
        if (result instanceof NXToyFundsSettlementPolicyResult) {
            policyResult = (NXToyFundsSettlementPolicyResult) result;
        } else {
            policyResult = new NXToyFundsSettlementPolicyResult();
            policyResult.errorCode = result.errorCode;
            policyResult.errorText = result.errorText;
            policyResult.errorDetail = result.errorDetail;
        }

        // The tag is always GetPolicyList, whatever request produced the result. Null or empty
        // item fields become "".
        policyResult.requestTag = NXToyRequestTag.GetPolicyList.value;
        policyResult.result.itemName = NXStringUtil.isNull(itemName) ? "" : itemName;
        policyResult.result.itemPrice = NXStringUtil.isNull(itemPrice) ? "" : itemPrice;
        policyResult.result.productId = NXStringUtil.isNull(productId) ? "" : productId;
        return policyResult;
    }

    private void processSetupPolicyWithEmailCollection(List<NXToyTerm> signUpTermsList, List<NXToyTerm> displayTermsList, NXPPolicy emailPolicy) {
        ToyLog.d("Setup policy() statusCode:{0:None, 1:Agree, 2:Disagree}. emailPolicyStatus:" + emailPolicy.getStatus()
                + ", signUpTermsList.size:" + signUpTermsList.size() + ", displayTermsList.size:" + displayTermsList.size());

        // Without a session or an email id, no server call is made and the method ends quietly.
        NXToySession session = NXToySessionManager.getInstance().getSession();
        if (session == null) {
            ToyLog.d("Email collection status : session is null");
            return;
        }

        String emailId = session.getEmailId();
        if (NXStringUtil.isNull(emailId)) {
            ToyLog.d("Email collection status : email is null or empty emailId :["
                    + NXStringUtil.getMaskedEmail(emailId) + "]");
            return;
        }

        List<NXToyTerm> policyTermsList = emailPolicy.getTermsList();
        // Runs before the displayed-terms check, so a status-0 policy with no linked terms, or
        // with all of them already agreed, is put even when none of its terms were shown in this
        // sign-up.
        if (emailPolicy.getStatus() == 0 && (policyTermsList.isEmpty() || isAlreadyAgreeAllTermsLinkedToPolicy(signUpTermsList, emailPolicy))) {
            putEmailPolicy(emailId, result -> ToyLog.d("Email policy result :  " + result));
            return;
        }

        // When none of the policy's terms were displayed, the server state is left as it is.
        if (!isAddedTermsOfPolicy(displayTermsList, policyTermsList)) {
            ToyLog.d("Not exist added terms list in email policy");
            return;
        }

        // Both 0 (terms missing from the login list) and 2 (some not agreed) lead to a delete, and
        // the delete outcome is ignored.
        if (getPolicyStatus(signUpTermsList, emailPolicy) != 1) {
            ToyLog.d("Email collection status : delete emailID : " + NXStringUtil.getMaskedEmail(emailId));
            deleteEmailPolicy(emailId, result -> { });
            return;
        }

        // Reached only when the displayed policy's linked terms are all agreed, so the email is
        // put again.
        putEmailPolicy(emailId, result -> ToyLog.d("Email policy result :  " + result));
    }

    private void processSetupPolicyWithNexonOpenApiEnable(Context context, List<NXToyTerm> signUpTermsList, List<NXToyTerm> displayTermsList, NXPPolicy openApiPolicy) {
        // Follows the same decision order as the email policy, but switches the open-API setting
        // on or off directly rather than putting or deleting. Each outcome is only logged.
        NPNexonOpenApiPolicy nexonOpenApiPolicy = new NPNexonOpenApiPolicy();
        List<NXToyTerm> policyTermsList = openApiPolicy.getTermsList();

        // A status-0 policy with no terms, or with all of them agreed, is enabled without looking
        // at the displayed terms.
        if (openApiPolicy.getStatus() == 0 && (policyTermsList.isEmpty() || isAlreadyAgreeAllTermsLinkedToPolicy(signUpTermsList, openApiPolicy))) {
            nexonOpenApiPolicy.setPolicyDirectly(context, true, result -> ToyLog.d("NexonOpenApi policy enable result :  " + result));
            return;
        }

        if (!isAddedTermsOfPolicy(displayTermsList, policyTermsList)) {
            ToyLog.d("Not exist added terms list in nexon open api policy");
            return;
        }

        // Any status other than 1 disables the setting. The enable below is reached only for a
        // displayed policy that is fully agreed.
        if (getPolicyStatus(signUpTermsList, openApiPolicy) != 1) {
            ToyLog.d("Nexon Open API status : disable");
            nexonOpenApiPolicy.setPolicyDirectly(context, false, result -> ToyLog.d("NexonOpenApi policy disable result :  " + result));
            return;
        }

        nexonOpenApiPolicy.setPolicyDirectly(context, true, result -> ToyLog.d("NexonOpenApi policy enable result :  " + result));
    }

    private void processSetupPolicyWithPhoneNumberCollection(Activity activity, List<NXToyTerm> signUpTermsList,
            List<NXToyTerm> displayTermsList, NXPPolicy phoneNumberPolicy, NPListener listener) {
        // Same order as the email policy, but every branch calls the listener. setAllEnabledPolicy
        // always passes a non-null listener, which this method calls without checking. Status 0
        // with no terms or all terms agreed starts the full collection flow.
        if (phoneNumberPolicy.getStatus() == 0
                && (phoneNumberPolicy.getTermsList().isEmpty() || isAlreadyAgreeAllTermsLinkedToPolicy(signUpTermsList, phoneNumberPolicy))) {
            collectionPhoneNumberIfAvailable(activity, result -> {
                ToyLog.d("Phone number policy result : " + result);
                listener.onResult(result);
            });
            return;
        }

        // Code 0 stands for the outcomes where there was nothing to change.
        NXToyResult successResult = new NXToyResult(0, "", "");
        if (!isAddedTermsOfPolicy(displayTermsList, phoneNumberPolicy.getTermsList())) {
            ToyLog.d("Not exist added terms list in phone number policy");
            listener.onResult(successResult);
            return;
        }

        // A policy whose terms were displayed but not all agreed leads to a delete. The device
        // number is read for it, so the delete is sent only when the phone permission is already
        // granted.
        if (getPolicyStatus(signUpTermsList, phoneNumberPolicy) != 1) {
            boolean permissionGranted;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                permissionGranted = NUIRuntimePermission.INSTANCE.checkGrantedPermission(activity, Manifest.permission.READ_PHONE_STATE);
            } else {
                permissionGranted = NUIRuntimePermission.INSTANCE.checkGrantedPermission(activity, Manifest.permission.READ_PHONE_NUMBERS);
            }

            if (!permissionGranted) {
                ToyLog.d("Phone number collection status : not used permission");
                // Without permission the caller gets code 0 and no delete is sent. This avoids
                // asking for a permission only to withdraw consent.
                listener.onResult(successResult);
                return;
            }

            deletePhoneNumberPolicy(NXPTelephonyUtil.getPhoneNumber(activity), result -> {
                ToyLog.d("deletePhoneNumber");
                listener.onResult(result);
            });
            return;
        }

        // A displayed and fully agreed policy goes through the same notice, permission and
        // collection flow as the status-0 case.
        collectionPhoneNumberIfAvailable(activity, result -> {
            ToyLog.dd("Phone number policy result : " + result);
            listener.onResult(result);
        });
    }

    private void processSetupPolicyWithPushReceiveAgreement(Activity activity, List<NXToyTerm> agreeTermsList,
            List<NXToyTerm> displayTermsList, NXPPolicy adPushPolicy, NXPPolicy nightPushPolicy) {
        // Receives the current push policies (or an error) from NUIPush and decides which ad and
        // night flags to send back.
        NPListener pushPolicyListener = result -> {
            ToyLog.d("in Get push policy Listener. agreeTermsList:" + agreeTermsList + ", adPushPolicy:" + adPushPolicy
                    + ", nightPushPolicy:" + nightPushPolicy);

            // Worked out once before branching. A null policy counts as enabled, and a policy not
            // fully agreed counts as disabled.
            boolean enableAdPolicy = isEnabledPushPolicy(agreeTermsList, adPushPolicy);
            boolean enableNightPolicy = isEnabledPushPolicy(agreeTermsList, nightPushPolicy);

            NPPushPolicies pushPolicies;
            if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                pushPolicies = ((NXToyGetPushPolicyResult) result).result.policies;
                // On success only policies whose linked terms were displayed are overwritten.
                // Flags for undisplayed ones keep the server's values.
                if (adPushPolicy != null && isAddedTermsOfPolicy(displayTermsList, adPushPolicy.getTermsList())) {
                    pushPolicies.setEnableAdPolicy(enableAdPolicy);
                }
                if (nightPushPolicy != null && isAddedTermsOfPolicy(displayTermsList, nightPushPolicy.getTermsList())) {
                    pushPolicies.setEnableNightPolicy(enableNightPolicy);
                }
            } else {
                // Any error other than NotRegisteredNpsn ends here silently, so no push policy is
                // written and nothing is reported.
                if (result.errorCode != NUIPushErrorCode.NotRegisteredNpsn.getValue()) {
                    return;
                }

                // With no server record, fresh policies are built. In Korea a missing ad policy
                // turns off both flags, and a missing night policy turns off night only. Example:
                // Korea with the ad policy agreed and no night policy gives ad true and night
                // false. Outside Korea with both missing gives true and true.
                pushPolicies = new NPPushPolicies();
                if (adPushPolicy == null) {
                    if (NXToyLocaleManager.getInstance().getCountry() == NXLocale.COUNTRY.Korea) {
                        enableNightPolicy = false;
                        enableAdPolicy = false;
                    }
                } else if (nightPushPolicy == null && NXToyLocaleManager.getInstance().getCountry() == NXLocale.COUNTRY.Korea) {
                    enableNightPolicy = false;
                }

                // night push is only enabled together with ad push
                pushPolicies.setEnableAdPolicy(enableAdPolicy);
                pushPolicies.setEnableNightPolicy(enableAdPolicy ? enableNightPolicy : false);
            }

            ToyLog.d("Set push policy. pushPolicies : " + pushPolicies.toString());
            // The write outcome is only logged, and no caller is told.
            setPushPolicy(activity, pushPolicies, setResult -> ToyLog.d("setPushPolicy result :  " + setResult.toString()));
        };

        // Turns the NUIPush answer into the NPListener form that the decision logic above expects.
        // An error becomes a plain NXToyResult with its code, message and detail.
        NUIPush.Companion.getInstance().getPolicy(activity, (error, pushPolicies) -> {
            if (error != null) {
                pushPolicyListener.onResult(new NXToyResult(error.getCode(), error.getMessage(), error.getDetail()));
                return Unit.INSTANCE;
            }

            NXToyGetPushPolicyResult pushPolicyResult = new NXToyGetPushPolicyResult();
            pushPolicyResult.requestTag = NXToyRequestTag.GetPushPolicy.getValue();
            // Converts between the two policy models by parsing the text that
            // NUIPushPolicies.toString produces.
            pushPolicyResult.result.policies = NPPushPolicies.from(pushPolicies.toString());
            pushPolicyListener.onResult(pushPolicyResult);
            return Unit.INSTANCE;
        });
    }

    public void setAllEnabledPolicy(Activity activity, List<NXToyTerm> signUpTermsList, List<NXToyTerm> displayTermsList, NPListener listener) {
        // Push, email and open-API setup run without waiting, and their outcomes never reach the
        // listener. Only the phone-number flow, or its absence, decides what the listener
        // receives, and it is called exactly once.
        getPolicyListV2(activity, result -> {
            ToyLog.d("setAllEnabledPolicy : " + result);

            // The cast comes before the code check, so the postman must deliver this type on
            // failures as well.
            NXToyGetPolicyListResult policyListResult = (NXToyGetPolicyListResult) result;
            if (policyListResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                if (listener != null) {
                    listener.onResult(result);
                }
                return;
            }

            // A policy type that is missing from the list stays null, and its setup step is
            // skipped. Push is the exception, since it handles nulls itself.
            NXPPolicy adPushPolicy = null;
            NXPPolicy nightPushPolicy = null;
            NXPPolicy emailPolicy = null;
            NXPPolicy openApiPolicy = null;
            NXPPolicy phoneNumberPolicy = null;

            // type 1: phone number, 2: email, 4: ad push, 5: night push, 6: Nexon Open API
            for (NXPPolicy policy : policyListResult.result.policyList) {
                int type = policy.getType();
                if (type == 1) {
                    phoneNumberPolicy = policy;
                    continue;
                }
                if (type == 2) {
                    emailPolicy = policy;
                    continue;
                }
                if (type == 4) {
                    adPushPolicy = policy;
                    continue;
                }
                if (type == 5) {
                    nightPushPolicy = policy;
                    continue;
                }
                if (type == 6) {
                    openApiPolicy = policy;
                }
            }

            // Always runs, even with both push policies null, because the unregistered-device
            // branch still writes defaults.
            processSetupPolicyWithPushReceiveAgreement(activity, signUpTermsList, displayTermsList, adPushPolicy, nightPushPolicy);

            if (emailPolicy != null) {
                processSetupPolicyWithEmailCollection(signUpTermsList, displayTermsList, emailPolicy);
            }

            if (openApiPolicy != null) {
                processSetupPolicyWithNexonOpenApiEnable(activity, signUpTermsList, displayTermsList, openApiPolicy);
            }

            if (phoneNumberPolicy != null) {
                // The return after this call keeps the generic success below from being sent a
                // second time.
                processSetupPolicyWithPhoneNumberCollection(activity, signUpTermsList, displayTermsList, phoneNumberPolicy, phoneResult -> {
                    if (listener != null) {
                        listener.onResult(phoneResult);
                    }
                });
                return;
            }

            if (listener != null) {
                // Code 0 when the list holds no phone-number policy.
                listener.onResult(new NXToyResult(0, "", ""));
            }
        });
    }

    public void getAdMessagePolicy(@NonNull Context context, @NonNull NXPGetAdMessagePolicyListener listener) {
        // The listener is @NonNull and is called without a null check on every path.
        if(NXToyLoginType.convertIntLoginTypeToEnumLoginType(NXToySessionManager.getInstance().getSession().getType()) == NXToyLoginType.LoginTypeNotLogined) {
            listener.onResult(new NXPGetAdMessagePolicyResult(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), "not logged in user."));
            return;
        }

        getPolicyListV2(context, result -> {
            if(result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                listener.onResult(new NXPGetAdMessagePolicyResult(result.errorCode, result.errorText, result.errorDetail));
                return;
            }


            // Cast only after the success check.
            NXToyGetPolicyListResult getPolicyListResult = (NXToyGetPolicyListResult) result;
            List<NXPPolicy> policyList = getPolicyListResult.result.policyList;

            // A null or empty list is reported as CODE_POLICY_SETTING_NOT_FOUND rather than as an
            // empty answer.
            if(policyList == null || policyList.isEmpty()) {
                listener.onResult(new NXPGetAdMessagePolicyResult(NXToyErrorCode.CODE_POLICY_SETTING_NOT_FOUND.getCode(), "The policy setting is not found."));
                return;
            }

            // type 1: phone number (ad text message) policy
            for(NXPPolicy policy : policyList) {
                // The first type-1 policy wins. Its title becomes the name, and enable is true
                // only for status 1, so both 0 and 2 read as disabled.
                if(policy.getType() == 1) {
                    NXPGetAdMessagePolicyResult adMessagePolicyResult = new NXPGetAdMessagePolicyResult();
                    adMessagePolicyResult.result.name = policy.getTitle();
                    adMessagePolicyResult.result.enable = policy.getStatus() == 1;

                    listener.onResult(adMessagePolicyResult);
                    return;
                }
            }

            // Reached when the list is non-empty but holds no type-1 policy.
            listener.onResult(new NXPGetAdMessagePolicyResult(NXToyErrorCode.CODE_POLICY_AD_MESSAGE_SETTING_NOT_FOUND.getCode(),  "The Advertisement text message setting for the policy setting is not found."));
        });
    }

    public void setAdMessagePolicy(@NonNull Activity activity, boolean enable, @NonNull NPListener listener) {
        // Changes the type-1 policy to match enable. This can mean a terms dialog, the notice
        // dialog and a permission request before the put or delete, and the listener hears about
        // each failure along the way.
        if(NXToyLoginType.convertIntLoginTypeToEnumLoginType(NXToySessionManager.getInstance().getSession().getType()) == NXToyLoginType.LoginTypeNotLogined) {
            listener.onResult(new NXToyResult(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), "not logged in user."));
            return;
        }

        getPolicyListV2(activity, result -> {
            if(result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                listener.onResult(new NXToyResult(result.errorCode, result.errorText, result.errorDetail));
                return;
            }

            NXToyGetPolicyListResult getPolicyListResult = (NXToyGetPolicyListResult) result;
            List<NXPPolicy> policyList = getPolicyListResult.result.policyList;

            if(policyList == null || policyList.isEmpty()) {
                listener.onResult(new NXToyResult(NXToyErrorCode.CODE_POLICY_SETTING_NOT_FOUND.getCode(), "The policy setting is not found."));
                return;
            }

            NXPPolicy adPolicy = null;

            // type 1: phone number (ad text message) policy
            for(NXPPolicy policy : policyList) {
                // Like getAdMessagePolicy, this stops at the first type-1 policy.
                if(policy.getType() == 1) {
                    adPolicy = policy;
                    break;
                }
            }

            if(adPolicy == null) {
                listener.onResult(new NXToyResult(NXToyErrorCode.CODE_POLICY_AD_MESSAGE_SETTING_NOT_FOUND.getCode(),  "The Advertisement text message setting for the policy setting is not found."));
                return;
            }

            // status 1: agreed, 2: disagreed, 0: none; nothing to change
            if( (adPolicy.getStatus() == 1 && enable) ||
                    ((adPolicy.getStatus() == 2 ||adPolicy.getStatus() == 0) && !enable) ) {
                // A no-argument NXToyResult is reported when nothing needs to change. Example:
                // status 2 with enable false returns here, and only status 1 with false or status
                // 0 or 2 with true go on.
                listener.onResult(new NXToyResult());
                return;
            }

            final NXPPolicy finalAdPolicy = adPolicy;
            final NXPTermsManager termsManager = NXPTermsManager.getInstance();
            final List<NXToyTerm> loginTermsList = termsManager.getLoginTermsList();
            // This is the term-based status against the login list, separate from the server's
            // adPolicy.getStatus(). It decides whether a terms dialog is needed (2) or the user
            // cannot take part at all (0).
            final int status = getPolicyStatus(loginTermsList, finalAdPolicy);
            final NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance();


            if(status == 0) {
                listener.onResult(new NXToyResult(NXToyErrorCode.CODE_POLICY_NONRECIPIENT_USER.getCode(), localeManager.getString(R.string.npres_policy_terms_not_using_msg)));
                return;
            }

            // Checked once with the application context and frozen in isPermissionGranted for the
            // lambdas below.
            boolean phoneNumberPermissionGranted = false;
            // 전화번호 수집 접근권한 체크
            // 안드로이드 OS 버전(마시멜로, 오레오) 10 이하인 경우
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                phoneNumberPermissionGranted = NUIRuntimePermission.INSTANCE.checkGrantedPermission(activity.getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
            }
            // 안드로이드 OS 버전(마시멜로, 오레오 제외) 11 이상인 경우
            else {
                phoneNumberPermissionGranted = NUIRuntimePermission.INSTANCE.checkGrantedPermission(activity.getApplicationContext(), Manifest.permission.READ_PHONE_NUMBERS);
            }

            final boolean isPermissionGranted = phoneNumberPermissionGranted;

            // Any server failure keeps its code, but the text is replaced with the localized
            // push/SMS error message.
            NPListener policyResultListener = policyResult -> {
                if (policyResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    listener.onResult(new NXToyResult(policyResult.errorCode, localeManager.getString(R.string.npres_push_sms_error)));
                    return;
                }
                listener.onResult(new NXToyResult());
            };

            // A failed number lookup is reported first, and then the user's phone-number flag is
            // cleared, as collectionPhoneNumberIfAvailable does on its failure paths.
            NPListener phoneNumberListener = phoneNumberResult -> {
                if (phoneNumberResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    listener.onResult(new NXToyResult(phoneNumberResult.errorCode, localeManager.getString(R.string.npres_phone_number_not_using_msg)));
                    NXToyCommonPreferenceController.getInstance().setPhoneNumberFlag(NXToySessionManager.getInstance().getSession().getUserId(), false);
                    return;
                }

                String phoneNumber = ((NXToyPhoneNumberResult) phoneNumberResult).result.phoneNumber;
                // Server status 1 means the setting is currently on, and this path is reached only
                // with enable false, so the number is deleted. Otherwise it is put.
                if (finalAdPolicy.getStatus() == 1) {
                    deletePhoneNumberPolicy(phoneNumber, policyResultListener);
                } else {
                    putPhoneNumberPolicy(phoneNumber, policyResultListener);
                }
            };

            // Same pattern as collectionPhoneNumberIfAvailable: a refusal skips the system request
            // and goes straight to the failure branch of phoneNumberListener.
            NPListener permissionListener = permissionResult -> {
                if (permissionResult.errorCode != NXToyErrorCode.SUCCESS.value) {
                    phoneNumberListener.onResult(permissionResult);
                    return;
                }
                getPhoneNumberAfterGrantPermission(activity, phoneNumberListener);
            };

            // Replaces the policy's own terms with the matching login-list objects before any
            // dialog, so the terms dialog works on the login terms and their agreement state.
            finalAdPolicy.setTermsList(getInstance().getPolicyTermsListFromLoginTermsList(loginTermsList, finalAdPolicy));

            // 약관 '동의' 절차가 필요한 경우
            // 약관 동의 다이어로그 출력
            // 약관 '동의' 다이얼로그가 '동의' 처리된 다음 단계로 인식
            if(status == 2) {
                // A failed or refused terms dialog keeps its code but shows the push/SMS error
                // text. After success the flow continues with the permission notice or with
                // reading the number.
                termsManager.showTermsAgreementFromPolicyDialog(activity, finalAdPolicy.getTermsList(), loginTermsList, termsResult -> {
                    if(termsResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                        listener.onResult(new NXToyResult(termsResult.errorCode, localeManager.getString(R.string.npres_push_sms_error)));
                        return;
                    }

                    // 전화번호 수집 접근권한이 없는 경우 접근 권한 다이얼로그 출력
                    if(!isPermissionGranted) {
                        showPermissionNoticeDialog(activity, permissionListener);
                    } else {
                        getPhoneNumberAfterGrantPermission(activity, phoneNumberListener);
                    }
                });
                return;
            }


            // 약관 '동의'가 모두 된 경우
            // 권한 체크
            // 권한이 없는 경우는 권한 요청 다이얼로그 출력 다음 단계로 넘어감
            if(!isPermissionGranted) {
                // Terms are already agreed here. Without permission the notice dialog comes first,
                // and on acceptance the runtime request follows.
                showPermissionNoticeDialog(activity, permissionListener);
                return;
            }

            // 권한이 있는 경우엔 전화번호 확인 로직 처리
            // 전화번호가 없으면 처리할 수 없다.
            if(NXStringUtil.isNull(NXPTelephonyUtil.getPhoneNumber(activity))) {
                // With permission but no readable number nothing can be sent, so the flow stops
                // with FAILED_GET_PHONE_NUMBER.
                listener.onResult(new NXToyResult(NXToyErrorCode.FAILED_GET_PHONE_NUMBER.getCode(), localeManager.getString(R.string.npres_phone_number_not_using_msg)));
                return;
            }

            // 전화번호 수집 동의 요청 처리
            // 수집 동의(check)
            if(finalAdPolicy.getStatus() == 1) {
                // The number is read again at each call. It is the same source that was just
                // checked as non-empty.
                deletePhoneNumberPolicy(NXPTelephonyUtil.getPhoneNumber(activity), policyResultListener);
            }
            // 수집 거부(uncheck)
            else {
                putPhoneNumberPolicy(NXPTelephonyUtil.getPhoneNumber(activity), policyResultListener);
            }
        });
    }

    public void getPushPolicy(Context context, NPListener listener) {
        // Compares the raw session type with the enum's value instead of converting it as the
        // other methods do.
        if(NXToySessionManager.getInstance().getSession().getType() == NXToyLoginType.LoginTypeNotLogined.getValue()) {
            if(listener != null) {
                listener.onResult(new NXToyGetPushPolicyResult(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), "not logged in user", "not logged in user"));
            }
            return;
        }

        NUIPush.Companion.getInstance().getPolicy(context, (error, pushPolicies) -> {
            if(error != null) {
                NXToyGetPushPolicyResult pushPolicyResult;
                // An unregistered device is reported as a normal result with both ad and night
                // disabled, not as an error.
                if(error.getCode() == NUIPushErrorCode.NotRegisteredNpsn.getValue()) {
                    pushPolicyResult = new NXToyGetPushPolicyResult();
                    NPPushPolicies policies = new NPPushPolicies();
                    policies.setEnableAdPolicy(false);
                    policies.setEnableNightPolicy(false);

                    pushPolicyResult.result.policies = policies;
                } else {
                    // Any other push error keeps its code, message and detail.
                    pushPolicyResult = new NXToyGetPushPolicyResult(error.getCode(), error.getMessage(), error.getDetail());
                }

                if(listener != null) {
                    listener.onResult(pushPolicyResult);
                }
                return Unit.INSTANCE;
            }

            if(listener != null) {
                NXToyGetPushPolicyResult pushPolicyResult = new NXToyGetPushPolicyResult();
                // Converted by parsing the text of the NUIPush model, as in the push setup above.
                pushPolicyResult.result.policies = NPPushPolicies.from(pushPolicies.toString());

                listener.onResult(pushPolicyResult);
            }

            return Unit.INSTANCE;
        } );
    }

    public void setPushPolicy(Context context, NPPushPolicies policies, NPListener listener) {
        // Null policies fail with ParameterInvalid, using its message as both text and detail, and
        // the session is not checked.
        if(policies == null) {
            NUIPushErrorCode pushErrorCode = NUIPushErrorCode.ParameterInvalid;
            NXToyResult result = new NXToyResult(pushErrorCode.getValue(), pushErrorCode.getMessage(), pushErrorCode.getMessage(), NXToyRequestTag.SetPushPolicy.getValue());

            if(listener != null) {
                listener.onResult(result);
            }
            return;
        }

        // A missing valid session fails with TOYSERVER_AUTH_NOT_VALID before anything is sent.
        if(NXToySessionManager.getInstance().getValidSession() == null) {
            String errorMsg = "not logged in user";

            NXToyResult result = new NXToyResult(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), errorMsg, errorMsg, NXToyRequestTag.SetPushPolicy.getValue());
            if(listener != null) {
                listener.onResult(result);
            }
            return;
        }

        // Turned into the UI model by parsing its text form, the reverse of the conversions in the
        // read paths.
        NUIPushPolicies nuiPolicies = NUIPushPolicies.from(policies.toString());

        NUIPush.Companion.getInstance().setPolicy(context, nuiPolicies,
                error -> handleSetPushPolicy(policies, listener, error));
    }

    /**
     * Static so it can serve directly as the completion of NUIPush.setPolicy. A successful write
     * with at least one game policy is also logged as a TOY_AppPushChange event. The listener,
     * when present, gets the result tagged SetPushPolicy in every case.
     */
    public static Unit handleSetPushPolicy(NPPushPolicies policies, NPListener listener, NUIError error) {
                    if(error.getCode() == NXToyErrorCode.SUCCESS.getCode() && !policies.getGamePolicyList().isEmpty()) {
                        List<Map<String, String>> gamePolicyList = new ArrayList<>();

                        for(NPPushPolicy gamePolicy : policies.getGamePolicyList()) {
                            Map<String, String> policyOne = new HashMap<>();

                            String policyKey = gamePolicy.getKey();
                            // The enable flag is stored as the text "true" or "false" because
                            // every entry value is a String.
                            String policyType = Boolean.toString(gamePolicy.getEnable());
                            String policyName = gamePolicy.getName();

                            policyOne.put("apppushpolicykey", policyKey);
                            policyOne.put("apppushflag", policyType);
                            policyOne.put("apppushpolicyname", policyName);

                            Map<String, Object> policyCategoryOne = new HashMap<>();

                            policyCategoryOne.put("apppushpolicycategoryid", gamePolicy.getCategory().categoryId);
                            policyCategoryOne.put("apppushpolicytitle", gamePolicy.getCategory().title);

                            // The category is nested as a JSON string because policyOne only holds
                            // strings. Example entry: the key, the flag "true", the name, and a
                            // JSON text holding the category id and title.
                            policyOne.put("apppushpolicycategory", NXJsonUtil.toJsonString(policyCategoryOne));
                            gamePolicyList.add(policyOne);
                        }

                        Map<String, Object> requestParam = new HashMap<>();
                        // Each event carries the application's service id next to the array of
                        // game policies.
                        requestParam.put("toyserviceid", NXPApplicationConfigManager.getInstance().getServiceId());
                        requestParam.put("apppushpolicyarray", gamePolicyList);


                        NXPNXLog.INSTANCE.sendNXLog("TOY_AppPushChange", NXJsonUtil.toJsonString(requestParam));
                    }


                    if(listener != null) {
                        listener.onResult(new NXToyResult(error.getCode(), error.getMessage(), error.getDetail(), NXToyRequestTag.SetPushPolicy.getValue()));
                    }

                    return Unit.INSTANCE;
    }

    @Override
    public void showPermissionNoticeDialog(@NonNull Activity activity, @NonNull Function1<? super NUIError, Unit> callback) {
        // Adapts the Kotlin callback of the delegate interface. Code 0 from the notice dialog
        // becomes an NUIError with code 0, and a refusal keeps PERMISSION_DENIED.
        NPListener noticeListener = result -> callback.invoke(new NUIError(result.errorCode, result.errorText, result.errorDetail));
        showPermissionNoticeDialog(activity, noticeListener);
    }

    @Override
    public void deletePhoneNumberPolicy(@NonNull String phoneNumber,
            @NonNull Function4<? super NUIError, ? super Integer, ? super Integer, ? super Integer, Unit> callback) {
        // Subscription and toast flags come only from an NXToyPhoneNumberPolicyResult. Any other
        // result type yields 0, 0 and 0 next to its error, which is built even on success.
        deletePhoneNumberPolicy(phoneNumber, result -> {
            NUIError error = new NUIError(result.errorCode, result.errorText, result.errorDetail);
            int isSubscription;
            int agreeToast;
            int disagreeToast;
            if (result instanceof NXToyPhoneNumberPolicyResult) {
                NXToyPhoneNumberPolicyResult policyResult = (NXToyPhoneNumberPolicyResult) result;
                isSubscription = policyResult.result.isSubscription;
                agreeToast = policyResult.result.policy.isAgreeToast();
                disagreeToast = policyResult.result.policy.isDisagreeToast();
            } else {
                isSubscription = 0;
                disagreeToast = 0;
                agreeToast = 0;
            }
            callback.invoke(error, isSubscription, agreeToast, disagreeToast);
        });
    }

    @Override
    public void putPhoneNumberPolicy(@NonNull String phoneNumber,
            @NonNull Function4<? super NUIError, ? super Integer, ? super Integer, ? super Integer, Unit> callback) {
        // Same mapping as the delete adapter above, applied to the put outcome.
        putPhoneNumberPolicy(phoneNumber, result -> {
            NUIError error = new NUIError(result.errorCode, result.errorText, result.errorDetail);
            int isSubscription;
            int agreeToast;
            int disagreeToast;
            if (result instanceof NXToyPhoneNumberPolicyResult) {
                NXToyPhoneNumberPolicyResult policyResult = (NXToyPhoneNumberPolicyResult) result;
                isSubscription = policyResult.result.isSubscription;
                agreeToast = policyResult.result.policy.isAgreeToast();
                disagreeToast = policyResult.result.policy.isDisagreeToast();
            } else {
                isSubscription = 0;
                disagreeToast = 0;
                agreeToast = 0;
            }
            callback.invoke(error, isSubscription, agreeToast, disagreeToast);
        });
    }

    @Override
    public void deleteEmailPolicy(@NonNull String email,
            @NonNull Function4<? super NUIError, ? super Integer, ? super Integer, ? super Integer, Unit> callback) {
        // Same adapter shape, but it reads the flags from an NXToyEmailPolicyResult and gives
        // zeros for any other result type.
        deleteEmailPolicy(email, result -> {
            NUIError error = new NUIError(result.errorCode, result.errorText, result.errorDetail);
            int isSubscription;
            int agreeToast;
            int disagreeToast;
            if (result instanceof NXToyEmailPolicyResult) {
                NXToyEmailPolicyResult policyResult = (NXToyEmailPolicyResult) result;
                isSubscription = policyResult.result.isSubscription;
                agreeToast = policyResult.result.policy.isAgreeToast();
                disagreeToast = policyResult.result.policy.isDisagreeToast();
            } else {
                isSubscription = 0;
                disagreeToast = 0;
                agreeToast = 0;
            }
            callback.invoke(error, isSubscription, agreeToast, disagreeToast);
        });
    }

    @Override
    public void putEmailPolicy(@NonNull String email,
            @NonNull Function4<? super NUIError, ? super Integer, ? super Integer, ? super Integer, Unit> callback) {
        // Put counterpart of the email delete adapter, with the same zero fallback.
        putEmailPolicy(email, result -> {
            NUIError error = new NUIError(result.errorCode, result.errorText, result.errorDetail);
            int isSubscription;
            int agreeToast;
            int disagreeToast;
            if (result instanceof NXToyEmailPolicyResult) {
                NXToyEmailPolicyResult policyResult = (NXToyEmailPolicyResult) result;
                isSubscription = policyResult.result.isSubscription;
                agreeToast = policyResult.result.policy.isAgreeToast();
                disagreeToast = policyResult.result.policy.isDisagreeToast();
            } else {
                isSubscription = 0;
                disagreeToast = 0;
                agreeToast = 0;
            }
            callback.invoke(error, isSubscription, agreeToast, disagreeToast);
        });
    }

    @Override
    public void getPolicyListV2(@NonNull Context context,
            @NonNull Function2<? super NUIError, ? super List<? extends NXPPolicy>, Unit> callback) {
        // The callback always gets an error object and a non-null list. A null list, or a result
        // of another type, becomes an empty list, so callers must check the error code rather than
        // the list.
        getPolicyListV2(context, result -> {
            NUIError error = new NUIError(result.errorCode, result.errorText, result.errorDetail, null);
            List<NXPPolicy> policyList = new ArrayList<>();
            if (result instanceof NXToyGetPolicyListResult) {
                List<NXPPolicy> resultPolicyList = ((NXToyGetPolicyListResult) result).result.policyList;
                policyList = resultPolicyList == null ? new ArrayList<>() : resultPolicyList;
            }
            callback.invoke(error, policyList);
        });
    }

    @Override
    public void getPhoneNumberAfterGrantPermission(@NonNull Activity activity,
            @NonNull Function2<? super NUIError, ? super String, Unit> callback) {
        // The number is "" whenever the result is not an NXToyPhoneNumberResult, for example a
        // permission denial.
        getPhoneNumberAfterGrantPermission(activity, result -> callback.invoke(
                new NUIError(result.errorCode, result.errorText, result.errorDetail),
                result instanceof NXToyPhoneNumberResult ? ((NXToyPhoneNumberResult) result).result.phoneNumber : ""));
    }

    @Override
    public void setPushPolicy(@NonNull Context context, @Nullable NUIPushPolicies policies,
            @Nullable Function1<? super NUIError, Unit> callback) {
        // Null policies stay null and so end in the ParameterInvalid branch of setPushPolicy. A
        // null callback means the result is dropped.
        setPushPolicy(context, policies != null ? NPPushPolicies.from(policies.toString()) : null, result -> {
            NUIError error = new NUIError(result.errorCode, result.errorText, result.errorDetail, null);
            if (callback != null) {
                callback.invoke(error);
            }
        });
    }

}
