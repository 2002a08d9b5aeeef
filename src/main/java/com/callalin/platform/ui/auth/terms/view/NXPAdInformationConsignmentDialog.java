/*
 * Shows a terms-agreement dialog and reports the user's choice to a listener. The caller sets the
 * terms lists and the listener, and the lists must be in place before createView, which hands them
 * to an NUITermsView and registers this dialog for its checkbox, button and detail clicks.
 * Checkbox clicks write agreement flags straight into the shared term objects. Agreeing first
 * requires every policy term to be agreed, then shows a progress overlay and submits through
 * NXPTermsManager. Cancelling reports a user-cancel result, but this is blocked while the progress
 * overlay is visible.
 */
package com.callalin.platform.ui.auth.terms.view;

import android.app.Activity;
import android.content.Context;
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
import com.callalin.core.util.NXToastUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.terms.NXPTermsManager;
import com.callalin.platform.ui.base.NUIDialogBase;
import com.callalin.platform.ui.common.NUIProgressBar;
import com.callalin.platform.ui.interfaces.NUIProgress;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.util.NUILocaleManager;

import java.util.List;
import java.util.Map;

public class NXPAdInformationConsignmentDialog extends NUIDialogBase implements NUITermsView.NXPTermsAgreementStateChangeListener, NUITermsView.NXPTermsAgreementButtonClickListener, NUITermsView.NXPTermsViewContentsButtonClickListener, NUIProgress {
    public final static String TAG = "NXPAdInformationConsignmentDialog";

    private NUILegacyListener resultListener;

    private NUITermsView termsView;

    /**
     * Both lists are held by reference, so the isAgree changes made here are visible to whoever
     * supplied them.
     */
    private List<NXToyTerm> agreeTermsList;
    private List<NXToyTerm> policyTermsList;

    /**
     * Set in createView and used for every user-facing string, including the cancel result built
     * in onBackPressed.
     */
    private Context localizedContext;

    private NXPTermsManager termsManager;
    @Nullable
    private NUIProgressBar progressBar;

    /**
     * Builds the dialog with the default theme taken from the given activity and stored in its
     * arguments; the terms lists and listener still have to be set separately.
     */
    public static NXPAdInformationConsignmentDialog newInstance(Activity activity) {
        NXPAdInformationConsignmentDialog fragment = new NXPAdInformationConsignmentDialog();

        Bundle args = new Bundle();
        args.putInt("android:theme", getToyDefaultTheme(activity));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // Reads agreeTermsList and policyTermsList as they are now, so setTermsList must have been
        // called before the view is created.
        localizedContext = NUILocaleManager.localizedContext(applicationContext);
        termsManager = NXPTermsManager.getInstance();

        termsView = (NUITermsView) inflater.inflate(R.layout.nxp_terms_view, container, false);
        // The close button is hidden, so the left button and back press are the only ways to
        // cancel.
        termsView.setCloseButtonVisibility(View.INVISIBLE);
        termsView.setTermsAgreementStateChangeListener(this);
        termsView.setTermsAgreementButtonClickListener(this);
        termsView.setTermsViewContentButtonClickListener(this);
        termsView.setTitleText(localizedContext.getString(R.string.npterms_terms_header));
        termsView.setDescriptionTextView(localizedContext.getString(R.string.npres_terms_description_text));
        termsView.setRightButtonText(localizedContext.getString(R.string.npterms_agree_btn));
        termsView.setLeftButtonText(localizedContext.getString(R.string.npterms_disagree_btn));
        termsView.setLeftButtonEnabled(true);

        termsView.setTermsList(policyTermsList, agreeTermsList, NUILocaleManager.getCountry());

        // A full-size overlay, added on top of the terms view and kept hidden until a request is
        // in flight.
        this.progressBar = new NUIProgressBar(getActivity());
        this.progressBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.progressBar.setVisibility(View.GONE);
        this.termsView.addViewToRootLayout(this.progressBar);

        return termsView;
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

    /**
     * Before createView there is no bar, so this reports false; isShown also returns false if any
     * ancestor view is not visible.
     */
    @Override
    public boolean isShowingProgress() {
        if (progressBar != null) {
            return progressBar.isShown();
        }
        return false;
    }

    /**
     * isAgree uses 1 for agreed and 2 for not agreed, and only the first policy term with a
     * matching termID is updated.
     */
    @Override
    public void onCheckBoxClick(NXToyTerm term, boolean isCheck) {
        for (NXToyTerm innerTerm : policyTermsList) {
            if (term.termID == innerTerm.termID) {
                innerTerm.isAgree = (isCheck ? 1 : 2);
                break;
            }
        }

        // Child terms follow the clicked term's own isAgree. For example, with cTermsID [5, 6],
        // unchecking disables items 5 and 6 and sets them to 2; checking again only re-enables
        // them, so they must be re-checked one by one.
        if (term.cTermsID != null && !term.cTermsID.isEmpty()) {
            Map<Integer, NUITermsViewItem> items = termsView.getTermsItemListToMap();

            for (int subTermID : term.cTermsID) {
                // Child IDs that have no item in the view are skipped.
                if (items.containsKey(subTermID)) {
                    final NUITermsViewItem item = items.get(subTermID);

                    NXToyTerm subTerm = (NXToyTerm) item.getTag();

                    if (term.isAgree != 1) {
                        subTerm.isAgree = 2;
                        item.setTermsItemEnabled(false);
                    } else {
                        item.setTermsItemEnabled(true);
                    }
                }
            }
        }
    }

    @Override
    public void onShowTerms(String term, int termID) {
        termsManager.showTermsDetail(getActivity(), termID);
    }

    /**
     * Runs as the agree request's callback; the result is forwarded whether it reports success or
     * failure, and the dialog closes either way.
     */
    void handleAgreeResult(NXToyResult result) {
        hideProgress();

        if (resultListener != null) {
            resultListener.onResult(result);
        }
        dismiss();
    }

    /**
     * Goes through onBackPressed so that it gets the same progress guard and cancel result.
     */
    @Override
    public void onLeftButtonClick() {
        NXPAdInformationConsignmentDialog.this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // While the agree request is pending, back presses are swallowed, so a cancel can't be
        // reported alongside the request's own result.
        if (isShowingProgress()) {
            return;
        }

        NXToyResult result = new NXToyResult();
        result.errorCode = NXToyErrorCode.LOGIN_USER_CANCELED.getCode();
        result.errorText = localizedContext.getString(R.string.npres_logincancel);
        result.errorDetail = localizedContext.getString(R.string.npres_logincancel);
        result.requestTag = NXToyRequestTag.AgreeTerms.getValue();

        if (resultListener != null) {
            resultListener.onResult(result);
        }

        super.onBackPressed();
    }

    @Override
    public void onRightButtonClick() {
        //다 동의했는지 확인
        for (NXToyTerm term : policyTermsList) {
            // Only policy terms are checked here; an empty policy list lets the request go ahead
            // at once.
            if (term.isAgree != 1) {
                ToyLog.d("Not Agree to all terms");
                NXToastUtil.show(applicationContext, localizedContext.getString(R.string.need_terms_agree), Toast.LENGTH_LONG);
                return;
            }
        }

        showProgress();

        // The submitted list is built by the manager from both lists, and its response comes back
        // through handleAgreeResult.
        List<NXToyTerm> termsAgreement = termsManager.changeTermsAgreementStatus(agreeTermsList, policyTermsList);

        termsManager.agreeTermsWithoutUpdateToyToken(termsAgreement, result -> handleAgreeResult(result));
    }

    public void setTermsList(List<NXToyTerm> agreeTermsList, List<NXToyTerm> policyTermsList) {
        this.agreeTermsList = agreeTermsList;
        this.policyTermsList = policyTermsList;
    }

    /**
     * A null listener is allowed; results are then simply dropped.
     */
    public void setResultListener(NUILegacyListener resultListener) {
        this.resultListener = resultListener;
    }
}
