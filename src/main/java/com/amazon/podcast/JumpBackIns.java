package com.amazon.podcast;

import Podcast.JumpBackInInterface.v1_0.JumpBackInCacheItemElement;
import Podcast.JumpBackInInterface.v1_0.JumpBackInWriteCacheElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.content.res.Resources;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.amazon.podcast.bookmark.Bookmark;
import com.amazon.podcast.bookmark.BookmarkQueryParameters;
import com.amazon.podcast.caches.Caches;
import com.amazon.podcast.deeplinks.DeeplinkMethods;
import com.amazon.podcast.views.Strings;
import com.amazon.soa.core.Engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Exports the Jump Back In records
 */
public enum JumpBackIns {
    INSTANCE;

    /**
     * Guards podcastEpisodes, which is read and replaced from the background handler thread.
     */
    private final Object lock = new Object();
    private Context context;
    private Resources resources;
    private Engine engine;
    private String ownerId;
    /**
     * Latest converted list; bookmark updates patch it in place and cache updates replace it.
     */
    private List<PodcastEpisode> podcastEpisodes;

    /**
     * Returns the list of information in podcast episode object for UI layer
     *
     * @param bookmarks List of bookmarks stored in local DB
     * @return list of podcastEpisodes. Empty if the cache list contains empty list.
     */
    private List<PodcastEpisode> convertBookmarksToPodcastEpisodes(List<Bookmark> bookmarks) {
        // The same list instance is returned and later mutated, so observers can see entries
        // change after delivery.
        synchronized (lock) {
            //no episodes to refresh
            if (podcastEpisodes.isEmpty()) {
                return podcastEpisodes;
            }

            //create a map for easier lookup
            final Map<String, Bookmark> bookmarkMap = mapIdToBookmark(bookmarks);

            for (int i = 0; i < podcastEpisodes.size(); i++) {
                final PodcastEpisode original = podcastEpisodes.get(i);
                final String episodeId = original.getEpisodeId();

                // Episodes without a bookmark keep their previous progress and duration.
                if (bookmarkMap.containsKey(episodeId)) {
                    // Extract bookmark properties
                    final Bookmark bookmark = bookmarkMap.get(episodeId);

                    //skip entries mapped to a null bookmark
                    if (bookmark == null) {
                        continue;
                    }

                    final String bookmarkId = bookmark.getId();
                    final Long totalDuration = bookmark.getTotalDurationMilliseconds();

                    final Integer progress = convertProgress(bookmark, totalDuration);
                    final String totalDurationText = totalDuration == null ? null
                            : Strings.getDurationString(resources, totalDuration);

                    final String remainingDurationText =
                            convertRemainingDurationText(bookmark, totalDuration);

                    // If episodeId of the bookmark corresponds to the episodeId of the original episode, we refresh
                    if (bookmarkId.equals(episodeId)) {
                        final PodcastEpisode refreshed = new PodcastEpisode(
                                episodeId,
                                original.getPodcastId(),
                                original.getTitle(),
                                original.getPodcastTitle(),
                                original.getImage(),
                                original.getDescription(),
                                original.getAuthors(),
                                original.getDeeplink(),
                                totalDuration == null ? null : totalDuration.intValue(),
                                totalDurationText,
                                progress,
                                remainingDurationText,
                                original.getPodcastEpisodeVariantId()
                        );

                        podcastEpisodes.set(i, refreshed);
                    }
                }
            }
            return podcastEpisodes;
        }
    }

    /**
     * Converts the Jump Back In elements to a list of Podcast Episode objects
     *
     * @param elements The elements pushed from AppSync/cache
     * @return The list of podcast episodes, or an empty list if the input was an empty list.
     */
    private List<PodcastEpisode> convertJumpBackInElementsToPodcastEpisodes(final List<JumpBackInCacheItemElement> elements) {
        synchronized (lock) {
            // Duplicate episode ids collapse here so each bookmark is queried once, yet every
            // element still becomes its own episode.
            final Set<String> episodeIds = new HashSet<>();
            for (final JumpBackInCacheItemElement element : elements) {
                episodeIds.add(element.getEpisodeId());
            }
            final BookmarkQueryParameters queryParameters = new BookmarkQueryParameters(episodeIds);
            // Synchronous read, done while holding the lock on the background thread.
            final List<Bookmark> bookmarks =
                    Podcast.getAppSync().bookmark().readAll(queryParameters);
            //create a map for easier lookup
            final Map<String, Bookmark> bookmarkMap = mapIdToBookmark(bookmarks);
            final List<PodcastEpisode> episodes = new ArrayList<>();

            for (final JumpBackInCacheItemElement element : elements) {
                final Bookmark bookmark = bookmarkMap.get(element.getEpisodeId());
                // Without a bookmark the element's own duration is used;
                // getTotalDurationMilliseconds must not be null then or longValue throws.
                final Long totalDuration = bookmark == null ?
                        element.getTotalDurationMilliseconds().longValue() : bookmark.getTotalDurationMilliseconds();

                final Integer progress = convertProgress(bookmark, totalDuration);
                final String totalDurationText = totalDuration == null ? null
                        : Strings.getDurationString(resources, totalDuration);

                final String remainingDurationText =
                        convertRemainingDurationText(bookmark, totalDuration);

                //create new PodcastEpisode object to add to the cache
                final PodcastEpisode pe = new PodcastEpisode(
                        element.getEpisodeId(),
                        element.getPodcastId(),
                        element.getTitle(),
                        element.getPodcastTitle(),
                        element.getPodcastImage(),
                        element.getDescription(),
                        element.getAuthors().toString(),
                        element.getPlayDeeplink(),
                        totalDuration == null ? null : totalDuration.intValue(),
                        totalDurationText,
                        progress,
                        remainingDurationText,
                        element.getPodcastEpisodeVariantId()
                );

                episodes.add(pe);
            }
            // Replacing the list lets later bookmark updates and shouldRefresh compare against
            // this result.
            podcastEpisodes = episodes;
            return episodes;
        }
    }

    /**
     * Reads the JumpBackIn cache and returns a list of JumpBackInCacheItemElements
     *
     * @param writeCacheElement Write cache element to convert
     * @return The list of elements.  Empty if input was null.
     */
    private List<JumpBackInCacheItemElement> convertJumpBackInItems(final JumpBackInWriteCacheElement writeCacheElement) {
        if (writeCacheElement == null) {
            return Collections.emptyList();
        }
        return writeCacheElement.getElements();
    }

    /**
     * Converts bookmark progress to progress for specified item
     *
     * @param bookmark      The Bookmark to use to get progress
     * @param totalDuration The duration of the item identified by the bookmark
     * @return The progress
     */
    private Integer convertProgress(final Bookmark bookmark, final Long totalDuration) {
        if (bookmark == null) {
            return null;
        }

        final Long progress =  bookmark.getProgressMilliseconds();
        if (progress == null || totalDuration == null) {
            return null;
        }

        // Within one second of the end counts as finished: total 60000 with progress 59500 reports
        // 60000.
        return totalDuration - progress <= TimeUnit.SECONDS.toMillis(1) ?
                totalDuration.intValue() : progress.intValue();
    }

    /**
     * Converts bookmark progress to string for remaining duration for specified item
     *
     * @param bookmark      The Bookmark to use to get progress text
     * @param totalDuration The duration of the item identified by the bookmark
     * @return The progress text
     */
    private String convertRemainingDurationText(final Bookmark bookmark, final Long totalDuration) {
        if (totalDuration == null) {
            return null;
        }

        final String totalTimeText = Strings.getDurationString(resources, totalDuration);

        if (bookmark == null) {
            return totalTimeText;
        }

        final Long progress = bookmark.getProgressMilliseconds();
        if (progress == null) {
            return totalTimeText;
        }

        final long remainingTime = totalDuration - progress;
        final String remainingTimeText = Strings.getRemainingDurationString(resources, remainingTime);

        // Same one-second threshold as convertProgress, so a finished episode shows its total time
        // rather than a near-zero remainder.
        return remainingTime <= TimeUnit.SECONDS.toMillis(1) ?
                totalTimeText : remainingTimeText;
    }

    /**
     * Creates a map for efficient lookup of a bookmark based on the episode's id
     *
     * @param bookmarks the list of bookmarks to be indexed
     * @return map of episodeId to bookmark
     */
    private Map<String, Bookmark> mapIdToBookmark(List<Bookmark> bookmarks) {
        final Map<String, Bookmark> bookmarkMap = new HashMap<>();
        for (final Bookmark bookmark : bookmarks) {
            // A later bookmark with the same id overwrites the earlier one.
            bookmarkMap.put(bookmark.getId(), bookmark);
        }

        return bookmarkMap;
    }

    /**
     * Determines if we need to refresh the JumpBackIn cache with new metadata
     *
     * @param jumpBackInCacheItemElements podcast episodes that need metadata
     * @return true if we should refresh the Podcast Episodes
     */
    private boolean shouldRefresh(List<JumpBackInCacheItemElement> jumpBackInCacheItemElements) {
        synchronized (lock) {
            //refresh if the number of episodes doesn't match
            boolean needsRefreshing = podcastEpisodes.size() == jumpBackInCacheItemElements.size();
            if (!needsRefreshing) {
                return true;
            }
            for (int i = 0; i < podcastEpisodes.size(); i++) {
                final PodcastEpisode pe = podcastEpisodes.get(i);
                final JumpBackInCacheItemElement element = jumpBackInCacheItemElements.get(i);

                // Refresh if the episode ids at the same position differ
                if (pe != null && element != null) {
                    if (!pe.getEpisodeId().equals(element.getEpisodeId())) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Returns the list of information in podcast episode object for UI layer
     */
    public final LiveData<List<PodcastEpisode>> getPodcastJumpBackInEpisodes() {
        final List<Method> methods = new ArrayList<>();
        methods.addAll(DeeplinkMethods.bookmarks());
        methods.addAll(DeeplinkMethods.jumpBackIn(resources));
        // Both bookmark and jump-back-in methods are registered before the two sources are read.
        engine.handleMethods(ownerId, methods);
        final LiveData<JumpBackInWriteCacheElement> cacheData = Caches.INSTANCE.jumpBackInCache().read();
        final LiveData<List<Bookmark>> bookmarkData = Podcast.getAppSync().bookmark().readAll(context);
        final LiveData<List<JumpBackInCacheItemElement>> podcastCacheData =
                Transformations.map(cacheData, new Function<JumpBackInWriteCacheElement, List<JumpBackInCacheItemElement>>() {
                    @Override
                    public List<JumpBackInCacheItemElement> apply(final JumpBackInWriteCacheElement input) {
                        return convertJumpBackInItems(input);
                    }
                }::apply);
        final MediatorLiveData<List<PodcastEpisode>> results = new MediatorLiveData<>();

        results.addSource(podcastCacheData, new Observer<List<JumpBackInCacheItemElement>>() {
            @Override
            public void onChanged(final List<JumpBackInCacheItemElement> jumpBackInCacheItemElements) {
                //nothing cached yet
                if (jumpBackInCacheItemElements == null) {
                    return;
                }
                // Conversion reads bookmarks synchronously, so it runs off the main thread;
                // postValue hands the result back.
                Handlers.INSTANCE.getBackground().post(new Runnable() {
                    @Override
                    public void run() {
                        //check for equality to ensure it needs to be updated
                        if (shouldRefresh(jumpBackInCacheItemElements)) {
                            //converted and added to the cache within this function
                            results.postValue(
                                    convertJumpBackInElementsToPodcastEpisodes(jumpBackInCacheItemElements)
                            );
                        }
                    }
                });
            }
        });

        //updates playback progress of items that are in PodcastEpisodes
        results.addSource(bookmarkData, new Observer<List<Bookmark>>() {
            @Override
            public void onChanged(final List<Bookmark> bookmarks) {
                // Runs on every bookmark change, even before the cache has produced episodes; then
                // it returns the empty list.
                Handlers.INSTANCE.getBackground().post(new Runnable() {
                    @Override
                    public void run() {
                        //converted and added to the cache within
                        results.postValue(
                                convertBookmarksToPodcastEpisodes(bookmarks)
                        );
                    }
                });
            }
        });


        return results;
    }

    /**
     * @param context    the context to use
     * @param engine     the handler for methods
     * @param ownerId    the owner ID for handling methods
     */
    public void init(final Context context,
              final Engine engine,
              final String ownerId) {
        this.context = context;
        this.resources = this.context.getResources();

        this.engine = engine;
        this.ownerId = ownerId;

        // Resets the cached list, so calling init again discards earlier episodes.
        podcastEpisodes = new ArrayList<>();
    }
}
