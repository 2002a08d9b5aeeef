/*
 * Implements a one-argument callback whose behaviour is fixed by mode: 0 logs a
 * push-initialisation token and calls a push handler, 1 installs a list adapter on a detail
 * binding, and any other value sets a tier background on a meta-node binding. check is reused
 * differently per branch: as the handler argument, as an adapter flag, or to choose between data
 * and image drawables.
 */
package com.callalin.tfdc.activity

import com.callalin.tfdc.R
import com.callalin.tfdc.databinding.ListitemDetailIconinfoListBinding
import com.callalin.tfdc.databinding.ListitemMetaNodeBinding
import com.callalin.tfdc.network.data.TCGameMetaNodeItemSocketData
import com.callalin.tfdc.activity.detail.TCDetailSimpleInfoAdapter
import com.callalin.tfdc.util.NXLog
import kr.co.callalin.npaccount.push.NPPushInitializeResult

/**
 * Chooses a branch by mode. target and value must have the types that branch casts to, or the cast
 * throws ClassCastException.
 */
class ActivityCallbackDispatcher(val mode : Int, val target : Any, val check : Boolean) : (Any?) -> Unit {
    override fun invoke(value : Any?) {
        when(mode) {
            0 -> {
                (value as NPPushInitializeResult).run {
                    // result.token is read only for this log line; the handler receives check, not
                    // the token.
                    NXLog.debug("executeGsSdk initPush token: ${result.token}")
                    (target as MainPushHandler)(check)
                }
            }
            1 -> {
                (value as Array<TCGameMetaNodeItemSocketData>).let {
                    (target as ListitemDetailIconinfoListBinding).list.adapter = TCDetailSimpleInfoAdapter(it, check)
                }
            }
            else -> {
                // A null value is accepted here; it falls to the else arms below and yields the cl
                // drawable.
                val tier = value as String?
                (target as ListitemMetaNodeBinding).`data`.let {
                    if(check) {
                        // Matching is case-insensitive: "TIER2" with check true gives
                        // bg_tier_list_data_b, while "tier5" gives bg_tier_list_data_cl.
                        when(tier?.lowercase()) {
                            "tier1" -> R.drawable.bg_tier_list_data_a
                            "tier2" -> R.drawable.bg_tier_list_data_b
                            "tier3" -> R.drawable.bg_tier_list_data_c
                            "tier4" -> R.drawable.bg_tier_list_data_d
                            else -> R.drawable.bg_tier_list_data_cl
                        }
                    }else {
                        when(tier?.lowercase()) {
                            "tier1" -> R.drawable.bg_tier_list_image_a
                            "tier2" -> R.drawable.bg_tier_list_image_b
                            "tier3" -> R.drawable.bg_tier_list_image_c
                            "tier4" -> R.drawable.bg_tier_list_image_d
                            else -> R.drawable.bg_tier_list_image_cl
                        }
                    }.run {
                        // this is the drawable id chosen by the when, set as the background of the
                        // binding's data view.
                        it.setBackgroundResource(this)
                    }
                }
            }
        }

        return
    }
}
