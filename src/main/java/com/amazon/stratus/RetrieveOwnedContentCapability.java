/*
 * Marks a capability detail as the retrieve-owned-content kind. It declares no fields of its own
 * and only narrows equals, compareTo and hashCode to this type on top of
 * DeviceCapabilityDetailsBase.
 */
package com.amazon.stratus;

import java.util.Arrays;

public class RetrieveOwnedContentCapability
        extends DeviceCapabilityDetailsBase
{
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.stratus.RetrieveOwnedContentCapability");

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Against any base instance not of this type it returns 1, so this sorts after it; values of
     * the same type fall through to the base ordering.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final DeviceCapabilityDetailsBase other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof RetrieveOwnedContentCapability)) {
            return 1;
        }
        return super.compareTo(other);
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof RetrieveOwnedContentCapability)) {
            return false;
        }
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        // Shifts the base hash by mixing in a constant tied to this type, through Arrays.hashCode
        // over both values.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }

}
