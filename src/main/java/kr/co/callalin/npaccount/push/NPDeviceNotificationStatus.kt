package kr.co.callalin.npaccount.push

enum class NPDeviceNotificationStatus(val code: Int) {
    Unknown(-1),       // -1 : 에러 혹은 예외
    Denied(1),       // 1 : 권한 없음
    Authorized(2);       // 2 : 권한 있음

    companion object {
        @JvmStatic
        fun getStatus(code: Int): NPDeviceNotificationStatus? {
            // Returns null for any code not listed, rather than Unknown.
            return entries.find { it.code == code }
        }
    }
}
