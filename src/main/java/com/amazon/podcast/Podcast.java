/*
 * Holds process-wide podcast state in static fields behind a facade whose private constructor
 * wires it up from a Bootstrap. The static initializer registers ownerId with one shared Engine
 * before the engine-bound components are built. Each create reinitializes those components with
 * the new context, builds components such as downloads, database, appsync, clientStates and
 * interactioncore only on the first call, and overwrites the provider fields every time. The
 * instance start methods send lists of engine methods under the template list's owner id, or an
 * invalid-marketplace alert when podcasts are not launched. Getters for bootstrap-supplied
 * providers return null until the first create.
 */
package com.amazon.podcast;

import Podcast.Touch.AlertTemplateInterface.v1_0.AlertTemplate;
import Podcast.Touch.AlertTemplateInterface.v1_0.PositiveButtonElement;

import TorviLor.v1_0.StartMethod;

import ZalleDor.v1_0.Method;

import BrabeNix.v1_0.CreateAndBindTemplateMethod;
import BrabeNix.v1_0.RemoveTemplateMethod;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import com.amazon.music.platform.providers.AdvertisingPreferencesProvider;
import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.BuildInfoProvider;
import com.amazon.music.platform.providers.DeviceInfoProvider;
import com.amazon.music.platform.providers.FeatureGateProvider;
import com.amazon.podcast.appsync.AppSync;
import com.amazon.podcast.bootstrap.Bootstrap;
import com.amazon.podcast.bootstrap.DownloadSettingsProvider;
import com.amazon.podcast.bootstrap.DynamicMessagingProvider;
import com.amazon.podcast.bootstrap.FragmentInfoProvider;
import com.amazon.podcast.bootstrap.NetworkSettingsProvider;
import com.amazon.podcast.bootstrap.SharingProvider;
import com.amazon.podcast.bootstrap.UserInfoProvider;
import com.amazon.podcast.caches.Caches;
import com.amazon.podcast.deeplinks.PodcastDeeplink;
import com.amazon.podcast.downloads.DownloadState;
import com.amazon.podcast.downloads.Downloads;
import com.amazon.podcast.downloads.Storage;
import com.amazon.podcast.external.car.CarModeUserPresetHandler;
import com.amazon.podcast.featureGates.FeatureGatePreferences;
import com.amazon.podcast.featureGates.FeatureGates;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.followPrompt.FollowPrompt;
import com.amazon.podcast.interaction.InteractionCore;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.podcast.metrics.ui.UIContentViewCache.UIContentViewWidgetIndexCache;
import com.amazon.podcast.ptc.PodcastTasteCollection;
import com.amazon.podcast.skills.LocalSkillService;
import com.amazon.podcast.storage.PodcastRoomDatabase;
import com.amazon.podcast.views.Strings;
import com.amazon.podcast.views.downloadsTemplate.DownloadRefinementPreferences;
import com.amazon.podcast.views.podcastDetailTemplate.PodcastDetailClientState;
import com.amazon.podcast.views.savesTemplate.SaveRefinementPreferences;
import com.amazon.soa.core.Engine;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The @Podcast class serves as Podcast's API surface for outside access to Podcast data and functionality.
 */
public final class Podcast {
  /**
   * Owner id for engine work not tied to a template list: restored mini-player methods,
   * network-triggered app sync starts, and the JumpBackIns, Follows and Saves singletons.
   */
  private static final String ownerId = Podcast.class.getSimpleName();
  /**
   * One engine is shared by every component built here, and getEngine exposes it.
   */
  private static final Engine engine = new Engine();

  // This class is registered as an engine owner before the static components are built.
  static {
    engine.registerOwner(ownerId);
  }

  /**
   * Templates, playback and the next three components are built once per process and shared by
   * every Podcast instance. Their init calls in the constructor run again on each create.
   */
  private static final Templates templates = new Templates(engine);
  private static final Playback playback = new Playback(engine);
  /**
   * ptc, followPrompt and featureGates are not final, but they are only assigned here.
   */
  private static PodcastTasteCollection ptc = new PodcastTasteCollection(engine);
  private static FollowPrompt followPrompt = new FollowPrompt(engine);
  private static FeatureGates featureGates = new FeatureGates(engine);
  /**
   * The fields from appsync through localSkillService are built by the first constructor call that
   * finds them null and are then reused by every later create.
   */
  private static AppSync appsync;
  private static PodcastRoomDatabase database;
  private static Downloads downloads;
  private static ClientStates clientStates;
  private static InteractionCore interactioncore;
  private static LocalSkillService localSkillService;
  /**
   * The provider fields below are overwritten on every create with the latest bootstrap's values,
   * so the static getters reflect the most recently created instance.
   */
  private static AuthenticationProvider authenticationProvider;
  private static DownloadSettingsProvider downloadSettingsProvider;
  private static NetworkSettingsProvider networkSettingsProvider;
  private static AdvertisingPreferencesProvider advertisingPreferencesProvider;
  private static UserInfoProvider userInfoProvider;
  private static DynamicMessagingProvider dynamicMessagingProvider;
  private static BuildInfoProvider buildInfoProvider;
  private static DeviceInfoProvider deviceInfoProvider;
  /**
   * Set from the user info provider on every create; when it is false, each start method shows the
   * invalid-marketplace alert instead of its content.
   */
  private static Boolean isPodcastLaunched;
  private static CarModeUserPresetHandler carModeUserPresetHandler;
  private static SharingProvider sharingProvider;
  private static FragmentInfoProvider fragmentInfoProvider;
  private static RuntimeStyleSheet runtimeStyleSheet;
  private static FeatureGateProvider featureGateProvider;
  private static FeatureGatePreferences featureGatePreferences;
  // lower bound progress value to start sending Bookmark Sync calls
  private static Long bookmarksLowerBoundProgressMS = TimeUnit.SECONDS.toMillis(15L);
  // upper bound progress value to stop sending Bookmark Sync calls
  private static Integer bookmarksUpperBoundPercentage = 95;
  // boolean to keep track if Podcast Detail is being restored when Podcast is launching.
  private static Boolean isRestoringPlayback;
  /**
   * Becomes true once clearPendingDownloads has run, so in-progress and queued download rows are
   * deleted only for the first Podcast created in the process.
   */
  private static boolean firstLaunch = false;
  /**
   * Guards the one-time init of Caches, JumpBackIns, Follows and Saves in the constructor.
   */
  private static boolean isInitiated = false;
  /**
   * Holds the result of the last setHarleyEnabled call and is false until that method runs.
   */
  private static boolean isHarleyEnabled;
  /**
   * Stored as given; getPlaybackInstanceId converts it to a string through Strings on each call.
   */
  private static UUID playbackInstanceId;
  /**
   * Refreshed on create, and again by each start method after its launched check passes, so
   * getMusicTerritory returns the latest of these reads.
   */
  private static String musicTerritory;

  public static void setPlaybackInstanceId(UUID playbackInstanceId) {
    Podcast.playbackInstanceId = playbackInstanceId;
  }

  public static String getPlaybackInstanceId() {
    return Strings.convertUUIDToString(playbackInstanceId);
  }

  /**
   * Owner id of the most recently built template list, which the constructor registers with the
   * engine.
   */
  private static String defaultOwnerId;
  /**
   * Holds the source of the bootstrap deeplink, or null when there is none; startLibrary
   * overwrites it with the LIBRARY source name.
   */
  private static String ingressSource;
  // Dedup Slug Cache:
  private static UIContentViewWidgetIndexCache contentViewCache =
      UIContentViewWidgetIndexCache.INSTANCE;
  /**
   * Set by registerNetworkCallback; unRegisterNetworkCallback returns early while either this or
   * networkCallback is null.
   */
  private static ConnectivityManager connectivityManager;
  /**
   * Set to null after unregistering, so a second unRegisterNetworkCallback call does nothing.
   */
  private static ConnectivityManager.NetworkCallback networkCallback;
  private static  NetworkRequest networkRequest;
  /**
   * context and templateList are the only per-instance state; the start methods use them to build
   * alerts and to send methods under this instance's owner id.
   */
  private final Context context;
  private final TemplateList templateList;

  /**
   * Clears all user content from Podcast
   *
   * @param context
   */
  public static void clearAppState(Context context) {
    // AppSync data, the database tables and the storage directory are wiped on the background
    // handler, so they may still exist when this method returns, while the clears below finish
    // before it returns.
    Handlers.INSTANCE.getBackground().post(new Runnable() {
      @Override
      public void run() {
        AppSync.clearData(context);
        PodcastRoomDatabase.get(context).clearAllTables();
        new Storage(context).deleteDirectory();
      }
    });
    playback.clear();
    UserPreferences.get(context).clear();
    Caches.INSTANCE.clear();
    UserPreferences.get(context).clear();
    PodcastDetailClientState.INSTANCE.clear(context);
    ptc.clear(context);
    followPrompt.clear(context);
    featureGates.clear();
    DownloadRefinementPreferences.INSTANCE.clear(context);
    SaveRefinementPreferences.INSTANCE.clear(context);
    // Stops the network callback, so app sync start methods are no longer sent on network
    // availability until registerNetworkCallback runs again.
    unRegisterNetworkCallback();
    contentViewCache.clearCache();
  }

  /**
   * Builds the alert that each start method shows when podcasts are not launched: a
   * create-and-bind of a single-use alert with a title, a generic description and an OK button,
   * followed by a remove, both on the TEMPLATE queue.
   */
  private static List<Method> onInvalidMarketPlaceErrorMethods(Context context) {
    Resources resources = context.getResources();

    // Selecting OK triggers no methods, because its action list is empty.
    PositiveButtonElement okButton = PositiveButtonElement.builder()
            .withOnItemSelected(Collections.emptyList())
            .withText(resources.getString(R.string.podcast_alert_ok))
            .build();

    AlertTemplate alertTemplate = AlertTemplate.builder()
            .withTitle(resources.getString(R.string.podcast_invalid_market_place_title))
            .withSubtitle(resources.getString(R.string.podcast_invalid_market_place_desc_generic))
            .withPositiveButton(okButton)
            .withLaunchMode("singleUse")
            .build();

    return Arrays.asList(
            CreateAndBindTemplateMethod.builder()
                    .withForced(false)
                    .withQueue(Queues.template())
                    .withTemplate(alertTemplate)
                    .withScreenMode("standard")
                    .build(),
            RemoveTemplateMethod.builder()
                    .withQueue(Queues.template())
                    .build()
    );
  }

  /**
   * Sets the flag true only when both PODCAST_ON_HARLEY gates are enabled; if either one is off,
   * isHarleyEnabled reports false.
   */
  public static void setHarleyEnabled() {
    boolean podcastOnHarleyFeatureGating = PodcastFeatureGating.PODCAST_ON_HARLEY.isEnabled();
    boolean podcastOnHarleyWeblab = PodcastFeatureGating.PODCAST_ON_HARLEY_WEBLAB.isEnabled();
    isHarleyEnabled = podcastOnHarleyFeatureGating && podcastOnHarleyWeblab;
  }

  public static boolean isHarleyEnabled() {
    return isHarleyEnabled;
  }

  /**
   * Deletes download rows in IN_PROGRESS or QUEUED state on the background handler. It needs
   * database to be set, which the constructor does just before calling it. It then sets
   * firstLaunch, so later creates skip it.
   */
  private void clearPendingDownloads() {
    Handlers.INSTANCE.getBackground().post(new Runnable() {
      @Override
      public void run() {
        database.downloadsDao().deleteAllContainingState(DownloadState.IN_PROGRESS.getValue());
        database.downloadsDao().deleteAllContainingState(DownloadState.QUEUED.getValue());
      }
    });
    firstLaunch = true;
  }

  /**
   * Every call builds a new instance, but the instances share the static components and providers
   * that the constructor sets.
   */
  public static Podcast create(Bootstrap bootstrap) {
    return new Podcast(bootstrap);
  }

  /**
   * Order matters: database is set before clearPendingDownloads and AppSync use it, appsync before
   * clientStates, clientStates before interactioncore, and the providers before the template list
   * and user info reads at the end.
   */
  private Podcast(Bootstrap bootstrap) {
    context = bootstrap.getContext();
    // Read first because it decides below whether the deeplink is stored, and it is also passed to
    // the template list.
    isRestoringPlayback = bootstrap.isRestoringPlayback();
    playback.init(context);
    ptc.init(context);
    followPrompt.init(context);
    featureGates.init(context);
    if (downloads == null) {
      downloads = new Downloads(engine, context);
    }
    if (database == null) {
      database = PodcastRoomDatabase.get(context);
    }
    if (!firstLaunch) {
      clearPendingDownloads();
    }
    if (appsync == null) {
      appsync = new AppSync(engine, context, database);
    }
    if (clientStates == null) {
      clientStates = new ClientStates(appsync, context);
    }
    PodcastDeeplink deeplink = bootstrap.getDeeplink();
    // While playback is being restored, the new deeplink is not stored, so clientStates keeps
    // whatever deeplink info it already holds.
    if (!isRestoringPlayback) {
      clientStates.setDeeplinkInfo(deeplink);
    }
    if (interactioncore == null) {
      interactioncore = new InteractionCore(
          engine,
          context,
          clientStates,
          bootstrap.getUserInfoProvider(),
          bootstrap.getAuthenticationInfoProvider(),
          bootstrap.getDeviceInfoProvider(),
          bootstrap.getBuildInfoProvider()
      );
    }
    if (localSkillService == null) {
      localSkillService = new LocalSkillService(context, engine, database);
    }
    downloadSettingsProvider = bootstrap.getDownloadSettingsProvider();
    networkSettingsProvider = bootstrap.getNetworkSettingsProvider();
    authenticationProvider = bootstrap.getAuthenticationInfoProvider();
    userInfoProvider = bootstrap.getUserInfoProvider();
    dynamicMessagingProvider = bootstrap.getDynamicMessagingProvider();
    deviceInfoProvider = bootstrap.getDeviceInfoProvider();
    buildInfoProvider = bootstrap.getBuildInfoProvider();
    sharingProvider = bootstrap.getSharingProvider();
    carModeUserPresetHandler = bootstrap.getCarModeUserPresetHandler();
    advertisingPreferencesProvider = bootstrap.getAdvertisingPreferencesProvider();
    templates.setApplicationContext(context);
    featureGateProvider = bootstrap.getFeatureGateProvider();
    fragmentInfoProvider = bootstrap.getFragmentInfoProvider();
    featureGatePreferences = new FeatureGatePreferences(context);
    // Builds the style sheet only when none exists, so later contexts do not replace it.
    initializeRuntimeStyleSheet(context);
    templateList = templates.createTemplateList(
            context,
            bootstrap.getActionBarProvider(),
            fragmentInfoProvider,
            isRestoringPlayback
    );
    defaultOwnerId = templateList.getOwnerId();
    // Registers the new template list's owner id so the start methods can send methods under it.
    engine.registerOwner(defaultOwnerId);
    // With no deeplink, ingressSource becomes null; with one, it becomes that deeplink's source
    // string.
    ingressSource = deeplink == null ? null : bootstrap.getDeeplink().getSource();
    // userInfoProvider was replaced above, so this reads the current bootstrap's values.
    isPodcastLaunched = userInfoProvider.isPodcastLaunched();
    musicTerritory = getUserInfoProvider().musicTerritory();
    // The singletons are bound to the first create's context and ownerId only; later creates with
    // another context do not reinitialize them.
    if(!isInitiated){
      Caches.INSTANCE.init(engine);
      JumpBackIns.INSTANCE.init(context, engine, ownerId);
      Follows.INSTANCE.init(context, engine, ownerId);
      Saves.INSTANCE.init(context, engine, ownerId);
      isInitiated = true;
    }
  }

  /**
   * Sends the browse bootstrap methods for the current marketplace id, or only the
   * invalid-marketplace alert when podcasts are not launched.
   */
  public void startBrowse() {
    if (!isPodcastLaunched) {
      engine.handleMethods(templateList.getOwnerId(), onInvalidMarketPlaceErrorMethods(context));
      return;
    }
    final String marketplaceId = getUserInfoProvider().marketplaceId();
    musicTerritory = getUserInfoProvider().musicTerritory();
    engine.handleMethods(templateList.getOwnerId(), BootstrapMethods.onBrowseStarted(context,marketplaceId, context.getResources()));
  }

  /**
   * Records LIBRARY as the ingress source and passes the toggle-support flag to the template list
   * before it sends the library methods for userId.
   */
  public void startLibrary(final String userId, boolean isLibraryPodcastToggleSupported) {
    if (!isPodcastLaunched) {
      engine.handleMethods(templateList.getOwnerId(), onInvalidMarketPlaceErrorMethods(context));
      return;
    }
    ingressSource = PodcastDeeplink.Source.LIBRARY.name();
    musicTerritory = getUserInfoProvider().musicTerritory();
    templateList.setIsLibraryPodcastToggleSupported(isLibraryPodcastToggleSupported);
    engine.handleMethods(templateList.getOwnerId(), BootstrapMethods.onLibraryStarted(context, userId));
  }

  /**
   * Has three outcomes. A stored deeplink, when playback is not being restored, starts playback
   * from its URL and source. Otherwise, if a podcast was last played and the player is not
   * playing, buffering or paused, the stored mini-player restore methods are replayed. Otherwise
   * nothing is sent.
   */
  public void startPlayback() {
    if (!isPodcastLaunched) {
      engine.handleMethods(templateList.getOwnerId(), onInvalidMarketPlaceErrorMethods(context));
      return;
    }
    final String marketplaceId = getUserInfoProvider().marketplaceId();
    musicTerritory = getUserInfoProvider().musicTerritory();
    if(clientStates.getDeeplinkInfo() != null && !isRestoringPlayback) {
      String deeplinkSource = clientStates.getDeeplinkInfo().getSource();
      String deeplinkURL = clientStates.getDeeplinkInfo().getUrl();
      engine.handleMethods(templateList.getOwnerId(),
          BootstrapMethods.onPlaybackStarted(context, marketplaceId, deeplinkURL, deeplinkSource));
    } else if (playback.isPodcastLastPlayed() && !podcastPlayingOrBufferingOrPaused()){
      List<Method> methods = playback.readRestoreMiniPlayerMethods();
      // A null or empty restore list leaves the restoring flag unchanged and sends nothing.
      if (methods != null && !methods.isEmpty()) {
        playback.setRestoringPlayback(true);
        // Restore methods go under the class ownerId rather than under the template list's owner
        // id.
        engine.handleMethods(ownerId, methods);
      }
    }
  }

  // Playback states: 3 = playing, 6 = buffering, 2 = paused.
  private boolean podcastPlayingOrBufferingOrPaused() {
    // Any state value other than these three lets startPlayback restore the mini player.
    return playback.getPlaybackState() == 3 ||
        playback.getPlaybackState() == 6 ||
        playback.getPlaybackState() == 2;
  }

  /**
   * Returns true only when the named class can be loaded; a ClassNotFoundException makes the
   * result false.
   */
  public static boolean isFireOS() {
    boolean isFireOS = true;

    try {
      Class.forName("com.amazon.mp3.FireOSApplication");
    } catch (ClassNotFoundException e) {
      isFireOS = false;
    }

    return isFireOS;
  }

  public static Engine getEngine() {
    return engine;
  }

  /**
   * On each network-available callback, a StartMethod on the APPSYNC queue is posted under ownerId
   * after a one-second delay on the foreground handler.
   */
  public static void registerNetworkCallback(Context context) {
    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    networkCallback = new ConnectivityManager.NetworkCallback() {
      @Override
      public void onAvailable(Network network) {
        final Runnable postDelay = new Runnable() {
          @Override
          public void run() {
            final StartMethod startMethod = StartMethod.builder()
                .withQueue(Queues.appSync())
                .build();
            engine.handleMethod(ownerId, startMethod);
          }
        };
        // The delay applies to each onAvailable call, so several networks becoming available send
        // several starts.
        Handlers.INSTANCE.getForeground().postDelayed(postDelay, TimeUnit.SECONDS.toMillis(1L));
      }
    };
    networkRequest = new NetworkRequest.Builder().build();
    connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
  }

  public static void unRegisterNetworkCallback() {
    if (connectivityManager == null) {
      return;
    }
    if(networkCallback == null) {
      return;
    }
    connectivityManager.unregisterNetworkCallback(networkCallback);
    networkCallback = null;
  }

  /**
   * @return The current Playback object for retrieving and mutating playback state.
   */
  public static Playback getPlayback() {
    return playback;
  }

  /**
   * @return The media collection id
   */
  public static String getMediaCollectionId() {
    // Reads the shared playback's current media on every call, so the id follows whatever media is
    // loaded.
    return playback.getMedia().mediaCollectionId();
  }

  /**
   * @return The media id
   */
  public static String getMediaId() {
    return playback.getMedia().mediaId();
  }

  /**
   * @return The Templates object for retrieving standardized Template objects.
   */
  public static Templates getTemplates() {
    return templates;
  }

  /**
   * The instance getters for Saves, JumpBackIns and Follows return process singletons that are
   * initialized by the first create.
   */
  public Saves getSaves() {
    return Saves.INSTANCE ;
  }

  /**
   * @return The Downloads object for interfacing with the Download API.
   */
  public static Downloads getDownloads() {
    // Returns null until the first create builds it.
    return downloads;
  }

  public static ClientStates getClientState() {
    return clientStates;
  }


  public static DownloadSettingsProvider getDownloadSettingsProvider() {
    return downloadSettingsProvider;
  }

  public static NetworkSettingsProvider getNetworkSettingsProvider() {
    return networkSettingsProvider;
  }

  public static AdvertisingPreferencesProvider getAdvertisingPreferencesProvider() {
    return advertisingPreferencesProvider;
  }

  public static UserInfoProvider getUserInfoProvider() {
    return userInfoProvider;
  }

  public static DynamicMessagingProvider getDynamicMessagingProvider() {
    return dynamicMessagingProvider;
  }

  public static BuildInfoProvider getBuildInfoProvider() { return buildInfoProvider; }

  public JumpBackIns getJumpBackIns() {
    return JumpBackIns.INSTANCE;
  }

  public static String getDefaultOwnerId() {
    return defaultOwnerId;
  }

  public static String getIngressSource() {
    return ingressSource;
  }

  public static CarModeUserPresetHandler getCarModeUserPresetHandler() {
    return carModeUserPresetHandler;
  }

  public static FragmentInfoProvider getFragmentInfoProvider() {
    return fragmentInfoProvider;
  }

  public static SharingProvider getSharingProvider() {
    return sharingProvider;
  }

  public static AppSync getAppSync() {
    return appsync;
  }

  public static DeviceInfoProvider getDeviceInfoProvider() { return  deviceInfoProvider;}

  public static RuntimeStyleSheet getRuntimeStyleSheet() {
    return runtimeStyleSheet;
  }
  public static FeatureGatePreferences getFeatureGatePreferences() {
    return featureGatePreferences;
  }
  /**
   * Builds the sheet only while the field is null, so the first context passed decides the sheet
   * that is kept.
   */
  public static void initializeRuntimeStyleSheet(Context context) {
    if(null == runtimeStyleSheet) {
      runtimeStyleSheet = new RuntimeStyleSheet(context);
    }
  }
  /**
   * Returns 15000, which is 15 seconds in milliseconds; nothing in this class changes it.
   */
  public static Long getBookmarksLowerBoundProgressMS() {
    return bookmarksLowerBoundProgressMS;
  }
  /**
   * Returns 95, read as a percentage of progress.
   */
  public static Integer getBookmarksUpperBoundPercentage() {
    return bookmarksUpperBoundPercentage;
  }
  public static AuthenticationProvider getAuthenticationProvider() {return authenticationProvider; }
  /**
   * Returns null until a create has run.
   */
  public static String getMusicTerritory(){
    return musicTerritory;
  }

  public Follows getFollows(){
    return Follows.INSTANCE;
  }
}
