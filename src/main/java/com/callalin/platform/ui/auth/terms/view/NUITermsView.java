/*
 * Terms agreement screen. initView binds the title, the descriptions, the two agreement buttons
 * and the close button, and creates the item list; setTermsList then inflates one NUITermsViewItem
 * for each term not yet agreed into the terms container. Button taps go through one swallow-click
 * listener that maps the agree-all button to onRightButtonClick and the agree-and-start button to
 * onLeftButtonClick. Checkbox changes and title or view-button taps call the state-change and
 * contents listeners with the row's term. The owner registers these listeners and changes buttons,
 * texts and visibility through the setters, most of which do nothing until initView has bound
 * their views.
 */
package com.callalin.platform.ui.auth.terms.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core_ktx.core.log.ToyLog;
import com.callalin.core.locale.NXLocale;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.base.NUILinearLayout;
import com.callalin.platform.ui.common.NUIScrollView;
import com.callalin.platform.ui.util.NUILocaleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NUITermsView extends NUILinearLayout {
    public NUITermsView(Context context) {
        super(context);
    }

    public NUITermsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NUITermsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextView titleTextView;
    private View.OnClickListener closeButtonClickListener;
    private ConstraintLayout termsConstraintLayout;
    private TextView parentalIdentityVerificationDescriptionTextView;
    private TextView descriptionTextView;
    private Button leftButton;
    private AppCompatButton rightButton;
    private ImageButton closeButton;
    private List<NUITermsViewItem> termsItemList;
    private NXPTermsAgreementStateChangeListener termsAgreementStateChangeListener;
    private NXPTermsAgreementButtonClickListener termsAgreementButtonClickListener;
    private NXPTermsViewContentsButtonClickListener termsViewContentsButtonClickListener;

    /**
     * All three buttons share this listener. When no agreement listener is set, even the close
     * button does nothing, because that check comes first.
     */
    private final NUIClickListener onSwallowClickListener = new NUIClickListener() {
        @Override
        public void onSwallowClick(@NonNull View v) {
            if(termsAgreementButtonClickListener == null) {
                ToyLog.d("NXPTermsAgreementButtonClickListener is null");
                return;
            }

            int id = v.getId();
            if (id == R.id.npterms_agree_all) {
                termsAgreementButtonClickListener.onRightButtonClick();
            } else if (id == R.id.npterms_agree_and_start) {
                termsAgreementButtonClickListener.onLeftButtonClick();
            } else if (id == R.id.closeBtn) {
                if(closeButtonClickListener == null) {
                    ToyLog.d("CloseButtonClickListener is null");
                    return;
                }
                closeButtonClickListener.onClick(v);
            }
        }
    };

    public interface NXPTermsAgreementButtonClickListener {
        void onLeftButtonClick();
        void onRightButtonClick();
    }

    public interface NXPTermsViewContentsButtonClickListener {
        void onShowTerms(String title, int termsId);
    }

    public interface NXPTermsAgreementStateChangeListener {
        void onCheckBoxClick(NXToyTerm terms, boolean isChecked);
    }

    public void addViewToRootLayout(@NonNull View view) {
        if (termsConstraintLayout != null) {
            termsConstraintLayout.addView(view);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void initView() {
        // The back button is hidden but keeps its layout space, since INVISIBLE is used rather
        // than GONE.
        findViewById(R.id.backBtn).setVisibility(View.INVISIBLE);
        termsConstraintLayout = findViewById(R.id.terms_constraint_layout);
        titleTextView = findViewById(R.id.title);
        // Titles wrap to at most two lines.
        titleTextView.setMaxLines(2);
        descriptionTextView = findViewById(R.id.terms_description);
        parentalIdentityVerificationDescriptionTextView = findViewById(R.id.terms_description_parental_identity_verification);

        rightButton = findViewById(R.id.npterms_agree_all);
        rightButton.setOnClickListener(onSwallowClickListener);
        // Auto-sizes the right button text between 3 and 14 sp in 1 sp steps. A failure is logged
        // and setup continues.
        try {
            rightButton.setAutoSizeTextTypeUniformWithConfiguration(3, 14, 1, TypedValue.COMPLEX_UNIT_SP);
        } catch (Exception e) {
            ToyLog.e("failed to setAutoSizeTextTypeUniformWithConfiguration" + e);
        }
        leftButton = findViewById(R.id.npterms_agree_and_start);
        leftButton.setOnClickListener(onSwallowClickListener);
        closeButton = findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(onSwallowClickListener);
        // The list is created here, so setAllCheckBoxChecked, setTermsList and
        // getTermsItemListToMap need initView to have run first.
        termsItemList = new ArrayList<>();
    }

    /**
     * A checkbox fires its change listener only when its state actually changes, so this reports
     * each changed term to the state-change listener.
     */
    public void setAllCheckBoxChecked(boolean isChecked) {
        for(NUITermsViewItem item: termsItemList) {
            item.setCheckBoxChecked(isChecked);
        }
    }

    public void setCloseButtonVisibility(int visibility) {
        if(closeButton != null) {
            closeButton.setVisibility(visibility);
        }
    }

    public void setDescriptionTextView(String text) {
        if(descriptionTextView != null) {
            descriptionTextView.setText(text);
        }
    }

    public void setLeftButtonEnabled(boolean enabled) {
        if(leftButton != null) {
            leftButton.setEnabled(enabled);
        }
    }

    public void setLeftButtonText(String text) {
        if(leftButton != null) {
            leftButton.setText(text);
        }
    }

    public void setOnCloseButtonClickListener(View.OnClickListener listener) {
        closeButtonClickListener = listener;
    }

    /**
     * This also makes the parental description visible, and nothing in this class hides it again.
     */
    public void setParentalIdentityVerificationDescriptionText(String text) {
        if(parentalIdentityVerificationDescriptionTextView != null) {
            parentalIdentityVerificationDescriptionTextView.setVisibility(View.VISIBLE);
            parentalIdentityVerificationDescriptionTextView.setText(text);
        }
    }

    public void setRightButtonEnabled(boolean enabled) {
        if(rightButton != null) {
            rightButton.setEnabled(enabled);
        }
    }

    public void setRightButtonText(String text) {
        if(rightButton != null) {
            rightButton.setText(text);
        }
    }

    public void setTermsAgreementButtonClickListener(NXPTermsAgreementButtonClickListener listener) {
        termsAgreementButtonClickListener = listener;
    }

    public void setTermsAgreementStateChangeListener(NXPTermsAgreementStateChangeListener listener) {
        termsAgreementStateChangeListener = listener;
    }

    /**
     * Builds one row for a term. termsList is searched for the parent term, and that parent
     * decides whether the row starts enabled.
     */
    private NUITermsViewItem createTermsItem(NXToyTerm terms, List<NXToyTerm> termsList, NXLocale.COUNTRY country) {
        Context context = getContext();
        // The row is inflated without a parent view; setTermsList adds it to the container
        // afterwards.
        NUITermsViewItem item = (NUITermsViewItem) View.inflate(context, R.layout.nxp_terms_view_item, null);
        String termsTitle = terms.title;
        // Only Korea gets a prefix, and its text is always resolved in the Korean locale whatever
        // the device language. Example: optional == 1 with title T gives "(" + the optional string
        // + ") " + T; any other optional value uses the required string instead.
        if(country == NXLocale.COUNTRY.Korea) {
            String required = "(";
            required += NUILocaleManager.localizedContext(context, NXLocale.LOCALE.KO_KR).getString(terms.optional == 1 ? R.string.npterms_optional:R.string.npterms_required);
            required += ")";
            required += " ";
            termsTitle = required + terms.title;
        }
        item.setTermsTitle(termsTitle);
        // The term is stored as the tag so that getTermsItemListToMap can key rows by termID.
        item.setTag(terms);
        // The listener fields are read when the event happens, so listeners set after the rows
        // exist still take effect.
        item.setOnCheckedChangeListener((view, isChecked) -> {
            if(termsAgreementStateChangeListener == null) {
                return;
            }
            termsAgreementStateChangeListener.onCheckBoxClick(terms, isChecked);
        });
        item.setOnTermsViewButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(@NonNull View view) {
                if(termsViewContentsButtonClickListener == null) {
                    return;
                }
                termsViewContentsButtonClickListener.onShowTerms(terms.title, terms.termID);
            }
        });
        // Example: pTermsID 5 with a parent whose termID is 5 and whose isAgree is 0 disables the
        // row, and isAgree 1 leaves it enabled. When no parent is found, pTermsID 0 stays enabled
        // and any other value is disabled.
        int state = 0;
        boolean findItem = false;
        for(int i=0; i< termsList.size(); i++) {
            NXToyTerm parentTerm = termsList.get(i);
            if(terms.pTermsID == parentTerm.termID) {
                findItem = true;
                state = parentTerm.isAgree;
                break;
            }
        }
        if(findItem) {
            if(state != 1) {
                // Disabling also unchecks the row; see NUITermsViewItem.setTermsItemEnabled.
                item.setTermsItemEnabled(false);
            }
        } else {
            if(terms.pTermsID != 0) {
                item.setTermsItemEnabled(false);
            }
        }
        return item;
    }

    public Map<Integer, NUITermsViewItem> getTermsItemListToMap() {
        // Rows that share a termID collapse to the last one added.
        Map<Integer, NUITermsViewItem> result = new HashMap<Integer, NUITermsViewItem>();
        for(NUITermsViewItem item : this.termsItemList) {
            NXToyTerm terms = (NXToyTerm) item.getTag();
            result.put(terms.termID, item);
        }
        return result;
    }

    public void setTermsList(List<NXToyTerm> termsList, List<NXToyTerm> userTermsList, NXLocale.COUNTRY country) {
        ToyLog.dd("setTermsList : "+ termsList);
        // Null or empty input leaves the terms layout hidden, since it is shown only at the end of
        // this method.
        if(termsList == null || termsList.isEmpty()) {
            ToyLog.d("setTermsList is null");
            return;
        }
        LinearLayout termsContainer = findViewById(R.id.npterms_terms);
        for(NXToyTerm term : termsList) {
            // Terms already agreed get no row. Parent lookups use userTermsList, not this list.
            if(term.isAgree == 1) {
                continue;
            }

            // Rows are appended, so a second call adds more rows rather than replacing the first
            // set.
            NUITermsViewItem item = createTermsItem(term, userTermsList, country);
            termsContainer.addView(item);
            termsItemList.add(item);
        }

        NUIScrollView scrollView = findViewById(R.id.terms_list_scrollview);
        if(scrollView != null) {
            scrollView.setScrollEnabled(true);
        }
        findViewById(R.id.terms_layout).setVisibility(View.VISIBLE);
    }

    public void setTermsViewContentButtonClickListener(NXPTermsViewContentsButtonClickListener listener) {
        termsViewContentsButtonClickListener = listener;
    }

    public void setTitleText(String text) {
        if(titleTextView != null) {
            titleTextView.setText(text);
        }
    }

    /**
     * Needs initView to have run first, since the layout is used here without a null check.
     */
    public void setVisible(boolean isVisible) {
        if(isVisible){
            termsConstraintLayout.setVisibility(VISIBLE);
        } else {
            termsConstraintLayout.setVisibility(GONE);
        }
    }
}
