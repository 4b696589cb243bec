/*
 * Holds the playback library's mutable settings and its lazily made players behind getters and
 * setters. Most setters compare the new value with the stored one (by same() for objects, by value
 * for primitives) and only on a change store it and call notifyChanged, which reaches the
 * registered OnConfigurationChangedListeners through the listener set's proxy. The local player,
 * the video player and the default playback provider are made on first request under playerLock.
 * The no-op video player is replaced by initializePrimeVideoPlayer once video is enabled and the
 * SDK data, streaming settings provider and client identification are all set, so those setters
 * have to run before that call. A few values are stored with no notification: the two instance
 * ids, the server-threshold flag and the unit test flag.
 */
package com.amazon.music.media.playback.config;

import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.graphics.Bitmap;

import com.amazon.music.ContentAccessType;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaLinkProvider;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlayerPlaybackProvider;
import com.amazon.music.media.playback.access.BasicMediaAccessPolicy;
import com.amazon.music.media.playback.access.MediaAccessPolicy;
import com.amazon.music.media.playback.concurrency.ConcurrencyProvider;
import com.amazon.music.media.playback.concurrency.ConcurrencyResolutionPolicy;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.impl.DefaultPlaybackProvider;
import com.amazon.music.media.playback.metrics.mts.MTSEventFactory;
import com.amazon.music.media.playback.metrics.mts.MTSMetricsSender;
import com.amazon.music.media.playback.player.CompositePlayer;
import com.amazon.music.media.playback.player.NoOpPlayer;
import com.amazon.music.media.playback.player.Player;
import com.amazon.music.media.playback.player.impl.HarleyPlayer;
import com.amazon.music.media.playback.player.impl.PrimeVideoPlayer;
import com.amazon.music.media.playback.skiplimit.SkipLimitProvider;
import com.amazon.music.media.playback.util.ListenerSet;
import com.amazon.music.media.playback.video.HttpVideoDeliveryService;
import com.amazon.music.media.playback.video.ServiceEnvironmentProd;
import com.amazon.video.sdk.PlayerSdkConfigData;

import java.io.File;
import java.util.EnumSet;
import java.util.UUID;

import org.apache.commons.lang3.Validate;

/**
 * The settings, providers and players the playback library runs with. The app builds one in
 * Application start-up, sets it up and hands it to {@link Playback#init(PlaybackConfig)}.
 * <p>
 * Every setter that changes a value tells the {@link OnConfigurationChangedListener}s, so
 * connected players and providers pick up the new value.
 */
public class PlaybackConfig {

    /**
     * Told whenever a value of the config changes.
     */
    public interface OnConfigurationChangedListener {
        /**
         * Receives the whole config rather than the value that changed, so a listener has to
         * reread whatever it depends on; it is also called once after a Prime Video player is
         * made.
         */
        void onConfigurationChanged(PlaybackConfig playbackConfig);
    }

    /** Fast forward runs at four times normal speed. */
    private static final float DEFAULT_FAST_FORWARD_SPEED = 4F;
    /** Rewind runs backwards at four times normal speed. */
    private static final float DEFAULT_REWIND_SPEED = -4F;
    /** Ghost listening (playing with nobody there) is checked after 8 hours without interaction. */
    private static final long DEFAULT_GHOST_LISTENING_TIMEOUT_MILLIS = 8L * 60L * 60L * 1000L;
    /** Silence is tolerated for up to 5 minutes unless set otherwise. */
    private static final long DEFAULT_MAX_SILENCE_MILLIS = 5L * 60L * 1000L;
    /**
     * Four upcoming items by default; setPreviewCount also accepts zero.
     */
    private static final int DEFAULT_PREVIEW_COUNT = 4;
    /**
     * One item by default; setPrefetchCount also accepts zero.
     */
    private static final int DEFAULT_PREFETCH_COUNT = 1;
    /**
     * One at a time by default; the setter rejects zero.
     */
    private static final int DEFAULT_SIMULTANEOUS_PREFETCH_COUNT = 1;
    /**
     * The same subdirectory name is used under both the files dir and the cache dir, so the two
     * paths end alike but sit under different roots.
     */
    private static final String STORAGE_DIR_NAME = "playback";

    /**
     * The application context when one is available, so the config, which lives as long as
     * playback, does not hold on to a shorter-lived context.
     */
    private final Context context;
    private final Playback playback;

    /**
     * Built with the SYNCHRONOUS dispatch and REMOVE_DUPLICATES strategies; notifyChanged reaches
     * every listener through this set's proxy.
     */
    private final ListenerSet<OnConfigurationChangedListener> listeners =
            new ListenerSet<OnConfigurationChangedListener>(OnConfigurationChangedListener.class,
                    ListenerSet.DispatchStrategy.SYNCHRONOUS, ListenerSet.DuplicateStrategy.REMOVE_DUPLICATES);

    /**
     * Guards the three lazily made fields below; every read and write of them in this class
     * happens inside synchronized (playerLock), so threads asking at the same time get the same
     * instance.
     */
    private final Object playerLock = new Object();
    /**
     * Null until getLocalPlayer first runs.
     */
    private Player localPlayer;
    /**
     * Null until first requested, then a NoOpPlayer, and a PrimeVideoPlayer once
     * initializePrimeVideoPlayer succeeds.
     */
    private Player primeVideoPlayer;
    /**
     * Null until first requested; initializePrimeVideoPlayer reads it to hand the video player to
     * its CompositePlayer.
     */
    private PlayerPlaybackProvider defaultPlaybackProvider;

    private ItemLoader<Uri, Bitmap> imageLoader;
    private ImagePlaceholderProvider placeholderProvider;
    private MediaItem.ImageUriProvider localImageUriProvider;
    private MediaItem.ImageUriProvider mediaItemImageUriProvider;
    private MediaLinkProvider mediaLinkProvider;
    private MediaNotificationFactory mediaNotificationFactory;
    private MediaSessionResources mediaSessionResources;
    private LibraryAccessProvider libraryAccessProvider;
    private PlaybackPersistenceProvider playbackPersistenceProvider;
    private SkipLimitProvider skipLimitProvider;
    private PlaybackExperienceModeProvider playbackExperienceModeProvider;
    private OnMediaBrowseHandler onMediaBrowseHandler;
    private OnMediaSearchHandler onMediaSearchHandler;
    private MediaStreamingStatusProvider mediaStreamingStatusProvider;
    private VideoStreamingSettingsProvider videoStreamingSettingsProvider;
    private PlayerSdkConfigData pvPlayerSdkConfigData;
    private ConcurrencyProvider concurrencyProvider;
    private ConcurrencyResolutionPolicy concurrencyResolutionPolicy = ConcurrencyResolutionPolicy.MANUAL;
    // Until the account's state sets it (MediaAccessPolicyHelper), no content is playable.
    private MediaAccessPolicy mediaAccessPolicy = new BasicMediaAccessPolicy("NONE", null, false,
            EnumSet.noneOf(ContentAccessType.class), EnumSet.noneOf(ContentAccessType.class), false);
    private MTSEventFactory mtsEventFactory;
    private MTSMetricsSender mtsMetricsSender;
    private ClientIdentification clientIdentification;
    private PlayerAuthentication playerAuthentication;
    private PendingIntent clickAction;

    /**
     * Both selections start as AUTO; getBitRateSelection picks between them on each call.
     */
    private BitRateSelection bitRateSelectionForWifi = BitRateSelection.AUTO;
    private BitRateSelection bitRateSelectionForOTA = BitRateSelection.AUTO;

    /**
     * Volatile because these ids are read and replaced without playerLock, so a value set on one
     * thread is seen by readers on others; their setters reject null and never notify.
     */
    private volatile UUID playbackInstanceId = UUID.randomUUID();
    private volatile UUID videoPlaybackInstanceId = UUID.randomUUID();

    private long maxSilenceMillis = DEFAULT_MAX_SILENCE_MILLIS;
    private long ghostListeningTimeoutMillis = DEFAULT_GHOST_LISTENING_TIMEOUT_MILLIS;
    /**
     * Zero by default; the setter accepts zero but rejects negatives.
     */
    private long thumbsDownSkipDelayMillis;
    private int previewCount = DEFAULT_PREVIEW_COUNT;
    private int prefetchCount = DEFAULT_PREFETCH_COUNT;
    private int simultaneousPrefetchCount = DEFAULT_SIMULTANEOUS_PREFETCH_COUNT;
    private float fastForwardSpeed = DEFAULT_FAST_FORWARD_SPEED;
    private float rewindSpeed = DEFAULT_REWIND_SPEED;

    /**
     * Starts true and, unlike most flags here, is changed without notifying listeners.
     */
    private boolean usingGhostListeningThresholdFromServer = true;
    private boolean showNotificationInForeground;
    private boolean mediaSessionLimited;
    private boolean customKeyHandlingRequired;
    private boolean onlineInteraction;
    private boolean resetPositionOnRepeat;
    private boolean showAddToLibraryIcon = true;
    private boolean showAddIconBasedOnLibraryProvider;
    private boolean useLocalImageUri;
    private boolean loudnessNormalizationEnabled = true;
    private boolean streamOnWifiOnly;
    private boolean spatialEnabled;
    private boolean harleyDebugModeEnabled;
    private boolean videoEnabled;
    private boolean unitTestMode;
    /**
     * Final and fixed in the constructor from the app's debuggable flag; no setter changes it.
     */
    private final boolean redactEnabled;

    /**
     * @param context  any context; the application context is kept.
     * @param playback the playback this config is for.
     */
    public PlaybackConfig(Context context, Playback playback) {
        // Checked before getApplicationContext is called, so a null context fails with this
        // message instead of an unexplained NullPointerException.
        Validate.notNull(context, "context cannot be null");
        final Context appContext = context.getApplicationContext();
        // getApplicationContext can return null, in which case the given context is kept.
        this.context = appContext != null ? appContext : context;
        // Validate.notNull returns its argument, so the check and the assignment are one step.
        this.playback = Validate.notNull(playback, "playback cannot be null");
        // Read from the context kept above, not the argument. Example: a release build has
        // FLAG_DEBUGGABLE clear, so flags & FLAG_DEBUGGABLE is 0 and redactEnabled is true; a
        // debuggable build gives false; a null ApplicationInfo also gives true.
        final ApplicationInfo info = this.context.getApplicationInfo();
        // Logs keep personal data out unless the app is a debuggable build.
        this.redactEnabled = info == null || (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    // ---- listeners

    public void addOnConfigurationChangedListener(OnConfigurationChangedListener listener) {
        listeners.add(listener);
    }

    public void removeOnConfigurationChangedListener(OnConfigurationChangedListener listener) {
        listeners.remove(listener);
    }

    private void notifyChanged() {
        // One call on the proxy stands for one onConfigurationChanged per registered listener; no
        // lock is taken, so listeners run on whichever thread called the setter.
        listeners.proxy().onConfigurationChanged(this);
    }

    /** Stores nothing and tells nobody when the value is the same object or equal. */
    private static boolean same(Object a, Object b) {
        // Identity first, then equals; two nulls count as the same, so storing null over null
        // notifies nobody, while null against a non-null value counts as a change under the equals
        // contract. Every object setter below follows this pattern.
        return a == b || (a != null && a.equals(b));
    }

    // ---- what the config is for

    public Context getContext() {
        return context;
    }

    public Playback getPlayback() {
        return playback;
    }

    // ---- players and providers

    /**
     * The player for this device: one Harley player, made on first use with the given MRIC
     * token (a child user's token, or null). Later calls return the same player.
     */
    public Player getLocalPlayer(String mricToken) {
        // Taken so that two threads asking at once cannot each make a HarleyPlayer.
        synchronized (playerLock) {
            // Only the first call's mricToken is used: once the player exists, later calls return
            // it whatever token they pass, including a different one.
            if (localPlayer == null) {
                localPlayer = new HarleyPlayer(context, mricToken);
            }
            return localPlayer;
        }
    }

    /**
     * The video player: a no-op player until {@link #initializePrimeVideoPlayer()} has made the
     * Prime Video player.
     */
    public Player getPrimeVideoPlayer() {
        synchronized (playerLock) {
            // The NoOpPlayer is stored, so repeated calls before video is set up share one
            // instance; initializePrimeVideoPlayer later replaces the field, but callers already
            // holding the no-op player keep it.
            if (primeVideoPlayer == null) {
                primeVideoPlayer = new NoOpPlayer(context);
            }
            return primeVideoPlayer;
        }
    }

    /**
     * Makes the Prime Video player once video is enabled and its SDK settings, streaming
     * settings and client identification are known. Until then, or if it is already made,
     * nothing happens.
     */
    public void initializePrimeVideoPlayer() {
        synchronized (playerLock) {
            // The instanceof test lets a stored NoOpPlayer or a null field be replaced while
            // making any call after a successful one do nothing.
            if (primeVideoPlayer instanceof PrimeVideoPlayer) {
                return;
            }
            // Any missing input returns quietly with no notification; the call can be repeated
            // after setVideoEnabled(true), setPvPlayerSdkConfigData,
            // setVideoStreamingSettingsProvider and setClientIdentification have all been given
            // values.
            if (!videoEnabled || pvPlayerSdkConfigData == null || videoStreamingSettingsProvider == null
                    || clientIdentification == null) {
                return;
            }
            // The interceptor and marketplace ID are read from the current client identification
            // once, here; a later setClientIdentification does not pass the new identification to
            // the player made now.
            final HttpVideoDeliveryService deliveryService = new HttpVideoDeliveryService(
                    clientIdentification.getRequestInterceptor(),
                    clientIdentification.getMarketplaceID(),
                    new ServiceEnvironmentProd());
            // Replaces the field under the lock, so getPrimeVideoPlayer returns the real player
            // from now on.
            primeVideoPlayer = new PrimeVideoPlayer(context, pvPlayerSdkConfigData,
                    videoStreamingSettingsProvider, deliveryService);
            // The default provider's composite player, once playing through it, connected its sub-players before
            // the video player was made: it connects this one late.
            if (defaultPlaybackProvider != null && getPlayback().getPlaybackProvider() == defaultPlaybackProvider
                    && defaultPlaybackProvider.getPlayer() instanceof CompositePlayer) {
                ((CompositePlayer) defaultPlaybackProvider.getPlayer()).lateInitializePlayer(primeVideoPlayer);
            }
        }
        // Reached only when a new video player was made, since both early returns leave the
        // method; it runs after the lock is released, so listeners are called without playerLock
        // held.
        notifyChanged();
    }

    /**
     * The provider playback starts on: a {@link DefaultPlaybackProvider} that plays through a
     * {@link CompositePlayer} (the local player, or the video player for video items). Made on
     * first use; the MRIC token is handed to it.
     */
    public PlayerPlaybackProvider getDefaultPlaybackProvider(String mricToken) {
        synchronized (playerLock) {
            // Made once; as with getLocalPlayer, the first call's mricToken sticks and later
            // tokens are ignored.
            if (defaultPlaybackProvider == null) {
                // The provider is given this config, so it can read the settings and players held
                // here.
                final DefaultPlaybackProvider provider = new DefaultPlaybackProvider(this);
                provider.setMricToken(mricToken);
                // The CompositePlayer is made with no arguments; initializePrimeVideoPlayer later
                // finds it through getPlayer() to hand over the video player.
                provider.setPlayer(new CompositePlayer(), ControlSource.NONE);
                // Assigned last, so if setMricToken or setPlayer throws, the field stays null and
                // the next call builds a fresh provider.
                defaultPlaybackProvider = provider;
            }
            return defaultPlaybackProvider;
        }
    }

    /**
     * The default provider, as {@link #getDefaultPlaybackProvider(String)}, with the given
     * metrics and frame listeners set on it (the podcast player's form).
     */
    public PlayerPlaybackProvider getDefaultPlaybackProvider(String mricToken,
            com.amazon.music.media.playback.OnPlaybackMetricsListener playbackMetricsListener,
            com.amazon.music.media.playback.OnFrameChangedListener frameChangedListener) {
        // Goes through the one-argument form, so the provider is still made only once; the two
        // listeners are handed to it on every call, outside playerLock.
        final PlayerPlaybackProvider provider = getDefaultPlaybackProvider(mricToken);
        provider.setPlaybackMetricsListener(playbackMetricsListener);
        provider.setOnFrameChangedListener(frameChangedListener);
        return provider;
    }

    public ConcurrencyProvider getConcurrencyProvider() {
        return concurrencyProvider;
    }

    public void setConcurrencyProvider(ConcurrencyProvider concurrencyProvider) {
        if (!same(this.concurrencyProvider, concurrencyProvider)) {
            this.concurrencyProvider = concurrencyProvider;
            notifyChanged();
        }
    }

    public ConcurrencyResolutionPolicy getConcurrencyResolutionPolicy() {
        return concurrencyResolutionPolicy;
    }

    public void setConcurrencyResolutionPolicy(ConcurrencyResolutionPolicy policy) {
        if (!same(this.concurrencyResolutionPolicy, policy)) {
            this.concurrencyResolutionPolicy = policy;
            notifyChanged();
        }
    }

    public MediaAccessPolicy getMediaAccessPolicy() {
        return mediaAccessPolicy;
    }

    public void setMediaAccessPolicy(MediaAccessPolicy mediaAccessPolicy) {
        if (!same(this.mediaAccessPolicy, mediaAccessPolicy)) {
            this.mediaAccessPolicy = mediaAccessPolicy;
            notifyChanged();
        }
    }

    public MediaLinkProvider getMediaLinkProvider() {
        return mediaLinkProvider;
    }

    public void setMediaLinkProvider(MediaLinkProvider mediaLinkProvider) {
        if (!same(this.mediaLinkProvider, mediaLinkProvider)) {
            this.mediaLinkProvider = mediaLinkProvider;
            notifyChanged();
        }
    }

    public MediaItem.ImageUriProvider getMediaItemImageUriProvider() {
        // A null field, whether never set or set back to null, falls back to
        // MediaItem.DEFAULT_IMAGE_URI_PROVIDER, so callers get the default instead of null.
        return mediaItemImageUriProvider != null ? mediaItemImageUriProvider : MediaItem.DEFAULT_IMAGE_URI_PROVIDER;
    }

    public void setMediaItemImageUriProvider(MediaItem.ImageUriProvider provider) {
        if (!same(this.mediaItemImageUriProvider, provider)) {
            this.mediaItemImageUriProvider = provider;
            notifyChanged();
        }
    }

    public MediaItem.ImageUriProvider getLocalImageUriProvider() {
        // Unlike getMediaItemImageUriProvider there is no fallback: this returns null until a
        // provider is set.
        return localImageUriProvider;
    }

    public void setLocalImageUriProvider(MediaItem.ImageUriProvider provider) {
        if (!same(this.localImageUriProvider, provider)) {
            this.localImageUriProvider = provider;
            notifyChanged();
        }
    }

    public ItemLoader<Uri, Bitmap> getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ItemLoader<Uri, Bitmap> imageLoader) {
        if (!same(this.imageLoader, imageLoader)) {
            this.imageLoader = imageLoader;
            notifyChanged();
        }
    }

    public ImagePlaceholderProvider getPlaceholderProvider() {
        return placeholderProvider;
    }

    public void setPlaceholderProvider(ImagePlaceholderProvider placeholderProvider) {
        if (!same(this.placeholderProvider, placeholderProvider)) {
            this.placeholderProvider = placeholderProvider;
            notifyChanged();
        }
    }

    public MediaNotificationFactory getMediaNotificationFactory() {
        return mediaNotificationFactory;
    }

    public void setMediaNotificationFactory(MediaNotificationFactory factory) {
        if (!same(this.mediaNotificationFactory, factory)) {
            this.mediaNotificationFactory = factory;
            notifyChanged();
        }
    }

    public MediaSessionResources getMediaSessionResources() {
        return mediaSessionResources;
    }

    public void setMediaSessionResources(MediaSessionResources resources) {
        if (!same(this.mediaSessionResources, resources)) {
            this.mediaSessionResources = resources;
            notifyChanged();
        }
    }

    public LibraryAccessProvider getLibraryAccessProvider() {
        return libraryAccessProvider;
    }

    public void setLibraryAccessProvider(LibraryAccessProvider provider) {
        if (!same(this.libraryAccessProvider, provider)) {
            this.libraryAccessProvider = provider;
            notifyChanged();
        }
    }

    public PlaybackPersistenceProvider getPlaybackPersistenceProvider() {
        return playbackPersistenceProvider;
    }

    public void setPlaybackPersistenceProvider(PlaybackPersistenceProvider provider) {
        if (!same(this.playbackPersistenceProvider, provider)) {
            this.playbackPersistenceProvider = provider;
            notifyChanged();
        }
    }

    public SkipLimitProvider getSkipLimitProvider() {
        return skipLimitProvider;
    }

    public void setSkipLimitProvider(SkipLimitProvider skipLimitProvider) {
        if (!same(this.skipLimitProvider, skipLimitProvider)) {
            this.skipLimitProvider = skipLimitProvider;
            notifyChanged();
        }
    }

    public void setPlaybackExperienceModeProvider(PlaybackExperienceModeProvider provider) {
        if (!same(this.playbackExperienceModeProvider, provider)) {
            this.playbackExperienceModeProvider = provider;
            notifyChanged();
        }
    }

    /**
     * @return the provider's mode, or the standard mode when no provider is set.
     */
    public PlaybackExperienceMode getPlaybackExperienceMode() {
        final PlaybackExperienceModeProvider provider = playbackExperienceModeProvider;
        // The field is read once into a local so a concurrent setPlaybackExperienceModeProvider
        // cannot switch the provider between the null check and the call.
        final PlaybackExperienceMode mode = provider == null ? null : provider.getPlaybackExperienceMode();
        // A provider that returns null also yields STANDARD_MODE, not only a missing provider.
        return mode != null ? mode : PlaybackExperienceMode.STANDARD_MODE;
    }

    public OnMediaBrowseHandler getOnMediaBrowseHandler() {
        return onMediaBrowseHandler;
    }

    public void setOnMediaBrowseHandler(OnMediaBrowseHandler handler) {
        if (!same(this.onMediaBrowseHandler, handler)) {
            this.onMediaBrowseHandler = handler;
            notifyChanged();
        }
    }

    public OnMediaSearchHandler getOnMediaSearchHandler() {
        return onMediaSearchHandler;
    }

    public void setOnMediaSearchHandler(OnMediaSearchHandler handler) {
        if (!same(this.onMediaSearchHandler, handler)) {
            this.onMediaSearchHandler = handler;
            notifyChanged();
        }
    }

    public MediaStreamingStatusProvider getMediaStreamingStatusProvider() {
        return mediaStreamingStatusProvider;
    }

    public void setMediaStreamingStatusProvider(MediaStreamingStatusProvider provider) {
        if (!same(this.mediaStreamingStatusProvider, provider)) {
            this.mediaStreamingStatusProvider = provider;
            notifyChanged();
        }
    }

    public void setVideoStreamingSettingsProvider(VideoStreamingSettingsProvider provider) {
        if (!same(this.videoStreamingSettingsProvider, provider)) {
            this.videoStreamingSettingsProvider = provider;
            notifyChanged();
        }
    }

    public void setPvPlayerSdkConfigData(PlayerSdkConfigData configData) {
        if (!same(this.pvPlayerSdkConfigData, configData)) {
            this.pvPlayerSdkConfigData = configData;
            notifyChanged();
        }
    }

    /**
     * Storing true does not make the video player by itself; initializePrimeVideoPlayer has to be
     * called once the other video inputs are set.
     */
    public void setVideoEnabled(boolean videoEnabled) {
        if (this.videoEnabled != videoEnabled) {
            this.videoEnabled = videoEnabled;
            notifyChanged();
        }
    }

    // ---- metrics

    public MTSEventFactory getMTSEventFactory() {
        return mtsEventFactory;
    }

    public void setMTSEventFactory(MTSEventFactory factory) {
        if (!same(this.mtsEventFactory, factory)) {
            this.mtsEventFactory = factory;
            notifyChanged();
        }
    }

    public MTSMetricsSender getMTSMetricsSender() {
        return mtsMetricsSender;
    }

    public void setMTSMetricsSender(MTSMetricsSender sender) {
        if (!same(this.mtsMetricsSender, sender)) {
            this.mtsMetricsSender = sender;
            notifyChanged();
        }
    }

    /** Identifies this run of playback in metrics; renewed by the metrics factory. */
    public UUID getPlaybackInstanceId() {
        // Read with no lock; the volatile field makes the latest setPlaybackInstanceId visible
        // here.
        return playbackInstanceId;
    }

    public void setPlaybackInstanceId(UUID playbackInstanceId) {
        // Null throws NullPointerException and leaves the old id; a new id is stored with no
        // change check and no notification.
        this.playbackInstanceId = Validate.notNull(playbackInstanceId);
    }

    public UUID getVideoPlaybackInstanceId() {
        return videoPlaybackInstanceId;
    }

    public void setVideoPlaybackInstanceId(UUID videoPlaybackInstanceId) {
        this.videoPlaybackInstanceId = Validate.notNull(videoPlaybackInstanceId);
    }

    public boolean isRedactEnabled() {
        return redactEnabled;
    }

    // ---- identity

    public ClientIdentification getClientIdentification() {
        return clientIdentification;
    }

    public void setClientIdentification(ClientIdentification clientIdentification) {
        if (!same(this.clientIdentification, clientIdentification)) {
            this.clientIdentification = clientIdentification;
            notifyChanged();
        }
    }

    public PlayerAuthentication getPlayerAuthentication() {
        return playerAuthentication;
    }

    public void setPlayerAuthentication(PlayerAuthentication playerAuthentication) {
        if (!same(this.playerAuthentication, playerAuthentication)) {
            this.playerAuthentication = playerAuthentication;
            notifyChanged();
        }
    }

    /** The intent sent when the user taps the notification or the mini player. */
    public PendingIntent getClickAction() {
        return clickAction;
    }

    public void setClickAction(PendingIntent clickAction) {
        if (!same(this.clickAction, clickAction)) {
            this.clickAction = clickAction;
            notifyChanged();
        }
    }

    // ---- storage

    /** Where the local player keeps downloaded content. */
    public File getStorageDir() {
        // Only builds the path; nothing here creates the directory, so it has to be made before
        // anything is written into it.
        return new File(context.getFilesDir(), STORAGE_DIR_NAME);
    }

    /** Where the local player keeps its streaming cache. */
    public File getCacheDir() {
        // Same subdirectory name as getStorageDir, but under the cache root; again only the path
        // is built.
        return new File(context.getCacheDir(), STORAGE_DIR_NAME);
    }

    // ---- quality

    public BitRateSelection getBitRateSelectionForWifi() {
        return bitRateSelectionForWifi;
    }

    public void setBitRateSelectionForWifi(BitRateSelection selection) {
        if (!same(this.bitRateSelectionForWifi, selection)) {
            this.bitRateSelectionForWifi = selection;
            notifyChanged();
        }
    }

    public BitRateSelection getBitRateSelectionForOTA() {
        return bitRateSelectionForOTA;
    }

    public void setBitRateSelectionForOTA(BitRateSelection selection) {
        if (!same(this.bitRateSelectionForOTA, selection)) {
            this.bitRateSelectionForOTA = selection;
            notifyChanged();
        }
    }

    /**
     * @return the selection for the network in use now: the Wi-Fi one on Wi-Fi or Ethernet, the
     * over-the-air one otherwise (also when the network cannot be told).
     */
    public BitRateSelection getBitRateSelection() {
        // Evaluated on every call, so the choice follows network changes without any notification.
        // Example: with Wi-Fi set to AUTO and OTA set to another value, Wi-Fi or Ethernet returns
        // AUTO and mobile data returns the OTA value.
        return isOnUnmeteredNetwork() ? bitRateSelectionForWifi : bitRateSelectionForOTA;
    }

    private boolean isOnUnmeteredNetwork() {
        // getSystemService can return null; that counts as not unmetered, so the OTA selection is
        // used.
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // With no active network there are no capabilities to read; a null caps, for any reason,
        // makes the check below false.
        final NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // Goes by transport type only: Wi-Fi or Ethernet counts, while cellular or any other
        // transport falls to the OTA selection.
        return caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
    }

    public boolean isLoudnessNormalizationEnabled() {
        return loudnessNormalizationEnabled;
    }

    public void setLoudnessNormalizationEnabled(boolean enabled) {
        if (this.loudnessNormalizationEnabled != enabled) {
            this.loudnessNormalizationEnabled = enabled;
            notifyChanged();
        }
    }

    public boolean isStreamOnWifiOnly() {
        return streamOnWifiOnly;
    }

    public void setStreamOnWifiOnly(boolean streamOnWifiOnly) {
        if (this.streamOnWifiOnly != streamOnWifiOnly) {
            this.streamOnWifiOnly = streamOnWifiOnly;
            notifyChanged();
        }
    }

    public boolean isSpatialEnabled() {
        return spatialEnabled;
    }

    public void setSpatialEnabled(boolean spatialEnabled) {
        if (this.spatialEnabled != spatialEnabled) {
            this.spatialEnabled = spatialEnabled;
            notifyChanged();
        }
    }

    public boolean isHarleyDebugModeEnabled() {
        return harleyDebugModeEnabled;
    }

    public void setHarleyDebugModeEnabled(boolean enabled) {
        if (this.harleyDebugModeEnabled != enabled) {
            this.harleyDebugModeEnabled = enabled;
            notifyChanged();
        }
    }

    // ---- timing and counts

    public long getMaxSilenceMillis() {
        return maxSilenceMillis;
    }

    public void setMaxSilenceMillis(long maxSilenceMillis) {
        // Checked before the comparison, so zero or a negative throws IllegalArgumentException and
        // leaves the stored value as it was.
        Validate.isTrue(maxSilenceMillis > 0, "maxSilenceMillis must be positive");
        if (this.maxSilenceMillis != maxSilenceMillis) {
            this.maxSilenceMillis = maxSilenceMillis;
            notifyChanged();
        }
    }

    public long getGhostListeningTimeoutMillis() {
        return ghostListeningTimeoutMillis;
    }

    public void setGhostListeningTimeoutMillis(long timeoutMillis) {
        // Zero and negatives throw IllegalArgumentException before anything is stored; example: 8
        // hours is 8 × 60 × 60 × 1000 = 28,800,000 ms, the default.
        Validate.isTrue(timeoutMillis > 0, "ghost listening timeout must be positive");
        if (this.ghostListeningTimeoutMillis != timeoutMillis) {
            this.ghostListeningTimeoutMillis = timeoutMillis;
            notifyChanged();
        }
    }

    /** Whether the inactivity threshold the server sends replaces the ghost listening timeout. */
    public boolean isUsingGhostListeningThresholdFromServer() {
        return usingGhostListeningThresholdFromServer;
    }

    public void setUsingGhostListeningThresholdFromServer(boolean usingServerThreshold) {
        // No change check and no notification: listeners do not learn that this flag moved.
        this.usingGhostListeningThresholdFromServer = usingServerThreshold;
    }

    public long getThumbsDownSkipDelayMillis() {
        return thumbsDownSkipDelayMillis;
    }

    public void setThumbsDownSkipDelayMillis(long delayMillis) {
        // Zero is accepted here, unlike the silence and ghost listening timeouts, which must be
        // above zero.
        Validate.isTrue(delayMillis >= 0, "thumbs down skip delay cannot be negative");
        if (this.thumbsDownSkipDelayMillis != delayMillis) {
            this.thumbsDownSkipDelayMillis = delayMillis;
            notifyChanged();
        }
    }

    /** How many upcoming items are shown and preloaded. */
    public int getPreviewCount() {
        return previewCount;
    }

    public void setPreviewCount(int previewCount) {
        // Zero is accepted; only negatives throw.
        Validate.isTrue(previewCount >= 0, "preview count cannot be negative");
        if (this.previewCount != previewCount) {
            this.previewCount = previewCount;
            notifyChanged();
        }
    }

    /** At least this many upcoming items are prefetched. */
    public int getPrefetchCount() {
        return prefetchCount;
    }

    public void setPrefetchCount(int prefetchCount) {
        // Zero is accepted; only negatives throw.
        Validate.isTrue(prefetchCount >= 0, "prefetch count cannot be negative");
        if (this.prefetchCount != prefetchCount) {
            this.prefetchCount = prefetchCount;
            notifyChanged();
        }
    }

    /** How many items may be prefetching at the same time. */
    public int getSimultaneousPrefetchCount() {
        return simultaneousPrefetchCount;
    }

    public void setSimultaneousPrefetchCount(int count) {
        // Must be at least one, unlike the prefetch count, which may be zero.
        Validate.isTrue(count > 0, "simultaneous prefetch count must be positive");
        if (this.simultaneousPrefetchCount != count) {
            this.simultaneousPrefetchCount = count;
            notifyChanged();
        }
    }

    public float getFastForwardSpeed() {
        return fastForwardSpeed;
    }

    public float getRewindSpeed() {
        return rewindSpeed;
    }

    /**
     * @param fastForwardSpeed above 1
     * @param rewindSpeed below 0
     */
    public void setSpeeds(float fastForwardSpeed, float rewindSpeed) {
        // Both are checked together before either is stored: (4, -4) passes; (1, -4) fails because
        // 1 is not above 1; (2, 0) fails because 0 is not below 0. A NaN fails both comparisons,
        // so it is rejected too.
        Validate.isTrue(fastForwardSpeed > 1F && rewindSpeed < 0F,
                "fast forward must be above 1 and rewind below 0");
        // Both values are written together and listeners are told once; changing only the rewind
        // speed from -4 to -2 still rewrites the unchanged fast forward speed and notifies one
        // time.
        if (this.fastForwardSpeed != fastForwardSpeed || this.rewindSpeed != rewindSpeed) {
            this.fastForwardSpeed = fastForwardSpeed;
            this.rewindSpeed = rewindSpeed;
            notifyChanged();
        }
    }

    // ---- behaviour flags

    public boolean shouldShowNotificationInForeground() {
        return showNotificationInForeground;
    }

    public void setShowNotificationInForeground(boolean show) {
        if (this.showNotificationInForeground != show) {
            this.showNotificationInForeground = show;
            notifyChanged();
        }
    }

    public boolean isMediaSessionLimited() {
        return mediaSessionLimited;
    }

    public void setMediaSessionLimited(boolean limited) {
        if (this.mediaSessionLimited != limited) {
            this.mediaSessionLimited = limited;
            notifyChanged();
        }
    }

    public boolean isCustomKeyHandlingRequired() {
        return customKeyHandlingRequired;
    }

    public void setCustomKeyHandlingRequired(boolean required) {
        if (this.customKeyHandlingRequired != required) {
            this.customKeyHandlingRequired = required;
            notifyChanged();
        }
    }

    public boolean isOnlineInteraction() {
        return onlineInteraction;
    }

    public void setOnlineInteraction(boolean onlineInteraction) {
        if (this.onlineInteraction != onlineInteraction) {
            this.onlineInteraction = onlineInteraction;
            notifyChanged();
        }
    }

    public boolean isResetPositionOnRepeat() {
        return resetPositionOnRepeat;
    }

    public void setResetPositionOnRepeat(boolean reset) {
        if (this.resetPositionOnRepeat != reset) {
            this.resetPositionOnRepeat = reset;
            notifyChanged();
        }
    }

    public boolean isShowAddToLibraryIcon() {
        return showAddToLibraryIcon;
    }

    /** Kotlin callers read and write this as the property {@code showAddToLibraryIcon}. */
    public boolean getShowAddToLibraryIcon() {
        // Reads the same field as isShowAddToLibraryIcon, so the two getters always agree.
        return showAddToLibraryIcon;
    }

    public void setShowAddToLibraryIcon(boolean show) {
        if (this.showAddToLibraryIcon != show) {
            this.showAddToLibraryIcon = show;
            notifyChanged();
        }
    }

    /** Whether the add-to-library icon shows only for items not yet in the library. */
    public boolean isShowAddIconBasedOnLibraryProvider() {
        return showAddIconBasedOnLibraryProvider;
    }

    public void setShowAddIconBasedOnLibraryProvider(boolean basedOnLibrary) {
        if (this.showAddIconBasedOnLibraryProvider != basedOnLibrary) {
            this.showAddIconBasedOnLibraryProvider = basedOnLibrary;
            notifyChanged();
        }
    }

    public boolean isUseLocalImageUri() {
        return useLocalImageUri;
    }

    /** Kotlin callers read and write this as the property {@code useLocalImageUri}. */
    public boolean getUseLocalImageUri() {
        // Reads the same field as isUseLocalImageUri, so the two getters always agree.
        return useLocalImageUri;
    }

    public void setUseLocalImageUri(boolean useLocalImageUri) {
        if (this.useLocalImageUri != useLocalImageUri) {
            this.useLocalImageUri = useLocalImageUri;
            notifyChanged();
        }
    }

    /**
     * In unit test mode the library leaves out the parts that need the Android framework
     * (media session, playback service).
     */
    public boolean isUnitTestMode() {
        return unitTestMode;
    }

    public void setUnitTestMode(boolean unitTestMode) {
        // Like the server-threshold flag, set with no change check and no notification, so only
        // code that reads it afterwards sees the new value.
        this.unitTestMode = unitTestMode;
    }
}
