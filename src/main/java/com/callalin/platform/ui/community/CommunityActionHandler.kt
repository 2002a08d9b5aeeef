/*
 * Implements a one-argument function whose invoke dispatches on caseId to one of six actions:
 * refreshing a home view's sub-board threads, sending the user back to the login screen, reporting
 * a failed sign-out, composing a description text, showing a socket image, or handing an error to
 * the push-policy manager. target and argument are fixed at construction and p1 arrives with each
 * call, so each case reads its inputs from all three. Cases 1 to 4 return Unit, while case 0 and
 * the fallback return whatever the called method returns.
 */
package com.callalin.platform.ui.community

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.Glide
import com.callalin.core_ktx.core.networking.rpcs.community.response.NXPGetCommunityThreadsResponse
import com.callalin.platform.ui.community.interfaces.NUICommunityHomeViewBase
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.R
import com.callalin.tfdc.activity.TCLoginActivity
import com.callalin.tfdc.activity.base.TCSdkActivity
import com.callalin.tfdc.activity.detail.TCDetailNodeAdapter
import com.callalin.tfdc.databinding.ListitemDetailTextMultilineBinding
import com.callalin.tfdc.databinding.ListitemMetaNodeBinding
import com.callalin.tfdc.extension.launchActivity
import com.callalin.tfdc.network.data.TCGameMetaNodeItemData
import com.callalin.tfdc.network.data.TCGameMetaNodeItemSocketData
import com.callalin.tfdc.util.NXLog
import kr.co.callalin.npaccount.policy.NXPPolicyManager
import kr.co.callalin.npaccount.push.NPPushPolicies
import kr.co.callalin.toy.listener.NPListener

// Shared callback; caseId selects which action runs with the given target and argument.
internal class CommunityActionHandler (
    internal val target: Any?,
    internal val argument: Any?,
    internal val caseId : Int
): Function1<Any?, Any?>{
    /**
     * Each caseId casts target, argument and p1 to fixed types; passing other types throws
     * ClassCastException. Any caseId outside 0 to 4 takes the push-policy error path.
     */
    override fun invoke(p1: Any?): Any? {
        return when(caseId){
            0 -> NUICommunityDialog.updateSubBoardThreads(target as NUICommunityHomeViewBase, argument as String , p1 as NXPGetCommunityThreadsResponse)
            1 -> {
                val logoutActivity = target as TCSdkActivity<*>

                // The toast text is added only when argument is non-null.
                val intentExtras = Bundle().apply {
                    (argument as String?)?.let { putString("extra_display_toast", it) }
                }

                // The activity and those below it with the same affinity are finished before the
                // login screen is started from it. The flags clear activities above an existing
                // login instance and reuse it if it is already on top.
                logoutActivity.finishAffinity()

                logoutActivity.launchActivity(TCLoginActivity::class.java, intentExtras, null, Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                Unit
            }
            2 -> {
                // A null p1 fails this non-null cast, so this case needs a real error.
                val throwable = p1 as Throwable
                NXLog.error("signOut fail : " + throwable)

                val activity = target as TCSdkActivity<*>

                // The loading indicator is hidden first. The optional callback then gets false,
                // and a null callback is skipped.
                activity.hideLoading()
                (argument as ((Boolean) -> Unit)?)?.invoke(false)
                Unit
            }
            3 -> {
                val detailMeta = p1 as TCGameMetaNodeItemData?
                val descriptionBinding = argument as ListitemDetailTextMultilineBinding

                // The description comes first when it is non-blank, then each effect adds a blank
                // line and its own description; description "A" with effects "B" and "C" gives
                // "A\n\nB\n\nC". With a blank description the text starts with the separator, and
                // a null effects list adds nothing.
                descriptionBinding.textContent.text = StringBuilder().apply {
                    if (detailMeta?.description.isNullOrBlank().not())
                        append(detailMeta?.description.orEmpty())

                    (target as TCDetailNodeAdapter).effects?.forEach { effect ->
                        append("\n\n")
                        append(effect.description)
                    }
                }.toString()
                Unit
            }
            4 -> {
                val context = argument as Context
                val sockets = p1 as Array<TCGameMetaNodeItemSocketData>?
                val imageContainer = target as ListitemMetaNodeBinding
                val imageView = imageContainer.imageNode
                val flagBackgroundView = imageContainer.viewNodeBackground

                // Each require throws on a null or empty sockets array or on a blank first image
                // URL. That exception, like any thrown by Glide here, lands in onFailure, which
                // sets the accent background and clears the image. Only the first socket's image
                // is ever shown.
                runCatching {
                    require(!sockets.isNullOrEmpty())

                    val imageUrl: String? = sockets?.firstOrNull()?.imageUrl
                    require(imageUrl.isNullOrBlank().not())

                    // The primary background is set only after both checks pass.
                    flagBackgroundView.setBackgroundResource(R.drawable.shape_rect_round_3_primary)

                    Glide.with(context).load(imageUrl).into(imageView)
                }.onFailure {

                    flagBackgroundView.setBackgroundResource(R.drawable.shape_rect_round_3_accent)

                    imageView.setImageBitmap(null)
                }
                Unit
            }
            else ->{
                // p1 must be a non-null NUIError, which is passed to the manager along with the
                // policies and the listener.
                val error = p1 as NUIError
                NXPPolicyManager.handleSetPushPolicy(target as NPPushPolicies, argument as NPListener, error)
            }
        }
    }
}
