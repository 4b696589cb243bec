package com.amazon.mp3.library.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.amazon.mp3.library.provider.DefaultUriMatcher;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.playlist.AddToPlaylistEventBuilder;
import com.amazon.mp3.util.Log;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

/**
 * The AddToPlaylistQueue adds new items to the provided playlist. It is
 * intended to be used to add items to playlists in the background.
 */
public final class AddToPlaylistQueue {
    private static final String TAG = AddToPlaylistQueue.class.getSimpleName();
    /**
     * One queue per playlist URI, so all callers adding to the same playlist share a single
     * insertion thread. The map is touched from getInstance() and from the UI-thread quit runnable
     * without a common lock.
     */
    private static HashMap<Uri, AddToPlaylistQueue> sUriToInstanceMap =
            new HashMap<Uri, AddToPlaylistQueue>();

    private Handler mUiThreadHandler;
    private Context mContext;
    private Uri mPlaylistUri;
    private String mSourceId;
    private long mPlaylistId;
    private int mRefCount;
    private int mPendingInserts;
    private int mTotalCount = 0;

    private AddToPlaylistQueue(Context context, Uri playlistUri) {
        // Created on the constructing thread's looper; completion and quit runnables are posted
        // here, so getInstance() must be called from a thread with a looper.
        mUiThreadHandler = new Handler();
        mContext = context;
        mPlaylistUri = playlistUri;
        mSourceId = MediaProvider.getSource(mPlaylistUri);
        mPlaylistId = PlaylistUtil.getPlaylistId(mPlaylistUri);
    }

    /**
     * Obtains an instance of the AddToPlaylistQueue for the specified Playlist and Source.
     *
     * Whenever instance is retrieved, it is critical that clients call disconnect() as soon as
     * they are done with the instance. Failing to call disconnect() may cause the playlist
     * insertion thread to leak.
     *
     * @param context The context.
     * @param playlistUri The URI of the playlist to add items to.
     * @return Returns an AddToPlaylistQueue instance.
     */
    public static AddToPlaylistQueue getInstance(Context context, Uri playlistUri) {
        AddToPlaylistQueue instance = sUriToInstanceMap.get(playlistUri);
        if (instance != null) {
            // If this instance is scheduled to quit, cancel it.
            if (instance.mThread.mHandler != null) {
                // There should only ever be one QUIT message in the thread queue, so it is
                // OK to just remove all messages with this code.
                instance.mThread.mHandler.removeMessages(InsertionThread.MESSAGE_QUIT);
            }
        } else {
            // No existing instance exists for this playlist.
            instance = new AddToPlaylistQueue(context, playlistUri);
            sUriToInstanceMap.put(playlistUri, instance);
            // Started only for a new instance; a reused instance keeps its running thread.
            instance.mThread.start();
        }

        // Increase the reference count. When disconnect() is called, we'll decrease it. When we
        // get back to 0, the reference count indicates that the PlaylistQueue is no longer being
        // used, so it can quit.
        synchronized (instance) {
            instance.mRefCount++;
        }

        return instance;
    }

    /**
     * Initialized with the instance, so each queue owns exactly one insertion thread.
     */
    private InsertionThread mThread = new InsertionThread();

    private void submitPlaylistAddFlexEvent(int addCount) {
        String playlistLuid = MediaProvider.Playlists.getPlaylistLuid(mPlaylistUri);
        // Without a playlist LUID the event is dropped, and the caller still resets the count.
        if (playlistLuid == null) {
            Log.warning(TAG, "Playlist ID is null. Not reporting add flex event");
            return;
        }

        FlexEvent flexEvent = new AddToPlaylistEventBuilder()
                .withPlaylistId(playlistLuid)
                .withNumTracks(addCount)
                .build();

        MetricsHolder.getManager().handleEvent(flexEvent);
    }

    /**
     * Performs inserts one at a time in the order they were posted, keeping the tracks in their
     * added order.
     */
    private class InsertionThread extends HandlerThread {
        private static final int MESSAGE_INSERT = 0;
        private static final int MESSAGE_QUIT = 1;

        private CountDownLatch mWaitForPrepared;
        private Handler mHandler;

        public InsertionThread() {
            super("AddToPlaylistQueue.InsertionThread");
            mWaitForPrepared = new CountDownLatch(1);
            mHandler = null;
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            mHandler = new Handler(getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                    case MESSAGE_INSERT:
                        // Counted before the insert, so a failed insert still counts towards the
                        // reported total.
                        mTotalCount++;
                        try {
                            Object[] data = (Object[]) msg.obj;
                            Uri uri = (Uri) data[0];
                            String scope = (String) data[1];
                            PlaylistUtil.insertUdoPlaylistTracks(
                                    mContext, mSourceId, mPlaylistId, uri, scope);
                        } finally {
                            // Posted in finally so the pending count always drops, even when the
                            // insert throws; otherwise waiters on the queue would never be woken.
                            mUiThreadHandler.post(new InsertionFinishedRunnable());
                        }
                        break;
                    case MESSAGE_QUIT:
                        // The count covers every insert since the last quit, e.g. three add()
                        // calls then disconnect() report one event with 3 tracks.
                        if (mTotalCount > 0) {
                            submitPlaylistAddFlexEvent(mTotalCount);
                            mTotalCount = 0;
                        }
                        // The quit decision is made on the UI thread, where getInstance() may have
                        // taken a new reference in the meantime.
                        mUiThreadHandler.post(mCheckedQuitRunnable);
                        PlaylistUtil.refreshPlaylistArt(mPlaylistUri);
                        break;
                    }

                    super.handleMessage(msg);
                }
            };

            mWaitForPrepared.countDown();
        }

        public void postInsert(Uri uri, String scope) {
            // Blocks the caller until the handler exists; if interrupted, mHandler may still be
            // null here.
            waitForLooper();

            // Incremented on the calling thread and decremented on the UI thread.
            mPendingInserts++;

            Message msg = mHandler.obtainMessage(MESSAGE_INSERT);
            msg.obj = new Object[]{ uri, scope };
            mHandler.sendMessage(msg);
        }

        public void postQuit() {
            waitForLooper();

            mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_QUIT));
        }

        protected void waitForLooper() {
            // If it has not been prepared, we should wait for it to be.
            try {
                mWaitForPrepared.await();
            } catch (InterruptedException e) {
                // Interrupted.
                Log.verbose(TAG + ".InsertionThread", "interrupted" );
            }
        }
    }

    private class InsertionFinishedRunnable implements Runnable {
        @Override
        public void run() {
            // Same monitor as disconnect() and the reference count, so notifyAll() is legal here
            // and wakes threads waiting on the queue.
            synchronized (AddToPlaylistQueue.this) {
                // Decrease the number of pending inserts and if we're at zero notify the
                // lock.
                mPendingInserts--;
                if (getPendingInserts() == 0) {
                    AddToPlaylistQueue.this.notifyAll();
                }
            }
        }
    }

    // This runnable is executed on the UI thread. It quits the insertion thread if no client
    // holds a reference any more.
    private Runnable mCheckedQuitRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (AddToPlaylistQueue.this) {
                // Rechecked under the lock because a new client may have connected after the quit
                // message was sent.
                if (mRefCount <= 0) {
                    // If there is an associated insertion thread to quit, do so.
                    if (mThread != null) {
                        mThread.getLooper().quit();
                        // Removed from the map only when the thread quits, so a later
                        // getInstance() builds a fresh queue.
                        sUriToInstanceMap.remove(mPlaylistUri);
                    }
                }
            }
        }
    };

    /**
     * Adds the specified item to this playlist.
     * @param uri The Uri of the item to be added to the playlist.
     */
    public void add(Uri uri) {
        add(uri, null);
    }

    public void add(Uri uri, String scope) {
        // Only the source where the playlist is created can add to it.
        String sourceId = MediaProvider.getSource(uri);
        String type = DefaultUriMatcher.getType(uri);
        // Items from another source are logged and dropped; nothing is thrown. A null source from
        // the URI throws here.
        if (!sourceId.equals(mSourceId)) {
            Log.error(TAG, "add failed - source mismatch sourceId = " + sourceId +
                    " mSourceId = " + mSourceId);
            Log.warning(TAG, TextUtils.join("\n", Thread.currentThread().getStackTrace()));
        }
        // Only tracks can be added to this playlist.
        else if (!type.equals("vnd.android.cursor.dir/vnd.amazonmp3.track") &&
                 !type.equals("vnd.android.cursor.item/vnd.amazonmp3.track") &&
                 !type.equals("vnd.android.cursor.dir/vnd.amazonmp3.udoplaylisttrack") &&
                 !type.equals("vnd.android.cursor.item/vnd.amazonmp3.udoplaylisttrack")) {
            Log.error(TAG, "add failed - specified URI is not a Tracks type = " + type);
            Log.warning(TAG, TextUtils.join("\n", Thread.currentThread().getStackTrace()));
        }
        // It is a valid track URI, so add it to the list of tracks to be added.
        else {
            // Asynchronous; returns once the insert is queued, not once it is written.
            mThread.postInsert(uri, scope);
        }
    }

    /**
     * Notifies the AddToPlaylistQueue that the client no longer requires it. The AddToPlaylistQueue
     * will quit itself once it finishes handling any outstanding tasks.
     */
    public synchronized void disconnect() {
        mRefCount--;

        // Only the transition to zero posts a quit; further calls push the count negative without
        // posting again.
        if (mRefCount == 0) {
            mThread.postQuit();
        }
    }

    /**
     * Returns the number of tracks that are pending insertion at the time of the call.
     * @return Number of pending inserts.
     */
    public int getPendingInserts() {
        return mPendingInserts;
    }
}
