package com.amazon.urlvending;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The base of the errors the URL vending service returns for a malformed request or a service fault.
 * Every error carries an optional message; a null message in the builder becomes absent.
 */
public abstract class UrlVendingBaseException {
    @Nonnull
    public final Optional<String> message;

    protected UrlVendingBaseException(@Nonnull final Builder builder) {
        this.message = Optional.fromNullable(builder.message);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UrlVendingBaseException)) {
            return false;
        }
        // Compares message alone; instanceof lets two different subclasses with equal messages
        // count as equal.
        return Objects.equal(this.message, ((UrlVendingBaseException) o).message);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.message);
    }

    @Override
    public String toString() {
        // Prints the runtime subclass name with the message, so the kind of error stays visible in
        // logs.
        return MoreObjects.toStringHelper(this).add("message", this.message).toString();
    }

    /** Builder for {@link UrlVendingBaseException} subclasses. */
    public abstract static class Builder {
        @Nullable
        public String message;
    }
}
