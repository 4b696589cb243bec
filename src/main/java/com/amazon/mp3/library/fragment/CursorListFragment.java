package com.amazon.mp3.library.fragment;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.amazon.mp3.actionbar.view.ActionBarSourceToggleView;
import com.amazon.mp3.library.adapter.EmptyFilterAdapter;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.test.QAAutomation;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Superclass for fragments with lists backed by a {@link Cursor} that needs to be loaded from disk on a background
 * thread, and the list needs to refresh itself when the data changes.
 *
 */
abstract public class CursorListFragment extends AbstractListFragment {

    /** Log tag. */
    private static final String TAG = CursorListFragment.class.getSimpleName();

    // Flags for reactivating the cursor
    private static final int FLAG_REACTIVATE_REQUERY = 1;
    /**
     * The flags are separate bits so several pending reactivation actions can be recorded at once
     * and combined with OR while the fragment is deactivated.
     */
    private static final int FLAG_REACTIVATE_DATA_SET_CHANGED = 1 << 1;
    private static final int FLAG_REACTIVATE_DATA_SET_INVALIDATED = 1 << 2;

    private int mReactivateFlags = 0;
    /**
     * Starts true so any change that arrives before the first onActivated is deferred rather than
     * pushed to the adapter.
     */
    private boolean mDeactivated = true;

    private MyDataSetObserver mDataSetObserver = new MyDataSetObserver();
    private ThrottledChangeObserver mChangeObserver;
    private HandlerThread mChangeObserverHandlerThread;

    /**
     * -1 means no load is running; requeryCursorInBackground sets it to 1 as a running marker
     * rather than a real job id.
     */
    private long mAsyncCursorLoadJobId = -1;
    private boolean mReloadCursorOnCompletion = false;
    private Parcelable mListState;
    private Runnable mOnCursorLoadCompleted;

    private int mNumColumns = -1;
    private boolean mOneColumn = false;

    /**
     * Class that loads a cursor on a background thread and notifies the {@link AbstractListFragment} when it's
     * complete.
     */
    private class CursorLoadTask extends AsyncTask<Void, Void, Cursor> {

        @Override
        protected Cursor doInBackground(final Void... params) {
            Cursor cursor = null;
            try {
                cursor = query();
                if (cursor != null) {
                    // Calling getCount forces the cursor to run its query and fill its window here
                    // on the background thread, so the first access on the UI thread does not
                    // block on disk.
                    cursor.getCount();
                }
            } catch (final Exception e) {
                // A failed query logs and returns null, which the UI thread treats like a cursor
                // that is still loading.
                Log.error(TAG, "Exception caught in CursorLoadTask: " + e.getMessage());
            }
            return cursor;
        }

        @Override
        protected void onPostExecute(final Cursor cursor) {
            // If the fragment is destroyed, then we need to close the
            // cursor and not touch the fragment at all.
            if (isDestroyed()) {
                // The cursor was opened for a fragment that is gone, so it must be closed here or
                // it leaks; nothing else holds a reference to it.
                DbUtil.closeCursor(cursor);
            } else {
                // Cleared before the callbacks so isLoading reports false while they run and a
                // requery they start can launch immediately.
                mAsyncCursorLoadJobId = -1;
                onCursorRequeried(cursor);
                CursorListFragment.this.checkShowEmptyFilterAdapter();
                onCursorLoadCompleted();
            }
        }

        @Override
        public String toString() {
            return "CursorListFragment.CursorLoadTask";
        }
    }

    /**
     * Wrapper class for the ContentObserver and safe guarding against repeated requery on a
     * heavy changed ContentProvider
     */
    private class ThrottledChangeObserver extends ContentObserver {
        /**
         * True when no delayed requery is pending; starts true so the first change is accepted.
         */
        final AtomicBoolean processedPreviousChange = new AtomicBoolean(true);

        private final Handler handler;

        private ThrottledChangeObserver(Handler handler) {
            super(handler);
            this.handler = handler;
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Lets changes made through this cursor's own provider calls also trigger a requery.
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Check if the previous change has been processed
            if (!processedPreviousChange.get()) {
                // Skipping this change because we are still processing
                // the previous change on a background thread
                return;
            }
            processedPreviousChange.set(false);
            // wait for 1 sec to do requery (in case there is another change)
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // set flag
                    processedPreviousChange.set(true);
                    // do requery
                    if (mDeactivated) {
                        // Requery when reactivate
                        mReactivateFlags |= FLAG_REACTIVATE_REQUERY;
                    } else {
                        requeryCursorInBackground();
                    }
                }
            }, 1000);
        }
    }

    private void checkReactivateCursor() {
        // Check what kind of reactivation needs to be done
        if (mReactivateFlags == 0) {
            // No reactivation is needed. Bail.
            return;
        }

        // A requery replaces the cursor entirely, so the other pending flags are redundant; they
        // stay set until the next deactivation clears them.
        if ((mReactivateFlags & FLAG_REACTIVATE_REQUERY) != 0) {
            // Requery. Bail.
            requeryCursorInBackground();
        } else {
            final CursorAdapter adapter = getAdapter();
            if (adapter != null) {
                // Invalidation takes precedence over a plain change when both were recorded.
                if ((mReactivateFlags & FLAG_REACTIVATE_DATA_SET_INVALIDATED) != 0) {
                    adapter.notifyDataSetInvalidated();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
            mReactivateFlags = 0;
        }

    }

    private boolean checkShowEmptyFilterAdapter() {
        checkShowLoadingText();

        final Cursor cursor = getCursor();
        if ((cursor == null || cursor.getCount() == 0)
                && !isLoading() && getCurrentFilter().length() > 0) {
            setListViewAdapter(getEmptyFilterListAdapter());
            if (mUseGridView) {
                GridView gridview = (GridView) getListView();
                // The real column count is saved before forcing one column, so the else branch can
                // restore it once results return.
                if (!mOneColumn) {
                    mNumColumns = gridview.getNumColumns();
                }
                gridview.setNumColumns(1);
                mOneColumn = true;
            } else {
                ((ListView) getListView()).removeHeaderView(mEmptyView);
            }
            return true;
        }
        else {
            if (mUseGridView && mOneColumn) {
                ((GridView) getListView()).setNumColumns(mNumColumns);
                mOneColumn = false;
            }
        }

        return false;
    }

    protected static Cursor createCursor(Context context, Uri uri, String[] projection) {
        return createCursor(context, uri, projection, null, null, null);
    }

    protected static Cursor createCursor(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return (context != null) ? context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder) : null;
    }

    private void executeRequery() {
        // Taken before setDeferredCursorLoadOptions clears it, so the pending callback is handed
        // to the new load instead of being dropped with a warning.
        final Runnable tmp = mOnCursorLoadCompleted;
        setDeferredCursorLoadOptions(false, null);
        requeryCursorInBackground(tmp);
    }

    private void executeRequeryCallbackIfExists() {
        if (mOnCursorLoadCompleted != null) {
            mOnCursorLoadCompleted.run();
        }
        // Clears the reload flag and callback so one completion never runs the same callback
        // twice.
        setDeferredCursorLoadOptions(false, null);
    }

    private void onCursorLoadCompleted() {
        if (wasRequeryRequestedSinceLastCursorLoadCompleted()) {
            executeRequery();
        }
        else {
            executeRequeryCallbackIfExists();
        }
    }

    private void saveListPosition() {
        mListState = getListView().onSaveInstanceState();
    }

    private void setDeferredCursorLoadOptions(final boolean requery, final Runnable onCompleted) {
        mReloadCursorOnCompletion = requery;
        if (mOnCursorLoadCompleted != null) {
            // Only one completion callback is kept; a second request while a load is running
            // replaces the earlier one.
            Log.warning(TAG, String.format("Replacing CursorLoadTask completed callback, callback %s will be ignored.", mOnCursorLoadCompleted));
        }
        mOnCursorLoadCompleted = onCompleted;
    }

    private boolean wasRequeryRequestedSinceLastCursorLoadCompleted() {
        return mReloadCursorOnCompletion;
    }

    /**
     * Change the cursor that backs the {@link CursorAdapter}. If the new cursor is
     * null, then the list adapter is set accordingly so the list will be cleared.
     *
     * @param cursor - The new {@link Cursor} for the List Adapter
     */
    protected final void changeCursor(final Cursor cursor) {
        Log.verbose(TAG, "%s, changeCursor, %s", this.getClass(), cursor == null ? "null" : "not null");
        
        // Get the adapter for the list fragment
        final CursorAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }

        // Get the current cursor
        Cursor oldCursor = adapter.getCursor();

        // If new cursor is not null and the list has an adapter (i.e we have a list),
        // save the scroll state of the list
        if (cursor != null && getListView().getAdapter() != null) {
            saveListPosition();
        }

        // If the new cursor is the same as the old cursor, then bail.
        if (cursor == oldCursor) {
            // Returning here keeps the current cursor from being closed while the adapter is still
            // using it.
            return;
        }

        // Unregister content and data set observers (if applicable) and close the old cursor.
        if (oldCursor != null) {
            // Observers are removed before closing so the closed cursor cannot deliver further
            // callbacks to this fragment.
            oldCursor.unregisterContentObserver(mChangeObserver);
            oldCursor.unregisterDataSetObserver(mDataSetObserver);
            DbUtil.closeCursor(oldCursor);
        }

        // Swap in the new cursor after the old one has been freed.
        adapter.changeCursor(cursor);

        // If the new cursor is not null, register the change observers.
        final Cursor newCursor = adapter.getCursor();
        if (newCursor != null) {
            newCursor.registerContentObserver(mChangeObserver);
            newCursor.registerDataSetObserver(mDataSetObserver);
        }

        // If we have no activity, we are done.
        if (getActivity() == null) {
            return;
        }

        if (checkShowEmptyFilterAdapter()) {
            hideEmptyUI();
        } else {
            // Display the empty UI if the newCursor is empty
            // If newCursor is null, then the list is currently loading.
            // Otherwise, call hide since there is data.
            if (getCursor() != null && isEmpty()) {
                // Check to see if source is set, view pager can
                // end up in the situation, where the source isn't
                // yet set at the time the cursor returns.
                if (getSourceId() == null) {
                    // Returns before onCursorChanged and the broadcast, so subclasses are not told
                    // about this cursor until a source id is set.
                    return;
                } else {
                    showEmptyUI();
                }
            } else {
                hideEmptyUI();
            }

            // Set the list adapter if it isn't already.
            if (adapter != getListView().getAdapter()) {
                setListViewAdapter(adapter);
            }

            // Reset the scroll state of the list.
            if (mListState != null) {
                getListView().onRestoreInstanceState(mListState);
            }
        }

        onCursorChanged(newCursor, oldCursor);

        QAAutomation.sendCursorChangedLocalBroadcast(getActivity());
    }

    /**
     * Get the {@link CursorAdapter} associated with the list for the fragment.
     * @return - The {@link CursorAdapter} associated with the list for the fragment.
     */
    protected abstract CursorAdapter getAdapter();

    /**
     * Create a {@link HandlerThread} for the {@link ContentObserver}.  Package private.
     * @return - A started instance of {@link HandlerThread} for the {@link ContentObserver}
     */
    HandlerThread getChangeObserverHandlerThread() {
        // The caller owns the returned thread and must quit it; onDestroy does so.
        HandlerThread thread = new HandlerThread("ChangeObserverHandlerThread");
        thread.start();
        return thread;
    }

    protected final Cursor getCursor() {
        final CursorAdapter adapter = getAdapter();
        return (adapter != null) ? adapter.getCursor() : null;
    }

    protected CursorAdapter getEmptyFilterListAdapter() {
        return new EmptyFilterAdapter(getActivity(), getCurrentFilter(), true);
    }

    protected void initQuery() {
        requeryCursorInBackground();
    }

    @Override
    protected boolean isEmpty() {
        final Cursor cursor = getCursor();
        // A null cursor counts as empty as well as a cursor with zero rows.
        return cursor == null || cursor.getCount() <= 0;
    }

    @Override
    protected boolean isLoading() {
        return mAsyncCursorLoadJobId != -1;
    }

    public void notifyDataSetChanged() {
        final CursorAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivated() {
        super.onActivated();
        checkReactivateCursor();
        // Pending flags are handled while mDeactivated is still true, so changes arriving
        // meanwhile are deferred rather than applied twice.
        mDeactivated = false;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initQuery();
    }

    @Override
    protected void onContentUriChanged() {
        super.onContentUriChanged();

        // Display a null cursor (e.g. perform 'loading').
        changeCursor(null);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create a handler thread for the change observer to listen to changes from the
        // content provider.
        mChangeObserverHandlerThread = getChangeObserverHandlerThread();
        // Change notifications and the one-second delayed requery run on this background looper,
        // not the UI thread.
        mChangeObserver = new ThrottledChangeObserver(new Handler(mChangeObserverHandlerThread.getLooper()));
    }

    /**
     * Callback for subclasses that allows response to the cursor changing.
     * 
     * @param newCursor - The new {@link Cursor} the {@link CursorAdapter} will show.
     * @param oldCursor - The old {@link Cursor} that had been displayed to the user.
     * @see CursorAdapter#changeCursor(Cursor)
     */
    protected void onCursorChanged(final Cursor newCursor, final Cursor oldCursor) {
        // Does nothing (Template method pattern).
    }

    /**
     * Callback for subclasses that allow a response to the cursor requeried.
     *
     * @param newCursor - The {@link Cursor} that has been requeried.
     */
    protected void onCursorRequeried(final Cursor newCursor) {
        // Does nothing (Template method pattern).
    }

    @Override
    public void onDeactivated() {
        // Pending work from an earlier inactive period is discarded; only changes seen during this
        // deactivation are replayed.
        mReactivateFlags = 0;
        mDeactivated = true;
    }

    @Override
    public void onDestroy() {
        // Removes the change observer and closes the cursor.
        changeCursor(null);

        if (mChangeObserverHandlerThread != null) {
            // quitSafely lets messages already due run but drops delayed ones, such as a pending
            // throttled requery.
            mChangeObserverHandlerThread.quitSafely();
        }

        super.onDestroy();
    }

    @Override
    protected void onJobFinished(final long jobId, final Job job, final int result, final Bundle resultData) {

        // If the async cursor load job was finished, associate the job id with
        // the negative constant (-1) and notify the fragment
        if (jobId == mAsyncCursorLoadJobId) {
            mAsyncCursorLoadJobId = -1;
            // If it got filtered, decorate back the list.
            checkShowEmptyFilterAdapter();
        }

        super.onJobFinished(jobId, job, result, resultData);
    }

    @Override
    protected void onJobStarted(long jobId, Job job) {
        checkShowLoadingText();
        super.onJobStarted(jobId, job);
    }

    @Override
    public void onPause() {
        super.onPause();
        saveListPosition();
    }

    @Override
    public void onSourceToggled(final ActionBarSourceToggleView.Source source) {
        super.onSourceToggled(source);
        hideEmptyUI();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mUseGridView) {
            mNumColumns = ((GridView) getListView()).getNumColumns();
        }
    }

    /**
     * Retrieve the {@link Cursor} that needs to be loaded for display.  This method will be execute on the background
     * thread so the method should not have any UI reference in it.
     *
     * @return - The {@link Cursor} for display.
     */
    protected abstract Cursor query();

    protected final void requeryCursorInBackground() {
        requeryCursorInBackground(null);
    }

    /**
     * Requeries the library and passes a runnable that will be run after the requery is complete.
     *
     * @param onCompleted The runnable to run after requery
     */
    protected final void requeryCursorInBackground(final Runnable onCompleted) {
        if (mAsyncCursorLoadJobId == -1) {
            // Mark the load as running, and launch a cursor load task.
            mAsyncCursorLoadJobId = 1;
            setDeferredCursorLoadOptions(false, onCompleted);

            if (getContentUri() == null) {
                // No load runs on this path, so the marker is cleared and later requests can
                // launch a load.
                mAsyncCursorLoadJobId = -1;
                Log.error(TAG, "Not running CursorLoadTask because it would NPE due to a null content uri");
                Log.error(TAG, TextUtils.join("\n", Thread.currentThread().getStackTrace()));
            } else {
                // The thread-pool executor lets this load run in parallel with other AsyncTasks
                // instead of waiting behind them on the serial executor.
                new CursorLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            // Otherwise, just set a flag that indicates that the library should be requeried
            // after the cursor load task completes.
            setDeferredCursorLoadOptions(true, onCompleted);
        }
    }

    private class MyDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            if (mDeactivated) {
                // Notify when reactivated
                mReactivateFlags |= FLAG_REACTIVATE_DATA_SET_CHANGED;
            } else {
                final CursorAdapter adapter = getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onInvalidated() {
            if (mDeactivated) {
                // Notify when reactivated
                mReactivateFlags |= FLAG_REACTIVATE_DATA_SET_INVALIDATED;
            } else {
                final CursorAdapter adapter = getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetInvalidated();
                }
            }
        }
    }

}
