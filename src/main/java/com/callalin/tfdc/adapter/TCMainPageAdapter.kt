/*
 * Supplies the main screen's four tab pages to a ViewPager2. Each page's Fragment comes from
 * invoking its tab's factory, and the tab's icon and title are kept alongside it.
 */
package com.callalin.tfdc.adapter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.factory.ServiceFactory
import com.callalin.tfdc.R

/**
 * 메인 탭 페이지: 내 정보, 공장, 라이브러리, 더보기. 각 탭의 Fragment 는 ServiceFactory 가 만듭니다.
 */
class TCMainPageAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    class TabItem(@DrawableRes val iconRes: Int, @StringRes val title: Int, val factory: Function0<*>)

    companion object {
        /**
         * The list order is the page order: getItemCount and createFragment both index it by
         * position.
         */
        val tabItems: List<TabItem> = listOf(
            TabItem(R.drawable.ic_tab_myinfo, R.string.tc_tab_myinfo, ServiceFactory(1)),
            TabItem(R.drawable.ic_tab_factory, R.string.tc_tab_factory, ServiceFactory(2)),
            TabItem(R.drawable.ic_tab_library, R.string.tc_tab_library, ServiceFactory(3)),
            TabItem(R.drawable.ic_tab_more, R.string.tc_tab_more, ServiceFactory(4)),
        )
    }

    override fun getItemCount(): Int = tabItems.size

    /**
     * The factory's result is cast to Fragment, so a factory that returns anything else throws
     * ClassCastException here.
     */
    override fun createFragment(position: Int): Fragment = tabItems[position].factory.invoke() as Fragment
}
