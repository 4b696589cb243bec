/*
 * Shows a header, a horizontal strip of saved episodes and a see-more button, driven by LiveData
 * of saves read from the app sync layer. bind takes the widget id and metric method lists from a
 * SavesElement, swaps any earlier observer for a new one, and then wires first-view content
 * metrics. On each emission, bindSaves converts every Save into a VerticalItemElement carrying a
 * play deeplink and a click metric, and passes the list to the adapter. When the widget id is not
 * blank, it also registers the widget and its item count in the shared widget index cache that the
 * ScrollableWidgetView defaults read. handleOnViewed dispatches the onViewed methods from the
 * latest bind.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.SaveInterface.v1_0.SavesTemplate;
import Podcast.Touch.BookmarkElementInterface.v1_0.BookmarkElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.SavesElement;
import Podcast.Touch.VerticalItemElementInterface.v1_0.VerticalItemElement;
import Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0.VerticalSeeMoreItemElement;
import Podcast.Touch.WidgetsInterface.v1_0.VisualShovelerCompactElement;

import ZalleDor.v1_0.Method;

import BrabeNix.v1_0.CreateAndBindTemplateMethod;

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
import com.amazon.podcast.Queues;
import com.amazon.podcast.R;
import com.amazon.podcast.deeplinks.DeeplinkMethods;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.metrics.ui.UIContentViewCache.UIContentViewWidgetIndexCache;
import com.amazon.podcast.redhoodPlus.MetricsEntityIds;
import com.amazon.podcast.save.Save;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Shoveler of saved episodes.
 */
public class SavesVisualShovelerCompactView extends LinearLayout implements ScrollableWidgetView {
    /**
     * This is the same singleton as the ScrollableWidgetView constant, so widgets added here are
     * the ones the interface's default methods look up.
     */
    final UIContentViewWidgetIndexCache contentViewCache = UIContentViewWidgetIndexCache.INSTANCE;
    /**
     * Ensures the scroll and layout listeners are attached at most once per view instance, even
     * when bind runs again on a recycled row.
     */
    private boolean isFirstView = true;
    private EmberTextView header;
    private RecyclerView recyclerView;
    private int verticalItemDimensions;
    private String ownerId;
    private MethodsDispatcher methodsDispatcher;
    private List<Method> onViewed;
    private LifecycleOwner lifecycleOwner;
    /**
     * Kept with savesObserver so the next bind can detach the old observer first. Otherwise each
     * rebind would leave another observer calling bindSaves.
     */
    private LiveData<List<Save>> observedSaves;
    private Observer<List<Save>> savesObserver;
    private View view;
    private EmberTextView seeMoreButton;
    private String widgetId;
    private List<Method> onContentFirstViewed;
    /**
     * Read once at construction, so a gate change affects only views created afterwards.
     */
    private final boolean isRedhoodPlusMetricsEnabled;

    public SavesVisualShovelerCompactView(final Context context,
                                          final String ownerId,
                                          final MethodsDispatcher methodsDispatcher,
                                          final LifecycleOwner lifecycleOwner) {
        super(context);
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.lifecycleOwner = lifecycleOwner;
        this.isRedhoodPlusMetricsEnabled = Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled();
        // init passes ownerId, methodsDispatcher and lifecycleOwner into the adapter, so it must
        // run after those fields are assigned.
        init();
    }

    private void bindSaves(final List<Save> saves,
                           final SavesElement savesElement,
                           boolean isWidgetIdPresent) {
        // A null or empty list sets the shoveler to GONE, which takes no layout space, and leaves
        // the adapter and the cache untouched.
        if (saves != null && !saves.isEmpty()) {
            view.setVisibility(View.VISIBLE);

            // loop through saves and convert to items
            final List<VerticalItemElement> items = new ArrayList<>();
            // Zero-based position of each save, reported as the item index in its click metric.
            // For example, the third save is sent with 2.
            int counter = 0;
            for (final Save save : saves) {
                // Each item gets its own list: the play deeplink for the save's id, followed by a
                // click metric keyed by the episode id and variant id.
                final List<Method> selectedMethods = new ArrayList<>();
                selectedMethods.addAll(DeeplinkMethods.savedEpisodePlay(save.getId(), getResources()));
                selectedMethods.addAll(UiMetricMethods.onClicked(UiMetricAttributes.PageType.PODCASTS_HOME,
                        UiMetricAttributes.ActionType.PLAY_PODCAST_EPISODE, UiMetricAttributes.EntityType.PODCAST_EPISODE,
                        UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID, MetricsEntityIds.podcastEpisode(isRedhoodPlusMetricsEnabled, save.getId(),
                                save.getPodcastEpisodeVariantId()), counter, UiMetricAttributes.ContentName.PODCASTS_SAVES_SHOVELER));
                // The bookmark is keyed by the save id, and the secondary text is the total
                // duration formatted from milliseconds.
                final VerticalItemElement item = VerticalItemElement.builder()
                        .withOnItemSelected(selectedMethods)
                        .withImage(save.getImage())
                        .withBookmark(BookmarkElement.builder().withId(save.getId()).build())
                        .withPrimaryText(save.getTitle())
                        .withSecondaryText(Strings.getDurationString(getResources(), save.getTotalDurationMilliseconds()))
                        .build();
                items.add(item);
                counter++;
            }

            // the 'see more' button opens the saves template, so let's create a method for that
            final CreateAndBindTemplateMethod seeOtherMethod = CreateAndBindTemplateMethod.builder()
                    .withTemplate(SavesTemplate.builder()
                            .withHeader(savesElement.getHeader())
                            .withLaunchMode("standard")
                            .withOnBound(Collections.emptyList())
                            .withOnCreated(Collections.emptyList())
                            .withOnViewed(Collections.emptyList())
                            .build())
                    .withQueue(Queues.template())
                    .withScreenMode("standard")
                    .withForced(false)
                    .build();

            // The see-more entry's only selection method opens a SavesTemplate with the same
            // header, standard launch and screen modes, and empty lifecycle method lists. It goes
            // on the template queue and is not forced.
            final VisualShovelerCompactElement element = VisualShovelerCompactElement.builder().withHeader(savesElement.getHeader()).withItems(items)
                    .withSeeMore(VerticalSeeMoreItemElement.builder().withText(savesElement.getSeeMoreText()).withOnItemSelected(Arrays.asList(new Method[]{seeOtherMethod})).build())
                    .build();

            // update views
            header.setText(element.getHeader());
            // The button text and listener are reset on every emission, so the click always uses
            // the element built by the latest bindSaves call.
            seeMoreButton.setText(element.getSeeMore().getText());
            seeMoreButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Dispatched under the view's ownerId field, the same owner the row items
                    // receive through the adapter.
                    final List<Method> onItemSelected = element.getSeeMore().getOnItemSelected();
                    methodsDispatcher.dispatch(SavesVisualShovelerCompactView.this.ownerId, onItemSelected);

                }
            });
            ((SavesVisualShovelerCompactAdapter) recyclerView.getAdapter()).bind(element.getItems());

            // if widget id is blank, return here
            if (!isWidgetIdPresent) {
                // With no widget id, nothing is added to the cache, so the interface's
                // handleOnContentFirstViewed finds no widget and dispatches nothing.
                return;
            }

            // Repeated on every emission, so the accessible item count follows the current number
            // of saves.
            contentViewCache.addWidget(widgetId);
            contentViewCache.updateNumItemsAccessible(widgetId, saves.size());
        } else {
            // Also hides a strip that was visible before, when the saves list becomes empty.
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Item size is derived from the display width rather than this view's measured width, so it is
     * ready before layout.
     */
    private int getVerticalItemDimension() {
        Resources resources = getResources();
        int width = resources.getDisplayMetrics().widthPixels;
        int gutter = resources.getInteger(R.integer.podcast_vertical_item_count) * resources.getDimensionPixelSize(R.dimen.gutter);
        int spacerWidth = resources.getDimensionPixelSize(R.dimen.podcast_spacer_giant) * 3;
        int margins = resources.getDimensionPixelSize(R.dimen.margin) + resources.getDimensionPixelSize(R.dimen.gutter);
        int itemWidth = resources.getDimensionPixelSize(R.dimen.podcast_min_vertical_item_width);
        // Integer division truncates. For example, width 1080, three items, a 16 px gutter (48
        // total), margins of 16+16=32 and spacers of 32*3=96 give (1080-48-32-96)/3 = 904/3 = 301.
        int dims = (width - gutter - margins - spacerWidth) / resources.getInteger(R.integer.podcast_vertical_item_count);
        // The result is clamped up to the minimum item width. If that minimum were 320, the 301
        // above would become 320, and the items would then need to scroll.
        return dims >= itemWidth ? dims : itemWidth;
    }

    private void handleOnContentFirstViewed() {
        // Later binds return here, so listeners already added are not added again.
        if (!isFirstView) {
            return;
        }

        // The scroll listener reports after each scroll comes to rest. The global-layout listener
        // reports once after the next layout, in case the user never scrolls.
        addOnScrollListener(recyclerView, widgetId, methodsDispatcher, ownerId, onContentFirstViewed);
        handleFirstOnContentFirstViewed(recyclerView, widgetId, methodsDispatcher, ownerId, onContentFirstViewed);

        isFirstView = false;
    }

    private void init() {
        // Inflates the layout with this view as its parent, so the findViewById calls below search
        // the inflated children.
        inflate(getContext(), R.layout.podcast_visual_shoveler_compact, this);

        verticalItemDimensions = getVerticalItemDimension();
        view = findViewById(R.id.visual_shoveler_compact_view);
        header = findViewById(R.id.visual_shoveler_compact_header);
        header.setTypeface(Podcast.getRuntimeStyleSheet().getHeadline4TypeFace());
        seeMoreButton = findViewById(R.id.visual_shoveler_see_all_button);
        recyclerView = findViewById(R.id.visual_shoveler_compact_recycler_view);
        // Horizontal and not reversed, so position 0 is the leftmost item.
        // findLastVisibleItemPosition in the interface relies on this LinearLayoutManager.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // bindSaves casts getAdapter() to SavesVisualShovelerCompactAdapter, so setting any other
        // adapter type here would make that cast throw ClassCastException.
        recyclerView.setAdapter(new SavesVisualShovelerCompactAdapter(ownerId, methodsDispatcher, getResources(),
                verticalItemDimensions, lifecycleOwner, getContext()));
    }

    /**
     * Populates view contents with bound data.
     *  @param owner         - the link between lifecycle owner and livedata
     * @param savesElement   - element describing the saves widget
     */
    public void bind(final LifecycleOwner owner, final SavesElement savesElement) {
        // These are assigned before the null check below, so handleOnViewed and the metric
        // listeners use this element's values even if readAll returns null.
        widgetId = savesElement.getId();
        onViewed = savesElement.getOnViewed();
        onContentFirstViewed = savesElement.getOnContentFirstViewed();
        final LiveData<List<Save>> saves = Podcast.getAppSync().save().readAll(getContext());
        // Returning here skips the observer swap, so any observer from a previous bind stays
        // attached with its old element.
        if (saves == null) {
            return;
        }
        // Computed once per bind and captured by the observer, so every emission for this bind
        // uses the same decision.
        final boolean isWidgetIdPresent = !StringUtils.isBlank(widgetId);
        // Each bind replaces the previous observer; the saves list is rebuilt on every change.
        if (observedSaves != null && savesObserver != null) {
            observedSaves.removeObserver(savesObserver);
        }
        savesObserver = new Observer<List<Save>>() {
            @Override
            public void onChanged(final List<Save> saves) {
                // LiveData also delivers its current value when observation starts on an active
                // owner, so an already loaded list binds at once.
                bindSaves(saves, savesElement, isWidgetIdPresent);
            }
        };
        observedSaves = saves;
        // This uses the owner argument, not the lifecycleOwner field. LiveData removes the
        // observer by itself when that owner is destroyed.
        saves.observe(owner, savesObserver);

        if (!isWidgetIdPresent) {
            return;
        }

        // The cache entry is added in bindSaves, which may run later than this call. The listeners
        // look up the widget only when their events fire.
        handleOnContentFirstViewed();
    }

    /**
     * Dispatches onViewed methods when view becomes visible.
     */
    public void handleOnViewed() {
        // Sends the onViewed list captured by the latest bind, under this view's ownerId.
        methodsDispatcher.dispatch(ownerId, onViewed);
    }
}
