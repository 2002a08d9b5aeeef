/*
 * Puts the research page inside the factory tab as a child fragment and forwards the tab's
 * visibility to it. The page is added only on first creation. After that the child fragment
 * manager owns it, and it is found again by its tag.
 */
package com.callalin.tfdc.ui.factory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.factory.ServiceFactory
import com.callalin.tfdc.databinding.FragmentFactoryBinding
import com.callalin.tfdc.ui.base.TCBaseTabFragment

/**
 * Factory tab: holds the research page (FactoryResearchFragment) and passes it the tab's visibility.
 */
class FactoryFragment : TCBaseTabFragment<FragmentFactoryBinding>() {

    /**
     * Built once, on first access, by calling the ServiceFactory instance as a function.
     */
    private val researchFragment by lazy(ServiceFactory(10) as () -> FactoryResearchFragment)

    override fun getScreenName(): String = "factory"

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFactoryBinding =
        FragmentFactoryBinding.inflate(inflater, container, false)

    override fun setupView(binding: FragmentFactoryBinding, savedInstanceState: Bundle?) {
        super.setupView(binding, savedInstanceState)
        // On recreation the child fragment manager restores the page itself.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(binding.layContain.id, researchFragment, "FactoryResearch")
                .commit()
        }
    }

    /**
     * Looks the page up by tag instead of using researchFragment, so after recreation the restored
     * page gets the call. Until the add has committed nothing is found and the change is dropped.
     */
    override fun onVisibleChanged(visible: Boolean) {
        (childFragmentManager.findFragmentByTag("FactoryResearch") as? FactoryResearchFragment)?.onVisibleChanged(visible)
    }
}
