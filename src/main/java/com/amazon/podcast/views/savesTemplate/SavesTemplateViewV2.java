/*
 * Shows a user's saved podcast episodes, or the playlist variant, from a SavesTemplate. bind sets
 * the metric page type, the title and the loading state, then observes a LiveData of saves: it
 * reads all saves from the app sync store when the template has no refinement bar, and otherwise
 * reads them through SavesRefinement. Each non-empty result is turned into episode row elements on
 * a background thread and bound on the foreground handler; an empty result shows a message
 * instead. The sort and unplayed chips store their choices in SaveRefinementPreferences, and every
 * change runs the query again. Clicks and playback controls become Method lists, each with UI
 * metrics appended, and are sent through the methods dispatcher.
 */
package com.amazon.podcast.views.savesTemplate;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;
import Podcast.MelviVo.v1_0.PauseMediaMethod;
import Podcast.MelviVo.v1_0.ResumeMediaMethod;
import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElement;
import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionItemElement;
import Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElement;
import Podcast.SaveInterface.v1_0.RefinementBarElement;
import Podcast.SaveInterface.v1_0.SavesTemplate;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.BookmarkElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.CompletedElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.DownloadElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.amazon.podcast.BootstrapMethods;
import com.amazon.podcast.Handlers;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.Queues;
import com.amazon.podcast.R;
import com.amazon.podcast.deeplinks.DeeplinkMethods;
import com.amazon.podcast.deeplinks.Deeplinks;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.redhoodPlus.MetricsEntityIds;
import com.amazon.podcast.redhoodPlus.Playable;
import com.amazon.podcast.redhoodPlus.PlaybackModes;
import com.amazon.podcast.redhoodPlus.RedhoodPlusClientInterfaces;
import com.amazon.podcast.save.Save;
import com.amazon.podcast.skills.EpisodeOptionsElements;
import com.amazon.podcast.skills.ShowSavedEpisodeSkill;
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
 * The view is passed as the listener to CheckBoxRefinementOptions.show, so the sort popup's apply,
 * select and reset events come back to the callbacks at the end of the class.
 */
public final class SavesTemplateViewV2 extends BaseView<SavesTemplate> implements CheckBoxRefinementEventsListener {

    private static final String TAG = SavesTemplateViewV2.class.getSimpleName();
    private static final Logger logger = LoggerFactory.getLogger(TAG);
    /**
     * Kept so bind can hand it to episodeRowItemsListView.create.
     */
    private final TemplateContext templateContext;
    private Context context;
    private LifecycleOwner lifecycleOwner;
    private View savesTemplateView;
    private CoordinatorLayout savesTemplateViewCoordinatorLayout;
    private LoadingView loadingView;
    private MessageView messageView;
    private EpisodeRowItemsListView episodeRowItemsListView;
    private RefinementBarItemView refinementSort;
    private ActionBarView actionBarView;
    private RefinementBarItemView refinementUnplayed;
    private RefinementBarElement refinementBarElement;
    /**
     * The save source currently observed. showRefinedSavedEpisodes removes its observers before
     * replacing it, so only the newest query can rebind the list.
     */
    private LiveData<List<Save>> saveLiveData;
    /**
     * pageType and contentName are null until bind sets them. Every metric method and the episode
     * options element read them, so rows must not be built before bind.
     */
    private UiMetricAttributes.PageType pageType;
    private UiMetricAttributes.ContentName contentName;
    private boolean isRedhoodPlusMetricsEnabled;
    private SaveRefinementPreferences saveRefinementPreferences;
    /**
     * Set from the first template whose onViewed list is non-empty. Later binds keep it, so view
     * metrics are not replaced once captured.
     */
    private List<Method> onViewed;

    /**
     * init runs here, so every child view exists before bind is called.
     */
    public SavesTemplateViewV2(final TemplateContext templateContext) {
        super(templateContext);
        this.templateContext = templateContext;
        init();
    }

    /**
     * Used when there are no saves and no refinement is active. The button dispatches the
     * bootstrap browse methods for the user's marketplace, followed by a GO_PODCASTS_HOME click
     * metric. Both the list and the loader are hidden so only the message shows.
     */
    private void bindEmptyState() {
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final String marketplaceId = Podcast.getUserInfoProvider().marketplaceId();
                final List<Method> methods = BootstrapMethods.onBrowseStarted(getContext(), marketplaceId, getResources());
                methods.addAll(UiMetricMethods.onClicked(pageType, UiMetricAttributes.ActionType.GO_PODCASTS_HOME, contentName));
                getMethodsDispatcher().dispatch(getOwnerId(), methods);
            }
        };

        final String primaryText = getResources().getString(R.string.podcast_saves_template_message_primary_text);
        final String secondaryText = getResources().getString(R.string.podcast_saves_template_message_secondary_text);

        messageView.bind(primaryText, secondaryText);
        final String textButton = getResources().getString(R.string.podcast_explore);

        messageView.bindButton(textButton, onClickListener);
        messageView.setVisibility(View.VISIBLE);

        episodeRowItemsListView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }

    /**
     * Called from a background runnable, so binding is posted to the foreground handler where
     * views may be touched. The loader is hidden only after the rows and the footer are in place,
     * which means it stays up while elements are being built.
     */
    private void bindEpisodeRowItemsListView(final List<EpisodeRowItemElement> episodeRowItemElements) {
        Handlers.INSTANCE.getForeground().post(new Runnable() {
            @Override
            public void run() {
                episodeRowItemsListView.bind(episodeRowItemElements, Collections.emptyList(), onViewed);
                episodeRowItemsListView.addFooter();
                loadingView.setVisibility(GONE);
            }
        });
    }

    /**
     * Handles each emission of the refined query and has three outcomes. For example, an empty
     * list with the unplayed filter on gives the "no results" message with the chips still shown.
     * An empty list with default refinements gives the explore empty state with the chips hidden.
     * A non-empty list shows the chips and builds the rows.
     */
    private void bindItems(final List<Save> items) {

        if (items == null || items.size() == 0) {

            // The refinement bar stays visible here so the user can undo the filter or sort that
            // produced no results.
            if (isRefinementSelected()) {
                bindRefinementBar(refinementBarElement);
                final String messageText = getResources().getString(R.string.podcast_sort_filter_empty_message);
                // The button and icon are hidden, which leaves a text-only message with no
                // secondary line.
                messageView.hideButton();
                messageView.hideIcon();
                messageView.bind(messageText, null);
                messageView.setVisibility(View.VISIBLE);
                episodeRowItemsListView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
            } else {
                bindRefinementBar(null);
                bindEmptyState();
                loadingView.setVisibility(View.GONE);
            }
        } else {
            bindRefinementBar(refinementBarElement);

            messageView.setVisibility(View.GONE);
            episodeRowItemsListView.setVisibility(VISIBLE);
            // Building the elements runs off the main thread. Only the final bind is posted back.
            Handlers.INSTANCE.runInBackground(new Runnable() {
                @Override
                public void run() {
                    final List<EpisodeRowItemElement> episodeRowItemElements = episodeRowItemElements(items);
                    bindEpisodeRowItemsListView(episodeRowItemElements);
                }
            });
        }
    }

    /**
     * Returns early once a non-empty onViewed list is stored, so view metrics come from a single
     * template. If the view is already on screen the methods go out at once; otherwise they wait
     * for the listener registered in init to call handleOnViewed.
     */
    private void bindOnViewed(final SavesTemplate template) {
        if (!CollectionUtils.isEmpty(onViewed)) {
            return;
        }

        onViewed = template.getOnViewed();

        if (UiMetrics.isOnScreen(savesTemplateView)) {
            handleOnViewed();
        }
    }

    /**
     * A null element hides both chips. Otherwise both are made visible first, and each sub-binder
     * can hide its own chip again when its element is missing.
     */
    private void bindRefinementBar(final RefinementBarElement refinement) {
        if (refinement == null) {
            refinementSort.setVisibility(View.GONE);
            refinementUnplayed.setVisibility(View.GONE);
            return;
        }

        refinementSort.setVisibility(View.VISIBLE);
        refinementUnplayed.setVisibility(View.VISIBLE);

        bindRefinementSort(refinement.getSortingOptions());
        bindRefinementUnplayed(refinement.getUnplayedFilter());
    }

    /**
     * The chip is hidden when there are no sort options. It is marked selected only when the
     * stored value is non-blank and differs from the default. For example, default "a" with stored
     * "b" highlights the chip, while a blank or equal value leaves its state as it was.
     */
    private void bindRefinementSort(final CheckBoxRefinementOptionElement element) {
        if (element == null || element.getOptions().isEmpty()) {
            refinementSort.setVisibility(View.GONE);
            return;
        }
        refinementSort.setText(element.getText());
        refinementSort.setLeftIcon(R.drawable.ic_other_sort);
        refinementSort.setLeftIconVisibile(true);
        refinementSort.setRightIcon(R.drawable.ic_chevron_caretdown);
        refinementSort.setRightIconVisibile(true);

        final String defaultSortValue = element.getDefaultState();
        final String currentPreferenceValue = saveRefinementPreferences.readSortValue(context);
        if (StringUtils.isNotBlank(currentPreferenceValue) && !defaultSortValue.equals(currentPreferenceValue)) {
            refinementSort.setSelected(true);
        }

        // A click first dispatches the element's own methods, then opens the popup preselected
        // with the stored sort. It falls back to the default of the field refinementBarElement
        // when nothing is stored, and writes that value back so a value is stored from then on.
        // The actual choice arrives later through onApply, onOptionItemSelectedForPopUp or
        // onResetSelected.
        refinementSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMethodsDispatcher().dispatch(getOwnerId(), element.getOnItemSelected());
                String readSortValue = saveRefinementPreferences.readSortValue(context);
                if (readSortValue == null) {
                    readSortValue = refinementBarElement.getSortingOptions().getDefaultState();
                }
                CheckBoxRefinementOptions.show(context, getOwnerId(), readSortValue, refinementSort, getTemplateContext().getFragmentManager(), SavesTemplateViewV2.this, getMethodsDispatcher(), refinementBarElement.getSortingOptions());
                saveRefinementPreferences.writeSortValue(context, readSortValue);
            }
        });
    }

    /**
     * The chip's selected state mirrors the stored unplayed flag, so a filter set in an earlier
     * session shows as active.
     */
    private void bindRefinementUnplayed(final ToggleRefinementOptionElement element) {
        if (element == null) {
            refinementUnplayed.setVisibility(View.GONE);
            return;
        }

        refinementUnplayed.setText(element.getText());
        refinementUnplayed.setLeftIconVisibile(false);
        refinementUnplayed.setRightIconVisibile(false);

        if (!saveRefinementPreferences.readUnplayedFilterValue(context)) {
            refinementUnplayed.setSelected(false);
        } else {
            refinementUnplayed.setSelected(true);
        }

        // The click toggles the chip and stores the new flag before showRefinedSavedEpisodes runs.
        // That method hands saveRefinementPreferences to the new SavesRefinement, so the reload
        // sees the new value.
        refinementUnplayed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMethodsDispatcher().dispatch(getOwnerId(), element.getOnItemSelected());
                final boolean isSelected = !refinementUnplayed.isSelected();
                refinementUnplayed.setSelected(isSelected);
                saveRefinementPreferences.writeUnPlayedFilterValue(context, isSelected);
                showRefinedSavedEpisodes();
            }
        });
    }

    /**
     * The download action is the download deeplink methods for the save's id, followed by a
     * DOWNLOAD_PODCAST_EPISODE metric that carries the row's index.
     */
    private DownloadElement downloadElement(final Save save, final String variants, final int index) {
        final String id = save.getId();
        final List<Method> onDownloadMethods = new ArrayList<>();

        onDownloadMethods.addAll(DeeplinkMethods.download(id));
        onDownloadMethods.addAll(uiMetricClickMethods(variants, UiMetricAttributes.ActionType.DOWNLOAD_PODCAST_EPISODE, index));

        return DownloadElement.builder()
                .withId(id)
                .withOnDownload(onDownloadMethods)
                .build();
    }

    private EpisodeOptionsElement episodeOptionsElementWithHeader(final Save save,
                                                                  final Resources resources,
                                                                  final boolean isOptionSelectionSupported) {
        // A new EpisodeOptionsElements is built on each call, and the current pageType is passed
        // in.
        return new EpisodeOptionsElements().episodeOptionsElementWithHeader(save, pageType, resources, isOptionSelectionSupported);
    }

    /**
     * Runs on a background thread and maps each save to one row. index counts from 0 in list order
     * and is sent as the position in every metric for that row, so the third save reports index 2.
     */
    private List<EpisodeRowItemElement> episodeRowItemElements(final List<Save> saves) {
        final List<EpisodeRowItemElement> episodeRowItemElements = new ArrayList<>();

        int index = 0;
        for (Save save : saves) {
            final boolean isPlayable = Playable.isPlayable(save.getContentTraits(), save.getPlaybackMode(), save.getAvailabilityDate());
            final String playbackMode = PlaybackModes.normalizeWithAvailabilityDate(save.getContentTraits(), save.getAvailabilityDate(), save.getPlaybackMode());
            // Copied into a new list so removing PRE_RELEASE does not change the list held by the
            // save, and so a null traits list becomes empty.
            final List<String> contentTraits = new ArrayList<>();

            if (save.getContentTraits() != null) {
                contentTraits.addAll(save.getContentTraits());
            }
            // When the availability date has passed, PRE_RELEASE is dropped, so the display date,
            // badges and upsell button built below no longer treat the episode as pre-release.
            if (RedhoodPlusClientInterfaces.hasAvailabilityDatePassed(save.getAvailabilityDate())) {
                contentTraits.remove("PRE_RELEASE");
            }

            // The metric entity id for this episode. Its form depends on the feature gate read in
            // init.
            final String variants = MetricsEntityIds.podcastEpisode(isRedhoodPlusMetricsEnabled,
                    save.getId(), save.getPodcastEpisodeVariantId());

            // Selecting a row runs the show-saved-episode skill methods and then a
            // SELECT_PODCAST_EPISODE metric.
            final List<Method> onItemSelectedMethods = new ArrayList<>();
            onItemSelectedMethods.addAll(ShowSavedEpisodeSkill.prepareInvoke(getResources(), getContext(), save));
            onItemSelectedMethods.addAll(uiMetricClickMethods(variants, UiMetricAttributes.ActionType.SELECT_PODCAST_EPISODE, index));

            final String displayDate = RedhoodPlusClientInterfaces.getDisplayDate(getResources(), save.getAvailableUpsells(),
                    contentTraits, save.getPublishDate(), save.getAvailabilityDate());

            // For a save that is not playable, the episode options, download and bookmark are
            // null. The play, pause, resume and completed elements and the playback mode are still
            // set.
            final EpisodeRowItemElement.Builder builder = EpisodeRowItemElement.builder()
                    .withMediaId(save.getId())
                    .withOnItemSelected(onItemSelectedMethods)
                    .withPrimaryText(save.getTitle())
                    .withSecondaryText(save.getPodcastTitle())
                    .withDescription(save.getDescription())
                    .withTertiaryText(displayDate)
                    .withImage(save.getImage())
                    .withEpisodeOptions(isPlayable ? episodeOptionsElementWithHeader(save, getResources(), true) : null)
                    .withDownload(isPlayable ? downloadElement(save, variants, index) : null)
                    .withBookmark(
                            isPlayable ? BookmarkElement.builder()
                                    .withId(save.getId())
                                    .withTotalDurationMilliseconds(save.getTotalDurationMilliseconds())
                                    .build() : null)
                    .withOnPlaySelected(onPlayMethods(save, variants, index))
                    .withOnPauseSelected(onPauseMethods(variants, index))
                    .withOnResumeSelected(onResumeMethods(variants, index))
                    .withCompleted(CompletedElement.builder().withId(save.getId()).build())
                    .withPlaybackMode(playbackMode);

            // One list of upsell methods, built around the episode deeplink, is shared by the
            // upsell button, the image badge and the description badge. Each is chosen from the
            // trimmed contentTraits.
            final List<Method> upsellMethods = RedhoodPlusClientInterfaces.upsellMethods(context, Deeplinks.episode(save.getPodcastId(), save.getId(),
                    save.getPodcastTitle(), save.getTitle()), save.getAvailableUpsells(), pageType,
                    contentName, variants, UiMetricAttributes.EntityType.PODCAST_EPISODE,
                    UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID);

            builder.withButton(RedhoodPlusClientInterfaces.episodeRowItemUpsellButton(context, contentTraits, upsellMethods));
            builder.withImageBadge(RedhoodPlusClientInterfaces.episodeRowItemImageBadge(context, contentTraits, upsellMethods));
            builder.withDescriptionBadge(RedhoodPlusClientInterfaces.episodeRowItemDescriptionBadge(context, contentTraits, upsellMethods));
            episodeRowItemElements.add(builder.build());

            index++;
        }

        return episodeRowItemElements;
    }

    /**
     * Stores the chosen option id as the sort value and highlights the chip only when it differs
     * from the parent's default. For example, picking the default id clears the highlight. The
     * list is then reloaded with the new sort.
     */
    private void handleCheckBoxOptionItemSelection(CheckBoxRefinementOptionItemElement element, CheckBoxRefinementOptionElement parent) {
        String selectedValue = element.getId();
        String defaultState = parent.getDefaultState();
        saveRefinementPreferences.writeSortValue(context, selectedValue);
        if (defaultState.equals(selectedValue)) {
            refinementSort.setSelected(false);
        } else {
            refinementSort.setSelected(true);
        }
        showRefinedSavedEpisodes();
    }

    /**
     * Called once from the constructor. It captures the context and lifecycle owner used by every
     * later query and observer, looks up the child views, wires the back button to
     * handleBackPressed and reads the metrics feature gate. The returned view is not used by the
     * constructor.
     */
    private View init() {
        context = getContext();
        lifecycleOwner = getLifecycleOwner();
        savesTemplateView = inflate(context, R.layout.podcast_saves_template_view_v2, this);
        savesTemplateViewCoordinatorLayout = findViewById(R.id.saves_template_view_v2);
        loadingView = findViewById(R.id.podcast_saves_template_v2_loading_view);
        refinementSort = findViewById(R.id.podcast_saves_template_v2_refinement_sort);
        refinementUnplayed = findViewById(R.id.podcast_saves_template_v2_refinement_unplayed);
        messageView = findViewById(R.id.podcast_saves_template_v2_message_view);
        episodeRowItemsListView = findViewById(R.id.podcast_saves_template_v2_episode_row_items_list_view);
        actionBarView = findViewById(R.id.action_bar_view);

        actionBarView.bindBackButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SavesTemplateViewV2.this.handleBackPressed();
            }
        });
        saveRefinementPreferences = SaveRefinementPreferences.INSTANCE;
        addOnViewedListener(savesTemplateView);
        isRedhoodPlusMetricsEnabled = Podcast.getFeatureGatePreferences().isRedhoodPlusMetricsEnabled();

        return savesTemplateView;
    }

    // True when a non-default sort or the unplayed filter is active.
    private boolean isRefinementSelected() {
        // Needs refinementBarElement to be set. A missing sort element counts as the default sort.
        final CheckBoxRefinementOptionElement sortingOptions = refinementBarElement.getSortingOptions();
        final String defaultSortValue = sortingOptions == null ? null : sortingOptions.getDefaultState();
        final String currentPreferenceValue = saveRefinementPreferences.readSortValue(context);
        boolean isDefaultSortSelected = sortingOptions == null || StringUtils.isBlank(currentPreferenceValue) || defaultSortValue.equals(currentPreferenceValue);
        boolean isDefaultUnPlayedValue = !(saveRefinementPreferences.readUnplayedFilterValue(context));
        return !isDefaultUnPlayedValue || !isDefaultSortSelected;
    }

    /**
     * Pauses the playback queue without forcing it, then sends a PLAY_PAUSE_PODCAST_EPISODE metric
     * for the row.
     */
    private final List<Method> onPauseMethods(final String trackingId, final int index) {
        final List<Method> methods = new ArrayList<>();
        methods.addAll(Collections.singletonList(PauseMediaMethod.builder().withQueue(Queues.playback()).withForced(false).build()));
        methods.addAll(uiMetricClickMethods(trackingId, UiMetricAttributes.ActionType.PLAY_PAUSE_PODCAST_EPISODE, index));
        return methods;
    }

    /**
     * Plays through the saved-episode play deeplink for this id, then sends a PLAY_PODCAST_EPISODE
     * metric.
     */
    private final List<Method> onPlayMethods(final Save save,
                                             final String trackingId,
                                             final int index) {
        final List<Method> methods = new ArrayList<>();
        methods.addAll(DeeplinkMethods.savedEpisodePlay(save.getId(), getResources()));
        methods.addAll(uiMetricClickMethods(trackingId, UiMetricAttributes.ActionType.PLAY_PODCAST_EPISODE, index));

        return methods;
    }

    /**
     * Resumes the playback queue without forcing it. The metric uses the same PLAY_PODCAST_EPISODE
     * action type as play.
     */
    private final List<Method> onResumeMethods(final String trackingId, final int index) {

        final List<Method> methods = new ArrayList<>();
        methods.addAll(Collections.singletonList(ResumeMediaMethod.builder().withQueue(Queues.playback()).withForced(false).build()));
        methods.addAll(uiMetricClickMethods(trackingId, UiMetricAttributes.ActionType.PLAY_PODCAST_EPISODE, index));

        return methods;
    }

    /**
     * Shows the loader and then detaches the observers of the previous LiveData, so results from
     * an older refinement cannot overwrite newer ones. A new SavesRefinement is built on each
     * call, so it reflects whatever the preferences hold at that moment.
     */
    private void showRefinedSavedEpisodes() {
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (saveLiveData != null) {
            saveLiveData.removeObservers(lifecycleOwner);
            saveLiveData = null;
        }

        final SavesRefinement savesRefinement = new SavesRefinement(context, lifecycleOwner, refinementBarElement, saveRefinementPreferences);
        saveLiveData = savesRefinement.getSavedEpisodes();
        saveLiveData.observe(lifecycleOwner, new Observer<List<Save>>() {
            @Override
            public void onChanged(List<Save> items) {
                bindItems(items);
            }
        });
    }

    /**
     * Used when the template has no refinement bar, so the chips are never bound. An empty result
     * goes straight to the explore empty state, which also hides the loader. The message is set
     * INVISIBLE here, whereas bindItems uses GONE.
     */
    private void showUnRefinedSavedEpisodes() {
        saveLiveData = Podcast.getAppSync().save().readAll(getContext());
        saveLiveData.observe(lifecycleOwner, new Observer<List<Save>>() {
            @Override
            public void onChanged(final List<Save> saves) {
                if (saves == null || saves.isEmpty()) {
                    bindEmptyState();
                    return;
                }
                messageView.setVisibility(View.INVISIBLE);
                episodeRowItemsListView.setVisibility(VISIBLE);
                Handlers.INSTANCE.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        final List<EpisodeRowItemElement> episodeRowItemElements = episodeRowItemElements(saves);
                        bindEpisodeRowItemsListView(episodeRowItemElements);
                    }
                });

            }
        });
    }

    /**
     * Every row metric uses the PODCAST_EPISODE entity type and id type, together with the page
     * type and content name set in bind.
     */
    private List<Method> uiMetricClickMethods(final String entityId,
                                              final UiMetricAttributes.ActionType actionType,
                                              final Integer index) {
        return UiMetricMethods.onClicked(pageType, actionType, UiMetricAttributes.EntityType.PODCAST_EPISODE, UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID, entityId, index, contentName);
    }

    /**
     * The steps must run in this order. pageType and contentName are set before the list is
     * created and before any rows are built. refinementBarElement is assigned before
     * showRefinedSavedEpisodes reads it. The list is created before a query can bind rows into it.
     * A playlist hides the back bar and reports playlist metrics.
     */
    @Override
    public void bind(final SavesTemplate template, final boolean isPlaylist) {

        if (isPlaylist) {
            actionBarView.setVisibility(View.GONE);
        }

        pageType = isPlaylist ? UiMetricAttributes.PageType.PODCASTS_LIBRARY_PLAYLIST : UiMetricAttributes.PageType.PODCASTS_SAVED_EPISODES;
        contentName = isPlaylist ? UiMetricAttributes.ContentName.PODCASTS_LIBRARY_PLAYLIST : UiMetricAttributes.ContentName.PODCASTS_SAVED_EPISODES;
        final String header = template.getHeader();

        actionBarView.bindTitle(header);

        loadingView.setVisibility(View.VISIBLE);

        bindOnViewed(template);
        refinementBarElement = template.getRefinementBar();
        episodeRowItemsListView.create(getOwnerId(), getMethodsDispatcher(), lifecycleOwner, templateContext, pageType);

        if (refinementBarElement == null) {
            showUnRefinedSavedEpisodes();
        } else {
            showRefinedSavedEpisodes();
        }
    }

    /**
     * Nothing is rebound when the configuration changes.
     */
    @Override
    public void onConfigurationChanged() {

    }

    /**
     * Sends the onViewed methods captured in bindOnViewed.
     */
    @Override
    public void handleOnViewed() {
        getMethodsDispatcher().dispatch(getOwnerId(), onViewed);
    }

    /**
     * This view handles no template methods.
     */
    @Override
    public void handleTemplateMethod(final String methodName, final Method method) {

    }

    /**
     * Both popup events are handled the same way: the chosen option is stored, the chip is updated
     * and the list reloads.
     */
    @Override
    public void onApply(CheckBoxRefinementOptionItemElement element, CheckBoxRefinementOptionElement parent) {
        handleCheckBoxOptionItemSelection(element, parent);
    }

    @Override
    public void onOptionItemSelectedForPopUp(CheckBoxRefinementOptionItemElement element, CheckBoxRefinementOptionElement parent) {
        handleCheckBoxOptionItemSelection(element, parent);
    }

    /**
     * Stores the parent's default as the sort value, reloads the list and clears the chip
     * highlight, because the default sort is no longer a refinement.
     */
    @Override
    public void onResetSelected(CheckBoxRefinementOptionElement parent) {
        saveRefinementPreferences.writeSortValue(context, parent.getDefaultState());
        showRefinedSavedEpisodes();
        refinementSort.setSelected(false);
    }

}
