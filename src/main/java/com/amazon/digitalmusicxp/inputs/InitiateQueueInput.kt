/*
 * Carries every value needed to start a queue as one value object whose equality, hash and text
 * form cover all thirteen constructor arguments. Each argument is kept in a nullable var whose
 * setter is private and is called nowhere in the class, so the values stay as passed. Seeds,
 * metrics, device contexts and options arrive as the other input types of this package and are
 * compared through their own equals.
 */
package com.amazon.digitalmusicxp.inputs

class InitiateQueueInput(
    customerId: String,
    queueId: String,
    deviceContext: DeviceContextInput,
    targetDeviceContext: DeviceContextInput? = null,
    customerDeviceSettings: CustomerDeviceSettingsInput? = null,
    queueSeeds: List<QueueSeedContextInput>,
    metricsContext: List<MetricsContextInput?>? = null,
    startAt: StartAtInput? = null,
    allowedParentalControls: ParentalControlsInput? = null,
    serializedMusicRequestIdentityContext: String,
    identityContext: IdentityContextInput,
    playbackOptions: PlaybackOptionsInput,
    stratusBenefits: StratusBenefitsInput? = null
) {
    /**
     * Declared nullable although the constructor parameter is non-null, so readers must still
     * handle null at the type level, and equals, hashCode and toString treat it like the optional
     * fields.
     */
    var customerId: String? = customerId
        private set

    var queueId: String? = queueId
        private set

    var deviceContext: DeviceContextInput? = deviceContext
        private set

    var targetDeviceContext: DeviceContextInput? = targetDeviceContext
        private set

    var customerDeviceSettings: CustomerDeviceSettingsInput? = customerDeviceSettings
        private set

    /**
     * Order matters: == and hashCode on a List work element by element in order, so the same seeds
     * in another order make an unequal input with a different hash.
     */
    var queueSeeds: List<QueueSeedContextInput>? = queueSeeds
        private set

    /**
     * Private with no getter, so callers cannot read it back, yet it still takes part in equals,
     * hashCode and toString; both the list and each of its elements may be null.
     */
    private var metricsContext: List<MetricsContextInput?>? = metricsContext

    var startAt: StartAtInput? = startAt
        private set

    var allowedParentalControls: ParentalControlsInput? = allowedParentalControls
        private set

    var serializedMusicRequestIdentityContext: String? = serializedMusicRequestIdentityContext
        private set

    var identityContext: IdentityContextInput? = identityContext
        private set

    var playbackOptions: PlaybackOptionsInput? = playbackOptions
        private set

    var stratusBenefits: StratusBenefitsInput? = stratusBenefits
        private set

    /**
     * Compares all thirteen fields with ==, which is null-safe, so two inputs that both omit an
     * optional field still match on it.
     */
    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InitiateQueueInput) return false
        return customerId == other.customerId &&
                queueId == other.queueId &&
                deviceContext == other.deviceContext &&
                targetDeviceContext == other.targetDeviceContext &&
                customerDeviceSettings == other.customerDeviceSettings &&
                queueSeeds == other.queueSeeds &&
                metricsContext == other.metricsContext &&
                startAt == other.startAt &&
                allowedParentalControls == other.allowedParentalControls &&
                serializedMusicRequestIdentityContext == other.serializedMusicRequestIdentityContext &&
                identityContext == other.identityContext &&
                playbackOptions == other.playbackOptions &&
                stratusBenefits == other.stratusBenefits
    }

    /**
     * Folds the fields in declaration order with the usual 31 multiplier over the same fields
     * equals uses, so equal inputs hash equally; a null field hashes as 0, so an omitted
     * targetDeviceContext gives 31 * previous + 0 at that step, and Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = customerId.hashCode()
        result = 31 * result + (queueId.hashCode())
        result = 31 * result + (deviceContext.hashCode())
        result = 31 * result + (targetDeviceContext.hashCode())
        result = 31 * result + (customerDeviceSettings.hashCode())
        result = 31 * result + (queueSeeds.hashCode())
        result = 31 * result + (metricsContext.hashCode())
        result = 31 * result + (startAt.hashCode())
        result = 31 * result + (allowedParentalControls.hashCode())
        result = 31 * result + (serializedMusicRequestIdentityContext.hashCode())
        result = 31 * result + (identityContext.hashCode())
        result = 31 * result + (playbackOptions.hashCode())
        result = 31 * result + (stratusBenefits.hashCode())
        return result
    }

    /**
     * Prints every field, including the private metrics list, which has no other read path.
     */
    override fun toString(): String = "InitiateQueueInput(customerId=$customerId, " +
            "queueId=$queueId, " +
            "deviceContext=$deviceContext, " +
            "targetDeviceContext=$targetDeviceContext, " +
            "customerDeviceSettings=$customerDeviceSettings, " +
            "queueSeeds=$queueSeeds, " +
            "metricsContext=$metricsContext, " +
            "startAt=$startAt, " +
            "allowedParentalControls=$allowedParentalControls, " +
            "serializedMusicRequestIdentityContext=$serializedMusicRequestIdentityContext, " +
            "identityContext=$identityContext, " +
            "playbackOptions=$playbackOptions, " +
            "stratusBenefits=$stratusBenefits)"
}
