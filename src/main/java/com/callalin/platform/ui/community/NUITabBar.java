/*
 * Keeps tab views keyed by NUICommunityDialog.NUICommunityTab values, marks one as selected and
 * reports changes to a single OnTabSelectedListener. initView creates the shared click listener
 * and registers the children already present, and addTab adds further views with that listener. A
 * click is matched back to its key by view identity and passed to the private setSelectedTab with
 * the user flag true, while the public overload passes false. selectedCommunityTab is the only
 * selection state, and each Tab only toggles its view's selected flag.
 */
package com.callalin.platform.ui.community;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.base.NUILinearLayout;

import java.util.HashMap;
import java.util.Map;

public class NUITabBar extends NUILinearLayout {
    /**
     * Assigned only in initView, and addTab attaches whatever this field holds at the time it is
     * called.
     */
    private NUIClickListener tabClickListener;
    /**
     * Adding a tab under an existing key replaces the map entry, but the earlier view stays in the
     * layout.
     */
    private final Map<NUICommunityDialog.NUICommunityTab, Tab> tabs = new HashMap<>();
    private OnTabSelectedListener listener;

    private NUICommunityDialog.NUICommunityTab selectedCommunityTab = null;

    public interface OnTabSelectedListener {
        /**
         * The boolean carries the user flag: true after a click, and false for a call through the
         * public setSelectedTab.
         */
        void onTabSelected(Tab tab, NUICommunityDialog.NUICommunityTab communityTab, boolean isTabChanged);

        @Deprecated
        void onTabUnselected(Tab tab, NUICommunityDialog.NUICommunityTab communityTab, boolean isTabChanged);

        @Deprecated
        void onTabReselected(Tab tab, NUICommunityDialog.NUICommunityTab communityTab, boolean isTabChanged);
    }

    static public class Tab {
        private final View tabView;

        public Tab(View view) {
            this.tabView = view;
        }

        public View getView() {
            return tabView;
        }

        public void setSelected(boolean isSelected) {
            if (tabView != null) {
                tabView.setSelected(isSelected);
            }
        }
    }

    public NUITabBar(Context context) {
        super(context);
    }

    public NUITabBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NUITabBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null tabs and tabs without a view are ignored before the layout or the map is changed.
     */
    public void addTab(NUICommunityDialog.NUICommunityTab key, Tab tab) {
        if (tab == null) {
            return;
        }

        View tabView = tab.getView();
        if (tabView == null) {
            return;
        }

        tabView.setOnClickListener(tabClickListener);

        this.addView(tabView);
        tabs.put(key, tab);
    }

    public NUICommunityDialog.NUICommunityTab getSelectedTab() {
        return selectedCommunityTab;
    }

    public Tab getTab(NUICommunityDialog.NUICommunityTab position) {
        if (tabs == null) {
            return null;
        }

        if(!tabs.containsKey(position)){
            return null;
        }

        return tabs.get(position);
    }

    @Override
    public void initView() {
        tabClickListener = new NUIClickListener() {
            @Override
            public void onSwallowClick(View view) {
                // The first key, in enum order, whose tab holds the clicked view is the one
                // selected.
                for (NUICommunityDialog.NUICommunityTab position : NUICommunityDialog.NUICommunityTab.values()) {
                    if(tabs.containsKey(position)){
                        Tab tab = tabs.get(position);
                        if(tab != null){
                            if(tab.getView() == view){
                                setSelectedTab(position, true);
                                break;
                            }
                        }
                    }
                }
            }
        };

        // Child i is keyed by NUICommunityTab.valueOf(i), so the order of the children in the
        // layout decides each child's key.
        int childCount = this.getChildCount();
        for (int i=0; i<childCount; i++) {
            View tabView = getChildAt(i);
            tabView.setOnClickListener(tabClickListener);

            Tab tab = new Tab(tabView);
            tabs.put(NUICommunityDialog.NUICommunityTab.valueOf(i), tab);
        }
    }

    public void removeAllTabs() {
        this.removeAllViews();
        tabs.clear();
        // With no selection, the next setSelectedTab call cannot take the reselect branch.
        selectedCommunityTab = null;
    }

    public void setOnTabSelectedListener(@Nullable OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedTab(NUICommunityDialog.NUICommunityTab position) {
        setSelectedTab(position, false);
    }

    /**
     * Example: with A selected and B clicked, A's view is deselected and onTabUnselected gets A's
     * tab with key B. Then B's view is selected, B is stored, and onTabSelected fires; both
     * callbacks get true.
     */
    private void setSelectedTab(NUICommunityDialog.NUICommunityTab position, boolean isSelectedByUser) {
        Tab currentTab = tabs.get(selectedCommunityTab);
        Tab newTab = tabs.get(position);

        if (selectedCommunityTab == position) {
            if (listener != null) {
                listener.onTabReselected(currentTab, position, isSelectedByUser);
            }
            return;
        }

        if (currentTab != null) {
            currentTab.setSelected(false);
            if (listener != null) {
                // Receives the new key, not the key being left.
                listener.onTabUnselected(currentTab, position, isSelectedByUser);
            }
        }

        // If position has no tab, selectedCommunityTab keeps its previous value.
        if (newTab != null) {
            newTab.setSelected(true);
            selectedCommunityTab = position;
            if (listener != null) {
                listener.onTabSelected(newTab, position, isSelectedByUser);
            }
        }
    }
}
