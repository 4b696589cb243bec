/*
 * Abstract base for a request that may carry a profile identifier. A subclass builder sets the raw
 * string, and the constructor wraps it in a Guava Optional, which is absent when the string is
 * left null.
 */
package com.amazon.atv.parentalcontrols;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

public abstract class AgeBandRequest {

    public final Optional<String> profileACI;


    protected AgeBandRequest(Builder builder) {

        this.profileACI = Optional.fromNullable(builder.profileACI);

    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The check is against the abstract type, so instances of two different subclasses are
        // equal whenever their profileACI values match.
        if (!(o instanceof AgeBandRequest)) {
            return false;
        }
        final AgeBandRequest other = (AgeBandRequest)o;
        return Objects.equal(this.profileACI, other.profileACI);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.profileACI);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("profileACI", this.profileACI)
                .toString();
    }

    public abstract static class Builder {

        public String profileACI;
    }

}
