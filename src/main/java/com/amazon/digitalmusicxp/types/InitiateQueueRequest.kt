/*
 * Carries the inputs for starting a queue: a customer id, device contexts, queue seeds, parental
 * controls and optional settings, identity, metrics and playback options. Every constructor
 * property is private, so outside code can only construct, compare, hash and print an instance.
 * equals, hashCode and toString each cover all thirteen fields in constructor order, keeping
 * equality and hashing consistent.
 */
package com.amazon.digitalmusicxp.types

import com.amazon.digitalmusicxp.freeze
import com.amazon.digitalmusicxp.inputs.IdentityContextInput
import com.amazon.digitalmusicxp.inputs.PlaybackOptionsInput
import com.amazon.digitalmusicxp.inputs.QueueSeedContextInput
import com.amazon.digitalmusicxp.inputs.StratusBenefitsInput
import com.amazon.digitalmusicxp.models.CustomerDeviceSettings
import com.amazon.digitalmusicxp.models.MetricsContext

/**
 * customerId, deviceContext, queueSeeds and allowedParentalControls have no default and must be
 * passed; the other nine properties default to null.
 */
class InitiateQueueRequest(
    private val customerId: String,

    private val queueId: String? = null,

    private val deviceContext: DeviceContext,

    private val targetDeviceContext: DeviceContext? = null,

    private val customerDeviceSettings: CustomerDeviceSettings? = null,

    private val queueSeeds: List<QueueSeedContextInput>,

    private val metricsContext: List<MetricsContext>? = null,

    private val startAt: StartAt? = null,

    private val allowedParentalControls: ParentalControls,

    private val serializedMusicRequestIdentityContext: String? = null,

    private val identityContext: IdentityContextInput? = null,

    private val playbackOptions: PlaybackOptionsInput? = null,

    private val stratusBenefitsInput: StratusBenefitsInput? = null,
) {

    /**
     * freeze sees this only after all thirteen properties, including the defaulted nulls, are set.
     */
    init {
        freeze(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is InitiateQueueRequest) return false

        if (customerId != other.customerId) return false
        if (queueId != other.queueId) return false
        if (deviceContext != other.deviceContext) return false
        if (targetDeviceContext != other.targetDeviceContext) return false
        if (customerDeviceSettings != other.customerDeviceSettings) return false
        // List equality is order-sensitive, so the same seeds in a different order make two
        // requests unequal.
        if (queueSeeds != other.queueSeeds) return false
        // A null metricsContext and an empty list are not equal, and they also hash differently (0
        // versus 1).
        if (metricsContext != other.metricsContext) return false
        if (startAt != other.startAt) return false
        if (allowedParentalControls != other.allowedParentalControls) return false
        // The serialized identity string and the structured identityContext are compared
        // independently, so two requests that carry the same identity in only one of the two forms
        // are not equal.
        if (serializedMusicRequestIdentityContext != other.serializedMusicRequestIdentityContext) return false
        if (identityContext != other.identityContext) return false
        if (playbackOptions != other.playbackOptions) return false
        return stratusBenefitsInput == other.stratusBenefitsInput
    }

    override fun hashCode(): Int {
        var result = customerId.hashCode()
        result = 31 * result + (queueId?.hashCode() ?: 0)
        result = 31 * result + deviceContext.hashCode()
        result = 31 * result + (targetDeviceContext?.hashCode() ?: 0)
        result = 31 * result + (customerDeviceSettings?.hashCode() ?: 0)
        result = 31 * result + queueSeeds.hashCode()
        result = 31 * result + (metricsContext?.hashCode() ?: 0)
        result = 31 * result + (startAt?.hashCode() ?: 0)
        result = 31 * result + allowedParentalControls.hashCode()
        result = 31 * result + (serializedMusicRequestIdentityContext?.hashCode() ?: 0)
        result = 31 * result + (identityContext?.hashCode() ?: 0)
        result = 31 * result + (playbackOptions?.hashCode() ?: 0)
        result = 31 * result + (stratusBenefitsInput?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every field verbatim, including customerId and both identity values, and shows absent
     * fields as null.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("InitiateQueueRequest(")

        val separator = ", "
        sb.append("customerId=$customerId")
        sb.append(separator)
        sb.append("queueId=$queueId")
        sb.append(separator)
        sb.append("deviceContext=$deviceContext")
        sb.append(separator)
        sb.append("targetDeviceContext=$targetDeviceContext")
        sb.append(separator)
        sb.append("customerDeviceSettings=$customerDeviceSettings")
        sb.append(separator)
        sb.append("queueSeeds=$queueSeeds")
        sb.append(separator)
        sb.append("metricsContext=$metricsContext")
        sb.append(separator)
        sb.append("startAt=$startAt")
        sb.append(separator)
        sb.append("allowedParentalControls=$allowedParentalControls")
        sb.append(separator)
        sb.append("serializedMusicRequestIdentityContext=$serializedMusicRequestIdentityContext")
        sb.append(separator)
        sb.append("identityContext=$identityContext")
        sb.append(separator)
        sb.append("playbackOptions=$playbackOptions")
        sb.append(separator)
        sb.append("stratusBenefitsInput=$stratusBenefitsInput")
        sb.append(")")

        return sb.toString()
    }
}
