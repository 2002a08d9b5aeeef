/*
 * Receives Firebase Cloud Messaging callbacks and forwards each one, with the application context,
 * to one NUIBaseFcmMessagingServiceImpl instance owned by this service; the class is open so it
 * can be subclassed.
 */
package kr.co.callalin.npaccount.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.ui.push.NUIBaseFcmMessagingServiceImpl

@ExcludeFromDocs
open class NPFcmMessagingService : FirebaseMessagingService() {
    private val service = NUIBaseFcmMessagingServiceImpl()
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        service.onMessageReceived(applicationContext, remoteMessage)
    }

    override fun onNewToken(token: String) {
        // Keeps the base FirebaseMessagingService handling before delegating the new token.
        super.onNewToken(token)
        service.onNewToken(applicationContext, token)
    }
}
