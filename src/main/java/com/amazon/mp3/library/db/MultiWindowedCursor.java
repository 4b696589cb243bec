/*
 * Wraps a source cursor and copies its rows into CursorWindows, so that reads are served from
 * window memory. The constructor copies up to 100 rows from position 0 into the on-demand window
 * and makes it current. It then starts a background thread that fills window after window until it
 * has reached the row count or is interrupted. onMove serves a position from the current window or
 * from a filled window. Otherwise it refills a spare window of up to 100 rows around the position
 * and swaps it with the on-demand window. Row copies from both threads take a fair lock on the
 * source cursor, and content changes are passed to one registered observer and interrupt the fill
 * thread.
 */
package com.amazon.mp3.library.db;

import android.database.ContentObserver;
import android.database.Cursor;
import android.database.CursorWindow;
import android.net.Uri;
import android.os.Handler;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A wrapper that fills CursorWindows in a background thread and switches
 * between them as onMove is called. Rows that are not cached yet are loaded
 * on demand into a separate window.
 */
public class MultiWindowedCursor extends VirtualizedCursor {

  private static final String TAG = MultiWindowedCursor.class.getSimpleName();

  private final Cursor mCursor;
  // Serializes access to mCursor between the fill thread and on-demand loads.
  private final ReentrantLock mCursorLock = new ReentrantLock(true);
  /**
   * Set to true by the fill thread only after it has filled at least mCount rows. It is read from
   * other threads, hence atomic.
   */
  private final AtomicBoolean mAllRowsCached = new AtomicBoolean(false);
  private final Handler mHandler;

  private final int mColumnNum;
  /**
   * Scratch space that is overwritten for each copied row and shared by both filling paths. It is
   * written only while mCursorLock is held.
   */
  private final int[] mColumnTypes;
  // windows filled by the background thread
  private final List<CursorWindow> mWindows = new ArrayList<CursorWindow>();

  /**
   * Set by the constructor and set again when the fill thread starts; getCount returns it.
   */
  private int mCount;
  // windows used for on-demand loads in onMove
  private CursorWindow mOnDemandWindow;
  /**
   * The spare window that onMove fills next. After each fill the two fields trade places, so the
   * window being cleared is never the current one.
   */
  private CursorWindow mOnDemandWindowSwap;
  private ContentObserver mContentObserver;
  /**
   * Registered on the source cursor and run on the background handler. It passes each change to
   * the outside observer, then interrupts the fill thread without waiting for it.
   */
  private final ContentObserver mInternalContentObserver = new ContentObserver(
          AmazonApplication.getBackgroundHandler()) {
    @Override
    public void onChange(boolean selfChange) {
      if (mContentObserver != null) {
        mContentObserver.onChange(selfChange);
      }
      killThread(false);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
      if (mContentObserver != null) {
        mContentObserver.onChange(selfChange, uri);
      }
      killThread(false);
    }
  };

  /**
   * Started once by the constructor. An interrupt stops it, and the windows it has already filled
   * stay in mWindows.
   */
  private final Thread mFillThread = new WindowFillThread();

  private class WindowFillThread extends Thread {

    WindowFillThread() {
      super(WindowFillThread.class.getSimpleName());
    }

    @Override
    public void run() {
      // refresh the count before filling
      int totalFilled = 0;
      // Reads the count again so that the loop bound matches the source as it is when filling
      // begins.
      mCount = mCursor.getCount();
      // Each pass fills a new window until it is full, starting at the next unfilled row: if the
      // first window holds 300 rows, the second starts at row 300.
      while (!isInterrupted() && totalFilled < mCount) {
        final CursorWindow newWindow = new CursorWindow(true);
        fillWindowFromCursor(newWindow, mCursor, totalFilled);
        int newRows = newWindow.getNumRows();
        // An empty window is closed instead of being kept.
        if (newRows > 0) {
          synchronized (mWindows) {
            mWindows.add(newWindow);
          }
          totalFilled += newRows;
        } else {
          newWindow.close();
        }
      }

      // Reached with a full count only when filling finished without an interrupt. The notice is
      // posted so that onAllRowsCached runs on the default handler's thread.
      if (totalFilled >= mCount) {
        mAllRowsCached.set(true);
        mHandler.post(new Runnable() {
          @Override
          public void run() {
            onAllRowsCached();
          }
        });
      }
    }
  }

  public MultiWindowedCursor(Cursor cursor) {
    mCursor = cursor;
    mCursor.registerContentObserver(mInternalContentObserver);
    mCount = mCursor.getCount();

    mCursor.moveToFirst();
    mColumnNum = mCursor.getColumnCount();
    mColumnTypes = new int[mColumnNum];
    mHandler = AmazonApplication.getDefaultHandler();

    // Each on-demand window holds an extra reference, and the first window takes one more before
    // it becomes the current window.
    mOnDemandWindow = new CursorWindow(true);
    mOnDemandWindow.acquireReference();
    mOnDemandWindowSwap = new CursorWindow(true);
    mOnDemandWindowSwap.acquireReference();

    mOnDemandWindow.acquireReference();
    // preload the first 100 rows
    fillWindowFromCursor(mOnDemandWindow, 100, cursor, 0);
    setWindow(mOnDemandWindow);

    mFillThread.start();
  }

  /**
   * Uses a half-open range: a window starting at 200 with 100 rows contains positions 200 to 299.
   */
  private boolean windowContains(CursorWindow win, int position) {
    if (win == null) {
      return false;
    }
    return position >= win.getStartPosition()
            && position < win.getStartPosition() + win.getNumRows();
  }

  @Override
  public boolean allRowsCached() {
    return mAllRowsCached.get();
  }

  @Override
  public void close() {
    // Waits for the fill thread to exit before the windows it writes are closed.
    killThread(true);
    super.close();
    setWindow(null);

    synchronized (mWindows) {
      for (CursorWindow window : mWindows) {
        window.close();
      }

      mWindows.clear();
    }

    mOnDemandWindow.close();
    mOnDemandWindowSwap.close();

    mCursor.unregisterContentObserver(mInternalContentObserver);
    mCursor.close();
  }

  @Override
  public void deactivate() {
    killThread(false);
  }

  /**
   * Copies one row per pass, moving the source to startPos under mCursorLock. A neededRows below 1
   * means fill until full. Returns true when it stops at the end of the data, on a full window or
   * at the requested count. Returns false when interrupted or when a column fails for another
   * reason.
   */
  private boolean fillWindowFromCursor(CursorWindow window, int neededRows, Cursor sourceCursor,
          int startPos) {
    window.setNumColumns(mColumnNum);
    window.setStartPosition(startPos);
    int addedRows = 0;

    // a neededRows below 1 fills until the window is full
    while (neededRows < 1 || addedRows < neededRows) {
      // A failed row allocation means the window has no room left.
      if (window.allocRow() == false) {
        break;
      }

      // Stop if the fill thread was interrupted.
      if (Thread.currentThread().isInterrupted()) {
        window.freeLastRow();
        return false;
      }

      boolean success;
      mCursorLock.lock();
      try {
        // Past the end of the source: frees the empty row just allocated and stops.
        if (sourceCursor.moveToPosition(startPos) == false) {
          window.freeLastRow();
          break;
        }

        // fill columnTypes
        for (int col = 0; col < mColumnNum; col++) {
          mColumnTypes[col] = sourceCursor.getType(col);
        }

        for (int c = 0; c < mColumnNum; c++) {
          switch (mColumnTypes[c]) {
            case Cursor.FIELD_TYPE_NULL:
              success = window.putNull(startPos, c);
              break;
            case Cursor.FIELD_TYPE_INTEGER:
              success = window.putLong(sourceCursor.getLong(c), startPos, c);
              break;
            case Cursor.FIELD_TYPE_FLOAT:
              success = window.putDouble(sourceCursor.getDouble(c), startPos, c);
              break;
            case Cursor.FIELD_TYPE_BLOB:
              byte[] blob = sourceCursor.getBlob(c);
              success = (blob == null) ? window.putNull(startPos, c) : window.putBlob(blob,
                      startPos, c);
              break;
            default:
              // any other type is stored as a string
              String string = sourceCursor.getString(c);
              success = (string == null) ? window.putNull(startPos, c) : window.putString(string,
                      startPos, c);
              break;
          }
          if (!success) {
            // If there is no room for another row the window is full: free the
            // partial row and stop. Otherwise the column itself failed.
            if (isWindowOutOfMemory(window, mColumnTypes[c])) {
              window.freeLastRow();
              return true;
            } else {
              Log.error(TAG, "Couldn't allocate column %d at position %d", c, startPos);
              return false;
            }
          }
        }
      } finally {
        mCursorLock.unlock();
      }

      addedRows++;
      startPos++;
    }
    return true;
  }

  private boolean fillWindowFromCursor(CursorWindow window, Cursor sourceCursor, int startPos) {
    return fillWindowFromCursor(window, 0, sourceCursor, startPos);
  }

  /**
   * Integer, float and null columns are never reported as out of memory. For strings and blobs it
   * probes by allocating and then freeing a spare row.
   */
  private static boolean isWindowOutOfMemory(CursorWindow window, int columnType) {
    if (columnType != Cursor.FIELD_TYPE_INTEGER && columnType != Cursor.FIELD_TYPE_FLOAT
            && columnType != Cursor.FIELD_TYPE_NULL) {
      if (!window.allocRow()) {
        // no room left for another row
        return true;
      }

      window.freeLastRow();
    }
    return false;
  }

  @Override
  public void fillWindow(int pos, CursorWindow window) {
    // Fills the given window from pos until the window is full or the source ends.
    fillWindowFromCursor(window, mCursor, pos);
  }

  @Override
  public int getColumnIndex(String columnName) {
    return mCursor.getColumnIndex(columnName);
  }

  @Override
  public String[] getColumnNames() {
    return mCursor.getColumnNames();
  }

  @Override
  public int getCount() {
    return mCount;
  }

  @Override
  public boolean onMove(int oldPosition, int newPosition) {
    final CursorWindow working = getWindow();
    if (windowContains(working, newPosition)) {
      return true;
    }

    CursorWindow keep = null;
    synchronized (mWindows) {
      // The loop keeps scanning after a match, so the last matching window wins.
      for (CursorWindow win : mWindows) {
        if (windowContains(win, newPosition)) {
          keep = win;
        }
      }
    }

    if (keep == null || !windowContains(keep, newPosition)) {
      mOnDemandWindowSwap.clear();
      mOnDemandWindowSwap.acquireReference();
      // Centres the fill on the target and clamps it at 0: position 30 loads rows 0 to 99, and
      // position 500 loads rows 450 to 549.
      int startPos = Math.max(0, newPosition - 50);
      // Holding the lock for the whole fill stops the fill thread from interleaving rows. The
      // inner per-row lock re-enters it, which ReentrantLock allows.
      mCursorLock.lock();
      try {
        fillWindowFromCursor(mOnDemandWindowSwap, 100, mCursor, startPos);
      } finally {
        mCursorLock.unlock();
      }
      // Makes the freshly filled window current and keeps the old one as the next spare.
      final CursorWindow temp = mOnDemandWindow;
      mOnDemandWindow = mOnDemandWindowSwap;
      mOnDemandWindowSwap = temp;
      setWindow(mOnDemandWindow);
    } else {
      // Takes a reference on the filled window before it becomes current.
      keep.acquireReference();
      setWindow(keep);
    }
    return true;
  }

  @Override
  public void registerContentObserver(ContentObserver observer) {
    // Only one outside observer is kept, and a new one replaces the old.
    mContentObserver = observer;
  }

  @Override
  public boolean rowCached(int pos) {
    // Rows are always served, either from a cached window or on demand.
    return true;
  }

  /**
   * With join true it waits until the fill thread exits; an interrupted wait is ignored.
   */
  private synchronized void killThread(boolean join) {
    mFillThread.interrupt();

    if (join) {
      try {
        mFillThread.join();
      } catch (InterruptedException ie) {
      }
    }
  }

  @Override
  public void unregisterContentObserver(ContentObserver observer) {
    // Clears the observer whatever argument is passed.
    mContentObserver = null;
  }

}
