/*
 * An immutable value paired with a timestamp, plus mutable dirty and deleted flags. The Date is
 * defensively cloned on the way in and out, so callers cannot change the stored time. copy()
 * produces a deep copy through CloneHelper. equals compares flags, timestamp and value, and
 * hashCode combines the same fields.
 */
package com.amazon.identity.auth.device;

import java.util.Date;
import java.util.Locale;

public class TimestampedValue<T> implements Copyable
{
    public boolean deleted;
    public boolean dirty;
    public final T value;
    public final Date timestamp;

    public TimestampedValue(final T value, final Date date, final boolean dirty, final boolean deleted) {
        super();
        IntentFactory.checkNotNull(date, "dateTime");
        this.value = value;
        // A clone is stored, so later changes to the caller's Date leave this timestamp unchanged.
        this.timestamp = (Date)date.clone();
        this.dirty = dirty;
        this.deleted = deleted;
    }

    @Override
    public Copyable copy() {
        try {
            // The value is cloned through CloneHelper. A CloneNotSupportedException is rethrown
            // unchecked, so copy() declares no checked exception.
            return new TimestampedValue<>(CloneHelper.cloneValue(this.value), (Date)this.timestamp.clone(), this.dirty, this.deleted);
        }
        catch (CloneNotSupportedException ex) {
            throw new RuntimeException(ex);
        }
    }

    public Date getTimestamp() {
        return (Date)this.timestamp.clone();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact class, so a subclass instance never equals a TimestampedValue.
        if (o == null || TimestampedValue.class != o.getClass()) {
            return false;
        }
        final TimestampedValue<?> timestampedValue = (TimestampedValue<?>)o;
        if (this.deleted != timestampedValue.deleted) {
            return false;
        }
        if (this.dirty != timestampedValue.dirty) {
            return false;
        }
        if (!this.getTimestamp().equals(timestampedValue.getTimestamp())) {
            return false;
        }
        // Values are compared through CloneHelper.valuesEqual rather than a direct equals call.
        return CloneHelper.valuesEqual(this.value, timestampedValue.value);
    }

    @Override
    public int hashCode() {
        int result = 31 + (this.timestamp == null ? 0 : this.timestamp.hashCode());
        // The values 1231 and 1237 match Boolean.hashCode for true and false.
        result = result * 31 + (this.deleted ? 1231 : 1237);
        result = result * 31 + (this.dirty ? 1231 : 1237);
        result = result * 31 + (this.value == null ? 0 : this.value.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Locale.US keeps digits and formatting stable across device locales. For example, a null
        // value at epoch 0 that is not deleted but dirty gives "Value: None, TimeStamp: 0,
        // Deleted: false, Dirty: true".
        final Locale us = Locale.US;
        final Object[] array = new Object[4];
        String valueText;
        if (this.value != null) {
            valueText = this.value.toString();
        }
        else {
            valueText = "None";
        }
        array[0] = valueText;
        array[1] = this.timestamp.getTime();
        array[2] = Boolean.toString(this.deleted);
        array[3] = Boolean.toString(this.dirty);
        return String.format(us, "Value: %s, TimeStamp: %d, Deleted: %s, Dirty: %s", array);
    }
}
