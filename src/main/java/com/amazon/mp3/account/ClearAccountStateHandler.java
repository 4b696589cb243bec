package com.amazon.mp3.account;

import android.content.Context;

import com.amazon.mp3.account.preauth.PreAuthSplashEligibilityProvider;
import com.amazon.mp3.account.signintasks.SignInFlowTasks;
import com.amazon.mp3.activity.BootstrapSingletonTask;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.basequeue.NoOpCloudQueueClient;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.cloudqueue.CloudQueueClientSingleton;
import com.amazon.mp3.download.DownloadCoordinatorProvider;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.ftu.FTUSettingsUtil;
import com.amazon.mp3.inappmessaging.DynamicMessagingManager;
import com.amazon.mp3.inappmessaging.InAppMessagingManager;
import com.amazon.mp3.library.mylibrary.LibraryPreferences;
import com.amazon.mp3.library.provider.source.nowplaying.RecentItemsManager;
import com.amazon.mp3.lyrics.LyricsManager;
import com.amazon.mp3.prime.browse.AbstractPrimeTabFragmentHost;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedManager;
import com.amazon.mp3.service.ClearCacheService;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.voice.VoiceManagerFactory;
import com.amazon.music.casting.session.iot.IotConnectionManager;
import com.amazon.music.curate.skyfire.Curate;
import com.amazon.music.find.service.FindService;
import com.amazon.music.playback.PlaybackManager;
import com.amazon.podcast.Podcast;

/**
 * A class responsible for clearing all client-side data about the user's account when it
 * changes.
 */
public class ClearAccountStateHandler {
    private static final String TAG = ClearAccountStateHandler.class.getSimpleName();

    private final Context mContext;

    public ClearAccountStateHandler(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Clears the application data.
     */
    public void clearAppState() {
        Log.info(TAG, "Starting clear cache job.");

        // Skipped when a clear is already running, so two clear jobs never start together.
        if (!ClearCacheService.isRunning()) {
            ClearCacheService.startClearCache(mContext, true);
        }

        Podcast.clearAppState(mContext);
        LibraryPreferences.INSTANCE.clear(mContext);

        // Ensure active downloads are cancelled on sign out.
        final MusicDownloader musicDownloader = MusicDownloader.getInstance(mContext);
        musicDownloader.cancelAllDownloads();

        // Remove cached recent items.
        final RecentItemsManager recentItemsManager = RecentItemsManager.getInstance(mContext);
        recentItemsManager.clearRecentItems();

        // Clear the recently played local storage.
        RecentlyPlayedManager.getInstance(mContext).clearAll();

        LyricsManager.removeAllLyrics(mContext);

        // The PlaybackManager is broken down before BootstrapSingletonTask is reset.
        PlaybackManager.getInstance().terminate();

        // Reset bootstrap once the clean-up above has executed.
        BootstrapSingletonTask.get(mContext).reset();

        // Clear executed sign-in tasks since we're signing out
        SignInFlowTasks signInTasks = new SignInFlowTasks(mContext);
        signInTasks.clearExecutedTasks();

        FindService.INSTANCE.clearAppState(mContext);

        // Clear the tab list API cache so the tab list gets re-fetched
        AbstractPrimeTabFragmentHost.forceRefreshTabs();

        // Clear the Voice Tabs API cache so the tab list gets re-fetched
        VoiceManagerFactory.forceRefresh();

        InAppMessagingManager.forceRefresh();

        // Clear the cached marketing event ids to force update.
        DynamicMessagingManager.clearCache();

        // Reset the FTU settings so that the FTU can happen again for another user.
        FTUSettingsUtil.clearFTUSettings(mContext);

        // Disconnect casting
        IotConnectionManager.reset();
        CastingUtil.clearSession();

        // Reset Widevine database update completed status.
        SettingsUtil.setHasCompletedWidevineDatabaseUpdate(mContext, false);

        // Clear offline downloads
        DownloadCoordinatorProvider.INSTANCE.resetDownloadCoordinator();

        // MusicDownloader is recreated for the next user.
        MusicDownloader.setCreateNewInstanceFlag();

        // Clear the cloud queue data of the current user
        CloudQueueClientSingleton.Companion.getCloudQueueClientObservable().blockingSubscribe(
            cloudQueueClient -> {
                // The no-op client has no stored data and is left in place; only a real client is
                // cleared and the singleton reset.
                if (!(cloudQueueClient instanceof NoOpCloudQueueClient)) {
                    cloudQueueClient.clearDataStore();
                    CloudQueueClientSingleton.Companion.reset();
                }
            },
            throwable -> {
                // A failure to get the client is only logged, and the rest of the clear still
                // runs.
                Log.error(TAG, "fail to call getCloudQueueClientObservable", throwable);
            }
        );

        Curate.clearAppState(mContext);

        // Reset the preauth dialog eligibility.
        PreAuthSplashEligibilityProvider.reset(mContext);
    }
}
