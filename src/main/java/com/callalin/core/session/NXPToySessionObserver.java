/*
 * NXToySessionManager calls these outside its lock, on whatever thread changed the session.
 */
package com.callalin.core.session;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 세션 변화를 받는 Observer. onChange 는 로그인 사용자가 바뀌거나(로그아웃이면 null) 할 때, onUpdate 는 같은 사용자의
 * 정보(토큰, 약관)가 갱신될 때 호출됩니다.
 */
public interface NXPToySessionObserver {
    /**
     * Receives the argument given to setSession, so it is null on sign-out.
     */
    void onChange(@Nullable NXToySession session);

    void onUpdate(@NonNull NXToySession session);
}
