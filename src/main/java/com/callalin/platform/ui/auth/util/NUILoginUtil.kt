/*
 * Helpers for the login selector screen. They map an integer login type to a button background and
 * a localized label, pick the effective layout orientation, and commit autofill data. Both mapping
 * functions first convert the integer with NXToyLoginType.convertIntLoginTypeToEnumLoginType and
 * then switch on the enum. getOrientation is what NUIGridSpacingItemDecoration uses to choose
 * between one and two columns.
 */
package com.callalin.platform.ui.auth.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.view.autofill.AutofillManager

import androidx.annotation.RequiresApi

import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.platform.ui.R
import com.callalin.platform.ui.util.NUILocaleManager

/**
 * Returns -1 for any type without a background, including Kakao, MapleId and PlayPark, which do
 * have labels in getLoginButtonDisplayText. A -1 result therefore means no drawable is defined for
 * that type.
 */
internal fun getLoginSelectorResourceId(type: Int): Int {
    val loginType = NXToyLoginType.convertIntLoginTypeToEnumLoginType(type)
    return when (loginType) {
        NXToyLoginType.LoginTypeFaceBook -> R.drawable.bg_signin_facebook_light
        NXToyLoginType.LoginTypeGoogle -> R.drawable.bg_signin_google_light
        NXToyLoginType.LoginTypeTwitter -> R.drawable.bg_signin_x_light
        NXToyLoginType.LoginTypeGameCenter -> R.drawable.bg_signin_playgame_light
        NXToyLoginType.LoginTypeApple -> R.drawable.bg_signin_apple_light
        // Naver and its channel variant share one drawable, and the four Nexon account types on
        // the next line share another.
        NXToyLoginType.LoginTypeNaver, NXToyLoginType.LoginTypeNaverChannel -> R.drawable.bg_signin_naver_light
        NXToyLoginType.LoginTypeNXCom, NXToyLoginType.LoginTypeNXNet, NXToyLoginType.LoginTypeNXArena, NXToyLoginType.LoginTypeNXJapan -> R.drawable.bg_signin_nexon_light
        NXToyLoginType.LoginTypeLine -> R.drawable.bg_signin_line_light
        NXToyLoginType.LoginTypeBeanfun -> R.drawable.bg_signin_gamapass_light
        NXToyLoginType.LoginTypeNexonPlay -> R.drawable.bg_signin_nexonplay_light
        NXToyLoginType.LoginTypeGuest -> R.drawable.bg_signin_guest_light
        NXToyLoginType.LoginTypeEmail -> R.drawable.bg_signin_email_light
        else -> -1
    }
}

/**
 * Labels are read from the context returned by NUILocaleManager.localizedContext, so the text
 * follows that manager's locale rather than the raw context's. Types not listed give an empty
 * string.
 */
internal fun getLoginButtonDisplayText(context: Context, type : Int): String {
    val localizedContext = NUILocaleManager.localizedContext(context)
    val loginType = NXToyLoginType.convertIntLoginTypeToEnumLoginType(type)
    return when (loginType) {
        NXToyLoginType.LoginTypeFaceBook -> localizedContext.getString(R.string.npres_sign_in_facebook)
        NXToyLoginType.LoginTypeGoogle -> localizedContext.getString(R.string.npres_sign_in_google)
        NXToyLoginType.LoginTypeTwitter -> localizedContext.getString(R.string.npres_sign_in_twitter)
        NXToyLoginType.LoginTypeNaver, NXToyLoginType.LoginTypeNaverChannel -> localizedContext.getString(R.string.npres_sign_in_naver)
        // NXArena is left out of this shared branch and handled below, although
        // getLoginSelectorResourceId gives it the Nexon drawable.
        NXToyLoginType.LoginTypeNXCom, NXToyLoginType.LoginTypeNXNet, NXToyLoginType.LoginTypeNXJapan -> localizedContext.getString(R.string.npres_sign_in_nexon)
        NXToyLoginType.LoginTypeMapleId -> localizedContext.getString(R.string.nplogin_type_mapleid_btn)
        NXToyLoginType.LoginTypeKakao -> localizedContext.getString(R.string.nplogin_type_kakao_btn)
        NXToyLoginType.LoginTypePlayPark -> localizedContext.getString(R.string.nplogin_type_playpark_btn)
        // Arena gets the Japanese arena label only when region-based Arena CS is enabled and the
        // stored init country flag equals "JP". Writing the literal first means a null flag simply
        // compares false. In every other case it falls back to the generic Nexon label.
        NXToyLoginType.LoginTypeNXArena -> {
            val preferenceController = NXToyCommonPreferenceController.getInstance()
            val isUseArenaCSByCountry = preferenceController.useArenaCSByRegion
            val countryFlag = preferenceController.initCountryFlag
            if (isUseArenaCSByCountry && "JP" == countryFlag) {
                localizedContext.getString(R.string.npres_sign_in_arena_jp)
            } else {
                localizedContext.getString(R.string.npres_sign_in_nexon)
            }
        }
        NXToyLoginType.LoginTypeGameCenter -> localizedContext.getString(R.string.npres_sign_in_gamecenter)
        NXToyLoginType.LoginTypeApple -> localizedContext.getString(R.string.npres_sign_in_apple)
        NXToyLoginType.LoginTypeLine -> localizedContext.getString(R.string.npres_sign_in_line)
        NXToyLoginType.LoginTypeBeanfun -> localizedContext.getString(R.string.npres_sign_in_gamania)
        NXToyLoginType.LoginTypeNexonPlay -> localizedContext.getString(R.string.npres_sign_in_nexonplay)
        NXToyLoginType.LoginTypeGuest -> localizedContext.getString(R.string.npres_sign_in_guest)
        NXToyLoginType.LoginTypeEmail -> localizedContext.getString(R.string.npres_sign_in_email)
        else -> ""
    }
}

/**
 * Starts from the configuration orientation but forces portrait when the screen width in pixels is
 * less than twice the login button width, meaning two buttons cannot sit side by side. Example: a
 * 1000 px wide landscape screen with 600 px buttons needs 1200 px, so portrait is returned.
 */
internal fun getOrientation(context: Context) : Int {
    var orientation = context.resources.configuration.orientation
    if(context.resources.displayMetrics.widthPixels < context.resources.getDimensionPixelSize(R.dimen.login_selector_login_button_width)*2) {
        orientation = Configuration.ORIENTATION_PORTRAIT
    }
    return orientation
}

/**
 * AutofillManager is only available from API 26, so callers must check the SDK level before
 * calling this.
 */
@RequiresApi(Build.VERSION_CODES.O)
internal fun saveAccountInfoToAutofillService(activity: Activity) {
    val autofillManager = activity.getSystemService(AutofillManager::class.java)
    // commit() ends the current autofill context, letting the autofill service be asked to save
    // what was entered. If no manager is returned, nothing happens.
    autofillManager?.commit()
}
