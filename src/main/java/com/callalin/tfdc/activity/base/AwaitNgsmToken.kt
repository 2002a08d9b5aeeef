/*
 * Asks the activity's NPAccount for an NGSM token and suspends until the flag passed to
 * NgsmTokenResultListener turns true, checking every half second.
 */
package com.callalin.tfdc.activity.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref
import kr.co.callalin.npaccount.auth.result.NXToyUserInfoResult

internal suspend fun CoroutineScope.awaitNgsmToken(
    activity: TCSdkActivity<*>,
    resultListener: (Any) -> Unit,
    userInfo: NXToyUserInfoResult,
) {
    val end = Ref.BooleanRef()
    val npAccount = activity.npAccount
    npAccount.getNgsmToken(
        NgsmTokenResultListener(
            activity = activity,
            finished = end,
            scope = this,
            callback = resultListener,
            userInfoResult = userInfo,
        ),
    )
    // 토큰 결과가 도착할 때까지 대기
    while (end.element.not()) {
        // delay is cancellable, so cancelling the scope also ends the wait.
        delay(500L)
    }
}
