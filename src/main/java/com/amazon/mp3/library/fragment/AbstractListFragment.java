/*
 * Base fragment for library screens that show items in a list or a grid. It inflates the layout,
 * wires item clicks, scrolling and context menus, and keeps a loading or empty state in step with
 * sync and scan progress. A search filter id, read from the arguments, adds a path segment to the
 * content URI. A broadcast receiver registered in setFilterId updates that filter, and changes
 * that arrive while the fragment is deactivated are held until onActivated. Item clicks go through
 * onItemClick, which opens, plays or reports why an item is unavailable; device-authorization
 * problems go to an AccountJobController whose callback may show a dialog later. The first visible
 * position is saved to shared preferences or the instance bundle and restored the next time an
 * adapter is set.
 */
package com.amazon.mp3.library.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.actionbar.view.ActionBarSourceToggleView;
import com.amazon.mp3.activity.NetworkErrorDialogActivity;
import com.amazon.mp3.activity.WideDialogActivity;
import com.amazon.mp3.activity.WideDialogActivityPurpose;
import com.amazon.mp3.activity.settings.LastViewedScreenUtil;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.activity.util.AccountJobController;
import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.download.MusicDownloaderKt;
import com.amazon.mp3.environment.MusicTerritory;
import com.amazon.mp3.fragment.contextmenu.ContextMenuProvider;
import com.amazon.mp3.hawkfire.upsell.SubscriptionManagerSingleton;
import com.amazon.mp3.library.adapter.BadgeableListAdapter;
import com.amazon.mp3.library.adapter.LibraryPagerAdapter;
import com.amazon.mp3.library.item.AbstractItem;
import com.amazon.mp3.library.item.Album;
import com.amazon.mp3.library.item.Artist;
import com.amazon.mp3.library.item.Genre;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.item.Playlist;
import com.amazon.mp3.library.provider.InactivityProvider;
import com.amazon.mp3.library.provider.source.local.DeleteUtil;
import com.amazon.mp3.library.service.sync.PreWidevineDBUpdateOperation;
import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.library.util.LibraryFilters;
import com.amazon.mp3.playback.harley.LibraryAccessProviderImpl;
import com.amazon.mp3.prime.Branding;
import com.amazon.mp3.prime.ContentUnavailableReason;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.storage.ExternalStorageScanService;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.ContentAccessUtil;
import com.amazon.mp3.util.ContentEnabilityDialogUtil;
import com.amazon.mp3.util.ListViewUtil;
import com.amazon.music.events.NavigationAppEvent;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PrimeContentUtil;
import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp4.R;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.media.playback.util.AndroidUtils;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.subscription.UpsellStrategy;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.Objects;

/**
 * Base class for fragments which display a list of music.
 */
public abstract class AbstractListFragment extends LibraryBaseFragment
        implements AbsListView.OnScrollListener,
                   ActionBarSourceToggleView.SourceChangedListener,
                   DeleteContentHandler,
                   VisibleListView {
    private static final String TAG = AbstractListFragment.class.getSimpleName();

    /**
     * Matches the two sync notification actions; the class fills it once, in the static block
     * below.
     */
    private static final IntentFilter SYNC_NOTIFICATION_FILTER = new IntentFilter();

    static {
        SYNC_NOTIFICATION_FILTER.addAction("com.amazon.mp3.library.service.sync.ACTION_SYNC_SHOW_NOTIFICATION");
        SYNC_NOTIFICATION_FILTER.addAction("com.amazon.mp3.library.service.sync.ACTION_SYNC_HIDE_NOTIFICATION");
    }

    /**
     * Set only in initListViewHeaderForPortrait. It stays null otherwise, so the click and scroll
     * handlers skip hiding the keyboard when no portrait header was built.
     */
    private InputMethodManager mImm;

    /**
     * Root of the inflated layout. The header stub, loading views and any empty view added by
     * showEmptyView all live in it.
     */
    private RelativeLayout mRootView;

    /**
     * True while mLibraryFilterSetReceiver is registered. setFilterId checks it so repeated calls
     * register only once, and onDestroyView checks it so unregistering happens only once.
     */
    private boolean mFilterReceiverEnabled;

    /**
     * Last filter text seen. Incoming broadcast values are compared with it to decide whether the
     * content URI really changed.
     */
    private String mCurrentFilterValue = "";

    /**
     * -1 means no filter. Only broadcasts carrying this exact id change the filter value.
     */
    private int mFilterId = -1;

    /**
     * Set when the filter changed while the fragment was not activated. onActivated then runs
     * onContentUriChanged once and clears the flag.
     */
    private boolean mContentUriChangedWhileDeactivated;

    /**
     * Position to restore on the next setListViewAdapter call, where -1 means nothing is pending.
     * It is reset to -1 after use, so later adapter swaps do not jump back to it.
     */
    protected int mSavedPosition = -1;

    private TextView mHeaderTitleView;

    /**
     * Id that a context menu event must carry to be handled by onContextItemSelected. Events with
     * any other id are left for other handlers.
     */
    protected long mContextMenuId = -1;

    private View mLoadingView;

    private TextView mLoadingText;

    protected View mEmptyView;

    /**
     * Kept in step by showEmptyView and hideEmptyUI and reported by isEmptyViewDisplayed.
     */
    private boolean mIsEmptyViewDisplayed;

    /**
     * Item from the last row click, context menu choice or setClickedItem call. The delete and
     * dialog code later act on it.
     */
    private AbstractItem mClickedItem = null;

    /** Play state seen by the last {@link #playStateUpdated()} call. */
    private boolean mSavedIsPlaying;

    /** Playing collection seen by the last {@link #mediaCollectionUpdated()} call. */
    private MediaCollectionInfo mSavedMediaCollectionInfo;

    /**
     * Read from the arguments in onCreateView. It picks the grid or list layout and decides how
     * the portrait header is attached.
     */
    protected boolean mUseGridView;

    /** Helper Android class which implements the view of our list */
    protected AbsListView mListView;

    /**
     * Told about the list view on every resume while set; onDestroyView drops it.
     */
    private LibraryPagerAdapter.OnListViewCreatedListener mListViewCreatedListener;

    /**
     * Optional banner. These stay null when the layout has no feature_banner, and the ribbon code
     * checks them before touching any view.
     */
    private View mFeatureBanner;
    private View mFeatureBannerDismissIcon;
    private View mFeatureBannerExitToAppIcon;
    private View mFeatureBannerExploreIcon;
    private TextView mFeatureBannerMessage;
    /**
     * Created in onAttach and destroyed in onDetach. It receives the activity results and job
     * completions that this fragment forwards to it.
     */
    private AccountJobController mAccountJobs;
    /**
     * True only while onActivityResult runs. AccountJobCallback uses it to show its dialog even
     * though the fragment counts as paused at that moment.
     */
    private boolean mIsAtOnActivityResult;
    /**
     * Holds the callback while an account check is running. The callback sets this back to null on
     * both success and failure.
     */
    private AccountJobController.JobFinishedCallback mJobFinishedCallback;
    /**
     * Subscription made by showRedownloadDialogAndRibbon; onPause ends it if it is still active.
     */
    private Subscription mSubscription;

    // Listens for changes to the content URI (e.g. that a new search term had been set)
    private BroadcastReceiver mLibraryFilterSetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The -1 default means a broadcast without an id never matches, because the check
                // below also requires the id not to be -1.
                int filterId = intent.getIntExtra("com.amazon.mp3.EXTRA_LIBRARY_FILTER_ID", -1);
                // Applied on every broadcast, even one for another filter id, and defaults to
                // VISIBLE when the extra is missing.
                int hamburgerIconState = intent.getIntExtra("con.amazon.mp3.EXTRA_HAMBURGER_VISIBILITY", View.VISIBLE);

                setHomeButtonVisibility(hamburgerIconState);

                // For example, with mFilterId 3, a broadcast with id 3 and value "rock" replaces
                // an old value "" and raises a change. A repeat of "rock", or any broadcast with
                // id 5, does nothing.
                if ((filterId != -1) && (filterId == mFilterId)) {
                    // A missing value becomes "", so an absent extra and an empty search compare
                    // as equal.
                    String newFilterValue = Objects.toString(
                            intent.getStringExtra("com.amazon.mp3.EXTRA_LIBRARY_FILTER_VALUE"), "");
                    // if the filter's changed, see if any listener needs to know
                    if (!Objects.equals(mCurrentFilterValue, newFilterValue)) {
                        mCurrentFilterValue = newFilterValue;
                        raiseContentUriChanged();
                    }
                }
            }
        };

    /**
     * Subclasses open or play the row here. onItemClick calls it only after deciding the item may
     * be used.
     */
    protected abstract void onAvailableItemClick(AbsListView l, View v, int position, long id);

    protected abstract String getHeaderText();

    protected abstract PageType getPageType();

    /**
     * Called by checkShowLoadingText with isSyncing true in both the syncing and the loading
     * branch, and false once the list is shown normally.
     */
    protected void updateEmptyView(View view, boolean isSyncing) {
        // nothing by default
    }

    public void setClickedItem(AbstractItem item) {
        mClickedItem = item;
    }

    protected AbstractItem getClickedItem() {
        return mClickedItem;
    }

    /** Deletes the clicked item from the cloud or from the device */
    @Override
    public void deleteContent() {
        // An item must already be set by onItemClick, onContextItemSelected or setClickedItem;
        // with none, item.isRemote() throws NullPointerException.
        AbstractItem item = getClickedItem();
        if (item.isRemote()) {
            // A remote delete needs a network, so without any connection the error dialog activity
            // is started instead.
            if (!ConnectivityUtil.hasAnyInternetConnection()) {
                Intent intent = NetworkErrorDialogActivity.getStartIntent(getActivity());
                startActivity(intent);
            } else {
                deleteCloudContent();
            }
        } else {
            deleteDeviceContent();
        }
    }

    public void handleDisabledContentError(ContentUnavailableReason reason,
                                           AbstractItem item) {
        // An authorization problem first runs an immediate account check. AccountJobCallback
        // decides afterwards whether a dialog is still needed.
        if (reason == ContentUnavailableReason.DEVICE_NOT_PRIME_AUTHORIZED) {
            mJobFinishedCallback = new AccountJobCallback(this, reason, item);
            mAccountJobs.checkImmediate(getSession(), mJobFinishedCallback);
        } else {
            showContentEnabilityDialog(reason);
        }
    }

    /** Called when content item enability status change results in an error message. */
    private void showContentEnabilityDialog(ContentUnavailableReason reason) {
        // The util may return null for a reason that has no dialog, and then nothing is shown.
        DialogFragment dialogFragment = ContentEnabilityDialogUtil.getDialogForDisabledReason(
                getContext(),
                reason,
                getDeleteContentHandler(),
                getClickedItem().getItemTypeName(),
                getClickedItem(),
                ContentAccessUtil.ContentAccessOperation.STREAM);
        // Shown through the fragment manager with no tag.
        if (dialogFragment != null) {
            dialogFragment.show(getFragmentManager(), null);
        }
    }

    protected abstract ContextMenuProvider<? extends BadgeableListAdapter.BaseRowViewHolder> getContextMenuProvider();

    @Override
    public Uri getContentUri() {
        // For example, a base URI ending in /songs with stored filter "abc" becomes .../songs/abc.
        // With no filter id, or a null or empty filter, the base URI is returned unchanged.
        Uri baseContentUri = super.getContentUri();
        if (baseContentUri != null && mFilterId != -1) {
            String filter = LibraryFilters.get(mFilterId);
            if (filter != null && filter.length() > 0) {
                return baseContentUri.buildUpon().appendPath(filter).build();
            }
        }
        return baseContentUri;
    }

    protected void setFilterId(int filterId) {
        mFilterId = filterId;

        // The receiver is registered even for id -1, so hamburger visibility broadcasts still
        // apply to lists without a filter.
        if (!mFilterReceiverEnabled) {
            registerReceiver(mLibraryFilterSetReceiver, new IntentFilter("com.amazon.mp3.library.ACTION_LIBRARY_FILTER_SET"));
            mFilterReceiverEnabled = true;
        }
        // Taking the stored value here means a later broadcast carrying that same value does not
        // trigger a reload.
        mCurrentFilterValue = LibraryFilters.get(mFilterId);
    }

    /** The id under which this list's search filter is kept in {@link LibraryFilters}; -1 when none. */
    protected int getFilterId() {
        return mFilterId;
    }

    /** Whether the list may show a fast scroller at all; lists that never want one override this. */
    protected boolean shouldUseFastScroll() {
        return true;
    }

    /**
     * Shows the fast scroller when the list may use one and the cursor holds at least
     * {@code minRowCount} rows, and hides it otherwise.
     */
    protected void checkFastScrollerRequired(Cursor cursor, int minRowCount) {
        if (mListView == null) {
            return;
        }
        // For example, with minRowCount 20, a 25-row cursor turns the scroller on. A 10-row,
        // closed or null cursor turns it off, as does an override of shouldUseFastScroll that
        // returns false.
        final boolean required = shouldUseFastScroll() && cursor != null && !cursor.isClosed()
                && cursor.getCount() >= minRowCount;
        mListView.setFastScrollEnabled(required);
    }

    /**
     * Whether playback started or stopped since the previous call; the current state is kept for
     * the next call, so each change is reported once.
     */
    protected boolean playStateUpdated() {
        // mSavedIsPlaying starts false, so the first call reports a change only if playback is
        // already running.
        final boolean isPlaying = mPlaybackController.getPlayStatus().shouldBePlaying();
        final boolean changed = isPlaying != mSavedIsPlaying;
        mSavedIsPlaying = isPlaying;
        return changed;
    }

    /**
     * Whether the playing collection changed since the previous call; the current one is kept for
     * the next call, so each change is reported once.
     */
    protected boolean mediaCollectionUpdated() {
        final MediaCollectionInfo info = mPlaybackController.getMediaCollectionInfo();
        // Objects.equals treats two nulls as equal, so a first call while nothing is playing
        // reports no change.
        final boolean changed = !Objects.equals(info, mSavedMediaCollectionInfo);
        mSavedMediaCollectionInfo = info;
        return changed;
    }

    protected final String getCurrentFilter() {
        return mCurrentFilterValue;
    }

    protected int getContentViewLayoutId() {
        // if the orientation is landscape and the subclass has overridden the
        // landscape layout id, we return it, else we return the default layout id
        int orientation = getActivity().getResources().getConfiguration().orientation;
        int landscapeLayoutId = getLandscapeLayout();
        // The landscape layout is used only when a subclass returns a non-zero id. Otherwise the
        // grid or list layout serves both orientations.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && landscapeLayoutId != 0) {
            return landscapeLayoutId;
        } else {
            if (mUseGridView) {
                return R.layout.library_grid_fragment;
            } else {
                return R.layout.library_list_fragment;
            }
        }

    }

    protected int getLandscapeLayout() {
        return 0;
    }

    protected DeleteContentHandler getDeleteContentHandler() {
        return this;
    }

    protected int getEmptyLayoutID() {
        // Source id "cirrus" selects library_empty_cirrus, and every other source id gets
        // library_empty_local.
        return getSourceId().equals("cirrus")
            ? R.layout.library_empty_cirrus
            : R.layout.library_empty_local;
    }

    /** Inflates the given layout into the header view stub and returns it */
    protected View inflateHeader(int headerResId) {
        // A ViewStub can be inflated only once. After that it is replaced in the tree, so a second
        // call finds no stub.
        ViewStub headerViewStub = mRootView.findViewById(R.id.HeaderViewStub);
        headerViewStub.setLayoutResource(headerResId);
        return headerViewStub.inflate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle args = getArguments();
        // getArguments() must be non-null here; every argument read below also depends on it.
        mUseGridView = args.getBoolean("com.amazon.mp3.library.EXTRA_USE_GRIDVIEW", false);

        // Inflated without a parent; the fragment host attaches the returned view.
        mRootView = (RelativeLayout) View.inflate(getActivity(), getContentViewLayoutId(), null);

        // Show the prime sash when prime branding applies.
        ImageView indicator = (ImageView) mRootView.findViewById(R.id.AlbumPrimeIndicator);
        // The indicator is optional in the layout, and the sash appears only when the branding
        // check passes.
        if (indicator != null && Branding.shouldShowPrimeBranding()) {
            indicator.setImageResource(Branding.getPrimeSashDrawableId(getActivity()));
        }

        // The layout must contain R.id.ListView, because the calls that follow use the list view
        // without a null check.
        mListView = getAbsListViewById(mRootView);

        mListView.setOnScrollListener(this);

        // Lets focusable children inside list rows take focus; grids are left as they are.
        if (mListView instanceof ListView) {
            ((ListView) mListView).setItemsCanFocus(true);
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid cover is marked first, then the shared click logic runs, then the
                // keyboard is closed, then the metric is sent.
                showGridItemSelected(view);
                AbstractListFragment.this.onItemClick(mListView, view, position, id);
                if (mImm != null) {
                    mImm.hideSoftInputFromWindow(parent.getWindowToken(), 0);
                }
                // Only report the metric for rows with a valid id
                if (id >= 0) {
                    // Header rows report a negative id, so tapping them sends no metric.
                    sendSelectUiClickMetric();
                }
            }
        });

        // The tab-host flag decides whether onPause persists the scroll position and whether
        // onResume joins the action bar source toggle.
        mFromTabHost = args.getBoolean("com.amazon.mp3.library.EXTRA_FRAGMENT_IN_TAB_HOST", false);
        mTabHostName = args.getString("com.amazon.mp3.library.EXTRA_FRAGMENT_TAB_HOST_NAME", "");

        boolean showEmptyHeader = args.getBoolean("com.amazon.mp3.library.EXTRA_SHOW_HEADER", false);
        if (showEmptyHeader) {
            // Orientation decides which header variant a subclass builds, and only portrait gets
            // the default header row.
            if (ScreenUtil.isPortrait()) {
                initListViewHeaderForPortrait();
            } else {
                initListViewHeaderForLandscape();
            }
        }
        mLoadingView = mRootView.findViewById(R.id.ListActivityLoading);
        mLoadingText = (TextView) mRootView.findViewById(R.id.ListActivityLoadingText);

        // Runs before the saved position is read, so the receiver is already registered and the
        // filter set when content first loads.
        reloadFilterFromIntent();

        // A bundle position from a config change or process restore wins. Otherwise the last value
        // stored in this fragment's own preferences file is used, with 0 meaning the top.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_LIST_SAVED_POSITION)) {
            mSavedPosition = savedInstanceState.getInt(KEY_LIST_SAVED_POSITION);
        } else {
            SharedPreferences prefs = getActivity().getSharedPreferences(getSharedPrefName(), Context.MODE_PRIVATE);
            mSavedPosition = prefs.getInt(KEY_LIST_SAVED_POSITION, 0);
        }

        if (ScreenUtil.isPortrait()) {
            // The title only lands if a portrait header created mHeaderTitleView; otherwise
            // setHeaderTitle ignores it.
            setHeaderTitle(getHeaderText());
        }

        mFeatureBanner = mRootView.findViewById(R.id.feature_banner);
        // The banner is optional. When it exists, its child views must be present too, since the
        // message is used without a null check.
        if (mFeatureBanner != null) {
            mFeatureBannerExitToAppIcon = mFeatureBanner.findViewById(R.id.feature_banner_icon);
            mFeatureBannerDismissIcon =
                mFeatureBanner.findViewById(R.id.feature_banner_icon_dismiss);
            mFeatureBannerExploreIcon = mFeatureBanner.findViewById(R.id.feature_banner_view);
            mFeatureBannerMessage = (TextView) mFeatureBanner.findViewById(
                R.id.feature_banner_message);
            mFeatureBannerMessage.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }

        return mRootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created in onAttach, before onCreateView runs, so a click can already reach
        // handleDisabledContentError.
        mAccountJobs = new AccountJobController(this, activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The flag brackets both the super call and the forwarding, so a callback fired during
        // either one sees it as true.
        mIsAtOnActivityResult = true;
        super.onActivityResult(requestCode, resultCode, data);
        if (mAccountJobs != null) {
            mAccountJobs.onActivityResult(getSession(), requestCode, resultCode, data);
        }
        mIsAtOnActivityResult = false;
    }

    protected void onContentUriChanged() {
        // default behavior doesn't do anything
    }

    @Override
    public void onPause() {
        super.onPause();
        // Over-scroll is off while paused and on again in onResume.
        getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (mFromTabHost) {
            // Only tab-host fragments store the position across visits. Others rely on
            // onSaveInstanceState alone.
            SharedPreferences.Editor editor = getActivity().getSharedPreferences(getSharedPrefName(), Context.MODE_PRIVATE).edit();
            mSavedPosition = mListView.getFirstVisiblePosition();
            editor.putInt(KEY_LIST_SAVED_POSITION, mSavedPosition);
            editor.apply();
        }
        // Ends the banner subscription so its callback does not touch views while the fragment is
        // paused.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getListView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        if (mListViewCreatedListener != null) {
            // Lets the registered pager listener attach to the list each time the fragment becomes
            // visible.
            mListViewCreatedListener.onListViewCreated(getListView());
        }
        // register actionbar source toggle only if fragment is hosted from tab host
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            View widget = actionBar.getCustomView();
            // The source toggle listener is registered only when the fragment lives in a tab host
            // and the custom view is the toggle widget.
            if (mFromTabHost && widget instanceof ActionBarSourceToggleView) {
                ((ActionBarSourceToggleView) widget).registerOnSourceChangedListener(this);
            }
        }
        // Sends a page view on every resume unless a subclass opts out and sends its own.
        if (shouldEmitDefaultUiPageViewMetric()) {
            NavigationAppEvent.builder(getPageType().getMetricValue())
                    .withOrientation(ScreenUtil.getScreenOrientation(getContext()))
                    .publish();
        }
    }

    /**
     * Whether each resume sends the plain page view metric of {@link #getPageType()}; screens that
     * send their own page view, with the entity they show, return false.
     */
    protected boolean shouldEmitDefaultUiPageViewMetric() {
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Assumes onAttach ran, since mAccountJobs is used here without a null check.
        mAccountJobs.destroy();
    }

    @Override
    public void onActivated() {
        super.onActivated();
        // Replays a filter change that arrived while deactivated, exactly once.
        if (mContentUriChangedWhileDeactivated) {
            onContentUriChanged();
            mContentUriChangedWhileDeactivated = false;
        }
        // Re-evaluates the loading state, which may have changed while the fragment was not
        // active.
        checkShowLoadingText();
        // when a grid view fragment is navigated to from another grid fragment, the clicked album cover remains visually selected. reset it here.
        resetGridSelection();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Switching visibility re-evaluates the loading and empty state, since sync may have
        // progressed while hidden.
        checkShowLoadingText();
    }

    // -------------------------------------------------------------------------

    @Override
    public void onStop() {
        super.onStop();
    }

    // ---------------------------------------------------------------
    // Context menu stuff

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // info is null for menus that do not come from an adapter view, and such events are passed
        // on.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        if (info == null) {
            return false;
        }

        // Ignore the event if it wasn't for us
        if (info.id != mContextMenuId) {
            return false;
        }

        final View selectedRow = info.targetView;

        // A menu with no target row cannot be mapped to an item, so it is left unhandled.
        if (selectedRow == null) {
            return false;
        }

        // The row tag must be a BaseRowViewHolder, or the cast throws; rows without an item are
        // ignored.
        BadgeableListAdapter.BaseRowViewHolder holder = (BadgeableListAdapter.BaseRowViewHolder) selectedRow.getTag();
        if (holder == null || holder.mLibraryItem == null) {
            return false;
        }

        setClickedItem(holder.mLibraryItem);

        ContextMenuProvider<? extends BadgeableListAdapter.BaseRowViewHolder> contextMenuProvider = getContextMenuProvider();
        // The page type is set just before dispatch, so the provider tags the action with this
        // screen.
        contextMenuProvider.setPageType(getPageType());
        return contextMenuProvider.onContextMenuItemSelected(getActivity(),
                                                             menuItem,
                                                             info,
                                                             holder.mLibraryItem.getSource());
    }

    /**
     * Subclasses return false for rows that should get no context menu.
     */
    protected boolean shouldDisplayContextMenuForPosition(int position) {
        return true;
    }

    protected void onItemClick(AbsListView l, View v, int position, long id) {
        // Rows with no holder tag, such as a list header row, fall out here before any state
        // changes.
        BadgeableListAdapter.BaseRowViewHolder holder =
            (BadgeableListAdapter.BaseRowViewHolder)v.getTag();
        if (holder == null) {
            // Rows without a holder are ignored.
            return;
        }
        AbstractItem item = holder.mLibraryItem;
        // Recorded before branching, so dialogs and deletes triggered below act on this row's
        // item.
        setClickedItem(holder.mLibraryItem);

        // Whether the local source is shown
        boolean playOffline = isSourceLocal();

        /*
            Logic for what to do on click of an item:

            If the item is missing or is not a track, open it.

            If we are in local tab:
                If isAvailableOffline:
                    Play the track
                else:
                    Handle the unavailable reason

            If we are in cloud tab:
                If isAvailable:
                    Play if connected or available offline,
                    else show 'network connection' dialog
                else:
                    Handle the unavailable reason
         */

        if (item == null ||
                item instanceof Artist ||
                item instanceof Genre ||
                item instanceof Album ||
                item instanceof Playlist) {
            // Clicking on an artist or album means go to the artist's page or the album's page to choose a track,
            onAvailableItemClick(l, v, position, id);
        } else if (!playOffline && item.isAvailable()) { // I'm streaming a cloud item
            // In the cloud view an available item still needs a connection or an offline copy,
            // which playItem checks.
            playItem(l, v, position, id, item);
        } else if (playOffline && item.isAvailableOffline()){
            // In the local view, an item available offline is opened directly, without a
            // connectivity check.
            onAvailableItemClick(l, v, position, id);
        } else {
            if (item instanceof MusicTrack) {
                // The unavailable-song metric is sent only for tracks.
                MetricsLogger.sendUnavailableSongSelectedEvent(
                    item.getAsin(),
                    getPageType());
            }
            // The reason picks one of the branches below. Every reason except the missing-on-disk
            // case, and a remote asset of the ASSET_IS_PRE_WIDEVINE kind, then ends in
            // handleDisabledContentError.
            ContentUnavailableReason reason = ContentAccessUtil.getPlayCatalogContentUnavailableReason(item);

            if (reason == ContentUnavailableReason.FILE_DOES_NOT_EXIST_ON_DISK) {
                // A toast appears only for items whose download state is 0. Either way the method
                // returns here, so no enability dialog follows.
                if (item.getDownloadState() == 0) {
                    BauhausToastUtils.showTextToast(getActivity(),
                        getApplication().getString(R.string.sd_card_not_found_toast),
                        Toast.LENGTH_LONG);
                }
                return;
            }

            // Both missing-file and corrupted-download reasons offer a redownload when an asin
            // exists, and then still fall through to handleDisabledContentError.
            if (reason == ContentUnavailableReason.FILE_DOES_NOT_EXIST) {
                if (item.getAsin() == null) {
                    Log.warning(TAG, "Corrupted item cannot be redownloaded. Asin is null for contentItem of type");
                }
                else {
                    MusicDownloaderKt.INSTANCE.showQueueInvalidTrackRedownloadDialog(item.getAsin(), AndroidUtils.getCurrentActivity());
                }
            } else if (reason == ContentUnavailableReason.DOWNLOAD_CORRUPTED) {
                if (item.getAsin() != null) {
                    MusicDownloaderKt.INSTANCE.showQueueInvalidTrackRedownloadDialog(item.getAsin(), AndroidUtils.getCurrentActivity());
                }
                else {
                    Log.warning(TAG, "Corrupted item cannot be redownloaded. Asin is null for contentItem of type");
                }
            } else if (reason == ContentUnavailableReason.ASSET_IS_PRE_WIDEVINE) {
                // if intended to be remote, play it
                if (isWideVineContentIntendedRemote(item)) {
                    playItem(l, v, position, id, item);
                    return;
                }
            }
            // Reached for every unavailable case not handled above, including after a redownload
            // dialog was queued.
            handleDisabledContentError(reason, item);
        }
    }

    /**
     * Subclasses may override how ASSET_IS_PRE_WIDEVINE items are classed; by default an item
     * counts as remote when isRemote() is true.
     */
    protected boolean isWideVineContentIntendedRemote(AbstractItem item) {
        return item.isRemote();
    }

    private void playItem(AbsListView l, View v, int position, long id, AbstractItem item) {
        // Either any connection or an offline copy is enough to open the item. With neither, a
        // connectivity dialog is shown instead.
        if (ConnectivityUtil.hasAnyInternetConnection(getActivity())
            || LibraryAccessProviderImpl.getInstance(getActivity()).isAvailableOffline(item, false)) {
            onAvailableItemClick(l, v, position, id);
        } else {
            ConnectivityUtil.checkConnectivityAndShowDialog(getActivity());
        }
    }

    private void showGridItemSelected(View v) {
        // Only a BadgeableListAdapter tracks grid selection; any other adapter is skipped.
        Adapter adapter = mListView.getAdapter();
        if (adapter instanceof BadgeableListAdapter) {
            ((BadgeableListAdapter) adapter).showGridItemSelected(v);
        }
    }

    private void resetGridSelection() {
        Adapter adapter = mListView.getAdapter();
        if (adapter instanceof BadgeableListAdapter) {
            ((BadgeableListAdapter) adapter).resetSelectedGridCover();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll state change hides the soft keyboard when a portrait header set up mImm.
        if (mImm != null) {
            mImm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Handled by subclasses
    }

    @Override
    protected void onSyncServiceStopped() {
        // Sync stopping can end the syncing state, so the loading text is re-evaluated.
        checkShowLoadingText();
    }

    /**
     * Called when the sync service reports back an update on the sync scan progress
     */
    @Override
    protected void onSyncEvent(Bundle values) {
        // Each progress event re-runs the state check, so the syncing text clears as soon as
        // isSyncing turns false.
        checkShowLoadingText();
    }

    /**
     * The same key is used for the instance bundle and the shared preferences.
     */
    private static final String KEY_LIST_SAVED_POSITION = "key_list_saved_position";

    protected void checkShowLoadingText() {
        // On activity switching, fragment might not be added but onContentChanged can get called.
        if (!isAdded() || (mListView == null)) {
            return;
        }
        boolean isEmpty = isEmpty();
        View emptyView = mListView.getEmptyView();
        // Three states. Syncing shows the syncing text over a visible list. An empty list that is
        // still loading shows the loading text and hides the list. Anything else hides the loading
        // view. For example, an empty adapter with isLoading false takes the last branch.
        if (isSyncing()) {
            mLoadingText.setText(R.string.dmusic_library_no_listiew_items_syncing);
            mLoadingView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
            updateEmptyView(emptyView, true);
        } else if (isEmpty && shouldShowLoadingText() && isLoading()) {
            // This branch needs all three: no rows, a subclass that allows the text, and isLoading
            // true, which is false by default.
            mLoadingText.setText(R.string.dmusic_library_no_listiew_items_loading);
            mLoadingView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            updateEmptyView(emptyView, true);
        } else {
            mLoadingView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            updateEmptyView(emptyView, false);
        }
    }

    public void setShowEmptyList() {
        // The list view shows this layout by itself whenever its adapter is empty.
        LinearLayout emptyListTextLayout = (LinearLayout) mRootView.findViewById(R.id.EmptyView);
        mListView.setEmptyView(emptyListTextLayout);
    }

    protected void deleteCloudContent() {
    }

    protected abstract int getDeleteContentMessage();

    private void deleteDeviceContent() {
        AbstractItem item = getClickedItem();
        // Deletes the item's tracks by content URI, then always shows the subclass's confirmation
        // toast.
        DeleteUtil.deleteTracksFromDevice(getActivity(), item.getContentUri());
        BauhausToastUtils.showTextToast(
                getActivity(),
                getDeleteContentMessage(),
                Toast.LENGTH_LONG);
    }

    protected boolean shouldShowLoadingText() {
        return true;
    }

    protected void showRedownloadDialogAndRibbon() {
        // The upsell type decides whether the redownload popup and ribbon may appear at all.
        switch(new UpsellStrategy(
           AccountManagerSingleton.get(),
           FeatureFlagsProvider.getFeatureFlagProvider()).getUpsellType()) {
        // For TO_PRIME, residents of India or Canada, or users who see the prime branding, get
        // nothing.
        case TO_PRIME:
            // don't show redownload banner for India, Canada and prime customers
            if (MusicTerritory.INDIA.equalsIgnoreCase(AccountDetailUtil.getMusicTerritoryOfResidence()) ||
                MusicTerritory.CANADA.equalsIgnoreCase(AccountDetailUtil.getMusicTerritoryOfResidence()) ||
                Branding.shouldShowPrimeBranding()) {
                return;
            }
            break;
        case TO_HAWKFIRE:
            // TO_HAWKFIRE never shows the popup or the ribbon.
            return;
        case TO_NONE:
            // TO_NONE skips users on a home-only trial, but only when the subscription manager is
            // initialized.
            if (SubscriptionManagerSingleton.isInitialized()
                && SubscriptionManagerSingleton.getInstance().isOnHomeOnlyTrial()) {
                return;
            }
            break;
        default:
            break;
        }
        // Results are observed on the main thread because the callback changes views. The
        // subscription is kept so onPause can end it.
        mSubscription = PreWidevineDBUpdateOperation.getMigrationBannerObservable(getApplication())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(shouldShowRibbon -> {
                    if (shouldShowRibbon) {
                        // The popup appears each time the ribbon is due, until its own dismissed
                        // preference is set.
                        if (!SettingsUtil.getBooleanPref(getApplication().getApplicationContext(),
                                R.string.setting_key_redownload_popup_dismissed)) {
                            Log.debug(TAG, "Should show Redownload pop up as per shared preference.");
                            if (getActivity() != null) {
                                WideDialogActivity.showActivity(getActivity(), WideDialogActivityPurpose.SHOW_REDOWNLOAD_DIALOG);
                            }
                        }
                        // The ribbon has a separate dismissed flag, so it can stay hidden while
                        // the popup still shows, or the other way round.
                        if (SettingsUtil.getBooleanPref(getContext(), R.string.setting_key_redownload_ribbon_dismissed)) {
                            hideRedownloadRibbon();
                        } else {
                            // A layout without the banner views gets no ribbon, and this check
                            // returns without touching any of them.
                            if (mFeatureBannerExitToAppIcon == null
                                || mFeatureBannerExploreIcon == null
                                || mFeatureBannerDismissIcon == null
                                || mFeatureBannerMessage == null
                                || mFeatureBanner == null) {
                                return;
                            }
                            // Only the dismiss icon is shown, and the other two banner icons are
                            // hidden.
                            mFeatureBannerExploreIcon.setVisibility(View.GONE);
                            mFeatureBannerExitToAppIcon.setVisibility(View.GONE);
                            mFeatureBannerDismissIcon.setVisibility(View.VISIBLE);

                            mFeatureBannerMessage.setText(getResources().getText(R.string.dmusic_redownload_offline_title));
                            mFeatureBanner.setVisibility(View.VISIBLE);
                            // Dismissing stores the preference, so later calls hide the ribbon
                            // straight away.
                            mFeatureBannerDismissIcon.setOnClickListener(v -> {
                                    UserInteractionAppEvent.builder("selectDismiss").publish();
                                    SettingsUtil.setBooleanPref(getApplication().getApplicationContext(),
                                        R.string.setting_key_redownload_ribbon_dismissed,
                                        true);
                                    hideRedownloadRibbon();
                                });
                            mFeatureBanner.setOnClickListener(v -> {
                                    // The banner click opens the same redownload dialog, guarded
                                    // in case the fragment has left its activity.
                                    if (getActivity() != null) {
                                        WideDialogActivity.showActivity(getActivity(), WideDialogActivityPurpose.SHOW_REDOWNLOAD_DIALOG);
                                    }
                                });
                            // The viewed metric is sent each time the ribbon is shown.
                            MetricsLogger.migrateExistingDownloadsRibbonViewed();
                        }
                    } else {
                        hideRedownloadRibbon();
                    }
                },
                e -> {
                    // Errors are only logged, and the ribbon keeps whatever state it had.
                    Log.error(TAG, "Following error occurred while finding offline content: " + e.getMessage());
                }
            );
    }

    private boolean isSyncing() {
        // Counts as syncing when a cloud view has sync running with no checkpoint saved yet, or
        // when the storage scan runs, whatever the source.
        return (!isSourceLocal() && SyncService.isRunning()
                        && TextUtils.isEmpty(SyncService.getSyncLastCheckpoint(getContext())))
               || ExternalStorageScanService.isRunning();
    }

    protected boolean isLoading() {
        return false;
    }

    protected boolean isEmpty() {
        Adapter adapter = mListView.getAdapter();
        // A null adapter counts as empty, as does one with zero rows.
        return (adapter == null || adapter.getCount() <= 0);
    }

    protected boolean shouldBringEmptyUIToFront() {
        return true;
    }

    @Override
    protected void resetContent(Uri contentUri, String mediaSource) {
        // super runs first. A null URI is logged but not rejected.
        super.resetContent(contentUri, mediaSource);
        if (contentUri == null) {
            Log.warning(TAG, "null Uri passed to resetContent()");
        }

        LastViewedScreenUtil.LastViewedSource libSource = LastViewedScreenUtil.LastViewedSource.fromCirrusMediaSource(mediaSource);
        // The last viewed source is stored only when the subclass allows it.
        if (shouldSaveLastViewedSource()) {
            LastViewedScreenUtil.setLastViewed(
                getApplication(), LastViewedScreenUtil.LastViewedScreen.LIBRARY, libSource);
        }
    }

    private void reloadFilterFromIntent() {
        Bundle args = getArguments();
        // -1 means no filter, and setFilterId still registers the receiver.
        int filterId = args.getInt("com.amazon.mp3.EXTRA_LIBRARY_FILTER_ID", -1);
        setFilterId(filterId);
    }

    public void setHeaderTitle(String titleStr) {
        if (mHeaderTitleView != null) {
            mHeaderTitleView.setText(titleStr);
        }
    }

    @Override
    public void onSourceToggled(ActionBarSourceToggleView.Source source) {
        // Default implementation is to do nothing. Subclasses should implement the logic
        // that actually engages when the source changes.
    }

    protected void initListViewHeaderForLandscape() {
        // default does nothing
    }

    protected void initListViewHeaderForPortrait() {
        // The portrait header is the only place mImm is set, so keyboard hiding works only in this
        // mode.
        mImm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // If we're in grid layout mode, the inflateHeader() call puts the new header in the fragment,
        // instead of insert a new listview item we could click.
        View header;

        // A grid cannot hold header views, so its header goes into the stub. A list adds the row
        // as a header, which shifts adapter positions by getHeaderViewsCount().
        if (mUseGridView) {
            header = inflateHeader(R.layout.library_list_header_row);
        } else {
            header = View.inflate(getActivity(), R.layout.library_list_header_row, null);
            ((ListView) mListView).addHeaderView(header);
        }

        // The header row must contain R.id.HeaderTitle for setHeaderTitle to show text.
        mHeaderTitleView = (TextView)header.findViewById(R.id.HeaderTitle);
    }

    protected AbsListView getAbsListViewById(View view) {
        // Subclasses override this when their list has another id.
        return (AbsListView) view.findViewById(R.id.ListView);
    }

    protected void setListViewAdapter(Adapter adapter) {
        AbsListView listview = getListView();

        if (listview != null) {
            // Stops any fling before the adapter is swapped.
            ListViewUtil.stopScroll(listview);
            // The adapter must be a ListAdapter or null, because the cast throws otherwise.
            listview.setAdapter((android.widget.ListAdapter) adapter);
            // Scroll to last saved position once the listview content is ready and only if search view is not active
            if (mSavedPosition != -1 && !InactivityProvider.isInactive(getActivity())) {
                // The pending position stays set while inactive, so a later adapter set can still
                // apply it.
                listview.setSelection(mSavedPosition);
                mSavedPosition = -1;
            }
        }
    }

    public AbsListView getListView() {
        return mListView;
    }

    protected void showEmptyUI() {
        // Inflates the empty layout for the current source and centres it.
        int layoutID = getEmptyLayoutID();
        View view = View.inflate(getActivity(), layoutID, null);
        showEmptyView(view, true);
    }

    protected int getHeaderViewsCount() {
        // Grids have no header views, so they report 0.
        return mListView instanceof ListView ? ((ListView) mListView).getHeaderViewsCount() : 0;
    }

    protected void showEmptyView(View view, boolean setPlacement) {
        // A previous empty view is removed first, so only one is ever attached.
        if (mEmptyView != null)
            mRootView.removeView(mEmptyView);
        mEmptyView = view;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (setPlacement) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        mEmptyView.setClickable(false);
        mEmptyView.setLayoutParams(params);
        mEmptyView.setOnClickListener(null);
        // Added at index 0, behind the other children. bringToFront then raises it unless a
        // subclass keeps it behind.
        mRootView.addView(mEmptyView, 0);
        if (shouldBringEmptyUIToFront()) {
            mEmptyView.bringToFront();
        }
        mIsEmptyViewDisplayed = true;
    }

    protected void hideEmptyUI() {
        // Does nothing when no empty view was ever shown.
        if (mEmptyView != null) {
            mRootView.removeView(mEmptyView);
            mIsEmptyViewDisplayed = false;
        }
    }

    protected void hideRedownloadRibbon() {
        if (mFeatureBanner != null) {
            mFeatureBanner.setVisibility(View.GONE);
        }
    }

    protected boolean isEmptyViewDisplayed() {
        return mIsEmptyViewDisplayed;
    }

    @Override
    public void scrollToTop() {
        // Scrolls to the first row, header included, with no offset.
        mListView.smoothScrollToPositionFromTop(0, 0);
    }

    @Override
    protected void onJobFinished(long id, Job job, int resultCode, Bundle results) {
        super.onJobFinished(id, job, resultCode, results);
        // Job results are forwarded so an account check started by handleDisabledContentError can
        // finish.
        if (mAccountJobs != null) {
            mAccountJobs.onJobFinished(id, job, resultCode, results);
        }
    }

    private void raiseContentUriChanged() {
        // While deactivated, the change is only recorded and onActivated replays it.
        if (!isActivated()) {
            mContentUriChangedWhileDeactivated = true;
        } else {
            onContentUriChanged();
        }
    }

    protected String getSharedPrefName() {
        // Each subclass gets its own preferences file, so saved positions of different screens do
        // not overwrite each other.
        return "com.amazon.mp3_" + getClass().getSimpleName();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mListView != null) {
            // The first visible position goes into the bundle and is read back in onCreateView.
            outState.putInt(KEY_LIST_SAVED_POSITION, mListView.getFirstVisiblePosition());
        }
    }

    @Override
    public void onDestroyView() {
        // The receiver is unregistered here because setFilterId registers it from onCreateView.
        if (mFilterReceiverEnabled) {
            unregisterReceiver(mLibraryFilterSetReceiver);
            mFilterReceiverEnabled = false;
        }

        // Set the adapter to null. Setting the adapter null will trigger the ListView
        // to clear its internal references to any Views and thus minimizing any memleak.
        setListViewAdapter(null);
        // Listeners are cleared only when the list view exists.
        if (mListView != null) {
            mListView.setOnItemClickListener(null);
            mListView.setOnCreateContextMenuListener(null);
            mListView.setOnScrollListener(null);
            mListView.setOnScrollListener(null);
            mListView.setOnTouchListener(null);
            mListViewCreatedListener = null;
        }

        // The hamburger icon state may have been changed by a filter broadcast. The visibility must change back to visible.
        setHomeButtonVisibility(View.VISIBLE);

        // super runs last, after the receiver, adapter and listeners have been released.
        super.onDestroyView();
    }

    /**
     * Remembers the reason and item from handleDisabledContentError and acts on them when the
     * account check ends.
     */
    private class AccountJobCallback implements AccountJobController.JobFinishedCallback {
        private AbstractListFragment mFragment;
        private ContentUnavailableReason mContentUnavailableReason;
        private AbstractItem mItem;

        public AccountJobCallback(AbstractListFragment fragment,
                                  ContentUnavailableReason reason,
                                  AbstractItem item) {
            mFragment = fragment;
            mContentUnavailableReason = reason;
            mItem = item;
        }

        @Override
        public void onFailure() {
            // Failure only drops the pending callback, and no dialog is shown.
            mFragment.mJobFinishedCallback = null;
        }

        @Override
        public void onSuccess() {
            if (mContentUnavailableReason != null && mItem != null) {
                // Attempts to resolve the enability problem automatically, for example by
                // reauthorizing the device.
                PrimeContentUtil.tryToAutoResolveEnabilityProblem(
                    mItem,
                    new PrimeContentUtil.ContentAvailabilityStateListener() {
                        @Override
                        public void resultReceived(boolean isAvailable,
                                                   ContentUnavailableReason reason) {
                            // The original reason's dialog is shown only if the item is still
                            // unavailable and the fragment is either not paused or inside
                            // onActivityResult.
                            if (!isAvailable
                                && (!mFragment.isPaused()
                                    || mFragment.mIsAtOnActivityResult)) {
                                mFragment.showContentEnabilityDialog(
                                    mContentUnavailableReason);
                            }
                        }
                    }
                );
            }
            // Cleared whether or not an auto-resolve was attempted.
            mFragment.mJobFinishedCallback = null;
        }
    }

    private void sendSelectUiClickMetric() {
        // Only the genre list sends this click event; other subclasses send nothing here.
        if (this instanceof GenreListFragment) {
            UiClickEvent event = UiClickEvent.builder(ActionType.SELECT_GENRE)
                .withInteractionType(InteractionType.TAP)
                .withPageType(getPageType())
                .withEventTime(System.currentTimeMillis())
                .build();
            MetricsHolder.getManager().handleEvent(event);
        }
    }
}
