package com.amazon.musicplaylist.model;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * PlaylistMetadata contains overall information for a Playlist.
 *
 */
public class PlaylistMetadata implements Comparable<PlaylistMetadata>
{
    /**
     * Computed once when the class loads by hashing the class name, so every instance mixes in the
     * same constant. A one-element Arrays.hashCode is 31 plus the string's own hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.PlaylistMetadata");
    private String profileId;
    private String collaborativeMode;
    private String playlistId;
    private Map<String, String> bannerArt;
    private boolean canRemovePlaylist;
    private String version;
    private boolean isMusicSubscription;
    private boolean canReorderPlaylist;
    private String description;
    private Image bannerImage;
    private boolean isCustomerFollowing;
    private String curatedBy;
    private String sharingUrl;
    private boolean isPrime;
    private String asin;
    private boolean isShareableType;
    private boolean isDeleted;
    private Date lastModifiedDate;
    private String visibility;
    private boolean canRenamePlaylist;
    private int durationSeconds;
    private String sharedPlaylistId;
    private String marketplaceId;
    private int totalTrackCount;
    private boolean canEditContents;
    private String shareBlurb;
    private boolean isNightwingOnDemandPlayable;
    private List<String> socialSharingErrors;
    private boolean isNightwing;
    private Image fourSquareImage;
    private int numFollowers;
    private Map<String, String> fourSquareArt;
    private String title;
    private String autoPlaylistType;
    private Date createdDate;
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Null-tolerant equality: two nulls are equal, a null and a non-null are not, and
        // otherwise the left operand's equals decides. The reference check first also avoids
        // calling equals when both sides are the same object.
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode over the varargs array gives an order-sensitive combination, so swapping two
     * fields with different values usually changes the result. Null elements contribute 0 rather
     * than throwing.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Gets the value of profileId
     * @return The value of profileId
     */
    public String getProfileId()
    {
        return profileId;
    }

    /**
     * Sets the value of profileId
     * @param profileId to use for this modeled object
     */
    public void setProfileId(String profileId)
    {
        this.profileId = profileId;
    }

    /**
     * Gets the value of collaborativeMode
     * @return The value of collaborativeMode
     */
    public String getCollaborativeMode()
    {
        return collaborativeMode;
    }

    /**
     * Sets the value of collaborativeMode
     * @param collaborativeMode to use for this modeled object
     */
    public void setCollaborativeMode(String collaborativeMode)
    {
        this.collaborativeMode = collaborativeMode;
    }

    /**
     * Gets the value of playlistId
     * @return The value of playlistId
     */
    public String getPlaylistId()
    {
        return playlistId;
    }

    /**
     * Sets the value of playlistId
     * @param playlistId to use for this modeled object
     */
    public void setPlaylistId(String playlistId)
    {
        this.playlistId = playlistId;
    }

    /**
     * Gets the value of bannerArt
     * @return The value of bannerArt
     */
    public Map<String, String> getBannerArt()
    {
        return bannerArt;
    }

    /**
     * Sets the value of bannerArt
     * @param bannerArt to use for this modeled object
     */
    public void setBannerArt(Map<String, String> bannerArt)
    {
        this.bannerArt = bannerArt;
    }

    /**
     * Gets the value of canRemovePlaylist
     * @return The value of canRemovePlaylist
     */
    public boolean isCanRemovePlaylist()
    {
        return canRemovePlaylist;
    }

    /**
     * Sets the value of canRemovePlaylist
     * @param canRemovePlaylist to use for this modeled object
     */
    public void setCanRemovePlaylist(boolean canRemovePlaylist)
    {
        this.canRemovePlaylist = canRemovePlaylist;
    }

    /**
     * Gets the value of version
     * @return The value of version
     */
    public String getVersion()
    {
        return version;
    }

    /**
     * Sets the value of version
     * @param version to use for this modeled object
     */
    public void setVersion(String version)
    {
        this.version = version;
    }

    /**
     * Gets the value of isMusicSubscription
     * @return The value of isMusicSubscription
     */
    public boolean isIsMusicSubscription()
    {
        return isMusicSubscription;
    }

    /**
     * Sets the value of isMusicSubscription
     * @param isMusicSubscription to use for this modeled object
     */
    public void setIsMusicSubscription(boolean isMusicSubscription)
    {
        this.isMusicSubscription = isMusicSubscription;
    }

    /**
     * Gets the value of canReorderPlaylist
     * @return The value of canReorderPlaylist
     */
    public boolean isCanReorderPlaylist()
    {
        return canReorderPlaylist;
    }

    /**
     * Sets the value of canReorderPlaylist
     * @param canReorderPlaylist to use for this modeled object
     */
    public void setCanReorderPlaylist(boolean canReorderPlaylist)
    {
        this.canReorderPlaylist = canReorderPlaylist;
    }

    /**
     * Gets the value of description
     * @return The value of description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Sets the value of description
     * @param description to use for this modeled object
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Gets the value of bannerImage
     * @return The value of bannerImage
     */
    public Image getBannerImage()
    {
        return bannerImage;
    }

    /**
     * Sets the value of bannerImage
     * @param bannerImage to use for this modeled object
     */
    public void setBannerImage(Image bannerImage)
    {
        this.bannerImage = bannerImage;
    }

    /**
     * Gets the value of isCustomerFollowing
     * @return The value of isCustomerFollowing
     */
    public boolean isIsCustomerFollowing()
    {
        return isCustomerFollowing;
    }

    /**
     * Sets the value of isCustomerFollowing
     * @param isCustomerFollowing to use for this modeled object
     */
    public void setIsCustomerFollowing(boolean isCustomerFollowing)
    {
        this.isCustomerFollowing = isCustomerFollowing;
    }

    /**
     * Gets the value of curatedBy
     * @return The value of curatedBy
     */
    public String getCuratedBy()
    {
        return curatedBy;
    }

    /**
     * Sets the value of curatedBy
     * @param curatedBy to use for this modeled object
     */
    public void setCuratedBy(String curatedBy)
    {
        this.curatedBy = curatedBy;
    }

    /**
     * Gets the value of sharingUrl
     * @return The value of sharingUrl
     */
    public String getSharingUrl()
    {
        return sharingUrl;
    }

    /**
     * Sets the value of sharingUrl
     * @param sharingUrl to use for this modeled object
     */
    public void setSharingUrl(String sharingUrl)
    {
        this.sharingUrl = sharingUrl;
    }

    /**
     * Gets the value of isPrime
     * @return The value of isPrime
     */
    public boolean isIsPrime()
    {
        return isPrime;
    }

    /**
     * Sets the value of isPrime
     * @param isPrime to use for this modeled object
     */
    public void setIsPrime(boolean isPrime)
    {
        this.isPrime = isPrime;
    }

    /**
     * Gets the value of asin
     * @return The value of asin
     */
    public String getAsin()
    {
        return asin;
    }

    /**
     * Sets the value of asin
     * @param asin to use for this modeled object
     */
    public void setAsin(String asin)
    {
        this.asin = asin;
    }

    /**
     * Gets the value of isShareableType
     * @return The value of isShareableType
     */
    public boolean isIsShareableType()
    {
        return isShareableType;
    }

    /**
     * Sets the value of isShareableType
     * @param isShareableType to use for this modeled object
     */
    public void setIsShareableType(boolean isShareableType)
    {
        this.isShareableType = isShareableType;
    }

    /**
     * Gets the value of isDeleted
     * @return The value of isDeleted
     */
    public boolean isIsDeleted()
    {
        return isDeleted;
    }

    /**
     * Sets the value of isDeleted
     * @param isDeleted to use for this modeled object
     */
    public void setIsDeleted(boolean isDeleted)
    {
        this.isDeleted = isDeleted;
    }

    /**
     * Gets the value of lastModifiedDate
     * @return The value of lastModifiedDate
     */
    public Date getLastModifiedDate()
    {
        return lastModifiedDate;
    }

    /**
     * Sets the value of lastModifiedDate
     * @param lastModifiedDate to use for this modeled object
     */
    public void setLastModifiedDate(Date lastModifiedDate)
    {
        this.lastModifiedDate = lastModifiedDate;
    }

    /**
     * Gets the value of visibility
     * @return The value of visibility
     */
    public String getVisibility()
    {
        return visibility;
    }

    /**
     * Sets the value of visibility
     * @param visibility to use for this modeled object
     */
    public void setVisibility(String visibility)
    {
        this.visibility = visibility;
    }

    /**
     * Gets the value of canRenamePlaylist
     * @return The value of canRenamePlaylist
     */
    public boolean isCanRenamePlaylist()
    {
        return canRenamePlaylist;
    }

    /**
     * Sets the value of canRenamePlaylist
     * @param canRenamePlaylist to use for this modeled object
     */
    public void setCanRenamePlaylist(boolean canRenamePlaylist)
    {
        this.canRenamePlaylist = canRenamePlaylist;
    }

    /**
     * Gets the value of durationSeconds
     * @return The value of durationSeconds
     */
    public int getDurationSeconds()
    {
        return durationSeconds;
    }

    /**
     * Sets the value of durationSeconds
     * @param durationSeconds to use for this modeled object
     */
    public void setDurationSeconds(int durationSeconds)
    {
        this.durationSeconds = durationSeconds;
    }

    /**
     * Gets the value of sharedPlaylistId
     * @return The value of sharedPlaylistId
     */
    public String getSharedPlaylistId()
    {
        return sharedPlaylistId;
    }

    /**
     * Sets the value of sharedPlaylistId
     * @param sharedPlaylistId to use for this modeled object
     */
    public void setSharedPlaylistId(String sharedPlaylistId)
    {
        this.sharedPlaylistId = sharedPlaylistId;
    }

    /**
     * Gets the value of marketplaceId
     * @return The value of marketplaceId
     */
    public String getMarketplaceId()
    {
        return marketplaceId;
    }

    /**
     * Sets the value of marketplaceId
     * @param marketplaceId to use for this modeled object
     */
    public void setMarketplaceId(String marketplaceId)
    {
        this.marketplaceId = marketplaceId;
    }

    /**
     * Gets the value of totalTrackCount
     * @return The value of totalTrackCount
     */
    public int getTotalTrackCount()
    {
        return totalTrackCount;
    }

    /**
     * Sets the value of totalTrackCount
     * @param totalTrackCount to use for this modeled object
     */
    public void setTotalTrackCount(int totalTrackCount)
    {
        this.totalTrackCount = totalTrackCount;
    }

    /**
     * Gets the value of canEditContents
     * @return The value of canEditContents
     */
    public boolean isCanEditContents()
    {
        return canEditContents;
    }

    /**
     * Sets the value of canEditContents
     * @param canEditContents to use for this modeled object
     */
    public void setCanEditContents(boolean canEditContents)
    {
        this.canEditContents = canEditContents;
    }

    /**
     * Gets the value of shareBlurb
     * @return The value of shareBlurb
     */
    public String getShareBlurb()
    {
        return shareBlurb;
    }

    /**
     * Sets the value of shareBlurb
     * @param shareBlurb to use for this modeled object
     */
    public void setShareBlurb(String shareBlurb)
    {
        this.shareBlurb = shareBlurb;
    }

    /**
     * Gets the value of isNightwingOnDemandPlayable
     * @return The value of isNightwingOnDemandPlayable
     */
    public boolean isIsNightwingOnDemandPlayable()
    {
        return isNightwingOnDemandPlayable;
    }

    /**
     * Sets the value of isNightwingOnDemandPlayable
     * @param isNightwingOnDemandPlayable to use for this modeled object
     */
    public void setIsNightwingOnDemandPlayable(boolean isNightwingOnDemandPlayable)
    {
        this.isNightwingOnDemandPlayable = isNightwingOnDemandPlayable;
    }

    /**
     * Gets the value of socialSharingErrors
     * @return The value of socialSharingErrors
     */
    public List<String> getSocialSharingErrors()
    {
        return socialSharingErrors;
    }

    /**
     * Sets the value of socialSharingErrors
     * @param socialSharingErrors to use for this modeled object
     */
    public void setSocialSharingErrors(List<String> socialSharingErrors)
    {
        this.socialSharingErrors = socialSharingErrors;
    }

    /**
     * Gets the value of isNightwing
     * @return The value of isNightwing
     */
    public boolean isIsNightwing()
    {
        return isNightwing;
    }

    /**
     * Sets the value of isNightwing
     * @param isNightwing to use for this modeled object
     */
    public void setIsNightwing(boolean isNightwing)
    {
        this.isNightwing = isNightwing;
    }

    /**
     * Gets the value of fourSquareImage
     * @return The value of fourSquareImage
     */
    public Image getFourSquareImage()
    {
        return fourSquareImage;
    }

    /**
     * Sets the value of fourSquareImage
     * @param fourSquareImage to use for this modeled object
     */
    public void setFourSquareImage(Image fourSquareImage)
    {
        this.fourSquareImage = fourSquareImage;
    }

    /**
     * Gets the value of numFollowers
     * @return The value of numFollowers
     */
    public int getNumFollowers()
    {
        return numFollowers;
    }

    /**
     * Sets the value of numFollowers
     * @param numFollowers to use for this modeled object
     */
    public void setNumFollowers(int numFollowers)
    {
        this.numFollowers = numFollowers;
    }

    /**
     * Gets the value of fourSquareArt
     * @return The value of fourSquareArt
     */
    public Map<String, String> getFourSquareArt()
    {
        return fourSquareArt;
    }

    /**
     * Sets the value of fourSquareArt
     * @param fourSquareArt to use for this modeled object
     */
    public void setFourSquareArt(Map<String, String> fourSquareArt)
    {
        this.fourSquareArt = fourSquareArt;
    }

    /**
     * Gets the value of title
     * @return The value of title
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * Sets the value of title
     * @param title to use for this modeled object
     */
    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Gets the value of autoPlaylistType
     * @return The value of autoPlaylistType
     */
    public String getAutoPlaylistType()
    {
        return autoPlaylistType;
    }

    /**
     * Sets the value of autoPlaylistType
     * @param autoPlaylistType to use for this modeled object
     */
    public void setAutoPlaylistType(String autoPlaylistType)
    {
        this.autoPlaylistType = autoPlaylistType;
    }

    /**
     * Gets the value of createdDate
     * @return The value of createdDate
     */
    public Date getCreatedDate()
    {
        return createdDate;
    }

    /**
     * Sets the value of createdDate
     * @param createdDate to use for this modeled object
     */
    public void setCreatedDate(Date createdDate)
    {
        this.createdDate = createdDate;
    }

    /**
     * The order is lexicographic over the fields in the listed sequence: the first field that
     * differs decides, and later fields are not looked at. A null field sorts before a non-null
     * one, booleans sort false before true, and ints sort numerically. Moving a block changes the
     * sort order of every collection that relies on it.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated PlaylistMetadata rhs) {
    	// A null argument is ordered as greater than this object instead of raising an exception,
    	// so sorting a collection with null elements does not throw from this side.
    	if (rhs == null) {
    		return -1;
    	}

        // Comparing an object with itself returns 0 at once, without walking every field.
        if (rhs == this) {
    	    return 0;
        }

        // compare profileId.
        String profileId = getProfileId();
        String rhsProfileId = rhs.getProfileId();
        // Reference inequality is only a fast path: two distinct but equal strings still enter the
        // block and then compare to 0 through compareTo, so the next field is checked.
        if (profileId != rhsProfileId) {
            if (profileId == null) {
                return -1;
            }
            if (rhsProfileId == null) {
                return 1;
            }
            // String is always Comparable, so only the compareTo branch runs for this field; the
            // hash-code fallback below is reached only for a field type that does not implement
            // Comparable.
            if (profileId instanceof Comparable) {
                int value = ((Comparable)profileId).compareTo(rhsProfileId);
                if (value != 0) {
                    return value;
                }
            }
            else if (!profileId.equals(rhsProfileId)) {
                int thisHashCode = profileId.hashCode();
                int thatHashCode = rhsProfileId.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                }
                if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // compare collaborativeMode.
        String collaborativeMode = getCollaborativeMode();
        String rhsCollaborativeMode = rhs.getCollaborativeMode();
        if (collaborativeMode != rhsCollaborativeMode) {
            if (collaborativeMode == null) {
                return -1;
            }
            if (rhsCollaborativeMode == null) {
                return 1;
            }
            if (collaborativeMode instanceof Comparable) {
                int value = ((Comparable)collaborativeMode).compareTo(rhsCollaborativeMode);
                if (value != 0) {
                    return value;
                }
            }
            else if (!collaborativeMode.equals(rhsCollaborativeMode)) {
                int thisHashCode = collaborativeMode.hashCode();
                int thatHashCode = rhsCollaborativeMode.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                }
                if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // compare playlistId.
        String playlistId = getPlaylistId();
        String rhsPlaylistId = rhs.getPlaylistId();
        if (playlistId != rhsPlaylistId) {
            if (playlistId == null) {
                return -1;
            }
            if (rhsPlaylistId == null) {
                return 1;
            }
            if (playlistId instanceof Comparable) {
                int value = ((Comparable)playlistId).compareTo(rhsPlaylistId);
                if (value != 0) {
                    return value;
                }
            }
            else if (!playlistId.equals(rhsPlaylistId)) {
                int thisHashCode = playlistId.hashCode();
                int thatHashCode = rhsPlaylistId.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                }
                if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // compare bannerArt.
        Map<String, String> bannerArt = getBannerArt();
        Map<String, String> rhsBannerArt = rhs.getBannerArt();
        // Map does not implement Comparable, so two different non-null maps are ordered by hash
        // code. Two unequal maps with equal hash codes compare as equal at this step and the
        // comparison falls through to the next field.
        if (bannerArt != rhsBannerArt) {
            if (bannerArt == null) {
                return -1;
            }
            if (rhsBannerArt == null) {
                return 1;
            }
            // This branch never applies to the usual Map implementations, so the equals and
            // hash-code path below decides for this field.
            if (bannerArt instanceof Comparable) {
                int value = ((Comparable)bannerArt).compareTo(rhsBannerArt);
                if (value != 0) {
                    return value;
                }
            }
            else if (!bannerArt.equals(rhsBannerArt)) {
                int thisHashCode = bannerArt.hashCode();
                int thatHashCode = rhsBannerArt.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                }
                if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // compare canRemovePlaylist.
        boolean canRemovePlaylist = isCanRemovePlaylist();
        boolean rhsCanRemovePlaylist = rhs.isCanRemovePlaylist();
        // false sorts before true, and equal booleans fall through to the next field.
        if (!canRemovePlaylist && rhsCanRemovePlaylist) {
            return -1;
        }
        else if (canRemovePlaylist && !rhsCanRemovePlaylist) {
            return 1;
        }

        // compare version.
        String version = getVersion();
        String rhsVersion = rhs.getVersion();
        if (version != rhsVersion) {
            if (version == null) {
                return -1;
            }
            if (rhsVersion == null) {
                return 1;
            }
            if (version instanceof Comparable) {
                int value = ((Comparable)version).compareTo(rhsVersion);
                if (value != 0) {
                    return value;
                }
            }
            else if (!version.equals(rhsVersion)) {
                int thisHashCode = version.hashCode();
                int thatHashCode = rhsVersion.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                }
                if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // compare isMusicSubscription.
        boolean isMusicSubscription = isIsMusicSubscription();
        boolean rhsIsMusicSubscription = rhs.isIsMusicSubscription();
        if (!isMusicSubscription && rhsIsMusicSubscription) {
            return -1;
        }
        else if (isMusicSubscription && !rhsIsMusicSubscription) {
            return 1;
        }

        // compare canReorderPlaylist.
        boolean canReorderPlaylist = isCanReorderPlaylist();
        boolean rhsCanReorderPlaylist = rhs.isCanReorderPlaylist();
        if (!canReorderPlaylist && rhsCanReorderPlaylist) {
            return -1;
        }
        else if (canReorderPlaylist && !rhsCanReorderPlaylist) {
            return 1;
        }

        // compare description.
        String description = getDescription();
        String rhsDescription = rhs.getDescription();
        if (description != rhsDescription) {
            if (description == null) {
                return -1;
            }
            if (rhsDescription == null) {
                return 1;
            }
            if (description instanceof Comparable) {
                int value = ((Comparable)description).compareTo(rhsDescription);
                if (value != 0) {
                    return value;
                }
            }
            else if (!description.equals(rhsDescription)) {
                int thisHashCode = description.hashCode();
                int thatHashCode = rhsDescription.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                }
                if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // compare bannerImage.
        Image bannerImage = getBannerImage();
        Image rhsBannerImage = rhs.getBannerImage();
        if (bannerImage != rhsBannerImage) {
            if (bannerImage == null) {
                return -1;
            }
            if (rhsBannerImage == null) {
                return 1;
            }
            // Whether Image takes the compareTo branch depends on its own declaration. If it is
            // not Comparable, ordering falls back to equals and then to hash codes, so unequal
            // images with the same hash code tie at this step.
            if (bannerImage instanceof Comparable) {
                int value = ((Comparable)bannerImage).compareTo(rhsBannerImage);
                if (value != 0) {
                    return value;
                }
            }
            else if (!bannerImage.equals(rhsBannerImage)) {
                int thisHashCode = bannerImage.hashCode();
                int thatHashCode = rhsBannerImage.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                }
                if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // compare isCustomerFollowing.
        boolean isCustomerFollowing = isIsCustomerFollowing();
        boolean rhsIsCustomerFollowing = rhs.isIsCustomerFollowing();
        if (!isCustomerFollowing && rhsIsCustomerFollowing) {
            return -1;
        }
        else if (isCustomerFollowing && !rhsIsCustomerFollowing) {
            return 1;
        }

        // compare curatedBy.
        String curatedBy = getCuratedBy();
        String rhsCuratedBy = rhs.getCuratedBy();
        if (curatedBy != rhsCuratedBy) {
            if (curatedBy == null) {
                return -1;
            }
            if (rhsCuratedBy == null) {
                return 1;
            }
            if (curatedBy instanceof Comparable) {
                int value = ((Comparable)curatedBy).compareTo(rhsCuratedBy);
                if (value != 0) {
                    return value;
                }
            }
            else if (!curatedBy.equals(rhsCuratedBy)) {
                int thisHashCode = curatedBy.hashCode();
                int thatHashCode = rhsCuratedBy.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                }
                if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // compare sharingUrl.
        String sharingUrl = getSharingUrl();
        String rhsSharingUrl = rhs.getSharingUrl();
        if (sharingUrl != rhsSharingUrl) {
            if (sharingUrl == null) {
                return -1;
            }
            if (rhsSharingUrl == null) {
                return 1;
            }
            if (sharingUrl instanceof Comparable) {
                int value = ((Comparable)sharingUrl).compareTo(rhsSharingUrl);
                if (value != 0) {
                    return value;
                }
            }
            else if (!sharingUrl.equals(rhsSharingUrl)) {
                int thisHashCode = sharingUrl.hashCode();
                int thatHashCode = rhsSharingUrl.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                }
                if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // compare isPrime.
        boolean isPrime = isIsPrime();
        boolean rhsIsPrime = rhs.isIsPrime();
        if (!isPrime && rhsIsPrime) {
            return -1;
        }
        else if (isPrime && !rhsIsPrime) {
            return 1;
        }

        // compare asin.
        String asin = getAsin();
        String rhsAsin = rhs.getAsin();
        if (asin != rhsAsin) {
            if (asin == null) {
                return -1;
            }
            if (rhsAsin == null) {
                return 1;
            }
            if (asin instanceof Comparable) {
                int value = ((Comparable)asin).compareTo(rhsAsin);
                if (value != 0) {
                    return value;
                }
            }
            else if (!asin.equals(rhsAsin)) {
                int thisHashCode = asin.hashCode();
                int thatHashCode = rhsAsin.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                }
                if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // compare isShareableType.
        boolean isShareableType = isIsShareableType();
        boolean rhsIsShareableType = rhs.isIsShareableType();
        if (!isShareableType && rhsIsShareableType) {
            return -1;
        }
        else if (isShareableType && !rhsIsShareableType) {
            return 1;
        }

        // compare isDeleted.
        boolean isDeleted = isIsDeleted();
        boolean rhsIsDeleted = rhs.isIsDeleted();
        if (!isDeleted && rhsIsDeleted) {
            return -1;
        }
        else if (isDeleted && !rhsIsDeleted) {
            return 1;
        }

        // compare lastModifiedDate.
        Date lastModifiedDate = getLastModifiedDate();
        Date rhsLastModifiedDate = rhs.getLastModifiedDate();
        if (lastModifiedDate != rhsLastModifiedDate) {
            if (lastModifiedDate == null) {
                return -1;
            }
            if (rhsLastModifiedDate == null) {
                return 1;
            }
            // Date is Comparable, so dates are ordered by the instant they represent, earlier
            // first.
            if (lastModifiedDate instanceof Comparable) {
                int value = ((Comparable)lastModifiedDate).compareTo(rhsLastModifiedDate);
                if (value != 0) {
                    return value;
                }
            }
            else if (!lastModifiedDate.equals(rhsLastModifiedDate)) {
                int thisHashCode = lastModifiedDate.hashCode();
                int thatHashCode = rhsLastModifiedDate.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                }
                if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // compare visibility.
        String visibility = getVisibility();
        String rhsVisibility = rhs.getVisibility();
        if (visibility != rhsVisibility) {
            if (visibility == null) {
                return -1;
            }
            if (rhsVisibility == null) {
                return 1;
            }
            if (visibility instanceof Comparable) {
                int value = ((Comparable)visibility).compareTo(rhsVisibility);
                if (value != 0) {
                    return value;
                }
            }
            else if (!visibility.equals(rhsVisibility)) {
                int thisHashCode = visibility.hashCode();
                int thatHashCode = rhsVisibility.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                }
                if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // compare canRenamePlaylist.
        boolean canRenamePlaylist = isCanRenamePlaylist();
        boolean rhsCanRenamePlaylist = rhs.isCanRenamePlaylist();
        if (!canRenamePlaylist && rhsCanRenamePlaylist) {
            return -1;
        }
        else if (canRenamePlaylist && !rhsCanRenamePlaylist) {
            return 1;
        }

        // compare durationSeconds.
        int durationSeconds = getDurationSeconds();
        int rhsDurationSeconds = rhs.getDurationSeconds();
        // Plain relational tests instead of subtraction keep the result correct for any int pair;
        // for example, subtracting 1 from Integer.MIN_VALUE would overflow and give the wrong
        // sign.
        if (durationSeconds < rhsDurationSeconds) {
            return -1;
        }
        else if (durationSeconds > rhsDurationSeconds) {
            return 1;
        }

        // compare sharedPlaylistId.
        String sharedPlaylistId = getSharedPlaylistId();
        String rhsSharedPlaylistId = rhs.getSharedPlaylistId();
        if (sharedPlaylistId != rhsSharedPlaylistId) {
            if (sharedPlaylistId == null) {
                return -1;
            }
            if (rhsSharedPlaylistId == null) {
                return 1;
            }
            if (sharedPlaylistId instanceof Comparable) {
                int value = ((Comparable)sharedPlaylistId).compareTo(rhsSharedPlaylistId);
                if (value != 0) {
                    return value;
                }
            }
            else if (!sharedPlaylistId.equals(rhsSharedPlaylistId)) {
                int thisHashCode = sharedPlaylistId.hashCode();
                int thatHashCode = rhsSharedPlaylistId.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                }
                if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // compare marketplaceId.
        String marketplaceId = getMarketplaceId();
        String rhsMarketplaceId = rhs.getMarketplaceId();
        if (marketplaceId != rhsMarketplaceId) {
            if (marketplaceId == null) {
                return -1;
            }
            if (rhsMarketplaceId == null) {
                return 1;
            }
            if (marketplaceId instanceof Comparable) {
                int value = ((Comparable)marketplaceId).compareTo(rhsMarketplaceId);
                if (value != 0) {
                    return value;
                }
            }
            else if (!marketplaceId.equals(rhsMarketplaceId)) {
                int thisHashCode = marketplaceId.hashCode();
                int thatHashCode = rhsMarketplaceId.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                }
                if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // compare totalTrackCount.
        int totalTrackCount = getTotalTrackCount();
        int rhsTotalTrackCount = rhs.getTotalTrackCount();
        if (totalTrackCount < rhsTotalTrackCount) {
            return -1;
        }
        else if (totalTrackCount > rhsTotalTrackCount) {
            return 1;
        }

        // compare canEditContents.
        boolean canEditContents = isCanEditContents();
        boolean rhsCanEditContents = rhs.isCanEditContents();
        if (!canEditContents && rhsCanEditContents) {
            return -1;
        }
        else if (canEditContents && !rhsCanEditContents) {
            return 1;
        }

        // compare shareBlurb.
        String shareBlurb = getShareBlurb();
        String rhsShareBlurb = rhs.getShareBlurb();
        if (shareBlurb != rhsShareBlurb) {
            if (shareBlurb == null) {
                return -1;
            }
            if (rhsShareBlurb == null) {
                return 1;
            }
            if (shareBlurb instanceof Comparable) {
                int value = ((Comparable)shareBlurb).compareTo(rhsShareBlurb);
                if (value != 0) {
                    return value;
                }
            }
            else if (!shareBlurb.equals(rhsShareBlurb)) {
                int thisHashCode = shareBlurb.hashCode();
                int thatHashCode = rhsShareBlurb.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                }
                if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // compare isNightwingOnDemandPlayable.
        boolean isNightwingOnDemandPlayable = isIsNightwingOnDemandPlayable();
        boolean rhsIsNightwingOnDemandPlayable = rhs.isIsNightwingOnDemandPlayable();
        if (!isNightwingOnDemandPlayable && rhsIsNightwingOnDemandPlayable) {
            return -1;
        }
        else if (isNightwingOnDemandPlayable && !rhsIsNightwingOnDemandPlayable) {
            return 1;
        }

        // compare socialSharingErrors.
        List<String> socialSharingErrors = getSocialSharingErrors();
        List<String> rhsSocialSharingErrors = rhs.getSocialSharingErrors();
        // List is not Comparable, so two unequal lists are ordered by List.hashCode, which depends
        // on the element order. Lists with the same elements in a different order are unequal and
        // usually hash differently.
        if (socialSharingErrors != rhsSocialSharingErrors) {
            if (socialSharingErrors == null) {
                return -1;
            }
            if (rhsSocialSharingErrors == null) {
                return 1;
            }
            if (socialSharingErrors instanceof Comparable) {
                int value = ((Comparable)socialSharingErrors).compareTo(rhsSocialSharingErrors);
                if (value != 0) {
                    return value;
                }
            }
            else if (!socialSharingErrors.equals(rhsSocialSharingErrors)) {
                int thisHashCode = socialSharingErrors.hashCode();
                int thatHashCode = rhsSocialSharingErrors.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                }
                if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // compare isNightwing.
        boolean isNightwing = isIsNightwing();
        boolean rhsIsNightwing = rhs.isIsNightwing();
        if (!isNightwing && rhsIsNightwing) {
            return -1;
        }
        else if (isNightwing && !rhsIsNightwing) {
            return 1;
        }

        // compare fourSquareImage.
        Image fourSquareImage = getFourSquareImage();
        Image rhsFourSquareImage = rhs.getFourSquareImage();
        if (fourSquareImage != rhsFourSquareImage) {
            if (fourSquareImage == null) {
                return -1;
            }
            if (rhsFourSquareImage == null) {
                return 1;
            }
            if (fourSquareImage instanceof Comparable) {
                int value = ((Comparable)fourSquareImage).compareTo(rhsFourSquareImage);
                if (value != 0) {
                    return value;
                }
            }
            else if (!fourSquareImage.equals(rhsFourSquareImage)) {
                int thisHashCode = fourSquareImage.hashCode();
                int thatHashCode = rhsFourSquareImage.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                }
                if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // compare numFollowers.
        int numFollowers = getNumFollowers();
        int rhsNumFollowers = rhs.getNumFollowers();
        if (numFollowers < rhsNumFollowers) {
            return -1;
        }
        else if (numFollowers > rhsNumFollowers) {
            return 1;
        }

        // compare fourSquareArt.
        Map<String, String> fourSquareArt = getFourSquareArt();
        Map<String, String> rhsFourSquareArt = rhs.getFourSquareArt();
        if (fourSquareArt != rhsFourSquareArt) {
            if (fourSquareArt == null) {
                return -1;
            }
            if (rhsFourSquareArt == null) {
                return 1;
            }
            if (fourSquareArt instanceof Comparable) {
                int value = ((Comparable)fourSquareArt).compareTo(rhsFourSquareArt);
                if (value != 0) {
                    return value;
                }
            }
            else if (!fourSquareArt.equals(rhsFourSquareArt)) {
                int thisHashCode = fourSquareArt.hashCode();
                int thatHashCode = rhsFourSquareArt.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                }
                if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // compare title.
        String title = getTitle();
        String rhsTitle = rhs.getTitle();
        if (title != rhsTitle) {
            if (title == null) {
                return -1;
            }
            if (rhsTitle == null) {
                return 1;
            }
            if (title instanceof Comparable) {
                int value = ((Comparable)title).compareTo(rhsTitle);
                if (value != 0) {
                    return value;
                }
            }
            else if (!title.equals(rhsTitle)) {
                int thisHashCode = title.hashCode();
                int thatHashCode = rhsTitle.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                }
                if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // compare autoPlaylistType.
        String autoPlaylistType = getAutoPlaylistType();
        String rhsAutoPlaylistType = rhs.getAutoPlaylistType();
        if (autoPlaylistType != rhsAutoPlaylistType) {
            if (autoPlaylistType == null) {
                return -1;
            }
            if (rhsAutoPlaylistType == null) {
                return 1;
            }
            if (autoPlaylistType instanceof Comparable) {
                int value = ((Comparable)autoPlaylistType).compareTo(rhsAutoPlaylistType);
                if (value != 0) {
                    return value;
                }
            }
            else if (!autoPlaylistType.equals(rhsAutoPlaylistType)) {
                int thisHashCode = autoPlaylistType.hashCode();
                int thatHashCode = rhsAutoPlaylistType.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                }
                if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }
        // compare createdDate.
        Date createdDate = getCreatedDate();
        Date rhsCreatedDate = rhs.getCreatedDate();
        if (createdDate != rhsCreatedDate) {
            if (createdDate == null) {
                return -1;
            }
            if (rhsCreatedDate == null) {
                return 1;
            }
            if (createdDate instanceof Comparable) {
                int value = ((Comparable)createdDate).compareTo(rhsCreatedDate);
                if (value != 0) {
                    return value;
                }
            }
            else if (!createdDate.equals(rhsCreatedDate)) {
                int thisHashCode = createdDate.hashCode();
                int thatHashCode = rhsCreatedDate.hashCode();
                if (thisHashCode < thatHashCode) {
                    return -1;
                }
                if (thisHashCode > thatHashCode) {
                    return 1;
                }
            }
        }

        // All fields matched, so the objects are equal under this ordering. Unequal maps or lists
        // with colliding hash codes can also reach this point, so a result of 0 does not always
        // agree with equals.
        return 0;
    }

    @Override
    public boolean equals(Object rhs) {

        // This test also rejects null, since instanceof is false for null, so equals(null) returns
        // false rather than throwing. Subclass instances pass the test and are compared field by
        // field.
        if (rhs instanceof PlaylistMetadata == false) {
            return false;
        }

        PlaylistMetadata obj = (PlaylistMetadata)rhs;
        // Every field takes part, including the booleans and ints, which are autoboxed before
        // internalEqualityCheck, so two primitives match exactly when their values are equal. The
        // conjunction stops at the first mismatch, so the later getters are not called once a
        // field differs.
        boolean eq = internalEqualityCheck(this.getProfileId(), obj.getProfileId()) &&
            internalEqualityCheck(this.getCollaborativeMode(), obj.getCollaborativeMode()) &&
            internalEqualityCheck(this.getPlaylistId(), obj.getPlaylistId()) &&
            internalEqualityCheck(this.getBannerArt(), obj.getBannerArt()) &&
            internalEqualityCheck(this.isCanRemovePlaylist(), obj.isCanRemovePlaylist()) &&
            internalEqualityCheck(this.getVersion(), obj.getVersion()) &&
            internalEqualityCheck(this.isIsMusicSubscription(), obj.isIsMusicSubscription()) &&
            internalEqualityCheck(this.isCanReorderPlaylist(), obj.isCanReorderPlaylist()) &&
            internalEqualityCheck(this.getDescription(), obj.getDescription()) &&
            internalEqualityCheck(this.getBannerImage(), obj.getBannerImage()) &&
            internalEqualityCheck(this.isIsCustomerFollowing(), obj.isIsCustomerFollowing()) &&
            internalEqualityCheck(this.getCuratedBy(), obj.getCuratedBy()) &&
            internalEqualityCheck(this.getSharingUrl(), obj.getSharingUrl()) &&
            internalEqualityCheck(this.isIsPrime(), obj.isIsPrime()) &&
            internalEqualityCheck(this.getAsin(), obj.getAsin()) &&
            internalEqualityCheck(this.isIsShareableType(), obj.isIsShareableType()) &&
            internalEqualityCheck(this.isIsDeleted(), obj.isIsDeleted()) &&
            internalEqualityCheck(this.getLastModifiedDate(), obj.getLastModifiedDate()) &&
            internalEqualityCheck(this.getVisibility(), obj.getVisibility()) &&
            internalEqualityCheck(this.isCanRenamePlaylist(), obj.isCanRenamePlaylist()) &&
            internalEqualityCheck(this.getDurationSeconds(), obj.getDurationSeconds()) &&
            internalEqualityCheck(this.getSharedPlaylistId(), obj.getSharedPlaylistId()) &&
            internalEqualityCheck(this.getMarketplaceId(), obj.getMarketplaceId()) &&
            internalEqualityCheck(this.getTotalTrackCount(), obj.getTotalTrackCount()) &&
            internalEqualityCheck(this.isCanEditContents(), obj.isCanEditContents()) &&
            internalEqualityCheck(this.getShareBlurb(), obj.getShareBlurb()) &&
            internalEqualityCheck(this.isIsNightwingOnDemandPlayable(), obj.isIsNightwingOnDemandPlayable()) &&
            internalEqualityCheck(this.getSocialSharingErrors(), obj.getSocialSharingErrors()) &&
            internalEqualityCheck(this.isIsNightwing(), obj.isIsNightwing()) &&
            internalEqualityCheck(this.getFourSquareImage(), obj.getFourSquareImage()) &&
            internalEqualityCheck(this.getNumFollowers(), obj.getNumFollowers()) &&
            internalEqualityCheck(this.getFourSquareArt(), obj.getFourSquareArt()) &&
            internalEqualityCheck(this.getTitle(), obj.getTitle()) &&
            internalEqualityCheck(this.getAutoPlaylistType(), obj.getAutoPlaylistType()) &&
            internalEqualityCheck(this.getCreatedDate(), obj.getCreatedDate()) &&
            true;
        // The trailing true in the chain above only ends the run of conjunctions and never changes
        // the result.
        return eq;
    }

    @Override
    public int hashCode() {

        // The hash starts with a constant derived from the class name string, so two objects of
        // this class hash alike exactly when every listed field hashes alike, and the value
        // differs from a bare Arrays.hashCode over the same field values. Primitive getters are
        // autoboxed here, so an int field contributes Integer.hashCode, which is the int itself,
        // and a boolean contributes Boolean.hashCode. Any field added to equals must be added here
        // too, or equal objects could land in different hash buckets.
        return internalHashCodeCompute(
                classNameHashCode,
                getProfileId(),
                getCollaborativeMode(),
                getPlaylistId(),
                getBannerArt(),
                isCanRemovePlaylist(),
                getVersion(),
                isIsMusicSubscription(),
                isCanReorderPlaylist(),
                getDescription(),
                getBannerImage(),
                isIsCustomerFollowing(),
                getCuratedBy(),
                getSharingUrl(),
                isIsPrime(),
                getAsin(),
                isIsShareableType(),
                isIsDeleted(),
                getLastModifiedDate(),
                getVisibility(),
                isCanRenamePlaylist(),
                getDurationSeconds(),
                getSharedPlaylistId(),
                getMarketplaceId(),
                getTotalTrackCount(),
                isCanEditContents(),
                getShareBlurb(),
                isIsNightwingOnDemandPlayable(),
                getSocialSharingErrors(),
                isIsNightwing(),
                getFourSquareImage(),
                getNumFollowers(),
                getFourSquareArt(),
                getTitle(),
                getAutoPlaylistType(),
                getCreatedDate());
    }
}
