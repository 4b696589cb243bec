/*
 * Builds and runs the settings screen as a PreferenceActivity: it inflates one preference XML,
 * then configures, prunes or disables entries based on capabilities, feature gates, account state,
 * child-user status and device hardware. onCreate loads the hierarchy and calls initialize, which
 * runs the setup methods first and the removal steps after them. onResume re-runs the update
 * methods so summaries and enabled states follow changes made elsewhere, and it registers a
 * SharedPreferences listener that onPause removes. Taps on entries that are not switches reach
 * onPreferenceTreeClick, which maps them through SettingsUtil.getClickedSetting to a handler;
 * switches use their own change or click listeners. Launched activities report back through
 * onActivityResult, keyed by the request-code fields, while storage checks, migration-banner state
 * and DB diagnostics run on Rx schedulers or the shared background handler.
 */
package com.amazon.mp3.activity.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.amazon.avod.experiments.WeblabTreatment;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.AccountRequestUtil;
import com.amazon.mp3.account.activity.AccountDeregistrationDialogActivity;
import com.amazon.mp3.account.activity.SignInFlowLauncherActivity;
import com.amazon.mp3.account.activity.SignOutConfirmationDialog;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.account.credentials.MapAccount;
import com.amazon.mp3.account.details.AccountDetailStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.activity.AudioEffectActivity;
import com.amazon.mp3.activity.CantileverActivity;
import com.amazon.mp3.activity.GrantPermissionActivity;
import com.amazon.mp3.activity.GrantStoragePermissionActivity;
import com.amazon.mp3.activity.LanguagePreferenceActivity;
import com.amazon.mp3.activity.WideDialogActivity;
import com.amazon.mp3.activity.WideDialogActivityPurpose;
import com.amazon.mp3.activity.settings.viewer.WidgetViewerActivity;
import com.amazon.mp3.auto.carmode.CarModeUtility;
import com.amazon.mp3.auto.carmode.fragment.viewmodel.CarModeBrushViewModel;
import com.amazon.mp3.auto.waze.WazeSdkConnection;
import com.amazon.mp3.automaticimport.AutomaticImportManager;
import com.amazon.mp3.bluetooth.BluetoothUtil;
import com.amazon.mp3.capability.Capabilities;
import com.amazon.mp3.capability.DemoModeManager;
import com.amazon.mp3.capability.DevModeCapabilities;
import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.config.ApplicationAttributes;
import com.amazon.mp3.config.AssociateTag;
import com.amazon.mp3.configuration.IntlConfiguration;
import com.amazon.mp3.dialog.EqualizerDialogBuilder;
import com.amazon.mp3.dialog.ExplicitFilterDialogBuilder;
import com.amazon.mp3.dialog.fragment.ImportSettingDialogFragment;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.download.activity.DownloadLocationPreferenceActivity;
import com.amazon.mp3.download.service.AutoDownloadPurchaseReceiver;
import com.amazon.mp3.elf.ExplicitLanguageFilterMetrics;
import com.amazon.mp3.elf.ExplicitLanguageManager;
import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.environment.MusicTerritory;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.hawkfire.upsell.SubscriptionManagerSingleton;
import com.amazon.mp3.hawkfire.upsell.UnlimitedUpsellActivity;
import com.amazon.mp3.help.HelpUtil;
import com.amazon.mp3.init.ForegroundLaunchInitializationTask;
import com.amazon.mp3.init.InitializationHandler;
import com.amazon.mp3.language.preference.AppDisplayLanguageSetting;
import com.amazon.mp3.language.preference.LanguagePreferenceProvider;
import com.amazon.mp3.language.preference.locale.AppLocales;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.library.provider.source.cirrus.dbutils.DbDiagnostic;
import com.amazon.mp3.library.provider.source.local.SDCardUtil;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingManager;
import com.amazon.mp3.library.service.sync.PreWidevineDBUpdateOperation;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.library.util.TrackUtil;
import com.amazon.mp3.platform.providers.AppConfigProvider;
import com.amazon.mp3.platform.providers.WeblabProviderImpl;
import com.amazon.mp3.playback.activity.StreamingNetworkPreferenceActivity;
import com.amazon.mp3.playback.harley.PlaybackInitializationHelper;
import com.amazon.mp3.playback.service.AudioEffectController;
import com.amazon.mp3.prime.Branding;
import com.amazon.mp3.prime.DeviceAuthorizationManager;
import com.amazon.mp3.prime.PrimePlaylistUtil;
import com.amazon.mp3.prime.upsell.nightwing.AdsPreferenceSettingsActivity;
import com.amazon.mp3.service.metrics.BaseMetricsRecorder;
import com.amazon.mp3.service.metrics.FirstTimeUseMetrics;
import com.amazon.mp3.service.metrics.IMetricsRecorder;
import com.amazon.mp3.service.metrics.LoginMetrics;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.timer.SleepTimeChoiceDialog;
import com.amazon.mp3.timer.SleepTimerService;
import com.amazon.mp3.upsellweb.CancelMembershipWebTargetBuilderFactory;
import com.amazon.mp3.upsellweb.ManageFamilyPageWebTargetBuilderFactory;
import com.amazon.mp3.upsellweb.OfferPageWebTargetBuilderFactory;
import com.amazon.mp3.upsellweb.SettingsPageWebTargetBuilderFactory;
import com.amazon.mp3.util.AccessibilityUtil;
import com.amazon.mp3.util.BauhausDialogBuilder;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.CantileverUtil;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.ContentEncodingDecoder;
import com.amazon.mp3.util.FileUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.OtaUtil;
import com.amazon.mp3.util.ResourceUtil;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.StorageInfo;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.mp3.util.WebViewUtil;
import com.amazon.mp3.util.health.AppHealthUtil;
import com.amazon.mp3.voice.VoiceManagerFactory;
import com.amazon.mp3.voice.wakeword.WakeWordHelper;
import com.amazon.mp4.R;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.account.AccountStateChangeListener;
import com.amazon.music.account.AccountStateField;
import com.amazon.music.account.User;
import com.amazon.music.contentEncoding.ContentEncoding;
import com.amazon.music.curate.skyfire.Curate;
import com.amazon.music.events.NavigationAppEvent;
import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.externalstorage.StorageLocation;
import com.amazon.music.externalstorage.StorageLocationPreference;
import com.amazon.music.featureflag.FeatureFlagUnavailableException;
import com.amazon.music.featuregating.configuration.Configuration;
import com.amazon.music.featuregating.weblabs.WeblabDescriptor;
import com.amazon.music.languagepreference.LanguagePreference;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.media.playback.config.PlaybackConfig;
import com.amazon.music.media.playback.player.Player;
import com.amazon.music.media.playback.player.impl.HarleyPlayer;
import com.amazon.music.media.playback.player.impl.PrimeVideoPlayer;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.MetricsManager;
import com.amazon.music.metrics.mts.android.StorageNotAvailableException;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.metrics.technical.TechnicalMetricsRecorder;
import com.amazon.music.nautilus.SubscriptionManager;
import com.amazon.music.platform.data.Callback;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.ConfigurationProvider;
import com.amazon.music.platform.providers.FeatureGateProvider;
import com.amazon.music.platform.providers.WeblabProvider;
import com.amazon.music.playback.PlaybackManager;
import com.amazon.music.runtimePreferences.RuntimePreferenceManager;
import com.amazon.music.subscription.UpsellStrategy;
import com.amazon.music.subscription.UserSubscription;
import com.amazon.music.voice.VoiceManager;
import com.amazon.music.voice.VoiceManagerSingleton;
import com.amazon.podcast.Podcast;
import com.squareup.picasso.Picasso;
import com.sollevel.sdk.WazeAudioSdk;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements ImportSettingDialogFragment.ConfirmActionProvider, so the import dialog can ask this
 * activity, through getConfirmAction, for the action that matches the import switch's current
 * checked state.
 */
@SuppressWarnings("deprecation")
public class SettingsActivity extends PreferenceActivity implements ImportSettingDialogFragment.ConfirmActionProvider{

    /**
     * Each request code comes from UniqueCodeUtil.nextUniqueCode when the class initializes,
     * rather than from a literal. SETTINGS_REQUEST_CODE and DOWNLOAD_LOCATION_CODE are public so
     * other classes can refer to them.
     */
    public static final int SETTINGS_REQUEST_CODE = UniqueCodeUtil.nextUniqueCode();

    /**
     * A result under this code makes onActivityResult call updateDownloadPreferences, so the
     * location summary shows the choice made in DownloadLocationPreferenceActivity.
     */
    public static final int DOWNLOAD_LOCATION_CODE = UniqueCodeUtil.nextUniqueCode();
    /**
     * A result under this code makes onActivityResult re-run updateCirrusPreferences, which
     * rewrites the audio and video streaming network summaries from the stored values.
     */
    private static final int STREAMING_NETWORK_REQUEST_CODE = UniqueCodeUtil.nextUniqueCode();
    /**
     * Used when the SharedPreferences listener starts the device authorization flow. The result
     * feeds setAutoDownload with DeviceAuthorizationManager's authorization outcome.
     */
    private static final int DEVICE_AUTHORIZATION_REQUEST_CODE = UniqueCodeUtil.nextUniqueCode();

    private static final String TAG = SettingsActivity.class.getSimpleName();

    /**
     * Intent extra key built from the class's simple name plus a suffix, for example
     * "SettingsActivity_SCROLL_TO". Its int value is the string-resource id of the category key to
     * scroll to.
     */
    private static final String SCROLL_TO_FLAG = TAG + "_SCROLL_TO";

    /**
     * Keeps handleClearCacheClick from registering mClearCacheFinishedReceiver again while it is
     * still registered. The receiver clears this flag when it unregisters itself after the first
     * broadcast.
     */
    private boolean mClearCacheReceiverRegistered = false;
    /**
     * Counts taps on the build entry. The check is for equality with 5, so only the fifth tap
     * turns on non-critical logging, and later taps just keep counting.
     */
    private int mEmailLoggingTapCounter = 0;
    /**
     * Counts taps on the device id entry. On exactly the fifth tap the associate tag is appended
     * to the summary.
     */
    private int mDeviceTagTapCounter = 0;

    /**
     * Set by initializeAlexa on each resume from Capabilities. onBackPressed, onPause and
     * onSaveInstanceState check it before they touch VoiceManagerSingleton.
     */
    private boolean mIsAlexaEnabled;
    private MetricsManager mMetricsManager;
    /**
     * Created in onCreate before initialize runs. Every user still null-checks it before calling
     * it.
     */
    private ExplicitLanguageManager mExplicitLanguageManager;

    /**
     * Redownload banner views, looked up in onCreate. Any of them can stay null when the layout
     * lacks the banner, so showRedownloadDialogAndRibbon checks all five before it changes them.
     */
    private View mFeatureBanner;
    private TextView mFeatureBannerMessage;
    private View mFeatureBannerExitToAppIcon;
    private View mFeatureBannerExploreIcon;
    private View mFeatureBannerDismissIcon;

    /**
     * Enabled state applied to the remove and download greyed-songs buttons in
     * updateStoragePreferenceCategory. It starts true and is changed from outside through
     * setIsRedownloadRemoveAllEnabled.
     */
    private boolean mIsRedownloadRemoveAllEnabled = true;

    /**
     * Filled from the saved-state bundle in onCreate, under the key that onSaveInstanceState
     * writes with the configuration locale's string form.
     */
    private String mLocale;

    private final PlaybackManager mComponentPlaybackManager = PlaybackManager.getInstance();
    private NowPlayingManager mNowPlayingManager = NowPlayingManager.getInstance();

    /**
     * Category key resource taken from the start intent in onCreate. onWindowFocusChanged uses it
     * once and then clears it, so only the first focus gain scrolls.
     */
    private Integer scrollToPrefId = null;

    /**
     * Rx subscriptions for the migration banner and the SD card status check. onDestroy
     * unsubscribes them so their main-thread callbacks stop running for a destroyed activity.
     */
    private Subscription migrationSubscription;
    private Subscription checkSDCardStatusSubscription;
    /**
     * False until the first resync tap in this activity instance. It chooses which source code
     * handleResyncClick passes to SyncService.startSync.
     */
    private boolean mRefreshClicked;

    /**
     * Greys out a developer switch. The cast requires the key to name a SwitchPreference that is
     * present, otherwise a ClassCastException or NullPointerException follows.
     */
    private void disableArcusConfig(int idResource) {
        final SwitchPreference configuration = (SwitchPreference) findPreference(idResource);
        configuration.setEnabled(false);
    }

    /**
     * Shows the local player's version in the developer entry. See getAndDisplayPlayerVersion for
     * the cases that leave the summary as inflated.
     */
    private void displayHarleyVersion() {
        Preference runTimePreference = findPreference(R.string.setting_key_dev_harley_version);
        getAndDisplayPlayerVersion(runTimePreference, true);
    }

    /**
     * Same as displayHarleyVersion, but reads the version from PrimeVideoPlayer's SDK instead of
     * the local player.
     */
    private void displayPrimeVideoPlayerVersion() {
        Preference runTimePreference = findPreference(R.string.setting_key_dev_prime_video_version);
        getAndDisplayPlayerVersion(runTimePreference, false);
    }

    /**
     * Opens the fragment and returns true, so onPreferenceTreeClick reports the click as consumed.
     */
    private boolean downloadMissingSDCardContent() {
        DownloadMissingSDCardFragment.show(this);
        return true;
    }

    /**
     * Copies two database files and the log file from the app's private data directory into the
     * external temp directory. Paths are joined by hand with File.separator, for example <data
     * dir>/data/com.amazon.mp3/databases/CirrusMediaSource.db.
     */
    private void dumpProtectedFiles() {
        final String separator = File.separator;
        final String dbPath = separator + "databases" + separator;
        final String cirrusDb = dbPath + "CirrusMediaSource.db";
        final String recentlyPlayedDb = dbPath + "recently_played.db";
        try {
            // The package directory is fixed in the path here, not taken from the Context.
            final String appRootDir = android.os.Environment.getDataDirectory().getPath() + separator + "data" + separator + "com.amazon.mp3";
            File cirrusDbFile = new File(appRootDir + cirrusDb);
            File recentDbFile = new File(appRootDir + recentlyPlayedDb);
            File logFile = new File(appRootDir + "/files/logs/log.txt");
            // The destination is the external storage root, then the app directory, then the temp
            // directory, each joined with the separator. StorageInfo throws
            // DeviceNotAvailableException when the root cannot be found.
            final String outputDir = StorageInfo.getInstance().getExternalStorageDirectory() + separator +
                    AmazonApplication.getExternalStorageAppDirectory() + separator +
                    AmazonApplication.getExternalStorageTempDirectory();
            File outputDbFile = new File(outputDir + cirrusDb);
            File outputRecentDbFile = new File(outputDir + recentlyPlayedDb);
            File outputLogFile = new File(outputDir + separator + "log.txt");
            // Copies run in order. An IOException in any of them skips the remaining copies and is
            // logged by the catch below, and the debug line names only the first copy.
            FileUtil.copyFile(cirrusDbFile, outputDbFile, false);
            FileUtil.copyFile(recentDbFile, outputRecentDbFile, false);
            FileUtil.copyFile(logFile, outputLogFile, false);
            Log.debug(TAG, "Extracted " + cirrusDbFile + " to " + outputDbFile);
        } catch (StorageInfo.DeviceNotAvailableException e) {
            Log.error(TAG, "Error application storage path", e);
        } catch (IOException e) {
            Log.error(TAG, "Error performing I/O operation", e);
        }
    }

    /**
     * Looks up the string key behind a resource id. PreferenceGroup.findPreference searches nested
     * groups too, so entries inside categories are found. It returns null when the entry is absent
     * or has already been removed.
     */
    private Preference findPreference(int resourceId) {
        return getPreferenceScreen().findPreference(getString(resourceId));
    }

    /**
     * Goes through the inherited findPreference(CharSequence) with the resolved key. The cast
     * fails if the key names something other than a category, and a missing category gives null.
     */
    private PreferenceCategory findPreferenceCategory(int resourceId) {
        return (PreferenceCategory) findPreference(getString(resourceId));
    }

    /**
     * Never returns null. It tries the stored credentials first, then the MapAccount manager, then
     * falls back to the empty string. Callers test TextUtils.isEmpty to mean that no account is
     * signed in.
     */
    private String getAccountId() {
        String accountId = AccountCredentialStorage.get(this).getAccountId();
        if (TextUtils.isEmpty(accountId)) {
            accountId = MapAccount.getManager(this).getAccount();
            if (accountId == null) {
                accountId = "";
            }
        }
        return accountId;
    }

    /**
     * Action run when the user confirms turning automatic import off. It unchecks the switch
     * itself, because the change listener returned false, then sends the metric, asks
     * AutomaticImportManager to remove imported content on the background handler, and shows a
     * toast.
     */
    private ImportSettingDialogFragment.ConfirmAction getAutoImportDisabledAction(SwitchPreference automaticScanImportSet) {
        return new ImportSettingDialogFragment.ConfirmAction() {
            @Override
            public void execute() {
                Log.info(TAG, "Automatic Import Disabled.");
                automaticScanImportSet.setChecked(false);
                MetricsLogger.sendEvent(FlexEvent.builder("autoImportDisabled").build());
                AutomaticImportManager automaticImportManager = new AutomaticImportManager(SettingsActivity.this);
                automaticImportManager.removeImportedContent(AmazonApplication.getBackgroundHandler());
                BauhausToastUtils.showTextToast(SettingsActivity.this, getString(R.string.disable_automatic_import_toast), Toast.LENGTH_SHORT);
            }
        };
    }

    /**
     * Action run when the user confirms enabling automatic import. It checks the switch and sends
     * the enable metric; no import work is started here.
     */
    private ImportSettingDialogFragment.ConfirmAction getAutoImportEnabledAction(SwitchPreference automaticScanImportSet) {
        return new ImportSettingDialogFragment.ConfirmAction() {
            @Override
            public void execute() {
                Log.info(TAG, "Automatic Import Enabled.");
                automaticScanImportSet.setChecked(true);
                MetricsLogger.sendEvent(FlexEvent.builder("autoImportEnabled").build());
            }
        };
    }

    /**
     * A null preference or a missing PlaybackConfig leaves the summary untouched. forHarley asks
     * for the local player using the child-user identity token; otherwise it asks for the
     * PrimeVideoPlayer. The version is shown only when the returned player is the expected
     * concrete class.
     */
    private void getAndDisplayPlayerVersion(final Preference runTimePreference, boolean forHarley) {
        if (runTimePreference != null) {
            PlaybackConfig playbackConfig = Playback.getInstance().getPlaybackConfig();
            if (playbackConfig == null) {
                return;
            }
            if(forHarley) {
                Player player = playbackConfig.getLocalPlayer(ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(getApplicationContext()));
                if (player instanceof HarleyPlayer) {
                    runTimePreference.setSummary(((HarleyPlayer) player).getVersion());
                }
            } else {
                Player player = playbackConfig.getPrimeVideoPlayer();
                if (player instanceof PrimeVideoPlayer) {
                    runTimePreference.setSummary(((PrimeVideoPlayer) player).getPvPlayerSdk().getVersion());
                }
            }
        }
    }

    /**
     * Positive-button handler for the explicit filter dialog. The switch's change listener rejects
     * the change, so this handler is the path that actually flips the setting, through
     * ExplicitLanguageManager.toggleExplicitFilterSetting.
     */
    private DialogInterface.OnClickListener getExplicitDialogOnClickListener(
            SwitchPreference preference) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only turn on if there is connectivity for initial handshake
                // If connectivity is off then return
                if (!ConnectivityUtil.checkConnectivityAndShowDialog(SettingsActivity.this)) {
                    return;
                }

                if (mExplicitLanguageManager != null) {
                    mExplicitLanguageManager.toggleExplicitFilterSetting(preference);
                }
            }
        };
    }

    /**
     * Reads the imprint URL from the Configuration found in Providers. It yields null when none is
     * registered, and initialize removes the imprint entry when the value is null or empty.
     */
    private String getLegalImprintUrl() {
        final Configuration configuration =
                (Configuration) Providers.INSTANCE.get(ConfigurationProvider.class);

        return configuration != null ? configuration.string(
                "url_legal_imprint") : null;
    }

    /**
     * Same as getStartIntent plus an int extra naming a category key resource. onCreate stores the
     * value and onWindowFocusChanged scrolls to that category. Passing -1 acts like no extra,
     * because -1 is the default onCreate reads with.
     */
    public static Intent getStartAndScrollToIntent(Context context, int item) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, SettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(SCROLL_TO_FLAG, item);
        return intent;
    }

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of this activity forward instead
     * of stacking a new one.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, SettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    /**
     * Publishes the interaction and navigation events, then opens the cancel-membership web
     * target. It returns false, so the click counts as not consumed.
     */
    private boolean handleCancelMembershipClick() {
        UserInteractionAppEvent.builder("CancelMembership").publish();
        NavigationAppEvent.builder("CancelMembership").publish();
        UnlimitedUpsellActivity.start(SettingsActivity.this, new CancelMembershipWebTargetBuilderFactory((this).getApplicationContext()).newBuilder().build());
        return false;
    }

    /**
     * Shows the car-mode FAB preferences in a WideDialogActivity with the dialog theme and records
     * a settings-page click metric; returns true.
     */
    private boolean handleCarModeFabPreferenceClick() {
        WideDialogActivity.showActivity(this, WideDialogActivityPurpose.SHOW_CAR_MODE_FAB_PREFERENCES, R.style.Theme_AmazonMP3_Dialog);
        CarModeUtility.INSTANCE.sendUiClickMetric(ActionType.GO_CAR_MODE_SETTINGS, PageType.SETTINGS);
        return true;
    }

    /**
     * Opens ClearCacheActivity, registers the completion receiver only if it is not already
     * registered, and queues a DB diagnostic on the background handler. The receiver starts a sync
     * once the cache-cleared broadcast arrives.
     */
    private boolean handleClearCacheClick() {
        startActivity(ClearCacheActivity.getStartIntent(this, -108809));

        if (!mClearCacheReceiverRegistered) {
            registerReceiver(mClearCacheFinishedReceiver, new IntentFilter("com.amazon.mp3.ACTION_CACHE_CLEARED"));
            mClearCacheReceiverRegistered = true;
        }

        performDbDiagnosticAsync();
        return true;
    }

    /**
     * onContactUs always returns true, so this click is always reported as consumed.
     */
    private boolean handleContactUsClick() {
        return onContactUs();
    }

    /**
     * The result comes back under DOWNLOAD_LOCATION_CODE, where onActivityResult refreshes the
     * location summary.
     */
    private boolean handleDownloadLocationClick() {
        startActivityForResult(new Intent(this, DownloadLocationPreferenceActivity.class), DOWNLOAD_LOCATION_CODE);
        return false;
    }

    /**
     * Opens the download quality dialog and publishes the goDownloadSettings event; returns true.
     */
    private boolean handleDownloadPreferenceClick() {
        WideDialogActivity.showActivity(this, WideDialogActivityPurpose.SHOW_KATANA_DOWNLOAD_QUALITY_PREFERENCES, R.style.Theme_AmazonMP3_Dialog);
        UserInteractionAppEvent.builder("goDownloadSettings").publish();
        return true;
    }

    /**
     * Three outcomes. While casting, the casting-unavailable dialog shows. With no current track
     * while the player is in a playable state, the live-streaming dialog shows. Otherwise
     * AudioEffectActivity opens. The tap metric is sent in every case, and
     * setUpEqualizerPreference uses the same condition to grey the entry.
     */
    private boolean handleEqualizerClick() {
        if (CastingUtil.isCasting()) {
            new EqualizerDialogBuilder(SettingsActivity.this).getUnavailableWhileCastingDialog().show();
        } else if (mNowPlayingManager.getCurrentTrack() == null && mComponentPlaybackManager.isInPlayableState()) {
            new EqualizerDialogBuilder(SettingsActivity.this).getUnavailableWhileLiveStreamingDialog().show();
        } else {
            Intent intent = new Intent(getApplicationContext(), AudioEffectActivity.class);
            startActivity(intent);
        }
        UiClickEvent event = UiClickEvent.builder(ActionType.GO_SETTINGS_EQUALIZER)
                .withInteractionType(InteractionType.TAP)
                .withEventTime(System.currentTimeMillis())
                .build();
        MetricsHolder.getManager().handleEvent(event);

        return false;
    }

    /**
     * Emits the click metric and shows the confirmation dialog, passing the filter's current
     * enabled state from Capabilities. The setting itself is changed only by the positive-button
     * listener.
     */
    private void handleExplicitPreferenceChange(SwitchPreference preference) {
        ExplicitLanguageFilterMetrics.emitSettingClickMetric();

        // Show Dialog
        ExplicitFilterDialogBuilder
                .builder(SettingsActivity.this)
                .withPositiveButtonOnClickListener(
                        getExplicitDialogOnClickListener(preference))
                .withExplicitFilterEnabled(
                        AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled())
                .build()
                .show();
    }

    /**
     * Runs the file copy synchronously on the calling thread, then returns false.
     */
    private boolean handleExtractDBClick() {
        dumpProtectedFiles();
        return false;
    }

    /**
     * Checks resolveActivity first, so a device with no handler for the help intent logs an error
     * instead of raising ActivityNotFoundException.
     */
    private boolean handleGetHelpClick() {
        Intent intent = HelpUtil.getHelpIntent(getApplicationContext(), HelpUtil.HelpType.LIBRARY);
        if (intent != null && intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Log.error(TAG, "No activity available to open Help page. Please ensure a web browse is installed and enabled.");
        }
        return false;
    }

    /**
     * Opens the language screen only when online; see showLanguagePreference.
     */
    private boolean handleLanguagePreferenceClick() {
        showLanguagePreference();
        return false;
    }

    private boolean handleLegalInfoClick() {
        startActivity(new Intent(this, LegalInformationActivity.class));
        return false;
    }

    /**
     * A null or empty URL only logs an error; otherwise the URL is opened with ACTION_VIEW.
     */
    private boolean handleLegalInfoImprintClick() {
        String legalUri = getLegalImprintUrl();
        if (TextUtils.isEmpty(legalUri)) {
            Log.error(TAG,
                    "No legal URI returned by Configuration! Check home market place and "
                            + "device language.");
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(legalUri)));
        }
        return false;
    }

    /**
     * Publishes both events and opens the family management web target; returns false.
     */
    private boolean handleManageFamilyClick() {
        UserInteractionAppEvent.builder("ManageFamily").publish();
        NavigationAppEvent.builder("ManageFamily").publish();
        UnlimitedUpsellActivity.start(SettingsActivity.this, new ManageFamilyPageWebTargetBuilderFactory((this).getApplicationContext()).newBuilder().build());
        return false;
    }

    /**
     * When SubscriptionManagerSingleton is initialized and reports an in-app billing plan, the
     * store's subscription page opens with ACTION_VIEW. In every other case, including an
     * uninitialized manager, the settings web target opens.
     */
    private boolean handleManageSubscriptionClick() {
        UserInteractionAppEvent.builder("ManageAccount").publish();
        NavigationAppEvent.builder("ManageAccount").publish();
        Context appContextSub = getApplicationContext();
        if (SubscriptionManagerSingleton.isInitialized() && SubscriptionManagerSingleton.getInstance().isOnGoogleInAppBillingPlan()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
        } else {
            UnlimitedUpsellActivity.start(SettingsActivity.this, new SettingsPageWebTargetBuilderFactory(appContextSub).newBuilder().build());
        }
        return false;
    }

    /**
     * Counts dialog opens in the technical metrics collection, then shows the push topic selection
     * dialog; returns true.
     */
    private boolean handlePushTopicSelectionClick() {
        TechnicalMetricsRecorder
                .getTechnicalMetricsCollection(TAG)
                .incrementCounter("notificationSettingsDialogOpened", 1.0);
        WideDialogActivity.showActivity(this, WideDialogActivityPurpose.SHOW_PUSH_TOPIC_SELECTION, R.style.Theme_AmazonMP3_Dialog);
        return true;
    }

    /**
     * The first tap in this activity instance passes source 63163 and sets mRefreshClicked; every
     * later tap passes 63147. The user gets a toast, and Curate is asked for a library sync after
     * SyncService.
     */
    private boolean handleResyncClick() {
        int source;
        if (!mRefreshClicked) {
            source = 63163;
            mRefreshClicked = true;
        } else {
            source = 63147;
        }

        SyncService.startSync(this, source);
        BauhausToastUtils.showTextToast(this, R.string.dmusic_setting_resync_toast, Toast.LENGTH_SHORT);
        Curate.requestLibrarySync(this);
        return false;
    }

    /**
     * Also serves as sign-in. With no account id it records first-sign-in and login attempt
     * metrics and starts the sign-in flow, whose result onActivityResult handles. With an account
     * it shows the sign-out confirmation dialog.
     */
    private boolean handleSignOutClick() {
        if (TextUtils.isEmpty(getAccountId())) {
            IMetricsRecorder metricsRecorder = BaseMetricsRecorder.getMetricsRecorder(
                    getApplicationContext());
            metricsRecorder.getFirstTimeUseMetrics().recordFirstSignInAttempt(
                    FirstTimeUseMetrics.Source.DEVICE);
            metricsRecorder.getLoginMetrics().recordLoginAttempt(LoginMetrics.Source.DEVICE);

            startActivityForResult(new Intent(this, SignInFlowLauncherActivity.class),
                    SignInFlowLauncherActivity.REQUEST_CODE);
        } else {
            SignOutConfirmationDialog dialog = new SignOutConfirmationDialog(this);
            dialog.show();
        }
        return true;
    }

    /**
     * Called from onPreferenceTreeClick after the switch has already toggled, so isChecked is the
     * new state. On opens the duration chooser; off stops the running timer through
     * SleepTimerService.
     */
    private void handleSleepTimerClick(Preference preference) {
        SwitchPreference sleepPref = (SwitchPreference) preference;
        NavigationAppEvent.builder("settingsSleepTime").withOrientation(
                ScreenUtil.getScreenOrientation(this)).publish();
        sleepPref.setWidgetLayoutResource(sleepPref.isChecked() ?
                R.layout.action_toggleon : R.layout.action_toggleoff);
        if (sleepPref.isChecked()) {
            SleepTimeChoiceDialog dialog = new SleepTimeChoiceDialog(this);
            dialog.show();
        } else {
            SleepTimerService.stopTimer(this);
        }
    }

    /**
     * The type extra tells StreamingNetworkPreferenceActivity whether the audio or the video
     * setting is being edited. The result returns under STREAMING_NETWORK_REQUEST_CODE.
     */
    private boolean handleStreamingNetworkClick(StreamingNetworkPreferenceActivity.Type type) {
        Intent intent = new Intent(this, StreamingNetworkPreferenceActivity.class);
        intent.putExtra("STREAMING_NETWORK_PREFERENCE_TYPE", type);
        startActivityForResult(intent, STREAMING_NETWORK_REQUEST_CODE);
        return true;
    }

    /**
     * Opens the audio quality dialog and publishes the goAudioQualitySettings event; returns true.
     */
    private boolean handleStreamingPreferenceClick() {
        WideDialogActivity.showActivity(this, WideDialogActivityPurpose.SHOW_KATANA_AUDIO_QUALITY_PREFERENCES, R.style.Theme_AmazonMP3_Dialog);
        UserInteractionAppEvent.builder("goAudioQualitySettings").publish();
        return true;
    }

    /**
     * A capability flag chooses between the in-app dynamic upsell activity and the offer web page.
     * The interaction event is published first in both cases.
     */
    private boolean handleUpsellClick() {
        UserInteractionAppEvent.builder("subSettingsUpsell").withPageType("SETTINGS").publish();
        Context appContext = getApplicationContext();

        if (AmazonApplication.getCapabilities().shouldUseDynamicMessagingForAdsSettingsOnDemandListeningUpsell()) {
            startActivity(new Intent(this, SettingsDynamicUpsellFragmentActivity.class));
        } else {
            UnlimitedUpsellActivity.start(SettingsActivity.this, new OfferPageWebTargetBuilderFactory(appContext).newBuilder().build());
        }

        return false;
    }

    /**
     * Hides the Developer Category if the Developer Tool is disabled.
     *
     * @return true if developer preferences are hidden
     */
    private boolean hideDeveloperPreference() {
        // A new DevModeCapabilities is asked on every call. When the tool is disabled, the
        // category is removed if present, and true is returned even if the category was already
        // gone.
        final DevModeCapabilities capabilities = new DevModeCapabilities();
        if (capabilities.isDeveloperToolEnabled() == false) {
            final PreferenceCategory developer = findPreferenceCategory(
                    R.string.setting_key_category_developer);

            if (developer != null) {
                getPreferenceScreen().removePreference(developer);
            }
            return true;
        }
        return false;
    }

    /**
     * Runs once from onCreate after the hierarchy exists. Setup methods run first and removals
     * after them; order matters because lookups by key return null for removed entries. For
     * example, removeInapplicableCategories can drop the playback category, which later playback
     * lookups must tolerate.
     */
    private void initialize() {
        updateBuildPreference();
        updateResyncPreference();
        updateDeviceIdPreference();
        updateSignInOutPreference();
        setupCirrusPreferences();
        updateKatanaStreamingPreference();
        setupKatanaDownloadPreference();
        setupExplicitFilterPreference();
        setupLoudnessPreference();
        setupDeveloperPreferences();
        setRuntimeDownloadPreferences();
        updateDownloadPreferences();
        setUpWakeWordPreference();
        setUpBehavioralAdsPreference();
        setUpEqualizerPreference();
        setupWazeConnectionPreference();
        setupCarModePreferences();
        setupImportScanPreference();
        setupStorePreference();
        setupSpatialModePreference();
        setupPrioritizeDownloadsPreference();
        setupAppDisplayLanguagePreference();
        setupPodcastTranscriptsPreference();

        // Set the view based on the Redownload status
        if (SettingsUtil.shouldShowRedownloadUIUntilAcknowledged(getApplicationContext())) {
            Log.debug(TAG, "Should show Redownload UI unless already shown and user already acknowledged, as per shared preference.");
            showRedownloadDialogAndRibbon();
        } else {
            if (SettingsUtil.getBooleanPref(SettingsActivity.this, R.string.setting_key_redownload_ribbon_dismissed)) {
                if (mFeatureBanner != null) {
                    mFeatureBanner.setVisibility(View.GONE);
                }
            }
        }

        PreferenceScreen prefSetting = getPreferenceScreen();
        // The logging category stays only while non-critical logging is enabled.
        if (isLoggingPreferenceDisabled()) {
            Preference preference = prefSetting.findPreference(getString(R.string.setting_key_category_logging));
            if (preference != null) {
                getPreferenceScreen().removePreference(preference);
            }
        }

        // Without store support, the cloud download switch is taken out of the playback category.
        if (!AmazonApplication.getCapabilities().isStoreSupported()) {
            final PreferenceCategory playbackCategory = findPreferenceCategory(
                    R.string.setting_key_category_playback);
            if (playbackCategory != null) {
                removePreference(playbackCategory,
                        R.string.setting_key_cirrus_download_pref);
            }
        }

        // The SFA switch is removed only when the music_never_stops feature is unavailable and the
        // isAutoPlaySfaCustomer flag in default SharedPreferences is false. After removal,
        // setupSfaToggleListener finds nothing and returns.
        if (!Providers.INSTANCE.get(FeatureGateProvider.class).isFeatureAvailable(
                Feature.music_never_stops) && !PreferenceManager.getDefaultSharedPreferences(
                this.getApplicationContext()).getBoolean("isAutoPlaySfaCustomer",
                false)) {
            removeSfaSetting();
        }
        setupSfaToggleListener();

        // Wi-Fi-only devices lose both streaming network entries from the playback category.
        if (ConnectivityUtil.isWifiOnlyDevice()) {
            PreferenceCategory playbackCategory =
                    findPreferenceCategory(R.string.setting_key_category_playback);
            if (playbackCategory != null) {
                removePreference(playbackCategory,
                        R.string.setting_key_audio_streaming_network_pref);
                removePreference(playbackCategory,
                        R.string.setting_key_video_streaming_network_pref);
            }
        }

        // Without secondary storage, the location entry stays visible but disabled.
        // updateDownloadPreferences then shows the internal-storage summary for it whatever the
        // stored value.
        if (!AmazonApplication.getCapabilities().secondaryStoragePresent(this)) {
            final Preference downloadLocationPreference =
                    findPreference(R.string.setting_key_download_location_pref);
            if (downloadLocationPreference != null) {
                downloadLocationPreference.setEnabled(false);
            }
        }

        // The language entry is removed when a LanguagePreference exists but reports it is
        // unavailable in settings; a null LanguagePreference keeps the entry.
        LanguagePreference lp = LanguagePreferenceProvider.buildLanguagePreference(this);
        if (lp != null && !lp.isAvailableInSettings(
                FeatureFlagsProvider.getFeatureFlagProvider())) {
            PreferenceCategory accountCategory = findPreferenceCategory(
                    R.string.setting_key_category_your_account);
            Preference languagePref = findPreference(R.string.setting_key_language_preference);
            if (accountCategory != null && languagePref != null) {
                accountCategory.removePreference(languagePref);
            }
        }

        // The contact-us title can be set here and again by the logging check below; when both
        // conditions hold, the later email-log-file title is the one shown.
        if (CantileverUtil.isCantileverV2WeblabEnabled()) {
            PreferenceCategory infoCategory =
                    findPreferenceCategory(R.string.setting_key_category_info);
            if (infoCategory != null) {
                Preference contactUsSetting = infoCategory.findPreference(
                        getString(R.string.setting_key_contact_us));
                contactUsSetting.setTitle(R.string.dmusic_setting_help_and_feedback_title);
            }
        }

        // Non-critical logging on, with the debug contact-us pref off, retitles contact us as the
        // email-log-file action.
        if (Log.getNonCriticalLoggingEnabled() && !SettingsUtil.getBooleanPref(
                getApplicationContext(), R.string.setting_key_dev_debug_contact_us_pref)) {
            PreferenceCategory infoCategory =
                    findPreferenceCategory(R.string.setting_key_category_info);
            if (infoCategory != null) {
                Preference contactUsSetting = infoCategory.findPreference(
                        getString(R.string.setting_key_contact_us));
                contactUsSetting.setTitle(R.string.dmusic_logging_email_logfile_title);
            }
        }

        // Demo mode removes contact us completely.
        if (DemoModeManager.get(getApplicationContext()).isDemoMode()) {
            PreferenceCategory infoCategory =
                    findPreferenceCategory(R.string.setting_key_category_info);
            if (infoCategory != null) {
                removePreference(infoCategory,
                        R.string.setting_key_contact_us);
            }
        }

        // The ad preferences entry remains only when shouldShowBehavioralAdsPreference returns
        // true.
        if (!shouldShowBehavioralAdsPreference()) {
            PreferenceCategory infoCategory = findPreferenceCategory(R.string.setting_key_category_info);
            removePreference(infoCategory, R.string.setting_key_ad_prefs);
        }

        // Account-level and child-user removals come after the per-entry setup so they override
        // it, for example by forcing the explicit filter on for a child user.
        removeInapplicableCategories();
        removeInapplicableCategoriesForChildUser();

        // The imprint entry is dropped when no imprint URL is configured.
        if (TextUtils.isEmpty(getLegalImprintUrl())) {
            PreferenceCategory infoCategory = findPreferenceCategory(R.string.setting_key_category_info);
            removePreference(infoCategory, R.string.setting_key_legal_info_imprint);
        }
    }

    /**
     * Returns false whatever context is passed.
     */
    public static boolean isPicassoDebugOn(Context context) {
        return false;
    }

    private boolean isLoggingPreferenceDisabled() {
        return !Log.getNonCriticalLoggingEnabled();
    }

    /**
     * Compares the preference's key with the resolved resource string. A preference without a key
     * would throw a NullPointerException here.
     */
    private boolean keyMatches(Preference preference, int resourceId) {
        return preference.getKey().equals(getString(resourceId));
    }

    /**
     * Both branches open CantileverActivity; the second adds the EXTRA_LAUNCH_FEEDBACK_FORM flag.
     * The plain launch happens when isBeta is true and non-critical logging is off, or when the
     * debug contact-us pref is on; every other case asks for the feedback form.
     */
    private boolean onContactUs() {
        final boolean isBeta = !AmazonApplication.BETA;
        final boolean promptContactUsEnabledInDebugBuild = SettingsUtil.getBooleanPref(getApplicationContext(), R.string.setting_key_dev_debug_contact_us_pref);
        if ((isBeta && !Log.getNonCriticalLoggingEnabled()) || (promptContactUsEnabledInDebugBuild)) {
            Intent contactUsIntent = new Intent(this, CantileverActivity.class);
            startActivity(contactUsIntent);
        } else {
            Intent logFileIntent = new Intent(this, CantileverActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("com.amazon.mp3.extra.CantileverActivity.EXTRA_LAUNCH_FEEDBACK_FORM", true);
            logFileIntent.putExtras(bundle);
            startActivity(logFileIntent);
        }
        return true;
    }

    /**
     * postAtFrontOfQueue puts the diagnostic ahead of other queued background work.
     * performDiagnosticAndFixFoundIssues may repair what it finds, and only a true result is
     * logged.
     */
    private void performDbDiagnosticAsync() {
        AmazonApplication.getBackgroundHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                final DbDiagnostic dbDiagnostic = new DbDiagnostic(CirrusDatabase.getWritableDatabase(getApplicationContext()));
                if (dbDiagnostic.performDiagnosticAndFixFoundIssues()) {
                    Log.debug(TAG, "DB diagnostic is completed.");
                }
            }
        });
    }

    /**
     * A valid account keeps everything. Otherwise the account, playback and library categories are
     * all removed from the root screen, so later playback lookups return null.
     */
    private void removeInapplicableCategories() {
        if (AccountRequestUtil.isAccountValid(this)) {
            return;
        }
        PreferenceCategory category = findPreferenceCategory(R.string.setting_key_category_your_account);
        getPreferenceScreen().removePreference(category);
        category = findPreferenceCategory(R.string.setting_key_category_playback);
        getPreferenceScreen().removePreference(category);
        category = findPreferenceCategory(R.string.setting_key_category_library);
        getPreferenceScreen().removePreference(category);
    }

    /**
     * For a child user, removes several info entries and the account category, then forces the
     * explicit filter switch on and disabled. The playback null check matters because
     * removeInapplicableCategories may already have removed that category.
     */
    private void removeInapplicableCategoriesForChildUser(){
        final Context appContext = getApplicationContext();
        if ( ChildUserUtil.INSTANCE.isChildUser(appContext)) {
            // Remove settings from info sections
            final PreferenceCategory infoCategory = findPreferenceCategory(R.string.setting_key_category_info);
            if ( infoCategory != null ) {
                // Remove unnecessary settings for child user
                removePreference(infoCategory,
                                  R.string.setting_key_contact_us);
                removePreference(infoCategory,
                                  R.string.setting_key_legal_info);
                removePreference(infoCategory,
                                  R.string.setting_key_get_help);
                removePreference(infoCategory,
                                  R.string.setting_key_enable_store);
                removePreference(infoCategory,
                                  R.string.setting_import);
            }
            // Remove Section Your Account
            PreferenceCategory category = findPreferenceCategory(R.string.setting_key_category_your_account);
            getPreferenceScreen().removePreference(category);

            // For child user, turn on the explicit filter setting and make it uneditable.
            if (  findPreferenceCategory(R.string.setting_key_category_playback) != null) {
                final SwitchPreference preference = (SwitchPreference) findPreference(
                        R.string.setting_key_parental_control_explicit_language);
                preference.setEnabled(false);
                preference.setChecked(true);
            }
        }
    }

    /**
     * Opens the removal fragment and returns true so the click counts as consumed.
     */
    private boolean removeMissingSDCardContent() {
        RemoveMissingSDCardFragment.show(this);
        return true;
    }

    /**
     * Finds the entry by key across the whole screen but removes it only from the given category.
     * If the entry lives in a different group, the category's removePreference finds nothing and
     * the entry stays.
     */
    private void removePreference(PreferenceCategory category, int resourceId) {
        Preference preference = findPreference(getString(resourceId));
        if (preference != null) {
            category.removePreference(preference);
        }
    }

    /**
     * Removes the SFA switch when the playback category is still present.
     */
    private void removeSfaSetting() {
        final PreferenceCategory playbackCategory = findPreferenceCategory(
                R.string.setting_key_category_playback);
        if (playbackCategory != null) {
            removePreference(playbackCategory, R.string.setting_key_sfa);
        }
    }

    /**
     * Sends a tap UiClickEvent through the MetricsManager captured in onCreate. Nothing is sent
     * while that manager is null.
     */
    private void sendClickEvent(ActionType actionType) {
        if (mMetricsManager != null) {
            UiClickEvent clickEvent = UiClickEvent.builder(actionType)
                    .withInteractionType(InteractionType.TAP)
                    .build();
            mMetricsManager.handleEvent(clickEvent);
        }
    }

    /**
     * Off disables the purchase receiver and returns without writing the stored preference. On
     * first requests the download storage permissions. Granted stores true, resets the last
     * auto-download date, enables the receiver and checks the switch; denied stores false and
     * unchecks it.
     */
    private void setAutoDownload(boolean isAutoDownloadEnabled) {
        if (!isAutoDownloadEnabled) {
            AutoDownloadPurchaseReceiver.setComponentEnabled(this, false);

            return;
        }


        final SwitchPreference downloadPref = (SwitchPreference) findPreference(R.string.setting_key_cirrus_download_pref);

        final Activity activity = this;
        GrantPermissionActivity.PermissionResultReceiver resultReceiver = new GrantPermissionActivity.PermissionResultReceiver() {
            @Override
            protected void onDenied(String[] deniedPermissions) {
                SettingsUtil.setCirrusDownloadPreference(activity, false);

                if (downloadPref != null)
                    downloadPref.setChecked(false);
            }

            @Override
            protected void onGranted() {
                SettingsUtil.setCirrusDownloadPreference(activity, true);

                // Start refreshing the last automatic download date from the last purchase date.
                SettingsUtil.setLastAutoDownloadDateToLastPurchaseDate(activity);

                // Now that we've set the preference, enable the BroadcastReceiver
                // that listens for purchases
                AutoDownloadPurchaseReceiver.setComponentEnabled(activity, true);

                if (downloadPref != null)
                    downloadPref.setChecked(true);
            }
        };

        GrantStoragePermissionActivity.requestIfNotGranted(this, MusicDownloader.PERMISSIONS_FOR_DOWNLOAD, resultReceiver);
    }

    /**
     * Loads runtime-defined preferences of the DOWNLOAD group into the playback category. Skipped
     * when that category has been removed.
     */
    private void setRuntimeDownloadPreferences() {
        final PreferenceCategory category = findPreferenceCategory(R.string.setting_key_category_playback);
        if(category != null) {
            RuntimePreferenceManager runtimePreferenceManager = new RuntimePreferenceManager();
            runtimePreferenceManager.loadPreferencesForCategory("DOWNLOAD", category);
        }
    }

    /**
     * The intent is built once and reused on every tap. The listener returns false, so the click
     * is not marked as consumed.
     */
    private void setUpBehavioralAdsPreference() {
        Preference adsPreferencesSetting = findPreference(R.string.setting_key_ad_prefs);
        final Intent adsPreferenceSettingsIntent = new Intent(this, AdsPreferenceSettingsActivity.class);
        adsPreferencesSetting.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(adsPreferenceSettingsIntent);
                return false;
            }
        });
    }

    /**
     * Removed when the audio effects page is unsupported. Otherwise the entry gets a
     * disabled-looking layout under the same conditions in which handleEqualizerClick refuses to
     * open the page, and it stays clickable so the explaining dialog can appear.
     */
    private void setUpEqualizerPreference() {
        if (!AudioEffectController.isAudioEffectsPageSupported()) {
            removePreference(findPreferenceCategory(R.string.setting_key_category_playback),
                    R.string.setting_key_equalizer);
        } else {
            if (CastingUtil.isCasting() || (mNowPlayingManager.getCurrentTrack() == null && mComponentPlaybackManager.isInPlayableState())) {
                findPreference(R.string.setting_key_equalizer)
                        .setLayoutResource(R.layout.setting_preference_disable);
            }
        }
    }

    /**
     * Without wake-word access the whole voice section is removed. With access, the switch and its
     * icon follow the stored user setting. While CastingUtil reports casting to the voice device,
     * the switch is disabled and its summary names the casting device.
     */
    private void setUpWakeWordPreference() {
        if (!AmazonApplication.getCapabilities().canAccessWakeWord()) {
            PreferenceCategory alexaCategory = findPreferenceCategory(R.string.setting_key_alexa_section);
            if (alexaCategory == null) {
                return;
            }
            getPreferenceScreen().removePreference(alexaCategory);
        } else {
            final SwitchPreference wakeWordPref = (SwitchPreference) findPreference(R.string.setting_key_wake_word_toggle);
            if (wakeWordPref == null) {
                Log.warning(TAG, "Wakeword preference is null. Failing to initialize the toggle to the previously saved value.");
                return;
            }
            final boolean userSettingEnabled = SettingsUtil.isWakeWordUserSettingEnabled(getApplicationContext());
            wakeWordPref.setChecked(userSettingEnabled);
            wakeWordPref.setWidgetLayoutResource(
                    userSettingEnabled
                            ? R.layout.action_toggleon
                            : R.layout.action_toggleoff);

            if (CastingUtil.isCastingToAlexa()) {
                wakeWordPref.setEnabled(false);
                wakeWordPref.setSummary(getString(R.string.casting_unavailable_setting_text, CastingUtil.getCastingDeviceName(getApplicationContext())));
            }
        }
    }

    /**
     * When the feature gate is off, the entry is removed. Otherwise the stored display language
     * becomes the summary only when it matches the name of an AppLocales constant; any other
     * string leaves the inflated summary.
     */
    private void setupAppDisplayLanguagePreference() {
        if (!Providers.INSTANCE.get(FeatureGateProvider.class
        ).isFeatureAvailable(Feature.app_display_language)) {
            removePreference(findPreferenceCategory(R.string.setting_key_category_your_account),
                    R.string.setting_app_display_language);
        } else {
            Preference displayLanguageSetting =
                    findPreference(getString(R.string.setting_app_display_language));
            String displayLanguage =
                    AppDisplayLanguageSetting.INSTANCE.getDisplayLanguage(getApplicationContext());
            if (EnumUtils.isValidEnum(AppLocales.class, displayLanguage)) {
                displayLanguageSetting.setSummary(AppLocales.valueOf(displayLanguage).getEntryResourceId());
            }
        }
    }


    /**
     * Both Arcus switches are shown disabled, so they cannot be toggled from this screen.
     */
    private void setupArcusTestBetaConfig() {
        disableArcusConfig(R.string.setting_key_dev_arcus_test_config);
        disableArcusConfig(R.string.setting_key_dev_arcus_beta_config);
    }

    /**
     * Keeps the toggle icon in step with the Picasso debug switch and returns true so the new
     * value is stored. setupPicassoPreference attaches a click listener to the same switch as
     * well.
     */
    private void setupBauhausPreference() {
        final String enablePage = getResources().getString(R.string.setting_key_dev_picasso_debug);
        final Preference preference = getPreferenceScreen().findPreference(enablePage);
        if ((preference == null) || !(preference instanceof SwitchPreference)) {
            return;
        }
        final SwitchPreference pref = (SwitchPreference) preference;
        pref.setWidgetLayoutResource(
                pref.isChecked()
                        ? R.layout.action_toggleon
                        : R.layout.action_toggleoff);
        pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                preference.setWidgetLayoutResource(
                        (Boolean) newValue
                                ? R.layout.action_toggleon
                                : R.layout.action_toggleoff);
                return true;
            }
        });
    }

    /**
     * Skipped when the car-mode category is absent; removed from the root screen when car mode is
     * disabled. Otherwise both switches load from default SharedPreferences with true as default,
     * except that auto start is shown off in risky-market countries.
     */
    private void setupCarModePreferences() {
        final PreferenceCategory carModePreferenceCategory = (PreferenceCategory) findPreference(R.string.setting_car_mode);

        if (carModePreferenceCategory == null) {
            return;
        }

        if (!CarModeUtility.INSTANCE.isCarModeEnabled()) {
            final PreferenceScreen prefScreen = (PreferenceScreen) findPreference(getString(R.string.setting_preference_screen));
            prefScreen.removePreference(carModePreferenceCategory);
            return;
        }

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Launch car mode automatically.
        final SwitchPreference autoStartCarModePref = (SwitchPreference) findPreference(R.string.setting_car_mode_launch_automatically);
        // In risky market countries turn off the Auto Car Mode setting
        if (CarModeUtility.INSTANCE.isRiskyMarketCountry()) {
            // Shown off for display only; the stored value is left as it was.
            autoStartCarModePref.setChecked(false);
            autoStartCarModePref.setWidgetLayoutResource(R.layout.action_toggleoff);
        } else {
            autoStartCarModePref.setChecked(preferences.getBoolean(getString(R.string.setting_car_mode_launch_automatically), true));
            autoStartCarModePref.setWidgetLayoutResource(preferences.getBoolean(getString(R.string.setting_car_mode_launch_automatically), true) ? R.layout.action_toggleon : R.layout.action_toggleoff);
        }
        // Turning on goes through the Bluetooth permission check: granted stores true and checks
        // the switch, denied stores false and unchecks it. The listener returns isEnabled at once,
        // so the switch shows on while the request is pending. Turning off goes to
        // BluetoothUtil.handlePreferenceChange.
        autoStartCarModePref.setOnPreferenceChangeListener((preference, newValue) -> {
            final boolean isEnabled = (Boolean) newValue;
            if (isEnabled) {
                // Check if BLUETOOTH_CONNECT Runtime permission is granted or not.
                BluetoothUtil.INSTANCE.enableAutoCarModeWithBTPermission(SettingsActivity.this,
                        new GrantPermissionActivity.PermissionResultReceiver() {
                            @Override
                            protected void onDenied(String[] deniedPermissions) {
                                preferences.edit().putBoolean(getString(R.string.setting_car_mode_launch_automatically), false).apply();
                                autoStartCarModePref.setChecked(false);

                                Log.debug(TAG, "Auto Car Mode: Turned Off because of no BT permission");
                                CarModeUtility.INSTANCE.sendUiClickMetric(ActionType.SELECT_CAR_MODE_ENTER_AUTOMATICALLY_OFF, PageType.SETTINGS);
                            }

                            @Override
                            protected void onGranted() {
                                preferences.edit().putBoolean(getString(R.string.setting_car_mode_launch_automatically), true).apply();
                                autoStartCarModePref.setChecked(true);

                                Log.debug(TAG, "Auto Car Mode: Turned On by the user.");
                                CarModeUtility.INSTANCE.sendUiClickMetric(ActionType.SELECT_CAR_MODE_ENTER_AUTOMATICALLY_ON, PageType.SETTINGS);
                            }
                        }, Build.VERSION.SDK_INT);
            } else {
                BluetoothUtil.INSTANCE.handlePreferenceChange(autoStartCarModePref, preferences, false,
                        getString(R.string.setting_car_mode_launch_automatically));
            }
            return isEnabled;
        });

        // Keep screen active in car mode. Enabled by default.
        final SwitchPreference keepScreenActivePref = (SwitchPreference) findPreference(R.string.setting_car_mode_keep_screen_active);
        keepScreenActivePref.setChecked(preferences.getBoolean(getString(R.string.setting_car_mode_keep_screen_active), true));
        keepScreenActivePref.setWidgetLayoutResource(preferences.getBoolean(getString(R.string.setting_car_mode_keep_screen_active), true) ? R.layout.action_toggleon : R.layout.action_toggleoff);
        // Stores the new value in default SharedPreferences, updates the icon and sends the
        // matching on or off click metric.
        keepScreenActivePref.setOnPreferenceChangeListener((preference, newValue) -> {
            final boolean isEnabled = (Boolean) newValue;
            keepScreenActivePref.setChecked(isEnabled);
            keepScreenActivePref.setWidgetLayoutResource(isEnabled ? R.layout.action_toggleon : R.layout.action_toggleoff);
            preferences.edit().putBoolean(getString(R.string.setting_car_mode_keep_screen_active), isEnabled).apply();
            if (isEnabled) {
                Log.debug(TAG, " Keep Screen Active in Car Mode Turned ON");
                CarModeUtility.INSTANCE.sendUiClickMetric(ActionType.SELECT_CAR_MODE_SCREEN_ACTIVE_ON, PageType.SETTINGS);
            } else {
                Log.debug(TAG, "Keep Screen Active in Car Mode Turned OFF");
                CarModeUtility.INSTANCE.sendUiClickMetric(ActionType.SELECT_CAR_MODE_SCREEN_ACTIVE_OFF, PageType.SETTINGS);
            }

            return isEnabled;
        });
    }

    @SuppressWarnings("deprecation")
    private void setupCirrusPreferences() {
        // Without cloud support the resync, both streaming network and the download entries are
        // removed. With it, updateCirrusPreferences sets their enabled states and summaries.
        if (!AmazonApplication.getCapabilities().shouldCloudBeSupported()) {

            getPreferenceScreen().removePreference(findPreference(R.string.setting_key_resync));

            PreferenceCategory category = findPreferenceCategory(R.string.setting_key_category_playback);
            category.removePreference(findPreference(R.string.setting_key_audio_streaming_network_pref));
            category.removePreference(findPreference(R.string.setting_key_video_streaming_network_pref));
            category.removePreference(findPreference(R.string.setting_key_cirrus_download_pref));
        } else {
            updateCirrusPreferences();
        }
    }


    /**
     * When the preference already holds text, the change listener writes the current text back and
     * leaves the summary alone. When it holds none, the default is placed in text and summary, and
     * later changes copy the new value into both.
     */
    private void setupCustomEndPointEditText(EditTextPreference pref, String defaultValue) {
        if (pref.getText() != null) {
            pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    pref.setText(pref.getText());
                    return true;
                }

            });
        } else {
            pref.setText(defaultValue);
            pref.setSummary(defaultValue);
            pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    String stringValue = (String) newValue;
                    pref.setText(stringValue);
                    pref.setSummary(stringValue);
                    return true;
                }

            });
        }
    }

    /**
     * The summary comes from summaryForChromecast. Blank text shows the default label, and a
     * changed value is shown inside the restart note.
     */
    private void setupCustomEndPointEditTextForChromecast(EditTextPreference pref) {
        String endPointValue = summaryForChromecast(pref.getText(), false);
        pref.setSummary(endPointValue);
        pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String stringValue = (String) newValue;
                // Show note that endpoint will be updated after the app is restarted.
                stringValue = summaryForChromecast(stringValue, true);
                pref.setSummary(stringValue);
                return true;
            }

        });
    }

    /**
     * Entries and entry values are the same array, so the stored value is the displayed label and
     * the summary simply echoes the choice.
     */
    private void setupCustomEndPointList(ListPreference _pref, String[] listOptions, String selectedOption) {
        final ListPreference pref = _pref;
        pref.setEntries(listOptions);
        pref.setEntryValues(listOptions);
        pref.setSummary(selectedOption);
        pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String stringValue = (String) newValue;
                pref.setSummary(stringValue);
                return true;
            }

        });
    }

    /**
     * Same as setupCustomEndPointList, except that a change also invalidates
     * CarModeBrushViewModel's cache through the application.
     */
    private void setupCustomEndPointListForAutomotive(ListPreference _pref, String[] listOptions, String selectedOption) {
        final ListPreference pref = _pref;
        pref.setEntries(listOptions);
        pref.setEntryValues(listOptions);
        pref.setSummary(selectedOption);
        pref.setOnPreferenceChangeListener((preference, newValue) -> {
            String stringValue = (String) newValue;
            pref.setSummary(stringValue);
            CarModeBrushViewModel.Companion.invalidateCache(getApplication());
            return true;
        });
    }

    /**
     * Same as setupCustomEndPointList, except that a change also calls handleSignOutClick: signed
     * in, it shows the sign-out confirmation; signed out, it starts sign-in.
     */
    private void setupCustomEndPointListForPodcast(ListPreference _pref, String[] listOptions, String selectedOption) {
        final ListPreference pref = _pref;
        pref.setEntries(listOptions);
        pref.setEntryValues(listOptions);
        pref.setSummary(selectedOption);
        pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String stringValue = (String) newValue;
                pref.setSummary(stringValue);
                SettingsActivity.this.handleSignOutClick();
                return true;
            }

        });
    }

    /**
     * After updating the summary, runs the callback if one was given. setupEndpoints passes one
     * that shows the restart-app toast.
     */
    private void setupCustomEndPointListWithCallback(ListPreference _pref, String[] listOptions, String selectedOption, Callback callback) {
        final ListPreference pref = _pref;
        final Callback cb = callback;
        pref.setEntries(listOptions);
        pref.setEntryValues(listOptions);
        pref.setSummary(selectedOption);
        pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String stringValue = (String) newValue;
                pref.setSummary(stringValue);
                if (cb != null) {
                    cb.callback();
                }
                return true;
            }
        });
    }

    /**
     * The switch and its icon follow MetricsLogger's debug logging state. The click listener sees
     * the already-toggled state. Checked enables logging, and if storage is unavailable the switch
     * is reset and the state becomes Error; unchecked disables it. The toast reads
     * "<title>:<state>", for example "<title>:Enabled".
     */
    private void setupDebugMetricsFileDevPreference() {
        final SwitchPreference deleteDebugMetricPref = (SwitchPreference) findPreference(R.string.setting_key_clear_debug_metrics);
        if(deleteDebugMetricPref != null) {
            deleteDebugMetricPref.setChecked(MetricsLogger.getDebugLoggingState());
            deleteDebugMetricPref.setWidgetLayoutResource(
                    MetricsLogger.getDebugLoggingState()
                            ? R.layout.action_toggleon
                            : R.layout.action_toggleoff);

            deleteDebugMetricPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    preference.setWidgetLayoutResource(
                            deleteDebugMetricPref.isChecked()
                                    ? R.layout.action_toggleon
                                    : R.layout.action_toggleoff);

                    String state;

                    if (deleteDebugMetricPref.isChecked()) {
                        try {
                            MetricsLogger.enableDebugLogging(SettingsActivity.this);
                            state = "Enabled";
                        } catch (StorageNotAvailableException e) {
                            deleteDebugMetricPref.setChecked(false);
                            state = "Error";
                        }
                    } else {
                        MetricsLogger.disableDebugLogging();
                        state = "Disable";
                    }

                    String title = getString(R.string.dmusic_setting_clear_debug_metrics_title);
                    String toastMsg = title + ":" + state;

                    BauhausToastUtils.showTextToast(SettingsActivity.this, toastMsg, Toast.LENGTH_SHORT);
                    return true;
                }
            });
        }
    }

    /**
     * All developer setup is skipped once the developer category has been hidden.
     */
    private void setupDeveloperPreferences() {
        if (hideDeveloperPreference()) { // Hide preferences if dev can't access them
            return;
        }
        setupRemoteConfig();
        setupArcusTestBetaConfig();
        setupWeblabOverride();
        setupEndpoints();
        setupDebugMetricsFileDevPreference();
        setupPicassoPreference();
        setupLeakCanaryPreference();
        displayHarleyVersion();
        displayPrimeVideoPlayerVersion();
        setupMpqsPreference();
        setupShowContactUsInDebugBuild();
        setupBauhausPreference();
    }

    /**
     * Wires every endpoint override picker. The custom-endpoint switch is a SwitchPreference, and
     * each picker is a ListPreference except the IAM, cantilever and receiver app id fields, which
     * are EditTextPreference.
     */
    private void setupEndpoints() {

        // Setup Preference elements
        final ListPreference cirrusPreferende = (ListPreference) findPreference(R.string.setting_key_dev_cirrus_endpoint);
        final ListPreference storePreferende = (ListPreference) findPreference(R.string.setting_key_dev_store_endpoint);
        final ListPreference webviewPreferende = (ListPreference) findPreference(R.string.setting_key_dev_webview_endpoint);
        final ListPreference configPreferende = (ListPreference) findPreference(R.string.setting_key_dev_config_file_endpoint);
        final ListPreference playlistPreferende = (ListPreference) findPreference(R.string.setting_key_dev_playlist_endpoint);
        final ListPreference dmlsPreferende = (ListPreference) findPreference(R.string.setting_key_dev_dmls_endpoint);
        final ListPreference ctaPreferende = (ListPreference) findPreference(R.string.setting_key_dev_cta_endpoint);
        final ListPreference searchPreferende = (ListPreference) findPreference(R.string.setting_key_dev_search_endpoint);
        final ListPreference stratusPreferende = (ListPreference) findPreference(R.string.setting_key_dev_stratus_endpoint);
        final ListPreference nautilusPreferende = (ListPreference) findPreference(R.string.setting_key_dev_nautilus_endpoint);
        final ListPreference cirrusV3Preference = (ListPreference) findPreference(R.string.setting_key_dev_cirrus_v3_endpoint);
        final ListPreference ftuPreferende = (ListPreference) findPreference(R.string.setting_key_dev_ftu_endpoint);
        final ListPreference automotivePreferende = (ListPreference) findPreference(R.string.setting_key_dev_automotive_endpoint);
        final ListPreference stationsPreference = (ListPreference) findPreference(R.string.setting_key_dev_stations_endpoint);
        final EditTextPreference iamPreferende = (EditTextPreference) findPreference(R.string.setting_key_dev_iam_endpoint);
        final ListPreference dynamicMessagingPreference = (ListPreference) findPreference(R.string.setting_key_dev_dynmsg_endpoint);
        final ListPreference exploreService = (ListPreference) findPreference(R.string.setting_key_dev_explore_service_endpoint_override);
        final ListPreference museEndpoint = (ListPreference) findPreference(R.string.setting_key_dev_muse_endpoint);
        final ListPreference brushV3Endpoint = (ListPreference) findPreference(R.string.setting_key_dev_brushv3_endpoint);
        final ListPreference activityFeedEndpoint = (ListPreference) findPreference(R.string.setting_key_dev_activity_feed_service_endpoint_override);
        final ListPreference podcastEndpoint = (ListPreference) findPreference(R.string.setting_key_podcast_endpoint_override);
        final EditTextPreference cantileverPreference = (EditTextPreference) findPreference(R.string.setting_key_dev_cantilever_endpoint);
        final ListPreference curateEndpoint = (ListPreference) findPreference(R.string.setting_key_dev_curate_service_endpoint_override);
        final EditTextPreference castingPreferende = (EditTextPreference) findPreference(R.string.setting_key_dev_chromecast_receiver_app_id_override);
        final ListPreference cloudQueueAuth = (ListPreference) findPreference(R.string.setting_key_dev_cloudqueue_auth_endpoint);

        final SwitchPreference customEndPointSetting = (SwitchPreference) findPreference(R.string.setting_key_dev_custom_endpoint_enabled);
        customEndPointSetting.setWidgetLayoutResource(
                customEndPointSetting.isChecked()
                        ? R.layout.action_toggleon
                        : R.layout.action_toggleoff);
        if (customEndPointSetting != null) {

            // The click listener sees the switch after it toggled. Only turning it off does work:
            // stored overrides are cleared, and every picker's summary or text is reset to the
            // endpoint now in effect.
            customEndPointSetting.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {

                    customEndPointSetting.setWidgetLayoutResource(
                            customEndPointSetting.isChecked()
                                    ? R.layout.action_toggleon
                                    : R.layout.action_toggleoff);

                    if (!customEndPointSetting.isChecked()) {
                        // Remove the Custom End Points Preferences.
                        SettingsUtil.EnvironmentPref.removeEnvironment(getApplicationContext());
                        customEndPointSetting.setWidgetLayoutResource(
                                customEndPointSetting.isChecked()
                                        ? R.layout.action_toggleon
                                        : R.layout.action_toggleoff);

                        cirrusPreferende.setSummary(Environment.CLOUD.getCurrentEndPointId());
                        storePreferende.setSummary(Environment.STORE.getCurrentEndPointId());
                        webviewPreferende.setSummary(Environment.WEBVIEW.getCurrentEndPointId());
                        configPreferende.setSummary(Environment.CONFIG.getCurrentEndPointId());
                        playlistPreferende.setSummary(Environment.MUSIC_PLAYLIST_SERVICE.getCurrentEndPointId());
                        dmlsPreferende.setSummary(Environment.DMLS.getCurrentEndPointId());
                        ctaPreferende.setSummary(Environment.CLIENT_BUDDY_CTA.getCurrentEndPointId());
                        searchPreferende.setSummary(Environment.SEARCH.getCurrentEndPointId());
                        stratusPreferende.setSummary(Environment.STRATUS.getCurrentEndPointId());
                        nautilusPreferende.setSummary(Environment.NAUTILUS.getCurrentEndPointId());
                        cirrusV3Preference.setSummary(Environment.CIRRUS_V3.getCurrentEndPointId());
                        ftuPreferende.setSummary(Environment.FTU.getCurrentEndPointId());
                        automotivePreferende.setSummary(Environment.AUTOMOTIVE.getCurrentOverrideId());
                        iamPreferende.setText(Environment.IAM_URL.getUrl().toString());
                        dynamicMessagingPreference.setSummary(Environment.DYNMSG_URL.getCurrentOverrideId());
                        exploreService.setSummary(Environment.EXPLORE_SERVICE.getCurrentOverrideId());
                        museEndpoint.setSummary(Environment.MUSE_URL.getCurrentOverrideId(R.string.setting_key_dev_muse_endpoint));
                        brushV3Endpoint.setSummary(Environment.MUSE_URL.getCurrentOverrideId(R.string.setting_key_dev_brushv3_endpoint));
                        activityFeedEndpoint.setSummary(Environment.ACTIVITY_FEED_SERVICE.getCurrentOverrideId());
                        podcastEndpoint.setSummary(Environment.PODCAST.getCurrentOverrideId());
                        cantileverPreference.setText(EndpointsProvider.get().getCantileverEndpoint());
                        curateEndpoint.setSummary(Environment.CURATE_SERVICE.getCurrentOverrideId());
                        cloudQueueAuth.setSummary(Environment.CLOUD_QUEUE_AUTH.getCurrentOverrideId());

                        Log.debug(TAG, "The custom EndPoint feature has been disabled.");
                    }

                    return true;
                }
            });

            // Set up all the endpoints

            Set<String> endPoints = IntlConfiguration.ENDPOINT.idSet();
            // Copies the id set into an array of the same size. All shared-list pickers then offer
            // these ids in the set's iteration order.
            String[] listOptions = new String[endPoints.size()];
            endPoints.toArray(listOptions);

            // setupCustomEndPointList(list of preference, list items, default selected item)
            setupCustomEndPointList(cirrusPreferende, listOptions, Environment.CLOUD.getCurrentEndPointId());
            setupCustomEndPointList(storePreferende, listOptions, Environment.STORE.getCurrentEndPointId());
            setupCustomEndPointList(webviewPreferende, listOptions, Environment.WEBVIEW.getCurrentEndPointId());
            setupCustomEndPointList(configPreferende, listOptions, Environment.CONFIG.getCurrentEndPointId());
            setupCustomEndPointList(playlistPreferende, listOptions, Environment.MUSIC_PLAYLIST_SERVICE.getCurrentEndPointId());
            setupCustomEndPointList(dmlsPreferende, listOptions, Environment.DMLS.getCurrentEndPointId());
            setupCustomEndPointList(ctaPreferende, listOptions, Environment.CLIENT_BUDDY_CTA.getCurrentEndPointId());
            setupCustomEndPointList(searchPreferende, listOptions, Environment.SEARCH.getCurrentEndPointId());
            setupCustomEndPointList(stratusPreferende, listOptions, Environment.STRATUS.getCurrentEndPointId());
            setupCustomEndPointList(nautilusPreferende, listOptions, Environment.NAUTILUS.getCurrentEndPointId());
            setupCustomEndPointList(cirrusV3Preference, listOptions, Environment.CIRRUS_V3.getCurrentEndPointId());
            setupCustomEndPointList(ftuPreferende, listOptions, Environment.FTU.getCurrentEndPointId());
            setupCustomEndPointList(exploreService, Environment.EXPLORE_SERVICE.overrideEntries(),
                    Environment.EXPLORE_SERVICE.getCurrentOverrideId());
            setupCustomEndPointList(museEndpoint, Environment.MUSE_URL.overrideEntries(R.string.setting_key_dev_muse_endpoint),
                    Environment.MUSE_URL.getCurrentOverrideId(R.string.setting_key_dev_muse_endpoint));
            setupCustomEndPointList(brushV3Endpoint, Environment.MUSE_URL.overrideEntries(R.string.setting_key_dev_brushv3_endpoint),
                    Environment.MUSE_URL.getCurrentOverrideId(R.string.setting_key_dev_brushv3_endpoint));
            setupCustomEndPointList(activityFeedEndpoint, Environment.ACTIVITY_FEED_SERVICE.overrideEntries(),
                    Environment.ACTIVITY_FEED_SERVICE.getCurrentOverrideId());
            setupCustomEndPointList(curateEndpoint, Environment.CURATE_SERVICE.overrideEntries(),
                    Environment.CURATE_SERVICE.getCurrentOverrideId());
            setupCustomEndPointListForPodcast(podcastEndpoint, Environment.PODCAST.overrideEntries(), Environment.PODCAST.getCurrentOverrideId());
            setupCustomEndPointEditTextForChromecast(castingPreferende);
            setupCustomEndPointListForAutomotive(automotivePreferende, Environment.AUTOMOTIVE.overrideEntries(),
                    Environment.AUTOMOTIVE.getCurrentOverrideId());
            // The callback shows the restart-app toast after the cloud queue auth override
            // changes.
            setupCustomEndPointListWithCallback(cloudQueueAuth, Environment.CLOUD_QUEUE_AUTH.overrideEntries(), Environment.CLOUD_QUEUE_AUTH.getCurrentOverrideId(), () ->
                BauhausToastUtils.showTextToast(
                    this,
                    getResources().getString(R.string.dmusic_setting_dev_restart_app),
                    Toast.LENGTH_SHORT
                )
            );

            // The IAM override is free text. When it is empty, it is filled with a fixed dev URL,
            // which also becomes its summary.
            setupCustomEndPointEditText(iamPreferende, "https://iam-dev.example/dev/api/v1/experiences");
            setupCustomEndPointList(dynamicMessagingPreference, Environment.DYNMSG_URL.overrideEntries(), Environment.DYNMSG_URL.getCurrentOverrideId());
        }
    }

    /**
     * Unsupported means the switch is removed. Otherwise it follows Capabilities. Its change
     * listener updates only the icon, shows the dialog and returns false, so the checked state
     * stays until the dialog's positive button toggles the filter.
     */
    private void setupExplicitFilterPreference() {
        Capabilities capabilities = AmazonApplication.getCapabilities();
        if (!capabilities.isExplicitLanguageFilterSupported()) {
            removePreference(findPreferenceCategory(R.string.setting_key_category_playback),
                    R.string.setting_key_parental_control_explicit_language);
        } else {
            SwitchPreference explicitFilterSetting =
                    (SwitchPreference) findPreference(R.string.setting_key_parental_control_explicit_language);
            if (explicitFilterSetting == null) {
                return;
            }
            explicitFilterSetting.setChecked(capabilities.isExplicitLanguageFilterEnabled());
            explicitFilterSetting.setWidgetLayoutResource(
                    capabilities.isExplicitLanguageFilterEnabled()
                            ? R.layout.action_toggleon
                            : R.layout.action_toggleoff);
            explicitFilterSetting.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    explicitFilterSetting.setWidgetLayoutResource(
                            (Boolean) newValue
                                    ? R.layout.action_toggleon
                                    : R.layout.action_toggleoff);
                    handleExplicitPreferenceChange(explicitFilterSetting);
                    return false;
                }
            });
            updateExplicitStatusText(explicitFilterSetting);
        }
    }

    /**
     * The listener returns false, so the switch stays as it was until the user confirms. The
     * dialog's confirm action, for enable or disable, sets the checked state. Each variant passes
     * its own title, text, button label and color pair.
     */
    private void setupImportScanPreference(){
        final SwitchPreference automaticScanImport =
                (SwitchPreference) findPreferenceCategory(R.string.setting_key_category_info).findPreference(
                        getString(R.string.setting_import));
        if(automaticScanImport == null) {
            return;
        }
        automaticScanImport.setWidgetLayoutResource(
                automaticScanImport.isChecked()
                        ? R.layout.action_toggleon
                        : R.layout.action_toggleoff);
        automaticScanImport.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Log.debug(TAG, "Import preference changed");
                automaticScanImport.setWidgetLayoutResource(
                        (Boolean) newValue
                                ? R.layout.action_toggleon
                                : R.layout.action_toggleoff);

                ImportSettingDialogFragment importSettingDialogFragment;

                if(newValue.toString().equals("true")) {
                    importSettingDialogFragment = ImportSettingDialogFragment.Companion.newInstance(
                            getString(R.string.enable_automatic_import_title),
                            getString(R.string.enable_automatic_import_description),
                            getString(R.string.enable),
                            getResources().getColor(R.color.black),
                            getResources().getColor(R.color.prime_blue),
                            getAutoImportEnabledAction(automaticScanImport));
                } else {
                    importSettingDialogFragment = ImportSettingDialogFragment.Companion.newInstance(
                            getString(R.string.disable_automatic_import_title),
                            getString(R.string.disable_automatic_import_description),
                            getString(R.string.dmusic_button_yes),
                            getResources().getColor(R.color.white),
                            getResources().getColor(R.color.red),
                            getAutoImportDisabledAction(automaticScanImport));
                }
                importSettingDialogFragment.show(getFragmentManager()
                        .beginTransaction(), ImportSettingDialogFragment.class.getSimpleName());
                return false;
            }
        });
    }

    /**
     * Wi-Fi-only devices get the Wi-Fi-only download quality summary; all other devices get the
     * mobile-data summary.
     */
    private void setupKatanaDownloadPreference() {
        final Preference downloadPreference = findPreference(R.string.setting_key_download_quality_pref);
        if (downloadPreference != null && ConnectivityUtil.isWifiOnlyDevice(getApplicationContext())) {
            downloadPreference.setSummary(getString(R.string.dmusic_setting_downloads_quality_only_wifi_pref_summary));
        } else {
            downloadPreference.setSummary(getString(R.string.dmusic_setting_downloads_quality_with_mobile_data_pref_summary));
        }
    }

    /**
     * Toggling only shows a restart toast and logs; returns true so the value is stored.
     */
    private void setupLeakCanaryPreference() {
        final String leakCanaryToggleKey = getResources().getString(R.string.dmusic_setting_key_leak_canary);
        final Preference toggleLeakCanary = getPreferenceScreen().findPreference(leakCanaryToggleKey);
        if ((toggleLeakCanary != null) && (toggleLeakCanary instanceof SwitchPreference)) {
            ((SwitchPreference) toggleLeakCanary).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    BauhausToastUtils.showTextToast(SettingsActivity.this, getResources().getString(R.string.dmusic_setting_dev_restart_app), Toast.LENGTH_SHORT);
                    Log.debug(TAG, "Leak Canary preference toggled");

                    return true;
                }
            });
        }
    }

    /**
     * The initial value is read from default SharedPreferences with true as default. A change
     * pushes the value into PlaybackConfig, stores it and publishes an on or off event.
     */
    private void setupLoudnessPreference(){
        final SwitchPreference loudness = (SwitchPreference) findPreference(R.string.setting_pref_key_loudness_normalization);
        if (loudness == null) {
            return;
        }

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean loudnessNormalizationEnabled = preferences.getBoolean(getString(R.string.setting_key_is_loudness_normalization_enabled), true);
        loudness.setChecked(loudnessNormalizationEnabled);
        loudness.setWidgetLayoutResource(
                loudnessNormalizationEnabled
                ? R.layout.action_toggleon
                : R.layout.action_toggleoff);
        loudness.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                boolean normalizedLoudnessEnabled = (Boolean) newValue;
                loudness.setWidgetLayoutResource(
                        normalizedLoudnessEnabled
                                ? R.layout.action_toggleon
                                : R.layout.action_toggleoff);

                PlaybackConfig config = Playback.getInstance().getPlaybackConfig();
                config.setLoudnessNormalizationEnabled(normalizedLoudnessEnabled);

                ((SwitchPreference)preference).setChecked(normalizedLoudnessEnabled);

                prefs.edit().putBoolean(getString(R.string.setting_key_is_loudness_normalization_enabled), normalizedLoudnessEnabled).apply();

                if (normalizedLoudnessEnabled) {
                    UserInteractionAppEvent.builder("selectNormalizationOn").withPageType("SETTINGS").publish();
                } else {
                    UserInteractionAppEvent.builder("selectNormalizationOff").withPageType("SETTINGS").publish();
                }

                return true;
            }
        });
    }

    /**
     * The click listener runs after the toggle, so isChecked is the new value. It is stored under
     * the switch's own key, the icon is updated and a restart toast is shown.
     */
    private void setupMpqsPreference(){
        final String enablePage = getResources().getString(R.string.dmusic_setting_key_mpqs);
        final Preference toggleMpqsEnabled = getPreferenceScreen().findPreference(enablePage);
        if ((toggleMpqsEnabled == null) || !(toggleMpqsEnabled instanceof SwitchPreference)) {
            return;
        }


        final SwitchPreference pref = (SwitchPreference) toggleMpqsEnabled;
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext());
        pref.setChecked(preferences.getBoolean(enablePage, false));
        pref.setWidgetLayoutResource(
                preferences.getBoolean(enablePage, false)
                        ? R.layout.action_toggleon
                        : R.layout.action_toggleoff);
        pref.setOnPreferenceClickListener(preference -> {
            final boolean enableMpqs = pref.isChecked();
            Log.debug(TAG, "MPQS preference toggled to " + enableMpqs);
            preferences.edit().putBoolean(enablePage, enableMpqs).apply();
            pref.setWidgetLayoutResource(
                    enableMpqs
                            ? R.layout.action_toggleon
                            : R.layout.action_toggleoff);
            BauhausToastUtils.showTextToast(
                    SettingsActivity.this, getResources().getString(R.string.dmusic_setting_dev_restart_app), Toast.LENGTH_SHORT);
            return true;
        });
    }

    /**
     * Turns Picasso's debug indicators on or off at once, using the switch state after the click.
     */
    private void setupPicassoPreference(){
        final String enablePage = getResources().getString(R.string.setting_key_dev_picasso_debug);
        final Preference togglePicassoDebugMode = getPreferenceScreen().findPreference(enablePage);
        if( ( togglePicassoDebugMode == null ) || !( togglePicassoDebugMode instanceof SwitchPreference ) ) {
            return;
        }
        final SwitchPreference switchPref = (SwitchPreference) togglePicassoDebugMode;

        switchPref.setWidgetLayoutResource(
                switchPref.isChecked()
                        ? R.layout.action_toggleon
                        : R.layout.action_toggleoff);
        switchPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                switchPref.setWidgetLayoutResource(
                        switchPref.isChecked()
                                ? R.layout.action_toggleon
                                : R.layout.action_toggleoff);
                Picasso.get().setIndicatorsEnabled(switchPref.isChecked());
                return true;
            }
        });
    }

    /**
     * The checked state follows the stored disabled flag, which defaults to false, so checked
     * means transcripts are disabled. A change goes to Podcast playback, to SharedPreferences, and
     * to an event named Off when disabled and On otherwise.
     */
    private void setupPodcastTranscriptsPreference() {
        if (!AmazonApplication.getCapabilities().isPodcastTranscriptFeatureEnabled()) {
            removePreference(findPreferenceCategory(R.string.setting_key_category_playback), R.string.setting_pref_key_podcast_transcription);
        } else {
            final SwitchPreference podcastTranscript = (SwitchPreference) findPreference(R.string.setting_pref_key_podcast_transcription);
            if (podcastTranscript == null) {
                return;
            }
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            boolean isPodcastTranscriptDisabled = preferences.getBoolean(getString(R.string.setting_key_is_podcast_transcript_disabled), false);
            podcastTranscript.setChecked(isPodcastTranscriptDisabled);
            podcastTranscript.setWidgetLayoutResource(
                    isPodcastTranscriptDisabled
                            ? R.layout.action_toggleon
                            : R.layout.action_toggleoff);
            podcastTranscript.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    final SharedPreferences shaPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    boolean isDisabled = (Boolean) newValue;
                    Podcast.getPlayback().setPodcastTranscriptsDisabledFromSettings(isDisabled);
                    ((SwitchPreference) preference).setChecked(isDisabled);
                    preference.setWidgetLayoutResource(
                            isDisabled
                                    ? R.layout.action_toggleon
                                    : R.layout.action_toggleoff);
                    shaPrefs.edit().putBoolean(getString(R.string.setting_key_is_podcast_transcript_disabled), isDisabled).apply();
                    if (isDisabled) {
                        UserInteractionAppEvent.builder("selectPodcastTranscriptionOff").withPageType("SETTINGS").publish();
                    } else {
                        UserInteractionAppEvent.builder("selectPodcastTranscriptionOn").withPageType("SETTINGS").publish();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Returns when the entry is missing, and removes it when unsupported. A change is stored
     * through SettingsUtil before PlaybackInitializationHelper.updatePrioritizeDownloadPreference
     * runs, then the matching click metric is sent.
     */
    private void setupPrioritizeDownloadsPreference() {
        final SwitchPreference prioritizeDownloads = (SwitchPreference) findPreference(R.string.setting_pref_key_prioritize_downloads);
        if (prioritizeDownloads == null) {
            return;
        }
        boolean shouldEnablePrioritizeDownloadsSettings = Capabilities.isPrioritizeDownloadsSupported();
        if (!shouldEnablePrioritizeDownloadsSettings) {
            removePreference(findPreferenceCategory(R.string.setting_key_category_playback), R.string.setting_pref_key_prioritize_downloads);
        } else {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            boolean isPrioritizeDownloadsEnabled = preferences.getBoolean(getString(R.string.setting_pref_key_prioritize_downloads), false);
            prioritizeDownloads.setChecked(isPrioritizeDownloadsEnabled);
            prioritizeDownloads.setWidgetLayoutResource(
                    isPrioritizeDownloadsEnabled
                            ? R.layout.action_toggleon
                            : R.layout.action_toggleoff);

            prioritizeDownloads.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    boolean isPrioritizeDownloadsEnabled = (Boolean) newValue;
                    preference.setWidgetLayoutResource(
                            isPrioritizeDownloadsEnabled
                                    ? R.layout.action_toggleon
                                    : R.layout.action_toggleoff);
                    ((SwitchPreference)preference).setChecked(isPrioritizeDownloadsEnabled);

                    //update Player preference
                    PlaybackInitializationHelper helper = new PlaybackInitializationHelper(getApplicationContext());
                    SettingsUtil.setPrioritizeDownloadsPreference(getApplicationContext(), isPrioritizeDownloadsEnabled);
                    helper.updatePrioritizeDownloadPreference();

                    ActionType actionType = isPrioritizeDownloadsEnabled
                            ? ActionType.SELECT_PRIORITIZE_DOWNLOADS_ON
                            : ActionType.SELECT_PRIORITIZE_DOWNLOADS_OFF;
                    UiClickEvent uiClickEvent = UiClickEvent.builder(actionType)
                            .withInteractionType(InteractionType.TAP)
                            .withContentInfo(MetricsLogger.getContentInfo("prioritizeDownloadsSetting"))
                            .withEventTime(System.currentTimeMillis())
                            .withPageType(PageType.SETTINGS)
                            .build();
                    MetricsHolder.getManager().handleEvent(uiClickEvent);

                    return true;
                }
            });
        }
    }

    /**
     * Builds the options with the default entry at index 0 followed by the environments, for
     * example [a, b] becomes [default, a, b]. With no saved override, the default entry is
     * selected.
     */
    private void setupRemoteConfig(){


        final Context context = getApplicationContext();
        // Setup Current saved config
        final ListPreference arcusPreferende = (ListPreference) findPreference(R.string.setting_key_dev_remote_arcus_picker);
        final List<String> environments = AppConfigProvider.Companion.getEnvironments(context, R.raw.internal_arcus_accounts);

        final CharSequence[] listOptions = new CharSequence[environments.size() + 1];
        final String defaultAppConfig = context.getResources().getString(R.string.dmusic_setting_dev_override_weblab_default_entry);
        listOptions[0] = defaultAppConfig;
        for (int i = 0; i < environments.size(); i++){
            listOptions[i + 1] = environments.get(i);
        }
        arcusPreferende.setEntries(listOptions);
        arcusPreferende.setEntryValues(listOptions);

        String overriddenEnv = AppConfigProvider.Companion.getEnvironmentFromSharedPreferences(context);
        if (overriddenEnv == null) overriddenEnv = defaultAppConfig;
        arcusPreferende.setValue(overriddenEnv);
        arcusPreferende.setSummary(overriddenEnv);

        // A change shows a confirmation dialog. OK saves the choice, with null for the default
        // entry, and if saving succeeds exits the process with System.exit(0). The listener itself
        // returns true immediately, whatever the dialog later does.
        arcusPreferende.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                new BauhausDialogBuilder(SettingsActivity.this)
                        .setTitle("Remote Arcus config changed")
                        .setMessage("App will terminate and use the new environment on restart. Click ok to proceed!")
                        .setPositiveButton(getString(R.string.dmusic_button_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String envName = newValue.toString();
                                boolean saved = true;
                                if (envName.equals(defaultAppConfig)) {
                                    saved = AppConfigProvider.Companion.saveEnvironmentToSharedPreferences(context, null);
                                } else {
                                    saved = AppConfigProvider.Companion.saveEnvironmentToSharedPreferences(context, envName);
                                }
                                if (saved) {
                                    preference.setSummary(envName);
                                    System.exit(0);
                                }
                            }
                        }).setNegativeButton(getString(R.string.dmusic_button_cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        }).create().show();
                return true;
            }

        });

    }

    /**
     * Only updates the icon and sends the on or off click metric through sendClickEvent; returns
     * true so the value is stored.
     */
    private void setupSfaToggleListener() {
        final SwitchPreference pref = (SwitchPreference) findPreference(R.string.setting_key_sfa);
        if (pref == null) {
            return;
        }
        pref.setWidgetLayoutResource(
              pref.isChecked()
                    ? R.layout.action_toggleon
                    : R.layout.action_toggleoff);
        pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Log.debug(TAG, "Stations From Anywhere setting preference change.");
                pref.setWidgetLayoutResource(
                      (Boolean) newValue
                            ? R.layout.action_toggleon
                            : R.layout.action_toggleoff);
                if (newValue.toString().equals("true")) {
                    sendClickEvent(ActionType.SELECT_SFA_PREFERENCE_ON);
                } else {
                    sendClickEvent(ActionType.SELECT_SFA_PREFERENCE_OFF);
                }
                return true;
            }
        });
    }

    /**
     * Stores the toggled state and retitles contact us: help-and-feedback when on, email-log-file
     * when off. A toast names the setting that changed.
     */
    private void setupShowContactUsInDebugBuild() {
        final String enableContactUsOption = getResources().getString(R.string.setting_key_dev_debug_contact_us_pref);
        final Preference toggleEnableContactUsOption = getPreferenceScreen().findPreference(enableContactUsOption);
        if ((toggleEnableContactUsOption == null) || !(toggleEnableContactUsOption instanceof SwitchPreference)) {
            return;
        }
        final SwitchPreference pref = (SwitchPreference) toggleEnableContactUsOption;
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        pref.setChecked(preferences.getBoolean(enableContactUsOption, false));
        pref.setWidgetLayoutResource(
                preferences.getBoolean(enableContactUsOption, false)
                        ? R.layout.action_toggleon
                        : R.layout.action_toggleoff);
        pref.setOnPreferenceClickListener(preference -> {
            final boolean enabledInDebugBuild = pref.isChecked();
            Log.debug(TAG, "ContactUs Enabled in Debug Build preference toggled to " + enabledInDebugBuild);
            preferences.edit().putBoolean(enableContactUsOption, enabledInDebugBuild).apply();
            final String toastMsg = getResources().getString(R.string.dmusic_setting_key_dev_debug_contact_us_pref_title);
            pref.setWidgetLayoutResource(
                    enabledInDebugBuild
                            ? R.layout.action_toggleon
                            : R.layout.action_toggleoff);
            BauhausToastUtils.showTextToast(SettingsActivity.this, toastMsg, Toast.LENGTH_SHORT);
            //Set title dynamically
            final PreferenceCategory infoCategory =
                    findPreferenceCategory(R.string.setting_key_category_info);
            if (infoCategory != null) {
                if (enabledInDebugBuild) {
                    Preference contactUsSetting = infoCategory.findPreference(getString(R.string.setting_key_contact_us));
                    contactUsSetting.setTitle(R.string.dmusic_setting_help_and_feedback_title);
                } else {
                    Preference contactUsSetting = infoCategory.findPreference(getString(R.string.setting_key_contact_us));
                    contactUsSetting.setTitle(R.string.dmusic_logging_email_logfile_title);
                }
            }
            return true;
        });
    }


    /**
     * Removed when spatial audio is unsupported. Otherwise the switch loads from default
     * SharedPreferences with true as default.
     */
    private void setupSpatialModePreference(){

        if(!AmazonApplication.getCapabilities().isSpatialAudioEnabled(this)) {
            removePreference(findPreferenceCategory(R.string.setting_key_category_playback), R.string.setting_pref_key_spatial_mode);
            return;
        }

        final SwitchPreference enableSpatialMode = (SwitchPreference) findPreference(R.string.setting_pref_key_spatial_mode);
        if (enableSpatialMode == null) {
            return;
        }

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean spatialModeEnabled = preferences.getBoolean(getString(R.string.setting_pref_key_spatial_mode), true);
        enableSpatialMode.setChecked(spatialModeEnabled);
        enableSpatialMode.setWidgetLayoutResource(
                spatialModeEnabled
                        ? R.layout.action_toggleon
                        : R.layout.action_toggleoff);
        enableSpatialMode.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                boolean spatialModeEnabled = (Boolean) newValue;
                enableSpatialMode.setWidgetLayoutResource(
                        spatialModeEnabled
                                ? R.layout.action_toggleon
                                : R.layout.action_toggleoff);
                (enableSpatialMode).setChecked(spatialModeEnabled);

                prefs.edit().putBoolean(getString(R.string.setting_pref_key_spatial_mode), spatialModeEnabled).apply();

                PlaybackInitializationHelper.updateSpatialMode(getApplicationContext());

                // The toast names the best encoding of the current item: DOLBY_ATMOS, SONY_360, or
                // the generic spatial-on label. Turning it off always uses the off label, and
                // having no current item gives the generic label.
                PlaybackController playbackController = Playback.getInstance().getPlaybackController(ControlSource.NONE);
                MediaItem item = playbackController.getCurrentMediaItem();
                ContentEncoding maxEncoding = item != null
                        ? ContentEncodingDecoder.getMaxContentEncoding(item.getContentEncodings())
                        : null;
                String streamingQuality;

                if (spatialModeEnabled){
                    if (maxEncoding == ContentEncoding.DOLBY_ATMOS) {
                        streamingQuality = getResources().getString(R.string.dmusic_nerd_stats_dolby_atmos_quality);
                    } else if (maxEncoding == ContentEncoding.SONY_360) {
                        streamingQuality = getResources().getString(R.string.dmusic_nerd_stats_360_quality);
                    } else {
                        streamingQuality = getResources().getString(R.string.dmusic_ivy_spatial_mode_on_quality);
                    }
                } else {
                    streamingQuality = getResources().getString(R.string.dmusic_ivy_spatial_mode_off_quality);
                }

                String toastMsg = getResources().getString(R.string.dmusic_ivy_spatial_mode_toast_message, streamingQuality);

                // The toast is suppressed while playback is paused by the user or by the system;
                // the metric below is sent either way.
                if (playbackController.getPlayStatus() != PlayStatus.USER_PAUSED &&
                        playbackController.getPlayStatus() != PlayStatus.SYSTEM_PAUSED ) {
                    BauhausToastUtils.showTextToast(getApplicationContext(), toastMsg, Toast.LENGTH_SHORT);
                }

                ActionType actionType = spatialModeEnabled
                        ? ActionType.SELECT_ATMOS_360_ON
                        : ActionType.SELECT_ATMOS_360_OFF;
                UiClickEvent uiClickEvent = UiClickEvent.builder(actionType)
                        .withInteractionType(InteractionType.TAP)
                        .withContentInfo(MetricsLogger.getContentInfo("atmos360Setting"))
                        .withEventTime(System.currentTimeMillis())
                        .withPageType(PageType.SETTINGS)
                        .build();
                MetricsHolder.getManager().handleEvent(uiClickEvent);

                return true;
            }
        });

    }

    /**
     * Only keeps the store switch's icon in step with its value; returns true so the value is
     * stored.
     */
    private void setupStorePreference(){
        final SwitchPreference automaticScanImportSetting = (SwitchPreference) findPreferenceCategory(R.string.setting_key_category_info).findPreference(
                getString(R.string.setting_key_enable_store));
        if(automaticScanImportSetting == null) {
            return;
        }
        automaticScanImportSetting.setWidgetLayoutResource(
                automaticScanImportSetting.isChecked()
                        ? R.layout.action_toggleon
                        : R.layout.action_toggleoff);
        automaticScanImportSetting.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                automaticScanImportSetting.setWidgetLayoutResource(
                        (Boolean) newValue
                                ? R.layout.action_toggleon
                                : R.layout.action_toggleoff);
                return true;
            }
        });
    }

    /**
     * A flag lookup failure counts as disabled. When disabled, the switch is removed from the info
     * category, and the code below still configures it. The shown state follows whether
     * WazeSdkConnection is connected right now, not the stored value.
     */
    private void setupWazeConnectionPreference(){
        final SwitchPreference enableWazeIntegration = (SwitchPreference) findPreference(R.string.setting_waze_connection);
        if (enableWazeIntegration == null) {
            return;
        }

        boolean isWazeIntegrationEnabled = false;
        try {
            isWazeIntegrationEnabled = FeatureFlagsProvider.getFeatureFlagProvider().isWazeIntegrationEnabled();
        } catch (final FeatureFlagUnavailableException e) {
            Log.error(TAG, "Did not access feature flag WAZE_INTEGRATION successfully with error message: " + e.getMessage());
        }


        if (!isWazeIntegrationEnabled) {
            PreferenceCategory category = (PreferenceCategory) findPreference(getString(R.string.setting_key_category_info));
            category.removePreference(enableWazeIntegration);
        }

        enableWazeIntegration.setWidgetLayoutResource(WazeSdkConnection.INSTANCE.isWazeSdkConnected() ?
                R.layout.action_toggleon : R.layout.action_toggleoff);
        enableWazeIntegration.setChecked(WazeSdkConnection.INSTANCE.isWazeSdkConnected());

        // The new value is stored and shown only when WazeAudioSdk reports a supported version;
        // connecting or disconnecting runs either way. Returning isSdkAvailable lets the framework
        // reject the change otherwise.
        enableWazeIntegration.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                final SharedPreferences preferencesPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                final boolean isPreferenceOn = (Boolean) newValue;
                final boolean isSdkAvailable = WazeAudioSdk.isWazeVersionSupported(getApplicationContext());
                if (isSdkAvailable) {
                    ((SwitchPreference)preference).setChecked(isPreferenceOn);
                    preference.setWidgetLayoutResource(isPreferenceOn ? R.layout.action_toggleon : R.layout.action_toggleoff);
                    preferencesPrefs.edit().putBoolean(getString(R.string.setting_waze_connection), isPreferenceOn).apply();
                }
                if (isPreferenceOn) {
                    Log.debug(TAG, "Waze integration settings toggled to ON");
                    UserInteractionAppEvent.builder("selectWazeSettingOn").publish();
                    WazeSdkConnection.INSTANCE.connectToWazeIfNeeded(getApplicationContext(), true);
                } else {
                    Log.debug(TAG, "Waze integration settings toggled to OFF");
                    UserInteractionAppEvent.builder("selectWazeSettingOff").publish();
                    WazeSdkConnection.INSTANCE.disconnectFromWaze();
                }
                return isSdkAvailable;
            }
        });
    }

    /**
     * Both lists start with the default entry followed by the registered weblab names or the
     * WeblabTreatment constants. The treatment list is disabled while no treatment override
     * exists.
     */
    private void setupWeblabOverride()
    {
        // Setup Current saved weblabs
        final ListPreference weblabPreference = (ListPreference) findPreference(R.string.setting_key_dev_override_weblab);
        final ListPreference treatmentPreference = (ListPreference) findPreference(R.string.setting_key_dev_override_weblab_treatment);


        final String defaultWeblabEntry = getApplicationContext().getResources().getString(R.string.dmusic_setting_dev_override_weblab_default_entry);
        final WeblabProviderImpl weblabProvider = (WeblabProviderImpl) Providers.INSTANCE.get(WeblabProvider.class);
        List<WeblabDescriptor> listWeblabDescriptors = weblabProvider.getAllRegisteredWeblabs();

        final int weblabCount = listWeblabDescriptors.size();
        final CharSequence[] listOptions = new CharSequence[weblabCount + 1];
        final CharSequence[] listValues = new CharSequence[weblabCount + 1];

        listOptions[0] = defaultWeblabEntry;
        listValues[0] = defaultWeblabEntry;
        for (int i = 0; i < weblabCount; i++){
            listOptions[i + 1] = listWeblabDescriptors.get(i).getName();
            listValues[i + 1] = listWeblabDescriptors.get(i).getName();
        }
        weblabPreference.setEntries(listOptions);
        weblabPreference.setEntryValues(listValues);

        if (weblabProvider.getOverriddenWeblab() == null) {
            weblabPreference.setValue(defaultWeblabEntry);
        } else {
            weblabPreference.setSummary(weblabProvider.getOverriddenWeblab());
        }

        WeblabTreatment[] weblabTreatments = WeblabTreatment.values();
        final int treatmentCount = weblabTreatments.length;
        final CharSequence[] treatmentOptions = new CharSequence[treatmentCount + 1];
        final CharSequence[] treatmentValues = new CharSequence[treatmentCount + 1];

        treatmentOptions[0] = defaultWeblabEntry;
        treatmentValues[0] = defaultWeblabEntry;
        for (int i = 0; i < treatmentCount; i++){
            treatmentOptions[i + 1] = weblabTreatments[i].name();
            treatmentValues[i + 1] = weblabTreatments[i].toString();
        }
        treatmentPreference.setEntries(treatmentOptions);
        treatmentPreference.setEntryValues(treatmentValues);

        if (weblabProvider.getOverriddenTreatment() == null) {
            treatmentPreference.setValue(defaultWeblabEntry);
            treatmentPreference.setEnabled(false);
        } else {
            treatmentPreference.setSummary(weblabProvider.getOverriddenTreatment());
        }

        // Changing the weblab unlocks the one chosen before, unless it was the default entry. The
        // treatment list is enabled only for a real weblab, and the treatment is reset to the
        // default entry.
        weblabPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                final String oldSummary = weblabPreference.getValue();
                if (!oldSummary.equals(defaultWeblabEntry)) {
                    weblabProvider.unlockWeblab(oldSummary);
                }
                final String stringValue = newValue.toString();
                treatmentPreference.setEnabled(stringValue != null && !stringValue.equals(defaultWeblabEntry));
                treatmentPreference.setValue(defaultWeblabEntry);
                treatmentPreference.setSummary(defaultWeblabEntry);
                preference.setSummary(newValue.toString());
                return true;
            }

        });

        // A non-default treatment locks the currently stored weblab to it; for example, weblab X
        // then treatment T calls lockWeblab(X, T). Choosing the default entry locks nothing.
        treatmentPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                final String stringValue = newValue.toString();
                if (!stringValue.equals(defaultWeblabEntry)) {
                    weblabProvider.lockWeblab(weblabPreference.getValue(), newValue.toString());
                }
                preference.setSummary(newValue.toString());
                return true;
            }

        });
    }

    /**
     * Returns false whatever context is passed.
     */
    public static boolean shouldDisableBauhausPages(Context context) {
        return false;
    }

    /**
     * Returns false whatever context is passed.
     */
    public static boolean shouldEnableFindLandingPageDevelopmentMode(Context context) {
        return false;
    }

    /**
     * True only when the flag provider supports the notification and the subscription is
     * nightwing-only. If the provider is unavailable, the no-op provider answers the flag question
     * instead.
     */
    private boolean shouldShowBehavioralAdsPreference() {
        try {
            return FeatureFlagsProvider.getFeatureFlagProvider().isBehavioralAdsNotificationSupported() &&
                    UserSubscriptionUtil.getUserSubscription().isNightwingOnly();
        } catch (FeatureFlagUnavailableException e) {
            Log.error(TAG, "Feature flag provider unavailable ", e);
            return FeatureFlagsProvider.getNoOpProvider().isBehavioralAdsNotificationSupported() &&
                    UserSubscriptionUtil.getUserSubscription().isNightwingOnly();
        }
    }

    /**
     * Returns false whatever context is passed.
     */
    public static boolean shouldUseArcusTestConfig(Context context) {
        return false;
    }

    /**
     * With no internet connection of any kind, a no-connection dialog with an OK button appears
     * instead of the language screen.
     */
    private void showLanguagePreference() {
        if (ConnectivityUtil.hasAnyInternetConnection()) {
            Intent startIntent = LanguagePreferenceActivity.getStartIntent(this);
            startActivityForResult(startIntent, LanguagePreferenceActivity.REQUEST_CODE);
        } else {
            BauhausDialogBuilder builder = new BauhausDialogBuilder(this);
            builder.setTitle(R.string.dmusic_no_connection_title);
            builder.setMessage(ResourceUtil.getNoConnectionStringId());
            builder.setPositiveButton(R.string.dmusic_button_ok, null);
            builder.create().show();
        }
    }

    /**
     * The upsell type decides whether to skip the flow. TO_NONE skips on a home-only trial;
     * TO_HAWKFIRE always skips; TO_PRIME skips for the INDIA or CANADA territory and otherwise
     * follows Branding.shouldShowPrimeBranding; any other type continues.
     */
    private void showRedownloadDialogAndRibbon() {
        UpsellStrategy upsellStrategy = new UpsellStrategy(AccountManagerSingleton.get(), FeatureFlagsProvider.getFeatureFlagProvider());
        boolean hideOption;

        switch(upsellStrategy.getUpsellType()) {
            case TO_NONE:
                hideOption = SubscriptionManagerSingleton.isInitialized() && SubscriptionManagerSingleton.getInstance().isOnHomeOnlyTrial();
                break;
            case TO_HAWKFIRE:
                hideOption = true;
                break;
            case TO_PRIME:
                hideOption = MusicTerritory.INDIA.equalsIgnoreCase(AccountDetailUtil.getMusicTerritoryOfResidence()) ||
                        MusicTerritory.CANADA.equalsIgnoreCase(AccountDetailUtil.getMusicTerritoryOfResidence()) ?
                        true :
                        Branding.shouldShowPrimeBranding();
                break;
            default:
                hideOption = false;
                break;
        }
        if (hideOption) {
            return;
        }
        // Results are observed on the main thread so banner views can be changed. The subscription
        // is kept so onDestroy can unsubscribe it.
        migrationSubscription = PreWidevineDBUpdateOperation.getMigrationBannerObservable(getApplication()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(migrationBannerVisisble -> {
            if (migrationBannerVisisble) {
                // Check to see if Redownload pop up should be shown unless already shown as per shared preference
                if (!SettingsUtil.getBooleanPref(
                        SettingsActivity.this.getApplication().getApplicationContext(),
                        R.string.setting_key_redownload_popup_dismissed)) {
                    Log.debug(TAG, "Should show Redownload pop up as per shared preference.");
                    WideDialogActivity.showActivity(SettingsActivity.this,
                            WideDialogActivityPurpose.SHOW_REDOWNLOAD_DIALOG);
                }

                // A dismissed ribbon hides the banner and stops here; the popup check above is
                // independent of it.
                if (SettingsUtil.getBooleanPref(SettingsActivity.this,
                        R.string.setting_key_redownload_ribbon_dismissed)) {
                    if (mFeatureBanner != null) {
                        mFeatureBanner.setVisibility(View.GONE);
                    }
                    return;
                }

                // All five banner views must exist; a layout without them skips the ribbon.
                if (mFeatureBannerExitToAppIcon == null ||
                    mFeatureBannerExploreIcon == null ||
                    mFeatureBannerDismissIcon == null ||
                    mFeatureBannerMessage == null ||
                    mFeatureBanner == null) {
                    return;
                }

                //Set Redownload banner visibility
                mFeatureBannerExploreIcon.setVisibility(View.GONE);
                mFeatureBannerExitToAppIcon.setVisibility(View.GONE);
                mFeatureBannerDismissIcon.setVisibility(View.VISIBLE);
                mFeatureBannerMessage.setText(getResources().getText(R.string.dmusic_redownload_offline_title));
                mFeatureBanner.setVisibility(View.VISIBLE);

                //Set Redownload banner click listeners
                mFeatureBannerDismissIcon.setOnClickListener(view -> {
                    UserInteractionAppEvent.builder("selectDismiss").publish();
                    //Store ribbon being dismissed
                    SettingsUtil.setBooleanPref(this,
                            R.string.setting_key_redownload_ribbon_dismissed, true);
                    //Hide the ribbon
                    if (mFeatureBanner != null) {
                        mFeatureBanner.setVisibility(View.GONE);
                    }
                });

                mFeatureBanner.setOnClickListener(view -> {
                    WideDialogActivity.showActivity(this,
                            WideDialogActivityPurpose.SHOW_REDOWNLOAD_DIALOG);
                });

                MetricsLogger.migrateExistingDownloadsRibbonViewed();
            } else {
                if (mFeatureBanner != null) {
                    mFeatureBanner.setVisibility(View.GONE);
                }
            }
        }, throwable -> Log.error(TAG,
                "Following error occurred while finding offline content: " + throwable.getMessage())
        );
    }

    /**
     * Opens the widget viewer; returns false.
     */
    private boolean showWidgetViewer() {
        startActivity(new Intent(getApplicationContext(), WidgetViewerActivity.class));
        return false;
    }

    /**
     * Starts for a result with request code 0, using the same intent as getStartIntent.
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(getStartIntent(activity), 0);
    }

    /**
     * A null, empty or whitespace-only value shows the default label. With appendNote, the label
     * is formatted into the restart-note string, for example value X becomes that note filled with
     * X.
     */
    private String summaryForChromecast(final CharSequence value, boolean appendNote){
        String prefix;
         if (StringUtils.isBlank(value)) {
            prefix = getApplicationContext().getString(R.string.dmusic_setting_key_dev_chromecast_receiver_app_id_override_default);
         } else {
            prefix = value.toString();
         }
         if (appendNote) {
             prefix = getApplicationContext().getString(R.string.dmusic_setting_key_dev_chromecast_receiver_app_id_override_restart_note, prefix);
         }
         return prefix;
    }

    /**
     * Re-reads the stored wake-word setting on each resume and sets both the checked state and the
     * icon from it.
     */
    private void syncUIWithWakeWordPreference(){
        final SwitchPreference wakeWordPref = (SwitchPreference) findPreference(R.string.setting_key_wake_word_toggle);
        if (wakeWordPref == null) {
            Log.warning(TAG, "WakeWord preference is null. Failing to update the toggle to the most updated value");
            return;
        }
        wakeWordPref.setChecked(SettingsUtil.isWakeWordUserSettingEnabled(getApplicationContext()));
        wakeWordPref.setWidgetLayoutResource(SettingsUtil.isWakeWordUserSettingEnabled(getApplicationContext()) ? R.layout.action_toggleon : R.layout.action_toggleoff);
    }

    /**
     * The summary formats the version name, "OTA" or "No OTA", and the version code modulo
     * 1000000, for example 123456789 becomes 456789. The tap listener is attached only when
     * logging is off at setup.
     */
    private void updateBuildPreference() {
        final Preference pref = findPreference(R.string.setting_key_build_number);
        if (pref != null) {
            final ApplicationAttributes appAttributes = ApplicationAttributes.getInstance(this);
            pref.setTitle(getString(R.string.dmusic_setting_build_title));

            String internalFlavor = appAttributes.getVersion();
            int tempcode = (appAttributes.getVersionCode() % 1000000);
            String marketPlace = "No OTA";
            if (OtaUtil.isEnabled()) {
                marketPlace = "OTA";
            }

            pref.setSummary(getString(R.string.dmusic_setting_build_summary,
                    internalFlavor,
                    marketPlace,
                    tempcode));

            if (!Log.getNonCriticalLoggingEnabled()) {
                pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // On the fifth tap logging is enabled, playlist details are logged, and
                        // contact us is retitled unless the debug contact-us pref is on.
                        ++mEmailLoggingTapCounter;
                        if (mEmailLoggingTapCounter == 5) {
                            BauhausToastUtils.showTextToast(SettingsActivity.this, R.string.dmusic_setting_enable_email_logging, Toast.LENGTH_LONG);
                            Log.setNonCriticalLoggingEnabled(true);
                            PlaylistUtil.logPlaylistDetails(SettingsActivity.this.getContentResolver());
                            PreferenceCategory category = findPreferenceCategory(R.string.setting_key_category_info);
                            if (category != null && !SettingsUtil.getBooleanPref(getApplicationContext(), R.string.setting_key_dev_debug_contact_us_pref)) {
                                Preference contactUsSetting = category.findPreference(getString(R.string.setting_key_contact_us));
                                contactUsSetting.setTitle(R.string.dmusic_logging_email_logfile_title);
                            }
                        }
                        return false;
                    }

                });
            }
        }
    }

    /**
     * The summary shows the entered cantilever endpoint, or a prompt when the text is blank or the
     * entry is missing its text.
     */
    private void updateCantileverEndpointPreference() {
        EditTextPreference cantileverEditViewPref = (EditTextPreference) findPreference(R.string.setting_key_dev_cantilever_endpoint);
        if (cantileverEditViewPref == null) {
            return;
        }

        if (StringUtils.isNotBlank(cantileverEditViewPref.getText())) {
            cantileverEditViewPref.setSummary("Entered endpoint: " + cantileverEditViewPref.getText());
        } else {
            cantileverEditViewPref.setSummary("Enter an endpoint url.");
        }
    }

    /**
     * Recomputes enabled states and summaries from sign-in, terms acceptance and account lock
     * status. Called from setup, onResume, and after account or streaming-network results.
     */
    private void updateCirrusPreferences() {
        final SwitchPreference downloadPref = (SwitchPreference) findPreference(R.string.setting_key_cirrus_download_pref);
        final Preference resyncPref = findPreference(R.string.setting_key_resync);
        final Preference audioStreamingPref = findPreference(R.string.setting_key_audio_streaming_network_pref);
        final Preference videoStreamingPref = findPreference(R.string.setting_key_video_streaming_network_pref);
        final boolean isSignedIn = AccountCredentialUtil.get(this).isSignedIn();
        final AccountDetailStorage accountStorage = AccountDetailStorage.get(this);
        final boolean hasAcceptedTermsOfUse = accountStorage.hasAcceptedTermsOfUse();
        final boolean accountIsLocked = User.CloudAccountStatus.LOCKED == accountStorage.getAccountStatus();

        if (downloadPref != null) {
            final boolean isBlueMoonDevice = WebViewUtil.isBlueMoon(this) && accountStorage.isAccountVerified();
            final boolean isChecked = downloadPref.isChecked();
            // Enabled when signed in with accepted terms, on a verified BlueMoon device, or when
            // already checked, so a checked switch can always be turned off.
            downloadPref.setEnabled((isSignedIn && hasAcceptedTermsOfUse) || isBlueMoonDevice || isChecked);

            downloadPref.setWidgetLayoutResource(
                    isChecked
                            ? R.layout.action_toggleon
                            : R.layout.action_toggleoff);
        }

        if (resyncPref != null) {
            resyncPref.setEnabled(isSignedIn && hasAcceptedTermsOfUse);
        }

        if (audioStreamingPref != null) {
            String setting;

            setting = SettingsUtil.getStreamingNetworkPreference(this, StreamingNetworkPreferenceActivity.Type.STREAMING_NETWORK_PREFERENCE_TYPE_AUDIO);
            audioStreamingPref.setEnabled(isSignedIn && hasAcceptedTermsOfUse && !accountIsLocked);

            // Accepted stored values: ALL_NETWORKS and WIFI_OR_3G4G show the all-networks text,
            // and WIFI_ONLY shows the Wi-Fi text. Any other value, including null, throws
            // IllegalArgumentException.
            if ("ALL_NETWORKS".equals(setting) || "WIFI_OR_3G4G".equals(setting))
                audioStreamingPref.setSummary(R.string.dmusic_setting_audio_streaming_network_desc_all);
            else if ("WIFI_ONLY".equals(setting))
                audioStreamingPref.setSummary(R.string.dmusic_setting_audio_streaming_network_desc_wifi_only);
            else
                throw new IllegalArgumentException("Invalid audio streaming network setting: " + setting);
        }

        // The video entry is configured only while videos are enabled; otherwise it is removed
        // from the playback category.
        if (videoStreamingPref != null && AmazonApplication.getCapabilities().isVideosEnabled()) {
            String setting;

            setting = SettingsUtil.getStreamingNetworkPreference(this, StreamingNetworkPreferenceActivity.Type.STREAMING_NETWORK_PREFERENCE_TYPE_VIDEO);
            videoStreamingPref.setEnabled(isSignedIn && hasAcceptedTermsOfUse && !accountIsLocked);

            if ("ALL_NETWORKS".equals(setting) || "WIFI_OR_3G4G".equals(setting))
                videoStreamingPref.setSummary(R.string.dmusic_setting_video_streaming_network_desc_all);
            else if ("WIFI_ONLY".equals(setting))
                videoStreamingPref.setSummary(R.string.dmusic_setting_video_streaming_network_desc_wifi_only);
            else
                throw new IllegalArgumentException("Invalid video streaming network setting: " + setting);
        } else if (videoStreamingPref != null && !AmazonApplication.getCapabilities().isVideosEnabled()) {
            // If videos aren't enabled, we need to remove the preference
            findPreferenceCategory(R.string.setting_key_category_playback).removePreference(videoStreamingPref);
        }
    }

    /**
     * Shows the stored device id. On the fifth tap the associate tag is added through the
     * device-tag format string.
     */
    private void updateDeviceIdPreference() {
        final Preference deviceId = findPreference(R.string.setting_key_device_id);
        if (deviceId != null) {
            final AccountCredentialStorage account = AccountCredentialStorage.get(this);
            deviceId.setSummary(account.getDeviceId());
            deviceId.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ++mDeviceTagTapCounter;
                    if (mDeviceTagTapCounter == 5) {
                        final String associateTag = AssociateTag.getInstance(SettingsActivity.this).getAssociateTag();
                        deviceId.setSummary(account.getDeviceId() + getString(R.string.dmusic_setting_device_tag, associateTag));
                    }
                    return false;
                }
            });
        }
    }

    /**
     * DEVICE, or any value on a disabled entry, shows the internal text. SDCARD shows the external
     * text. Any other value on an enabled entry, including null, throws IllegalArgumentException.
     */
    private void updateDownloadPreferences() {
        final Preference downloadLocationPref = findPreference(R.string.setting_key_download_location_pref);

        if (downloadLocationPref != null) {
            final StorageLocationPreference storageLocationPreference = new StorageLocationPreference(this);
            StorageLocation setting = storageLocationPreference.getPreferredStorageLocation();

            if (StorageLocation.DEVICE.equals(setting) || !downloadLocationPref.isEnabled())
                downloadLocationPref.setSummary(R.string.dmusic_setting_download_location_internal_desc);
            else if (StorageLocation.SDCARD.equals(setting))
                downloadLocationPref.setSummary(R.string.dmusic_setting_download_location_external_desc);
            else
                throw new IllegalArgumentException("Invalid download location setting");
        }
    }

    /**
     * Skipped without a manager; otherwise ExplicitLanguageManager sets both the title and the
     * subtitle.
     */
    private void updateExplicitStatusText(SwitchPreference explicitFilterPreference) {
        if (mExplicitLanguageManager == null) {
            return;
        }
        mExplicitLanguageManager.setPreferenceTitleForAutomation(explicitFilterPreference);
        mExplicitLanguageManager.setPreferenceSubtitle(explicitFilterPreference);
    }

    /**
     * The summary shows the entered IAM endpoint, or a prompt when the text is blank.
     */
    private void updateIAMPreference() {
        EditTextPreference iamEditViewPref = (EditTextPreference) findPreference(R.string.setting_key_dev_iam_endpoint);
        if (iamEditViewPref == null) {
            return;
        }

        if (StringUtils.isNotBlank(iamEditViewPref.getText())) {
            iamEditViewPref.setSummary("Entered endpoint: " + iamEditViewPref.getText());
        } else {
            iamEditViewPref.setSummary("Enter an endpoint url.");
        }

    }

    /**
     * Shown only with an account, in a subscription marketplace, and when not nightwing-only;
     * otherwise removed. Once removed, later calls find no entry and it stays removed for this
     * activity.
     */
    private void updateKatanaStreamingPreference() {
        final PreferenceCategory playback = findPreferenceCategory(R.string.setting_key_category_playback);
        final Preference katanaPreference = findPreference(R.string.setting_key_multi_bitrate_streaming);
        if (katanaPreference != null && !TextUtils.isEmpty(getAccountId()) && UserSubscriptionUtil.getUserSubscription().isInSubscriptionMarketplace() && !UserSubscriptionUtil.isNightwingOnly()) {
            playback.addPreference(katanaPreference);
            if (ConnectivityUtil.isWifiOnlyDevice()) {
                katanaPreference.setSummary(getString(R.string.dmusic_setting_streaming_quality_pref_summary_only_wifi));
            } else {
                katanaPreference.setSummary(getString(R.string.dmusic_setting_streaming_quality_pref_summary));
            }
        } else if (katanaPreference != null) {
            removePreference(playback, R.string.setting_key_multi_bitrate_streaming);
        }
    }

    /**
     * The summary shows the last update date in the default locale format. A zero timestamp leaves
     * the summary unchanged.
     */
    @SuppressWarnings("deprecation")
    private void updateResyncPreference() {
        final Preference resyncPref = findPreference(R.string.setting_key_resync);
        if (resyncPref != null) {
            final long lastUpdate = ApplicationAttributes.getInstance(this).getLastUpdateTime();
            if (lastUpdate != 0) {
                final Date date = new Date(lastUpdate);
                resyncPref.setSummary(getString(R.string.dmusic_setting_build,
                        DateFormat.getDateInstance().format(date)));
            }
        }
    }

    /**
     * A missing entry does nothing, and a disabled capability removes the entry. With no account
     * it reads as sign-in, using the cloud or the non-cloud description; otherwise it reads as
     * sign-out with the username.
     */
    private void updateSignInOutPreference() {
        Preference signOut = findPreference(R.string.setting_key_sign_out);
        if (signOut == null) {
            return;
        }
        if (!AmazonApplication.getCapabilities().isSignOutSettingEnabled(this)) {
            PreferenceCategory category = findPreferenceCategory(R.string.setting_key_category_info);
            if (category != null) {
                category.removePreference(signOut);
            }
            return;
        }
        if (TextUtils.isEmpty(getAccountId())) {
            signOut.setTitle(R.string.dmusic_setting_sign_in_title);
            signOut.setEnabled(true);
            if (AmazonApplication.getCapabilities().shouldCloudBeSupported()) {
                signOut.setSummary(R.string.dmusic_setting_sign_in_desc);
            } else {
                signOut.setSummary(R.string.dmusic_setting_sign_in_noncirrus_desc);
            }
        } else {
            signOut.setEnabled(true);
            signOut.setTitle(R.string.dmusic_sign_out);
            signOut.setSummary(getString(
                    R.string.dmusic_setting_sign_out_enabled_desc,
                    AccountCredentialStorage.get().getUsername()));
        }
    }

    /**
     * Uppercases the category title with the app locale and applies mIsRedownloadRemoveAllEnabled
     * to the greyed-songs buttons. It checks SD card status off the main thread and decides on the
     * background handler whether those buttons return.
     */
    private void updateStoragePreferenceCategory() {
        PreferenceCategory category = findPreferenceCategory(R.string.setting_key_category_storage);
        category.setTitle(category.getTitle().toString().toUpperCase(AmazonApplication.getLocale()));
        final Capabilities capabilities = AmazonApplication.getCapabilities();

        final Preference removeBtn, downloadBtn;
        removeBtn = category.findPreference(getString(R.string.setting_key_remove_greyed_songs));
        downloadBtn = category.findPreference(getString(R.string.setting_key_download_greyed_songs));

        // Both buttons are detached first; they come back only if the background check below finds
        // missing content.
        if(removeBtn != null && downloadBtn != null) {
                category.removePreference(removeBtn);
                category.removePreference(downloadBtn);
                removeBtn.setEnabled(mIsRedownloadRemoveAllEnabled);
                downloadBtn.setEnabled(mIsRedownloadRemoveAllEnabled);
        }

        if (!capabilities.isDeviceSDCapable(getApplicationContext())) {
            removePreference(category, R.string.setting_key_sd_card_status);
        }

        final Preference sdCardPreference = findPreference(R.string.setting_key_sd_card_status);
        if (sdCardPreference != null) {
            // Reads storage presence and read-only state on Schedulers.io. onErrorReturn turns any
            // failure into false, which shows the offline summary and red icon.
            checkSDCardStatusSubscription = Observable.create(
                    (Observable.OnSubscribe<Boolean>) subscriber -> {
                        subscriber.onNext(capabilities.secondaryStoragePresent(
                                SettingsActivity.this)
                                && !SDCardUtil.isSdCardReadOnly(SettingsActivity.this));
                        subscriber.onCompleted();
                    })
                    .onErrorReturn(throwable -> false).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).toSingle().subscribe(sdCardStatus -> {
                        if (sdCardStatus) {
                            sdCardPreference.setSummary(
                                    R.string.dmusic_setting_storage_sd_card_status_summary_online_pref);
                            sdCardPreference.setIcon(R.drawable.sdcard_status_green_oval);
                        } else {
                            sdCardPreference.setSummary(
                                    R.string.dmusic_setting_storage_sd_card_status_summary_offline_pref);
                            sdCardPreference.setIcon(R.drawable.sdcard_status_red_oval);
                        }
                    });
        }

        final Preference clearCaches = category.findPreference(getString(R.string.setting_key_clear_caches));

        // Re-adding detaches clear caches and appends it again, so the order ends as remove,
        // download, clear caches.
        AmazonApplication.getBackgroundHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                boolean hasMissingSDCardContent =
                        TrackUtil.isSDCardMissingContent(getApplicationContext(), "cirrus") ||
                        PrimePlaylistUtil.isAnyPrimePlaylistTrackMissing(
                                getApplicationContext());
                Log.debug(TAG, "Found missing SD card content: " + hasMissingSDCardContent);
                if(hasMissingSDCardContent && removeBtn != null && downloadBtn != null && clearCaches != null) {
                    category.removePreference(clearCaches);
                    category.addPreference(removeBtn);
                    category.addPreference(downloadBtn);
                    category.addPreference(clearCaches);
                }
            }
        });
    }

    /**
     * Drops the store switch when Capabilities says it should not be shown.
     */
    private void updateStorePreference(){
        if (!AmazonApplication.getCapabilities().shouldShowStoreSetting()) {
            removePreference(findPreferenceCategory(R.string.setting_key_category_info),
                    R.string.setting_key_enable_store);
        }
    }

    /**
     * Collects the subscription entries, categories and account and subscription state, then hands
     * them to SubscriptionSettingsUpdater, which updates them. The subscription manager is passed
     * as null when it is not initialized.
     */
    private void updateSubscriptionManagementPreferences() {
        final Preference upsellPref = findPreference(R.string.setting_key_upsell);
        final Preference manageSubscriptionPref = findPreference(R.string.setting_key_manage_subscription);
        final Preference manageFamilyPref = findPreference(R.string.setting_key_manage_family);
        final Preference cancelMembershipPref = findPreference(R.string.setting_key_cancel_membership);
        final PreferenceCategory yourAccountCategory = findPreferenceCategory(R.string.setting_key_category_your_account);
        final PreferenceCategory infoCategory = findPreferenceCategory(R.string.setting_key_category_info);
        final AccountDetailUtil accountUtil = AccountDetailUtil.get(this);
        final SubscriptionManager subscriptionManager =
                SubscriptionManagerSingleton.isInitialized() ? SubscriptionManagerSingleton.getInstance() : null;
        final UserSubscription userSubscription = UserSubscriptionUtil.getUserSubscription();
        final SubscriptionSettingsUpdater subscriptionSettingsUpdater = new SubscriptionSettingsUpdater(
                upsellPref,
                manageSubscriptionPref,
                manageFamilyPref,
                cancelMembershipPref,
                yourAccountCategory,
                infoCategory,
                accountUtil,
                subscriptionManager,
                userSubscription,
                getApplicationContext()
        );

        subscriptionSettingsUpdater.update();
    }

    /**
     * Picks the action that flips the current state: a checked switch yields the disable action,
     * an unchecked one the enable action.
     */
    @Override
    public ImportSettingDialogFragment.ConfirmAction getConfirmAction() {
        PreferenceCategory preferenceCategory = findPreferenceCategory(R.string.setting_key_category_info);
        SwitchPreference automaticScanImport = (SwitchPreference) preferenceCategory.findPreference(getString(R.string.setting_import));
        automaticScanImport.setWidgetLayoutResource(
                automaticScanImport.isChecked()
                        ? R.layout.action_toggleon
                        : R.layout.action_toggleoff);
        if(automaticScanImport.isChecked()) {
            return getAutoImportDisabledAction(automaticScanImport);
        } else {
            return getAutoImportEnabledAction(automaticScanImport);
        }
    }

    /**
     * Runs on every resume. It initializes VoiceManager when missing or flagged for refresh,
     * handles a reopen when init is required, attaches it to the list's root view and resumes the
     * wake-word service.
     */
    protected void initializeAlexa() {
        mIsAlexaEnabled = AmazonApplication.getCapabilities().isAlexaEnabled();

        if (mIsAlexaEnabled) {
            if (!VoiceManagerSingleton.isInitialized() || VoiceManagerFactory.shouldRefresh()) {
                VoiceManagerFactory.initializeVoiceManager(getApplicationContext());
            }
            if (VoiceManagerSingleton.getInstance().isInitRequired()) {
                VoiceManagerSingleton.getInstance().handleReopenMusicApp(getApplicationContext());
            }
            final ListView contentList = (ListView) findViewById(android.R.id.list);
            VoiceManagerSingleton.getInstance().attachView(SettingsActivity.this, (ViewGroup) contentList.getRootView());
            WakeWordHelper.resumeWakeWordService(SettingsActivity.this, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        IMetricsRecorder metricsRecorder = BaseMetricsRecorder.getMetricsRecorder(getApplicationContext());

        // A cancelled sign-in finishes this screen with result code 3. A successful sign-in, or a
        // sign-out that left the user signed out, records metrics.
        if ((resultCode == RESULT_CANCELED) && (requestCode == SignInFlowLauncherActivity.REQUEST_CODE)) {
            setResult(3);
            finish();
            return;
        } else if (requestCode == SignInFlowLauncherActivity.REQUEST_CODE && AccountCredentialUtil.get(this).isSignedIn()) {

            // Successful sign in
            metricsRecorder.getRecurrentUseMetrics().recordUserSignedIn();
            metricsRecorder.getFirstTimeUseMetrics().recordFirstSuccessfulSignIn(FirstTimeUseMetrics.Source.DEVICE);
        } else if (requestCode == AccountDeregistrationDialogActivity.REQUEST_CODE
            && AccountCredentialUtil.get(this).isSignedOut()) {
            // Successful Signout
            metricsRecorder.getRecurrentUseMetrics().recordUserSignedOut();
        }

        // After either account request code, the account-dependent entries refresh. If still
        // signed out, sign-in is launched again with attempt metrics; otherwise the activity
        // finishes with RESULT_OK.
        boolean shouldRefreshView = requestCode == SignInFlowLauncherActivity.REQUEST_CODE
                || requestCode == AccountDeregistrationDialogActivity.REQUEST_CODE;

        if (shouldRefreshView) {
            updateSignInOutPreference();
            updateSubscriptionManagementPreferences();
            updateCirrusPreferences();
            updateKatanaStreamingPreference();
            if (TextUtils.isEmpty(getAccountId())) {
                metricsRecorder.getFirstTimeUseMetrics().recordFirstSignInAttempt(FirstTimeUseMetrics.Source.DEVICE);
                metricsRecorder.getLoginMetrics().recordLoginAttempt(LoginMetrics.Source.DEVICE);
                startActivityForResult(new Intent(this, SignInFlowLauncherActivity.class), SignInFlowLauncherActivity.REQUEST_CODE);
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == STREAMING_NETWORK_REQUEST_CODE) {
            updateCirrusPreferences();
        } else if (requestCode == DEVICE_AUTHORIZATION_REQUEST_CODE) {
            // The authorization result decides whether setAutoDownload turns auto download on or
            // disables its receiver.
            setAutoDownload(DeviceAuthorizationManager.getInstance().isAuthorized());
        } else if (requestCode == DOWNLOAD_LOCATION_CODE) {
            updateDownloadPreferences();
        }
    }

    /**
     * Back first closes a visible voice UI; only when none is visible does the activity set
     * RESULT_OK and finish.
     */
    @Override
    public void onBackPressed() {
        if (mIsAlexaEnabled && VoiceManagerSingleton.isInitialized() && VoiceManagerSingleton.getInstance().isAlexaUiVisible()) {
            VoiceManagerSingleton.getInstance().closeAlexaUi();
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before content is set, so it runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        AppHealthUtil appHealthUtil = new AppHealthUtil(PreferenceManager.getDefaultSharedPreferences(this));
        // Foreground launch initialization is started on a new thread instead of running inline in
        // onCreate.
        new InitializationHandler(new ForegroundLaunchInitializationTask(this, appHealthUtil)).initializeOnNewThread();

        // Preferences are added before setContentView; the layout supplies the list they appear
        // in.
        addPreferencesFromResource(R.xml.common_settings_preferences);

        setContentView(R.layout.common_settings_activity);

        mFeatureBanner = findViewById(R.id.feature_banner);
        if (mFeatureBanner != null) {
            mFeatureBannerMessage = (TextView) mFeatureBanner.findViewById(R.id.feature_banner_message);
            mFeatureBannerMessage.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mFeatureBannerExitToAppIcon = mFeatureBanner.findViewById(R.id.feature_banner_icon);
            mFeatureBannerDismissIcon = mFeatureBanner.findViewById(R.id.feature_banner_icon_dismiss);
            mFeatureBannerExploreIcon = mFeatureBanner.findViewById(R.id.feature_banner_view);
        }

        if (savedInstanceState != null) {
            mLocale = savedInstanceState.getString("com.amazon.mp3.STATE_LOCALE");
        }

        // Initialize Explicit Filter manager
        mExplicitLanguageManager = new ExplicitLanguageManager(getApplicationContext());

        mMetricsManager = MetricsHolder.getManager();

        NavigationAppEvent.builder("settings").withOrientation(ScreenUtil.getScreenOrientation(this)).publish();

        Intent intent = getIntent();
        if (intent != null) {
            // -1 is the read default and means no scroll was requested.
            int scrollToPrefId = intent.getIntExtra(SCROLL_TO_FLAG, -1);
            if (scrollToPrefId != -1) {
                this.scrollToPrefId = scrollToPrefId;
            }
        }

        // With readAgain false, XML defaults are applied only the first time and do not overwrite
        // values already stored.
        PreferenceManager.setDefaultValues(this, R.xml.common_settings_preferences, false);
        // initialize relies on the hierarchy, banner views, explicit-language manager and metrics
        // manager set above.
        initialize();
    }

    @Override
    public void onDestroy() {
        // Removes the account listener that onResume registered and unsubscribes any live Rx
        // subscriptions.
        AccountManagerSingleton.get().deregisterListener(mAccountStateChangeListener);
        if (migrationSubscription != null && !migrationSubscription.isUnsubscribed()) {
            migrationSubscription.unsubscribe();
            migrationSubscription = null;
        }
        if (checkSDCardStatusSubscription != null && !checkSDCardStatusSubscription.isUnsubscribed()) {
            checkSDCardStatusSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Soft-closes a visible voice UI unless the pause is part of a configuration change, then
        // stops listening to SharedPreferences until the next resume.
        if (mIsAlexaEnabled && VoiceManagerSingleton.isInitialized() && !isChangingConfigurations() && VoiceManagerSingleton.getInstance().isAlexaUiVisible()) {
            VoiceManagerSingleton.getInstance().softCloseAlexaUi();
        }
        final SharedPreferences prefs = SettingsUtil.getPrefs(this);
        prefs.unregisterOnSharedPreferenceChangeListener(mPreferenceChangeListener);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        ListView contentList = (ListView) findViewById(android.R.id.list);
        if (contentList != null) {
            // Inserts the settings toolbar at index 0 of the list's great-grandparent, which is
            // cast to LinearLayout. Its navigation button finishes the activity.
            if (contentList.getParent() != null && contentList.getParent().getParent() != null && contentList.getParent().getParent().getParent() != null) {
                LinearLayout rootContent = (LinearLayout) contentList.getParent().getParent().getParent();
                Toolbar toolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toolbar_settings, rootContent, false);
                rootContent.addView(toolbar, 0);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Switches go to super after the sleep-timer special case. Other entries map to a Setting;
        // unknown entries and unmatched values fall back to super. Each handler's boolean is
        // returned, and true marks the click as consumed.
        if (preference instanceof SwitchPreference) {
            if (keyMatches(preference, R.string.setting_key_sleep_timer)) {
                handleSleepTimerClick(preference);
            }
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        Setting settingClicked = SettingsUtil.getClickedSetting(preference, this);
        if (settingClicked == null) {
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }

        switch(settingClicked) {
            case CLEAR_CACHE:
                return handleClearCacheClick();
            case RESYNC:
                return handleResyncClick();
            case SIGN_OUT:
                return handleSignOutClick();
            case MANAGE_SUBSCRIPTION:
                return handleManageSubscriptionClick();
            case MANAGE_FAMILY:
                return handleManageFamilyClick();
            case CANCEL_MEMBERSHIP:
                return handleCancelMembershipClick();
            case UPSELL:
                return handleUpsellClick();
            case AUDIO_STREAMING_NETWORK:
                return handleStreamingNetworkClick(StreamingNetworkPreferenceActivity.Type.STREAMING_NETWORK_PREFERENCE_TYPE_AUDIO);
            case VIDEO_STREAMING_NETWORK:
                return handleStreamingNetworkClick(StreamingNetworkPreferenceActivity.Type.STREAMING_NETWORK_PREFERENCE_TYPE_VIDEO);
            case STREAMING_PREFERENCE:
                return handleStreamingPreferenceClick();
            case DOWNLOAD_QUALITY_PREFERENCE:
                return handleDownloadPreferenceClick();
            case DOWNLOAD_LOCATION:
                return handleDownloadLocationClick();
            case DOWNLOAD_MISSING_SDCARD_CONTENT:
                return downloadMissingSDCardContent();
            case REMOVE_MISSING_SDCARD_CONTENT:
                return removeMissingSDCardContent();
            case CONTACT_US:
                return handleContactUsClick();
            case LEGAL_INFO:
                return handleLegalInfoClick();
            case LEGAL_INFO_IMPRINT:
                return handleLegalInfoImprintClick();
            case EXTRACT_DB_FILE:
                return handleExtractDBClick();
            case GET_HELP:
                return handleGetHelpClick();
            case LANGUAGE_PREFERENCE:
                return handleLanguagePreferenceClick();
            case EQUALIZER:
                return handleEqualizerClick();
            case WIDGET_VIEWER:
                return showWidgetViewer();
            case PUSH_TOPIC:
                return handlePushTopicSelectionClick();
            case CAR_MODE_FAB:
                return handleCarModeFabPreferenceClick();
            case APP_DISPLAY_LANGUAGE:
                return AppDisplayLanguageSetting.INSTANCE.handleManageLanguageClick(this);
        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the SharedPreferences listener, which onPause removes, and the account
        // listener, which onDestroy removes, then refreshes every entry whose state may have
        // changed while the activity was away.
        final SharedPreferences prefs = SettingsUtil.getPrefs(this);
        prefs.registerOnSharedPreferenceChangeListener(mPreferenceChangeListener);
        updateCirrusPreferences();
        updateSignInOutPreference();
        updateSubscriptionManagementPreferences();
        updateDownloadPreferences();
        updateStoragePreferenceCategory();
        updateStorePreference();
        initializeAlexa();
        updateIAMPreference();
        updateKatanaStreamingPreference();
        updateCantileverEndpointPreference();
        syncUIWithWakeWordPreference();

        AccountManagerSingleton.get().registerListener(mAccountStateChangeListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the configuration locale string under the key that onCreate reads back into
        // mLocale.
        outState.putString("com.amazon.mp3.STATE_LOCALE", getResources().getConfiguration().locale.toString());

        if (mIsAlexaEnabled && VoiceManagerSingleton.isInitialized()) {
            final VoiceManager voiceManager = VoiceManagerSingleton.getInstance();
            if (voiceManager.isAlexaUiVisible()) {
                voiceManager.onSaveInstanceState();
            }
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onSearchRequested() {
        // Consume the search request without starting a search from here.
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Scrolling waits for window focus so the list exists, and the pending id is cleared so
        // the scroll happens only once.
        if (scrollToPrefId != null) {
            scrollToItem(scrollToPrefId);
            scrollToPrefId = null;
        }
    }

    /**
     * Only USER_BENEFITS changes matter here; the update is posted with runOnUiThread because it
     * changes views.
     */
    private AccountStateChangeListener mAccountStateChangeListener = new AccountStateChangeListener() {
        @Override
        public void onAccountStateChange(Set<AccountStateField> changedFields) {
            if (changedFields.contains(AccountStateField.USER_BENEFITS)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateSubscriptionManagementPreferences();
                    }
                });
            }
        }
    };

    /**
     * Reacts to SharedPreferences writes between onResume and onPause, dispatching on the changed
     * key.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mPreferenceChangeListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {

                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // The download switch's icon follows the stored value, which defaults to
                    // false.
                    if (key.equals(getString(R.string.setting_key_cirrus_download_pref))) {
                        final boolean isDownloadEnabled = sharedPreferences.getBoolean(
                                getString(R.string.setting_key_cirrus_download_pref), false);

                        SwitchPreference pref = (SwitchPreference) findPreference(R.string.setting_key_cirrus_download_pref);

                        if (pref != null)
                            pref.setWidgetLayoutResource(isDownloadEnabled ? R.layout.action_toggleon : R.layout.action_toggleoff);

                        // On BlueMoon, enabling without authorization first starts device
                        // authorization from the background handler. Its result reaches
                        // setAutoDownload through onActivityResult.
                        if (WebViewUtil.isBlueMoon(SettingsActivity.this) &&
                                isDownloadEnabled &&
                                !DeviceAuthorizationManager.getInstance().isAuthorized()) {
                            // Request device authorization before enabling auto download.
                            final Activity activity = SettingsActivity.this;
                            AmazonApplication.getBackgroundHandler().postAtFrontOfQueue(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = WebViewUtil.getDeviceAuthorizationIntent(activity);
                                    if (intent != null) {
                                        intent.putExtra("com.amazon.mp3.util.RETURN_TO_PREVIOUS", true);
                                        startActivityForResult(intent, DEVICE_AUTHORIZATION_REQUEST_CODE);
                                    }
                                }
                            });
                        } else {
                            setAutoDownload(isDownloadEnabled);
                        }
                    } else if (key.equals(getString(R.string.setting_key_sleep_timer))) {
                        // Syncs both the icon and the checked state with SettingsUtil's stored
                        // sleep-timer state.
                        SwitchPreference sleepTimer = (SwitchPreference) findPreference(R.string.setting_key_sleep_timer);

                        sleepTimer.setWidgetLayoutResource(SettingsUtil.isSleepTimerEnabled(getApplicationContext()) ? R.layout.action_toggleon : R.layout.action_toggleoff);

                        sleepTimer.setChecked(SettingsUtil.isSleepTimerEnabled(getApplicationContext()));

                    } else if (key.equals(getString(R.string.setting_key_wake_word_toggle))) {
                        // A checked switch turns the wake-word service on; an unchecked or missing
                        // switch turns it off after a delay. Each branch publishes its handsfree
                        // event.
                        final SwitchPreference wakeWordPref = (SwitchPreference) findPreference(R.string.setting_key_wake_word_toggle);
                        if ((wakeWordPref != null) && wakeWordPref.isChecked()) {
                            WakeWordHelper.turnOnWakeWordService(SettingsActivity.this, true);

                            UserInteractionAppEvent.builder("handsfreeModeOn").publish();
                            wakeWordPref.setWidgetLayoutResource(R.layout.action_toggleon);
                        } else {
                            WakeWordHelper.turnOffWakeWordServiceWithDelay(SettingsActivity.this.getApplicationContext());

                            UserInteractionAppEvent.builder("handsfreeModeOff").publish();
                            if (wakeWordPref != null) {
                                wakeWordPref.setWidgetLayoutResource(R.layout.action_toggleoff);
                            }
                        }
                    } else if (key.equals(getString(R.string.setting_key_dev_iam_endpoint))) {
                        updateIAMPreference();
                    } else if (key.equals(getString(R.string.setting_key_parental_control_explicit_language))) {
                        // When accessibility is on, a change to the explicit filter interrupts the
                        // current spoken feedback.
                        if (AccessibilityUtil.isAccessibilityEnabled(getBaseContext()))
                            interruptTalkback();
                    } else if (key.equals(getString(R.string.setting_key_dev_cantilever_endpoint))) {
                        updateCantileverEndpointPreference();
                    }
                }

            };

    private final BroadcastReceiver mClearCacheFinishedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters itself on the first delivery and clears the flag so the next clear-cache
            // tap registers it again. An IllegalArgumentException from a missing registration is
            // only logged, and the time-checked sync still starts.
            try {
                unregisterReceiver(this);
                mClearCacheReceiverRegistered = false;
            } catch (IllegalArgumentException e) {
                Log.error(TAG, "Receiver not registered", e);
            }

            SyncService.startTimeCheckedSync(getApplicationContext());
        }

    };

    /***
     * Scrolls to an item
     * @param itemPreferenceRes - the item preference resource
     */
    public void scrollToItem(final int itemPreferenceRes) {
        // Only a category key is found here. A linear search finds its adapter position; a missing
        // category, list or adapter, or no match, means no scroll. The scroll is posted after 250
        // ms and puts the category at the top.
        final int pos;
        final ListView listView = getListView();
        final PreferenceCategory targetCategory = findPreferenceCategory(itemPreferenceRes);
        if (targetCategory == null || listView == null || listView.getAdapter() == null) {
            return;
        }

        int tempPos = -1;
        for (int lpos = 0; lpos < listView.getAdapter().getCount(); lpos++) {
            Preference currentPref = (Preference) listView.getAdapter().getItem(lpos);
            if (currentPref == targetCategory) {
                tempPos = lpos;
                break;
            }
        }

        if (tempPos == -1) {
            return;
        } else {
            pos = tempPos;
        }

        listView.postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.smoothScrollToPositionFromTop(pos, 0);
            }
        }, 250L);
    }

    /**
     * Can be called from any thread: it stores the flag, then re-runs
     * updateStoragePreferenceCategory on the UI thread.
     */
    public void setIsRedownloadRemoveAllEnabled(boolean isEnabled) {
        mIsRedownloadRemoveAllEnabled = isEnabled;

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateStoragePreferenceCategory();
            }
        });
    }

    /**
     * AccessibilityManager.interrupt stops the current spoken feedback; a null manager skips it.
     */
    private void interruptTalkback() {
        final AccessibilityManager am = (AccessibilityManager)getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (am != null)
            am.interrupt();
    }

}
