/*
 * Plays a single track by building a prime track task that needs both the track id and its album's
 * ASIN. The album ASIN comes from the hint when one is given. Otherwise a synchronous browse track
 * lookup fetches it on the calling thread. The page type, control source and listener are instance
 * fields passed to every task this helper creates, and a new task is built and executed per play.
 */
package com.amazon.mp3.navigation.playback;

import android.content.Context;

import com.amazon.layout.music.model.TrackHint;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.external.api.uri.QuerySongByAsin;
import com.amazon.mp3.playback.PlaybackListener;
import com.amazon.mp3.prime.browse.BrowseContentSelectionProvider;
import com.amazon.mp3.prime.browse.BrowseFactory;
import com.amazon.mp3.prime.browse.BrowseLanguageProvider;
import com.amazon.mp3.prime.cta.PrimeCollectionTask;
import com.amazon.mp3.prime.cta.PrimeTrackTask;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.browse.BrowseException;
import com.amazon.music.browse.BrowseService;
import com.amazon.music.browse.TrackLookup;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.storeservice.model.Album;
import com.amazon.music.storeservice.model.TrackItem;

import java.util.List;
import java.util.Locale;

public class TrackPlaybackHelper implements PlaybackHelper<TrackHint> {
    private static final String TAG = TrackPlaybackHelper.class.getSimpleName();

    private PlaybackPageType mPlaybackPageType = null;

    /**
     * Applied to each task through withPlaybackControlSource, with APP_UI as its starting value.
     */
    private ControlSource mControlSource = ControlSource.APP_UI;

    private PlaybackListener mPlaybackListener;

    private final Context mContext;

    public TrackPlaybackHelper(Context context) {
        mContext = context;
    }

    /**
     * Returns null when targetId is null, when the lookup fails, or when the track or its album is
     * missing or the track list is empty.
     */
    private String requestAlbumAsin(String targetId) {
        String albumAsin = null;
        if (targetId != null) {
            BrowseService browseService = BrowseFactory.createBrowseService(mContext);
            TrackLookup trackLookup = new TrackLookup(browseService);
            AccountCredentialStorage accountCredentialStorage = AccountCredentialStorage.get(mContext);
            Locale localeInfo = new BrowseLanguageProvider().getLocale(mContext);
            // The request carries the account's territory of residence, the default content
            // selection, the device id and type, the browse locale, the video and explicit-filter
            // capabilities, and the child identity token.
            TrackLookup.Request request = new TrackLookup.Request(
                    targetId,
                    AccountDetailUtil.get(mContext).getMusicTerritoryOfResidence(),
                    new BrowseContentSelectionProvider().getBrowseContentSelection(mContext),
                    accountCredentialStorage.getDeviceId(),
                    accountCredentialStorage.getDeviceType(),
                    localeInfo,
                    AmazonApplication.getCapabilities().isVideosEnabled(),
                    AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled(),
                    ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(mContext));
            try {
                // Only the first returned track is considered. Example: tracks [t1, t2] gives t1's
                // album ASIN. A null or empty list, or a first track with no album, gives null.
                List<TrackItem> tracks = trackLookup.get(request).tracks;
                TrackItem item = (tracks == null || tracks.isEmpty()) ? null : tracks.get(0);
                Album album = item == null ? null : item.getAlbum();
                return album == null ? null : album.getAsin();
            } catch (BrowseException e) {
                Log.error(TAG, "Failed to lookup track", e);
            }
        } else {
            Log.error(TAG, "Asin was null, failed to lookup track");
        }

        return albumAsin;
    }

    @Override
    public void play(TrackHint trackHint, String targetId, boolean isPlaybackFullscreen) {
        PrimeCollectionTask.Task task = (isPlaybackFullscreen) ? PrimeCollectionTask.Task.PLAYBACK_FULLSCREEN : PrimeCollectionTask.Task.PLAYBACK;
        // A non-null hint skips the network lookup entirely and trusts the hint's album ASIN. With
        // no hint and a null targetId, the ASIN is null and the task is still created and
        // executed.
        String albumAsin = (trackHint != null) ? trackHint.getAlbumAsin() : requestAlbumAsin(targetId);

        PrimeTrackTask playbackTask = PrimeTrackTask.createPlaybackTask(mContext,
                                                                                  albumAsin,
                                                                                  targetId,
                                                                                  mPlaybackPageType,
                                                                                  task,
                                                                                  new QuerySongByAsin(mContext),
                                                                                  mPlaybackListener);

        // The control source is applied after creation and before execute, so every task from this
        // helper carries mControlSource.
        playbackTask.withPlaybackControlSource(mControlSource);
        playbackTask.execute();
    }
}
