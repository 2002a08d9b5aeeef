/*
 * Defers one of several calls inside a Runnable, choosing the call by kind and casting its generic
 * fields to the types that call expects. Kinds 0 and 1 run NPAccountJNISupport community and
 * cloud-save calls on an NPAccount, and kind 2 runs the Kakao social action. Any other kind goes
 * to OidcSecurityUtil.a.
 */
package kr.co.callalin.npaccount.jnisupport

import android.app.Activity
import com.facebook.internal.security.OidcSecurityUtil
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref
import kr.co.callalin.npaccount.NPAccount
import kr.co.callalin.npaccount.listener.NPBannerClickListener
import kr.co.callalin.npaccount.listener.NPCloseListener
import kr.co.callalin.npaccount.listener.NPPutCloudSaveListener
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager
import kr.co.callalin.toy.listener.NPListener

/**
 * The fields have no fixed meaning apart from kind. For example, kind 1 reads firstArg and
 * secondArg as two Strings, while the fallback branch reads secondArg as a ReentrantLock and
 * listener as a Condition.
 */
class DeferredCallRunnable(
    val target: Any?,
    val activity: Any?,
    val firstArg: Any?,
    val secondArg: Any?,
    val listener: Any?,
    val kind: Int,
) : Runnable {
    override fun run() {
        // The casts are only checked when run executes. A field whose type does not match its kind
        // throws ClassCastException on the thread running this, not where the object was built.
        when (this.kind) {
            0 -> (target as NPAccount).let { account ->
                NPAccountJNISupport.showCommunityWithContext(
                    account,
                    activity as Activity,
                    firstArg as NPBannerClickListener,
                    secondArg as NPCloseListener,
                    listener as NPListener,
                )
            }

            1 -> (target as NPAccount).let { account ->
                NPAccountJNISupport.putCloudSaveWithContext(
                    account,
                    activity as Activity,
                    firstArg as String,
                    secondArg as String,
                    listener as NPPutCloudSaveListener,
                )
            }

            // The argument order passed here differs from the field order: listener goes before
            // firstArg and secondArg.
            2 -> (target as NXPKakaoSocialManager).let { kakao ->
                NXPKakaoSocialManager.callKakaoSocialAction(
                    kakao,
                    activity as Activity,
                    listener as NPListener,
                    firstArg as String,
                    secondArg as String,
                )
            }

            // Key fetch from the OIDC endpoint, guarded by the passed lock and condition
            else -> OidcSecurityUtil.a(
                target as URL,
                activity as Ref.ObjectRef<*>,
                firstArg as String,
                secondArg as ReentrantLock,
                listener as Condition,
            )
        }
    }

    /**
     * Fixes kind at 2 and maps action to firstArg and nexonSN to secondArg, which matches the
     * order in which run passes them to callKakaoSocialAction.
     */
    constructor(
        target: NXPKakaoSocialManager,
        activity: Activity,
        listener: NPListener,
        action: String,
        nexonSN: String,
    ): this (
        target = target,
        activity = activity,
        firstArg = action,
        secondArg = nexonSN,
        listener = listener,
        kind = 2,
    )
}
