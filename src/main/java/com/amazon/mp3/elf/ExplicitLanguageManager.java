package com.amazon.mp3.elf;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.widget.Toast;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.casting.CastingUtil;
import com.amazon.mp3.casting.CastingViewsFactory;
import com.amazon.mp3.explore.providers.ExploreExplicitFilterProvider;
import com.amazon.mp3.playback.PlayStateMutationReason;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.service.ClearCacheService;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.casting.session.CastingSessionManager;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Applies filter toggles: clears cache and play queue, sends the new setting to the server in the
 * background, then refreshes the settings UI, casting session and explore view.
 */
public class ExplicitLanguageManager {
    private static final String TAG = "ExplicitLanguageManager";
    private final Context mContext;
    private Subscription clearPlaybackSubscription;

    public ExplicitLanguageManager(Context context) {
        mContext = context;
    }

    /**
     * Clear the cache the first time the user uses the explicit language filter.
     */
    private void clearCacheIfNeeded() {
        // Clear the cache the first time the user uses ELF.
        if (!SettingsUtil.hasUsedExplicitLanguageFilter(mContext)) {
            Log.info(TAG, "Clearing cache the first time the user uses ELF");
            // The flag is set before the clear starts, so the clear is requested at most once even
            // if it later fails.
            SettingsUtil.setHasUsedExplicitLanguageFilter(mContext);
            ClearCacheService.startClearCache(mContext, -108809);
        }
    }

    /**
     * Clear the playqueue if a station, an explicit track or a video is in it
     */
    private void clearPlaybackIfNeeded() {
        // Only one play queue check runs at a time; a rapid second toggle cancels the earlier
        // check so it cannot clear playback later.
        if (clearPlaybackSubscription != null && !clearPlaybackSubscription.isUnsubscribed()) {
            clearPlaybackSubscription.unsubscribe();
        }

        // Check the play queue on the io scheduler, handle the result on the main thread.
        clearPlaybackSubscription = Observable.fromCallable(() ->
                NowPlayingUtil.isStationPlaying()
                        || NowPlayingUtil.isExplicitTrackPlaying()
                        || NowPlayingUtil.isVideoPresentInPlayQueue(mContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Observable.just(false))
                .subscribe(containsExplicit -> {
                    // Clear the playqueue if containing explicit content.
                    if (containsExplicit) {
                        Log.info(TAG, "Clearing playqueue due to ELF toggle");
                        NowPlayingUtil.clearAndFinishNowPlaying(mContext,
                                PlayStateMutationReason.ELF_TOGGLE);
                    }
                });
    }

    /**
     * Check if ELF is enabled through weblab and config
     * If the device is NA/MKT then returns if ELF is enabled for Canada, Mexico and Brazil see isTerritoryEnabledForNARowWeblab
     * @return true if ELF is enabled
     */
    public static boolean isEnabled() {
        // A new gating object per call, so the weblab, config and territory checks are evaluated
        // again every time.
        ELFFeatureGating elfFeatureGating = new ELFFeatureGating();
        return elfFeatureGating.isEnabled();
    }

    /**
     * @return true if explicit language filter is enabled
     */
    public static boolean isExplicitFilterEnabled() {
        return AmazonApplication.getCapabilities()
                .isExplicitLanguageFilterEnabled();
    }

    /**
     * Mark the explicit language filter setting as enabled/disabled.
     * @param enabled true if the explicit language filter should be enabled.
     */
    public void setExplicitFilterSetting(boolean enabled, SwitchPreference switchPreference) {
        ExplicitFilterUpdateTask filterUpdateTask =
                new ExplicitFilterUpdateTask(enabled, switchPreference);
        // Thread pool executor lets this update run in parallel with other AsyncTasks instead of
        // waiting on the serial default executor.
        filterUpdateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Update the subtitle for settings
     */
    public void setPreferenceSubtitle(Preference preference) {
        if (preference == null || mContext == null) {
            return;
        }

        // Casting to Alexa takes precedence: the setting is disabled and the summary names the
        // casting device.
        if (CastingUtil.isCastingToAlexa()) {
            preference.setEnabled(false);
            String castingDeviceName = CastingUtil.getCastingDeviceName(mContext);
            preference.setSummary(mContext.getString(R.string.casting_unavailable_setting_text,
                    castingDeviceName));
        } else if (isExplicitFilterEnabled()) {
            preference.setSummary(mContext.getString(R.string.dmusic_explicit_filter_content_unavailable_title));
        } else {
            preference.setSummary(mContext.getString(R.string.dmusic_explicit_filter_block_message));
        }
    }

    /**
     * Hook for the title used by automation; currently does nothing.
     */
    public void setPreferenceTitleForAutomation(Preference preference) {
    }

    /**
     * Called when the user confirms they want to toggle the explicit language filter.
     */
    public void toggleExplicitFilterSetting() {
        // A null preference means the toggle did not come from the settings switch; the metric
        // then records the blocked songs dialog.
        toggleExplicitFilterSetting(null);
    }

    /**
     * Called when the user confirms they want to toggle the explicit language filter.
     * The new setting is sent to the server.
     */
    public void toggleExplicitFilterSetting(SwitchPreference switchPreference) {
        // Cache and playback clearing happen at once, before the server confirms the change, and
        // are not undone on failure.
        clearCacheIfNeeded();
        clearPlaybackIfNeeded();

        ExplicitLanguageFilterMetrics.emitToggleClickMetric(switchPreference != null);

        // Toggle the feature
        setExplicitFilterSetting(!isExplicitFilterEnabled(), switchPreference);
    }

    /**
     * If we are casting, update the casting session with the new parental controls.
     */
    public void updateCastingSession() {
        if (!CastingUtil.isCasting()) {
            return;
        }

        CastingSessionManager.getInstance().updateAllowedParentalControls(
                CastingViewsFactory.createAllowedParentalControls());
    }

    /**
     * Update server with newly changed settings and refresh casting service if necessary.
     */
    private class ExplicitFilterUpdateTask extends AsyncTask<Void, Void, Boolean> {

        private boolean mNewExplicitSetting;
        private SwitchPreference mSwitchPreference;

        public ExplicitFilterUpdateTask(boolean newExplictSetting, SwitchPreference switchPreference) {
            mNewExplicitSetting = newExplictSetting;
            mSwitchPreference = switchPreference;
        }

        /**
         * Show a toast with the result of the update
         * @param result true if the update succeeded
         */
        private void displayToastOnTaskComplete(boolean result) {
            String message;
            if (result) {
                // Reads the capability after the update, so the toast reflects the state now in
                // effect.
                message = mContext.getString(isExplicitFilterEnabled() ? R.string.dmusic_explicit_filter_blocked_toast
                        : R.string.dmusic_explicit_filter_unblocked_toast);
            } else {
                message = "Update preferences failed";
            }
            BauhausToastUtils.showDefaultToast(mContext, message, Toast.LENGTH_SHORT);
        }

        private void updateCastingState(boolean result) {
            if (result) {
                updateCastingSession();
            }
        }

        private void updatePreferenceSetting() {
            if (mSwitchPreference == null) {
                return;
            }
            // The switch is set from the actual capability rather than the requested value, so a
            // failed update puts it back.
            mSwitchPreference.setChecked(isExplicitFilterEnabled());
            setPreferenceTitleForAutomation(mSwitchPreference);
            setPreferenceSubtitle(mSwitchPreference);
        }

        @Override
        protected Boolean doInBackground(Void... arg) {
            // Runs off the main thread; the returned Boolean is unboxed in onPostExecute, so a
            // null result would throw there.
            return AccountManagerSingleton.get().updateExplicitLanguagePreference(mNewExplicitSetting);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            updatePreferenceSetting();
            displayToastOnTaskComplete(success);
            updateCastingState(success);

            // The explore view is refreshed only when the server accepted the change.
            if (success) {
                ExploreExplicitFilterProvider.refreshTemplateFragmentIfPresent(mContext);
            }
        }
    }
}
