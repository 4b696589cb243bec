package com.amazon.mp3.bottomnavbar;

import com.amazon.mp3.bottomnavbar.tabbar.Tab;
import com.amazon.mp4.R;

/**
 * Bottom navbar tab item
 */
public enum BottomBarTab {

    /**
     * Pairs each bottom bar menu item id with the tab component it selects; the upsell entry maps
     * to the upgrade tab rather than a tab of the same name.
     */
    BROWSE(R.id.browse_music_tab, Tab.BROWSE),
    LIBRARY(R.id.your_library_tab, Tab.LIBRARY),
    SEARCH(R.id.search_button, Tab.SEARCH),
    ALEXA(R.id.alexa_button_tab, Tab.ALEXA),
    UPSELL(R.id.upsell_button_tab, Tab.UPGRADE);

    private int mMenuId;
    private Tab mComponentTab;

    BottomBarTab(final int menuId, final Tab componentTab) {
        mMenuId = menuId;
        mComponentTab = componentTab;
    }

    /**
     * get component tab
     * @return component tab
     */
    public Tab getComponentTab() {
        return mComponentTab;
    }

    /**
     * get menu id
     * @return menu id
     */
    public int getMenuId() {
        return mMenuId;
    }
}
