/*
 * Shows the user's active download queue as a list and keeps it in step with the downloader.
 * onResume registers a local broadcast receiver for new requests and a download listener, then
 * refreshDownloadList asks the request provider for all requests. mRequestCallback turns the
 * foreground requests into DownloadItem rows, and loadAdapter posts them to mHandler to replace
 * the adapter contents and update the empty state and title count. Status updates either patch one
 * row in place or, for DOWNLOADED and CANCELED, query the provider again. Album art broadcasts are
 * received only between onActivated and onDeactivated and are passed to the adapter as drawables
 * from the shared CacheManager.
 */
package com.amazon.mp3.library.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazon.mp3.actionbar.ActionBarProvider;
import com.amazon.mp3.actionbar.view.ActionBarView;
import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.download.DownloadItem;
import com.amazon.mp3.download.ImageCacheUri;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.library.adapter.DownloadsAdapter;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.IArtCache;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.styles.BauhausTextStyler;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.ListViewUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.downloads.DownloadState;
import com.amazon.music.downloads.Group;
import com.amazon.music.downloads.Item;
import com.amazon.music.downloads.RequestItem;
import com.amazon.music.downloads.RequestProvider;
import com.amazon.music.downloads.notification.DownloadListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A view of the current download queue
 */
public class DownloadsFragment extends LibraryBaseFragment
        implements AbsListView.OnScrollListener, IArtCache {
    private static final String TAG = DownloadsFragment.class.getSimpleName();

    /**
     * Created only when null in init, so the same adapter and its rows survive a view being
     * recreated.
     */
    private DownloadsAdapter mAdapter = null;
    /**
     * Filled lazily from the CacheManager singleton by getAlbumArtCache.
     */
    private CacheManager mCacheManager = null;
    private AbsListView mListView = null;
    private View mRootView;
    protected ActionBarProvider mActionBarProvider;
    protected ActionBarView mHeaderView;
    /**
     * Zero means the dimension has not been read yet; getAlbumArtSize fills it on first use.
     */
    protected int mAlbumArtSize;
    /**
     * Stays -1 unless onCreateView finds "key_list_saved_position" in the saved state.
     */
    protected int mSavedPosition = -1;

    /**
     * Set from the "add_to_back_stack" argument in setActionBarProvider and read in onResume to
     * request a back-style home button.
     */
    private boolean mShowHomeAsUp;

    /**
     * Opens MusicHomeActivity on the recent-activity host at its downloaded tab;
     * notifyDataSetChanged attaches it to the button only when the list is empty.
     */
    private final View.OnClickListener mSeeCompletedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MusicHomeActivity.class);
            intent.putExtra("com.amazon.mp3.fragment.extra",
                    RecentActivityTabFragmentHost.class.getSimpleName());
            intent.putExtra("com.amazon.mp3.library.fragment.EXTRA_TAB_POSITION_TO_OPEN",
                    RecentActivityTabFragmentHost.getRecentActivityDownloadedPosition());
            startActivity(intent);
        }
    };

    /**
     * Receives the provider's answer to refreshDownloadList and rebuilds the whole row list from
     * it, so each call replaces every row rather than merging with the old ones.
     */
    private RequestProvider.RequestProviderCallback mRequestCallback = new RequestProvider.RequestProviderCallback() {
        @Override
        public void requestsSubmitted(Set<RequestItem> requests) {
            MusicDownloader musicDownloader =
                    MusicDownloader.getInstance(getApplication());

            final ArrayList<DownloadItem> downloadsData = new ArrayList<DownloadItem>();

            // For each request in the list, get the actual downloadable item
            // or group and use that to populate the downloadsData list.
            for (RequestItem request : requests) {
                String id = request.getRequestId();
                long timestamp = request.getTimestamp();

                // Don't include background downloads
                if (request.isBackground()) {
                    continue;
                }

                // The id goes into the listener's id set, which is constructed empty below, before
                // any lookup, so a request dropped by the switch for a missing group or item is
                // still recorded.
                mDownloadListener.addRequestId(id);

                switch (request.getRequestType()) {
                    case GROUP:
                        Group group = musicDownloader.getGroup(request.getRequestId());
                        if (group == null) {
                            Log.warning(TAG, "Unable to download a group for "
                                    + request.getRequestId());
                        } else {
                            // For a group the request id itself is parsed as the row's content
                            // Uri.
                            final Uri contentUri = Uri.parse(id);
                            // The row count is the group's size, and the owned flag is true when
                            // at least one member is owned (see isAnyOwned).
                            downloadsData.add(new DownloadItem(id, RequestItem.RequestType.GROUP,
                                    contentUri, group.getDownloadState(), group.getErrorReason(),
                                    group.getNotificationInfo(), isAnyOwned(group), group.size(),
                                    timestamp));
                        }
                        break;
                    case ITEM:
                        // As with a group, an item the downloader no longer knows is logged and
                        // left out.
                        final Item item = musicDownloader.getItem(request.getRequestId());
                        if (item == null) {
                            Log.warning(TAG, "Unable to download an item for "
                                    + request.getRequestId());
                            break;
                        }
                        final Uri contentUri;
                        // An owned track is addressed by its luid in the "cirrus" source; any
                        // other track is addressed by its ASIN through the prime additional-track
                        // Uri.
                        if (item.isOwned()) {
                            contentUri = MediaProvider.Tracks.getContentUri("cirrus",
                                    item.getLuid());
                        } else {
                            contentUri = MediaProvider.Tracks.getPrimeAdditionalTrackContentUri(
                                    "cirrus",
                                    "cta", item.getAsin());
                        }

                        // A single item always counts as one track.
                        downloadsData.add(new DownloadItem(id, RequestItem.RequestType.ITEM, contentUri,
                                item.getDownloadState(), item.getErrorReason(),
                                item.getNotificationInfo(), item.isOwned(), 1,
                                timestamp));
                        break;
                }
            }

            // loadAdapter and the empty check both post to mHandler, so setShowEmptyList runs
            // after the clear-and-refill runnable has been handled.
            loadAdapter(downloadsData);
            if (downloadsData.isEmpty()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setShowEmptyList();
                    }
                });
            }
        }
    };

    protected CacheManager getAlbumArtCache() {
        if (mCacheManager == null) {
            mCacheManager = CacheManager.getInstance();
        }
        return mCacheManager;
    }

    /**
     * The pixel size is read from resources once and cached; a result of 0 would be read again on
     * every call.
     */
    protected int getAlbumArtSize() {
        if (mAlbumArtSize == 0) {
            mAlbumArtSize = getResources().getDimensionPixelSize(R.dimen.default_listview_art_size);
        }
        return mAlbumArtSize;
    }

    /**
     * Checks to see if any of the items in a group are owned.
     *
     * @param items a Group
     * @return True if any are owned elements contained in the group.
     */
    private boolean isAnyOwned(Group items) {
        // Returns on the first owned member; an empty group yields false.
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            Item element = (Item) iterator.next();
            if (element.isOwned()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Menu resource that the context menu listener inflates; subclasses can return another one.
     */
    protected int getContextMenuId() {
        return R.menu.download_active_item_context;
    }

    /**
     * Expects mListView to be set already, which onCreateView does before calling this.
     */
    private void init() {
        if (mAdapter == null) {
            mAdapter = new DownloadsAdapter(getActivity(), this);
        }

        mListView.setOnCreateContextMenuListener(mOnCreateContextMenuListener);
        // With no item long-click listener, a long press falls through to the context menu set
        // just above.
        mListView.setOnItemLongClickListener(null);

        ListViewUtil.stopScroll(mListView);

        mListView.setAdapter(mAdapter);
    }

    /**
     * Arguments are built as Intent extras and copied into a Bundle; the header extra is false,
     * and add_to_back_stack is read later in setActionBarProvider.
     */
    public static DownloadsFragment newInstance(boolean addToBackStack) {
        final DownloadsFragment fragment = new DownloadsFragment();

        Intent args = new Intent();
        args.putExtra("com.amazon.mp3.library.EXTRA_SHOW_HEADER", false);
        args.putExtra("add_to_back_stack", addToBackStack);
        fragment.setArguments(args.getExtras());

        return fragment;
    }

    /**
     * Handle incoming context menu selections.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        // The menu info is null when the menu was not opened from an adapter row, and the
        // selection is then left unhandled.
        if (info != null) {
            return onContextMenuItemSelected(item, info.targetView.getTag(),
                    info.position, info.id);
        }
        return false;
    }

    /**
     * Refreshes the rows, toggles the empty-state views, and appends the count to the header
     * title. For example, 3 rows give the downloads tab string followed by " (3)", while 0 rows
     * give the bare title.
     */
    private void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();

        final TextView emptyView = (TextView)mRootView.findViewById(R.id.EmptyView);
        final Button seeCompletedButton = (Button)mRootView.findViewById(R.id.SeeCompleted);
        final ImageView emptyImageView = (ImageView)mRootView.findViewById(R.id.EmptyDownloadImage);

        final String count;
        if (mAdapter.getCount() > 0) {
            count = " (" + mAdapter.getCount() + ")";
            emptyView.setVisibility(View.GONE);
            seeCompletedButton.setVisibility(View.GONE);
            emptyImageView.setVisibility(View.GONE);
        } else {
            count = "";
            setShowEmptyList();
            // The listener is attached each time the list becomes empty; setting the same listener
            // again is harmless.
            seeCompletedButton.setOnClickListener(mSeeCompletedClickListener);
            seeCompletedButton.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            emptyImageView.setVisibility(View.VISIBLE);
        }

        // mHeaderView is only created in onResume, so the title is left alone before the first
        // resume.
        if (mHeaderView != null) {
            mHeaderView.setTitles(getApplication().getString(R.string.dmusic_more_downloads_tab) +
                        count, (String)null);
        }
    }

    /**
     * Handle incoming context menu selections.
     *
     * @param item The item selected.
     * @param viewTag The tag of the row view the menu was opened for.
     * @param adapterPosition The position of the item clicked.
     * @param menuInfo The row id of the item clicked.
     */
    protected boolean onContextMenuItemSelected(MenuItem item, Object viewTag,
            final int adapterPosition, final long menuInfo) {
        // The row's tag is expected to be the adapter's RowViewHolder; a row without a tag leaves
        // the selection unhandled.
        final DownloadsAdapter.RowViewHolder tag =  (DownloadsAdapter.RowViewHolder)viewTag;
        if (tag == null) {
            return false;
        }

        if (item.getItemId() == R.id.MenuDownloadContextRemoveItem) {
            Log.info(TAG, "User cancel from download page with item " + tag.mItem.getRequestId() +
                    " with state " + tag.mItem.getDownloadState());
            // The cancel goes through the holder's download id, while the row is removed by its
            // request id at once, without waiting for the downloader to report CANCELED.
            MusicDownloader.getInstance(getContext()).cancel(tag.mDownloadId);

            removeItem(tag.mItem.getRequestId());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the context menu only for adapter rows, titling it with the row's displayed name
     * passed through the Bauhaus styler.
     */
    private View.OnCreateContextMenuListener mOnCreateContextMenuListener =
            new View.OnCreateContextMenuListener() {
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            final BauhausTextStyler textStyler = new BauhausTextStyler();
            if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
                AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
                final View view = adapterMenuInfo.targetView;
                final DownloadsAdapter.RowViewHolder tag = (DownloadsAdapter.RowViewHolder)view.getTag();

                MenuInflater inflater = getActivity().getMenuInflater();
                inflater.inflate(getContextMenuId(), menu);
                menu.setHeaderTitle(textStyler.styleText(tag.mName.getText().toString()));
                textStyler.styleMenu(menu);
            }
        };
    };

    /**
     * Converts the numeric id to a string so both overloads look up the cache with the same key
     * form and the list's art size.
     */
    @Override
    public Drawable getDrawable(ImageLoaderFactory.ItemType type, String cacheKey, long id) {
        return getAlbumArtCache().get(type, cacheKey, getAlbumArtSize(),
                Long.toString(id));
    }

    @Override
    public Drawable getDrawable(ImageLoaderFactory.ItemType type, String cacheKey, String id) {
        return getAlbumArtCache().get(type, cacheKey, getAlbumArtSize(), id);
    }

    protected int getContentViewLayoutId() {
        return R.layout.library_downloads_fragment;
    }

    /**
     * Artwork broadcasts are ignored while the fragment is detached, since resources and the cache
     * size need an activity.
     */
    protected void onArtReceived(Context context, Intent intent) {
        if (getActivity() == null) {
            // Ignore artwork broadcasts while not attached to an activity
            return;
        }
        if (intent != null && intent.getExtras() != null) {
            // A missing type extra falls back to -1 before it is mapped to an item type.
            final ImageLoaderFactory.ItemType type = ImageLoaderFactory.ItemType
                    .getItemType(intent.getIntExtra("com.amazon.mp3.library.cache.image.CacheManager.EXTRA_IMAGE_TYPE",
                            -1));
            String source = intent.getStringExtra("com.amazon.mp3.library.cache.image.CacheManager.EXTRA_IMAGE_SOURCE");
            String id = intent.getStringExtra("com.amazon.mp3.library.cache.image.CacheManager.EXTRA_IMAGE_ID");
            if (id == null) {
                return;
            }
            Drawable artwork = getDrawable(type, source, id);
            // The cache Uri is rebuilt from the type's int value and the id so the adapter can
            // match the drawable to the rows waiting for it.
            mAdapter.onDrawableLoaded(ImageCacheUri.generateUri(type.intValue(), id), artwork);
        }
    }

    @Override
    public void onActivated() {
        super.onActivated();

        // Paired with the unregister in onDeactivated, so art broadcasts are only handled while
        // the fragment is active.
        registerReceiver(mArtLoadedReceiver,
                new IntentFilter("com.amazon.mp3.library.cache.image.CacheManager.ACTION_ALBUM_ARTWORK_CACHED"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container argument is not used.
        mRootView = View.inflate(getActivity(), getContentViewLayoutId(), null);
        mListView = (ListView)mRootView.findViewById(R.id.ListView);
        mListView.setOnScrollListener(this);
        // Restores the list position only when the key is present in the saved state.
        if (savedInstanceState != null &&
                savedInstanceState.containsKey("key_list_saved_position")) {
            mSavedPosition = savedInstanceState.getInt("key_list_saved_position");
        }
        init();
        return mRootView;
    }

    @Override
    public void onDeactivated() {
        super.onDeactivated();

        unregisterReceiver(mArtLoadedReceiver);
    }

    /**
     * Clearing, refilling and notifying happen in one posted runnable, so they run together on the
     * handler's thread.
     */
    private void loadAdapter(final ArrayList<DownloadItem> downloadsData) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.clear();
                mAdapter.addItems(downloadsData);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onConnectionErrorDialogCancel() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the header view that onResume installed, since the view hierarchy is gone.
        removeHeaderView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes each registration made in onResume, so the fragment gets no new-request
        // broadcasts or download callbacks while paused.
        mAdapter.onPause();

        LocalBroadcastManager.getInstance(getContext())
                .unregisterReceiver(mNewDownloadReceiver);

        MusicDownloader.getInstance(getContext()).unregisterDownloadListener(mDownloadListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        mAdapter.onResume();

        // A new header is built on every resume and given to the action bar provider when one is
        // set.
        mHeaderView = new ActionBarView(getActivity(), getString(R.string.dmusic_more_downloads_tab));
        if (mActionBarProvider != null) {
            mActionBarProvider.setHeaderView(mHeaderView);
            if (mShowHomeAsUp) {
                mActionBarProvider.requestHomeButtonAsBack();
            }
        }

        // Register to receive broadcasts when a new request is added to the request provider.
        IntentFilter filter = new IntentFilter("com.amazon.music.download.NEW_DOWNLOAD_REQUEST");
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(mNewDownloadReceiver, filter);

        // Register to get notifications about updates from the downloader
        MusicDownloader.getInstance(getActivity()).registerDownloadListener(mDownloadListener);
        refreshDownloadList();
    }

    @Override
    public void onRetryConnection() {
        // Shows the dialog again only while there is still no connection; otherwise this method
        // does nothing more.
        if (!ConnectivityUtil.hasAnyInternetConnection()) {
            showNetworkErrorDialog(this);
        }
    }

    @Override
    public void onDialogDismiss() {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }


    /**
     * Forwards artwork-cached broadcasts to onArtReceived; it is registered in onActivated and
     * unregistered in onDeactivated.
     */
    private BroadcastReceiver mArtLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onArtReceived(context, intent);
        }
    };

    private Runnable mShowNetworkErrorDialog = new Runnable() {
        @Override
        public void run() {
            showNetworkErrorDialog(DownloadsFragment.this);
        }
    };

    /**
     * Posts the dialog to the UI thread so it can be called from any thread.
     */
    public void displayNetworkErrorDlg() {
        getActivity().runOnUiThread(mShowNetworkErrorDialog);
    }

    @Override
    public void setActionBarProvider(ActionBarProvider actionBarProvider) {
        super.setActionBarProvider(actionBarProvider);
        mActionBarProvider = actionBarProvider;

        final Bundle args = getArguments();
        // Without arguments, or without the flag, the home button is not turned into a back
        // button.
        mShowHomeAsUp = (args != null) ?
                args.getBoolean("add_to_back_stack", false) : false;
    }

    /**
     * Each new-request broadcast triggers a full query of the provider.
     */
    private final BroadcastReceiver mNewDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshDownloadList();
        }
    };

    /**
     * The provider answers through mRequestCallback.requestsSubmitted, which rebuilds the adapter.
     */
    private void refreshDownloadList() {
        MusicDownloader musicDownloader = MusicDownloader.getInstance(getActivity());

        // Ask for the current list of requests.
        musicDownloader.getRequestProvider().getRequests(mRequestCallback);
    }

    /**
     * Removes the row by request id and then updates the empty state and the header count.
     */
    private void removeItem(String id) {
        mAdapter.removeItem(id);
        notifyDataSetChanged();
    }

    /**
     * Starts with an empty id set that mRequestCallback fills with the id of each foreground
     * request; progress callbacks are ignored.
     */
    private final DownloadListener mDownloadListener =
            new DownloadListener(new HashSet<String>()) {

        @Override
        public void onProgressUpdate(String requestId, Item item, float progress) {

        }

        @Override
        public void onProgressUpdate(String requestId, Group item, float progress) {

        }

        @Override
        public void onStatusUpdate(DownloadState status, final String id,
                final Group item) {
            // DOWNLOADED and CANCELED reload the list from the provider's current requests; any
            // other state only updates this row's status and error reason on the handler.
            if ((status == DownloadState.DOWNLOADED) || (status == DownloadState.CANCELED)) {
                refreshDownloadList();
            } else {
                // Update the item
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.updateItem(id, status, item.getErrorReason());
                    }
                });
            }
        }

        @Override
        public void onStatusUpdate(DownloadState status, final String id,
                final Item item) {
            // Same handling as the group overload: terminal states trigger a full re-query, while
            // other states patch the row in place.
            if ((status == DownloadState.DOWNLOADED) || (status == DownloadState.CANCELED)) {
                refreshDownloadList();
            } else {
                // Update the item
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.updateItem(id, status, item.getErrorReason());
                    }
                });
            }
        }

    };

    /**
     * Makes the EmptyView text the list's empty view, so the ListView shows it whenever the
     * adapter has no rows.
     */
    public void setShowEmptyList() {
        final TextView emptyView = (TextView)mRootView.findViewById(R.id.EmptyView);
        mListView.setEmptyView(emptyView);
    }
}
