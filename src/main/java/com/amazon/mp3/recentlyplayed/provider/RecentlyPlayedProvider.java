/*
 * Links the recently played loader to a Receiver. getRecentlyPlayed queues a job with
 * BaseDataProvider. The onCreateLoader override supplies a RecentlyPlayedLoader for that job. The
 * onFinished override passes the finished RecentlyPlayedRequestInfo to the receiver's
 * onRecentlyPlayedLoaded.
 */
package com.amazon.mp3.recentlyplayed.provider;

import android.os.Bundle;

import androidx.loader.content.Loader;

import com.amazon.mp3.api.data.BaseDataProvider;
import com.amazon.mp3.api.data.DataReceiver;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedRequestInfo;
import com.amazon.mp3.recentlyplayed.loader.RecentlyPlayedLoader;

public class RecentlyPlayedProvider extends BaseDataProvider<RecentlyPlayedProvider.Receiver, RecentlyPlayedRequestInfo> {

    public RecentlyPlayedProvider(Receiver receiver) {
        super(receiver);
    }

    /**
     * Queues a job that loads the recently played items and tracks
     */
    public int getRecentlyPlayed() {
        // The meaning of addJob's arguments belongs to BaseDataProvider; whatever int it returns
        // is passed straight back to the caller.
        return addJob(0, null, 1, 0);
    }

    @Override
    protected Loader<RecentlyPlayedRequestInfo> onCreateLoader(int jobId, int action, Bundle args) {
        // jobId, action and args are ignored, so every job gets the same kind of loader. Unlike
        // onFinished, this line does not check getReceiver() for null.
        return new RecentlyPlayedLoader(getReceiver().getContext());
    }

    @Override
    protected void onFinished(int jobId, int action, RecentlyPlayedRequestInfo info) {
        // The receiver may be gone by the time a load finishes; the result is then dropped instead
        // of being delivered.
        if (getReceiver() == null) {
            return;
        }
        getReceiver().onRecentlyPlayedLoaded(info);
    }

    public interface Receiver extends DataReceiver {
        /**
         * Called when the recently played items are loaded
         * @param requestInfo
         */
        public void onRecentlyPlayedLoaded(RecentlyPlayedRequestInfo requestInfo);
    }
}
