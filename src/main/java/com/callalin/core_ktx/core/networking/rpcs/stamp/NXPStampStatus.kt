/*
 * Stamp lifecycle statuses keyed by their server integer codes. convertIntToStatus maps any
 * unlisted code, such as 0, to Unknown instead of failing.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp

enum class NXPStampStatus(val rawValue: Int) {
    Unknown(-1),
    Issued(10),
    Verified(40),
    DeliveryFailed(41),
    Finished(50),
    FinishedDeliveryReject(51),
    PartialRefund(91),
    Refund(92),
    AbuserFinished(97),
    CashRefund(921);

    companion object {
        fun convertIntToStatus(value: Int): NXPStampStatus {
            return values().find { it.rawValue == value } ?: Unknown
        }
    }
}
