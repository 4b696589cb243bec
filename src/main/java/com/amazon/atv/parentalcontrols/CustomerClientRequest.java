/*
 * Adds a required client to the optional customer identifiers inherited from CustomerRequest, with
 * an abstract Builder for subclasses to extend.
 */
package com.amazon.atv.parentalcontrols;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

public abstract class CustomerClientRequest extends CustomerRequest {
    public final Client client;

    protected CustomerClientRequest(@Nonnull final CustomerClientRequest.Builder builder) {
        super(builder);
        // super(builder) runs first so the inherited fields are set; a null client then throws
        // NullPointerException with this message.
        this.client = Preconditions.checkNotNull(builder.client, "Unexpected null field: client");
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CustomerClientRequest)) {
            return false;
        }
        final CustomerClientRequest typed = (CustomerClientRequest) obj;
        // Equality needs both the inherited comparison and an equal client.
        return super.equals(typed) &&
               Objects.equal(this.client, typed.client);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(), client);
    }

    @Override
    public String toString() {
        // Lists only client; the inherited fields do not appear in this string.
        return MoreObjects.toStringHelper(this)
            .add("client", client)
            .toString();
    }

    public abstract static class Builder extends CustomerRequest.Builder {
        @Nonnull
        public Client client;
    }
}
