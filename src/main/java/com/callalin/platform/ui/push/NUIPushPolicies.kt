/*
 * Holds a user's push consent: an ad policy, a night policy and game policies keyed by policy key.
 * It is built from JSON and printed back as JSON. The setters change an existing policy in place,
 * or create one with the matching key.
 */
package com.callalin.platform.ui.push

import com.callalin.core_ktx.core.utils.NXPJsonUtil

data class NUIPushPolicies(
    var adPolicy: NUIPushPolicy? = null
    , var nightPolicy: NUIPushPolicy? = null
    , val gamePolicies: MutableMap<String, NUIPushPolicy> = mutableMapOf()
) {

    companion object {
        const val AD_PUSH_KEY = "1"
        const val NIGHT_PUSH_KEY = "2"
        /**
         * Falls back to an empty policy set when parsing yields null.
         */
        @JvmStatic
        fun from(jsonString: String): NUIPushPolicies = NXPJsonUtil.fromObject(jsonString, NUIPushPolicies::class.java) ?: NUIPushPolicies()
    }

    /**
     * Builds a new list on each read, but its items are the same mutable policy objects held in
     * the map.
     */
    val gamePolicyList: List<NUIPushPolicy>
        get() = mutableListOf(*gamePolicies.values.toTypedArray())

    fun getGamePolicy(key: String): NUIPushPolicy? {
        return gamePolicies[key]
    }

    /**
     * A null policy is ignored, and a policy whose key already exists replaces the old one.
     */
    internal fun putGamePolicy(policy: NUIPushPolicy?) {
        policy ?: return
        gamePolicies[policy.key] = policy
    }

    /**
     * For example, with no ad policy yet, setEnableAdPolicy(true) creates one with key "1" and
     * enable true.
     */
    fun setEnableAdPolicy(enable: Boolean) {
        val policy = adPolicy
        if (policy != null) {
            policy.enable = enable
        } else {
            adPolicy = NUIPushPolicy(key = AD_PUSH_KEY, enable = enable)
        }
    }

    fun setEnableNightPolicy(enable: Boolean) {
        val policy = nightPolicy
        if (policy != null) {
            policy.enable = enable
        } else {
            nightPolicy = NUIPushPolicy(key = NIGHT_PUSH_KEY, enable = enable)
        }
    }

    fun setGamePolicyEnable(key: String, enabled: Boolean) {
        val policy = gamePolicies[key]
        if (policy != null) {
            policy.enable = enabled
        } else {
            gamePolicies[key] = NUIPushPolicy(key = key, enable = enabled)
        }
    }

    override fun toString(): String {
        return NXPJsonUtil.toJsonString(this) ?: "{}"
    }
}
