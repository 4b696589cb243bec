/*
 * Names two reasons for leaving an activity: a back press or a user-leave hint.
 */
package com.amazon.mp3.playback.activity

enum class LeavingActivityReason {
    BACK_PRESSED,
    USER_LEAVE_HINT
}
