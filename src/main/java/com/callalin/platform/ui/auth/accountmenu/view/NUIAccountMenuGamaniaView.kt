/*
 * Shows an account menu with a link-account button and a change-account button, driven through
 * data binding by a view model that this view owns. Callers push state with setLoginType and
 * setIsBindBeanfunAccount into the view model's observable fields, and initView hands that view
 * model to the binding as its viewModel variable. getLoginType reads the same field back. Clicks
 * on the two buttons and on the close button go through one handler to listeners set from outside.
 * initView registers property callbacks that onDestroyView removes.
 */
package com.callalin.platform.ui.auth.accountmenu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.accountmenu.interfaces.NUIAccountMenuOnClickListener
import com.callalin.platform.ui.auth.accountmenu.viewmodel.NUIAccountMenuGamaniaViewModel
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUILinearLayout
import com.callalin.platform.ui.databinding.NuiAccountMenuGamaniaBinding
import com.callalin.platform.ui.util.NUILocaleManager

class NUIAccountMenuGamaniaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    NUILinearLayout(context, attrs, defStyleAttr), NUIAccountMenuOnClickListener {

    private val accountMenuGamaniaViewModel = NUIAccountMenuGamaniaViewModel()
    private var closeButtonClickListener: View.OnClickListener? = null
    private var buttonClickListener: View.OnClickListener? = null

    /**
     * Binds to children already inflated inside this layout rather than inflating new ones, so the
     * first access must come after the content exists.
     */
    private val binding: NuiAccountMenuGamaniaBinding by lazy {
        NuiAccountMenuGamaniaBinding.bind(this)
    }

    override fun initView() {
        // Reading the lazy property here forces the binding to be created during setup.
        val binding = binding
        // Paired with the removals in onDestroyView, which detach this observer from the view
        // model's fields.
        accountMenuGamaniaViewModel.loginType.addOnPropertyChangedCallback(propertyChangeObserver)
        accountMenuGamaniaViewModel.isBindBeanfunAccount.addOnPropertyChangedCallback(propertyChangeObserver)
        binding.viewModel = accountMenuGamaniaViewModel

        val localizedContext = NUILocaleManager.localizedContext(context)

        binding.accountMenuTopContainer.run {
            findViewById<View>(R.id.backBtn)?.run {
                // INVISIBLE rather than GONE keeps the back button's space in the header layout.
                visibility = View.INVISIBLE
            }
            findViewById<TextView>(R.id.title)?.run {
                setText(localizedContext.getString(R.string.npres_account_menu_title))
            }
            findViewById<View>(R.id.closeBtn)?.setOnClickListener(clickHandler)
        }

        binding.accountMenuLinkBeanfunAccountBtn.run {
            setOnClickListener(clickHandler)
            setText(localizedContext.getString(R.string.npres_account_menu_link_to_other_account_btn))
        }

        binding.accountMenuChangeAccountBtn.run {
            setOnClickListener(clickHandler)
            setText(localizedContext.getString(R.string.npres_account_menu_change_account_btn))
        }
    }

    /**
     * Call this when the view is torn down, so the view model's observable fields stop holding
     * this view's callback.
     */
    fun onDestroyView() {
        accountMenuGamaniaViewModel.loginType.removeOnPropertyChangedCallback(propertyChangeObserver)
        accountMenuGamaniaViewModel.isBindBeanfunAccount.removeOnPropertyChangedCallback(propertyChangeObserver)
    }

    fun setIsBindBeanfunAccount(isBind: Boolean) {
        binding.run {
            accountMenuGamaniaViewModel.isBindBeanfunAccount.set(isBind)
        }
    }

    fun setLoginType(loginType: Int) {
        binding.run {
            accountMenuGamaniaViewModel.loginType.set(loginType)
        }
    }

    fun getLoginType(): Int {
        // Going through binding creates the lazy binding if it does not exist yet; the value
        // itself comes from the view model.
        return binding.run {
            accountMenuGamaniaViewModel.loginType.get()
        }
    }

    override fun setCloseButtonClickListener(closeButtonClickListener: View.OnClickListener) {
        closeButtonClickListener?.let {
            this.closeButtonClickListener = it
        }
    }

    override fun setOnClickListener(buttonClickListener: OnClickListener?) {
        // Overrides View.setOnClickListener without calling super. A null argument is ignored and
        // the previous listener stays, so this call cannot clear it.
        buttonClickListener?.let {
            this.buttonClickListener = it
        }
    }

    private val propertyChangeObserver =
        object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Writes the value back into the field it came from. ObservableInt and
                // ObservableBoolean notify only when the value changes, so this does not trigger
                // the observer again.
                if (sender === accountMenuGamaniaViewModel.loginType) {
                    val loginType = (sender as ObservableInt).get()
                    accountMenuGamaniaViewModel.loginType.set(loginType)
                } else if (sender === accountMenuGamaniaViewModel.isBindBeanfunAccount) {
                    val isBind = (sender as ObservableBoolean).get()
                    accountMenuGamaniaViewModel.isBindBeanfunAccount.set(isBind)
                }
            }
        }

    private val clickHandler = object : NUIClickListener() {
        override fun onSwallowClick(view: View) {
            when (view.id) {
                // Both buttons share one outside listener, which tells them apart by the view's
                // id; clicks with any other id are dropped.
                R.id.account_menu_link_beanfun_account_btn, R.id.account_menu_change_account_btn -> {
                    buttonClickListener?.onClick(view)
                }
                R.id.closeBtn -> {
                    closeButtonClickListener?.onClick(view)
                }
            }
        }
    }
}
