/*
 * Pager adapter hooks for setting the starting tab and reporting the default tab position.
 */
package com.amazon.mp3.prime.browse;

public interface TabBarPagerAdapter {
    void setTabPositionOnStart(int position);
    int getDefaultTabPosition();
}
