/*
 * Maps integer status types to named states.
 */
package kr.co.callalin.npaccount.security.device.result.model;

/**
 * Trusted device status; value is the status type the server reports, and UNKNOWN stands for any
 * other value and for failures.
 */
public enum NXPTrustedDeviceStatus {
    UNKNOWN(0),
    REGISTERED(1),
    NOT_REGISTERED_ANY_DEVICE(2),
    NOT_REGISTERED_DEVICE(3),
    CAN_NOT_REGISTER_ANYMORE(4);

    /**
     * getValue returns this integer code unchanged.
     */
    private final int value;

    NXPTrustedDeviceStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans values() in order. For example, 3 returns NOT_REGISTERED_DEVICE, while any unmatched
     * number such as 7 or -1 returns UNKNOWN, which 0 also gives.
     */
    public static NXPTrustedDeviceStatus valueOf(int value) {
        for (NXPTrustedDeviceStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return UNKNOWN;
    }
}
