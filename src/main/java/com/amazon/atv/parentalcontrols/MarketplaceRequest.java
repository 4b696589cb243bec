/*
 * Abstract value base holding one required marketplaceId, which alone drives equals, hashCode and
 * toString. Its Builder is abstract and declares no build(), so each subclass supplies its own
 * builder and build method and passes the filled builder up to this constructor.
 */
package com.amazon.atv.parentalcontrols;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

public abstract class MarketplaceRequest {
    public final String marketplaceId;

    protected MarketplaceRequest(Builder builder) {
        // Throws NullPointerException with this message when a subclass builds without setting
        // marketplaceId.
        marketplaceId = Preconditions.checkNotNull(builder.marketplaceId, "Unexpected null field: marketplaceId");
    }

    @Override
    public boolean equals(final java.lang.Object object) {
        if (object == this) {
            return true;
        } else if (!(object instanceof MarketplaceRequest)) {
            return false;
        }
        final MarketplaceRequest that = (MarketplaceRequest) object;

        return Objects.equal(marketplaceId, that.marketplaceId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(marketplaceId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("marketplaceId", marketplaceId)
            .toString();
    }

    public abstract static class Builder {
        public String marketplaceId;
    }
}
