/*
 * Builds an Amplify configuration for a single GraphQL API and reads queue timeout values from the
 * app's ConfigurationProvider. createAmplifyConfiguration places the JSON built by
 * createAmplifyApiPluginConfiguration under the API category key. getTimeoutConfig gets the
 * provider through getConfigurationProvider, which caches it in a companion field.
 */
package com.amazon.mp3.amplifyqueue.utils

import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.providers.ConfigurationProvider
import com.amplifyframework.api.ApiCategoryConfiguration
import com.amplifyframework.api.aws.AuthorizationType
import com.amplifyframework.core.AmplifyConfiguration
import com.amplifyframework.core.category.CategoryConfiguration
import com.amplifyframework.core.category.CategoryType
import org.json.JSONObject

class AmplifyConfigurationUtil {
    companion object {
        val APP_NAME = "myamplifyapp"
        val END_POINT_TYPE_KEY = "endpointType"
        val END_POINT_KEY = "endpoint"
        val REGION_KEY = "region"
        val AUTH_TYPE_KEY = "authorizationType"
        val API_PLUGIN_KEY = "awsAPIPlugin"
        private var _configurationProvider: ConfigurationProvider? = null

        /**
         * Builds the nesting {"plugins": {"awsAPIPlugin": {"myamplifyapp": {endpointType,
         * endpoint, region, authorizationType}}}} and has ApiCategoryConfiguration parse it. With
         * org.json, a null endpoint or region removes that key instead of storing a null.
         */
        private fun createAmplifyApiPluginConfiguration(
            endPoint: String?,
            region: String?,
            authType: AuthorizationType
        ): CategoryConfiguration {
            val configuration = ApiCategoryConfiguration()
            // Create the innermost dictionary
            val appConfig = JSONObject()
            appConfig.put(END_POINT_TYPE_KEY, "GraphQL")
            appConfig.put(END_POINT_KEY, endPoint)
            appConfig.put(REGION_KEY, region)
            appConfig.put(AUTH_TYPE_KEY, authType.name)

            // Create the middle dictionary
            val pluginsConfig = JSONObject()
            pluginsConfig.put(APP_NAME, appConfig)

            // Create the outer plugin dictionary
            val authConfig = JSONObject()
            authConfig.put(API_PLUGIN_KEY, pluginsConfig)

            configuration.populateFromJSON(JSONObject().put("plugins", authConfig))
            return configuration
        }

        fun createAmplifyConfiguration(
            endPoint: String?,
            region: String?,
            authType: AuthorizationType
        ): AmplifyConfiguration {
            return AmplifyConfiguration(
                hashMapOf(
                    CategoryType.API.configurationKey to createAmplifyApiPluginConfiguration(
                        endPoint,
                        region,
                        authType
                    )
                ),
                false
            )
        }

        fun getConfigurationProvider(): ConfigurationProvider? {
            // Only a found provider is cached. If the lookup gives null, because the entry is
            // absent or the as? cast fails, the map is searched again on the next call. The !!
            // throws if getOriginalClassName returns null.
            if (_configurationProvider == null) {
                val map = Providers.providerInstances
                _configurationProvider = (map.get(
                    ConfigurationProvider::class.getOriginalClassName()!!
                )) as? ConfigurationProvider
            }
            return _configurationProvider
        }

        fun getTimeoutConfig(event: String): Long {
            val provider = AmplifyConfigurationUtil.getConfigurationProvider()
            val queueTimeout = provider?.getIntForKey("amplifyqueue_timeout_$event")

            // A missing value and zero are both treated as unset, so an event key set to 0 falls
            // through to amplifyqueue_timeout_default.
            val timeout = if ((queueTimeout == null || queueTimeout == 0)) {
                AmplifyConfigurationUtil.getConfigurationProvider()?.getIntForKey("amplifyqueue_timeout_default")
            } else {
                queueTimeout
            }

            // The same rule is applied again, with a fixed fallback of 5. For example, if the
            // event key is absent and the default is 12, the result is 12L; if both are absent or
            // 0, the result is 5L.
            return (if ((timeout == null || timeout == 0)) 5L else timeout).toLong()
        }
    }
}
