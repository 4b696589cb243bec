/*
 * Builds one RecentlyPlayedRequestInfo by asking the RecentlyPlayedManager singleton for the
 * recent items and the recent tracks. The caller gets both lists back in a single result object.
 */
package com.amazon.mp3.recentlyplayed.loader;

import android.content.Context;

import com.amazon.mp3.api.data.BaseLoader;
import com.amazon.mp3.recentlyplayed.RecentTrack;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedItem;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedManager;
import com.amazon.mp3.recentlyplayed.RecentlyPlayedRequestInfo;

import java.util.List;

/**
* Loads recently played items 
*/
public class RecentlyPlayedLoader extends BaseLoader<RecentlyPlayedRequestInfo> {
    public RecentlyPlayedLoader(Context context) {
        super(context);
    }

    @Override
    public RecentlyPlayedRequestInfo loadInBackground() {
        // A new result object is made for each load, so a result already handed out is never
        // changed by a later load.
        RecentlyPlayedRequestInfo rpri = new RecentlyPlayedRequestInfo();
        List<RecentlyPlayedItem> items = RecentlyPlayedManager.getInstance(getContext()).queryRecentItems();
        List<RecentTrack> recentTracks = RecentlyPlayedManager.getInstance(getContext()).getRecentTracks();
        // The two lists are stored unchanged, in the order the manager returned them.
        rpri.setRecentlyPlayed(items);
        rpri.setRecentTrackList(recentTracks);
        return rpri;
    }
}
