/*
 * Abstract holder for playlist metadata: twenty fields covering ids, title and description, art
 * images, dates, counts and permission flags, each with a getter and setter. equals, hashCode and
 * compareTo read the fields through the getters in one fixed order, so equal objects hash alike
 * and the order is decided by the first field that differs. Setters store whatever they are given,
 * null included; reference fields start as null, ints as 0 and flags as false.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;
import java.util.Date;

/**
 * equals tests only for this abstract type, not the runtime class, so two different subclasses
 * holding the same field values are equal.
 */
public abstract class AbstractPlaylistMetadata implements Comparable<AbstractPlaylistMetadata> {

    /**
     * Placed first in the hashCode array, so the hash differs from a hash of the field values
     * alone.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.AbstractPlaylistMetadata");

    /**
     * True when both are the same reference, both are null, or objA.equals(objB); boxed int and
     * boolean values compare by value here.
     */
    private static boolean internalEqualityCheck(Object objA, Object objB) {
        return objA == objB || (objA != null && objA.equals(objB));
    }

    /**
     * Arrays.hashCode starts at 1 and, for each element, multiplies by 31 and adds that element's
     * hashCode, or 0 for null.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Fields are compared in the same sequence equals uses: sharedPlaylistId, bannerArt,
     * canEditContents, sharingUrl, canRenamePlaylist, version, canRemovePlaylist, totalTrackCount,
     * durationSeconds, generatedForCustomer, fourSquareArt, visibility, playlistId, description,
     * canReorderPlaylist, createdDate, title, isShareableType, lastModifiedDate, goLiveDate. The
     * first difference decides, and later fields are not read.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated AbstractPlaylistMetadata source) {

        // A null argument sorts after any instance, because this side is reported as the smaller
        // one.
        if (source == null) {
            return -1;
        }

        // Same object, so the result is equal without reading any field.
        if (source == this) {
            return 0;
        }

        // The != test compares references, so two distinct but equal strings still enter this
        // block; their compareTo then yields 0 and the scan moves on.
        if (getSharedPlaylistId() != source.getSharedPlaylistId()) {
            // A null field sorts before a non-null one: a null sharedPlaylistId against "abc"
            // returns -1.
            if (getSharedPlaylistId() == null) {
                return -1;
            }

            if (source.getSharedPlaylistId() == null) {
                return 1;
            }

            // Strings use String.compareTo, and its raw difference is returned rather than being
            // clamped to -1 or 1: "a" against "c" returns -2.
            if (getSharedPlaylistId() instanceof Comparable) {
                int difference = ((Comparable) getSharedPlaylistId()).compareTo(source.getSharedPlaylistId());

                // A zero difference means the text is equal, so the scan goes on to bannerArt.
                if (difference != 0) {
                    return difference;
                }
            } else if (!getSharedPlaylistId().equals(source.getSharedPlaylistId())) {
                // Fallback for values that are not Comparable and not equal: they are ordered by
                // hashCode, so hashes 5 and 7 give -1; if the hashes match, the field counts as
                // tied and the next field decides.
                int hashCodeA = getSharedPlaylistId().hashCode();
                int hashCodeB = source.getSharedPlaylistId().hashCode();

                if (hashCodeA < hashCodeB) {
                    return -1;
                }

                if (hashCodeA > hashCodeB) {
                    return 1;
                }
            }
        }

        // An Image is ordered by its own compareTo when it implements Comparable; otherwise by
        // equals and then hashCode, as in the fallback above.
        if (getBannerArt() != source.getBannerArt()) {
            if (getBannerArt() == null) {
                return -1;
            }

            // Only the source's value is null here, so this instance sorts after it.
            if (source.getBannerArt() == null) {
                return 1;
            }

            if (getBannerArt() instanceof Comparable) {
                int difference = ((Comparable) getBannerArt()).compareTo(source.getBannerArt());

                if (difference != 0) {
                    return difference;
                }
            } else if (!getBannerArt().equals(source.getBannerArt())) {
                int hashCodeA = getBannerArt().hashCode();
                int hashCodeB = source.getBannerArt().hashCode();

                if (hashCodeA < hashCodeB) {
                    return -1;
                }

                if (hashCodeA > hashCodeB) {
                    return 1;
                }
            }
        }

        // Flags order false before true: this false against source true gives -1, and equal flags
        // fall through to the next field.
        if (!isCanEditContents() && source.isCanEditContents()) {
            return -1;
        }

        if (isCanEditContents() && !source.isCanEditContents()) {
            return 1;
        }

        // sharingUrl is compared as plain text, character by character, not as a parsed address.
        if (getSharingUrl() != source.getSharingUrl()) {
            if (getSharingUrl() == null) {
                return -1;
            }

            if (source.getSharingUrl() == null) {
                return 1;
            }

            if (getSharingUrl() instanceof Comparable) {
                int difference = ((Comparable) getSharingUrl()).compareTo(source.getSharingUrl());

                if (difference != 0) {
                    return difference;
                }
            } else if (!getSharingUrl().equals(source.getSharingUrl())) {
                int hashCodeA = getSharingUrl().hashCode();
                int hashCodeB = source.getSharingUrl().hashCode();

                if (hashCodeA < hashCodeB) {
                    return -1;
                }

                if (hashCodeA > hashCodeB) {
                    return 1;
                }
            }
        }

        // canRenamePlaylist is the second flag checked, after sharingUrl and before version.
        if (!isCanRenamePlaylist() && source.isCanRenamePlaylist()) {
            return -1;
        }

        if (isCanRenamePlaylist() && !source.isCanRenamePlaylist()) {
            return 1;
        }

        // version is a String, so its order is lexicographic, not numeric: "10" against "9"
        // returns '1' - '9' = -8, placing "10" first.
        if (getVersion() != source.getVersion()) {
            if (getVersion() == null) {
                return -1;
            }

            if (source.getVersion() == null) {
                return 1;
            }

            if (getVersion() instanceof Comparable) {
                int difference = ((Comparable) getVersion()).compareTo(source.getVersion());

                if (difference != 0) {
                    return difference;
                }
            } else if (!getVersion().equals(source.getVersion())) {
                int hashCodeA = getVersion().hashCode();
                int hashCodeB = source.getVersion().hashCode();

                if (hashCodeA < hashCodeB) {
                    return -1;
                }

                if (hashCodeA > hashCodeB) {
                    return 1;
                }
            }
        }

        // Comparing primitives (nulls not possible).
        if (!isCanRemovePlaylist() && source.isCanRemovePlaylist()) {
            return -1;
        }

        if (isCanRemovePlaylist() && !source.isCanRemovePlaylist()) {
            return 1;
        }

        // Counts are compared with < and > rather than by subtraction, so extreme values cannot
        // overflow the result: 12 tracks against 30 returns -1, and equal counts move on to
        // durationSeconds, which follows the same rule.
        if (getTotalTrackCount() < source.getTotalTrackCount()) {
            return -1;
        }

        if (getTotalTrackCount() > source.getTotalTrackCount()) {
            return 1;
        }

        // Comparing primitives (nulls not possible).
        if (getDurationSeconds() < source.getDurationSeconds()) {
            return -1;
        }

        if (getDurationSeconds() > source.getDurationSeconds()) {
            return 1;
        }

        // Comparing primitives (nulls not possible).
        if (!isGeneratedForCustomer() && source.isGeneratedForCustomer()) {
            return -1;
        }

        // Returns 1 when this flag is true and the source's is false; coming after the two counts,
        // this flag outranks fourSquareArt.
        if (isGeneratedForCustomer() && !source.isGeneratedForCustomer()) {
            return 1;
        }

        // fourSquareArt follows the same Image rule as bannerArt.
        if (getFourSquareArt() != source.getFourSquareArt()) {
            if (getFourSquareArt() == null) {
                return -1;
            }

            if (source.getFourSquareArt() == null) {
                return 1;
            }

            if (getFourSquareArt() instanceof Comparable) {
                int difference = ((Comparable) getFourSquareArt()).compareTo(source.getFourSquareArt());

                if (difference != 0) {
                    return difference;
                }
            } else if (!getFourSquareArt().equals(source.getFourSquareArt())) {
                int hashCodeA = getFourSquareArt().hashCode();
                int hashCodeB = source.getFourSquareArt().hashCode();

                if (hashCodeA < hashCodeB) {
                    return -1;
                }

                if (hashCodeA > hashCodeB) {
                    return 1;
                }
            }
        }

        // visibility is compared as text, so its values sort by character code.
        if (getVisibility() != source.getVisibility()) {
            if (getVisibility() == null) {
                return -1;
            }

            if (source.getVisibility() == null) {
                return 1;
            }

            if (getVisibility() instanceof Comparable) {
                int difference = ((Comparable) getVisibility()).compareTo(source.getVisibility());

                if (difference != 0) {
                    return difference;
                }
            } else if (!getVisibility().equals(source.getVisibility())) {
                int hashCodeA = getVisibility().hashCode();
                int hashCodeB = source.getVisibility().hashCode();

                if (hashCodeA < hashCodeB) {
                    return -1;
                }

                if (hashCodeA > hashCodeB) {
                    return 1;
                }
            }
        }

        // Although it is an id, playlistId only breaks ties left by the twelve fields before it.
        if (getPlaylistId() != source.getPlaylistId()) {
            if (getPlaylistId() == null) {
                return -1;
            }

            if (source.getPlaylistId() == null) {
                return 1;
            }

            if (getPlaylistId() instanceof Comparable) {
                int difference = ((Comparable) getPlaylistId()).compareTo(source.getPlaylistId());

                if (difference != 0) {
                    return difference;
                }
            } else if (!getPlaylistId().equals(source.getPlaylistId())) {
                int hashCodeA = getPlaylistId().hashCode();
                int hashCodeB = source.getPlaylistId().hashCode();

                if (hashCodeA < hashCodeB) {
                    return -1;
                }

                if (hashCodeA > hashCodeB) {
                    return 1;
                }
            }
        }

        // description follows the same rule: null first, then String.compareTo.
        if (getDescription() != source.getDescription()) {
            if (getDescription() == null) {
                return -1;
            }

            if (source.getDescription() == null) {
                return 1;
            }

            if (getDescription() instanceof Comparable) {
                int difference = ((Comparable) getDescription()).compareTo(source.getDescription());

                if (difference != 0) {
                    return difference;
                }
            } else if (!getDescription().equals(source.getDescription())) {
                int hashCodeA = getDescription().hashCode();
                int hashCodeB = source.getDescription().hashCode();

                if (hashCodeA < hashCodeB) {
                    return -1;
                }

                if (hashCodeA > hashCodeB) {
                    return 1;
                }
            }
        }

        // Comparing primitives (nulls not possible).
        if (!isCanReorderPlaylist() && source.isCanReorderPlaylist()) {
            return -1;
        }

        if (isCanReorderPlaylist() && !source.isCanReorderPlaylist()) {
            return 1;
        }

        // Date implements Comparable and compares by millisecond instant, so an earlier
        // createdDate returns -1.
        if (getCreatedDate() != source.getCreatedDate()) {
            if (getCreatedDate() == null) {
                return -1;
            }

            if (source.getCreatedDate() == null) {
                return 1;
            }

            if (getCreatedDate() instanceof Comparable) {
                int difference = ((Comparable) getCreatedDate()).compareTo(source.getCreatedDate());

                if (difference != 0) {
                    return difference;
                }
            } else if (!getCreatedDate().equals(source.getCreatedDate())) {
                int hashCodeA = getCreatedDate().hashCode();
                int hashCodeB = source.getCreatedDate().hashCode();

                if (hashCodeA < hashCodeB) {
                    return -1;
                }

                if (hashCodeA > hashCodeB) {
                    return 1;
                }
            }
        }

        // title is read only after createdDate, so metadata with different creation dates order by
        // date whatever their titles.
        if (getTitle() != source.getTitle()) {
            if (getTitle() == null) {
                return -1;
            }

            if (source.getTitle() == null) {
                return 1;
            }

            if (getTitle() instanceof Comparable) {
                int difference = ((Comparable) getTitle()).compareTo(source.getTitle());

                if (difference != 0) {
                    return difference;
                }
            } else if (!getTitle().equals(source.getTitle())) {
                int hashCodeA = getTitle().hashCode();
                int hashCodeB = source.getTitle().hashCode();

                if (hashCodeA < hashCodeB) {
                    return -1;
                }

                if (hashCodeA > hashCodeB) {
                    return 1;
                }
            }
        }

        // Comparing primitives (nulls not possible).
        if (!isIsShareableType() && source.isIsShareableType()) {
            return -1;
        }

        if (isIsShareableType() && !source.isIsShareableType()) {
            return 1;
        }

        // lastModifiedDate and then goLiveDate are the last tie-breakers, each in Date's
        // chronological order.
        if (getLastModifiedDate() != source.getLastModifiedDate()) {
            if (getLastModifiedDate() == null) {
                return -1;
            }

            if (source.getLastModifiedDate() == null) {
                return 1;
            }

            if (getLastModifiedDate() instanceof Comparable) {
                int difference = ((Comparable) getLastModifiedDate()).compareTo(source.getLastModifiedDate());

                if (difference != 0) {
                    return difference;
                }
            } else if (!getLastModifiedDate().equals(source.getLastModifiedDate())) {
                int hashCodeA = getLastModifiedDate().hashCode();
                int hashCodeB = source.getLastModifiedDate().hashCode();

                if (hashCodeA < hashCodeB) {
                    return -1;
                }

                if (hashCodeA > hashCodeB) {
                    return 1;
                }
            }
        }

        // goLiveDate is read only when all nineteen fields before it tie.
        if (getGoLiveDate() != source.getGoLiveDate()) {
            if (getGoLiveDate() == null) {
                return -1;
            }

            if (source.getGoLiveDate() == null) {
                return 1;
            }

            if (getGoLiveDate() instanceof Comparable) {
                int difference = ((Comparable) getGoLiveDate()).compareTo(source.getGoLiveDate());

                if (difference != 0) {
                    return difference;
                }
            } else if (!getGoLiveDate().equals(source.getGoLiveDate())) {
                int hashCodeA = getGoLiveDate().hashCode();
                int hashCodeB = source.getGoLiveDate().hashCode();

                if (hashCodeA < hashCodeB) {
                    return -1;
                }

                if (hashCodeA > hashCodeB) {
                    return 1;
                }
            }
        }

        // Every field tied, or tied by hash for values that are not Comparable, so the two are
        // equal in this order.
        return 0;
    }

    /**
     * Field-by-field equality over the same twenty values that hashCode mixes, so equal objects
     * also have equal hashes.
     */
    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof AbstractPlaylistMetadata)) {
            return false;
        }

        // The instanceof test above also returns false for null, so this cast cannot fail.
        AbstractPlaylistMetadata instance = (AbstractPlaylistMetadata) obj;

        // The && chain stops at the first field that differs; ints and booleans are boxed and
        // compared with equals, which gives the same result as ==.
        return internalEqualityCheck(getSharedPlaylistId(), instance.getSharedPlaylistId()) &&
                internalEqualityCheck(getBannerArt(), instance.getBannerArt()) &&
                internalEqualityCheck(isCanEditContents(), instance.isCanEditContents()) &&
                internalEqualityCheck(getSharingUrl(), instance.getSharingUrl()) &&
                internalEqualityCheck(isCanRenamePlaylist(), instance.isCanRenamePlaylist()) &&
                internalEqualityCheck(getVersion(), instance.getVersion()) &&
                internalEqualityCheck(isCanRemovePlaylist(), instance.isCanRemovePlaylist()) &&
                internalEqualityCheck(getTotalTrackCount(), instance.getTotalTrackCount()) &&
                internalEqualityCheck(getDurationSeconds(), instance.getDurationSeconds()) &&
                internalEqualityCheck(isGeneratedForCustomer(), instance.isGeneratedForCustomer()) &&
                internalEqualityCheck(getFourSquareArt(), instance.getFourSquareArt()) &&
                internalEqualityCheck(getVisibility(), instance.getVisibility()) &&
                internalEqualityCheck(getPlaylistId(), instance.getPlaylistId()) &&
                internalEqualityCheck(getDescription(), instance.getDescription()) &&
                internalEqualityCheck(isCanReorderPlaylist(), instance.isCanReorderPlaylist()) &&
                internalEqualityCheck(getCreatedDate(), instance.getCreatedDate()) &&
                internalEqualityCheck(getTitle(), instance.getTitle()) &&
                internalEqualityCheck(isIsShareableType(), instance.isIsShareableType()) &&
                internalEqualityCheck(getLastModifiedDate(), instance.getLastModifiedDate()) &&
                internalEqualityCheck(getGoLiveDate(), instance.getGoLiveDate());
    }

    public Image getBannerArt() {
        return bannerArt;
    }

    /**
     * Date getters return the stored instance, not a copy, so changing the returned Date changes
     * this object's equality, hash and order.
     */
    public Date getCreatedDate() {
        return createdDate;
    }

    public String getDescription() {
        return description;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public Image getFourSquareArt() {
        return fourSquareArt;
    }

    public Date getGoLiveDate() {
        return goLiveDate;
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public String getSharedPlaylistId() {
        return sharedPlaylistId;
    }

    public String getSharingUrl() {
        return sharingUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalTrackCount() {
        return totalTrackCount;
    }

    public String getVersion() {
        return version;
    }

    public String getVisibility() {
        return visibility;
    }

    /**
     * Hashes the class-name hash followed by the same twenty fields, in equals order, through
     * Arrays.hashCode. Changing a field can change the hash, so an instance should not be changed
     * while it sits in a hash-based collection.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, getSharedPlaylistId(), getBannerArt(), isCanEditContents(), getSharingUrl(),
                isCanRenamePlaylist(), getVersion(), isCanRemovePlaylist(), getTotalTrackCount(), getDurationSeconds(), isGeneratedForCustomer(),
                getFourSquareArt(), getVisibility(), getPlaylistId(), getDescription(), isCanReorderPlaylist(), getCreatedDate(), getTitle(),
                isIsShareableType(), getLastModifiedDate(), getGoLiveDate());
    }

    public boolean isCanEditContents() {
        return canEditContents;
    }

    public boolean isCanRemovePlaylist() {
        return canRemovePlaylist;
    }

    public boolean isCanRenamePlaylist() {
        return canRenamePlaylist;
    }

    public boolean isCanReorderPlaylist() {
        return canReorderPlaylist;
    }

    public boolean isGeneratedForCustomer() {
        return generatedForCustomer;
    }

    public boolean isIsShareableType() {
        return isShareableType;
    }

    /**
     * Setters store the value as given, including null, with no checks.
     */
    public void setBannerArt(final Image bannerArt) {
        this.bannerArt = bannerArt;
    }

    public void setCanEditContents(final boolean canEditContents) {
        this.canEditContents = canEditContents;
    }

    public void setCanRemovePlaylist(final boolean canRemovePlaylist) {
        this.canRemovePlaylist = canRemovePlaylist;
    }

    public void setCanRenamePlaylist(final boolean canRenamePlaylist) {
        this.canRenamePlaylist = canRenamePlaylist;
    }

    public void setCanReorderPlaylist(final boolean canReorderPlaylist) {
        this.canReorderPlaylist = canReorderPlaylist;
    }

    /**
     * Stores the caller's Date itself, so later changes the caller makes to that Date also change
     * this object.
     */
    public void setCreatedDate(final Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setDurationSeconds(final int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public void setFourSquareArt(final Image fourSquareArt) {
        this.fourSquareArt = fourSquareArt;
    }

    public void setGeneratedForCustomer(final boolean generatedForCustomer) {
        this.generatedForCustomer = generatedForCustomer;
    }

    public void setGoLiveDate(final Date goLiveDate) {
        this.goLiveDate = goLiveDate;
    }

    public void setIsShareableType(final boolean isShareableType) {
        this.isShareableType = isShareableType;
    }

    public void setLastModifiedDate(final Date lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public void setPlaylistId(final String playlistId) {
        this.playlistId = playlistId;
    }

    public void setSharedPlaylistId(final String sharedPlaylistId) {
        this.sharedPlaylistId = sharedPlaylistId;
    }

    public void setSharingUrl(final String sharingUrl) {
        this.sharingUrl = sharingUrl;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setTotalTrackCount(final int totalTrackCount) {
        this.totalTrackCount = totalTrackCount;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

    public void setVisibility(final String visibility) {
        this.visibility = visibility;
    }

    /**
     * Reference fields start as null, which compareTo sorts before any value.
     */
    private Image bannerArt;

    private Date createdDate;

    private String description;

    /**
     * A plain int, so an unset duration reads 0 and sorts before any positive duration.
     */
    private int durationSeconds;

    private Image fourSquareArt;

    private Date goLiveDate;

    private Date lastModifiedDate;

    private String playlistId;

    private String sharedPlaylistId;

    private String sharingUrl;

    private String title;

    /**
     * A plain int, so an unset count is 0 rather than null.
     */
    private int totalTrackCount;

    private String version;

    private String visibility;

    /**
     * Permission flags default to false, which compareTo orders before true.
     */
    private boolean canEditContents;

    private boolean canRemovePlaylist;

    private boolean canRenamePlaylist;

    private boolean canReorderPlaylist;

    private boolean generatedForCustomer;

    /**
     * Compared after title and before lastModifiedDate in compareTo.
     */
    private boolean isShareableType;

}
