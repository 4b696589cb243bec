package com.amazon.mp3.playback.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import androidx.core.view.MotionEventCompat;
import androidx.fragment.app.FragmentActivity;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.cloudqueue.sequencer.AdMediaItem;
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueLibraryTrackMediaItem;
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer;
import com.amazon.mp3.cloudqueue.sequencer.StormTrackMediaItem;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.fragment.DeleteContentHandler;
import com.amazon.mp3.library.fragment.LibraryBaseFragment;
import com.amazon.mp3.library.item.TrackType;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.nowplaying.AlexaMediaItem;
import com.amazon.mp3.library.provider.source.nowplaying.LibraryMediaItem;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.playback.FrugalLyricsListener;
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController;
import com.amazon.mp3.playback.playbackcontrol.OnLyricsLineUpdateListener;
import com.amazon.mp3.playback.view.lyrics.LyricsTextViewContainer;
import com.amazon.mp3.prime.CTAPrimeCache;
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil;
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellReason;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.store.util.ImageCache;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.ImageUrlModifier;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.util.extensions.MediaItemExtensions;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.ui.foundations.views.BaseImage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import rx.subjects.PublishSubject;

public class NowPlayingFragment extends LibraryBaseFragment implements View.OnClickListener,
        DeleteContentHandler, FrugalLyricsListener, OnLyricsLineUpdateListener,
        LyricsTextViewContainer.LyricsWindowInteractionListener {
    private static final String TAG;

    private final Handler mHandler = AmazonApplication.getDefaultHandler();
    private final ActionValidatedPlaybackController mPlaybackController;

    /** Content currently being displayed */
    private MediaItem mMediaItem;

    private String mUrl;
    private ImageCache mUrlAlbumArtImageCache;

    private BaseImage mSwapArtwork;
    private BaseImage mAlbumArt;

    /** Cache for plain vanilla album artwork */
    private CacheManager mArtCache;

    private boolean mShowLoading = false;
    private boolean mWasLastTrackThumbedDown;
    private boolean mShowBlockingUpsellOnRotation;

    private PublishSubject<BitmapDrawable> artLoadSubject;
    private Drawable mAlbumArtDrawable;
    private Target albumArtLoadTarget;

    private class NowPlayingOnTouchListener implements View.OnTouchListener {

        private boolean allowSwipeToSkipPortrait = false;
        private boolean allowSwipeToSkipLandscape = false;

        private float startX;
        private float startY;
        private float endX;
        private float endY;

        public NowPlayingOnTouchListener(final boolean allowSwipeToSkipPortrait,
                final boolean allowSwipeToSkipLandscape) {
            this.allowSwipeToSkipPortrait = allowSwipeToSkipPortrait;
            this.allowSwipeToSkipLandscape = allowSwipeToSkipLandscape;
        }

        private boolean isSwipeToSkipAllowed() {
            // Orientation is read at touch time, so rotating the screen changes whether swipes
            // skip without rebuilding the listener.
            return (allowSwipeToSkipPortrait && ScreenUtil.isPortrait()) || (allowSwipeToSkipLandscape && ScreenUtil.isLandscape());
        }


        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The action is masked so pointer-index bits in multi-touch events do not hide
            // ACTION_DOWN or ACTION_UP.
            final int actionIndex = MotionEventCompat.getActionMasked(event);
            switch (actionIndex) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    startY = event.getY();
                    break;

                case MotionEvent.ACTION_UP:
                    endX = event.getX();
                    endY = event.getY();

                    float distanceX = endX - startX;
                    float distanceY = endY - startY;

                    //  skip
                    if (Math.abs(distanceX) > 120 && !(distanceY > 120 && Math.abs(distanceX) < distanceY)
                            && isSwipeToSkipAllowed()) {
                        // A rightward swipe (positive dx) goes to the previous track and a
                        // leftward one goes to the next.
                        if (distanceX > 0) {
                            // Nightwing-only users who may not skip get a blocking upsell instead.
                            // The reason is AD_SKIP when the current item is an ad, otherwise the
                            // skip direction.
                            if (UserSubscriptionUtil.isNightwingOnly() && !mPlaybackController.getController().canSkipPrevious()) {
                                UpsellUtil.raiseBlockingUpsell(
                                        getContext(),
                                        UpsellUtil.getAsinFromMediaItem(mPlaybackController.getCurrentMediaItem()),
                                        mPlaybackController.getCurrentMediaItem() instanceof AdMediaItem ? UpsellReason.AD_SKIP : UpsellReason.TRACK_PREVIOUS);
                            } else {
                                mPlaybackController.skipPrevious();
                            }
                        } else {
                            if (UserSubscriptionUtil.isNightwingOnly() && !mPlaybackController.getController().canSkipNext()) {
                                UpsellUtil.raiseBlockingUpsell(
                                        getContext(),
                                        UpsellUtil.getAsinFromMediaItem(mPlaybackController.getCurrentMediaItem()),
                                        mPlaybackController.getCurrentMediaItem() instanceof AdMediaItem ? UpsellReason.AD_SKIP : UpsellReason.TRACK_NEXT);
                            } else {
                                mPlaybackController.skipNextForResult();
                            }
                        }
                    } // swipe down to exit
                    else if (distanceY > 120) {
                        FragmentActivity nowPlayingActivity = getActivity();
                        if (nowPlayingActivity != null) {
                            nowPlayingActivity.onBackPressed();
                            // The listener consumes the event only when it triggered back
                            // navigation. Every other path returns false, so the view's own
                            // handling still sees the gesture.
                            return true;
                        }
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * Background loading of album art.
     */
    private class AlbumArtJob extends Job {
        /** Item that should have its album art loaded by this job */
        private final MediaItem mMediaItem;

        /** Flag to determine whether or not to actually perform the loading */
        private boolean mShouldCancelJob;

        /**
         * @param mediaItem - The MediaItem we want to load the image of.
         * @param artSize  - the desired image size
         */
        public AlbumArtJob(final MediaItem mediaItem, int artSize) {
            mMediaItem = mediaItem;
            final FragmentActivity activity = getActivity();

            // The shared URL image cache is created once, square at artSize, and only while an
            // activity is attached. RGB_565 uses 2 bytes per pixel instead of 4, at the cost of
            // alpha.
            if (mUrlAlbumArtImageCache == null && activity != null) {
                mUrlAlbumArtImageCache = new ImageCache(activity, artSize, artSize, Bitmap.Config.RGB_565);
            }

            // Ad and upsell visibility are updated when the job is built, on the constructing
            // thread, not when it runs.
            updateAdVisibility(mediaItem);
            updatePrimeUpsellVisibility(mediaItem);
            final ImageView image = getAlbumArtImageView();
            // Ads in portrait use CENTER_INSIDE so the whole creative stays visible rather than
            // being cropped.
            if (image != null && mediaItem instanceof AdMediaItem && ScreenUtil.isPortrait()) {
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }

        @Override
        public void cancel() {
            // This only sets a flag, which run() checks once at the start; a load already past
            // that check continues.
            mShouldCancelJob = true;
        }

        /** Returns 1 when the artwork was loaded or its loading was started, 3 otherwise. */
        @Override
        public int run() throws Exception {
            // The branch order decides the loader: Alexa items, then ads and interludes, cloud
            // queue items, rateable items, then the album-id check, and finally playlist or
            // browse. The type checks use the controller's current item, while the album-id check
            // uses the item this job was built for.
            if (!mShouldCancelJob && mMediaItem != null) {
                final MediaItem mediaItem = mPlaybackController.getCurrentMediaItem();

                if(mediaItem instanceof AlexaMediaItem) {
                    return loadArtworkForAlbumASIN();
                }
                if (mediaItem instanceof AdMediaItem || MediaItemHelper.isInterludeMediaItem(mediaItem)) {
                    return loadAdMediaItemArt(mediaItem);
                }
                if (mediaItem instanceof StormTrackMediaItem
                        || mediaItem instanceof CloudQueueLibraryTrackMediaItem) {
                    return loadArtworkForCloudQueueItem(mediaItem);
                }
                if (mPlaybackController.canRateCurrentItem()) {
                    return loadArtworkForPrimeBrowseMediaItem();
                }
                if (MediaItemHelper.getAlbumId(mMediaItem) != 3L && MediaItemHelper.getAlbumId(mMediaItem) != LibraryMediaItem.NO_ALBUM_ID) {
                    return loadArtworkForLibraryMediaItem();
                } else {
                    if (mediaItem instanceof LibraryMediaItem) {
                        if (TrackType.CATALOG_PLAYLIST_TRACK.equals(((LibraryMediaItem) mediaItem).getTrackType())) {
                            return loadArtworkForPrimePlaylistMediaItem();
                        } else {
                            return loadArtworkForPrimeBrowseMediaItem();
                        }
                    }
                }
                return loadArtworkForPrimeBrowseMediaItem();
            }

            // Returned when the job was cancelled or was built without an item.
            return 3;
        }

        private int loadArtworkForAlbumASIN() {
            final MediaItem mediaItem = mPlaybackController.getCurrentMediaItem();
            // Each missing link in the item, album ASIN collection, id and ASIN chain ends the
            // load with 3 and publishes nothing.
            if (mediaItem == null || MediaItemExtensions.isVideo(mediaItem)) {
                return 3;
            }

            final MediaCollectionInfo mediaCollectionInfo = mediaItem.getMediaCollectionInfo(MediaCollectionType.ALBUM, MediaCollectionId.Type.ASIN);
            if (mediaCollectionInfo == null) {
                return 3;
            }

            final MediaCollectionId mediaCollectionId = mediaCollectionInfo.getId(MediaCollectionId.Type.ASIN);
            if (mediaCollectionId == null) {
                return 3;
            }

            final String asin = mediaCollectionId.getId();
            if (TextUtils.isEmpty(asin)) {
                return 3;
            }

            final CTAPrimeCache ctaPrimeCache = new CTAPrimeCache(getActivity());
            final String imageUrl = ctaPrimeCache.getArtworkUrlForAsin(asin);
            mAlbumArtDrawable = mUrlAlbumArtImageCache.cacheOnCurrentThread(imageUrl);
            if (mAlbumArtDrawable == null) {
                return 3;
            }

            // The drawable is published only after a non-null result, so subscribers never receive
            // null on this path.
            artLoadSubject.onNext((BitmapDrawable) mAlbumArtDrawable);
            return 1;
        }

        private int loadArtworkForCloudQueueItem(MediaItem mediaItem) {
            // Without any connection, the locally cached library artwork is used instead of a
            // network URL.
            if (!ConnectivityUtil.hasAnyInternetConnection(getActivity())) {
                return loadArtworkForLibraryMediaItem();
            }

            int artworkSize = getAlbumArtWidth();
            Uri imageUri = mediaItem.createImageUri(artworkSize, artworkSize);
            // A null URI becomes an empty string so the single isEmpty check covers both cases.
            String imageUrl = imageUri != null ? imageUri.toString() : "";

            if (TextUtils.isEmpty(imageUrl)) {
                String asin = MediaItemHelper.getAlbumAsin(mediaItem);
                if (!TextUtils.isEmpty(asin)) {
                    CTAPrimeCache ctaPrimeCache = new CTAPrimeCache(getActivity());
                    imageUrl = ctaPrimeCache.getArtworkUrlForAsin(asin);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        mAlbumArtDrawable = mUrlAlbumArtImageCache.cacheOnCurrentThread(imageUrl);
                        artLoadSubject.onNext((BitmapDrawable) mAlbumArtDrawable);
                        return 1;
                    }

                    // An album ASIN with no artwork URL goes straight to the prime playlist
                    // loader, skipping the sequencer check below.
                    return loadArtworkForPrimePlaylistMediaItem();
                }
            }

            // Determines if the CloudQueueItem is in a prime playlist
            CloudQueueSequencer sequencer = CloudQueueSequencer.Companion.getCloudQueueSequencer();
            Uri sequencedUri = sequencer != null ? sequencer.getContentUri() : null;

            // Items queued from a prime playlist use the playlist artwork cache; all others load
            // through the browse URL path.
            if (MediaProvider.PrimePlaylists.isPrimePlaylist(sequencedUri)) {
                return loadArtworkForPrimePlaylistMediaItem();
            }

            return loadArtworkForPrimeBrowseMediaItem();
        }

        private int loadArtworkForLibraryMediaItem() {
            final MediaItem mediaItem = mPlaybackController.getCurrentMediaItem();
            long albumId = MediaItemHelper.getAlbumId(mediaItem);

            if (albumId == 3L) {
                return 3;
            }
            if (albumId != -1L) {
                if(mediaItem != null) {
                    // Items without a LUID are fetched by album ASIN through CTAPrimeCache. Items
                    // with a LUID read the local art cache keyed by album id.
                    if (TextUtils.isEmpty(MediaItem.getMediaItemIdString(mediaItem, MediaItemId.Type.LUID, null))) {
                        CTAPrimeCache ctaPrimeCache = new CTAPrimeCache(getActivity());
                        final MediaCollectionInfo mediaCollectionInfo = mediaItem.getMediaCollectionInfo(MediaCollectionType.ALBUM, MediaCollectionId.Type.ASIN);
                        if (mediaCollectionInfo != null) {
                            final MediaCollectionId mediaCollectionId = mediaCollectionInfo.getId(MediaCollectionId.Type.ASIN);
                            if (mediaCollectionId != null) {
                                final String asin = mediaCollectionId.getId();

                                if (!TextUtils.isEmpty(asin)) {
                                    final String imageUrl = ctaPrimeCache.getArtworkUrlForAsin(asin);
                                    mAlbumArtDrawable = mUrlAlbumArtImageCache.cacheOnCurrentThread(imageUrl);
                                }
                            }
                        }
                    } else {
                        loadArtworkFromCache(Long.toString(albumId));
                    }
                }


                if (mAlbumArt != null) {
                    artLoadSubject.onNext((BitmapDrawable) mAlbumArtDrawable);
                    return 1;
                }
            }
            return 3;
        }

        private int loadArtworkForPrimeBrowseMediaItem() {
            int artworkSize = getAlbumArtWidth();
            if (mMediaItem != null && !MediaItemExtensions.isVideo(mMediaItem)) {
                Uri imageUri = mMediaItem.createImageUri(artworkSize, artworkSize);
                final String imageUrl = imageUri != null ? imageUri.toString() : "";
                Log.verbose(TAG, "Loading artwork from URL");
                Log.debugBuildOnly(TAG, "%s", imageUrl);

                // A blocking upsell that was showing before rotation is shown again; it is posted
                // to the UI thread because this job runs off it.
                if(mShowBlockingUpsellOnRotation) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            displayBlockingUpsell();
                        }
                    });
                }

                // A non-positive width means the view is not laid out yet. No request is made, but
                // 1 is still returned.
                if (artworkSize > 0) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The width is read again when the post runs, because layout may have
                            // changed since the job started. The Picasso resize uses this newer
                            // size, while the URL scaling uses the earlier artworkSize.
                            int currentSize = getAlbumArtWidth();
                            if (currentSize <= 0) {
                                return;
                            }

                            mAlbumArtDrawable = null;
                            if(!imageUrl.isEmpty()) {
                                // Items without an OWNED id have the server scale the image to the
                                // longest side; owned items keep the URL unchanged.
                                if (mMediaItem.getMediaItemId(MediaItemId.Type.OWNED) == null) {
                                    mUrl = ImageUrlModifier.with(imageUrl)
                                            .scaleToLongest(artworkSize)
                                            .toUrl();
                                } else {
                                    mUrl = ImageUrlModifier.with(imageUrl)
                                            .toUrl();
                                }
                            } else {
                                mUrl = null;
                            }

                            if(mPlaybackController.canRateMediaItems() && !CastingUtil.isCastingToAlexa()) {
                                // The thumbs-down flag applies to one load only and is cleared
                                // here.
                                if(mWasLastTrackThumbedDown) {
                                    Picasso.get().load(mUrl).noFade().resize(currentSize, currentSize).
                                            placeholder(com.amazon.mp4.R.drawable.station_placeholder_detail)
                                            .into(albumArtLoadTarget);
                                    mWasLastTrackThumbedDown = false;
                                } else {
                                    if (mShowLoading) {
                                        mSwapArtwork.getImage();
                                    } else {
                                        getAlbumArtImageView();
                                    }

                                    Picasso.get().load(mUrl).noFade().resize(currentSize, currentSize).
                                            placeholder(com.amazon.mp4.R.drawable.station_placeholder_detail)
                                            .into(albumArtLoadTarget);
                                }
                            } else {
                                // Items that cannot be rated get the generic large placeholder
                                // instead of the station one.
                                Picasso.get().load(mUrl).noFade().resize(currentSize, currentSize).
                                placeholder(com.amazon.mp4.R.drawable.placeholder_large)
                                        .into(albumArtLoadTarget);
                            }
                        }
                    });
                }
                return 1;
            }
            return 3;
        }

        private int loadAdMediaItemArt(final MediaItem mediaItem) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    int width = getAlbumArtWidth();
                    int height = getAlbumArtHeight();

                    // The load is abandoned only when both dimensions are non-positive; one valid
                    // dimension is enough to continue.
                    if (width <= 0 && height <= 0) {
                        Log.debug(TAG, "Invalid Artwork dimension; width=%d height=%d", width, height);
                        return;
                    }

                    // A square image is requested at width x width, then resized to the view's
                    // width x height and center-cropped to fill it.
                    final RequestCreator requestCreator = Picasso.get().load(mediaItem.getImageUri(width, width, MediaItem.ImageType.ALBUM));

                    requestCreator.resize(width, height)
                            .centerCrop()
                            .into(albumArtLoadTarget);
                }
            });
            // 1 means the request was posted, not that the artwork arrived; the size check happens
            // later on the handler.
            return 1;
        }

        private int loadArtworkForPrimePlaylistMediaItem() {
            MediaItem mediaItem = mPlaybackController.getCurrentMediaItem();

            // Videos and items without an ASIN have no playlist artwork.
            if (mediaItem == null || MediaItemExtensions.isVideo(mediaItem) || mediaItem.getMediaItemId(MediaItemId.Type.ASIN) == null) {
                return 3;
            }
            String collectionName = MediaItemHelper.getSource(mediaItem);
            String persistentId = mediaItem.getMediaItemId(MediaItemId.Type.ASIN).getId();
            int width = getAlbumArtWidth();

            // A zero width means the view is not measured, so nothing is requested.
            if (persistentId == null || width <= 0) {
                return 3;
            }

            // The cache key is the ASIN's hashCode rendered as a string, scoped by the item's
            // source collection.
            mAlbumArtDrawable = mArtCache.getOnCurrentThread(ImageLoaderFactory.ItemType.PRIME_PLAYLIST_TRACK, collectionName, width,
                    Long.toString(persistentId.hashCode()), true);
            artLoadSubject.onNext((BitmapDrawable) mAlbumArtDrawable);
            return 1;
        }

        private void loadArtworkFromCache(final String persistentId) {
            int width = getAlbumArtWidth();

            // With no measured width nothing is published, and the caller still returns its own
            // result.
            if (width > 0) {
                mAlbumArtDrawable = mArtCache.getOnCurrentThread(ImageLoaderFactory.ItemType.ALBUM, width, persistentId, true);
                artLoadSubject.onNext((BitmapDrawable) mAlbumArtDrawable);
            }
        }

    }
}
