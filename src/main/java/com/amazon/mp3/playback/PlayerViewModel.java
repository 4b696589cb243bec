/*
 * Holds the player screen's state as LiveData fields. Playback code writes them through the update
 * methods, and UI components read them by registering observers with a LifecycleOwner. Each
 * single-value update method posts only when the new value differs from the field's current one,
 * so observers are not woken for an unchanged state. Player state is derived from a PlayStatus,
 * and the nested content model builds per-item title and subtitle text from a MediaItem. The view
 * configuration is rebuilt only when the content type of the current media item changes.
 */
package com.amazon.mp3.playback;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.playback.view.PlayerViewConfig;
import com.amazon.mp3.playback.view.PlayerViewConfig.PlayerViewContentType;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.RepeatMode;

import java.util.List;

public class PlayerViewModel extends ViewModel {

    /**
     * Before any value has been set the LiveData holds null, and that case is reported as false.
     */
    public boolean getCanRestartValue() {
        return (mCanRestart.getValue() != null) ? mCanRestart.getValue() : false;
    }

    /**
     * One constant per artwork slot, matching the previous, current and next bitmap fields below.
     */
    enum ArtworkBitmapType {
        PREVIOUS,
        CURRENT,
        NEXT
    }

    public enum PlayerState {
        LOADING,
        PLAYING,
        PAUSED;

        /**
         * The checks run in order, so a delayed status maps to LOADING whatever willPlay reports.
         * Only a status that is neither delayed nor going to play maps to PAUSED; for example,
         * delayed=true with willPlay=false gives LOADING. The status is dereferenced directly, so
         * it must not be null.
         */
        public static PlayerState fromPlayStatus(PlayStatus playStatus) {
            if(playStatus.isDelayed()) {
                return LOADING;
            }

            if(!playStatus.willPlay()) {
                return PAUSED;
            }
            return PLAYING;
        }
    }

    /**
     * Text holder for one item in the player; fromMediaItem always passes an empty artwork URL.
     */
    public static class PlayerContentViewModel {
        private String title;
        private String subtitle;
        private String artworkUrl;

        public PlayerContentViewModel(String title, String subtitle, String artworkUrl) {
            this.title = title;
            this.subtitle = subtitle;
            this.artworkUrl = artworkUrl;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Delegates to Object.equals, so two instances are equal only when they are the same
         * object, not when their text matches.
         */
        @Override
        public boolean equals(Object object) {
            return super.equals(object);
        }

        /**
         * Returns null for a null item. The title is always the item name, while the subtitle
         * starts as the artist name and is then reshaped by the content type.
         */
        public static PlayerContentViewModel fromMediaItem(MediaItem mediaItem) {
            if (mediaItem == null) {
                return null;
            }
            PlayerViewContentType playerViewContentType = PlayerViewContentType.fromMediaItem(mediaItem);
            String subtitle = mediaItem.getArtistName();
            final MediaCollectionInfo mediaCollectionInfo = mediaItem.getSourceMediaCollectionInfo();
            // Ad items use the source collection's subtitle in place of the artist name; the
            // collection is dereferenced here without a null check.
            if (playerViewContentType == PlayerViewContentType.AD) {
                subtitle = mediaCollectionInfo.getSubtitle();
            } else if (mediaCollectionInfo != null && !mediaCollectionInfo.getName().equals(mediaItem.getName())) {
                // For non-ad items the collection name is appended when it differs from the item
                // name, joined with " - " only if text is already present. Artist "A" with
                // collection "B" gives "A - B", and an empty artist gives just "B".
                subtitle += (TextUtils.isEmpty(subtitle) ? "" : " - ") + mediaCollectionInfo.getName();
            }

            // Interludes take their subtitle from the source collection, falling back to the artist name
            if(MediaItemHelper.isInterludeMediaItem(mediaItem)) {
                // This runs after the branches above and replaces whatever subtitle they built.
                subtitle = mediaItem.getSourceMediaCollectionInfo().getSubtitle();
                if(TextUtils.isEmpty(subtitle) && !(TextUtils.isEmpty(mediaItem.getArtistName()))) {
                    subtitle = mediaItem.getArtistName();
                }
            }

            // Every model built here gets an empty artworkUrl.
            return new PlayerContentViewModel(mediaItem.getName(), subtitle, "");
        }
    }

    /**
     * These fields start with no value, so getValue returns null, which the single-value update
     * methods treat as different from any new value; the first update therefore always posts.
     */
    protected MutableLiveData<PlayerState> mPlayerState = new MutableLiveData<>();
    protected MutableLiveData<Boolean> mHasNext = new MutableLiveData<>();
    protected MutableLiveData<Boolean> mHasPrevious = new MutableLiveData<>();
    protected MutableLiveData<Boolean> mCanRestart = new MutableLiveData<>();
    protected MutableLiveData<Long> mProgress = new MutableLiveData<>();
    protected MutableLiveData<Long> mDuration = new MutableLiveData<>();

    /**
     * Replaced as a whole list by updatePlayerContentViewModelList.
     */
    protected MutableLiveData<List<PlayerContentViewModel> > mContentViewModelList = new MutableLiveData<>();

    /**
     * The bitmap update methods compare by reference, so a different Bitmap object with identical
     * pixels still posts.
     */
    protected MutableLiveData<Bitmap> mBitmapCurrent = new MutableLiveData<>();
    protected MutableLiveData<Bitmap> mBitmapNext = new MutableLiveData<>();
    protected MutableLiveData<Bitmap> mBitmapPrev = new MutableLiveData<>();

    protected MutableLiveData<RepeatMode> mRepeatMode = new MutableLiveData<>();
    protected MutableLiveData<Boolean> mShuffled = new MutableLiveData<>();
    protected MutableLiveData<Integer> mRating = new MutableLiveData<>();
    protected MutableLiveData<Boolean> mIsCasting = new MutableLiveData<>();

    /**
     * Private, unlike the other fields; within this class only refreshConfigState writes it.
     */
    private MutableLiveData<PlayerViewConfig> mPlayerViewConfig = new MutableLiveData<>();

    /**
     * Ignores a null item. A new config is posted only when none exists yet or the item's content
     * type differs from the current config's, so moving between items of the same type keeps the
     * existing config object.
     */
    public void refreshConfigState(MediaItem mediaItem){
        if (mediaItem == null) {
            return;
        }
        PlayerViewConfig config = mPlayerViewConfig.getValue();
        if (config == null || config.getPlayerViewContentType() != PlayerViewContentType.fromMediaItem(mediaItem)) {
            mPlayerViewConfig.postValue(PlayerViewConfig.createPlayerViewConfig(PlayerViewContentType.fromMediaItem(mediaItem)));
        }
    }

    /**
     * The update methods below share this pattern: compare with the current value and post only on
     * a change. postValue hands the value to the main thread later, and getValue returns the old
     * value until then, so two quick calls with the same new value can both call postValue, though
     * LiveData delivers only the latest pending value.
     */
    public void updateCanRestart(boolean canRestart) {
        if(mCanRestart.getValue() == null || mCanRestart.getValue() != canRestart) {
            mCanRestart.postValue(canRestart);
        }
    }

    public void updateCurrentBitmap(Bitmap bitmap) {
        if(mBitmapCurrent.getValue() == null || mBitmapCurrent.getValue() != bitmap) {
            mBitmapCurrent.postValue(bitmap);
        }
    }

    /**
     * The stored Long is unboxed against the primitive argument, so the comparison is by value: a
     * stored 180000 and a new 180000 post nothing.
     */
    public void updateDuration(long duration) {
        // duration value should be updated when the value is different from the exist one
        if(mDuration.getValue() == null || mDuration.getValue() != duration) {
            mDuration.postValue(duration);
        }
    }

    public void updateHasNext(boolean hasNext) {
        if(mHasNext.getValue() == null || mHasNext.getValue() != hasNext) {
            mHasNext.postValue(hasNext);
        }
    }

    public void updateHasPrevious(boolean hasPrevious) {
        if(mHasPrevious.getValue() == null || mHasPrevious.getValue() != hasPrevious) {
            mHasPrevious.postValue(hasPrevious);
        }
    }

    public void updateIsCasting(boolean isCasting) {
        if(mIsCasting.getValue() == null || mIsCasting.getValue() != isCasting) {
            mIsCasting.postValue(isCasting);
        }
    }

    public void updateNextBitmap(Bitmap bitmap) {
        if(mBitmapNext.getValue() == null || mBitmapNext.getValue() != bitmap) {
            mBitmapNext.postValue(bitmap);
        }
    }

    /**
     * A null list is ignored, so an empty list is the way to clear the content.
     */
    public void updatePlayerContentViewModelList(List<PlayerContentViewModel> list) {
        if (list != null && (mContentViewModelList == null || !mContentViewModelList.equals(list))) {
            mContentViewModelList.postValue(list);
        }
    }

    /**
     * The status is mapped first, so two different PlayStatus objects that map to the same
     * PlayerState, such as two paused statuses, post only once.
     */
    public void updatePlayerState(PlayStatus playStatus) {
        PlayerState newState = PlayerState.fromPlayStatus(playStatus);
        PlayerState currentState = mPlayerState.getValue();
        if(currentState == null || currentState != newState) {
            mPlayerState.postValue(newState);
        }
    }

    public void updatePrevBitmap(Bitmap bitmap) {
        if(mBitmapPrev.getValue() == null || mBitmapPrev.getValue() != bitmap) {
            mBitmapPrev.postValue(bitmap);
        }
    }

    /**
     * Skips the post when the same position is reported again, for example repeatedly while
     * paused.
     */
    public void updateProgress(long progress) {
        if(mProgress.getValue() == null || mProgress.getValue() != progress) {
            mProgress.postValue(progress);
        }
    }

    public void updateRating(int rating) {
        if(mRating.getValue() == null || mRating.getValue() != rating) {
            mRating.postValue(rating);
        }
    }

    public void updateRepeat(RepeatMode repeatMode) {
        if(mRepeatMode.getValue() == null || mRepeatMode.getValue() != repeatMode) {
            mRepeatMode.postValue(repeatMode);
        }
    }

    public void updateShuffle(boolean shuffled) {
        if(mShuffled.getValue() == null || mShuffled.getValue() != shuffled) {
            mShuffled.postValue(shuffled);
        }
    }

    // public observers for UI
    public void setCurrentBitmapObserver(LifecycleOwner owner, Observer<Bitmap> observer) {
        // observe ties delivery to the owner's lifecycle. The observer gets values only while the
        // owner is at least started and is removed when the owner is destroyed. On registering, it
        // receives the latest value if one has been set.
        mBitmapCurrent.observe(owner, observer);
    }

    public void setDurationObserver(LifecycleOwner owner, Observer<Long> observer) {
        mDuration.observe(owner, observer);
    }

    public void setHasNextObserver(LifecycleOwner owner, Observer<Boolean> observer) {
        mHasNext.observe(owner, observer);
    }

    public void setHasPrevObserver(LifecycleOwner owner, Observer<Boolean> observer) {
        mHasPrevious.observe(owner, observer);
    }

    public void setIsCastingObserver(LifecycleOwner owner, Observer<Boolean> observer) { mIsCasting.observe(owner, observer); }

    public void setNextBitmapObserver(LifecycleOwner owner, Observer<Bitmap> observer) {
        mBitmapNext.observe(owner, observer);
    }

    public void setPlayerContentListObserver(LifecycleOwner owner, Observer<List<PlayerContentViewModel>> observer) {
        mContentViewModelList.observe(owner, observer);
    }

    public void setPlayerStateObserver(LifecycleOwner owner, Observer<PlayerState> observer) {
        mPlayerState.observe(owner, observer);
    }

    /**
     * Fires once per content-type change rather than once per item, since refreshConfigState keeps
     * the config for same-type items.
     */
    public void setPlayerViewConfigObserver(LifecycleOwner owner, Observer<PlayerViewConfig> observer) {
        mPlayerViewConfig.observe(owner, observer);
    }

    public void setPrevBitmapObserver(LifecycleOwner owner, Observer<Bitmap> observer) {
        mBitmapPrev.observe(owner, observer);
    }

    public void setProgressObserver(LifecycleOwner owner, Observer<Long> observer) {
        mProgress.observe(owner,  observer);
    }

    public void setRatingObserver(LifecycleOwner owner, Observer<Integer> observer) {
        mRating.observe(owner, observer);
    }

    public void setRepeatModeObserver(LifecycleOwner owner, Observer<RepeatMode> observer) {
        mRepeatMode.observe(owner, observer);
    }

    /**
     * Each call adds another observer, so registering twice with different observers delivers
     * every change to both.
     */
    public void setShuffleObserver(LifecycleOwner owner, Observer<Boolean> observer) {
        mShuffled.observe(owner, observer);
    }
}
