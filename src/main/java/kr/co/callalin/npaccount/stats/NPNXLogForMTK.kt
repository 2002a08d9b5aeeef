/*
 * On first access of the object, replaces NXDDeliveryManager's observer with one that forwards
 * each non-null NX log to MTKSDK.
 */
package kr.co.callalin.npaccount.stats

import com.callalin.datasdk.delivery.NXDDeliveryManager
import kr.co.callalin.npaccount.methinks.MTKSDK

internal object NPNXLogForMTK {
    init {
        // 전달된 NX 로그를 MTKSDK로 넘깁니다.
        NXDDeliveryManager.observer = NXDDeliveryManager.Observer { data ->
            data?.let {
                MTKSDK.handleNXLog(data)
            }
        }
    }
}
