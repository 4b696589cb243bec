/*
 * Abstract queue model that adds a string id to SOAObject and folds that id into ordering,
 * equality and hashing, next to the parent's own checks. Builder.populate copies the parent's
 * fields first and then the id onto a given Queue.
 */
package ZalleDor.v1_0;

import java.util.Arrays;

public abstract class Queue extends SOAObject {
    /**
     * Hash of the class name, computed once in the static block as Arrays.hashCode of a
     * one-element array, which equals 31 plus the name's String hash.
     */
    private static final int classNameHashCode;
    private String id;

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof Queue)) {
            return 1;
        }
        Queue that = (Queue)other;
        String id = this.getId();
        String thatId = that.getId();
        // The same reference, including both null, skips to the parent comparison; otherwise a
        // null id sorts before any non-null one.
        if (id != thatId) {
            if (id == null) {
                return -1;
            }
            if (thatId == null) {
                return 1;
            }
            if (id instanceof Comparable) {
                // Strings compare lexicographically, so for example "a" sorts before "b".
                int result = ((Comparable)id).compareTo(thatId);
                if (result != 0) {
                    return result;
                }
            } else if (!id.equals(thatId)) {
                int lhsHashCode = id.hashCode();
                int rhsHashCode = thatId.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                }
                if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // Ids that compare equal hand the decision to SOAObject.compareTo.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Queue)) {
            return false;
        }
        Queue other = (Queue)obj;
        // Parent equality is checked first, so two queues with equal ids but different parent
        // state are unequal.
        if (!super.equals(obj)) {
            return false;
        }
        if (Queue.internalEqualityCheck(this.getId(), other.getId())) {
            return true;
        }
        return false;
    }

    public String getId() {
        return this.id;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over three elements: with parent hash p, class constant c and a null id,
        // the result is 31*(31*(31+p)+c), wrapping on int overflow.
        return Queue.internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getId());
    }

    public void setId(String id) {
        this.id = id;
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(Object ... objects) {
        return Arrays.hashCode(objects);
    }

    static {
        classNameHashCode = Queue.internalHashCodeCompute(Queue.class.getName());
    }

    public static abstract class Builder
    extends SOAObject.Builder {
        protected String id;

        /**
         * Copies the parent fields first, then the id, which is null if withId was never called.
         */
        protected void populate(Queue obj) {
            super.populate(obj);
            obj.setId(this.id);
        }

        public Builder withId(String id) {
            this.id = id;
            return this;
        }
    }
}
