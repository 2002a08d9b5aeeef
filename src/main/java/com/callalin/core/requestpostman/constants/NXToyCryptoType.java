/*
 * NXToyBoltRequest defaults both its header and message modes to NONE.
 */
package com.callalin.core.requestpostman.constants;

/**
 * Request 의 Header / Message 에 적용할 암호화 타입.
 */
public enum NXToyCryptoType {
    NONE,
    COMMON,
    NPSN,
    NXCOMSIGNUP
}
