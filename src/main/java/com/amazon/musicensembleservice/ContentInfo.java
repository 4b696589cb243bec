/*
 * Pairs a content source with an instance id, and derives equality, hashing and ordering from
 * those two strings. equals and hashCode read the same fields. compareTo ranks by contentSrc first
 * and contentInfoInstId second, placing null fields ahead of set ones. Because compareTo returns 0
 * exactly when both fields match, sorted collections and equals treat the same instances as
 * duplicates.
 */
package com.amazon.musicensembleservice;

import java.util.Arrays;

public class ContentInfo implements Comparable<ContentInfo> {
    /**
     * A constant derived once from the qualified class name; it becomes the first element hashed
     * by hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.ContentInfo");
    private String contentInfoInstId;

    private String contentSrc;

    private static boolean internalEqualityCheck(final Object nullableInstanceValue, final Object nullableInputValue) {
        // Handles nulls on both sides: two nulls are equal, a null and a non-null are not, and two
        // non-null values use equals.
        return nullableInstanceValue == nullableInputValue || (nullableInstanceValue != null && nullableInstanceValue.equals(nullableInputValue));
    }

    private static int internalHashCodeCompute(final Object... nullableObjects) {
        // Arrays.hashCode starts at 1 and applies 31 * result + element hash per argument,
        // treating null as 0.
        return Arrays.hashCode(nullableObjects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated final ContentInfo other) {
        // An instance precedes null.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }

        final String thisContentSrc = getContentSrc();
        final String otherContentSrc = other.getContentSrc();
        // Skips the source comparison when both are the same reference or both are null.
        if (thisContentSrc != otherContentSrc) {
            // An unset source sorts first: null against "a" gives -1.
            if (thisContentSrc == null) {
                return -1;
            }

            if (otherContentSrc == null) {
                return 1;
            }
            if (thisContentSrc instanceof Comparable) {
                // Lexicographic String order: "a" against "b" gives a negative result, and the
                // comparison stops here.
                final int comparisonResult = ((Comparable) thisContentSrc).compareTo(otherContentSrc);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!thisContentSrc.equals(otherContentSrc)) {
                final int thisContentSrcHashcode = thisContentSrc.hashCode();
                final int otherContentSrcHashcode = otherContentSrc.hashCode();

                if (thisContentSrcHashcode < otherContentSrcHashcode) {
                    return -1;
                } else if (thisContentSrcHashcode > otherContentSrcHashcode) {
                    return 1;
                }
            }
        }
        // The instance id only breaks ties between equal or both-null sources.
        final String thisContentInfoInstId = getContentInfoInstId();
        final String otherContentInfoInstId = other.getContentInfoInstId();
        if (thisContentInfoInstId != otherContentInfoInstId) {
            if (thisContentInfoInstId == null) {
                return -1;
            }

            if (otherContentInfoInstId == null) {
                return 1;
            }
            if (thisContentInfoInstId instanceof Comparable) {
                final int comparisonResult = ((Comparable) thisContentInfoInstId).compareTo(otherContentInfoInstId);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if (!thisContentInfoInstId.equals(otherContentInfoInstId)) {
                final int thisContentInfoInstIdHashcode = thisContentInfoInstId.hashCode();
                final int otherContentInfoInstIdHashcode = otherContentInfoInstId.hashCode();

                if (thisContentInfoInstIdHashcode < otherContentInfoInstIdHashcode) {
                    return -1;
                } else if (thisContentInfoInstIdHashcode > otherContentInfoInstIdHashcode) {
                    return 1;
                }
            }
        }
        // Both fields match, which is the same condition under which equals returns true.
        return 0;
    }

    @Override
    public boolean equals(final Object o) {
        // Returns false for null and for any non-ContentInfo; a subclass instance with the same
        // fields counts as equal.
        if (!(o instanceof ContentInfo)) {
            return false;
        }
        final ContentInfo theOther = (ContentInfo) o;
        return (internalEqualityCheck(this.getContentSrc(), theOther.getContentSrc()))
                && (internalEqualityCheck(this.getContentInfoInstId(), theOther.getContentInfoInstId()));
    }

    public String getContentInfoInstId() {
        return contentInfoInstId;
    }

    public String getContentSrc() {
        return contentSrc;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields as equals, keeping equal instances in the same hash bucket.
        return internalHashCodeCompute(classNameHashCode, getContentSrc(), getContentInfoInstId());
    }

    public void setContentInfoInstId(final String contentInfoInstId) {
        this.contentInfoInstId = contentInfoInstId;
    }

    public void setContentSrc(final String contentSrc) {
        this.contentSrc = contentSrc;
    }
}
