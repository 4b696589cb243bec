/*
 * Abstract base for a response that may name the active age band. A subclass builder sets the raw
 * string, and the constructor stores it as a Guava Optional, which is absent when the string is
 * null.
 */
package com.amazon.atv.parentalcontrols;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

public abstract class AgeBandResponse {

    public final Optional<String> activeAgeBand;


    protected AgeBandResponse(Builder builder) {

        this.activeAgeBand = Optional.fromNullable(builder.activeAgeBand);

    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The test uses the abstract type, so two subclass instances count as equal when
        // activeAgeBand matches, whatever their concrete classes are.
        if (!(o instanceof AgeBandResponse)) {
            return false;
        }
        final AgeBandResponse other = (AgeBandResponse)o;
        return Objects.equal(this.activeAgeBand, other.activeAgeBand);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.activeAgeBand);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("activeAgeBand", this.activeAgeBand)
                .toString();
    }

    public abstract static class Builder {

        public String activeAgeBand;
    }

}
