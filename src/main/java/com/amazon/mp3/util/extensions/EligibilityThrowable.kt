package com.amazon.mp3.util.extensions

import android.content.Context
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.prime.ContentUnavailableReason
import com.amazon.mp3.util.ContentEnabilityDialogUtil
import com.amazon.music.media.playback.util.AndroidUtils
import com.amazon.music.platform.data.entity.EntityItem
import com.amazon.music.platform.playback.capabilities.error.CapabilityProviderErrorHandler
import com.amazon.music.platform.playback.capabilities.error.EligibilityError
import com.amazon.music.platform.playback.capabilities.error.EligibilityThrowable

/**
 * Map the various [EligibilityThrowable]s to their respective [ContentUnavailableReason]s.
 */
fun EligibilityThrowable.contentUnavailableReason(): ContentUnavailableReason? =
    when (this) {
        // Both content-side failures surface to the user as the track being gone.
        EligibilityThrowable.ContentUnavailable,
        EligibilityThrowable.MissingContentEligibility -> ContentUnavailableReason.TRACK_NO_LONGER_AVAILABLE
        EligibilityThrowable.NoActiveSubscription,
        EligibilityThrowable.MissingAppStateEligibility -> ContentUnavailableReason.ACCOUNT_INVALID
        EligibilityThrowable.NoNetwork -> ContentUnavailableReason.NO_NETWORK
        // The prime-only marketplace check is read at mapping time, so the same throwable can map
        // differently per account.
        EligibilityThrowable.FeatureDisabled -> {
            if (AccountDetailUtil.get().isUserInPrimeOnlyMarketplace()) {
                ContentUnavailableReason.CUSTOMER_NOT_PRIME
            } else {
                ContentUnavailableReason.CUSTOMER_HAS_NO_HAWKFIRE_SUBSCRIPTION
            }
        }
        is EligibilityThrowable.UnexpectedFailure -> ContentUnavailableReason.UNHANDLED_ERROR
        else -> null
    }

/**
 * Set up error handling for eligibility checks.
 *
 * @param context The context used to show error messages to the user.
 */
fun EligibilityThrowable.setupErrorHandling(context: Context) {
    // The cast assumes every EligibilityThrowable is also an EligibilityError; a throwable without
    // a mapped reason registers a handler that shows nothing.
    CapabilityProviderErrorHandler.addErrorHandling(this as EligibilityError) { _, item ->
        contentUnavailableReason()?.let {
            showError(context, it, item)
        }
    }
}

/**
 * Shows a dialog with appropriate error message depending on [reason].
 *
 * @param context The context used to show dialog.
 * @param reason The error reason.
 * @param entity The entity that is in error state.
 */
private fun showError(context: Context, reason: ContentUnavailableReason, entity: EntityItem?) {
    // A missing entity yields an empty title rather than skipping the dialog. The dialog is shown
    // in the current activity, since the context may be the application.
    AndroidUtils.getCurrentActivity().showDialogFragment(ContentEnabilityDialogUtil.getDialogForDisabledReason(
        context,
        reason,
        null,
        entity?.displayName() ?: ""
    ))
}
