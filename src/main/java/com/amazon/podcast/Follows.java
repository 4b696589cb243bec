/*
 * Singleton that, once init has supplied a context, engine and owner id, serves the followed shows
 * as live data. Each request first hands the show deeplink methods to the engine under that owner,
 * then maps every emitted list of follow records into display shows. Calling
 * getPodcastFollowedShows before init fails on the null engine.
 */
package com.amazon.podcast;

import android.content.Context;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.amazon.podcast.deeplinks.DeeplinkMethods;
import com.amazon.podcast.deeplinks.Deeplinks;
import com.amazon.podcast.follow.Follow;
import com.amazon.soa.core.Engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Exports the Follow records
 */
public enum Follows {
    INSTANCE;

    private Context context;
    private Engine engine;
    private String ownerId;

    private List<PodcastShow> convertPodcastShows(final List<Follow> follows) {
        final List<PodcastShow> podcastShows = new ArrayList<>();
        for (final Follow follow : follows) {
            // Builds one show per follow, in the same order, with a deeplink made from the
            // follow's id and title.
            podcastShows.add(new PodcastShow(follow.getTitle(),
                    follow.getImage(),
                    follow.getDescription(),
                    follow.getPublisher(),
                    follow.isFollowed(),
                    Deeplinks.podcast(follow.getId(), follow.getTitle())));
        }
        return podcastShows;
    }

    /**
     * Returns the list of followed podcast shows
     */
    public final LiveData<List<PodcastShow>> getPodcastFollowedShows() {
        engine.handleMethods(ownerId, DeeplinkMethods.shows());
        final LiveData<List<Follow>> followLiveData =
                Podcast.getAppSync().follow().readAll(context);
        // Re-runs the conversion on every emission, producing a fresh list each time.
        return Transformations.map(followLiveData, new Function<List<Follow>, List<PodcastShow>>() {
            @Override
            public List<PodcastShow> apply(List<Follow> input) {
                return convertPodcastShows(input);
            }
        }::apply);

    }

    public void init(final Context context,
              final Engine engine,
              final String ownerId) {
        this.context = context;
        this.engine = engine;
        this.ownerId = ownerId;
    }
}
