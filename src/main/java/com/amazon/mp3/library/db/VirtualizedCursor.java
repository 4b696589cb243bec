package com.amazon.mp3.library.db;

import android.database.AbstractWindowedCursor;

/**
 * Base for cursors that cache rows in CursorWindows and can report whether a row is cached.
 */
public abstract class VirtualizedCursor extends AbstractWindowedCursor {

	public interface OnRowsCachedListener {
		void onAllRowsCached();
	}

	private boolean mAllRowsCached;
	private OnRowsCachedListener mListener;

	/**
	 * Determines if this Cursor has cached all of its rows in a CursorWindow. Once {@code true}, this value can never be
	 * false again.
	 */
	public boolean allRowsCached() {
		return mAllRowsCached;
	}

	/**
	 * Determines if the cursor has a given row in a CursorWindow.
	 * 
	 * @return {@code true} if the row is cached in a CursorWindow, {@code false} otherwise.
	 * 
	 * @see android.database.CursorWindow
	 */
	public abstract boolean rowCached(int position);

	/**
	 * Sets the {@code OnRowsCachedListener}. Listeners are notified when all rows in the Cursor have
	 * been cached into a CursorWindow. This happens at most once.
	 */
	public final void setOnRowsCachedListener(OnRowsCachedListener listener) {
		mListener = listener;
	}

	/**
	 * Sets the flag and calls the listener only on the first call; later calls do nothing.
	 */
	protected final void onAllRowsCached() {
		if (!mAllRowsCached) {
			mAllRowsCached = true;
			if (mListener != null) {
				mListener.onAllRowsCached();
			}
		}
	}
}
