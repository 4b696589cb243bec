/*
 * Declares the remote-configuration operations: opening saved attributes and configuration, each
 * wrapped in an Outcome, and syncing through a callback.
 */
package com.amazon.music.featuregating.configuration

import com.amazon.music.platform.Outcome
import com.amazonaws.mobileconnectors.remoteconfiguration.ConfigurationSyncCallback

interface AWSConfigProvider {
    fun openAttributes(): Outcome<com.amazonaws.mobileconnectors.remoteconfiguration.Attributes>
    fun openConfiguration(): Outcome<com.amazonaws.mobileconnectors.remoteconfiguration.Configuration>
    fun sync(callback: ConfigurationSyncCallback)
}
