package com.amazon.music.explore.views.swipeablePages.pages.manager;

import com.amazon.music.explore.views.swipeablePages.pages.StageSwipeableSectionsView;

/**
 * Moves between the pages of a stage view and tracks which page index is currently shown.
 */
public interface StageProgressManager {
    /**
     * Returns the index of the presently displayed page.
     *
     * @return page index
     */
    int getCurrentPageIndex();

    /**
     * Swipes across one page.
     *
     * @param yVelocity the amount of velocity on the y-axis the page should have when fading out  of view.
     */
    void goToNextPage(float yVelocity);

    /**
     * Jump to a specific page.
     * @param pageIndex the page index to jump to.
     * @param currentDirection the direction to move the class in reference to what is currently displayed.
     */
    void goToPage(int pageIndex, StageSwipeableSectionsView.Direction currentDirection);

    /**
     * Swipes to the previous page.
     * @param yVelocity the amount of velocity on the y-axis the page should have when fading out  of view.
     */
    void goToPreviousPage(float yVelocity);

    /**
     * Sets the page index in which to mark down as the currently displayed page.
     * @param pageIndex new page index.
     */
    void setCurrentPageIndex(int pageIndex);
}
