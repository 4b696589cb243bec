/*
 * Records metric events through a single Minerva client that is created on first use.
 * record(groupId, schemaId, params) creates an event, addKeys fills it from alternating key and
 * value entries, and addKeys also appends the platform and software version before the event is
 * forwarded to the client. The client is built with a fixed region, the device type from stored
 * credentials, an access-token provider backed by the MAP account, and verifiers that always
 * report usage collection as enabled and never report a child profile.
 */
package com.amazon.mp3.service.metrics.minerva

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.amazon.identity.auth.device.api.MAPAccountManager
import com.amazon.identity.auth.device.api.MAPFuture
import com.amazon.identity.auth.device.api.TokenKeys
import com.amazon.identity.auth.device.api.TokenManagement
import com.amazon.minerva.client.thirdparty.api.AmazonMinerva
import com.amazon.minerva.client.thirdparty.api.AmazonMinervaAndroidClientBuilder
import com.amazon.minerva.client.thirdparty.api.MetricEvent
import com.amazon.minerva.client.thirdparty.api.Predefined
import com.amazon.minerva.client.thirdparty.compliance.ChildProfileVerifier
import com.amazon.minerva.client.thirdparty.compliance.UserControlVerifier
import com.amazon.minerva.client.thirdparty.transport.OAuthProvider
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.util.Log
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.providers.BuildInfoProvider
import java.util.Date

object MinervaMetricsFactory {

    private val TAG: String = MinervaMetricsFactory::class.java.simpleName

    /**
     * Built once, on the first record or shutdown call, and it reads the application's context, so
     * the application must already exist at that point.
     */
    private val minervaClient: AmazonMinerva by lazy {
        val applicationContext = AmazonApplication.getApplication().applicationContext
        val deviceType = AccountCredentialStorage.get(applicationContext).deviceType
        val builder = AmazonMinervaAndroidClientBuilder.standard(applicationContext)
        builder.withRegion("us-east-1").withDeviceType(deviceType)
        .withOAuthProvider(MAPOAuthProvider(applicationContext))
        .withChildProfileVerifier(KidsProfileVerifier())
        .withUserControlVerifier(DefaultUserControlVerifier())
        .build()
    }

    /**
     * The lookup can yield null, and in that case getSoftwareVersion falls back to "--".
     */
    private val buildInfoProvider: BuildInfoProvider? by lazy {
        Providers.get(BuildInfoProvider::class)
    }

    @JvmStatic
    fun addKeys(event: MetricEvent, keyList: List<Any>): MetricEvent {
        // keyList holds alternating key and value entries
        keyList.chunked(2).let {
            for (list in it) {
                if (list.size != 2) {
                    Log.warning(TAG, "addKeys require an even number size of keyList")
                    continue
                }
                val key = list[0]
                val value = list[1]
                // Matching is by exact boxed type, so an Int such as 5, rather than 5L, or a Float
                // is not added and is only logged. Keys of any type are turned into strings.
                when (value) {
                    is Boolean -> event.addBoolean(key.toString(), value)
                    is Long -> event.addLong(key.toString(), value)
                    is Double -> event.addDouble(key.toString(), value)
                    is String -> event.addString(key.toString(), value)
                    is Date -> event.addTimestamp(key.toString(), value)
                    else -> Log.warning(TAG, "addKeys unsupported type $value")
                }
            }
        }
        // These two entries are added to every event after the caller's keys.
        event.addPredefined(Predefined.PLATFORM)
        event.addString("SoftwareVersion", getSoftwareVersion())
        return event
    }

    @JvmStatic
    fun record(event: MetricEvent) {
        minervaClient.record(event)
    }

    @JvmStatic
    fun record(metricGroupId: String, schemaId: String, vararg paramList: Any) {
        val metricEvent = MetricEvent(metricGroupId, schemaId)
        // addKeys changes metricEvent in place, so its return value is not needed here.
        addKeys(metricEvent, paramList.asList())
        record(metricEvent)
    }

    private fun getSoftwareVersion() = buildInfoProvider?.appVersion ?: "--"

    @JvmStatic
    fun shutdown(){
        // Because the client is lazy, calling this before any record first builds the client and
        // then shuts it down.
        minervaClient.shutdown()
    }

    internal class MAPOAuthProvider(private val context: Context) : OAuthProvider {

        @Throws(Exception::class)
        override fun getAccessToken(): String {
            val account = MAPAccountManager(context).account
            if(TextUtils.isEmpty(account)){
                Log.info(TAG, "==> Cannot get Access Token, will use Unauthenticated Metrics")
                // Throwing is how this provider reports to the client that no token is available,
                // and the log message above describes this case as using unauthenticated metrics.
                throw Exception("Cannot get access token")
            } else {
                val accountOptions: Bundle? = null
                val future: MAPFuture<Bundle> = TokenManagement(context)
                    .getToken(account, TokenKeys.getAccessTokenKeyForPackage(context.getPackageName()), accountOptions, null)
                // This waits on the calling thread until MAP delivers the token bundle.
                val bundle: Bundle = future.get()
                Log.info(TAG, "==> Got Access Token for Authenticated Metrics")
                // The string template turns a missing "value_key" entry into the text "null"
                // instead of returning null.
                return "${bundle.getString("value_key")}"
            }
        }
    }

    internal class DefaultUserControlVerifier : UserControlVerifier {

        @Throws(Exception::class)
        override fun isUsageCollectionEnabled(): Boolean {
            // Collection is reported as always enabled, whatever the user's settings.
            return true
        }
    }

    internal class KidsProfileVerifier : ChildProfileVerifier {

        @Throws(Exception::class)
        override fun isChildProfile(): Boolean {
            // Every profile is reported as not a child profile.
            return false
        }
    }
}
