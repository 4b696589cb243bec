/*
 * Supplies RecyclerView pages built from a list of SwipeablePageElement: each
 * ScrollableListElement becomes a ScrollableListView, and every other element becomes a
 * SwipeableSectionsView. All pages share the owner id, dispatcher, progress bar and style sheet.
 * Binding gives each page its element, first and last flags and a fixed height, and records its
 * vertical container in a list that only grows.
 */
package com.amazon.music.explore.views.swipeablePages;

import Touch.SwipeablePagesTemplateInterface.v1_0.ScrollableListElement;
import Touch.SwipeablePagesTemplateInterface.v1_0.SwipeablePageElement;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.explore.views.swipeablePages.pages.ScrollableListView;
import com.amazon.music.explore.views.swipeablePages.pages.ScrollableListViewHolder;
import com.amazon.music.explore.views.swipeablePages.pages.SwipeablePageView;
import com.amazon.music.explore.views.swipeablePages.pages.SwipeablePageViewHolder;
import com.amazon.music.explore.views.swipeablePages.pages.SwipeableSectionsView;
import com.amazon.music.explore.views.swipeablePages.pages.SwipeableSectionsViewHolder;
import com.amazon.music.explore.views.swipeablePages.peek.PeekProgressBar;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.skyfire.ui.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SwipeablePagesAdapter extends RecyclerView.Adapter<SwipeablePageViewHolder> {

    /**
     * The values double as RecyclerView view types; onCreateViewHolder treats any type other than
     * ScrollableList's as SwipeableSections.
     */
    private enum SwipeablePageType {
        SwipeableSections(1),
        ScrollableList(2);

        private final int value;

        SwipeablePageType(int value) {
            this.value = value;
        }
    }

    private final String ownerId;
    private final Context context;
    private final MethodsDispatcher methodsDispatcher;
    private final List<SwipeablePageElement> pages;
    private final PeekProgressBar progressBar;
    /**
     * Appended to on every bind and never cleared, so a position rebound after recycling is added
     * again.
     */
    private List<View> verticalContainers = new ArrayList<>();
    private final SwipeablePagesStyleSheet styleSheet;
    /**
     * Null until setCurrentPageIndex is first called.
     */
    private Integer currentPage;

    public SwipeablePagesAdapter(
        String ownerId,
        Context context,
        MethodsDispatcher methodsDispatcher,
        List<SwipeablePageElement> pages,
        PeekProgressBar progressBar,
        SwipeablePagesStyleSheet styleSheet
    ) {
        this.ownerId = ownerId;
        this.context = context;
        this.methodsDispatcher = methodsDispatcher;
        // The caller's list is kept by reference.
        this.pages = pages;
        this.progressBar = progressBar;
        this.styleSheet = styleSheet;
        this.currentPage = null;
    }

    @Override
    public SwipeablePageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Pages are built in code rather than inflated, each from the same shared dependencies.
        if (viewType == SwipeablePageType.ScrollableList.value) {
            ScrollableListView scrollableListView = new ScrollableListView(
                    this.ownerId,
                    this.context,
                    this.methodsDispatcher,
                    this.progressBar,
                    this.styleSheet
            );
            return new ScrollableListViewHolder(scrollableListView);
        } else {
            SwipeableSectionsView swipeableSectionsView = new SwipeableSectionsView(
                    this.ownerId,
                    this.context,
                    this.methodsDispatcher,
                    this.progressBar,
                    this.styleSheet
            );
            return new SwipeableSectionsViewHolder(swipeableSectionsView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Called only for positions below getItemCount, so a null list never reaches this lookup.
        SwipeablePageElement pageElement = this.pages.get(position);

        if (pageElement instanceof ScrollableListElement) {
            return SwipeablePageType.ScrollableList.value;
        } else {
            return SwipeablePageType.SwipeableSections.value;
        }
    }

    @Override
    public void onBindViewHolder(SwipeablePageViewHolder holder, int position) {
        SwipeablePageView pageView = holder.getView();
        pageView.bind(pages.get(position));
        // A single page is both first and last.
        pageView.setIsFirstPage(position == 0);
        pageView.setIsLastPage(position == pages.size() - 1);

        // Page height: available screen height plus the peek height, less a one-pixel offset
        int paddingOffset = 1;
        // Example: an available height of 2000 px and a peek height of 120 give 2119 for the first
        // and last pages.
        int pageImageHeight = ScreenUtils.getAvailableScreenHeight(context) + styleSheet.getPeekLeftHeight() - paddingOffset;

        int currentPageMargin = 0;


        // Only pages strictly between the first and last lose one more pixel, so middle pages in
        // the example above get 2118; a list of one or two pages has none.
        if (!pageView.isFirstPage() && !pageView.isLastPage()) {
            currentPageMargin = 1;
        }

        pageImageHeight = pageImageHeight - currentPageMargin;
        pageView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        pageImageHeight
                )
        );

        // Added after the layout params are set; a page bound again is appended again.
        this.verticalContainers.add(pageView.getVerticalContainer());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks for a position.
        return this.pages != null ? this.pages.size() : 0;
    }

    public void setCurrentPageIndex(int pageIndex) {
        this.currentPage = pageIndex;
    }

    public Integer getCurrentPageIndex() {
        return this.currentPage;
    }

    public List<View> getVerticalContainers() {
        return this.verticalContainers;
    }
}
