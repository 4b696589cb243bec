/*
 * Shows a header, a see-all button and a horizontal list of bookmarked episodes, driven by live
 * bookmark data. init inflates the layout, computes the tile size from the screen width and the
 * configured visible count, and installs a BookmarksVisualShovelerCompactAdapter. bind subscribes
 * to the bookmark LiveData. On each change the view rebuilds tile models with play and metric
 * methods, toggles the section and the see-all button, pushes the items to the adapter and records
 * the item count in the shared content-view cache. handleOnViewed dispatches the onViewed methods
 * that bind stored.
 */
package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.BookmarkElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.BookmarksElement;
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

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.bookmark.Bookmark;
import com.amazon.podcast.deeplinks.DeeplinkMethods;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.metrics.ui.UIContentViewCache.UIContentViewWidgetIndexCache;
import com.amazon.podcast.views.EmberTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Bookmarks custom Visual Shoveler (horizontally swiping scrollable list) wrapped in a Linear Layout.
 */
final class BookmarksVisualShovelerCompactView extends LinearLayout implements ScrollableWidgetView {
    private View view;
    private EmberTextView header;
    private EmberTextView seeMoreButton;
    private RecyclerView recyclerView;
    private String ownerId;
    private MethodsDispatcher methodsDispatcher;
    private int verticalItemDimensions;
    /**
     * Read from resources in init. It must be set before getVerticalItemDimension runs, because
     * that method unboxes it.
     */
    private Integer visibleVerticalItemCount;

    private String widgetId;
    private List<Method> onViewed;
    private List<Method> onContentFirstViewed;
    /**
     * Makes the scroll listener and first-view handling run once per view instance, even across
     * rebinds.
     */
    private boolean isFirstView = true;

    /**
     * A shared singleton cache keyed by widget id. Only binds with a non-blank widget id write to
     * it.
     */
    final UIContentViewWidgetIndexCache contentViewCache = UIContentViewWidgetIndexCache.INSTANCE;
    private final LifecycleOwner lifecycleOwner;
    /**
     * Both are kept so the next bind can detach the previous observer before attaching a new one.
     */
    private LiveData<List<Bookmark>> bookmarksLiveData;
    private Observer<List<Bookmark>> bookmarksObserver;

    /**
     * Bookmarks Visual Shoveler constructor.
     */
    public BookmarksVisualShovelerCompactView(Context context,
                                              final String ownerId,
                                              final MethodsDispatcher methodsDispatcher,
                                              LifecycleOwner lifecycleOwner) {
        super(context);
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.lifecycleOwner = lifecycleOwner;

        init();
    }

    /**
     * Returns list of Models for vertical items in the shoveler to render. Parsed information
     * helps to render each item properly in shoveler.
     */
    private List<BookmarksVisualShovelerCompactAdapter.BookmarkVerticalItem> bookmarkVerticalItems(
            final List<Bookmark> bookmarks) {
        List<BookmarksVisualShovelerCompactAdapter.BookmarkVerticalItem> verticalItems = new ArrayList<>();

        // i is the zero-based position reported in each click metric, e.g. the third bookmark
        // reports 2.
        int i = 0;
        for (Bookmark bookmark: bookmarks) {
            // Deeplink play methods come first, then the click metric. The holder dispatches this
            // same list from both a tile tap and the play button.
            final List<Method> playEpisodeMethods = new ArrayList<>();
            playEpisodeMethods.addAll(DeeplinkMethods.episodePlay(bookmark, getResources()));
            playEpisodeMethods.addAll(UiMetricMethods.onClicked(
                    UiMetricAttributes.PageType.PODCASTS_HOME,
                    UiMetricAttributes.ActionType.PLAY_PODCAST_EPISODE,
                    UiMetricAttributes.EntityType.PODCAST_EPISODE,
                    UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                    bookmark.getId(),
                    i,
                    UiMetricAttributes.ContentName.PODCASTS_BOOKMARKS_SHOVELER));
            // No secondary text is set, so the holder keeps showing its remaining-duration label.
            VerticalItemElement element = VerticalItemElement.builder()
                    .withOnItemSelected(playEpisodeMethods)
                    .withImage(bookmark.getPodcastImage())
                    .withBookmark(BookmarkElement.builder().withId(bookmark.getId()).build())
                    .withPrimaryText(bookmark.getTitle())
                    .build();
            verticalItems.add(new BookmarksVisualShovelerCompactAdapter.BookmarkVerticalItem(element,
                            bookmark.getProgressMilliseconds(), bookmark.getTotalDurationMilliseconds()));
            i++;
        }

        return verticalItems;
    }

    /**
     * Returns the dimension(width and height) of the vertical item in the shoveler in pixels.
     * @param resources resources instance to get current display metrics.
     */
    private int getVerticalItemDimension(final Resources resources) {
        // Example: screen 1080, giant spacer 48, gutter 16, margin 24, count 3 gives padding 144 +
        // 48 + 24 + 16 = 232 and item size (1080 − 232) / 3 = 282.
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        int totalPadding =
                (resources.getDimensionPixelSize(R.dimen.podcast_spacer_giant) * 3) // padding of the layout
                        + (visibleVerticalItemCount * resources.getDimensionPixelSize(R.dimen.gutter)) // margins between each vertical item
                        + resources.getDimensionPixelSize(R.dimen.margin) // end padding
                        + resources.getDimensionPixelSize(R.dimen.gutter); // extra offset for overlapping margins

        int minItemSize = resources.getDimensionPixelSize(R.dimen.podcast_min_vertical_item_width);

        int itemSize = ((screenWidth - totalPadding) / visibleVerticalItemCount);

        // If the computed size is below the minimum item width, the minimum is used even when the
        // tiles then exceed the screen width.
        return itemSize >= minItemSize ? itemSize : minItemSize;
    }

    /**
     * Handle logic for on content first viewed
     */
    private void handleOnContentFirstViewed() {
        // Later binds return here, so this method adds the scroll listener to the recycler view
        // only once.
        if (!isFirstView) {
            return;
        }
        addOnScrollListener(recyclerView, widgetId, methodsDispatcher, ownerId, onContentFirstViewed);
        handleFirstOnContentFirstViewed(recyclerView, widgetId, methodsDispatcher, ownerId, onContentFirstViewed);
        isFirstView = false;
    }

    private void init() {
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById calls below find them.
        inflate(getContext(), R.layout.podcast_visual_shoveler_compact, this);

        final Resources resources = getResources();
        // The count has to be read before the next line, which divides by it and unboxes it.
        visibleVerticalItemCount = resources.getInteger(R.integer.podcast_vertical_item_count);
        verticalItemDimensions = getVerticalItemDimension(resources);

        view = findViewById(R.id.visual_shoveler_compact_view);
        header = findViewById(R.id.visual_shoveler_compact_header);
        header.setTypeface(Podcast.getRuntimeStyleSheet().getHeadline4TypeFace());
        seeMoreButton = findViewById(R.id.visual_shoveler_see_all_button);
        recyclerView = findViewById(R.id.visual_shoveler_compact_recycler_view);

        // The list lays out horizontally, in normal (not reversed) order.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(
                new BookmarksVisualShovelerCompactAdapter(ownerId, methodsDispatcher, getResources(),
                        verticalItemDimensions, lifecycleOwner, getContext()));
    }

    /**
     * Bind Bookmark data to Views and signal adapter to render data.
     */
    public void bind(View view, LifecycleOwner viewLifeCycleOwner, final BookmarksElement bookmarksElement) {
        // Each bind replaces the previous bind's observer on the bookmark LiveData. If the LiveData
        // is null, nothing is bound and no metrics are set up.
        LiveData<List<Bookmark>> liveData = Podcast.getAppSync().bookmark().readAll(getContext());
        // When readAll gives null, the earlier observer, widget id and method lists stay as they
        // were.
        if (liveData == null) {
            return;
        }
        widgetId = bookmarksElement.getId();
        onViewed = bookmarksElement.getOnViewed();
        onContentFirstViewed = bookmarksElement.getOnContentFirstViewed();
        final boolean isWidgetIdPresent = !StringUtils.isBlank(widgetId);

        // Without removing the old observer, a recycled view would keep the earlier observer and
        // its captured element's header and see-more methods alongside the new one.
        if (bookmarksLiveData != null && bookmarksObserver != null) {
            bookmarksLiveData.removeObserver(bookmarksObserver);
        }
        bookmarksLiveData = liveData;
        bookmarksObserver = new Observer<List<Bookmark>>() {
            @Override
            public void onChanged(List<Bookmark> podcastSeriesBookmarks) {
                // Null or empty data hides the whole section with GONE, so it takes no layout
                // space.
                if (podcastSeriesBookmarks == null || podcastSeriesBookmarks.isEmpty()) {
                    BookmarksVisualShovelerCompactView.this.view.setVisibility(View.GONE);
                    return;
                }

                BookmarksVisualShovelerCompactView.this.view.setVisibility(View.VISIBLE);
                header.setText(bookmarksElement.getHeader());
                List<BookmarksVisualShovelerCompactAdapter.BookmarkVerticalItem> verticalItems =
                        bookmarkVerticalItems(podcastSeriesBookmarks);

                // Show the See All button only when there are more bookmarks than fit on screen
                if (visibleVerticalItemCount != null && verticalItems.size() <= visibleVerticalItemCount + 1) {
                    seeMoreButton.setVisibility(View.INVISIBLE);
                } else {
                    seeMoreButton.setVisibility(View.VISIBLE);
                    seeMoreButton.setText(bookmarksElement.getSeeMoreText());
                    // The click reads onSeeMoreSelected from the element captured by this bind.
                    seeMoreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final List<Method> seeMoreMethods = bookmarksElement.getOnSeeMoreSelected();
                            methodsDispatcher.dispatch(ownerId, seeMoreMethods);
                        }
                    });
                }

                final BookmarksVisualShovelerCompactAdapter adapter =
                        (BookmarksVisualShovelerCompactAdapter) recyclerView.getAdapter();
                adapter.bind(verticalItems);

                // Without a widget id the adapter is still filled, but the cache is not touched.
                if (!isWidgetIdPresent) return;

                contentViewCache.addWidget(widgetId);
                // The recorded count is the full number of bookmarks, not just the ones visible on
                // screen.
                contentViewCache.updateNumItemsAccessible(widgetId,
                        podcastSeriesBookmarks.size());
            }
        };
        // The observer stays active only while viewLifeCycleOwner is at least started, and
        // LiveData removes it when that owner is destroyed.
        liveData.observe(viewLifeCycleOwner, bookmarksObserver);

        if (!isWidgetIdPresent) return;
        // First-view handling runs after the observer is attached, and only for a non-blank widget
        // id.
        handleOnContentFirstViewed();
    }

    /**
     * Dispatches the onViewed methods stored by the last bind that got non-null LiveData. Before
     * such a bind the field is still null.
     */
    public void handleOnViewed() {
        methodsDispatcher.dispatch(ownerId, onViewed);
    }
}
