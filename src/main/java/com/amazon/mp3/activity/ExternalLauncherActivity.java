/*
 * Receives intents from outside the app, turns each one into an intent for the right in-app
 * screen, starts it, and then closes itself, so it never stays on screen. Notification actions
 * open the home screen with a downloads fragment or the downloaded tab selected. VIEW intents
 * carry a URI whose path names either now-playing or an encoded library key. The key is decoded
 * and checked against the media provider and the content resolver. A missing item shows
 * RecentItemDeletedActivity instead, and a cloud item closes without launching when the device
 * does not support cloud.
 */
package com.amazon.mp3.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.fragment.DownloadsFragment;
import com.amazon.mp3.library.fragment.RecentActivityTabFragmentHost;
import com.amazon.mp3.library.provider.ExternalProvider;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusMediaSource;
import com.amazon.mp3.service.metrics.UxMetricsLogger;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;

import java.util.List;

/**
 * This activity is designed to handle intents from external sources
 * and prepare the proper intents to launch into MP3 Activities. 
 */
public class ExternalLauncherActivity extends Activity {
    /** For logging */
    private static final String TAG = ExternalLauncherActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears the low-memory state that BaseActivity keeps for this class.
        BaseActivity.setLowMemory(getClass(), false);

        handleNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent i) {
        super.onNewIntent(i);
        handleNewIntent(i);
    }
    
    /**
     * Process the intent and launch the correct activity for the action.
     *
     * @param i Intent to process.
     */
    private void handleNewIntent(Intent i) {
        // handle a null intent
        if (i == null) {
            finish();
            return;
        }

        String action = i.getAction();
        
        // no longer valid
        if ("com.amazon.mp3.otter.action.SHOW_LIBRARY".equals(action)) {
            // somebody should not be trying to launch the library here!
            Intent launch = MusicHomeActivity.getStartIntent(this);
            // The home screen opens in a new task placed above the device home, and then this
            // activity closes as usual.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            startActivity(launch);
            
            Log.warning(TAG, "ExternalLibraryActivity should not be handling this intent anymore!");
        } else if ("com.amazon.music.downloads.notification.VIEW_DOWNLOADS".equals(action)) {
            startActivity(MusicHomeActivity.getStartIntent(this)
                    .putExtra("com.amazon.mp3.fragment.extra", DownloadsFragment.class.getSimpleName()));
        } else if ("com.amazon.music.downloads.notification.VIEW_DOWNLOADED_TAB".equals(action)) {
            Intent launch = MusicHomeActivity.getStartIntent(this);
            launch.putExtra("com.amazon.mp3.fragment.extra", RecentActivityTabFragmentHost.class.getSimpleName());
            launch.putExtra("com.amazon.mp3.library.fragment.EXTRA_TAB_POSITION_TO_OPEN", RecentActivityTabFragmentHost.getRecentActivityDownloadedPosition());
            startActivity(launch);
        } else if (Intent.ACTION_VIEW.equals(action)) {
            UxMetricsLogger.registerUserAction(UxMetricsLogger.UserAction.LAUNCHER_LIBRARY_SEARCH);

            Uri uri = i.getData();

            if (uri != null) {
                List<String> paths = uri.getPathSegments();

                Uri launchUri = null;

                // The size > 1 check guards the get(1) call. For example, paths /nowplaying and
                // /x/nowplaying both map to the provider's now-playing URI.
                if (paths.size() > 0 && 
                    ("nowplaying".equals(paths.get(0)) || (paths.size() > 1 && "nowplaying".equals(paths.get(1))))) {
                    launchUri = Uri.parse("content://"+MediaProvider.AUTHORITY+"/nowplaying");
                } else if (paths.size() == 2) {
                    launchUri = Uri.parse(ExternalProvider.decodeKey(paths.get(1)));
                    launchUri = manageInavlidUriFromExternalApps(launchUri);
                    Cursor cursor = MediaProvider.getInstance().query(launchUri, null, null, null, null);
                    // A decoded URI with no matching rows has its entry removed from the recent
                    // keys. It still goes through checkShowItemDeletedDialog below, which then
                    // shows the deleted-item screen.
                    if (cursor == null || cursor.getCount() == 0) {
                        //invalid
                        ExternalProvider.deleteRecentKey(getApplicationContext(), launchUri.toString());
                    }
                    DbUtil.closeCursor(cursor);
                }

                if (launchUri != null) {
                    Log.debug(TAG, "Firing intent %s", launchUri.toString());

                    if (!checkShowItemDeletedDialog(launchUri)) {
                        if (CirrusMediaSource.matchCloud(launchUri) && 
                            !AmazonApplication.getCapabilities().shouldCloudBeSupported()) {
                            finish(); // cloud not supported
                            return;
                        } else {
                            Intent launch = LibraryActivityFactory.getIntentForContentUri(
                                    this, launchUri);
                            launch.setAction(Intent.ACTION_VIEW);
                            // The incoming intent's flags are copied onto the launch intent, and
                            // the EXTERNAL extra is set to true.
                            launch.addFlags(i.getFlags());
                            launch.putExtra("com.amazon.mp3.launch.EXTERNAL", true);
    
                            startActivity(launch);
                        }
                    }
                }
            }
        }
    
        // Every path ends here except the unsupported-cloud case, which calls finish itself and
        // returns early.
        finish();
    }

    /**
     * Replaces everything from the first "tracks" onward with "albums". For example,
     * ".../cloud/tracks/5" becomes ".../cloud/albums", and a URI without "tracks" is returned
     * unchanged.
     */
    private Uri manageInavlidUriFromExternalApps(Uri imcomingUri) {
        String incomingUriString = imcomingUri.toString();
        String correctUriString = imcomingUri.toString();
        int index = incomingUriString.indexOf("tracks");
        if (index != -1) {
            correctUriString = (incomingUriString.substring(0, index)+"albums");
            imcomingUri = Uri.parse(correctUriString);
        }
        return imcomingUri;
    }

    private boolean checkShowItemDeletedDialog(Uri launchUri) {
        boolean showedDialog = false;
        Cursor cursor = getContentResolver().query(launchUri,
                new String[] {"_id"}, null, null, null);
        try {
            // A null cursor or zero rows means the item is gone: the deleted-item activity is
            // started and true stops the normal launch. The cursor is closed in every case.
            if (null == cursor || cursor.getCount() <= 0) {
                Intent recentItemDeleted = new Intent(this, RecentItemDeletedActivity.class);
                startActivity(recentItemDeleted);
                showedDialog = true;
            }
        } finally {
            DbUtil.closeCursor(cursor);
        }
        return showedDialog;
    }
}
