/*
 * Abstract base that adds a required Client to the fields of InternationalCustomerRequest.
 * Subclasses pass their Builder up; the superclass constructor runs first, then client is checked
 * non-null, so no subclass instance exists without one.
 */
package com.amazon.atv.parentalcontrols;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

public abstract class InternationalCustomerClientRequest
        extends InternationalCustomerRequest {
    public final Client client;

    protected InternationalCustomerClientRequest(final Builder builder) {
        super(builder);
        client = Preconditions.checkNotNull(builder.client, "Unexpected null field: client");
    }


    /**
     * Equal only when the inherited fields and the client both match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof InternationalCustomerClientRequest)) {
            return false;
        }
        InternationalCustomerClientRequest other = (InternationalCustomerClientRequest) obj;
        return super.equals(obj) && Objects.equal(client, other.client);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(Integer.valueOf(super.hashCode()), client);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("client", client).toString();
    }


    abstract public static class Builder
            extends InternationalCustomerRequest.Builder {
        public Client client;
    }
}
