/*
 * Holds one nullable lastSyncTime value on top of the inherited ClientState data. It also provides
 * a Builder and value-based equals, hashCode and compareTo, each of which folds in the superclass
 * result. Builder.build creates a fresh instance, and its populate step copies inherited fields
 * first and then lastSyncTime through the setter. The JSON serializer and deserializer in this
 * package read and write the object through getLastSyncTime and setLastSyncTime.
 */
package Podcast.BookmarkInterface.v1_0;

import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class BookmarksLastSyncTimeClientState
    extends ClientState
{

    /**
     * Hash of the class name alone, computed once; mixing it into hashCode makes a different class
     * with equal field values unlikely to hash the same.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.BookmarkInterface.v1_0.BookmarksLastSyncTimeClientState");
    /**
     * Null means no value was set; compareTo sorts a null time before any number.
     */
    private Long lastSyncTime;

    public BookmarksLastSyncTimeClientState() {
    }

    public static BookmarksLastSyncTimeClientState.Builder builder() {
        return new BookmarksLastSyncTimeClientState.Builder();
    }

    /**
     * Null-tolerant equality: two nulls are equal, while a null and a non-null are not.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Wraps Arrays.hashCode over the varargs, so the order of the arguments changes the result.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return (Arrays.hashCode(objects));
    }

    /**
     * Returns -1 for a null argument, 0 for itself and 1 for any other SOAObject type. Otherwise
     * it compares lastSyncTime and falls back to the superclass comparison only when the times
     * tie.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if ((o instanceof BookmarksLastSyncTimeClientState) == false) {
            return 1;
        }
        BookmarksLastSyncTimeClientState rhs = ((BookmarksLastSyncTimeClientState) o);
        Long lhsLastSyncTime = this.getLastSyncTime();
        Long rhsLastSyncTime = rhs.getLastSyncTime();
        int comp;
        // This is a reference check, so two distinct Long objects holding the same value still
        // reach compareTo, which returns 0 and lets control fall through to the superclass.
        if (lhsLastSyncTime != rhsLastSyncTime) {
            if (lhsLastSyncTime == null) {
                // A null time on this side sorts first.
                return -1;
            } else {
                if (rhsLastSyncTime == null) {
                    return 1;
                } else {
                    if (lhsLastSyncTime instanceof Comparable) {
                        // Long is Comparable, so numeric order decides: 5 against 9 gives a
                        // negative result and the superclass is never consulted.
                        comp = ((Comparable) lhsLastSyncTime).compareTo(rhsLastSyncTime);
                        if (comp!= 0) {
                            return comp;
                        }
                    } else {
                        if (lhsLastSyncTime.equals(rhsLastSyncTime)!= true) {
                            int lhsLastSyncTimehc = lhsLastSyncTime.hashCode();
                            int rhsLastSyncTimehc = rhsLastSyncTime.hashCode();
                            if (lhsLastSyncTimehc<rhsLastSyncTimehc) {
                                return -1;
                            } else {
                                if (lhsLastSyncTimehc>rhsLastSyncTimehc) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when both times are equal or both are null.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object other) {
        if ((other instanceof BookmarksLastSyncTimeClientState) == false) {
            return false;
        }
        BookmarksLastSyncTimeClientState rhs = ((BookmarksLastSyncTimeClientState) other);
        // The instanceof test also rejects null. Superclass equality is checked first and
        // short-circuits, then lastSyncTime is compared null-safely.
        return (super.equals(rhs)&&internalEqualityCheck(this.getLastSyncTime(), rhs.getLastSyncTime()));
    }

    public Long getLastSyncTime() {
        return lastSyncTime;
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, so equal objects hash alike as long as the superclass
        // keeps that rule; argument order matters to Arrays.hashCode.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getLastSyncTime());
    }

    public void setLastSyncTime(Long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }


    public static class Builder
        extends ClientState.Builder
    {

        protected Long lastSyncTime;

        /**
         * Each call returns a new object, so one builder can produce several independent
         * instances.
         */
        public BookmarksLastSyncTimeClientState build() {
            BookmarksLastSyncTimeClientState result = new BookmarksLastSyncTimeClientState();
            this.populate(result);
            return result;
        }

        /**
         * Superclass fields are set before lastSyncTime, so a subclass override should call this
         * to keep the inherited values.
         */
        protected void populate(BookmarksLastSyncTimeClientState result) {
            super.populate(result);
            result.setLastSyncTime(this.lastSyncTime);
        }

        /**
         * Returns this builder for chaining; passing null leaves the built object's time null.
         */
        public BookmarksLastSyncTimeClientState.Builder withLastSyncTime(Long lastSyncTime) {
            this.lastSyncTime = lastSyncTime;
            return this;
        }

    }

}
