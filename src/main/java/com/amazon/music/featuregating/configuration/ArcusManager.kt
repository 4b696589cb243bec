package com.amazon.music.featuregating.configuration

import android.content.Context
import com.amazon.music.platform.Outcome
import com.amazonaws.mobileconnectors.remoteconfiguration.ConfigurationSyncCallback
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager

/**
 * Implementation of [AWSConfigProvider] capable of fulfilling remote config requests
 * through the AWS remote configuration SDK classes
 * *
 * @constructor creates an ArcusManager with the remote configuration manager set for the given config id
 *
 * @param context The Android application or service the request is being made within
 * @param configId The Arcus config id
 * */
internal class ArcusManager(
    context: Context,
    configId: String
) : AWSConfigProvider {

    /**
     * A null result and any thrown Exception both come back as Failure, so callers never see them
     * thrown.
     */
    override fun openAttributes(): Outcome<com.amazonaws.mobileconnectors.remoteconfiguration.Attributes> {
        return try {
            Outcome.Success(
                remoteConfigurationManager.openAttributes() ?: throw RuntimeException(
                    "No Saved Attributes Found"
                )
            )
        } catch (e: Exception) {
            Outcome.Failure(e)
        }
    }

    override fun openConfiguration(): Outcome<com.amazonaws.mobileconnectors.remoteconfiguration.Configuration> {
        return try {
            Outcome.Success(
                remoteConfigurationManager.openConfiguration() ?: throw NoSavedConfigurationFound()
            )
        } catch (e: Exception) {
            Outcome.Failure(e)
        }
    }

    /**
     * Not wrapped in Outcome, so exceptions from the manager propagate to the caller.
     */
    override fun sync(callback: ConfigurationSyncCallback) {
        remoteConfigurationManager.sync(callback)
    }

    /**
     * Created during construction from the given context and configId, so it is ready before any
     * method is called.
     */
    private val remoteConfigurationManager: RemoteConfigurationManager = RemoteConfigurationManager.forAppId(context, configId).createOrGet()
}
