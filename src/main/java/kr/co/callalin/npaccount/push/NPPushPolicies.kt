/*
 * Holds push settings as one ad policy, one night policy and any number of game policies keyed by
 * policy key, and converts them to and from JSON through NXPJsonUtil. The setters update an
 * existing policy in place, or create it when it is absent.
 */
package kr.co.callalin.npaccount.push

import com.callalin.core_ktx.core.utils.NXPJsonUtil

data class NPPushPolicies(
    var adPolicy: NPPushPolicy? = null,
    var nightPolicy: NPPushPolicy? = null,
    val gamePolicies: MutableMap<String, NPPushPolicy> = mutableMapOf()
) {
    companion object {
        @JvmStatic
        fun from(jsonString: String): NPPushPolicies =
            NXPJsonUtil.fromObject<NPPushPolicies>(jsonString, NPPushPolicies::class.java)
                ?: NPPushPolicies()
    }

    fun getGamePolicy(key: String) = gamePolicies[key]

    fun getGamePolicyList() = gamePolicies.values.toList()

    override fun toString(): String {
        return NXPJsonUtil.toJsonString(this) ?: "{}"
    }

    /**
     * Changes the flag of the existing ad policy in place; only when there is none does it create
     * one with the fixed key "1".
     */
    fun setEnableAdPolicy(enable: Boolean) {
        adPolicy?.let {
            it.enable = enable
            return
        }
        adPolicy = NPPushPolicy("1", enable)
    }

    fun setEnableNightPolicy(enable: Boolean) {
        nightPolicy?.let {
            it.enable = enable
            return
        }
        nightPolicy = NPPushPolicy("2", enable)
    }

    /**
     * Replaces any policy already stored under the same key.
     */
    fun setGamePolicy(policy: NPPushPolicy) {
        gamePolicies[policy.key] = policy
    }

    fun setGamePolicyEnable(key: String, enabled: Boolean) {
        gamePolicies[key]?.let { it.enable = enabled } ?: run {
            gamePolicies[key] = NPPushPolicy(key, enabled)
        }
    }
}
