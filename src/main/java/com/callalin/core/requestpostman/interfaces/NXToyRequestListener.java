/*
 * NXPRequestPostmanCache also calls it synchronously on a cache hit, on the caller's thread.
 */
package com.callalin.core.requestpostman.interfaces;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * NXToyRequestPostman 요청의 결과를 Main 스레드에서 전달받는 리스너.
 */
public interface NXToyRequestListener {
    void onComplete(NXToyResult result);
}
