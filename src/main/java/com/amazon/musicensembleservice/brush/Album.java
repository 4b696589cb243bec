/*
 * Holds one album's catalog data as nullable fields with getters and setters, and gives it value
 * semantics on top of CatalogEntity. equals, hashCode and the deprecated compareTo each use the
 * parent's result plus the same eighteen fields, so changing one field changes all three.
 * compareTo walks the fields in a fixed order and the first field that differs decides. hashCode
 * also mixes in a constant derived from the class name, so an Album does not hash like a parent
 * instance with the same inherited state.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.musicensembleservice.PlaymodeEligibility;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * A plain mutable bean: there are no constructors beyond the default, so every field starts null
 * until a setter runs, and nothing checks values on the way in.
 */
public class Album
    extends CatalogEntity
{

    /**
     * Every field is a reference type, so null means "not set", and the comparison helpers below
     * rank null before any value.
     */
    private List<Artist> artists;
    private String concatenatedArtistName;
    private List<String> contentEncoding;
    private List<String> contentTiers;
    private List<String> contentTypes;
    private String copyright;
    /**
     * Boxed Long, so a missing duration is null rather than zero; compareTo orders present values
     * numerically.
     */
    private Long duration;
    private Image image;
    /**
     * Tri-state flag: null, FALSE or TRUE. Boolean.compareTo puts FALSE before TRUE, and the null
     * checks in compareTo put null before both.
     */
    private Boolean isInLibrary;
    private Boolean isOwned;
    private Date originalReleaseDate;
    private ParentalControls parentalControls;
    private PlaymodeEligibility playmodeEligibility;
    private String spiritualCategory;
    private String title;
    /**
     * Held as the caller's list reference; tracksCount is a separate field, and nothing here keeps
     * it equal to this list's size.
     */
    private List<Track> tracks;
    private Long tracksCount;
    private List<String> versions;

    /**
     * Compare two objects for equality
     * 
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // The reference test handles both-null and same-object cases. Otherwise it delegates to
        // lhs.equals, so a null lhs with a non-null rhs gives false. Lists compare element by
        // element in order.
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Computes a Hash Code for the specified objects
     * 
     */
    private static int internalHashCodeCompute(Object... values) {
        // The arguments are packed into an array and hashed with Arrays.hashCode, which is
        // order-sensitive and counts null elements as 0. Example: values 1 and 2 give
        // (31*1+1)*31+2 = 994.
        return Arrays.hashCode(values);
    }

    /**
     * Computed once at class initialization and reused by every hashCode call. It mixes this class
     * into the hash, so the result differs from a parent-only hash over the same state.
     */
    private final static int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.Album");

    /**
     * Orders Albums by eighteen fields in a fixed order, then falls back to the parent comparison.
     * Each field block returns as soon as it finds a difference and otherwise falls through to the
     * next block.
     */
    @Deprecated
    public int compareTo(@Deprecated Entity other) {
        // A null argument gives -1, so this Album ranks before null.
        if (other == null) {
             return -1;
        }
        // Identity short-circuit: the same object always compares equal without reading any field.
        if (other == this) {
             return 0;
        }
        // Any non-Album Entity gives 1, so Albums rank after other entity types no matter what
        // their fields hold.
        if (!(other instanceof Album)) {
             return 1;
        }
        Album otherFullTypeName = ((Album) other);
        {
            // First and most significant key. Strings compare lexicographically by char value,
            // e.g. "Abba" vs "Beatles" returns 'A'-'B' = -1.
            Object lhs = this.getConcatenatedArtistName();
            Object rhs = otherFullTypeName.getConcatenatedArtistName();
            // A reference test, not equals: two distinct but equal strings still enter this
            // branch, where compareTo returns 0 and control moves on to the next field.
            if (lhs!= rhs) {
                 // A null on this side ranks first. Both sides null never reaches here, because
                 // identical references skip the block.
                 if (lhs == null) {
                     return -1;
                 }
                 if (rhs == null) {
                     return 1;
                 }
                // The raw cast relies on lhs and rhs coming from the same getter, so they share a
                // declared type.
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result!= 0) {
                         return result;
                    }
                } else {
                    // For values that are not Comparable, hash codes stand in for an order.
                    // Unequal values whose hashes collide return nothing here, and the next field
                    // decides.
                    if (!lhs.equals(rhs)) {
                        int lhsHashCode = lhs.hashCode();
                        int rhsHashCode = rhs.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                             return -1;
                        }
                        if (lhsHashCode > rhsHashCode) {
                             return 1;
                        }
                    }
                }
            }
        }
        {
            // Second key. Standard List implementations such as ArrayList do not implement
            // Comparable, so versions usually goes through the hash branch. Example: ["a"] vs
            // ["b"] hash to 31+97 = 128 and 31+98 = 129, giving -1.
            Object lhs = this.getVersions();
            Object rhs = otherFullTypeName.getVersions();
            if (lhs!= rhs) {
                 if (lhs == null) {
                     return -1;
                 }
                 if (rhs == null) {
                     return 1;
                 }
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result!= 0) {
                         return result;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsHashCode = lhs.hashCode();
                        int rhsHashCode = rhs.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                             return -1;
                        }
                        if (lhsHashCode > rhsHashCode) {
                             return 1;
                        }
                    }
                }
            }
        }
        {
            // Date implements Comparable, so release dates order chronologically by their
            // millisecond values, and earlier dates rank first.
            Object lhs = this.getOriginalReleaseDate();
            Object rhs = otherFullTypeName.getOriginalReleaseDate();
            if (lhs!= rhs) {
                 if (lhs == null) {
                     return -1;
                 }
                 if (rhs == null) {
                     return 1;
                 }
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result!= 0) {
                         return result;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsHashCode = lhs.hashCode();
                        int rhsHashCode = rhs.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                             return -1;
                        }
                        if (lhsHashCode > rhsHashCode) {
                             return 1;
                        }
                    }
                }
            }
        }
        {
            // Which branch runs depends on whether ParentalControls implements Comparable. If it
            // does not, its hashCode decides whenever equals reports a difference.
            Object lhs = this.getParentalControls();
            Object rhs = otherFullTypeName.getParentalControls();
            if (lhs!= rhs) {
                 if (lhs == null) {
                     return -1;
                 }
                 if (rhs == null) {
                     return 1;
                 }
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result!= 0) {
                         return result;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsHashCode = lhs.hashCode();
                        int rhsHashCode = rhs.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                             return -1;
                        }
                        if (lhsHashCode > rhsHashCode) {
                             return 1;
                        }
                    }
                }
            }
        }
        {
            // Boolean comparison: FALSE ranks before TRUE, and null (handled above) ranks before
            // both.
            Object lhs = this.isIsInLibrary();
            Object rhs = otherFullTypeName.isIsInLibrary();
            if (lhs!= rhs) {
                 if (lhs == null) {
                     return -1;
                 }
                 if (rhs == null) {
                     return 1;
                 }
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result!= 0) {
                         return result;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsHashCode = lhs.hashCode();
                        int rhsHashCode = rhs.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                             return -1;
                        }
                        if (lhsHashCode > rhsHashCode) {
                             return 1;
                        }
                    }
                }
            }
        }
        {
            // The artists list goes through the same hash fallback as versions when its runtime
            // class is not Comparable. Reordering the artists changes the list hash and can change
            // the result.
            Object lhs = this.getArtists();
            Object rhs = otherFullTypeName.getArtists();
            if (lhs!= rhs) {
                 if (lhs == null) {
                     return -1;
                 }
                 if (rhs == null) {
                     return 1;
                 }
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result!= 0) {
                         return result;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsHashCode = lhs.hashCode();
                        int rhsHashCode = rhs.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                             return -1;
                        }
                        if (lhsHashCode > rhsHashCode) {
                             return 1;
                        }
                    }
                }
            }
        }
        {
            // Content types, again a list of strings. Equal lists skip ahead, and unequal ones are
            // ordered by list hash code.
            Object lhs = this.getContentTypes();
            Object rhs = otherFullTypeName.getContentTypes();
            if (lhs!= rhs) {
                 if (lhs == null) {
                     return -1;
                 }
                 if (rhs == null) {
                     return 1;
                 }
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result!= 0) {
                         return result;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsHashCode = lhs.hashCode();
                        int rhsHashCode = rhs.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                             return -1;
                        }
                        if (lhsHashCode > rhsHashCode) {
                             return 1;
                        }
                    }
                }
            }
        }
        {
            // The title only matters once the artist name, versions, release date, parental
            // controls, library flag, artists and content types all tie. It never acts as the
            // primary sort key.
            Object lhs = this.getTitle();
            Object rhs = otherFullTypeName.getTitle();
            if (lhs!= rhs) {
                 if (lhs == null) {
                     return -1;
                 }
                 if (rhs == null) {
                     return 1;
                 }
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result!= 0) {
                         return result;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsHashCode = lhs.hashCode();
                        int rhsHashCode = rhs.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                             return -1;
                        }
                        if (lhsHashCode > rhsHashCode) {
                             return 1;
                        }
                    }
                }
            }
        }
        {
            // Content encoding list; same hash-based fallback as the other string lists.
            Object lhs = this.getContentEncoding();
            Object rhs = otherFullTypeName.getContentEncoding();
            if (lhs!= rhs) {
                 if (lhs == null) {
                     return -1;
                 }
                 if (rhs == null) {
                     return 1;
                 }
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result!= 0) {
                         return result;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsHashCode = lhs.hashCode();
                        int rhsHashCode = rhs.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                             return -1;
                        }
                        if (lhsHashCode > rhsHashCode) {
                             return 1;
                        }
                    }
                }
            }
        }
        {
            // Ownership flag, ordered like the library flag: null, then FALSE, then TRUE.
            Object lhs = this.isIsOwned();
            Object rhs = otherFullTypeName.isIsOwned();
            if (lhs!= rhs) {
                 if (lhs == null) {
                     return -1;
                 }
                 if (rhs == null) {
                     return 1;
                 }
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result!= 0) {
                         return result;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsHashCode = lhs.hashCode();
                        int rhsHashCode = rhs.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                             return -1;
                        }
                        if (lhsHashCode > rhsHashCode) {
                             return 1;
                        }
                    }
                }
            }
        }
        {
            // Whether Image values order by their own compareTo or by hash depends on the Image
            // class. This block only checks for Comparable at run time.
            Object lhs = this.getImage();
            Object rhs = otherFullTypeName.getImage();
            if (lhs!= rhs) {
                 if (lhs == null) {
                     return -1;
                 }
                 if (rhs == null) {
                     return 1;
                 }
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result!= 0) {
                         return result;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsHashCode = lhs.hashCode();
                        int rhsHashCode = rhs.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                             return -1;
                        }
                        if (lhsHashCode > rhsHashCode) {
                             return 1;
                        }
                    }
                }
            }
        }
        {
            // The full track list is compared as a whole through equals and then hashCode, so any
            // change in any track can change the result.
            Object lhs = this.getTracks();
            Object rhs = otherFullTypeName.getTracks();
            if (lhs!= rhs) {
                 if (lhs == null) {
                     return -1;
                 }
                 if (rhs == null) {
                     return 1;
                 }
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result!= 0) {
                         return result;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsHashCode = lhs.hashCode();
                        int rhsHashCode = rhs.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                             return -1;
                        }
                        if (lhsHashCode > rhsHashCode) {
                             return 1;
                        }
                    }
                }
            }
        }
        {
            // Long compares numerically, e.g. 12 vs 9 gives a positive result. This is independent
            // of the size of the tracks list.
            Object lhs = this.getTracksCount();
            Object rhs = otherFullTypeName.getTracksCount();
            if (lhs!= rhs) {
                 if (lhs == null) {
                     return -1;
                 }
                 if (rhs == null) {
                     return 1;
                 }
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result!= 0) {
                         return result;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsHashCode = lhs.hashCode();
                        int rhsHashCode = rhs.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                             return -1;
                        }
                        if (lhsHashCode > rhsHashCode) {
                             return 1;
                        }
                    }
                }
            }
        }
        {
            // PlaymodeEligibility comes from the parent package, and its ordering, like the other
            // non-JDK types here, depends on whether it is Comparable.
            Object lhs = this.getPlaymodeEligibility();
            Object rhs = otherFullTypeName.getPlaymodeEligibility();
            if (lhs!= rhs) {
                 if (lhs == null) {
                     return -1;
                 }
                 if (rhs == null) {
                     return 1;
                 }
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result!= 0) {
                         return result;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsHashCode = lhs.hashCode();
                        int rhsHashCode = rhs.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                             return -1;
                        }
                        if (lhsHashCode > rhsHashCode) {
                             return 1;
                        }
                    }
                }
            }
        }
        {
            Object lhs = this.getCopyright();
            Object rhs = otherFullTypeName.getCopyright();
            if (lhs!= rhs) {
                 if (lhs == null) {
                     return -1;
                 }
                 if (rhs == null) {
                     return 1;
                 }
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result!= 0) {
                         return result;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsHashCode = lhs.hashCode();
                        int rhsHashCode = rhs.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                             return -1;
                        }
                        if (lhsHashCode > rhsHashCode) {
                             return 1;
                        }
                    }
                }
            }
        }
        {
            // Duration is compared numerically, so a longer duration ranks after a shorter one
            // when every earlier key ties.
            Object lhs = this.getDuration();
            Object rhs = otherFullTypeName.getDuration();
            if (lhs!= rhs) {
                 if (lhs == null) {
                     return -1;
                 }
                 if (rhs == null) {
                     return 1;
                 }
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result!= 0) {
                         return result;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsHashCode = lhs.hashCode();
                        int rhsHashCode = rhs.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                             return -1;
                        }
                        if (lhsHashCode > rhsHashCode) {
                             return 1;
                        }
                    }
                }
            }
        }
        {
            Object lhs = this.getSpiritualCategory();
            Object rhs = otherFullTypeName.getSpiritualCategory();
            if (lhs!= rhs) {
                 if (lhs == null) {
                     return -1;
                 }
                 if (rhs == null) {
                     return 1;
                 }
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result!= 0) {
                         return result;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsHashCode = lhs.hashCode();
                        int rhsHashCode = rhs.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                             return -1;
                        }
                        if (lhsHashCode > rhsHashCode) {
                             return 1;
                        }
                    }
                }
            }
        }
        {
            // Last Album-level key. If it ties too, the inherited fields decide.
            Object lhs = this.getContentTiers();
            Object rhs = otherFullTypeName.getContentTiers();
            if (lhs!= rhs) {
                 if (lhs == null) {
                     return -1;
                 }
                 if (rhs == null) {
                     return 1;
                 }
                if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result!= 0) {
                         return result;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsHashCode = lhs.hashCode();
                        int rhsHashCode = rhs.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                             return -1;
                        }
                        if (lhsHashCode > rhsHashCode) {
                             return 1;
                        }
                    }
                }
            }
        }
        // Reached only when all eighteen fields tie or differ only by colliding hashes. The parent
        // then orders by its own state.
        return super.compareTo(other);
    }

    /**
     * Uses the same eighteen fields as hashCode, so equal Albums hash the same as long as the
     * parent's equals and hashCode agree too.
     */
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(other instanceof Album)) {
             return (false);
        }
        Album rhs = ((Album) other);
        // The parent check runs first, and the && chain stops at the first field that differs. The
        // field order matches compareTo, and each field is compared null-safely through
        // internalEqualityCheck.
        return (super.equals(other)&&internalEqualityCheck(this.getConcatenatedArtistName(), rhs.getConcatenatedArtistName())&&internalEqualityCheck(this.getVersions(), rhs.getVersions())&&internalEqualityCheck(this.getOriginalReleaseDate(), rhs.getOriginalReleaseDate())&&internalEqualityCheck(this.getParentalControls(), rhs.getParentalControls())&&internalEqualityCheck(this.isIsInLibrary(), rhs.isIsInLibrary())&&internalEqualityCheck(this.getArtists(), rhs.getArtists())&&internalEqualityCheck(this.getContentTypes(), rhs.getContentTypes())&&internalEqualityCheck(this.getTitle(), rhs.getTitle())&&internalEqualityCheck(this.getContentEncoding(), rhs.getContentEncoding())&&internalEqualityCheck(this.isIsOwned(), rhs.isIsOwned())&&internalEqualityCheck(this.getImage(), rhs.getImage())&&internalEqualityCheck(this.getTracks(), rhs.getTracks())&&internalEqualityCheck(this.getTracksCount(), rhs.getTracksCount())&&internalEqualityCheck(this.getPlaymodeEligibility(), rhs.getPlaymodeEligibility())&&internalEqualityCheck(this.getCopyright(), rhs.getCopyright())&&internalEqualityCheck(this.getDuration(), rhs.getDuration())&&internalEqualityCheck(this.getSpiritualCategory(), rhs.getSpiritualCategory())&&internalEqualityCheck(this.getContentTiers(), rhs.getContentTiers()));
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this Album's equals,
     * hashCode and compareTo results.
     */
    public List<Artist> getArtists() {
        return artists;
    }

    public String getConcatenatedArtistName() {
        return concatenatedArtistName;
    }

    public List<String> getContentEncoding() {
        return contentEncoding;
    }

    public List<String> getContentTiers() {
        return contentTiers;
    }

    public List<String> getContentTypes() {
        return contentTypes;
    }

    public String getCopyright() {
        return copyright;
    }

    public Long getDuration() {
        return duration;
    }

    /**
     * The returned Image is shared with the caller; changes made through it are seen by this
     * Album's equality checks.
     */
    public Image getImage() {
        return image;
    }

    public Date getOriginalReleaseDate() {
        return originalReleaseDate;
    }

    public ParentalControls getParentalControls() {
        return parentalControls;
    }

    public PlaymodeEligibility getPlaymodeEligibility() {
        return playmodeEligibility;
    }

    public String getSpiritualCategory() {
        return spiritualCategory;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Like getArtists, this exposes the live track list rather than a snapshot.
     */
    public List<Track> getTracks() {
        return tracks;
    }

    public Long getTracksCount() {
        return tracksCount;
    }

    public List<String> getVersions() {
        return versions;
    }

    /**
     * The parent hash and the class constant come first, then the same field order as equals.
     * Since Arrays.hashCode is order-sensitive, reordering these arguments changes every hash
     * value while keeping equal objects hashing equal.
     */
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getConcatenatedArtistName(), this.getVersions(), this.getOriginalReleaseDate(), this.getParentalControls(), this.isIsInLibrary(), this.getArtists(), this.getContentTypes(), this.getTitle(), this.getContentEncoding(), this.isIsOwned(), this.getImage(), this.getTracks(), this.getTracksCount(), this.getPlaymodeEligibility(), this.getCopyright(), this.getDuration(), this.getSpiritualCategory(), this.getContentTiers());
    }

    /**
     * Returns the boxed flag, which may be null. Unboxing it directly, as in an if condition,
     * throws NullPointerException when it is unset.
     */
    public Boolean isIsInLibrary() {
        return isInLibrary;
    }

    /**
     * Also nullable. Callers that need a plain boolean must decide what null means before
     * unboxing.
     */
    public Boolean isIsOwned() {
        return isOwned;
    }

    /**
     * Stores the caller's list reference as given. Mutating that list later, for example while the
     * Album is a key in a HashMap, changes its hash and can make it unfindable.
     */
    public void setArtists(List<Artist> artists) {
        this.artists = artists;
    }

    public void setConcatenatedArtistName(String concatenatedArtistName) {
        this.concatenatedArtistName = concatenatedArtistName;
    }

    public void setContentEncoding(List<String> contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public void setContentTiers(List<String> contentTiers) {
        this.contentTiers = contentTiers;
    }

    public void setContentTypes(List<String> contentTypes) {
        this.contentTypes = contentTypes;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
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

    /**
     * Keeps the caller's Date object. Since Date is mutable, later changes to it alter comparisons
     * and hashing of this Album.
     */
    public void setOriginalReleaseDate(Date originalReleaseDate) {
        this.originalReleaseDate = originalReleaseDate;
    }

    public void setParentalControls(ParentalControls parentalControls) {
        this.parentalControls = parentalControls;
    }

    public void setPlaymodeEligibility(PlaymodeEligibility playmodeEligibility) {
        this.playmodeEligibility = playmodeEligibility;
    }

    public void setSpiritualCategory(String spiritualCategory) {
        this.spiritualCategory = spiritualCategory;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }

    /**
     * Accepts any Long, including null, with no check against the number of entries in the tracks
     * list.
     */
    public void setTracksCount(Long tracksCount) {
        this.tracksCount = tracksCount;
    }

    /**
     * Versions is the second comparison key, so replacing it can reorder Albums that share a
     * concatenated artist name.
     */
    public void setVersions(List<String> versions) {
        this.versions = versions;
    }

}
