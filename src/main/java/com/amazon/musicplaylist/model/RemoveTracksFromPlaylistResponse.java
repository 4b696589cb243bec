package com.amazon.musicplaylist.model;

import java.util.Arrays;

/**
 * Response with no fields of its own; its data and identity come from EditResponse.
 */
public class RemoveTracksFromPlaylistResponse extends EditResponse {

    /**
     * Mixed into hashCode so this type usually hashes differently from a plain EditResponse with
     * equal fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "com.amazon.musicplaylist.model.RemoveTracksFromPlaylistResponse");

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
    public int compareTo( @Deprecated final EditResponse obj ) {
        
        /*Handle Null*/
        if ( obj == null ) {
            // A null argument sorts after this object.
            return -1;
        }
        /*self-check*/
        if ( obj == this ) {
            return 0;
        }
        /*Class Type Check*/
        if ( !(obj instanceof RemoveTracksFromPlaylistResponse)) {
            // Any other EditResponse type compares as smaller, so cross-type ordering is not
            // symmetric.
            return 1;
        }        
        RemoveTracksFromPlaylistResponse object = (RemoveTracksFromPlaylistResponse) obj;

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
        if ( !(obj instanceof RemoveTracksFromPlaylistResponse)) {
            return  false ;
        }

        // Equality relies on EditResponse state once the runtime type matches.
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
