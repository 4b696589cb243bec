/*
 * Error value holding an optional message, which alone drives its ordering, equality and hashing;
 * PlaylistNotFoundError extends it and adds its class to each check.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public class PlaylistServiceError implements Comparable<PlaylistServiceError> {
    private static final int classNameHashCode = internalHashCodeCompute(PlaylistServiceError.class.getCanonicalName());

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // True when both are the same reference, which also covers two nulls, or when
        // lhs.equals(rhs).
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    private String message;

    public PlaylistServiceError() { }

    @Override
    @Deprecated
    public int compareTo(@Deprecated PlaylistServiceError o) {
        if (o == null) {
            return -1;
        } else if (o == this) {
            return 0;
        }

        // Compare (String)message, nulls first
        final String message = getMessage();
        final String otherMessage = o.getMessage();
        // Identical strings or two nulls skip the body. Otherwise a null message sorts first, e.g.
        // null vs "a" gives -1, and "a" vs "b" gives a negative result from String.compareTo.
        if (message != otherMessage) {
            if (message == null) {
                return -1;
            }
            if (otherMessage == null) {
                return 1;
            }
            final int order = message.compareTo(otherMessage);
            if (order != 0) {
                return order;
            }
        }

        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Any subclass instance also passes this check, so a base error equals a
        // PlaylistNotFoundError with the same message.
        if (!(obj instanceof PlaylistServiceError)) {
            return false;
        }

        final PlaylistServiceError other = (PlaylistServiceError) obj;


        return internalEqualityCheck(getMessage(), other.getMessage());
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int hashCode() {
        // Combines the class-name hash with the message through Arrays.hashCode, which accepts a
        // null message.
        return internalHashCodeCompute(classNameHashCode, getMessage());
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
