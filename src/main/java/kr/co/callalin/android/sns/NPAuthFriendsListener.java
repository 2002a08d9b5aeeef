/*
 * Callback taken by NPAuthPlugin.getFriends; hasNext marks that more friends remain.
 */
package kr.co.callalin.android.sns;

import android.os.Bundle;

/**
 * Receives a provider's friends page: a status code, a message, whether a next page exists and the
 * friends data.
 */
public interface NPAuthFriendsListener {
    void onResult(int status, String message, boolean hasNext, Bundle data);
}
