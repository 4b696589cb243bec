package com.amazon.music.connect.contacts

import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.OAuthInfo

/**
 * What the contact import screen needs from the app: a sign-in token for the actor whose contacts
 * are imported, and the READ_CONTACTS permission.
 */
interface ContactImportProvider {

    /**
     * The OAuth token of [actorId], or a Failure when the account cannot give one.
     */
    fun getOAuthInfoForActor(actorId: String): Outcome<OAuthInfo>

    /**
     * Asks for READ_CONTACTS when it is not granted yet and reports the answer to [callback].
     */
    fun requestContactPermissionsIfNotGranted(callback: ContactsPermissionsCallback)

    /**
     * The answer to a contacts permission request.
     */
    interface ContactsPermissionsCallback {
        // Called when READ_CONTACTS is granted, whether already or after asking.
        fun onGranted()
        // Receives the permissions that were refused.
        fun onDenied(permissions: Array<out String>)
    }
}
