/*
 * Builds the signed-in customer's name, email, directed ID and session ID from credential storage
 * and the application's MAPR5 auth info. The lookup runs again on every property read and is never
 * cached.
 */
package com.amazon.mp3.platform.providers

import android.content.Context
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.account.credentials.AccountCredentialUtil
import com.amazon.music.authentication.AuthDataType
import com.amazon.music.platform.data.CustomerMetadata
import com.amazon.music.platform.providers.CustomerMetadataProvider
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * This class provides an implementation of the CustomerMetadataProvider interface. It is
 * responsible for getting the customer data for the current log in user.
 */
class CustomerMetadataProviderImpl(private val context: Context) : CustomerMetadataProvider {
    private val logger: Logger = LoggerFactory.getLogger(CustomerMetadataProviderImpl::class.java.simpleName)

    override val customerMetadata: CustomerMetadata get() {
        var name = ""
        var email = ""
        var directedId: String? = null
        var sessionId: String? = null

        // Fields keep whatever was filled before a NullPointerException. For example, if the name
        // and email lookups succeed but the auth-info lookup throws, the result carries that name
        // and email with a null directed ID and session ID. Other exception types propagate.
        try {
            name = AccountCredentialUtil.get(context).firstName
            email = AccountCredentialStorage.get(context).username

            val authInfo = AmazonApplication.getAuthInfoMAPR5()
            directedId = authInfo.find(AuthDataType.DIRECTED_ID)
            sessionId = authInfo.find(AuthDataType.SESSION_ID)
        } catch (e: NullPointerException) {
            // The exception is not passed to the logger, so no stack trace is recorded.
            logger.error("Failed to retrieve CustomerMetadata")
        }

        return CustomerMetadata(name, email, directedId, sessionId)
    }
}
