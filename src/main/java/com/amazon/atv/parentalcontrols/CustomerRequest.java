/*
 * Abstract request base that adds two optional customer identifiers, identityContext and
 * customerId, to what MarketplaceRequest holds. Subclasses build it through an abstract Builder
 * whose two fields may be left null.
 */
package com.amazon.atv.parentalcontrols;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class CustomerRequest extends MarketplaceRequest {
    public final Optional<String> identityContext;

    public final Optional<String> customerId;

    protected CustomerRequest(@Nonnull final CustomerRequest.Builder builder) {
        super(builder);
        // Null builder values become Optional.absent(), so neither field itself is ever null.
        this.identityContext = Optional.fromNullable(builder.identityContext);
        this.customerId = Optional.fromNullable(builder.customerId);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // instanceof admits any subclass, so subclasses that add fields, such as
        // CustomerClientRequest, extend this check with their own comparison.
        if (!(obj instanceof CustomerRequest)) {
            return false;
        }
        final CustomerRequest typed = (CustomerRequest) obj;
        return super.equals(typed) &&
               Objects.equal(this.identityContext, typed.identityContext) &&
               Objects.equal(this.customerId, typed.customerId);
    }

    @Override
    public int hashCode() {
        // Folds in the parent's hash, matching equals, which also requires super.equals.
        return Objects.hashCode(super.hashCode(), identityContext, customerId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("identityContext", identityContext)
            .add("customerId", customerId)
            .toString();
    }

    public abstract static class Builder extends MarketplaceRequest.Builder {
        @Nullable
        public String identityContext;
        @Nullable
        public String customerId;
    }
}
