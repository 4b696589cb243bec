package com.amazon.mp3.ratingprompt.policy;

import android.content.SharedPreferences;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.ratingprompt.actions.UserRatingStatus;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.health.AppHealthUtil;

/**
 * Decides whether to show the in-app rating prompt from the stored rating status and the count of
 * app opens without incident.
 */
public class RatingPromptPolicy {

    private static final String TAG = RatingPromptPolicy.class.getSimpleName();

    /**
     * Minimum threshold for app opens without incident that would trigger in app rating prompt
     */
    private final int appOpenNoIncidentThreshold;

    // App Health Util instance
    private final AppHealthUtil mAppHealthUtil;

    // SharedPreferences instance
    private final SharedPreferences mSharedPreferences;

    public RatingPromptPolicy(final SharedPreferences sharedPreferences, final AppHealthUtil appHealthUtil) {
        mAppHealthUtil = appHealthUtil;
        mSharedPreferences = sharedPreferences;
        // Read once per instance; a changed capability value needs a new policy object.
        appOpenNoIncidentThreshold = AmazonApplication.getCapabilities().getAppRatingNoIncidentThreshold();
    }

    /**
     * Method which fetches the user rating status from the shared preferences
     *
     * @return UserRatingAction instance
     */
    private UserRatingStatus getUserRatingStatus() {
        // Missing preference defaults to NOT_RATED, so a fresh install is treated as never rated.
        String value = mSharedPreferences.getString("com.amazon.mp3_key_last_app_rating_action_taken", UserRatingStatus.NOT_RATED.toString());
        try {
            // Upper-casing lets a stored lower-case name still match the enum constant.
            return UserRatingStatus.valueOf(value.toUpperCase());
        } catch (IllegalArgumentException e) {
            Log.error(TAG, "Invalid rating action string: " + value + " cannot be converted to UserRatingAction");
            // An unparseable value is overwritten with NOT_RATED and the open count is reset, so
            // the prompt waits another full threshold.
            UserRatingStatus updatedStatus = UserRatingStatus.NOT_RATED;
            updateUserRatingStatus(updatedStatus);
            mAppHealthUtil.resetAppOpenedNoIncidentCount();
            return updatedStatus;
        }
    }

    /**
     * Method which modifies the user rating status preference to the given userRatingStatus
     *
     * @param userRatingStatus modified user rating state
     */
    private void updateUserRatingStatusPreference(final UserRatingStatus userRatingStatus) {
        mSharedPreferences.edit().putString("com.amazon.mp3_key_last_app_rating_action_taken", userRatingStatus.toString()).apply();
    }

    /**
     * Method to determine if rating prompt should be shown or not
     *
     * @return true if the prompt should be shown false otherwise
     */
    public boolean shouldShowPrompt() {
        UserRatingStatus userRatingStatus = getUserRatingStatus();

        // ACCEPTED and REJECTED suppress the prompt permanently; DEFERRED and NOT_RATED show it
        // once the count strictly exceeds the threshold, e.g. threshold 5 needs 6 clean opens.
        return !(userRatingStatus == UserRatingStatus.ACCEPTED || userRatingStatus == UserRatingStatus.REJECTED)
                && mAppHealthUtil.getAppOpenedNoIncidentCount() > appOpenNoIncidentThreshold;
    }

    /**
     * Method to update the current rating status of the user for the app
     * This method also updates the shared preferences with the updated user rating status
     *
     * @param updatedUserRatingAction updated user rating status
     */
    public void updateUserRatingStatus(final UserRatingStatus updatedUserRatingAction) {
        Log.debug(TAG, "User's status on rating the app is: " + updatedUserRatingAction);

        updateUserRatingStatusPreference(updatedUserRatingAction);

        // Only DEFERRED resets the count, restarting the wait before the next prompt.
        switch (updatedUserRatingAction) {
            case DEFERRED:
                mAppHealthUtil.resetAppOpenedNoIncidentCount();
                break;
        }
    }
}
