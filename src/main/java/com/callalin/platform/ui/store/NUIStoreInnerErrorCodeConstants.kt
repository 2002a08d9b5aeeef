package com.callalin.platform.ui.store

/**
 * Store inner error code constants
 */
enum class NUIStoreInnerErrorCodeConstants(val rawValue: Int) {
  /**
   * These raw values are the codes carried by the inner store errors; both are negative.
   */
  InvalidDeliveryStatus(-1),
  CheckDeliveryForceStop(-2)
}
