/*
 * Shows a single NexonPlay login button in a RecyclerView, reusing the holder class and button
 * layout of NUILoginViewAdapter. Binding mirrors that adapter's row setup: tag, label, selector
 * background, shared click listener, padding and auto-size text. It has no filtering, sorting or
 * former-login marker, and no cleanup on recycle.
 */
package com.callalin.platform.ui.auth.adapter

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.util.getLoginButtonDisplayText
import com.callalin.platform.ui.auth.util.getLoginSelectorResourceId

class NUILoginWithNexonPlayViewAdapter(
    private var onClickListener: View.OnClickListener
) :
    RecyclerView.Adapter<NUILoginViewAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        // There is always exactly one row, so onBindViewHolder never reads position.
        return 1
    }

    @SuppressLint("RestrictedApi")
    override fun onBindViewHolder(holder: NUILoginViewAdapter.ViewHolder, position: Int) {
        val loginType = NXToyLoginType.LoginTypeNexonPlay.value
        val resId = getLoginSelectorResourceId(loginType)
        // If no selector resource exists for NexonPlay, the button is left without tag, text,
        // background or listener.
        if (resId == -1)
            return

        holder.button.also {
            it.tag = loginType
            it.text = getLoginButtonDisplayText(it.context, loginType)
            it.setBackgroundResource(resId)
            it.setOnClickListener(onClickListener)
            val left = it.context.resources.getDimensionPixelOffset(R.dimen.login_selector_no_space_text_left_padding)
            // The padding rule matches the main list: the two left dimensions are summed, the
            // vertical padding is zero and the end padding is kept.
            it.setPadding(left + it.context.resources.getDimensionPixelOffset(R.dimen.login_selector_text_left_padding), 0, it.paddingEnd, 0)
            runCatching {
                it.setAutoSizeTextTypeUniformWithConfiguration(8, 14, 1, TypedValue.COMPLEX_UNIT_SP)
            }.onFailure {
                error -> ToyLog.e(Authentication.AUTHENTICATION, "setAutoSizeTextTypeUniformWithConfiguration failed. error:${error.message}")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NUILoginViewAdapter.ViewHolder {
        return NUILoginViewAdapter.ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.nui_login_select_view_button_light, parent, false)
        )
    }
}
