/*
 * Holds a reporting tag: a required name and value plus an optional instance id. Tags are created
 * only through the Boolean and String factories, because the constructor is private. The two null
 * checks make name and value non-null on every instance, while the instance id may be null and
 * drives isInstanced. Equality and hashing both cover all three fields, so two tags that differ
 * only in instance id are unequal and hash separately.
 */
package com.amazon.avod.qos;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import javax.annotation.Nullable;

public class QosReportingTag<T> {
    private final String mName;
    private final T mValue;
    @Nullable private final String mInstanceId;

    private QosReportingTag(final String name, final T value, @Nullable final String instanceId) {
        mName = Preconditions.checkNotNull(name);
        // Throws NullPointerException for a null value; the instance id is stored without any
        // check.
        mValue = Preconditions.checkNotNull(value);
        mInstanceId = instanceId;
    }

    public static QosReportingTag<Boolean> newBooleanTag(final String name, final Boolean value, @Nullable final String instanceId) {
        return new QosReportingTag<Boolean>(name, value, instanceId);
    }

    public static QosReportingTag<String> newStringTag(final String name, final String value, @Nullable final String instanceId) {
        return new QosReportingTag<String>(name, value, instanceId);
    }

    @Override
    public boolean equals(final Object object) {
        if (object instanceof QosReportingTag<?>) {
            final QosReportingTag<?> otherTag = (QosReportingTag<?>)object;
            return Objects.equal(mValue, otherTag.mValue)
                    && Objects.equal(mName, otherTag.mName)
                    && Objects.equal(mInstanceId, otherTag.mInstanceId);
        }
        return false;
    }

    @Nullable
    public String getInstanceId() {
        return mInstanceId;
    }

    public String getName() {
        return mName;
    }

    public T getValue() {
        return mValue;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mName, mValue, mInstanceId);
    }

    public boolean isInstanced() {
        return null != mInstanceId;
    }
}
