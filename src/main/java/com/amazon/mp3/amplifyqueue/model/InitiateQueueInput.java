/*
 * Request value for starting a queue, put together through a staged builder. builder() returns a
 * Builder typed as CustomerIdStep, and each required setter returns the next step interface, so
 * customerId, deviceContext, queueSeeds and allowedParentalControls must be supplied in that order
 * before the optional setters and build() can be reached. The required setters throw
 * NullPointerException on null at once, while the optional setters accept null. build() hands all
 * twelve builder fields to the private constructor, and the resulting object exposes them through
 * getters, with equality and hashing defined over all twelve.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;
import java.util.Objects;

public final class InitiateQueueInput {
    private final String customerId;
    private final String queueId;
    private final DeviceContextInput deviceContext;
    private final DeviceContextInput targetDeviceContext;
    private final CustomerDeviceSettingsInput customerDeviceSettings;
    /**
     * Stores the caller's list reference as given; neither the constructor nor the getter copies
     * it, so later changes made through that list show up here and change the results of equals
     * and hashCode.
     */
    private final List<QueueSeedContextInput> queueSeeds;
    private final StartAtInput startAt;
    private final ParentalControlsInput allowedParentalControls;
    private final String serializedMusicRequestIdentityContext;
    private final IdentityContextInput identityContext;
    private final PlaybackOptionsInput playbackOptions;
    private final StratusBenefitsInput stratusBenefits;
    /**
     * Private, so instances come from Builder.build(); it assigns without checks, so any non-null
     * guarantee on the four required fields comes from the step setters alone.
     */
    private InitiateQueueInput(String customerId,String queueId,DeviceContextInput deviceContext,DeviceContextInput targetDeviceContext,CustomerDeviceSettingsInput customerDeviceSettings,List<QueueSeedContextInput> queueSeeds,StartAtInput startAt,ParentalControlsInput allowedParentalControls,String serializedMusicRequestIdentityContext,IdentityContextInput identityContext,PlaybackOptionsInput playbackOptions,StratusBenefitsInput stratusBenefits) {
        this.customerId = customerId;
        this.queueId = queueId;
        this.deviceContext = deviceContext;
        this.targetDeviceContext = targetDeviceContext;
        this.customerDeviceSettings = customerDeviceSettings;
        this.queueSeeds = queueSeeds;
        this.startAt = startAt;
        this.allowedParentalControls = allowedParentalControls;
        this.serializedMusicRequestIdentityContext = serializedMusicRequestIdentityContext;
        this.identityContext = identityContext;
        this.playbackOptions = playbackOptions;
        this.stratusBenefits = stratusBenefits;
    }
    /**
     * The builder is typed as its first step, so only customerId(...) can be called until that
     * call returns the next step.
     */
    public static CustomerIdStep builder() {
        return new Builder();
    }
    public ParentalControlsInput getAllowedParentalControls() {
        return allowedParentalControls;
    }
    public CustomerDeviceSettingsInput getCustomerDeviceSettings() {
        return customerDeviceSettings;
    }
    public String getCustomerId() {
        return customerId;
    }
    public DeviceContextInput getDeviceContext() {
        return deviceContext;
    }
    public IdentityContextInput getIdentityContext() {
        return identityContext;
    }
    public PlaybackOptionsInput getPlaybackOptions() {
        return playbackOptions;
    }
    public String getQueueId() {
        return queueId;
    }
    public List<QueueSeedContextInput> getQueueSeeds() {
        return queueSeeds;
    }
    public String getSerializedMusicRequestIdentityContext() {
        return serializedMusicRequestIdentityContext;
    }
    public StartAtInput getStartAt() {
        return startAt;
    }
    public StratusBenefitsInput getStratusBenefits() {
        return stratusBenefits;
    }
    public DeviceContextInput getTargetDeviceContext() {
        return targetDeviceContext;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        } else {
            // The cast cannot fail because the exact runtime classes were just compared.
            InitiateQueueInput other = (InitiateQueueInput) obj;
            // Null-safe comparison of all twelve fields, so two inputs that both leave an optional
            // field null still match; the chain stops at the first field that differs.
            return ObjectsCompat.equals(this.getCustomerId(),other.getCustomerId()) &&
                    ObjectsCompat.equals(this.getQueueId(),other.getQueueId()) &&
                    ObjectsCompat.equals(this.getDeviceContext(),other.getDeviceContext()) &&
                    ObjectsCompat.equals(this.getTargetDeviceContext(),other.getTargetDeviceContext()) &&
                    ObjectsCompat.equals(this.getCustomerDeviceSettings(),other.getCustomerDeviceSettings()) &&
                    ObjectsCompat.equals(this.getQueueSeeds(),other.getQueueSeeds()) &&
                    ObjectsCompat.equals(this.getStartAt(),other.getStartAt()) &&
                    ObjectsCompat.equals(this.getAllowedParentalControls(),other.getAllowedParentalControls()) &&
                    ObjectsCompat.equals(this.getSerializedMusicRequestIdentityContext(),other.getSerializedMusicRequestIdentityContext()) &&
                    ObjectsCompat.equals(this.getIdentityContext(),other.getIdentityContext()) &&
                    ObjectsCompat.equals(this.getPlaybackOptions(),other.getPlaybackOptions()) &&
                    ObjectsCompat.equals(this.getStratusBenefits(),other.getStratusBenefits());
        }
    }
    @Override
    public int hashCode() {
        // Hashes the concatenated string form of every field, with each null written as "null".
        // Equal objects get equal hashes only as far as each field type's toString agrees with its
        // equals. Different splits can give the same text: customerId "ab" with queueId "c" and
        // customerId "a" with queueId "bc" both begin "abc", so those inputs may share a hash
        // while staying unequal.
        return new StringBuilder()
                .append(getCustomerId())
                .append(getQueueId())
                .append(getDeviceContext())
                .append(getTargetDeviceContext())
                .append(getCustomerDeviceSettings())
                .append(getQueueSeeds())
                .append(getStartAt())
                .append(getAllowedParentalControls())
                .append(getSerializedMusicRequestIdentityContext())
                .append(getIdentityContext())
                .append(getPlaybackOptions())
                .append(getStratusBenefits())
                .toString()
                .hashCode();
    }

    /**
     * Each stage interface exposes only the next required setter and returns the following stage,
     * so the chain ends at BuildStep.
     */
    public interface CustomerIdStep {
        DeviceContextStep customerId(String customerId);
    }
    public interface DeviceContextStep {
        QueueSeedsStep deviceContext(DeviceContextInput deviceContext);
    }
    public interface QueueSeedsStep {
        AllowedParentalControlsStep queueSeeds(List<QueueSeedContextInput> queueSeeds);
    }
    public interface AllowedParentalControlsStep {
        BuildStep allowedParentalControls(ParentalControlsInput allowedParentalControls);
    }
    /**
     * Final stage: every optional setter returns BuildStep, so the optional setters can be chained
     * in any order or skipped before build(), and calling one twice keeps the last value.
     */
    public interface BuildStep {
        InitiateQueueInput build();
        BuildStep customerDeviceSettings(CustomerDeviceSettingsInput customerDeviceSettings);
        BuildStep identityContext(IdentityContextInput identityContext);
        BuildStep playbackOptions(PlaybackOptionsInput playbackOptions);
        BuildStep queueId(String queueId);
        BuildStep serializedMusicRequestIdentityContext(String serializedMusicRequestIdentityContext);
        BuildStep startAt(StartAtInput startAt);
        BuildStep stratusBenefits(StratusBenefitsInput stratusBenefits);
        BuildStep targetDeviceContext(DeviceContextInput targetDeviceContext);
    }

    /**
     * A single mutable object serves as every stage: each setter stores its argument and returns
     * this, typed as the next stage. Because the class is public and implements all the stages, an
     * instance made with new Builder() offers every setter and build() at once, and build() then
     * passes on whatever fields are still null.
     */
    public static class Builder implements CustomerIdStep, DeviceContextStep, QueueSeedsStep, AllowedParentalControlsStep, BuildStep {
        private String customerId;
        private String queueId;
        private DeviceContextInput deviceContext;
        private DeviceContextInput targetDeviceContext;
        private CustomerDeviceSettingsInput customerDeviceSettings;
        private List<QueueSeedContextInput> queueSeeds;
        private StartAtInput startAt;
        private ParentalControlsInput allowedParentalControls;
        private String serializedMusicRequestIdentityContext;
        private IdentityContextInput identityContext;
        private PlaybackOptionsInput playbackOptions;
        private StratusBenefitsInput stratusBenefits;
        /**
         * Creates a new instance from the current fields on each call, so one builder can produce
         * several inputs, and later setter calls leave inputs already built unchanged.
         */
        @Override
        public InitiateQueueInput build() {
            return new InitiateQueueInput(
                    customerId,
                    queueId,
                    deviceContext,
                    targetDeviceContext,
                    customerDeviceSettings,
                    queueSeeds,
                    startAt,
                    allowedParentalControls,
                    serializedMusicRequestIdentityContext,
                    identityContext,
                    playbackOptions,
                    stratusBenefits);
        }
        @Override
        public BuildStep allowedParentalControls(ParentalControlsInput allowedParentalControls) {
            // Throws NullPointerException before the field is touched, so a rejected call leaves
            // the builder as it was.
            Objects.requireNonNull(allowedParentalControls);
            this.allowedParentalControls = allowedParentalControls;
            return this;
        }
        @Override
        public BuildStep customerDeviceSettings(CustomerDeviceSettingsInput customerDeviceSettings) {
            // Optional setter: null is stored as given, which also clears a value set earlier.
            this.customerDeviceSettings = customerDeviceSettings;
            return this;
        }
        @Override
        public DeviceContextStep customerId(String customerId) {
            Objects.requireNonNull(customerId);
            this.customerId = customerId;
            return this;
        }
        @Override
        public QueueSeedsStep deviceContext(DeviceContextInput deviceContext) {
            Objects.requireNonNull(deviceContext);
            this.deviceContext = deviceContext;
            return this;
        }
        @Override
        public BuildStep identityContext(IdentityContextInput identityContext) {
            this.identityContext = identityContext;
            return this;
        }
        @Override
        public BuildStep playbackOptions(PlaybackOptionsInput playbackOptions) {
            this.playbackOptions = playbackOptions;
            return this;
        }
        @Override
        public BuildStep queueId(String queueId) {
            // Unlike customerId, queueId is optional, so a built input may carry a null queue id.
            this.queueId = queueId;
            return this;
        }
        @Override
        public AllowedParentalControlsStep queueSeeds(List<QueueSeedContextInput> queueSeeds) {
            // Only the list reference is checked; an empty list passes, and so do null elements
            // inside it.
            Objects.requireNonNull(queueSeeds);
            this.queueSeeds = queueSeeds;
            return this;
        }
        @Override
        public BuildStep serializedMusicRequestIdentityContext(String serializedMusicRequestIdentityContext) {
            this.serializedMusicRequestIdentityContext = serializedMusicRequestIdentityContext;
            return this;
        }
        @Override
        public BuildStep startAt(StartAtInput startAt) {
            this.startAt = startAt;
            return this;
        }
        @Override
        public BuildStep stratusBenefits(StratusBenefitsInput stratusBenefits) {
            this.stratusBenefits = stratusBenefits;
            return this;
        }
        @Override
        public BuildStep targetDeviceContext(DeviceContextInput targetDeviceContext) {
            this.targetDeviceContext = targetDeviceContext;
            return this;
        }
    }
    /**
     * Inner (non-static) subclass, so an instance needs an enclosing InitiateQueueInput. Each
     * override calls the Builder setter and narrows the result to CopyOfBuilder, which lets
     * required and optional setters be chained in any order.
     */
    public final class CopyOfBuilder extends Builder {
        @Override
        public CopyOfBuilder allowedParentalControls(ParentalControlsInput allowedParentalControls) {
            // The cast succeeds because the Builder setter returns this, and here this is a
            // CopyOfBuilder.
            return (CopyOfBuilder) super.allowedParentalControls(allowedParentalControls);
        }
        @Override
        public CopyOfBuilder customerDeviceSettings(CustomerDeviceSettingsInput customerDeviceSettings) {
            return (CopyOfBuilder) super.customerDeviceSettings(customerDeviceSettings);
        }
        @Override
        public CopyOfBuilder customerId(String customerId) {
            // This still goes through Builder's null check, so a null customerId throws here as
            // well.
            return (CopyOfBuilder) super.customerId(customerId);
        }
        @Override
        public CopyOfBuilder deviceContext(DeviceContextInput deviceContext) {
            return (CopyOfBuilder) super.deviceContext(deviceContext);
        }
        @Override
        public CopyOfBuilder identityContext(IdentityContextInput identityContext) {
            return (CopyOfBuilder) super.identityContext(identityContext);
        }
        @Override
        public CopyOfBuilder playbackOptions(PlaybackOptionsInput playbackOptions) {
            return (CopyOfBuilder) super.playbackOptions(playbackOptions);
        }
        @Override
        public CopyOfBuilder queueId(String queueId) {
            return (CopyOfBuilder) super.queueId(queueId);
        }
        @Override
        public CopyOfBuilder queueSeeds(List<QueueSeedContextInput> queueSeeds) {
            return (CopyOfBuilder) super.queueSeeds(queueSeeds);
        }
        @Override
        public CopyOfBuilder serializedMusicRequestIdentityContext(String serializedMusicRequestIdentityContext) {
            return (CopyOfBuilder) super.serializedMusicRequestIdentityContext(serializedMusicRequestIdentityContext);
        }
        @Override
        public CopyOfBuilder startAt(StartAtInput startAt) {
            return (CopyOfBuilder) super.startAt(startAt);
        }
        @Override
        public CopyOfBuilder stratusBenefits(StratusBenefitsInput stratusBenefits) {
            return (CopyOfBuilder) super.stratusBenefits(stratusBenefits);
        }
        @Override
        public CopyOfBuilder targetDeviceContext(DeviceContextInput targetDeviceContext) {
            return (CopyOfBuilder) super.targetDeviceContext(targetDeviceContext);
        }
    }
}
