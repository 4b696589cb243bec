/*
 * Holds an error's id and message, with equality, hashing and ordering built from those two
 * strings. equals and hashCode use the same pair. compareTo sorts by id, then by message, putting
 * null fields first, so it returns 0 just when equals holds. Inside this package the simple name
 * Error means this class rather than java.lang.Error.
 */
package com.amazon.musicensembleservice;

import java.util.Arrays;

public class Error implements Comparable<Error> {
    /**
     * Computed once from the qualified class name and hashed as the first element of every
     * hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.Error");
    private String id;

    private String message;

    private static boolean internalEqualityCheck(final Object nullableInstanceValue, final Object nullableInputValue) {
        // Null-safe comparison: the same reference or both null gives true; otherwise the first
        // value's equals decides.
        return nullableInstanceValue == nullableInputValue || (nullableInstanceValue != null && nullableInstanceValue.equals(nullableInputValue));
    }

    private static int internalHashCodeCompute(final Object... nullableObjects) {
        // Arrays.hashCode applies 31 * result + element hash per argument, with null counting as
        // 0.
        return Arrays.hashCode(nullableObjects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final Error other) {
        // An instance precedes null.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }

        final String thisId = getId();
        final String otherId = other.getId();
        // The same reference or both null means the ids tie and the message decides.
        if (thisId != otherId) {
            // A null id sorts first: null against "E1" gives -1, and "E1" against null gives 1.
            if (thisId == null) {
                return -1;
            }

            if (otherId == null) {
                return 1;
            }
            if (thisId instanceof Comparable) {
                // Lexicographic String order, so "E1" against "E2" is negative without looking at
                // the messages.
                final int comparisonResult = ((Comparable) thisId).compareTo(otherId);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!thisId.equals(otherId)) {
                final int thisIdHashcode = thisId.hashCode();
                final int otherIdHashcode = otherId.hashCode();

                if (thisIdHashcode < otherIdHashcode) {
                    return -1;
                } else if (thisIdHashcode > otherIdHashcode) {
                    return 1;
                }
            }
        }
        // Reached only when the ids tie; the message orders errors that share an id.
        final String thisMessage = getMessage();
        final String otherMessage = other.getMessage();
        if (thisMessage != otherMessage) {
            if (thisMessage == null) {
                return -1;
            }

            if (otherMessage == null) {
                return 1;
            }
            if (thisMessage instanceof Comparable) {
                final int comparisonResult = ((Comparable) thisMessage).compareTo(otherMessage);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!thisMessage.equals(otherMessage)) {
                final int thisMessageHashcode = thisMessage.hashCode();
                final int otherMessageHashcode = otherMessage.hashCode();

                if (thisMessageHashcode < otherMessageHashcode) {
                    return -1;
                } else if (thisMessageHashcode > otherMessageHashcode) {
                    return 1;
                }
            }
        }
        return 0;
    }

    @Override
    public boolean equals(final Object o) {
        // Also false for null; a subclass instance with matching fields counts as equal.
        if (!(o instanceof Error)) {
            return false;
        }
        final Error theOther = (Error) o;
        return (internalEqualityCheck(this.getId(), theOther.getId()))
                && (internalEqualityCheck(this.getMessage(), theOther.getMessage()));
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int hashCode() {
        // Same fields as equals, so equal errors hash alike.
        return internalHashCodeCompute(classNameHashCode, getId(), getMessage());
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setMessage(final String message) {
        this.message = message;
    }
}
