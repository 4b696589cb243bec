/*
 * Describes playback on a device: customer, queue, device identity, progress, loop and shuffle
 * modes, playback state, title, subtitle and image metadata. Six fields have public getters with
 * private setters, and the other eight are fully private. The class code never assigns any of them
 * after their defaults. equals compares all fourteen fields, and hashCode combines the same
 * fourteen in the same order. toString prints all fourteen, so a field added to one of these
 * methods must also be added to the other two to keep equal objects hashing alike.
 */
package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.enums.DevicePlaybackStateEnum
import com.amazon.digitalmusicxp.enums.LoopModeEnum
import com.amazon.digitalmusicxp.enums.ShuffleModeEnum

class ActiveDevicePlayback {
    private var customerId: String? = null
    var queueId: String? = null
        private set
    var deviceId: String? = null
        private set
    var deviceType: String? = null
        private set
    var deviceName: String? = null
        private set
    private var entityReferenceId: String? = null
    /**
     * Defaults to 0f, not null, so an unset value cannot be told apart from zero progress.
     */
    var progressInMs: Float = 0f
        private set
    /**
     * Defaults to 0L, so an unset timestamp reads as zero.
     */
    private var progressTimestamp: Long = 0L
    private var loopMode: LoopModeEnum? = null
    private var shuffleMode: ShuffleModeEnum? = null
    private var playbackState: DevicePlaybackStateEnum? = null
    var title: String? = null
        private set
    private var subTitle: String? = null
    private var imageMetadata: ImageMetadata? = null

    @Override
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ActiveDevicePlayback) {
            return false
        }

        // Float.compare is used for progress instead of ==, so two NaN values count as equal and
        // 0.0f differs from -0.0f. This matches Float.hashCode, so equal objects still hash alike.
        return this.customerId == other.customerId && this.queueId == other.queueId && this.deviceId == other.deviceId && this.deviceType == other.deviceType && this.deviceName == other.deviceName && this.entityReferenceId == other.entityReferenceId && java.lang.Float.compare(this.progressInMs, other.progressInMs) == 0 && this.progressTimestamp == other.progressTimestamp && this.loopMode == other.loopMode && this.shuffleMode == other.shuffleMode && this.playbackState == other.playbackState && this.title == other.title && this.subTitle == other.subTitle && this.imageMetadata == other.imageMetadata
    }

    @Override
    override fun hashCode(): Int {
        // Starts at 0 and, for each field in turn, multiplies the running result by 31 and adds
        // that field's hash. Field order therefore changes the result, and null fields add 0.
        var result = 0
        val resultCustomerId = this.customerId
        result = 31 * result + (resultCustomerId?.hashCode() ?: 0)
        val resultQueueId = this.queueId
        result = 31 * result + (resultQueueId?.hashCode() ?: 0)
        val resultDeviceId = this.deviceId
        result = 31 * result + (resultDeviceId?.hashCode() ?: 0)
        val resultDeviceType = this.deviceType
        result = 31 * result + (resultDeviceType?.hashCode() ?: 0)
        val resultDeviceName = this.deviceName
        result = 31 * result + (resultDeviceName?.hashCode() ?: 0)
        val resultEntityReferenceId = this.entityReferenceId
        result = 31 * result + (resultEntityReferenceId?.hashCode() ?: 0)
        // Float.hashCode is built from the value's bit pattern, which agrees with the
        // Float.compare test in equals.
        result = 31 * result + this.progressInMs.hashCode()
        // Long.hashCode folds the upper and lower 32 bits together with XOR.
        result = 31 * result + this.progressTimestamp.hashCode()
        val resultLoopMode = this.loopMode
        result = 31 * result + (resultLoopMode?.hashCode() ?: 0)
        val resultShuffleMode = this.shuffleMode
        result = 31 * result + (resultShuffleMode?.hashCode() ?: 0)
        val resultPlaybackState = this.playbackState
        result = 31 * result + (resultPlaybackState?.hashCode() ?: 0)
        val resultTitle = this.title
        result = 31 * result + (resultTitle?.hashCode() ?: 0)
        val resultSubTitle = this.subTitle
        result = 31 * result + (resultSubTitle?.hashCode() ?: 0)
        val resultImageMetadata = this.imageMetadata
        result = 31 * result + (resultImageMetadata?.hashCode() ?: 0)
        return result
    }

    @Override
    override fun toString(): String {
        return "ActiveDevicePlayback(customerId=$customerId, queueId=$queueId, deviceId=$deviceId, deviceType=$deviceType, deviceName=$deviceName, entityReferenceId=$entityReferenceId, progressInMs=$progressInMs, progressTimestamp=$progressTimestamp, loopMode=$loopMode, shuffleMode=$shuffleMode, playbackState=$playbackState, title=$title, subTitle=$subTitle, imageMetadata=$imageMetadata)"
    }
}
