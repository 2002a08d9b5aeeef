/*
 * Receives check-in results through a four-argument callback for TCCheckInActivity; data is a
 * RewardData in mode 0 and an optional Boolean callback in any other mode. Mode 0 forwards a
 * reward claim's success flag and error code to onRewardResult inside the activity's
 * lifecycleScope. The other mode stores the daily and cumulative rewards from a TCCheckinResponse
 * on the activity, rebuilds its items list and refreshes the RecyclerView. On failure it shows a
 * toast with the error code instead, and in both cases it reports success to the callback last.
 */
package com.callalin.tfdc.activity

import androidx.lifecycle.lifecycleScope

import com.callalin.tfdc.R
import com.callalin.tfdc.databinding.ActivityCheckinBinding
import com.callalin.tfdc.network.data.TCCheckinResponse
import com.callalin.tfdc.ui.more.CheckInViewType
import com.callalin.tfdc.ui.more.RewardData

import kotlinx.coroutines.launch

/**
 * TCCheckInActivity 람다 핸들러
 */
class CheckInRewardHandler(
    val activity: TCCheckInActivity,
    val data: Any?,
    val mode: Int
) : Function4<Any?, Any?, Any?, Any?, Unit> {

    override fun invoke(isSuccess: Any?, code: Any?, payload: Any?, time: Any?) {
        when (mode) {
            0 -> {
                val success = isSuccess as Boolean
                val errorCode = code as Int
                val reward = data as RewardData
                activity.lifecycleScope.launch {
                    activity.onRewardResult(success, reward, errorCode)
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val callback = data as Function1<Boolean, Unit>?
                val success = isSuccess as Boolean
                val errorCode = code as Int
                val response = payload as TCCheckinResponse?

                if (success) {
                    // This is always a one-element array: a null response or null daily still
                    // yields one null entry, which becomes one REWARD row with null data.
                    activity.dailyRewards = arrayOf<RewardData?>(response?.daily)
                    // Cleared first so cumulative rewards from an earlier response don't survive
                    // when this one has none.
                    activity.cumulativeRewards = null
                    val cumulativeArray = arrayListOf<RewardData>()
                    response?.cumulative?.let { cumulative ->
                        cumulative.rewardList?.let { rewardInfo ->
                            cumulativeArray.addAll(rewardInfo)
                        }
                    }
                    // An empty or missing list leaves cumulativeRewards null, which later skips
                    // the cumulative header.
                    if (cumulativeArray.isNotEmpty()) {
                        activity.cumulativeRewards = cumulativeArray.toTypedArray()
                    }
                    // The rebuild holds the activity's lock, so other code synchronizing on the
                    // activity never sees items half cleared.
                    synchronized(activity) {
                        activity.items.clear()
                        // Example: one daily reward and three cumulative rewards give 8 rows:
                        // banner, daily header, 1 reward, cumulative header, 3 rewards, bottom;
                        // with no cumulative rewards the list has 4 rows.
                        activity.items.add(RewardViewImpl(CheckInViewType.TOP_BANNER, null))
                        activity.items.add(RewardViewImpl(CheckInViewType.SECTION_HEADER, activity.getString(R.string.checkin_daily_rewards)))
                        activity.items.addAll(activity.dailyRewards.map { RewardViewImpl(CheckInViewType.REWARD, it) })
                        if (activity.cumulativeRewards?.isNotEmpty() == true) {
                            activity.items.add(RewardViewImpl(CheckInViewType.SECTION_HEADER, activity.getString(R.string.checkin_cumulative_rewards)))
                            activity.items.addAll(activity.cumulativeRewards!!.indices.map { index ->
                                RewardViewImpl(CheckInViewType.REWARD, activity.cumulativeRewards!![index])
                            })
                        }
                        activity.items.add(RewardViewImpl(CheckInViewType.BOTTOM, null))
                        (activity.getViewBinding() as ActivityCheckinBinding).recyclerView.adapter?.notifyDataSetChanged()
                    }
                } else {
                    val message = activity.getString(R.string.checkin_error_code, errorCode.toString())
                    activity.showToast(message, true)
                }
                // Runs after either branch, so the caller hears the outcome only once the list or
                // the toast is done.
                callback?.invoke(success)
            }
        }
    }
}
