/*
 * Plays a station deep link either through the free-tier cloud-station player or through the
 * regular station player, chosen by an app capability read on each call. A station item is built
 * from the hint's key, title and image when a hint is given. Without a hint it is built from the
 * target id with an empty title and image. Only the regular path uses that item.
 */
package com.amazon.mp3.navigation.playback;

import android.content.Context;

import com.amazon.layout.music.model.StationHint;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.cloudqueue.FreeTierPlaybackUtil;
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifier;
import com.amazon.mp3.cloudqueue.model.PlayableEntityIdentifierType;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.voice.deeplink.StationItemProvider;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.station.StationItem;
import com.google.common.collect.ImmutableList;

public class StationPlaybackHelper implements PlaybackHelper<StationHint> {
    private static final String TAG = StationPlaybackHelper.class.getSimpleName();

    private final Context mContext;

    public StationPlaybackHelper(Context context) {
        mContext = context;
    }

    /**
     * Wraps the station key as a single STATION_KEY entity and hands it to the cloud-station
     * player. It passes an external control source, the SFA page type and the current time. The
     * remaining positional arguments are fixed values.
     */
    private void playFreeTierStation(Context context, String stationKey, boolean isPlaybackFullscreen) {
        ImmutableList<PlayableEntityIdentifier> entityIds = ImmutableList.of(new PlayableEntityIdentifier(stationKey, PlayableEntityIdentifierType.STATION_KEY));
        FreeTierPlaybackUtil.playCloudStation(context, ControlSource.EXTERNAL, entityIds, null, isPlaybackFullscreen, true, true, PlaybackPageType.SFA, Clock.now(), null, null, true, null, null);
    }

    @Override
    public void play(StationHint stationHint, String targetId, boolean isPlaybackFullscreen) {
        Log.info(TAG, "Handle station deeplink:" + targetId);
        StationItemProvider stationItemProvider = new StationItemProvider();
        // With a hint, the item uses the hint's own station key, which is not checked against
        // targetId. Without one, the title and image URL are empty strings.
        StationItem station = stationHint != null ?
                stationItemProvider.getStationItemWithKey(stationHint.getStationKey(), stationHint.getTitle(), stationHint.getStationImageUrl()) :
                stationItemProvider.getStationItemWithKey(targetId, "", "");
        // When the capability is on, playback is driven by targetId alone, and the station item
        // built above plays no part.
        if (AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()) {
            playFreeTierStation(mContext, targetId, true);
        } else {
            // Regular playback uses the built item, an external control source and page type, the
            // current time and the caller's fullscreen choice.
            StationUtils.playStation(mContext,
                                     station,
                                     ControlSource.EXTERNAL,
                                     true,
                                     isPlaybackFullscreen,
                                     PlaybackPageType.EXTERNAL,
                                     null,
                                     Clock.now(),
                                     null,
                                     null,
                                     null);
        }
    }
}
