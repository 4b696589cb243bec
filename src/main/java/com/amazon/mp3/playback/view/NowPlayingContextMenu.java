/*
 * Builds and handles the Now Playing context menu for whatever item the APP_UI playback controller
 * reports as current. onCreateContextMenu inflates the full menu resource and then calls
 * updateContextMenuItems, which removes entries that do not apply: by store support, child user,
 * cloud origin, library ownership, Alexa casting, URI match, ad or video. onContextItemSelected
 * later maps the chosen id to an activity launch, a dialog or clearing the queue. Each of these
 * reads the current item again, so the item can differ between building the menu and handling a
 * click.
 */
package com.amazon.mp3.playback.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.activity.NetworkErrorDialogActivity;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.cloudqueue.sequencer.AdMediaItem;
import com.amazon.mp3.library.activity.AddToPlaylistPopupActivity;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.fragment.DeleteContentHandler;
import com.amazon.mp3.library.provider.DefaultUriMatcher;
import com.amazon.mp3.library.provider.source.local.DialogUtil;
import com.amazon.mp3.library.provider.source.nowplaying.MediaItemHelper;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingManager;
import com.amazon.mp3.library.util.ShopLinkUtil;
import com.amazon.mp3.playback.PlayStateMutationReason;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.styles.BauhausTextStyler;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.extensions.MediaItemExtensions;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaItemId;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.metrics.mts.event.types.StoreLinkType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

/**
 * Utility class which encapsulates code dealing with the Now Playing Panel context menu.
 */
public class NowPlayingContextMenu {
    private static final String TAG = "NowPlayingContextMenu";
    /**
     * Static and shared by every call; it is fetched once, when the class is initialised.
     */
    private static final PlaybackController mPlaybackController =
                                    PlaybackControllerProvider.getController(ControlSource.APP_UI);

    /**
     * A click event occurred on a context menu item.
     * @param item MenuItem that was clicked on
     * @param activity Activity to display any supplementary UI
     * @return true if context item is handled.
     */
    public static boolean onContextItemSelected(MenuItem item, FragmentActivity activity, final DeleteContentHandler deleteContentHandler) {
        MediaItem currentMediaItem = mPlaybackController.getCurrentMediaItem();
        // With nothing playing, no item is handled and false lets other handlers try.
        if (currentMediaItem == null) {
            return false;
        }

        Playback.getInstance().getPlaybackConfig().getLibraryAccessProvider().isInLibrary(currentMediaItem);

        // Read before the switch, but only the album-detail case uses it.
        boolean isPureCatalog = MediaItemHelper.isPureCatalog(currentMediaItem);

        switch (item.getItemId()) {
            case R.id.MenuNowPlayingContextAddToPlaylist:
                Intent addToPlaylistPopupIntent = AddToPlaylistPopupActivity
                        .getStartIntentForCurrentItem(
                                activity,
                                PageType.NOW_PLAYING);
                // A null intent is logged, yet the case still returns true, so the click counts as
                // handled.
                if (addToPlaylistPopupIntent == null) {
                    Log.error(TAG, "Unable to add current item to playlist");
                } else {
                    activity.startActivity(addToPlaylistPopupIntent);
                }
                return true;
    
            case R.id.MenuNowPlayingContextGoToArtist:
                // The artist ASIN is passed together with the item's artist name to build the
                // artist details intent.
                final String asin = MediaItemHelper.getArtistAsin(currentMediaItem);
                activity.startActivity(LibraryActivityFactory.getArtistDetailsIntent(activity, currentMediaItem.getArtistName(), asin));
                return true;
                
            case R.id.MenuNowPlayingContextExploreArtist:
                activity.startActivity(NowPlayingUtil.getArtistExploreIntent(activity));
                MetricsLogger.clickedOnStoreLink(StoreLinkType.ARTIST);

                return true;
                
            case R.id.MenuNowPlayingContextAlbumDetail:
                final Intent intent =  NowPlayingUtil.getAlbumDetailIntent(activity);
                // The album ASIN extra is added only for pure catalog items; otherwise the intent
                // from NowPlayingUtil is used unchanged.
                if (isPureCatalog) {
                    intent.putExtra("com.amazon.mp3.library.activity.EXTRA_ALBUM_ASIN", MediaItemHelper.getAlbumAsin(currentMediaItem));
                }
                activity.startActivity(intent);
                return true;
    
            case R.id.MenuNowPlayingContextClearNowPlaying:
                NowPlayingUtil.clearAndFinishNowPlaying(activity, PlayStateMutationReason.CLEARED_QUEUE_FROM_UI);
                return true;
            case R.id.MenuNowPlayingContextDelete:
                final String songName = currentMediaItem.getName();
                // Uses the CONTENT_URI id, with null as the default when the item has none.
                final String songUri = MediaItem.getMediaItemIdString(currentMediaItem, MediaItemId.Type.CONTENT_URI, null);

                // With no content URI, no dialog is shown, but true is still returned.
                if (!TextUtils.isEmpty(songUri)) {
                    DialogUtil.buildConfirmDeleteTrackDialog(activity, Uri.parse(songUri), songName).show();
                }
                return true;
            case R.id.MenuNowPlayingContextDeleteFromCirrus:
                // Offline, a network error screen is shown instead of the cloud delete
                // confirmation.
                if (!ConnectivityUtil.hasAnyInternetConnection()) {
                    activity.startActivity(NetworkErrorDialogActivity.getStartIntent(activity));
                } else {
                    ((BaseActivity) activity).showFragmentDialog(DialogUtil.CONFIRM_DELETE_CONTENT_ID, DialogUtil.buildConfirmDeleteTrackFromCloudDialog(activity, deleteContentHandler));
                }
                return true;
        }
        // Ids outside this menu return false so other handlers can process them.
        return false;
    }


    /**
     * Create the menu for the now playing panel.  Menu will not be created if nothing is playing
     * @param menu Menu to inflate
     * @param activity Used to gain access to the now playing panel
     */
    public static void onCreateContextMenu(ContextMenu menu, FragmentActivity activity) {
        MediaItem currentMediaItem = mPlaybackController.getCurrentMediaItem();

        // With nothing playing, the menu is left uninflated and therefore empty.
        if (currentMediaItem == null) {
            return;
        }
        String title = currentMediaItem.getName();
        String artistName = currentMediaItem.getArtistName();

        MenuInflater inflater = activity.getMenuInflater();
        inflater.inflate(R.menu.library_now_playing_context, menu);

        menu.setHeaderTitle(new BauhausTextStyler().styleText(title));

        if (!AmazonApplication.getCapabilities().isStoreSupported()) {
            menu.removeItem(R.id.MenuNowPlayingContextExploreArtist);
        }

        // Prunes the inflated items to fit the current item and the app's capabilities.
        updateContextMenuItems(menu, artistName, activity);
    }


    /**
     * Reset the state of the menu to reflect the currently playing track
     */
    private static void updateContextMenuItems(Menu menu, String artistName, Context context) {
        // Add to playlist is never offered from this menu
        menu.removeItem(R.id.MenuNowPlayingContextAddToPlaylist);

        // Explore Artist is removed for an excluded artist, when the store is unsupported, or for
        // a child user. Otherwise its title becomes the shop-for string with the artist name.
        if (ShopLinkUtil.isArtistBlacklisted(artistName)
                || !AmazonApplication.getCapabilities().isStoreSupported()
                || ChildUserUtil.INSTANCE.isChildUser(context)) {
            menu.removeItem(R.id.MenuNowPlayingContextExploreArtist);
        } else {
            final String title = context.getString(R.string.dmusic_context_shop_for, artistName);
            // This branch runs only when the store is supported, so onCreateContextMenu has not
            // removed the item and findItem finds it.
            final MenuItem item = menu.findItem(R.id.MenuNowPlayingContextExploreArtist);
            item.setTitle(title);
        }
        
        // Read again here, and it may be null, in which case owned stays false.
        MediaItem currentMediaItem = mPlaybackController.getCurrentMediaItem();
        boolean fromCirrus = MediaItemHelper.isFromCirrus(currentMediaItem);
        // Defaults to false, so when there is no item both delete entries and album detail are
        // removed below.
        boolean owned = false;
        if (currentMediaItem != null) {
            owned = Playback.getInstance().getPlaybackConfig().getLibraryAccessProvider().isInLibrary(currentMediaItem);
        }
        
        
        // Cloud and owned keeps only Delete From Cirrus; cloud and not owned drops both deletes;
        // not from the cloud keeps only the local Delete, subject to the checks below.
        if (fromCirrus) {
            if (!owned) {
                menu.removeItem(R.id.MenuNowPlayingContextDeleteFromCirrus);
            }
            menu.removeItem(R.id.MenuNowPlayingContextDelete);
        }
        else {
            menu.removeItem(R.id.MenuNowPlayingContextDeleteFromCirrus);
        }

        //Don't enable this action when casting to alexa
        if(CastingUtil.isCastingToAlexa()) {
            menu.removeItem(R.id.MenuNowPlayingContextClearNowPlaying);
        }

        if (AmazonApplication.getCapabilities().shouldHideArtistLink()) {
            menu.removeItem(R.id.MenuNowPlayingContextGoToArtist);
        }

        //Check if we are playing store track which has "fake album".
        final NowPlayingManager nowPlayingManager = NowPlayingManager.getInstance();
        final Uri uri = nowPlayingManager.getCurrentUri();
        // Stays -1 when there is no URI, which never equals either blocked code.
        int uriMatch = -1;
        if (uri != null) {
            uriMatch = DefaultUriMatcher.match(uri);
        }
        // 28 and 33 are the uri matcher codes of tracks that can't be deleted
        if (!owned || uriMatch == 28 ||
                uriMatch == 33) {
            // This overrides the cloud branch above: an unowned item loses both delete entries
            // whatever its origin.
            menu.removeItem(R.id.MenuNowPlayingContextDelete);
            menu.removeItem(R.id.MenuNowPlayingContextDeleteFromCirrus);
        }

        // Because && binds tighter than ||, this removes Add To Playlist when the item is neither
        // owned nor from the cloud, or when it is owned content not from the cloud and has no
        // ASIN.
        if (!owned && !fromCirrus || !fromCirrus && currentMediaItem != null
                && currentMediaItem.getType() == MediaItem.Type.OWNED_CONTENT
                && currentMediaItem.getMediaItemId(MediaItemId.Type.ASIN) == null) {
            menu.removeItem(R.id.MenuNowPlayingContextAddToPlaylist);
        }

        if (!owned) {
            // Album detail is offered only for items in the library.
            menu.removeItem(R.id.MenuNowPlayingContextAlbumDetail);
        }

        if (currentMediaItem instanceof AdMediaItem)
        {
            menu.removeItem(R.id.MenuNowPlayingContextAddToPlaylist);
        }

        // Videos also lose Clear Now Playing, Add To Playlist and Explore Artist.
        if (MediaItemExtensions.isVideo(currentMediaItem)) {
            menu.removeItem(R.id.MenuNowPlayingContextClearNowPlaying);
            menu.removeItem(R.id.MenuNowPlayingContextAddToPlaylist);
            menu.removeItem(R.id.MenuNowPlayingContextExploreArtist);
        }
    }

}
