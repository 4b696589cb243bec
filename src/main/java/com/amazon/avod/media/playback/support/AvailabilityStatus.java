/*
 * Wraps an availability code with an optional supported profile, a maximum HDCP level and an
 * auto-resolved flag, and reports itself as a metric parameter through its string form. The
 * constructors chain into the four-argument one, which is the only place the code is checked for
 * null; overloads that take no HDCP level pass Integer.MAX_VALUE.
 */
package com.amazon.avod.media.playback.support;

import com.amazon.avod.media.framework.config.profiles.ThirdPartyProfileName;
import com.amazon.avod.metrics.pmet.MetricParameter;
import com.google.common.base.Preconditions;

public class AvailabilityStatus implements MetricParameter {

    private final AvailabilityCode mAvailabilityCode;
    private final ThirdPartyProfileName mSupportedProfile;
    private final int mMaxHdcpLevel;
    private final boolean mIsAutoResolved;

    /**
     * The null profile selects the profile-and-flag overload, so this status has no profile, an
     * HDCP level of Integer.MAX_VALUE and is not auto-resolved.
     */
    public AvailabilityStatus(final AvailabilityCode availabilityCode) {
        this(availabilityCode, null, false);
    }

    public AvailabilityStatus(final AvailabilityCode availabilityCode, final int maxHdcpLevel, final boolean isAutoResolved) {
        this(availabilityCode, null, maxHdcpLevel, isAutoResolved);
    }

    public AvailabilityStatus(final AvailabilityCode availabilityCode,
                              final ThirdPartyProfileName supportedProfile,
                              final int maxHdcpLevel, final boolean isAutoResolved) {
        this.mAvailabilityCode = Preconditions.checkNotNull(availabilityCode, "availabilityCode");
        this.mSupportedProfile = supportedProfile;
        this.mMaxHdcpLevel = maxHdcpLevel;
        this.mIsAutoResolved = isAutoResolved;
    }

    public AvailabilityStatus(final AvailabilityCode availabilityCode, final ThirdPartyProfileName supportedProfile,
            final boolean isAutoResolved) {
        this(availabilityCode, supportedProfile, Integer.MAX_VALUE, isAutoResolved);
    }

    public AvailabilityCode getAvailabilityCode() {
        return mAvailabilityCode;
    }

    public int getMaxHdcpLevel() {
        return mMaxHdcpLevel;
    }

    public ThirdPartyProfileName getSupportedProfile() {
        return mSupportedProfile;
    }

    public boolean isAutoResolved() {
        return mIsAutoResolved;
    }

    /**
     * Only the AVAILABLE code counts; every other code returns false, whether or not it was
     * auto-resolved.
     */
    public boolean isAvailable() {
        return mAvailabilityCode == AvailabilityCode.AVAILABLE;
    }

    @Override
    public String toReportableString() {
        return this.toString();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();

        sb.append(mAvailabilityCode.name());

        // The profile suffix needs both conditions: an auto-resolved status with a profile gives
        // CODE_PROFILE, while the same status that is not auto-resolved gives just CODE.
        if (mIsAutoResolved && mSupportedProfile != null) {
            sb.append("_").append(mSupportedProfile.name());
        }

        return sb.toString();
    }
}
