package com.amazon.musicplaylist.model;

import java.util.Arrays;

/**
 * Error type with no fields of its own; identity comes from the superclass plus the class-name
 * hash.
 */
public class ProhibitedCuratedByError extends PlaylistServiceError {

    /**
     * Mixed into hashCode so an instance and a superclass instance with equal inherited state
     * usually hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "com.amazon.musicplaylist.model.ProhibitedCuratedByError");

    /**
     * <p>Computes hashCode from the arguments provided using Arrays.hashCode(Object[] a).</p>
     * @param objs the objects to be used in generating the hashCode value.
     * @return the generated hashCode value.
     */
    private static int internalHashCodeCompute( final Object... objs ) {
        return Arrays.hashCode(objs);
    }

    /**
     * <p>Compares this object with the specified object for order.  Returns a negative integer, zero,
     * or a positive integer as this object is less than, equal to, or greater than the specified object.
     * @param obj the object to be compared.
     * @return a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than
     * the specified object; -1 if the specified object is null.
     */
    @Deprecated
    @Override
    public int compareTo( @Deprecated final PlaylistServiceError obj ) {
        
        /*Handle Null*/
        if ( obj == null ) {
            // A null argument sorts after this object, the reverse of the usual nulls-first order.
            return -1;
        }
        /*self-check*/
        if ( obj == this ) {
            return 0;
        }
        /*Class Type Check*/
        if ( !(obj instanceof ProhibitedCuratedByError)) {
            // Any other PlaylistServiceError type compares as smaller, so two different types each
            // report themselves greater; the order is not symmetric across types.
            return 1;
        }        
        ProhibitedCuratedByError object = (ProhibitedCuratedByError) obj;

        /*Inherited from type Superclass.*/
        return super.compareTo( object );
    }

    /**
     * <p>Returns a boolean telling if two objects are equal</p>
     * @param obj the obj to compare whether they are equal.
     * @return boolean value denoting if two objects are equal.
     */
    @Override
    public boolean equals( final Object obj ) {
        
        /*Class Type Check*/
        if ( !(obj instanceof ProhibitedCuratedByError)) {
            return  false ;
        }

        // Equality relies entirely on inherited state once the runtime type check passes.
        return super.equals( obj );
    }

    /**
     * <p>Returns the hashCode value of the object. This also overrides the default hashCode implementation.</p>
     * @return generated hashCode value.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(

                        super.hashCode(),

                        classNameHashCode
        );
    }
    
    
}
