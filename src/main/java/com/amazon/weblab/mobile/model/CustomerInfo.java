package com.amazon.weblab.mobile.model;

import java.util.Objects;

/**
 * The customer a weblab client works for, known by directed id (null or empty when anonymous).
 * Two infos are equal when they name the same directed id.
 */
public final class CustomerInfo {
    /**
     * Mutable yet used by equals and hashCode: changing it while the info is a map key or set
     * member hides that entry.
     */
    private String mDirectedId;

    public CustomerInfo(String directedId) {
        mDirectedId = directedId;
    }

    public String getDirectedId() {
        return mDirectedId;
    }

    public void setDirectedId(String directedId) {
        mDirectedId = directedId;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CustomerInfo && Objects.equals(mDirectedId, ((CustomerInfo) other).mDirectedId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mDirectedId);
    }
}
