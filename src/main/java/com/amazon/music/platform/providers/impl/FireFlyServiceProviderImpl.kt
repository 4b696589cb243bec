/*
 * Runs GraphQL queries through Apollo. Each call builds a new client whose headers carry an
 * encoded auth token, an API key and the content type, and may also carry a locale, a session id
 * and headers from the caller. The query method builds the token from the access token and the
 * device identity, then builds the client, runs the query and wraps the result or any thrown
 * exception in an Outcome. All three providers default to lookups from Providers and may be null.
 */
package com.amazon.music.platform.providers.impl

import com.amazon.music.platform.Outcome
import com.amazon.music.platform.getFireFlyApiKey
import com.amazon.music.platform.data.OAuthInfo
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.providers.AuthenticationProvider
import com.amazon.music.platform.providers.CustomerMetadataProvider
import com.amazon.music.platform.providers.DeviceInfoProvider
import com.amazon.music.platform.providers.FireFlyServiceProvider
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Query
import java.util.Base64

internal class FireFlyServiceProviderImpl(
    val authProvider: AuthenticationProvider? = Providers.get(AuthenticationProvider::class),
    val deviceInfoProvider: DeviceInfoProvider? = Providers.get(DeviceInfoProvider::class),
    private val customerMetadataProvider: CustomerMetadataProvider? =
        Providers.get(CustomerMetadataProvider::class),
) : FireFlyServiceProvider {
    /**
     * Writes the access token, device id and device type into a JSON object by hand,
     * Base64-encodes it and puts AUTH_HEADER_PREFIX and a space in front. For example, token t, id
     * d and type y give {"access_token":"t","deviceId":"d","deviceType":"y"} before encoding.
     */
    private suspend fun buildEncodedAuthToken(): String {
        val accessToken = getAccessToken()
        val deviceId = deviceInfoProvider?.deviceIdentity?.deviceId
        val deviceTypeId = deviceInfoProvider?.deviceIdentity?.deviceTypeId
        // A null deviceInfoProvider also ends up here, because both ids are then null. The query
        // method turns this exception into a Failure.
        if (deviceId == null || deviceTypeId == null) {
            throw Exception(
                "Cannot build encoded auth token with " +
                    "deviceId: $deviceId deviceTypeId: $deviceTypeId.",
            )
        }
        val authTokenString = '{' +
            "\"access_token\":\"${accessToken}\"" +
            "," +
            "\"deviceId\":\"${deviceId}\"" +
            "," +
            "\"deviceType\":\"${deviceTypeId}\"" +
            '}'

        return "$AUTH_HEADER_PREFIX " + Base64.getEncoder().encode(authTokenString.encodeToByteArray()).decodeToString()
    }

    private suspend fun getAccessToken(): String {
        // A null provider and a Failure outcome both raise the same exception.
        val response = authProvider?.getOAuthInfo() ?: throw Exception("Missing authentication credentials.")
        if (response is Outcome.Failure) {
            throw Exception("Missing authentication credentials.")
        }
        return when (response) {
            is Outcome.Success<OAuthInfo> -> response.value.accessToken
            else -> ""
        }
    }

    private fun getApolloClient(authorizationToken: String, httpHeaders: Map<String, String>?): ApolloClient {
        // The endpoint can be overridden by the firefly.endpoint system property. Without it,
        // FIREFLY_ENDPOINT_PROD is used.
        val clientBuilder = ApolloClient.Builder().serverUrl(System.getProperty("firefly.endpoint", FIREFLY_ENDPOINT_PROD))
            .addHttpHeader(HTTP_HEADER_AUTHORIZATION, authorizationToken)
            .addHttpHeader(HTTP_HEADER_API_KEY, getFireFlyApiKey())
            .addHttpHeader(HTTP_HEADER_CONTENT_TYPE, HTTP_HEADER_CONTENT_TYPE_VALUE)

        // Only the first locale is sent. A null list skips the header, but an empty list makes
        // first() throw, and query reports that as a Failure.
        deviceInfoProvider?.locales?.first()?.let {
            clientBuilder.addHttpHeader(HTTP_HEADER_CONTENT_LANGUAGE, it)
        }

        customerMetadataProvider?.customerMetadata?.sessionId?.let {
            clientBuilder.addHttpHeader(HTTP_HEADER_SESSION_ID, it)
        }
        // Caller headers are added after all the built-in ones.
        httpHeaders?.forEach { clientBuilder.addHttpHeader(it.key, it.value) }

        return clientBuilder.build()
    }

    /**
     * A Failure comes from any Exception thrown while building the token or the client, or while
     * running the query. A response that carries GraphQL errors still comes back as a Success.
     */
    override suspend fun <D : Query.Data> query(queryData: Query<D>, httpHeaders: Map<String, String>?): Outcome<ApolloResponse<D>> {
        return try {
            val encodedAuthToken = buildEncodedAuthToken()
            val apolloClient = getApolloClient(encodedAuthToken, httpHeaders)
            val response = apolloClient.query(queryData).execute()
            Outcome.Success(response)
        } catch (e: Exception) {
            Outcome.Failure(e)
        }
    }

    /**
     * Works the same as passing null for the extra headers.
     */
    override suspend fun <D : Query.Data> query(queryData: Query<D>): Outcome<ApolloResponse<D>> {
        return query(queryData, null)
    }

    companion object {
        const val AUTH_HEADER_PREFIX = "AmznMusic"
        const val HTTP_HEADER_AUTHORIZATION = "Authorization"
        const val HTTP_HEADER_CONTENT_LANGUAGE = "content-language"
        const val HTTP_HEADER_API_KEY = "x-api-key"
        const val HTTP_HEADER_CONTENT_TYPE = "Content-Type"
        const val HTTP_HEADER_CONTENT_TYPE_VALUE = "application/json"
        const val HTTP_HEADER_SESSION_ID = "x-amzn-session-id"
        const val FIREFLY_ENDPOINT_PROD = "https://api.service.example/"
    }
}
