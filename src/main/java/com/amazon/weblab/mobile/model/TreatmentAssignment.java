package com.amazon.weblab.mobile.model;

import java.util.Date;

/**
 * Holds the treatment, weblab, version, last modified date and
 * a suggested expiration of a treatment assignment.
 */
public final class TreatmentAssignment implements Cloneable {

    private Date mDateModified;
    private boolean mLocked;
    private boolean mCanTrigger;
    private String mTreatment;
    private String mVersion;
    private String mWeblab;
    private Date mSuggestedExpiration;
    private boolean mAllocationChanged;
    private long mKeepInCacheDateInMillis;

    /**
     * Constructs a TreatmentAssignment.
     *
     * @param weblab Name of the weblab
     * @param treatment Name of the treatment
     * @param weblabVersion Version of the weblab associated with the
     *            treatment assignment
     * @param dateModified The date this weblab object was modified
     * @param suggestedExpiration The date this weblab could be globally
     *            removed.
     * @param canTrigger Can this Treatment be triggered by the application?
     * @param keepInCacheExpirationDateInMillis The date this weblab will be
     * kept in the local cache
     *
     * @throws IllegalArgumentException If the weblab, treatment, version, dateModified or suggestedExpiration
     * is null or the weblab, treatment or version is empty
     */
    public TreatmentAssignment(String weblab,
			String treatment,
			String weblabVersion,
			Date dateModified,
			Date suggestedExpiration,
			boolean canTrigger,
			long keepInCacheExpirationDateInMillis) {
        if(weblab == null || weblab.isEmpty()) {
            throw new IllegalArgumentException("weblab can't be null nor empty");
        }

        if(treatment == null || treatment.isEmpty()) {
            throw new IllegalArgumentException("treatment can't be null nor empty");
        }

        if(weblabVersion == null || weblabVersion.isEmpty()) {
            throw new IllegalArgumentException("version can't be null nor empty");
        }

        if(dateModified == null) {
            throw new IllegalArgumentException("dateModified can't be null");
        }

        if(suggestedExpiration == null) {
            throw new IllegalArgumentException("suggestedExpiration can't be null");
        }

        // Dates are mutable, so they are copied in, and the getters return copies too; callers
        // cannot change the stored dates.
        mSuggestedExpiration = (Date)suggestedExpiration.clone();

        mWeblab = weblab;
        mTreatment = treatment;
        mVersion = weblabVersion;
        mDateModified = (Date)dateModified.clone();
        mCanTrigger = canTrigger;
        // A new assignment starts unlocked and with no allocation change.
        mLocked = false;
        mAllocationChanged = false;
        mKeepInCacheDateInMillis = keepInCacheExpirationDateInMillis;
    }

    /**
     *
     * @return True if this treatment can be triggered
     */
    public boolean canTrigger() {
        return mCanTrigger;
    }

    @Override
    public Object clone() {
        // Goes through the constructor, so the copy is checked again and its dates are copied
        // again.
        TreatmentAssignment clone =
                new TreatmentAssignment(mWeblab,
                		mTreatment,
                		mVersion,
                		mDateModified,
                		mSuggestedExpiration,
                		mCanTrigger,
                		mKeepInCacheDateInMillis);

        // mLocked is carried over, but mAllocationChanged is not; a clone always starts with it
        // false.
        clone.mLocked = mLocked;

        return clone;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if(obj instanceof TreatmentAssignment) {
            TreatmentAssignment ta = (TreatmentAssignment)obj;
            // mSuggestedExpiration and mAllocationChanged are not compared, so assignments that
            // differ only in those are equal.
            result =   ta.mCanTrigger == mCanTrigger &&
                       ta.mDateModified.equals(mDateModified) &&
                       ta.mLocked == mLocked &&
                       ta.mTreatment.equals(mTreatment) &&
                       ta.mVersion.equals(mVersion) &&
                       ta.mWeblab.equals(mWeblab) &&
                       ta.mKeepInCacheDateInMillis == mKeepInCacheDateInMillis;
        }
        else {
            // For non-TreatmentAssignment arguments this falls back to reference equality, which
            // is always false here.
            result = super.equals(obj);
        }
        return result;
    }

    public Date getDateModified() {
        return (Date)mDateModified.clone();
    }
    
    /**
     * Get the date this weblabs cached copy will be removed
     */
    public long getKeepInCacheDateInMillis() {
        return mKeepInCacheDateInMillis;
    }

    public Date getSuggestedExpiration() {
        return (Date)mSuggestedExpiration.clone();
    }

    public String getTreatment() {
        return mTreatment;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getWeblabName() {
        return mWeblab;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (mCanTrigger ? 1231 : 1237);
        result = prime * result + ((mDateModified == null) ? 0 : mDateModified.hashCode());
        result = prime * result + (mLocked ? 1231 : 1237);
        // Unlike equals, the suggested expiration is hashed; equal objects whose expirations
        // differ can get different hash codes.
        result = prime * result + ((mSuggestedExpiration == null) ? 0 : mSuggestedExpiration.hashCode());
        result = prime * result + ((mTreatment == null) ? 0 : mTreatment.hashCode());
        result = prime * result + ((mVersion == null) ? 0 : mVersion.hashCode());
        result = prime * result + ((mWeblab == null) ? 0 : mWeblab.hashCode());
        // Only whether the keep-in-cache time is zero is hashed, not its value, so 1000 and 2000
        // hash alike.
        result = prime * result + (mKeepInCacheDateInMillis != 0 ? 1472 : 4721);
        return result;
    }

    public boolean isAllocationChanged() {
        return mAllocationChanged;
    }

    public boolean isLocked() {
        return mLocked;
    }

    public void setAllocationChanged(boolean allocationChanged) {
        mAllocationChanged = allocationChanged ;
    }

    /**
     * Set the date this weblabs cached copy will be removed
     * @param expireAllocationAfterInMillis The date in milliseconds.
     */
    public void setKeepInCacheDateInMillis(long expireAllocationAfterInMillis) {
        // Not part of construction checks; any long, including 0 or negative, is accepted.
        mKeepInCacheDateInMillis = expireAllocationAfterInMillis;
    }

    public void setLocked(boolean locked) {
        mLocked = locked;
    }
}
