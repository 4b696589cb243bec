/*
 * A mutable holder that adds fourteen nullable values to those of MusicEntity: strings, a list of
 * strings, a list of Image, an Integer, a Boolean and a nested Entity. Values come in through the
 * setters and go out through the getters. equals, hashCode and compareTo read these values only
 * through the getters. equals and hashCode both combine the superclass result with the same
 * fourteen values. compareTo orders the values in a fixed sequence and uses the superclass
 * ordering only when every one of them ties.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;
import java.util.List;

public class FeaturedPlay extends MusicEntity {

    /**
     * Null-safe equality. It is true when both sides are the same reference, which includes both
     * null. Otherwise it delegates to lhs.equals, so a null lhs paired with a non-null rhs gives
     * false.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode starts at 1 and folds each element in as 31 * running + element hash, with
     * null counting as 0. The order of the arguments therefore changes the result.
     */
    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Orders nulls first, then by natural order if comparable, otherwise by hash code when not equal.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int internalCompare(final Object lhs, final Object rhs) {
        // A null lhs returns -1 even when rhs is also null, but compareTo never reaches that case
        // because it skips pairs that are the same reference. Example: a trackOffsetIndex of null
        // against 3 gives -1, so the null side sorts first.
        if (lhs == null) {
            return -1;
        }
        if (rhs == null) {
            return 1;
        }
        // Strings, Integers and Booleans take this branch and use their natural order. For
        // example, a queueId of "a" against "b" yields a negative result.
        if (lhs instanceof Comparable) {
            return ((Comparable) lhs).compareTo(rhs);
        }
        // Values that are not Comparable land here, such as the list fields. Equal values give 0
        // and unequal ones are ordered by hash code. Unequal values whose hash codes happen to
        // match also give 0.
        if (!lhs.equals(rhs)) {
            final int lhsHash = lhs.hashCode();
            final int rhsHash = rhs.hashCode();
            if (lhsHash < rhsHash) {
                return -1;
            }
            if (lhsHash > rhsHash) {
                return 1;
            }
        }
        return 0;
    }

    private String queueId;

    private Integer trackOffsetIndex;

    private String altDescription;

    private String stationInstanceId;

    private String playingStateTitle;

    /**
     * The setters store lists exactly as given, with no copy. Later changes to the caller's list
     * therefore change the results of equals, hashCode and compareTo.
     */
    private List<String> trackAsins;

    private List<Image> images;

    /**
     * The value is boxed, so it stays null until set, and it is read through isStartNewQueue
     * rather than a get-prefixed getter.
     */
    private Boolean startNewQueue;

    private String header;

    private String pageToken;

    private String callToActionTitle;

    private String trackArtistsTitle;

    private Entity entity;

    private String pausedStateTitle;

    /**
     * A fixed per-class seed that is mixed into every hashCode. It is computed once as
     * Arrays.hashCode over the single class-name string.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.FeaturedPlay");

    /**
     * {@inheritDoc}
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final Entity other) {
        // A null argument returns -1, which places this object before null.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        // Any Entity that is not a FeaturedPlay gets 1, whatever its contents, so it sorts before
        // this object.
        if (!(other instanceof FeaturedPlay)) {
            return 1;
        }
        final FeaturedPlay castOther = (FeaturedPlay) other;
        int comparison = 0;
        final Object lhsa = this.getQueueId();
        final Object rhsa = castOther.getQueueId();
        // The reference check skips the comparison when both sides are null or the same object.
        // Every later field repeats this pattern, and the first non-zero result decides the order.
        if (lhsa != rhsa) {
            comparison = internalCompare(lhsa, rhsa);
            if (comparison != 0) {
                return comparison;
            }
        }
        final Object lhsb = this.getTrackOffsetIndex();
        final Object rhsb = castOther.getTrackOffsetIndex();
        if (lhsb != rhsb) {
            comparison = internalCompare(lhsb, rhsb);
            if (comparison != 0) {
                return comparison;
            }
        }
        final Object lhsc = this.getAltDescription();
        final Object rhsc = castOther.getAltDescription();
        if (lhsc != rhsc) {
            comparison = internalCompare(lhsc, rhsc);
            if (comparison != 0) {
                return comparison;
            }
        }
        final Object lhsd = this.getStationInstanceId();
        final Object rhsd = castOther.getStationInstanceId();
        if (lhsd != rhsd) {
            comparison = internalCompare(lhsd, rhsd);
            if (comparison != 0) {
                return comparison;
            }
        }
        final Object lhse = this.getPlayingStateTitle();
        final Object rhse = castOther.getPlayingStateTitle();
        if (lhse != rhse) {
            comparison = internalCompare(lhse, rhse);
            if (comparison != 0) {
                return comparison;
            }
        }
        final Object lhsf = this.getTrackAsins();
        final Object rhsf = castOther.getTrackAsins();
        if (lhsf != rhsf) {
            comparison = internalCompare(lhsf, rhsf);
            if (comparison != 0) {
                return comparison;
            }
        }
        final Object lhsg = this.getImages();
        final Object rhsg = castOther.getImages();
        if (lhsg != rhsg) {
            comparison = internalCompare(lhsg, rhsg);
            if (comparison != 0) {
                return comparison;
            }
        }
        // Boolean compares false before true, so a pair of false against true returns a negative
        // value here.
        final Object lhsh = this.isStartNewQueue();
        final Object rhsh = castOther.isStartNewQueue();
        if (lhsh != rhsh) {
            comparison = internalCompare(lhsh, rhsh);
            if (comparison != 0) {
                return comparison;
            }
        }
        final Object lhsi = this.getHeader();
        final Object rhsi = castOther.getHeader();
        if (lhsi != rhsi) {
            comparison = internalCompare(lhsi, rhsi);
            if (comparison != 0) {
                return comparison;
            }
        }
        final Object lhsj = this.getPageToken();
        final Object rhsj = castOther.getPageToken();
        if (lhsj != rhsj) {
            comparison = internalCompare(lhsj, rhsj);
            if (comparison != 0) {
                return comparison;
            }
        }
        final Object lhsk = this.getCallToActionTitle();
        final Object rhsk = castOther.getCallToActionTitle();
        if (lhsk != rhsk) {
            comparison = internalCompare(lhsk, rhsk);
            if (comparison != 0) {
                return comparison;
            }
        }
        final Object lhsl = this.getTrackArtistsTitle();
        final Object rhsl = castOther.getTrackArtistsTitle();
        if (lhsl != rhsl) {
            comparison = internalCompare(lhsl, rhsl);
            if (comparison != 0) {
                return comparison;
            }
        }
        // The nested entity also goes through internalCompare, so its order depends on whether its
        // runtime type is Comparable.
        final Object lhsm = this.getEntity();
        final Object rhsm = castOther.getEntity();
        if (lhsm != rhsm) {
            comparison = internalCompare(lhsm, rhsm);
            if (comparison != 0) {
                return comparison;
            }
        }
        final Object lhsn = this.getPausedStateTitle();
        final Object rhsn = castOther.getPausedStateTitle();
        if (lhsn != rhsn) {
            comparison = internalCompare(lhsn, rhsn);
            if (comparison != 0) {
                return comparison;
            }
        }

        // Reached only when all fourteen fields tie, so the superclass fields act as the final
        // tie-breakers.
        return super.compareTo(other);
    }

    /**
     * @return whether or not this object is equal to another object
     */
    @Override
    public boolean equals(final Object other) {
        // instanceof also rejects null, so equals(null) returns false without calling super.
        if (!(other instanceof FeaturedPlay)) {
            return false;
        }
        final FeaturedPlay castOther = (FeaturedPlay) other;
        // super.equals is checked first, so the superclass fields must match before any field here
        // is compared. The list fields compare through List.equals, element by element and in
        // order.
        return super.equals(other)
                && internalEqualityCheck(this.getQueueId(), castOther.getQueueId())
                && internalEqualityCheck(this.getTrackOffsetIndex(), castOther.getTrackOffsetIndex())
                && internalEqualityCheck(this.getAltDescription(), castOther.getAltDescription())
                && internalEqualityCheck(this.getStationInstanceId(), castOther.getStationInstanceId())
                && internalEqualityCheck(this.getPlayingStateTitle(), castOther.getPlayingStateTitle())
                && internalEqualityCheck(this.getTrackAsins(), castOther.getTrackAsins())
                && internalEqualityCheck(this.getImages(), castOther.getImages())
                && internalEqualityCheck(this.isStartNewQueue(), castOther.isStartNewQueue())
                && internalEqualityCheck(this.getHeader(), castOther.getHeader())
                && internalEqualityCheck(this.getPageToken(), castOther.getPageToken())
                && internalEqualityCheck(this.getCallToActionTitle(), castOther.getCallToActionTitle())
                && internalEqualityCheck(this.getTrackArtistsTitle(), castOther.getTrackArtistsTitle())
                && internalEqualityCheck(this.getEntity(), castOther.getEntity())
                && internalEqualityCheck(this.getPausedStateTitle(), castOther.getPausedStateTitle());
    }

    public String getAltDescription() {
        return altDescription;
    }

    public String getCallToActionTitle() {
        return callToActionTitle;
    }

    public Entity getEntity() {
        return entity;
    }

    public String getHeader() {
        return header;
    }

    public List<Image> getImages() {
        return images;
    }

    public String getPageToken() {
        return pageToken;
    }

    public String getPausedStateTitle() {
        return pausedStateTitle;
    }

    public String getPlayingStateTitle() {
        return playingStateTitle;
    }

    public String getQueueId() {
        return queueId;
    }

    public String getStationInstanceId() {
        return stationInstanceId;
    }

    public String getTrackArtistsTitle() {
        return trackArtistsTitle;
    }

    public List<String> getTrackAsins() {
        return trackAsins;
    }

    public Integer getTrackOffsetIndex() {
        return trackOffsetIndex;
    }

    /**
     * @return the concrete class's hashcode
     */
    @Override
    public int hashCode() {
        // Passes the superclass hash, the class seed and the same fourteen fields that equals
        // checks into one Arrays.hashCode call. Instances that are equal here therefore hash alike
        // whenever the superclass hash is consistent with super.equals. Reordering the arguments
        // changes every hash.
        return internalHashCodeCompute(super.hashCode(), FeaturedPlay.classNameHashCode,
                getQueueId(),
                getTrackOffsetIndex(),
                getAltDescription(),
                getStationInstanceId(),
                getPlayingStateTitle(),
                getTrackAsins(),
                getImages(),
                isStartNewQueue(),
                getHeader(),
                getPageToken(),
                getCallToActionTitle(),
                getTrackArtistsTitle(),
                getEntity(),
                getPausedStateTitle()
        );
    }

    /**
     * Returns the boxed flag, which is null when it was never set.
     */
    public Boolean isStartNewQueue() {
        return startNewQueue;
    }

    /**
     * Sets the altDescription.
     *
     * @param altDescription altDescription
     */
    public void setAltDescription(final String altDescription) {
        this.altDescription = altDescription;
    }

    /**
     * Sets the callToActionTitle.
     *
     * @param callToActionTitle callToActionTitle
     */
    public void setCallToActionTitle(final String callToActionTitle) {
        this.callToActionTitle = callToActionTitle;
    }

    /**
     * Sets the entity.
     *
     * @param entity entity
     */
    public void setEntity(final Entity entity) {
        this.entity = entity;
    }

    /**
     * Sets the header.
     *
     * @param header header
     */
    public void setHeader(final String header) {
        this.header = header;
    }

    /**
     * Sets the images.
     *
     * @param images images
     */
    public void setImages(final List<Image> images) {
        // Stores the reference as given, and null is accepted. The getters hand back this same
        // list.
        this.images = images;
    }

    /**
     * Sets the pageToken.
     *
     * @param pageToken pageToken
     */
    public void setPageToken(final String pageToken) {
        this.pageToken = pageToken;
    }

    /**
     * Sets the pausedStateTitle.
     *
     * @param pausedStateTitle pausedStateTitle
     */
    public void setPausedStateTitle(final String pausedStateTitle) {
        this.pausedStateTitle = pausedStateTitle;
    }

    /**
     * Sets the playingStateTitle.
     *
     * @param playingStateTitle playingStateTitle
     */
    public void setPlayingStateTitle(final String playingStateTitle) {
        this.playingStateTitle = playingStateTitle;
    }

    /**
     * Sets the queueId.
     *
     * @param queueId queueId
     */
    public void setQueueId(final String queueId) {
        this.queueId = queueId;
    }

    /**
     * Sets the startNewQueue.
     *
     * @param startNewQueue startNewQueue
     */
    public void setStartNewQueue(final Boolean startNewQueue) {
        this.startNewQueue = startNewQueue;
    }

    /**
     * Sets the stationInstanceId.
     *
     * @param stationInstanceId stationInstanceId
     */
    public void setStationInstanceId(final String stationInstanceId) {
        this.stationInstanceId = stationInstanceId;
    }

    /**
     * Sets the trackArtistsTitle.
     *
     * @param trackArtistsTitle trackArtistsTitle
     */
    public void setTrackArtistsTitle(final String trackArtistsTitle) {
        this.trackArtistsTitle = trackArtistsTitle;
    }

    /**
     * Sets the trackAsins.
     *
     * @param trackAsins trackAsins
     */
    public void setTrackAsins(final List<String> trackAsins) {
        this.trackAsins = trackAsins;
    }

    /**
     * Sets the trackOffsetIndex.
     *
     * @param trackOffsetIndex trackOffsetIndex
     */
    public void setTrackOffsetIndex(final Integer trackOffsetIndex) {
        this.trackOffsetIndex = trackOffsetIndex;
    }
}
