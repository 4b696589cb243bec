/*
 * Renders a podcast's detail page: a header with background image and follow, share, about and
 * upsell controls, an optional pinned featured episode, a refinement bar of sort, download,
 * unplayed and season filters, and a list of episode rows. bind fills all of this from a
 * PodcastDetailTemplate. After that, handleTemplateMethod receives methods that append rows,
 * replace rows, switch to downloaded episodes, or show and close a ribbon notification. Filter
 * choices are persisted through PodcastDetailClientState under the bar's client-state name;
 * applyChanges then shows the loading view and dispatches the bar's change methods, and the
 * resulting rows arrive later through those template methods. refinementBarElement, onViewed and
 * the three LiveData fields are the state that these paths share and swap out.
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

import static com.amazon.podcast.metrics.UiMetricAttributes.ActionType.PLAY_PAUSE_PODCAST_EPISODE;
import static com.amazon.podcast.metrics.UiMetricAttributes.ActionType.PLAY_PODCAST_EPISODE;
import static com.amazon.podcast.metrics.UiMetricAttributes.ActionType.SELECT_PODCAST_EPISODE;
import static com.amazon.podcast.metrics.UiMetricAttributes.ActionType.SELECT_PODCAST_FILTER;
import static com.amazon.podcast.metrics.UiMetricAttributes.ContainerType.ITEM_LIST;
import static com.amazon.podcast.metrics.UiMetricAttributes.ContentName.PODCAST_REFINEMENT_BAR;
import static com.amazon.podcast.metrics.UiMetricAttributes.ContentName.PODCAST_SHOW_DETAIL_DOWNLOADS;
import static com.amazon.podcast.metrics.UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID;
import static com.amazon.podcast.metrics.UiMetricAttributes.EntityIdType.PODCAST_SHOW_ID;
import static com.amazon.podcast.metrics.UiMetricAttributes.EntityType.PODCAST_EPISODE;
import static com.amazon.podcast.metrics.UiMetricAttributes.EntityType.PODCAST_SHOW;
import static com.amazon.podcast.metrics.UiMetricAttributes.PageType.PODCAST_SHOW_DETAIL;
import static com.amazon.podcast.metrics.UiMetricMethods.onClicked;
import static com.amazon.podcast.metrics.UiMetricMethods.onContentViewed;

/**
 * Implements CheckBoxRefinementEventsListener because CheckBoxRefinementOptions.show is given this
 * view, so the sort and season pop-ups report apply, item and reset choices back through onApply,
 * onOptionItemSelectedForPopUp and onResetSelected.
 */
public final class PodcastDetailTemplateViewV0 extends BaseView<PodcastDetailTemplate> implements CheckBoxRefinementEventsListener {

    private static final String TAG = PodcastDetailTemplateViewV0.class.getSimpleName();
    private static final Logger logger = LoggerFactory.getLogger(TAG);

    private final TemplateContext templateContext;

    /**
     * The four refinement bar chips. A chip's selected state marks its filter as active: for
     * toggles this is the stored boolean, and for sort and seasons it means the stored value
     * differs from the option's default.
     */
    private RefinementBarItemView refinementSort;
    private RefinementBarItemView refinementDownload;
    private RefinementBarItemView refinementUnplayed;
    private RefinementBarItemView refinementSeasons;
    private EpisodeRowItemsListView episodeRowItemsListView;

    /**
     * Taken from the template at the start of every bind and may be null. Click handlers that read
     * it for the client-state name, podcast id and options are only attached when it was non-null
     * at bind time.
     */
    private RefinementBarElement refinementBarElement;
    private EmberTextView messageView;
    private RibbonNotificationView ribbonNotificationView;

    private ActionBarView actionBarView;
    private View detailTemplateView;
    private CoordinatorLayout detailsPageView;
    private ImageView background;
    private HeaderViewV0 headerView;
    private LoadingView loadingView;
    /**
     * Built once in the constructor and reused for every background image load in bind.
     */
    private final BlurTransformation transformation;

    /**
     * Non-null only while completed episodes are being watched for the unplayed filter.
     * unObserveCompletedEpisodes removes the observers and nulls it, so at most one such
     * observation is tracked.
     */
    private LiveData<List<Completed>> completedLiveData;

    private AppBarLayout appBarLayout;
    private AppBarLayout toolbarLayout;

    private EpisodeRowItemView featuredSingleRowItem;
    private EmberTextView featuredSingleRowItemLabel;
    /**
     * The featured-item cache entry currently observed. Each bind that carries a featured element
     * replaces it after removing the old observers.
     */
    private LiveData<FeaturedItemWriteCacheElement> liveFeaturedPinnedItem;
    /**
     * Metric methods dispatched by handleOnViewed. They come from the first template whose list is
     * non-empty, and showDownloadedEpisodes replaces them with a downloads content-viewed metric.
     */
    private List<Method> onViewed;
    /**
     * Created in init with this view's context and lifecycle owner. It supplies the LiveData of
     * downloaded episodes for the download filter.
     */
    private DownloadsFilter downloadsFilter;
    /**
     * Non-null while the locally built downloads list is being observed. applyChanges drops it
     * before asking for new rows.
     */
    private LiveData<List<Download>> downloadsLiveData;

    /**
     * init inflates the layout and assigns every view field. bind and the click handlers then use
     * those fields without null checks, so this must run before any bind.
     */
    public PodcastDetailTemplateViewV0(TemplateContext templateContext) {
        super(templateContext);
        this.templateContext = templateContext;
        this.transformation = new BlurTransformation(templateContext.getContext());
        init();
    }

    /**
     * Runs on every app bar offset change and every scroll of the page. The action bar's mini
     * header is shown only once the header image has scrolled off screen, and the toolbar stays at
     * full opacity in both cases.
     */
    private void actionBarListenerCallback() {
        if (headerView.isHeaderImageViewOnScreen()) {
            actionBarView.showMiniHeader(false);
            toolbarLayout.setAlpha(1.0f);
        } else {
            actionBarView.showMiniHeader(true);
            toolbarLayout.setAlpha(1.0f);
        }
    }

    /**
     * Builds a TYPE_ANNOUNCEMENT event carrying the header text so that screen readers speak the
     * podcast title when the page binds. When no accessibility manager is returned, nothing is
     * built or sent.
     */
    private void announceForAccessibility(String headerText) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) this.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager != null) {
            AccessibilityEvent event = AccessibilityEvent.obtain();
            event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            event.getText().add(headerText);
            // Sending the accessibility event only if accessibility is enabled
            if (accessibilityManager.isEnabled()) {
                accessibilityManager.sendAccessibilityEvent(event);
            }
        }
    }

    /**
     * Re-requests rows after any filter change. Callers persist the new client state first, so the
     * dispatched change methods run against the updated values.
     */
    private void applyChanges() {
        // Stops the local downloads observer. Without this, any later change to downloads would
        // rebind the list built from downloads over whatever rows the change request produces.
        if (downloadsLiveData != null) {
            downloadsLiveData.removeObservers(getLifecycleOwner());
            downloadsLiveData = null;
        }

        // The download chip decides which change method is sent: getOnChangeWithDownloadFilter
        // when it is selected, getOnChange otherwise. The loading view is shown in both cases and
        // is hidden again when Add or Replace rows arrive or when the downloads observer fires.
        if (refinementDownload.isSelected()) {
            loadingView.setVisibility(View.VISIBLE);
            getMethodsDispatcher().dispatch(
                    getOwnerId(),
                    refinementBarElement.getOnChangeWithDownloadFilter()
            );
        } else {
            loadingView.setVisibility(View.VISIBLE);
            getMethodsDispatcher().dispatch(
                    getOwnerId(),
                    refinementBarElement.getOnChange()
            );
        }
        // Collapses the app bar so the list area takes the screen while the new rows load.
        appBarLayout.setExpanded(false);
    }

    /**
     * Binds the mini header image and hides the filter button. bindFilterButton may show the
     * button again later in the same bind, because it is called afterwards.
     */
    private void bindActionBar(final PodcastDetailTemplate podcastDetailTemplate) {
        actionBarView.bindMiniHeader(podcastDetailTemplate.getBackgroundImage());
        actionBarView.hideFilterButton();

        // The offset listener and the scroll listener share one callback, so the mini header
        // follows both app bar collapse and page scroll.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> actionBarListenerCallback());

        ViewTreeObserver viewTreeObserver = detailsPageView.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnScrollChangedListener(() -> actionBarListenerCallback());
        }
    }

    /**
     * A null list and an empty list both count as empty with CollectionUtils.isEmpty. In that case
     * the message view is shown in place of the list; otherwise the list is shown and the message
     * is hidden.
     */
    private void bindEmptyItemsMessage(List<TemplateElement> templateElements) {
        if (CollectionUtils.isEmpty(templateElements)) {
            messageView.setVisibility(VISIBLE);
            episodeRowItemsListView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.GONE);
            episodeRowItemsListView.setVisibility(VISIBLE);
        }
    }

    /**
     * Binding is posted to the foreground handler with a 500 ms delay, so the featured row appears
     * half a second after the cache emits. If the cache emits twice within that window, both
     * runnables run in order and the later item wins. The label is shown only for non-blank text;
     * otherwise it keeps whatever visibility it had before. The caller has already checked that
     * getItem is non-null.
     */
    private void bindFeaturedPinnedItem(final FeaturedItemWriteCacheElement featuredItemWriteCacheElement) {
        Handlers.INSTANCE.getForeground().postDelayed(new Runnable() {
            @Override
            public void run() {
                String label = featuredItemWriteCacheElement.getItem().getLabel();
                if (!StringUtils.isBlank(label)) {
                    featuredSingleRowItemLabel.setText(label);
                    featuredSingleRowItemLabel.setVisibility(VISIBLE);
                }
                featuredSingleRowItem.bind(featuredItemWriteCacheElement.getItem());
                featuredSingleRowItem.setVisibility(VISIBLE);
            }
        }, 500);
    }

    /**
     * With no refinement bar the action bar filter button is hidden. Otherwise a click dispatches
     * a select-filter click metric for the show, with a null position and the refinement bar as
     * content, and collapses the app bar.
     */
    private void bindFilterButton(final RefinementBarElement refinementBarElement) {
        if (refinementBarElement == null) {
            actionBarView.hideFilterButton();
        } else {
            actionBarView.showFilterButton();
            actionBarView.bindFilterButton(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    getMethodsDispatcher().dispatch(
                            getOwnerId(),
                            onClicked(PODCAST_SHOW_DETAIL,
                                    SELECT_PODCAST_FILTER,
                                    PODCAST_SHOW,
                                    PODCAST_SHOW_ID,
                                    refinementBarElement.getPodcastId(),
                                    null,
                                    PODCAST_REFINEMENT_BAR)
                    );
                    appBarLayout.setExpanded(false);
                }
            });
        }
    }

    /**
     * Keeps an already non-empty onViewed list, so later binds do not overwrite the first one. The
     * metrics are dispatched immediately only when the page view is on screen at this moment.
     */
    private void bindOnViewed(PodcastDetailTemplate podcastDetailTemplate) {
        if (!CollectionUtils.isEmpty(onViewed)) {
            return;
        }

        onViewed = podcastDetailTemplate.getOnViewed();

        if (UiMetrics.isOnScreen(detailTemplateView)) {
            handleOnViewed();
        }

    }

    /**
     * All four chips are made visible first. Each per-option binder then hides its own chip when
     * its option is null, so only the offered filters remain.
     */
    private void bindRefinementBar(final RefinementBarElement refinementBarElement) {
        if (refinementBarElement == null) {
            this.refinementSort.setVisibility(View.GONE);
            this.refinementDownload.setVisibility(View.GONE);
            this.refinementUnplayed.setVisibility(View.GONE);
            this.refinementSeasons.setVisibility(View.GONE);
            return;
        }
        this.refinementSort.setVisibility(VISIBLE);
        this.refinementDownload.setVisibility(VISIBLE);
        this.refinementUnplayed.setVisibility(VISIBLE);
        this.refinementSeasons.setVisibility(VISIBLE);

        // Reads the field rather than the parameter; both hold the same value because bind assigns
        // the field first. The state can be null when nothing was stored, in which case no chip is
        // preselected.
        RefinementOptionsClientState refinementOptionsClientState = PodcastDetailClientState.INSTANCE.readClientState(getContext(), this.refinementBarElement.getClientStateName());

        bindRefinementSort(refinementOptionsClientState, refinementBarElement.getSortingOptions());
        bindRefinementDownload(refinementOptionsClientState, refinementBarElement.getDownloadFilter());
        bindRefinementUnPlayed(refinementOptionsClientState, refinementBarElement.getUnplayedFilter());
        bindRefinementSeasons(refinementOptionsClientState, refinementBarElement.getSeasonOptions());
    }

    /**
     * The chip starts selected only when the stored isDownload is true; a null value counts as
     * false. The chip shows only text, with both icons hidden.
     */
    private void bindRefinementDownload(RefinementOptionsClientState refinementOptionsClientState, final ToggleRefinementOptionElement downloadFilter) {
        if (downloadFilter == null) {
            this.refinementDownload.setVisibility(View.GONE);
            return;
        }
        if (refinementOptionsClientState != null && refinementOptionsClientState.isDownload() != null && refinementOptionsClientState.isDownload()) {
            this.refinementDownload.setSelected(true);
        }

        String downloadText = downloadFilter.getText();
        refinementDownload.setText(downloadText);

        refinementDownload.setLeftIconVisibile(false);
        refinementDownload.setRightIconVisibile(false);

        // A tap flips the chip. For example, an unselected chip gives isSelected true, which stops
        // the completed-episode observer (handleTemplateMethod only watches completed episodes
        // when unplayed is on and download is off). The new value is then persisted, the option's
        // onItemSelected is dispatched, and applyChanges takes its download branch.
        refinementDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelected = !refinementDownload.isSelected();
                if (isSelected) {
                    unObserveCompletedEpisodes();
                }
                refinementDownload.setSelected(isSelected);
                PodcastDetailClientState.INSTANCE.writeDownloadFilterValue(getContext(), isSelected, refinementBarElement.getClientStateName());
                getMethodsDispatcher().dispatch(
                        getOwnerId(),
                        downloadFilter.getOnItemSelected()
                );
                applyChanges();
            }
        });

    }

    /**
     * The chip starts selected when a season number is stored and it differs from the option's
     * default, so a stored value equal to the default leaves the chip unselected.
     */
    private void bindRefinementSeasons(RefinementOptionsClientState refinementOptionsClientState, final CheckBoxRefinementOptionElement seasons) {

        if (seasons == null) {
            refinementSeasons.setVisibility(View.GONE);
            return;
        }
        if (refinementOptionsClientState != null && refinementOptionsClientState.getSeasonNumber() != null && !refinementOptionsClientState.getSeasonNumber().equals(seasons.getDefaultState())) {
            refinementSeasons.setSelected(true);
        }


        String sort = seasons.getText();
        refinementSeasons.setText(sort);

        refinementSeasons.setLeftIconVisibile(false);
        refinementSeasons.setRightIcon(R.drawable.ic_chevron_caretdown);
        refinementSeasons.setRightIconVisibile(true);

        // On tap, the client state is read again rather than reused from bind time, so the pop-up
        // preselects the season last written by the pop-up itself. When none is stored it falls
        // back to the default season option.
        refinementSeasons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMethodsDispatcher().dispatch(
                        getOwnerId(),
                        seasons.getOnItemSelected()
                );
                RefinementOptionsClientState refinementOptionsClientState = PodcastDetailClientState.INSTANCE.readClientState(getContext(), refinementBarElement.getClientStateName());
                String selectedValue = null;
                if (refinementOptionsClientState != null && refinementOptionsClientState.getSeasonNumber() != null) {
                    selectedValue = refinementOptionsClientState.getSeasonNumber();
                } else {
                    selectedValue = refinementBarElement.getSeasonOptions().getDefaultState();
                }
                CheckBoxRefinementOptions.show(getContext(), getOwnerId(), selectedValue, refinementSeasons, getTemplateContext().getFragmentManager(), PodcastDetailTemplateViewV0.this, getMethodsDispatcher(), refinementBarElement.getSeasonOptions());
            }
        });
    }

    /**
     * Same rule as seasons: the chip starts selected when the stored sort id differs from the
     * option's default. The sort chip is the only one with a left icon as well as the caret.
     */
    private void bindRefinementSort(RefinementOptionsClientState refinementOptionsClientState, final CheckBoxRefinementOptionElement sort) {

        if (sort == null) {
            refinementSort.setVisibility(View.GONE);
            return;
        }
        if (refinementOptionsClientState != null && refinementOptionsClientState.getSort() != null && !refinementOptionsClientState.getSort().equals(sort.getDefaultState())) {
            refinementSort.setSelected(true);
        }
        String sortText = sort.getText();
        refinementSort.setText(sortText);

        refinementSort.setLeftIcon(R.drawable.ic_other_sort);
        refinementSort.setLeftIconVisibile(true);
        refinementSort.setRightIcon(R.drawable.ic_chevron_caretdown);
        refinementSort.setRightIconVisibile(true);

        // On tap, the click method is dispatched, then the stored sort, or the default when none
        // is stored, is passed to the pop-up as the preselected value. The pop-up reports back
        // through this view's listener methods.
        refinementSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMethodsDispatcher().dispatch(
                        getOwnerId(),
                        sort.getOnItemSelected()
                );
                RefinementOptionsClientState refinementOptionsClientState = PodcastDetailClientState.INSTANCE.readClientState(getContext(), refinementBarElement.getClientStateName());
                String selectedValue = null;
                if (refinementOptionsClientState != null && refinementOptionsClientState.getSort() != null) {
                    selectedValue = refinementOptionsClientState.getSort();
                } else {
                    selectedValue = refinementBarElement.getSortingOptions().getDefaultState();
                }
                CheckBoxRefinementOptions.show(getContext(), getOwnerId(), selectedValue, refinementSort, getTemplateContext().getFragmentManager(), PodcastDetailTemplateViewV0.this, getMethodsDispatcher(), refinementBarElement.getSortingOptions());
            }
        });
    }

    /**
     * The chip starts selected only when the stored isUnplayed is true; a null value counts as
     * false.
     */
    private void bindRefinementUnPlayed(RefinementOptionsClientState refinementOptionsClientState, final ToggleRefinementOptionElement unplayed) {

        if (unplayed == null) {
            refinementUnplayed.setVisibility(View.GONE);
            return;
        }
        if (refinementOptionsClientState != null && refinementOptionsClientState.isUnplayed() != null && refinementOptionsClientState.isUnplayed()) {
            refinementUnplayed.setSelected(true);
        }

        String downloadText = unplayed.getText();
        refinementUnplayed.setText(downloadText);

        refinementUnplayed.setLeftIconVisibile(false);
        refinementUnplayed.setRightIconVisibile(false);

        // A tap flips the chip. Turning it off stops the completed-episode observer at once.
        // Turning it on does not start observing here; that happens when the Replace rows produced
        // by applyChanges arrive in handleTemplateMethod.
        refinementUnplayed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelected = !refinementUnplayed.isSelected();
                refinementUnplayed.setSelected(isSelected);
                if (!isSelected) {
                    unObserveCompletedEpisodes();
                }
                PodcastDetailClientState.INSTANCE.writeUnPlayedFilterValue(getContext(), isSelected, refinementBarElement.getClientStateName());
                getMethodsDispatcher().dispatch(
                        getOwnerId(),
                        unplayed.getOnItemSelected()
                );
                applyChanges();
            }
        });
    }

    /**
     * The bookmark carries the episode id and total duration, so the row can show progress against
     * the download's length.
     */
    private BookmarkElement bookmarkElement(final Download download) {
        return BookmarkElement
                .builder()
                .withId(download.getId())
                .withTotalDurationMilliseconds(download.getDurationMilliseconds())
                .build();
    }

    /**
     * An empty onDownload list means tapping the download control of a downloaded row dispatches
     * nothing.
     */
    private DownloadElement downloadElement(final Download download) {
        return DownloadElement
                .builder()
                .withId(download.getId())
                .withOnDownload(Collections.<Method>emptyList())
                .build();
    }

    /**
     * Playability here is decided from the playback mode alone, unlike the row builder, which also
     * passes content traits and availability date.
     */
    private EpisodeOptionsElement episodeOptionsElementWithHeader(final Download download, final UiMetricAttributes.PageType pageType, final Resources resources) {
        final boolean playable = Playable.isPlayable(download.getPlaybackMode());
        return new EpisodeOptionsElements().episodeOptionsElementWithHeader(download, pageType, resources, playable);
    }

    /**
     * Builds one row per download in list order. counter is the row position reported in every
     * metric of that row; for example, the third download gets position 2 in its select, play,
     * pause and resume clicks.
     */
    private List<EpisodeRowItemElement> episodeRowItemElements(final Resources resources, List<Download> downloads, boolean featureRedHoodPlusUX) {
        List<EpisodeRowItemElement> episodeRowItemElements = new ArrayList<>();
        int counter = 0;
        for (Download download : downloads) {
            boolean playable =
                    Playable.isPlayable(download.getContentTraits(),
                            download.getPlaybackMode(),
                            download.getAvailabilityDate());
            String adjustedPlaybackMode =
                    PlaybackModes.normalizeWithAvailabilityDate(download.getContentTraits(),
                            download.getAvailabilityDate(),
                            download.getPlaybackMode());
            // Traits are copied into a new list, so removing PRE_RELEASE below does not change the
            // download's own list. A null traits list becomes an empty one.
            List<String> contentTraits = new ArrayList<>();
            if (download.getContentTraits() != null) {
                contentTraits.addAll(download.getContentTraits());
            }
            // Once the availability date has passed, the PRE_RELEASE trait is dropped. The display
            // date, upsell button and badges are then computed as for a released episode.
            if (RedhoodPlusClientInterfaces.hasAvailabilityDatePassed(download.getAvailabilityDate())) {
                contentTraits.remove("PRE_RELEASE");
            }

            // Selecting the row first runs the show-downloaded-episode skill methods and then the
            // click metric, in that order within one list.
            List<Method> onItemSelected = new ArrayList<>();
            String podcastEpisodeId = MetricsEntityIds.podcastEpisode(Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled(),
                    download.getId(),
                    download.getPodcastEpisodeVariantId());
            onItemSelected.addAll(ShowDownloadedEpisodeSkill.prepareInvoke(resources, getContext(), download));
            onItemSelected.addAll(UiMetricMethods.onClicked(PODCAST_SHOW_DETAIL,
                    SELECT_PODCAST_EPISODE,
                    PODCAST_EPISODE,
                    PODCAST_EPISODE_ID,
                    podcastEpisodeId,
                    counter,
                    PODCAST_SHOW_DETAIL_DOWNLOADS));

            CompletedElement completed = CompletedElement
                    .builder()
                    .withId(download.getId())
                    .build();

            String displayDate = RedhoodPlusClientInterfaces.getDisplayDate(getResources(),
                    download.getAvailableUpsells(),
                    contentTraits,
                    download.getPublishDate(),
                    download.getAvailabilityDate());

            // One upsell method list, keyed by a deeplink to this episode, is shared by the
            // button, the image badge and the description badge.
            final List<Method> upsellMethodsForInclusion = RedhoodPlusClientInterfaces.upsellMethodsForDownloadsWithOverrideIfStaleUpsells(getContext(),
                    Deeplinks.episode(download.getPodcastId(),
                            download.getId(),
                            download.getPodcastTitle(),
                            download.getTitle()),
                    download.getAvailableUpsells(),
                    Podcast.getUserInfoProvider().benefits(),
                    PODCAST_SHOW_DETAIL,
                    PODCAST_SHOW_DETAIL_DOWNLOADS,
                    podcastEpisodeId,
                    PODCAST_EPISODE,
                    PODCAST_EPISODE_ID);
            final ButtonElement button =
                    RedhoodPlusClientInterfaces.episodeRowItemUpsellButton(getContext(),
                            contentTraits,
                            upsellMethodsForInclusion);
            final BadgeElement imageBadge =
                    RedhoodPlusClientInterfaces.episodeRowItemImageBadge(getContext(),
                            contentTraits,
                            upsellMethodsForInclusion);
            final BadgeElement descriptionBadge =
                    RedhoodPlusClientInterfaces.episodeRowItemDescriptionBadge(getContext(),
                            contentTraits,
                            upsellMethodsForInclusion);

            // Rows that are not playable get null download and episode-options elements, so those
            // controls are left out. Play, pause and resume methods are attached either way.
            EpisodeRowItemElement episodeRowItemElement = EpisodeRowItemElement
                    .builder()
                    .withMediaId(download.getId())
                    .withBookmark(bookmarkElement(download))
                    .withDownload(playable ? downloadElement(download) : null)
                    .withImage(download.getImage())
                    .withPrimaryText(download.getTitle())
                    .withDescription(download.getDescription())
                    .withTertiaryText(displayDate)
                    .withOnItemSelected(onItemSelected)
                    .withEpisodeOptions(playable ? episodeOptionsElementWithHeader(download, PODCAST_SHOW_DETAIL, resources) : null)
                    .withOnPlaySelected(onPlayMethods(download, counter))
                    .withOnPauseSelected(onPauseMethods(download, counter))
                    .withOnResumeSelected(onResumeMethods(download, counter))
                    .withCompleted(completed)
                    .withPlaybackMode(adjustedPlaybackMode)
                    .withButton(button)
                    .withImageBadge(imageBadge)
                    .withDescriptionBadge(descriptionBadge)
                    .build();
            episodeRowItemElements.add(episodeRowItemElement);
            counter++;
        }

        return episodeRowItemElements;
    }

    /**
     * Persists the chosen id under sort or seasons, whichever the element's id matches. The chip
     * is selected exactly when the id differs from the default: with default "A", choosing "B"
     * selects the chip and choosing "A" clears it. applyChanges runs even when the element matches
     * neither option.
     */
    private void handleCheckBoxOptionItemSelection(CheckBoxRefinementOptionItemElement checkBoxRefinementOptionItemElement, CheckBoxRefinementOptionElement checkBoxRefinementOptionElement) {
        if (isCheckBoxRefinementOptionSort(checkBoxRefinementOptionElement)) {
            PodcastDetailClientState.INSTANCE.writeSortValue(getContext(), checkBoxRefinementOptionItemElement.getId(), refinementBarElement.getClientStateName());
            if (!checkBoxRefinementOptionElement.getDefaultState().equals(checkBoxRefinementOptionItemElement.getId())) {
                refinementSort.setSelected(true);
            } else {
                refinementSort.setSelected(false);
            }
        } else if (isCheckBoxRefinementOptionSeasons(checkBoxRefinementOptionElement)) {
            PodcastDetailClientState.INSTANCE.writeSeasonNumber(getContext(), checkBoxRefinementOptionItemElement.getId(), refinementBarElement.getClientStateName());
            if (!checkBoxRefinementOptionElement.getDefaultState().equals(checkBoxRefinementOptionItemElement.getId())) {
                refinementSeasons.setSelected(true);
            } else {
                refinementSeasons.setSelected(false);
            }
        }
        applyChanges();
    }

    /**
     * Order matters: the downloads filter is created and the layout inflated into this view before
     * any findViewById. The header, list and featured row receive the owner id, dispatcher and
     * lifecycle owner here, before any bind can pass them data.
     */
    private void init() {
        downloadsFilter = new DownloadsFilter(getContext(), getLifecycleOwner());

        detailTemplateView = inflate(getContext(), R.layout.podcast_detail_template_view_v0, this);
        this.setBackgroundColor(Podcast.getRuntimeStyleSheet().getBaseColor());
        loadingView = detailTemplateView.findViewById(R.id.podcast_detail_template_v2_loading_view);
        messageView = detailTemplateView.findViewById(R.id.podcast_detail_template_v2_message_view);
        messageView.setTypeface(Podcast.getRuntimeStyleSheet().getHeadline4TypeFace());

        ribbonNotificationView = detailTemplateView.findViewById(R.id.podcast_detail_template_ribbon_notification_view);

        refinementSort = detailTemplateView.findViewById(R.id.podcast_detail_template_v2_refinement_sort);
        refinementDownload = detailTemplateView.findViewById(R.id.podcast_detail_template_v2_refinement_download);
        refinementUnplayed = detailTemplateView.findViewById(R.id.podcast_detail_template_v2_refinement_unplayed);
        refinementSeasons = detailTemplateView.findViewById(R.id.podcast_detail_template_v2_refinement_seasons);
        episodeRowItemsListView = detailTemplateView.findViewById(R.id.podcast_detail_template_v2_episode_row_items_list_view);

        featuredSingleRowItem = detailTemplateView.findViewById(R.id.podcast_featured_single_row_episode_item);
        featuredSingleRowItemLabel = detailTemplateView.findViewById(R.id.podcast_feature_single_row_item_label);

        featuredSingleRowItemLabel.setTypeface(Podcast.getRuntimeStyleSheet().getHeadline4TypeFace());

        appBarLayout = detailTemplateView.findViewById(R.id.main_appbar);
        background = detailTemplateView.findViewById(R.id.detail_template_view_v2_background);
        detailsPageView = detailTemplateView.findViewById(R.id.details_page_view_v2);
        headerView = detailTemplateView.findViewById(R.id.detail_template_view_v2_header);
        toolbarLayout = detailTemplateView.findViewById(R.id.app_bar_layout);
        actionBarView = detailTemplateView.findViewById(R.id.action_bar_view);
        actionBarView.bindBackButton(new OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBackPressed();
            }
        });

        headerView.setOwnerId(getOwnerId());
        headerView.setMethodsDispatcher(getMethodsDispatcher());
        headerView.setLifeCyclceOwner(getLifecycleOwner());

        // Registers the inflated page with the base view's on-viewed listener, which is a separate
        // path from the direct on-screen check in bindOnViewed.
        addOnViewedListener(detailTemplateView);

        episodeRowItemsListView.create(getOwnerId(),
                getMethodsDispatcher(),
                getLifecycleOwner(),
                getTemplateContext(),
                PODCAST_SHOW_DETAIL);
        featuredSingleRowItem.bindMetadata(getOwnerId(),
                getMethodsDispatcher(),
                getLifecycleOwner(),
                getTemplateContext(),
                PODCAST_SHOW_DETAIL);
    }

    /**
     * Removes the observers from the previous entry first, so only the newest featured element
     * drives the featured row.
     */
    private void initiateFeaturedPinnedElementObserver(final FeaturedPinnedElement featuredPinnedElement) {
        if (liveFeaturedPinnedItem != null) {
            liveFeaturedPinnedItem.removeObservers(getLifecycleOwner());
        }
        liveFeaturedPinnedItem = Caches.INSTANCE.podcastDetailTemplateV2FeaturedItemCache().read(featuredPinnedElement.getId());
        liveFeaturedPinnedItem.observe(getLifecycleOwner(), new Observer<FeaturedItemWriteCacheElement>() {
            @Override
            public void onChanged(FeaturedItemWriteCacheElement featuredItemWriteCacheElement) {
                // A missing cache entry, or an entry without an item, hides both the label and the
                // row. Later emissions can show or hide them again.
                if (featuredItemWriteCacheElement == null || featuredItemWriteCacheElement.getItem() == null) {
                    featuredSingleRowItemLabel.setVisibility(View.GONE);
                    featuredSingleRowItem.setVisibility(View.GONE);
                } else {
                    bindFeaturedPinnedItem(featuredItemWriteCacheElement);
                }
            }
        });
    }

    /**
     * Season options are optional, so a null set never matches. Sort options are treated the same way.
     */
    private boolean isCheckBoxRefinementOptionSeasons(CheckBoxRefinementOptionElement checkBoxRefinementOptionElement) {
        if (refinementBarElement.getSeasonOptions() == null)
            return false;
        String id = checkBoxRefinementOptionElement.getId();
        // Matching is by id, so any element whose id equals the bar's season option id is treated
        // as the season filter.
        return refinementBarElement.getSeasonOptions().getId().equals(id);
    }

    private boolean isCheckBoxRefinementOptionSort(CheckBoxRefinementOptionElement checkBoxRefinementOptionElement) {
        if (refinementBarElement.getSortingOptions() == null)
            return false;
        String id = checkBoxRefinementOptionElement.getId();
        // Same id comparison as for seasons, against the bar's sorting option id.
        return refinementBarElement.getSortingOptions().getId().equals(id);
    }

    /**
     * Queries completed episodes for this podcast, narrowed to the stored season number, or to no
     * season when there is no stored state. Each emission removes the matching rows from the list.
     * The caller stops any previous observation first.
     */
    private void observeCompletedEpisodes(String podcastId, String clientStateName) {
        RefinementOptionsClientState refinementOptionsClientState = PodcastDetailClientState.INSTANCE.readClientState(getContext(), clientStateName);
        CompletedQueryParameters completedQueryParameters;
        if (refinementOptionsClientState == null) {
            completedQueryParameters = new CompletedQueryParameters(podcastId, null);
        } else {
            completedQueryParameters = new CompletedQueryParameters(podcastId, refinementOptionsClientState.getSeasonNumber());
        }
        completedLiveData = Podcast.getAppSync().completed().readAllLiveData(completedQueryParameters);
        completedLiveData.observe(getLifecycleOwner(), new Observer<List<Completed>>() {
            @Override
            public void onChanged(List<Completed> completedList) {
                removeCompletedEpisodes(completedList);
            }
        });

    }

    /**
     * Pauses the playback queue without forcing, then records a play-pause click metric for this
     * row position.
     */
    private final List<Method> onPauseMethods(Download download, int position) {
        final List<Method> onPauseMethods = new ArrayList<>();
        onPauseMethods.addAll(
                Collections.singletonList(
                        PauseMediaMethod.builder()
                                .withQueue(Queues.playback())
                                .withForced(false)
                                .build()
                )
        );

        final boolean metricsEnabled = Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled();
        onPauseMethods.addAll(
                onClicked(
                        PODCAST_SHOW_DETAIL, PLAY_PAUSE_PODCAST_EPISODE,
                        PODCAST_EPISODE,
                        PODCAST_EPISODE_ID,
                        MetricsEntityIds.podcastEpisode(metricsEnabled, download.getId(), download.getPodcastEpisodeVariantId()),
                        position,
                        PODCAST_SHOW_DETAIL_DOWNLOADS));

        return onPauseMethods;
    }

    /**
     * Starts the downloaded episode through the play-downloaded skill, then records a play click
     * metric for this row position.
     */
    private List<Method> onPlayMethods(Download download, int position) {
        final List<Method> onPlayMethods = new ArrayList<>();
        onPlayMethods.addAll(
                PlayDownloadedEpisodesSkill.prepareInvoke(download.getId())
        );

        final boolean metricsEnabled = Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled();
        onPlayMethods.addAll(
                onClicked(
                        PODCAST_SHOW_DETAIL, PLAY_PODCAST_EPISODE,
                        PODCAST_EPISODE,
                        PODCAST_EPISODE_ID,
                        MetricsEntityIds.podcastEpisode(metricsEnabled,
                                download.getId(), download.getPodcastEpisodeVariantId()),
                        position,
                        PODCAST_SHOW_DETAIL_DOWNLOADS));

        return onPlayMethods;
    }

    /**
     * Resumes the playback queue without forcing. Its click metric uses the play action type, the
     * same as onPlayMethods.
     */
    private final List<Method> onResumeMethods(Download download, int position) {
        final List<Method> onResumeMethods = new ArrayList<>();
        onResumeMethods.addAll(
                Collections.singletonList(
                        ResumeMediaMethod.builder()
                                .withQueue(Queues.playback())
                                .withForced(false)
                                .build()
                )
        );

        final boolean metricsEnabled = Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled();
        onResumeMethods.addAll(
                onClicked(
                        PODCAST_SHOW_DETAIL, PLAY_PODCAST_EPISODE,
                        PODCAST_EPISODE,
                        PODCAST_EPISODE_ID,
                        MetricsEntityIds.podcastEpisode(metricsEnabled, download.getId(), download.getPodcastEpisodeVariantId()),
                        position,
                        PODCAST_SHOW_DETAIL_DOWNLOADS));

        return onResumeMethods;
    }

    /**
     * Does nothing without a refinement bar. The downloads query is given the sort option's
     * default state, not the stored sort value.
     */
    private void showDownloadedEpisodes() {
        if (refinementBarElement == null)
            return;
        String selectedValue = refinementBarElement.getSortingOptions().getDefaultState();
        downloadsLiveData = downloadsFilter.getDownloadedEpisodesLiveData(refinementBarElement.getPodcastId(), refinementBarElement.getClientStateName(), selectedValue);

        // Replaces onViewed with a downloads content-viewed metric and dispatches it right away.
        // Later list binds in the observer pass this same list along.
        onViewed = onContentViewed(PODCAST_SHOW_DETAIL,
                ITEM_LIST,
                PODCAST_SHOW_DETAIL_DOWNLOADS);

        handleOnViewed();

        // Each emission rebuilds the whole list from the downloads and passes no end-of-list
        // methods, so this list does not request further pages. The empty message and the loading
        // view are updated to match.
        downloadsLiveData.observe(getLifecycleOwner(), new Observer<List<Download>>() {
            @Override
            public void onChanged(List<Download> downloads) {
                boolean redHoodPlusUXModeEnabled = Podcast.getFeatureGatePreferences().isRedhoodPlusUXEnabled();
                List<EpisodeRowItemElement> episodeRowItemElements = episodeRowItemElements(getResources(), downloads, redHoodPlusUXModeEnabled);
                episodeRowItemsListView.bind(episodeRowItemElements, Collections.<Method>emptyList(), onViewed);
                bindEmptyItemsMessage(episodeRowItemsListView.getItems());
                loadingView.setVisibility(GONE);
            }
        });
    }

    /**
     * A no-op when nothing is being observed, so callers can invoke it on every toggle without
     * checking.
     */
    private void unObserveCompletedEpisodes() {
        if (completedLiveData == null)
            return;
        completedLiveData.removeObservers(getLifecycleOwner());
        completedLiveData = null;
    }

    @Override
    public void bind(final PodcastDetailTemplate podcastDetailTemplate, boolean isBackButtonVisible) {
        // Must be assigned before bindRefinementBar and any click handler, because those read the
        // field and not the parameter.
        refinementBarElement = podcastDetailTemplate.getRefinementBarElement();

        // When isBackButtonVisible is true, the whole action bar is hidden, including its back and
        // filter buttons.
        if(isBackButtonVisible){
            actionBarView.setVisibility(View.GONE);
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        bindActionBar(podcastDetailTemplate);
        // Loads the background image sized to the full screen in pixels and centre-cropped,
        // applies the shared transformation, and shows the artwork placeholder until the load
        // completes.
        Picasso
                .get()
                .load(podcastDetailTemplate.getBackgroundImage())
                .placeholder(R.drawable.artwork_placeholder)
                .transform(transformation)
                .resize(displayMetrics.widthPixels, displayMetrics.heightPixels)
                .centerCrop()
                .into(background);
        announceForAccessibility(podcastDetailTemplate.getHeader().getPrimaryText());
        headerView.bind(podcastDetailTemplate.getHeader());
        headerView.bindFollow(podcastDetailTemplate.getFollow());
        headerView.bindShare(podcastDetailTemplate.getShare());
        headerView.bindAboutButton(podcastDetailTemplate.getAbout());

        headerView.bindUpsellText(podcastDetailTemplate.getText());
        headerView.bindUpsellButton(podcastDetailTemplate.getButton());

        // The featured pinned episode is optional. Without one, no cache entry is observed and the
        // featured row keeps its current visibility.
        FeaturedPinnedElement featuredPinnedElement = podcastDetailTemplate.getFeaturedPinnedElement();
        if (featuredPinnedElement != null) {
            initiateFeaturedPinnedElementObserver(featuredPinnedElement);
        }
        bindFilterButton(refinementBarElement);

        bindRefinementBar(refinementBarElement);

        // The template's rows are bound together with its end-of-list and on-viewed methods. The
        // empty message is then set from what the list view actually holds.
        List<EpisodeRowItemElement> episodeRowItemElements = podcastDetailTemplate.getItems();
        episodeRowItemsListView.bind(episodeRowItemElements, podcastDetailTemplate.getOnEndOfList(), podcastDetailTemplate.getOnViewed());
        bindEmptyItemsMessage(episodeRowItemsListView.getItems());
        // Runs last, after the list is bound, so on-viewed metrics fire only for a populated page
        // that is on screen.
        bindOnViewed(podcastDetailTemplate);
    }

    @Override
    public void handleOnViewed() {
        // Dispatches whatever onViewed currently holds: the template's methods, or the downloads
        // content-viewed metric once showDownloadedEpisodes has run.
        getMethodsDispatcher().dispatch(
                getOwnerId(),
                onViewed
        );
    }

    @Override
    public void handleTemplateMethod(String queue, Method method) {
        // An Add method appends a page of rows together with its own end-of-list and on-viewed
        // methods, then refreshes the empty message and hides the loading view.
        if (method instanceof AddEpisodeRowItemsMethod) {
            AddEpisodeRowItemsMethod addEpisodeRowItemsMethod = (AddEpisodeRowItemsMethod) method;
            episodeRowItemsListView.addItems(addEpisodeRowItemsMethod.getOnEndOfList(), addEpisodeRowItemsMethod.getOnViewed(), addEpisodeRowItemsMethod.getItems());
            bindEmptyItemsMessage(episodeRowItemsListView.getItems());
            loadingView.setVisibility(GONE);
        } else if (method instanceof ReplaceEpisodeRowItemsMethod) {
            ReplaceEpisodeRowItemsMethod replaceEpisodeRowItemsMethod = (ReplaceEpisodeRowItemsMethod) method;
            // A Replace method rebinds the whole list, as after a filter change, and clears the
            // loading view.
            episodeRowItemsListView.bind(replaceEpisodeRowItemsMethod.getItems(), replaceEpisodeRowItemsMethod.getOnEndOfList(), replaceEpisodeRowItemsMethod.getOnViewed());
            bindEmptyItemsMessage(episodeRowItemsListView.getItems());
            loadingView.setVisibility(GONE);

            RefinementOptionsClientState refinementOptionsClientState = PodcastDetailClientState.INSTANCE.readClientState(getContext(), this.refinementBarElement.getClientStateName());
            //Stop observing for completed episodes
            unObserveCompletedEpisodes();
            if (refinementOptionsClientState != null) {
                // Null flags count as false. For example, unplayed true with download null gives
                // true and false, so completed episodes are watched and removed from the new rows.
                // With download also true, nothing is watched.
                boolean isUnplayed = refinementOptionsClientState.isUnplayed() == null ? false : refinementOptionsClientState.isUnplayed();
                boolean isDownload = refinementOptionsClientState.isDownload() == null ? false : refinementOptionsClientState.isDownload();
                if (isUnplayed && !isDownload) {
                    observeCompletedEpisodes(this.refinementBarElement.getPodcastId(), this.refinementBarElement.getClientStateName());
                }
            }
        } else if (method instanceof ShowDownloadedEpisodesMethod) {
            // Posted to the foreground handler, so the downloads list is built on that handler's
            // thread after the current work finishes.
            Handlers.INSTANCE.getForeground().post(new Runnable() {
                @Override
                public void run() {
                    showDownloadedEpisodes();
                }
            });
        } else if (method instanceof ShowNotificationMethod) {
            ShowNotificationMethod showNotificationMethod = (ShowNotificationMethod) method;
            NotificationElement notificationElement = showNotificationMethod.getNotification();
            // Only ribbon notifications are shown; any other notification type is ignored. A close
            // method always hides the ribbon.
            if (notificationElement instanceof RibbonNotificationElement) {
                ribbonNotificationView.bind((RibbonNotificationElement) notificationElement, getMethodsDispatcher(), getOwnerId());
                ribbonNotificationView.setVisibility(View.VISIBLE);
            }
        } else if (method instanceof CloseNotificationMethod) {
            ribbonNotificationView.setVisibility(View.GONE);
        }
    }

    /**
     * Applying from the sort or season pop-up takes the same path as picking an item in it.
     */
    @Override
    public void onApply(CheckBoxRefinementOptionItemElement checkBoxRefinementOptionItemElement, CheckBoxRefinementOptionElement checkBoxRefinementOptionElement) {
        handleCheckBoxOptionItemSelection(checkBoxRefinementOptionItemElement, checkBoxRefinementOptionElement);
    }

    @Override
    public void onConfigurationChanged() {

    }

    @Override
    public void onOptionItemSelectedForPopUp(CheckBoxRefinementOptionItemElement checkBoxRefinementOptionItemElement, CheckBoxRefinementOptionElement checkBoxRefinementOptionElement) {
        handleCheckBoxOptionItemSelection(checkBoxRefinementOptionItemElement, checkBoxRefinementOptionElement);
    }

    /**
     * Resetting writes the option's default back to client state and clears the matching chip.
     * applyChanges runs even when the element matches neither sort nor seasons.
     */
    @Override
    public void onResetSelected(CheckBoxRefinementOptionElement checkBoxRefinementOptionElement) {
        if (isCheckBoxRefinementOptionSort(checkBoxRefinementOptionElement)) {
            PodcastDetailClientState.INSTANCE.writeSortValue(getContext(), checkBoxRefinementOptionElement.getDefaultState(), refinementBarElement.getClientStateName());
            refinementSort.setSelected(false);
        } else if (isCheckBoxRefinementOptionSeasons(checkBoxRefinementOptionElement)) {
            PodcastDetailClientState.INSTANCE.writeSeasonNumber(getContext(), checkBoxRefinementOptionElement.getDefaultState(), refinementBarElement.getClientStateName());
            refinementSeasons.setSelected(false);
        }
        applyChanges();
    }

    /**
     * Removes rows whose completed element id is in the completed list. Rows without a completed
     * element, and elements that are not episode rows, are kept. For example, completed ids {a, c}
     * against rows a, b, c remove a and c and leave b.
     */
    public void removeCompletedEpisodes(List<Completed> completedEpisodes) {
        //Collects the rows whose episodes are completed
        List<TemplateElement> itemList = episodeRowItemsListView.getItems();
        // The ids go into a HashSet so each row is checked with one lookup rather than a scan of
        // the completed list.
        Set<String> completedEpisodesId = new HashSet<>();
        for (Completed completed : completedEpisodes) {
            completedEpisodesId.add(completed.getId());
        }
        List<EpisodeRowItemElement> episodeRowItemElementList = new ArrayList<>();
        for (TemplateElement templateElement : itemList) {
            if (templateElement instanceof EpisodeRowItemElement) {
                EpisodeRowItemElement episodeRowItemElement = (EpisodeRowItemElement) templateElement;
                CompletedElement completedElement = episodeRowItemElement.getCompleted();
                if (completedElement == null)
                    continue;
                if (completedEpisodesId.contains(completedElement.getId())) {
                    episodeRowItemElementList.add(episodeRowItemElement);
                }
            }
        }
        //Remove all completed episodes from the list
        episodeRowItemsListView.removeItems(episodeRowItemElementList);
        // Removing every row shows the empty message in place of the list.
        bindEmptyItemsMessage(episodeRowItemsListView.getItems());
    }
}
