package kr.co.callalin.npaccount.auth.result.internal.model

/**
 * 유저 활동성 데이터 Push Notification Json Model
 */
data class NXPUserActivityDataPushNotification(
    val notificationType: String,
    val changePoints:List<ChangePoints>
) {
    /**
     * One before/after pair per change. Both values are kept as strings.
     */
    data class ChangePoints(
        val before:String,
        val after:String
    )
}
