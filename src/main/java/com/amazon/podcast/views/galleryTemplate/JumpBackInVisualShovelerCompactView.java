/*
 * Shows a row of recently played episodes made of a header, a horizontal list of tiles and an
 * optional see-more button. init inflates the layout, computes a tile width from the screen and
 * installs a JumpBackInVisualShovelerCompactAdapter. bind then observes the shared LiveData
 * episode list from JumpBackIns. On each change it turns the episodes into tile items with play
 * and click-metric methods, shows or hides the section, and updates this widget's item count in
 * the UIContentViewWidgetIndexCache singleton. The viewed and content-first-viewed method lists
 * come from the bound JumpBackInElement and are dispatched through the MethodsDispatcher under
 * ownerId.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.BookmarkElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.JumpBackInElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalItemElement;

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

import com.amazon.podcast.JumpBackIns;
import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.PodcastEpisode;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.deeplinks.DeeplinkMethods;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.metrics.ui.UIContentViewCache.UIContentViewWidgetIndexCache;
import com.amazon.podcast.redhoodPlus.MetricsEntityIds;
import com.amazon.podcast.views.EmberTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class JumpBackInVisualShovelerCompactView extends LinearLayout implements ScrollableWidgetView {
    /**
     * Process-wide singleton shared with other widgets; its entries are keyed by widgetId.
     */
    final UIContentViewWidgetIndexCache contentViewCache = UIContentViewWidgetIndexCache.INSTANCE;
    private RecyclerView recyclerView;
    private EmberTextView header;
    private EmberTextView seeMoreButton;
    private View view;
    private String ownerId;
    private MethodsDispatcher methodsDispatcher;
    private final LifecycleOwner lifecycleOwner;
    /**
     * Read once per view instance at construction, so later gate changes do not affect an existing
     * view.
     */
    private final boolean isRedhoodPlusMetricsEnabled = Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled();
    private int verticalItemDimensions;
    /**
     * Set from the item count integer resource in init, before getVerticalItemDimension divides by
     * it, so it must be non-zero.
     */
    private Integer visibleVerticalItemCount;

    private List<Method> onViewed;
    private List<Method> onContentFirstViewed;
    /**
     * Guards handleOnContentFirstViewed so the scroll listener is registered at most once per
     * view, even across repeated bind calls.
     */
    private boolean isFirstView = true;
    private String widgetId;
    private LiveData<List<PodcastEpisode>> observedEpisodes;
    private Observer<List<PodcastEpisode>> episodesObserver;

    public JumpBackInVisualShovelerCompactView(Context context, String ownerId, MethodsDispatcher methodsDispatcher, LifecycleOwner lifecycleOwner) {
        super(context);
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.lifecycleOwner = lifecycleOwner;
        init();
    }

    /**
     * Splits the usable screen width evenly over the visible tile count and never returns less
     * than the minimum tile width. Example: width 1080, spacer 32×3=96, gutter 16×3 items=48,
     * margin 24 plus gutter 16=40, and count 3 give (1080−48−40−96)/3 = 298 with integer division.
     * A minimum of 200 leaves 298, while a narrower screen that yields 150 returns 200.
     */
    private int getVerticalItemDimension(Resources resources) {
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        int spacerGiant = resources.getDimensionPixelSize(R.dimen.podcast_spacer_giant) * 3;
        int itemsGap = resources.getDimensionPixelSize(R.dimen.gutter) * visibleVerticalItemCount;
        int leadingSpace = resources.getDimensionPixelSize(R.dimen.margin)
                + resources.getDimensionPixelSize(R.dimen.gutter);
        int minItemWidth = resources.getDimensionPixelSize(R.dimen.podcast_min_vertical_item_width);

        int exactWidth = (screenWidth - itemsGap - leadingSpace - spacerGiant) / visibleVerticalItemCount;

        return exactWidth >= minItemWidth ? exactWidth : minItemWidth;
    }

    private void handleOnContentFirstViewed() {
        if (!isFirstView) {
            return;
        }
        // Both ScrollableWidgetView helpers receive the same widget id and method list. They run
        // only once because isFirstView is cleared right after.
        addOnScrollListener(recyclerView, widgetId, methodsDispatcher, ownerId, onContentFirstViewed);
        handleFirstOnContentFirstViewed(recyclerView, widgetId, methodsDispatcher, ownerId, onContentFirstViewed);
        isFirstView = false;
    }    
    
    private void init() {
        inflate(getContext(), R.layout.podcast_visual_shoveler_compact, this);
        Resources resources = getResources();
        // Must be set before getVerticalItemDimension runs, because that method reads it.
        visibleVerticalItemCount = resources.getInteger(R.integer.podcast_vertical_item_count);
        verticalItemDimensions = getVerticalItemDimension(resources);
        view = findViewById(R.id.visual_shoveler_compact_view);
        header = findViewById(R.id.visual_shoveler_compact_header);
        header.setTypeface(Podcast.getRuntimeStyleSheet().getHeadline4TypeFace());

        seeMoreButton = findViewById(R.id.visual_shoveler_see_all_button);

        recyclerView = findViewById(R.id.visual_shoveler_compact_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created once here, and bind later casts getAdapter back to this type.
        recyclerView.setAdapter(new JumpBackInVisualShovelerCompactAdapter(ownerId, methodsDispatcher, getResources(), verticalItemDimensions, lifecycleOwner, getContext()));
        // Stays hidden until the observer sees a non-empty episode list.
        view.setVisibility(View.GONE);
    }

    /**
     * Converts episodes to tiles in list order. idx is the zero-based position reported in each
     * tile's click metric, so the first episode reports 0.
     */
    private List<JumpBackInVisualShovelerCompactAdapter.JumpbackInVerticalItem> jumpbackInVerticalItems(List<PodcastEpisode> podcastJumpBackInEpisodes) {
        List<JumpBackInVisualShovelerCompactAdapter.JumpbackInVerticalItem> items = new ArrayList<>();
        int idx = 0;
        for (PodcastEpisode episode : podcastJumpBackInEpisodes) {
            List<Method> onItemSelected = new ArrayList<>();
            // The play deeplink methods are added first and the click-metric methods after, and
            // they are dispatched in that order when the tile is selected.
            onItemSelected.addAll(DeeplinkMethods.jumpBackInEpisodePlay(episode.getEpisodeId(), episode.getDeeplink(), getResources()));
            onItemSelected.addAll(UiMetricMethods.onClicked(UiMetricAttributes.PageType.PODCASTS_HOME, UiMetricAttributes.ActionType.PLAY_PODCAST_EPISODE,
                UiMetricAttributes.EntityType.PODCAST_EPISODE, UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                MetricsEntityIds.podcastEpisode(isRedhoodPlusMetricsEnabled, episode.getEpisodeId(), episode.getPodcastEpisodeVariantId()),
                idx, UiMetricAttributes.ContentName.PODCASTS_JUMP_BACK_IN_SHOVELER));
            VerticalItemElement element = VerticalItemElement.builder()
                .withOnItemSelected(onItemSelected)
                .withImage(episode.getImage())
                .withBookmark(BookmarkElement.builder().withId(episode.getEpisodeId()).build())
                .withPrimaryText(episode.getTitle())
                .build();
            items.add(new JumpBackInVisualShovelerCompactAdapter.JumpbackInVerticalItem(element, episode.getProgress(), episode.getTotalDurationMilliseconds(), episode.getRemainingDurationText()));
            idx++;
        }

        return items;
    }

    /**
     * Observes the shared jump-back-in episode list and rebuilds the tiles on every change. Each
     * call replaces the observer added by the previous call.
     */
    public void bind(LifecycleOwner lifecycleOwner, JumpBackInElement jumpBackInElement) {
        // When the shared list is absent, the call returns before touching any state, so a
        // previous binding and its observer stay in place.
        LiveData<List<PodcastEpisode>> podcastJumpBackInEpisodes = JumpBackIns.INSTANCE.getPodcastJumpBackInEpisodes();
        if (podcastJumpBackInEpisodes == null) {
            return;
        }
        widgetId = jumpBackInElement.getId();
        onViewed = jumpBackInElement.getOnViewed();
        onContentFirstViewed = jumpBackInElement.getOnContentFirstViewed();
        // A blank widget id turns off the content-view cache updates and the content-first-viewed
        // handling, but the tiles still render.
        boolean canScrollableContentBeHandled = !StringUtils.isBlank(widgetId);
        if (observedEpisodes != null) {
            observedEpisodes.removeObserver(episodesObserver);
        }
        observedEpisodes = podcastJumpBackInEpisodes;
        // Registered against the lifecycleOwner parameter, which shadows the field given at
        // construction. LiveData delivers its current value, if it has one, once the owner is at
        // least started.
        podcastJumpBackInEpisodes.observe(
            lifecycleOwner,
            episodesObserver = new Observer<List<PodcastEpisode>>() {
                @Override
                public void onChanged(List<PodcastEpisode> podcastEpisodes) {
                    // Null or empty input collapses the whole section with GONE, so it takes no
                    // space.
                    if (podcastEpisodes != null && !podcastEpisodes.isEmpty()) {
                        view.setVisibility(View.VISIBLE);
                        header.setText(jumpBackInElement.getHeader());
                        List<JumpBackInVisualShovelerCompactAdapter.JumpbackInVerticalItem> items = jumpbackInVerticalItems(podcastEpisodes);
                        // The button stays hidden while the tiles fit within the visible count
                        // plus one. With 3 visible, 4 episodes hide it and 5 show it. INVISIBLE
                        // keeps its space in the layout.
                        if (visibleVerticalItemCount != null && items.size() <= visibleVerticalItemCount + 1) {
                            seeMoreButton.setVisibility(View.INVISIBLE);
                        } else {
                            seeMoreButton.setVisibility(View.VISIBLE);
                            seeMoreButton.setText(jumpBackInElement.getSeeMoreText());
                            seeMoreButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Reads the see-more methods at click time, from the element
                                    // captured by this observer.
                                    List<Method> onSeeMoreSelected = jumpBackInElement.getOnSeeMoreSelected();
                                    methodsDispatcher.dispatch(ownerId, onSeeMoreSelected);
                                }
                            });
                        }
                        JumpBackInVisualShovelerCompactAdapter jumpBackInVisualShovelerCompactAdapter = (JumpBackInVisualShovelerCompactAdapter) recyclerView.getAdapter();
                        jumpBackInVisualShovelerCompactAdapter.bind(items);
                        // This return leaves only onChanged; the adapter has already been updated
                        // at this point.
                        if (!canScrollableContentBeHandled) {
                            return;
                        }
                        contentViewCache.addWidget(widgetId);
                        // Records the full episode count as this widget's number of accessible
                        // items on every change.
                        contentViewCache.updateNumItemsAccessible(widgetId, podcastEpisodes.size());
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        );
        // Same blank-id check as inside the observer, so the one-time scroll handling is skipped
        // as well.
        if (!canScrollableContentBeHandled) {
            return;
        }
        handleOnContentFirstViewed();
    }

    public void handleOnViewed() {
        // Dispatches the viewed methods stored by the most recent bind, each time it is called.
        methodsDispatcher.dispatch(ownerId, onViewed);
    }

}
