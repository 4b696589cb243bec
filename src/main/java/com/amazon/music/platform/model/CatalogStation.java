/*
 * Holds the catalog-specific attributes of a station on top of the inherited Station state, as
 * mutable properties written through plain setters and read back through getters. equals, hashCode
 * and compareTo all walk the same thirteen fields in the same declaration order. Each of the three
 * also involves the superclass: equals checks it first, hashCode mixes in its hash, and compareTo
 * defers to it last. A field added here therefore has to be added to all three methods, and to
 * CatalogStationDeserializer, to keep them consistent. Equality and hashing are value-based over
 * the field contents, while ordering compares field by field and stops at the first difference.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;
import java.util.List;

public class CatalogStation extends Station  {

    /**
     * Computed once at class load by internalHashCodeCompute, which wraps the single name string
     * in an array. Arrays.hashCode starts at 1 and multiplies by 31, so the value is 31 plus the
     * string's hashCode, with int overflow wrapping. Mixing it into hashCode makes the hash depend
     * on this class name as well as on the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.CatalogStation");

    /**
     * Null-safe equality for one pair of attributes. It returns true when both references are the
     * same, including both null, and otherwise delegates to obj1.equals(obj2). When obj1 is null
     * and obj2 is not, the && short-circuits and returns false without calling anything. Lists
     * compare by List.equals, so two distinct lists holding the same strings in the same order
     * match.
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return (obj1 == obj2) || ((obj1 != null) && (obj1).equals(obj2));
    }

    /** 
     * Compares the current instance with the specified object and indicates if they are equal or not. 
     * Two objects are said to be equal if the other one is a CatalogStation and their corresponding attributes 
     * (object references) are equal 
     */
    @Override
    public boolean equals(Object other) {
        // The instanceof test also rejects null, so equals(null) returns false without reaching
        // the field checks; an instance of a subclass passes this test.
        if (!(other instanceof CatalogStation)) {
            return (false);
        }
        CatalogStation that = ((CatalogStation) other);
        // The && chain short-circuits. super.equals runs first, and each field check runs in
        // declaration order only while every earlier check has held, so the first mismatch ends
        // the comparison. There is no identity shortcut, so comparing an instance with itself
        // still goes through the whole chain.
        return ((((((((((((((
                super.equals(that)) &&
                internalEqualityCheck(this.getSeedType(), that.getSeedType())) &&
                internalEqualityCheck(this.getGenres(), that.getGenres())) &&
                internalEqualityCheck(this.getMoods(), that.getMoods())) &&
                internalEqualityCheck(this.getStationSeedId(), that.getStationSeedId())) &&
                internalEqualityCheck(this.getEra(), that.getEra())) &&
                internalEqualityCheck(this.getPopularities(), that.getPopularities())) &&
                internalEqualityCheck(this.getParentalControls(), that.getParentalControls())) &&
                internalEqualityCheck(this.getArtistName(), that.getArtistName())) &&
                internalEqualityCheck(this.getArtOriginal(), that.getArtOriginal())) &&
                internalEqualityCheck(this.getPrimeStatus(), that.getPrimeStatus())) &&
                internalEqualityCheck(this.getIsMusicSubscription(), that.getIsMusicSubscription())) &&
                internalEqualityCheck(this.getContentTier(), that.getContentTier())) &&
                internalEqualityCheck(this.getStationSeedType(), that.getStationSeedType()));
    }

    /**
     * Backing fields for the thirteen catalog attributes. None is initialized, so a freshly
     * constructed instance, or one whose JSON omitted a key, holds null in each.
     */
    private String seedType;
    /**
     * The list-typed fields keep whatever list reference the setter received. Later changes made
     * to that list through another reference therefore show up here and alter the equals, hashCode
     * and compareTo results.
     */
    private List<String> genres;
    private List<String> moods;
    private String stationSeedId;
    private List<String> era;
    private Popularities popularities;
    private ParentalControls parentalControls;
    private List<String> artistName;
    private Art artOriginal;
    private String primeStatus;
    private String isMusicSubscription;
    private List<String> contentTier;
    private String stationSeedType;

    /**
     *Type of station seed.
     *
     */
    public String getSeedType() {
        return seedType;
    }

    public List<String> getGenres() {
        return genres;
    }

    public List<String> getMoods() {
        return moods;
    }

    /**
     *ID of station seed.
     *
     */
    @Deprecated
    public String getStationSeedId() {
        return stationSeedId;
    }

    public List<String> getEra() {
        return era;
    }

    public Popularities getPopularities() {
        return popularities;
    }

    public ParentalControls getParentalControls() {
        return parentalControls;
    }

    public List<String> getArtistName() {
        return artistName;
    }

    public Art getArtOriginal() {
        return artOriginal;
    }

    public String getPrimeStatus() {
        return primeStatus;
    }

    public String getIsMusicSubscription() {
        return isMusicSubscription;
    }

    public List<String> getContentTier() {
        return contentTier;
    }

    /**
     * Type of station seed.
     *
     */
    @Deprecated
    public String getStationSeedType() {
        return stationSeedType;
    }

    /** 
     * A hash function for the current class 
     */
    @Override
    public int hashCode() {
        // Hashes an array built from the superclass hash, the class-name constant and the thirteen
        // field values, in the same order equals checks them; null fields contribute 0. Equal
        // objects produce equal hashes provided the field types and the superclass keep their own
        // equals and hashCode in step. Changing any field after the object is placed in a
        // hash-based collection changes this value.
        return (internalHashCodeCompute(
                super.hashCode(),
                classNameHashCode,
                this.getSeedType(),
                this.getGenres(),
                this.getMoods(),
                this.getStationSeedId(),
                this.getEra(),
                this.getPopularities(),
                this.getParentalControls(),
                this.getArtistName(),
                this.getArtOriginal(),
                this.getPrimeStatus(),
                this.getIsMusicSubscription(),
                this.getContentTier(),
                this.getStationSeedType()));
    }

    /** 
     * A compare function for the current class 
     */
    @Override
    @Deprecated
    @SuppressWarnings({
            "unchecked",
            "rawtypes"
    })
    public int compareTo(@Deprecated Document other) {
        // A null argument returns -1, so this instance sorts before null.
        if (other == null) {
            return (-1);
        }
        if (other == this) {
            return (0);
        }
        // Any Document that is not a CatalogStation returns 1, making this instance sort after it
        // before any field is read.
        if (!(other instanceof CatalogStation)) {
            return (1);
        }
        CatalogStation that = ((CatalogStation) other);
        // Each field from here on follows one pattern, in the same order as equals. Identical
        // references, including both null, move on to the next field. A null on the left returns
        // -1 and a null on the right returns 1, so unset values sort first. Otherwise the first
        // non-zero result decides the order.
        Object lhsSeedType = this.getSeedType();
        Object rhsSeedType = that.getSeedType();
        if (lhsSeedType != rhsSeedType) {
            if (lhsSeedType == null) {
                return (-1);
            }
            if (rhsSeedType == null) {
                return (1);
            }
            // seedType is a String, which is Comparable, so this branch gives lexicographic order.
            // It returns the raw result, which can be any non-zero int rather than only -1 or 1:
            // for "pop" versus "rock" it returns 'p' - 'r' = -2.
            if (lhsSeedType instanceof Comparable) {
                int comparison = ((Comparable) lhsSeedType).compareTo(rhsSeedType);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                // Fallback for values that are not Comparable: unequal values are ordered by
                // hashCode. If their hash codes happen to match, the field counts as a tie and
                // comparison moves on to the next field.
                if (!lhsSeedType.equals(rhsSeedType)) {
                    if (lhsSeedType.hashCode() < rhsSeedType.hashCode()) {
                        return (-1);
                    }
                    if (lhsSeedType.hashCode() > rhsSeedType.hashCode()) {
                        return (1);
                    }
                }
            }
        }
        // genres is a List, so unless the list implementation is itself Comparable, the hash-code
        // fallback decides. For example, ["jazz"] versus ["rock"] is ordered by the two lists'
        // hashCode values, not alphabetically.
        Object lhsGenres = this.getGenres();
        Object rhsGenres = that.getGenres();
        if (lhsGenres != rhsGenres) {
            if (lhsGenres == null) {
                return (-1);
            }
            if (rhsGenres == null) {
                return (1);
            }
            if (lhsGenres instanceof Comparable) {
                int comparison = ((Comparable) lhsGenres).compareTo(rhsGenres);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsGenres.equals(rhsGenres)) {
                    if (lhsGenres.hashCode() < rhsGenres.hashCode()) {
                        return (-1);
                    }
                    if (lhsGenres.hashCode() > rhsGenres.hashCode()) {
                        return (1);
                    }
                }
            }
        }
        Object lhsMoods = this.getMoods();
        Object rhsMoods = that.getMoods();
        if (lhsMoods != rhsMoods) {
            if (lhsMoods == null) {
                return (-1);
            }
            if (rhsMoods == null) {
                return (1);
            }
            if (lhsMoods instanceof Comparable) {
                int comparison = ((Comparable) lhsMoods).compareTo(rhsMoods);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsMoods.equals(rhsMoods)) {
                    if (lhsMoods.hashCode() < rhsMoods.hashCode()) {
                        return (-1);
                    }
                    if (lhsMoods.hashCode() > rhsMoods.hashCode()) {
                        return (1);
                    }
                }
            }
        }
        Object lhsStationSeedId = this.getStationSeedId();
        Object rhsStationSeedId = that.getStationSeedId();
        if (lhsStationSeedId != rhsStationSeedId) {
            if (lhsStationSeedId == null) {
                return (-1);
            }
            if (rhsStationSeedId == null) {
                return (1);
            }
            if (lhsStationSeedId instanceof Comparable) {
                int comparison = ((Comparable) lhsStationSeedId).compareTo(rhsStationSeedId);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsStationSeedId.equals(rhsStationSeedId)) {
                    if (lhsStationSeedId.hashCode() < rhsStationSeedId.hashCode()) {
                        return (-1);
                    }
                    if (lhsStationSeedId.hashCode() > rhsStationSeedId.hashCode()) {
                        return (1);
                    }
                }
            }
        }
        Object lhsEra = this.getEra();
        Object rhsEra = that.getEra();
        if (lhsEra != rhsEra) {
            if (lhsEra == null) {
                return (-1);
            }
            if (rhsEra == null) {
                return (1);
            }
            if (lhsEra instanceof Comparable) {
                int comparison = ((Comparable) lhsEra).compareTo(rhsEra);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsEra.equals(rhsEra)) {
                    if (lhsEra.hashCode() < rhsEra.hashCode()) {
                        return (-1);
                    }
                    if (lhsEra.hashCode() > rhsEra.hashCode()) {
                        return (1);
                    }
                }
            }
        }
        // Popularities, ParentalControls and Art take the Comparable branch only if their own
        // class implements Comparable; otherwise the same equals-then-hashCode fallback applies.
        Object lhsPopularities = this.getPopularities();
        Object rhsPopularities = that.getPopularities();
        if (lhsPopularities != rhsPopularities) {
            if (lhsPopularities == null) {
                return (-1);
            }
            if (rhsPopularities == null) {
                return (1);
            }
            if (lhsPopularities instanceof Comparable) {
                int comparison = ((Comparable) lhsPopularities).compareTo(rhsPopularities);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsPopularities.equals(rhsPopularities)) {
                    if (lhsPopularities.hashCode() < rhsPopularities.hashCode()) {
                        return (-1);
                    }
                    if (lhsPopularities.hashCode() > rhsPopularities.hashCode()) {
                        return (1);
                    }
                }
            }
        }
        Object lhsParentalControls = this.getParentalControls();
        Object rhsParentalControls = that.getParentalControls();
        if (lhsParentalControls != rhsParentalControls) {
            if (lhsParentalControls == null) {
                return (-1);
            }
            if (rhsParentalControls == null) {
                return (1);
            }
            if (lhsParentalControls instanceof Comparable) {
                int comparison = ((Comparable) lhsParentalControls).compareTo(rhsParentalControls);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsParentalControls.equals(rhsParentalControls)) {
                    if (lhsParentalControls.hashCode() < rhsParentalControls.hashCode()) {
                        return (-1);
                    }
                    if (lhsParentalControls.hashCode() > rhsParentalControls.hashCode()) {
                        return (1);
                    }
                }
            }
        }
        Object lhsArtistName = this.getArtistName();
        Object rhsArtistName = that.getArtistName();
        if (lhsArtistName != rhsArtistName) {
            if (lhsArtistName == null) {
                return (-1);
            }
            if (rhsArtistName == null) {
                return (1);
            }
            if (lhsArtistName instanceof Comparable) {
                int comparison = ((Comparable) lhsArtistName).compareTo(rhsArtistName);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsArtistName.equals(rhsArtistName)) {
                    if (lhsArtistName.hashCode() < rhsArtistName.hashCode()) {
                        return (-1);
                    }
                    if (lhsArtistName.hashCode() > rhsArtistName.hashCode()) {
                        return (1);
                    }
                }
            }
        }
        Object lhsArtOriginal = this.getArtOriginal();
        Object rhsArtOriginal = that.getArtOriginal();
        if (lhsArtOriginal != rhsArtOriginal) {
            if (lhsArtOriginal == null) {
                return (-1);
            }
            if (rhsArtOriginal == null) {
                return (1);
            }
            if (lhsArtOriginal instanceof Comparable) {
                int comparison = ((Comparable) lhsArtOriginal).compareTo(rhsArtOriginal);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsArtOriginal.equals(rhsArtOriginal)) {
                    if (lhsArtOriginal.hashCode() < rhsArtOriginal.hashCode()) {
                        return (-1);
                    }
                    if (lhsArtOriginal.hashCode() > rhsArtOriginal.hashCode()) {
                        return (1);
                    }
                }
            }
        }
        Object lhsPrimeStatus = this.getPrimeStatus();
        Object rhsPrimeStatus = that.getPrimeStatus();
        if (lhsPrimeStatus != rhsPrimeStatus) {
            if (lhsPrimeStatus == null) {
                return (-1);
            }
            if (rhsPrimeStatus == null) {
                return (1);
            }
            if (lhsPrimeStatus instanceof Comparable) {
                int comparison = ((Comparable) lhsPrimeStatus).compareTo(rhsPrimeStatus);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsPrimeStatus.equals(rhsPrimeStatus)) {
                    if (lhsPrimeStatus.hashCode() < rhsPrimeStatus.hashCode()) {
                        return (-1);
                    }
                    if (lhsPrimeStatus.hashCode() > rhsPrimeStatus.hashCode()) {
                        return (1);
                    }
                }
            }
        }
        // isMusicSubscription is held as a String rather than a boolean, so ordering is
        // lexicographic on its text, and a null sorts before any value.
        Object lhsIsMusicSubscription = this.getIsMusicSubscription();
        Object rhsIsMusicSubscription = that.getIsMusicSubscription();
        if (lhsIsMusicSubscription != rhsIsMusicSubscription) {
            if (lhsIsMusicSubscription == null) {
                return (-1);
            }
            if (rhsIsMusicSubscription == null) {
                return (1);
            }
            if (lhsIsMusicSubscription instanceof Comparable) {
                int comparison = ((Comparable) lhsIsMusicSubscription).compareTo(rhsIsMusicSubscription);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsIsMusicSubscription.equals(rhsIsMusicSubscription)) {
                    if (lhsIsMusicSubscription.hashCode() < rhsIsMusicSubscription.hashCode()) {
                        return (-1);
                    }
                    if (lhsIsMusicSubscription.hashCode() > rhsIsMusicSubscription.hashCode()) {
                        return (1);
                    }
                }
            }
        }
        Object lhsContentTier = this.getContentTier();
        Object rhsContentTier = that.getContentTier();
        if (lhsContentTier != rhsContentTier) {
            if (lhsContentTier == null) {
                return (-1);
            }
            if (rhsContentTier == null) {
                return (1);
            }
            if (lhsContentTier instanceof Comparable) {
                int comparison = ((Comparable) lhsContentTier).compareTo(rhsContentTier);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsContentTier.equals(rhsContentTier)) {
                    if (lhsContentTier.hashCode() < rhsContentTier.hashCode()) {
                        return (-1);
                    }
                    if (lhsContentTier.hashCode() > rhsContentTier.hashCode()) {
                        return (1);
                    }
                }
            }
        }
        Object lhsStationSeedType = this.getStationSeedType();
        Object rhsStationSeedType = that.getStationSeedType();
        if (lhsStationSeedType != rhsStationSeedType) {
            if (lhsStationSeedType == null) {
                return (-1);
            }
            if (rhsStationSeedType == null) {
                return (1);
            }
            if (lhsStationSeedType instanceof Comparable) {
                int comparison = ((Comparable) lhsStationSeedType).compareTo(rhsStationSeedType);
                if (comparison != 0) {
                    return comparison;
                }
            } else {
                if (!lhsStationSeedType.equals(rhsStationSeedType)) {
                    if (lhsStationSeedType.hashCode() < rhsStationSeedType.hashCode()) {
                        return (-1);
                    }
                    if (lhsStationSeedType.hashCode() > rhsStationSeedType.hashCode()) {
                        return (1);
                    }
                }
            }
        }
        // All thirteen fields tied (same reference, equal by compareTo, or unequal with equal hash
        // codes), so the superclass comparison decides the result.
        return (super.compareTo(that));
    }

    /**
     * Thin wrapper over Arrays.hashCode, used both for the class-name constant and for hashCode.
     * The int from super.hashCode() is boxed to an Integer, which hashes to the same int value,
     * and null elements hash as 0.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Setters assign the given reference without validation or copying and accept null.
     * CatalogStationDeserializer calls them for each recognised JSON key.
     */
    public void setSeedType(String seedType) {
        this.seedType = seedType;
    }

    public void setGenres(List<String> genres) {
        this.genres = genres;
    }

    public void setMoods(List<String> moods) {
        this.moods = moods;
    }

    /**
     * Deprecated like its getter, yet still filled by the deserializer from the stationSeedId key
     * and still part of equals, hashCode and compareTo.
     */
    @Deprecated
    public void setStationSeedId(String stationSeedId) {
        this.stationSeedId = stationSeedId;
    }

    public void setEra(List<String> era) {
        this.era = era;
    }

    public void setPopularities(Popularities popularities) {
        this.popularities = popularities;
    }

    public void setParentalControls(ParentalControls parentalControls) {
        this.parentalControls = parentalControls;
    }

    public void setArtistName(List<String> artistName) {
        this.artistName = artistName;
    }

    public void setArtOriginal(Art artOriginal) {
        this.artOriginal = artOriginal;
    }

    public void setPrimeStatus(String primeStatus) {
        this.primeStatus = primeStatus;
    }

    public void setIsMusicSubscription(String isMusicSubscription) {
        this.isMusicSubscription = isMusicSubscription;
    }

    public void setContentTier(List<String> contentTier) {
        this.contentTier = contentTier;
    }

    /**
     * Deprecated, but the deserializer still fills it from the stationSeedType key, and it is the
     * last field compareTo checks before the superclass.
     */
    @Deprecated
    public void setStationSeedType(String stationSeedType) {
        this.stationSeedType = stationSeedType;
    }
}
