/*
 * Starts playback of recently played items from the home screen and reports whether a given item
 * is the one now playing. startPlayingItem checks the item's unavailable reason, then either shows
 * a content-enability dialog or hands the item to RecentsPlaybackHelper. It keeps the item in a
 * field so that the catalog-access callback continueCatalogAction can replay it once streaming is
 * allowed. As the station upgrade handler, it runs the station storage upgrade and the seed lookup
 * off the main thread, then opens the given intent, or shows a no-connection toast if that fails.
 * getPlaystate is static and reads only playback state.
 */
package com.amazon.mp3.home;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.library.item.CatalogContent;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.library.provider.source.nowplaying.StationTrackProvider;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.prime.station.StationStorageUtil;
import com.amazon.mp3.prime.station.StationsFactory;
import com.amazon.mp3.recentlyplayed.RecentStationsUpgradeHandler;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem;
import com.amazon.mp3.recentlyplayed.RecentsPlaybackHelper;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.ContentEnabilityDialogUtil;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.station.StationItem;
import com.amazon.music.ui.model.ArtworkFrameModel;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BrowseRecentItemPlaybackProvider<T extends CatalogContent> implements
        RecentStationsUpgradeHandler, ContentAccessUtil.CatalogActionListener<T> {
    private static final String TAG = BrowseRecentItemPlaybackProvider.class.getSimpleName();

    /**
     * Set by startRecentlyPlayed before the helper runs, so that continueCatalogAction resumes the
     * same item that triggered the access check.
     */
    private RecentlyPlayedItem mRecentlyPlayedItem;
    /**
     * Serves as the context for the dialog, toast, station storage and intent-launching code in
     * this class.
     */
    private FragmentActivity mActivity;

    /**
     * Returns STOPPED unless a now-playing URI and a current media item both exist and the item
     * matches. A match yields PLAYING when the controller should be playing and PAUSED otherwise.
     */
    public static ArtworkFrameModel.PlayState getPlaystate(RecentlyPlayedItem recentlyPlayedItem) {
        Uri nowPlaying = MediaItemHelper.getCurrentUri();
        boolean itemPlaying = false;
        MediaItem item = PlaybackControllerProvider.getController(ControlSource.APP_UI).getCurrentMediaItem();

        if(null != nowPlaying && null != item) {
            Uri itemUri = recentlyPlayedItem.getContentUri();
            Uri cirrusAllTracksUri =  MediaProvider.Tracks.getFilterContentUri("cirrus", null);
            // Either ID may be absent, so each is null-checked before getId, and the comparisons
            // below treat a null ID as no match.
            String itemMediaItemId = item.getMediaItemId(MediaItemId.Type.ASIN) == null ? null : item.getMediaItemId(MediaItemId.Type.ASIN).getId();
            String itemMediaItemLuid = item.getMediaItemId(MediaItemId.Type.LUID) == null ? null : item.getMediaItemId(MediaItemId.Type.LUID).getId();

            // For prime browse track collections, the playing track's ASIN is compared with the
            // recent item's collection ID.
            if (MediaProvider.PrimeBrowseTracksCollection.isCollection(nowPlaying)) {
                if (null != itemMediaItemId && itemMediaItemId.equals(recentlyPlayedItem.getCollectionId())) {
                    itemPlaying = true;
                }
            } else if (itemUri.equals(cirrusAllTracksUri)) {
                //for all track playlist, a match on either the Luid or the Asin track ID counts
                if ((null == itemMediaItemLuid || !itemMediaItemLuid.equals(recentlyPlayedItem.getTrackLuid())) &&
                        (null == itemMediaItemId || !itemMediaItemId.equals(recentlyPlayedItem.getTrackAsin()))) {
                } else {
                    itemPlaying = true;
                }
            } else if (!itemUri.equals(nowPlaying) && !itemUri.equals(MediaProvider.removeTracksSegment(nowPlaying))) {
            } else {
                itemPlaying = true;
            }
        }

        ArtworkFrameModel.PlayState playState;
        if(itemPlaying) {
            if(PlaybackControllerProvider.getController(ControlSource.APP_UI).getPlayStatus().shouldBePlaying()) {
                playState = ArtworkFrameModel.PlayState.PLAYING;
            } else {
                playState = ArtworkFrameModel.PlayState.PAUSED;
            }
        } else {
            playState = ArtworkFrameModel.PlayState.STOPPED;
        }

        return playState;
    }

    @Override
    public void continueCatalogAction(T item, boolean allowStreaming) {
        if(allowStreaming) {
            startPlayingItem(mRecentlyPlayedItem);
        }
    }

    @Override
    public void doStationsUpgrade(final Intent intent, final String seedId, final String stationId, final RecentlyPlayedItem item) {
        Observable.create(new Observable.OnSubscribe<StationItem>() {
            @Override
            public void call(Subscriber<? super StationItem> subscriber) {
                try{
                    StationStorageUtil.doUpgrade(mActivity);
                    StationItem station = StationsFactory.getInstance(mActivity)
                            .getStationManager()
                            .getStationItemBySeedId(seedId);
                    subscriber.onNext(station);
                    subscriber.onCompleted();
                } catch(Exception e) {
                    subscriber.onError(e);
                }
            }
        })
                .timeout(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<StationItem>() {
                    @Override
                    public void onCompleted() {
                        // Runs only after onNext has received the station, so the intent opens
                        // once the lookup has succeeded. The transition is set right after
                        // startActivity so that it applies to that launch.
                        mActivity.startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out);
                    }

                    @Override
                    public void onError(Throwable e) {
                        BauhausToastUtils.showDefaultToast(mActivity, R.string.dmusic_no_connection_title, 0);
                    }

                    @Override
                    public void onNext(StationItem stationItem) {
                        try {
                            JSONObject json = new JSONObject();
                            StationTrackProvider.stationItemToJson(json, stationItem,
                                    MediaProvider.Station.getContentUri(stationItem.getKey()));
                        } catch (JSONException e) {}
                    }
                });
    }

    private void showContentEnabilityDialog(RecentlyPlayedItem item, ContentUnavailableReason reason){
        DialogFragment dialog = ContentEnabilityDialogUtil.getDialogForDisabledReason(mActivity,
                reason,
                null,
                item.getLibraryItemName(mActivity.getResources()),
                item,
                ContentAccessUtil.ContentAccessOperation.STREAM);
        // The util may return no dialog for a reason; in that case nothing is shown and playback
        // does not start.
        if(null != dialog) {
            dialog.show(mActivity.getSupportFragmentManager(), "TAG_RECENTLY_PLAYED_DISABLED_DIALOG");
        }
    }

    private void startRecentlyPlayed(RecentlyPlayedItem item) {
        mRecentlyPlayedItem = item;
        RecentsPlaybackHelper.startRecentlyPlayed(item, mActivity, this);
    }

    /**
     * A null reason means the item can be streamed. Any other reason blocks playback, and a dialog
     * explains why.
     */
    public void startPlayingItem(RecentlyPlayedItem item) {
        final ContentUnavailableReason reason = item.getContentUnavailableReason();
        if(reason == null) {
            startRecentlyPlayed(item);
        } else {
            showContentEnabilityDialog(item, reason);
        }
    }
}
