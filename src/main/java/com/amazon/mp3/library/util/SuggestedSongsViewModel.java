/*
 * Keeps a list of recently played tracks offered as suggestions, plus a list of tracks the user
 * has picked from it, and writes the picks to a playlist. getSuggestedTracks starts a background
 * fetch of the first page of played-track recents on its first call and posts the result. addTrack
 * moves an entry by index from the suggestions to the pending list. saveAddedTracks, run from
 * saveAndClear or onCleared, turns each pending track into an id and hands the ids to
 * CuratePlaylistSaver for the playlist given to setPlaylistId. getSuggestedTracks must run before
 * addTrack, because the suggestion LiveData is null until then.
 */
package com.amazon.mp3.library.util;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory;
import com.amazon.mp3.playlist.CuratePlaylistSaver;
import com.amazon.mp3.recentlyplayed.RecentTrack;
import com.amazon.mp3.recentlyplayed.Recents;
import com.amazon.mp3.util.Log;
import com.amazon.music.recents.RecentsException;
import com.amazon.music.recents.model.ActivityType;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class SuggestedSongsViewModel extends AndroidViewModel {
    private static final String TAG = SuggestedSongsViewModel.class.getSimpleName();
    /**
     * Created lazily by getSuggestedTracks and null before that call.
     */
    private MutableLiveData<List<RecentTrack>> mSuggestedTrackList;
    /**
     * Tracks picked but not yet saved. The constructor sets it to an empty list, so getValue is
     * non-null in addTrack and saveAddedTracks.
     */
    private MutableLiveData<List<RecentTrack>> mToAddTracks = new MutableLiveData<>();
    private Subscription mRecentActivitySubscription;
    /**
     * Ids already passed to the saver. saveAddedTracks skips a pending track whose ASIN is in this
     * list.
     */
    private List<String> mAddedTracks = new ArrayList<>();
    private String mPlaylistId;

    public SuggestedSongsViewModel(Application application) {
        super(application);
        mToAddTracks.setValue(new ArrayList<>());
    }

    /**
     * Emits one recents response for the given page token (null asks for the first page), limited
     * to played activity, with duplicates removed and subscription filtering on. cache() makes the
     * request run at most once for the returned observable, however many subscribers it has.
     * subscribeOn(io) keeps the blocking getRecents call off the calling thread.
     */
    private Observable<Recents.RecentsResponse> load(String pageToken) {
        return Observable.<Recents.RecentsResponse>create(subscriber -> {
            try {
                subscriber.onNext(
                        Recents.get(getApplication())
                                .withActivityTypes(ActivityType.PLAYED)
                                .withRemoveDuplicateTracks(true)
                                .withFilterSubscription(true)
                                .withPageToken(pageToken)
                                .getRecents());
                subscriber.onCompleted();
            } catch (RecentsException e) {
                Log.error(TAG, "Failed to load recents", e);
                subscriber.onError(e);
            }
        }).cache().subscribeOn(Schedulers.io());
    }

    /**
     * Returns early when nothing is pending. Each pending track that is not already recorded is
     * looked up in the library by ASIN. A match contributes its luid; otherwise the ASIN itself is
     * used. For example, pending [A, B], where A is in the library with luid L1 and B is not,
     * gives the ids [L1, B].
     */
    private void saveAddedTracks() {
        List<RecentTrack> tracks = mToAddTracks.getValue();
        if (tracks.isEmpty()) {
            return;
        }

        List<String> luids = new ArrayList<>(tracks.size());
        for (RecentTrack track : tracks) {
            if (mAddedTracks.contains(track.getAsin())) {
                continue;
            }
            MusicTrack musicTrack =
                    new CirrusSourceLibraryItemFactory(getApplication())
                            .getTrackForAsin(track.getAsin());
            if (musicTrack == null) {
                luids.add(track.getAsin());
            } else {
                luids.add(musicTrack.getLuid());
            }
        }

        // The saver is only called when at least one id was collected.
        if (!luids.isEmpty()) {
            new CuratePlaylistSaver()
                    .saveTracksToPlaylist(getApplication(), mPlaylistId, luids);
        }
        mAddedTracks.addAll(luids);
        // Cancels the recents fetch so that a response still in flight is not posted after saving.
        unsubscribeRecentActivity();
    }

    private void unsubscribeRecentActivity() {
        if (mRecentActivitySubscription != null && !mRecentActivitySubscription.isUnsubscribed()) {
            mRecentActivitySubscription.unsubscribe();
        }
    }

    /**
     * Removes the entry at position from the suggestions; an index out of range throws. setValue
     * is called again on the same list instance so observers are notified, which means this must
     * run on the main thread. The removed track is appended to the pending list and returned to
     * the caller.
     */
    public RecentTrack addTrack(int position) {
        List<RecentTrack> tracks = mSuggestedTrackList.getValue();
        RecentTrack removedTrack = tracks.remove(position);
        mSuggestedTrackList.setValue(tracks);

        List<RecentTrack> tracksToSave = mToAddTracks.getValue();
        tracksToSave.add(removedTrack);
        mToAddTracks.setValue(tracksToSave);
        return removedTrack;
    }

    /**
     * Returns the LiveData of picked but unsaved tracks. Its list is the same instance that
     * addTrack mutates and saveAndClear empties.
     */
    public MutableLiveData<List<RecentTrack>> getAddedTracks() {
        return mToAddTracks;
    }

    /**
     * Loads on first call only. The list starts empty and is replaced once the first recents page
     * arrives. Errors from load are logged and the list stays empty.
     */
    public MutableLiveData<List<RecentTrack>> getSuggestedTracks() {
        if (mSuggestedTrackList == null) {
            mSuggestedTrackList = new MutableLiveData<>();
            mSuggestedTrackList.setValue(new ArrayList<>());
            // Cancels any earlier fetch before a new subscription is stored.
            unsubscribeRecentActivity();
            mRecentActivitySubscription = load(null)
                    .subscribe(recentsResponse -> {
                        // postValue is required because the callback runs on the io scheduler, as
                        // no observeOn is applied. The response's list replaces the current one.
                        mSuggestedTrackList.postValue(recentsResponse.getTracks());
                    }, throwable -> Log.error(TAG, "Failed to load suggested tracks", throwable));
        }

        return mSuggestedTrackList;
    }

    @Override
    protected void onCleared() {
        // Saves pending picks when the ViewModel is destroyed.
        saveAddedTracks();
    }

    /**
     * After saving, the pending list is emptied in place without setValue, so its observers are
     * not notified. The recorded ids are also cleared.
     */
    public void saveAndClear() {
        saveAddedTracks();
        mToAddTracks.getValue().clear();
        mAddedTracks.clear();
    }

    /**
     * Playlist that saveAddedTracks writes into. It must be set before any save.
     */
    public void setPlaylistId(String Id) {
        mPlaylistId = Id;
    }
}
