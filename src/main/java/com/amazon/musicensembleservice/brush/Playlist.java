/*
 * Holds playlist data on top of CatalogEntity as sixteen nullable fields, with plain accessors
 * plus value equality, hashing and a deprecated ordering. equals, hashCode and compareTo each
 * visit the same sixteen fields in the same order, starting with curator and ending with title,
 * and each also calls the CatalogEntity version. The three stay consistent only while every field
 * added or removed appears in all of them. Setters keep the references they are given, so a list
 * the caller changes after setting it also changes this object's equality and hash.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.musicensembleservice.PlaymodeEligibility;

import java.util.Arrays;
import java.util.List;

public class Playlist extends CatalogEntity {
    /**
     * Hash code computed as {@code
     * internalHashCodeCompute("com.amazon.musicensembleservice.brush.Playlist")}
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("com.amazon.musicensembleservice.brush.Playlist");
    /**
     * Every field is a reference type, and null means unset. compareTo sorts a null field before a
     * non-null one.
     */
    private List<Artist> artists;
    private List<String> contentTiers;
    private List<String> contentTypes;
    private List<String> contributors;
    private String curator;
    private String description;
    private Long duration;
    private Image image;
    private Boolean isInLibrary;
    private Boolean isOwned;
    private ParentalControls parentalControls;
    private PlaymodeEligibility playmodeEligibility;
    private String seriesAsin;
    private String spiritualCategory;
    private String title;
    private Long tracksCount;

    /**
     * Compares two objects for equality. Returns true if the two objects are both null or if they
     * are both non-null and equal.
     *
     * @param obj1 First object
     * @param obj2 Second object
     * @return Returns true if the two objects are both null or if they are both non-null and equal
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        // Returns true for the same reference, including both null. Otherwise it calls
        // obj1.equals, so a null obj1 with a non-null obj2 gives false without any call.
        return ((obj1 == obj2) || ((obj1 != null) && obj1.equals(obj2)));
    }

    /**
     * Computes the hash code of an array of objects.
     *
     * @param objs Array of object
     * @return Returns a hash code based on the objects in {@code objs}
     */
    private static int internalHashCodeCompute(Object... objs) {
        // Arrays.hashCode starts at 1 and folds each element as 31*h plus its hash, counting null
        // as 0. For example, elements hashing to 2 and 3 give 31*(31*1+2)+3 = 1026, so argument
        // order changes the result.
        return Arrays.hashCode(objs);
    }

    /**
     * A null argument gives -1, the same object gives 0, and any Entity that is not a Playlist
     * gives 1. Otherwise fields are compared in a fixed order and the first one that decides wins.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Entity obj) {
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        if (!(obj instanceof Playlist)) {
            return 1;
        }
        Playlist that = ((Playlist) obj);
        {
            // Every block follows the same pattern. A shared reference, including both null, skips
            // the field. A null side decides, giving -1 when this side is null. Comparable values
            // use their natural order, and unequal non-Comparable values are ordered by hashCode.
            // For example, curator "Ann" against "Bob" gives 'A'-'B' = -1, so this sorts first and
            // description is never examined.
            String lhs = this.getCurator();
            String rhs = that.getCurator();
            // This tests references, so two distinct String objects with the same text still enter
            // here. Their compareTo then returns 0 and the method moves on to the next field.
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable<String>) lhs).compareTo(rhs);
                    if (rslt != 0) {
                        return rslt;
                    }
                } else if (!lhs.equals(rhs)) {
                    int rslt = lhs.hashCode();
                    int rhsHashCode = rhs.hashCode();
                    if (rslt < rhsHashCode) {
                        return -1;
                    }
                    if (rslt > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // Description is ordered lexicographically by char value. For example, "abc" against
            // "abd" gives 'c'-'d' = -1.
            String lhs = this.getDescription();
            String rhs = that.getDescription();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable<String>) lhs).compareTo(rhs);
                    if (rslt != 0) {
                        return rslt;
                    }
                } else if (!lhs.equals(rhs)) {
                    int rslt = lhs.hashCode();
                    int rhsHashCode = rhs.hashCode();
                    if (rslt < rhsHashCode) {
                        return -1;
                    }
                    if (rslt > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // Boolean's natural order puts false before true: false.compareTo(true) is -1. A null
            // value sorts ahead of both.
            Boolean lhs = this.isIsInLibrary();
            Boolean rhs = that.isIsInLibrary();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable<Boolean>) lhs).compareTo(rhs);
                    if (rslt != 0) {
                        return rslt;
                    }
                } else if (!lhs.equals(rhs)) {
                    int rslt = lhs.hashCode();
                    int rhsHashCode = rhs.hashCode();
                    if (rslt < rhsHashCode) {
                        return -1;
                    }
                    if (rslt > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // Natural order applies only if ParentalControls implements Comparable. Otherwise
            // unequal values are ranked by hash code. When unequal values share a hash code,
            // neither branch returns and the next field is compared.
            ParentalControls lhs = this.getParentalControls();
            ParentalControls rhs = that.getParentalControls();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable<ParentalControls>) lhs).compareTo(rhs);
                    if (rslt != 0) {
                        return rslt;
                    }
                } else if (!lhs.equals(rhs)) {
                    int rslt = lhs.hashCode();
                    int rhsHashCode = rhs.hashCode();
                    if (rslt < rhsHashCode) {
                        return -1;
                    }
                    if (rslt > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // The standard List implementations are not Comparable, so lists reach the hashCode
            // branch. For example, ["a"] hashes to 31+97 = 128 and ["b"] to 129, so ["a"] sorts
            // first.
            List<String> lhs = this.getContentTypes();
            List<String> rhs = that.getContentTypes();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable<List<String>>) lhs).compareTo(rhs);
                    if (rslt != 0) {
                        return rslt;
                    }
                } else if (!lhs.equals(rhs)) {
                    int rslt = lhs.hashCode();
                    int rhsHashCode = rhs.hashCode();
                    if (rslt < rhsHashCode) {
                        return -1;
                    }
                    if (rslt > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // Durations compare numerically, so 5 against 7 gives -1. Two distinct Long objects
            // holding the same value pass the reference test and then tie in compareTo.
            Long lhs = this.getDuration();
            Long rhs = that.getDuration();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable<Long>) lhs).compareTo(rhs);
                    if (rslt != 0) {
                        return rslt;
                    }
                } else if (!lhs.equals(rhs)) {
                    int rslt = lhs.hashCode();
                    int rhsHashCode = rhs.hashCode();
                    if (rslt < rhsHashCode) {
                        return -1;
                    }
                    if (rslt > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // Same rule as parentalControls: natural order if Comparable, otherwise hash code, and
            // an unequal hash tie falls through.
            PlaymodeEligibility lhs = this.getPlaymodeEligibility();
            PlaymodeEligibility rhs = that.getPlaymodeEligibility();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable<PlaymodeEligibility>) lhs).compareTo(rhs);
                    if (rslt != 0) {
                        return rslt;
                    }
                } else if (!lhs.equals(rhs)) {
                    int rslt = lhs.hashCode();
                    int rhsHashCode = rhs.hashCode();
                    if (rslt < rhsHashCode) {
                        return -1;
                    }
                    if (rslt > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // Track counts compare numerically. For example, 12 against 3 returns 1.
            Long lhs = this.getTracksCount();
            Long rhs = that.getTracksCount();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable<Long>) lhs).compareTo(rhs);
                    if (rslt != 0) {
                        return rslt;
                    }
                } else if (!lhs.equals(rhs)) {
                    int rslt = lhs.hashCode();
                    int rhsHashCode = rhs.hashCode();
                    if (rslt < rhsHashCode) {
                        return -1;
                    }
                    if (rslt > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // Comparison goes char by char, not numerically. "B10" sorts before "B9" because '1'
            // is less than '9', giving -8.
            String lhs = this.getSeriesAsin();
            String rhs = that.getSeriesAsin();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable<String>) lhs).compareTo(rhs);
                    if (rslt != 0) {
                        return rslt;
                    }
                } else if (!lhs.equals(rhs)) {
                    int rslt = lhs.hashCode();
                    int rhsHashCode = rhs.hashCode();
                    if (rslt < rhsHashCode) {
                        return -1;
                    }
                    if (rslt > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // contentTiers is ordered by list hash code when the lists are not Comparable, just
            // like contentTypes.
            List<String> lhs = this.getContentTiers();
            List<String> rhs = that.getContentTiers();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable<List<String>>) lhs).compareTo(rhs);
                    if (rslt != 0) {
                        return rslt;
                    }
                } else if (!lhs.equals(rhs)) {
                    int rslt = lhs.hashCode();
                    int rhsHashCode = rhs.hashCode();
                    if (rslt < rhsHashCode) {
                        return -1;
                    }
                    if (rslt > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // An empty list hashes to 1, so it sorts before ["a"] (hash 128) when the hash branch
            // is used.
            List<String> lhs = this.getContributors();
            List<String> rhs = that.getContributors();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable<List<String>>) lhs).compareTo(rhs);
                    if (rslt != 0) {
                        return rslt;
                    }
                } else if (!lhs.equals(rhs)) {
                    int rslt = lhs.hashCode();
                    int rhsHashCode = rhs.hashCode();
                    if (rslt < rhsHashCode) {
                        return -1;
                    }
                    if (rslt > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // A list's hash is built from each Artist's hashCode, so the order here follows those
            // element hashes.
            List<Artist> lhs = this.getArtists();
            List<Artist> rhs = that.getArtists();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable<List<Artist>>) lhs).compareTo(rhs);
                    if (rslt != 0) {
                        return rslt;
                    }
                } else if (!lhs.equals(rhs)) {
                    int rslt = lhs.hashCode();
                    int rhsHashCode = rhs.hashCode();
                    if (rslt < rhsHashCode) {
                        return -1;
                    }
                    if (rslt > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // spiritualCategory is ordered lexicographically by char value, with null first.
            String lhs = this.getSpiritualCategory();
            String rhs = that.getSpiritualCategory();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable<String>) lhs).compareTo(rhs);
                    if (rslt != 0) {
                        return rslt;
                    }
                } else if (!lhs.equals(rhs)) {
                    int rslt = lhs.hashCode();
                    int rhsHashCode = rhs.hashCode();
                    if (rslt < rhsHashCode) {
                        return -1;
                    }
                    if (rslt > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // Image follows the same Comparable-or-hash rule as parentalControls.
            Image lhs = this.getImage();
            Image rhs = that.getImage();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable<Image>) lhs).compareTo(rhs);
                    if (rslt != 0) {
                        return rslt;
                    }
                } else if (!lhs.equals(rhs)) {
                    int rslt = lhs.hashCode();
                    int rhsHashCode = rhs.hashCode();
                    if (rslt < rhsHashCode) {
                        return -1;
                    }
                    if (rslt > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // The order is null, then false, then true, as for isInLibrary.
            Boolean lhs = this.isIsOwned();
            Boolean rhs = that.isIsOwned();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable<Boolean>) lhs).compareTo(rhs);
                    if (rslt != 0) {
                        return rslt;
                    }
                } else if (!lhs.equals(rhs)) {
                    int rslt = lhs.hashCode();
                    int rhsHashCode = rhs.hashCode();
                    if (rslt < rhsHashCode) {
                        return -1;
                    }
                    if (rslt > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // title is the last field checked. Uppercase letters sort before lowercase: "a"
            // against "B" gives 97-66 = 31.
            String lhs = this.getTitle();
            String rhs = that.getTitle();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    int rslt = ((Comparable<String>) lhs).compareTo(rhs);
                    if (rslt != 0) {
                        return rslt;
                    }
                } else if (!lhs.equals(rhs)) {
                    int rslt = lhs.hashCode();
                    int rhsHashCode = rhs.hashCode();
                    if (rslt < rhsHashCode) {
                        return -1;
                    }
                    if (rslt > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when no field decided, so the CatalogEntity ordering settles the result.
        return super.compareTo(obj);
    }

    /**
     * The argument must be a Playlist and pass CatalogEntity equality, and then each field is
     * checked with internalEqualityCheck. The && chain stops at the first mismatch. This is the
     * same field set hashCode uses, so objects equal here produce equal hashes when their base
     * parts do too.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object obj) {
        // instanceof also rejects null, so equals(null) returns false without reaching
        // super.equals.
        if (!(obj instanceof Playlist)) {
            return false;
        }

        Playlist rhs = (Playlist) obj;
        return (super.equals(obj)
                && internalEqualityCheck(this.getCurator(), rhs.getCurator())
                && internalEqualityCheck(this.getDescription(), rhs.getDescription())
                && internalEqualityCheck(this.isIsInLibrary(), rhs.isIsInLibrary())
                && internalEqualityCheck(this.getParentalControls(), rhs.getParentalControls())
                && internalEqualityCheck(this.getContentTypes(), rhs.getContentTypes())
                && internalEqualityCheck(this.getDuration(), rhs.getDuration())
                && internalEqualityCheck(this.getPlaymodeEligibility(), rhs.getPlaymodeEligibility())
                && internalEqualityCheck(this.getTracksCount(), rhs.getTracksCount())
                && internalEqualityCheck(this.getSeriesAsin(), rhs.getSeriesAsin())
                && internalEqualityCheck(this.getContentTiers(), rhs.getContentTiers())
                && internalEqualityCheck(this.getContributors(), rhs.getContributors())
                && internalEqualityCheck(this.getArtists(), rhs.getArtists())
                && internalEqualityCheck(this.getSpiritualCategory(), rhs.getSpiritualCategory())
                && internalEqualityCheck(this.getImage(), rhs.getImage())
                && internalEqualityCheck(this.isIsOwned(), rhs.isIsOwned())
                && internalEqualityCheck(this.getTitle(), rhs.getTitle()));
    }

    /**
     * Getters return the stored references directly, so a caller who changes a returned list
     * changes this object's state.
     */
    public List<Artist> getArtists() {
        return artists;
    }

    public List<String> getContentTiers() {
        return contentTiers;
    }

    public List<String> getContentTypes() {
        return contentTypes;
    }

    public List<String> getContributors() {
        return contributors;
    }

    public String getCurator() {
        return curator;
    }

    public String getDescription() {
        return description;
    }

    public Long getDuration() {
        return duration;
    }

    public Image getImage() {
        return image;
    }

    public ParentalControls getParentalControls() {
        return parentalControls;
    }

    public PlaymodeEligibility getPlaymodeEligibility() {
        return playmodeEligibility;
    }

    public String getSeriesAsin() {
        return seriesAsin;
    }

    public String getSpiritualCategory() {
        return spiritualCategory;
    }

    public String getTitle() {
        return title;
    }

    public Long getTracksCount() {
        return tracksCount;
    }

    /**
     * Combines the CatalogEntity hash, a class-name constant and the sixteen fields in the order
     * equals checks them.
     */
    @Override
    public int hashCode() {
        // The first element is the base hash and the second is the precomputed hash of this
        // class's name, followed by the fields. Reordering these arguments changes every hash
        // value.
        return internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                this.getCurator(),
                this.getDescription(),
                this.isIsInLibrary(),
                this.getParentalControls(),
                this.getContentTypes(),
                this.getDuration(),
                this.getPlaymodeEligibility(),
                this.getTracksCount(),
                this.getSeriesAsin(),
                this.getContentTiers(),
                this.getContributors(),
                this.getArtists(),
                this.getSpiritualCategory(),
                this.getImage(),
                this.isIsOwned(),
                this.getTitle());
    }

    /**
     * Returns null when unset, not false.
     */
    public Boolean isIsInLibrary() {
        return isInLibrary;
    }

    public Boolean isIsOwned() {
        return isOwned;
    }

    /**
     * Setters accept null and store the reference as given. Changing a field of a Playlist held in
     * a hash-based set changes its hashCode while it is stored there.
     */
    public void setArtists(List<Artist> artists) {
        this.artists = artists;
    }

    public void setContentTiers(List<String> contentTiers) {
        this.contentTiers = contentTiers;
    }

    public void setContentTypes(List<String> contentTypes) {
        this.contentTypes = contentTypes;
    }

    public void setContributors(List<String> contributors) {
        this.contributors = contributors;
    }

    public void setCurator(String curator) {
        this.curator = curator;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setIsInLibrary(Boolean isInLibrary) {
        this.isInLibrary = isInLibrary;
    }

    public void setIsOwned(Boolean isOwned) {
        this.isOwned = isOwned;
    }

    public void setParentalControls(ParentalControls parentalControls) {
        this.parentalControls = parentalControls;
    }

    public void setPlaymodeEligibility(PlaymodeEligibility playmodeEligibility) {
        this.playmodeEligibility = playmodeEligibility;
    }

    public void setSeriesAsin(String seriesAsin) {
        this.seriesAsin = seriesAsin;
    }

    public void setSpiritualCategory(String spiritualCategory) {
        this.spiritualCategory = spiritualCategory;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores the count as given, with no check on its value.
     */
    public void setTracksCount(Long tracksCount) {
        this.tracksCount = tracksCount;
    }
}
