/*
 * Broadcast receiver that passes account sign-in and sign-out broadcasts, with the context it was
 * given, on to CurateMethods.
 */
package com.amazon.music.curate.skyfire

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class AccountChangedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // If the intent or its action is null, neither comparison matches and nothing is called,
        // and any other action is ignored the same way.
        if (ACCOUNT_ADDED_ACTION == intent?.action) {
            CurateMethods.onUserSignedIn(context)
        } else if (ACCOUNT_REMOVED_ACTION == intent?.action) {
            CurateMethods.onUserSignedOut(context)
        }
    }

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(AccountChangedReceiver::class.java.simpleName)
        private const val ACCOUNT_ADDED_ACTION = "com.amazon.dcp.sso.action.account.added"
        private const val ACCOUNT_REMOVED_ACTION = "com.amazon.dcp.sso.action.account.removed"
    }
}
