/*
 * Shows the jump-back-in episode list. bind sets the header and background, then observes the
 * jump-back-in cache and turns each emitted list of cached items into episode rows for an
 * EpisodeRowItemsListView. Each row is assembled on a worker thread with its play, pause, resume,
 * download, selection and options methods, each followed by click-metric methods tagged with the
 * item's position, plus an upsell button and badges chosen from content traits. The observer waits
 * for all rows, in order, before binding them, and a failure while building any row is logged
 * instead of bound. Template methods sent to this view are ignored.
 */
package com.amazon.podcast.views.jumpBackInTemplate;

import Podcast.JumpBackInInterface.v1_0.JumpBackInCacheItemElement;
import Podcast.JumpBackInInterface.v1_0.JumpBackInTemplate;
import Podcast.JumpBackInInterface.v1_0.JumpBackInWriteCacheElement;
import Podcast.MelviVo.v1_0.PauseMediaMethod;
import Podcast.MelviVo.v1_0.ResumeMediaMethod;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.BookmarkElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.CompletedElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.DownloadElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.Queues;
import com.amazon.podcast.R;
import com.amazon.podcast.caches.Caches;
import com.amazon.podcast.deeplinks.DeeplinkMethods;
import com.amazon.podcast.deeplinks.Deeplinks;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.metrics.UiMetricMethods;
import com.amazon.podcast.redhoodPlus.MetricsEntityIds;
import com.amazon.podcast.redhoodPlus.Playable;
import com.amazon.podcast.redhoodPlus.PlaybackModes;
import com.amazon.podcast.redhoodPlus.RedhoodPlusClientInterfaces;
import com.amazon.podcast.skills.EpisodeOptionsElements;
import com.amazon.podcast.skills.ShowJumpBackInEpisodeSkill;
import com.amazon.podcast.views.ActionBarView;
import com.amazon.podcast.views.BaseView;
import com.amazon.podcast.views.LoadingView;
import com.amazon.podcast.views.Strings;
import com.amazon.podcast.views.TemplateContext;
import com.amazon.podcast.views.UiMetrics;
import com.amazon.podcast.views.episodeRowItemsListView.EpisodeRowItemsListView;
import com.google.android.gms.common.util.CollectionUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class JumpBackInTemplateViewV2 extends BaseView<JumpBackInTemplate> {
    /**
     * Read once from feature-gate preferences in the constructor and used for every row's metrics
     * entity id, so a change to the gate only affects views created afterwards.
     */
    private final boolean isRedhoodPlusMetricsEnabled;
    private View jumpBackInTemplateView;
    private EpisodeRowItemsListView episodeRowItemsListView;
    /**
     * Kept so a later bind can remove its observers before replacing it with a new mapping of the
     * cache.
     */
    private LiveData<List<JumpBackInCacheItemElement>> liveData;
    private ImageView background;
    private List<Method> onViewed;
    private LoadingView loadingView;
    private ActionBarView actionBarView;
    private Group backgroundOverlay;
    private final Logger logger = LoggerFactory.getLogger(TAG);
    private static final String TAG = "JumpBackInTemplateViewV2";

    public JumpBackInTemplateViewV2(final TemplateContext templateContext) {
        super(templateContext);
        isRedhoodPlusMetricsEnabled = Podcast
                .getFeatureGatePreferences()
                .isRedhoodPlusMetricsEnabled();
        init();
    }

    private void bindOnViewed(final JumpBackInTemplate jumpBackInTemplate) {
        // Keeps the first non-empty onViewed list; later binds leave it unchanged.
        if (!CollectionUtils.isEmpty(onViewed)) {
            return;
        }
        onViewed = jumpBackInTemplate.getOnViewed();
        // Dispatches immediately only when the view is on screen; the same list is also passed to
        // the row list view whenever rows are bound.
        if (UiMetrics.isOnScreen(jumpBackInTemplateView)) {
            handleOnViewed();
        }
    }

    /**
     * The bookmark carries only the episode id and the total duration from the cached item.
     */
    private BookmarkElement bookmarkElement(final JumpBackInCacheItemElement jumpBackInCacheItemElement) {
        return BookmarkElement
                .builder()
                .withId(jumpBackInCacheItemElement.getEpisodeId())
                .withTotalDurationMilliseconds(jumpBackInCacheItemElement.getTotalDurationMilliseconds())
                .build();
    }

    /**
     * Converts JumpBackInWriteCacheElement to JumpBackInCacheItemElements.
     *
     * @param item The JumpBackInWriteCacheElement to convert.
     * @return A list of JumpBackInCacheItemElements.
     */
    private final List<JumpBackInCacheItemElement> convertJumpBackInItems(final JumpBackInWriteCacheElement item) {
        // A null cache value maps to an empty list, which the observer in bind treats as nothing
        // to show.
        if (item == null) {
            return Collections.emptyList();
        }
        return item.getElements();
    }

    /**
     * Builds one row per cached item concurrently and returns them in input order. The calling
     * thread blocks until every row is built; a task that throws surfaces here as
     * ExecutionException, and an interrupt while waiting as InterruptedException.
     */
    private List<EpisodeRowItemElement> convertToEpisodeRowItemElements(
            @NonNull final List<JumpBackInCacheItemElement> jumpBackInCacheItemElements)
            throws ExecutionException, InterruptedException {
        final List<EpisodeRowItemElement> rows = new ArrayList<>();
        final int size = jumpBackInCacheItemElements.size();
        final Context context = getContext();

        // A new pool is created for each call and shut down after all results have been read.
        final ExecutorService executorService = Executors.newCachedThreadPool();
        final List<Future<EpisodeRowItemElement>> futureRows = new ArrayList<>(size);
        for (int index = 0; index < size; index++) {
            // Copied into an effectively final local so the anonymous Callable can capture it; it
            // serves both as the list index and as the metrics position for every method on the
            // row.
            final int position = index;
            final Future<EpisodeRowItemElement> future = executorService.submit(new Callable<EpisodeRowItemElement>() {
                @Override
                public EpisodeRowItemElement call() {
                    final JumpBackInCacheItemElement element = jumpBackInCacheItemElements.get(position);
                    // The entity id depends on the feature gate as well as on both the episode id
                    // and the episode variant id.
                    final String metricsEntityId = MetricsEntityIds.podcastEpisode(
                            isRedhoodPlusMetricsEnabled,
                            element.getEpisodeId(),
                            element.getPodcastEpisodeVariantId());
                    // Selecting the row first runs the show-episode skill methods, then records a
                    // SELECT_PODCAST_EPISODE click.
                    final List<Method> episodeOnSelectedMethods = new ArrayList<>();
                    episodeOnSelectedMethods.addAll(ShowJumpBackInEpisodeSkill.prepareInvoke(
                            getResources(),
                            getContext(),
                            element));
                    episodeOnSelectedMethods.addAll(uiMetricClickMethods(
                            metricsEntityId,
                            UiMetricAttributes.ActionType.SELECT_PODCAST_EPISODE,
                            position));
                    final EpisodeOptionsElements episodeOptionsFactory = new EpisodeOptionsElements();
                    // Decides from traits, playback mode and availability date whether the
                    // download control and episode options are attached; when false both are null,
                    // while play, pause and resume methods are set either way.
                    final boolean isPlayable = Playable.isPlayable(
                            element.getContentTraits(),
                            element.getPlaybackMode(),
                            element.getAvailabilityDate());
                    final EpisodeRowItemElement.Builder builder = EpisodeRowItemElement
                            .builder()
                            .withMediaId(element.getEpisodeId())
                            .withBookmark(bookmarkElement(element))
                            .withDownload(isPlayable ? downloadElement(
                                    element,
                                    metricsEntityId,
                                    position) : null)
                            .withImage(element.getPodcastImage())
                            .withPrimaryText(element.getTitle())
                            .withSecondaryText(element.getPodcastTitle())
                            .withTertiaryText(Strings.getReadablePublishDate(
                                    element.getPublishDate(),
                                    getResources()))
                            .withDescription(element.getDescription())
                            .withOnItemSelected(episodeOnSelectedMethods)
                            .withEpisodeOptions(isPlayable ? episodeOptionsFactory
                                    .episodeOptionsElementWithHeader(
                                            element,
                                            UiMetricAttributes.PageType.PODCASTS_JUMP_BACK_IN_EPISODES,
                                            getResources(),
                                            isPlayable) : null)
                            .withOnPlaySelected(onPlayMethods(element, metricsEntityId, position))
                            .withOnPauseSelected(onPauseMethods(metricsEntityId, position))
                            .withOnResumeSelected(onResumeMethods(metricsEntityId, position))
                            .withCompleted(CompletedElement.builder().withId(element.getEpisodeId()).build());
                    // Built once per row from a deeplink made of the podcast and episode ids and
                    // titles, and shared by the upsell button, image badge and description badge
                    // below.
                    final List<Method> upsellMethods = RedhoodPlusClientInterfaces.upsellMethods(
                            context,
                            Deeplinks.episode(
                                    element.getPodcastId(),
                                    element.getEpisodeId(),
                                    element.getPodcastTitle(),
                                    element.getTitle()),
                            element.getAvailableUpsells(),
                            UiMetricAttributes.PageType.PODCASTS_JUMP_BACK_IN_EPISODES,
                            UiMetricAttributes.ContentName.PODCASTS_JUMP_BACK_IN_EPISODES,
                            metricsEntityId,
                            UiMetricAttributes.EntityType.PODCAST_EPISODE,
                            UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID);
                    // The mode stored on the row is normalized against traits and availability
                    // date, whereas the raw mode is what the playability check above used.
                    builder.withPlaybackMode(PlaybackModes.normalizeWithAvailabilityDate(
                            element.getContentTraits(),
                            element.getAvailabilityDate(),
                            element.getPlaybackMode()));
                    // A fresh copy, so removing a trait leaves the cached item's own list
                    // untouched; a null trait list gives an empty copy.
                    List<String> contentTraits = new ArrayList<>();
                    if (element.getContentTraits() != null) {
                        contentTraits.addAll(element.getContentTraits());
                    }
                    // Once the availability date has passed, PRE_RELEASE is dropped, so the button
                    // and badges below are chosen without it.
                    if (RedhoodPlusClientInterfaces.hasAvailabilityDatePassed(element.getAvailabilityDate())) {
                        contentTraits.remove("PRE_RELEASE");
                    }
                    builder.withButton(RedhoodPlusClientInterfaces.episodeRowItemUpsellButton(
                            context, contentTraits, upsellMethods));
                    builder.withImageBadge(RedhoodPlusClientInterfaces.episodeRowItemImageBadge(
                            context, contentTraits, upsellMethods));
                    builder.withDescriptionBadge(RedhoodPlusClientInterfaces.episodeRowItemDescriptionBadge(
                            context, contentTraits, upsellMethods));
                    return builder.build();
                }
            });
            futureRows.add(future);
        }
        // Reading in submission order keeps rows in cache order even though tasks may finish in
        // any order; each get waits for its task.
        for (final Future<EpisodeRowItemElement> future : futureRows) {
            rows.add(future.get());
        }

        // Reached only when every get has succeeded.
        executorService.shutdown();
        return rows;
    }

    /**
     * Tapping download runs the download deeplink methods for the episode, then a
     * DOWNLOAD_PODCAST_EPISODE click metric at the row's position.
     */
    private DownloadElement downloadElement(
            final JumpBackInCacheItemElement element,
            final String metricsEntityId,
            final int position) {
        final String episodeId = element.getEpisodeId();
        final List<Method> downloadOnSelectedMethods = new ArrayList<>();
        downloadOnSelectedMethods.addAll(DeeplinkMethods.download(episodeId));
        downloadOnSelectedMethods.addAll(uiMetricClickMethods(
                metricsEntityId,
                UiMetricAttributes.ActionType.DOWNLOAD_PODCAST_EPISODE,
                position));
        return DownloadElement
                .builder()
                .withId(episodeId)
                .withOnDownload(downloadOnSelectedMethods)
                .build();
    }

    private View init() {
        this.jumpBackInTemplateView = inflate(
                getContext(),
                R.layout.podcast_bookmarks_template_view_v2,
                JumpBackInTemplateViewV2.this);
        this.setBackgroundColor(Podcast.getRuntimeStyleSheet().getBaseColor());

        episodeRowItemsListView = findViewById(R.id.podcast_bookmarks_template_v2_episode_row_items_list_view);
        background = findViewById(R.id.podcast_bookmarks_template_view_v2_background);
        backgroundOverlay = findViewById(R.id.background_overlay);
        loadingView = findViewById(R.id.podcast_bookmarks_template_v2_loading_view);
        loadingView.setVisibility(View.VISIBLE);

        actionBarView = findViewById(R.id.action_bar_view);
        actionBarView.bindBackButton(view -> handleBackPressed());

        addOnViewedListener(jumpBackInTemplateView);
        return jumpBackInTemplateView;
    }

    /**
     * Pause targets the playback queue with forced set to false, then records a
     * PLAY_PAUSE_PODCAST_EPISODE click.
     */
    private final List<Method> onPauseMethods(String metricsEntityId, int position) {
        List<Method> onPauseMethods = new ArrayList<>();
        onPauseMethods.addAll(Collections.singletonList(PauseMediaMethod
                .builder()
                .withQueue(Queues.playback())
                .withForced(false)
                .build()));
        onPauseMethods.addAll(uiMetricClickMethods(
                metricsEntityId,
                UiMetricAttributes.ActionType.PLAY_PAUSE_PODCAST_EPISODE,
                position));
        return onPauseMethods;
    }

    /**
     * The play deeplink methods built from the episode id and its play deeplink come first, then
     * the PLAY_PODCAST_EPISODE click metric.
     */
    private final List<Method> onPlayMethods(
            final JumpBackInCacheItemElement element,
            final String metricsEntityId,
            final int position) {
        final List<Method> onPlaySelectedMethods = new ArrayList<>();
        onPlaySelectedMethods.addAll(DeeplinkMethods.jumpBackInEpisodePlay(
                element.getEpisodeId(),
                element.getPlayDeeplink(),
                getResources()));
        onPlaySelectedMethods.addAll(uiMetricClickMethods(
                metricsEntityId,
                UiMetricAttributes.ActionType.PLAY_PODCAST_EPISODE,
                position));
        return onPlaySelectedMethods;
    }

    /**
     * Resume targets the playback queue unforced and records its click with the same
     * PLAY_PODCAST_EPISODE action type that play uses.
     */
    private final List<Method> onResumeMethods(String metricsEntityId, int position) {
        List<Method> onPauseMethods = new ArrayList<>();
        onPauseMethods.addAll(Collections.singletonList(ResumeMediaMethod
                .builder()
                .withQueue(Queues.playback())
                .withForced(false)
                .build()));
        onPauseMethods.addAll(uiMetricClickMethods(metricsEntityId,
                UiMetricAttributes.ActionType.PLAY_PODCAST_EPISODE,
                position));
        return onPauseMethods;
    }

    /**
     * Fixes page type, entity type, id type and content name to the jump-back-in episodes screen;
     * callers vary only the action type, entity id and position.
     */
    private List<Method> uiMetricClickMethods(
            final String metricsEntityId,
            final UiMetricAttributes.ActionType actionType,
            final int index) {
        return UiMetricMethods.onClicked(
                UiMetricAttributes.PageType.PODCASTS_JUMP_BACK_IN_EPISODES,
                actionType,
                UiMetricAttributes.EntityType.PODCAST_EPISODE,
                UiMetricAttributes.EntityIdType.PODCAST_EPISODE_ID,
                metricsEntityId,
                index,
                UiMetricAttributes.ContentName.PODCASTS_JUMP_BACK_IN_EPISODES);
    }

    @Override
    public void bind(@NonNull final JumpBackInTemplate jumpBackInTemplate, final boolean hideActionBar) {
        if (hideActionBar) {
            actionBarView.setVisibility(View.GONE);
        }

        // The loading view is hidden as soon as a template is bound, before the cache has supplied
        // any rows.
        if (jumpBackInTemplate != null) {
            loadingView.setVisibility(View.GONE);
        }

        actionBarView.bindTitle(jumpBackInTemplate.getHeader());
        if (jumpBackInTemplate.getBackgroundImage() != null) {
            final DisplayMetrics metrics = getResources().getDisplayMetrics();
            Picasso.get()
                    .load(jumpBackInTemplate.getBackgroundImage())
                    .resize(metrics.widthPixels, metrics.heightPixels)
                    .into(background);
            backgroundOverlay.setVisibility(View.VISIBLE);
        }

        // The row list view is set up with this view's owner, dispatcher and lifecycle on each
        // bind, before any rows arrive.
        episodeRowItemsListView.create(
                getOwnerId(),
                getMethodsDispatcher(),
                getLifecycleOwner(),
                getTemplateContext(),
                UiMetricAttributes.PageType.PODCASTS_JUMP_BACK_IN_EPISODES);
        // Without this, each bind would leave the previous mapping observing the cache and rows
        // would be rebuilt once per earlier bind.
        if (liveData != null) {
            liveData.removeObservers(getLifecycleOwner());
        }
        // Every cache emission passes through convertJumpBackInItems before it reaches the
        // observer.
        liveData =
                Transformations.map(
                        Caches.INSTANCE.jumpBackInCache().read(),
                        JumpBackInTemplateViewV2.this::convertJumpBackInItems);
        bindOnViewed(jumpBackInTemplate);

        liveData.observe(
                getLifecycleOwner(),
                new Observer<List<JumpBackInCacheItemElement>>() {
                    @Override
                    public void onChanged(final List<JumpBackInCacheItemElement> jumpBackInCacheItemElements) {
                        // A null or empty list returns without touching the row list view, so it
                        // is not rebound for this emission.
                        if (jumpBackInCacheItemElements == null || jumpBackInCacheItemElements.isEmpty()) {
                            // Left blank intentionally.
                            return;
                        }
                        final List<EpisodeRowItemElement> rows;
                        try {
                            rows = convertToEpisodeRowItemElements(jumpBackInCacheItemElements);
                            // Rows are bound with an empty second list and the stored onViewed
                            // methods.
                            episodeRowItemsListView.bind(rows, Collections.emptyList(), onViewed);
                        } catch (final ExecutionException | InterruptedException exception) {
                            // On failure the row list view is not rebound for this emission.
                            logger.error("Failed to build episode row items due to:" + exception);
                        }
                    }
                });
    }

    @Override
    public void handleOnViewed() {
        getMethodsDispatcher().dispatch(getOwnerId(), onViewed);
    }

    @Override
    public void handleTemplateMethod(@NonNull final String targetId, @NonNull final Method method) {
        // Do nothing.
    }

    @Override
    public void onConfigurationChanged() {
        // Do nothing.
    }
}
