/*
 * Puts a process-wide map from cache key to successful result in front of NXToyRequestPostman. A
 * hit answers the listener at once; a miss sends the request and keeps the answer if it succeeded.
 * The map is static, so every instance and subclass shares the same entries.
 */
package com.callalin.core.requestpostman.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.request.NXToyRequest;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 성공한 요청 결과를 캐시 키별로 메모리에 보관하고, 같은 키의 요청에는 서버에 다시 묻지 않고 보관한 결과를 돌려줍니다.
 */
public class NXPRequestPostmanCache {
    private static final Map<String, NXToyResult> cachedResults = new ConcurrentHashMap<>();

    public void postRequest(@NonNull NXToyRequest request, @NonNull String cacheKey, @Nullable NXToyRequestListener listener) {
        NXToyResult cachedResult = cachedResults.get(cacheKey);
        if (cachedResult != null) {
            if (listener != null) {
                // A hit calls the listener synchronously on the caller's thread. A miss instead
                // gets its result through the postman's main-thread post.
                listener.onComplete(cachedResult);
            }
            return;
        }
        // If two calls with the same key are made before the first answer arrives, both go to the
        // server, and the later success overwrites the earlier one.
        NXToyRequestPostman.getInstance().postRequest(request, result -> handleCachedResult(request, cacheKey, listener, result));
    }

    /**
     * 성공한 결과만 보관합니다. 실패한 요청은 다음에 다시 서버로 보냅니다.
     */
    public static void handleCachedResult(NXToyRequest request, String cacheKey, NXToyRequestListener listener, NXToyResult result) {
        if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
            cachedResults.put(cacheKey, result);
        }
        if (listener != null) {
            listener.onComplete(result);
        }
    }
}
