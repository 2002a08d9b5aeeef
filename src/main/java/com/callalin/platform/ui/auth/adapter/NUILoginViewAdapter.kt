/*
 * Builds a RecyclerView list of login-provider buttons. The constructor filters the given
 * login-type codes down to a fixed set of displayable types. It then sorts them in place by one of
 * two priority tables, chosen by the authentication environment. Each bound row gets its label and
 * selector background from the auth util helpers, is tagged with its login type, and gets the one
 * shared click listener. The row matching formerLoginType gets an extra end icon when bound, and
 * that icon is cleared again when the view is recycled.
 */
package com.callalin.platform.ui.auth.adapter

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.core.extensions.dpToPx
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.util.getLoginButtonDisplayText
import com.callalin.platform.ui.auth.util.getLoginSelectorResourceId

class NUILoginViewAdapter(
    membershipList: MutableList<Int>,
    private var formerLoginType: Int,
    private var onClickListener: View.OnClickListener,
    environment: NXPAuthenticationEnvironment
) :
    RecyclerView.Adapter<NUILoginViewAdapter.ViewHolder>() {

    /**
     * This is the same list instance that was passed to the constructor, filtered and sorted in
     * place by init, and its order is the display order.
     */
    private var membershipList: MutableList<Int>

    init {
        this.membershipList = filterDisplayableMembershipList(membershipList)
        // GAMANIA uses its own priority table, and every other environment uses the
        // integration-account table.
        if (environment == NXPAuthenticationEnvironment.GAMANIA) {
            sortDisplayPriority(
                this.membershipList,
                Comparator { left, right ->
                    val leftPriority = getDisplayPriorityForGamaniaEnvironment(left)
                    val rightPriority = getDisplayPriorityForGamaniaEnvironment(right)
                    compareValues(leftPriority, rightPriority)
                }
            )
        } else {
            sortDisplayPriority(
                this.membershipList,
                Comparator { left, right ->
                    val leftPriority = getDisplayPriorityForIntegrationAccount(left)
                    val rightPriority = getDisplayPriorityForIntegrationAccount(right)
                    compareValues(leftPriority, rightPriority)
                }
            )
        }
    }

    /**
     * retainAll edits the caller's list in place and returns that same instance, so the caller
     * also sees the filtered list. Types outside this set are dropped, and duplicates of allowed
     * types stay.
     */
    private fun filterDisplayableMembershipList(membershipList: MutableList<Int>): MutableList<Int> {
        membershipList.retainAll(
            listOf(
                NXToyLoginType.LoginTypeFaceBook.value,
                NXToyLoginType.LoginTypeGoogle.value,
                NXToyLoginType.LoginTypeNaver.value,
                NXToyLoginType.LoginTypeApple.value,
                NXToyLoginType.LoginTypeNXCom.value,
                NXToyLoginType.LoginTypeNXArena.value,
                NXToyLoginType.LoginTypeTwitter.value,
                NXToyLoginType.LoginTypeNaverChannel.value,
                NXToyLoginType.LoginTypeEmail.value,
                NXToyLoginType.LoginTypeGameCenter.value,
                NXToyLoginType.LoginTypeGuest.value,
                NXToyLoginType.LoginTypeNXJapan.value,
                NXToyLoginType.LoginTypeLine.value,
                NXToyLoginType.LoginTypeBeanfun.value
            )
        )

        return membershipList
    }

    /**
     * Lower numbers sort first: Beanfun 0, Apple 1, Google 2, Facebook 3, any other type 100, and
     * Guest 9999 last. For example, [Guest, Facebook, Line, Beanfun] sorts to [Beanfun, Facebook,
     * Line, Guest].
     */
    private fun getDisplayPriorityForGamaniaEnvironment(loginType: Int): Int {
        return when (NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType)) {
            NXToyLoginType.LoginTypeBeanfun -> 0
            NXToyLoginType.LoginTypeApple -> 1
            NXToyLoginType.LoginTypeFaceBook -> 3
            NXToyLoginType.LoginTypeGoogle -> 2
            NXToyLoginType.LoginTypeGuest -> 9999
            else -> 100
        }
    }

    /**
     * Lower numbers sort first, and Beanfun has no entry here, so it takes 100. That places it
     * after Email (11) and before GameCenter (9998) and Guest (9999). For example, [Guest,
     * Beanfun, Apple, Facebook] sorts to [Facebook, Apple, Beanfun, Guest].
     */
    private fun getDisplayPriorityForIntegrationAccount(loginType: Int): Int {
        return when (NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType)) {
            NXToyLoginType.LoginTypeApple -> 3
            NXToyLoginType.LoginTypeGoogle -> 1
            NXToyLoginType.LoginTypeFaceBook -> 0
            NXToyLoginType.LoginTypeGuest -> 9999
            NXToyLoginType.LoginTypeNaver -> 2
            NXToyLoginType.LoginTypeTwitter -> 4
            NXToyLoginType.LoginTypeLine -> 5
            NXToyLoginType.LoginTypeNXCom -> 6
            NXToyLoginType.LoginTypeNXArena -> 7
            NXToyLoginType.LoginTypeNXJapan -> 8
            NXToyLoginType.LoginTypeNaverChannel -> 10
            NXToyLoginType.LoginTypeEmail -> 11
            NXToyLoginType.LoginTypeGameCenter -> 9998 //다른 타입보다 뒤, 게스트보다 앞에 오도록 설정
            else -> 100
        }
    }

    /**
     * Called on recycle, this removes the marker icon and its padding only when the holder's row
     * is the former login type. The reused button then starts without the marker.
     */
    private fun restoreAllViewChanges(holder: ViewHolder) {
        if (formerLoginType == membershipList[holder.absoluteAdapterPosition]) {
            val text = holder.button
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            text.compoundDrawablePadding = 0
        }
    }

    /**
     * Puts the marker icon on the end side with 8dp between it and the text, and
     * restoreAllViewChanges undoes both.
     */
    private fun setAllFormerLoginTypeViewChanges(button: Button) {
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_login_member_type, 0)
        button.compoundDrawablePadding = 8f.dpToPx().toInt()
    }

    private fun sortDisplayPriority(
        membershipList: MutableList<Int>,
        comparator: Comparator<in Int>
    ) {
        ToyLog.d(Authentication.AUTHENTICATION, "setMembershipList :" + membershipList)
        // An empty list returns here, and a single-item list is left as is because the sort below
        // needs at least two items.
        if (membershipList.isEmpty()) {
            ToyLog.d(Authentication.AUTHENTICATION, "membershipList is null")
            return
        }

        if (membershipList.size >= 2) {
            // sortWith is stable, so types with equal priority, such as several at 100, keep their
            // incoming order.
            membershipList.sortWith(comparator)
        }
    }

    override fun getItemCount(): Int {
        return this.membershipList.size
    }

    @SuppressLint("RestrictedApi")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // A position equal to the size has no item, so nothing is bound for it.
        if (position == this.membershipList.size) {

            return
        }
        val loginType = this.membershipList[position]
        val resId = getLoginSelectorResourceId(loginType)
        // A value of -1 means there is no selector resource for this type, and this bind then sets
        // no tag, text, background or listener.
        if (resId == -1)
            return

        holder.button.also {
            it.tag = loginType
            it.text = getLoginButtonDisplayText(it.context, loginType)
            it.setBackgroundResource(resId)
            it.setOnClickListener(onClickListener)
            // The left padding is the sum of two dimension resources, the top and bottom padding
            // are zero, and the end padding keeps its current value.
            val left = it.context.resources.getDimensionPixelOffset(R.dimen.login_selector_no_space_text_left_padding)

            it.setPadding(left + it.context.resources.getDimensionPixelOffset(R.dimen.login_selector_text_left_padding), 0, it.paddingEnd, 0)
            // Text shrinks from 14sp down to 8sp in 1sp steps to fit the button. If the call
            // throws, the error is only logged and binding continues.
            runCatching {
                it.setAutoSizeTextTypeUniformWithConfiguration(8, 14, 1, TypedValue.COMPLEX_UNIT_SP)
            }.onFailure {
                error -> ToyLog.e(Authentication.AUTHENTICATION, "setAutoSizeTextTypeUniformWithConfiguration failed. error:${error.message}")
            }

            // The marker is added only when the former type counts as a main provider type and
            // equals this row's type.
            if(NXToyLoginType.isMainProviderType(formerLoginType) && formerLoginType == loginType) {
                setAllFormerLoginTypeViewChanges(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.nui_login_select_view_button_light, parent, false)
        )
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        restoreAllViewChanges(holder)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The non-null assertion throws at holder creation if the inflated layout has no
         * login_button view, and NUILoginWithNexonPlayViewAdapter uses this holder too.
         */
        var button: AppCompatButton = itemView.findViewById<AppCompatButton>(R.id.login_button)!!
    }
}
