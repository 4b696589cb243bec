/*
 * Builds the metrics playback info for one track. It picks a subscription tracking from whether
 * the track is fully owned and, if not, from the account's browse mode. It then pairs the track's
 * ASIN with its LUID as the session source album id and attaches both subscription modes.
 */
package com.amazon.mp3.playback.service.metrics;

import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.metrics.mts.event.definition.playback.TrackPlaybackInfo;
import com.amazon.music.platform.data.subscription.MusicUnlimitedSubscriptionTracking;
import com.amazon.music.platform.data.subscription.NoSubscriptionTracking;
import com.amazon.music.platform.data.subscription.PrimeSubscriptionTracking;
import com.amazon.music.platform.providers.SubscriptionTracking;
import com.amazon.music.subscription.BrowseMode;

import java.util.concurrent.TimeUnit;

public class PlaybackEventManager {
    private static final String TAG = PlaybackEventManager.class.getSimpleName();

    private static final long NANO_SECONDS_PER_MILLISECOND = TimeUnit.MILLISECONDS.toNanos(1);
    private static final long NANO_SECONDS_PER_HALF_MILLISECOND = NANO_SECONDS_PER_MILLISECOND / 2;

    /** Builds the playback info of a track, tracking its subscription mode */
    public static TrackPlaybackInfo createPlaybackInfo(MusicTrack track) {
        // Owned tracks get no-subscription tracking. Otherwise Prime browse mode gives Prime
        // tracking, and any other mode gives Music Unlimited tracking.
        SubscriptionTracking subInfo;
        // check if track is owned
        if (track.isAllOwned()) {
            // track is owned
            subInfo = new NoSubscriptionTracking();
        } else {
            // track is not owned
            BrowseMode browseMode = new BrowseMode(AccountManagerSingleton.get(),
                    FeatureFlagsProvider.getFeatureFlagProvider());
            if (browseMode.getBrowseMode().equals(BrowseMode.Mode.PRIME)) {
                subInfo = new PrimeSubscriptionTracking();
            } else {
                subInfo = new MusicUnlimitedSubscriptionTracking();
            }
        }
        final String contentSubscriptionMode = subInfo.contentSubscriptionMode();
        final String subContentSubscriptionMode = subInfo.subContentSubscriptionMode();

        // A null LUID passes through as null; only a non-null Prime LUID is replaced by an empty
        // string.
        String sessionSourceAlbumId = track.getLuid();

        // A Prime LUID is not reported as the session source album id.
        if (sessionSourceAlbumId != null && IdGenerator.isPrimeLuid(sessionSourceAlbumId)) {
            sessionSourceAlbumId = "";
        }

        // The content mode goes into the constructor and the sub-content mode is set afterwards,
        // both taken from the same tracking object.
        TrackPlaybackInfo playbackInfo = new TrackPlaybackInfo(track.getAsin(),
                sessionSourceAlbumId, contentSubscriptionMode);
        playbackInfo.setSubContentSubscriptionMode(subContentSubscriptionMode);
        return playbackInfo;
    }
}
