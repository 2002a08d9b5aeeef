/*
 * Maps integer status codes to registration states through a precomputed lookup map.
 */
package kr.co.callalin.npaccount.security.device.internal

internal enum class TrustedDeviceStatusType(val value: Int) {
    REGISTERED(1),
    NOT_REGISTERED_ANY_DEVICE(2),
    NOT_REGISTERED_DEVICE(3),
    CAN_NOT_REGISTER_ANYMORE(4);

    companion object {
        // value -> 타입 조회용 캐시
        private val CACHE = values().associateBy { it.value }

        /**
         * Unknown codes, such as 0 or 5, return null.
         */
        fun from(value: Int): TrustedDeviceStatusType? {
            return CACHE[value]
        }
    }
}
