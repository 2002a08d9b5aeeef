/*
 * Builds each main tab's custom view from TCMainPageAdapter.tabItems at the tab's position. It
 * sets the icon and title and records the binding in activity.tabBindings.
 */
package com.callalin.tfdc.activity

import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.callalin.tfdc.R
import com.callalin.tfdc.adapter.TCMainPageAdapter
import com.callalin.tfdc.databinding.TabitemMainBinding

class MainTabConfigurator(val activity : TCMainActivity) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab : TabLayout.Tab, position : Int) {
        TCMainPageAdapter.tabItems[position].run {
            iconRes.let { icon->
                activity.layoutInflater.inflate(R.layout.tabitem_main, null, false).let { view->
                    TabitemMainBinding.bind(view).apply {
                        // Appended on every call, so tabBindings grows by one each time a tab is
                        // configured.
                        activity.tabBindings += this
                        this.icon.setImageDrawable(ContextCompat.getDrawable(activity, icon))
                        title.setText(this@run.title)
                        // Exceptions from attaching the view or tag are swallowed; the binding
                        // stays in tabBindings either way.
                        runCatching {
                            tab.setCustomView(view)
                            tab.tag = this@run
                        }
                    }
                }
            }
        }

        return
    }
}
