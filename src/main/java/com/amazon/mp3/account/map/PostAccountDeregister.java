package com.amazon.mp3.account.map;

import android.content.Context;
import android.os.Looper;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.ClearAccountStateHandler;
import com.amazon.mp3.account.credentials.AccountCredentialUtil;
import com.amazon.mp3.auto.carmode.CarModeUtility;
import com.amazon.mp3.language.preference.util.LocaleManager;
import com.amazon.mp3.library.dialog.PurchasedStorageLocationChangeDialog;
import com.amazon.mp3.lyrics.LyricsManager;
import com.amazon.mp3.playback.PlayStateMutationReason;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.harley.PlaybackInitializationHelper;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.widget.PlayerWidgetController;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.languagepreference.LanguagePreference;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.signin.SignInTaskCache;

/**
 * After the MAPAccountManager's account has been de-registered, this class handles DMusic specific
 * account state updates.
 */
public class PostAccountDeregister {

    private static final String TAG = PostAccountDeregister.class.getSimpleName();

    // Clears the account state: playback data (except on the automotive package), credentials,
    // app state, sign out event and language preferences.
    private void clearAccountState(Context context) {
        // The automotive package keeps its playback data across sign-out; every other package
        // wipes it and reinitialises playback.
        if (!context.getPackageName().equals("com.amazon.mp3.automotiveOS"))
        {
          Log.debug(TAG, "clearAccountState: clearing playback data and starting PlaybackInitializationHelper");
          Playback.getInstance().clearData();
          new PlaybackInitializationHelper(context).init();
        }
        else
        {
          Log.debug(TAG, "clearAccountState: Not clearing playback data");
        }

        // Credentials are removed before the signed-out notification and app state clearing run,
        // so those steps see no signed-in account.
        AccountCredentialUtil.get(context).removeCredentialsAndSettings();
        AccountManagerSingleton.get().onUserSignedOut();
        new ClearAccountStateHandler(context).clearAppState();
        new SignInTaskCache(context).saveSignOutEvent();
        LanguagePreference.onUserSignOut(context);
        LocaleManager.INSTANCE.onUserSignOut();

        Log.debug(TAG, "clearAccountState is done");
    }

    // Clears the playback state.
    private void clearPlaybackState(final Context context) {
        NowPlayingUtil.clearAndFinishNowPlaying(context, PlayStateMutationReason.ACCOUNT_REMOVED);

        // clear the data in the player widget
        if(PlayerWidgetController.isSupported())
        {
            PlayerWidgetController.getInstance().updateWidget();
        }

        // Force clearing any currently set lyrics:
        LyricsManager.removeAllLyrics(context);
    }

    /**
     * Runs the DMusic specific sign out tasks. Must not be called on the main thread.
     */
    public void onSignOut(final Context context) {
        // Blocking cleanup work must run off the UI thread; the check throws when the caller is on
        // the main looper thread.
        if (!(Thread.currentThread() != Looper.getMainLooper().getThread()))
        {
            throw new RuntimeException("Cannot call this method on the main thread.");
        }
        Log.info(TAG, "Executing on user sign out tasks");
        // Playback and its UI are torn down first, then metrics and account state, so no
        // now-playing screen is left showing data from the removed account.
        clearPlaybackState(context);
        MetricsHolder.getManager().handleSignout();
        clearAccountState(context);
        CarModeUtility.INSTANCE.clearCarModePreferences(context);
        AmazonApplication.getAuthInfoMAPR5().resetSessionId();
        PurchasedStorageLocationChangeDialog.Companion.resetDialogShownState(context);
        Log.debug(TAG, "onSignOut is processed in PostAccountDeregister");
    }
}
