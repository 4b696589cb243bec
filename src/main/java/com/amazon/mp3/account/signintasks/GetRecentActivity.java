/*
 * A sign-in task that asks the recents service for the user's recent track activity. It stores in
 * the FTU settings whether that history is empty. The request spans from the fixed EARLIEST_DATE
 * up to the current time and is capped at 30 results. A failure or a missing part of the response
 * is treated as having history, so the flag becomes true only when the service returns an empty
 * event list.
 */
package com.amazon.mp3.account.signintasks;

import android.content.Context;

import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.ftu.FTUSettingsUtil;
import com.amazon.mp3.recentlyplayed.RecentsFactory;
import com.amazon.mp3.util.Log;
import com.amazon.music.recents.RecentsController;
import com.amazon.music.recents.model.RecentUnfilteredTrackActivityRequest;
import com.amazon.music.signin.SignInTask;
import com.amazon.nimblymusicservice.GetRecentUnfilteredTrackResponse;
import com.amazon.nimblymusicservice.TrackEventList;

import java.util.Calendar;

public class GetRecentActivity implements SignInTask {

    private static final String TAG = GetRecentActivity.class.getSimpleName();
    private Context mContext;
    /**
     * Shared by all instances and built once when the class loads; because Calendar is mutable,
     * the static block is its only writer.
     */
    private static final Calendar EARLIEST_DATE;
    static {
        EARLIEST_DATE = Calendar.getInstance();
        // Month 0 is January and day 0 rolls back to the last day of the previous month, so the
        // start is midnight on the day before that year begins, in the default time zone.
        // Milliseconds keep whatever value getInstance produced.
        EARLIEST_DATE.set(2010, 0,0,0,0,0);
    }

    public GetRecentActivity(Context context) {
        mContext = context;
    }

    private static RecentUnfilteredTrackActivityRequest createRecentUnfilteredTrackActivity(final Context context) {
        final AccountCredentialStorage credentials = AccountCredentialStorage.get(context);

        return new RecentUnfilteredTrackActivityRequest.Builder(
                AccountDetailUtil.getMusicTerritoryOfResidence(),
                credentials.getDeviceId(),
                credentials.getDeviceType()
        )
                .withStartTime(EARLIEST_DATE.getTime())
                .withEndTime(Calendar.getInstance().getTime())
                .withFilterMoreThanThirtySeconds(true)
                .withFlatten(false)
                .withMaxResults(30)
                .build();
    }

    private static boolean hasNoRecentActivity(final Context context) {
        final RecentsController controller = RecentsFactory.createRecentsController(context);

        try {
            final RecentUnfilteredTrackActivityRequest request = createRecentUnfilteredTrackActivity(context);
            final GetRecentUnfilteredTrackResponse response = controller.getRecentUnfilteredTrackActivity(request);

            // A null response returns false, which means history is assumed to exist rather than
            // marking the user as having none.
            if (response == null) {
                return false;
            }

            final TrackEventList trackEventList = response.getTrackEventList();
            if (trackEventList == null ||
                    trackEventList.getEvents() == null) {
                return false;
            }

            return trackEventList.getEvents().isEmpty();
        } catch (Exception ex) {
            Log.debug(TAG, ex.getLocalizedMessage(), ex);
            return false;
        }
    }

    @Override
    public void execute() throws Exception {
        // Blocks on the recents request, and the flag is written whatever the outcome.
        FTUSettingsUtil.setHasNoRecentsHistory(mContext, hasNoRecentActivity(mContext));
    }

    @Override
    public String getName() {
        return TAG;
    }
}
