/*
 * Shows the user's followed podcasts as a compact horizontal shoveler with a header and a see-all
 * button. The items come live from the app sync follow store, not from the element's own data. The
 * constructor's init() inflates the layout, works out the item width and attaches the adapter.
 * bind() then subscribes a LiveData observer that, on each follow list, rebuilds the items,
 * toggles the view and the see-all button, and records the item count in the shared widget index
 * cache. When the element has a widget id, bind() also wires the one-time content-first-viewed
 * handling, and handleOnViewed() dispatches the element's onViewed methods.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.FollowsElement;
import Podcast.Touch.VerticalItemElementInterface.v1_0.VerticalItemElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.deeplinks.DeeplinkMethods;
import com.amazon.podcast.follow.Follow;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.metrics.ui.UIContentViewCache.UIContentViewWidgetIndexCache;
import com.amazon.podcast.redhoodPlus.MetricsEntityIds;
import com.amazon.podcast.views.EmberTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

final class FollowsVisualShovelerCompactView extends LinearLayout implements ScrollableWidgetView {
    private String ownerId;
    private MethodsDispatcher methodsDispatcher;
    private View view;
    private EmberTextView header;
    private RecyclerView recyclerView;
    private EmberTextView seeMoreButton;
    /**
     * Read from an integer resource in init(). It must be nonzero because
     * getVerticalItemDimension() divides by it.
     */
    private Integer visibleVerticalItemCount;
    private int verticalItemDimensions;
    private LifecycleOwner lifecycleOwner;
    private List<Method> onViewed;
    private List<Method> onContentFirstViewed;
    private String widgetId;
    /**
     * A shared singleton, so the widget ids and item counts written here are visible to any other
     * code that reads the cache.
     */
    final UIContentViewWidgetIndexCache contentViewCache = UIContentViewWidgetIndexCache.INSTANCE;
    /**
     * Guards handleOnContentFirstViewed(), so its scroll listener is added only once even though
     * bind() may run many times.
     */
    private boolean isFirstView = true;
    private LiveData<List<Follow>> followsLiveData;
    private Observer<List<Follow>> followsObserver;
    private final boolean isRedhoodPlusMetricsEnabled;


    public FollowsVisualShovelerCompactView(Context context, String ownerId, MethodsDispatcher methodsDispatcher, LifecycleOwner lifecycleOwner) {
        super(context);
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.lifecycleOwner = lifecycleOwner;
        // Read once at construction and passed to MetricsEntityIds.podcastShow for each item's
        // click metric.
        isRedhoodPlusMetricsEnabled = Podcast.getFeatureGatePreferences().isRedhoodPlusUXEnabled();
        init();
    }

    /**
     * Subtracts three giant spacers, one gutter per visible item, the left margin and one more
     * gutter from the screen width, splits what is left evenly among the visible items, and never
     * goes below the minimum width. For example, a 1080 px screen with 32 px spacers, 16 px
     * gutters, a 24 px margin and 3 items gives (1080 - 184) / 3 = 298 px after integer division.
     */
    private int getVerticalItemDimension(Resources resources){
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        int spaceTotal = 3 * resources.getDimensionPixelSize(R.dimen.podcast_spacer_giant);
        int gutterSpacing = visibleVerticalItemCount * resources.getDimensionPixelSize(R.dimen.gutter);
        int leftMargin = resources.getDimensionPixelSize(R.dimen.margin);
        int leftGutter = resources.getDimensionPixelSize(R.dimen.gutter);
        int minVerticalItemWidth = resources.getDimensionPixelSize(R.dimen.podcast_min_vertical_item_width);
        int spacingTotal = gutterSpacing + leftMargin + leftGutter + spaceTotal;
        int itemWidth = (screenWidth - spacingTotal) / visibleVerticalItemCount;

        return itemWidth >= minVerticalItemWidth ? itemWidth : minVerticalItemWidth;
    }

    private void handleOnContentFirstViewed() {
        if (!isFirstView) return;

        // Bind the on scroll listener that dispatches the content first viewed methods
        addOnScrollListener(recyclerView, widgetId, methodsDispatcher, ownerId, onContentFirstViewed);

        // Handle the case where the user loads the page and doesn't interact with this item, but the view is still seeable by the user
        handleFirstOnContentFirstViewed(recyclerView, widgetId, methodsDispatcher, ownerId, onContentFirstViewed);

        isFirstView = false;
    }

    private void init(){
        inflate(this.getContext(), R.layout.podcast_visual_shoveler_compact, this);

        Resources resources = this.getResources();
        // Must be assigned before getVerticalItemDimension() runs on the next line, which reads
        // it.
        visibleVerticalItemCount = resources.getInteger(R.integer.podcast_vertical_item_count);
        verticalItemDimensions = getVerticalItemDimension(resources);
        view = this.findViewById(R.id.visual_shoveler_compact_view);
        header = this.findViewById(R.id.visual_shoveler_compact_header);
        header.setTypeface(Podcast.getRuntimeStyleSheet().getHeadline4TypeFace());
        seeMoreButton = this.findViewById(R.id.visual_shoveler_see_all_button);
        recyclerView = this.findViewById(R.id.visual_shoveler_compact_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The computed width goes to the adapter only once, here, so a later change in screen
        // width does not update it.
        recyclerView.setAdapter(new FollowsVisualShovelerCompactAdapter(ownerId, methodsDispatcher, this.getResources(), verticalItemDimensions, lifecycleOwner, this.getContext()));
    }

    /**
     * Builds one element per follow, in list order. position is the zero-based index sent with
     * that follow's click metric. Each item's method list holds the deeplink methods first, then
     * the click metric methods.
     */
    private List<VerticalItemElement> verticalItemElements(List<Follow> follows){
        List<VerticalItemElement> verticalItemElements = new ArrayList<>();
        int position = 0;

        for(Follow follow : follows){
            List<Method> onItemSelected = new ArrayList<>();
            onItemSelected.addAll(DeeplinkMethods.podcast(follow, this.getResources()));
            onItemSelected.addAll(UiMetricMethods.onClicked(UiMetricAttributes.PageType.PODCASTS_HOME,
                    UiMetricAttributes.ActionType.SELECT_PODCAST_SHOW,
                    UiMetricAttributes.EntityType.PODCAST_SHOW,
                    UiMetricAttributes.EntityIdType.PODCAST_SHOW_ID,
                    MetricsEntityIds.podcastShow(isRedhoodPlusMetricsEnabled, follow.getId(), follow.getPodcastShowVariantId()), position,
                    UiMetricAttributes.ContentName.PODCASTS_FOLLOWS_SHOVELER));

            VerticalItemElement verticalItemElement = VerticalItemElement.builder().withOnItemSelected(onItemSelected).withImage(follow.getImage()).build();

            verticalItemElements.add(verticalItemElement);
            position++;
        }

        return verticalItemElements;
    }

    public void bind(LifecycleOwner owner, FollowsElement followsElement) {
        widgetId = followsElement.getId();
        onViewed = followsElement.getOnViewed();
        onContentFirstViewed = followsElement.getOnContentFirstViewed();
        boolean isWidgetIdPresent = !StringUtils.isBlank(widgetId); // false when the widget id is null, empty or whitespace only

        // The observer stays tied to owner and runs again every time the follow list changes. Each
        // call to bind() replaces the observer added by the previous call.
        if (followsLiveData != null) {
            followsLiveData.removeObserver(followsObserver);
        }
        followsLiveData = Podcast.getAppSync().follow()
                .readAll(this.getContext());
        followsObserver = new Observer<List<Follow>>() {
                    @Override
                    public void onChanged(List<Follow> follows) {
                        // A null or empty list hides the whole widget and stops there, leaving the
                        // header, button and adapter as they were.
                        if(follows == null || follows.isEmpty()){
                            view.setVisibility(View.GONE);
                            return;
                        }
                        view.setVisibility(View.VISIBLE);
                        header.setText(followsElement.getHeader());

                        List<VerticalItemElement> items = verticalItemElements(follows);

                            // Only show the see all button if there are more items than the visible item count plus one
                            if(visibleVerticalItemCount == null || items.size() > (visibleVerticalItemCount + 1)){
                                seeMoreButton.setVisibility(View.VISIBLE);
                                seeMoreButton.setText(followsElement.getSeeMoreText());
                                seeMoreButton.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        List<Method> onSeeMoreSelected = followsElement.getOnSeeMoreSelected();
                                        methodsDispatcher.dispatch(ownerId, onSeeMoreSelected);
                                    }
                                });
                            }
                            else{
                                // INVISIBLE rather than GONE keeps the button's space in the
                                // layout. With 3 visible items, the button shows only from 5
                                // follows on, since 4 is not greater than 3 + 1.
                                seeMoreButton.setVisibility(View.INVISIBLE);
                            }
                        ((FollowsVisualShovelerCompactAdapter)recyclerView.getAdapter()).bind(items);
                        // isWidgetIdPresent was captured when bind() ran, so the cache is touched
                        // only for elements with a non-blank id. The recorded count is the number
                        // of follows and is refreshed on every change.
                        if (!isWidgetIdPresent) return;
                        contentViewCache.addWidget(widgetId);
                        contentViewCache.updateNumItemsAccessible(widgetId, follows.size());
                    }
                };
        // observe() ties delivery to the owner's lifecycle. LiveData hands the current value to a
        // new observer once the owner is started, so the list fills in without waiting for a
        // change.
        followsLiveData.observe(owner, followsObserver);
        if (!isWidgetIdPresent) return;
        // Reached only with a non-blank widget id. The isFirstView check inside stops repeat binds
        // from adding more scroll listeners.
        handleOnContentFirstViewed();
    }

    public void handleOnViewed() {
        // Sends whatever onViewed list the most recent bind() stored; before any bind() that list
        // is null.
        methodsDispatcher.dispatch(this.ownerId, this.onViewed);
    }

}
