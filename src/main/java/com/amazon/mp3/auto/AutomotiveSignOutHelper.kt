/*
 * Runs sign-out at most once at a time. signUserOut starts account deregistration; on success a
 * background task runs post-deregistration cleanup and then reports completion, and on error the
 * callback reports cancellation. One in-progress flag on the shared object blocks repeat calls
 * until either outcome clears it.
 */
package com.amazon.mp3.auto

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import com.amazon.identity.auth.device.api.Callback
import com.amazon.mp3.account.map.AccountDeregistration
import com.amazon.mp3.account.map.PostAccountDeregister
import com.amazon.mp3.util.Log
import java.lang.ref.WeakReference

object AutomotiveSignOutHelper {
    private val TAG by lazy { AutomotiveSignOutHelper::class.simpleName!! }

    /**
     * Set in signUserOut and cleared only in onPostExecute or onError; while it is true, further
     * calls do nothing and their callbacks never fire.
     */
    private var isSignOutInProgress = false

    fun signUserOut(context: Context, signOutCallback: SignOutCallback) {
        Log.debug(TAG, "signUserOut")
        if (!isSignOutInProgress) {
            isSignOutInProgress = true
            AccountDeregistration.deregister(context,
                DeRegistrationCallback(context, signOutCallback))
        }
    }

    interface SignOutCallback {
        fun signOutCancel()
        fun signOutComplete()
    }

    private class PostAccountDeRegistrationAsyncTask(
        context: Context,
        private val signOutCallback: SignOutCallback
    ) : AsyncTask<Void?, Void?, Void?>() {
        /**
         * Held weakly so the task does not keep the context alive; if the context is gone, cleanup
         * is skipped but completion is still reported.
         */
        private val contextReference = WeakReference(context)
        override fun doInBackground(vararg params: Void?): Void? {
            Log.debug(TAG, "PostAccountDeRegistrationAsyncTask doInBackground")
            contextReference.get()?.let {
                PostAccountDeregister().onSignOut(it)
            }
            return null
        }

        override fun onPostExecute(void: Void?) {
            Log.debug(TAG, "PostAccountDeRegistrationAsyncTask onPostExecute")
            isSignOutInProgress = false
            signOutCallback.signOutComplete()
        }
    }

    private class DeRegistrationCallback(
        private val context: Context,
        private val signOutCallback: SignOutCallback
    ): Callback {
        override fun onSuccess(result: Bundle?) {
            Log.debug(TAG, "DeRegistrationCallback onSuccess")
            // On success the flag stays set until the cleanup task finishes and onPostExecute
            // clears it.
            PostAccountDeRegistrationAsyncTask(context, signOutCallback).execute()
        }

        override fun onError(error: Bundle?) {
            Log.error(TAG, "Error occurred on deregistration async task")
            isSignOutInProgress = false
            signOutCallback.signOutCancel()
        }
    }

}
