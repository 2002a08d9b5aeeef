/*
 * A caution panel for multi-quantity payment whose header, caution and footer texts, two button
 * labels and click listener live in an observable ViewModel attached to its binding. Construction
 * inflates the data-binding layout without a parent, attaches a new ViewModel, adds the root as a
 * child and then calls initView. The public setters write straight into the ViewModel's observable
 * fields, so the binding is notified of each change with no further calls.
 */
package com.callalin.platform.ui.store.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIConstraintLayout
import com.callalin.platform.ui.databinding.NuiStoreMultiQuantityPaymentCautionViewBinding

class NUIStoreMultiQuantityPaymentCautionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NUIConstraintLayout(context, attrs, defStyleAttr) {

    lateinit var binding: NuiStoreMultiQuantityPaymentCautionViewBinding
        private set

    init {
        setBinding(context)
    }

    fun setHeaderDescription(text:String){
        // viewModel is assigned during construction, so the !! holds for any call after the
        // constructor returns.
        binding.viewModel!!.headerDescription.set(text)
    }

    fun setCautionDescription(text:String){
        binding.viewModel!!.cautionDescription.set(text)
    }

    fun setFooterDescription(text:String){
        binding.viewModel!!.footerDescription.set(text)
    }

    fun setCancelButtonText(text:String){
        binding.viewModel!!.cancelButtonText.set(text)
    }

    fun setPurchaseButtonText(text:String){
        binding.viewModel!!.purchaseButtonText.set(text)
    }

    /**
     * Takes an NUIClickListener, so it overloads View.setOnClickListener; the listener is stored
     * in the ViewModel rather than set on this view.
     */
    fun setOnClickListener(listener: NUIClickListener){
        binding.viewModel!!.onClickListener.set(listener)
    }

    private fun setBinding(context: Context) {

        val layoutInflater = LayoutInflater.from(context)
        // Inflated with a null parent and attachToRoot false, then added explicitly with addView
        // below.
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.nui_store_multi_quantity_payment_caution_view,
            null,
            false
        )

        // The ViewModel has to be set here, before any setter runs, because they dereference it
        // with !!.
        binding.viewModel = NUIStoreMultiQuantityPaymentCautionView.ViewModel()
        addView(binding.root)
        initView()
    }

    override fun initView() {

    }

    /**
     * Each field is an ObservableField, so set() notifies the binding; every field holds null
     * until its setter is called.
     */
    class ViewModel{
        var headerDescription: ObservableField<String> = ObservableField()
        var cautionDescription: ObservableField<String> = ObservableField()
        var footerDescription: ObservableField<String> = ObservableField()
        var cancelButtonText: ObservableField<String> = ObservableField()
        var purchaseButtonText: ObservableField<String> = ObservableField()
        var onClickListener: ObservableField<NUIClickListener> = ObservableField()
    }
}
