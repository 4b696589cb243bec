/*
 * Gives the connect library two services for importing contacts: an access token for a given
 * actor, wrapped in an Outcome, and a read-contacts permission request whose result goes back
 * through the library's callback. Both use the Context given at construction.
 */
package com.amazon.mp3.connect.providers

import android.Manifest
import android.content.Context
import com.amazon.mp3.activity.GrantPermissionActivity
import com.amazon.music.authentication.AuthenticationException
import com.amazon.music.authentication.mapr5.ActorOAuthProviderMAPR5
import com.amazon.music.connect.contacts.ContactImportProvider
import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.OAuthInfo
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ContactImportProviderImpl(private val context: Context) : ContactImportProvider {
  private val logger: Logger = LoggerFactory.getLogger(ContactImportProviderImpl::class.java.simpleName)

  @Throws(AuthenticationException::class)
  override fun getOAuthInfoForActor(actorId: String): Outcome<OAuthInfo> {
    try {
      // A new auth provider is built on every call for the given actor.
      val authProvider = ActorOAuthProviderMAPR5(context, actorId)
      val authInfo = OAuthInfo(authProvider.oAuthInfo.accessToken)
      return Outcome.Success(authInfo)
    } catch (e: Exception) {
      // Only authentication failures and null pointers are logged and returned as a Failure; any
      // other exception propagates to the caller.
      when (e) {
        is AuthenticationException, is NullPointerException -> {
          logger.error("Failed to retrieve OAuthInfo", e)
          return Outcome.Failure(e)
        }
        else -> throw(e)
      }
    }
  }

  override fun requestContactPermissionsIfNotGranted(callback: ContactImportProvider.ContactsPermissionsCallback) {
    // Adapts the library callback to the receiver type GrantPermissionActivity takes, passing
    // denied permission names on unchanged.
    val resultReceiver: GrantPermissionActivity.PermissionResultReceiver = object : GrantPermissionActivity.PermissionResultReceiver() {
      override fun onGranted() {
        callback.onGranted()
      }

      override fun onDenied(permissions: Array<out String>) {
        callback.onDenied(permissions)
      }
    }
    GrantPermissionActivity.requestIfNotGranted(context, Manifest.permission.READ_CONTACTS, resultReceiver)
  }
}
