/*
 * Maps the stored int sign-in outcome to an enum.
 */
package com.callalin.core.session;

/**
 * 로그인 결과의 종류. Changed 는 다른 계정으로 바뀐 경우, Linked 는 현재 계정에 연결된 경우입니다.
 */
public enum NXPSignInResultType {
    Login(0),
    Changed(1),
    Linked(2);

    public final int value;

    NXPSignInResultType(int value) {
        this.value = value;
    }

    public static NXPSignInResultType valueOf(int value) {
        for (NXPSignInResultType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // Unknown codes fall back to Login, so any value NXToySession stores other than 1 or 2
        // reads as Login.
        return Login;
    }
}
