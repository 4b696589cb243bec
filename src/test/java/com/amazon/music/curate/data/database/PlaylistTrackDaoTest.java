/*
 * Gets the app database through InternalProvider. On one background thread it stores four tracks,
 * links three of them to playlist P1 at indices 0 to 2, removes the middle one, appends the fourth
 * at the remaining count, and reads the playlist back. The resulting ASIN order shows whether the
 * removal moved the later track down.
 */
package com.amazon.music.curate.data.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.amazon.music.curate.model.PlaylistTrack;
import com.amazon.music.curate.model.Track;
import com.amazon.music.curate.provider.InternalProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A track removed from a cached playlist moves the later tracks up, so a track appended next (numbered from the
 * track count, as PlaylistDB.appendTracksToPlaylist does) goes after them instead of over the last one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaylistTrackDaoTest {

    private static Track track(String asin) {
        // Only the ASIN varies between tracks; the other fields are fixed and play no part in the
        // assertion.
        return new Track(asin, "Song " + asin, "Artist", "", Collections.emptyList(), "B0ARTIST", "B0ALBUM", "Album",
                false, 180, "US", null);
    }

    @Test
    public void trackAppendedAfterARemovalKeepsTheLastTrack() throws Exception {
        AppDatabase db = InternalProvider.Singleton.INSTANCE.get().provideDatabase(RuntimeEnvironment.getApplication());
        PlaylistTrackDao links = db.playlistTrackDao();
        // Room refuses the main thread.
        List<String> left = Executors.newSingleThreadExecutor().submit(() -> {
            // The tracks are stored before the playlist links that name them.
            db.trackDao().putTracks(Arrays.asList(track("B0T1"), track("B0T2"), track("B0T3"), track("B0T4")));
            links.putPlaylistTracks(Arrays.asList(new PlaylistTrack("P1", "B0T1", 0), new PlaylistTrack("P1", "B0T2", 1),
                    new PlaylistTrack("P1", "B0T3", 2)));
            // After this removal the test expects B0T3 at index 1, so index 2, the new track
            // count, is free.
            links.removePlaylistTrackAndUpdateIndices("P1", "B0T2", 1);
            // The append uses index 2, the count of tracks left. Had B0T3 stayed at 2, the new
            // link would take its place and B0T3 would drop out of the result.
            links.putPlaylistTracks(Collections.singletonList(new PlaylistTrack("P1", "B0T4", 2)));
            List<String> asins = new ArrayList<>();
            // The read must return tracks in index order for the expected list T1, T3, T4 to hold.
            for (Track track : links.getTracksForPlaylist("P1", -1, 0)) {
                asins.add(track.getAsin());
            }
            return asins;
        }).get();
        assertEquals(Arrays.asList("B0T1", "B0T3", "B0T4"), left);
    }
}
