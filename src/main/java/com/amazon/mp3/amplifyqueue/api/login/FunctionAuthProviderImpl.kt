/*
 * Implements Amplify's FunctionAuthProvider by fetching OAuth info on every getLatestAuthToken
 * call and returning the most recent non-empty access token as JSON, together with the device and
 * customer identifiers. A fetch failure is reported through the callback. A token change is
 * reported too, but only when the new token is non-empty and differs from the stored one.
 */
package com.amazon.mp3.amplifyqueue.api.login

import com.amazon.digitalmusicxp.callbacks.ChangeStateResult
import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.OAuthInfo
import com.amazon.music.platform.providers.AuthenticationProvider
import com.amplifyframework.api.aws.sigv4.FunctionAuthProvider

/**
 * Supplies the latest auth token for API calls, combined with the device and customer info
 * into a single JSON string.
 */
class FunctionAuthProviderImpl(
    private val customerId: String,
    private val deviceId: String,
    private val deviceType: String,
    private val authProvider: AuthenticationProvider,
    private val callback: ChangeStateResult<String>,
): FunctionAuthProvider {
    /**
     * Starts empty, so until the first successful fetch the returned JSON carries an empty
     * accessToken.
     */
    private var lastRetrievalToken: String = ""

    /**
     * The placeholders are filled in the order token, deviceId, deviceType, customerId.
     */
    private val tokenTemplate = "{\"accessToken\":\"%s\",\"deviceId\":\"%s\",\"deviceType\":\"%s\",\"customerId\":\"%s\"}"

    /**
     * Synchronized so that two concurrent fetches of the same new token cannot both see a change
     * and both fire the callback.
     */
    @Synchronized
    private fun updateLastRetrievalToken(accessToken: String): Boolean {
        // An empty token, or a repeat of the stored one, leaves the state unchanged and returns
        // false.
        if (accessToken != "" && lastRetrievalToken != accessToken) {
            lastRetrievalToken = accessToken
            return true
        }
        return false
    }
    override fun getLatestAuthToken(): String {
        when(val authInfo = authProvider.oAuthInfoBlocking) {
            is Outcome.Success -> {
                val authToken = authInfo.value.accessToken
                if (this.updateLastRetrievalToken(authToken)) {
                    this.callback.onChangedSuccess(lastRetrievalToken)
                }
            }
            is Outcome.Failure -> {
                // On failure the stored token is kept, so the JSON returned below still carries
                // the last good token.
                this.callback.onChangeFailed(Exception(authInfo.cause))
            }
        }
        return this.tokenTemplate.format(lastRetrievalToken, deviceId, deviceType, customerId)
    }
}
