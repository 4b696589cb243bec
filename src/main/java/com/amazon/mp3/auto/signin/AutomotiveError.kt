/*
 * Pairs each automotive sign-in failure kind with two string resource IDs, a title and a message.
 * Authentication errors use an unknown-error message, and authorization errors use a device-limit
 * message.
 */
package com.amazon.mp3.auto.signin

import androidx.annotation.StringRes
import com.amazon.mp4.R

enum class AutomotiveError (@StringRes val titleId: Int, @StringRes val messageId: Int) {
     AUTHENTICATION_ERROR(R.string.dmusic_automotive_authentication_error_title, R.string.dmusic_automotive_unknown_error),
     AUTHORIZATION_ERROR(R.string.dmusic_automotive_authorization_error_title, R.string.dmusic_automotive_reach_device_limits_error_message),
     TRANSFER_AUTHORIZATION_ERROR(R.string.dmusic_automotive_general_error_title, R.string.dmusic_automotive_transfer_authorization_error_message)
}
