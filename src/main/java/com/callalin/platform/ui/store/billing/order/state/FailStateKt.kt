@file:JvmName("FailStateKt")

package com.callalin.platform.ui.store.billing.order.state

import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState

/**
 * 실패 상태 인스턴스 인지 확인합니다.
 *
 * @return FailState 이면 true
 */
internal fun NUIOrderState.isFailState() : Boolean {
    // Only the concrete type decides this, not the transaction status.
    return this is FailState
}
