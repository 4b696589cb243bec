/*
 * Shows Prime playlists as tiles in a tab built on PrimeTabFragment, with a refinement spinner as
 * a list header that offers a default entry, recommended playlists, and language, mood and genre
 * sections. Tapping a tile opens a playlist detail fragment, but only when connected. A long press
 * opens a context menu through PrimePlaylistContextMenuProvider; its listener starts a
 * GetPrimePlaylistTracksJob, and onJobFinished starts playback when that job comes back. A
 * preference receiver is registered in onAttach and removed in onDetach, and it refreshes both the
 * content and the refinements. mPausedSinceVisible, together with setUserVisibleHint, decides when
 * a page-view Bundle is posted on the default EventBus.
 */
package com.amazon.mp3.library.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.actionbar.view.ActionBarView;
import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.activity.NavigationActivity;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.bottomnavbar.BottomNavigationBarContainer;
import com.amazon.mp3.configuration.PreferenceUpdateProvider;
import com.amazon.mp3.detailpages.playlist.PlaylistDetailFactory;
import com.amazon.mp3.fragment.contextmenu.ContextMenuPageType;
import com.amazon.mp3.fragment.contextmenu.PrimePlaylistContextMenuProvider;
import com.amazon.mp3.library.adapter.DefaultPlaylistStateProvider;
import com.amazon.mp3.library.adapter.PlaylistTileAdapter;
import com.amazon.mp3.library.adapter.SubMenuSpinnerAdapter;
import com.amazon.mp3.library.adapter.TileAdapter;
import com.amazon.mp3.library.item.Refinement;
import com.amazon.mp3.library.job.GetPrimePlaylistTracksJob;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.StateProvider;
import com.amazon.mp3.prime.adapter.PrimeAdapterProvider;
import com.amazon.mp3.prime.adapter.PrimePlaylistAdapterProvider;
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp4.R;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

import java.util.Collection;

import org.greenrobot.eventbus.EventBus;

public class PrimePlaylistsTabFragment extends PrimeTabFragment<PrimePlaylist, PlaylistTileAdapter.ViewHolder> {
    private static final String TAG = PrimePlaylistsTabFragment.class.getSimpleName();

    /**
     * Holds the id of the most recent tracks job started from the context menu. onJobFinished
     * compares incoming request ids against it, so only the latest request leads to playback.
     */
    private long mGetPlaylisttracksJobId;
    private PrimePlaylistContextMenuProvider mContextMenuProvider;
    /**
     * Set when a context menu is built and read back in onContextItemSelected, because the
     * selected MenuItem does not carry the playlist.
     */
    private PrimePlaylist mLastOpenedPrimePlaylist;
    private PreferenceUpdateProvider.PreferenceUpdateReceiver mPreferenceUpdateReceiver;
    /**
     * When true, the next onResume sends a page view. It is set in onCreateView for standalone use
     * and in onPause when the fragment was visible, and it is cleared once the event is sent or
     * when the fragment is hidden.
     */
    private boolean mPausedSinceVisible;

    /**
     * Created in createAdapterProvider and shared by the adapter provider and mProviderListener,
     * so the tiles and the context menu use one state source.
     */
    private StateProvider<PrimePlaylist> mStateProvider;

    private View.OnCreateContextMenuListener mOnCreateContextMenuListener = new View.OnCreateContextMenuListener() {
        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            // we must cast to AdapterContextMenuInfo here in order to be able to get the position of
            // the selected item, so that we can refer back to the media that the user has selected.
            if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
                AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
                // The tapped row's tag is a PlaylistTileAdapter.ViewHolder, and the playlist is
                // read from it; a row whose tag is not one would fail this cast.
                PrimePlaylist primePlaylist = ((PlaylistTileAdapter.ViewHolder)adapterMenuInfo.targetView.getTag()).mPrimePlaylist;
                mLastOpenedPrimePlaylist = primePlaylist;
                mContextMenuProvider.onCreateContextMenu(getActivity(),
                        menu, mLastOpenedPrimePlaylist, adapterMenuInfo.position, "cirrus");
                mContextMenuProvider.setPageType(PageType.BROWSE_PLAYLISTS);
            }
        }
    };

    private final TileAdapter.ItemButtonListener mOverflowListener = new TileAdapter.ItemButtonListener() {
        @Override
        public void onClick(View view, int position) {
            // Instead of opening a menu directly, the overflow button simulates a long click on
            // the view it was given.
            view.performLongClick();
        }
    };

    public static PrimePlaylistsTabFragment newInstance() {
        // Passing an empty Bundle means getArguments is non-null for fragments made here, and
        // sendUiPageViewEvent writes into those arguments.
        return newInstance(new Bundle());
    }

    public static PrimePlaylistsTabFragment newInstance(Bundle args) {
        PrimePlaylistsTabFragment fragment = new PrimePlaylistsTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private PrimePlaylistContextMenuProvider.PrimePlaylistContextMenuProviderListener mProviderListener = new PrimePlaylistContextMenuProvider.PrimePlaylistContextMenuProviderListener() {
        @Override
        public void startPlaylistPlayback(PrimePlaylist playlist) {
            // The id is stored so onJobFinished can recognise this job's result. A second request
            // replaces the id, so only the newer request can trigger playback.
            mGetPlaylisttracksJobId =
                    addJob(new GetPrimePlaylistTracksJob(
                            getActivity(), playlist, false));
        }

        @Override
        public PlaybackPageType getPlaybackPageType() {
            return PlaybackPageType.PRIME_BROWSE_PLAYLISTS_LIST;
        }

        @Override
        public void updatePlaylistStatus(PrimePlaylist playlist) {
            // Asks for fresh state for this playlist without a callback; any update reaches the UI
            // through the shared mStateProvider.
            mStateProvider.requestState(playlist, null);
        }

        @Override
        public StateProvider<PrimePlaylist> getPlaylistStateProvider() {
            return mStateProvider;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.playlist_tab_layout;
    }

    @Override
    protected PrimeAdapterProvider<PrimePlaylist, PlaylistTileAdapter.ViewHolder> createAdapterProvider() {
        FragmentActivity activity = getActivity();
        int artSize = getResources().getDimensionPixelSize(R.dimen.playlist_tile_art_size);
        // Must be created before the adapter provider, which receives it, and before any context
        // menu action reads it through the listener.
        mStateProvider = new DefaultPlaylistStateProvider(activity);
        return new PrimePlaylistAdapterProvider(activity, mOverflowListener, artSize, this, mStateProvider);
    }

    /** See PrimeTabFragment#createRefinementAdapter(Collection, Collection, Collection) */
    @Override
    protected SpinnerAdapter createRefinementAdapter(
            Collection<Refinement> genres,
            Collection<Refinement> moods,
            Collection<Refinement> languages) {


        // Stays null when the fragment has no activity, so the caller then receives null instead
        // of an adapter.
        SpinnerAdapter refinementAdapter = null;
        Context context = getActivity();
        if (context != null) {
            Resources res = context.getResources();

            /**
             * Create a refinement adapter. Add the default item "(All Moods and Genres)", the
             * recommended playlists item, the Languages section, the Moods section and the
             * Genres section
             */
            SubMenuSpinnerAdapter<Refinement> spinnerAdapter = new SubMenuSpinnerAdapter<Refinement>(
                    context,
                    R.layout.refinement_spinner_item,
                    R.layout.refinement_spinner_dropdown_item,
                    R.id.refinement_item_textview,
                    R.layout.refinement_spinner_submenu_item,
                    R.id.refinement_submenu_text);

            // add the default item: (All Moods and Genres)
            spinnerAdapter.add(new Refinement(res.getString(R.string.dmusic_all_moods_and_genres)));

            // The order of the adds is the spinner order: the default item, then recommended (only
            // when capabilities allow it), then languages, moods and genres.
            if (AmazonApplication.getCapabilities().shouldShowRecommendations()) {
                spinnerAdapter.add(new Refinement(res.getString(R.string.dmusic_recommended_playlists),
                        "RECOMMENDED_PLAYLISTS_ID",
                        Refinement.Type.RECOMMENDED));
            }


            // The languages section appears only when language preferences exist, matching the
            // label chosen in getDefaultRefinementName.
            if (hasLanguagePreferences()) {
                spinnerAdapter.addSection(res.getString(R.string.dmusic_languages_refinement), languages);
            }

            // add the moods section
            spinnerAdapter.addSection(res.getString(R.string.dmusic_moods_refinement), moods);

            // add the genres section
            spinnerAdapter.addSection(res.getString(R.string.dmusic_genres_refinement), genres);

            refinementAdapter = spinnerAdapter;
        }
        return refinementAdapter;
    }

    @Override
    protected String getDefaultRefinementName() {
        // With language preferences the default refinement is labelled as music preferences;
        // otherwise it reads as all moods and genres.
        if (hasLanguagePreferences()) {
            return getActivity().getResources().getString(R.string.dmusic_music_preferences);
        } else {
            return getActivity().getResources().getString(R.string.dmusic_all_moods_and_genres);
        }
    }

    /**
     * Registers a receiver that refreshes the content and refinements on preference updates.
     */
    private void registerLanguagePreferenceUpdateReceiver() {
        mPreferenceUpdateReceiver = new PreferenceUpdateProvider.PreferenceUpdateReceiver() {
            @Override
            public void onReceive() {
                // Both the content and the refinement list are refreshed, because a preference
                // change can alter the languages section and the default label as well as the
                // playlists.
                forceRefresh();
                forceRefreshRefinements();
            }
        };
        // Registered on every attach; onDetach removes it, so the two calls stay paired.
        PreferenceUpdateProvider.registerReceiver(mPreferenceUpdateReceiver);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        registerLanguagePreferenceUpdateReceiver();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only the fragment visible to the user handles the selected context item
        if (getUserVisibleHint()) {
            // The base class result is ignored; the answer comes only from the context menu
            // provider.
            super.onContextItemSelected(item);
            return mContextMenuProvider.onContextMenuItemSelected(getActivity(), item,
                    mLastOpenedPrimePlaylist, "cirrus");
        } else {
            // Returning false lets other fragments, such as the visible tab, handle a context item
            // that did not come from this tab.
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        /* calls PrimeTabFragment#onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) */
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Setup context menus
        ContextMenuPageType pageType = ContextMenuPageType.LONG_PRESS;
        // Built here, after the base view exists, and wired to mProviderListener so the menu
        // actions can start jobs and read playlist state from this fragment.
        mContextMenuProvider = new PrimePlaylistContextMenuProvider(
                (BaseActivity) getActivity(), mProviderListener, pageType);
        // With the spinner added as a header, list positions count it; onItemClick uses
        // getItemAtPosition, which takes headers into account.
        mListView.addHeaderView(mRefinementSpinnerView);
        mListView.setOnCreateContextMenuListener(mOnCreateContextMenuListener);

        Bundle args = getArguments();

        // The presence of this key marks standalone use, where the fragment sets up its own action
        // bar.
        if(args != null && args.containsKey("com.amazon.mp3.STANDALONE_FRAGMENT_KEY")) {

            Activity activity = getActivity();

            // Set content title and home button as back button.
            int titleKey = args.getInt("com.amazon.mp3.STANDALONE_FRAGMENT_TITLE_KEY", 0);
            // A titleKey of 0 means no title was supplied, and only a NavigationActivity gets the
            // header and the back-style home button.
            if(titleKey != 0 && activity instanceof NavigationActivity) {
                String fragmentTitle =
                        activity.getResources().getString(titleKey);
                ActionBarView actionBarView = new ActionBarView(getActivity(), fragmentTitle);
                ((NavigationActivity) activity).setHeaderView(actionBarView);
                ((NavigationActivity) activity).requestHomeButtonAsBack();
            }

            // Set so that the first onResume in standalone use sends a page view, since no
            // visibility hint may arrive in that case.
            mPausedSinceVisible = true;
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        PreferenceUpdateProvider.deregisterReceiver(mPreferenceUpdateReceiver);
    }

    @Override
    protected void onItemClick(View view, int position) {
        // Taps on the empty placeholder layout are ignored, so they are never treated as a
        // playlist.
        if (!mTileAdapter.isEmptyLayoutShowing()) {
            if (mListView != null) {
                PrimePlaylist primePlaylist = (PrimePlaylist) mListView.getItemAtPosition(position);
                // When the connectivity check fails, nothing is opened.
                if (ConnectivityUtil.checkConnectivityAndShowDialog(getActivity())) {
                    String asin = primePlaylist.getAsin();
                    Uri uri = MediaProvider.PrimePlaylists.getContentUri("cirrus", asin);
                    Bundle extras = new Bundle();
                    extras.putString("com.amazon.mp3.library.EXTRA_SOURCE_ID",
                            "cirrus");
                    extras.putParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI", uri);
                    extras.putBoolean("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true);
                    extras.putBoolean("com.amazon.mp3.EXTRA_ALWAYS_SHOW_NON_LIB_CONTENT",
                            true);
                    Fragment fragment = PlaylistDetailFactory.createFragment(asin, primePlaylist
                            .getTitle(), false, extras);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                            .beginTransaction();
                    transaction.setCustomAnimations(R.anim.zoom_in, R.anim.fragment_fade_out);
                    transaction.replace(R.id.music_screen_container, fragment);
                    // The back stack entry is named after PrimePlaylistDetailFragment, so pressing
                    // back pops the detail and returns to this tab.
                    transaction.addToBackStack(PrimePlaylistDetailFragment.class.getSimpleName());
                    transaction.commit();
                }
            }
        }
    }

    @Override
    protected void onJobFinished(long requestId, Job job, int result, Bundle resultData) {
        super.onJobFinished(requestId, job, result, resultData);
        // Only the job this fragment last started, and only with result 1, starts playback; every
        // other job result passes through to the base class alone.
        if (requestId == mGetPlaylisttracksJobId && result == 1) {
            PrimePlaylist primePlaylist = ((GetPrimePlaylistTracksJob) job).getPrimePlaylist();
            mContextMenuProvider.startPlayback(primePlaylist);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records whether the tab was visible when it paused, so that resuming it re-sends the
        // page view only in that case.
        mPausedSinceVisible = getUserVisibleHint();

    }

    @Override
    public void onResume() {
        super.onResume();

        if (BottomNavigationBarContainer.getInstance().isEnabled()) {
            // When the bottom navigation bar is enabled, its selected tab is synced to Prime Music
            // on each resume.
            BottomNavigationBarContainer.getInstance().setBottomBarTab(LastViewedScreenUtil.LastViewedScreen.PRIME_MUSIC);

        }

        //Only send ui page view if the fragment was paused while visible
        if(mPausedSinceVisible) {
            // The flag is cleared right after sending, so a single pause and resume produces
            // exactly one event.
            sendUiPageViewEvent();
            mPausedSinceVisible = false;
        }
    }

    /**
     * Handle setting the user visibility hint to ensure that a UI page view will be sent out
     * to metrics when this fragment is visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser) {
            // Becoming visible sends a page view at once, independent of the pause flag.
            sendUiPageViewEvent();
        } else {
            // Hiding clears the flag, so a later resume while hidden sends nothing.
            mPausedSinceVisible = false;
        }
    }

    private void sendUiPageViewEvent() {
        Bundle pageBundle = getArguments();
        // Writes the page id into this fragment's own arguments and posts that same Bundle object,
        // so the key also remains in the arguments afterwards.
        pageBundle.putString("UI_PAGE_VIEW_PAGE_ID", PageType.BROWSE_PLAYLISTS.getMetricValue());

        EventBus eventBus = EventBus.getDefault();
        // Any subscriber for Bundle events on the default EventBus receives it.
        eventBus.post(pageBundle);
    }
}
