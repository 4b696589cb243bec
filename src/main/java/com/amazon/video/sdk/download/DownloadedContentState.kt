package com.amazon.video.sdk.download

import com.amazon.avod.userdownload.PlaybackDownloads
import com.amazon.avod.userdownload.UserDownloadState
import com.amazon.avod.util.DLog
import java.util.Arrays

/**
 * DownloadedContentState represents a state with regard to [DownloadedContent].
 *
 */
enum class DownloadedContentState {

    /**
     * Setting [DownloadedContentState.Downloading] means that the download has
     * been queued either for first time or after a pause/resume event.
     */
    Downloading,

    /**
     * Setting [DownloadedContentState.Downloaded] means that the download has been
     * completed.
     */
    Downloaded,

    /**
     * Setting [DownloadedContentState.Deleting] means that a download has had a
     * deletion request and is currently being removed.
     */
    Deleting,

    /**
     * Setting [DownloadedContentState.Deleted] means that the download has
     * been deleted.
     */
    Deleted,

    /**
     * Setting [DownloadedContentState.Error] means that there was an error in the operation.
     */
    Error;

    companion object {
        /**
         * Convert the current download state to a [DownloadedContentState].
         *
         * @param userDownloadState The state of the download.
         * @return [DownloadedContentState].
         * @see [UserDownloadState]
         */
        fun fromPlaybackDownloadState(userDownloadState: UserDownloadState): DownloadedContentState {
            // WAITING is only logged here with its causes. The mapping below decides whether it
            // counts as Downloading, and it does only if WORK_NEEDED_STATES contains it.
            if (userDownloadState == UserDownloadState.WAITING) {
                val pausedCauses = PlaybackDownloads.getInstance().downloadManager.downloadWaitingCauses
                DLog.warnf("DownloadOperation WAITING due to cause: %s", Arrays.toString(pausedCauses.toTypedArray()))
            }
            // ERROR is checked before the state sets, so it maps to Error even if one of those
            // sets also contains it.
            if (userDownloadState == UserDownloadState.ERROR) {
                return Error
            } else if (UserDownloadState.WORK_NEEDED_STATES.contains(userDownloadState)) {
                return Downloading
            } else if (UserDownloadState.COMPLETE_STATES.contains(userDownloadState)) {
                return Downloaded
            } else if (userDownloadState == UserDownloadState.DELETE_REQUESTED || userDownloadState == UserDownloadState.DELETING) {
                return Deleting
            } else if (userDownloadState == UserDownloadState.DELETED) {
                return Deleted
            } else {
                // Any UserDownloadState not covered above throws, so a new upstream state must be
                // added here before it can be converted.
                throw UnsupportedOperationException()
            }
        }
    }
}
