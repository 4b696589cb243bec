/*
 * Mirrors the state of a PlaybackController into an Android MediaSessionCompat, and sends the
 * session's transport callbacks, custom actions and hardware media keys back into that controller.
 * Controller listeners and image loads call triggerUpdate, which hands the work to a RateLimiter
 * whose runnable calls updateMediaSession. That method pushes active state, playback state,
 * metadata, volume routing, repeat, shuffle and queue in a fixed order. Each push compares against
 * the last-pushed fields and returns early when nothing it tracks has changed, so those fields are
 * the state shared between calls. Inbound requests arrive through MediaSessionCallback, which
 * filters most of them through ignoreEvents before acting on the controller.
 */
package com.amazon.music.media.playback.impl;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.media.VolumeProviderCompat;

import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.OnMediaButtonListener;
import com.amazon.music.media.playback.OnMetadataChangedListener;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.OnPlaybackErrorListener;
import com.amazon.music.media.playback.OnPlaybackEventListener;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.PlayerCookie;
import com.amazon.music.media.playback.RepeatMode;
import com.amazon.music.media.playback.config.ImagePlaceholderProvider;
import com.amazon.music.media.playback.config.LibraryAccessProvider;
import com.amazon.music.media.playback.config.MediaItemImageManager;
import com.amazon.music.media.playback.config.MediaSessionResources;
import com.amazon.music.media.playback.config.OnMediaBrowseHandler;
import com.amazon.music.media.playback.config.OnMediaSearchHandler;
import com.amazon.music.media.playback.config.PlaybackConfig;
import com.amazon.music.media.playback.featuregate.Feature;
import com.amazon.music.media.playback.skiplimit.SkipLimitProvider;
import com.amazon.music.media.playback.util.AndroidUtils;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.media.playback.util.RateLimiter;
import com.amazon.music.media.playback.util.StrictMode;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.metrics.util.StringUtil;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.FeatureGateProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maintains a {@link MediaSessionCompat} for an application to display media
 * information and to provide media control buttons. The MediaSession also
 * reports playback events to Alexa.
 */
public class MediaSessionController {

    /**
     * The logger's name is also used as the media session tag in the constructor.
     */
    private static final Logger logger = LoggerFactory.getLogger("MediaSessionController");
    private static final long SEEK_INCREMENT_MILLIS = TimeUnit.SECONDS.toMillis(1);
    /**
     * A fast-forward or rewind key must be held this long before repeated key-downs start
     * scrubbing. A release before then is treated as a skip.
     */
    private static final long SCRUB_ACTIVATE_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(2);
    /**
     * Extra key under which the browser service's ComponentName is put into the connect broadcast
     * sent when playback starts.
     */
    private static String EXTRA_COMPONENT_NAME;

    private final PlaybackController playbackController;
    /**
     * Wraps updateMediaSession. Every deferred refresh goes through it via triggerUpdate instead
     * of pushing to the session directly.
     */
    private final RateLimiter rateLimiter;
    private final MediaSessionCompat mediaSession;
    private final Context applicationContext;
    /**
     * May be null. It is consulted only for next/previous key-downs when the config asks for
     * custom key handling.
     */
    private OnMediaButtonListener mediaButtonListener;

    // last pushed stuff (for comparison before pushing again)
    private MediaItem lastItem;
    /**
     * lastItem is written by both updateMetadata and updatePlaybackState and drives new-item
     * detection for the playback state. This field is written only by updateMetadata and drives
     * metadata change detection.
     */
    private MediaItem lastMetadataItem;
    /**
     * Rating code last written into metadata, using the controller's codes: 0 unrated, 1 thumbs
     * up, 2 thumbs down.
     */
    private int lastMediaMetadataRating;
    private long lastDuration;
    /**
     * Null until the first playback-state push, so the first hasPlayBackStateChanged call always
     * reports a change.
     */
    private PlayStatus playStatus;
    /**
     * Compared by reference with the image manager's current URI. It is only updated when a
     * non-null URI is pushed.
     */
    private Uri lastUpdateImageUri;
    /**
     * Holds the speed after normalization in updatePlaybackState, so a non-rendering speed of 1.0
     * is stored as 0.
     */
    private float lastRunSpeed;
     /**
      * Kept separately from lastMediaMetadataRating so that playback-state pushes and metadata
      * pushes each detect rating changes on their own.
      */
     private int lastCustomCommandRating = 0;
    /**
     * Taken from the collection info's name. It is applied to the session only when a queue is
     * actually pushed and the title is non-empty.
     */
    private String queueTitle;

    // track the shuffle state of playback controller
    private boolean hasShuffledEnabled;
    // track whether current item canPlay
    private boolean lastCanPlay;
    // queue
    private List<MediaItem> queueItems;

    /**
     * Loads artwork at 500x500. Its current image URI feeds both the album art field and metadata
     * change detection.
     */
    private MediaItemImageManager imageManager;
    /**
     * Read once at construction and may be null. When it is null, the library extras and the
     * add-to-library action are skipped.
     */
    private LibraryAccessProvider libraryAccessProvider;
    /**
     * 0 means no fast-forward or rewind key is being held. Otherwise it is the Clock time at which
     * a held key starts scrubbing.
     */
    private long scrubActivateTime;

    static {
        // Runs once per class load, before any instance sends a broadcast that uses this key.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            EXTRA_COMPONENT_NAME = "android.intent.extra.COMPONENT_NAME";
        } else {
            EXTRA_COMPONENT_NAME = "android.intent.extra.COMPONENT_NAME";
        }
    }

    /**
     * ComponentName of the registered MediaBrowserService. This component name
     * is sent with the Alexa connect broadcast.
     */
    private ComponentName mediaBrowserComponentName;

    /**
     * True between a received ACTION_DOWN and its ACTION_UP. An ACTION_UP that arrives while this
     * is false makes the callback synthesize a full down/up pair.
     */
    private boolean actionDownReceived = false;

    /**
     * Set by the save custom action to force the next playback-state push. It is reset to false at
     * the end of every push that goes through.
     */
    private boolean isItemUpdatedInLibrary = false;

    /**
     * Last volume provider handed to the session. Null, which is also the initial value, means
     * local music-stream routing.
     */
    private VolumeProviderCompat volumeProvider;

    /**
     * Builds the session, registers its callback and media button receiver, pushes an initial
     * state, and only then subscribes to controller events. The passed context is used for the
     * session and the PendingIntent; only the application context is stored.
     */
    public MediaSessionController(Context context, PlaybackController playbackController) {
        // Validate.notNull throws NullPointerException for a null controller, so construction
        // fails before any session is created.
        this.playbackController = Validate.notNull(playbackController);
        applicationContext = context.getApplicationContext();

        mediaSession = new MediaSessionCompat(context, logger.getName());
        // Declares that this session handles both media buttons and transport controls, so the
        // system routes those to MediaSessionCallback.
        int flags = MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS;
        mediaSession.setFlags(flags);
        mediaSession.setCallback(new MediaSessionCallback());
        // Thumb up/down matches the RatingCompat values built in updateMetadata and the only style
        // onSetRating accepts.
        mediaSession.setRatingType(RatingCompat.RATING_THUMB_UP_DOWN);

        // allow android system to trigger media buttons: hardware buttons, bluetooth buttons, assistant etc
        Intent mbrIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        // An explicit class makes the broadcast target MediaButtonReceiver inside this app.
        mbrIntent.setClass(context, MediaButtonReceiver.class);
        PendingIntent pi;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // FLAG_IMMUTABLE only available from api 23
            pi = PendingIntent.getBroadcast(context, 0, mbrIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getBroadcast(context, 0, mbrIntent, 0);
        }
        mediaSession.setMediaButtonReceiver(pi);

        // update metadata when image loads from url
        imageManager = new MediaItemImageManager(playbackController.getPlayback().getPlaybackConfig(), 500, 500);
        // Async bitmap loads go through the rate limiter. The next updateMetadata then sees a
        // different image URI and pushes new art.
        imageManager.addOnBitmapChangedListener(new MediaItemImageManager.OnBitmapChangedListener() {
            @Override
            public void onBitmapChanged(MediaItemImageManager manager) {
                triggerUpdate();
            }
        });

        libraryAccessProvider = playbackController.getPlayback().getPlaybackConfig().getLibraryAccessProvider();

        // prepare rate limiter for updates
        rateLimiter = new RateLimiter(new Runnable() {
            @Override
            public void run() {
                // Every rate-limited refresh is a full updateMediaSession pass. Each step inside
                // it skips its own push if nothing changed.
                updateMediaSession();
            }
        }, 500, 500);

        // set initial state
        updateMediaSession();

        // listen for change in player state
        playbackController.addOnPlayStateChangedListener(onPlayStateChangedListener);

        // listen for metadata changes
        playbackController.addOnMetadataChangedListener(metadataListener);

        // listen for skip events
        playbackController.addOnPlaybackEventListener(onPlaybackEventListener);

        // listen for stream restrictions
        playbackController.addOnPlaybackErrorListener(onPlaybackErrorListener);
        // Foreground changes only re-evaluate active state; they do not schedule a full refresh.
        AndroidUtils.addForegroundListener(new AndroidUtils.ForegroundListener() {
            @Override
            public void onApplicationInForegroundChanged(boolean inForeground) {
                updateIsActive();
            }
        });
    }

    /**
     * Returns the single session created in the constructor; this class never replaces it.
     */
    public MediaSessionCompat getMediaSession() {
        return mediaSession;
    }

    /**
     * Replaces any earlier listener. Null is allowed, and next/previous key-downs are then
     * consumed without action.
     */
    public void setMediaButtonListener(OnMediaButtonListener mediaButtonListener) {
        this.mediaButtonListener = mediaButtonListener;
    }

    /**
     * Adds the save custom action only for items that cannot be rated. When the config ties the
     * icon to the provider, the item must also be missing from the library; otherwise the icon is
     * shown whatever the library state.
     */
    private void addAddToLibraryAction(PlaybackStateCompat.Builder playbackState) {
        PlaybackConfig playbackConfig =  playbackController.getPlayback().getPlaybackConfig();
        MediaSessionResources res = playbackConfig.getMediaSessionResources();
        MediaItem item = playbackController.getCurrentMediaItem();

        // Example: the icon is enabled, the provider is present, the item cannot be rated, and the
        // config flag ties the icon to the provider. An item already in the library then gets no
        // action, and an item not in it does.
        if (playbackConfig.isShowAddToLibraryIcon() && libraryAccessProvider != null
                && item != null && !item.canRate()
                && (!playbackConfig.isShowAddIconBasedOnLibraryProvider()
                    || !libraryAccessProvider.isInLibrary(item))) {
            playbackState.addCustomAction("waze.save",
                    res.getAddToLibraryActionName(),
                    res.getAddToLibraryDrawable());
        }
    }

    // Sets the playerVersion in the bundle extras
    private void addAppVersion(Bundle extras) {
        // On NameNotFoundException the version key is left out of the extras and the push still
        // proceeds.
        try {
            extras.putString("com.amazon.alexa.externalmediaplayer.playerVersion",
                    applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            logger.error("Error setting the package version in the extras", e);
        }
    }

    // Set the playback session id to correlate utterances and playback
    private void addPlaybackSourceId(Bundle extras, MediaItem mediaItem) {

        // A null item, an empty collection list or a missing session id each leave the extras
        // without a session id key.
        if (mediaItem == null) {
            return; // nothing to do
        }
        // if no collections, then just return
        List<MediaCollectionInfo> collections = mediaItem.getCollections();
        if (collections == null || collections.isEmpty()) {
            return;
        }

        // only the top most collection is used
        MediaCollectionInfo collection = collections.get(0);
        // The ALEXA_PLAYBACK_SESSION_ID type wins. PLAYBACK_SESSION_ID is only the fallback.
        MediaCollectionId id = collection.getId(MediaCollectionId.Type.ALEXA_PLAYBACK_SESSION_ID);
        if (id == null) {
            id = collection.getId(MediaCollectionId.Type.PLAYBACK_SESSION_ID);
        }

        // return if the playback Id is null
        if (id == null) {
            return;
        }
        logger.debug(String.format("Setting the Playback session id %s", id.getId()));
        extras.putString("com.amazon.alexa.externalmediaplayer.playbackSessionId", id.getId());
    }

    // Sets the Player cookie in the Bundle extras
    private void addPlayerCookie(Bundle extras) {
        // The provider may be absent from the locator, and that case is handled below.
        FeatureGateProvider featureProvider = Providers.INSTANCE.get(FeatureGateProvider.class);
        String playerCookie = PlayerCookie.VERSION2.getCookie();
        // VERSION3 is chosen when no feature provider is registered or either feature gate is on.
        // VERSION2 is used only when a provider exists and both gates are off.
        if (featureProvider == null ||
               Feature.aom_cq_enabled_for_all_playback.isEnabled(featureProvider) ||
               Feature.aom_cq_launch_for_amu_ft.isEnabled(featureProvider)) {
            playerCookie = PlayerCookie.VERSION3.getCookie();
        }

        logger.info(String.format("Setting playerCookie to %s", playerCookie));
        extras.putString("com.amazon.alexa.externalmediaplayer.playerCookie", playerCookie);
    }

    /**
     * Both thumb actions are added only when the item can be rated and both resource sets are
     * ready. Otherwise neither thumb button appears.
     */
    private void addRatingAction(PlaybackStateCompat.Builder playbackState) {
        MediaSessionResources res = playbackController.getPlayback().getPlaybackConfig().getMediaSessionResources();
        MediaItem item = playbackController.getCurrentMediaItem();

        if (res != null && item != null && item.canRate() && res.isThumbsDownResourcesReady() && res.isThumbsUpResourcesReady()) {
            // Rating 1 (thumbs up) shows up as selected with an unrate label, and rating 2 does
            // the same for down. Any other code shows both buttons unselected.
            switch (item.getRating()) {
                case 1:
                    playbackState.addCustomAction(
                            "waze.thumbDown",
                            res.getThumbsDownActionName(),
                            res.getThumbsDownNormalDrawable());
                    playbackState.addCustomAction(
                            "waze.thumbUp",
                            res.getThumbsUpUnrateActionName(),
                            res.getThumbsUpSelectedDrawable());
                    break;
                case 2:
                    playbackState.addCustomAction(
                            "waze.thumbDown",
                            res.getThumbsDownUnrateActionName(),
                            res.getThumbsDownSelectedDrawable());
                    playbackState.addCustomAction(
                            "waze.thumbUp",
                            res.getThumbsUpActionName(),
                            res.getThumbsUpNormalDrawable());
                    break;
                default:
                    playbackState.addCustomAction(
                            "waze.thumbDown",
                            res.getThumbsDownActionName(),
                            res.getThumbsDownNormalDrawable());
                    playbackState.addCustomAction(
                            "waze.thumbUp",
                            res.getThumbsUpActionName(),
                            res.getThumbsUpNormalDrawable());
                    break;
            }
        }
    }

    /**
     * Shuffle is never offered for station items, even when the controller reports that it can
     * shuffle.
     */
    private void addShuffleAction(PlaybackStateCompat.Builder playbackState) {
        MediaSessionResources res = playbackController.getPlayback().getPlaybackConfig().getMediaSessionResources();

        if (playbackController.getCurrentMediaItem() != null && !isStationPlaying() && res != null
                && playbackController.canShuffle() && res.isShuffleResourcesReady()) {
            // Both branches use the same action id, so onCustomAction simply flips the current
            // shuffle state whichever label was shown.
            if (playbackController.isShuffled()) {
                playbackState.addCustomAction(
                        "SHUFFLE_ACTION",
                        res.getUnshuffleActionName(),
                        res.getShuffleSelectedDrawable());
            } else {
                playbackState.addCustomAction(
                        "SHUFFLE_ACTION",
                        res.getShuffleActionName(),
                        res.getShuffleNormalDrawable());
            }
        }
    }

    /**
     * Makes a call to the user defined skip limit provider to determine whether
     * or not the user can skip the current media item. If skipping is no longer
     * allowed then the skip action will be removed from the current MediaSession
     * state
     * 
     * @return boolean - whether skipping is allowed
     */
    private boolean canSkipWithSkipLimiter() {
        // Consults and updates the skip limit for streamed items. If the count reaches zero, it
        // also strips skip-next from the published state at once, without waiting for the next
        // full push.
        PlaybackConfig playbackConfig = playbackController.getPlayback().getPlaybackConfig();
        MediaItem currentMediaItem = playbackController.getCurrentMediaItem();

        // With no current item, or for owned content, the provider is never touched and skipping
        // is always allowed.
        if (currentMediaItem == null) {
            // Unlimited Skip while no media item exists
            return true;
        }

        if (currentMediaItem.getType().isOwned()) {
            return true;
        }

        SkipLimitProvider skipLimitProvider = playbackConfig.getSkipLimitProvider();
        if (skipLimitProvider == null) {
            return true;
        }

        // onSkip is called before the count is read, on every limited skip attempt, including ones
        // that are then refused.
        skipLimitProvider.onSkip();

        // Only a negative count refuses the skip. A count of 0 still allows this skip and is
        // decremented.
        if (skipLimitProvider.getCount() < 0) {
            return false;
        } else {
            skipLimitProvider.decrement();
        }

        // Example: the count is 1, it is decremented, and it now reads 0. The current state is
        // copied with ACTION_SKIP_TO_NEXT masked out, and true is still returned for this skip.
        if (skipLimitProvider.getCount() == 0) {
            // Builds on the state already published rather than rebuilding it, so all other
            // actions, extras and custom actions stay as they were.
            PlaybackStateCompat oldState = mediaSession.getController().getPlaybackState();
            PlaybackStateCompat.Builder playbackState = new PlaybackStateCompat.Builder(oldState);

            long actions = oldState.getActions() & ~PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
            playbackState.setActions(actions);
            mediaSession.setPlaybackState(playbackState.build());
        }
        return true;
    }

    /**
     * Looks up the app's MediaBrowserService by its action and package, then caches the result.
     * Later calls return the cached ComponentName without another package query.
     */
    private ComponentName getMediaBrowserComponentName() {
        if (mediaBrowserComponentName == null) {
            // find the MediaBrowserService registered for this app.
            Intent serviceIntent = new Intent("android.media.browse.MediaBrowserService");
            serviceIntent.setPackage(applicationContext.getPackageName());

            PackageManager pm = applicationContext.getPackageManager();
            List<ResolveInfo> list = pm.queryIntentServices(serviceIntent, PackageManager.GET_META_DATA);

            // Exactly one matching service is expected. StrictMode.crashIfStrict is called when
            // there are zero or several matches.
            if (list == null || list.size() != 1 || list.get(0) == null) {
                String errorMsg = "Multiple or No MediaBrowserService found in the app manifest, " +
                        "need to register one and one only";
                StrictMode.crashIfStrict(errorMsg);
            }

            // In a non-strict run with several matches, the first result is used.
            ServiceInfo serviceInfo = list.get(0).serviceInfo;
            mediaBrowserComponentName = new ComponentName(serviceInfo.applicationInfo.packageName,
                    serviceInfo.name);
        }
        return mediaBrowserComponentName;
    }

    /**
     * @return Returns true if the metadata has changed since last check
     */
    private boolean hasMetadataChanged() {
        // Reads the same three values that updateMetadata stores after it decides to push.
        MediaItem item = playbackController.getCurrentMediaItem();
        int rating = playbackController.getCurrentItemRating();
        long duration = playbackController.getDurationMillis();

        // Before any push lastMetadataItem is null, so this is true even when the current item is
        // also null. That forces the first metadata push.
        boolean itemChanged = !(lastMetadataItem != null && lastMetadataItem.equals(item));
        boolean ratingChanged = (lastMediaMetadataRating != rating);
        boolean durationChanged = (lastDuration != duration);
        // Reference comparison: a new Uri object for the same address still counts as changed.
        boolean imageChanged = (imageManager.getImageUri() != lastUpdateImageUri);

        return itemChanged || durationChanged || ratingChanged || imageChanged;
    }

    /**
     * Besides the play status, this compares item identity, shuffle, custom-command rating and
     * canPlay against the values saved by the last push, plus the pending library flag.
     */
    private boolean hasPlayBackStateChanged(PlayStatus playStatus) {
        if (this.playStatus == null) {
            return true;
        }

        boolean playStateChanged =  !this.playStatus.equals(playStatus);
        // Item identity is compared by reference here, unlike the equals check in
        // hasMetadataChanged.
        boolean itemChanged = (lastItem != playbackController.getCurrentMediaItem());
        boolean shuffleChanged = hasShuffledEnabled != playbackController.isShuffled();
        boolean ratingChanged =  lastCustomCommandRating != playbackController.getCurrentItemRating();
        boolean canPlayChanged =  lastCanPlay != playbackController.canPlay();

        return playStateChanged ||  itemChanged || shuffleChanged || ratingChanged || canPlayChanged ||
                isItemUpdatedInLibrary;
    }

    /**
     * Returns whether a Station is playing or not
     *
     * @return true if curent playing media item belongs to a station, false otherwise
     */
    private boolean isStationPlaying() {
        // Looks only at the item's source collection type. A null item, collection or type counts
        // as not a station.
        MediaItem item = playbackController.getCurrentMediaItem();

        if (item != null &&
                item.getSourceMediaCollectionInfo() != null &&
                item.getSourceMediaCollectionInfo().getType() != null) {
            MediaCollectionType type = item.getSourceMediaCollectionInfo().getType();
            if (type.equals(MediaCollectionType.PRIME_STATION) ||
                    type.equals(MediaCollectionType.PRIME_STATION_SEED) ||
                    type.equals(MediaCollectionType.UNLIMITED_STATION) ||
                    type.equals(MediaCollectionType.UNLIMITED_STATION_SEED) ||
                    type.equals(MediaCollectionType.AMF_STATION) ||
                    type.equals(MediaCollectionType.AMF_STATION_SEED)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Send updates off to system at reasonable interval
     */
    private void triggerUpdate() {
        // Reports whether the current artwork comes from a real image rather than the placeholder,
        // and lets the rate limiter decide when to run updateMediaSession.
        boolean externallyProvided = imageManager.getPlaceholderType() != ImagePlaceholderProvider.PlaceholderType.PLACEHOLDER;
        rateLimiter.onDataChanged(externallyProvided);
    }

    /**
     * Set EMP trackId based on the mediaItemType
     */
    private void updateEMPTrackId(MediaItem mediaItem, MediaMetadataCompat.Builder metadataBuilder) {
        if (mediaItem == null) {
            return;
        }

        MediaItem.Type mediaItemType = mediaItem.getType();
        String metadataTrackIdPrefix;
        String metadataTrackId;
        String objectUUid;

        // Ads use their URL id, owned content uses its owned id, and every other type uses its
        // ASIN.
        if (MediaItem.Type.AD_CONTENT.equals(mediaItemType)) {
            objectUUid = MediaItem.getMediaItemIdString(mediaItem, MediaItemId.Type.URL, "");
            metadataTrackIdPrefix = "ad";
        } else if (MediaItem.Type.OWNED_CONTENT.equals(mediaItemType)) {
            objectUUid = MediaItem.getMediaItemIdString(mediaItem, MediaItemId.Type.OWNED, "");
            metadataTrackIdPrefix = "objectId";
        } else {
            objectUUid = MediaItem.getMediaItemIdString(mediaItem, MediaItemId.Type.ASIN, "");
            metadataTrackIdPrefix = "asin";
        }

        if (!StringUtil.isNullOrEmpty(objectUUid)) {
            metadataTrackId = String.format("%s://%s/", metadataTrackIdPrefix, objectUUid);
        } else {
            metadataTrackId = "INVALID";
        }

        metadataBuilder.putString("com.amazon.alexa.externalmediaplayer.metadata.TRACK_ID", metadataTrackId);
        logger.debug("Setting EMP media session metadata for trackId:" + metadataTrackId);
    }

    private void updateIsActive() {
        // The session is active unless the app is in the background and the config limits the
        // session to the foreground.
        boolean oldState = mediaSession.isActive();
        boolean newState = true;

        boolean inForeground = AndroidUtils.isApplicationInForeground();
        boolean foregroundRequired = playbackController.getPlayback().getPlaybackConfig().isMediaSessionLimited();

        if (!inForeground && foregroundRequired) {
            newState = false;
        }

        // stay active while audio focus is held or only transiently lost
        if (!newState && oldState) {
            // This check runs only when the session was active. An inactive session therefore
            // stays inactive while backgrounded, whatever the audio focus is.
            int audioFocusStatus = playbackController.getAudioFocusStatus();
            if (audioFocusStatus == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
                    || audioFocusStatus == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                    || audioFocusStatus == AudioManager.AUDIOFOCUS_GAIN) {
                newState = true;
            }
        }
        // setActive is called only on a real transition, so repeated calls with the same outcome
        // do nothing.
        if (oldState != newState) {
            mediaSession.setActive(newState);
        }
    }

    /**
     * Order matters. Active state is settled first so session callbacks see it. The playback state
     * runs before the metadata because the metadata update may replace lastItem, which the
     * playback state compares against.
     */
    private void updateMediaSession() {
        updateIsActive();
        // Zero override and null error mean the state is derived from the controller and pushed
        // only if something changed.
        updatePlaybackState(0, null, null);
        updateMetadata();
        // Switches between remote and local volume handling when the controller's provider
        // changes.
        updateVolumeProvider();
        updateRepeatMode();
        updateShuffleMode();
        // Runs last so that the queue reflects the item that the steps above have just published.
        updateMediaSessionQueue();
    }

    /**
     * Publishes a window of the controller's queue: the item before the current one, the current
     * one, and up to previewCount items after it. Each queue id encodes either a core index or an
     * offset from the current item.
     */
    private void updateMediaSessionQueue() {
        PlaybackConfig config = playbackController.getPlayback().getPlaybackConfig();
        if (config == null) {
            return;
        }

        // A non-positive preview count clears the session queue on every refresh.
        if (config.getPreviewCount() <= 0) {
            mediaSession.setQueue(null);
            return;
        }

        List<MediaItem> core = playbackController.getCurrentQueue();

        // List equality skips rebuilding when the queue contents are unchanged, even if the
        // current index has moved.
        if (queueItems != null && queueItems.equals(core)) {
            return;
        }
        queueItems = core;

        MediaItem currentItem = playbackController.getCurrentMediaItem();
        int currentCoreIndex = playbackController.getCurrentIndex();

        // indexOf uses equals. A null or absent current item gives -1, which later empties the
        // queue.
        int indexOfCurrentItem = core.indexOf(currentItem);
        // Example: a queue of 10, current at 4, previewCount 3. First = 3, additional =
        // min(10-4-1, 3) = 3, and count = 4+1-3+3 = 5, so items 3 to 7 are published.
        int firstItemToInclude = Math.max(0, indexOfCurrentItem - 1);
        int additionalItems = Math.min(core.size() - indexOfCurrentItem - 1,
                config.getPreviewCount());
        int countIncludingCurrent = indexOfCurrentItem + 1 - firstItemToInclude + additionalItems;

        long rebase = 0;
        long flags = 0;

        // queue ids carry the queue kind in bits 32-33: 0x100000000 core queue, 0x200000000 background queue
        if (indexOfCurrentItem < 0) {
            // Nothing is published when the current item is missing from the queue list.
            countIncludingCurrent = 0; // current item is not in playback queue - don't show anything
        } else if (currentCoreIndex >= 0) {
            // Core queue case: ids carry core indices. With first 3, current list index 4 and core
            // index 20, rebase is 19, so ids run 19 to 23 under the core flag.
            flags = 0x100000000L;
            rebase = firstItemToInclude + currentCoreIndex - indexOfCurrentItem;
        } else {
            // Background case: ids carry offsets from the current item. With first 3 and current
            // 4, rebase is -1, so offsets run -1 to 3, masked to 32 bits.
            flags = 0x200000000L;
            rebase = firstItemToInclude - indexOfCurrentItem;
        }

        ArrayList<MediaSessionCompat.QueueItem> system;
        if (countIncludingCurrent > 0) {
            system = new ArrayList<>(countIncludingCurrent);
            for (int i = 0; i < countIncludingCurrent; i++) {
                MediaItem item = core.get(firstItemToInclude + i);

                MediaDescriptionCompat.Builder description = new MediaDescriptionCompat.Builder();
                description.setTitle(item.getName())
                        .setSubtitle(item.getArtistName())
                        .setIconUri(item.getImageUri(500, 500));

                // The low 32 bits hold the index or offset, and the flag bits sit above them.
                // onSkipToQueueItem masks out the flags and casts back to int, which turns
                // 0xffffffff back into -1.
                long queueId = (flags) | ((i + rebase) & 0xffffffffL);
                system.add(new MediaSessionCompat.QueueItem(description.build(), queueId));
            }
        } else {
            system = null; // empty the queue
        }

        // A null list clears any queue the session showed before.
        mediaSession.setQueue(system);

        // An empty or null title leaves the previously set session title in place.
        if (!TextUtils.isEmpty(queueTitle)) {
            mediaSession.setQueueTitle(queueTitle);
        }
    }

    /**
     * Rebuilds the whole metadata only when the item, rating, duration or image URI differs from
     * the last push. It also records lastItem, which updatePlaybackState compares against.
     */
    private void updateMetadata() {
        MediaItem item = playbackController.getCurrentMediaItem();
        int rating = playbackController.getCurrentItemRating();
        long duration = playbackController.getDurationMillis();

        // The values above are read before this check so that exactly these are stored below. A
        // change between the check and the stores cannot be missed.
        if (!hasMetadataChanged()) {
            return;
        }

        // store last updated values
        lastItem = item;
        // lastItem is set here too, so that a metadata push for a new item does not also make the
        // next playback-state push treat it as new and report LOADING.
        lastMetadataItem = item;
        lastMediaMetadataRating = rating;
        lastDuration = duration;

        // construct new data
        MediaMetadataCompat.Builder metadata = new MediaMetadataCompat.Builder();

        if (item != null) {
            metadata.putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.getName());
            metadata.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, item.getAlbumName());
            metadata.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, item.getArtistName());
            metadata.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, item.getArtistName());
            metadata.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, item.getMediaItemId().getId());

            // -1 marks an unknown duration; the duration key is then left out.
            if (item.getDurationMillis() != -1) {
                metadata.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, item.getDurationMillis());
            }

            // 0 = no rating, 1 = thumbs up, 2 = thumbs down
            RatingCompat newRating = null;
            // Codes other than 0, 1 and 2 leave newRating null, and no rating key is written.
            switch (rating) {
                case 1:
                    newRating = RatingCompat.newThumbRating(true);
                    break;
                case 2:
                    newRating = RatingCompat.newThumbRating(false);
                    break;
                case 0:
                    newRating = RatingCompat.newUnratedRating(RatingCompat.RATING_THUMB_UP_DOWN);
                    break;
            }
            if (newRating != null) {
                metadata.putRating(MediaMetadataCompat.METADATA_KEY_USER_RATING, newRating);
            }
        }

        // set image after metadata,
        // since bitmap will call this method again when a callback from async image loading occurs
        imageManager.setMediaItem(item);
        // setMediaItem may start an async load. Until that load finishes, the URI may be a
        // placeholder or null, and the bitmap callback triggers another update later.
        Uri uri = imageManager.getImageUri();
        // With a null URI the art key is omitted and lastUpdateImageUri keeps its old value, so
        // the next comparison is still made against the last pushed URI.
        if (uri != null) {
            metadata.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, uri.toString());
            lastUpdateImageUri = uri;
        }

        // set advertise metadata
        if (item != null && item.getType() == MediaItem.Type.AD_CONTENT) {
            // Ads are flagged with the advertisement key set to 1. Other items leave the key
            // unset.
            metadata.putLong(MediaMetadataCompat.METADATA_KEY_ADVERTISEMENT, 1);
        }

        // set EMP track Id based on the mediaItem type
        updateEMPTrackId(item, metadata);

        // Metadata is always rebuilt from scratch, so any key not written above is cleared from
        // the session.
        mediaSession.setMetadata(metadata.build());
    }

    /**
     * Publishes actions, state, custom actions and extras. overrideState > 0 forces the reported
     * state, and stateName is only used for logging. A non-null error is always pushed, even if
     * nothing else changed.
     */
    private void updatePlaybackState(int overrideState, String stateName, PlaybackException.PlaybackError error) {
        PlayStatus status = playbackController.getPlayStatus();
        float runSpeed = playbackController.getPlaybackSpeed();

        // report a normal run speed as 0 unless actually rendering
        if (runSpeed == 1.0f && status != PlayStatus.RENDERING) {
            // Example: buffering at normal speed is reported at speed 0, so clients do not move
            // the position forward while no audio is playing.
            runSpeed = 0.0f;
        }

        // push change only if there is an error, or if the play state, item, shuffle,
        // custom rating, canPlay, library state or run speed has changed.
        if (error == null && !hasPlayBackStateChanged(status) && lastRunSpeed == runSpeed) {
            // Override states from skip events do not bypass this check. Only an error forces a
            // push when nothing tracked has changed.
            return;
        }

        // These snapshots are what the next hasPlayBackStateChanged compares against, so they must
        // be stored before any early exit below.
        lastRunSpeed = runSpeed;
        hasShuffledEnabled = playbackController.isShuffled();
        lastCustomCommandRating = playbackController.getCurrentItemRating();
        lastCanPlay = playbackController.canPlay();

        // a newly set item is reported as loading
        if (playbackController.getCurrentMediaItem() != lastItem ) {
            // A new item is reported as LOADING unless the user paused or it is already loading.
            // triggerUpdate schedules a follow-up push that reports the real status.
            lastItem = playbackController.getCurrentMediaItem();
            if (lastItem != null && status != PlayStatus.USER_PAUSED && status != PlayStatus.LOADING) {
                status = PlayStatus.LOADING;
                triggerUpdate();
            }
        }

        // The stored status may be the forced LOADING, so the next comparison against the real
        // status shows a change and pushes again.
        playStatus = status;

        // set play state
        PlaybackStateCompat.Builder playbackState = new PlaybackStateCompat.Builder();

        // set the supported state
        long actions = PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                | PlaybackStateCompat.ACTION_PLAY_FROM_URI
                | PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID
                | PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH
                | PlaybackStateCompat.ACTION_PREPARE_FROM_URI;

        // Use canPlay() method to decide whether player should follow its canXX methods as below
        if (playbackController.canPlay()) {
            // Example: while willPlay is true, PLAY_PAUSE, STOP and PAUSE are offered; otherwise
            // PLAY_PAUSE and PLAY are offered.
            actions |= PlaybackStateCompat.ACTION_PLAY_PAUSE
                    | (status.willPlay() ? PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PAUSE
                            : PlaybackStateCompat.ACTION_PLAY);

            if (playbackController.canSeek()) {
                actions |= PlaybackStateCompat.ACTION_SEEK_TO;
            }

            if (playbackController.canFastForward()) {
                actions |= PlaybackStateCompat.ACTION_FAST_FORWARD;
            }

            if (playbackController.canRewind()) {
                actions |= PlaybackStateCompat.ACTION_REWIND;
            }

            // Queue-item skips are offered only when the controller allows them. onSkipToQueueItem
            // decodes the ids built in updateMediaSessionQueue.
            if (playbackController.canSkipToIndex()) {
                actions |= PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM;
            }

            if (playbackController.canSkipNext()) {
                actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
            }

            // Previous is also offered when only a restart of the current item is possible, since
            // onSkipToPrevious calls previousOrRestart.
            if (playbackController.canSkipPrevious() || playbackController.canRestartItem()) {
                actions |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
            }

            if (playbackController.canRateCurrentItem()) {
                actions |= PlaybackStateCompat.ACTION_SET_RATING;
            }

            if (playbackController.canShuffle()) {
                actions |= PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE_ENABLED
                           | PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE;
            }

            // Repeat is offered only when there is more than one mode to switch between.
            if (playbackController.getAvailableRepeatModes().size() > 1) {
                actions |= PlaybackStateCompat.ACTION_SET_REPEAT_MODE;
            }

        } else {
            // When the controller can't play, an existing item still gets play and play/pause,
            // while every other control is withheld.
            if (lastItem != null) {
                actions |= PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY;
            }
        }

        playbackState.setActions(actions);

        int playerState;
        // Callers pass STATE_SKIPPING_TO_NEXT, STATE_SKIPPING_TO_PREVIOUS or STATE_ERROR here.
        // Zero falls through to the derived state below.
        if (overrideState > 0) {
            playerState = overrideState;
        } else {
            // LOADING is checked first, so a loading item is reported as skipping to a queue item
            // whatever the run speed.
            if (status == PlayStatus.LOADING) { // always set loading state
                playerState = PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM;
                stateName = "STATE_SKIPPING_TO_QUEUE_ITEM";
            } else if (runSpeed > 1) {
                // A speed above 1 is reported as fast forwarding and a negative speed as
                // rewinding, both before the paused/playing check.
                playerState = PlaybackStateCompat.STATE_FAST_FORWARDING;
                stateName = "STATE_FAST_FORWARDING";
            } else if (runSpeed < 0) {
                playerState = PlaybackStateCompat.STATE_REWINDING;
                stateName = "STATE_REWINDING";
            } else {
                // Among the remaining cases, a status that won't play is paused, RENDERING is
                // playing, and any other playing status is buffering.
                if (!status.willPlay()) {
                    playerState = PlaybackStateCompat.STATE_PAUSED;
                    stateName = "STATE_PAUSED";
                } else {
                    if (status == PlayStatus.RENDERING) {
                        playerState = PlaybackStateCompat.STATE_PLAYING;
                        stateName = "STATE_PLAYING";
                    } else {
                        playerState = PlaybackStateCompat.STATE_BUFFERING;
                        stateName = "STATE_BUFFERING";
                    }
                }
            }
        }

        long position = playbackController.getPositionMillis();
        logger.info("setState(" + stateName + ", " + position + ", " + runSpeed + ")");
        // The position and the normalized speed are reported together, so clients extrapolate from
        // this position only while the speed is non-zero.
        playbackState.setState(playerState, position, runSpeed);

        if (error != null) {
            // The error's code and description go to clients; the state is whatever override was
            // passed.
            playbackState.setErrorMessage(error.getErrorCode(), error.getErrorDescription());
        }

        // add custom rating and shuffle
        addShuffleAction(playbackState);
        // Custom actions are added in the order shuffle, thumbs, save, which is the order clients
        // receive them.
        addRatingAction(playbackState);
        addAddToLibraryAction(playbackState);

        // slot for add to library
        Bundle extras = new Bundle();
        // Both flags are false for an unrated item and exactly one is true otherwise.
        extras.putBoolean("waze.state.isThumbUp", playbackController.getCurrentItemRating() == 1);
        extras.putBoolean("waze.state.isThumbDown", playbackController.getCurrentItemRating() == 2);

        if (lastItem != null && libraryAccessProvider != null) {
            if (!lastItem.canRate()) {
                // The library lookup for the item is refreshed in the background. It is skipped if
                // the flag is set when the runnable runs.
                ThreadUtils.postInBackground(new Runnable() {
                    @Override
                    public void run() {
                        if (!isItemUpdatedInLibrary) {
                            libraryAccessProvider.updateLibraryWithItem(lastItem);
                        }
                    }
                });
                // Saved means the provider reports that the item can't be added, read
                // synchronously at push time.
                extras.putBoolean("waze.state.isSaved", !libraryAccessProvider.canAddToLibrary(lastItem));
            } else {
                // Rateable items don't carry a saved flag; the bundle is new, so this removal
                // leaves nothing behind.
                extras.remove("waze.state.isSaved");
            }
        }
        // Cleared after every push that went through, so one save action forces exactly one extra
        // push.
        isItemUpdatedInLibrary = false;

        // extras
        addAppVersion(extras);
        // Uses the controller's current item, which can differ from lastItem only if the item
        // changed during this method.
        addPlaybackSourceId(extras, playbackController.getCurrentMediaItem());
        // The cookie choice is re-evaluated on every push, so feature gate changes show up on the
        // next state change.
        addPlayerCookie(extras);
        // Extras replace the previous bundle entirely, because each push builds a new one.
        playbackState.setExtras(extras);

        // set the playback state
        mediaSession.setPlaybackState(playbackState.build());
    }

    /**
     * Sets repeat value on MediaSession based on playback controller repeat
     * mode.
     */
    private void updateRepeatMode() {
        // A repeat mode outside these three cases leaves the session's repeat mode unchanged.
        switch (playbackController.getRepeatMode()) {
        case REPEAT_NONE:
            mediaSession.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_NONE);
            break;
        case REPEAT_ONE:
            mediaSession.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE);
            break;
        case REPEAT_ALL:
            mediaSession.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ALL);
            break;
        }
    }


    /**
     * Sets the shuffle value on the MediaSession based on player controller's shuffle value
     */
    private void updateShuffleMode() {
        // The session sees only all or none. Group shuffle requests map to all in
        // onSetShuffleMode, so they read back as all.
        int mode = playbackController.isShuffled() ? PlaybackStateCompat.SHUFFLE_MODE_ALL
                : PlaybackStateCompat.SHUFFLE_MODE_NONE;
        mediaSession.setShuffleMode(mode);
    }

    /**
     * Compared by reference. Only a change of provider switches routing, so repeated refreshes
     * don't reset volume handling.
     */
    private void updateVolumeProvider() {
        VolumeProviderCompat vp = playbackController.getVolumeProvider();
        if (volumeProvider != vp) {
            volumeProvider = vp;
            if (vp != null) {
                mediaSession.setPlaybackToRemote(vp);
            } else {
                mediaSession.setPlaybackToLocal(AudioManager.STREAM_MUSIC);
            }
        }
    }

    /**
     * Listener for playing state changes in the {@link PlaybackController}
     */
    private final OnPlayStateChangedListener onPlayStateChangedListener = new OnPlayStateChangedListener() {
        // Per-listener memory of the last willPlay value, starting false, so the first playing
        // status triggers a broadcast.
        private boolean previouslyPlaying = false;

        @Override
        public void onPlayStateChanged() {
            logger.info("Update media session metadata");
            // Active state is updated at once, while the rest of the session refresh waits for the
            // rate limiter.
            updateIsActive();
            triggerUpdate();

            // Send broadcast to Alexa if:
            // 1. previously paused and became playing
            PlayStatus status = playbackController.getPlayStatus();
            boolean isPlaying = status.willPlay();

            boolean needBroadcast;
            // Example: paused then playing sends a broadcast; playing then playing, or playing
            // then paused, does not.
            needBroadcast = (previouslyPlaying != isPlaying && isPlaying);

            if (needBroadcast) {
                // The browser service's ComponentName goes with the broadcast; looking it up may
                // crash in strict mode if the manifest doesn't have exactly one service.
                Intent playbackStateHasChangedIntent = new Intent("com.amazon.alexa.externalmediaplayer.CONNECT");
                playbackStateHasChangedIntent.putExtra(EXTRA_COMPONENT_NAME, getMediaBrowserComponentName());
                logger.debug("Sending Alexa Connect Broadcast");
                // Ordered broadcast restricted to receivers holding the wake-up permission string.
                applicationContext.sendOrderedBroadcast(playbackStateHasChangedIntent,
                        "com.amazon.alexa.externalmediaplayer.permission.WAKE_UP");
            }

            // Updated on every state change, so a pause resets the edge detection.
            previouslyPlaying = isPlaying;
        }
    };

    private final OnMetadataChangedListener metadataListener = new OnMetadataChangedListener() {
        @Override
        public void onMetadataChanged(MediaItem item) {
            // Metadata changes are pushed at once, bypassing the rate limiter and the other update
            // steps.
            updateMetadata();
        }

        @Override
        public void onMediaCollectionInfoChanged(MediaCollectionInfo info) {
            // A null collection clears the title, but the session keeps its old title until a
            // non-empty one is set.
            if (info == null) {
                queueTitle = null;
            } else {
                queueTitle = info.getName();
            }
            updateMetadata();
        }
    };

    /**
     * Listener for skip actions
     */
    private final OnPlaybackEventListener onPlaybackEventListener = new OnPlaybackEventListener() {
        // Skip events report the skipping state through the normal change check, so they only
        // appear if something else tracked also changed.
        @Override
        public void onPlaybackEvent(int type, ControlSource controlSource) {
            // 1 = skip next, 2 = skip previous
            switch (type) {
            case 1:
                updatePlaybackState(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT, "STATE_SKIPPING_TO_NEXT", null);
                break;
            case 2:
                updatePlaybackState(PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS, "STATE_SKIPPING_TO_PREVIOUS", null);
                break;

            default:
                break;
            }
        }
    };

    private final OnPlaybackErrorListener onPlaybackErrorListener = new OnPlaybackErrorListener() {
        @Override
        public void onPlaybackError(PlaybackException error) {
            // Only streaming restriction errors are published; all other playback errors leave the
            // session state alone.
            if (error.getPlaybackError() == PlaybackException.PlaybackError.StreamingRestriction) {
                updatePlaybackState(PlaybackStateCompat.STATE_ERROR, "STATE_ERROR",
                        PlaybackException.PlaybackError.StreamingRestriction);
            }
        }
    };

    /**
     * Callbacks from Android to perform various playback actions
     */
    private class MediaSessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onCommand(String command, Bundle extras, ResultReceiver cb) {
            // Commands are only logged before the default handling; no custom commands are handled
            // here.
            logger.info("onCommand: " + command);
            super.onCommand(command, extras, cb);
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {

            logger.info("media session callback - onCustomAction(" + action + ")");

            // Every custom action ends with an immediate playback-state push so the buttons
            // reflect the new state without waiting for the rate limiter.
            if ("SHUFFLE_ACTION".equals( action )) {
                playbackController.setShuffled(!playbackController.isShuffled());
            } else if ("waze.thumbDown".equals( action )) {
                // The skip limiter is consulted and updated, and thumbs down is applied whatever
                // it returns.
                boolean canSkip = canSkipWithSkipLimiter();
                logger.info("onCustomAction: toggleThumbsDown,  canSkip is" + canSkip );
                playbackController.toggleThumbsDown();
            } else if ("waze.thumbUp".equals( action )) {
                playbackController.toggleThumbsUp();
            } else if ("waze.save".equals(action)) {
                // The flag forces the push below even if nothing else changed, so the save icon
                // state refreshes.
                isItemUpdatedInLibrary = true;
                if (libraryAccessProvider.isInLibrary(playbackController.getCurrentMediaItem())) {
                    libraryAccessProvider.removeFromLibrary(playbackController.getCurrentMediaItem());
                } else {
                    libraryAccessProvider.addToLibrary(playbackController.getCurrentMediaItem());
                }
            }
            // Unrecognized actions still cause a push attempt, which is skipped if nothing
            // changed.
            updatePlaybackState(0, null, null);
        }

        @Override
        public void onFastForward() {
            // Unlike play and pause, fast forward and rewind requests don't pass through
            // ignoreEvents.
            logger.info("onFastForward");
            playbackController.fastForward();
        }

        /**
         * Media button: If we should override system default, then send the media button event
         * to the MediaButtonListener. If not, then translate and pass along as a normal media session call.
         *
         * Implement skip-past after scrubbing logic:
         * 1. When scrub button is pressed (keydown), set the time at which scrubbing starts
         * 2. As long as the button is held down past that time, fast forward or rewind.
         * 3. Once the button is released (keyup), if that time has not been reached, treat as a skip click.
         * 4. If that time has passed, then do not treat as a skip click.
         *
         * {@inheritDoc}
         */
        @Override
        public boolean onMediaButtonEvent(Intent intent) {
            // An ACTION_UP without a preceding ACTION_DOWN is re-dispatched as a full down/up pair.
            KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            logger.info("onMediaButtonEvent: " + event);

            // false means audio focus is checked here: media keys are dropped while focus is
            // transiently lost, as well as when the session is inactive.
            if (ignoreEvents(false)) {
                logger.info("ignoring media button");
                return true;
            }

            int action = event.getAction();
            int keyCode = event.getKeyCode();
            if (action == KeyEvent.ACTION_UP && !actionDownReceived) {
                // The synthesized pair goes back through the controller into this callback,
                // setting and clearing actionDownReceived as a real press would.
                KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
                mediaSession.getController().dispatchMediaButtonEvent(keyDown);
                KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
                mediaSession.getController().dispatchMediaButtonEvent(keyUp);
                return true;
            } else {
                // Tracks only the down/up pairing; other actions such as ACTION_MULTIPLE leave the
                // flag as is.
                if (action == KeyEvent.ACTION_UP) {
                    actionDownReceived = false;
                } else if (action == KeyEvent.ACTION_DOWN) {
                    actionDownReceived = true;
                }
            }

            // With custom handling, play/pause, next/previous and fast-forward/rewind keys are
            // consumed here. Any other key falls through to the default handling below.
            if (playbackController.getPlayback().getPlaybackConfig().isCustomKeyHandlingRequired()) {
                keyCode = event.getKeyCode();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        handlePlayButton(event);
                        return true;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        // Next and previous fire on key-down only, so each press triggers one
                        // skip.
                        if (mediaButtonListener != null && action == KeyEvent.ACTION_DOWN) {
                            mediaButtonListener.skipPrevious();
                        }
                        return true;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        if (mediaButtonListener != null && action == KeyEvent.ACTION_DOWN) {
                            mediaButtonListener.skipNext();
                        }
                        return true;
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                        // Fast forward and rewind follow the hold-to-scrub, tap-to-skip rules in
                        // handlePossibleSkips.
                        handlePossibleSkips(event);
                        return true;
                }
            } else {
                // Without custom handling, releasing fast forward or rewind restores normal speed
                // before the default handler processes the event.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    keyCode = event.getKeyCode();
                    switch (keyCode) {
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                        playbackController.normalSpeed();
                    }
                }
            }

            // The default handler turns the remaining keys into the matching session callbacks
            // such as onPlay or onSkipToNext.
            return super.onMediaButtonEvent(intent);
        }

        @Override
        public void onPause() {
            // true means only the active check applies, so transport requests aren't dropped for
            // transient focus loss.
            if (ignoreEvents(true)) {
                return;
            }

            logger.info("media session callback - pause");
            // Speed is reset first so a pause during scrubbing doesn't keep the scrub speed when
            // playback resumes.
            playbackController.normalSpeed();
            playbackController.pause();
        }

        @Override
        public void onPlay() {
            if (ignoreEvents(true)) {
                return;
            }

            // Start the player with last played item
            playbackController.getPlayback().getPlaybackConfig().getPlaybackPersistenceProvider().restore();

            // Persisted state is restored on every play request, before play is called.
            logger.info("media session callback - play");
            playbackController.normalSpeed();
            playbackController.play();
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            // Playing and preparing share one handler; the last argument is true for play and
            // false for prepare. With no handler configured the request is dropped.
            logger.info("onPlayFromMediaId: " + mediaId);
            OnMediaBrowseHandler onMediaBrowseHandler = playbackController.getPlayback().getPlaybackConfig()
                    .getOnMediaBrowseHandler();
            if (onMediaBrowseHandler != null) {
                onMediaBrowseHandler.onMediaBrowse(mediaId, extras, true);
            }
        }

        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
            // A null or empty query is passed to the search handler as is.
            logger.info("onPlayFromSearch: " + query);
            OnMediaSearchHandler onMediaSearchHandler = playbackController.getPlayback().getPlaybackConfig()
                    .getOnMediaSearchHandler();
            if (onMediaSearchHandler != null) {
                // true asks the handler to start playback after the search.
                onMediaSearchHandler.onMediaSearch(query, extras, true);
            }
        }

        @Override
        public void onPlayFromUri(Uri uri, Bundle extras) {
            logger.info("onPlayFromUri: " + uri.toString());
            OnMediaBrowseHandler onMediaBrowseHandler = playbackController.getPlayback().getPlaybackConfig()
                    .getOnMediaBrowseHandler();
            if (onMediaBrowseHandler != null) {
                // Same browse handler as media ids, receiving the Uri overload.
                onMediaBrowseHandler.onMediaBrowse(uri, extras, true);
            }
        }

        @Override
        public void onPrepareFromMediaId(String mediaId, Bundle extras) {
            logger.info("onPrepareFromMediaId: " + mediaId);
            OnMediaBrowseHandler onMediaBrowseHandler = playbackController.getPlayback().getPlaybackConfig()
                    .getOnMediaBrowseHandler();
            if (onMediaBrowseHandler != null) {
                // false asks the handler to prepare without starting playback.
                onMediaBrowseHandler.onMediaBrowse(mediaId, extras, false);
            }
        }

        @Override
        public void onPrepareFromSearch(String query, Bundle extras) {
            logger.info("onPrepareFromSearch: " + query);
            OnMediaSearchHandler onMediaSearchHandler = playbackController.getPlayback().getPlaybackConfig()
                    .getOnMediaSearchHandler();
            if (onMediaSearchHandler != null) {
                // Prepare variant of the search: the handler is told not to start playback.
                onMediaSearchHandler.onMediaSearch(query, extras, false);
            }
        }

        @Override
        public void onPrepareFromUri(Uri uri, Bundle extras) {
            logger.info("onPrepareFromUri: " + uri.toString());
            OnMediaBrowseHandler onMediaBrowseHandler = playbackController.getPlayback().getPlaybackConfig()
                    .getOnMediaBrowseHandler();
            if (onMediaBrowseHandler != null) {
                // Prepare variant for a Uri: the handler is told not to start playback.
                onMediaBrowseHandler.onMediaBrowse(uri, extras, false);
            }
        }

        @Override
        public void onRewind() {
            logger.info("onRewind");
            // Rewind requests reach the controller whatever the session's active or focus state.
            playbackController.rewind();
        }

        @Override
        public void onSeekTo(long position) {
            if (ignoreEvents(true)) {
                return;
            }

            logger.info("media session callback - seek to " + position);
            // The second argument is passed as 0 for every session seek.
            playbackController.seek(position, 0);
        }

        @Override
        public void onSetRating(RatingCompat ratingX) {
            if (ignoreEvents(true)) {
                return;
            }

            logger.info("onSetRating: " + ratingX);

            // Only thumb ratings are handled; other rating styles are ignored.
            if (ratingX.getRatingStyle() != RatingCompat.RATING_THUMB_UP_DOWN) {
                return;
            }

            // 0 = no rating, 1 = thumbs up, 2 = thumbs down
            if (!ratingX.isRated()) {
                // An unrated value clears the rating to 0 directly instead of toggling.
                playbackController.setCurrentItemRating(0);
            } else {
                if (ratingX.isThumbUp()) {
                    playbackController.setCurrentItemRating(1);
                } else if (playbackController.getCurrentItemRating() != 2) {
                    // Thumbs down goes through the toggle, and only when the item isn't already
                    // rated down, so a repeated down request doesn't clear the rating.
                    boolean canSkip = canSkipWithSkipLimiter();
                    logger.info("onSetRating: toggleThumbsDown,  canSkip is" + canSkip);
                    playbackController.toggleThumbsDown();
                }
            }
        }

        @Override
        public void onSetRepeatMode(int repeatModeValue) {
            RepeatMode repeatMode;
            // The session's repeat constants are mapped onto the controller's three modes.
            switch (repeatModeValue) {
            case PlaybackStateCompat.REPEAT_MODE_NONE:
                repeatMode = RepeatMode.REPEAT_NONE;
                break;
            case PlaybackStateCompat.REPEAT_MODE_ALL:
            // Group repeat has no matching mode and is treated as repeat all.
            case PlaybackStateCompat.REPEAT_MODE_GROUP:
                repeatMode = RepeatMode.REPEAT_ALL;
                break;
            case PlaybackStateCompat.REPEAT_MODE_ONE:
                repeatMode = RepeatMode.REPEAT_ONE;
                break;
            // Unknown values fall back to no repeat instead of being ignored.
            default:
                repeatMode = RepeatMode.REPEAT_NONE;
                break;
            }

            logger.info("media session callback - set repeat mode to " + repeatMode.name());
            playbackController.setRepeatMode(repeatMode);
        }

        /**
         * Update the playback controller shuffle mode to the requested value.
         *
         * @param shuffleModeValue - PlaybackStateCompat.SHUFFLE_MODE_ALL, SHUFFLE_MODE_GROUP, or SHUFFLE_MODE_NONE
         */
        @Override
        public void onSetShuffleMode(int shuffleModeValue) {
            // Any value other than all or group, including invalid ones, turns shuffle off.
            boolean shuffleMode = shuffleModeValue == PlaybackStateCompat.SHUFFLE_MODE_ALL
                    || shuffleModeValue == PlaybackStateCompat.SHUFFLE_MODE_GROUP;

            logger.info("media session callback - set shuffle to " + shuffleMode);
            playbackController.setShuffled(shuffleMode);

        }

        @Override
        public void onSkipToNext() {
            if (ignoreEvents(true)) {
                return;
            }

            logger.info("media session callback - skip next");
            // The skip limiter may refuse the skip; when it does, the request is dropped without
            // any state push.
            if(canSkipWithSkipLimiter()) {
                playbackController.skipNext();
            }
        }

        @Override
        public void onSkipToPrevious() {
            if (ignoreEvents(true)) {
                return;
            }

            logger.info("media session callback - skip previous");
            // The controller decides between going back one item and restarting the current item.
            playbackController.previousOrRestart();
        }

        @Override
        public void onSkipToQueueItem(long id) {
            // Queue item selection is refused entirely when the config reports online interaction.
            if (playbackController.getPlayback().getPlaybackConfig().isOnlineInteraction()) {
                logger.info("onSkipToQueueItem: called while queue is online interaction. This breaks augmented shuffle");
                return;
            }

            logger.info("onSkipToQueueItem: " + id);
            // Bits 32 and 33 carry the id kind set in updateMediaSessionQueue. Any other
            // combination, including both bits set or none, is logged and ignored.
            long flags = id & 0x300000000L;
            if (flags == 0x100000000L) {
                // The int cast keeps only the low 32 bits, so an id of 0x100000013 selects core
                // index 19.
                playbackController.skipToIndex((int) id);
            } else if (flags == 0x200000000L) {
                // For background ids the low bits are a signed offset from the current item.
                // Example: 0x2ffffffff casts to -1, one item back.
                playbackController.skip((int) id);
            } else {
                logger.warn("Illegal id: " + id);
            }
        }

        @Override
        public void onStop() {
            if (ignoreEvents(true)) {
                return;
            }

            logger.info("media session callback - stop");
            playbackController.normalSpeed();
            // Stop is handled as a pause at normal speed, so the session keeps its item.
            playbackController.pause();
        }

        /**
         * @param requireFocus Ignore media events requiring audio focus, such as play and pause
         * @return boolean indicating whether to ignore media events
         */
        private boolean ignoreEvents(boolean requireFocus) {
            // An inactive session rejects every event, whether or not focus is checked.
            if (!mediaSession.isActive()) {
                return true; // ignore all when not active
            }

            // ignore if we lost audio focus
            if (!requireFocus && playbackController.getAudioFocusStatus() == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // Only transient loss is checked here. Ducking loss or permanent loss doesn't
                // block the event.
                return true;
            }

            return false;
        }

        /**
         * Handles fast forward and rewind buttons: a short press is a skip, holding the button scrubs.
         */
        private void handlePossibleSkips(KeyEvent event) {
            // Only down and up matter. Repeated key-downs while held arrive as further ACTION_DOWN
            // events.
            int keyCode = event.getKeyCode();
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    handleActionDown(keyCode);
                    break;
                case KeyEvent.ACTION_UP:
                    handleActionUp(keyCode);
                    break;
            }
        }

        /**
         * Handles {@link KeyEvent#KEYCODE_MEDIA_PLAY_PAUSE} or {@link KeyEvent#KEYCODE_MEDIA_PLAY} , or {@link KeyEvent#KEYCODE_MEDIA_PAUSE}.
         */
        private void handlePlayButton(KeyEvent event) {
            // Play, pause and play/pause keys all toggle on key-down based on the current status,
            // so a pause key while paused starts playback.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (playbackController.getPlayStatus().willPlay()) {
                    onPause();
                } else {
                    onPlay();
                }
            }
        }

        private void handleActionDown(int keyCode) {
            // check whether current button press was long enough to seek
            if (scrubActivateTime == 0) { // key pressed - set future time when we start seeking
                // The first down of a press arms the timer. Example: a press at 10000 ms sets
                // 12000 ms.
                scrubActivateTime = Clock.now() + SCRUB_ACTIVATE_DELAY_MILLIS;
            } else { // key hold - check if we are supposed to seek
                // Repeated downs at or after the armed time scrub. Continuing the example, a
                // repeat at 12300 ms calls fastForward or rewind.
                if (Clock.now() >= scrubActivateTime) {
                    switch (keyCode) {
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                        playbackController.rewind();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                        playbackController.fastForward();
                        break;
                    }
                }
            }
        }

        /**
         * At KeyUp, if wasn't long enough to activate seeking, and if it was fast forward or rewind then perform a skip operation
         */
        private void handleActionUp(int keyCode) {
            // A release before the armed time is a tap. Example: released at 11500 ms with 12000
            // ms armed counts as a skip.
            if (Clock.now() < scrubActivateTime) {
                skip(keyCode);
            }
            playbackController.normalSpeed();
            // Disarming after every release makes the next key-down start a new press. Speed is
            // always reset, even after a tap.
            scrubActivateTime = 0;
        }

        /**
         * Treats fast forward as skip next and rewind as skip previous.
         */
        private void skip(int keyCode) {
            // Routing through onSkipToNext and onSkipToPrevious applies their ignoreEvents checks
            // and, for next, the skip limiter.
            switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                onSkipToNext();
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                onSkipToPrevious();
                break;
            }
        }
    };
}
