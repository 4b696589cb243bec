package com.amazon.atv.title.v1;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

/**
 *  MDP title fragment. This is the base abstract class for fragments in MDPTitle. Each one of the
 *  fields in this class is common to all fragments in MDP title.
 */
public abstract class Fragment {

    /**
     * Required on every fragment; it also drives parser selection by version.
     */
    public final String version;
    public final Optional<String> validUntil;

    protected Fragment(final Builder builder) {
        // Construction fails with a NullPointerException when the builder has no version.
        this.version =  Preconditions.checkNotNull(builder.version, "Unexpected null field: version");
        // A missing expiry is kept as an absent Optional instead of null.
        this.validUntil =  Optional.fromNullable(builder.validUntil);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Fragment)) {
            return false;
        }
        final Fragment rhs = (Fragment) o;
            return Objects.equal(this.version, rhs.version)
                && Objects.equal(this.validUntil, rhs.validUntil);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
            this.version,
            this.validUntil);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("version", this.version)
            .add("validUntil", this.validUntil)
            .toString();
    }

    /**
     * Mutable holder filled by parsers; only version must be set before build.
     */
    public abstract static class Builder {
        public String version;
        public String validUntil;

    }
}
