/*
 * Builds client metric events for UI impressions and clicks, deep links, sync durations, store
 * page loads, deluxe booklet and video sessions, and device and client info, then hands each to
 * the manager returned by MetricsHolder.getManager(). Most methods go through sendEvent; a few
 * call handleEvent directly, which is the same call, and sendDataErrorToCirrus instead tracks a
 * ReportCirrusErrorEvent itself. All members are static, and a little state is shared between
 * calls: two deluxe start timestamps, a map of store page-load start times, and one lazily created
 * debug-mode object. Timed pairs depend on call order: each deluxe "initiated" call must come
 * before its matching "terminated" or "completed" call, and webViewStart must come before
 * webViewFinish for the same page type.
 */
package com.amazon.mp3.service.metrics;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem;
import com.amazon.mp3.service.error.CirrusError;
import com.amazon.mp3.service.metrics.mts.ContentSubscriptionModeHelper;
import com.amazon.mp3.service.metrics.mts.MusicClientInfoProvider;
import com.amazon.mp3.service.metrics.mts.MusicDeviceInfoProvider;
import com.amazon.mp3.service.metrics.mts.MusicEventDataProvider;
import com.amazon.mp3.service.metrics.mts.events.ReportCirrusErrorEvent;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.curate.provider.EntityType;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.MTSEvent;
import com.amazon.music.metrics.mts.android.MTSDebugMode;
import com.amazon.music.metrics.mts.android.MetricsFilePathUtil;
import com.amazon.music.metrics.mts.android.StorageNotAvailableException;
import com.amazon.music.metrics.mts.event.definition.clientinfo.ClientInfoEvent;
import com.amazon.music.metrics.mts.event.definition.deeplink.DeeplinkInteractionEvent;
import com.amazon.music.metrics.mts.event.definition.deluxe.DeluxeBookletReadingInitiatedEvent;
import com.amazon.music.metrics.mts.event.definition.deluxe.DeluxeBookletReadingTerminatedEvent;
import com.amazon.music.metrics.mts.event.definition.deluxe.DeluxeVideoStreamingInitiatedEvent;
import com.amazon.music.metrics.mts.event.definition.deluxe.DeluxeVideoStreamingTerminatedEvent;
import com.amazon.music.metrics.mts.event.definition.deviceInfo.DeviceInfoEvent;
import com.amazon.music.metrics.mts.event.definition.download.LocalDownloadRefusedEvent;
import com.amazon.music.metrics.mts.event.definition.download.PlaylistDownloadedEvent;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;
import com.amazon.music.metrics.mts.event.definition.lyrics.LyricsViewedNowPlayingEvent;
import com.amazon.music.metrics.mts.event.definition.prime.ClickedAddContentEvent;
import com.amazon.music.metrics.mts.event.definition.prime.PrimeConcurrentMusicDialogEvent;
import com.amazon.music.metrics.mts.event.definition.prime.PrimeConcurrentMusicResponseEvent;
import com.amazon.music.metrics.mts.event.definition.refer.InvalidReferrerException;
import com.amazon.music.metrics.mts.event.definition.refer.ReferredByExternalAppEvent;
import com.amazon.music.metrics.mts.event.definition.store.Campaign;
import com.amazon.music.metrics.mts.event.definition.store.ClickedOnCampaignEvent;
import com.amazon.music.metrics.mts.event.definition.store.ClickedOnStoreLinkEvent;
import com.amazon.music.metrics.mts.event.definition.store.PageLoadedEvent;
import com.amazon.music.metrics.mts.event.definition.sync.IncrementalSyncFinishedEvent;
import com.amazon.music.metrics.mts.event.definition.sync.InitialSyncFinishedEvent;
import com.amazon.music.metrics.mts.event.definition.thirdPartyVoice.ThirdPartyVoiceSearchEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiContentViewEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiPageViewEvent;
import com.amazon.music.metrics.mts.event.definition.upsell.ConcurrencyUpsellOneClickViewEvent;
import com.amazon.music.metrics.mts.event.definition.upsell.ConcurrencyUpsellViewEvent;
import com.amazon.music.metrics.mts.event.definition.upsell.EligibilityCheckRequestedEvent;
import com.amazon.music.metrics.mts.event.exception.CirrusInvalidDataException;
import com.amazon.music.metrics.mts.event.types.LinkType;
import com.amazon.music.metrics.mts.event.types.LyricsViewType;
import com.amazon.music.metrics.mts.event.types.ResourceType;
import com.amazon.music.metrics.mts.event.types.SelectionSourceInfo;
import com.amazon.music.metrics.mts.event.types.SelectionSourceType;
import com.amazon.music.metrics.mts.event.types.StoreLinkType;
import com.amazon.music.metrics.mts.event.types.StorePageType;
import com.amazon.music.metrics.mts.event.types.StreamingConcurrencyResponse;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ViewType;
import com.amazon.music.platform.data.subscription.NoSubscriptionTracking;
import com.amazon.music.subscription.BrowseMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Static-only utility: the private constructor stops instances, so all callers use the class
 * methods and share its static state.
 */
public final class MetricsLogger {
    private static final String TAG = MetricsLogger.class.getSimpleName();

    /**
     * One million nanoseconds, used with the half value below to round nanosecond durations to the
     * nearest millisecond.
     */
    private static final long NANO_SECONDS_PER_MILLISECOND = TimeUnit.MILLISECONDS.toNanos(1);
    /**
     * 500,000 ns; convertToMilliseconds adds this before truncating, so a duration rounds half up
     * instead of always rounding down.
     */
    private static final long NANO_SECONDS_PER_HALF_MILLISECOND = NANO_SECONDS_PER_MILLISECOND / 2;

    /**
     * Wall-clock start times in milliseconds, keyed by store page type; webViewStart writes an
     * entry and webViewFinish reads and removes it. Only one start per page type is held, so a
     * second webViewStart before a finish overwrites the first.
     */
    private static HashMap<StorePageType, Long> sPageLoadStartTimes = new HashMap<StorePageType, Long>();
    
    /**
     * Created on first use by getDebugMode and then reused, so the enable, disable and state
     * queries all act on the same debug-mode object.
     */
    private static MTSDebugMode sDebugMode; 
    
    /**
     * System.nanoTime() value saved by deluxeBookletReadingInitiated; -1 marks "no session in
     * progress" and is restored after each completion.
     */
    private static long sDeluxeBookletStartTimeNanoSeconds = -1;
    /**
     * Same as the booklet timer but for deluxe video streaming, set by
     * deluxeVideoStreamingInitiated and reset to -1 by deluxeVideoStreamingTerminated.
     */
    private static long sDeluxeVideoStartTimeNanoSeconds = -1;
    
    private MetricsLogger() {
    }

    /**
     * Sends the event with no arguments; the method name matches the event class it builds.
     */
    public static void ConcurrencyUpsellOneClickViewEvent() {
        sendEvent(new ConcurrencyUpsellOneClickViewEvent());
    }

    public static void ConcurrencyUpsellViewEvent() {
        sendEvent(new ConcurrencyUpsellViewEvent());
    }

    /**
     * Adds the stored central device type as a "centralDeviceType" attribute only when it is
     * neither null nor empty, so the event otherwise goes out without that key. It must run before
     * sendEvent, because the attribute has to be on the event when the manager handles it.
     */
    private static void addCentralDeviceType(Context context, ClientInfoEvent event) {
        String deviceType = AccountCredentialStorage.get(context).getCentralDeviceType();
        if (!TextUtils.isEmpty(deviceType)) {
            event.addAttribute("centralDeviceType", deviceType);
        }
    }

    /**
     * Sends metric data about user clicking on a prime song to add to the library
     *
     * @param linkType what type of ui element was clicked
     * @param adamId asin of the entity
     * @param sourceType collection type that was clicked
     * @param collectionId identifier from that collection
     */
    public static void clickedAddPrimeContent(LinkType linkType,
                                              String adamId,
                                              SelectionSourceType sourceType,
                                              String collectionId) {
        // Delegates with ResourceType.CLOUD_PLAYER as the default resource type, so callers
        // without a specific resource all report the cloud player.
        clickedAddPrimeContent(linkType, adamId, sourceType, collectionId,
                ResourceType.CLOUD_PLAYER);
    }

    public static void clickedAddPrimeContent(LinkType linkType,
                                              String adamId,
                                              SelectionSourceType sourceType,
                                              String collectionId,
                                              ResourceType resourceType) {
        // The current content and sub-content subscription modes are read at the moment of the
        // click and stored on the event, so the metric records the account state when the content
        // was added.
        final ClickedAddContentEvent event = new ClickedAddContentEvent(linkType,
                adamId,
                new SelectionSourceInfo(sourceType, collectionId),
                resourceType,
                retrieveContentSubscriptionMode(),
                retrieveSubContentSubscriptionMode());
        sendEvent(event);
    }

    /**
     * Picks the selection source from the current browse mode, then reports through the
     * four-argument overload, which also fixes the resource type to CLOUD_PLAYER.
     */
    public static void clickedAddPrimeContentFromCatalogPlaylist(LinkType linkType,
                                                                 String adamId,
                                                                 String collectionId) {
        // A browse mode equal to PRIME gives PRIME_PLAYLIST; every other mode is reported as
        // UNLIMITED_PLAYLIST.
        final SelectionSourceType type =
            new BrowseMode(AccountManagerSingleton.get(), FeatureFlagsProvider.getFeatureFlagProvider())
                .getBrowseMode().equals(BrowseMode.Mode.PRIME) ? SelectionSourceType.PRIME_PLAYLIST
                    : SelectionSourceType.UNLIMITED_PLAYLIST;
        MetricsLogger.clickedAddPrimeContent(linkType, adamId, type, collectionId);
    }
    /**
     * Sends metric data about user clicking on a store link to navigate to the store
     *
     * @param linkType what type of link was clicked
     */
    public static void clickedOnStoreLink(StoreLinkType linkType) {
        ClickedOnStoreLinkEvent event = new ClickedOnStoreLinkEvent(linkType);
        sendEvent(event);
        // Besides the metric event, records the LIBRARY_TO_STORE_SEARCH user action with
        // UxMetricsLogger, so one click feeds both loggers.
        UxMetricsLogger.registerUserAction(UxMetricsLogger.UserAction.LIBRARY_TO_STORE_SEARCH);
    }

    /**
     * Sends metric data about this client
     *
     * @param context is android application context
     * @param version of the android application
     * @param isSideloaded flag indicates whether or not this app is sideloaded
     * @param isDebugBuild flag indicates whether or not this application is debug or not
     */
    public static void clientInfo(Context context, String version, boolean isSideloaded,
            boolean isDebugBuild) {
        // Client details come from MusicClientInfoProvider built on the given context and sideload
        // flag; the central device type is added afterwards only if one is stored.
        ClientInfoEvent event = new ClientInfoEvent(
                new MusicClientInfoProvider(context, isSideloaded), version, null, isDebugBuild);
        addCentralDeviceType(context, event);
        sendEvent(event);
    }

    /**
     * Rounds to the nearest millisecond. Example: 1,499,999 ns + 500,000 = 1,999,999 ns, which
     * truncates to 1 ms; 1,500,000 ns + 500,000 = 2,000,000 ns, which gives 2 ms.
     */
    private static long convertToMilliseconds(long timeNanoSeconds) {
        long timeNanoSecondsRounded = timeNanoSeconds + NANO_SECONDS_PER_HALF_MILLISECOND;
        return TimeUnit.NANOSECONDS.toMillis(timeNanoSecondsRounded);
    }

    /**
     * @param asin ASIN of Product used in metric
     * @param resourceId Device resource id used in metric that identifies booklet
     */
    public static void deluxeBookletReadingCompleted(String asin, String resourceId) {
        // The duration is nanoTime now minus the stored start, so deluxeBookletReadingInitiated
        // must have run first for the value to be a real reading time. Example: a start of
        // 10,000,000,000 ns and a current reading of 10,003,600,000 ns give 3,600,000 ns, which
        // reports as 4 ms after rounding.
        sendEvent(new DeluxeBookletReadingTerminatedEvent(
                resourceId,
                asin,
                convertToMilliseconds(System.nanoTime() - sDeluxeBookletStartTimeNanoSeconds)
        ));

        // reset start time
        sDeluxeBookletStartTimeNanoSeconds = -1;
    }

    /**
     * @param asin ASIN of Product used in metric
     * @param resourceId Device resource id used in metric that identifies booklet
     */
    public static void deluxeBookletReadingInitiated(String asin, String resourceId) {
        // The start is saved before the event is sent, so the later completion measures from this
        // call; calling this again before completion restarts the timer.
        sDeluxeBookletStartTimeNanoSeconds = System.nanoTime();

        sendEvent(new DeluxeBookletReadingInitiatedEvent(
                resourceId,
                asin
        ));
    }

    /**
     * @param asin ASIN of Product used in metric
     * @param resourceId Device resource id used in metric that identifies video
     */
    public static void deluxeVideoStreamingInitiated(String asin, String resourceId) {
        // Saves the video start time read by deluxeVideoStreamingTerminated; a second call before
        // termination replaces the earlier start.
        sDeluxeVideoStartTimeNanoSeconds = System.nanoTime();

        sendEvent(new DeluxeVideoStreamingInitiatedEvent(
                resourceId,
                asin
        ));
    }

    /**
     * @param asin ASIN of Product used in metric
     * @param resourceId Device resource id used in metric that identifies video
     */
    public static void deluxeVideoStreamingTerminated(String asin, String resourceId) {
        // Reports elapsed streaming time since the last deluxeVideoStreamingInitiated, rounded to
        // milliseconds, then clears the timer to -1 so each start pairs with one termination.
        sendEvent(new DeluxeVideoStreamingTerminatedEvent(
                resourceId,
                asin,
                convertToMilliseconds(System.nanoTime() - sDeluxeVideoStartTimeNanoSeconds)
        ));

        // reset start time
        sDeluxeVideoStartTimeNanoSeconds = -1;
    }

    /**
     * Sends metric data about this device
     *
     * @param context is android application context
     */
    public static void deviceInfo(Context context) {
        // Device details are gathered by MusicDeviceInfoProvider from the given context when the
        // event is built.
        DeviceInfoEvent event = new DeviceInfoEvent(new MusicDeviceInfoProvider(context));
        sendEvent(event);
    }

    public static void disableDebugLogging() {
        // Acts on the shared debug-mode instance, creating it first if no earlier call has.
        getDebugMode().disableDebugMode();
    }

    public static void downloadsQueuedRibbonViewed() {
        // Ribbon impression for the downloads-queued ribbon at container index 0, with impression
        // time and event time each taken from the current clock.
        UiContentViewEvent event = UiContentViewEvent.clientEventBuilder()
                .withContainerType(ContainerType.RIBBON)
                .withContainerIndex(0)
                .withContentName(ContentName.DOWNLOADS_QUEUED_RIBBON)
                .withImpressionTimestamp(System.currentTimeMillis())
                .withEventTime(System.currentTimeMillis())
                .build();
        // Goes straight to the manager, which is the same call sendEvent makes.
        MetricsHolder.getManager().handleEvent(event);
    }

    public static void eligibilityCheckRequestedEvent(String marketplaceId, String merchantId,
            String activityId, String subscriptionType, String eligibilityType) {
        sendEvent(new EligibilityCheckRequestedEvent(marketplaceId, merchantId, activityId,
                subscriptionType, eligibilityType));
    }

    /**
     * Generic content impression: the caller supplies content and container, the index is fixed at
     * 0 and the impression timestamp is the current time. No event time is set here.
     */
    public static void emitUIContentViewMetric(ContentName contentName, ContainerType containerType) {
        UiContentViewEvent event = UiContentViewEvent.clientEventBuilder()
                .withContainerType(containerType)
                .withContentName(contentName)
                .withContainerIndex(0)
                .withImpressionTimestamp(System.currentTimeMillis())
                .build();
        sendEvent(event);
    }

    public static void emitUiClickMetricForCancelSfa(ActionType actionType) {
        // Tap click carrying only the action type and interaction type, with no content info or
        // event time.
        UiClickEvent event = UiClickEvent.builder(actionType).withInteractionType(InteractionType.TAP)
                .build();
        sendEvent(event);
    }

    public static void emitUiClickMetricForUpsell(ActionType actionType, String lastContentName) {
        // Attaches the single-entry content info list from getContentInfo, so the upsell click
        // records which content was last shown.
        UiClickEvent event = UiClickEvent.builder(actionType).withInteractionType(InteractionType.TAP)
                .withContentInfo(getContentInfo(lastContentName))
                .withEventTime(System.currentTimeMillis())
                .build();
        sendEvent(event);
    }

    /**
     * Creates the debug handler from a MusicEventDataProvider for the current platform and a file
     * config at the default debug metrics path, then enables it on the shared manager. A
     * StorageNotAvailableException from building this is passed on to the caller, and debug mode
     * is not enabled in that case.
     */
    public static void enableDebugLogging(Context context) throws StorageNotAvailableException {
        MTSDebugMode debugMode = getDebugMode();
        String platform = AmazonApplication.getCapabilities().getPlatformName();
        debugMode.enableDebugMode(MetricsHolder.getManager(),
                debugMode.buildMTSDebugHandler(new MusicEventDataProvider(context, platform), 
                        debugMode.buildDebugFileConfig(MetricsFilePathUtil.getDefaultDebugMetricsPath())));
    }

    /**
     * Returns a new list holding one map with fixed values "client" for contentSrc and "0" for
     * containerIndex plus the given name. A null name is stored as a null value, since HashMap
     * accepts null values.
     */
    public static List<Map<String, String>> getContentInfo(String lastContentName) {
        List<Map<String, String>> contentInfo = new ArrayList<Map<String, String>>();
        Map<String, String> contentHashMap = new HashMap<String, String>();
        contentHashMap.put("contentSrc", "client");
        contentHashMap.put("containerIndex", "0");
        contentHashMap.put("contentName", lastContentName);
        contentInfo.add(contentHashMap);
        return contentInfo;
    }
    
    /**
     * Offline ASINs report the mode from NoSubscriptionTracking rather than the account's current
     * mode; online ones use the same lookup as the other events.
     */
    private static String getContentSubscriptionModeForLyricsViewed(boolean isOfflineAsin) {
        if (isOfflineAsin) {
            NoSubscriptionTracking noSubTracking = new NoSubscriptionTracking();
            return noSubTracking.contentSubscriptionMode();
        }
        
        return retrieveContentSubscriptionMode();
    }
    
    public static boolean getDebugLoggingState() {
        return getDebugMode().isDebugEnabled();
    }

    /**
     * Synchronized so that concurrent first calls cannot create two debug-mode objects; later
     * calls only return the stored one.
     */
    private static synchronized MTSDebugMode getDebugMode() {
        if (sDebugMode == null) {
            sDebugMode = new MTSDebugMode();
        }
        
        return sDebugMode;
    }
    
    /**
     * Pairs with the method above: offline ASINs take the sub-content mode from
     * NoSubscriptionTracking, others the account's current value.
     */
    private static String getSubContentSubscriptionModeForLyricsViewed(boolean isOfflineAsin) {
        if (isOfflineAsin) {
            NoSubscriptionTracking noSubTracking = new NoSubscriptionTracking();
            return noSubTracking.subContentSubscriptionMode();
        }
        
        return retrieveSubContentSubscriptionMode();
    }

    public static void ghostListeningDialogViewed() {
        // Dialog impression at index 0; numItemsAccessible is set to 0, which the other dialog
        // impressions here leave unset.
        UiContentViewEvent event = UiContentViewEvent.clientEventBuilder()
                .withContainerType(ContainerType.DIALOG)
                .withContentName(ContentName.GHOST_LISTENING_DIALOG)
                .withContainerIndex(0)
                .withNumItemsAccessible(0)
                .withImpressionTimestamp(System.currentTimeMillis())
                .build();
        sendEvent(event);
    }

    /**
     * Sends metric data about the duration of service since the last sync with Amazon cloud.
     *
     * @param timeNanoSeconds is time in nano seconds since last sync
     */
    public static void incrementalSync(long timeNanoSeconds) {
        // The nanosecond duration is rounded to milliseconds before the event is built, so the
        // event never sees nanoseconds.
        long elapsedTime = convertToMilliseconds(timeNanoSeconds);
        try {
            IncrementalSyncFinishedEvent event = new IncrementalSyncFinishedEvent(elapsedTime);
            // If building the event throws CirrusInvalidDataException, nothing is sent here; the
            // exception message is reported through sendDataErrorToCirrus instead.
            sendEvent(event);
        } catch (CirrusInvalidDataException e) {
            // Log any data failures to Cirrus
            sendDataErrorToCirrus(e.getMessage());
        }
    }

    /**
     * Sends metric data about the duration of this initial sync with cloud
     *
     * @param nanoTime time in nano seconds for initial sync
     */
    public static void initialSync(long nanoTime) {
        // Converted milliseconds go into the sync event, while the raw nanosecond value is what
        // goes to UxMetricsLogger below.
        long elapsedTime = convertToMilliseconds(nanoTime);
        try {
            InitialSyncFinishedEvent event = new InitialSyncFinishedEvent(elapsedTime);
            // Sent before the UxMetricsLogger call, so when the event constructor throws, neither
            // metric is recorded and only the data error is reported.
            sendEvent(event);

            // Also submit metric to UxMetricsLogger
            UxMetricsLogger.logMetric(UxMetricsLogger.Metric.FIRST_CLOUD_SYNC, nanoTime);
        } catch (CirrusInvalidDataException e) {
            // Log any data failures to Cirrus
            sendDataErrorToCirrus(e.getMessage());
        }
    }

    public static void localDownloadRefused() {
        // Event with no fields, sent on every call, so each refusal is counted separately.
        LocalDownloadRefusedEvent event = new LocalDownloadRefusedEvent();
        sendEvent(event);
    }

    public static void lyricsViewedFromNowPlaying(String asin,
                                                  boolean isOfflineAsin,
                                                  LyricsViewType viewType,
                                                  long durationInSeconds,
                                                  int numberOfScrolls) {
        // Both subscription values depend on isOfflineAsin through the two lyrics helpers; the
        // duration is in seconds as supplied, not converted like the sync times.
        LyricsViewedNowPlayingEvent event = new LyricsViewedNowPlayingEvent(asin,
                getContentSubscriptionModeForLyricsViewed(isOfflineAsin),
                getSubContentSubscriptionModeForLyricsViewed(isOfflineAsin),
                numberOfScrolls,
                viewType,
                durationInSeconds);
        sendEvent(event);
    }

    /**
     * Sends ui view container impression for the migrate existing downloads dialog
     */
    public static void migrateExistingDownloadsDialogViewed() {
        // Dialog impression at index 0 with impression and event time from the current clock,
        // handed directly to the manager.
        final UiContentViewEvent event = UiContentViewEvent.clientEventBuilder()
                .withContainerType(ContainerType.DIALOG)
                .withContainerIndex(0)
                .withContentName(ContentName.MIGRATE_EXISTING_DOWNLOADS_DIALOG)
                .withImpressionTimestamp(System.currentTimeMillis())
                .withEventTime(System.currentTimeMillis())
                .build();
        MetricsHolder.getManager().handleEvent(event);
    }

    /**
     * Sends ui view container impression for the migrate existing downloads ribbon
     */
    public static void migrateExistingDownloadsRibbonViewed() {
        // Same shape as the dialog impression above but with the RIBBON container type and the
        // ribbon content name.
        UiContentViewEvent event = UiContentViewEvent.clientEventBuilder()
                .withContainerType(ContainerType.RIBBON)
                .withContainerIndex(0)
                .withContentName(ContentName.MIGRATE_EXISTING_DOWNLOADS_RIBBON)
                .withImpressionTimestamp(System.currentTimeMillis())
                .withEventTime(System.currentTimeMillis())
                .build();
        MetricsHolder.getManager().handleEvent(event);
    }

    /**
     * Sends metric data about the concurrency prime music dialog
     *
     * @param adamId Asin of the song
     */
    public static void primeConcurrentMusicDialog(String adamId) {
        // Records only the song ASIN for the concurrency dialog being shown; the user's answer is
        // reported separately by primeConcurrentMusicResponse.
        PrimeConcurrentMusicDialogEvent event = new PrimeConcurrentMusicDialogEvent(adamId);
        sendEvent(event);
    }

    /**
     * Sends metric data about the concurrency prime music response
     *
     * @param adamId asin of the song
     * @param errorEnum what kind of error
     */
    public static void primeConcurrentMusicResponse(String adamId, StreamingConcurrencyResponse errorEnum) {
        // Carries the caller's StreamingConcurrencyResponse value alongside the song ASIN.
        PrimeConcurrentMusicResponseEvent event = new PrimeConcurrentMusicResponseEvent(adamId,
                errorEnum);
        sendEvent(event);
    }

    public static void primePlaylistDownloaded(final String playlistId) {
        // Records the current subscription modes, then tags the event as a catalog playlist
        // identified by ASIN. Attributes are added before sending so they are part of what the
        // manager handles.
        final PlaylistDownloadedEvent event = new PlaylistDownloadedEvent(playlistId,
                retrieveContentSubscriptionMode(), retrieveSubContentSubscriptionMode());
        event.addAttribute("entityType", EntityType.CATALOG_PLAYLIST.name());
        event.addAttribute("entityIdType", EntityIdType.ASIN.getMetricValue());
        MetricsLogger.sendEvent(event);
    }

    /**
     * Sends metric data about the time for a user to complete the purchase of a product
     *
     * @param loadTimeMillis time in millis for a user to complete purchase
     */
    public static void purchaseTime(long loadTimeMillis) {
        // Reuses the page-loaded event with PURCHASE_COMPLETED, so purchase duration is reported
        // in the same form as store page load times.
        PageLoadedEvent event = new PageLoadedEvent(StorePageType.PURCHASE_COMPLETED, loadTimeMillis);
        sendEvent(event);
    }

    /** Sends a View Container Impression Metric for an audio Quality settings dialog shown to the user
     * @param dialogContentName Unique value that describes what Quality setting dialog is being shown
     */
    public static void qualitySettingsDialogViewed(ContentName dialogContentName){
        // The caller supplies the content name that tells which quality dialog appeared; container
        // is DIALOG at index 0.
        UiContentViewEvent impressionEvent = UiContentViewEvent.clientEventBuilder()
                .withContainerType(ContainerType.DIALOG)
                .withContainerIndex(0)
                .withContentName(dialogContentName)
                .withImpressionTimestamp(System.currentTimeMillis())
                .withEventTime(System.currentTimeMillis())
                .build();
        MetricsHolder.getManager().handleEvent(impressionEvent);
    }

    public static void redownloadOfflineMusicDialogViewed() {
        // Dialog impression for the redownload offline music dialog, built like the other dialog
        // impressions and handed directly to the manager.
        final UiContentViewEvent event = UiContentViewEvent.clientEventBuilder()
                .withContainerType(ContainerType.DIALOG)
                .withContainerIndex(0)
                .withContentName(ContentName.REDOWNLOAD_OFFLINE_MUSIC_DIALOG)
                .withImpressionTimestamp(System.currentTimeMillis())
                .withEventTime(System.currentTimeMillis())
                .build();
        MetricsHolder.getManager().handleEvent(event);
    }

    /**
     * The event constructor may throw InvalidReferrerException for the given referrer; it is
     * passed on to the caller and nothing is sent then.
     */
    public static void referredByExternalApp(String referrer) throws InvalidReferrerException {
        final ReferredByExternalAppEvent event = new ReferredByExternalAppEvent(referrer);
        sendEvent(event);
    }

    public static void removeUnavailableDownloadsDialogViewed() {
        // Dialog impression with the REMOVE_UNAVAILABLE_DONWLOADS_DIALOG content name, used
        // exactly as that constant is spelled.
        final UiContentViewEvent event = UiContentViewEvent.clientEventBuilder()
                .withContainerType(ContainerType.DIALOG)
                .withContainerIndex(0)
                .withContentName(ContentName.REMOVE_UNAVAILABLE_DONWLOADS_DIALOG)
                .withImpressionTimestamp(System.currentTimeMillis())
                .withEventTime(System.currentTimeMillis())
                .build();
        MetricsHolder.getManager().handleEvent(event);
    }
    
    // See: ContentSubscriptionModeHelper
    private static String retrieveContentSubscriptionMode() {
        // Read on each call rather than cached, so every event reflects the subscription mode at
        // the time it is built.
        return ContentSubscriptionModeHelper.retrieveContentSubscriptionMode();
    }

    private static String retrieveSubContentSubscriptionMode() {
        // Like the method above, this is read fresh for every event that needs the sub-content
        // mode.
        return ContentSubscriptionModeHelper.retrieveSubContentSubscriptionMode();
    }

    /**
     * Sends data error to Cirrus.
     *
     * @param message error message associated with the data error
     */
    public static void sendDataErrorToCirrus(String message) {
        // Wraps the message in an INVALID_DATA_ERROR Cirrus error, which the sync methods use when
        // their events reject the data.
        ReportCirrusErrorEvent event = new ReportCirrusErrorEvent(CirrusError.INVALID_DATA_ERROR,
                message);
        // Tracked by the error event itself rather than through sendEvent.
        event.trackEvent();
    }

    public static void sendDeeplinkIntentReceivedFlexEvent(Uri url, Uri referrer, boolean isFallBackUrl) {
        // A null deep link sends nothing at all.
        if (url == null) {
            return;
        }

        // A missing referrer becomes an empty host string, so flexStr3 is "" rather than absent.
        String referrerHost = referrer != null ? referrer.getHost() : "";
        String clickStreamSessionId = url.getQueryParameter("webSessionId");
        // The flag is encoded as a number because it goes into a numeric flex field: 1.0 for a
        // fallback URL and 0.0 otherwise.
        float isFallback = isFallBackUrl ? 1.0f : 0.0f;

        FlexEvent flexEvent = FlexEvent.builder("deeplinkIntentReceived")
                .withFlexStr1(url.toString())
                .withFlexStr2(clickStreamSessionId)
                .withFlexStr3(referrerHost)
                .withFlexNum1(isFallback)
                .build();

        sendEvent(flexEvent);
    }

    public static void sendDeeplinkInteractionEvent(Uri uri, Uri intendedUri, Uri referer,
                String stage, String branchUrl) {
        // The referrer's host is used when present, otherwise its full string, and "" when there
        // is no referrer. Example: a referrer with host "m.example.org" gives "m.example.org"; one
        // with no host gives its whole string.
        String referrer = referer != null ? referer.getHost() != null ? referer.getHost() : referer.toString() : "";

        // uri and intendedUri are dereferenced without null checks, so callers must pass both.
        String clickStreamSessionId = uri.getQueryParameter("webSessionId");
        String refTag = "";
        final Set<String> queryParameterNames = uri.getQueryParameterNames();
        // Matches a query parameter named exactly "ref" or "ref_" in any letter case. Example:
        // "?REF_=abc" gives refTag "abc", while "?refTag=x" does not match and refTag stays "". If
        // several names match, the last one iterated wins.
        final Pattern refSuffixRegex = Pattern.compile("^ref_?$", Pattern.CASE_INSENSITIVE);
        for (final String queryParam : queryParameterNames) {
            if (refSuffixRegex.matcher(queryParam).matches()) {
                refTag = uri.getQueryParameter(queryParam);
            }
        }

        // The path plus its query string forms the compared value, so query differences count
        // toward fallback detection.
        String path = uri.getPath();
        if (uri.getQuery() != null) {
            path += "?" + uri.getQuery();
        }

        String intendedPath = intendedUri.getPath();
        if (intendedUri.getQuery() != null) {
            intendedPath += "?" + intendedUri.getQuery();
        }
        // True whenever the opened link differs from the intended one in path or query. Example:
        // "/albums/B01?tag=x" against "/albums/B01" gives true; identical strings give false.
        boolean isFallBack = !path.equals(intendedPath);

        // A non-null branch URL alone marks the link as a branch link; its content is not checked.
        boolean isBranchLink = branchUrl != null;
        String associateTag = uri.getQueryParameter("tag");

        DeeplinkInteractionEvent deeplinkInteractionEvent = DeeplinkInteractionEvent.builder()
                .withRefTag(refTag)
                .withCsSessionId(clickStreamSessionId)
                .withReferer(referrer)
                .withDeeplinkPath(path)
                .withDeeplinkPathIntended(intendedPath)
                .withDeeplinkStage(stage)
                .withIsFallBack(isFallBack)
                .withIsBranchLink(isBranchLink)
                .withBranchUrl(branchUrl)
                .withAssociateTag(associateTag)
                .build();

        sendEvent(deeplinkInteractionEvent);
    }

    /**
     * Sends metric event
     * @param event the metric
     */
    public static void sendEvent(MTSEvent event) {
        // Single sending point for most methods here: each event goes to whatever manager
        // MetricsHolder holds at call time.
        MetricsHolder.getManager().handleEvent(event);
    }

    public static void sendHomePageResponseFlexEvent(Context context, Float responseTime,
                                                        Boolean isInitialPage, Boolean isFresh) {
        // Encodes Wi-Fi state, page kind and cache freshness as fixed labels in the three string
        // fields, with the response time in the numeric field. isInitialPage and isFresh are
        // unboxed here, so callers must pass non-null values.
        String wifiValue = ConnectivityUtil.isWifiConnected(context) ? "WIFI:YES" : "WIFI:NO";
        String pageValue = isInitialPage ? "HOME_PAGE:INITIAL" : "HOME_PAGE:PAGINATED";
        String freshnessValue = isFresh ? "PAGE:FRESH" : "PAGE:CACHED";

        FlexEvent flexEvent = FlexEvent.builder("homePageResponse")
                .withFlexNum1(responseTime)
                .withFlexStr1(pageValue)
                .withFlexStr2(freshnessValue)
                .withFlexStr3(wifiValue)
                .build();

        sendEvent(flexEvent);
    }

    public static void sendSSLHandShakeFailedEvent(String webviewURL, Exception exception) {
        // Event name is kept exactly as written, since changing it would change the name the event
        // is reported under.
        final FlexEvent.Builder flexEventBuilder = FlexEvent.builder("SSLHandshakeExceptionOccured");
        flexEventBuilder.withFlexStr1(webviewURL);

        // The exception message goes in flexStr2 only when an exception is given; otherwise that
        // field is left unset.
        if (exception != null) {
            flexEventBuilder.withFlexStr2(exception.getMessage());
        }
        
        // The OS API level goes in as a string in flexStr4.
        flexEventBuilder.withFlexStr4(Integer.toString(Build.VERSION.SDK_INT));

        sendEvent(flexEventBuilder.build());
    }

    public static void sendThirdPartyVoiceSearchEvent(final String skillId,
                                                      final String inputText,
                                                      final String outputText,
                                                      final String locale,
                                                      final String requestType,
                                                      final String replyType,
                                                      final String latencyValues,
                                                      final String requestId,
                                                      final String apiVersion,
                                                      final String shouldEndSession) {
        // All ten values are passed through unchanged, in the constructor's parameter order.
        ThirdPartyVoiceSearchEvent event
                = new ThirdPartyVoiceSearchEvent(skillId, inputText, outputText, locale,
                requestType, replyType, latencyValues, requestId, apiVersion, shouldEndSession);
        sendEvent(event);
    }

    public static void sendUiClickMetricForRecentlyPlayedItem(RecentlyPlayedItem item) {
        // The one-argument form reports with no page type; the overload leaves the page type unset
        // when it is null.
        sendUiClickMetricForRecentlyPlayedItem(item, null);
    }

    /**
     * Chooses an entity id and id type from the item kind, preferring an ASIN when the collection
     * has one, then sends a PLAY_RECENTLY_PLAYED tap.
     */
    public static void sendUiClickMetricForRecentlyPlayedItem(RecentlyPlayedItem item, PageType pageType) {
        String entityId = null;
        EntityIdType entityIdType = null;
        switch (item.getItemType()) {
            case ARTIST:
            case ALBUM:
                // Example: an album with collection ASIN "B0X" reports ("B0X", ASIN); without one
                // it reports its collection id as CD_OBJECT_ID.
                if(item.getCollectionAsin() != null) {
                    entityId = item.getCollectionAsin();
                    entityIdType = EntityIdType.ASIN;
                } else {
                    entityId = item.getCollectionId();
                    entityIdType = EntityIdType.CD_OBJECT_ID;
                }
                break;
            case PRIME_PLAYLIST:
            case PLAYLIST:
            case SMART_PLAYLIST:
                // Playlist kinds fall back to the collection id typed as PLAYLIST_ID instead of
                // CD_OBJECT_ID.
                if(item.getCollectionAsin() != null) {
                    entityId = item.getCollectionAsin();
                    entityIdType = EntityIdType.ASIN;
                } else {
                    entityId = item.getCollectionId();
                    entityIdType = EntityIdType.PLAYLIST_ID;
                }
                break;
            case GENRE:
                // Genres are identified by their title, typed as GENRE_NAME.
                entityId = item.getTitle();
                entityIdType = EntityIdType.GENRE_NAME;
                break;
            case PRIME_BROWSE_SONGS:
                // Uses the track ASIN with no fallback, so a null track ASIN reports a null id
                // typed as ASIN.
                entityId = item.getTrackAsin();
                entityIdType = EntityIdType.ASIN;
                break;
            case ALL_SONGS:
                // Only this kind falls back from track ASIN to collection id, typed as
                // CD_OBJECT_ID.
                if (item.getTrackAsin() != null) {
                    entityId = item.getTrackAsin();
                    entityIdType = EntityIdType.ASIN;
                } else {
                    entityId = item.getCollectionId();
                    entityIdType = EntityIdType.CD_OBJECT_ID;
                }
                break;
            case STATION:
                entityId = item.getCollectionId();
                entityIdType = EntityIdType.STATION_KEY;
                break;
            default:
                // Unknown kinds still send the click; entity id and type stay null and only this
                // warning records the gap.
                Log.warning(TAG, "Recently played ItemType not recognized for itemType: "
                        + item.getItemType() + ". Omitting entityId and entityIdType from the uiClick metric.");
        }

        final UiClickEvent.Builder builder = UiClickEvent.builder(ActionType.PLAY_RECENTLY_PLAYED)
                .withInteractionType(InteractionType.TAP)
                .withEventTime(System.currentTimeMillis())
                .withEntityId(entityId)
                .withEntityIdType(entityIdType);
        // Page type is added only when given, so null never overwrites the builder's default.
        if (pageType != null) {
            builder.withPageType(pageType);
        }
        MetricsHolder.getManager().handleEvent(builder.build());
    }

    public static void sendUnavailableSongSelectedEvent(String itemAsin, PageType pageType) {
        // A null ASIN is replaced with the literal "DEFAULT_ASIN" so the click always carries an
        // entity id.
        String entityAsin = itemAsin == null ? "DEFAULT_ASIN" : itemAsin;
        sendEvent(UiClickEvent.builder(ActionType.PLAY_SONG)
                                .withEntityId(entityAsin)
                                .withEntityIdType(EntityIdType.ASIN)
                                .withInteractionType(InteractionType.TAP)
                                .withPageType(pageType)
                                .withEventTime(System.currentTimeMillis())
                                .build());
    }

    public static void sendUpsellContentViewEvent(ContainerType containerType,
                                                  ContentName upsellContentName) {
        // Container and content come from the caller; unlike emitUIContentViewMetric no container
        // index is set, and both timestamps use the current time.
        sendEvent(UiContentViewEvent.clientEventBuilder()
                                                .withContainerType(containerType)
                                                .withContentName(upsellContentName)
                                                .withImpressionTimestamp(System.currentTimeMillis())
                                                .withEventTime(System.currentTimeMillis())
                                                .build());
    }

    /**
     * Sends metric data about the time to load the store album detail page
     *
     * @param loadTimeMillis time in millis to load the store album detail page
     */
    public static void storeAlbumDetail(int loadTimeMillis) {
        // The int load time widens to long for the event; the caller measures the duration, unlike
        // webViewFinish, which computes its own.
        PageLoadedEvent event = new PageLoadedEvent(StorePageType.ALBUM_DETAIL, loadTimeMillis);
        sendEvent(event);
    }

    /**
     * Sends metric data about the time to load the store home
     *
     * @param loadTimeMillis time in millis to load the store home
     */
    public static void storeHome(int loadTimeMillis) {
        PageLoadedEvent event = new PageLoadedEvent(StorePageType.STORE_HOME, loadTimeMillis);
        sendEvent(event);
    }

    /**
     * Sends metric data about the time to load store search
     *
     * @param loadTimeMillis time in millis to load store search
     */
    public static void storeSearch(int loadTimeMillis) {
        PageLoadedEvent event = new PageLoadedEvent(StorePageType.STORE_SEARCH, loadTimeMillis);
        sendEvent(event);
    }

    /**
     * Sends metric data about a page being viewed in the app
     */
    public static void uiPageViewed(String pageType,
                                    String detailPageItemId,
                                    String detailPageItemIdType,
                                    String externalReference,
                                    ViewType viewType) {
        Log.debug(TAG, "uiPageViewed PageType = %s, detailPageItemId = %s, detailPageItemIdType = %s, externalReferences = %s, viewType = %s",
                pageType, detailPageItemId, detailPageItemIdType, externalReference, viewType);
        UiPageViewEvent event = UiPageViewEvent.builder(pageType)
                                               .withDetailPageItemId(detailPageItemId)
                                               .withDetailPageItemIdType(detailPageItemIdType)
                                               .withExternalReference(externalReference)
                                               .withViewType(viewType)
                                               .build();
        sendEvent(event);
    }

    /**
     * Send metric data about a campaign deep link being activated by click
     * @param campaign campaign object
     */
    public static void userClickedonCampaign(Campaign campaign) {
        final ClickedOnCampaignEvent event = new ClickedOnCampaignEvent(campaign);
        sendEvent(event);
    }

    public static void userPlaylistDownloaded(final String playlistId) {
        final PlaylistDownloadedEvent event = new PlaylistDownloadedEvent(playlistId,
                retrieveContentSubscriptionMode(), retrieveSubContentSubscriptionMode());
        event.addAttribute("entityType", EntityType.USER_PLAYLIST.name());
        event.addAttribute("entityIdType", EntityIdType.CD_OBJECT_ID);
        MetricsLogger.sendEvent(event);
    }

    /**
     * To be called when the store finishes rendering a page. Only pages started with
     * webViewStart are tracked. Use this method in tandem with webViewStart.
     *
     * @param pageType store page type to finish tracking
     */
    public static void webViewFinish(StorePageType pageType) {
        // Pages with no recorded start are ignored, so a finish without a matching start sends
        // nothing.
        if (sPageLoadStartTimes.containsKey(pageType)) {
            long startTime = sPageLoadStartTimes.get(pageType);
            // Wall-clock difference in milliseconds. Example: a start at 1,000,000 ms and a finish
            // at 1,000,350 ms give 350 ms.
            long renderTimeMillis = Calendar.getInstance().getTimeInMillis() - startTime;

            // Remove the page so it is only reported once
            sPageLoadStartTimes.remove(pageType);

            // Send the metric
            sendEvent(new PageLoadedEvent(pageType, renderTimeMillis));
        }
    }

    /**
     * Notifies the metrics logger that the store web view has started rendering the page.
     * Use in tandem with webViewFinish.
     *
     * @param pageType store page that has started the web view.
     */
    public static void webViewStart(StorePageType pageType) {
        // Stores the current wall-clock time in milliseconds for this page type, replacing any
        // start not yet finished, for webViewFinish to measure against.
        sPageLoadStartTimes.put(pageType, Calendar.getInstance().getTimeInMillis());
    }
}
