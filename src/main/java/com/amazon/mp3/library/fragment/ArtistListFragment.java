/*
 * Lists the library's artists from a cursor that query() builds, and turns a tap on an artist into
 * either an add-to-playlist activity or an artist detail screen. The arguments read in init() pick
 * one of three modes. A playlist URI makes it an add-to-playlist picker. The followed-artists flag
 * gives a styled list with a dismissible banner and its own action bar manager. Otherwise it is
 * the plain library list. onCreate must run first because it builds PlaylistMgmt and the info
 * provider that later callbacks use. onCreateView then calls init() once the base list view
 * exists. Background requeries come back through onCursorRequeried, which swaps the cursor into
 * the adapter. mIsLocal and mPlaylistUri shape the query, the metrics page type and the empty
 * view.
 */
package com.amazon.mp3.library.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.actionbar.ActionBarProvider;
import com.amazon.mp3.actionbar.BaseViewsFilterActionBarManager;
import com.amazon.mp3.actionbar.view.ActionBarSourceToggleView;
import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.activity.navigation.FragmentController;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.bottomnavbar.BottomNavigationBarContainer;
import com.amazon.mp3.catalog.fragment.provider.InfoProviderLibraryImpl;
import com.amazon.mp3.detailpages.artist.LibraryArtistDetailFragment;
import com.amazon.mp3.dmsfcore.providers.DMSFNavigationProvider;
import com.amazon.mp3.eux.EUXProvider;
import com.amazon.mp3.fragment.contextmenu.ArtistContextMenuProvider;
import com.amazon.mp3.fragment.contextmenu.ContextMenuProvider;
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.adapter.ArtistListAdapter;
import com.amazon.mp3.library.adapter.EmptyFilterAdapter;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.item.Artist;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.job.DeleteTrackJob;
import com.amazon.mp3.library.mylibrary.LibraryPreferences;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.util.LibraryFilters;
import com.amazon.mp3.library.util.PlaylistMgmt;
import com.amazon.mp3.library.util.PlaylistUtil;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.styles.StyleSheetProvider;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.UniqueCodeUtil;
import com.amazon.mp3.view.BauhausRibbon;
import com.amazon.mp3.view.refinements.RefinementFilterType;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.OnPlayStateChangedListener;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiContentViewEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContainerType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ContentName;
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.views.library.styles.StyleSheet;
import com.amazon.music.views.library.styles.keys.FontStyleKey;
import com.amazon.music.widget.eux.EUXConfiguration;
import com.amazon.music.widget.eux.adapters.EUXArtistsAdapter;
import com.amazon.music.widget.eux.adapters.EUXOfflineContentAdapter;

import java.util.Hashtable;

import org.apache.commons.lang3.StringUtils;

import rx.schedulers.Schedulers;

/**
 * Fills in the hooks ArtListFragment asks for: adapter, art cache, art column, page type, empty
 * views and the cursor query. It also forwards lifecycle and job callbacks to PlaylistMgmt and the
 * adapter.
 */
public class ArtistListFragment extends ArtListFragment {

    /**
     * Columns requested in query(). It includes "_id", which getArtColumnName also returns as the
     * column used for artist art.
     */
    private static final String[] PROJECTION = {
        "_id", "name", "sort_name",
        "album_count", "track_count",
        "download_state", "download_status",
    };

    /**
     * Built only on the first init() call and kept when the view is recreated. onPause and
     * onResume dereference it without a check, so they rely on onCreateView having run first.
     */
    private ArtistListAdapter mAdapter = null;

    /**
     * Holds the last cursor delivered by onCursorRequeried. It is null before the first requery
     * and is reset to null in onDestroyView.
     */
    private Cursor mCursor = null;

    /**
     * Created in onCreate. The lifecycle, job and save-state methods call it without a null check.
     */
    private PlaylistMgmt mPlaylistMgmt;
    /**
     * Rebuilt on every init() call against the current activity.
     */
    private ArtistContextMenuProvider mContextMenuProvider;
    /**
     * Code taken once when the class loads and passed to showDialog with the delete-artist
     * confirmation.
     */
    private static final int CONFIRM_DELETE_ARTIST_ID = UniqueCodeUtil.nextUniqueCode();
    /**
     * Cached result of isSourceLocal(), refreshed in init() and onSourceToggled. It picks the
     * offline page type and the offline empty view, and it decides whether a media scan triggers a
     * requery. query() calls isSourceLocal() directly instead.
     */
    private boolean mIsLocal;
    /**
     * Set when DMSFNavigationProvider opened the artist page itself. It then turns off the default
     * page-view metric until onCreateView resets it.
     */
    private boolean mNavigatedToSkyfireADP = false;
    /**
     * Found in onCreateView and may be null. Every method that touches it checks first.
     */
    private BauhausRibbon mBauhausRibbon;
    private int mActionBarHeight = 0;
    private BaseViewsFilterActionBarManager mActionbarManager;
    /**
     * Read from the "LibraryFollowedArtistFragment" argument. When true it turns on V2 styling and
     * drops the context menu. It also sends detail navigation through the activity's
     * FragmentController and turns an empty result into a back-stack pop.
     */
    private boolean mLaunchedFromFollowedArtistsFragment = false;
    /**
     * Built in onCreate with the V2 title and handed to the action bar manager in the V2 setup.
     */
    private InfoProviderLibraryImpl mLibraryInfoProvider;

    /**
     * URI of the playlist that tracks are being added to, if any
     */
    private Uri mPlaylistUri;


    /**
     * Arguments are read again on every call, so a recreated view picks up the current playlist
     * URI and mode. getListView() is used here, which is why this runs from onCreateView after the
     * base view is inflated.
     */
    private void init() {
        if (getArguments() != null) {
            mPlaylistUri = getArguments().getParcelable("com.amazon.mp3.library.EXTRA_PLAYLIST_URI");
            mLaunchedFromFollowedArtistsFragment = getArguments().getBoolean("LibraryFollowedArtistFragment", false);
        }

        // Only the first call creates the adapter, so the content and playlist URIs passed here
        // are those in place at that time. Later source changes reach it through setContentUri in
        // onSourceToggled.
        if (mAdapter == null) {
            mAdapter = new ArtistListAdapter(getActivity(), getContentUri(), mPlaylistUri, mUseGridView, this);
        }

        if (mLaunchedFromFollowedArtistsFragment) {
            setUpAdapterForLibraryArtistsV2(mAdapter);
        }

        mAdapter.setPlaylistAddAllButtonClickListener(mPlaylistAddAllListener);

        mContextMenuProvider = new ArtistContextMenuProvider((BaseActivity) getActivity());

        mIsLocal = isSourceLocal();

        // Passing null in picker or followed mode removes any listener an earlier init() set, so
        // long-press shows no menu in those modes.
        if (mPlaylistUri != null || mLaunchedFromFollowedArtistsFragment) {
            getListView().setOnCreateContextMenuListener(null);
        } else {
            getListView().setOnCreateContextMenuListener(mOnCreateContextMenuListener);
        }

        // On a freshly created view mCursor is still null here. The real check repeats in
        // onCursorRequeried once data arrives.
        checkFastScrollerRequired(mCursor, 25);
    }

    /**
     * Sets up the action bar for the followed-artists mode. It shows the filter button, hides the
     * exposed refinement list, keeps the page component in the top bar, hides the overflow button
     * and forces the title to show.
     */
    private void initializeActionBarManagerForLibraryArtistsV2() {
        mActionbarManager = new BaseViewsFilterActionBarManager(this, mLibraryInfoProvider, null, (ActionBarProvider) getActivity());
        mActionbarManager.shouldShowFilterButton();
        mActionbarManager.shouldShowExposedRefinementList(false);
        mActionbarManager.shouldShowPageComponentInTopAppBar();
        mActionbarManager.hideContextMenuOverflowButton();
        mActionbarManager.forceShowTitle();
    }

    /**
     * Applies the followed-artists styling to the list and adapter, then builds the matching
     * action bar manager.
     */
    private void setUpAdapterForLibraryArtistsV2(ArtistListAdapter adapter) {
        // Artists V2 removes the divider line between artist items in the list
        if (getListView() != null && getListView() instanceof ListView) {
            ((ListView) getListView()).setDivider(null);
        }

        // The style sheet arrives asynchronously. Observing on a main-looper Handler means the
        // adapter and banner views are only touched on the UI thread. A null sheet is ignored, so
        // the banner keeps its layout visibility until a real sheet comes in.
        StyleSheetProvider.getStyleSheetObservable()
                .observeOn(Schedulers.from(new Handler(Looper.getMainLooper())::post))
                .subscribe((StyleSheet sheet) -> {
                    if (sheet != null) {
                        adapter.setStyleSheet(sheet);
                        setUpBauhausRibbon(sheet);
                    }
                });

        adapter.setLaunchedFromFollowedArtistsFragment(true);

        initializeActionBarManagerForLibraryArtistsV2();
    }

    /**
     * Runs each time a style sheet is delivered. It reads the stored dismiss count fresh, so a
     * dismissal saved earlier hides the banner on the next setup.
     */
    private void setUpBauhausRibbon(StyleSheet sheet) {
        if (mBauhausRibbon != null) {
            int dismissCount = LibraryPreferences.INSTANCE.readLibraryArtistsBannerDismissCount(requireContext());

            if (shouldShowLibraryArtistBanner(dismissCount)) {
                mBauhausRibbon.initViewStyling(sheet);
                mBauhausRibbon.setRibbonTextAlignment(2);
                mBauhausRibbon.setRibbonTextStyle(sheet, FontStyleKey.SECONDARY);
                mBauhausRibbon.setRoundedBackground();
                mBauhausRibbon.setRibbonText(getString(R.string.dmusic_library_artists_v2_educational_banner));
                mBauhausRibbon.setRibbonDismissIcon(R.drawable.ic_action_cancel_inline);
                mBauhausRibbon.setRibbonNavigationIcon(null);
                // The listener keeps the count read when it was set up and saves that count plus
                // one. For example, a stored 1 becomes 2 on tap, the banner hides now and shows
                // again at the next setup. Once the stored value reaches 3, it stops appearing.
                mBauhausRibbon.setDismissButtonClickListener(view -> {
                    LibraryPreferences.INSTANCE.writeLibraryArtistsBannerDismissCount(requireContext(), dismissCount + 1);
                    dismissBauhausRibbon();
                });

                showBauhausRibbon();
            }
        }
    }

    /**
     * The banner is shown until the user has dismissed it 3 times.
     */
    private boolean shouldShowLibraryArtistBanner(int dismissCount) {
        // Worked example: a count of 2 returns true and shows the banner; 3 or more returns false.
        return dismissCount < 3;
    }

    /**
     * Logs a dismiss tap with the current page type, then hides the banner. Nothing happens when
     * the banner view is absent.
     */
    private void dismissBauhausRibbon() {
        if (mBauhausRibbon != null) {
            MetricsLogger.sendEvent(UiClickEvent.builder(ActionType.DISMISS_LIBRARY_ARTISTS_BANNER)
                    .withInteractionType(InteractionType.TAP)
                    .withPageType(getPageType())
                    .withEventTime(System.currentTimeMillis())
                    .withContentInfo(MetricsLogger.getContentInfo(ContentName.LIBRARY_BANNER.getMetricValue()))
                    .build()
            );
            mBauhausRibbon.setVisibility(View.GONE);
        }
    }

    /**
     * Logs a banner impression with a fixed CLOUD_LIBRARY_ARTISTS page type every time it is
     * called, then makes the banner visible.
     */
    private void showBauhausRibbon() {
        if (mBauhausRibbon != null) {
            MetricsLogger.sendEvent(UiContentViewEvent.clientEventBuilder()
                    .withContainerType(ContainerType.BANNER)
                    .withContentName(ContentName.LIBRARY_BANNER)
                    .withImpressionTimestamp(System.currentTimeMillis())
                    .withPageType(PageType.CLOUD_LIBRARY_ARTISTS.getMetricValue())
                    .build());
            mBauhausRibbon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registered on the playback controller in onCreate and removed in onDestroy.
     */
    private final OnPlayStateChangedListener mOnPlayStateChangedListener =
            new OnPlayStateChangedListener() {
                @Override
                public void onPlayStateChanged() {
                    // Both checks run before the condition below, so neither call is skipped by
                    // short-circuit evaluation. The rows are redrawn only if either one reports a
                    // change.
                    final boolean playStateUpdated = playStateUpdated();
                    final boolean collectionUpdated = mediaCollectionUpdated();

                    if (mAdapter != null && (playStateUpdated || collectionUpdated)) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            };

    /**
     * Builds the artist context menu for the long-pressed row and logs the overflow metric.
     */
    private final View.OnCreateContextMenuListener mOnCreateContextMenuListener =
            new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View view,
                        ContextMenu.ContextMenuInfo menuInfo) {
                    // Only adapter-backed menus are handled. Any other menuInfo type leaves the
                    // menu empty and logs nothing.
                    if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
                        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                        // Keeps the long-pressed row id in the inherited mContextMenuId for the
                        // menu item handlers to use later. The row's view tag and position are
                        // then handed to the provider to build the menu.
                        mContextMenuId = info.id;

                        mContextMenuProvider.onCreateContextMenu(getActivity(), menu,
                                info.targetView.getTag(), info.position, getSourceId());
                    
                        mContextMenuProvider.setPageType(getPageType());

                        UiClickEvent event = UiClickEvent.builder(ActionType.SHOW_OVERFLOW)
                                .withInteractionType(InteractionType.TAP)
                                .withPageType(getPageType())
                                .withEventTime(System.currentTimeMillis())
                                .build();
                        MetricsHolder.getManager().handleEvent(event);
                    }
                }
            };

    /**
     * Callback that PlaylistMgmt uses while adding an artist's tracks to a playlist. Jobs run
     * through this fragment's addJob, so their results come back via onJobFinished, which forwards
     * them to mPlaylistMgmt. Duration and completion are passed on to the host activity when it
     * implements the same interface.
     */
    class OnHandleAddAllTracks implements PlaylistMgmt.OnPlaylistMgmt {

        /**
         * Returns null when the activity does not implement OnPlaylistMgmt or the fragment is
         * detached, and the relaying methods then do nothing.
         */
        private PlaylistMgmt.OnPlaylistMgmt getOnPlaylistMgmt() {
            if (getActivity() instanceof PlaylistMgmt.OnPlaylistMgmt) {
                return (PlaylistMgmt.OnPlaylistMgmt) getActivity();
            }
            return null;
        }

        @Override
        public void onAddAllTracksCursorFinish() {

        }

        @Override
        public void onPlaylistChangedObserver() {

        }

        @Override
        public long onAddJob(Job job) {
            // Returns the request id from the fragment's addJob, which is the same id
            // onJobFinished later reports.
            return ArtistListFragment.this.addJob(job);
        }

        @Override
        public boolean onShuffleExist() {
            return false;
        }

        @Override
        public Cursor onAddAllTracksCursor() {
            return null;
        }

        @Override
        public void onSetDuration(String dur) {
            PlaylistMgmt.OnPlaylistMgmt listObserver = getOnPlaylistMgmt();
            if (listObserver != null) {
                listObserver.onSetDuration(dur);
            }
        }

        @Override
        public void onUpdateCachePlaylist(Hashtable<String, PlaylistUtil.PlaylistTrack> newPlaylist) {

        }

        @Override
        public void onCachePlaylistJobFinish() {

        }

        @Override
        public void onAddAllTracksJobFinish() {
            PlaylistMgmt.OnPlaylistMgmt listObserver = getOnPlaylistMgmt();
            if (listObserver != null) {
                listObserver.onAddAllTracksJobFinish();
            }
        }

    }

    /**
     * Builds the tracks-by-artist URI for the source currently selected.
     */
    private Uri getArtistTracksContentUri(long artistId) {
        final String sourceId = getSourceId();
        return MediaProvider.Artists.Tracks.getContentUri(sourceId, artistId);
    }

    /**
     * Called by the adapter with the row's artist id when its add-all button is tapped. The
     * artist's tracks URI is handed to PlaylistMgmt to process.
     */
    private final ArtistListAdapter.OnPlaylistAddAllButtonClickListener mPlaylistAddAllListener =
            new ArtistListAdapter.OnPlaylistAddAllButtonClickListener() {
                @Override
                public void onClick(long artistId) {
                    // Add all tracks of the artist to the playlist
                    Uri uri = getArtistTracksContentUri(artistId);
                    mPlaylistMgmt.processAddAllButton(uri);
                }
            };

    @Override
    public void onSourceToggled(final ActionBarSourceToggleView.Source source) {
        super.onSourceToggled(source);

        final String sourceId;
        // Only CLOUD maps to "cirrus". Every other source value maps to "cirrus-local".
        if (source == ActionBarSourceToggleView.Source.CLOUD) {
            sourceId = "cirrus";
        } else {
            sourceId = "cirrus-local";
        }

        final Uri contentUri = MediaProvider.Artists.getFilterContentUri(sourceId, "");
        resetContent(contentUri, sourceId);

        // Refreshed after resetContent, so isSourceLocal() reflects the newly chosen source.
        mIsLocal = isSourceLocal();

        mAdapter.setContentUri(getActivity(), contentUri);
        // The old source's cursor is released before the background requery, whose result arrives
        // through onCursorRequeried.
        changeCursor(null);
        requeryCursorInBackground();
    }

    @Override
    protected CursorAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    protected CacheManager getAlbumArtCache() {
        return CacheManager.getInstance();
    }

    @Override
    protected String getArtColumnName() {
        // Artist art is keyed by the row's _id.
        return "_id";
    }

    @Override
    protected ContextMenuProvider<ArtistListAdapter.RowViewHolder> getContextMenuProvider() {
        return mContextMenuProvider;
    }

    @Override
    protected int getDeleteContentMessage() {
        // getClickedItem() must already hold the tapped artist. The toast text is the device
        // variant when that artist is available offline, and the cloud variant otherwise.
        return getClickedItem().isAvailableOffline() ?
                R.string.dmusic_artist_toast_deleting_track_device :
                R.string.dmusic_artist_toast_deleting_track_cloud;
    }

    @Override
    protected CursorAdapter getEmptyFilterListAdapter() {
        // Shown in place of the list when the current filter matches no artists.
        return new EmptyFilterAdapter(getActivity(), getCurrentFilter(), R.string.dmusic_library_empty_filter_no_artists_found);
    }

    @Override
    protected String getHeaderText() {
        return getString(R.string.dmusic_library_artists_tab);
    }

    @Override
    protected ImageLoaderFactory.ItemType getImageType() {
        return ImageLoaderFactory.ItemType.ARTIST;
    }

    @Override
    protected PageType getPageType() {
        // Playlist mode takes priority over the source. For example, a local source with a
        // playlist URI still reports ADD_TO_PLAYLIST_ARTISTS.
        if (null != mPlaylistUri) {
            return PageType.ADD_TO_PLAYLIST_ARTISTS;
        }

        if (mIsLocal) {
            return PageType.OFFLINE_LIBRARY_ARTISTS;
        }

        return PageType.CLOUD_LIBRARY_ARTISTS;
    }

    @Override
    protected void initListViewHeaderForPortrait() {
        // The portrait header is built by the base class only when the fragment was not opened
        // from a tab host.
        if (!mFromTabHost) {
            super.initListViewHeaderForPortrait();
        }
    }

    @Override
    public void onActivated() {
        super.onActivated();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // PlaylistMgmt receives the same saved bundle once the base class has handled it.
        mPlaylistMgmt.onActivityCreated(bundle);
    }

    @Override
    protected void onAvailableItemClick(AbsListView l, View v, int position, long id) {
        // A row whose id equals INVALID_POSITION (-1) has no artist to open. It returns before the
        // click metric is logged.
        if (id == AdapterView.INVALID_POSITION) {
            return;
        }

        Uri uri = MediaProvider.Artists.getContentUri(getSourceId(), id);
        // The intent is built on every path but only started in playlist mode. The other modes
        // open a fragment instead.
        Intent intent = LibraryActivityFactory.getIntentForContentUri(getActivity(), uri, mPlaylistUri);

        Fragment fragment = null;
        if (null != mPlaylistUri) {
            intent.putExtra("com.amazon.mp3.library.EXTRA_PLAYLIST_URI", mPlaylistUri);
            startActivity(intent);
        } else {
            // The name is read from the row's ArtistName view and used as the title for the browse
            // page and for ArtistDetailsFragment.
            TextView nameView = (TextView) v.findViewById(R.id.ArtistName);
            String name = nameView.getText().toString();

            String asin = getClickedItem().getAsin();

            // The destination is chosen in order. The library detail page comes first. The browse
            // page is next, needing a connection, both capabilities and a non-empty ASIN.
            // ArtistDetailsFragment is the fallback.
            if (LibraryArtistDetailFragment.shouldDisplayBauhausLibraryPage(getContext(), uri)) {
                Bundle libraryArtistDetailBundle = new Bundle();
                // Only the "cirrus" source preselects the LIBRARY refinement filter on the detail
                // page.
                if ("cirrus".equals(getSourceId())) {
                    libraryArtistDetailBundle.putString("SELECTED_FILTER", RefinementFilterType.LIBRARY.name());
                }
                libraryArtistDetailBundle.putLong("ARTIST_ID", id);
                libraryArtistDetailBundle.putString("ARTIST_ASIN", asin);
                libraryArtistDetailBundle.putParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI", uri);
                MusicHomeActivity activity = (MusicHomeActivity) getActivity();

                // Using 'activity' to launch the fragment in its parent activity
                if (!mLaunchedFromFollowedArtistsFragment || activity == null) {
                    fragment = LibraryArtistDetailFragment.newInstance(libraryArtistDetailBundle);
                } else {
                    // Switch screens through the activity's fragment controller
                    FragmentController fc = activity.getFragmentController();
                    // If the activity has no controller yet, a new one is built over
                    // music_screen_container.
                    if (fc == null) {
                        fc = new FragmentController(activity, R.id.music_screen_container);
                    }
                    // In this path `fragment` stays null, so the transaction below does not add
                    // the screen a second time.
                    fc.changeScreenFragment(LibraryArtistDetailFragment.newInstance(libraryArtistDetailBundle), true, false);
                }
            } else if (ConnectivityUtil.hasAnyInternetConnection(getContext()) && AmazonApplication.getCapabilities().isBauhausLibraryArtistDPEnabled()
                    && AmazonApplication.getCapabilities().shouldBrowseBeSupported() && !TextUtils.isEmpty(asin)) {
                // Try the DMSF artist page first, fall back to the Brush artist page
                if (DMSFNavigationProvider.openArtistDetailPage(asin, null, null)) {
                    // No fragment is created on this path. The flag makes
                    // shouldEmitDefaultUiPageViewMetric return false.
                    mNavigatedToSkyfireADP = true;
                } else {
                    fragment = new BrushFragmentNavigation.Builder("artist").withTitle(name).withAsin(asin).createFragment();
                }
            } else {
                fragment = ArtistDetailsFragment.newInstance(getActivity(), name, getSourceId());
            }

            // `fragment` is null after the playlist activity, the FragmentController path or a
            // DMSF navigation. Only the other paths replace the screen container here. The simple
            // class name serves as both the tag and the back-stack name. commitAllowingStateLoss
            // lets the change go through even if state has already been saved.
            if (null != fragment) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.zoom_in, R.anim.fragment_fade_out);
                transaction.replace(R.id.music_screen_container, fragment, fragment.getClass().getSimpleName())
                        .addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
            }
        }

        // Runs for every valid click, including playlist mode. The ASIN is attached as the entity
        // id only when it is not blank.
        Artist artistItemClicked = (Artist) getClickedItem();

        UiClickEvent.Builder event = UiClickEvent.builder(ActionType.SELECT_ARTIST)
                .withInteractionType(InteractionType.TAP)
                .withPageType(getPageType())
                .withEventTime(System.currentTimeMillis());

        if (StringUtils.isNotBlank(artistItemClicked.getAsin())) {
            event.withEntityId(artistItemClicked.getAsin()).withEntityIdType(EntityIdType.ASIN);
        }
        MetricsHolder.getManager().handleEvent(event.build());
    }

    @Override
    protected void onContentUriChanged() {
        // The requery is started before the base class reacts to the new URI.
        requeryCursorInBackground();
        super.onContentUriChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // PlaylistMgmt receives the fragment's arguments as extras on a new Intent, along with the
        // add-all callback above.
        mPlaylistMgmt = new PlaylistMgmt(getActivity(), getActivity(), null, new OnHandleAddAllTracks(), new Intent().putExtras(getArguments()));
        mPlaylistMgmt.onCreate(savedInstanceState);

        mPlaybackController.addOnPlayStateChangedListener(mOnPlayStateChangedListener);
        
        // Gives the info provider the V2 title, which the followed-artists action bar manager
        // displays.
        mLibraryInfoProvider = new InfoProviderLibraryImpl(mActionBarHeight, null);
        mLibraryInfoProvider.setDisplayTitle(true);
        mLibraryInfoProvider.setTitleText(getString(R.string.dmusic_library_artists_v2_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Cleared on each new view, so returning from a DMSF artist page turns the default
        // page-view metric back on.
        mNavigatedToSkyfireADP = false;

        // Looked up before init(), because the V2 setup can deliver a style sheet that configures
        // the banner.
        mBauhausRibbon = view.findViewById(R.id.bauhaus_ribbon);

        init();
        return view;
    }

    @Override
    protected void onCursorRequeried(Cursor cursor) {
        super.onCursorRequeried(cursor);

        // Kept so init() can reuse it when the view is rebuilt. The fast-scroller check runs again
        // with the new row count against the threshold of 25.
        mCursor = cursor;

        changeCursor(mCursor);
        checkFastScrollerRequired(mCursor, 25);
    }

    @Override
    public void onDestroy() {
        // Mirrors onCreate: the adapter is paused, PlaylistMgmt is torn down and the play-state
        // listener is unregistered.
        super.onDestroy();

        if (mAdapter != null) {
            mAdapter.onPauseOrDestroy(getActivity());
        }

        mPlaylistMgmt.onDestroy();

        mPlaybackController.removeOnPlayStateChangedListener(mOnPlayStateChangedListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes the list header and the filter entry registered under getFilterId(), then drops
        // the cursor reference held for this view.
        removeHeaderView();
        LibraryFilters.remove(getFilterId());

        mCursor = null;
    }

    @Override
    protected void onJobFinished(long request, Job job, int resultCode, Bundle resultData) {
        super.onJobFinished(request, job, resultCode, resultData);

        // Lets PlaylistMgmt see the results of jobs it submitted through
        // OnHandleAddAllTracks.onAddJob.
        mPlaylistMgmt.onJobFinished(request, job, resultCode, resultData);
    }

    @Override
    protected void onMediaScannerFinished() {
        super.onMediaScannerFinished();

        // A finished media scan triggers a requery only for the local source.
        if (mIsLocal) {
            requeryCursorInBackground();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        mAdapter.onPauseOrDestroy(getActivity());
        mPlaylistMgmt.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pairs with onPause. On resume the bottom bar tab is also set to LIBRARY when that bar is
        // enabled.
        mAdapter.onResume(getActivity());
        mPlaylistMgmt.onResume();

        if (BottomNavigationBarContainer.getInstance().isEnabled()) {
            BottomNavigationBarContainer.getInstance().setBottomBarTab(LastViewedScreenUtil.LastViewedScreen.LIBRARY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mPlaylistMgmt.onSaveInstanceState(outState);
    }

    @Override
    protected Cursor query() {
        String selection;
        String[] filterArgs;

        // The local source has no selection, so every artist row is returned. The cloud source
        // uses the two-condition filter below.
        if (isSourceLocal()) {
            selection = null;
            filterArgs = null;
        } else {
            // With a cloud source the selection binds "300" as the ownership_status upper bound.
            // It binds NOT_CATALOG_TRACK's value as the required playlist_track_status. Both are
            // bound as strings.
            selection = "ownership_status < ?"
                    + " AND " + "playlist_track_status = ?";
            filterArgs = new String[] {
                    String.valueOf(300),
                String.valueOf(MusicTrack.PlaylistTrackStatus.NOT_CATALOG_TRACK.getValue())};
        }

        return createCursor(getApplication(), getContentUri(), PROJECTION, selection, filterArgs, null);
    }

    /*
     * Resume or pause the adapter as the fragment becomes visible or hidden
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints can arrive before the first onCreateView, when the adapter does not
        // exist yet.
        if (mAdapter != null) {
            if (isVisibleToUser)
                mAdapter.onResume(getActivity());
            else
                mAdapter.onPauseOrDestroy(getActivity());
        }
    }

    @Override
    protected boolean shouldEmitDefaultUiPageViewMetric() {
        // Returns false after a DMSF artist navigation and true otherwise.
        return !mNavigatedToSkyfireADP;
    }

    /**
     * Yes shows a toast and queues a DeleteTrackJob for the artist URI. No only closes the dialog.
     * trackCount picks the plural form and also fills the message's number.
     */
    private Dialog buildConfirmDeleteArtistDialog(final Uri artistUri, int trackCount) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(R.string.dmusic_button_yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                            int whichButton) {
                        BauhausToastUtils
                                .showTextToast(getActivity(),
                                        getDeleteContentMessage(),
                                        1);
                        addJob(new DeleteTrackJob(artistUri));
                    }
                });
        builder.setNegativeButton(R.string.dmusic_button_no, null);
        builder.setTitle(R.string.dmusic_context_delete_cloud);
        builder.setMessage(getResources().getQuantityString(R.plurals.dmusic_artist_confirm_delete_cloud_msg,
                trackCount, trackCount));

        return builder.create();
    }

    @Override
    protected void deleteCloudContent() {
        // The clicked artist supplies both the URI to delete and its track count. The count is
        // cast from long to int for the plural lookup.
        Artist item = (Artist) getClickedItem();
        Uri artistUri = item.getContentUri();
        showDialog(CONFIRM_DELETE_ARTIST_ID, buildConfirmDeleteArtistDialog(artistUri,
                (int)item.getTrackCount()));
    }

    @Override
    protected void showEmptyUI() {
        // In followed mode with an activity present, an empty list pops the back stack instead of
        // showing an empty view. With no activity it falls through to the empty view.
        if (mLaunchedFromFollowedArtistsFragment) {
            MusicHomeActivity activity  = (MusicHomeActivity) getActivity();
            if (activity != null) {
                FragmentController fc = activity.getFragmentController();
                if (fc == null) {
                    fc = new FragmentController(activity, R.id.music_screen_container);
                }
                fc.popBackStack();
                return;
            }
        }
        showEmptyView(getEmptyView(), false);
    }
    
    private View getEmptyView() {
        // Returns the offline-content view for a local source and the artists view for a cloud
        // source, both built from the same EUX configuration.
        EUXConfiguration configuration = EUXProvider.buildEUXConfiguration(getContext());
        if (mIsLocal) {
            EUXOfflineContentAdapter offlineAdapter = new EUXOfflineContentAdapter(getContext());
            return offlineAdapter.getView(configuration);
        }
        else {
            EUXArtistsAdapter artistsAdapter = new EUXArtistsAdapter(getContext());
            return artistsAdapter.getView(configuration);
        }
    }
}
