/*
 * Builds a quantity-selection panel by inflating a data-binding layout, giving it a fresh
 * ViewModel and adding the inflated root as this layout's child. The text and listener setters
 * write into the ViewModel's ObservableFields, which the layout observes, so the bound views
 * update. The quantity reading and the maximum-quantity setter skip the ViewModel and talk
 * directly to the stepper in the binding. Construction does the inflation, so every public method
 * can be called once the constructor returns.
 */
package com.callalin.platform.ui.store.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIConstraintLayout
import com.callalin.platform.ui.databinding.NuiStoreMultiQuantitySelectionViewBinding

@Suppress("UNUSED")
class NUIStoreMultiQuantitySelectionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NUIConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned during init, so it is always initialized before any caller can reach a setter.
     */
    lateinit var binding: NuiStoreMultiQuantitySelectionViewBinding
        private set

    init {
        setBinding(context)
    }

    private fun setBinding(context: Context) {
        val layoutInflater = LayoutInflater.from(context)
        // Inflated with no parent and attachToRoot false; the root is then attached once by the
        // explicit addView below.
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.nui_store_multi_quantity_selection_view,
            null,
            false
        )

        with(binding) {
            // Every setter dereferences viewModel with !!, so it must be set here before any of
            // them run.
            viewModel = ViewModel()
            addView(root)
        }

        // Subclass hook; the override below is empty.
        initView()
    }

    override fun initView() {
    }

    /**
     * Holds the bindable state; setting any field pushes the new value into the layout's bound
     * views.
     */
    class ViewModel() {
        var headerDescription: ObservableField<String> = ObservableField()
        var quantityLabel: ObservableField<String> = ObservableField()
        var footerDescription: ObservableField<String> = ObservableField()
        var cancelButtonText: ObservableField<String> = ObservableField()
        var purchaseButtonText: ObservableField<String> = ObservableField()
        var onClickListener: ObservableField<NUIClickListener> = ObservableField()
        var onStepperValueChangedListener: ObservableField<NUIStepper.OnStepperValueChangedListener> =
            ObservableField()
    }

    fun setHeaderDescription(text: String) {
        binding.viewModel!!.headerDescription.set(text)
    }

    fun setQuantityLabel(text: String) {
        binding.viewModel!!.quantityLabel.set(text)
    }

    fun setCancelButtonText(text: String) {
        binding.viewModel!!.cancelButtonText.set(text)
    }

    fun setPurchaseButtonText(text: String) {
        binding.viewModel!!.purchaseButtonText.set(text)
    }

    fun setOnClickListener(listener: NUIClickListener) {
        binding.viewModel!!.onClickListener.set(listener)
    }

    fun setOnStepperValueChangedListener(listener: NUIStepper.OnStepperValueChangedListener) {
        binding.viewModel!!.onStepperValueChangedListener.set(listener)
    }

    /**
     * Reads the stepper's current value and converts it to Int on each access, so nothing is
     * cached here.
     */
    val quantity: Int
        get() = binding.mqSelectionStepper.value.toInt()

    /**
     * Only updates the stepper's maximum; the current value is not checked or clamped here.
     */
    fun setMaxQuantity(maxQuantity: Int) {
        binding.mqSelectionStepper.maximumValue = maxQuantity.toDouble()
    }

}
