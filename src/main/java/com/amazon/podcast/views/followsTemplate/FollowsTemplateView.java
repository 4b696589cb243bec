/*
 * Shows the user's followed shows as a grid of square images, with an empty state and, behind a
 * feature gate, a showcase row of suggested shows. The constructor runs init, which inflates the
 * layout, sizes the cells from the screen width and installs the grid's layout manager and
 * adapter. bind then sets the metric names, background and onViewed methods, and picks one of two
 * LiveData paths: bindWithDescriptiveShowcase, which combines follows with bookmarks, or
 * bindFollows, which reads follows alone. Both paths either show the empty state or build the item
 * list on a background thread and post adapter.bind to the foreground handler.
 */
package com.amazon.podcast.views.followsTemplate;

import Podcast.FollowInterface.v1_0.FollowsTemplate;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalItemElement;
import Podcast.Touch.VerticalGridTemplateInterface.v1_0.VerticalItemElement;
import Podcast.Touch.WidgetsInterface.v1_0.DescriptiveShowcaseElement;

import ZalleDor.v1_0.Method;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.BootstrapMethods;
import com.amazon.podcast.Handlers;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.bookmark.Bookmark;
import com.amazon.podcast.deeplinks.DeeplinkMethods;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.follow.Follow;
import com.amazon.podcast.followsRecommendedShows.FollowsSuggestedShowsCreateElements;
import com.amazon.podcast.followsRecommendedShows.FollowsSuggestedShowsQueries;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.redhoodPlus.MetricsEntityIds;
import com.amazon.podcast.views.ActionBarView;
import com.amazon.podcast.views.BaseView;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.MessageView;
import com.amazon.podcast.views.PTCWidgetView;
import com.amazon.podcast.views.TemplateContext;
import com.amazon.podcast.views.UiMetrics;
import com.amazon.podcast.views.descriptiveShowcase.DescriptiveShowcaseElementView;
import com.google.android.gms.common.util.CollectionUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Renders the followed shows as a vertical grid.
 */
public final class FollowsTemplateView extends BaseView<FollowsTemplate> {
    private static final String TAG = FollowsTemplateView.class.getSimpleName();
    private static final Logger logger = LoggerFactory.getLogger(FollowsTemplateView.class.getSimpleName());

    private View followsTemplateView;
    private RecyclerView recyclerView;
    private ActionBarView actionBarView;
    private MessageView messageView;
    private PTCWidgetView ptcWidget;
    private EmberTextView button;
    private ImageView background;
    private Group backgroundOverlay;
    private ScrollView scrollView;
    private FollowItemsAdapter adapter;
    /**
     * Side length in pixels of each square grid image, computed once in init and handed to the
     * adapter.
     */
    private int verticalItemDimension;
    private DescriptiveShowcaseElementView descriptiveShowcaseWidget;
    /**
     * True until a showcase element has been built; it is passed into element creation and
     * recomputed after every bookmarks update.
     */
    private boolean shouldCreateDescriptiveShowcaseOnViewed = true;
    private GridLayoutManager layoutManager;
    private int columns;
    private UiMetricAttributes.PageType pageType;
    private UiMetricAttributes.ContentName contentName;
    /**
     * Methods dispatched when the view is seen, taken from the template by bindOnViewed and sent
     * by handleOnViewed.
     */
    private List<Method> onViewed;
    /**
     * Read from the feature gate preferences once, when the view is created, and used for every
     * show's metric entity id.
     */
    private final boolean isRedhoodPlusMetricsEnabled = Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled();

    /**
     * Creates the view and inflates its layout.
     *
     * @param templateContext the TemplateContext
     */
    public FollowsTemplateView(final TemplateContext templateContext) {
        super(templateContext);
        init();
    }

    /**
     * If either LiveData is null, this falls back to the follows-only path. Otherwise each follows
     * update registers a bookmarks observer whose callback captures that latest follows list, so
     * every bookmark change recomputes recommendations, followed shows and the showcase from
     * current data.
     */
    private void bindAllElements(LiveData<List<Follow>> liveFollowsShows,
        final LiveData<List<Bookmark>> liveBookmarkData, final FollowsTemplate template) {
        if (liveFollowsShows == null || liveBookmarkData == null) {
            bindFollows(template);
            return;
        }
        liveFollowsShows.observe(getLifecycleOwner(), new Observer<List<Follow>>() {
            @Override
            public void onChanged(final List<Follow> follows) {
                // Any earlier bookmarks observer is removed before a new one is registered on each
                // follows change, so only one rebinds on bookmark changes.
                liveBookmarkData.removeObservers(getLifecycleOwner());
                liveBookmarkData.observe(getLifecycleOwner(), new Observer<List<Bookmark>>() {
                    @Override
                    public void onChanged(final List<Bookmark> bookmarks) {
                        //Recommended Shows List
                        final List<HorizontalItemElement> recommendedItemElements = getRecommendedShows(bookmarks,
                            follows);
                        //All Shows List
                        final List<Follow> allFollowedShows = getAllFollowedShows(follows);
                        //Descriptive Showcase widget element
                        final DescriptiveShowcaseElement descriptiveShowcaseElement =
                            shouldFollowsWidgetBeVisible(recommendedItemElements, allFollowedShows)
                                ? FollowsSuggestedShowsCreateElements.createDescriptiveShowcaseElement(
                                getContext(),
                                shouldCreateDescriptiveShowcaseOnViewed,
                                recommendedItemElements)
                                : null;
                        // Once an element is built, later builds pass false; if no element is
                        // built, the flag returns to true. For example, the first update builds
                        // with true, the next with false.
                        shouldCreateDescriptiveShowcaseOnViewed = descriptiveShowcaseElement == null;

                        // With nothing followed, the empty state is shown, yet the showcase can
                        // still appear on top of it.
                        if (allFollowedShows == null || allFollowedShows.isEmpty()) {
                            bindEmptyState();
                            bindDescriptiveShowcaseElement(descriptiveShowcaseElement);
                            return;
                        }

                        hideEmptyStateWidgets();

                        bindItemsInBackground(descriptiveShowcaseElement, allFollowedShows, template);
                    }
                });
            }
        });
    }

    /**
     * A null element hides the showcase. Otherwise the owner id and dispatcher are set before
     * bind, so its clicks go through this view's dispatcher.
     */
    private void bindDescriptiveShowcaseElement(DescriptiveShowcaseElement descriptiveShowcaseElement) {
        if (descriptiveShowcaseElement == null) {
            descriptiveShowcaseWidget.setVisibility(GONE);
            return;
        }
        descriptiveShowcaseWidget.setOwnerId(getOwnerId());
        descriptiveShowcaseWidget.setMethodsDispatcher(getMethodsDispatcher());
        descriptiveShowcaseWidget.bind(descriptiveShowcaseElement);
    }

    /**
     * Two empty states are chosen by the TASTE_COLLECTION gate. When it is on, the PTC widget is
     * shown in its scroll view and links to taste collection. When it is off, a message with an
     * explore button is shown instead.
     */
    private void bindEmptyState() {
        if (PodcastFeatureGating.TASTE_COLLECTION.isEnabled()) {
            // Add deeplink to taste collection.
            final List<Method> methods = new ArrayList<>();
            methods.addAll(DeeplinkMethods.ptc(getResources()));
            // pageType and contentName are read here, so bind must set them before any data path
            // reaches this method.
            methods.addAll(UiMetricMethods.onClicked(pageType, UiMetricAttributes.ActionType.GO_PODCASTS_TASTE,
                contentName));

            final OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMethodsDispatcher().dispatch(getOwnerId(), methods);
                }
            };

            ptcWidget.bind(onClickListener, true);
            ptcWidget.setVisibility(VISIBLE);
            scrollView.setVisibility(VISIBLE);
            messageView.setVisibility(GONE);
        } else {
            // The explore button dispatches the browse-start methods for the user's marketplace,
            // followed by a click metric.
            final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
            final List<Method> methods = BootstrapMethods.onBrowseStarted(getContext(), marketplaceId, getResources());
            methods.addAll(UiMetricMethods.onClicked(pageType, UiMetricAttributes.ActionType.GO_PODCASTS_HOME,
                contentName));

            final OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMethodsDispatcher().dispatch(getOwnerId(), methods);
                }
            };

            final String primaryText = getResources().getString(
                R.string.podcast_follows_template_message_primary_text);
            final String secondaryText = getResources().getString(
                R.string.podcast_follows_template_message_secondary_text);

            messageView.bind(primaryText, secondaryText);
            messageView.bindButton(getResources().getString(R.string.podcast_explore), onClickListener);

            ptcWidget.setVisibility(GONE);
            scrollView.setVisibility(GONE);
            messageView.setVisibility(VISIBLE);
        }

        // The grid is hidden in both empty states.
        recyclerView.setVisibility(GONE);
    }

    /**
     * This path observes every follow from app sync. It does not filter by isFollowed and never
     * passes a showcase element.
     */
    private void bindFollows(final FollowsTemplate template) {
        Podcast.getAppSync().follow().readAll(getContext()).observe(getLifecycleOwner(), new Observer<List<Follow>>() {
            @Override
            public void onChanged(final List<Follow> follows) {
                if (follows == null || follows.isEmpty()) {
                    bindEmptyState();
                } else {
                    hideEmptyStateWidgets();

                    // Build the items in the background.
                    Handlers.INSTANCE.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            // The item list is built off the main thread, and bindVerticalItems
                            // hands it back to the foreground.
                            final List<VerticalItemElement> verticalRowItems = verticalItems(follows);
                            bindVerticalItems(verticalRowItems, null, template);
                        }
                    });
                }

            }
        });
    }

    /**
     * This builds the cell elements on a background thread, then passes them with the showcase
     * element to bindVerticalItems.
     */
    private void bindItemsInBackground(final DescriptiveShowcaseElement element,
        final List<Follow> followedShows, final FollowsTemplate template) {
        //Background task to construct recyclerViewList from followsTemplate
        Handlers.INSTANCE.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<VerticalItemElement> verticalRowItems = verticalItems(followedShows);
                bindVerticalItems(verticalRowItems, element, template);
            }
        });
    }

    private void bindOnViewed(final FollowsTemplate template) {
        // Only take the onViewed methods from the template once.
        if (!CollectionUtils.isEmpty(onViewed)) {
            return;
        }

        // When the template is bound again, onViewed is replaced only if the earlier list was null
        // or empty.
        onViewed = template.getOnViewed();

        // If the view is already on screen, the methods are dispatched right away.
        if (UiMetrics.isOnScreen(followsTemplateView)) {
            handleOnViewed();
        }
    }

    private void bindVerticalItems(final List<VerticalItemElement> verticalRowItems,
        final DescriptiveShowcaseElement element, final FollowsTemplate template) {
        // Adapter updates are posted to the foreground handler, because this method is called from
        // background runnables and RecyclerView changes belong on the UI thread.
        Handlers.INSTANCE.getForeground().post(new Runnable() {
            @Override
            public void run() {
                // The showcase element and the template footer are bound together with the cells,
                // so the adapter can place them as full-width rows.
                adapter.bind(verticalRowItems, element, template.getFooter());
            }
        });
    }

    /**
     * Bookmarks and follows both come from one query object, and bindAllElements then combines the
     * two LiveData sources.
     */
    private void bindWithDescriptiveShowcase(final FollowsTemplate template) {
        final FollowsSuggestedShowsQueries followsSuggestedShowsQueries = new FollowsSuggestedShowsQueries(
            getContext());
        final LiveData<List<Bookmark>> liveBookmarkData = followsSuggestedShowsQueries
            .getBookmarksForFollowsRecommendedShows();
        final LiveData<List<Follow>> liveFollowsData = followsSuggestedShowsQueries.getAllFollowsForRecommendedShows();
        bindAllElements(liveFollowsData, liveBookmarkData, template);
    }

    /**
     * Keeps only entries whose isFollowed is true, in their original order; a null input gives an
     * empty list.
     */
    private List<Follow> getAllFollowedShows(final List<Follow> allFollows) {

        if (allFollows == null) {
            return Collections.emptyList();
        }
        final List<Follow> allFollowedShows = new ArrayList<>();
        for (Follow follow : allFollows) {
            if (follow.isFollowed()) {
                allFollowedShows.add(follow);
            }
        }
        return allFollowedShows;
    }

    /**
     * Collects at most three bookmarks whose podcast id is not among the ids of any follow entry,
     * including unfollowed ones. Each element gets its index as it is added. For example, with
     * bookmarks A, B, C, D, E and B followed, the result is A, C and D at positions 0, 1 and 2. A
     * null list on either side gives an empty result.
     */
    private List<HorizontalItemElement> getRecommendedShows(
        final List<Bookmark> bookmarks, final List<Follow> follows) {
        final List<HorizontalItemElement> recommendedShows = new ArrayList<>();
        if (bookmarks == null || follows == null) {
            return Collections.emptyList();
        }
        final Set<String> followsIds = new HashSet<>();
        for (Follow follow : follows) {
            followsIds.add(follow.getId());
        }
        for (Bookmark bookmark : bookmarks) {
            if (recommendedShows.size() >= 3) {
                break;
            }
            if (!followsIds.contains(bookmark.getPodcastId())) {
                recommendedShows.add(FollowsSuggestedShowsCreateElements.createHorizontalItemElement(
                    recommendedShows.size(),
                    bookmark,
                    getContext()
                ));
            }
        }

        return recommendedShows;
    }

    /**
     * The width is divided into columns after removing both side margins and one gutter per column
     * plus one more. For example, with a width of 1080, a margin of 16, a gutter of 8 and 3
     * columns: (1080 − (24 + 32 + 8)) / 3 = 1016 / 3 = 338 after integer division.
     */
    private int getVerticalItemDimension() {
        final Resources resources = getResources();
        final int screenWidth = resources.getDisplayMetrics().widthPixels;
        final int horizontalPadding = 2 * resources.getDimensionPixelSize(R.dimen.margin);
        final int horizontalSpacing = resources.getDimensionPixelSize(R.dimen.gutter);
        final int numberOfColumns = resources.getInteger(R.integer.podcast_grid_template_columns);

        return (screenWidth - ((numberOfColumns * horizontalSpacing) + horizontalPadding + horizontalSpacing)) / numberOfColumns;
    }

    /**
     * INVISIBLE keeps the empty-state views' layout space, while GONE removes the showcase from
     * the layout entirely.
     */
    private void hideEmptyStateWidgets() {
        messageView.setVisibility(INVISIBLE);
        ptcWidget.setVisibility(INVISIBLE);
        descriptiveShowcaseWidget.setVisibility(GONE);
        scrollView.setVisibility(INVISIBLE);
        recyclerView.setVisibility(VISIBLE);
    }

    private View init() {
        // The layout is inflated into this view itself, so the findViewById calls below search its
        // children.
        followsTemplateView = inflate(getContext(), R.layout.podcast_vertical_grid_template_view, this);
        recyclerView = findViewById(R.id.grid_template_recycler_view);
        messageView = findViewById(R.id.podcast_vertical_grid_message_view);
        ptcWidget = findViewById(R.id.podcast_vertical_grid_ptc);
        descriptiveShowcaseWidget = findViewById(R.id.podcast_descriptive_showcase_widget);
        scrollView = findViewById(R.id.podcast_vertical_grid_ptc_scroll);
        background = findViewById(R.id.vertical_grid_template_view_background);
        backgroundOverlay = findViewById(R.id.background_overlay);
        button = findViewById(R.id.grid_template_button);
        // The grid template's button is always hidden on this screen.
        button.setVisibility(GONE);

        verticalItemDimension = getVerticalItemDimension();
        columns = getResources().getInteger(R.integer.podcast_grid_template_columns);
        layoutManager = new GridLayoutManager(getContext(), columns);
        // Footer and showcase rows span every column, and all other cells take one. The lookup
        // reads the adapter field, which bind assigns from the adapter set just below.
        layoutManager.setSpanSizeLookup(
            new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(final int position) {
                    return adapter.isFooterOrDescriptiveShowcase(position) ?
                        layoutManager.getSpanCount() : 1;
                }
            });
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created once here, and bind only fetches and rebinds it.
        recyclerView.setAdapter(
            new FollowItemsAdapter(
                getOwnerId(), getResources(), getMethodsDispatcher(), verticalItemDimension));

        actionBarView = findViewById(R.id.action_bar_view);
        actionBarView.bindBackButton(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                handleBackPressed();
            }
        });

        addOnViewedListener(followsTemplateView);
        return followsTemplateView;
    }

    private boolean shouldFollowsWidgetBeVisible(
        final List<HorizontalItemElement> recommendedItems,
        final List<Follow> allFollowedShows) {
        // Recommended items number at most three, so a showcase needs one to three of them, fewer
        // than ten followed shows and the library gate on. For example, 2 recommended with 9
        // followed gives true, and with 10 followed gives false.
        return recommendedItems.size() > 0
            && allFollowedShows.size() < 10
            && PodcastFeatureGating.FOLLOW_ENHANCEMENTS_LIBRARY_WEBLAB.isEnabled();
    }

    /**
     * Each cell's click methods are the show's deeplink followed by a click metric. The metric
     * position comes from index++, so it matches the grid order 0, 1, 2 and so on.
     */
    private List<VerticalItemElement> verticalItems(final List<Follow> follows) {
        final List<VerticalItemElement> verticalItems = new ArrayList<>();
        int index = 0;
        for(final Follow follow : follows) {
            final List<Method> onItemSelectedMethods = new ArrayList<>();
            onItemSelectedMethods.addAll(DeeplinkMethods.podcast(follow, getResources()));
            onItemSelectedMethods.addAll(
                UiMetricMethods.onClicked(pageType,
                    UiMetricAttributes.ActionType.SELECT_PODCAST_SHOW,
                    UiMetricAttributes.EntityType.PODCAST_SHOW,
                    UiMetricAttributes.EntityIdType.PODCAST_SHOW_ID,
                    MetricsEntityIds.podcastShow(isRedhoodPlusMetricsEnabled,
                        follow.getId(), follow.getPodcastShowVariantId()),
                    index++,
                    contentName));
            verticalItems.add(
                VerticalItemElement
                    .builder()
                    .withOnItemSelected(onItemSelectedMethods)
                    .withImage(follow.getImage())
                    .withAltText(follow.getTitle())
                    .build());
        }
        return verticalItems;
    }

    @Override
    public void bind(final FollowsTemplate template, final boolean isLibraryMode) {
        // Library mode hides the action bar and reports metrics under the library page and content
        // names.
        if (isLibraryMode) {
            actionBarView.setVisibility(GONE);
        }

        // These are set before either data path runs, because the empty-state methods and item
        // methods capture them.
        pageType = isLibraryMode ? UiMetricAttributes.PageType.PODCASTS_LIBRARY_SHOWS
            : UiMetricAttributes.PageType.PODCASTS_FOLLOWED_SHOWS;
        contentName = isLibraryMode ? UiMetricAttributes.ContentName.PODCASTS_LIBRARY_SHOWS
            : UiMetricAttributes.ContentName.PODCASTS_FOLLOWED_SHOWS;

        actionBarView.bindTitle(template.getHeader());

        if (template.getBackgroundImage() != null) {
            final DisplayMetrics metrics = getResources().getDisplayMetrics();
            // The background is loaded at full screen size, and the overlay is shown only when an
            // image exists.
            Picasso.get().load(template.getBackgroundImage())
                .resize(metrics.widthPixels, metrics.heightPixels)
                .into(background);
            backgroundOverlay.setVisibility(VISIBLE);
        }

        // Reuse the existing adapter and only rebind its items.
        adapter = (FollowItemsAdapter) recyclerView.getAdapter();

        bindOnViewed(template);

        // The gate chooses between the follows-plus-bookmarks path and the follows-only path.
        if (PodcastFeatureGating.FOLLOW_ENHANCEMENTS_LIBRARY_ARCUS.isEnabled()) {
            bindWithDescriptiveShowcase(template);
        } else {
            bindFollows(template);
        }
    }

    @Override
    public void handleOnViewed() {
        getMethodsDispatcher().dispatch(getOwnerId(), onViewed);
    }

    @Override
    public void handleTemplateMethod(final String method, final Method methodObject) {
    }

    /**
     * Only the column count is reread. A new layout manager is built with it, and the existing
     * span lookup is carried over onto it.
     */
    @Override
    public void onConfigurationChanged() {
        columns = getResources().getInteger(R.integer.podcast_grid_template_columns);
        // Keep the full-width footer and showcase rows on the new layout manager.
        final GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
        layoutManager = new GridLayoutManager(getContext(), columns);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(layoutManager);
    }
}
