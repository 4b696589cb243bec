/*
 * Produces a live list of saved episodes for display, combining each save with its bookmark and
 * completion state. getPodcastSavedEpisodes watches the saves stream; on each change it stores the
 * list on the singleton, posts a converted list at once, then swaps in a bookmarks stream for the
 * current episode ids so bookmark changes also trigger a rebuild. init must run first to supply
 * the context, engine and owner id, and it clears the cached saves and bookmarks. That cached
 * state lives on the enum instance, so every mediator returned shares it.
 */
package com.amazon.podcast;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.amazon.podcast.bookmark.Bookmark;
import com.amazon.podcast.completed.Completed;
import com.amazon.podcast.deeplinks.DeeplinkMethods;
import com.amazon.podcast.deeplinks.Deeplinks;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.save.Save;
import com.amazon.podcast.views.Strings;
import com.amazon.soa.core.Engine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public enum Saves {
    INSTANCE;

    private Context context;
    private Engine engine;
    private String ownerId;

    /**
     * Last list delivered by the saves stream; the bookmark observer rebuilds from it because it
     * has no saves of its own.
     */
    private List<Save> saves;

    /**
     * Bookmarks source currently attached to the mediator; replaced on every saves change.
     */
    private LiveData<List<Bookmark>> bookmarks;

    /**
     * Returns an empty list for null input. For each save, a bookmark's total duration wins over
     * the save's own, progress and text are derived from it, and the same text fills two
     * constructor arguments.
     */
    private List<PodcastEpisode> convertPodcastEpisodes(@Nullable final List<Save> saves) {
        final List<PodcastEpisode> podcastEpisodes = new ArrayList<>();

        if (saves == null) {
            return podcastEpisodes;
        }

        for (final Save save : saves) {
            final Bookmark bookmark = Podcast.getAppSync().bookmark()
                    .read(context, save.getId());

            final long timeMilliseconds = (bookmark == null) ? save.getTotalDurationMilliseconds()
                                                             : bookmark.getTotalDurationMilliseconds();
            final Integer progress = convertProgress(bookmark, timeMilliseconds);

            final String defaultText = convertRemainingDurationText(bookmark, timeMilliseconds);

            final PodcastEpisode podcastEpisode = new PodcastEpisode(save.getId(), save.getPodcastId(),
                    save.getTitle(), save.getPodcastTitle(), save.getImage(), save.getDescription(),
                    save.getAuthors(), Deeplinks.savedEpisodePlay(save.getId()), (int) timeMilliseconds,
                    defaultText, progress, defaultText, save.getPodcastEpisodeVariantId());

            podcastEpisodes.add(podcastEpisode);
        }

        return podcastEpisodes;
    }

    /**
     * Returns null without a bookmark. A completed episode reports full duration unless it is
     * paused or playing, which reports its saved position; otherwise a position within one second
     * of the end counts as done. Example: total 60000 and progress 59200 leave 800, so 60000 is
     * returned, while progress 30000 returns 30000.
     */
    private Integer convertProgress(@Nullable Bookmark bookmark, long timeMilliseconds) {
        if (bookmark == null) {
            return null;
        }

        final Completed completed = Podcast.getAppSync().completed().read(context, bookmark.getId());

        final long progressMilliseconds = bookmark.getProgressMilliseconds();
        final long remainingMilliseconds = timeMilliseconds - progressMilliseconds;
        if (completed != null && isEpisodeCompleted(completed.getId())) {
            final Playback playback = Podcast.getPlayback();
            final String episodeId = completed.getId();

            return playback.isEpisodePaused(episodeId) || playback.isEpisodePlaying(episodeId) ? (int) progressMilliseconds : (int) timeMilliseconds;

        } else if (remainingMilliseconds <= TimeUnit.SECONDS.toMillis(1)){
            // The current timeline is within 1 second of the end so consider it complete
            return (int) timeMilliseconds;
        } else {
            return (int) progressMilliseconds;
        }
    }

    /**
     * Follows the same branches as convertProgress but yields text: total duration with no
     * bookmark or when treated as finished, remaining duration otherwise, for example 15000
     * remaining for 60000 total and 45000 progress.
     */
    private String convertRemainingDurationText(@Nullable Bookmark bookmark, long timeMilliseconds) {
        final Resources resources = this.context.getResources();
        final String totalDurationFormatted = Strings.getDurationString(resources, timeMilliseconds);
        if(bookmark == null){
            return totalDurationFormatted;
        }

        final long remainingMilliseconds = timeMilliseconds - bookmark.getProgressMilliseconds();
        final String remainingDurationFormatted = Strings.getRemainingDurationString(resources, remainingMilliseconds);

        final Completed completed = Podcast.getAppSync().completed().read(context, bookmark.getId());

        if (completed != null && isEpisodeCompleted(completed.getId())) {
            final Playback playback = Podcast.getPlayback();
            final String episodeId = completed.getId();

            return playback.isEpisodePaused(episodeId) || playback.isEpisodePlaying(episodeId) ? remainingDurationFormatted : totalDurationFormatted;

        } else if (remainingMilliseconds <= TimeUnit.SECONDS.toMillis(1)){
            // The current timeline is within 1 second of the end so consider it complete
            return totalDurationFormatted;
        } else {
            return remainingDurationFormatted;
        }
    }

    /**
     * Completion needs both a stored record and its completed flag set.
     */
    private boolean isEpisodeCompleted(@NonNull final String episodeId) {
        final Completed completed = Podcast.getAppSync()
                .completed()
                .read(context, episodeId);

        return completed != null && completed.getCompleted();
    }

    private void updateBookmarks(final MediatorLiveData<List<PodcastEpisode>> results) {
        // Detaches the old bookmarks stream first so an outdated id set stops triggering rebuilds.
        results.removeSource(bookmarks);

        // The set collapses duplicate save ids into one bookmark query.
        final Set<String> episodeIds = new HashSet<>();
        // A null list delivered by the saves observer yields no episode ids.
        if (saves != null) {
            for (Save save : saves) {
                episodeIds.add(save.getId());
            }
        }

        bookmarks = Podcast.getAppSync()
                .bookmark()
                .readAll(episodeIds);

        // Without a stream the mediator keeps only the saves source until the next saves change.
        if (bookmarks == null) {
            return;
        }

        results.addSource(bookmarks, new Observer<List<Bookmark>>() {
            @Override
            public void onChanged(@Nullable List<Bookmark> bookmarks) {
                // Ignores the delivered bookmarks and rebuilds from saves, because
                // convertPodcastEpisodes reads each bookmark again by id.
                results.postValue(convertPodcastEpisodes(saves));
            }
        });
    }

    /**
     * Each call builds a new mediator; the engine receives the playlist methods before the saves
     * are read.
     */
    public final LiveData<List<PodcastEpisode>> getPodcastSavedEpisodes() {
        this.engine.handleMethods(this.ownerId, DeeplinkMethods.playlist());

        final LiveData<List<Save>> savesLiveData = Podcast.getAppSync()
                .save()
                .readAll(context);

        final MediatorLiveData<List<PodcastEpisode>> results = new MediatorLiveData<>();

        results.addSource(savesLiveData, new Observer<List<Save>>() {
            @Override
            public void onChanged(@Nullable List<Save> saves) {
                Saves.this.saves = saves;

                // postValue hands the list to the main thread; if several posts arrive before it
                // runs, only the last is delivered.
                results.postValue(convertPodcastEpisodes(saves));

                // Must follow storing saves, since the new bookmark query takes its ids from that
                // field.
                updateBookmarks(results);
            }
        });

        return results;
    }

    /**
     * Call before getPodcastSavedEpisodes; resetting saves and bookmarks drops state from any
     * earlier setup.
     */
    public void init(final Context context, final Engine engine, String ownerId) {
        this.context = context;
        this.engine = engine;
        this.ownerId = ownerId;
        this.saves = null;
        this.bookmarks = null;
    }
}
