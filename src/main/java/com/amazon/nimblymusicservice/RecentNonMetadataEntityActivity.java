/*
 * Marks a recent activity that adds no fields of its own, so equals and compareTo reduce to a type
 * check plus the superclass result, and hashCode mixes a class-name hash into the superclass hash.
 */
package com.amazon.nimblymusicservice;

import java.util.Arrays;

public class RecentNonMetadataEntityActivity extends RecentActivityData 
{

    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.nimblymusicservice.RecentNonMetadataEntityActivity");

    private static int internalHashCodeCompute( Object... args ) {
        return Arrays.hashCode(args);
    }

    @Override
    public boolean equals( Object other ) {
        if( ! (other instanceof RecentNonMetadataEntityActivity) )
            return false;
        RecentNonMetadataEntityActivity that = (RecentNonMetadataEntityActivity)other;
        return 
            super.equals( that ) &&
                true;
    }

    /**
     * Only the type is checked here; the rest is left to the superclass comparison.
     */
    @Deprecated
    @SuppressWarnings( "unchecked" )
    @Override
    public int compareTo( @Deprecated RecentActivityData other ) {
        if( other == null ) return -1; 
        if( other == this ) return 0;
        // Any RecentActivityData that is not this type gives 1, placing this object after it.
        if( !(other instanceof RecentNonMetadataEntityActivity) ) return 1;
        RecentNonMetadataEntityActivity that = (RecentNonMetadataEntityActivity)other;
        return super.compareTo( that );
    }

    @Override
    public int hashCode() {
        // The class-name hash makes the class name part of the hash, not only the superclass
        // state.
        return internalHashCodeCompute( super.hashCode(), classNameHashCode
         );
    }


}
