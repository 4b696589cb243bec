/*
 * Backs the downloads list: it keeps DownloadItem rows in order, fills each row view in getView,
 * and sends live progress from the downloader to the rows on screen. A progress listener is
 * registered in onResume and removed in onPause. Each percentage it receives goes into a
 * concurrent cache keyed by request id and is then posted to the main thread. There a weak map
 * from request id to row holder finds the row still showing that request. getView labels each row
 * by the kind of collection its request-id URI names, sets its artwork and picks pause, resume or
 * retry controls by download state, and one shared click listener acts on those controls through
 * MusicDownloader.
 */
package com.amazon.mp3.library.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amazon.mp3.activity.DownloadDialogActivity;
import com.amazon.mp3.download.DownloadItem;
import com.amazon.mp3.download.DownloadProgressListener;
import com.amazon.mp3.download.ImageCacheUri;
import com.amazon.mp3.download.MusicDownloader;
import com.amazon.mp3.download.helper.DownloadErrorConverter;
import com.amazon.mp3.download.redownload.RedownloadMediaTypeCheckUtil;
import com.amazon.mp3.library.cache.image.CacheManager;
import com.amazon.mp3.library.cache.image.IArtCache;
import com.amazon.mp3.library.cache.image.loader.ImageLoaderFactory;
import com.amazon.mp3.library.fragment.DownloadsFragment;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.view.IBadgeableView;
import com.amazon.mp3.view.IDownloadProgressView;
import com.amazon.mp3.view.IPrimeMarkableView;
import com.amazon.mp4.R;
import com.amazon.music.downloads.DownloadState;
import com.amazon.music.downloads.ErrorReason;
import com.amazon.music.downloads.Group;
import com.amazon.music.downloads.Item;
import com.amazon.music.downloads.notification.NotificationInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadsAdapter extends BaseAdapter {

    /**
     * Display order: the position passed to getView and getItem indexes this list directly.
     */
    private ArrayList<DownloadItem> mData = new ArrayList<DownloadItem>();
    private String mSource;
    private final Context mContext;
    private final DownloadsFragment mFragment;
    /**
     * Set to the fragment in the constructor, so most row artwork is looked up through the
     * fragment.
     */
    protected IArtCache mArtCache = null;
    private CacheManager mCacheManager;
    /**
     * Bound to the main looper, so progress runnables posted by the listener run on the UI thread,
     * where views may be touched.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak keys track every row view inflated so far without keeping any of them alive; only the
     * key set is used, by onDrawableLoaded, and the values are always null.
     */
    private final WeakHashMap<View, Object> mCreatedViews = new WeakHashMap<View, Object>();
    /**
     * Last known progress per request id, written from the listener and read on each bind. A
     * recycled row therefore starts at the cached value instead of zero.
     */
    private Map<String, Integer> mDownloadProgessMap = new ConcurrentHashMap<String, Integer>();
    /**
     * Maps a request id to the holder last bound to it, held weakly so dropped rows can be
     * collected. When a holder is rebound to another id, its old entry stays behind; the id check
     * in the posted runnable makes that entry harmless.
     */
    private Map<String, WeakReference<RowViewHolder>> mProgressMap = new HashMap<String, WeakReference<RowViewHolder>>();
    private static final String TAG = "DownloadsAdapter";
    /**
     * True only between onResume and onPause; posted updates are skipped while it is false.
     */
    private boolean mCanUpdateProgress;

    public DownloadsAdapter(Context context, DownloadsFragment fragment) {
        mFragment = fragment;
        mContext = context;
        mArtCache = fragment;
        // Fixed source string passed to both artwork lookups in getView.
        mSource = "cirrus";
    }

    /**
     * Pixel size of list artwork; used only for the playlist lookup through CacheManager.
     */
    private int getArtSize() {
        Resources r = mContext.getResources();
        return r.getDimensionPixelSize(R.dimen.default_listview_art_size);
    }
    /**
     * Example: a group with 3 of 10 tracks downloaded gives the progress string formatted with 3
     * and 10. When there is no group or nothing is downloaded yet, the plural "to download" string
     * is chosen by the total, 10.
     */
    private String getCountText(int totalItemCount, String reqId){
        Group group = MusicDownloader.getInstance(mContext).getGroup(reqId);
        if (group != null) {
            int downloadedNum = group.getDownloadedItemCount();
            if (downloadedNum > 0) {
                return mContext.getResources().getString(R.string.dmusic_download_tracks_progress, downloadedNum,
                    totalItemCount);
            }
        }
        return mContext.getResources().getQuantityString(R.plurals.dmusic_download_str_to_download,
            totalItemCount, totalItemCount);
    }

    /**
     * Appends in the given order without notifying the list, so the view refreshes only when
     * notifyDataSetChanged is called later.
     */
    public void addItems(List<DownloadItem> items) {
        for (DownloadItem item : items) {
            mData.add(item);
        }
    }

    /**
     * Called on every bind. It points the request id at this holder, paints the cached progress (0
     * when none has arrived), and adds the id to the listener's request set so progress for it is
     * reported.
     */
    public void addProgress(RowViewHolder holder) {
        Integer cachedInt = mDownloadProgessMap.get(holder.mDownloadId);
        mProgressMap.put(holder.mDownloadId, new WeakReference<RowViewHolder>(holder));
        holder.updateProgress(cachedInt == null ? 0 : cachedInt);
        mDownloadProgressListener.addRequestId(holder.mDownloadId);
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public int getCount() {
        return mData.size();
    }

    /**
     * Out-of-range positions return null instead of throwing.
     */
    public DownloadItem getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /**
     * The position doubles as the id, so ids shift when items are removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public int getProgress(RowViewHolder holder) {
        Integer cachedInt = mDownloadProgessMap.get(holder.mDownloadId);
        return cachedInt == null ? 0 : cachedInt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowViewHolder holder = null;

        // A recycled view carries the holder that was stored in its tag at inflation.
        if (convertView != null) {
            holder = (RowViewHolder) convertView.getTag();
        } else {
            holder = new RowViewHolder();
            // Get the view
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.library_downloads_row, parent, false);
            //init the holder
            holder.mDownloadProgressView = (IDownloadProgressView) convertView;
            holder.mPrimeMarkableView = (IPrimeMarkableView) convertView;
            holder.mName = (TextView) convertView.findViewById(R.id.DownloadName);
            holder.mCounts = (TextView) convertView.findViewById(R.id.Counts);
            holder.mQueued = (TextView) convertView.findViewById(R.id.Queued);
            holder.mPauseButton = (ImageButton) convertView.findViewById(R.id.PauseButton);
            holder.mPauseButton.setContentDescription(mContext.getString(R.string.pause_download_content_description));
            holder.mActionProgressBar = (ProgressBar) convertView.findViewById(R.id.ActionProgress);
            View cover = convertView.findViewById(R.id.cover);
            // The cover badge is optional and stays null when the cover view is not badgeable.
            if (cover instanceof IBadgeableView) {
                holder.mBadgeableCoverView = (IBadgeableView)cover;
            }


            convertView.setTag(holder);

            // The pause listener and the button's holder tag are attached only when the layout
            // provides a clickable badge view.
            View badgeView = holder.mDownloadProgressView.getClickableBadgeView();
            if (badgeView!= null){
                badgeView.setTag(holder);
                holder.mPauseButton.setOnClickListener(mPauseClickListener);
                holder.mPauseButton.setTag(holder);
            }
            // Registers the row so onDrawableLoaded can reach it later.
            mCreatedViews.put(convertView, null);
        }

        DownloadItem item = getItem(position);
        holder.mItem = item;
        // The request id is both the key into the progress maps and a URI that is parsed below to
        // classify the row.
        holder.mDownloadId = item.getRequestId();
        Uri itemUri = Uri.parse(item.getRequestId());
        NotificationInfo info = item.getNotificationInfo();
        // Only image-cache URIs are looked up. onDrawableLoaded later replaces the artwork on
        // every row whose image URI matches.
        if (info.getImageUri() != null) {
            Uri artUri = Uri.parse(info.getImageUri());
            if (ImageCacheUri.isImageCacheUri(artUri)) {
                Drawable artworkDrawable = mArtCache.getDrawable(
                    ImageLoaderFactory.ItemType.getItemType(ImageCacheUri.getImageItemType(artUri)), mSource, ImageCacheUri.getId(artUri));
                holder.mDownloadProgressView.setArtworkDrawable(artworkDrawable);
            }
        }

        // Label the row by the kind of collection being downloaded
        String name = null;
        String count = null;
        // The checks run top to bottom and the first match wins, so album, artist and prime
        // playlist are tested before general playlists, and anything unmatched is labelled a song.
        // Albums and songs are marked prime when the item owns none of its content, prime
        // playlists always are, and the other kinds never are.
        if (MediaProvider.Albums.Tracks.isAlbumTracks(itemUri)) {
            holder.mPrimeMarkableView.markAsPrime(!item.isAnyOwned());
            name = mContext.getString(R.string.dmusic_download_album) + ": " + info.getTitle();
            count = getCountText(item.getSize(), item.getRequestId());
        } else if (MediaProvider.Artists.Tracks.isArtistTracks(itemUri)) {
            holder.mPrimeMarkableView.markAsPrime(false);
            name = mContext.getString(R.string.dmusic_download_artist) + ": " + info.getTitle();
            count = getCountText(item.getSize(), item.getRequestId());
        } else if (MediaProvider.PrimePlaylists.isPrimePlaylist(itemUri)) {
            holder.mPrimeMarkableView.markAsPrime(true);
            name = mContext.getString(R.string.dmusic_download_playlist) + ": " + info.getTitle();
            count = getCountText(item.getSize(), item.getRequestId());
        } else if (MediaProvider.Playlists.isPlaylist(itemUri)
            || RedownloadMediaTypeCheckUtil.isPlaylist(info.getTitle(),mContext)) {
            // Playlists are matched by URI or, failing that, by title through
            // RedownloadMediaTypeCheckUtil.
            holder.mPrimeMarkableView.markAsPrime(false);
            
            // The CacheManager singleton is fetched lazily on the first playlist row.
            if (mCacheManager == null) {
                mCacheManager = CacheManager.getInstance();
            }

            if (info.getImageUri() != null) {
                Uri uri = Uri.parse(info.getImageUri());
                if (ImageCacheUri.isImageCacheUri(uri)) {
                    ImageLoaderFactory.ItemType itemType = ImageLoaderFactory.ItemType.getItemType(ImageCacheUri
                            .getImageItemType(uri));
                    String name1 = ImageCacheUri.getId(uri);
                    // Playlist art is fetched again at list art size and replaces whatever
                    // drawable the mArtCache lookup set above.
                    Drawable artworkDrawable = mCacheManager.get(itemType, mSource,
							getArtSize(), name1);


                    holder.mDownloadProgressView.setArtworkDrawable(artworkDrawable);
                }
            }

            name = mContext.getString(R.string.dmusic_download_playlist) + ": " + info.getTitle();
            count = getCountText(item.getSize(), item.getRequestId());
        } else if(MediaProvider.Genres.isGenre(itemUri)){
            holder.mPrimeMarkableView.markAsPrime(false);
            name = mContext.getString(R.string.dmusic_download_genre) + ": " + info.getTitle();
            count = getCountText(item.getSize(), item.getRequestId());
        } else {
            holder.mPrimeMarkableView.markAsPrime(!item.isAnyOwned());
            name = mContext.getString(R.string.dmusic_download_song) + ": " + info.getTitle();
            count = getCountText(item.getSize(), item.getRequestId());
        }
        holder.mName.setText(name);

        // Rebinding re-registers the holder, so a recycled holder now maps to this row's request
        // id.
        addProgress(holder);
        // Every control is hidden first so a recycled row does not keep the previous item's state;
        // each case shows only what it needs. States that reach default, such as DOWNLOADED, keep
        // the controls hidden and get empty status text.
        holder.mPauseButton.setVisibility(View.INVISIBLE);
        holder.mDownloadProgressView.getClickableBadgeView().setVisibility(View.GONE);
        holder.mActionProgressBar.setVisibility(View.GONE);
        String text = "";
        switch(holder.mItem.getDownloadState()){
            case PAUSED_POLICY:
            case PAUSED_USER:
                holder.mQueued.setVisibility(View.VISIBLE);
                text += mContext.getString(R.string.dmusic_download_state_downloading_paused);
                holder.mPauseButton.setImageResource(R.drawable.download_btn_start);
                holder.mPauseButton.setVisibility(View.VISIBLE);
                holder.mPauseButton.setContentDescription(mContext.getString(R.string.resume_download_content_description));
                break;
            case QUEUED:
                holder.mQueued.setVisibility(View.VISIBLE);
                holder.mDownloadProgressView.setProgress(0);
                text += mContext.getString(R.string.dmusic_download_state_waiting);
                break;
            case DOWNLOADING:
            // PAUSED_PRIORITY is shown like an active download, with a pause button and the cached
            // progress.
            case PAUSED_PRIORITY:
                holder.mQueued.setVisibility(View.GONE);
                holder.mDownloadProgressView.setProgress(getProgress(holder));
                holder.mPauseButton.setImageResource(R.drawable.download_btn_pause);
                holder.mPauseButton.setVisibility(View.VISIBLE);
                holder.mPauseButton.setContentDescription(mContext.getString(R.string.pause_download_content_description));
                holder.mDownloadProgressView.getClickableBadgeView().setVisibility(View.VISIBLE);
                break;
            case ERROR:
                holder.mQueued.setVisibility(View.VISIBLE);
                text += DownloadErrorConverter.toMessage(mContext, holder.mItem.getErrorReason());
                // An error resets the cached progress to 0, so a retried download starts from zero
                // in the row.
                mDownloadProgessMap.put(holder.mDownloadId, 0);
                holder.mPauseButton.setImageResource(R.drawable.download_btn_start);
                holder.mPauseButton.setVisibility(View.VISIBLE);
                holder.mPauseButton.setContentDescription(mContext.getString(R.string.resume_download_content_description));
                break;
            default: break;
        }
        // The view receives the numeric code from toAppDownloadState, not the library enum.
        holder.mDownloadProgressView.setDownloadState(toAppDownloadState(item.getDownloadState()));
        holder.mCounts.setText(count);
        holder.mQueued.setText(text);

        convertView.setTag(holder);
        return convertView;
    }

    /**
     * One listener serves every row and finds its holder through the button's tag. After pause or
     * resume, the button is swapped for the action spinner until the row is rebound, for example
     * after updateItem calls notifyDataSetChanged.
     */
    private final View.OnClickListener mPauseClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            RowViewHolder holder = (RowViewHolder) v.getTag();
            MusicDownloader mds = MusicDownloader.getInstance(mContext);
            switch (holder.mItem.getDownloadState()) {
                case PAUSED_PRIORITY:
                case DOWNLOADING: //pause
                    holder.mPauseButton.setImageResource(R.drawable.download_btn_start);
                    holder.mPauseButton.setContentDescription(mContext.getString(R.string.resume_download_content_description));
                    Log.info(TAG, "User pause from download page with item " + holder.mItem.getRequestId() + " with state " + holder.mItem.getDownloadState());
                    mds.pause(holder.mDownloadId);
                    holder.mActionProgressBar.setVisibility(View.VISIBLE);
                    holder.mPauseButton.setVisibility(View.GONE);
                    break;
                case PAUSED_POLICY:
                case PAUSED_USER:
                    Log.info(TAG, "User resume from download page with item " + holder.mItem.getRequestId() + " with state " + holder.mItem.getDownloadState());
                    // Resuming first checks whether the Wi-Fi-only setting is on and Wi-Fi is off;
                    // if so, a dialog opens and the download stays paused.
                    if (ConnectivityUtil.isWifiRequiredForDownloads(mContext)
                        && !ConnectivityUtil.isWifiConnected(mContext)) {
                        //Show dialog to user if downloads require wifi but wifi is not connected.
                        Intent wifiReadyIntent = DownloadDialogActivity.getStartIntent(mContext, 1);
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when mContext is not an
                        // Activity.
                        wifiReadyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
                        mContext.startActivity(wifiReadyIntent);
                    } else if (ConnectivityUtil.isAvailable()){
                        holder.mPauseButton.setImageResource(R.drawable.download_btn_pause);
                        holder.mPauseButton.setContentDescription(mContext.getString(R.string.pause_download_content_description));
                        mds.resume(holder.mDownloadId);
                        holder.mActionProgressBar.setVisibility(View.VISIBLE);
                        holder.mPauseButton.setVisibility(View.GONE);
                    } else {
                        // With no connection, the fragment shows its network error dialog and the
                        // button is left unchanged.
                        mFragment.displayNetworkErrorDlg();
                    }
                    break;
                case ERROR:
                    // An error row's button opens the retry dialog for the item's tracks URI and
                    // request id instead of resuming.
                    MusicDownloader.showRetryDialog(mContext, holder.mItem.getTracksUri(), holder.mDownloadId);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The mapping is DOWNLOADED 0, QUEUED 1, ERROR 2, any paused state 3, DOWNLOADING 4, and
     * anything else 5.
     */
    private int toAppDownloadState(DownloadState state){
        switch(state){
            case DOWNLOADED: return 0;
            case DOWNLOADING: return 4;
            case ERROR: return 2;
            case PAUSED_POLICY:
            case PAUSED_PRIORITY:
            case PAUSED_USER: return 3;
            case QUEUED: return 1;
            default: return 5;
        }
    }
    /**
     * Compares the full URI string with each live row's image URI and updates every match,
     * including rows that are inflated but off screen.
     */
    public void onDrawableLoaded(Uri imageUri, Drawable drawable) {
        for (View view : mCreatedViews.keySet()) {
            RowViewHolder holder = (RowViewHolder) view.getTag();
            NotificationInfo info = holder.mItem.getNotificationInfo();
            if (imageUri.toString().equals(info.getImageUri())) {
                holder.mDownloadProgressView.setArtworkDrawable(drawable);
            }
        }
    }

    /**
     * Paired with onResume: it stops posted updates and unregisters the listener.
     */
    public void onPause() {
        mCanUpdateProgress = false;
        MusicDownloader mds = MusicDownloader.getInstance(mContext);
        mds.unregisterDownloadListener(mDownloadProgressListener);
    }

    /**
     * Registers the listener the fragment's pause step removes, and reopens the gate for row
     * updates.
     */
    public void onResume() {
        mCanUpdateProgress = true;
        MusicDownloader mds = MusicDownloader.getInstance(mContext);
        mds.registerDownloadListener(mDownloadProgressListener);
    }
    
    /**
     * Removes the first matching item only. The break leaves the loop right after the removal, so
     * iteration does not go on over the changed list. The list is not notified.
     */
    public void removeItem(String reqId){
        for(DownloadItem item : mData){
            if (item.getRequestId().equals(reqId)){
                mData.remove(item);
                break;
            }
        }
    }
    
    /**
     * Updates the first item with this id and notifies the list, so getView rebinds the row with
     * its new state and controls.
     */
    public void updateItem(String reqId, DownloadState downloadState, ErrorReason reason){
        for(DownloadItem item : mData){
            if (item.getRequestId().equals(reqId)){
                item.setDownloadState(downloadState);
                item.setErrorReason(reason);
                this.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Starts with an empty request set; addProgress adds each bound request id to it.
     */
    private DownloadProgressListener mDownloadProgressListener = new DownloadProgressListener(new HashSet<String>()){

        @Override
        public void onProgressUpdate(String requestId, Group group, float value) {
            onProgressUpdate(requestId, value);
        }

        @Override
        public void onProgressUpdate(String requestId, Item item, float value) {
            onProgressUpdate(requestId, value);
        }

        // The float is truncated, so 42.9 becomes 42. The cache is written even while paused, so
        // rows bound after onResume show the latest value.
        private void onProgressUpdate(final String requestId, float value) {
          synchronized (DownloadsAdapter.this) {
            final int progress = (int) value;
            mDownloadProgessMap.put(requestId, progress);

            mHandler.post(new Runnable() {

                public void run() {
                    synchronized (DownloadsAdapter.this) {
                        WeakReference<RowViewHolder> weakHolder = mProgressMap.get(requestId);
                        if (weakHolder == null) return;
                        RowViewHolder holder = weakHolder.get();
                        if (holder == null) return;
                        //Only update while resumed and while the holder still shows this request
                        if (mCanUpdateProgress &&requestId.equals(holder.mDownloadId)) {
                            holder.updateProgress(progress);
                        }
                    }
                }
            });
          }
        }
    };

    /**
     * Per-row view references stored in the row's tag; mItem and the inherited mDownloadId are
     * reassigned on every bind.
     */
    public static final class RowViewHolder extends
        BadgeableListAdapter.BaseRowViewHolder {

        public DownloadItem mItem;
        public IDownloadProgressView mDownloadProgressView;
        public IPrimeMarkableView mPrimeMarkableView;
        public TextView mName;
        public TextView mCounts;
        public TextView mQueued;
        public ImageButton mPauseButton;
        public ProgressBar mActionProgressBar;

        @Override
        public void updateProgress(int progress) {
            mDownloadProgressView.setProgress(progress);
        }
    }
}
