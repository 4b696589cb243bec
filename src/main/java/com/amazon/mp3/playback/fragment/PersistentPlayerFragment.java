/*
 * Hosts the persistent mini player inside a fragment: onCreateView inflates a hidden controls
 * layout, and each style sheet emitted after onActivityCreated builds a PersistentPlayer over that
 * view, notifies registered listeners and refreshes what is shown. Visibility is driven by mFlags
 * through updateDisplay, which runs on resume, on the first window focus after resume, when the
 * style sheet arrives and on now-playing broadcasts. Receivers for playback state, now-playing
 * finish and playback errors are registered in onResume and unregistered in onPause. A context
 * menu and a long-press popup share one menu resource and one filter, and both route selections to
 * onContextItemSelected. In landscape, a like button is styled and then kept in step with the
 * current item's like state and connectivity.
 */
package com.amazon.mp3.playback.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.fragment.BaseFragment;
import com.amazon.mp3.library.activity.AddToPlaylistPopupActivity;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.source.local.DialogUtil;
import com.amazon.mp3.library.provider.source.nowplaying.NowPlayingManager;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.likes.LikesHelper;
import com.amazon.mp3.playback.PlayStateMutationReason;
import com.amazon.mp3.playback.PlaybackErrorReceiver;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.playbackcontrol.ActionValidatedPlaybackController;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.playback.view.PersistentPlayer;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.store.dialog.NoConnectionDialog;
import com.amazon.mp3.styles.BauhausTextStyler;
import com.amazon.mp3.styles.StyleSheetProvider;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp3.util.extensions.MediaItemExtensions;
import com.amazon.mp3.voice.NowPlayingVoiceAccessProvider;
import com.amazon.mp4.R;
import com.amazon.music.connect.firefly.LikesService;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.metrics.mts.event.types.StoreLinkType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.IconSizeKey;
import com.amazon.music.views.library.styles.keys.IconStyleKey;
import com.amazon.ui.foundations.styles.ButtonStyle;
import com.amazon.ui.foundations.views.BaseButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps PersistentPlayer in a Fragment and ties its broadcast receivers
 * to the Fragment lifecycle methods.
 */
@Deprecated
public class PersistentPlayerFragment
        extends BaseFragment {

    private static final String TAG = "PersistentPlayerFragment";
    /**
     * Used only when mRegisterForPlaybackError is true; the error receiver is registered against
     * it in onResume and removed in onPause.
     */
    private static final IntentFilter PLAYBACK_ERROR_FILTER = new IntentFilter("com.amazon.mp3.playbackerror");
    /**
     * Resolved once per fragment instance with the app UI control source; it serves the menus, the
     * like button and PersistentPlayer.create.
     */
    private final ActionValidatedPlaybackController mPlaybackController = PlaybackControllerProvider
            .getController(ControlSource.APP_UI);
    /**
     * Root view from onCreateView; the player is built on it and the like button is looked up in
     * it, so both depend on onCreateView having run.
     */
    private View mView;
    /**
     * Set by setPersistentPlayerType or restored from saved state; it is passed to
     * PersistentPlayer.create and saved by its ordinal.
     */
    private PersistentPlayer.PlayerType mPersistentPlayerType;
    /**
     * Null until the first style sheet is delivered; hide and updateDisplay check for null so they
     * can run before then.
     */
    private PersistentPlayer mPersistentPlayer;

    /**
     * Indicates that the Persistent Player's display should be updated as soon
     * as we get window focus for the first time
     */
    private boolean mInitialWindowFocusHandled;
    /**
     * Holds the long-press popup only while it is open; the dismiss listener sets it back to null,
     * so onPause only dismisses a popup that is still showing.
     */
    private PopupMenu mPopupMenu;
    /**
     * Created lazily by showNoNetwork and reused afterwards, so repeated error callbacks reuse the
     * same dialog instance.
     */
    private NoConnectionDialog mNoConnectionDialog;
    /**
     * Decides whether the playback error receiver is registered in onResume and unregistered in
     * onPause; it is saved and restored with instance state.
     */
    private boolean mRegisterForPlaybackError = true;
    // 1 forces the player to show, 2 shows it only when required
    private int mFlags;
    /**
     * Lets onPause unregister the playback state receiver only after onResume has registered it,
     * and only once per resume.
     */
    private volatile boolean mReceiverIsBound;
    /**
     * Created in onActivityCreated, passed to each PersistentPlayer built by the observer, and
     * released in onDestroy.
     */
    private NowPlayingVoiceAccessProvider voiceAccessProvider;

    /**
     * Looked up by initializeLikeButton; it stays null if the layout has no like button or if
     * initializeLikeButton never ran, and every like-button method returns early in that case.
     */
    private BaseButton mLikeButton;
    /**
     * Two builders: the first gives the neutral look, and the second gives the liked look that
     * setLikeButtonState applies when likes everywhere is enabled.
     */
    private BaseButton.StyleBuilder likeButtonBuilder;
    private BaseButton.StyleBuilder likeButtonActiveBuilder;
    /**
     * Kept so updateLikeButton can set the same listener again each time it refreshes the button.
     */
    private View.OnClickListener mLikeButtonOnClickListener;
    private StyleSheet mStyleSheet;

    /**
     * Runs for each style sheet that StyleSheetProvider emits while this fragment is active, and
     * builds a new PersistentPlayer every time, so a theme change rebuilds the player over the
     * same view.
     */
    private final Observer<StyleSheet> observer =
            newStyleSheet -> {
                // Stored before the player is built, because initializeLikeButton below reads
                // mStyleSheet and returns early while it is null.
                mStyleSheet = newStyleSheet;
                mPersistentPlayer =
                        PersistentPlayer.create(
                                mPersistentPlayerType,
                                mView,
                                mPlaybackController,
                                PersistentPlayerFragment.this.mOnCreateNowPlayingContextMenuListener,
                                PersistentPlayerFragment.this.mOnLongClickListener,
                                PersistentPlayerFragment.this,
                                newStyleSheet,
                                voiceAccessProvider);

                // Notify the listeners that the player has been created
                for (PlayerListener mPlayerListener : PersistentPlayerFragment.this.mPlayerListeners) {
                    // Listeners run before updateDisplay, so they see the new player before it is
                    // shown or hidden.
                    mPlayerListener.onPlayerCreated();
                }
                // The player was just created, so this is the first chance for mFlags to show it;
                // calls to updateDisplay before this point return early.
                updateDisplay();

                // The like button is only styled in landscape; in portrait mLikeButton stays null
                // and updateLikeButton hides nothing.
                if (ScreenUtil.isLandscape()) {
                    initializeLikeButton();
                }
            };

    /**
     * A list of listeners that will be notified about certain events of the player
     * At the moment this is limited to the player being created
     */
    private List<PlayerListener> mPlayerListeners = new ArrayList<>();

    public static String getFragmentTag() {
        return TAG;
    }

    /**
     * Attached to the player by PersistentPlayer.create; it builds the same filtered menu as the
     * long-press popup, but as a context menu whose selections reach onContextItemSelected.
     */
    private View.OnCreateContextMenuListener mOnCreateNowPlayingContextMenuListener = new View.OnCreateContextMenuListener() {

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v,
                                        ContextMenu.ContextMenuInfo menuInfo) {
            // When nothing can play, the method returns before inflating, so the context menu gets
            // no entries.
            if (!mPlaybackController.canPlay()) {
                return;
            }

            boolean isDownloaded = NowPlayingUtil.isDownloaded(mPlaybackController.getCurrentMediaItem());
            String track = NowPlayingUtil.getTrackString();
            MusicTrack musicTrack = NowPlayingManager.getInstance().getCurrentTrack();
            // A null current track counts as not in the library, which removes the album detail
            // entry.
            boolean isInPrimeOrShowAnyway = (musicTrack != null) ?
                    musicTrack.getOwnershipStatus().isInLibrary() : false;

            // Inflate the context menu
            MenuInflater inflater = getActivity().getMenuInflater();
            inflater.inflate(R.menu.library_miniplayer_context, menu);

            BauhausTextStyler styler = new BauhausTextStyler();
            // The header shows the track string styled with the same BauhausTextStyler that later
            // styles the menu entries.
            menu.setHeaderTitle(styler.styleText(track));

            // Remove context entries if track is not downloaded
            updateContextMenuItems(menu, isDownloaded, isInPrimeOrShowAnyway);
            styler.styleMenu(menu);
        }
    };

    /**
     * The two actions behave differently: finish always hides the player, while clear_and_finish
     * clears Now Playing only for cirrus tracks and otherwise does nothing.
     */
    private BroadcastReceiver mNowPlayingFinishedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String intentAction = intent.getAction();

            MusicTrack musicTrack = NowPlayingManager.getInstance().getCurrentTrack();
            // A null track gives a null source, and the constant-first equals check below then
            // fails without a null dereference.
            String musicSource = (musicTrack == null) ? null : musicTrack.getSource();

            //Clear Now Playing only if the current track comes from the cirrus source
            if (intentAction.equals("com.amazon.mp3.library.activity.nowplaying.clear_and_finish") &&
                    "cirrus".equals(musicSource)) {
                NowPlayingUtil.clearAndFinishNowPlaying(
                        getActivity(), PlayStateMutationReason.CLEAR_CACHE);
            } else if (intentAction.equals("com.amazon.mp3.library.activity.nowplaying.finish")) {
                // Hide the persistent player
                hide();
            }
        }
    };

    public void addPlayerListener(PlayerListener listener) {
        mPlayerListeners.add(listener);
    }

    public PersistentPlayer getPersistentPlayer() {
        return mPersistentPlayer;
    }

    public PersistentPlayer.PlayerType getPersistentPlayerType() {
        return mPersistentPlayerType;
    }

    /**
     * Hides the player if one exists; this does not change mFlags, so a later updateDisplay can
     * show the player again.
     */
    public void hide() {
        if (null != mPersistentPlayer) {
            mPersistentPlayer.hide();
        }
    }

    private void initPersistentPlayer() {
        // Bound to this fragment's lifecycle, so the observer only receives style sheets while the
        // fragment is active; onDestroy also removes it.
        StyleSheetProvider.getStyleSheet().observe(this, observer);
    }

    /**
     * Initializes the like button's styles and icons
     */
    public void initializeLikeButton() {
        // The lookup runs before the guard, so mLikeButton holds the view even when the style
        // sheet is still missing and the builders stay unset.
        mLikeButton = (BaseButton) mView.findViewById(R.id.LikeButton);

        if (mStyleSheet == null || mLikeButton == null) {
            return;
        }

        Boolean showLikesEverywhereInPlayer = AmazonApplication.getCapabilities().isLikesEverywhereEnabled();
        // Both builders start from the same small primary icon style; only the icon and the active
        // style assigned below make them differ.
        likeButtonBuilder = mStyleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.PRIMARY);
        likeButtonActiveBuilder = mStyleSheet.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.PRIMARY);
        ButtonStyle activeButtonStyle = mStyleSheet.getIconStyle(IconStyleKey.ACCENT);
        Drawable nonActiveIcon;
        // With likes everywhere on, the neutral look is the favorite icon and the liked look comes
        // from a separate builder; otherwise one builder with the like icon gets the accent as its
        // active style, and setActive switches between the two looks.
        if (showLikesEverywhereInPlayer) {
            nonActiveIcon = getActivity().getDrawable(R.drawable.ic_action_favorite_svg);
        } else {
            nonActiveIcon = getActivity().getDrawable(R.drawable.ic_action_like);
        }
        Drawable activeIcon = getActivity().getDrawable(R.drawable.ic_action_favoriteon_svg);

        if (nonActiveIcon != null) {
            likeButtonBuilder.withIcon(nonActiveIcon);
        }

        if (activeIcon != null) {
            likeButtonActiveBuilder.withIcon(activeIcon);
        }

        if (activeButtonStyle != null) {
            if (showLikesEverywhereInPlayer) {
                likeButtonActiveBuilder.withActiveStyle(activeButtonStyle);
            } else {
                likeButtonBuilder.withActiveStyle(activeButtonStyle);
            }
        }

        // Applies the neutral look first; setLikeButtonState changes it later according to the
        // like state.
        likeButtonBuilder.applyStyle(mLikeButton);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created before initPersistentPlayer, because the style sheet observer passes this
        // provider to PersistentPlayer.create.
        voiceAccessProvider = new NowPlayingVoiceAccessProvider(getActivity());
        voiceAccessProvider.initAlexa();

        initPersistentPlayer();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Each case returns true so the selection is not passed on; the popup listener also
            // returns this value.
            case R.id.MenuMiniPlayerContextAddToPlaylist:

                Uri nowPlayingTrackPlaylistUri = NowPlayingUtil.getTrackContentUri();
                Activity activity = getActivity();
                activity.startActivity(AddToPlaylistPopupActivity.getStartIntent(
                    activity, nowPlayingTrackPlaylistUri, PageType.NOW_PLAYING));
                return true;

            case R.id.MenuMiniPlayerContextGoToArtist:
                MusicTrack musicTrack = NowPlayingManager.getInstance().getCurrentTrack();
                // With no current track there is no artist to open, and the tap is still reported
                // as handled.
                if (musicTrack == null) {
                    return true;
                }
                // open the artist details
                Intent artistDetailsIntent =
                        LibraryActivityFactory.getArtistDetailsIntent(getActivity(), musicTrack.getArtistName(),
                                musicTrack.getArtistAsin());
                getActivity().startActivity(artistDetailsIntent);
                return true;

            case R.id.MenuMiniPlayerContextExploreArtist:
                Activity a = getActivity();
                a.startActivity(NowPlayingUtil.getArtistExploreIntent(a));
                MetricsLogger.clickedOnStoreLink(StoreLinkType.ARTIST);
                return true;

            case R.id.MenuMiniPlayerContextAlbumDetail:
                a = getActivity();
                Intent intent = NowPlayingUtil.getAlbumDetailIntent(a);

                MusicTrack currentTrack = NowPlayingManager.getInstance().getCurrentTrack();
                // The album ASIN extra is added only for pure catalog tracks.
                if (currentTrack.isPureCatalog()) {
                    intent.putExtra("com.amazon.mp3.library.activity.EXTRA_ALBUM_ASIN", currentTrack.getAlbumAsin());
                }
                a.startActivity(intent);

                return true;

            case R.id.MenuMiniPlayerContextDelete:
                FragmentActivity fragmentActivity = getActivity();
                // Deleting a track requires a BaseActivity
                if (fragmentActivity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) fragmentActivity;
                    MediaItem currentItem = mPlaybackController.getCurrentMediaItem();
                    // A missing current item gives an empty title rather than a null one.
                    String title = currentItem == null ? "" : currentItem.getName();
                    Dialog dialog = DialogUtil.buildConfirmDeleteTrackDialog(fragmentActivity,
                            NowPlayingUtil.getTrackContentUri(),
                            title);
                    baseActivity.showFragmentDialog(DialogUtil.CONFIRM_DELETE_CONTENT_ID, dialog);
                }
                return true;
            case R.id.MenuMiniPlayerContextClearNowPlaying:
                NowPlayingUtil.clearAndFinishNowPlaying(getActivity(), PlayStateMutationReason.CLEARED_QUEUE_FROM_UI);
                return true;
            // Item IDs not handled here go to the superclass.
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // Restores the type, flags and error-registration choice that onSaveInstanceState wrote;
        // if no flags were saved, the default of 2 means show only when required.
        if (savedInstanceState != null) {
            // Restore the player from a saved state
            int playerTypeOrdinal = savedInstanceState.getInt(
                    "com.amazon.mp3.EXTRA_PLAYER_TYPE");
            // The saved ordinal indexes into values(), so the PlayerType constants must keep their
            // order across saves and restores.
            mPersistentPlayerType = PersistentPlayer.PlayerType.values()[playerTypeOrdinal];
            mFlags = savedInstanceState.getInt("com.amazon.mp3.EXTRA_PLAYER_FLAGS", 2);
            mRegisterForPlaybackError = savedInstanceState.getBoolean("com.amazon.mp3.EXTRA_REGISTER_PLAYBACK_ERROR");
        }

        // Pick the layout for the current media item; the player itself is
        // created once the style sheet is available
        MediaItem mediaItem = PlaybackControllerProvider
                .getController(ControlSource.APP_UI)
                .getCurrentMediaItem();
        // The video layout is chosen only when all three conditions hold, for example a video item
        // in portrait; a video item in landscape, or no current item, gets the standard controls
        // layout.
        int resourceID = (mediaItem != null
                && MediaItemExtensions.isVideo(mediaItem)
                && ScreenUtil.isPortrait()
        ) ? R.layout.now_playing_video_player_controls : R.layout.now_playing_player_controls;

        // Inflated with no parent, so the layout's root layout params are not applied from a
        // container here.
        mView = inflater.inflate(resourceID, null);
        // Default to hidden until we can show (or not)
        mView.setVisibility(View.GONE);

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the player before the observer is removed, and after that no new player can be
        // created for this fragment.
        if (mPersistentPlayer != null) {
            mPersistentPlayer.close();
        }

        StyleSheetProvider.getStyleSheet().removeObserver(observer);

        if (voiceAccessProvider != null) {
            voiceAccessProvider.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Dismissing the popup here fires its dismiss listener, which clears mPopupMenu.
        if (mPopupMenu != null) {
            mPopupMenu.dismiss();
        }

        if (mReceiverIsBound) {
            // The flag is cleared before unregistering, so a failure does not leave it set and
            // onPause does not try again.
            mReceiverIsBound = false;
            try {
                getApplication().unregisterReceiver(mPlaybackStateChanged);
            } catch (Exception e) {
                Log.error(TAG, "Error while unregistering playback state receiver", e);
            }
        }

        // Unregistered without a flag; an exception, such as for a receiver that was never
        // registered, is logged instead of thrown.
        try {
            this.unregisterReceiver(mNowPlayingFinishedReceiver);
        } catch (Exception e) {
            //Avoid IllegalArgumentException in case receiver has not been registered
            Log.error(TAG, "Error while unregistering NowPlaying finished receiver", e);
        }

        // Uses the current flag value, so changing registerForPlaybackError between onResume and
        // onPause changes whether this step runs.
        if (mRegisterForPlaybackError) {
            try {
                this.unregisterReceiver(mPlaybackErrorReceiver);
            } catch (Exception e) {
                //Avoid IllegalArgumentException in case receiver has not been registered
                Log.error(TAG, "Error while unregistering Playback error receiver", e);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reset on each resume so the next window focus runs updateDisplay again.
        mInitialWindowFocusHandled = false;
        // Runs before the receivers are registered; the player may not exist yet, in which case
        // this returns at once.
        updateDisplay();

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.amazon.mp3.library.provider.NowPlaying.ACTION_NOW_PLAYING_MUTATED");
        iFilter.addAction("com.amazon.mp3.library.provider.NowPlaying.ACTION_NOW_PLAYING_REFRESH");
        // Filtered by PlaybackStateChanged: a refresh always triggers an update, and a mutation
        // only does so when its flags equal 16.
        registerReceiver(mPlaybackStateChanged, iFilter);
        mReceiverIsBound = true;

        IntentFilter finishFilter = new IntentFilter();
        finishFilter.addAction("com.amazon.mp3.library.activity.nowplaying.finish");
        finishFilter.addAction("com.amazon.mp3.library.activity.nowplaying.clear_and_finish");
        registerReceiver(mNowPlayingFinishedReceiver, finishFilter);

        if (mRegisterForPlaybackError) {
            // Registered only when mRegisterForPlaybackError is true, which matches the check in
            // onPause.
            registerReceiver(mPlaybackErrorReceiver, PLAYBACK_ERROR_FILTER);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // When the type is null no type is saved, and the restore path then reads its default of
        // 0.
        if (mPersistentPlayerType != null) {
            // Save the player type (*NOT* any instance data)
            outState.putInt("com.amazon.mp3.EXTRA_PLAYER_TYPE", mPersistentPlayerType.ordinal());
        }
        outState.putInt("com.amazon.mp3.EXTRA_PLAYER_FLAGS", mFlags);
        outState.putBoolean("com.amazon.mp3.EXTRA_REGISTER_PLAYBACK_ERROR", mRegisterForPlaybackError);
    }

    /**
     * Updates the display the first time the window gains focus after resuming
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs only once per resume cycle, on the first focus gain, so later focus changes do not
        // repeat the update.
        if (hasFocus && !mInitialWindowFocusHandled) {
            updateDisplay();
            mInitialWindowFocusHandled = true;
        }
    }

    /**
     * Sets whether the PlaybackErrorReceiver is registered when onResume is called.
     */
    public void registerForPlaybackError(boolean registerForPlaybackError) {
        // Takes effect at the next onResume or onPause.
        this.mRegisterForPlaybackError = registerForPlaybackError;
    }

    public void removePlayerListener(PlayerListener listener) {
        mPlayerListeners.remove(listener);
    }

    /**
     * Does nothing until initializeLikeButton has found the button.
     */
    public void setLikeButtonEnabledState(Boolean enabled) {
        if (mLikeButton != null) {
            mLikeButton.setEnabled(enabled);
        }
    }

    public void setLikeButtonOnClickListener(View.OnClickListener likeButtonOnClickListener) {
        // Stored even when the button is still missing, so updateLikeButton can attach it once the
        // button exists.
        mLikeButtonOnClickListener = likeButtonOnClickListener;

        if (mLikeButton != null) {
            mLikeButton.setOnClickListener(likeButtonOnClickListener);
        }
    }

    /**
     * Manages the state and appearance of the Like/Unlike button. In case the likes everywhere
     * capability is enabled, the button will have two distinct appearances,
     * based on its active state.
     *
     * @param isLiked State for the like button
     */
    public void setLikeButtonState(Boolean isLiked) {
        if (mLikeButton != null) {
            // With likes everywhere on, the whole style is swapped between the two builders;
            // otherwise only setActive below changes the look, using the active style set on the
            // base builder.
            if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled()) {
                if (isLiked) {
                    likeButtonActiveBuilder.applyStyle(mLikeButton);
                } else {
                    likeButtonBuilder.applyStyle(mLikeButton);
                }
            }

            mLikeButton.setActive(isLiked);

            // The content description follows the state, for example a liked track gets the
            // liked-state description for accessibility services.
            int contentDescriptionStringResourceId = isLiked
                    ? R.string.dmusic_like_button_liked_state_desc
                    : R.string.dmusic_like_button_neutral_state_desc;

            mLikeButton.setContentDescription(getActivity().getResources()
                    .getString(contentDescriptionStringResourceId));
        }
    }

    public void setPersistentPlayerType(PersistentPlayer.PlayerType persistentPlayerType) {
        mPersistentPlayerType = persistentPlayerType;
        // Selecting a type also sets auto-show mode (2); nothing here sets force-show mode (1).
        mFlags = 2;
    }

    /**
     * Toggles the visibility of the Like button, based on the @param showLikeButton
     * View.GONE, if the button must be hidden, respectively View.VISIBLE, if the button must be shown
     *
     * @param showLikeButton Visibility for the button
     */
    public void showLikeButton(Boolean showLikeButton) {
        if (mLikeButton == null) {
            return;
        }

        // Uses GONE instead of INVISIBLE, so a hidden button takes no layout space.
        if (showLikeButton) {
            mLikeButton.setVisibility(View.VISIBLE);
        } else {
            mLikeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Manages the button's state and visibility in landscape mode
     */
    public void updateLikeButton() {
        // Make sure we exit the method after showing/hiding the like button
        boolean doRemoveLikeButton = mLikeButton == null;
        // Any one of the three conditions hides the button, for example a portrait orientation
        // even when a like button exists.
        doRemoveLikeButton = doRemoveLikeButton || !ScreenUtil.isLandscape();
        doRemoveLikeButton = doRemoveLikeButton || mPlaybackController == null;

        if (doRemoveLikeButton) {
            showLikeButton(false);

            return;
        }

        MediaItem currentMediaItem = mPlaybackController.getCurrentMediaItem();

        // Reassigned rather than combined with the earlier result, which was already false at this
        // point.
        doRemoveLikeButton = !LikesHelper.Companion.shouldShowLikesFeature(currentMediaItem);

        if (doRemoveLikeButton) {
            showLikeButton(false);

            return;
        }

        // Only LIKE counts as liked; every other like state shows the neutral look.
        final boolean isTrackLiked = currentMediaItem.getLikeState() == LikesService.LikeState.LIKE;
        // Offline, the button stays visible but is disabled.
        final boolean isOnline = ConnectivityUtil.hasAnyInternetConnection();

        setLikeButtonState(isTrackLiked);
        showLikeButton(true);
        setLikeButtonEnabledState(isOnline);
        // Sets the stored listener again so the button keeps the caller's handler after each
        // refresh.
        setLikeButtonOnClickListener(mLikeButtonOnClickListener);
    }

    /**
     * Shared by the context menu and the popup, so both show the same entries for the same track
     * state.
     */
    private void updateContextMenuItems(Menu menu, boolean isDownloaded, boolean isInPrimeOrShowAnyway) {
        if (!isDownloaded) {
            menu.removeItem(R.id.MenuMiniPlayerContextDelete);
        }

        // Set artist name into context menu item
        String artistName = NowPlayingUtil.getArtistName();
        // Explore artist is removed when the store is not supported, the artist name is empty, or
        // the user is a child user; otherwise its title is filled in with the artist name.
        if (!AmazonApplication.getCapabilities().isStoreSupported() || TextUtils.isEmpty(artistName) || ChildUserUtil.INSTANCE.isChildUser(requireContext())) {
            menu.removeItem(R.id.MenuMiniPlayerContextExploreArtist);
        } else {
            String title = getActivity().getString(R.string.dmusic_context_shop_for, artistName);
            MenuItem shopFor = menu.findItem(R.id.MenuMiniPlayerContextExploreArtist);
            shopFor.setTitle(title);
        }

        if (AmazonApplication.getCapabilities().shouldHideArtistLink()) {
            menu.removeItem(R.id.MenuMiniPlayerContextGoToArtist);
        }

        // Add to playlist is removed while any playlist is being edited.
        if (PlaylistUtil.getPlaylistBeingEdited() != null) {
            menu.removeItem(R.id.MenuMiniPlayerContextAddToPlaylist);
        }

        //If current track is not in the library, then don't show "Go to album detail".
        if (!isInPrimeOrShowAnyway) {
            menu.removeItem(R.id.MenuMiniPlayerContextAlbumDetail);
        }
    }

    private void updateDisplay() {
        android.util.Log.d(TAG, "updatedDisplay");
        // Before the style sheet arrives there is no player and no change to visibility; the
        // observer calls this again once the player exists.
        if (mPersistentPlayer == null) {
            return;
        }

        // Mode 1 always shows the player, and mode 2 lets PersistentPlayer decide; any other
        // value, including the field's default of 0, throws, so a type must be set or restored
        // before a player is built.
        switch (mFlags) {
            case 1:
                android.util.Log.d(TAG, "updatedDisplay: force show");
                mPersistentPlayer.show();
                break;
            case 2:
                android.util.Log.d(TAG, "updatedDisplay: auto show");
                mPersistentPlayer.showIfRequired();
                break;
            default:
                throw new IllegalArgumentException("mFlags value is unknown!");
        }

        // The like button is refreshed on every display update, so landscape rotation and track
        // changes both update it.
        updateLikeButton();
    }

    /**
     * Kept in a field so onPause unregisters the same instance that onResume registered.
     */
    private BroadcastReceiver mPlaybackStateChanged = new PlaybackStateChanged();

    private class PlaybackStateChanged extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // While the player is visible, broadcasts change nothing here; updates happen only
            // while it is hidden.
            if (PersistentPlayer.isVisible()) {
                Log.debug(TAG,"PlaybackStateChanged: persistent player is visible. Do nothing");
                return;
            }

            String action = intent.getAction();
            if (action.equals("com.amazon.mp3.library.provider.NowPlaying.ACTION_NOW_PLAYING_MUTATED")) {
                // A missing extra reads as 0; only an exact 16 triggers an update, so a combined
                // value such as 17 is ignored.
                int mutationFlags = intent.getIntExtra("com.amazon.mp3.library.provider.NowPlaying.EXTRA_MUTATION_FLAGS",
                        0);
                if (mutationFlags == 16) {
                    Log.debug(TAG, "PlaybackStateChanged: now playing mutated");
                    updateDisplay();
                }
            } else if (action.equals("com.amazon.mp3.library.provider.NowPlaying.ACTION_NOW_PLAYING_REFRESH")) {
                Log.debug(TAG, "PlaybackStateChanged: now playing refresh");
                updateDisplay();
            }
        }
    }

    /**
     * The listener sends error intents to this fragment's startActivity and sends network errors
     * to the shared no-connection dialog.
     */
    private BroadcastReceiver mPlaybackErrorReceiver = new PlaybackErrorReceiver(new PlaybackErrorReceiver.PlaybackErrorReceiverListener() {
        @Override
        public void startActivityForIntent(Intent intent) {
            startActivity(intent);
        }

        @Override
        public void startNoNetworkDialog() {
            showNoNetwork();
        }
    });

    private void showNoNetwork() {
        if (mNoConnectionDialog == null) {
            mNoConnectionDialog = NoConnectionDialog.newInstance(false);
        }

        // The dialog is shown only when it is not already showing, so repeated errors do not open
        // another one.
        if (!mNoConnectionDialog.isShowing()) {
            mNoConnectionDialog.show(getFragmentManager(), "NoConnectionDialog");
        }
    }

    /**
     * Builds a fresh popup on each long press that can play, anchored to the pressed view; it
     * returns false when nothing can play, so the long press is not consumed.
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View button) {
            if (!mPlaybackController.canPlay()) {
                return false;
            }

            boolean isDownloaded = NowPlayingUtil.isDownloaded(mPlaybackController.getCurrentMediaItem());
            MusicTrack currentTrack = NowPlayingManager.getInstance().getCurrentTrack();
            boolean isInPrimeOrShowAnyway = (currentTrack != null) ?
                    currentTrack.getOwnershipStatus().isInLibrary() : false;
            // A new popup replaces the reference to any earlier one; the earlier popup's dismiss
            // listener would still set the field to null when it closes.
            mPopupMenu = new PopupMenu(getActivity(), button);
            Menu menu = mPopupMenu.getMenu();
            MenuInflater inflater = mPopupMenu.getMenuInflater();
            inflater.inflate(R.menu.library_miniplayer_context, menu);
            updateContextMenuItems(menu, isDownloaded, isInPrimeOrShowAnyway);
            mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return onContextItemSelected(item);
                }
            });
            mPopupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu menu) {
                    mPopupMenu = null;
                }
            });
            mPopupMenu.show();

            return true;
        }
    };

    /**
     * Registered through addPlayerListener; onPlayerCreated runs each time a style sheet rebuilds
     * the player.
     */
    public interface PlayerListener {
        void onPlayerCreated();
    }
}
