package com.callalin.core_ktx.core.extensions

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * 코루틴 내에서 isActive 체크 추가하여 리턴하는 확장함수
 */
fun <T> Continuation<T>.safeResume(value: T) =
    if (this !is CancellableContinuation || isActive) resume(value) else Unit
