/*
 * Holds one recommended album as a mutable bean of eighteen nullable fields, built by the default
 * constructor, filled through setters and read through getters. equals, hashCode and compareTo all
 * walk the same eighteen fields in one fixed order, from artist asin down to album name. equals
 * and hashCode agree field by field, so items that are equal hash alike. compareTo stops at the
 * first field that differs, and within a field it puts a null value before a non-null one. Any
 * setter call changes all three results, so an item must not be changed while it is a hash key or
 * sits in a sorted collection.
 */
package com.amazon.music.storeservice.model;

import com.amazon.musicensembleservice.PlaymodeEligibility;

import java.util.Arrays;

/**
 * Because it implements Comparable, lists of items can be sorted with Collections.sort, and a
 * TreeSet will use compareTo rather than equals to decide whether two items are duplicates.
 */
public class RecommendedAlbumItem implements Comparable<RecommendedAlbumItem> {

    /**
     * Every field is a reference type, so each may be null; getters return null rather than a
     * default, and the comparison and hashing code handle null explicitly.
     */
    private String albumArtImageUrl;
    private String albumName;
    private String artistAsin;
    private String artistName;
    private String asin;
    /**
     * Compared with Double.compareTo, so a rating of 3.5 sorts before 4.0.
     */
    private Double averageOverallRating;
    /**
     * Stored and returned by reference, so whoever holds this list can change this item's
     * equality, hash code and ordering by editing it.
     */
    private java.util.List<String> contentEncoding;
    private Boolean isFree;
    private Boolean isFreeOnDemandPlayable;
    private Boolean isMusicSubscription;
    private Boolean isPrime;
    private Boolean isSonicRush;
    private Boolean isSonicRushOnDemandPlayable;
    /**
     * compareTo picks its path for this value at run time, depending on whether the object
     * implements Comparable.
     */
    private Justification justification;
    /**
     * Compared as a Long, so the smaller number sorts first: 100L against 200L gives -1.
     */
    private Long originalReleaseDate;
    private PlaymodeEligibility playmodeEligibility;
    private Integer totalNumberOfTracks;
    private Integer totalReviewCount;

    /**
     * Compares eighteen fields in a fixed priority and returns as soon as one differs, so later
     * fields only break ties. Only the sign of the result matters: String fields go through
     * String.compareTo, so artist asins "A1" and "A3" give '1' minus '3', which is -2.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated RecommendedAlbumItem rhs) {
        // A null argument is placed after this item instead of raising NullPointerException, so
        // any item returns -1 when compared with null.
        if (rhs == null) {
            return -1;
        }
        // The same instance returns 0 at once and skips all eighteen field checks.
        if (rhs == this) {
            return 0;
        }

        // Local names for the three results; the Comparable path can also return other values,
        // such as -2 from String.compareTo.
        final int BEFORE = -1;
        final int EQUAL = 0;
        final int AFTER = 1;

        // != compares references, not values: two distinct but equal String or boxed objects pass
        // it and reach compareTo, which returns 0 and lets the next field decide. Two nulls, or
        // one shared object, skip the block entirely. Every field block below follows this same
        // pattern.
        if (this.getArtistAsin() != rhs.getArtistAsin()) {
            // A null on this side sorts first: a null artist asin against "A1" returns -1.
            if (this.getArtistAsin() == null) {
                return BEFORE;
            }
            // Reached only when this side is non-null, so the non-null side sorts after the null
            // one.
            if (rhs.getArtistAsin() == null) {
                return AFTER;
            }
            // String implements Comparable, so this field always takes the text comparison; the
            // hash-code branch below serves values whose type does not implement it.
            if (this.getArtistAsin() instanceof Comparable) {
                // The raw cast skips generic type checks. A result of 0 means equal text and falls
                // through to the next field.
                int retval = ((Comparable) this.getArtistAsin()).compareTo(rhs.getArtistAsin());
                if (retval != EQUAL) {
                    return retval;
                }
            } else if (!this.getArtistAsin().equals(rhs.getArtistAsin())) {
                // Unequal values that are not Comparable are ordered by hash code, an order that
                // is arbitrary but repeatable. Equal hash codes fall through, so the next field
                // decides.
                int lhcode = this.getArtistAsin().hashCode();
                int rhcode = rhs.getArtistAsin().hashCode();
                if (lhcode < rhcode) {
                    return BEFORE;
                } else if (lhcode > rhcode) {
                    return AFTER;
                }
            }
        }
        // Boolean.compareTo puts false before true, so false against true returns -1 and items
        // with the flag false sort first.
        if (this.isIsSonicRush() != rhs.isIsSonicRush()) {
            if (this.isIsSonicRush() == null) {
                return BEFORE;
            }
            if (rhs.isIsSonicRush() == null) {
                return AFTER;
            }
            if (this.isIsSonicRush() instanceof Comparable) {
                int retval = ((Comparable) this.isIsSonicRush()).compareTo(rhs.isIsSonicRush());
                if (retval != EQUAL) {
                    return retval;
                }
            } else if (!this.isIsSonicRush().equals(rhs.isIsSonicRush())) {
                int lhcode = this.isIsSonicRush().hashCode();
                int rhcode = rhs.isIsSonicRush().hashCode();
                if (lhcode < rhcode) {
                    return BEFORE;
                } else if (lhcode > rhcode) {
                    return AFTER;
                }
            }
        }
        // Double.compareTo orders numerically, puts NaN above every other value and places -0.0
        // before 0.0; 3.5 against 4.0 returns -1, so lower ratings sort first.
        if (this.getAverageOverallRating() != rhs.getAverageOverallRating()) {
            if (this.getAverageOverallRating() == null) {
                return BEFORE;
            }
            if (rhs.getAverageOverallRating() == null) {
                return AFTER;
            }
            if (this.getAverageOverallRating() instanceof Comparable) {
                int retval = ((Comparable) this.getAverageOverallRating()).compareTo(rhs.getAverageOverallRating());
                if (retval != EQUAL) {
                    return retval;
                }
            } else if (!this.getAverageOverallRating().equals(rhs.getAverageOverallRating())) {
                int lhcode = this.getAverageOverallRating().hashCode();
                int rhcode = rhs.getAverageOverallRating().hashCode();
                if (lhcode < rhcode) {
                    return BEFORE;
                } else if (lhcode > rhcode) {
                    return AFTER;
                }
            }
        }
        // Integer ordering is ascending: 10 tracks against 12 returns -1.
        if (this.getTotalNumberOfTracks() != rhs.getTotalNumberOfTracks()) {
            if (this.getTotalNumberOfTracks() == null) {
                return BEFORE;
            }
            if (rhs.getTotalNumberOfTracks() == null) {
                return AFTER;
            }
            if (this.getTotalNumberOfTracks() instanceof Comparable) {
                int retval = ((Comparable) this.getTotalNumberOfTracks()).compareTo(rhs.getTotalNumberOfTracks());
                if (retval != EQUAL) {
                    return retval;
                }
            } else if (!this.getTotalNumberOfTracks().equals(rhs.getTotalNumberOfTracks())) {
                int lhcode = this.getTotalNumberOfTracks().hashCode();
                int rhcode = rhs.getTotalNumberOfTracks().hashCode();
                if (lhcode < rhcode) {
                    return BEFORE;
                } else if (lhcode > rhcode) {
                    return AFTER;
                }
            }
        }
        // The same false-before-true rule, reached only when artist asin, the sonic-rush flag,
        // rating and track count all tie.
        if (this.isIsFree() != rhs.isIsFree()) {
            if (this.isIsFree() == null) {
                return BEFORE;
            }
            if (rhs.isIsFree() == null) {
                return AFTER;
            }
            if (this.isIsFree() instanceof Comparable) {
                int retval = ((Comparable) this.isIsFree()).compareTo(rhs.isIsFree());
                if (retval != EQUAL) {
                    return retval;
                }
            } else if (!this.isIsFree().equals(rhs.isIsFree())) {
                int lhcode = this.isIsFree().hashCode();
                int rhcode = rhs.isIsFree().hashCode();
                if (lhcode < rhcode) {
                    return BEFORE;
                } else if (lhcode > rhcode) {
                    return AFTER;
                }
            }
        }
        // Ascending review count: 0 reviews sorts ahead of 5.
        if (this.getTotalReviewCount() != rhs.getTotalReviewCount()) {
            if (this.getTotalReviewCount() == null) {
                return BEFORE;
            }
            if (rhs.getTotalReviewCount() == null) {
                return AFTER;
            }
            if (this.getTotalReviewCount() instanceof Comparable) {
                int retval = ((Comparable) this.getTotalReviewCount()).compareTo(rhs.getTotalReviewCount());
                if (retval != EQUAL) {
                    return retval;
                }
            } else if (!this.getTotalReviewCount().equals(rhs.getTotalReviewCount())) {
                int lhcode = this.getTotalReviewCount().hashCode();
                int rhcode = rhs.getTotalReviewCount().hashCode();
                if (lhcode < rhcode) {
                    return BEFORE;
                } else if (lhcode > rhcode) {
                    return AFTER;
                }
            }
        }
        // Seventh key; Boolean ordering again, with false first.
        if (this.isIsMusicSubscription() != rhs.isIsMusicSubscription()) {
            if (this.isIsMusicSubscription() == null) {
                return BEFORE;
            }
            if (rhs.isIsMusicSubscription() == null) {
                return AFTER;
            }
            if (this.isIsMusicSubscription() instanceof Comparable) {
                int retval = ((Comparable) this.isIsMusicSubscription()).compareTo(rhs.isIsMusicSubscription());
                if (retval != EQUAL) {
                    return retval;
                }
            } else if (!this.isIsMusicSubscription().equals(rhs.isIsMusicSubscription())) {
                int lhcode = this.isIsMusicSubscription().hashCode();
                int rhcode = rhs.isIsMusicSubscription().hashCode();
                if (lhcode < rhcode) {
                    return BEFORE;
                } else if (lhcode > rhcode) {
                    return AFTER;
                }
            }
        }
        // URL strings compare character by character and only break ties left by the seven earlier
        // fields.
        if (this.getAlbumArtImageUrl() != rhs.getAlbumArtImageUrl()) {
            if (this.getAlbumArtImageUrl() == null) {
                return BEFORE;
            }
            if (rhs.getAlbumArtImageUrl() == null) {
                return AFTER;
            }
            if (this.getAlbumArtImageUrl() instanceof Comparable) {
                int retval = ((Comparable) this.getAlbumArtImageUrl()).compareTo(rhs.getAlbumArtImageUrl());
                if (retval != EQUAL) {
                    return retval;
                }
            } else if (!this.getAlbumArtImageUrl().equals(rhs.getAlbumArtImageUrl())) {
                int lhcode = this.getAlbumArtImageUrl().hashCode();
                int rhcode = rhs.getAlbumArtImageUrl().hashCode();
                if (lhcode < rhcode) {
                    return BEFORE;
                } else if (lhcode > rhcode) {
                    return AFTER;
                }
            }
        }
        // The item's own asin is only the ninth key, so items with different asins are still
        // ordered first by artist asin, flags and rating.
        if (this.getAsin() != rhs.getAsin()) {
            if (this.getAsin() == null) {
                return BEFORE;
            }
            if (rhs.getAsin() == null) {
                return AFTER;
            }
            if (this.getAsin() instanceof Comparable) {
                int retval = ((Comparable) this.getAsin()).compareTo(rhs.getAsin());
                if (retval != EQUAL) {
                    return retval;
                }
            } else if (!this.getAsin().equals(rhs.getAsin())) {
                int lhcode = this.getAsin().hashCode();
                int rhcode = rhs.getAsin().hashCode();
                if (lhcode < rhcode) {
                    return BEFORE;
                } else if (lhcode > rhcode) {
                    return AFTER;
                }
            }
        }
        // Boolean key with false first, used only after every earlier field ties.
        if (this.isIsSonicRushOnDemandPlayable() != rhs.isIsSonicRushOnDemandPlayable()) {
            if (this.isIsSonicRushOnDemandPlayable() == null) {
                return BEFORE;
            }
            if (rhs.isIsSonicRushOnDemandPlayable() == null) {
                return AFTER;
            }
            if (this.isIsSonicRushOnDemandPlayable() instanceof Comparable) {
                int retval = ((Comparable) this.isIsSonicRushOnDemandPlayable()).compareTo(rhs.isIsSonicRushOnDemandPlayable());
                if (retval != EQUAL) {
                    return retval;
                }
            } else if (!this.isIsSonicRushOnDemandPlayable().equals(rhs.isIsSonicRushOnDemandPlayable())) {
                int lhcode = this.isIsSonicRushOnDemandPlayable().hashCode();
                int rhcode = rhs.isIsSonicRushOnDemandPlayable().hashCode();
                if (lhcode < rhcode) {
                    return BEFORE;
                } else if (lhcode > rhcode) {
                    return AFTER;
                }
            }
        }
        // Boolean key with false first, ahead of the artist name.
        if (this.isIsFreeOnDemandPlayable() != rhs.isIsFreeOnDemandPlayable()) {
            if (this.isIsFreeOnDemandPlayable() == null) {
                return BEFORE;
            }
            if (rhs.isIsFreeOnDemandPlayable() == null) {
                return AFTER;
            }
            if (this.isIsFreeOnDemandPlayable() instanceof Comparable) {
                int retval = ((Comparable) this.isIsFreeOnDemandPlayable()).compareTo(rhs.isIsFreeOnDemandPlayable());
                if (retval != EQUAL) {
                    return retval;
                }
            } else if (!this.isIsFreeOnDemandPlayable().equals(rhs.isIsFreeOnDemandPlayable())) {
                int lhcode = this.isIsFreeOnDemandPlayable().hashCode();
                int rhcode = rhs.isIsFreeOnDemandPlayable().hashCode();
                if (lhcode < rhcode) {
                    return BEFORE;
                } else if (lhcode > rhcode) {
                    return AFTER;
                }
            }
        }
        // String.compareTo is case-sensitive: "Zed" sorts before "abba" because 'Z' (90) is below
        // 'a' (97).
        if (this.getArtistName() != rhs.getArtistName()) {
            if (this.getArtistName() == null) {
                return BEFORE;
            }
            if (rhs.getArtistName() == null) {
                return AFTER;
            }
            if (this.getArtistName() instanceof Comparable) {
                int retval = ((Comparable) this.getArtistName()).compareTo(rhs.getArtistName());
                if (retval != EQUAL) {
                    return retval;
                }
            } else if (!this.getArtistName().equals(rhs.getArtistName())) {
                int lhcode = this.getArtistName().hashCode();
                int rhcode = rhs.getArtistName().hashCode();
                if (lhcode < rhcode) {
                    return BEFORE;
                } else if (lhcode > rhcode) {
                    return AFTER;
                }
            }
        }
        // java.util.List does not extend Comparable, so unless the runtime list class implements
        // it, unequal lists are ordered by List.hashCode, which depends on element order. Lists
        // whose hash codes match fall through to the next field.
        if (this.getContentEncoding() != rhs.getContentEncoding()) {
            if (this.getContentEncoding() == null) {
                return BEFORE;
            }
            if (rhs.getContentEncoding() == null) {
                return AFTER;
            }
            if (this.getContentEncoding() instanceof Comparable) {
                int retval = ((Comparable) this.getContentEncoding()).compareTo(rhs.getContentEncoding());
                if (retval != EQUAL) {
                    return retval;
                }
            } else if (!this.getContentEncoding().equals(rhs.getContentEncoding())) {
                int lhcode = this.getContentEncoding().hashCode();
                int rhcode = rhs.getContentEncoding().hashCode();
                if (lhcode < rhcode) {
                    return BEFORE;
                } else if (lhcode > rhcode) {
                    return AFTER;
                }
            }
        }
        // Whether the Comparable path or the equals-then-hash path runs depends on the runtime
        // type of the value.
        if (this.getJustification() != rhs.getJustification()) {
            if (this.getJustification() == null) {
                return BEFORE;
            }
            if (rhs.getJustification() == null) {
                return AFTER;
            }
            if (this.getJustification() instanceof Comparable) {
                int retval = ((Comparable) this.getJustification()).compareTo(rhs.getJustification());
                if (retval != EQUAL) {
                    return retval;
                }
            } else if (!this.getJustification().equals(rhs.getJustification())) {
                int lhcode = this.getJustification().hashCode();
                int rhcode = rhs.getJustification().hashCode();
                if (lhcode < rhcode) {
                    return BEFORE;
                } else if (lhcode > rhcode) {
                    return AFTER;
                }
            }
        }
        // Boolean key with false first.
        if (this.isIsPrime() != rhs.isIsPrime()) {
            if (this.isIsPrime() == null) {
                return BEFORE;
            }
            if (rhs.isIsPrime() == null) {
                return AFTER;
            }
            if (this.isIsPrime() instanceof Comparable) {
                int retval = ((Comparable) this.isIsPrime()).compareTo(rhs.isIsPrime());
                if (retval != EQUAL) {
                    return retval;
                }
            } else if (!this.isIsPrime().equals(rhs.isIsPrime())) {
                int lhcode = this.isIsPrime().hashCode();
                int rhcode = rhs.isIsPrime().hashCode();
                if (lhcode < rhcode) {
                    return BEFORE;
                } else if (lhcode > rhcode) {
                    return AFTER;
                }
            }
        }
        // Long ordering is ascending, so a smaller value sorts first.
        if (this.getOriginalReleaseDate() != rhs.getOriginalReleaseDate()) {
            if (this.getOriginalReleaseDate() == null) {
                return BEFORE;
            }
            if (rhs.getOriginalReleaseDate() == null) {
                return AFTER;
            }
            if (this.getOriginalReleaseDate() instanceof Comparable) {
                int retval = ((Comparable) this.getOriginalReleaseDate()).compareTo(rhs.getOriginalReleaseDate());
                if (retval != EQUAL) {
                    return retval;
                }
            } else if (!this.getOriginalReleaseDate().equals(rhs.getOriginalReleaseDate())) {
                int lhcode = this.getOriginalReleaseDate().hashCode();
                int rhcode = rhs.getOriginalReleaseDate().hashCode();
                if (lhcode < rhcode) {
                    return BEFORE;
                } else if (lhcode > rhcode) {
                    return AFTER;
                }
            }
        }
        // As with the justification, the runtime type of this value decides whether its own
        // ordering or the hash-code fallback is used.
        if (this.getPlaymodeEligibility() != rhs.getPlaymodeEligibility()) {
            if (this.getPlaymodeEligibility() == null) {
                return BEFORE;
            }
            if (rhs.getPlaymodeEligibility() == null) {
                return AFTER;
            }
            if (this.getPlaymodeEligibility() instanceof Comparable) {
                int retval = ((Comparable) this.getPlaymodeEligibility()).compareTo(rhs.getPlaymodeEligibility());
                if (retval != EQUAL) {
                    return retval;
                }
            } else if (!this.getPlaymodeEligibility().equals(rhs.getPlaymodeEligibility())) {
                int lhcode = this.getPlaymodeEligibility().hashCode();
                int rhcode = rhs.getPlaymodeEligibility().hashCode();
                if (lhcode < rhcode) {
                    return BEFORE;
                } else if (lhcode > rhcode) {
                    return AFTER;
                }
            }
        }
        // Album name is the final key; items that tie here as well reach the 0 below.
        if (this.getAlbumName() != rhs.getAlbumName()) {
            if (this.getAlbumName() == null) {
                return BEFORE;
            }
            if (rhs.getAlbumName() == null) {
                return AFTER;
            }
            if (this.getAlbumName() instanceof Comparable) {
                int retval = ((Comparable) this.getAlbumName()).compareTo(rhs.getAlbumName());
                if (retval != EQUAL) {
                    return retval;
                }
            } else if (!this.getAlbumName().equals(rhs.getAlbumName())) {
                int lhcode = this.getAlbumName().hashCode();
                int rhcode = rhs.getAlbumName().hashCode();
                if (lhcode < rhcode) {
                    return BEFORE;
                } else if (lhcode > rhcode) {
                    return AFTER;
                }
            }
        }
        // Reached when every field tied. Hash-code ties on non-Comparable fields also land here,
        // so a result of 0 does not always mean equals returns true.
        return EQUAL;
    }

    /**
     * Null-tolerant equality: two nulls match, and a null never matches a non-null value;
     * otherwise the left value's equals decides. For example, (null, null) gives true and (null,
     * "x") gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    @Override
    public boolean equals(Object rhs) {
        // instanceof is false for null, so equals(null) returns false without a separate check;
        // instances of subclasses pass the test.
        if (!(rhs instanceof RecommendedAlbumItem)) {
            return false;
        }
        RecommendedAlbumItem other = (RecommendedAlbumItem)rhs;
        // Uses the same eighteen fields in the same order as compareTo and hashCode, and && stops
        // at the first mismatch. Values are compared with equals, so two distinct Double objects
        // holding 1.0 match, and lists match element by element.
        return internalEqualityCheck(this.getArtistAsin(), other.getArtistAsin()) &&
               internalEqualityCheck(this.isIsSonicRush(), other.isIsSonicRush()) &&
               internalEqualityCheck(this.getAverageOverallRating(), other.getAverageOverallRating()) &&
               internalEqualityCheck(this.getTotalNumberOfTracks(), other.getTotalNumberOfTracks()) &&
               internalEqualityCheck(this.isIsFree(), other.isIsFree()) &&
               internalEqualityCheck(this.getTotalReviewCount(), other.getTotalReviewCount()) &&
               internalEqualityCheck(this.isIsMusicSubscription(), other.isIsMusicSubscription()) &&
               internalEqualityCheck(this.getAlbumArtImageUrl(), other.getAlbumArtImageUrl()) &&
               internalEqualityCheck(this.getAsin(), other.getAsin()) &&
               internalEqualityCheck(this.isIsSonicRushOnDemandPlayable(), other.isIsSonicRushOnDemandPlayable()) &&
               internalEqualityCheck(this.isIsFreeOnDemandPlayable(), other.isIsFreeOnDemandPlayable()) &&
               internalEqualityCheck(this.getArtistName(), other.getArtistName()) &&
               internalEqualityCheck(this.getContentEncoding(), other.getContentEncoding()) &&
               internalEqualityCheck(this.getJustification(), other.getJustification()) &&
               internalEqualityCheck(this.isIsPrime(), other.isIsPrime()) &&
               internalEqualityCheck(this.getOriginalReleaseDate(), other.getOriginalReleaseDate()) &&
               internalEqualityCheck(this.getPlaymodeEligibility(), other.getPlaymodeEligibility()) &&
               internalEqualityCheck(this.getAlbumName(), other.getAlbumName());
    }

    /**
     * Returns the stored reference with no copy or default applied; the other getters behave the
     * same way.
     */
    public String getAlbumArtImageUrl() {
        return this.albumArtImageUrl;
    }

    public String getAlbumName() {
        return this.albumName;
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

    public Double getAverageOverallRating() {
        return this.averageOverallRating;
    }

    /**
     * Returns the stored list itself, so edits made through it change this item.
     */
    public java.util.List<String> getContentEncoding() {
        return this.contentEncoding;
    }

    public Justification getJustification() {
        return this.justification;
    }

    public Long getOriginalReleaseDate() {
        return this.originalReleaseDate;
    }

    public PlaymodeEligibility getPlaymodeEligibility() {
        return this.playmodeEligibility;
    }

    public Integer getTotalNumberOfTracks() {
        return this.totalNumberOfTracks;
    }

    public Integer getTotalReviewCount() {
        return this.totalReviewCount;
    }

    /**
     * Arrays.hashCode starts at 1 and folds in each element as 31 times the running result plus
     * that element's hash, using 0 for null. For a single element x, the result is 31 +
     * x.hashCode().
     */
    private static int internalHashCodeCompute(Object ... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Computed once when the class loads, by hashing a one-element array that holds the class-name
     * string; the result is 31 plus that String's hash, and it seeds hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.RecommendedAlbumItem");


    @Override
    public int hashCode() {
        // Passes classNameHashCode, boxed, as the first element, then every field in the order
        // equals uses, so equal items always hash alike. A null field adds 0 at its position, and
        // any setter call changes the result.
        return internalHashCodeCompute(classNameHashCode, this.getArtistAsin(), this.isIsSonicRush(), this.getAverageOverallRating(), this.getTotalNumberOfTracks(), this.isIsFree(), this.getTotalReviewCount(), this.isIsMusicSubscription(), this.getAlbumArtImageUrl(), this.getAsin(), this.isIsSonicRushOnDemandPlayable(), this.isIsFreeOnDemandPlayable(), this.getArtistName(), this.getContentEncoding(), this.getJustification(), this.isIsPrime(), this.getOriginalReleaseDate(), this.getPlaymodeEligibility(), this.getAlbumName());
    }

    /**
     * Returns the boxed flag as stored, which may be null; unboxing it into a boolean without a
     * null check throws NullPointerException.
     */
    public Boolean isIsFree() {
        return this.isFree;
    }

    public Boolean isIsFreeOnDemandPlayable() {
        return this.isFreeOnDemandPlayable;
    }

    public Boolean isIsMusicSubscription() {
        return this.isMusicSubscription;
    }

    public Boolean isIsPrime() {
        return this.isPrime;
    }

    public Boolean isIsSonicRush() {
        return this.isSonicRush;
    }

    public Boolean isIsSonicRushOnDemandPlayable() {
        return this.isSonicRushOnDemandPlayable;
    }

    /**
     * Plain assignment with no validation; passing null clears the field.
     */
    public void setAlbumArtImageUrl(String albumArtImageUrl) {
        this.albumArtImageUrl = albumArtImageUrl;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setArtistAsin(String artistAsin) {
        this.artistAsin = artistAsin;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    /**
     * Any Double is accepted, including NaN, which compareTo sorts after every real rating.
     */
    public void setAverageOverallRating(Double averageOverallRating) {
        this.averageOverallRating = averageOverallRating;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list change this item's
     * equals, hashCode and ordering.
     */
    public void setContentEncoding(java.util.List<String> contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    /**
     * Accepts null as well as true or false; null sorts before either value in compareTo.
     */
    public void setIsFree(Boolean isFree) {
        this.isFree = isFree;
    }

    public void setIsFreeOnDemandPlayable(Boolean isFreeOnDemandPlayable) {
        this.isFreeOnDemandPlayable = isFreeOnDemandPlayable;
    }

    public void setIsMusicSubscription(Boolean isMusicSubscription) {
        this.isMusicSubscription = isMusicSubscription;
    }

    public void setIsPrime(Boolean isPrime) {
        this.isPrime = isPrime;
    }

    public void setIsSonicRush(Boolean isSonicRush) {
        this.isSonicRush = isSonicRush;
    }

    public void setIsSonicRushOnDemandPlayable(Boolean isSonicRushOnDemandPlayable) {
        this.isSonicRushOnDemandPlayable = isSonicRushOnDemandPlayable;
    }

    /**
     * No checks; the value's own equals and hashCode then take part in this item's equality and
     * hash.
     */
    public void setJustification(Justification justification) {
        this.justification = justification;
    }
    
    /**
     * Any Long is accepted, including null, which sorts before every non-null value.
     */
    public void setOriginalReleaseDate(Long originalReleaseDate) {
        this.originalReleaseDate = originalReleaseDate;
    }

    public void setPlaymodeEligibility(PlaymodeEligibility playmodeEligibility) {
        this.playmodeEligibility = playmodeEligibility;
    }

    public void setTotalNumberOfTracks(Integer totalNumberOfTracks) {
        this.totalNumberOfTracks = totalNumberOfTracks;
    }

    /**
     * Any Integer is accepted, including negative counts and null, which sorts before every
     * non-null value.
     */
    public void setTotalReviewCount(Integer totalReviewCount) {
        this.totalReviewCount = totalReviewCount;
    }
}
