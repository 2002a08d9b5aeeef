/*
 * NXToySessionManager implements both calls and acts only when the guid matches its signed-in
 * user.
 */
package com.callalin.core.requestpostman.interfaces;

/**
 * Toy 토큰이 갱신되거나 무효가 되어 지워질 때 알림을 받는 인터페이스. guid 가 null 이면 현재 세션의 사용자입니다.
 */
public interface NXPToyTokenUpdateEvent {
    void onUpdateToken(String guid, String npToken);

    void onDeleteToken(String guid, String npToken);
}
