/*
 * Carries two optional timestamps, expiry and now, for schedule responses; instances come only
 * from the protected constructor, which subclasses or same-package code call with a filled
 * Builder.
 */
package com.amazon.atv.schedule;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.util.Date;

public class ScheduleResponse {

    /**
     * Null Builder dates become absent Optionals, so neither field is ever null.
     */
    protected ScheduleResponse(com.amazon.atv.schedule.ScheduleResponse.Builder builder) {
        this.expiry = Optional.fromNullable(builder.expiry);
        this.now = Optional.fromNullable(builder.now);
    }

    public final Optional<Date> expiry;

    public final Optional<Date> now;

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof com.amazon.atv.schedule.ScheduleResponse)) {
            return false;
        }
        com.amazon.atv.schedule.ScheduleResponse other = (com.amazon.atv.schedule.ScheduleResponse) obj;
        return Objects.equal(this.expiry, other.expiry) && Objects.equal(this.now, other.now);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.expiry, this.now);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("expiry", this.expiry)
                .add("now", this.now)
                .toString();
    }

    /**
     * Has no build method; the caller sets expiry and now directly and passes the Builder to the
     * constructor.
     */
    public static class Builder {

        public Date expiry;

        public Date now;
    }
}
