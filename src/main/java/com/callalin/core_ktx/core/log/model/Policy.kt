/*
 * Policy, terms and permission log categories, reported with major "Policy" and the constant name
 * as sub.
 */
package com.callalin.core_ktx.core.log.model

enum class Policy: NXPLogCategory {
    POLICY,
    TERMS,
    ATT,
    REQUEST_PERMISSION,
    OPEN_API;

    override val sub: String = this.name
}
