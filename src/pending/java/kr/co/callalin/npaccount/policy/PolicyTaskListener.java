/*
 * Keeps a policy manager, two policy lists, two policies and an activity, and on result passes
 * them, plus the result, to NXPPolicyManager.handlePushReceiveAgreementResult. It has one handler
 * and no type field.
 */
package kr.co.callalin.npaccount.policy;

import android.app.Activity;

import com.callalin.core.push.NXPPolicy;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.List;

import kr.co.callalin.toy.listener.NPListener;

public final class PolicyTaskListener implements NPListener {
    public final Activity activity;
    public final NXPPolicyManager manager;
    public final List list;
    public final NXPPolicy policy;
    public final NXPPolicy otherPolicy;
    public final List otherList;

    public PolicyTaskListener(NXPPolicyManager nXPPolicyManager, List list, NXPPolicy nXPPolicy, NXPPolicy nXPPolicy2, List list2, Activity activity) {
        this.manager = nXPPolicyManager;
        this.list = list;
        this.policy = nXPPolicy;
        this.otherPolicy = nXPPolicy2;
        this.otherList = list2;
        this.activity = activity;
    }

    @Override // kr.co.callalin.toy.listener.NPListener
    public final void onResult(NXToyResult nXToyResult) {
        // Fields go in constructor order (list, policy, otherPolicy, otherList, activity), so
        // callers must build it in the order the handler expects.
        NXPPolicyManager.handlePushReceiveAgreementResult(this.manager, this.list, this.policy, this.otherPolicy, this.otherList, this.activity, nXToyResult);
    }
}
