package com.amazon.mp3.library.db;

import android.database.ContentObserver;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.util.DbUtil;
import com.amazon.mp3.util.Log;

/**
 * 
 * A class that serves as a wrapper for another Cursor, and intelligently moves a CursorWindow in order to
 * cache & serve the data as quickly as possible to a client. This Cursor presents a "virtual" window to the underlying
 * SQLite data, using a sliding window and a series of asynchronous actions.
 * 
 */
public class SlidingWindowCursor extends VirtualizedCursor {

	private static final String TAG = SlidingWindowCursor.class.getSimpleName();

	private Cursor mCursor;

	/**
	 * Three CursorWindows are managed by SCWC. mSlidingWindow is the main "sliding" window. mHeadWindow is a special
	 * dummy CursorWindow representing those records that come before mSlidingWindow. mTailWindow is a special dummy
	 * CursorWindow for those records that come after mSlidingWindow.
	 */
	private CursorWindow mSlidingWindow = null;
	private DummyCursorWindow mHeadWindow;
	private DummyCursorWindow mTailWindow;
	private int mLastRequestedPosition = -1;
	private int mCount;
	private Object mFillLock = new Object();
	private Handler mHandler = AmazonApplication.getDefaultHandler();
	private WindowFillThread mFillThread;
	private boolean mClosed = false;
	DataSetObservable mDataSetObservable = new DataSetObservable();

	/**
	 * Creates a new SlidingWindowCursor wrapping the provided Cursor
	 * 
	 * @param cursor
	 *            The cursor to wrap.
	 */
	public SlidingWindowCursor(Cursor cursor) {
		mCursor = cursor;
		mCursor.registerContentObserver(mContentObserver);
		// The count is read once here and never refreshed, since requery() is unsupported and
		// changes only stop the fill thread.
		mCount = mCursor.getCount();

		// Until the first fill completes, the head window covers every row, so any position maps
		// to a placeholder window.
		mHeadWindow = new DummyCursorWindow(mCount);
		mTailWindow = new DummyCursorWindow(0);

		// On the main thread the first fill runs asynchronously and rows start out served from the
		// head window.
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			// Off the main thread, fill the first window synchronously.
			new WindowFillThread(0).fillOnCurrentThread();
		}

		setWindowPosition(0);

		// set the position to 0, this will start a thread to fill one window.
		moveToFirst();
	}

	@Override
	public String[] getColumnNames() {
		return mCursor.getColumnNames();
	}

	@Override
	public int getColumnIndex(String columnName) {
		return mCursor.getColumnIndex(columnName);
	}

	@Override
	public boolean requery() {
		throw new UnsupportedOperationException("requery() not supported, create a new instance instead");
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public void deactivate() {
		killThread();
	}

	@Override
	public synchronized void close() {
		if (mClosed) {
			return;
		}

		mClosed = true;

		Log.verbose(TAG, "close() called");

		// Terminate the background thread
		killThread(true);

		// The base cursor must let go of its current window before the sliding window is closed.
		setWindow(null); // must set this BEFORE invalidating mTailWindow
		if (mSlidingWindow != null) {
			mSlidingWindow.close();
			mSlidingWindow = null;
		}

		// Reset mHeadWindow to span every row before the final close.
		mHeadWindow.setStartPosition(0); // yes assign 0 so that getNumRows returns count
		mHeadWindow.setNumRows(mCount);

		mCursor.unregisterContentObserver(mContentObserver);
		mCursor.close();

		super.close();
	}

	/**
	 * Any change in the wrapped cursor's data stops the fill thread in progress, which may leave
	 * the sliding window stale; the count is not updated.
	 */
	private ContentObserver mContentObserver = new ContentObserver(AmazonApplication.getBackgroundHandler()) {
		@Override
		public void onChange(boolean selfChange) {
			Log.debug(TAG, "Received change, killing fill thread!");
			killThread();
		}
	};

	@Override
	public boolean rowCached(int position) {
		return windowContains(mSlidingWindow, position);
	}

	@Override
	public boolean onMove(int oldPosition, int newPosition) {
		setWindowPosition(newPosition);
		return true;
	}

	/**
	 * Runs on the handler thread and takes ownership of the filled window, then resizes head and
	 * tail around it. For a window starting at 250 with 500 rows and a count of 2000, head covers
	 * 0-249 and tail covers 750-1999.
	 */
	private class WindowFillCompleteRunnable implements Runnable {
		CursorWindow mNewWindow;

		WindowFillCompleteRunnable(CursorWindow newWindow) {
			mNewWindow = newWindow;
		}

		@Override
		public void run() {
			mHeadWindow.setStartPosition(0);
			mHeadWindow.setNumRows(mNewWindow.getStartPosition());

			// The old sliding window stays open while the base cursor still uses it;
			// setWindowPosition closes it later when it moves off.
			if ((mSlidingWindow != null) && (getWindow() != mSlidingWindow)) {
				// Close the previous sliding window unless it is still the active window.
				mSlidingWindow.close();
			}

			mSlidingWindow = mNewWindow;

			int tailStartPos = mNewWindow.getStartPosition() + mNewWindow.getNumRows();
			mTailWindow.setStartPosition(tailStartPos);
			mTailWindow.setNumRows(mCount - tailStartPos);

			dumpCursorWindow("mHeadWindow", mHeadWindow);
			dumpCursorWindow("mSlidingWindow", mSlidingWindow);
			dumpCursorWindow("mTailWindow", mTailWindow);

			mDataSetObservable.notifyChanged();
		}
	}

	/**
	 * Fills a window of up to 500 rows centred on the requested row, clamped at 0. For row 100 the
	 * fill starts at 0; for row 1000 it starts at 750.
	 */
	private class WindowFillThread extends Thread {

		private final int mStartPos;
		private final int mEstimatedEndPos;
		private final int mPosition;

		/**
		 * Creates a new thread instance. Doesn't actually perform any fill logic unless start() is called.
		 */
		public WindowFillThread(int cursorRow) {
			mPosition = cursorRow;

			mStartPos = Math.max(0, mPosition - 250);
			// The end is an estimate that ignores the clamp at 0 and the row count, so
			// probablyContains may report rows the fill will not hold.
			mEstimatedEndPos = cursorRow + 250;

			setName(TAG + ".WindowFillThread." + hashCode());
		}

		void fillOnCurrentThread() {
			// The lock serialises fills, so an interrupted thread finishes before the next one
			// reads the shared cursor.
			synchronized (mFillLock) {
				CursorWindow newWindow = new CursorWindow(true);

				try {
					// The cursor is placed one row before the start, so the fill's first move
					// lands on the start row.
					mCursor.moveToPosition(mStartPos - 1);
					if (DbUtil.fillWindowFromCursor(mCursor, newWindow, 500)) {
						Log.verbose(TAG, "fillWindowFromCursor finished. start=%d, count=%d",
								newWindow.getStartPosition(), newWindow.getNumRows());
						mHandler.post(new WindowFillCompleteRunnable(newWindow));
						// Failed or interrupted fills close their window in the finally block;
						// only a successful fill hands its window on.
						newWindow = null; // set to null so this isn't destroyed below. the CompleteRunnable takes
						// ownership of it now.
					} else {
						Log.verbose(TAG, "fillWindowFromCursor failed. Interrupted=%s", (isInterrupted() ? "true"
								: "false"));
					}
				} finally {
					if (newWindow != null) {
						newWindow.close();
					}
				}
			}
		}

		public boolean probablyContains(int cursorRow) {
			return (cursorRow < mEstimatedEndPos) && (cursorRow >= mStartPos);
		}

		@Override
		public void run() {
			fillOnCurrentThread();
		}
	}

	/**
	 * Reads mLastRequestedPosition when it runs, so only the latest position of a burst of moves
	 * starts a fill.
	 */
	private Runnable mStartThreadRunnable = new Runnable() {
		@Override
		public void run() {
			checkStartWindowFillThread(mLastRequestedPosition);
		}
	};

	private synchronized void checkStartWindowFillThread(int newPosition) {
		if (mClosed) { // make sure we aren't partially opening when people are closing
			Log.verbose(TAG, "already closed, not starting thread");
			return;
		}

		// An existing fill that will probably cover the position is left to finish rather than
		// restarted.
		if ((mFillThread != null) && (!mFillThread.isInterrupted()) && (mFillThread.probablyContains(newPosition))) {
			Log.verbose(TAG, "current fill thread contains %d, allowing it to complete...", newPosition);
			return; // the current Cursor Fill-Thread probably contains this position
		} else if (mFillThread != null) {
			Log.verbose(TAG, "current fill thread does not contain %d (%d-%d)", newPosition, mFillThread.mStartPos,
					mFillThread.mEstimatedEndPos);
		} else {
			Log.verbose(TAG, "current fill thread is null");
		}

		killThread();

		mFillThread = new WindowFillThread(newPosition);
		mFillThread.start();
	}

	private void killThread() {
		killThread(false);
	}

	/**
	 * When block is true, the caller waits for the thread to end; close() needs this so no fill
	 * still reads the cursor after it is closed. An interrupt during join is ignored.
	 */
	private synchronized void killThread(boolean block) {
		if (mFillThread != null) {
			mFillThread.interrupt();
			if (block) {
				try {
					mFillThread.join();
				} catch (InterruptedException e) {
				}
			}
			mFillThread = null;
		}
	}

	/**
	 * Delay in milliseconds before a fill thread starts after a move outside the sliding window.
	 */
	private static final int WINDOW_REQUERY_DELAY = 250;

	private void setWindowPosition(int newPosition) {
		// Position -1, an empty cursor or a closed cursor leaves no window at all.
		if (newPosition == -1 || mCount <= 0 || mClosed) {
			setWindow(null);
			return;
		}

		CursorWindow currentWindow = getWindow();

		if ((mSlidingWindow != null) && (windowContains(mSlidingWindow, newPosition))) {
			// The newPosition is within our sliding window, switch to it (without starting a fill thread)

			if (mSlidingWindow != currentWindow) {
				if (currentWindow != null) {
					// the current window isn't needed anymore, close it.
					currentWindow.releaseReference();
					currentWindow.close();
				}

				Log.verbose(TAG, "switching to sliding Window");
				// Takes a reference so a later close from WindowFillCompleteRunnable does not free
				// it while it is in use.
				mSlidingWindow.acquireReference();
				setWindow(mSlidingWindow);
			}

			return;
		}

		// newPosition is outside of the sliding window. If we're within mHeadWindow or mTailWindow, switch to them
		// immediately. A thread will then be started based on the window we are currently.
		if (windowContains(mHeadWindow, newPosition)) {
			// The newPosition falls within the bounds of mHeadWindow, so switch to that
			if (currentWindow != mHeadWindow) {
				Log.verbose(TAG, "switching to head Window");
				setWindow(mHeadWindow);
			}
		} else if (windowContains(mTailWindow, newPosition)) {
			// similar logic to mHeadWindow
			if (currentWindow != mTailWindow) {
				Log.verbose(TAG, "switching to tail Window");
				setWindow(mTailWindow);
			}
		}

		mLastRequestedPosition = newPosition;

		// Delay thread start by some amount to avoid refilling at the slightest wander.
		mHandler.removeCallbacks(mStartThreadRunnable);
		mHandler.postDelayed(mStartThreadRunnable, WINDOW_REQUERY_DELAY);
	}

	private boolean windowContains(CursorWindow win, int position) {
		if (win == null) {
			return false;
		}

		// The window spans start through start + numRows - 1; an empty window contains nothing.
		return (position >= win.getStartPosition()) && (position < (win.getStartPosition() + win.getNumRows()));
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.unregisterObserver(observer);
	}

	@Override
	public void registerContentObserver(ContentObserver observer) {
		mCursor.registerContentObserver(observer);
	}

	@Override
	public void unregisterContentObserver(ContentObserver observer) {
		mCursor.unregisterContentObserver(observer);
	}

	private void dumpCursorWindow(String name, CursorWindow window) {
		int start = window.getStartPosition();
		int count = window.getNumRows();
		// End position is start + count - 1 (since start is 0-based)
		if (count == 0) {
			Log.verbose(TAG, name + "=(empty)");
		} else {
			Log.verbose(TAG, name + "=(%d - %d)", start, start + count - 1);
		}
	}
}
