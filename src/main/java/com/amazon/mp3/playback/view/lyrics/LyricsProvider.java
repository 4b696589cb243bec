/*
 * Loads lyrics for a track in the background and reports the outcome through a LoadLyricsCallback.
 * fetchLyrics cancels any earlier load and answers onNoLyrics at once when the track's marketplace
 * differs from the account's home marketplace; otherwise it starts LoadLyricsTask. The task reads
 * stored lyrics through LyricsManager. If the file is missing or fails to parse, it signals
 * onLoadDelay and tries a download, except for a missing file whose stored status says the track
 * has no lyrics. On the main thread, a non-null result goes to onLyricsLoaded and null goes to
 * onNoLyrics.
 */
package com.amazon.mp3.playback.view.lyrics;

import android.content.Context;
import android.os.AsyncTask;

import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.lyrics.LyricsDB;
import com.amazon.mp3.lyrics.LyricsDatabase;
import com.amazon.mp3.lyrics.LyricsManager;
import com.amazon.mp3.lyrics.exception.LyricsParseExeption;
import com.amazon.mp3.lyrics.exception.NetworkException;
import com.amazon.mp3.lyrics.item.Lyrics;
import com.amazon.mp3.lyrics.item.LyricsStatus;
import com.amazon.mp3.lyrics.item.LyricsTrackInfo;
import com.amazon.mp3.util.Log;

import java.io.FileNotFoundException;

class LyricsProvider {

    private static final String TAG = LyricsProvider.class.getSimpleName();

    private final LyricsManager mLyricsManager;
    private final LyricsDB mLyricsDB;
    private LoadLyricsTask mLoadLyricsTask;

    /**
     * The home marketplace read here fixes the database instance; fetchLyrics reads the current
     * value again for each request.
     */
    public LyricsProvider(Context context) {
        String currentMarketplaceId = AccountDetailUtil.get(context).getHomeMarketPlaceId();
        mLyricsDB = new LyricsDatabase(context, currentMarketplaceId);
        mLyricsManager = new LyricsManager(context, mLyricsDB);
    }

    public void fetchLyrics(LyricsTrackInfo trackInfo, LoadLyricsCallback callback) {
        // Cancel existing task
        if (mLoadLyricsTask != null) {
            // A cancelled task gets no onPostExecute, so the previous callback never receives a
            // stale result.
            mLoadLyricsTask.cancel(true);
        }

        String currentMarketplaceId = AccountDetailUtil.get().getHomeMarketPlaceId();
        // The home id is the receiver of equals, so a null track marketplace simply leads to
        // onNoLyrics.
        if (!currentMarketplaceId.equals(trackInfo.getMarketplaceId())) {
            callback.onNoLyrics();
            return;
        }
        mLoadLyricsTask = new LoadLyricsTask(callback);
        mLoadLyricsTask.execute(trackInfo);
    }

    /**
     * All methods are called on the main thread, because the task invokes them from
     * onProgressUpdate and onPostExecute.
     */
    public interface LoadLyricsCallback {

        void onLoadDelay();

        void onLyricsLoaded(Lyrics loadedLyrics);

        void onNoLyrics();
    }

    private class LoadLyricsTask extends AsyncTask<LyricsTrackInfo, Void, Lyrics> {

        private final LoadLyricsCallback mLoadLyricsCallback;

        public LoadLyricsTask(LoadLyricsCallback callback) {
            mLoadLyricsCallback = callback;
        }

        @Override
        protected Lyrics doInBackground(LyricsTrackInfo... params) {
            LyricsTrackInfo info = params[0];

            Lyrics lyrics = null;
            try {
                // A task cancelled before it starts returns null, which reaches no callback
                // because it was cancelled.
                if (!isCancelled()) {
                    lyrics = mLyricsManager.loadLyrics(info);
                }
            } catch (FileNotFoundException e) {
                // Lets the UI show a delay before the slower download; it arrives through
                // onProgressUpdate as onLoadDelay.
                publishProgress();
                // Unless the track is known to have no lyrics
                if (mLyricsDB.loadLyricsStatusForTrackInfo(info) != LyricsStatus.NO_LYRICS) {
                    // Try to download lyrics again
                    lyrics = downloadLyrics(info);
                }
            } catch (LyricsParseExeption e) {
                // Unlike a missing file, a parse failure always leads to a download.
                publishProgress();
                // The file was corrupted, so try to download it again
                lyrics = downloadLyrics(info);
            }
            return lyrics;
        }

        @Override
        protected void onPostExecute(Lyrics lyrics) {
            if (lyrics != null) {
                mLoadLyricsCallback.onLyricsLoaded(lyrics);
            } else {
                mLoadLyricsCallback.onNoLyrics();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            mLoadLyricsCallback.onLoadDelay();
        }

        /**
         * Returns null when cancelled or when the download fails; network and parse failures are
         * only logged.
         */
        private Lyrics downloadLyrics(LyricsTrackInfo info) {
            Lyrics lyrics = null;
            try {
                if (!isCancelled()) {
                    lyrics = mLyricsManager.downloadLyrics(info);
                }
            } catch (NetworkException e) {
                Log.verbose(TAG, "Could not download lyrics. Check if device has network.");
            } catch (LyricsParseExeption e) {
                Log.verbose(TAG, "Downloaded lyrics is corrupted.");
            }
            return lyrics;
        }

    }

}
