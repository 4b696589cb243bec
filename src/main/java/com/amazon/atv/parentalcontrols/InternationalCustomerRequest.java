/*
 * Abstract layer between InternationalRequest and its customer subclasses that adds no fields;
 * construction and equality defer to InternationalRequest, and the hash is built from
 * InternationalRequest's hash.
 */
package com.amazon.atv.parentalcontrols;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public abstract class InternationalCustomerRequest
        extends InternationalRequest {
    protected InternationalCustomerRequest(final Builder builder) {
        super(builder);
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof InternationalCustomerRequest)) {
            return false;
        }
        InternationalCustomerRequest other = (InternationalCustomerRequest) obj;
        return super.equals(obj);
    }

    /**
     * The one-element array hash gives 31 plus the inherited hash, so a superclass hash of 0
     * yields 31, and equal objects still hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(new Object[]{Integer.valueOf(super.hashCode())});
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).toString();
    }


    abstract public static class Builder
            extends InternationalRequest.Builder {}
}
