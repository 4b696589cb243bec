/*
 * A mutable title-and-url pair used as the elements of a competition's image lists, with value
 * equality, hashing and a natural order over title then url. equals, hashCode and compareTo read
 * the same two fields, so they agree: equal elements compare 0 and hash alike.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;

public class LiveSportsImageElement implements Comparable<LiveSportsImageElement> {
    /**
     * Class-name hash mixed into hashCode so that this type tends to hash apart from others with
     * like fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
        "com.amazon.music.platform.model.LiveSportsImageElement");
    private String title;
    private String url;

    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        if (lhs == rhs) {
            return true;
        }

        if (lhs == null || rhs == null) {
            return false;
        }

        return lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(final Object... fields) {
        return Arrays.hashCode(fields);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated final LiveSportsImageElement rhs) {
        // A null rhs gives -1 instead of a NullPointerException.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        final LiveSportsImageElement downcastRhs = rhs;

        int result = 0;
        {
            final String lhsValue = this.getTitle();
            final String rhsValue = downcastRhs.getTitle();
            // Title decides first and url breaks ties. A null on one side only sorts first, and
            // identical references skip the field, two nulls included. Example: titles "A" vs "B"
            // give a negative result; equal titles with url null vs "x" give -1.
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                }

                if (rhsValue == null) {
                    return 1;
                }

                if (lhsValue instanceof Comparable<?>) {
                    result = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsValue.equals(rhsValue)) {
                    result = Integer.valueOf(lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (result != 0) {
                        return result;
                    }
                }
            }
        }

        {
            final String lhsValue = this.getUrl();
            final String rhsValue = downcastRhs.getUrl();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                }

                if (rhsValue == null) {
                    return 1;
                }

                if (lhsValue instanceof Comparable<?>) {
                    result = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsValue.equals(rhsValue)) {
                    result = Integer.valueOf(lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (result != 0) {
                        return result;
                    }
                }
            }
        }

        // There is no superclass to consult here, so a tie on both fields means equal.
        return 0;
    }

    @Override
    public boolean equals(final Object rhs) {
        if (!(rhs instanceof LiveSportsImageElement)) {
            return false;
        }

        final LiveSportsImageElement downcastRhs = (LiveSportsImageElement) rhs;
        return internalEqualityCheck(this.getTitle(), downcastRhs.getTitle())
            && internalEqualityCheck(this.getUrl(), downcastRhs.getUrl());
    }

    public String getTitle() {
        return title;
    }
    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the class constant, title and url, with null fields counting as 0.
        return internalHashCodeCompute(classNameHashCode,
            this.getTitle(),
            this.getUrl());
    }

    /**
     * Setters mutate fields used by hashCode, so an element must not change while it sits in a
     * hash-based collection.
     */
    public void setTitle(final String rhs) {
        title = rhs;
    }
    public void setUrl(final String rhs) {
        url = rhs;
    }

}
