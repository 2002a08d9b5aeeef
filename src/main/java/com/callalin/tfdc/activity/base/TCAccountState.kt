/*
 * Five account states whose declaration order is their ordinal, so adding or reordering entries
 * changes what screens show.
 */
package com.callalin.tfdc.activity.base

/**
 * The user's account state (TCAuthManager.getAccountState). The order is fixed: screens branch on
 * the ordinal (1 guest and 4 signed in show the user's data, 2 asks for a game account, 3 asks to
 * sign in, 0 shows nothing).
 */
enum class TCAccountState {
    /** Not known yet. */
    None,
    GUEST,
    NoGameAccount,
    NotLogin,
    Login
}
