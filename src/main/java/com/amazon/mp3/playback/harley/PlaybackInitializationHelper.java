/*
 * Creates the shared playback configuration once and then keeps it in step with account,
 * subscription, bootstrap and settings changes. init() runs initPlayback, which builds and
 * installs the config, its providers and two controller listeners only when Playback has no config
 * yet. It then re-registers the notification receiver, subscribes to bootstrap observables that
 * fill in client identity, authentication, bitrates and the optional video player, and swaps the
 * static account listener so a later helper replaces an earlier one. The play-state listener
 * drives the Bluetooth listener and a one-time background-restriction check. The playback-event
 * listener starts SFA from the current queue according to feature gates, the SFA setting and the
 * experiment treatment.
 */
package com.amazon.mp3.playback.harley;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.amazon.avod.content.urlvending.EPrivacyConsentData;
import com.amazon.avod.media.TimeSpan;
import com.amazon.digitalmusicplayback.CustomerBenefitFlags;
import com.amazon.digitalmusicxp.enums.PlayModeEnum;
import com.amazon.digitalmusicxp.enums.QueueSeedTypeEnum;
import com.amazon.digitalmusicxp.types.QueueSeed;
import com.amazon.hermes.RequestInterceptor;
import com.amazon.identity.auth.device.api.DeviceDataStore;
import com.amazon.identity.auth.device.api.DeviceDataStoreException;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.CustomerServiceTierEnum;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.account.map.DeviceAttributesQuery;
import com.amazon.mp3.activity.BootstrapSingletonTask;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.auto.carmode.CarModeUtility;
import com.amazon.mp3.bluetooth.BluetoothServiceListener;
import com.amazon.mp3.card.prime.StationUtils;
import com.amazon.mp3.cloudqueue.CloudQueuePlaybackUtil;
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer;
import com.amazon.mp3.config.ApplicationAttributes;
import com.amazon.mp3.dialog.fragment.BackgroundRestrictionsDialogFragment;
import com.amazon.mp3.dialog.fragment.GhostListeningDialogFragment;
import com.amazon.mp3.elf.ExplicitLanguageManager;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.ghostlistening.GhostListeningMetricsProvider;
import com.amazon.mp3.intents.PendingIntentUtil;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingManager;
import com.amazon.mp3.net.RequestInterceptorFactory;
import com.amazon.mp3.net.dmls.StreamingBitrate;
import com.amazon.mp3.playback.HarleyUserPreferencesUpdater;
import com.amazon.mp3.playback.activity.PlaybackInitializationActivity;
import com.amazon.mp3.playback.activity.StreamingNetworkPreferenceActivity;
import com.amazon.mp3.playback.casting.CastingConnectionHandler;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.playback.service.AudioEffectController;
import com.amazon.mp3.playback.streaming.concurrency.StreamingConcurrencyStatusConnector;
import com.amazon.mp3.playback.video.AuthContextData;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.skiplimit.impl.SkipLimitProviderImpl;
import com.amazon.mp3.util.AutoPlaySFAUtil;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.util.extensions.MediaItemExtensions;
import com.amazon.mp3.voice.AlexaAwareMTSEventFactory;
import com.amazon.mp3.voice.AlexaAwareMTSMetricsSender;
import com.amazon.mp3.weblab.Weblab;
import com.amazon.mp4.R;
import com.amazon.music.account.AccountManager;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.AccountStateChangeListener;
import com.amazon.music.account.AccountStateField;
import com.amazon.music.authentication.AuthenticationException;
import com.amazon.music.authentication.mapr5.AdpProviderMAPR5;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaCollectionType;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.media.playback.OnPlaybackEventListener;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.config.CachedItemLoader;
import com.amazon.music.media.playback.config.ClientIdentification;
import com.amazon.music.media.playback.config.DefaultMediaNotificationFactory;
import com.amazon.music.media.playback.config.MediaSessionResources;
import com.amazon.music.media.playback.config.PlaybackConfig;
import com.amazon.music.media.playback.config.PlayerAuthentication;
import com.amazon.music.media.playback.config.SimpleImageLoader;
import com.amazon.music.media.playback.metrics.mts.MTSMetricsSender;
import com.amazon.music.media.playback.player.Player;
import com.amazon.music.media.playback.player.impl.HarleyPlayer;
import com.amazon.music.media.playback.util.AndroidUtils;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName;
import com.amazon.music.platform.data.WeblabTreatment;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.ExperimentFeatureGateProvider;
import com.amazon.music.platform.providers.FeatureGateProvider;
import com.amazon.music.proxy.hls.manifest.dmls.ClientId;
import com.amazon.music.subscription.UserSubscription;
import com.amazon.video.sdk.AdConfigData;
import com.amazon.video.sdk.PlayerSdkConfigData;
import com.amazon.video.sdk.content.LocalContentManagerConfigData;
import com.amazon.video.sdk.player.NoOpPlaybackEnvelopeValidator;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Initializes playback, keeps its configuration in sync with account and settings changes,
 * connects to the Bluetooth service while playing and starts SFA when the queue ends.
 */
public class PlaybackInitializationHelper {
    /**
     * Log tag used by every log call in this class, including those made from the inner listeners.
     */
    private static final String TAG = "PlaybackInitializationHelper";

    /**
     * Shared by all helper instances. init compares it with its own listener, so a second helper's
     * init deregisters the first helper's listener before registering its own.
     */
    @SuppressLint("StaticFieldLeak")
    private static AccountStateChangeListener currentAccountListener;

    private final Context context;
    private final AccountManager accountManager;
    private final ExplicitLanguageManager explicitFilter;
    /**
     * Becomes true only once checkSystemSettingsAffectingPlayback reports a completed check. While
     * it stays false the check is retried on every play-state change that reports playing.
     */
    private boolean mHasCheckedSystemSettings;
    /**
     * Replaced on each initPlaybackNotificationReceiver call; the previous instance is removed
     * from the context first.
     */
    private AudioVideoPlaybackNotificationReceiver audioVideoPlaybackNotificationReceiver;

    /**
     * Reacts to account field changes. An explicit-filter change may stop station-like playback,
     * and a benefits change pushes new flags and quality preferences. The media access policy and
     * the preview count are refreshed on every change, whichever fields changed.
     */
    private final AccountStateChangeListener accountListener = new AccountStateChangeListener() {
        @Override
        public void onAccountStateChange(Set<AccountStateField> changedAttributes) {
            final Playback playback = Playback.getInstance();
            if (changedAttributes.contains(AccountStateField.EXPLICIT_FILTER_ENABLED_ON_DEVICE)) {
                // The reason follows the filter's state after the change: a filter that is now on
                // gives EXPLICIT_FILTER_ENABLED, and one that is now off gives
                // EXPLICIT_FILTER_DISABLED.
                final ChangeReason explicitChangeReason =
                    ExplicitLanguageManager.isExplicitFilterEnabled()
                        ? ChangeReason.EXPLICIT_FILTER_ENABLED
                        : ChangeReason.EXPLICIT_FILTER_DISABLED;

                // Only station and golden-playlist collections are stopped; albums, playlists and
                // other queues keep playing when the filter flips.
                if (shouldStopIfExplicitChanges()) {
                    final PlaybackController playbackControllerAppUi =
                        PlaybackControllerProvider.getController(ControlSource.APP_UI);
                    // Stopping goes through the app UI controller so the stop is attributed to
                    // that source, with the filter reason chosen above.
                    playbackControllerAppUi.stop(explicitChangeReason);

                    // Clear the now playing queue of the stopped station
                    NowPlayingManager.getInstance().clear();
                }
            }

            if (changedAttributes.contains(AccountStateField.USER_BENEFITS)) {
                // Benefit flags are pushed to the local player before user quality preferences are
                // recomputed.
                updateUserBenefits();
                new HarleyUserPreferencesUpdater(context).updateUserQualityPreferences();
            }
            MediaAccessPolicyHelper.updateMediaAccessPolicy(context);

            // Nightwing-only subscribers get a preview count of 0; every other subscriber gets 4.
            // This is reapplied on every account change, so a subscription change is picked up the
            // next time any field changes.
            if (UserSubscriptionUtil.isNightwingOnly()) {
                playback.getPlaybackConfig().setPreviewCount(0);
            } else {
                playback.getPlaybackConfig().setPreviewCount(4);
            }
        }
    };

    /**
     * Installed on the app UI controller by initPlayback. It reacts to each play-state change with
     * the ghost-listening, Bluetooth, settings-check and cloud-queue steps.
     */
    private class OnPlayStateChangedListenerImpl implements OnPlayStateChangedListener {
        /**
         * Created lazily on the first change that reports playing, then reused for later
         * start/stop calls.
         */
        private BluetoothServiceListener mBluetoothListener;

        @Override
        public void onPlayStateChanged() {
            // willPlay is taken as "playing" for the Bluetooth and settings-check steps below.
            boolean isPlaying = Playback.getInstance()
                    .getPlaybackController(ControlSource.APP_UI)
                    .getPlayStatus().willPlay();

            // If the ghost-listening dialog is still pending and playback resumes by some other
            // route, the pending flag is cleared. The continue-listening metric is published with
            // false, so the dialog no longer needs to appear.
            if (GhostListeningDialogFragment.shouldShow()) {
                // Playback resumed while the ghost listening dialog was still pending.
                if (PlaybackControllerProvider.getController(ControlSource.APP_UI)
                    .getPlayStatus().willPlay()) {
                    GhostListeningDialogFragment.setShouldShow(false);
                    GhostListeningMetricsProvider.getContinueListeningMetric(false).publish();
                    Log.debug(TAG, "Inactivity threshold handled from outside the ghost listening dialog.");
                }
            }

            if (isPlaying) {
                // The listener is built with a null argument and initialised with the helper's
                // context only once. Later plays just call startListening again.
                if (mBluetoothListener == null) {
                    mBluetoothListener = new BluetoothServiceListener(null);
                    mBluetoothListener.init(context);
                }

                mBluetoothListener.startListening();

                // Stays false when no FragmentActivity is current, so the check runs again on the
                // next play event until it can complete.
                if (!mHasCheckedSystemSettings) {
                    mHasCheckedSystemSettings = checkSystemSettingsAffectingPlayback();
                }

            } else if (mBluetoothListener != null) {
                // When playback stops before any play event, no listener exists and nothing needs
                // stopping.
                mBluetoothListener.stopListening();
            }

            // The device playback state is sent only while the cloud queue sequencer is active,
            // and the update runs on a background thread instead of the callback's thread.
            if (CloudQueueSequencer.isCloudQueuePlaying()) {
                ThreadUtils.postInBackground(new Runnable() {
                    @Override
                    public void run() {
                        CloudQueuePlaybackUtil.Companion.updateDevicePlaybackState(context);
                    }
                });
            }
        }
    }

    /**
     * Handles raw playback event codes. Event code 28 may start SFA, code 18 notifies the SFA
     * utility of a sequencer change, and codes 11 and 1 count toward dialog-seen tracks.
     */
    private final OnPlaybackEventListener mPlaybackEventListener = new OnPlaybackEventListener() {
        @Override
        public void onPlaybackEvent(int event, ControlSource controlSource) {
            // Launch SFA after the current song ends and no new song is added to the queue.
            if (isMusicVideoInQueue()) {
                // This early return also skips the code 18 and code 11/1 handling below, so a
                // queue holding a video suppresses every step of this listener.
                return;
            }

            // All three must hold: event code 28, a play-queue or cloud-queue sequencer, and a
            // non-empty current queue. Otherwise only the code 18 branch and the counting step can
            // apply.
            if (event == 28
                    && (AutoPlaySFAUtil.isPlayQueueSequencer() || AutoPlaySFAUtil.isCloudQueueSequencer())
                    && !isQueueEmpty()) {

                // The feature gate provider is looked up on each qualifying event, not cached.
                FeatureGateProvider featureGateProvider = Providers.INSTANCE.get(FeatureGateProvider.class);

                /**
                 * If the feature is available and the user enabled SFA in settings,
                 * SFA is launched from the current queue.
                 */
                if (featureGateProvider.isFeatureAvailable(Feature.music_never_stops)
                        && SettingsUtil.isSfaSettingEnabled(context)
                ) {
                    startSFAInBackGround();
                } else if (featureGateProvider.isFeatureAvailable(Feature.music_never_stops_prime)) {
                    // If user is Prime then Set the SFA setting based on weblab treatment for the user.
                    handleMusicNeverStopsForPrime();
                }
            } else if (event == 18) {
                // Runs only when the code 28 branch was not taken, because it sits in the same
                // if-else chain.
                AutoPlaySFAUtil.onSequencerChanged();
            }

            if (event == 11 || event == 1) {
                // Sits outside the if-else chain, so it also runs after the SFA branches for these
                // codes.
                AutoPlaySFAUtil.increaseDialogSeenTracks();
            }
        }

        // Asks the experiment gate for this user's treatment, passing the AB and AA experiment
        // names. For T1–T3, if auto-play is already available it goes straight to
        // startSFAInBackGround, which still requires the SFA setting to be on. Otherwise it marks
        // SFA as available, so later events take that shortcut, and sets the setting per
        // treatment.
        private void handleMusicNeverStopsForPrime() {
            ExperimentFeatureGateProvider experimentFeatureGateProvider = Providers.INSTANCE.get(ExperimentFeatureGateProvider.class);
            final WeblabTreatment weblabTreatment = experimentFeatureGateProvider
                    .evaluateFeatureAndGetTreatment(Feature.music_never_stops_prime,
                            Weblab.DM_ASTERIX_ANDROID_SFA_PRIME_CUSTOMERS_AB_V3.toString(),
                            Weblab.DM_ASTERIX_ANDROID_SFA_PRIME_CUSTOMERS_AA_V3.toString()
                    );

            // Every treatment other than T1, T2 and T3, including the control group, falls through
            // to default and resets the SFA flags.
            switch (weblabTreatment) {
                /**
                 * Top listeners get SFA disabled; everyone else gets SFA enabled
                 * and started from the current track.
                 */
                case T1:
                    // Once the availability flag has been set by an earlier event, later events
                    // only try to start SFA and leave the user's setting unchanged.
                    if (AutoPlaySFAUtil.isAutoPlayAvailable(context)) {
                        startSFAInBackGround();
                        return;
                    }

                    // Setting the flag before writing the setting means the next qualifying event
                    // skips this branch, so the treatment's default is written only once.
                    AutoPlaySFAUtil.setSfaAvaliableFlag(context);

                    // Top listeners get SFA turned off and nothing is started. Everyone else gets
                    // it turned on, and startSFAInBackGround then passes its setting check.
                    if (AutoPlaySFAUtil.isCustomerTopListeners()) {
                        SettingsUtil.setSfa(context, false);
                    } else {
                        SettingsUtil.setSfa(context, true);
                        startSFAInBackGround();
                    }
                    break;
                /**
                 * Customers in early lifecycle get SFA disabled; everyone else gets SFA enabled
                 * and started from the current track.
                 */
                case T2:
                    if (AutoPlaySFAUtil.isAutoPlayAvailable(context)) {
                        startSFAInBackGround();
                        return;
                    }

                    // As in T1, the flag is set before the background task runs, so a second event
                    // arriving meanwhile takes the early return.
                    AutoPlaySFAUtil.setSfaAvaliableFlag(context);

                    // The early-lifecycle check and the resulting setting write run on a
                    // background thread. When SFA starts, startSFAInBackGround posts a further
                    // background task from there.
                    ThreadUtils.postInBackground(() -> {
                        if (AutoPlaySFAUtil.isCustomerInEarlyLifeCycle(context)) {
                            SettingsUtil.setSfa(context, false);
                        } else {
                            SettingsUtil.setSfa(context, true);
                            startSFAInBackGround();
                        }
                    });
                    break;
                /**
                 * Customers in the T3 treatment get SFA disabled.
                 */
                case T3:
                    if (AutoPlaySFAUtil.isAutoPlayAvailable(context)) {
                        startSFAInBackGround();
                        return;
                    }

                    AutoPlaySFAUtil.setSfaAvaliableFlag(context);
                    // T3 only turns the setting off; nothing is started on this event.
                    SettingsUtil.setSfa(context, false);
                    break;
                /**
                 * If it is control group, reset the local SFA setting.
                 */
                default:
                    // Clearing the flags lets a user who later lands in T1–T3 go through the
                    // first-time setup again.
                    AutoPlaySFAUtil.resetSfaFlags(context);
            }
        }

        // Does nothing when the SFA setting is off or when the cloud queue is already playing a
        // similar-mode track list. Otherwise it posts the SFA start and the content-view metric to
        // a background thread. The end-of-queue metric is sent on the calling thread and may go
        // out before the background start runs.
        private void startSFAInBackGround() {
            //get current setting value
            if (SettingsUtil.isSfaSettingEnabled(context)) {
                if (isCloudQueueSFAPlaying()) {
                    return;
                }

                ThreadUtils.postInBackground(() -> {
                    startSFAFromCurrentQueue();
                    MetricsLogger.emitUIContentViewMetric(ContentName.SFA_NOW_PLAYING, ContainerType.NOW_PLAYING);
                    return;
                });

                AutoPlaySFAUtil.sendEndOfQueueMetric();
            }
        }
    };

    /**
     * Returns true only when a cloud queue sequencer exists and the first seed of its current
     * queue is a TRACK_LIST in SIMILAR play mode. A missing sequencer or an empty seed list gives
     * false, and seeds after the first are not examined.
     */
    private boolean isCloudQueueSFAPlaying() {
        CloudQueueSequencer cloudQueueSequencer =
                CloudQueueSequencer.Companion.getCloudQueueSequencer();
        boolean isPlayingSFA = false;
        if (cloudQueueSequencer != null) {
            List<QueueSeed> queueSeedList =
                    cloudQueueSequencer.getCurrentPlayingQueue().getQueueSeeds();
            if (queueSeedList.size() > 0) {
                QueueSeed queueSeed = queueSeedList.get(0);
                if (queueSeed.getQueueSeedType() == QueueSeedTypeEnum.TRACK_LIST
                        && queueSeed.getPlayMode() == PlayModeEnum.SIMILAR) {
                    isPlayingSFA = true;
                }
            }
        }
        return isPlayingSFA;
    }

    /**
     * Scans the app UI controller's queue and stops at the first video item. An empty queue yields
     * false.
     */
    private final boolean isMusicVideoInQueue() {
        // SFA is not started while the queue holds a music video.
        final PlaybackController playbackController =
                PlaybackControllerProvider.getController(ControlSource.APP_UI);
        boolean isMusicVideo = false;
        for (MediaItem mediaItem : playbackController.getCurrentQueue()) {
            if (MediaItemExtensions.isVideo(mediaItem)) {
                isMusicVideo = true;
                break;
            }
        }
        return isMusicVideo;
    }

    /**
     * Uses the same app UI controller as isMusicVideoInQueue, so both checks see the same queue.
     */
    private final boolean isQueueEmpty() {
        final PlaybackController playbackController = PlaybackControllerProvider.getController(ControlSource.APP_UI);
        return playbackController.getCurrentQueue().size() == 0;
    }

    /**
     * The explicit-language manager is built from the application context, while other calls use
     * the context as passed in.
     */
    public PlaybackInitializationHelper(final Context context) {
        this.accountManager = AccountManagerSingleton.get();
        this.context = context;
        this.explicitFilter = new ExplicitLanguageManager(context.getApplicationContext());
    }

    /**
     * Safe to call more than once. initPlayback skips its work when a config already exists, but
     * the receiver, the bootstrap subscription and the listener swap still run on each call.
     */
    public void init() {
        Log.warning(TAG, "Initializing playback instance.");

        // Must come first: the bootstrap subscriber and the account listener read
        // Playback.getInstance().getPlaybackConfig(), which is created here on the first run.
        initPlayback();
        initPlaybackNotificationReceiver();
        // Each call adds a new subscription to the bootstrap observables; earlier subscriptions
        // are not cancelled here.
        registerBootstrapSubjectListeners();

        // Compares by identity. A repeat init on the same helper registers nothing new; a
        // different helper's listener is deregistered and replaced.
        if (accountListener != currentAccountListener) {

            if (currentAccountListener != null) {
                accountManager.deregisterListener(currentAccountListener);
            }

            currentAccountListener = accountListener;
            accountManager.registerListener(currentAccountListener);
        }
    }

    private void initPlaybackNotificationReceiver() {
        // Removing the old receiver before adding the new one keeps repeated init calls from
        // leaving two receivers registered.
        if (audioVideoPlaybackNotificationReceiver != null) {
            audioVideoPlaybackNotificationReceiver.removeReceiver(this.context);
        }
        audioVideoPlaybackNotificationReceiver = new AudioVideoPlaybackNotificationReceiver();
        audioVideoPlaybackNotificationReceiver
                .addReceiver(this.context);
    }

    /**
     * Reads the ADP token and private key from a new provider and stores them on the shared
     * config. onHarleyReady is called only when that succeeds. Authentication and other exceptions
     * are logged and swallowed, and the final info line is logged whether or not the update
     * worked.
     */
    public static void updatePlaybackConfigAuthenticationInfo(Context context) {
        final PlaybackConfig playbackConfig = Playback.getInstance().getPlaybackConfig();
        try {
            AdpProviderMAPR5 adpProvider = new AdpProviderMAPR5(context.getApplicationContext());
            playbackConfig.setPlayerAuthentication(new PlayerAuthentication(adpProvider.getAdpInfo()
                    .adpToken, adpProvider.getAdpInfo().privateKeyString));
            PlaybackPersistenceManager.getInstance().onHarleyReady();
        } catch (final AuthenticationException ae) {
            Log.error(TAG, "AuthenticationException in creating a new AdpProviderMAPR5, message:" + ae.getMessage(),
                      ae);
        } catch (final Exception e) {
            Log.error(TAG, "Exception in playback initialization bootstrap, message: " + e.getMessage(),
                      e);
        }

        Log.info(TAG, "Updated DMMPlayer with client and permissions information.");
    }

    /**
     * The notification click opens PlaybackInitializationActivity through a pending intent with
     * request code 0 and flags 0.
     */
    private static void setPlaybackConfigAction(final Context context, final PlaybackConfig playbackConfig) {
        // Open PlaybackInitializationActivity on click
        final Intent activity = new Intent(context, PlaybackInitializationActivity.class);

        // Create pending intents
        final PendingIntent action =
            PendingIntentUtil.INSTANCE.getActivity(context, 0 /* request code */, activity, 0 /* flags */, true);
        playbackConfig.setClickAction(action);
    }

    /**
     * Reads the Wi-Fi bitrate preference, with HIGH as the default. A stored KATANA value is
     * downgraded to AUTO for non-Katana subscribers and written back, so later reads also see
     * AUTO. For example, stored KATANA for a non-Katana user gives AUTO now and on every later
     * read, while stored KATANA for a Katana user stays KATANA.
     */
    private static StreamingBitrate getUserApplicableBitrateSelectedForWifi(final Context context, final SharedPreferences preferences) {
        StreamingBitrate bitRateForWifi = StreamingBitrate.fromEntryValue(
            preferences.getString(
                context.getString(R.string.setting_key_multi_bitrate_streaming_for_wifi),
                StreamingBitrate.HIGH.getEntryValue()));

        // only allow Katana users to use setting, otherwise fall back to AUTO
        if (bitRateForWifi == StreamingBitrate.KATANA) {
            if (!UserSubscriptionUtil.getUserSubscription().isKatana()) {
                bitRateForWifi = StreamingBitrate.AUTO;
                SettingsUtil.setMultiBitrateStreamingPreferenceForWifi(context, bitRateForWifi.getEntryValue());
            }
        }
        return bitRateForWifi;
    }

    /**
     * Same rule as the Wi-Fi variant but for the over-the-air preference key, written back through
     * the OTA setter.
     */
    private static StreamingBitrate getUserApplicableBitrateSelectedForOTA(final Context context, final SharedPreferences preferences) {
        StreamingBitrate bitRateForOTA = StreamingBitrate.fromEntryValue(
            preferences.getString(
                context.getString(R.string.setting_key_multi_bitrate_streaming),
                StreamingBitrate.HIGH.getEntryValue()));

        // only allow Katana users to use setting, otherwise fall back to AUTO
        if (bitRateForOTA == StreamingBitrate.KATANA) {
            if (!UserSubscriptionUtil.getUserSubscription().isKatana()) {
                bitRateForOTA = StreamingBitrate.AUTO;
                SettingsUtil.setMultiBitrateStreamingPreferenceForOTA(context, bitRateForOTA.getEntryValue());
            }
        }
        return bitRateForOTA;
    }

    /**
     * Collects device, app, territory and customer values into a ClientIdentification. Any
     * exception while reading them makes it return null, which updatePlaybackConfig treats as "no
     * identity available".
     */
    private ClientIdentification constructClientIdentification() {
        try {
            final AccountCredentialStorage credentialStorage = AccountCredentialStorage.get(context);
            final String deviceId = credentialStorage.getDeviceId();

            final String deviceTypeId = credentialStorage.getDeviceType();
            final String clientId = ClientId.ANDROID.getClientName();

            // The marketplace ID comes from the home marketplace, while the territory ID comes
            // separately from the music territory of residence; the two can differ.
            final String musicTerritoryId =
                AccountDetailUtil.get(context).getHomeMarketPlace().getObfuscatedId();
            final String territoryId;
            AccountDetailUtil.get(context);
            territoryId = AccountDetailUtil.getMusicTerritoryOfResidence();

            final String appVersionId = ApplicationAttributes.getInstance(context).getVersion();


            // For example, manufacturer "M" and device type "T" give the description "M+T".
            final String deviceDescription = android.os.Build.MANUFACTURER + "+" + credentialStorage.getDeviceType();
            final String deviceCategory = ClientId.ANDROID.getClientName();
            final String osVersion = android.os.Build.VERSION.RELEASE;

            final String customerId = AccountDetailUtil.get(context).getCustomerId();

            final String customerServiceTier;

            // Checked in this order: Nightwing-only, then Hawkfire Katana, then Hawkfire, else
            // PRIME. A user who is both Hawkfire and Katana gets UNLIMITED_HD because that check
            // comes before plain Hawkfire.
            if (UserSubscriptionUtil.isNightwingOnly()) {
                customerServiceTier = CustomerServiceTierEnum.NIGHTWING.name();
            } else if (UserSubscriptionUtil.isHawkfireKatana()) {
                customerServiceTier = CustomerServiceTierEnum.UNLIMITED_HD.name();
            } else if (UserSubscriptionUtil.isHawkfire()) {
                customerServiceTier = CustomerServiceTierEnum.UNLIMITED.name();
            } else {
                customerServiceTier = CustomerServiceTierEnum.PRIME.name();
            }

            // A fresh interceptor is built on every call, so each rebuilt identity carries its own
            // instance.
            RequestInterceptor currentInterceptor = new RequestInterceptorFactory(context).provideRequestInterceptor();

            return new ClientIdentification.Builder()
                .setDeviceID(deviceId)
                .setDeviceTypeID(deviceTypeId)
                .setClientID(clientId)
                .setAppVersion(appVersionId)
                .setMarketplaceID(musicTerritoryId)
                .setTerritoryID(territoryId)
                .setDeviceDescription(deviceDescription)
                .setDeviceCategory(deviceCategory)
                .setOsVersion(osVersion)
                .setRequestInterceptor(currentInterceptor)
                .setCustomerID(customerId)
                .setCustomerServiceTier(customerServiceTier)
                .build();
        } catch (Exception e) {
            Log.warning(TAG, "Not enough information to create ClientIdentification.");
        }
        return null;
    }

    /**
     * Reads the collection through the NONE control source. A missing collection gives false, so
     * no stop happens. Only the seven station and golden-playlist types listed return true.
     */
    private boolean shouldStopIfExplicitChanges() {
        final MediaCollectionInfo collectionInfo = Playback.getInstance()
            .getPlaybackController(ControlSource.NONE)
            .getMediaCollectionInfo();

        if (collectionInfo == null) {
            return false;
        }

        MediaCollectionType mediaCollectionType = collectionInfo.getType();
        return (mediaCollectionType == MediaCollectionType.PRIME_STATION ||
            mediaCollectionType == MediaCollectionType.UNLIMITED_STATION ||
            mediaCollectionType == MediaCollectionType.AMF_STATION ||
            mediaCollectionType == MediaCollectionType.GOLDEN_PLAYLIST ||
            mediaCollectionType == MediaCollectionType.AMF_STATION_SEED ||
            mediaCollectionType == MediaCollectionType.PRIME_STATION_SEED ||
            mediaCollectionType == MediaCollectionType.UNLIMITED_STATION_SEED);
    }

    /**
     * Seeds SFA with the current queue's track list. Any failure is only logged at debug level, so
     * SFA silently does not start.
     */
    private void startSFAFromCurrentQueue() {
        try {
            StationUtils.startAutoPlaySFA(context, StationUtils.getTrackListSeedFromQueue());
            Log.debug(TAG, "Initiating SFA playback ");
        } catch (Exception e) {
            Log.debug(TAG, "Failed to start SFA " + e);
        }
    }

    /**
     * Merges the user observer with the cast-context initialisation and switches to a new thread.
     * For each upstream emission, concatMap refreshes the client identity and then subscribes, one
     * at a time, to the feature-flag observable. Each feature-flag emission reaches the
     * subscriber, which reapplies benefits, policy, bitrates, casting and, when enabled, the video
     * player setup.
     */
    private void registerBootstrapSubjectListeners() {
        BootstrapSingletonTask.get().registerUserObserver()
                .mergeWith(CastingConnectionHandler.initChromecastCastContext(context))
                .observeOn(Schedulers.newThread())
                .concatMap(new Func1<Void, Observable<?>>() {
                    @Override
                    public Observable<?> call(Void aVoid) {
                        // Runs before the feature-flag observable is subscribed to, so identity
                        // and authentication are updated before the subscriber below runs for that
                        // round.
                        updatePlaybackConfig();
                        return BootstrapSingletonTask.get().registerFeatureFlagObserver();
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.warning(
                                TAG,
                                "BootstrapSingletonTask error: " + throwable.getMessage());
                    }
                })
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object obj) {
                        // Runs on the new thread chosen above, not on the main thread.
                        updateUserBenefits();
                        MediaAccessPolicyHelper.updateMediaAccessPolicy(context);
                        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                        // Reapplies both bitrate preferences on each emission. A KATANA value a
                        // subscriber no longer qualifies for is downgraded here as well as in
                        // initPlayback.
                        Playback.getInstance()
                            .getPlaybackConfig()
                            .setBitRateSelectionForWifi(
                                getUserApplicableBitrateSelectedForWifi(context, preferences)
                                    .convertToBitRateSelection());
                        Playback.getInstance()
                            .getPlaybackConfig()
                            .setBitRateSelectionForOTA(
                                getUserApplicableBitrateSelectedForOTA(context, preferences)
                                    .convertToBitRateSelection());
                        CastingConnectionHandler.init(context.getApplicationContext());
                        boolean isVideosEnabled = AmazonApplication.getCapabilities().isVideosEnabled();
                        // The video provider, flag and SDK config are set before
                        // initializePrimeVideoPlayer is called; the streaming status provider is
                        // set after it.
                        if (isVideosEnabled) {
                            final PrimeVideoStreamingSettingsProvider settingsProvider =
                                new PrimeVideoStreamingSettingsProvider(context);
                            final StreamingConcurrencyStatusConnector streamingConcurrencyStatusConnector =
                                StreamingConcurrencyStatusConnector.getInstance(context);

                            final PlaybackConfig playbackConfig = Playback.getInstance().getPlaybackConfig();
                            playbackConfig.setVideoStreamingSettingsProvider(settingsProvider);
                            playbackConfig.setVideoEnabled(isVideosEnabled);
                            playbackConfig.setPvPlayerSdkConfigData(getPVPlayerSdkConfig());
                            playbackConfig.initializePrimeVideoPlayer();
                            playbackConfig.setMediaStreamingStatusProvider(streamingConcurrencyStatusConnector);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Log.warning(TAG, "BootstrapSingletonTask error: " + e.getMessage());
                    }
                });
    }

    /**
     * Builds the video player SDK config from the auth context, the device type (with a fixed
     * fallback) and the device serial number. It uses a local content config of 0L, null and a
     * five-second span, and suppliers for ad data and empty privacy consent data.
     */
    private PlayerSdkConfigData getPVPlayerSdkConfig() {
        AuthContextData authReader = new AuthContextData(context);

        DeviceDataStore.getInstance(context);

        DeviceAttributesQuery deviceAttributesQuery = new DeviceAttributesQuery(context);
        String deviceTypeId = getDeviceTypeId(deviceAttributesQuery);
        String piv = deviceAttributesQuery.fetchDeviceSerialNumber();

        final LocalContentManagerConfigData localContentManagerConfigData = new LocalContentManagerConfigData(
            0L,
            null,
            TimeSpan.fromSeconds(5.0)
        );

        return new PlayerSdkConfigData(
            context,
            authReader,
            "PV_PLAYER_SDK_APP_ID",
            piv,
            new NoOpPlaybackEnvelopeValidator(),
            deviceTypeId,
            0,
            () -> new AdConfigData("null", true),
            () -> EPrivacyConsentData.EMPTY,
            localContentManagerConfigData
        );
    }

    /**
     * Only DeviceDataStoreException triggers the fixed default device type; any other exception
     * from the query propagates to the caller.
     */
    private String getDeviceTypeId(DeviceAttributesQuery deviceAttributesQuery) {
        String deviceTypeId = null;
        try {
            deviceTypeId = deviceAttributesQuery.fetchCentralDeviceType();
        } catch (final DeviceDataStoreException e) {
            Log.warning(TAG, "Failed to fetch deviceTypeId from MAP.", e);
            // Fall back to the default device type
            deviceTypeId = "A1MPSLFC7L5AFK";
        }
        return deviceTypeId;
    }

    /**
     * Refreshes the shared config's client identity. If a new identity can't be built while an old
     * one exists, playback is stopped with SYSTEM_STOP and the old identity is left in place. If
     * none exists, nothing happens. On success, the identity is replaced and authentication is
     * refreshed.
     */
    private void updatePlaybackConfig() {
        final PlaybackConfig playbackConfig = Playback.getInstance().getPlaybackConfig();
        final PlaybackController playbackController = PlaybackControllerProvider.getController(
            ControlSource.APP_UI);

        // Update the currently logged in user client identification
        final ClientIdentification newClientIdentification = constructClientIdentification();

        if (newClientIdentification == null) {
            // We are unable to construct a new client identification
            if (playbackConfig.getClientIdentification() != null) {

                // Stop the current playback because the stored
                // identification can no longer be refreshed.
                playbackController.stop(ChangeReason.SYSTEM_STOP);
            }
        } else {
            // The identity is stored before the authentication refresh, so the config holds both
            // updated values once this branch ends.
            playbackConfig.setClientIdentification(newClientIdentification);
            updatePlaybackConfigAuthenticationInfo(context);
        }
    }

    @Deprecated
    private void updateUserBenefits() {
        final Player localPlayer = Playback.getInstance().getPlaybackConfig()
                .getLocalPlayer(ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(context));
        if (!(localPlayer instanceof HarleyPlayer)) {
            Log.error(TAG, "Local player is not harley player, cannot update Harley on the account state changes");
            return;
        }

        final UserSubscription userSubscription = UserSubscriptionUtil.getUserSubscription();

        final boolean isPrime = userSubscription.isPrime();
        final boolean isSonicRush = userSubscription.isSonicRush();
        final boolean isHawkfire = userSubscription.isHawkfireAllDevices();
        final boolean isKatana = userSubscription.isKatana();
        // Nightwing is read through the Nightwing-only helper, unlike the other flags, which come
        // from the subscription object.
        final boolean isNightwing = UserSubscriptionUtil.isNightwingOnly();

        final EnumSet<CustomerBenefitFlags> customerBenefitFlags = EnumSet.noneOf(CustomerBenefitFlags.class);
        if (isPrime) {
            customerBenefitFlags.add(CustomerBenefitFlags.PRIME);
        }
        if (isSonicRush) {
            customerBenefitFlags.add(CustomerBenefitFlags.SONICRUSH);
        }
        if (isHawkfire) {
            customerBenefitFlags.add(CustomerBenefitFlags.HAWKFIRE);
        }
        if (isKatana) {
            customerBenefitFlags.add(CustomerBenefitFlags.KATANA);
        }
        if (isNightwing) {
            customerBenefitFlags.add(CustomerBenefitFlags.NIGHTWING);
        }
        ((HarleyPlayer)localPlayer).setCustomerBenefits(customerBenefitFlags);
        Log.info(TAG, "Updated Harley on the account state changes isPrime: %s isSonicRush: %s isUnlimited: %s isKatana: %s isNightwing: %s",
                isPrime,
                isSonicRush,
                isHawkfire,
                isKatana,
                isNightwing);
    }

    public static void updateSpatialMode(final Context context) {

        // Returns early when the config is null, which is the case before initPlayback has created
        // it, so callers may use this at any time.
        final PlaybackConfig playbackConfig = Playback.getInstance().getPlaybackConfig();
        if (playbackConfig == null) {
            return;
        }

        updateSpatialMode(context, playbackConfig);

    }

    /**
     * Checks the state of any relevant system settings that may impact playback.
     * If background restrictions are enabled, a dialog is displayed to the user
     * recommending to turn them off.
     *
     * @return true if the check was completed and false if it has to be
     *          retried because no suitable activity is showing
     */
    private boolean checkSystemSettingsAffectingPlayback() {
        // True once the check is done or not needed; false tells the play-state listener to retry
        // on a later play event.
        boolean checkComplete;

        // Below Android P the check counts as done right away, without any activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Nothing to check before P.
            checkComplete = true;
        } else {
            final Activity currentActivity = AndroidUtils.getCurrentActivity();
            // A null current activity also fails instanceof, so this covers both "no activity" and
            // "not a FragmentActivity".
            if (currentActivity instanceof FragmentActivity) {
                checkComplete = true;

                // On P and up, check power mode to see if restrictions are enabled, if so display a message
                final ActivityManager activityManager =
                        (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                // A missing ActivityManager is treated as not restricted, so the check completes
                // without a dialog.
                final boolean isBackgroundRestricted = (activityManager != null)
                        && activityManager.isBackgroundRestricted();

                if (isBackgroundRestricted) {
                    final FragmentManager fragmentManager = ((FragmentActivity) currentActivity).getSupportFragmentManager();

                    // if restrictions are on display dialog explaining how to disable
                    Log.info(TAG, "Battery restrictions enabled - showing dialog to recommend turning it off.");
                    BackgroundRestrictionsDialogFragment alertFragment = new BackgroundRestrictionsDialogFragment();
                    // Shown at most once per helper, because the completed check sets
                    // mHasCheckedSystemSettings and the check is not called again.
                    alertFragment.show(fragmentManager, "TAG_BACKGROUND_RESTRICTIONS_DIALOG");
                }
            } else {
                // the current activity is not valid yet, flag that the check is not done so we can try again.
                checkComplete = false;
            }
        }

        return checkComplete;
    }

    /**
     * set the config based on this user's settings
     */
    private static void updateSpatialMode(Context context, PlaybackConfig playbackConfig) {
        // Copies the user's spatial-mode setting onto the given config; shared by initPlayback and
        // the public overload.
        playbackConfig.setSpatialEnabled(SettingsUtil.isSpatialModeSettingEnabled(context));
    }

    /**
     * Initializes the playback instance if it has no playback config yet.
     */
    public void initPlayback() {
        // Everything below runs only on the first call for the process-wide Playback instance;
        // later calls only log.
        final Playback playback = Playback.getInstance();

        if (playback.getPlaybackConfig() == null) {
            Log.debug(TAG, "Initializing playback");

            final PlaybackConfig playbackConfig = new PlaybackConfig(context, playback);

            // Use a CacheItemLoader to cache images.
            final CachedItemLoader imageLoader = new CachedItemLoader<>(
                new SimpleImageLoader(),
                3);

            // The amount to timeout before allowing the user to skip
            int thumbsDownSkipDelayMillis = UserSubscriptionUtil.getUserSubscription().isNightwingOnly() ? 0 : 500;

            playbackConfig.setImageLoader(imageLoader);
            playbackConfig.setShowNotificationInForeground(true);
            playbackConfig.setMediaSessionLimited(false);
            // Five minutes, which is 300000 ms.
            playbackConfig.setMaxSilenceMillis(TimeUnit.MINUTES.toMillis(5L));
            playbackConfig.setThumbsDownSkipDelayMillis(thumbsDownSkipDelayMillis);

            playbackConfig.setMediaSessionResources(new MediaSessionResources.Builder()
                                                        .setShuffleActionName(
                                                            context.getString(R.string.shuffle_on))
                                                        .setUnshuffleActionName(
                                                            context.getString(R.string.shuffle_off))
                                                        .setShuffleSelectedDrawable(R.drawable.ic_auto_shuffle_pressed)
                                                        .setShuffleNormalDrawable(R.drawable.ic_auto_shuffle_unpressed)
                                                        .setThumbsUpActionName(
                                                            context.getString(R.string.dmusic_prime_stations_thumbs_up_selected_description))
                                                        .setThumbsUpUnrateActionName(
                                                            context.getString(R.string.dmusic_prime_stations_thumbs_up_not_selected_description))
                                                        .setThumbsUpNormalDrawable(R.drawable.ic_action_like_outline)
                                                        .setThumbsUpSelectedDrawable(R.drawable.ic_action_like)
                                                        .setThumbsDownActionName(
                                                            context.getString(R.string.dmusic_prime_stations_thumbs_down_selected_description))
                                                        .setThumbsDownUnrateActionName(
                                                            context.getString(R.string.dmusic_prime_stations_thumbs_down_not_selected_description))
                                                        .setThumbsDownNormalDrawable(R.drawable.ic_action_dislike_outline)
                                                        .setThumbsDownSelectedDrawable(R.drawable.ic_action_dislike)
                                                        .setAddToLibraryActionName(context.getString(R.string.add_to_library_showcase_title))
                                                        .setAddToLibraryDrawable(R.drawable.add_to_library_button)
                                                        .build());

            playbackConfig.setLibraryAccessProvider(LibraryAccessProviderImpl.getInstance(context));
            playbackConfig.setPlaybackPersistenceProvider(PlaybackPersistenceManager.getInstance());
            playbackConfig.setSkipLimitProvider(SkipLimitProviderImpl.INSTANCE);

            // Provides the car mode playback experience.
            playbackConfig.setPlaybackExperienceModeProvider(CarModeUtility.INSTANCE);

            // Create the media notification factory.
            final DefaultMediaNotificationFactory factory = new DefaultMediaNotificationFactory(
                context,
                PlaybackControllerProvider.getController(ControlSource.NOTIFICATION),
                playbackConfig,
                ChildUserUtil.INSTANCE.isChildUser(context));

            // Puts the notification click intent on the config before the notification factory is
            // attached.
            setPlaybackConfigAction(context, playbackConfig);

            playbackConfig.setMediaNotificationFactory(factory);

            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

            // Uses the same KATANA downgrade rules as the bootstrap subscriber, so a stored value
            // may be rewritten here.
            playbackConfig.setBitRateSelectionForWifi(
                getUserApplicableBitrateSelectedForWifi(context, preferences).convertToBitRateSelection());
            playbackConfig.setBitRateSelectionForOTA(
                getUserApplicableBitrateSelectedForOTA(context, preferences).convertToBitRateSelection());
            // Loudness normalization is on unless the user has stored false.
            playbackConfig.setLoudnessNormalizationEnabled(
                preferences.getBoolean(context.getString(R.string.setting_key_is_loudness_normalization_enabled),
                true));
            // Only an exact "WIFI_ONLY" value enables Wi-Fi-only streaming; a null or any other
            // stored value gives false.
            boolean streamOnWifiOnly = "WIFI_ONLY".equals(
                SettingsUtil.getStreamingNetworkPreference(context,
                    StreamingNetworkPreferenceActivity.Type.STREAMING_NETWORK_PREFERENCE_TYPE_AUDIO));
            playbackConfig.setStreamOnWifiOnly(streamOnWifiOnly);
            playbackConfig.setHarleyDebugModeEnabled(true);

            // Alexa aware metrics event factory and sender.
            AlexaAwareMTSEventFactory eventFactory = new AlexaAwareMTSEventFactory(playbackConfig);
            playbackConfig.setMTSEventFactory(eventFactory);

            MTSMetricsSender defaultMTSMetricsSender = new MTSMetricsSender(playbackConfig, MetricsHolder.getManager());
            // The Alexa-aware sender is given the default sender to work with, and is the one set
            // on the config.
            playbackConfig.setMTSMetricsSender(new AlexaAwareMTSMetricsSender(playbackConfig, MetricsHolder.getManager(), defaultMTSMetricsSender));

            updateSpatialMode(context, playbackConfig);

            // Get the PlaybackController for the app.
            final PlaybackController appPlaybackController =
                PlaybackControllerProvider.getController(ControlSource.APP_UI);

            // Listen for play state changes and playback events.
            appPlaybackController.addOnPlayStateChangedListener(new OnPlayStateChangedListenerImpl());
            appPlaybackController.addOnPlaybackEventListener(mPlaybackEventListener);

            playback.addOnPlaybackCommandListener(new OnPlaybackCommandListenerForMetrics());

            //Initialize playback config with provided configs.
            playback.init(playbackConfig);

            playback.setMricToken(ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(context));

            playbackConfig.setMediaLinkProvider(new DMLSMediaLinkProvider());
            playbackConfig.setConcurrencyProvider(new DMLSConcurrencyProvider(playbackConfig));

            playbackConfig.setMediaItemImageUriProvider(new GeneralImageUriProvider(context));
            AudioEffectController.initialize(context);

            // Must follow playback.init, since it reads the local player from the config created
            // above.
            updatePrioritizeDownloadPreference();
        } else {
            Log.debug(TAG, "Not Initializing playback due to existing playback config");
        }
    }

    /**
     * Pushes the prioritize-downloads setting to the local HarleyPlayer. If the local player for
     * the current token is not a HarleyPlayer, it logs an error and leaves playback unchanged.
     */
    public void updatePrioritizeDownloadPreference() {
        final Player localPlayer = Playback.getInstance().getPlaybackConfig()
                .getLocalPlayer(ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(context));
        if (!(localPlayer instanceof HarleyPlayer)) {
            Log.error(TAG, "Local player is not harley player, cannot update Harley on the account state changes");
            return;
        }

        final boolean isPrioritizeDownloadsEnabled = SettingsUtil.isPrioritizeDownloadsEnabled(context);
        ((HarleyPlayer)localPlayer).setPrioritizeDownloadsPlayback(isPrioritizeDownloadsEnabled);
        Log.info(TAG, "Updated Harley on the account state changes isPrioritizeDownloadsEnabled: %s,",
                isPrioritizeDownloadsEnabled);
    }
}
