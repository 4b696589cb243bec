/*
 * Renders a podcast detail page from a PodcastDetailTemplate payload and keeps it in step with
 * later template methods. The constructor inflates the layout and wires the children. bind then
 * fills the blurred background, the header, the featured pinned row, the refinement bar and the
 * server episode list. A refinement tap saves its value through PodcastDetailClientState,
 * dispatches methods and shows the spinner until handleTemplateMethod receives rows. Completed
 * episodes are pruned from the rows only while the unplayed filter is on and the downloads filter
 * is off. bind must run before any refinement tap, because every handler reads
 * refinementBarElement.
 */
package com.amazon.podcast.views.podcastDetailTemplate;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;
import Podcast.MelviVo.v1_0.PauseMediaMethod;
import Podcast.MelviVo.v1_0.ResumeMediaMethod;
import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElement;
import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionItemElement;
import Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.BadgeElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.BookmarkElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.ButtonElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.CompletedElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.DownloadElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;
import Podcast.Touch.NotificationElementInterface.v1_0.CloseNotificationMethod;
import Podcast.Touch.NotificationElementInterface.v1_0.NotificationElement;
import Podcast.Touch.NotificationElementInterface.v1_0.ShowNotificationMethod;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AddEpisodeRowItemsMethod;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedItemWriteCacheElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedPinnedElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.PodcastDetailTemplate;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementBarElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementOptionsClientState;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ReplaceEpisodeRowItemsMethod;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ShowDownloadedEpisodesMethod;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonNotificationElement;

import ZalleDor.v1_0.Method;

import BrabeNix.v1_0.TemplateElement;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.amazon.podcast.Handlers;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.Queues;
import com.amazon.podcast.R;
import com.amazon.podcast.caches.Caches;
import com.amazon.podcast.completed.Completed;
import com.amazon.podcast.completed.CompletedQueryParameters;
import com.amazon.podcast.deeplinks.Deeplinks;
import com.amazon.podcast.downloads.Download;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.redhoodPlus.MetricsEntityIds;
import com.amazon.podcast.redhoodPlus.Playable;
import com.amazon.podcast.redhoodPlus.PlaybackModes;
import com.amazon.podcast.redhoodPlus.RedhoodPlusClientInterfaces;
import com.amazon.podcast.skills.EpisodeOptionsElements;
import com.amazon.podcast.skills.PlayDownloadedEpisodesSkill;
import com.amazon.podcast.skills.ShowDownloadedEpisodeSkill;
import com.amazon.podcast.transformations.BlurTransformation;
import com.amazon.podcast.views.ActionBarView;
import com.amazon.podcast.views.BaseView;
import com.amazon.podcast.views.EmberTextView;
import com.amazon.podcast.views.LoadingView;
import com.amazon.podcast.views.RibbonNotificationView;
import com.amazon.podcast.views.TemplateContext;
import com.amazon.podcast.views.UiMetrics;
import com.amazon.podcast.views.episodeRowItemsListView.EpisodeRowItemView;
import com.amazon.podcast.views.episodeRowItemsListView.EpisodeRowItemsListView;
import com.amazon.podcast.views.refinements.CheckBoxRefinementEventsListener;
import com.amazon.podcast.views.refinements.CheckBoxRefinementOptions;
import com.amazon.podcast.views.refinements.RefinementBarItemView;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The view is also the listener for the check-box refinement pop-ups it opens for sort and
 * seasons. Their apply, pick and reset events come back through the
 * CheckBoxRefinementEventsListener methods near the end.
 */
public final class PodcastDetailTemplateView extends BaseView<PodcastDetailTemplate>
        implements CheckBoxRefinementEventsListener {

    // region constants
    private static final String TAG = PodcastDetailTemplateView.class.getSimpleName();

    private static final Logger logger = LoggerFactory.getLogger(TAG);
    // endregion

    // region fields
    private final TemplateContext templateContext;
    /**
     * The blur transformation is built once from the template's context and reused by Picasso on
     * every bind of the background artwork.
     */
    private final BlurTransformation transformation;
    /**
     * This is set only while showDownloadedEpisodes is listing local downloads. applyChanges
     * removes its observers and nulls it, so a refinement change stops rebinding rows from local
     * data before the server's reply arrives.
     */
    private LiveData<List<Download>> downloadsLiveData;
    /**
     * This is non-null only while completed episodes are being observed for the unplayed filter.
     * unObserveCompletedEpisodes detaches it and clears it back to null.
     */
    private LiveData<List<Completed>> completedLiveData;
    /**
     * This is the cache entry for the featured pinned row. Each bind that carries a featured
     * pinned element removes the old observers before reading a new entry.
     */
    private LiveData<FeaturedItemWriteCacheElement> liveFeaturedPinnedItem;

    // children
    private View detailTemplateView;
    private LoadingView loadingView;
    private EmberTextView messageView;
    private RibbonNotificationView ribbonNotificationView;
    private RefinementBarItemView refinementSort;
    private RefinementBarItemView refinementDownload;
    private RefinementBarItemView refinementUnplayed;
    private RefinementBarItemView refinementSeasons;
    private EpisodeRowItemsListView episodeRowItemsListView;
    private EpisodeRowItemView featuredSingleRowItem;
    private EmberTextView featuredSingleRowItemLabel;
    /**
     * The refinement bar is copied from the payload at the start of bind. Click handlers, client
     * state lookups, option matching and showDownloadedEpisodes all read it, so they rely on bind
     * having run first.
     */
    private RefinementBarElement refinementBarElement;
    /**
     * These are the methods dispatched by handleOnViewed. bindOnViewed fills the list only when it
     * is empty, and showDownloadedEpisodes overwrites it with content-viewed metrics for the
     * downloads list.
     */
    private List<Method> onViewed;
    private AppBarLayout appBarLayout;
    private ImageView background;
    private CoordinatorLayout detailsPageView;
    private HeaderView headerView;
    private ActionBarView actionBarView;
    /**
     * This bar is separate from appBarLayout. The scroll callback only sets its alpha, while
     * appBarLayout gets the offset listener and is collapsed by applyChanges.
     */
    private AppBarLayout toolbarLayout;
    /**
     * The downloads filter builds the filtered live data of downloaded episodes for this page's
     * context and lifecycle owner.
     */
    private DownloadsFilter downloadsFilter;
    // endregion

    // region Constructors

    public PodcastDetailTemplateView(TemplateContext templateContext) {
        super(templateContext);

        this.templateContext = templateContext;
        // The transformation needs a context, which comes from the template context passed in.
        transformation = new BlurTransformation(templateContext.getContext());

        // init runs after the base constructor. It inflates into this view and hands the owner id,
        // dispatcher and lifecycle owner from the base class on to the children.
        init();
    }
    // endregion

    // region Methods
    private void actionBarListenerCallback() {
        // The scroll and offset listeners call this on every change. The mini header is hidden
        // while the header image is on screen and shown once the image has scrolled away.
        if (headerView.isHeaderImageViewOnScreen()) {
            actionBarView.showMiniHeader(false);
            toolbarLayout.setAlpha(1f);
        } else {
            actionBarView.showMiniHeader(true);
            toolbarLayout.setAlpha(1f);
        }
    }

    /**
     * The text is spoken as a TYPE_ANNOUNCEMENT accessibility event. Nothing is sent when the
     * system has no accessibility manager or the manager reports that it is disabled.
     */
    private void announceForAccessibility(String contentDescription) {
        AccessibilityManager accessibilityManager =
                (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager != null) {
            AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain();
            accessibilityEvent.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            accessibilityEvent.getText().add(contentDescription);
            if (accessibilityManager.isEnabled()) {
                accessibilityManager.sendAccessibilityEvent(accessibilityEvent);
            }
        }
    }

    /**
     * Every refinement change ends here. The method drops the local downloads list, shows the
     * spinner, and dispatches either the download-filter change methods or the plain change
     * methods, chosen by whether the downloads chip is selected.
     */
    private void applyChanges() {
        // The downloads observer is removed first, so a later downloads update cannot rebind local
        // rows over the list the dispatched methods bring back.
        if (downloadsLiveData != null) {
            downloadsLiveData.removeObservers(getLifecycleOwner());
            downloadsLiveData = null;
        }
        if (refinementDownload.isSelected()) {
            // The spinner stays up until handleTemplateMethod gets an add or replace method, or
            // until a downloads observer binds rows.
            loadingView.setVisibility(View.VISIBLE);
            // The download-filter branch depends on the chip state set just before this call, not
            // on saved client state.
            getMethodsDispatcher().dispatch(getOwnerId(), refinementBarElement.getOnChangeWithDownloadFilter());
        } else {
            loadingView.setVisibility(View.VISIBLE);
            getMethodsDispatcher().dispatch(getOwnerId(), refinementBarElement.getOnChange());
        }
        // The app bar collapses after every change, whichever branch ran above.
        appBarLayout.setExpanded(false);
    }

    /**
     * The mini header artwork comes from the payload's background image. Two listeners then drive
     * the same callback: one for app bar offset changes and one for scrolling inside the page.
     */
    private void bindActionBar(PodcastDetailTemplate payload) {
        actionBarView.bindMiniHeader(payload.getBackgroundImage());
        actionBarView.hideFilterButton();
        appBarLayout.addOnOffsetChangedListener((appBarLayout, i)
                -> actionBarListenerCallback());
        ViewTreeObserver viewTreeObserver = detailsPageView.getViewTreeObserver();
        // If there is no tree observer, only the scroll listener is skipped. The offset listener
        // above has already been added.
        if (viewTreeObserver == null) {
            return;
        }
        viewTreeObserver.addOnScrollChangedListener(()
                -> actionBarListenerCallback());
    }

        /**
         * The empty-state message replaces the list when items is null or empty, and the list
         * shows otherwise. Callers pass the list view's own items after each change, not the
         * payload's list.
         */
        private void bindEmptyItemsMessage(List<TemplateElement> items) {
            if (CollectionUtils.isEmpty(items)) {
                messageView.setVisibility(View.VISIBLE);
                episodeRowItemsListView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.GONE);
                episodeRowItemsListView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The featured row is filled on the foreground handler 500 ms after the cache update
         * rather than at once. The element is captured by the runnable, so the posted run binds
         * the value seen at that update.
         */
        private void bindFeaturedPinnedItem(FeaturedItemWriteCacheElement element) {
            Handlers.INSTANCE.getForeground().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // bind the label
                    String label = element.getItem().getLabel();
                    // A blank label leaves the label view unchanged. The label is hidden only by
                    // the cache observer when the element or its item is null.
                    if (!StringUtils.isBlank(label)) {
                        featuredSingleRowItemLabel.setText(label);
                        featuredSingleRowItemLabel.setVisibility(View.VISIBLE);
                    }
                    // bind the episode row item
                    featuredSingleRowItem.bind(element.getItem());
                    // The row is made visible after binding, because the observer may have hidden
                    // it for an earlier empty cache value.
                    featuredSingleRowItem.setVisibility(View.VISIBLE);
                }
            }, 500);
        }

        /**
         * The viewed methods are taken from the payload only when onViewed is empty. If they are
         * already there from an earlier bind or from showDownloadedEpisodes, the payload's list is
         * ignored.
         */
        private void bindOnViewed(PodcastDetailTemplate payload) {
            if (!CollectionUtils.isEmpty(onViewed)) {
                return;
            }

            onViewed = payload.getOnViewed();

            // Dispatch happens at once only if the page is already on screen. Otherwise the
            // methods wait for a later handleOnViewed call.
            if (UiMetrics.isOnScreen(detailTemplateView)) {
                handleOnViewed();
            }
        }

        /**
         * A null bar hides all four chips. Otherwise all four chips are shown first, and each
         * binder hides its own chip again when its option is missing, so the chips hide or show
         * one by one.
         */
        private void bindRefinementBar(RefinementBarElement refinementBarElement) {
            if (refinementBarElement == null) {
                refinementSort.setVisibility(View.GONE);
                refinementDownload.setVisibility(View.GONE);
                refinementUnplayed.setVisibility(View.GONE);
                refinementSeasons.setVisibility(View.GONE);
            } else {
                refinementSort.setVisibility(View.VISIBLE);
                refinementDownload.setVisibility(View.VISIBLE);
                refinementUnplayed.setVisibility(View.VISIBLE);
                refinementSeasons.setVisibility(View.VISIBLE);
                // Saved client state restores how each chip looks when the page is shown again. It
                // is read under the field's client state name, which bind has just set from the
                // same payload.
                RefinementOptionsClientState clientState = PodcastDetailClientState.INSTANCE
                        .readClientState(getContext(), this.refinementBarElement.getClientStateName());
                bindRefinementSort(clientState, refinementBarElement.getSortingOptions());
                bindRefinementDownload(clientState, refinementBarElement.getDownloadFilter());
                bindRefinementUnPlayed(clientState, refinementBarElement.getUnplayedFilter());
                bindRefinementSeasons(clientState, refinementBarElement.getSeasonOptions());
            }
        }

        /**
         * The chip starts out selected only when saved state holds a non-null true download flag,
         * and a null flag counts as off. A false flag does not clear a chip that is already
         * selected.
         */
        private void bindRefinementDownload(RefinementOptionsClientState clientState, ToggleRefinementOptionElement downloads) {
            if (downloads == null) {
                refinementDownload.setVisibility(View.GONE);
            } else {
                if (clientState != null &&
                        clientState.isDownload() != null && clientState.isDownload()) {
                    refinementDownload.setSelected(true);
                }
                String downloadsText = downloads.getText();
                refinementDownload.setText(downloadsText);
                refinementDownload.setLeftIconVisibile(false);
                refinementDownload.setRightIconVisibile(false);
                refinementDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is the value before the toggle, so true means the filter is being
                        // turned off.
                        boolean isDownload = refinementDownload.isSelected();

                        // stop watching completed episodes when the downloads filter gets turned on
                        if (!isDownload) {
                            unObserveCompletedEpisodes();
                        }
                        // The chip is toggled before applyChanges, which reads isSelected to
                        // choose between the download-filter change methods and the plain ones.
                        refinementDownload.setSelected(!isDownload);
                        // The new value is saved before dispatch, so the replace handler that
                        // reads client state later sees the new download flag.
                        PodcastDetailClientState.INSTANCE.writeDownloadFilterValue(getContext()
                                , !isDownload, refinementBarElement.getClientStateName());
                        // The option's own item-selected methods go out ahead of the change
                        // methods sent by applyChanges.
                        getMethodsDispatcher().dispatch(getOwnerId(), downloads.getOnItemSelected());
                        applyChanges();
                    }
                });
            }
        }

        /**
         * The seasons chip starts selected when a saved season number differs from the option's
         * default state. With no saved number, or one equal to the default, its look is left as it
         * was.
         */
        private void bindRefinementSeasons(RefinementOptionsClientState clientState, CheckBoxRefinementOptionElement seasonOptions) {
            if (seasonOptions == null) {
                refinementSeasons.setVisibility(View.GONE);
            } else {
                if (clientState != null && clientState.getSeasonNumber() != null
                        && !clientState.getSeasonNumber().equals(seasonOptions.getDefaultState())) {
                    refinementSeasons.setSelected(true);
                }
                String seasonsText = seasonOptions.getText();
                refinementSeasons.setText(seasonsText);
                refinementSeasons.setLeftIconVisibile(false);
                refinementSeasons.setRightIcon(R.drawable.ic_chevron_caretdown);
                refinementSeasons.setRightIconVisibile(true);
                refinementSeasons.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item-selected methods are dispatched before the pop-up opens. The
                        // pop-up choice itself is handled later through the listener callbacks.
                        getMethodsDispatcher().dispatch(getOwnerId(), seasonOptions.getOnItemSelected());
                        // State is read again at click time, so the pop-up marks as current a
                        // season saved by an earlier pick, not the value captured when the chip
                        // was bound.
                        RefinementOptionsClientState clientState = PodcastDetailClientState.INSTANCE
                                .readClientState(getContext(), refinementBarElement.getClientStateName());
                        // For example, a saved season s2 with default d passes s2, and with no
                        // saved season it passes d.
                        String currentlyAppliedSortOption = clientState != null && clientState.getSeasonNumber() != null ?
                                clientState.getSeasonNumber() : refinementBarElement.getSeasonOptions().getDefaultState();
                        // This view is passed as the listener, so the pop-up's apply, pick and
                        // reset events come back to onApply, onOptionItemSelectedForPopUp and
                        // onResetSelected.
                        CheckBoxRefinementOptions.show(getContext()
                                , getOwnerId()
                                , currentlyAppliedSortOption
                                , refinementSeasons
                                , getTemplateContext().getFragmentManager()
                                , PodcastDetailTemplateView.this
                                , getMethodsDispatcher()
                                , refinementBarElement.getSeasonOptions());
                    }
                });
            }
        }

        /**
         * The sort chip starts selected when a saved sort differs from the option's default state.
         * With no saved sort, or one equal to the default, its look is left as it was.
         */
        private void bindRefinementSort(RefinementOptionsClientState clientState, CheckBoxRefinementOptionElement sortingOption) {
            if (sortingOption == null) {
                refinementSort.setVisibility(View.GONE);
            } else {
                if (clientState != null && clientState.getSort() != null
                        && !clientState.getSort().equals(sortingOption.getDefaultState())) {
                    refinementSort.setSelected(true);
                }
                String sortingText = sortingOption.getText();
                refinementSort.setText(sortingText);
                // Sort is the only chip with a left icon. Both check-box chips show the caret on
                // the right, and the two toggle chips show no icons.
                refinementSort.setLeftIcon(R.drawable.ic_other_sort);
                refinementSort.setLeftIconVisibile(true);
                refinementSort.setRightIcon(R.drawable.ic_chevron_caretdown);
                refinementSort.setRightIconVisibile(true);
                refinementSort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The option's item-selected methods go out first. Then the saved sort, or
                        // the default when none is saved, is passed to the pop-up as the current
                        // choice.
                        getMethodsDispatcher().dispatch(getOwnerId(), sortingOption.getOnItemSelected());
                        RefinementOptionsClientState clientState = PodcastDetailClientState.INSTANCE
                                .readClientState(getContext(), refinementBarElement.getClientStateName());
                        String currentlyAppliedSortOption = clientState != null && clientState.getSort() != null ?
                                clientState.getSort() : refinementBarElement.getSortingOptions().getDefaultState();
                        CheckBoxRefinementOptions.show(getContext()
                                , getOwnerId()
                                , currentlyAppliedSortOption
                                , refinementSort
                                , getTemplateContext().getFragmentManager()
                                , PodcastDetailTemplateView.this
                                , getMethodsDispatcher()
                                , refinementBarElement.getSortingOptions());
                    }
                });
            }
        }

        /**
         * The chip starts selected only when saved state holds a non-null true unplayed flag, and
         * a null flag counts as off.
         */
        private void bindRefinementUnPlayed(RefinementOptionsClientState clientState, ToggleRefinementOptionElement unPlayedFilter) {
            if (unPlayedFilter == null) {
                refinementUnplayed.setVisibility(View.GONE);
            } else {
                if (clientState != null &&
                        clientState.isUnplayed() != null && clientState.isUnplayed()) {
                    refinementUnplayed.setSelected(true);
                }
                String unPlayedText = unPlayedFilter.getText();
                refinementUnplayed.setText(unPlayedText);
                refinementUnplayed.setLeftIconVisibile(false);
                refinementUnplayed.setRightIconVisibile(false);
                refinementUnplayed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is the value before the toggle, so true means the filter is being
                        // turned off.
                        boolean isUnplayed = refinementUnplayed.isSelected();
                        refinementUnplayed.setSelected(!isUnplayed);

                        // Turning the filter off stops pruning completed rows at once. Turning it
                        // on only begins observing once a replace method arrives and saved state
                        // shows unplayed on and downloads off.
                        if (isUnplayed) {
                            unObserveCompletedEpisodes();
                        }
                        // The value is saved before applyChanges, so the replace handler reads the
                        // new unplayed flag from client state.
                        PodcastDetailClientState.INSTANCE.writeUnPlayedFilterValue(getContext()
                                , !isUnplayed, refinementBarElement.getClientStateName());
                        getMethodsDispatcher().dispatch(getOwnerId(), unPlayedFilter.getOnItemSelected());
                        applyChanges();
                    }
                });
            }
        }

        /**
         * The bookmark for a downloaded row carries the download id and its total duration, and
         * nothing else.
         */
        private BookmarkElement bookmarkElement(Download download) {
            return BookmarkElement.builder()
                    .withId(download.getId())
                    .withTotalDurationMilliseconds(download.getDurationMilliseconds())
                    .build();
        }

        /**
         * This element is built only for playable rows, see episodeRowItemElements. Its
         * on-download method list is empty.
         */
        private DownloadElement downloadElement(Download download) {
            return DownloadElement.builder()
                    .withId(download.getId())
                    .withOnDownload(Collections.emptyList())
                    .build();
        }

        /**
         * Episode options with a header for a downloaded row. The playability flag handed on here
         * comes from the playback mode alone, through the one-argument Playable.isPlayable.
         */
        private EpisodeOptionsElement episodeOptionsElementWithHeader(
                Download download
                , UiMetricAttributes.PageType pageType
                , Resources resources) {
            boolean isPlayable = Playable.isPlayable(download.getPlaybackMode());
            return new EpisodeOptionsElements().episodeOptionsElementWithHeader(
                    download
                    , pageType
                    , resources
                    , isPlayable
            );
        }

        /**
         * Local downloads are mapped to episode rows in list order. Each row gets select, play,
         * pause and resume method lists, a completed element keyed by the download id, and an
         * upsell button and badges built from the adjusted traits. The boolean argument is not
         * read in this body.
         */
        private List<EpisodeRowItemElement> episodeRowItemElements(Resources resources
                , List<Download> downloads, boolean isRedhoodPlusEnabled) {
            List<EpisodeRowItemElement> result = new ArrayList<>();

            // The index counts rows from zero and goes to every metric call, so the first download
            // reports index 0 and the second reports 1.
            int index = 0;
            for (Download download : downloads) {
                // Both the playability flag and the normalized playback mode take the traits and
                // the availability date into account, not just the stored mode.
                boolean isPlayable = Playable.isPlayable(
                        download.getContentTraits()
                        , download.getPlaybackMode()
                        , download.getAvailabilityDate());
                String playbackMode = PlaybackModes.normalizeWithAvailabilityDate(
                        download.getContentTraits()
                        , download.getAvailabilityDate()
                        , download.getPlaybackMode());
                // Pre-release trait is dropped from the row's traits once the availability date has passed.
                List<String> contentTraits = new ArrayList<>();
                // The traits are copied into a new list, so removing a trait leaves the download's
                // own list untouched. A null trait list becomes an empty one.
                if (download.getContentTraits() != null) {
                    contentTraits.addAll(download.getContentTraits());
                }
                if (RedhoodPlusClientInterfaces.hasAvailabilityDatePassed(download.getAvailabilityDate())) {
                    contentTraits.remove("PRE_RELEASE");
                }
                List<Method> onItemSelected = new ArrayList<>();
                // One metrics id, built from the episode id and variant id under the metrics
                // feature gate, is used for both the click metrics and the upsell metrics of this
                // row.
                String idMetrics = MetricsEntityIds.podcastEpisode(
                        Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled()
                        , download.getId()
                        , download.getPodcastEpisodeVariantId());

                // Selecting a row first runs the show-downloaded-episode skill methods and then
                // records the select-episode click metric with this row's index.
                onItemSelected.addAll(
                        ShowDownloadedEpisodeSkill.prepareInvoke(
                                resources
                                , getContext()
                                , download
                        )
                );

                onItemSelected.addAll(
                        UiMetricMethods.onClicked(
                                UiMetricAttributes.PageType.PODCAST_SHOW_DETAIL,
                                UiMetricAttributes.ActionType.SELECT_PODCAST_EPISODE,
                                UiMetricAttributes.EntityType.PODCAST_EPISODE,
                                UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                                idMetrics,
                                index,
                                UiMetricAttributes.ContentName.PODCAST_SHOW_DETAIL_DOWNLOADS
                        )
                );

                // The completed element carries the download id, which removeCompletedEpisodes
                // matches against completed ids.
                CompletedElement completed = CompletedElement.builder()
                        .withId(download.getId())
                        .build();

                // The display date is computed from the adjusted traits list, not from the
                // download's own traits.
                String displayDate = RedhoodPlusClientInterfaces.getDisplayDate(
                        getResources()
                        , download.getAvailableUpsells()
                        , contentTraits
                        , download.getPublishDate()
                        , download.getAvailabilityDate());
                // One upsell method list is built per row and handed to the button and to both
                // badges, so all three are given the same methods.
                List<Method> upsellOnClicked = RedhoodPlusClientInterfaces.upsellMethodsForDownloadsWithOverrideIfStaleUpsells(
                        getContext()
                        , Deeplinks.episode(
                                download.getPodcastId(),
                                download.getId(),
                                download.getPodcastTitle(),
                                download.getTitle()
                        )
                        , download.getAvailableUpsells()
                        , Podcast.getUserInfoProvider().benefits()
                        , UiMetricAttributes.PageType.PODCAST_SHOW_DETAIL
                        , UiMetricAttributes.ContentName.PODCAST_SHOW_DETAIL_DOWNLOADS
                        , idMetrics
                        , UiMetricAttributes.EntityType.PODCAST_EPISODE
                        , UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID);
                ButtonElement upsell = RedhoodPlusClientInterfaces.episodeRowItemUpsellButton(
                        getContext()
                        , contentTraits
                        , upsellOnClicked);
                BadgeElement describedImageBadge = RedhoodPlusClientInterfaces.episodeRowItemImageBadge(
                        getContext()
                        , contentTraits
                        , upsellOnClicked);
                BadgeElement describedTextBadge = RedhoodPlusClientInterfaces.episodeRowItemDescriptionBadge(
                        getContext()
                        , contentTraits
                        , upsellOnClicked);
                EpisodeRowItemElement elements = EpisodeRowItemElement.builder()
                        .withMediaId(download.getId())
                        .withBookmark(bookmarkElement(download))
                        // only playable episodes get a download element and episode options
                        .withDownload(isPlayable ? downloadElement(download) : null)
                        .withImage(download.getImage())
                        .withPrimaryText(download.getTitle())
                        .withDescription(download.getDescription())
                        .withTertiaryText(displayDate)
                        .withOnItemSelected(onItemSelected)
                        .withEpisodeOptions(isPlayable ? episodeOptionsElementWithHeader(
                                download
                                , UiMetricAttributes.PageType.PODCAST_SHOW_DETAIL
                                , resources
                        ) : null)
                        .withOnPlaySelected(onPlayMethods(download, index))
                        .withOnPauseSelected(onPauseMethods(download, index))
                        .withOnResumeSelected(onResumeMethods(download, index))
                        .withCompleted(completed)
                        .withPlaybackMode(playbackMode)
                        .withButton(upsell)
                        .withImageBadge(describedImageBadge)
                        .withDescriptionBadge(describedTextBadge)
                        .build();

                result.add(elements);
                index++;
            }

            return result;
        }

    /**
     * The picked option id is saved under the check-box refinement it belongs to, and that chip is
     * marked selected unless the id equals the option's default state. For example, with default
     * d, picking p selects the chip and picking d clears it. An option that matches neither sort
     * nor seasons saves nothing but still ends in applyChanges.
     */
    private void handleCheckBoxOptionItemSelection(CheckBoxRefinementOptionItemElement optionItem,
                                                   CheckBoxRefinementOptionElement selectedRefinementOption) {
        if (isCheckBoxRefinementOptionSort(selectedRefinementOption)) {
            PodcastDetailClientState.INSTANCE.writeSortValue(
                    getContext()
                    , optionItem.getId()
                    , refinementBarElement.getClientStateName());
            if (!selectedRefinementOption.getDefaultState().equals(optionItem.getId())) {
                refinementSort.setSelected(true);
            } else {
                refinementSort.setSelected(false);
            }
        } else if (isCheckBoxRefinementOptionSeasons(selectedRefinementOption)) {
            PodcastDetailClientState.INSTANCE.writeSeasonNumber(
                    getContext()
                    , optionItem.getId()
                    , refinementBarElement.getClientStateName());
            if (!selectedRefinementOption.getDefaultState().equals(optionItem.getId())) {
                refinementSeasons.setSelected(true);
            } else {
                refinementSeasons.setSelected(false);
            }
        }
        // applyChanges runs after the save, so the dispatched change sees the new sort or season
        // in client state.
        applyChanges();
    }

    /**
     * The layout is inflated into this view and each child is found by id. Every other method uses
     * these children without null checks, so each id must exist in the layout.
     */
    private void init() {
        downloadsFilter = new DownloadsFilter(getContext(), getLifecycleOwner());
        detailTemplateView = inflate(getContext(), R.layout.podcast_detail_template_view, this);
        this.setBackgroundColor(Podcast.getRuntimeStyleSheet().getBaseColor());
        loadingView = findViewById(R.id.podcast_detail_template_v2_loading_view);
        messageView = findViewById(R.id.podcast_detail_template_v2_message_view);
        messageView.setTypeface(Podcast.getRuntimeStyleSheet().getHeadline4TypeFace());
        ribbonNotificationView = findViewById(R.id.podcast_detail_template_ribbon_notification_view);
        refinementSort = findViewById(R.id.podcast_detail_template_v2_refinement_sort);
        refinementDownload = findViewById(R.id.podcast_detail_template_v2_refinement_download);
        refinementUnplayed = findViewById(R.id.podcast_detail_template_v2_refinement_unplayed);
        refinementSeasons = findViewById(R.id.podcast_detail_template_v2_refinement_seasons);
        episodeRowItemsListView =
                findViewById(R.id.podcast_detail_template_v2_episode_row_items_list_view);
        featuredSingleRowItem =
                findViewById(R.id.podcast_featured_single_row_episode_item);
        featuredSingleRowItemLabel =
                findViewById(R.id.podcast_feature_single_row_item_label);
        featuredSingleRowItemLabel.setTypeface(Podcast.getRuntimeStyleSheet().getHeadline4TypeFace());
        appBarLayout = findViewById(R.id.main_appbar);
        background = findViewById(R.id.detail_template_view_v2_background);
        detailsPageView = findViewById(R.id.details_page_view_v2);
        headerView = findViewById(R.id.detail_template_view_v2_header);
        toolbarLayout = findViewById(R.id.app_bar_layout);
        actionBarView = findViewById(R.id.action_bar_view);
        // The back button routes to the base class's back handling.
        actionBarView.bindBackButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPressed();
            }
        });
        // The header gets the owner id, the dispatcher and the lifecycle owner, so its follow,
        // share and upsell actions dispatch through the same pipeline as this view.
        headerView.setOwnerId(getOwnerId());
        headerView.setMethodsDispatcher(getMethodsDispatcher());
        headerView.setLifeCyclceOwner(getLifecycleOwner());
        // Viewed tracking is attached to the inflated root view.
        addOnViewedListener(detailTemplateView);

        // The list view is created here, before any bind or template method feeds it items, with
        // the page type used for its metrics.
        episodeRowItemsListView.create(getOwnerId()
                , getMethodsDispatcher()
                , getLifecycleOwner()
                , getTemplateContext()
                , UiMetricAttributes.PageType.PODCAST_SHOW_DETAIL);

        // Initialize featured episode row item
        featuredSingleRowItem.bindMetadata(
                getOwnerId(), getMethodsDispatcher(), getLifecycleOwner()
                , getTemplateContext(), UiMetricAttributes.PageType.PODCAST_SHOW_DETAIL);
    }

    /**
     * Any previous cache observer is dropped, the featured item cache is read by the element id,
     * and the result is observed. A null element or item hides both the label and the row;
     * otherwise the row is bound after a delay.
     */
    private void initiateFeaturedPinnedElementObserver(FeaturedPinnedElement featuredPinnedElement) {
        // Old observers are removed so repeated binds do not leave callbacks attached to an
        // earlier cache entry.
        if (liveFeaturedPinnedItem != null) {
            liveFeaturedPinnedItem.removeObservers(getLifecycleOwner());
        }

        liveFeaturedPinnedItem = Caches.INSTANCE.podcastDetailTemplateV2FeaturedItemCache()
                .read(featuredPinnedElement.getId());
        liveFeaturedPinnedItem.observe(getLifecycleOwner(), new Observer<FeaturedItemWriteCacheElement>() {
            @Override
            public void onChanged(FeaturedItemWriteCacheElement element) {
                if (element == null || element.getItem() == null) {
                    featuredSingleRowItemLabel.setVisibility(View.GONE);
                    featuredSingleRowItem.setVisibility(View.GONE);
                } else {
                    bindFeaturedPinnedItem(element);
                }
            }
        });
    }

    /**
     * The seasons option is recognized by id equality with the bar's season options. The result is
     * false when the bar has no season options.
     */
    private boolean isCheckBoxRefinementOptionSeasons(CheckBoxRefinementOptionElement option) {
        if (refinementBarElement.getSeasonOptions() == null) {
            return false;
        }

        String tag = option.getId();
        return refinementBarElement.getSeasonOptions().getId().equals(tag);
    }

    /**
     * Returns false when the bar has no sorting options, like the seasons check above.
     */
    private boolean isCheckBoxRefinementOptionSort(CheckBoxRefinementOptionElement option) {
        if (refinementBarElement.getSortingOptions() == null) {
            return false;
        }

        String tag = option.getId();
        return refinementBarElement.getSortingOptions().getId().equals(tag);
    }

    /**
     * The saved season number is read so the completed query matches the seasons filter in force.
     * With no saved state, or no saved season, the query carries a null season.
     */
    private void observeCompletedEpisodes(String podcastId, String clientStateName) {
        RefinementOptionsClientState clientState = PodcastDetailClientState.INSTANCE
                .readClientState(getContext(), clientStateName);

        CompletedQueryParameters request;

        // no client state is found, query without a season number.
        if (clientState == null) {
            request = new CompletedQueryParameters(podcastId, null);
        } else {
            request = new CompletedQueryParameters(podcastId, clientState.getSeasonNumber());
        }

        // The live data is kept in a field so unObserveCompletedEpisodes can detach it later.
        completedLiveData = Podcast.getAppSync().completed().readAllLiveData(request);
        completedLiveData.observe(getLifecycleOwner(),
                // Use an observer to detect when the cache is updated.
                new Observer<List<Completed>>() {
                    @Override
                    public void onChanged(List<Completed> completedEpisodes) {
                        // Each update passes the full completed list for the query, and the rows
                        // matching it are removed from the list shown.
                        removeCompletedEpisodes(completedEpisodes);
                    }
                });
    }

    /**
     * The methods are an unforced pause on the playback queue, followed by the play-pause click
     * metric with this row's index.
     */
    private final List<Method> onPauseMethods(Download download, int index) {
        List<Method> list = new ArrayList<>();

        list.addAll(Collections.singletonList(PauseMediaMethod.builder()
                .withQueue(Queues.playback())
                .withForced(false)
                .build()));

        String idMetrics = MetricsEntityIds.podcastEpisode(
                Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled()
                , download.getId()
                , download.getPodcastEpisodeVariantId());

        list.addAll(
                UiMetricMethods.onClicked(UiMetricAttributes.PageType.PODCAST_SHOW_DETAIL,
                        UiMetricAttributes.ActionType.PLAY_PAUSE_PODCAST_EPISODE,
                        UiMetricAttributes.EntityType.PODCAST_EPISODE,
                        UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                        idMetrics,
                        index,
                        UiMetricAttributes.ContentName.PODCAST_SHOW_DETAIL_DOWNLOADS));

        return list;
    }

    /**
     * The download is played through the play-downloaded-episodes skill, and then the play click
     * metric is recorded with this row's index.
     */
    private List<Method> onPlayMethods(Download download, int index) {

        List<Method> onItemSelected = new ArrayList<>();

        onItemSelected.addAll(
                PlayDownloadedEpisodesSkill.prepareInvoke(
                        download.getId()
                )
        );

        String idMetrics = MetricsEntityIds.podcastEpisode(
                Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled()
                , download.getId()
                , download.getPodcastEpisodeVariantId());

        onItemSelected.addAll(
                UiMetricMethods.onClicked(UiMetricAttributes.PageType.PODCAST_SHOW_DETAIL,
                        UiMetricAttributes.ActionType.PLAY_PODCAST_EPISODE,
                        UiMetricAttributes.EntityType.PODCAST_EPISODE,
                        UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                        idMetrics,
                        index,
                        UiMetricAttributes.ContentName.PODCAST_SHOW_DETAIL_DOWNLOADS));

        return onItemSelected;
    }

    /**
     * Resume is unforced and goes to the playback queue. Its metric uses the PLAY_PODCAST_EPISODE
     * action type like play, not the play-pause type used by pause.
     */
    private final List<Method> onResumeMethods(Download download, int index) {
        List<Method> list = new ArrayList<>();

        list.addAll(Collections.singletonList(ResumeMediaMethod.builder()
                .withQueue(Queues.playback())
                .withForced(false)
                .build()));

        String idMetrics = MetricsEntityIds.podcastEpisode(
                Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled()
                , download.getId()
                , download.getPodcastEpisodeVariantId());

        list.addAll(
                UiMetricMethods.onClicked(UiMetricAttributes.PageType.PODCAST_SHOW_DETAIL,
                        UiMetricAttributes.ActionType.PLAY_PODCAST_EPISODE,
                        UiMetricAttributes.EntityType.PODCAST_EPISODE,
                        UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                        idMetrics,
                        index,
                        UiMetricAttributes.ContentName.PODCAST_SHOW_DETAIL_DOWNLOADS));

        return list;
    }

    /**
     * The list switches to local downloads. Filtered downloads live data is fetched, onViewed is
     * replaced with content-viewed metrics for the downloads list and dispatched, and the rows are
     * rebuilt on every change. The method returns early when bind has not set a refinement bar.
     */
    private void showDownloadedEpisodes() {
        if (refinementBarElement == null) {
            return;
        }

        String defaultSortOption = refinementBarElement.getSortingOptions().getDefaultState();
        // The live data is stored in the field so applyChanges can detach it on the next
        // refinement change.
        downloadsLiveData = downloadsFilter.getDownloadedEpisodesLiveData(
                refinementBarElement.getPodcastId()
                , refinementBarElement.getClientStateName()
                , defaultSortOption
        );
        onViewed = UiMetricMethods.onContentViewed(
                UiMetricAttributes.PageType.PODCAST_SHOW_DETAIL
                , UiMetricAttributes.ContainerType.ITEM_LIST
                , UiMetricAttributes.ContentName.PODCAST_SHOW_DETAIL_DOWNLOADS);

        // The new viewed methods are dispatched at once, without the on-screen check used by
        // bindOnViewed.
        handleOnViewed();
        // rebind the list and hide the loading spinner whenever the downloads change
        downloadsLiveData.observe(getLifecycleOwner(), new Observer<List<Download>>() {
            @Override
            public void onChanged(List<Download> downloads) {
                // The feature gate is read on every update, so a change in it takes effect on the
                // next downloads change.
                boolean isRedhoodPlusUXEnabled = Podcast.getFeatureGatePreferences().isRedhoodPlusUXEnabled();

                List<EpisodeRowItemElement> items = episodeRowItemElements(
                        getResources()
                        , downloads
                        , isRedhoodPlusUXEnabled
                );
                // The end-of-list list passed is empty, so local rows carry no end-of-list
                // methods. The onViewed field is read at update time.
                episodeRowItemsListView.bind(items, Collections.emptyList(), PodcastDetailTemplateView.this.onViewed);
                bindEmptyItemsMessage(episodeRowItemsListView.getItems());
                // The spinner shown by applyChanges is hidden on the first update and stays hidden
                // on later ones.
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The method does nothing when no completed live data is held. Otherwise it detaches this
     * lifecycle owner's observers and clears the field, so the next observe starts from a fresh
     * query.
     */
    private void unObserveCompletedEpisodes() {
        if (completedLiveData == null) {
            return;
        }

        completedLiveData.removeObservers(getLifecycleOwner());
        completedLiveData = null;
    }

    // endregion

    // region BaseView
    @Override
    public void bind(PodcastDetailTemplate payload, boolean isSplitView) {

        // The bar is stored first, because bindRefinementBar and every later refinement handler
        // read this field.
        refinementBarElement = payload.getRefinementBarElement();

        // the action bar is hidden in split view
        if (isSplitView) {
            actionBarView.setVisibility(View.GONE);
        }

        // The display size is the resize target, so after centerCrop the blurred artwork covers
        // the full screen.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        bindActionBar(payload);

        Picasso.get()
                .load(payload.getBackgroundImage())
                .placeholder(R.drawable.artwork_placeholder)
                .transform(transformation)
                .resize(metrics.widthPixels, metrics.heightPixels)
                .centerCrop()
                .into(background);

        // The show's primary text is announced when the page binds, using the header's primary
        // text from the payload.
        announceForAccessibility(payload.getHeader().getPrimaryText());
        headerView.bind(payload.getHeader());
        headerView.bindFollow(payload.getFollow());
        headerView.bindShare(payload.getShare());
        headerView.bindAbout(payload.getAbout());
        headerView.bindUpsellText(payload.getText());
        headerView.bindUpsellButton(payload.getButton());
        FeaturedPinnedElement featuredPinnedElement = payload.getFeaturedPinnedElement();
        // Without a featured pinned element no observer is set up, and the featured row keeps
        // whatever visibility it already had.
        if (featuredPinnedElement != null) {
            initiateFeaturedPinnedElementObserver(featuredPinnedElement);
        }
        bindRefinementBar(refinementBarElement);
        List<EpisodeRowItemElement> items = payload.getItems();
        // The server rows are bound with the payload's end-of-list and viewed methods. Emptiness
        // is then judged from the list view's own items.
        episodeRowItemsListView.bind(items, payload.getOnEndOfList(), payload.getOnViewed());
        bindEmptyItemsMessage(episodeRowItemsListView.getItems());
        // This runs last, so the list already holds its rows when the viewed methods may be
        // dispatched.
        bindOnViewed(payload);
    }

    @Override
    public void handleOnViewed() {
        // Whatever onViewed holds at call time is dispatched: the payload's methods after bind, or
        // the downloads content-viewed list after showDownloadedEpisodes.
        getMethodsDispatcher().dispatch(getOwnerId(), onViewed);
    }

    @Override
    public void handleTemplateMethod(String namespace, Method method) {
        // A further page of rows is appended with its own end-of-list and viewed methods, and the
        // spinner shown by applyChanges is hidden.
        if (method instanceof AddEpisodeRowItemsMethod) {
            AddEpisodeRowItemsMethod addEpisodeRowItemsMethod  = (AddEpisodeRowItemsMethod) method;
            episodeRowItemsListView.addItems(
                    addEpisodeRowItemsMethod.getOnEndOfList(),
                    addEpisodeRowItemsMethod.getOnViewed(),
                    addEpisodeRowItemsMethod.getItems());
            bindEmptyItemsMessage(episodeRowItemsListView.getItems());
            loadingView.setVisibility(View.GONE);
        } else if (method instanceof ReplaceEpisodeRowItemsMethod) {
            boolean unPlayed = false;
            boolean download = false;
            ReplaceEpisodeRowItemsMethod replaceEpisodeRowItemsMethod = (ReplaceEpisodeRowItemsMethod) method;
            episodeRowItemsListView.bind(
                    replaceEpisodeRowItemsMethod.getItems(), replaceEpisodeRowItemsMethod.getOnEndOfList(),
                    replaceEpisodeRowItemsMethod.getOnViewed());
            bindEmptyItemsMessage(episodeRowItemsListView.getItems());
            loadingView.setVisibility(View.GONE);

            // The state read here was written by the click handlers before their dispatch, so it
            // reflects the refinement that led to this replace.
            RefinementOptionsClientState clientState = PodcastDetailClientState.INSTANCE
                    .readClientState(getContext(), refinementBarElement.getClientStateName());

            // remove previous observer
            unObserveCompletedEpisodes();

            // watch completed episodes only when the unplayed filter is on and the downloads filter is off
            if (clientState != null) {
                // A null flag counts as false for both filters.
                unPlayed = clientState.isUnplayed() == null ? false : clientState.isUnplayed();
                download = clientState.isDownload() == null ? false : clientState.isDownload();

                // With unplayed on and downloads off, completed episodes are observed. With
                // unplayed on and downloads on, the method returns having only removed the old
                // observer. With unplayed off, nothing more is done.
                if (unPlayed) {
                    if (download) {
                        return;
                    }

                    observeCompletedEpisodes(refinementBarElement.getPodcastId()
                            , refinementBarElement.getClientStateName());
                }
            }
        } else if (method instanceof ShowDownloadedEpisodesMethod) {
            // The work is posted to the foreground handler rather than run inline, so the
            // downloads list is built after the current method dispatch returns.
            Handlers.INSTANCE.getForeground().post(new Runnable() {
                @Override
                public void run() {
                    showDownloadedEpisodes();
                }
            });
        } else if (method instanceof ShowNotificationMethod) {
            ShowNotificationMethod showNotificationMethod  = (ShowNotificationMethod) method;
            NotificationElement type = showNotificationMethod.getNotification();

            // Only ribbon notifications are shown; any other notification type is ignored.
            if (type instanceof RibbonNotificationElement) {
                // The ribbon gets the dispatcher and owner id so its own actions dispatch as this
                // view's.
                ribbonNotificationView.bind((RibbonNotificationElement)type, getMethodsDispatcher(), getOwnerId());
                ribbonNotificationView.setVisibility(View.VISIBLE);
            }
        } else if (method instanceof CloseNotificationMethod) {
            // The ribbon is hidden without reading anything from the close method.
            ribbonNotificationView.setVisibility(View.GONE);
        }
    }

    // endregion

    // region CheckBoxRefinementEventsListener

    @Override
    public void onApply(CheckBoxRefinementOptionItemElement optionItem,
                        CheckBoxRefinementOptionElement refinementOption) {
        // Apply from the pop-up takes the same save-and-apply path as a direct pick.
        handleCheckBoxOptionItemSelection(optionItem, refinementOption);
    }

    @Override
    public void onConfigurationChanged() {

    }

    @Override
    public void onOptionItemSelectedForPopUp(CheckBoxRefinementOptionItemElement optionItem
            , CheckBoxRefinementOptionElement optionElement) {
        // A pick inside the pop-up is saved and applied at once, the same as apply.
        handleCheckBoxOptionItemSelection(optionItem, optionElement);
    }

    @Override
    public void onResetSelected(CheckBoxRefinementOptionElement selectedRefinementOption) {
        // Reset writes the option's default state back and clears the chip's selected look, then
        // applies the change the same way a pick does.
        if (isCheckBoxRefinementOptionSort(selectedRefinementOption)) {
            PodcastDetailClientState.INSTANCE.writeSortValue(
                    getContext()
                    , selectedRefinementOption.getDefaultState()
                    , refinementBarElement.getClientStateName());
            refinementSort.setSelected(false);
        } else if (isCheckBoxRefinementOptionSeasons(selectedRefinementOption)) {
            PodcastDetailClientState.INSTANCE.writeSeasonNumber(
                    getContext()
                    , selectedRefinementOption.getDefaultState()
                    , refinementBarElement.getClientStateName());
            refinementSeasons.setSelected(false);
        }
        // This runs even when the option matches neither sort nor seasons.
        applyChanges();
    }

    // endregion

    public void removeCompletedEpisodes(List<Completed> completedEpisodes) {
        // Each episode row whose completed element id is in the completed set is removed. Rows of
        // other types and rows without a completed element stay. For example, completed ids {a, b}
        // against rows a and c remove only a.
        List<TemplateElement> elementList = episodeRowItemsListView.getItems();
        // A set turns each row check into a hash lookup rather than a scan of the completed list.
        Set<String> episodeIdSet = new HashSet<>();

        // collect the ids of completed episodes.
        for (Completed completed : completedEpisodes) {
            episodeIdSet.add(completed.getId());
        }
        // Despite the name, this list holds the rows to remove, not the rows to keep.
        List<EpisodeRowItemElement> filteredItems = new ArrayList<>();

        for (TemplateElement element: elementList) {
            if (element instanceof EpisodeRowItemElement) {
                EpisodeRowItemElement episodeRowItemElement = ((EpisodeRowItemElement)element);
                CompletedElement completedElement = episodeRowItemElement.getCompleted();

                if (completedElement != null && episodeIdSet.contains(completedElement.getId())) {
                    filteredItems.add(episodeRowItemElement);
                }
            }
        }

        episodeRowItemsListView.removeItems(filteredItems);
        // Emptiness is checked again after removal, so removing the last row brings up the empty
        // message.
        bindEmptyItemsMessage(episodeRowItemsListView.getItems());
    }

}
