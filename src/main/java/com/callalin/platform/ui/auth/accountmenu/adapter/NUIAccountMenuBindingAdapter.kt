/*
 * Binding adapters and helpers that turn an integer login type into account menu text and icons,
 * all by delegating to NPLoginUIUtil. setLoginTypeIcon and setLoginTypeText are bound through the
 * loginTypeIcon and loginTypeText layout attributes. The text adapter also reads the current
 * session's display name.
 */
package com.callalin.platform.ui.auth.accountmenu.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.session.NXToySessionManager
import kr.co.callalin.toy.android.ui.auth.util.NPLoginUIUtil

/**
 * Login type texts and icons of the account menus. The mapping is NPLoginUIUtil's; its strings come
 * from the SDK's locale manager.
 */
internal fun getNameFromLoginType(context: Context, loginType: Int): String =
    NPLoginUIUtil.getNameFromLoginType(loginType)

internal fun getUserNameAsLoginTypeText(context: Context, loginType: NXToyLoginType, userName: String): String =
    NPLoginUIUtil.getUserNameAsLoginTypeText(loginType, userName)

/**
 * -1 for a type without an icon.
 */
internal fun loginIconType(loginType: Int): Int = NPLoginUIUtil.loginIconType(loginType)

/**
 * The icon of the login type; a type without one leaves the image as it is.
 */
@BindingAdapter("loginTypeIcon")
internal fun setLoginTypeIcon(view: ImageView, loginType: Int) {
    // Only positive values are set as the image resource, so -1 or 0 leaves whatever image the
    // view already had.
    loginIconType(loginType).takeIf { it > 0 }?.let { view.setImageResource(it) }
}

/**
 * "Signed in with <provider> as <name>" for the session's display name.
 */
@BindingAdapter("loginTypeText")
internal fun setLoginTypeText(view: TextView, loginType: Int) {
    // A null display name becomes an empty string, so the text is still built.
    val userName = NXToySessionManager.getInstance().session.displayName ?: ""
    // The integer type is first converted to NXToyLoginType because the text helper takes the
    // enum.
    view.text = getUserNameAsLoginTypeText(
        view.context,
        NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType),
        userName
    )
}
