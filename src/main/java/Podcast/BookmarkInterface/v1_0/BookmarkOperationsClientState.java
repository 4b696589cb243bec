/*
 * Holds a list of operation elements on top of the state inherited from ClientState, with a
 * builder and value semantics. The Builder collects the list. build creates an instance and runs
 * populate, which lets the parent builder fill inherited fields before the list is set. equals,
 * hashCode and compareTo each combine the parent's result with the operations list.
 */
package Podcast.BookmarkInterface.v1_0;

import TorviLor.v1_0.OperationElement;

import ZalleDor.v1_0.ClientState;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class BookmarkOperationsClientState extends ClientState {
    
    public static Builder builder() {
        return new Builder();
    }
    
    public static class Builder extends ClientState.Builder {
        protected List<OperationElement> operations;
        
        /**
         * Subclass builders can extend this the same way: call super first, then set their own
         * fields.
         */
        protected void populate(BookmarkOperationsClientState result) {
            super.populate(result);
            result.setOperations(operations);
        }
        
        public Builder withOperations(List<OperationElement> operations) {
            this.operations = operations;
            return this;
        }

        /**
         * Each call returns a new instance holding the same list reference the builder was given.
         */
        public BookmarkOperationsClientState build() {
            BookmarkOperationsClientState result = new BookmarkOperationsClientState();
            populate(result);
            return result;
        }
    }

    /**
     * Arrays.hashCode over a one-element array equals 31 plus the string's hashCode. This constant
     * is mixed into every instance hash to set this type apart from others with equal fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.BookmarkInterface.v1_0.BookmarkOperationsClientState");


    private List<OperationElement> operations;

    public List<OperationElement> getOperations() {
        return operations;
    }

    public void setOperations(List<OperationElement> operations) {
        this.operations = operations;
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        // A null argument returns -1, placing this before it. An argument of any other type
        // returns 1.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        } else if(!(other instanceof BookmarkOperationsClientState)) {
            return 1;
        }

        BookmarkOperationsClientState o = (BookmarkOperationsClientState) other;

        List<OperationElement> object1;
        List<OperationElement> object2;
        object1 = getOperations();
        object2 = o.getOperations();
        // A null list sorts before a non-null one. A differing list that doesn't implement
        // Comparable is ordered by hash code, for example hashes 5 and 9 give -1. Unequal lists
        // with equal hashes, like equal lists, fall through to the parent comparison.
        if(object1 != object2) {
            if(object1 == null) {
                return -1;
            }
            if(object2 == null) {
                return 1;
            }
            if(object1 instanceof Comparable) {
                int compareResult = ((Comparable) object1).compareTo(object2);
                if(compareResult != 0) {
                    return compareResult;
                }
            } else if(!object1.equals(object2)) {
                int hashCode1 = object1.hashCode();
                int hashCode2 = object2.hashCode();
                if(hashCode1 < hashCode2) {
                    return -1;
                } else if(hashCode1 > hashCode2) {
                    return 1;
                }
            }
        }

        return super.compareTo(other);
    }


    @Override
    public boolean equals(Object other) {
        // instanceof is also false for null, so equals(null) returns false.
        if (!(other instanceof BookmarkOperationsClientState)) {
                return false;
        }

        BookmarkOperationsClientState o = (BookmarkOperationsClientState) other;

        boolean result = true;

        result = result && super.equals(o);
        result = result && internalEqualityCheck(getOperations(), o.getOperations());

        return result;
    }

    /**
     * Two nulls count as equal; otherwise the check defers to object1.equals.
     */
    private static boolean internalEqualityCheck(Object object1, Object object2) {
        return ((object1 == object2) || (object1 != null && object1.equals(object2)));
    }

    @Override
    public int hashCode() {
        // Combines the parent hash, the class constant and the list. A null list contributes 0 to
        // Arrays.hashCode.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOperations());
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }
}
