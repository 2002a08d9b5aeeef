/*
 * Wraps a push policy as a GSSDK-type setting item with an enabled flag that starts true.
 */
package com.callalin.tfdc.setting

import kr.co.callalin.npaccount.push.NPPushPolicy

/**
 * @property policy : push policy in gsst's push policy
 */
class NXPushPolicy(
    val policy: NPPushPolicy,
    private val title: String?,
    val pushCode: Int,

    ) : NXPushItemInfo {

    private var enabled: Boolean = true

    override fun getType(): NXPushItemType = NXPushItemType.GSSDK

    override fun setEnabled(enable: Boolean) {
        enabled = enable
    }

    /**
     * A null or blank title falls back to the policy's name, or to an empty string when that name
     * is null.
     */
    override fun getTitle(): String = if (title.isNullOrBlank()) policy.name.orEmpty() else title

}
