/*
 * Gives each billing failure a fixed code. Payment and restore delivery failures start a second
 * block at 100110.
 */
package com.callalin.platform.ui.store

/**
 * Billing (order and delivery) error codes, from 100100.
 */
enum class NUIBillingErrorCodeConstants(val rawValue: Int) {
    InvalidFailState(100100),
    InvalidTransactionState(100101),
    ParameterInvalid(100102),
    UnknownOrderState(100103),
    PaymentDeliveryError(100110),
    RestoreDeliveryError(100111),
    RestoreEmptyTransactions(100112),
    RestorePartialDeliveryError(100113)
}
