/*
 * Contract for fetching recent activity, recent track activity and unfiltered recent track
 * activity, each a request-response call that returns the response directly and reports failures
 * as VolleyError.
 */
package com.amazon.music.recents;

import com.amazon.nimblymusicservice.GetRecentActivityRequest;
import com.amazon.nimblymusicservice.GetRecentActivityResponse;
import com.amazon.nimblymusicservice.GetRecentTrackActivityRequest;
import com.amazon.nimblymusicservice.GetRecentTrackActivityResponse;
import com.amazon.nimblymusicservice.GetRecentUnfilteredTrackRequest;
import com.amazon.nimblymusicservice.GetRecentUnfilteredTrackResponse;
import com.android.volley.VolleyError;

public interface RecentActivityService {
    GetRecentActivityResponse getRecentActivity(GetRecentActivityRequest request) throws VolleyError;

    GetRecentTrackActivityResponse getRecentTrackActivity(GetRecentTrackActivityRequest request) throws VolleyError;

    /**
     * Same shape as the track query but takes the unfiltered request type and returns its own
     * response type.
     */
    GetRecentUnfilteredTrackResponse getRecentUnfilteredTrackActivity(GetRecentUnfilteredTrackRequest request)
            throws VolleyError;
}
