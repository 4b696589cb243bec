/*
 * Decides and tracks when the AutoPlay (SFA) dialog should appear. Choices that persist, namely
 * whether the customer dismissed the dialog and whether AutoPlay is available, live in default
 * shared preferences. The dialog's in-session state lives in three top-level variables that reset
 * only when the process restarts. The expected order is onInitiateSfa, then sequencer changes,
 * tracks counted by increaseDialogSeenTracks, and finally onSfaDialogShown. The query methods read
 * that state, while the Recents and playback checks ask other services about the customer and the
 * current sequencer.
 */
package com.amazon.mp3.util

import android.content.Context
import android.preference.PreferenceManager

import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.cloudqueue.sequencer.CloudQueueSequencer
import com.amazon.mp3.playback.harley.PlayQueueSequencer
import com.amazon.mp3.recentlyplayed.RecentsFactory
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.SequencerPlaybackProvider
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent
import com.amazon.music.recents.RecentsException
import com.amazon.music.recents.model.RecentUnfilteredTrackActivityRequest

import java.util.Calendar

import kotlin.jvm.JvmStatic

private const val AUTO_PLAY_DIALOG_DISMISSED = "autoPlayDialogDismissed"

private const val IS_AUTO_PLAY_SFA_CUSTOMER = "isAutoPlaySfaCustomer"

/**
 * Tracks counted since the last onInitiateSfa; reset to 0 only there.
 */
private var currentSongIndexOfDialog = 0

/**
 * Set by onInitiateSfa so that the next onSequencerChanged call is absorbed instead of hiding the
 * dialog.
 */
private var initiateSfa = false

private var showSfaDialogFlag = false

object AutoPlaySFAUtil {

    /**
     * Remembers that the customer dismissed the AutoPlay dialog.
     */
    @JvmStatic
    fun customerDismissedDialogAndShouldNotSeeItAgain(context: Context) {
        val sharedPreference = PreferenceManager.getDefaultSharedPreferences(context).edit()
        sharedPreference.putBoolean(AUTO_PLAY_DIALOG_DISMISSED, true)
        // commit writes synchronously, so the flag is stored before the method returns.
        sharedPreference.commit()
    }

    /**
     * Boolean that describes whether customer has dismissed the AutoPlay Dialog before
     */
    @JvmStatic
    fun didCustomerDismissDialog(context: Context): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(AUTO_PLAY_DIALOG_DISMISSED, false)

    /**
     * Build Recents request for tracks played between the start of 2018 and five weeks ago.
     */
    @JvmStatic
    private fun getRecentUnfilteredTrackRequest(context: Context?): RecentUnfilteredTrackActivityRequest = run {
        val startRecentsDate = Calendar.getInstance().apply { set(2018, 0, 0, 0, 0, 0) }

        val endRecentsDate = Calendar.getInstance().apply { add(Calendar.WEEK_OF_YEAR, -5) }

        val accountCredentialStorage = AccountCredentialStorage.get(context)
        // Asks for at most 30 events, not flattened, filtered to tracks played more than thirty
        // seconds.
        RecentUnfilteredTrackActivityRequest.Builder(AccountDetailUtil.getMusicTerritoryOfResidence(), accountCredentialStorage.deviceId, accountCredentialStorage.deviceType)
            .withStartTime(startRecentsDate.time)
            .withEndTime(endRecentsDate.time)
            .withFilterMoreThanThirtySeconds(true)
            .withFlatten(false)
            .withMaxResults(30)
            .build()
    }

    @JvmStatic
    fun isAutoPlayAvailable(context: Context): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(IS_AUTO_PLAY_SFA_CUSTOMER, false)

    @JvmStatic
    fun isCloudQueueSequencer(): Boolean {
        val sequencerPlaybackProvider: SequencerPlaybackProvider? =
            (Playback.getInstance().playbackProvider as? SequencerPlaybackProvider)

        // When the provider is not a SequencerPlaybackProvider the sequencer is null, and the
        // is-check gives false.
        return sequencerPlaybackProvider?.sequencer.let { it is CloudQueueSequencer} ?: false
    }

    @JvmStatic
    fun isCustomerInEarlyLifeCycle(context: Context): Boolean {
        val recentsController = RecentsFactory.createRecentsController(context)
        val request = getRecentUnfilteredTrackRequest(context)
        // Returns true only when the response holds at least one track event in the window; a null
        // response, a null event list, an empty list or a RecentsException all give false.
        return try {
            val recentsResponse = recentsController.getRecentUnfilteredTrackActivity(request)
            if ( recentsResponse?.trackEventList?.events != null) {
                return recentsResponse.trackEventList.events.isNotEmpty()
            }
            false
        } catch (e: RecentsException) {
            Log.error(
                "Failed getting recent tracks for Autoplay Prime check",
                e.message
            )
            return false
        }
    }

    // True when the ghost listening timeout is set and below three hours.
    @JvmStatic
    fun isCustomerTopListeners(): Boolean {
        val ghostListeningTimeoutMillis =
            Playback.getInstance().playbackConfig.ghostListeningTimeoutMillis
        // Example: a timeout of 3600000 gives true, while 0 (unset) or 10800000 gives false.
        return ghostListeningTimeoutMillis > 0 && ghostListeningTimeoutMillis < 10800000
    }

    @JvmStatic
    fun isPlayQueueSequencer(): Boolean {
        val sequencerPlaybackProvider: SequencerPlaybackProvider? =
            (Playback.getInstance().playbackProvider as? SequencerPlaybackProvider)

        return sequencerPlaybackProvider?.sequencer.let { it is PlayQueueSequencer} ?: false
    }

    @JvmStatic
    fun onInitiateSfa() {
        initiateSfa = true
        showSfaDialogFlag = true
        currentSongIndexOfDialog = 0
    }

    /**
     * Example: after onInitiateSfa, a first sequencer change keeps the dialog pending; a second
     * change clears showSfaDialogFlag, and only another onInitiateSfa sets it again.
     */
    @JvmStatic
    fun onSequencerChanged() {
        if (initiateSfa) {
            initiateSfa = false
        } else {
            showSfaDialogFlag = false
        }
    }

    /**
     * After this, shouldShowSfaDialog stays false until the next onInitiateSfa.
     */
    @JvmStatic
    fun onSfaDialogShown() {
        showSfaDialogFlag = false
    }

    /**
     * Turns SFA off in settings and clears the availability preference, so isAutoPlayAvailable
     * returns false afterwards; the dialog-dismissed preference is left as is.
     */
    @JvmStatic
    fun resetSfaFlags(context: Context) {
        val sharedPreference = PreferenceManager.getDefaultSharedPreferences(context).edit()
        SettingsUtil.setSfa(context, false)
        sharedPreference.putBoolean(IS_AUTO_PLAY_SFA_CUSTOMER, false)
        sharedPreference.commit()
    }

    @JvmStatic
    fun sendEndOfQueueMetric() {
        // The queue size is sent as a float in the first numeric field; it is 0 when no
        // PlayQueueSequencer instance exists.
        val queueSize = getSfaPlayQueueSize().toFloat()
        val event = FlexEvent.builder("endOfQueueReached")
            .withFlexNum1(queueSize)
            .build()
        MetricsHolder.getManager().handleEvent(event)
    }

    /**
     * Set Flag to say customers has AutoPlay Available
     */
    @JvmStatic
    fun setSfaAvaliableFlag(context: Context) {
        val sharedPreference = PreferenceManager.getDefaultSharedPreferences(context).edit()
        sharedPreference.putBoolean(IS_AUTO_PLAY_SFA_CUSTOMER, true)
        sharedPreference.commit()
    }

    /**
     * True once more than three tracks have played since the dialog was started
     * while the SFA dialog is still pending.
     */
    @JvmStatic
    fun shouldNotSeeSFADialogWhileSFAPlaying(): Boolean {
        // Example: after onInitiateSfa and four increaseDialogSeenTracks calls the count is 4, so
        // this is true until onSfaDialogShown or a second sequencer change clears the flag.
        return currentSongIndexOfDialog > 3 && shouldShowSfaDialog()
    }

    @JvmStatic
    fun shouldShowSfaDialog(): Boolean = showSfaDialogFlag

    /**
     * Returns the number of items in the play queue sequencer, or 0 if there is none.
     */
    private fun getSfaPlayQueueSize(): Int {
        val playQueueSequencer = PlayQueueSequencer.getInstance()
        return if (playQueueSequencer == null) 0 else playQueueSequencer.numMediaItems
    }

    /* Counts the tracks played since the SFA dialog was started.
     */
    @JvmStatic
    fun increaseDialogSeenTracks() {
        // No upper bound; the count keeps growing after the dialog is shown.
        currentSongIndexOfDialog++
    }
}
