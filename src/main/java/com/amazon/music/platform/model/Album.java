/*
 * Holds the album properties shared by the concrete album types and gives them value semantics:
 * equality, hashing and a field-by-field ordering. All three of those methods walk the same
 * eighteen properties in the order the fields are declared, from artistAsin to primaryGenre. Each
 * of them also defers to the Document parent for the state that type holds. equals and hashCode
 * both go through the two private static helpers, so they stay consistent only while both keep the
 * same property list. Every property is a plain mutable field with a getter and setter, and no
 * value is validated or copied on the way in or out.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Represents an abstract album type.  Use <code>CatalogAlbum</code> or <code>LibraryAlbum</code> as concrete
 * subtypes for actual instances.
 */
public abstract class Album extends Document {

    /**
     * Fixed salt mixed into every hashCode result. Because Arrays.hashCode over a one-element
     * array gives 31 plus that element's hash, this is 31 plus the hash of the fully qualified
     * class name string, computed once when the class loads.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.Album");

    /**
     * Null-tolerant equality used by equals. The reference check makes two nulls equal and skips
     * equals when both are the same instance; otherwise a non-null first value delegates to its
     * own equals. For example, (null, null) gives true, (null, "x") gives false, and ("x", null)
     * gives false because String.equals rejects null.
     */
    private static boolean internalEqualityCheck(final Object first, final Object second) {
        return (first == second) || (first != null && first.equals(second));
    }

    /**
     * Packs the arguments into an array and returns Arrays.hashCode of it. That starts at 1 and,
     * for each element, multiplies by 31 and adds the element's hash, using 0 for null. So (a, b)
     * yields 31*(31 + h(a)) + h(b), and swapping the arguments changes the result.
     */
    private static int internalHashCodeCompute(final Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * First property compareTo consults, so it is the primary sort key among the Album properties.
     */
    private String artistAsin;

    /**
     * One of seven Art size slots. Each is compared, hashed and checked for equality as its own
     * property, and no link between the slots is enforced.
     */
    private Art artMedium;

    private Art artExtraLarge;

    /**
     * Boxed so that null can stand for unset. The ordering puts a null count before any number,
     * and equals treats two null counts as equal.
     */
    private Integer trackCount;

    /**
     * Held as a String, so any text is kept and compared character by character rather than as a
     * boolean.
     */
    private String isMusicSubscription;

    /**
     * Lists are not Comparable, so compareTo can order them only by hash code when they differ.
     * The list given to the setter is stored and returned as the same object.
     */
    private List<String> contentEncoding;

    private List<String> contentTier;

    private Art artTiny;

    /**
     * java.util.Date is mutable and stored by reference, so changing that Date after setting it
     * changes this album's equality, hash and ordering.
     */
    private Date releaseDate;

    private Art artLarge;

    private Art artFull;

    private Art artOriginal;

    /**
     * Consulted by compareTo only after twelve earlier properties tie. It is therefore not the
     * main sort key, even though each album carries its own value.
     */
    private String asin;

    private String primeStatus;

    private Art artSmall;

    private String title;

    private String artistName;

    private String primaryGenre;

    /**
     * Compares the eighteen properties one after another and returns at the first one that
     * decides. If all of them tie, it falls back to Document's comparison. A null argument gives
     * -1 and any non-Album Document gives 1, so both of those sort after this album.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated com.amazon.music.platform.model.Document document) {
        // A null argument returns -1 instead of throwing, placing this album before the missing
        // one.
        if(document == null) {
            return -1;
        }
        // Same instance short-circuits to 0 without reading any property.
        if(document == this) {
            return 0;
        }
        // Any other Document type returns 1 whatever its contents, so this album sorts after it.
        // The reverse call depends on that type's own compareTo.
        if(!(document instanceof com.amazon.music.platform.model.Album)) {
            return 1;
        }
        com.amazon.music.platform.model.Album other = (com.amazon.music.platform.model.Album)document;
        //Compare properties
        Object thisValue = this.getArtistAsin();
        Object otherValue = other.getArtistAsin();
        // The reference check skips all work when both sides are the same object or both are null.
        // Otherwise a null side loses: a null artistAsin here returns -1 against a non-null one,
        // and the reverse returns 1.
        if (thisValue != otherValue) {
            if (thisValue == null) {
                return -1;
            }
            if (otherValue == null) {
                return 1;
            }
            // Comparable values use their natural order, and a result of 0 falls through to the
            // next property instead of returning. For Strings this order is case sensitive, so "B"
            // sorts before "a" because uppercase code units are lower.
            boolean simpleType = thisValue instanceof java.lang.Comparable;
            if (simpleType) {
                int result = ((java.lang.Comparable) thisValue).compareTo(otherValue);
                if (result != 0) {
                    return result;
                }
            } else {
                // Unequal non-Comparable values are ordered by hashCode alone. If two unequal
                // values share a hash, this property decides nothing and the comparison moves on
                // to the next one.
                if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    }
                    if (thisHash > otherHash) {
                        return 1;
                    }
                }
            }
        }
        // Art implements Comparable, and the compareTo declared on Art returns 0 for any non-null
        // argument. Under that method, two non-null art values never decide the order; only null
        // against non-null does.
        thisValue = this.getArtMedium();
        otherValue = other.getArtMedium();
        if (thisValue != otherValue) {
            if (thisValue == null) {
                return -1;
            }
            if (otherValue == null) {
                return 1;
            }
            boolean simpleType = thisValue instanceof java.lang.Comparable;
            if (simpleType) {
                int result = ((java.lang.Comparable) thisValue).compareTo(otherValue);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    }
                    if (thisHash > otherHash) {
                        return 1;
                    }
                }
            }
        }
        thisValue = this.getArtExtraLarge();
        otherValue = other.getArtExtraLarge();
        if (thisValue != otherValue) {
            if (thisValue == null) {
                return -1;
            }
            if (otherValue == null) {
                return 1;
            }
            boolean simpleType = thisValue instanceof java.lang.Comparable;
            if (simpleType) {
                int result = ((java.lang.Comparable) thisValue).compareTo(otherValue);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    }
                    if (thisHash > otherHash) {
                        return 1;
                    }
                }
            }
        }
        // Integer natural order applies here: a count of 9 against 12 returns a negative result at
        // once. Equal counts held in separate Integer objects pass the reference check, compare as
        // 0 and continue.
        thisValue = this.getTrackCount();
        otherValue = other.getTrackCount();
        if (thisValue != otherValue) {
            if (thisValue == null) {
                return -1;
            }
            if (otherValue == null) {
                return 1;
            }
            boolean simpleType = thisValue instanceof java.lang.Comparable;
            if (simpleType) {
                int result = ((java.lang.Comparable) thisValue).compareTo(otherValue);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    }
                    if (thisHash > otherHash) {
                        return 1;
                    }
                }
            }
        }
        // Compared as text, so "false" sorts before "true", and a differently cased "True" sorts
        // before both.
        thisValue = this.getIsMusicSubscription();
        otherValue = other.getIsMusicSubscription();
        if (thisValue != otherValue) {
            if (thisValue == null) {
                return -1;
            }
            if (otherValue == null) {
                return 1;
            }
            boolean simpleType = thisValue instanceof java.lang.Comparable;
            if (simpleType) {
                int result = ((java.lang.Comparable) thisValue).compareTo(otherValue);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    }
                    if (thisHash > otherHash) {
                        return 1;
                    }
                }
            }
        }
        // The list takes the hashCode branch. ["a"] and ["b"] are unequal, and List.hashCode gives
        // 31 plus the element hash, i.e. 128 against 129, so ["a"] sorts first.
        thisValue = this.getContentEncoding();
        otherValue = other.getContentEncoding();
        if (thisValue != otherValue) {
            if (thisValue == null) {
                return -1;
            }
            if (otherValue == null) {
                return 1;
            }
            boolean simpleType = thisValue instanceof java.lang.Comparable;
            if (simpleType) {
                int result = ((java.lang.Comparable) thisValue).compareTo(otherValue);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    }
                    if (thisHash > otherHash) {
                        return 1;
                    }
                }
            }
        }
        // Follows the same hash-based path as contentEncoding. Lists with the same elements are
        // equal under List.equals whatever their implementation, so they fall through to the next
        // property.
        thisValue = this.getContentTier();
        otherValue = other.getContentTier();
        if (thisValue != otherValue) {
            if (thisValue == null) {
                return -1;
            }
            if (otherValue == null) {
                return 1;
            }
            boolean simpleType = thisValue instanceof java.lang.Comparable;
            if (simpleType) {
                int result = ((java.lang.Comparable) thisValue).compareTo(otherValue);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    }
                    if (thisHash > otherHash) {
                        return 1;
                    }
                }
            }
        }
        thisValue = this.getArtTiny();
        otherValue = other.getArtTiny();
        if (thisValue != otherValue) {
            if (thisValue == null) {
                return -1;
            }
            if (otherValue == null) {
                return 1;
            }
            boolean simpleType = thisValue instanceof java.lang.Comparable;
            if (simpleType) {
                int result = ((java.lang.Comparable) thisValue).compareTo(otherValue);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    }
                    if (thisHash > otherHash) {
                        return 1;
                    }
                }
            }
        }
        // Date compares by its millisecond instant, so an earlier releaseDate sorts first, and a
        // missing date sorts before any date.
        thisValue = this.getReleaseDate();
        otherValue = other.getReleaseDate();
        if (thisValue != otherValue) {
            if (thisValue == null) {
                return -1;
            }
            if (otherValue == null) {
                return 1;
            }
            boolean simpleType = thisValue instanceof java.lang.Comparable;
            if (simpleType) {
                int result = ((java.lang.Comparable) thisValue).compareTo(otherValue);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    }
                    if (thisHash > otherHash) {
                        return 1;
                    }
                }
            }
        }
        // Like the other Art slots, artLarge decides only null against non-null when Art's own
        // compareTo applies.
        thisValue = this.getArtLarge();
        otherValue = other.getArtLarge();
        if (thisValue != otherValue) {
            if (thisValue == null) {
                return -1;
            }
            if (otherValue == null) {
                return 1;
            }
            boolean simpleType = thisValue instanceof java.lang.Comparable;
            if (simpleType) {
                int result = ((java.lang.Comparable) thisValue).compareTo(otherValue);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    }
                    if (thisHash > otherHash) {
                        return 1;
                    }
                }
            }
        }
        thisValue = this.getArtFull();
        otherValue = other.getArtFull();
        if (thisValue != otherValue) {
            if (thisValue == null) {
                return -1;
            }
            if (otherValue == null) {
                return 1;
            }
            boolean simpleType = thisValue instanceof java.lang.Comparable;
            if (simpleType) {
                int result = ((java.lang.Comparable) thisValue).compareTo(otherValue);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    }
                    if (thisHash > otherHash) {
                        return 1;
                    }
                }
            }
        }
        thisValue = this.getArtOriginal();
        otherValue = other.getArtOriginal();
        if (thisValue != otherValue) {
            if (thisValue == null) {
                return -1;
            }
            if (otherValue == null) {
                return 1;
            }
            boolean simpleType = thisValue instanceof java.lang.Comparable;
            if (simpleType) {
                int result = ((java.lang.Comparable) thisValue).compareTo(otherValue);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    }
                    if (thisHash > otherHash) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when every earlier property ties. Two albums with different artistAsin
        // values are therefore ordered by artistAsin, whatever their asin values.
        thisValue = this.getAsin();
        otherValue = other.getAsin();
        if (thisValue != otherValue) {
            if (thisValue == null) {
                return -1;
            }
            if (otherValue == null) {
                return 1;
            }
            boolean simpleType = thisValue instanceof java.lang.Comparable;
            if (simpleType) {
                int result = ((java.lang.Comparable) thisValue).compareTo(otherValue);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    }
                    if (thisHash > otherHash) {
                        return 1;
                    }
                }
            }
        }
        thisValue = this.getPrimeStatus();
        otherValue = other.getPrimeStatus();
        if (thisValue != otherValue) {
            if (thisValue == null) {
                return -1;
            }
            if (otherValue == null) {
                return 1;
            }
            boolean simpleType = thisValue instanceof java.lang.Comparable;
            if (simpleType) {
                int result = ((java.lang.Comparable) thisValue).compareTo(otherValue);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    }
                    if (thisHash > otherHash) {
                        return 1;
                    }
                }
            }
        }
        thisValue = this.getArtSmall();
        otherValue = other.getArtSmall();
        if (thisValue != otherValue) {
            if (thisValue == null) {
                return -1;
            }
            if (otherValue == null) {
                return 1;
            }
            boolean simpleType = thisValue instanceof java.lang.Comparable;
            if (simpleType) {
                int result = ((java.lang.Comparable) thisValue).compareTo(otherValue);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    }
                    if (thisHash > otherHash) {
                        return 1;
                    }
                }
            }
        }
        // Compared with case-sensitive String order after asin and primeStatus, so title acts as a
        // late tiebreaker rather than an alphabetical sort key.
        thisValue = this.getTitle();
        otherValue = other.getTitle();
        if (thisValue != otherValue) {
            if (thisValue == null) {
                return -1;
            }
            if (otherValue == null) {
                return 1;
            }
            boolean simpleType = thisValue instanceof java.lang.Comparable;
            if (simpleType) {
                int result = ((java.lang.Comparable) thisValue).compareTo(otherValue);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    }
                    if (thisHash > otherHash) {
                        return 1;
                    }
                }
            }
        }
        thisValue = this.getArtistName();
        otherValue = other.getArtistName();
        if (thisValue != otherValue) {
            if (thisValue == null) {
                return -1;
            }
            if (otherValue == null) {
                return 1;
            }
            boolean simpleType = thisValue instanceof java.lang.Comparable;
            if (simpleType) {
                int result = ((java.lang.Comparable) thisValue).compareTo(otherValue);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    }
                    if (thisHash > otherHash) {
                        return 1;
                    }
                }
            }
        }
        // Last Album property consulted; a tie here hands the decision to the parent type.
        thisValue = this.getPrimaryGenre();
        otherValue = other.getPrimaryGenre();
        if (thisValue != otherValue) {
            if (thisValue == null) {
                return -1;
            }
            if (otherValue == null) {
                return 1;
            }
            boolean simpleType = thisValue instanceof java.lang.Comparable;
            if (simpleType) {
                int result = ((java.lang.Comparable) thisValue).compareTo(otherValue);
                if (result != 0) {
                    return result;
                }
            } else {
                if (!thisValue.equals(otherValue)) {
                    int thisHash = thisValue.hashCode();
                    int otherHash = otherValue.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    }
                    if (thisHash > otherHash) {
                        return 1;
                    }
                }
            }
        }
        // Passes the already cast other to Document's compareTo, so properties held by the parent
        // break the final tie.
        return super.compareTo(other);
    }

    /**
     * Equal only to another Album whose parent state and all eighteen properties match. Checking
     * stops at the first mismatch because the conditions are joined with &&.
     */
    public boolean equals(final Object object) {
        // instanceof is also false for null, so equals(null) returns false without a separate null
        // check.
        if(!(object instanceof com.amazon.music.platform.model.Album)) {
            return false;
        }
        final com.amazon.music.platform.model.Album other = (com.amazon.music.platform.model.Album)object;
        // super.equals runs first with the original object, then each property in the same order
        // compareTo uses. Each property goes through internalEqualityCheck, so two nulls count as
        // equal, and lists are compared element by element through List.equals.
        return super.equals(object) && com.amazon.music.platform.model.Album.internalEqualityCheck(this.getArtistAsin(), other.getArtistAsin()) && com.amazon.music.platform.model.Album.internalEqualityCheck(this.getArtMedium(), other.getArtMedium()) && com.amazon.music.platform.model.Album.internalEqualityCheck(this.getArtExtraLarge(), other.getArtExtraLarge()) && com.amazon.music.platform.model.Album.internalEqualityCheck(this.getTrackCount(), other.getTrackCount()) && com.amazon.music.platform.model.Album.internalEqualityCheck(this.getIsMusicSubscription(), other.getIsMusicSubscription()) && com.amazon.music.platform.model.Album.internalEqualityCheck(this.getContentEncoding(), other.getContentEncoding()) && com.amazon.music.platform.model.Album.internalEqualityCheck(this.getContentTier(), other.getContentTier()) && com.amazon.music.platform.model.Album.internalEqualityCheck(this.getArtTiny(), other.getArtTiny()) && com.amazon.music.platform.model.Album.internalEqualityCheck(this.getReleaseDate(), other.getReleaseDate()) && com.amazon.music.platform.model.Album.internalEqualityCheck(this.getArtLarge(), other.getArtLarge()) && com.amazon.music.platform.model.Album.internalEqualityCheck(this.getArtFull(), other.getArtFull()) && com.amazon.music.platform.model.Album.internalEqualityCheck(this.getArtOriginal(), other.getArtOriginal()) && com.amazon.music.platform.model.Album.internalEqualityCheck(this.getAsin(), other.getAsin()) && com.amazon.music.platform.model.Album.internalEqualityCheck(this.getPrimeStatus(), other.getPrimeStatus()) && com.amazon.music.platform.model.Album.internalEqualityCheck(this.getArtSmall(), other.getArtSmall()) && com.amazon.music.platform.model.Album.internalEqualityCheck(this.getTitle(), other.getTitle()) && com.amazon.music.platform.model.Album.internalEqualityCheck(this.getArtistName(), other.getArtistName()) && com.amazon.music.platform.model.Album.internalEqualityCheck(this.getPrimaryGenre(), other.getPrimaryGenre());
    }

    /**
     * Returns the stored reference itself, as every getter here does. Mutating a returned List or
     * Date changes this album's equality and hash.
     */
    public com.amazon.music.platform.model.Art getArtExtraLarge() {
        return this.artExtraLarge;
    }

    public com.amazon.music.platform.model.Art getArtFull() {
        return this.artFull;
    }

    public com.amazon.music.platform.model.Art getArtLarge() {
        return this.artLarge;
    }

    public com.amazon.music.platform.model.Art getArtMedium() {
        return this.artMedium;
    }

    public com.amazon.music.platform.model.Art getArtOriginal() {
        return this.artOriginal;
    }

    public com.amazon.music.platform.model.Art getArtSmall() {
        return this.artSmall;
    }

    public com.amazon.music.platform.model.Art getArtTiny() {
        return this.artTiny;
    }

    public String getArtistAsin() {
        return this.artistAsin;
    }

    public String getArtistName() {
        return this.artistName;
    }

    public String getAsin() {
        return this.asin;
    }

    /**
     * The same list object passed to setContentEncoding, or null if it was never set.
     */
    public List<String> getContentEncoding() {
        return this.contentEncoding;
    }

    public List<String> getContentTier() {
        return this.contentTier;
    }

    public String getIsMusicSubscription() {
        return this.isMusicSubscription;
    }

    public String getPrimaryGenre() {
        return this.primaryGenre;
    }

    public String getPrimeStatus() {
        return this.primeStatus;
    }

    public java.util.Date getReleaseDate() {
        return this.releaseDate;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Returns null when no count has been set. No range is enforced, so zero or negative counts
     * come back as they were stored.
     */
    public Integer getTrackCount() {
        return this.trackCount;
    }

    /**
     * Combines the parent hash, the class-name salt and the eighteen properties through
     * Arrays.hashCode. It uses the same properties as equals, so equal albums get equal hashes.
     */
    public int hashCode() {
        // The order of arguments affects the value. Because every property is mutable, an album
        // used as a HashMap key or HashSet member must not be changed while stored, or lookups
        // will miss it.
        return com.amazon.music.platform.model.Album.internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getArtistAsin(), this.getArtMedium(), this.getArtExtraLarge(), this.getTrackCount(), this.getIsMusicSubscription(), this.getContentEncoding(), this.getContentTier(), this.getArtTiny(), this.getReleaseDate(), this.getArtLarge(), this.getArtFull(), this.getArtOriginal(), this.getAsin(), this.getPrimeStatus(), this.getArtSmall(), this.getTitle(), this.getArtistName(), this.getPrimaryGenre());
    }

    /**
     * Stores the argument as given, including null; none of the setters here copies or validates
     * its value.
     */
    public void setArtExtraLarge(final com.amazon.music.platform.model.Art artExtraLarge) {
        this.artExtraLarge = artExtraLarge;
    }

    public void setArtFull(final com.amazon.music.platform.model.Art artFull) {
        this.artFull = artFull;
    }

    public void setArtLarge(final com.amazon.music.platform.model.Art artLarge) {
        this.artLarge = artLarge;
    }

    public void setArtMedium(final com.amazon.music.platform.model.Art artMedium) {
        this.artMedium = artMedium;
    }

    public void setArtOriginal(final com.amazon.music.platform.model.Art artOriginal) {
        this.artOriginal = artOriginal;
    }

    public void setArtSmall(final com.amazon.music.platform.model.Art artSmall) {
        this.artSmall = artSmall;
    }

    public void setArtTiny(final com.amazon.music.platform.model.Art artTiny) {
        this.artTiny = artTiny;
    }

    public void setArtistAsin(final String artistAsin) {
        this.artistAsin = artistAsin;
    }

    public void setArtistName(final String artistName) {
        this.artistName = artistName;
    }

    public void setAsin(final String asin) {
        this.asin = asin;
    }

    /**
     * The caller's list is kept rather than copied, so later changes to it show up in equals,
     * hashCode and compareTo.
     */
    public void setContentEncoding(final java.util.List<String> contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public void setContentTier(final java.util.List<String> contentTier) {
        this.contentTier = contentTier;
    }

    public void setIsMusicSubscription(final String isMusicSubscription) {
        this.isMusicSubscription = isMusicSubscription;
    }

    public void setPrimaryGenre(final String primaryGenre) {
        this.primaryGenre = primaryGenre;
    }

    public void setPrimeStatus(final String primeStatus) {
        this.primeStatus = primeStatus;
    }

    /**
     * Stores the Date reference, so changing that Date later moves this album within any ordering.
     */
    public void setReleaseDate(final java.util.Date releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * Accepts null to clear the count.
     */
    public void setTrackCount(final Integer trackCount) {
        this.trackCount = trackCount;
    }

}
