/*
 * Supplies RecyclerView pages for the stage swipeable view: each holder wraps a new
 * StageSwipeableSectionsView built from the shared owner id, dispatcher, progress manager, style
 * sheet and full-screen flag. Binding fills the page from the matching SwipeablePageElement, marks
 * whether it is the first or last page, hands it its index and the shared xray-state subject, and
 * records its vertical container in a list callers read through getVerticalContainers.
 */
package com.amazon.music.explore.views.swipeablePages;

import Touch.SwipeablePagesTemplateInterface.v1_0.SwipeablePageElement;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.explore.views.swipeablePages.pages.StageSwipeableSectionsView;
import com.amazon.music.explore.views.swipeablePages.pages.StageSwipeableSectionsViewHolder;
import com.amazon.music.explore.views.swipeablePages.pages.SwipeablePageView;
import com.amazon.music.explore.views.swipeablePages.pages.SwipeablePageViewHolder;
import com.amazon.music.explore.views.swipeablePages.pages.manager.StageProgressManager;
import com.amazon.music.skyfire.platform.MethodsDispatcher;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;

public class StageSwipeablePagesAdapter extends RecyclerView.Adapter<SwipeablePageViewHolder>
{
    private final Context context;
    private final MethodsDispatcher methodsDispatcher;

    /**
     * Appended to on each bind and never cleared here, so a recycled view that is bound again is
     * added again.
     */
    private List<View> verticalContainers = new ArrayList<>();

    private final List<SwipeablePageElement> pages;
    private final SwipeablePagesStyleSheet styleSheet;
    private StageProgressManager stageProgressManager;

    /**
     * Read only in onCreateViewHolder, so setIsFullScreen affects only page views created after
     * the call.
     */
    private boolean isFullScreen;

    // OwnerId passed to every page view created by this adapter
    private String ownerId;

    /**
     * One subject handed to every page, so all pages publish to and observe the same stream.
     */
    private PublishSubject<Pair<Integer, Integer>> xrayStateEvent;

    public StageSwipeablePagesAdapter(String ownerId, Context context, MethodsDispatcher methodsDispatcher,
                                      List<SwipeablePageElement> pages, StageProgressManager stageProgressManager,
                                      SwipeablePagesStyleSheet styleSheet, boolean isFullScreen, PublishSubject<Pair<Integer, Integer>> xrayStateEvent) {
        this.ownerId = ownerId;
        this.context = context;
        this.methodsDispatcher = methodsDispatcher;
        this.pages = pages;
        this.styleSheet = styleSheet;
        this.stageProgressManager = stageProgressManager;
        this.isFullScreen = isFullScreen;
        this.xrayStateEvent = xrayStateEvent;
    }

    @Override
    public int getItemCount() {
        // A null page list yields zero items, so RecyclerView never asks onBindViewHolder for a
        // position.
        return pages != null ? pages.size() : 0;
    }

    /**
     * Returns the live list, so callers also see containers added by later binds.
     */
    public List<View> getVerticalContainers() {
        return verticalContainers;
    }

    @Override
    public void onBindViewHolder(SwipeablePageViewHolder holder, int position) {
        SwipeablePageView view = holder.getView();

        view.bind(pages.get(position));

        // The position lets each page identify itself in the Integer pairs sent on the shared
        // xray-state subject.
        if(view instanceof StageSwipeableSectionsView){
            ((StageSwipeableSectionsView) view).setPosition(position);
            ((StageSwipeableSectionsView) view).setXrayStateEvent(xrayStateEvent);
        }

        view.setIsFirstPage(position == 0);
        // With three pages only position 2 is marked last; with one page, position 0 is both first
        // and last.
        view.setIsLastPage(position == pages.size() - 1);

        // Fills the parent in both dimensions so each page takes the whole pager.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Saving the vertical container of every bound page
        verticalContainers.add(view.getVerticalContainer());
    }

    @Override
    public SwipeablePageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted; every holder gets the same page type.
        StageSwipeableSectionsView view = new StageSwipeableSectionsView(ownerId, context, methodsDispatcher,
                stageProgressManager, styleSheet, isFullScreen);
        return new StageSwipeableSectionsViewHolder(view);
    }

    public void setIsFullScreen(boolean isFullScreen) { this.isFullScreen = isFullScreen; }
}
