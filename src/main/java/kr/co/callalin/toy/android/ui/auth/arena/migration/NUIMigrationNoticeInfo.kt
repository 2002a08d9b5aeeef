package kr.co.callalin.toy.android.ui.auth.arena.migration

/**
 * What the migration notice shows: the account signed in now, the earlier account that is moved,
 * and the page that explains the move.
 */
data class NUIMigrationNoticeInfo(
    val currentUser: NUICurrentUser,
    val prevUser: NUIPrevUser,
    val noticeUrl: String
) {
    /**
     * The provider signed in with now and its account e-mail.
     */
    data class NUICurrentUser(val providerCode: Int, val email: String)

    /**
     * When the earlier account was last used.
     */
    data class NUIPrevUser(val lastAccessedAt: String)
}
