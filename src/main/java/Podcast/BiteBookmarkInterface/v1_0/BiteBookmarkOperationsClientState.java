/*
 * Holds one list of operation elements as client state. It is built either through the nested
 * Builder or through the setter. The Builder stages the list; build creates an empty instance, and
 * populate copies the list onto it after the base class's own populate call, so base fields are
 * filled first. equals, hashCode and compareTo each pair this class's operations check with the
 * matching super call, so a change to the field set must touch all three to keep them consistent
 * with each other.
 */
package Podcast.BiteBookmarkInterface.v1_0;

import TorviLor.v1_0.OperationElement;

import ZalleDor.v1_0.ClientState;

public class BiteBookmarkOperationsClientState extends ClientState {

    public static class Builder extends ClientState.Builder {

        /**
         * Staged value for build; populate hands this same list reference to setOperations, which
         * stores it as is.
         */
        protected java.util.List< OperationElement > operations;

        public BiteBookmarkOperationsClientState build() {
            BiteBookmarkOperationsClientState object = new BiteBookmarkOperationsClientState();
            populate( object );
            return object;
        }

        /**
         * The base populate runs before operations is set, so inherited fields are in place first.
         */
        protected void populate( BiteBookmarkOperationsClientState object ) {
            super.populate( object );
            object.setOperations( operations );
        }

        public BiteBookmarkOperationsClientState.Builder withOperations( java.util.List< OperationElement > value ) {
            operations = value;
            return this;
        }

    }

    /**
     * Static constants
     */
    private static final int classNameHashCode = internalHashCodeCompute( "Podcast.BiteBookmarkInterface.v1_0.BiteBookmarkOperationsClientState" );

    public static BiteBookmarkOperationsClientState.Builder builder() {
        return new BiteBookmarkOperationsClientState.Builder();
    }

    /**
     * Equality checkers
     */
    private static boolean internalEqualityCheck( final Object lhs, final Object rhs ) {
        // True when both are the same reference, including both null; otherwise lhs.equals
        // decides, so a null lhs against a non-null rhs is unequal.
        return lhs == rhs || ( lhs != null && lhs.equals( rhs ) );
    }

    /**
     * Hashcode helper
     */
    private static int internalHashCodeCompute( final Object... fields ) {
        // Arrays.hashCode starts at 1 and folds each element as 31*h plus its hash, with null
        // counting as 0. For the single class-name string this gives 31 plus that string's hash.
        return java.util.Arrays.hashCode( fields );
    }

    /**
     * Orders by operations first and defers to the base ordering only when the lists tie. A null
     * list sorts before a non-null one, this object sorts before null (-1), and it sorts after any
     * non-null object of another type (1).
     */
    @Override @Deprecated public int compareTo( @Deprecated final ZalleDor.v1_0.SOAObject that ) {
        if ( that == null ) {
            return -1;
        }
        if ( that == this ) {
            return 0;
        }
        if ( !(that instanceof BiteBookmarkOperationsClientState ) ) {
            return 1;
        }

        /* operations */
        {
            final java.util.List< OperationElement > thisProperty = getOperations();
            final java.util.List< OperationElement > thatProperty = ((BiteBookmarkOperationsClientState)that).getOperations();
            if ( thisProperty != thatProperty ) {
                if ( thisProperty == null ) {
                    return -1;
                } else if ( thatProperty == null ) {
                    return 1;
                } else if ( thisProperty instanceof java.lang.Comparable ) {
                    final int diff = ((java.lang.Comparable)thisProperty).compareTo( thatProperty );
                    if ( diff != 0 ) {
                        return diff;
                    }
                } else if ( !thisProperty.equals( thatProperty ) ) {
                    /* deterministic ordering */
                    final int thisHashCode = thisProperty.hashCode();
                    // Unequal lists are ordered by hash code so the result repeats from run to
                    // run; when the two hash codes collide, the base class decides.
                    final int thatHashCode = thatProperty.hashCode();
                    if ( thisHashCode < thatHashCode ) {
                        return -1;
                    }
                    if ( thisHashCode > thatHashCode ) {
                        return 1;
                    }
                }
            }
        }
        return super.compareTo( that );
    }


    @Override
    public boolean equals( final Object other ) {
        // instanceof is false for null, so equals(null) returns false here before the cast.
        if ( other instanceof BiteBookmarkOperationsClientState == false ) {
            return false;
        }

        final BiteBookmarkOperationsClientState otherT = ( BiteBookmarkOperationsClientState ) other;

        return
            super.equals( other ) &&
            internalEqualityCheck(this.getOperations(), otherT.getOperations())
        ;
    }

    public java.util.List< OperationElement > getOperations() {
        return operations;
    }

    @Override
    public int hashCode() {
            return internalHashCodeCompute( super.hashCode(),
            BiteBookmarkOperationsClientState.classNameHashCode,
            getOperations()
        );
    }

    public void setOperations( java.util.List< OperationElement > operations ) {
        this.operations = operations;
    }

    /**
     * Null until set; equals, hashCode and compareTo all accept a null list.
     */
    private java.util.List< OperationElement > operations;

}
