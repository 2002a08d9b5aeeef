/*
 * Shows the terms the user has not yet decided, records the check box choices in the shared
 * agreeTermsList and sends the agreement through NXPTermsManager with the ticket and, when
 * required, a parental identity verification key. The caller sets the terms list, ticket and
 * listeners before the view is built. createView derives the displayed list, activityCreated
 * queues the first step, and onResume runs the queued steps one per resume. DialogStepRunnable,
 * RunnableClickListener and IdentityVerificationCallbackAdapter bring control back through the
 * static hooks here. Agreement, errors and user cancels are reported to resultListener before the
 * dialog closes, while a network error only shows a toast and keeps the dialog open for a retry.
 */
package com.callalin.platform.ui.auth.terms.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core.util.NXActivityUtil;
import com.callalin.core.util.NXCollectionsUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core.util.NXToastUtil;
import com.callalin.core_ktx.auth.NXPAuth;
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment;
import com.callalin.core_ktx.core.networking.NXPError;
import com.callalin.core_ktx.core.utils.NXPNetworkUtil;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.iiv.NUIInsignIdentityVerification;
import com.callalin.platform.ui.auth.terms.NXPTermsManager;
import com.callalin.platform.ui.auth.terms.interfaces.NXPTerms;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.base.NUIDialogBase;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.common.NUIProgressBar;
import com.callalin.platform.ui.interfaces.NUIProgress;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.model.NUIError;
import com.callalin.platform.ui.util.NUILocaleManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import kr.co.callalin.npaccount.auth.result.NXToyAgreeTermResult;
import kr.co.callalin.npaccount.auth.result.NXToyTermResult;

/**
 * Class that displays the Terms of Agreement UI
 */
public class NXPTermsDialog extends NUIDialogBase implements NUITermsView.NXPTermsAgreementStateChangeListener, NUITermsView.NXPTermsAgreementButtonClickListener, NUITermsView.NXPTermsViewContentsButtonClickListener, NUIProgress {

    public static final String TAG = "NXPTermsDialog";
    /**
     * Arguments key for the confirmation flag that createView reads back; when the flag is true,
     * closing asks for confirmation first.
     */
    private static final String KEY_IS_NEED_REQUIRED_TERMS = "isNeedRequiredTerms";

    /**
     * Assigned in createView and used for every user-facing string and toast.
     */
    private Context localizedContext;

    private NXPTermsManager termsManager;

    /**
     * Holds steps deferred until the dialog resumes; onResume takes at most one per resume, so a
     * second queued step waits for the next resume.
     */
    private final Queue<Runnable> taskQueue = new LinkedList<>();
    private boolean isNeedRequiredTerms;

    /**
     * isAgree per term: 0 means undecided, 1 checked, and 2 unchecked or an optional term left
     * undecided when agree is pressed.
     */
    private List<NXToyTerm> agreeTermsList;//약관 동의 요청에 전달할 약관 리스트
    /**
     * Filled in createView with the same term objects as agreeTermsList, so a change made through
     * either list shows in both.
     */
    private List<NXToyTerm> displayedTermsList;//약관 동의 UI에 표시할 약관 리스트
    private NUITermsView termsView;
    @Nullable
    private NUIProgressBar progressBar;
    /**
     * Passed unchanged to the agree request.
     */
    private String ticket;

    private NUILegacyListener resultListener;
    private NXPTerms.NXPUpdateNpTokenCallback updateTokenCallback;
    /**
     * Null until parental verification succeeds; once set, later agree attempts reuse it and skip
     * verification.
     */
    @Nullable
    private String identityVerificationKey = null;

    /**
     * Create a {@link NXPTermsDialog} instance.
     *
     * @param isNeedRequiredTerms a boolean value whether a cancel confirmation is shown before closing
     * @return Terms of Agreement screen instance
     */
    public static NXPTermsDialog newInstance(Activity activity, boolean isNeedRequiredTerms) {
        NXPTermsDialog dialog = new NXPTermsDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", NUIDialogBase.getToyDefaultTheme(activity));
        // createView reads this flag back from the arguments.
        args.putBoolean(KEY_IS_NEED_REQUIRED_TERMS, isNeedRequiredTerms);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onLeftButtonClick() {
        // The left button agrees with the check boxes as they stand; it is enabled only while
        // every required term is agreed.
        onAgree();
    }

    @Override
    public void onRightButtonClick() {
        termsView.setAllCheckBoxChecked(true);

        // Only terms shown in the list become agreed, and terms filtered out in createView keep
        // their value. For example, with ids 7 (isAgree 0) and 9 (isAgree 2) in agreeTermsList,
        // only 7 was displayed, so 7 becomes 1 and 9 stays 2.
        Map<Integer, NXToyTerm> displayedTermsMap = termsManager.termsListToTermsMap(displayedTermsList);

        for (NXToyTerm term : agreeTermsList) {
            NXToyTerm displayedTerm = displayedTermsMap.get(term.termID);

            // Mark every term that is shown in the terms list as agreed.
            if (displayedTerm != null) {
                term.isAgree = 1;
            }
        }

        onAgree();
    }

    @Override
    public void activityCreated() {
        // A non-empty list queues initialize for the next onResume. A null or empty list instead
        // posts the empty-result step on the main handler 100 ms later, which reports an empty
        // terms result and dismisses without showing anything.
        if (agreeTermsList != null && !agreeTermsList.isEmpty()) {
            taskQueue.add(new DialogStepRunnable(this, 2));
        } else {
            ToyLog.d("Terms list is null or empty");

            Runnable completeTask = new DialogStepRunnable(this, 1);
            NXActivityUtil.getMainHandler().postDelayed(completeTask, 100);
        }
    }

    /**
     * Static hooks like this one let DialogStepRunnable call the private steps of a given dialog.
     */
    public static void runInitialize(NXPTermsDialog dialog) {
        dialog.initialize();
    }

    private void initialize() {
        // In the ARENA environment, a displayed parentaliv term makes the guardian verify before
        // the list appears: OK verifies and then reveals the list (steps 3 then 5), and cancel
        // acts as a back press (step 4). Otherwise the hidden view is simply revealed.
        if (NXPService.INSTANCE.getAuthenticationEnvironment() == NXPAuthenticationEnvironment.ARENA && isContainsParentalIVTerms()) {
            Runnable okAction = new DialogStepRunnable(this, 3);
            Runnable cancelAction = new DialogStepRunnable(this, 4);
            showParentalIVConfirmDialog(okAction, cancelAction);
        }
        else {
            showTermsView();
        }
    }

    private boolean isContainsParentalIVTerms() {
        // Scans only the displayed terms, so a parentaliv term that was already decided before the
        // dialog opened does not count.
        for (NXToyTerm term : displayedTermsList) {
            List<String> type = NXCollectionsUtil.getOrEmptyList(term.type);
            if (type.contains("parentaliv")) {
                return true;
            }
        }
        return false;
    }

    public static void completeWithEmptyTerms(NXPTermsDialog dialog) {
        dialog.completeWithEmptyTerms();
    }

    private void completeWithEmptyTerms() {
        // Reports success with an empty terms list under the SaveTermsOfAgree tag, and dismisses
        // even when no listener is set.
        NXToyTermResult toyResult = new NXToyTermResult();
        toyResult.result.terms = new ArrayList<>();
        toyResult.requestTag = NXToyRequestTag.SaveTermsOfAgree.getValue();

        if (resultListener != null) {
            resultListener.onResult(toyResult);
        }
        dismiss();
    }

    public static void handleAgreeResult(NXPTermsDialog dialog, NXToyAgreeTermResult result) {
        dialog.handleAgreeResult(result);
    }

    private void handleAgreeResult(NXToyAgreeTermResult result) {
        // Three outcomes: success reports and closes, a network error keeps the dialog open for
        // another try, and any other error reports its code and closes.
        if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {

            String npToken = result.result.npToken;
            // The token update is skipped when the response carries an empty token.
            if (updateTokenCallback != null && NXStringUtil.isNotEmpty(npToken)) {
                updateTokenCallback.onUpdate(npToken);
            }

            if (resultListener != null) {
                NXToyTermResult toyResult = new NXToyTermResult();
                // Reports the same agreeTermsList objects, now holding the user's isAgree values.
                toyResult.result.terms = agreeTermsList;
                toyResult.requestTag = NXToyRequestTag.SaveTermsOfAgree.getValue();
                resultListener.onResult(toyResult);
            }
            hideProgress();
            dismiss();
        } else if (NXPNetworkUtil.isNetworkError(result.errorCode)) {
            // Hiding the progress bar lets back press work again. No result is reported and the
            // dialog stays open, so the user can press agree again.
            hideProgress();
            NXToastUtil.show(applicationContext, localizedContext.getString(R.string.npres_check_network), Toast.LENGTH_LONG);
        } else {
            if (resultListener != null) {
                NXToyResult toyResult = new NXToyTermResult();
                // The error code, text and detail are copied from the agree result so the listener
                // sees them unchanged.
                toyResult.errorCode = result.errorCode;
                toyResult.errorText = result.errorText;
                toyResult.errorDetail = result.errorDetail;
                toyResult.requestTag = NXToyRequestTag.SaveTermsOfAgree.getValue();
                resultListener.onResult(toyResult);
            }
            hideProgress();
            dismiss();
        }
    }

    @Nullable
    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // The flag comes from the arguments set in newInstance and defaults to false.
        isNeedRequiredTerms = getArguments().getBoolean(KEY_IS_NEED_REQUIRED_TERMS, false);

        this.localizedContext = NUILocaleManager.localizedContext(applicationContext);
        termsManager = NXPTermsManager.getInstance();

        // Only undecided terms (isAgree 0) are listed. The local needParentalIV here only adds the
        // extra description text, unlike needParentalIV(), which also checks whether a term is
        // optional and agreed.
        displayedTermsList = new ArrayList<>();
        boolean needParentalIV = false;
        // agreeTermsList must already be set, since it is iterated here.
        for (NXToyTerm term : agreeTermsList) {
            if (term.isAgree == 0) {
                displayedTermsList.add(term);
                final List<String> type = term.type;
                if (type != null && type.contains("parentaliv")) {
                    needParentalIV = true;
                }
            }
        }

        termsView = (NUITermsView) inflater.inflate(R.layout.nxp_terms_view, container, false);
        // The view starts hidden until initialize or the post-verification step reveals it, so no
        // terms show before the parental check is decided.
        termsView.setVisible(false);
        termsView.setTermsAgreementStateChangeListener(this);
        termsView.setTermsAgreementButtonClickListener(this);
        termsView.setTermsViewContentButtonClickListener(this);
        termsView.setTermsList(displayedTermsList, agreeTermsList, NUILocaleManager.getCountry());
        termsView.setTitleText(localizedContext.getString(R.string.npterms_terms_header));
        termsView.setDescriptionTextView(localizedContext.getString(R.string.npres_terms_description_text));
        if (needParentalIV) {
            termsView.setParentalIdentityVerificationDescriptionText(localizedContext.getString(R.string.npres_terms_description_text_for_parental_iv));
        }
        termsView.setLeftButtonText(localizedContext.getString(R.string.npterms_start_btn));
        // The left button starts enabled only if the required terms in the full list are already
        // agreed.
        termsView.setLeftButtonEnabled(termsManager.isAgreeAllRequiredTerms(agreeTermsList));
        termsView.setRightButtonText(localizedContext.getString(R.string.npterms_agree_all_and_start_btn));

        // The close button goes through onBackPressed, so it gets the same progress guard and
        // confirmation as back.
        termsView.setOnCloseButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(@NonNull View view) {
                onBackPressed();
            }
        });

        // A full-size overlay on top of the terms view; isShowingProgress reads whether it is
        // shown, and onBackPressed depends on that.
        progressBar = new NUIProgressBar(getActivity());
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        progressBar.setVisibility(View.GONE);

        termsView.addViewToRootLayout(progressBar);

        return termsView;
    }

    public static void showTermsView(NXPTermsDialog dialog) {
        dialog.showTermsView();
    }

    private void showTermsView() {
        termsView.setVisible(true);
    }

    public static void startIdentityVerification(NXPTermsDialog dialog) {
        dialog.startIdentityVerification();
    }

    private void startIdentityVerification() {
        // On success the key is stored first, then step 5 reveals the terms view; onAgree later
        // reuses that key.
        requestIIV(new DialogStepRunnable(this, 5));
    }

    @Override
    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isShowingProgress() {
        // isShown also requires every ancestor to be visible, so the bar counts as showing only
        // while the terms view itself is visible.
        if (progressBar != null) {
            return progressBar.isShown();
        }
        return false;
    }

    /**
     * Set the list of terms of service for agreement.
     *
     * @param agreeTermsList the terms list to request agreement from the user
     */
    public void setAgreeTermsList(List<NXToyTerm> agreeTermsList) {
        this.agreeTermsList = agreeTermsList;
    }

    /**
     * Set a {@link NUILegacyListener} that will be called when the terms of agreement are
     * completed or canceled.
     *
     * @param resultListener result listener to be called when Agree is completed
     */
    public void setResultListener(NUILegacyListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Pass Ticket information used for the terms agreement request
     *
     * @param ticket ticket
     */
    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    /**
     * Sets a listener to update the NPToken when the Terms Of Agree are completed.
     *
     * @param updateNpTokenCallback Listener to update NPToken
     */
    public void setUpdateNpTokenCallback(NXPTerms.NXPUpdateNpTokenCallback updateNpTokenCallback) {
        this.updateTokenCallback = updateNpTokenCallback;
    }

    @Override
    public void onShowTerms(String termsId, int termsIndex) {
        // Opens the detail for the row at termsIndex through the terms manager.
        termsManager.showTermsDetail(getActivity(), termsIndex);
    }

    @Override
    public void onCheckBoxClick(@NonNull NXToyTerm targetTerm, boolean check) {
        // The view's term is matched by termID to the entry in agreeTermsList, which is the object
        // sent in the request; an id not in that list is ignored.
        NXToyTerm term = null;
        for (NXToyTerm item : agreeTermsList) {
            if (targetTerm.termID == item.termID) {
                term = item;
                break;
            }
        }

        if (term == null) {
            return;
        }

        // Unchecking stores 2, not 0, so the fill-in step for optional terms in onAgree leaves the
        // term alone.
        term.isAgree = (check ? 1 : 2);
        boolean isAgreeAllRequiredTerms = termsManager.isAgreeAllRequiredTerms(agreeTermsList);
        termsView.setLeftButtonEnabled(isAgreeAllRequiredTerms);

        // 동의한 약관과 연결된 약관에만 적용되는 동작
        List<Integer> cTermsID = targetTerm.cTermsID;
        // Linked terms (cTermsID) depend on this one. Unchecking forces each linked row's term to
        // isAgree 2 and disables the row, and checking re-enables the row without checking it. Ids
        // with no row in the view are skipped. For example, unchecking term 3 with cTermsID [4]
        // sets row 4's term to 2 and disables that row.
        if (cTermsID != null && !cTermsID.isEmpty()) {
            Map<Integer, NUITermsViewItem> termsItems = termsView.getTermsItemListToMap();
            for (int termsId : targetTerm.cTermsID) {
                if (termsItems.containsKey(termsId)) {
                    NUITermsViewItem termsViewItem = termsItems.get(termsId);
                    NXToyTerm tag = (NXToyTerm) termsViewItem.getTag();

                    if (term.isAgree != 1) {
                        // 연결된 약관은 동의 해제 후 비활성화
                        tag.isAgree = 2;
                        termsViewItem.setTermsItemEnabled(false);
                    } else {
                        termsViewItem.setTermsItemEnabled(true);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog cannot be closed while the agree request is in flight.
        if (isShowingProgress()) {
            return; // 사용자가 종료할 수 없음
        }
        // With the flag set, the first back press only shows the confirmation alert; confirming
        // there leads to a second call that takes the cancel branch.
        if (isNeedRequiredTerms) {
            showCancelConfirmAlert();
        } else {
            String errorMsg = localizedContext.getString(R.string.npres_logincancel);
            // A cancel reports LOGIN_USER_CANCELED, with the localized cancel message as both text
            // and detail, tagged AgreeTerms.
            NXToyResult toyResult = new NXToyResult(
                    NXToyErrorCode.LOGIN_USER_CANCELED.getCode(),
                    errorMsg, errorMsg);
            toyResult.requestTag = NXToyRequestTag.AgreeTerms.getValue();
            if (resultListener != null) {
                resultListener.onResult(toyResult);
            }
            super.onBackPressed();
        }
    }

    private void onAgree() {
        // If any required term is not agreed, a toast is shown and nothing is sent.
        boolean isAgreeAllRequiredTerms = termsManager.isAgreeAllRequiredTerms(agreeTermsList);
        if (!isAgreeAllRequiredTerms) {
            ToyLog.d("Not Agree to all the required terms");
            NXToastUtil.show(applicationContext, localizedContext.getString(R.string.need_terms_agree), Toast.LENGTH_LONG);
            return;
        }

        // Optional terms that were never touched are set to 2, so no optional term is sent with
        // isAgree 0.
        for (NXToyTerm term : agreeTermsList)
        {
            if (term.optional == 1 && term.isAgree == 0) {
                term.isAgree = 2;
            }
        }

        final boolean needParentalIV = needParentalIV();
        // Verification runs at most once. With no key yet, the request waits until verification
        // succeeds, and then step 0 sends it. When verification is not needed, or the key already
        // exists, the stored key, possibly null, goes straight to agreeTerms.
        if (needParentalIV) {
            if (!NXStringUtil.isNotEmpty(identityVerificationKey)) {
                requestIIV(new DialogStepRunnable(this, 0));
                return;
            }
        }

        agreeTerms(identityVerificationKey);
    }

    private boolean needParentalIV() {
        boolean result = false;

        List<NXToyTerm> termList = displayedTermsList;
        for (NXToyTerm term : termList) {
            final List<String> type = NXCollectionsUtil.getOrEmptyList(term.type);
            if (type.contains("parentaliv")) {
                // 필수이거나 동의한 경우만
                if (term.optional != 1 || term.isAgree == 1) {
                    result = true;
                }
            }
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        // One queued step runs per resume, so the step queued in activityCreated runs when the
        // dialog next resumes.
        Runnable task = taskQueue.poll();
        if (task != null) {
            task.run();
        }
    }

    private void requestIIV(@NonNull Runnable completionBlock) {
        // This runs in two stages: a web token and user id are issued first, then the guardian
        // verification page opens with them. On success the key is stored before completionBlock
        // runs, because the completion step reads it. A failure at either stage reports an error
        // to resultListener and dismisses the dialog.
        NXPAuth.EncryptForIdentityVerificationCallback iivCallback = new NXPAuth.EncryptForIdentityVerificationCallback() {
            @Override
            public void onComplete(@NonNull String webToken, @NonNull String userID) {
                showInsignIdentityVerificationPage(getActivity(), webToken, userID, new InternalCallback() {
                    @Override
                    public void onSuccess(String key) {
                        identityVerificationKey = key;
                        completionBlock.run();
                    }

                    @Override
                    public void onFailure(@NonNull NUIError nuiError) {
                        if (resultListener != null) {
                            resultListener.onResult(new NXToyResult(nuiError.getCode(), nuiError.getMessage(), nuiError.getDetail()));
                        }
                        dismiss();
                    }
                });
            }

            @Override
            public void onFailure(@NonNull NXPError nxpError) {
                if (resultListener != null) {
                    NXToyResult iivErrorResult = new NXToyResult(nxpError.getErrorCode(), nxpError.getErrorText(), nxpError.getErrorDetail());
                    iivErrorResult.requestTag = NXToyRequestTag.AgreeTerms.getValue();
                    resultListener.onResult(iivErrorResult);
                }
                dismiss();
            }
        };

        NXPAuth.issueWebToken(iivCallback);
    }

    private void agreeTerms(@Nullable String iivKey) {
        // Progress is shown first, so back press is ignored until handleAgreeResult hides it.
        showProgress();
        // The listener routes the response back through the static handleAgreeResult hook.
        AgreeTermsResultListener listener = new AgreeTermsResultListener(this);
        termsManager.agree(agreeTermsList, ticket, iivKey, listener);
    }

    public static void agreeAfterVerification(NXPTermsDialog dialog) {
        dialog.agreeAfterVerification();
    }

    private void agreeAfterVerification() {
        // Runs as step 0 once verification has stored its key.
        agreeTerms(identityVerificationKey);
    }

    private void showCancelConfirmAlert() {
        NUIAlertDialog alertDialog = new NUIAlertDialog(getActivity());
        alertDialog.setMessage(localizedContext.getString(R.string.npres_term_cancel_confirm_msg));
        alertDialog.setPositiveButton(localizedContext.getString(R.string.confirm), new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                // Clearing the flag before calling back again makes the second call report the
                // cancel and close, instead of showing this alert again.
                isNeedRequiredTerms = false;
                onBackPressed(); // Ends automatically after setting variables.
            }
        });
        alertDialog.setNegativeButton(localizedContext.getString(R.string.npres_cancel), null);
        alertDialog.create();
        alertDialog.show();

    }

    // Actions of the parental identity verification confirm dialog
    public static void runOnConfirmClick(Runnable action, View view) {
        action.run();
    }

    public static void runOnCancelClick(Runnable action, View view) {
        action.run();
    }

    public static void runOnDialogCancel(Runnable action, DialogInterface dialogInterface) {
        action.run();
    }

    private void showParentalIVConfirmDialog(final Runnable okAction, final Runnable cancelAction) {
        final Activity activity = this.getActivity();
        final Context localized = NUILocaleManager.localizedContext(activity);

        NUIAlertDialog alertDialog = new NUIAlertDialog(activity);
        alertDialog.setMessage(localized.getString(R.string.npres_guardian_verification_alert_message));
        alertDialog.setPositiveButton(localized.getString(R.string.confirm), new RunnableClickListener(okAction, 0));
        alertDialog.setNegativeButton(localized.getString(R.string.npres_cancel), new RunnableClickListener(cancelAction, 1));
        // Cancelling the alert without pressing a button runs the same cancel step, which acts as
        // a back press on the terms dialog.
        alertDialog.setOnCancelListener(dialogInterface -> runOnDialogCancel(cancelAction, dialogInterface));
        alertDialog.show();
    }

    public void showInsignIdentityVerificationPage(@NonNull Activity activity, @NonNull String wt, @NonNull String userID, @NonNull InternalCallback callback) {
        NUIInsignIdentityVerification ivManager = new NUIInsignIdentityVerification();

        // Two adapters that wrap the same callback are passed, and each forwards both success and
        // close. The callback therefore gets the outcome whichever role each adapter fills.
        ivManager.showPage(
                activity,
                NUIInsignIdentityVerification.Target.PARENT,
                wt,
                userID,
                new IdentityVerificationCallbackAdapter(callback),
                new IdentityVerificationCallbackAdapter(callback)
        );
    }




    /**
     * Outcome of the verification page: onSuccess carries the key that is later sent with the
     * agree request, and onFailure carries the error that ends the dialog.
     */
    public interface InternalCallback {
        void onSuccess(String key);

        void onFailure(NUIError nuiError);
    }

}
