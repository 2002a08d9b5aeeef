/*
 * Lists trusted-device failure cases, each pairing a numeric code with either a localized string
 * resource or a fixed English message. getMessage picks whichever of the two applies.
 */
package kr.co.callalin.npaccount.security.device.internal

import androidx.annotation.StringRes
import com.callalin.core.locale.NXPStringResourceReader
import com.callalin.platform.ui.R

internal enum class TrustedDeviceError(
    val code: Int,
    @StringRes private val messageResourceId: Int = -1,
    val message: String = ""
) {
    NEED_TO_LOGIN(
        code = 5001,
        messageResourceId = R.string.npres_common_need_to_login
    ),

    CAN_NOT_REGISTER_ANYMORE(
        code = 9301,
        messageResourceId = R.string.npres_trusted_device_can_not_register_anymore,
    ),

    GUEST_UNSUPPORTED(
        code = 9302,
        messageResourceId = R.string.npres_trusted_device_does_not_support_guest_account,
    ),

    URL_ENCODING_FAILED(
        code = 9303,
        message = "Failed to URL encoding"
    ),

    INTERNAL_ERROR(
        code = 9304,
        message = "Internal Error"
    );

    fun getMessage(reader : NXPStringResourceReader): String {
        // -1 is the default, meaning no resource was given, so entries like URL_ENCODING_FAILED
        // return their literal message; entries with a resource ignore message, which stays empty.
        return if (messageResourceId == -1) {
            message
        } else {
            reader.getString(messageResourceId)
        }
    }

}
