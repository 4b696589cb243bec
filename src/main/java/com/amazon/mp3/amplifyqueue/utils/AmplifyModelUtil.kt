/*
 * Merges two instances of the same Amplify model: each function starts from the old object's
 * copyOfBuilder and overwrites a fixed list of fields with the new object's values. Fields a
 * function does not name keep the old object's values. Each named field is taken from the new
 * object unconditionally, so a null there replaces a non-null old value.
 */
package com.amazon.mp3.amplifyqueue.utils

import com.amazon.mp3.amplifyqueue.model.CustomerDeviceSettings
import com.amazon.mp3.amplifyqueue.model.DevicePlaybackState
import com.amazon.mp3.amplifyqueue.model.QueueSequenceSlice

class AmplifyModelUtil {

    companion object {
        /**
         * Replaces every listed customer and device field, updatedAt included; to keep an old
         * value, a caller must copy it onto the new object first.
         */
        fun overrideCustomerDeviceSettings(oldCustomerDeviceSettings: CustomerDeviceSettings, newCustomerDeviceSettings: CustomerDeviceSettings): CustomerDeviceSettings {
            return oldCustomerDeviceSettings.copyOfBuilder()
                .adContext(newCustomerDeviceSettings.adContext)
                .customerId(newCustomerDeviceSettings.customerId)
                .deviceId(newCustomerDeviceSettings.deviceId)
                .deviceType(newCustomerDeviceSettings.deviceType)
                .languageOfPreference(newCustomerDeviceSettings.languageOfPreference)
                .locale(newCustomerDeviceSettings.locale)
                .parentalControls(newCustomerDeviceSettings.parentalControls)
                .sessionId(newCustomerDeviceSettings.sessionId)
                .supportedFeatures(newCustomerDeviceSettings.supportedFeatures)
                .timezone(newCustomerDeviceSettings.timezone)
                .updatedAt(newCustomerDeviceSettings.updatedAt)
                .build()
        }

        /**
         * Takes createdAt as well as updatedAt from the new state, so the merged record carries
         * the new object's creation time, not the old one's.
         */
        fun overrideDevicePlaybackState(oldDevicePlaybackState: DevicePlaybackState, newDevicePlaybackState: DevicePlaybackState): DevicePlaybackState {
            return oldDevicePlaybackState.copyOfBuilder()
                .deviceCurrentPlaybackState(newDevicePlaybackState.deviceCurrentPlaybackState)
                .queueId(newDevicePlaybackState.queueId)
                .deviceType(newDevicePlaybackState.deviceType)
                .loopMode(newDevicePlaybackState.loopMode)
                .shuffleMode(newDevicePlaybackState.shuffleMode)
                .sequenceName(newDevicePlaybackState.sequenceName)
                .sequenceVersion(newDevicePlaybackState.sequenceVersion)
                .updatedAt(newDevicePlaybackState.updatedAt)
                .createdAt(newDevicePlaybackState.createdAt)
                .playbackState(newDevicePlaybackState.playbackState)
                .djMode(newDevicePlaybackState.djMode)
                .playbackContinuationMode(newDevicePlaybackState.playbackContinuationMode)
                .build()
        }

        /**
         * Replaces only the entity references, sequence version, slice ordinal, last-slice flag
         * and updatedAt; every other field of the old slice is kept.
         */
        fun overrideQueueSequenceSlice(oldQueueSequenceSlice: QueueSequenceSlice, newSequenceSlice: QueueSequenceSlice): QueueSequenceSlice {
            return oldQueueSequenceSlice.copyOfBuilder()
                .entityReferences(newSequenceSlice.entityReferences)
                .sequenceVersion(newSequenceSlice.sequenceVersion)
                .sliceOrdinal(newSequenceSlice.sliceOrdinal)
                .isLastSlice(newSequenceSlice.isLastSlice)
                .updatedAt(newSequenceSlice.updatedAt)
                .build()
        }
    }
}
