/*
 * Builds the OkHttp headers and JSON body sent with SkyFire requests, using providers looked up
 * through Providers once, when the object is created. buildHeaders first checks that the build
 * info, customer metadata and device info providers were found. It then fills fixed header names
 * from them and calls getOAuthInfoBlocking, which blocks on the authentication provider and turns
 * a non-empty access token into a JSON client token. buildBody wraps a request id in a one-field
 * JSON object. Both public methods log any failure under TAG and rethrow it unchanged.
 */
package com.amazon.music.media.auto.provider.skyfire

import VelveVia.v1_0.ClientTokenElement
import VelveVia.v1_0.ImmutableClientTokenElement
import com.amazon.music.media.auto.util.AutoLog
import com.amazon.music.media.auto.util.Mappers
import com.amazon.music.platform.Outcome
import com.amazon.music.platform.data.OAuthInfo
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.providers.AuthenticationProvider
import com.amazon.music.platform.providers.BuildInfoProvider
import com.amazon.music.platform.providers.CustomerMetadataProvider
import com.amazon.music.platform.providers.DeviceInfoProvider
import java.util.UUID
import kotlinx.coroutines.runBlocking
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.apache.commons.lang3.StringUtils
import org.json.JSONObject

/**
 * Provides the standard headers and body required for
 * SkyFire API requests.
 */
class DefaultSkyfireRequestProvider {

    /**
     * Each provider is nullable and resolved only at construction; a missing one is not reported
     * here but as an exception from the method that needs it.
     */
    private val authenticationProvider: AuthenticationProvider? =
        Providers.get(AuthenticationProvider::class)

    private val buildInfoProvider: BuildInfoProvider? =
        Providers.get(BuildInfoProvider::class)

    private val customerMetadataProvider: CustomerMetadataProvider? =
        Providers.get(CustomerMetadataProvider::class)

    private val deviceInfoProvider: DeviceInfoProvider? =
        Providers.get(DeviceInfoProvider::class)

    companion object {
        private val TAG = DefaultSkyfireRequestProvider::class.java.simpleName
    }

    /**
     * Builds HTTP headers for SkyFire API requests.
     * Retrieves App Build and Device Info data to add in the header
     */
    @Throws(Exception::class)
    fun buildHeaders(): Headers {
        return try {
            // The checks run in this order, so the first missing provider names the exception;
            // after them Kotlin smart-casts the fields to non-null for the builder calls below.
            if (buildInfoProvider == null) {
                throw Exception("BuildInfoProvider is null")
            }
            if (customerMetadataProvider == null) {
                throw Exception("CustomerMetadataProvider is null")
            }
            if (deviceInfoProvider == null) {
                throw Exception("DeviceInfoProvider is null")
            }

            // Each call reads the clock again and generates a new random request id. locales[0]
            // needs at least one locale; an empty list throws, and the catch below logs and
            // rethrows that. The authentication header triggers a blocking token fetch.
            Headers.Builder()
                .add("x-amzn-device-id", deviceInfoProvider.deviceIdentity.deviceId)
                .add("x-amzn-device-type-id", deviceInfoProvider.deviceIdentity.deviceTypeId)
                .add("x-amzn-device-family", "MobileAndroid")
                .add("x-amzn-device-manufacturer", deviceInfoProvider.manufacturer)
                .add("x-amzn-device-language", deviceInfoProvider.locales[0])
                .add("x-amzn-device-height", deviceInfoProvider.screenHeight.toString())
                .add("x-amzn-device-width", deviceInfoProvider.screenWidth.toString())
                .add("x-amzn-application-version", buildInfoProvider.appVersion)
                .add("x-amzn-os-version", deviceInfoProvider.osVersion)
                .add("x-amzn-device-time-zone", deviceInfoProvider.timeZone)
                .add("x-amzn-timestamp", System.currentTimeMillis().toString())
                .add("x-amzn-user-agent", deviceInfoProvider.userAgent)
                .add("x-amzn-request-id", UUID.randomUUID().toString())
                .add("x-amzn-authentication", getOAuthInfoBlocking())
                .add("x-amzn-session-id", customerMetadataProvider.customerMetadata.sessionId.toString())
                .build()
        } catch (e: Exception) {
            // Logging and rethrowing here means callers still receive the original exception,
            // including those raised inside getOAuthInfoBlocking.
            AutoLog.error(TAG, "Failed to build headers", e)
            throw e
        }
    }

    @Throws(Exception::class)
    private fun getOAuthInfoBlocking(): String {
        if (authenticationProvider == null) {
            throw Exception("AuthenticationProvider is null")
        }
        // runBlocking holds the calling thread until getOAuthInfo finishes, so buildHeaders blocks
        // its caller for the whole token fetch.
        val authInfo = runBlocking { authenticationProvider.getOAuthInfo() }
        // Any outcome other than Success becomes a generic exception, so the failure's own details
        // are not passed on.
        if (authInfo !is Outcome.Success<*>) {
            throw Exception("Failed to call getOAuthInfoBlocking")
        }

        val accessToken = (authInfo as Outcome.Success<OAuthInfo>).value.accessToken
        // StringUtils.isEmpty is true for null or an empty string; such a token is returned as is,
        // skipping the client-token JSON, so the header carries it unwrapped.
        if (StringUtils.isEmpty(accessToken)) {
            return accessToken
        }
        // A non-empty token is wrapped in a ClientTokenElement and serialized to JSON by the
        // shared mapper.
        val clientTokenElement: ClientTokenElement =
            ImmutableClientTokenElement.builder().accessToken(accessToken).build()
        return try {
            Mappers.mapper().writeValueAsString(clientTokenElement)
        } catch (e: Exception) {
            // This error is logged here and logged again by the catch in buildHeaders.
            AutoLog.error(TAG, "Error building client token", e)
            throw e
        }
    }

    /**
     * Builds the request body for SkyFire API requests.
     *
     * @param skyfireRequestBody The request body containing the id
     * @return The built request body
     */
    @Throws(Exception::class)
    fun buildBody(skyfireRequestBody: SkyfireRequestBody): RequestBody {
        return try {
            val json = JSONObject()
            // Produces a body of the form {"id": <id>}, sent with the UTF-8 JSON media type.
            json.put("id", skyfireRequestBody.id)

            val mediaType = "application/json; charset=utf-8".toMediaType()
            json.toString().toRequestBody(mediaType)
        } catch (e: Exception) {
            AutoLog.error(TAG, "Failed to build request body", e)
            throw e
        }
    }
}
