/*
 * Plays an artist's popular tracks after the base class's stream-access check approves the item.
 * startPlayback accepts only playback tasks, records the artist and task, cancels any request
 * still pending, and fetches the artist's details on an IO thread. On the main thread the response
 * supplies the artist's title and tracks. The tracks are converted to PrimeTrack objects and
 * handed to a PrimeArtistPlaybackTask with the mapped task and the control source. Failures show a
 * connectivity dialog instead.
 */
package com.amazon.mp3.prime.browse;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil;
import com.amazon.mp3.prime.PrimeArtistPlaybackTask;
import com.amazon.mp3.prime.browse.metadata.PrimeArtist;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.prime.cta.PrimeCollectionTask.Task;
import com.amazon.mp3.search.view.PrimeTracksLoadedCallbacks;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.music.browse.BrowseService;
import com.amazon.music.browse.RxArtistBrowse;
import com.amazon.music.browse.artist.ArtistBrowse;
import com.amazon.music.browse.artist.ArtistBrowseRequest;
import com.amazon.music.browse.artist.SortBy;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.storeservice.model.TrackItem;
import com.amazon.musicensembleservice.ArtistDetailsMetadataResponse;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PrimeArtistPlaybackHandler extends CatalogContentPlaybackHandler<PrimeArtist>{

    private static final String TAG = "PrimeArtistPlaybackHandler";

    /**
     * Cached request for the current start, cleared after a response or an error.
     */
    private Observable<ArtistDetailsMetadataResponse> mArtistDetailsObservable;
    private Task mPlaybackTask;
    private PrimeArtist mPrimeArtist;
    /**
     * Passed on to the playback task, and set to APP_UI by the one-argument constructor.
     */
    private ControlSource mControlSource;
    /**
     * Holds the in-flight subscription so that a later start, or the response handler, can cancel
     * it. It is null after a response has been handled.
     */
    private CompositeSubscription mSubscriptions;

    public PrimeArtistPlaybackHandler(Context context) {
        super(context);
        mControlSource = ControlSource.APP_UI;
    }

    public PrimeArtistPlaybackHandler(Context context, ControlSource controlSource) {
        super(context);
        mControlSource = controlSource;
    }

    @SuppressWarnings("CheckResult")
    private Observable<ArtistDetailsMetadataResponse> createArtistDetailsObservable() {
        AccountDetailUtil.get(mContext);
        String marketplace = AccountDetailUtil.getMusicTerritoryOfResidence();
        BrowseService browseService = BrowseFactory.createBrowseService(mContext);
        ArtistBrowse artistBrowse = new ArtistBrowse(browseService, marketplace);
        RxArtistBrowse rxArtistBrowse = new RxArtistBrowse(artistBrowse);
        final boolean explicitFilterEnabled = AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled();

        // The request carries the content selection, the device id and type, and the artist's
        // ASIN. It asks for up to the maximum queue size of tracks, ordered by popularity, with
        // the explicit-language setting applied. cache() lets later subscribers reuse the single
        // result instead of sending the request again.
        return rxArtistBrowse
                .getArtistDetails(ArtistBrowseRequest
                        .createBuilder(new BrowseContentSelectionProvider().getBrowseContentSelection(AmazonApplication.getContext()), AccountCredentialStorage.get().getDeviceId(), AccountCredentialStorage.get().getDeviceType())
                        .withAsin(mPrimeArtist.getAsin())
                        .withTracks(PrimeTracksLoadedCallbacks.getMaxQueueSize(), SortBy.POPULARITY)
                        .withExplicitFilterEnabled(explicitFilterEnabled)
                        .build())
                .cache();
    }

    /**
     * Maps the collection task onto the artist playback task of the same name. Any other task
     * yields null, but startPlayback(PrimeArtist, Task) rejects non-playback tasks before this is
     * reached.
     */
    private PrimeArtistPlaybackTask.Task getPlaybackTask(Task primeTask) {
        if (primeTask.equals(Task.PLAYBACK)) {
            return PrimeArtistPlaybackTask.Task.PLAYBACK;
        } else if (primeTask.equals(Task.PLAYBACK_FULLSCREEN)) {
            return PrimeArtistPlaybackTask.Task.PLAYBACK_FULLSCREEN;
        } else if (primeTask.equals(Task.PLAYBACK_SHUFFLE)) {
            return PrimeArtistPlaybackTask.Task.PLAYBACK_SHUFFLE;
        }
        return null;
    }

    private void startPlayback(List<TrackItem> trackList) {
        // A null or empty track list ends here without creating a playback task.
        if (trackList == null || trackList.isEmpty()) {
            return;
        }
        List<PrimeTrack> primeTracks = PrimeItemsTransformationUtil.toPrimeTrackList(trackList);
        PrimeArtistPlaybackTask.createPlaybackTask(
                    mContext, mPrimeArtist, primeTracks, getPlaybackTask(mPlaybackTask), mControlSource)
                .execute();
    }

    /**
     * Runs the request on the IO scheduler and delivers results on the main thread, where the
     * observer updates the artist and starts playback. mSubscriptions must be non-null before this
     * is called.
     */
    private <T> void subscribe(Observable<T> observable, Observer<T> observer) {
        Subscription subscription = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
        mSubscriptions.add(subscription);
    }

    @Override
    public void startPlayback(PrimeArtist catalogItem, Task task) {
        if(!isPlaybackTask(task)) {
            Log.w(TAG, "RECEIVED TASK THAT CANNOT BE PLAYED: " + task);
            return;
        } else{
            mPrimeArtist = catalogItem;
            mPlaybackTask = task;

            // Cancels a request still pending from an earlier call, so a slow response for a
            // previous artist cannot start playback after this one.
            if (mSubscriptions != null) {
                mSubscriptions.unsubscribe();
            }
            mSubscriptions = new CompositeSubscription();

            // A new request is built for every call, so it always carries the current artist.
            mArtistDetailsObservable = createArtistDetailsObservable();

            subscribe(
                mArtistDetailsObservable,
                new Observer<ArtistDetailsMetadataResponse>() {

                    boolean isError = false;

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure nothing plays, and the subscription set stays in place until
                        // the next start cancels it.
                        ConnectivityUtil.checkConnectivityAndShowDialog(mContext);
                        Log.e(TAG, "Unable to load top tracks and albums", e);
                        isError = true;
                        mArtistDetailsObservable = null;
                    }

                    @Override
                    public void onNext(ArtistDetailsMetadataResponse artistDetailsMetadataResponse) {
                        // A response without an artist name starts no playback, but the cleanup
                        // below still runs.
                        if (artistDetailsMetadataResponse != null &&
                            !TextUtils.isEmpty(artistDetailsMetadataResponse.getArtistName())) {
                                mPrimeArtist.setTitle(artistDetailsMetadataResponse.getArtistName());
                                startPlayback(artistDetailsMetadataResponse.getTrackList());
                        }
                        mArtistDetailsObservable = null;
                        // This ends the request once its single response is handled, and the next
                        // start then finds null and creates a fresh set.
                        mSubscriptions.unsubscribe();
                        mSubscriptions = null;
                    }
                });
        }
    }
}
