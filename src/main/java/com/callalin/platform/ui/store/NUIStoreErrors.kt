/*
 * Builds NUIStoreError values for the store layer through factory methods on a companion object.
 * Each factory pairs a numeric code, taken from a constant set's rawValue, with a fixed English
 * reason. Most factories pass the caller's optional failure reason and underlying error straight
 * through. The three store-specific mappers instead choose the reason with a when over the vendor
 * code and may add an error action or a default failure reason. stampError converts an NXPError
 * from networking into a store error, reusing internalParseError and networkError for selected
 * codes. No state is kept, so the methods can be called in any order and each call constructs a
 * new NUIStoreError.
 */
package com.callalin.platform.ui.store

import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.store.NXPStoreErrorCodeConstants

/**
 * Only the companion object has members, so callers write NUIStoreErrors.someError() and never
 * need an instance.
 */
class NUIStoreErrors {
  companion object {
    /**
     * The four billing factories take their codes from NUIBillingErrorCodeConstants. Arguments
     * reach NUIStoreError by position as code, reason and failure reason, and underlyingError is
     * passed by name so that errorAction, which sits between them, keeps its default. The same
     * shape repeats in every pass-through factory below.
     */
    fun billingInvalidFailStateError(failureReason: String? = null, error: Any? = null): NUIStoreError {
      return NUIStoreError(NUIBillingErrorCodeConstants.InvalidFailState.rawValue,
        "Internal error. Unknown error.",
        failureReason,
        underlyingError = error)
    }

    fun billingInvalidTransactionStateError(failureReason: String? = null, error: Any? = null): NUIStoreError {
      return NUIStoreError(NUIBillingErrorCodeConstants.InvalidTransactionState.rawValue,
        "The billing transaction state is not valid.",
        failureReason,
        underlyingError = error)
    }

    fun billingParameterInvalidError(failureReason: String? = null, error: Any? = null): NUIStoreError {
      return NUIStoreError(NUIBillingErrorCodeConstants.ParameterInvalid.rawValue,
        "The billing parameter is invalid.",
        failureReason,
        underlyingError = error)
    }

    fun billingUnknownOrderStateError(failureReason: String? = null, error: Any? = null): NUIStoreError {
      return NUIStoreError(NUIBillingErrorCodeConstants.UnknownOrderState.rawValue,
        "Internal error. Unknown next state.",
        failureReason,
        underlyingError = error)
    }

    /**
     * Takes no arguments, so the result carries only the code and reason and leaves failure
     * reason, action and underlying error at their defaults.
     */
    fun exceedRetryError(): NUIStoreError {
      return NUIStoreError(NXPStoreErrorCodeConstants.ExceedRetry.rawValue, "Exceed retry count.")
    }

    /**
     * Maps a store-specific code constant to an error whose code is that constant's rawValue, so
     * the numeric code survives even when the reason falls back to the generic text.
     */
    internal fun googleStoreError(code: NUIGoogleStoreErrorCodeConstants,
                                  originFailureReason: String? = null,
                                  error: Any? = null): NUIStoreError {
      // Copied into a var because the ItemUnavailable branch may replace a missing failure reason,
      // and the parameter itself cannot be reassigned.
      var failureReason = originFailureReason
      var errorAction: String? = null

      // Every branch of the when below assigns this, including else, so the empty initial value
      // never reaches the constructor.
      var reason = ""
      when (code) {
        NUIGoogleStoreErrorCodeConstants.Error -> {
          reason = "Error in store."
        }
        NUIGoogleStoreErrorCodeConstants.ServiceUnavailable -> {
          reason = "Service unavailable in store."
        }
        NUIGoogleStoreErrorCodeConstants.BillingUnavailable -> {
          reason = "Unavailable in store."
        }
        NUIGoogleStoreErrorCodeConstants.ItemUnavailable -> {
          reason = "Item unavailable in store."
          errorAction = "Check product id."
          // isNullOrEmpty treats null and "" alike: either becomes "The product isn’t available.",
          // while a non-empty caller text such as "sku missing" is kept. The reason and action are
          // set in both cases.
          if (failureReason.isNullOrEmpty()) {
            failureReason = "The product isn’t available."
          }
        }
        NUIGoogleStoreErrorCodeConstants.DeveloperError -> {
          reason = "Developer error in store."
        }
        NUIGoogleStoreErrorCodeConstants.NetworkError -> {
          reason = "A network error occurred in store."
        }
        NUIGoogleStoreErrorCodeConstants.ServiceDisconnected -> {
          reason = "Play Store service is not connected now - potentially transient state."
        }
        NUIGoogleStoreErrorCodeConstants.FeatureNotSupported -> {
          reason = "Requested feature is not supported by Play Store on the current device."
        }
        NUIGoogleStoreErrorCodeConstants.PurchasePendingTransaction -> {
          reason = "The purchase is in a PENDING state."
        }
        else -> {
          // Catches any code not named above; the code's rawValue is still passed through
          // unchanged at the return.
          reason = "Undefined error in store."
        }
      }

      // Passed by position, so errorAction is non-null only when the ItemUnavailable branch ran.
      return NUIStoreError(code.rawValue, reason, failureReason, errorAction, error)
    }

    /**
     * The two inner factories use NUIStoreInnerErrorCodeConstants, whose values are negative; this
     * one yields -2.
     */
    fun innerCheckDeliveryForceStopError(failureReason: String? = null, error: Any? = null): NUIStoreError {
      return NUIStoreError(NUIStoreInnerErrorCodeConstants.CheckDeliveryForceStop.rawValue,
        "Force stop checking delivery.",
        failureReason,
        underlyingError = error)
    }

    /**
     * The status is only formatted into the failure reason, e.g. status 3 gives "Invalid delivery
     * status(3)."; the code is InvalidDeliveryStatus (-1), and no underlying error can be
     * attached.
     */
    fun innerInvalidDeliveryStatusError(status: Int): NUIStoreError {
      return NUIStoreError(NUIStoreInnerErrorCodeConstants.InvalidDeliveryStatus.rawValue,
        "Failed delivery.",
        "Invalid delivery status($status).")
    }

    fun internalParseError(failureReason: String? = null, error: Any? = null): NUIStoreError {
      return NUIStoreError(NXPStoreErrorCodeConstants.InternalParse.rawValue,
        "Internal parsing error.",
        failureReason,
        underlyingError = error)
    }

    /**
     * Accepts only an underlying error, so the failure reason is always left at the constructor
     * default.
     */
    fun networkError(error: Any? = null): NUIStoreError {
      return NUIStoreError(NXPStoreErrorCodeConstants.NetworkError.rawValue, "Network error occurred.", underlyingError = error)
    }

    /**
     * Follows the same pattern as googleStoreError over the one-store code set; ItemUnavailable
     * and SignatureNotValidation are the only branches that set an error action.
     */
    internal fun oneStoreError(code: NUIOneStoreErrorCodeConstants,
                               originFailureReason: String? = null,
                               error: Any? = null): NUIStoreError {
      var failureReason = originFailureReason
      var errorAction: String? = null
      var reason = ""
      when (code) {
        NUIOneStoreErrorCodeConstants.Error -> {
          reason = "Error in store."
        }
        NUIOneStoreErrorCodeConstants.ServiceUnavailable -> {
          reason = "Service unavailable in store."
        }
        NUIOneStoreErrorCodeConstants.BillingUnavailable -> {
          reason = "Unavailable in store."
        }
        NUIOneStoreErrorCodeConstants.ItemUnavailable -> {
          reason = "Item unavailable in store."
          errorAction = "Check product id."
          // Same null-or-empty rule as in googleStoreError: a missing reason gets the default
          // text, and a non-empty one is kept.
          if (failureReason.isNullOrEmpty()) {
            failureReason = "The product isn’t available."
          }
        }
        NUIOneStoreErrorCodeConstants.DeveloperError -> {
          reason = "Developer error in store."
        }
        NUIOneStoreErrorCodeConstants.PurchaseFailed -> {
          reason =
            "The payment has failed. Please check the payment method and availability then try again."
        }
        NUIOneStoreErrorCodeConstants.NeedLogin -> {
          reason = "Store app login required."
        }
        NUIOneStoreErrorCodeConstants.NeedUpdate -> {
          reason = "Payment module update required."
        }
        NUIOneStoreErrorCodeConstants.SecurityError -> {
          reason = "Payment has been requested from an unrecognized app."
        }
        NUIOneStoreErrorCodeConstants.BlockedApp -> {
          reason = "The request has been blocked."
        }
        NUIOneStoreErrorCodeConstants.NotSupportSandbox -> {
          reason = "This feature is not supported in the test environment(sandbox)."
        }
        NUIOneStoreErrorCodeConstants.DataParsing -> {
          reason = "A response data analysis error has occurred."
        }
        NUIOneStoreErrorCodeConstants.SignatureVerification -> {
          reason = "A signature verification error in the purchase information has occurred."
        }
        NUIOneStoreErrorCodeConstants.IllegalArgument -> {
          reason = "An invalid parameter has been entered."
        }
        NUIOneStoreErrorCodeConstants.UndefinedCode -> {
          reason = "An undefined error has occurred."
        }
        NUIOneStoreErrorCodeConstants.SignatureNotValidation -> {
          // Unlike ItemUnavailable, this branch sets an action but leaves failureReason exactly as
          // the caller passed it, null included.
          reason = "An invalid license key has been entered."
          errorAction = "Check license key."
        }
        NUIOneStoreErrorCodeConstants.PaymentModuleUpdateOrInstallFailed -> {
          reason = "Failed to install payment module."
        }
        NUIOneStoreErrorCodeConstants.ServiceDisconnected -> {
          reason = "The connection with the payment module has been lost."
        }
        NUIOneStoreErrorCodeConstants.FeatureNotSupported -> {
          reason = "This function is not supported."
        }
        NUIOneStoreErrorCodeConstants.ServiceTimeout -> {
          reason = "Communication with the service has timed out."
        }
        NUIOneStoreErrorCodeConstants.ClientNotEnabled -> {
          reason = "Unable to bind with the service app."
        }
        NUIOneStoreErrorCodeConstants.EmergencyError -> {
          reason = "The server is under maintenance."
        }
        else -> {
          // Codes not listed fall here; the result keeps the caller's failure reason and has no
          // action.
          reason = "Undefined error in store."
        }
      }

      return NUIStoreError(code.rawValue, reason, failureReason, errorAction, error)
    }

    /**
     * Follows the same mapping pattern; ItemUnavailable is the only branch here that adds an
     * action or a default failure reason.
     */
    internal fun samsungStoreError(code: NUISamsungStoreErrorCodeConstants,
                                   originFailureReason: String? = null,
                                   error: Any? = null): NUIStoreError {
      var failureReason = originFailureReason
      var errorAction: String? = null

      var reason = ""
      when (code) {
        NUISamsungStoreErrorCodeConstants.ServiceUnavailable -> {
          reason = "Service unavailable in store."
        }
        NUISamsungStoreErrorCodeConstants.BillingUnavailable -> {
          reason = "Unavailable in store."
        }
        NUISamsungStoreErrorCodeConstants.ItemUnavailable -> {
          reason = "Item unavailable in store."
          errorAction = "Check product id."
          if (failureReason.isNullOrEmpty()) {
            failureReason = "The product isn’t available."
          }
        }
        NUISamsungStoreErrorCodeConstants.DeveloperError -> {
          reason = "Developer error in store."
        }
        NUISamsungStoreErrorCodeConstants.NetworkError -> {
          reason = "A network error occurred in store."
        }
        NUISamsungStoreErrorCodeConstants.InitializationError -> {
          reason = "Failure during IAP initialization."
        }
        NUISamsungStoreErrorCodeConstants.NotSupportCountry -> {
          reason = "IAP is not serviced in the country."
        }
        NUISamsungStoreErrorCodeConstants.BlockedSuspiciousTransaction -> {
          reason = "Blocked as a suspicious transaction."
        }
        NUISamsungStoreErrorCodeConstants.CertificationFailed -> {
          reason = "Certification fail."
        }
        NUISamsungStoreErrorCodeConstants.UnexpectedError -> {
          reason = "Request result does not return normally due to unexpected error."
        }
        NUISamsungStoreErrorCodeConstants.DisagreeRuntimePermission -> {
          reason = "Disagree Runtime Permission."
        }
        else -> {
          reason = "Undefined error in store."
        }
      }

      return NUIStoreError(code.rawValue, reason, failureReason, errorAction, error)
    }

    /**
     * Carries only the code and reason, so the caller cannot attach the offending response to this
     * error.
     */
    fun serverResponseInvalidError(): NUIStoreError {
      return NUIStoreError(NXPStoreErrorCodeConstants.ServerResponseInvalid.rawValue,
        "Server response data is invalid.")
    }

    /**
     * In every branch the NXPError is serialized with toJsonString and stored as the underlying
     * error, so consumers receive a string rather than the NXPError object.
     */
    fun stampError(error: NXPError): NUIStoreError {
      return when (error.errorCode) {
        // Parsing and server data failures
        1003,
        10001,
        10002 -> {
          // For these codes the NXPError's own code, text and detail are replaced by the
          // InternalParse code and its fixed reason; only the JSON copy preserves the originals.
          internalParseError(error = error.toJsonString())
        }
        // Connection-level failures
        10008,
        10009,
        10010 -> {
          // Likewise maps these codes to the NetworkError code and its fixed reason, with no
          // failure reason set.
          networkError(error = error.toJsonString())
        }
        else -> {
          // Any other code is kept as is: errorCode becomes the store code, errorText the reason
          // and errorDetail the failure reason. The explicit return leaves the function at once,
          // giving the same result the when expression would.
          return NUIStoreError(error.errorCode,
            error.errorText,
            error.errorDetail,
            underlyingError = error.toJsonString())
        }
      }
    }

    /**
     * The factories from here through storeUserSettingError take their codes from
     * NUIStoreErrorCodeConstants.
     */
    fun storeInitializeFailError(failureReason: String? = null, error: Any? = null): NUIStoreError {
      return NUIStoreError(NUIStoreErrorCodeConstants.InitializeFailed.rawValue,
        "Store can't initialize.",
        failureReason,
        underlyingError = error)
    }

    fun storeLibraryNotFoundError(failureReason: String? = null, error: Any? = null): NUIStoreError {
      return NUIStoreError(NUIStoreErrorCodeConstants.LibraryNotFound.rawValue,
        "Cannot find store library.",
        failureReason,
        underlyingError = error)
    }

    fun storeNotSupportError(failureReason: String? = null, error: Any? = null): NUIStoreError {
      return NUIStoreError(NUIStoreErrorCodeConstants.NotSupport.rawValue,
        "Not support.",
        failureReason,
        underlyingError = error)
    }

    fun storeUserSettingError(failureReason: String? = null, error: Any? = null): NUIStoreError {
      return NUIStoreError(NUIStoreErrorCodeConstants.UserSettingFailed.rawValue,
        "User setting error occur in nexon store.",
        failureReason,
        underlyingError = error)
    }

    /**
     * Shares the NXPStoreErrorCodeConstants set with exceedRetryError, internalParseError,
     * networkError and serverResponseInvalidError, unlike the NUI-prefixed sets used by the other
     * factories.
     */
    fun unknownError(failureReason: String? = null, error: Any? = null): NUIStoreError {
      return NUIStoreError(NXPStoreErrorCodeConstants.Unknown.rawValue,
        "Unknown error occurred.",
        failureReason,
        underlyingError = error)
    }

    /**
     * Every vendor factory from here to the end takes its code from NUIVendorErrorCodeConstants.
     */
    fun vendorAnotherInProgressError(failureReason: String? = null, error: Any? = null): NUIStoreError {
      return NUIStoreError(NUIVendorErrorCodeConstants.AnotherInProgress.rawValue,
        "Another operation in progress.",
        failureReason,
        underlyingError = error)
    }

    fun vendorEmptyProductIdentifiersError(failureReason: String? = null, error: Any? = null): NUIStoreError {
      return NUIStoreError(NUIVendorErrorCodeConstants.EmptyProductIdentifiers.rawValue,
        "Empty productIdentifiers.",
        failureReason,
        underlyingError = error)
    }

    /**
     * The failure reason is fixed rather than a parameter, so every ItemNotConsumed error reports
     * the already-owned message whatever the caller knows.
     */
    fun vendorItemNotConsumedError(error: Any? = null): NUIStoreError {
      return NUIStoreError(NUIVendorErrorCodeConstants.ItemNotConsumed.rawValue,
        "Item not consumed at vendor yet.",
        "Failure to purchase since item is already owned.",
        underlyingError = error)
    }

    fun vendorItemNotOwnedError(failureReason: String? = null, error: Any? = null): NUIStoreError {
      return NUIStoreError(NUIVendorErrorCodeConstants.ItemNotOwned.rawValue,
        "Item not owned in store account.",
        failureReason,
        underlyingError = error)
    }

    /**
     * Takes no arguments and carries only the code and reason, leaving the failure reason, action
     * and underlying error at their defaults.
     */
    fun vendorNotAvailableToPurchaseError(): NUIStoreError {
      return NUIStoreError(NUIVendorErrorCodeConstants.NotAvailableToPurchase.rawValue, "Not available to purchase.")
    }

    fun vendorNotInitializedError(failureReason: String? = null, error: Any? = null): NUIStoreError {
      return NUIStoreError(NUIVendorErrorCodeConstants.NotInitialized.rawValue,
        "Vendor not initialized.",
        failureReason,
        underlyingError = error)
    }

    fun vendorParameterInvalidError(failureReason: String? = null, error: Any? = null): NUIStoreError {
      return NUIStoreError(NUIVendorErrorCodeConstants.ParameterInvalid.rawValue,
        "The vendor parameter is invalid.",
        failureReason,
        underlyingError = error)
    }

    /**
     * The reason is always "User canceled."; any cancellation details go in the failure reason.
     */
    fun vendorPurchaseUserCancelError(failureReason: String? = null, error: Any? = null): NUIStoreError {
      return NUIStoreError(NUIVendorErrorCodeConstants.PurchaseUserCancel.rawValue,
        "User canceled.",
        failureReason,
        underlyingError = error)
    }

    fun vendorUnhandledError(failureReason: String? = null, error: Any? = null): NUIStoreError {
      return NUIStoreError(NUIVendorErrorCodeConstants.Unhandled.rawValue,
        "Internal error. Unhandled.",
        failureReason,
        underlyingError = error)
    }

    /**
     * As with the other vendor factories, both arguments are optional, so a bare call yields only
     * the code and reason.
     */
    fun vendorUnregisteredProductError(failureReason: String? = null, error: Any? = null): NUIStoreError {
      return NUIStoreError(NUIVendorErrorCodeConstants.UnregisteredProduct.rawValue,
        "Unregistered product.",
        failureReason,
        underlyingError = error)
    }
  }
}
