/*
 * Shows the funds settlement screen with policy status 1 for one item and splits its result into
 * confirm or close for the listener.
 */
package kr.co.callalin.toy.android.ui.etc;

import android.app.Activity;

import com.callalin.core.push.NXPPolicy;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.platform.ui.policy.fundssettlement.NUIFundsSettlement;

import java.util.ArrayList;
import java.util.List;

/**
 * Item confirmation before a purchase (old API) for a user whose age check is done: confirm or close.
 */
public class NPFundsSettlementItemConfirmDialog {

    /**
     * Each result reaches exactly one of these, chosen by its error code.
     */
    public interface NPSettlementFundItemConfirmListener {
        void onClose(NXToyResult result);

        void onConfirm(NXToyResult result);
    }

    private final String itemName;
    private final String itemPrice;
    private NPSettlementFundItemConfirmListener resultListener;
    private List<NXToyTerm> policyTerms = new ArrayList<>();

    private NPFundsSettlementItemConfirmDialog(String itemName, String itemPrice) {
        // A null name or price becomes an empty string.
        this.itemName = itemName == null ? "" : itemName;
        this.itemPrice = itemPrice == null ? "" : itemPrice;
    }

    public static NPFundsSettlementItemConfirmDialog newInstance(Activity activity, String itemName, String itemPrice) {
        return new NPFundsSettlementItemConfirmDialog(itemName, itemPrice);
    }

    public void setResultListener(NPSettlementFundItemConfirmListener listener) {
        this.resultListener = listener;
    }

    public void setPolicyTerms(List<NXToyTerm> policyTerms) {
        // Passed into the policy as given; null replaces the empty default.
        this.policyTerms = policyTerms;
    }

    public void showDialog(Activity activity, String tag) {
        NXPPolicy policy = new NXPPolicy();
        policy.setType(3);
        policy.setStatus(1);
        policy.setTermsList(policyTerms);
        new NUIFundsSettlement().showFundsSettlement(activity, policy, itemName, new ArrayList<>(), itemPrice, result -> {
            // With no listener, the result is dropped. The listener is read only when the result
            // comes, so it may be set after showDialog.
            if (resultListener == null) {
                return null;
            }
            // Only the SUCCESS code confirms; any other code, whatever its cause, goes to onClose
            // with the same result object.
            if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                resultListener.onConfirm(result);
            } else {
                resultListener.onClose(result);
            }
            return null;
        });
    }
}
