package com.amazon.nimblymusicservice;

import java.util.Arrays;

/**
 * Data holder for playlist activity, adding nine string fields to those of RecentActivityData.
 * Equality, hashing and ordering all combine these fields with the superclass result, so a new
 * field must be added to equals, hashCode and compareTo together or equal objects may hash or sort
 * differently.
 */
public class RecentUserPlaylistActivity
        extends RecentActivityData
{
    /**
     * Mixed into hashCode so that an instance of this class and another type with the same field
     * values are less likely to share a hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.nimblymusicservice.RecentUserPlaylistActivity");

    private String curatedBy;

    /**
     * Held as text, so values compare lexically: "90" orders after "120".
     */
    private String durationSeconds;

    private String isCurator;

    private String isFollowing;

    private String marketplaceId;

    private String shareBlurb;

    private String sharingUrl;

    /**
     * Held as text like durationSeconds, so "9" orders after "10" in compareTo.
     */
    private String trackCount;

    private String version;

    /**
     * Null-tolerant equality: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(Object left, Object right)
    {
        return left == right || left != null && left.equals(right);
    }

    /**
     * Arrays.hashCode gives a fixed result for each sequence of elements and treats null elements
     * as zero, so unset fields are allowed.
     */
    private static int internalHashCodeCompute(Object... data)
    {
        return Arrays.hashCode(data);
    }

    /**
     * Method to compare two object instances.
     *
     * @param other Object to compare against.
     *
     * @return -1 if this is less than the other object, 0 if this equals the other object and 1 if this
     *         is greater than the other object.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated RecentActivityData other)
    {
        // A null argument sorts after this instance, which differs from the usual Comparable rule
        // of throwing on null.
        if (other == null) return -1;
        if (other == this) return 0;
        // Any other RecentActivityData subtype sorts before this class, whatever its field values.
        if (!(other instanceof RecentUserPlaylistActivity)) return 1;
        RecentUserPlaylistActivity that = (RecentUserPlaylistActivity)other;
        int lastResult = 0;
        String thisIsFollowing = this.getIsFollowing();
        String thatIsFollowing = that.getIsFollowing();
        // Reference check first: identical references, including both null, skip to the next
        // field. Each field below repeats this pattern and the order of fields fixes sort
        // priority, starting with isFollowing.
        if (thisIsFollowing != thatIsFollowing)
        {
            // A null field sorts before a non-null one.
            if (thisIsFollowing == null) return -1;
            if (thatIsFollowing == null) return 1;
            // Always true for String, so the hash-code branch below never runs for these fields.
            if (thisIsFollowing instanceof Comparable)
            {
                if ((lastResult = ((Comparable<String>)thisIsFollowing).compareTo(thatIsFollowing)) != 0) return lastResult;
            } else if (!thisIsFollowing.equals(thatIsFollowing))
            {
                int thisHashCode = thisIsFollowing.hashCode();
                int thatHashCode = thatIsFollowing.hashCode();
                if (thisHashCode < thatHashCode) return -1;
                if (thisHashCode > thatHashCode) return 1;
            }
        }
        String thisMarketplaceId = this.getMarketplaceId();
        String thatMarketplaceId = that.getMarketplaceId();
        if (thisMarketplaceId != thatMarketplaceId)
        {
            if (thisMarketplaceId == null) return -1;
            if (thatMarketplaceId == null) return 1;
            if (thisMarketplaceId instanceof Comparable)
            {
                if ((lastResult = ((Comparable<String>)thisMarketplaceId).compareTo(thatMarketplaceId)) != 0) return lastResult;
            } else if (!thisMarketplaceId.equals(thatMarketplaceId))
            {
                int thisHashCode = thisMarketplaceId.hashCode();
                int thatHashCode = thatMarketplaceId.hashCode();
                if (thisHashCode < thatHashCode) return -1;
                if (thisHashCode > thatHashCode) return 1;
            }
        }
        String thisVersion = this.getVersion();
        String thatVersion = that.getVersion();
        if (thisVersion != thatVersion)
        {
            if (thisVersion == null) return -1;
            if (thatVersion == null) return 1;
            if (thisVersion instanceof Comparable)
            {
                if ((lastResult = ((Comparable<String>)thisVersion).compareTo(thatVersion)) != 0) return lastResult;
            } else if (!thisVersion.equals(thatVersion))
            {
                int thisHashCode = thisVersion.hashCode();
                int thatHashCode = thatVersion.hashCode();
                if (thisHashCode < thatHashCode) return -1;
                if (thisHashCode > thatHashCode) return 1;
            }
        }
        String thisTrackCount = this.getTrackCount();
        String thatTrackCount = that.getTrackCount();
        if (thisTrackCount != thatTrackCount)
        {
            if (thisTrackCount == null) return -1;
            if (thatTrackCount == null) return 1;
            if (thisTrackCount instanceof Comparable)
            {
                if ((lastResult = ((Comparable<String>)thisTrackCount).compareTo(thatTrackCount)) != 0) return lastResult;
            } else if (!thisTrackCount.equals(thatTrackCount))
            {
                int thisHashCode = thisTrackCount.hashCode();
                int thatHashCode = thatTrackCount.hashCode();
                if (thisHashCode < thatHashCode) return -1;
                if (thisHashCode > thatHashCode) return 1;
            }
        }
        String thisIsCurator = this.getIsCurator();
        String thatIsCurator = that.getIsCurator();
        if (thisIsCurator != thatIsCurator)
        {
            if (thisIsCurator == null) return -1;
            if (thatIsCurator == null) return 1;
            if (thisIsCurator instanceof Comparable)
            {
                if ((lastResult = ((Comparable<String>)thisIsCurator).compareTo(thatIsCurator)) != 0) return lastResult;
            } else if (!thisIsCurator.equals(thatIsCurator))
            {
                int thisHashCode = thisIsCurator.hashCode();
                int thatHashCode = thatIsCurator.hashCode();
                if (thisHashCode < thatHashCode) return -1;
                if (thisHashCode > thatHashCode) return 1;
            }
        }
        String thisDurationSeconds = this.getDurationSeconds();
        String thatDurationSeconds = that.getDurationSeconds();
        if (thisDurationSeconds != thatDurationSeconds)
        {
            if (thisDurationSeconds == null) return -1;
            if (thatDurationSeconds == null) return 1;
            if (thisDurationSeconds instanceof Comparable)
            {
                if ((lastResult = ((Comparable<String>)thisDurationSeconds).compareTo(thatDurationSeconds)) != 0) return lastResult;
            } else if (!thisDurationSeconds.equals(thatDurationSeconds))
            {
                int thisHashCode = thisDurationSeconds.hashCode();
                int thatHashCode = thatDurationSeconds.hashCode();
                if (thisHashCode < thatHashCode) return -1;
                if (thisHashCode > thatHashCode) return 1;
            }
        }
        String thisShareBlurb = this.getShareBlurb();
        String thatShareBlurb = that.getShareBlurb();
        if (thisShareBlurb != thatShareBlurb)
        {
            if (thisShareBlurb == null) return -1;
            if (thatShareBlurb == null) return 1;
            if (thisShareBlurb instanceof Comparable)
            {
                if ((lastResult = ((Comparable<String>)thisShareBlurb).compareTo(thatShareBlurb)) != 0) return lastResult;
            } else if (!thisShareBlurb.equals(thatShareBlurb))
            {
                int thisHashCode = thisShareBlurb.hashCode();
                int thatHashCode = thatShareBlurb.hashCode();
                if (thisHashCode < thatHashCode) return -1;
                if (thisHashCode > thatHashCode) return 1;
            }
        }
        String thisCuratedBy = this.getCuratedBy();
        String thatCuratedBy = that.getCuratedBy();
        if (thisCuratedBy != thatCuratedBy)
        {
            if (thisCuratedBy == null) return -1;
            if (thatCuratedBy == null) return 1;
            if (thisCuratedBy instanceof Comparable)
            {
                if ((lastResult = ((Comparable<String>)thisCuratedBy).compareTo(thatCuratedBy)) != 0) return lastResult;
            } else if (!thisCuratedBy.equals(thatCuratedBy))
            {
                int thisHashCode = thisCuratedBy.hashCode();
                int thatHashCode = thatCuratedBy.hashCode();
                if (thisHashCode < thatHashCode) return -1;
                if (thisHashCode > thatHashCode) return 1;
            }
        }
        String thisSharingUrl = this.getSharingUrl();
        String thatSharingUrl = that.getSharingUrl();
        if (thisSharingUrl != thatSharingUrl)
        {
            if (thisSharingUrl == null) return -1;
            if (thatSharingUrl == null) return 1;
            if (thisSharingUrl instanceof Comparable)
            {
                if ((lastResult = ((Comparable<String>)thisSharingUrl).compareTo(thatSharingUrl)) != 0) return lastResult;
            } else if (!thisSharingUrl.equals(thatSharingUrl))
            {
                int thisHashCode = thisSharingUrl.hashCode();
                int thatHashCode = thatSharingUrl.hashCode();
                if (thisHashCode < thatHashCode) return -1;
                if (thisHashCode > thatHashCode) return 1;
            }
        }
        // Only when every field here ties does the superclass ordering decide.
        return super.compareTo(other);
    }

    /**
     * Method to check if this class is equal to another object instance.
     *
     * @param obj Object to check.
     *
     * @return True if objects are equal, False otherwise.
     */
    @Override
    public boolean equals(Object obj)
    {
        // Fails for null too, since instanceof is false for null.
        if (!(obj instanceof RecentUserPlaylistActivity)) return false;
        // Calls super.equals first, so differences in inherited fields make instances unequal even
        // when all fields here match.
        return super.equals(obj) && internalEqualityCheck(this.getIsFollowing(),
                                                          ((RecentUserPlaylistActivity)obj).getIsFollowing()) &&
               internalEqualityCheck(this.getMarketplaceId(),
                                     ((RecentUserPlaylistActivity)obj).getMarketplaceId()) &&
               internalEqualityCheck(this.getVersion(), ((RecentUserPlaylistActivity)obj).getVersion()) &&
               internalEqualityCheck(this.getTrackCount(), ((RecentUserPlaylistActivity)obj).getTrackCount()) &&
               internalEqualityCheck(this.getIsCurator(), ((RecentUserPlaylistActivity)obj).getIsCurator()) &&
               internalEqualityCheck(this.getDurationSeconds(),
                                     ((RecentUserPlaylistActivity)obj).getDurationSeconds()) &&
               internalEqualityCheck(this.getShareBlurb(), ((RecentUserPlaylistActivity)obj).getShareBlurb()) &&
               internalEqualityCheck(this.getCuratedBy(), ((RecentUserPlaylistActivity)obj).getCuratedBy()) &&
               internalEqualityCheck(this.getSharingUrl(), ((RecentUserPlaylistActivity)obj).getSharingUrl());
    }

    /**
     * Get the Property for curatedBy.
     *
     * @return The value of the member variable curatedBy.
     */
    public String getCuratedBy()
    {
        return this.curatedBy;
    }

    /**
     * Get the Property for durationSeconds.
     *
     * @return The value of the member variable durationSeconds.
     */
    public String getDurationSeconds()
    {
        return this.durationSeconds;
    }

    /**
     * Get the Property for isCurator.
     *
     * @return The value of the member variable isCurator.
     */
    public String getIsCurator()
    {
        return this.isCurator;
    }

    /**
     * Get the Property for isFollowing.
     *
     * @return The value of the member variable isFollowing.
     */
    public String getIsFollowing()
    {
        return this.isFollowing;
    }

    /**
     * Get the Property for marketplaceId.
     *
     * @return The value of the member variable marketplaceId.
     */
    public String getMarketplaceId()
    {
        return this.marketplaceId;
    }

    /**
     * Get the Property for shareBlurb.
     *
     * @return The value of the member variable shareBlurb.
     */
    public String getShareBlurb()
    {
        return this.shareBlurb;
    }

    /**
     * Get the Property for sharingUrl.
     *
     * @return The value of the member variable sharingUrl.
     */
    public String getSharingUrl()
    {
        return this.sharingUrl;
    }

    /**
     * Get the Property for trackCount.
     *
     * @return The value of the member variable trackCount.
     */
    public String getTrackCount()
    {
        return this.trackCount;
    }

    /**
     * Get the Property for version.
     *
     * @return The value of the member variable version.
     */
    public String getVersion()
    {
        return this.version;
    }

    /**
     * Method to compute the hashCode of this object instance.
     *
     * @return The hashCode for this object.
     */
    @Override
    public int hashCode()
    {
        // Argument order matters: swapping two field values changes the hash, which matches equals
        // treating each field separately.
        return internalHashCodeCompute(super.hashCode(),
                                       classNameHashCode,
                                       this.getIsFollowing(),
                                       this.getMarketplaceId(),
                                       this.getVersion(),
                                       this.getTrackCount(),
                                       this.getIsCurator(),
                                       this.getDurationSeconds(),
                                       this.getShareBlurb(),
                                       this.getCuratedBy(),
                                       this.getSharingUrl());
    }

    /**
     * Set the Property for curatedBy.
     *
     * @param curatedBy The property value to set.
     */
    public void setCuratedBy(String curatedBy)
    {
        this.curatedBy = curatedBy;
    }

    /**
     * Set the Property for durationSeconds.
     *
     * @param durationSeconds The property value to set.
     */
    public void setDurationSeconds(String durationSeconds)
    {
        this.durationSeconds = durationSeconds;
    }

    /**
     * Set the Property for isCurator.
     *
     * @param isCurator The property value to set.
     */
    public void setIsCurator(String isCurator)
    {
        this.isCurator = isCurator;
    }

    /**
     * Set the Property for isFollowing.
     *
     * @param isFollowing The property value to set.
     */
    public void setIsFollowing(String isFollowing)
    {
        this.isFollowing = isFollowing;
    }

    /**
     * Set the Property for marketplaceId.
     *
     * @param marketplaceId The property value to set.
     */
    public void setMarketplaceId(String marketplaceId)
    {
        this.marketplaceId = marketplaceId;
    }

    /**
     * Set the Property for shareBlurb.
     *
     * @param shareBlurb The property value to set.
     */
    public void setShareBlurb(String shareBlurb)
    {
        this.shareBlurb = shareBlurb;
    }

    /**
     * Set the Property for sharingUrl.
     *
     * @param sharingUrl The property value to set.
     */
    public void setSharingUrl(String sharingUrl)
    {
        this.sharingUrl = sharingUrl;
    }

    /**
     * Set the Property for trackCount.
     *
     * @param trackCount The property value to set.
     */
    public void setTrackCount(String trackCount)
    {
        this.trackCount = trackCount;
    }

    /**
     * Set the Property for version.
     *
     * @param version The property value to set.
     */
    public void setVersion(String version)
    {
        this.version = version;
    }
}
