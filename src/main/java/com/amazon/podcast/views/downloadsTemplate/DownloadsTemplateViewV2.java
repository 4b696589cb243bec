/*
 * Shows the user's downloaded podcast episodes as a list of episode rows, with a sort chip and an
 * unplayed toggle above it, or a message when the list is empty. bind stores the template's
 * refinement bar and starts observing downloads through DownloadsRefinement. Each LiveData
 * emission goes to bindItems, which either shows one of two empty-state messages or builds row
 * elements on a background thread and binds them on the foreground handler. Sort and unplayed
 * choices are stored in DownloadRefinementPreferences, and each change calls
 * showDownloadedEpisodes again, which drops the previous observer before starting a new one. init
 * must run before any binding because it finds every child view the other methods use.
 */
package com.amazon.podcast.views.downloadsTemplate;

import Podcast.DownloadInterface.v1_0.DownloadsTemplate;
import Podcast.DownloadInterface.v1_0.RefinementBarElement;
import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;
import Podcast.MelviVo.v1_0.PauseMediaMethod;
import Podcast.MelviVo.v1_0.ResumeMediaMethod;
import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElement;
import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionItemElement;
import Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.BookmarkElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.CompletedElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.DownloadElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.amazon.podcast.BootstrapMethods;
import com.amazon.podcast.Handlers;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.Queues;
import com.amazon.podcast.R;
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
import com.amazon.podcast.views.ActionBarView;
import com.amazon.podcast.views.BaseView;
import com.amazon.podcast.views.LoadingView;
import com.amazon.podcast.views.MessageView;
import com.amazon.podcast.views.TemplateContext;
import com.amazon.podcast.views.UiMetrics;
import com.amazon.podcast.views.episodeRowItemsListView.EpisodeRowItemsListView;
import com.amazon.podcast.views.refinements.CheckBoxRefinementEventsListener;
import com.amazon.podcast.views.refinements.CheckBoxRefinementOptions;
import com.amazon.podcast.views.refinements.RefinementBarItemView;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * View for the downloads library.
 */
public final class DownloadsTemplateViewV2 extends BaseView<DownloadsTemplate> implements CheckBoxRefinementEventsListener {

    @NonNull
    private static final String TAG = DownloadsTemplateViewV2.class.getSimpleName();

    @NonNull
    private static final Logger logger = LoggerFactory.getLogger(TAG);

    @NonNull
    private final TemplateContext templateContext;

    /**
     * Shared singleton set in init; it holds the sort id and the unplayed flag, and these are read
     * back whenever refinement state is evaluated, so choices outlive this view instance.
     */
    private DownloadRefinementPreferences userPreferences;

    /**
     * Sort chip; its selected state marks that a sort other than the default is stored.
     */
    private RefinementBarItemView refinementSort;

    /**
     * Unplayed chip; its selected state mirrors the stored unplayed flag.
     */
    private RefinementBarItemView refinementUnplayed;

    private EpisodeRowItemsListView episodeRowItemsListView;

    private MessageView messageView;

    private LoadingView loadingView;

    private View downloadsTemplateView;

    private ActionBarView actionBarView;

    /**
     * Set by bindOnViewed from the first template whose list is non-empty, then kept; dispatched
     * by handleOnViewed and also handed to the list on each row bind.
     */
    private List<Method> onViewed;

    /**
     * Read once in init; it chooses the entity id format that MetricsEntityIds.podcastEpisode
     * produces for every row's metrics.
     */
    private boolean isRedhoodPlusMetricsEnabled;

    /**
     * Taken from the latest bound template; null hides both chips, makes isRefinementSelected
     * false, and is passed on to DownloadsRefinement.
     */
    private RefinementBarElement refinementBarElement;

    private LifecycleOwner lifecycleOwner;

    /**
     * The download stream currently observed; showDownloadedEpisodes replaces it on every call so
     * that only one stream feeds bindItems.
     */
    private LiveData<List<Download>> downloadLiveData;

    private Context context;

    /**
     * Set parameters for the downloads view.
     *
     * @param templateContext template context for the downloads view.
     */
    public DownloadsTemplateViewV2(@NonNull final TemplateContext templateContext) {
        super(templateContext);
        this.templateContext = templateContext;
        // Runs after super so that getContext and getLifecycleOwner already return the base view's
        // values.
        init();
    }

    @Override
    public void onApply(
        CheckBoxRefinementOptionItemElement checkBoxRefinementOptionItemElement,
        CheckBoxRefinementOptionElement element) {
        // Confirming in the popup and selecting an item directly go through the same handler, so
        // both persist the choice and reload the same way.
        handleCheckBoxOptionItemSelection(checkBoxRefinementOptionItemElement, element);
    }

    @Override
    public void onOptionItemSelectedForPopUp(
        CheckBoxRefinementOptionItemElement checkBoxRefinementOptionItemElement,
        CheckBoxRefinementOptionElement element) {
        handleCheckBoxOptionItemSelection(checkBoxRefinementOptionItemElement, element);
    }

    @Override
    public void onResetSelected(CheckBoxRefinementOptionElement element) {
        // The default id is stored rather than cleared, so isRefinementSelected sees a sort equal
        // to the default and treats it as no sort.
        String defaultSortOptionId = element.getDefaultState();

        userPreferences.writeSortValue(context, defaultSortOptionId);

        // Reloads with the default sort first, then removes the chip highlight.
        showDownloadedEpisodes();
        refinementSort.setSelected(false);
    }

    @Override
    public void bind(@NonNull final DownloadsTemplate downloadsTemplate, final boolean identityChanged) {
        // Runs first so onViewed is available before any rows are bound, since bindEpisodeRowItems
        // passes it to the list.
        bindOnViewed(downloadsTemplate);

        // Must be stored before showDownloadedEpisodes, because DownloadsRefinement and bindItems
        // both read this field.
        refinementBarElement = downloadsTemplate.getRefinementBar();

        showDownloadedEpisodes();

        episodeRowItemsListView.create(getOwnerId(), getMethodsDispatcher(), lifecycleOwner, templateContext,
            UiMetricAttributes.PageType.PODCASTS_LIBRARY_DOWNLOADS);
    }

    @Override
    public void handleOnViewed() {
        getMethodsDispatcher().dispatch(getOwnerId(), onViewed);
    }

    @Override
    public void handleTemplateMethod(@NonNull final String slotId, @NonNull final Method method) {
        // No-op
    }

    @Override
    public void onConfigurationChanged() {
        // No-op
    }

    /**
     * Row elements are built on a background thread in bindItems, so binding is posted to the
     * foreground handler; the loading view is hidden only after the rows and footer are in place.
     */
    private void bindEpisodeRowItems(@NonNull final List<EpisodeRowItemElement> episodeRowItemElements) {
        Handlers.INSTANCE.getForeground().post(new Runnable() {
            @Override public void run() {
                episodeRowItemsListView.bind(episodeRowItemElements, Collections.emptyList(),
                        onViewed);
                episodeRowItemsListView.addFooter();
                loadingView.setVisibility(GONE);
            }
        });
    }

    /**
     * Null and empty lists both lead to an empty state. With a refinement active, the bar stays
     * visible so the user can undo it, and a plain message without icon or button is shown.
     * Otherwise the bar is hidden and a download icon, two texts and an explore button are shown.
     */
    private void bindItems(final List<Download> items) {
        if (items == null || items.size() == 0) {
            // Example: unplayed on and no matching downloads gives the filtered message, not the
            // general one.
            if (isRefinementSelected()) {
                bindRefinementBar(refinementBarElement);

                String filteredMessage = getResources().getString(R.string.podcast_sort_filter_empty_message);

                messageView.hideButton();
                messageView.hideIcon();
                messageView.bind(filteredMessage, null);
                messageView.setVisibility(VISIBLE);
                episodeRowItemsListView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
            } else {
                bindRefinementBar(null);

                View.OnClickListener buttonOnClickListener = new View.OnClickListener() {
                    public void onClick(View view) {
                        // The marketplace is read at click time, not when the listener is made.
                        String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();

                        List<Method> methods = new ArrayList<>();

                        methods.addAll(BootstrapMethods.onBrowseStarted(context,
                                marketplaceId,
                                getResources()));

                        methods.addAll(UiMetricMethods.onClicked(
                            UiMetricAttributes.PageType.PODCASTS_LIBRARY_DOWNLOADS,
                            UiMetricAttributes.ActionType.GO_PODCASTS_HOME,
                            UiMetricAttributes.ContentName.PODCASTS_LIBRARY_DOWNLOADS));

                        // Browse bootstrap methods and the click metric go out together in one
                        // dispatch, in that order.
                        getMethodsDispatcher().dispatch(getOwnerId(), methods);
                    }
                };

                String messagePrimaryText =
                    getResources().getString(R.string.podcast_downloads_template_message_primary_text);
                String messageSecondaryText =
                    getResources().getString(R.string.podcast_downloads_template_message_secondary_text);

                messageView.bindIcon(R.drawable.ic_download);
                messageView.bind(messagePrimaryText, messageSecondaryText);
                messageView.bindButton(getResources().getString(R.string.podcast_explore), buttonOnClickListener);
                messageView.setVisibility(View.VISIBLE);
                episodeRowItemsListView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
            }

            return;
        }

        // For a non-empty list the bar, message and list visibility are set at once, while the
        // loading view stays visible until the posted row bind finishes.
        bindRefinementBar(refinementBarElement);
        messageView.setVisibility(GONE);
        episodeRowItemsListView.setVisibility(VISIBLE);

        // Building rows calls several element builders per download, so it runs off the main
        // thread; the result is handed back through bindEpisodeRowItems.
        Handlers.INSTANCE.runInBackground(new Runnable() {
            @Override public void run() {
                List<EpisodeRowItemElement> episodeRowItemElements = episodeRowItemElements(items);
                bindEpisodeRowItems(episodeRowItemElements);
            }
        });
    }
    /**
     * Only the first non-empty onViewed list is kept; later binds return here. If the view is
     * already on screen the methods are dispatched at once; otherwise they wait for a later
     * handleOnViewed call.
     */
    private void bindOnViewed(@NonNull final DownloadsTemplate downloadsTemplate) {
        if (!CollectionUtils.isEmpty(onViewed)) {
            return;
        }

        onViewed = downloadsTemplate.getOnViewed();

        if (UiMetrics.isOnScreen(downloadsTemplateView)) {
            handleOnViewed();
        }
    }

    /**
     * Null hides both chips; otherwise both are shown and each sub-binder may hide its own chip
     * again when its element is missing.
     */
    private void bindRefinementBar(@Nullable RefinementBarElement refinementBarElement) {
        if (refinementBarElement == null) {
            refinementSort.setVisibility(GONE);
            refinementUnplayed.setVisibility(GONE);
            return;
        }

        refinementSort.setVisibility(VISIBLE);
        refinementUnplayed.setVisibility(VISIBLE);

        bindRefinementSort(refinementBarElement.getSortingOptions());
        bindRefinementUnplayed(refinementBarElement.getUnplayedFilter());
    }

    /**
     * The chip is hidden when the element is null or has no options. It is highlighted here only
     * when a non-blank stored id differs from the default; the highlight is cleared by
     * handleCheckBoxOptionItemSelection and onResetSelected.
     */
    private void bindRefinementSort(@Nullable CheckBoxRefinementOptionElement element) {
        if (element == null || element.getOptions().isEmpty()) {
            refinementSort.setVisibility(GONE);
            return;
        }

        refinementSort.setText(element.getText());
        refinementSort.setLeftIcon(R.drawable.ic_other_sort);
        refinementSort.setLeftIconVisibile(true);
        refinementSort.setRightIcon(R.drawable.ic_chevron_caretdown);
        refinementSort.setRightIconVisibile(true);

        String defaultState = element.getDefaultState();
        String localState = userPreferences.readSortValue(context);
        if (StringUtils.isNotBlank(localState) && !defaultState.equals(localState)) {
            refinementSort.setSelected(true);
        }

        refinementSort.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The element's own methods are dispatched first, then the popup opens on the
                // stored sort id, or the default if none is stored; choices come back to this view
                // through the listener callbacks.
                getMethodsDispatcher().dispatch(getOwnerId(), element.getOnItemSelected());
                String sortId = userPreferences.readSortValue(context);
                if (sortId == null) {
                    sortId = refinementBarElement.getSortingOptions().getDefaultState();
                }

                CheckBoxRefinementOptions.show(
                        context,
                        getOwnerId(),
                        sortId,
                        refinementSort,
                        getTemplateContext().getFragmentManager(),
                        DownloadsTemplateViewV2.this,
                        getMethodsDispatcher(),
                        refinementBarElement.getSortingOptions()
                );

                // Writes back the id the popup opened with, so a first click with nothing stored
                // persists the default id.
                userPreferences.writeSortValue(context, sortId);
            }
        });
    }

    /**
     * Text only, with no icons; the selected state is restored from preferences so it survives a
     * rebind.
     */
    private void bindRefinementUnplayed(@Nullable ToggleRefinementOptionElement element) {
        if (element == null) {
            refinementUnplayed.setVisibility(GONE);
            return;
        }

        refinementUnplayed.setText(element.getText());
        refinementUnplayed.setLeftIconVisibile(false);
        refinementUnplayed.setRightIconVisibile(false);

        if (!userPreferences.readUnplayedFilterValue(context)) {
            refinementUnplayed.setSelected(false);
        } else {
            refinementUnplayed.setSelected(true);
        }

        refinementUnplayed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                getMethodsDispatcher().dispatch(getOwnerId(), element.getOnItemSelected());

                // Toggles by inverting the chip's current state, e.g. unselected becomes true,
                // which is stored and then used by the reload below.
                boolean unplayedValue = !refinementUnplayed.isSelected();
                refinementUnplayed.setSelected(unplayedValue);

                userPreferences.writeUnPlayedFilterValue(context, unplayedValue);

                showDownloadedEpisodes();
            }
        });
    }

    /**
     * Carries only the episode id and an empty onDownload list, so the row's download control
     * dispatches nothing from this element.
     */
    @NonNull
    private DownloadElement downloadElement(@NonNull Download download) {
        return DownloadElement.builder()
                .withId(download.getId())
                .withOnDownload(Collections.<Method>emptyList())
                .build();
    }

    @NonNull
    private EpisodeOptionsElement episodeOptionsElementWithHeader(@NonNull final Download download,
            @NonNull final UiMetricAttributes.PageType pageType, @NonNull final Resources resources) {

        Podcast.getFeatureGatePreferences().isRedhoodPlusUXEnabled();
        // Enablement depends on the playback mode alone, unlike the row-level check that also uses
        // traits and availability date.
        boolean isEnabled = Playable.isPlayable(download.getPlaybackMode());

        EpisodeOptionsElements episodeOptionsElements = new EpisodeOptionsElements();

        return episodeOptionsElements
                .episodeOptionsElementWithHeader(download, pageType, resources, isEnabled);
    }

    /**
     * Builds one row per download in list order. index is the zero-based position and goes into
     * every metric method of that row, e.g. the third download reports index 2 for select, play,
     * pause and resume.
     */
    @NonNull
    private List<EpisodeRowItemElement> episodeRowItemElements(@NonNull final List<Download> items) {

        final List<EpisodeRowItemElement> rowItems = new ArrayList<>();

        int index = 0;

        for (Download item : items) {

            // Rows that are not playable get no episode options and no download element further
            // down.
            boolean isContentPlayable =
                    Playable.isPlayable(item.getContentTraits(), item.getPlaybackMode(), item.getAvailabilityDate());

            final String playbackMode =
                    PlaybackModes.normalizeWithAvailabilityDate(
                            item.getContentTraits(),
                            item.getAvailabilityDate(),
                            item.getPlaybackMode());

            final List<Method> onSelected = new ArrayList<>();
            final String entityId = MetricsEntityIds.podcastEpisode(isRedhoodPlusMetricsEnabled, item.getId(),
                    item.getPodcastEpisodeVariantId());

            // Selecting a row first runs the show-episode skill, then records the click metric.
            onSelected.addAll(ShowDownloadedEpisodeSkill.prepareInvoke(getResources(), getContext(), item));
            onSelected.addAll(uiMetricClickMethods(entityId, UiMetricAttributes.ActionType.SELECT_PODCAST_EPISODE,
                    index));

            // Traits are copied so the removal below leaves the Download's own list untouched;
            // null traits become an empty list.
            List<String> contentTraits = new ArrayList<>();
            if (item.getContentTraits() != null) {
                contentTraits.addAll(item.getContentTraits());
            }

            // Once the availability date has passed, the pre-release trait is dropped, so the date
            // text and badges treat the episode as released.
            if (RedhoodPlusClientInterfaces.hasAvailabilityDatePassed(item.getAvailabilityDate())) {
                contentTraits.remove("PRE_RELEASE");
            }

            final String displayDate = RedhoodPlusClientInterfaces.getDisplayDate(getResources(),
                item.getAvailableUpsells(), contentTraits, item.getPublishDate(),
                item.getAvailabilityDate());

            final EpisodeRowItemElement.Builder builder = EpisodeRowItemElement.builder()
                    .withMediaId(item.getId())
                    .withOnItemSelected(onSelected)
                    .withPrimaryText(item.getTitle())
                    .withSecondaryText(item.getPodcastTitle())
                    .withDescription(item.getDescription())
                    .withTertiaryText(displayDate)
                    .withImage(item.getImage())
                    .withEpisodeOptions(isContentPlayable ?
                            episodeOptionsElementWithHeader(item,
                                    UiMetricAttributes.PageType.PODCASTS_LIBRARY_DOWNLOADS,
                                    getResources()) : null)
                    .withBookmark(BookmarkElement.builder()
                            .withId(item.getId()).withTotalDurationMilliseconds(item.getDurationMilliseconds())
                            .build())
                    .withDownload(isContentPlayable ? downloadElement(item) : null)
                    .withOnPlaySelected(onPlayMethods(item, entityId, index))
                    .withOnPauseSelected(onPauseMethods(entityId, index))
                    .withOnResumeSelected(onResumeMethods(entityId, index))
                    .withCompleted(CompletedElement.builder()
                            .withId(item.getId())
                            .build())
                    .withPlaybackMode(playbackMode);

            // Upsell methods are built once per row and shared by the button, image badge and
            // description badge, so all three act the same.
            final List<Method> upsellMethods = RedhoodPlusClientInterfaces.upsellMethodsForDownloadsWithOverrideIfStaleUpsells(
                    context,
                    Deeplinks.episode(
                            item.getPodcastId(),
                            item.getId(),
                            item.getPodcastTitle(),
                            item.getTitle()),
                    item.getAvailableUpsells(),
                    Podcast.getUserInfoProvider().benefits(),
                    UiMetricAttributes.PageType.PODCASTS_JUMP_BACK_IN_EPISODES,
                    UiMetricAttributes.ContentName.PODCASTS_JUMP_BACK_IN_EPISODES,
                    entityId,
                    UiMetricAttributes.EntityType.PODCAST_EPISODE,
                    UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID);

            builder.withButton(RedhoodPlusClientInterfaces.episodeRowItemUpsellButton(context,
                    contentTraits,
                    upsellMethods));
            builder.withImageBadge(RedhoodPlusClientInterfaces.episodeRowItemImageBadge(context,
                    contentTraits,
                    upsellMethods));
            builder.withDescriptionBadge(RedhoodPlusClientInterfaces.episodeRowItemDescriptionBadge(context,
                    contentTraits,
                    upsellMethods));

            rowItems.add(builder.build());

            index++;

        }

        return rowItems;
    }

    /**
     * Stores the chosen id and highlights the chip only when it differs from the default, then
     * reloads. Example: default "a", chosen "b" gives a highlighted chip; choosing "a" again
     * removes it.
     */
    private void handleCheckBoxOptionItemSelection(CheckBoxRefinementOptionItemElement
                                                           checkBoxRefinementOptionItemElement,
                                                   CheckBoxRefinementOptionElement element) {
        String id = checkBoxRefinementOptionItemElement.getId();
        String defaultSortOptionId = element.getDefaultState();

        userPreferences.writeSortValue(context, id);

        if (defaultSortOptionId.equals(id)) {
            refinementSort.setSelected(false);
        } else {
            refinementSort.setSelected(true);
        }

        showDownloadedEpisodes();
    }

    /**
     * Inflates the layout into this view and looks up the children; every other method relies on
     * these fields, so this must run before bind.
     */
    private void init() {
        context = getContext();
        lifecycleOwner = getLifecycleOwner();

        downloadsTemplateView = inflate(context, R.layout.podcast_downloads_template_view_v2, this);

        loadingView = (LoadingView) findViewById(R.id.podcast_downloads_template_v2_loading_view);
        refinementSort = (RefinementBarItemView) findViewById(R.id.podcast_downloads_template_v2_refinement_sort);
        refinementUnplayed = (RefinementBarItemView) findViewById(R.id.podcast_downloads_template_v2_refinement_unplayed);

        messageView = (MessageView) findViewById(R.id.podcast_downloads_template_v2_message_view);

        episodeRowItemsListView = (EpisodeRowItemsListView) findViewById(
            R.id.podcast_downloads_template_v2_episode_row_items_list_view);

        actionBarView = (ActionBarView) findViewById(R.id.action_bar_view);
        userPreferences = DownloadRefinementPreferences.INSTANCE;

        // Registers the inflated root for on-viewed tracking.
        addOnViewedListener(downloadsTemplateView);

        isRedhoodPlusMetricsEnabled = Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled();
    }

    /**
     * Without a refinement bar no refinement counts as selected; without sorting options no sort
     * counts as applied. A blank stored sort id, or one equal to the
     * default, counts as no sort.
     */
    private boolean isRefinementSelected() {
        if (refinementBarElement == null) {
            return false;
        }
        CheckBoxRefinementOptionElement sortingOptions = refinementBarElement.getSortingOptions();
        String sortId = userPreferences.readSortValue(context);

        boolean isSortApplied = sortingOptions != null && !StringUtils.isBlank(sortId)
                && !sortingOptions.getDefaultState().equals(sortId);

        // The unplayed flag alone is enough. Example: stored sort equal to the default and
        // unplayed off gives false, so an empty list shows the general empty state.
        return userPreferences.readUnplayedFilterValue(context) || isSortApplied;
    }

    @NonNull
    private List<Method> onPauseMethods(@NonNull final String entityId, int index) {
        // Pauses the playback queue without forcing, then records a pause click metric for this
        // row.
        final List<Method> methods = new ArrayList<>();

        methods.addAll(Collections.<Method>singletonList(
                PauseMediaMethod.builder()
                        .withQueue(Queues.playback())
                        .withForced(false)
                        .build()));

        methods.addAll(uiMetricClickMethods(entityId, UiMetricAttributes.ActionType.PLAY_PAUSE_PODCAST_EPISODE, index));

        return methods;
    }

    @NonNull
    private List<Method> onPlayMethods(@NonNull final Download item, @NonNull final String entityId, int index) {
        final List<Method> methods = new ArrayList<>();

        // Plays the downloaded episode by its id, then records a play click metric.
        methods.addAll(PlayDownloadedEpisodesSkill.prepareInvoke(item.getId()));
        methods.addAll(uiMetricClickMethods(entityId, UiMetricAttributes.ActionType.PLAY_PODCAST_EPISODE, index));

        return methods;
    }

    @NonNull
    private List<Method> onResumeMethods(@NonNull final String entityId, int index) {
        final List<Method> methods = new ArrayList<>();

        // Resumes the playback queue without forcing; the metric uses the play action type.
        methods.addAll(Collections.<Method>singletonList(
                ResumeMediaMethod.builder()
                        .withQueue(Queues.playback())
                        .withForced(false)
                        .build()));

        methods.addAll(uiMetricClickMethods(entityId, UiMetricAttributes.ActionType.PLAY_PODCAST_EPISODE, index));

        return methods;
    }

    /**
     * Observers of the previous stream are removed first, so an older query cannot bind items
     * after a newer one. A new DownloadsRefinement is built from the current bar and preferences,
     * so each call reflects the latest choices. Every later emission calls bindItems again.
     */
    private void showDownloadedEpisodes() {
        if (downloadLiveData != null) {
            downloadLiveData.removeObservers(lifecycleOwner);
            downloadLiveData = null;
        }

        loadingView.setVisibility(View.VISIBLE);
        final DownloadsRefinement downloads = new DownloadsRefinement(context, lifecycleOwner, refinementBarElement,
                userPreferences);
        downloadLiveData = downloads.getDownloadedEpisodes();
        downloadLiveData.observe(lifecycleOwner, new Observer<List<Download>>() {
            @Override
            public void onChanged(@Nullable List<Download> downloads) {
                bindItems(downloads);
            }
        });
    }

    /**
     * Page type, entity type, id type and content name are fixed for this view; only the action,
     * entity id and row index vary.
     */
    private List<Method> uiMetricClickMethods(@NonNull final String entityId,
            @NonNull final UiMetricAttributes.ActionType actionType,
            int index) {
        return UiMetricMethods.onClicked(
            UiMetricAttributes.PageType.PODCASTS_LIBRARY_DOWNLOADS,
            actionType,
            UiMetricAttributes.EntityType.PODCAST_EPISODE,
            UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
            entityId,
            index,
            UiMetricAttributes.ContentName.PODCASTS_LIBRARY_DOWNLOADS);
    }
}
