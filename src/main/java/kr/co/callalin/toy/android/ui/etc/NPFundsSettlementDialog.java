/*
 * Holds an item name, a price and terms, then shows the funds settlement screen with a policy
 * built from them. Its result goes unchanged to the listener.
 */
package kr.co.callalin.toy.android.ui.etc;

import android.app.Activity;

import com.callalin.core.push.NXPPolicy;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.platform.ui.policy.fundssettlement.NUIFundsSettlement;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.toy.listener.NPListener;

/**
 * Age check before a purchase (old API: one item name and price): shows the funds settlement age check for a
 * policy that still needs agreement, and hands its result to the listener.
 */
public class NPFundsSettlementDialog {
    private final String itemName;
    private final String itemPrice;
    private NPListener resultListener;
    private List<NXToyTerm> policyTerms = new ArrayList<>();

    private NPFundsSettlementDialog(String itemName, String itemPrice) {
        // A null name or price becomes an empty string before it reaches the screen.
        this.itemName = itemName == null ? "" : itemName;
        this.itemPrice = itemPrice == null ? "" : itemPrice;
    }

    /**
     * The activity is not kept; showDialog takes the one to show in.
     */
    public static NPFundsSettlementDialog newInsatnce(Activity activity, String itemName, String itemPrice) {
        return new NPFundsSettlementDialog(itemName, itemPrice);
    }

    public void setResultListener(NPListener listener) {
        this.resultListener = listener;
    }

    /**
     * The list goes into the policy as given, so null replaces the empty default.
     */
    public void setPolicyTerms(List<NXToyTerm> policyTerms) {
        this.policyTerms = policyTerms;
    }

    public void showDialog(Activity activity, String tag) {
        NXPPolicy policy = new NXPPolicy();
        policy.setType(3);
        policy.setStatus(2);
        policy.setTermsList(policyTerms);
        new NUIFundsSettlement().showFundsSettlement(activity, policy, itemName, new ArrayList<>(), itemPrice, result -> {
            // The listener is read when the result arrives, so one set after showDialog still gets
            // it; with no listener, the result is dropped.
            if (resultListener != null) {
                resultListener.onResult(result);
            }
            return null;
        });
    }
}
