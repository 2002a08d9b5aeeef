/*
 * A single shared cache, reached through getInstance, that adds the request path to the caller's
 * key and then hands the post to the parent class unchanged.
 */
package com.callalin.core.requestpostman;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.core.requestpostman.cache.NXPRequestPostmanCache;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.request.NXToyRequest;

/**
 * Bolt 요청 결과 캐시. 요청 경로와 구분 값(예: 게임 서버 코드)이 같으면 보관한 결과를 돌려줍니다.
 */
public class NXPBoltRequestPostmanCache extends NXPRequestPostmanCache {
    /**
     * Created once when the class loads, so every getInstance call returns this same object.
     */
    private static final NXPBoltRequestPostmanCache instance = new NXPBoltRequestPostmanCache();

    @NonNull
    public static NXPBoltRequestPostmanCache getInstance() {
        return instance;
    }

    @Override
    public void postRequest(@NonNull NXToyRequest request, @NonNull String key, @Nullable NXToyRequestListener listener) {
        // For example, path /a with key 7 is posted under "/a#7", so key 7 on another path gets a
        // different key.
        super.postRequest(request, request.getRequestPath() + "#" + key, listener);
    }
}
