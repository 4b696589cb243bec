/*
 * Drives the app from a featuredPlay link of ep-1 to saving and then downloading the playing
 * episode. options opens the episode's options the way the now playing overflow does, then finds a
 * row in the resulting dialog by content description. The save is polled from AppSync's save
 * store. For the download, the test forces a Wi-Fi network, picks internal storage in the settings
 * dialog and grants the storage permission the started GrantStoragePermissionActivity asks for. It
 * then runs started services until the download reads DOWNLOADED, checks the audio file's length
 * and walks the tabs to the Downloads list.
 */
package com.amazon.podcast.media.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.activity.GrantStoragePermissionActivity;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.MediaSessionHost;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp3.navigation.DeeplinkHandlerActivity;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.downloads.Download;
import com.amazon.podcast.downloads.DownloadState;
import com.amazon.podcast.save.Save;
import com.amazon.podcast.views.contextMenu.ContextMenus;
import com.amazon.podcast.views.downloadsTemplate.DownloadsTemplateViewV2;
import com.amazon.podcast.metrics.UiMetricAttributes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Signed in, the playing episode's options (as the now playing screen's overflow button opens them) save it: the
 * podcast service's save write stores the episode in the app's saves, and the options then show it as saved. They
 * download it too: the service's download write has the app's download service store its audio on the device, and the
 * podcast library's Downloads tab lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionHost.Sessions.class, MediaSessionHost.Controls.class})
public class PodcastEpisodeSaveTest {

    @Test
    public void savingThePlayingEpisodeStoresItAndDownloadingItListsItOnTheDownloadsTab() throws Exception {
        // Set before StartDriver.connect and the launcher, so it is in place before the app binds
        // any service.
        System.setProperty("robolectric.bindRealServices", "true");
        StartDriver.connect();
        LocalMusicBackend backend = LocalMusicBackend.start();
        backend.addPodcast("show-1", "First Show", "Pub One");
        backend.addPodcastEpisode("show-1", "ep-1", "Episode One", 60_000);
        backend.addPodcastEpisode("show-1", "ep-2", "Episode Two", 90_000);
        Activity home = StartDriver.follow(LauncherActivity.class, 60_000);
        // home is reassigned to the activity the link lands on; the later options, dialog and tab
        // lookups all use it.
        home = StartDriver.follow(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://music.amazon.com/podcasts/show-1/episodes/ep-1/FIRST-SHOWEPISODE-ONE?do=featuredPlay"))
                .setClass(home, DeeplinkHandlerActivity.class), 20_000);
        // Waits until playback has an episode options element, since options builds the menu from
        // it.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end
                && Podcast.getPlayback().getEpisodeOptionsElement() == null; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        View save = options(home, "Save");
        assertNotNull("no Save in the episode's options", save);
        save.performClick();

        Save stored = null;
        // Polls the save store for ep-1 for up to 10 seconds, because the save write lands
        // asynchronously.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && stored == null; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            stored = Podcast.getAppSync().save().read(home, "ep-1");
        }
        assertTrue("not stored as saved", stored != null && stored.isSaved());
        // The stored duration is the 60_000 ms the backend was seeded with for ep-1.
        assertEquals(60_000, stored.getTotalDurationMilliseconds());
        // Only the clicked episode is saved; ep-2 has no save record.
        assertNull(Podcast.getAppSync().save().read(home, "ep-2"));
        // opened again, the options show the episode as saved (their row now unsaves it)
        assertNotNull("the episode's options do not show it as saved", options(home, "Unsave"));

        // downloaded from its options (after the first download's storage choice and the storage permission), the
        // episode's audio is stored on the device and the podcast library's Downloads tab lists it. The device's part:
        // its network is Wi-Fi (the app downloads on Wi-Fi only unless told otherwise); its storage has room (StartDriver.connect)
        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network's capabilities are read, given a Wi-Fi transport and set back on the
        // shadow manager, so the app sees a Wi-Fi network.
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        Shadows.shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        options(home, home.getString(R.string.podcast_download_label)).performClick();
        // Idling lets the download settings dialog commit, so the tag lookup below finds it and
        // internal storage can be chosen.
        ShadowLooper.idleMainLooper();
        ((DialogFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("TAG_DOWNLOAD_SETTINGS_DIALOG_FRAGMENT"))
                .getDialog().findViewById(com.amazon.mp4.R.id.DownloadSettingInternal).performClick();
        // Choosing storage starts an activity that asks for permission; its intent is polled from
        // the application shadow for up to 10 seconds.
        Intent ask = null;
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && ask == null; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            ask = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Built from the started intent, so it requests the permissions the app asked for.
        GrantStoragePermissionActivity grant = Robolectric.buildActivity(GrantStoragePermissionActivity.class, ask).setup().get();
        String[] asked = Shadows.shadowOf(grant).getLastRequestedPermission().requestedPermissions;
        // Granted on the application shadow before the result callback, so the app's own
        // permission checks pass afterwards.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The result is delivered by calling the callback directly with two granted entries.
        grant.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Download download = null;
        // Up to 20 seconds; each round runs the main looper and StartDriver's started services,
        // where the download is carried out, then rereads the download record.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end
                && (download == null || !DownloadState.DOWNLOADED.getValue().equals(download.getState())); Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            StartDriver.runStartedServices();
            download = Podcast.getAppSync().download().read(home, "ep-1");
        }
        // download can still be null on timeout, so the null-safe state comparison fails with a
        // readable message.
        assertEquals(DownloadState.DOWNLOADED.getValue(), download == null ? null : download.getState());
        // The expected length is 44 + 60_000 * 16 = 960_044 bytes, scaling with ep-1's seeded
        // 60_000 ms duration.
        assertEquals(44 + 60_000 * 16, new File(download.getLocalAudioUri()).length());
        // My Music in the tab bar, then the library's Podcasts tab, then its Downloads tab; each
        // click idles the looper.
        click(shown(home.findViewById(com.amazon.mp4.R.id.tab_bar), home.getString(com.amazon.mp4.R.string.mymusic)));
        click(shown(home.getWindow().getDecorView(), home.getString(com.amazon.mp4.R.string.dmusic_library_podcasts_tab)));
        click(shown(home.getWindow().getDecorView(), home.getString(R.string.podcast_download_tab_label)));
        View listed = null;
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end && listed == null; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            // The search is limited to the first DownloadsTemplateViewV2, so the title shown
            // anywhere else on screen does not count.
            listed = shown(first(home.getWindow().getDecorView(), DownloadsTemplateViewV2.class), "Episode One");
        }
        assertNotNull("the Downloads tab lists no downloaded episode", listed);
    }

    /** Opens the playing episode's options as the now playing screen's overflow button does; the row with the description. */
    private static View options(Activity home, String description) {
        // The tag NowPlayingActivity passed here is the one find later uses to look up the options
        // dialog fragment.
        ContextMenus.show(Podcast.getPlayback().getEpisodeOptionsElement(), home, home.getResources(), Podcast.getPlayback(),
                Podcast.getDefaultOwnerId(), (FragmentActivity) home, ((FragmentActivity) home).getSupportFragmentManager(),
                new ImageView(home), "NowPlayingActivity", UiMetricAttributes.PageType.PODCAST_NOW_PLAYING);
        ShadowLooper.idleMainLooper();
        // Idling first lets the dialog fragment commit before find looks it up.
        return find(home, description);
    }

    private static void click(View view) {
        // Climbs from the matched view to its nearest clickable ancestor, because the TextView
        // holding a label need not be clickable itself.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The view that shows the text, or null. */
    private static View shown(View view, String text) {
        // Depth-first in child order, returning the first match; visibility is not checked, so a
        // hidden view with the text also matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of the type under the view, or null. */
    private static View first(View view, Class<? extends View> type) {
        // isInstance also matches subclasses of the type.
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view with the content description in the episode's options (they open in a bottom sheet dialog). */
    private static View find(Activity activity, String description) {
        DialogFragment options = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("NowPlayingActivity");
        ArrayList<View> found = new ArrayList<>();
        // No fragment yet, or no dialog yet, gives null instead of throwing.
        if (options != null && options.getDialog() != null) {
            // Content descriptions are matched with the framework's case-insensitive containment,
            // and the first match is returned.
            options.getDialog().getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        }
        return found.isEmpty() ? null : found.get(0);
    }
}
