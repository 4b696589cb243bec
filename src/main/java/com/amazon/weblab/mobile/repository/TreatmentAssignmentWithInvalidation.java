package com.amazon.weblab.mobile.repository;

import com.amazon.weblab.mobile.model.TreatmentAssignment;

/**
 * This class wraps the treatment assignment data and a boolean flag indicating if it is invalidated.
 * 
 */
class TreatmentAssignmentWithInvalidation implements Cloneable
{
    /**
     * The treatment assignment to wrap
     */
    private TreatmentAssignment mTreatmentAssignment;

    /**
     * Use this flag to invalidate an existing treatment assignment if you want to keep it stored but it shouldn't be
     * used anymore (e.g. no longer allocated for the session).
     */
    private boolean mInvalidated;

    /**
     * Creates a TreatmentAssignmentWithInvalidation instance that wraps a TreatmentAssignment and an invalidated flag.
     * 
     * @param treatmentAssignment
     *            the treatment assignment to wrap
     * @param invalidated
     *            if it should be considered invalid
     */
    TreatmentAssignmentWithInvalidation( TreatmentAssignment treatmentAssignment, boolean invalidated )
    {
        mTreatmentAssignment = treatmentAssignment;
        mInvalidated = invalidated;
    }

    /**
     * Creates a clone object of this treatment assignment data.
     * 
     * @return the clone instance
     */
    @Override
    public TreatmentAssignmentWithInvalidation clone()
    {
        // The clone copies the wrapped assignment too, so invalidating or editing the clone leaves
        // the original unchanged.
        return new TreatmentAssignmentWithInvalidation( (TreatmentAssignment) mTreatmentAssignment.clone(), mInvalidated );
    }

    /**
     * Compares the treatment assignment and its invalidation status is equal
     * 
     * @param obj
     *            the object to check if it is equal to this
     */
    @Override
    public boolean equals( Object obj )
    {
        if ( obj instanceof TreatmentAssignmentWithInvalidation )
        {
            final TreatmentAssignmentWithInvalidation other = (TreatmentAssignmentWithInvalidation) obj;
            // Two wrappers are equal only when both the invalidation flag and the assignment
            // match; a null wrapped assignment on this side throws.
            return other.mInvalidated == mInvalidated && other.mTreatmentAssignment.equals( mTreatmentAssignment );
        }
        return super.equals( obj );
    }

    /**
     * Gets the treatment assignment that is wrapped.
     * 
     * @return the wrapped treatment assignment
     */
    public TreatmentAssignment getTreatmentAssignment()
    {
        return mTreatmentAssignment;
    }

    /**
     * Gets the hash of all the fields in this class.
     * 
     * @return the hash code
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;

        result = prime * result + mTreatmentAssignment.hashCode();
        // Distinct constants are used so an invalidated and a valid wrapper of the same assignment
        // hash differently, which stays consistent with equals.
        result = prime * result + ( mInvalidated ? 8419 : 3317 );

        return result;
    }

    /**
     * Checks if this treatment assignment is invalidated. If you want to check whether this treatment assignment is
     * valid at any point, you should check this first.
     * 
     * @return true if the treatment assignment is invalidated, false otherwise.
     */
    boolean isInvalidated()
    {
        return mInvalidated;
    }

    /**
     * Invalidate this treatment assignment.
     */
    void setInvalidated()
    {
        // There is no way to clear the flag; an entry becomes valid again only when pushAll
        // replaces it with a new wrapper.
        mInvalidated = true;
    }
}
