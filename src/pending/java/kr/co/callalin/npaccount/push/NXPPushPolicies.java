/*
 * Holds push opt-in settings: one ad policy, one night policy and any number of game policies
 * keyed by their policy key. The enable setters change an existing policy in place or create one
 * with a fixed key, so callers need not build policies first. toString serializes the whole object
 * as JSON through NXJsonUtil.
 */
package kr.co.callalin.npaccount.push;

import androidx.annotation.NonNull;

import com.callalin.core.util.NXJsonUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class NXPPushPolicies {

    /**
     * These keys are used only for ad and night policies created by the enable setters.
     * setAdPolicy and setNightPolicy store whatever policy they are given, whatever its key.
     */
    @Deprecated
    private static final String AD_PUSH_KEY = "1";
    @Deprecated
    private static final String NIGHT_PUSH_KEY = "2";

    @Deprecated
    private NXPPushPolicy adPolicy;
    @Deprecated
    private NXPPushPolicy nightPolicy;
    @Deprecated
    private Map<String, NXPPushPolicy> gamePolicies = new HashMap<String, NXPPushPolicy>();

    @Deprecated
    public NXPPushPolicies() {
    }

    @Deprecated
    public NXPPushPolicy getAdPolicy() {
        return adPolicy;
    }

    @Deprecated
    public NXPPushPolicy getGamePolicy(String key) {
        return gamePolicies.get(key);
    }

    @Deprecated
    public List<NXPPushPolicy> getGamePolicyList() {
        // Returns a fixed-size list backed by a new array, so add throws and later map changes do
        // not show up in it. Its order follows HashMap iteration and is unspecified.
        Collection<NXPPushPolicy> collection = gamePolicies.values();

        if (collection.size() == 0) {
            return Arrays.asList(new NXPPushPolicy[0]);
        }

        return Arrays.asList(collection.toArray(new NXPPushPolicy[collection.size()]));
    }

    @Deprecated
    public NXPPushPolicy getNightPolicy() {
        return nightPolicy;
    }

    @Deprecated
    public void putGamePolicy(NXPPushPolicy policy) {
        // A null policy is ignored rather than stored. A policy whose key is null is still stored,
        // under the null key, which HashMap permits.
        if (policy == null) {
            return;
        }

        gamePolicies.put(policy.getKey(), policy);
    }

    @Deprecated
    public void setAdPolicy(NXPPushPolicy adPolicy) {
        this.adPolicy = adPolicy;
    }

    @Deprecated
    public void setEnableAdPolicy(boolean enable) {
        if (adPolicy != null) {
            adPolicy.setEnabled(enable);
        } else {
            adPolicy = new NXPPushPolicy(AD_PUSH_KEY, enable);
        }
    }

    @Deprecated
    public void setEnableNightPolicy(boolean enabled) {
        if (nightPolicy != null) {
            nightPolicy.setEnabled(enabled);
        } else {
            nightPolicy = new NXPPushPolicy(NIGHT_PUSH_KEY, enabled);
        }
    }

    @Deprecated
    public void setGamePolicyEnable(String key, boolean enabled) {
        NXPPushPolicy policy = gamePolicies.get(key);

        if (policy != null) {
            policy.setEnabled(enabled);
        } else {
            // An unknown key gets a new policy here, so after this call getGamePolicy(key) returns
            // a policy for that key.
            gamePolicies.put(key, new NXPPushPolicy(key, enabled));
        }
    }

    @Deprecated
    public void setNightPolicy(NXPPushPolicy nightPolicy) {
        this.nightPolicy = nightPolicy;
    }

    @NonNull
    @Deprecated
    @Override
    public String toString() {
        return NXJsonUtil.toJsonString(this);
    }
}
