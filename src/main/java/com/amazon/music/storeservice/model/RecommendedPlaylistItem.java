/*
 * Holds the nineteen nullable attributes of one recommended playlist entry as a mutable bean,
 * filled through setters and read through getters, with no validation on either side. equals,
 * hashCode and compareTo all read the fields through the getters in the same fixed order, from
 * trackCount through title, so the three stay consistent only if a field added or removed is
 * edited alike in each. equals and hashCode treat two items as the same when every field matches
 * by equals, with null matching only null. compareTo orders items field by field, putting null
 * fields first and moving to the next field on a tie.
 */
package com.amazon.music.storeservice.model;

import com.amazon.musicensembleservice.PlaymodeEligibility;

import java.util.Arrays;
import java.util.List;

/**
 * Instances are mutable and not synchronized; changing any field after an item is placed in a
 * HashSet, a HashMap key or a sorted collection changes its hash or position, so stored items
 * should be left unchanged while stored.
 */
public class RecommendedPlaylistItem implements Comparable<RecommendedPlaylistItem> {
    /**
     * First sort key in compareTo: a smaller trackCount sorts earlier, and an unset (null) one
     * sorts before any number.
     */
    private Integer trackCount;

    private Integer totalReviewCount;

    private Boolean isSonicRush;

    /**
     * Held by reference as passed to setAuthorNames; equals and hashCode use the list's own equals
     * and hashCode, so element order matters and a null list differs from an empty one.
     */
    private List<String> authorNames;

    private String curatedBy;

    private Boolean isSonicRushGolden;

    private Boolean isFree;

    private Boolean isMusicSubscription;

    private Integer duration;

    private Boolean isFreeOnDemandPlayable;

    private Boolean isPrime;

    /**
     * Compared with Double.equals in equals and Double.compareTo in compareTo, so NaN matches NaN
     * and sorts after every number, while 0.0 and -0.0 are unequal with -0.0 sorting first.
     */
    private Double averageOverallRating;

    private Boolean isSonicRushOnDemandPlayable;

    /**
     * Its equals, its hashCode and whether it implements Comparable decide how this field takes
     * part in equality and ordering.
     */
    private PlaymodeEligibility playmodeEligibility;

    private String asin;

    private String description;

    private String albumArtImageUrl;

    private Justification justification;

    private String title;

    /**
     * Seed computed once at class load as 31 plus the hashCode of the class-name string
     * (Arrays.hashCode of a one-element array), then passed as the first element of every hashCode
     * so each item's hash starts from the same class-specific value.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.RecommendedPlaylistItem");

    /**
     * Null-tolerant equality: true when both are the same reference or both null, false when only
     * lhs is null, otherwise lhs.equals(rhs) decides, which by the equals contract is false for a
     * null rhs.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Varargs wrapper over Arrays.hashCode: starting from 1, each element folds in as 31 * result
     * + element hash, with null elements adding 0, so the result depends on element order.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Compares nineteen fields in declaration order and returns the first nonzero result, or 0
     * when all tie. Direct callers get a deprecation warning. It can return 0 for items that
     * equals calls different (see the authorNames step), so a TreeSet built on this ordering keeps
     * only one of them.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated RecommendedPlaylistItem rhs) {
        // A null argument yields -1 rather than a NullPointerException, placing this item before
        // null.
        if (rhs == null) {
            return -1;
        } else if (rhs == this) {
            return 0;
        } else {
            int status;
            Integer lval, rval;
            
            // Each block below follows one pattern: fetch both values, skip the field if they are
            // the same reference (including both null), put a null before a non-null, then use the
            // value's own compareTo when its type is Comparable, otherwise fall back to comparing
            // hash codes of unequal values.
            lval = getTrackCount();
            rval = rhs.getTrackCount();
            // A reference check, not a value check: equal Integers boxed separately (for example
            // two autoboxed 200s, outside the default Integer cache of -128 to 127) pass it, reach
            // compareTo, get 0, and the walk continues to the next field.
            if (lval != rval)
            {
                // Null sorts first: a null trackCount against 5 returns -1, and 5 against null
                // returns 1 just below.
                if (lval == null) {
                    return -1;
                } else if (rval == null) {
                    return 1;
                } else if (lval instanceof Comparable) {
                    // Integer.compareTo gives -1, 0 or 1: trackCount 10 against 12 returns -1 here
                    // and ends the comparison.
                    if ((status = ((Comparable<Integer>)lval).compareTo(rval)) != 0) {
                        return status;
                    }
                } else if (!lval.equals(rval)) {
                    int lhc = lval.hashCode();
                    int rhc = rval.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
            // Second key, reached only when the trackCounts tie; same null-first and numeric
            // rules.
            lval = getTotalReviewCount();
            rval = rhs.getTotalReviewCount();
            if (lval != rval)
            {
                if (lval == null) {
                    return -1;
                } else if (rval == null) {
                    return 1;
                } else if (lval instanceof Comparable) {
                    if ((status = ((Comparable<Integer>)lval).compareTo(rval)) != 0) {
                        return status;
                    }
                } else if (!lval.equals(rval)) {
                    int lhc = lval.hashCode();
                    int rhc = rval.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
            // Boolean fields order false before true through Boolean.compareTo; autoboxed values
            // are the shared Boolean.TRUE and Boolean.FALSE, so equal flags usually leave at the
            // reference check.
            Boolean lbol, rbol;
            
            lbol = isIsSonicRush();
            rbol = rhs.isIsSonicRush();
            if (lbol != rbol)
            {
                if (lbol == null) {
                    return -1;
                } else if (rbol == null) {
                    return 1;
                } else if (lbol instanceof Comparable) {
                    if ((status = ((Comparable<Boolean>)lbol).compareTo(rbol)) != 0) {
                        return status;
                    }
                } else if (!lbol.equals(rbol)) {
                    int lhc = lbol.hashCode();
                    int rhc = rbol.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
            // Lists take the Comparable branch only if the concrete list type implements
            // Comparable; common types such as ArrayList do not, so unequal lists fall to the
            // hash-code branch below.
            List<String> alist, blist;
            
            alist = getAuthorNames();
            blist = rhs.getAuthorNames();
            if (alist != blist)
            {
                if (alist == null) {
                    return -1;
                } else if (blist == null) {
                    return 1;
                } else if (alist instanceof Comparable) {
                    if ((status = ((Comparable<List<String>>)alist).compareTo(blist)) != 0) {
                        return status;
                    }
                } else if (!alist.equals(blist)) {
                    // Hash codes separate only lists whose hashes differ: ["Aa"] and ["BB"] both
                    // hash to 31 + 2112 = 2143, so they tie here and the walk goes on to curatedBy
                    // even though equals calls them different.
                    int lhc = alist.hashCode();
                    int rhc = blist.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
            // Strings compare by UTF-16 code unit, so case matters and uppercase letters sort
            // before lowercase: curatedBy "Zed" comes before "abc".
            String lstr, rstr;
            
            lstr = getCuratedBy();
            rstr = rhs.getCuratedBy();
            if (lstr != rstr)
            {
                if (lstr == null) {
                    return -1;
                } else if (rstr == null) {
                    return 1;
                } else if (lstr instanceof Comparable) {
                    if ((status = ((Comparable<String>)lstr).compareTo(rstr)) != 0) {
                        return status;
                    }
                } else if (!lstr.equals(rstr)) {
                    int lhc = lstr.hashCode();
                    int rhc = rstr.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
            
            lbol = isIsSonicRushGolden();
            rbol = rhs.isIsSonicRushGolden();
            if (lbol != rbol)
            {
                if (lbol == null) {
                    return -1;
                } else if (rbol == null) {
                    return 1;
                } else if (lbol instanceof Comparable) {
                    if ((status = ((Comparable<Boolean>)lbol).compareTo(rbol)) != 0) {
                        return status;
                    }
                } else if (!lbol.equals(rbol)) {
                    int lhc = lbol.hashCode();
                    int rhc = rbol.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
            
            // isFree, isMusicSubscription, isFreeOnDemandPlayable and isPrime follow the same
            // Boolean rule, at positions seven, eight, ten and eleven of the key order.
            lbol = isIsFree();
            rbol = rhs.isIsFree();
            if (lbol != rbol)
            {
                if (lbol == null) {
                    return -1;
                } else if (rbol == null) {
                    return 1;
                } else if (lbol instanceof Comparable) {
                    if ((status = ((Comparable<Boolean>)lbol).compareTo(rbol)) != 0) {
                        return status;
                    }
                } else if (!lbol.equals(rbol)) {
                    int lhc = lbol.hashCode();
                    int rhc = rbol.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
            
            lbol = isIsMusicSubscription();
            rbol = rhs.isIsMusicSubscription();
            if (lbol != rbol)
            {
                if (lbol == null) {
                    return -1;
                } else if (rbol == null) {
                    return 1;
                } else if (lbol instanceof Comparable) {
                    if ((status = ((Comparable<Boolean>)lbol).compareTo(rbol)) != 0) {
                        return status;
                    }
                } else if (!lbol.equals(rbol)) {
                    int lhc = lbol.hashCode();
                    int rhc = rbol.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
            
            // Ninth key, duration, compared numerically with unset values first, just like
            // trackCount.
            lval = getDuration();
            rval = rhs.getDuration();
            if (lval != rval)
            {
                if (lval == null) {
                    return -1;
                } else if (rval == null) {
                    return 1;
                } else if (lval instanceof Comparable) {
                    if ((status = ((Comparable<Integer>)lval).compareTo(rval)) != 0) {
                        return status;
                    }
                } else if (!lval.equals(rval)) {
                    int lhc = lval.hashCode();
                    int rhc = rval.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
            
            lbol = isIsFreeOnDemandPlayable();
            rbol = rhs.isIsFreeOnDemandPlayable();
            if (lbol != rbol)
            {
                if (lbol == null) {
                    return -1;
                } else if (rbol == null) {
                    return 1;
                } else if (lbol instanceof Comparable) {
                    if ((status = ((Comparable<Boolean>)lbol).compareTo(rbol)) != 0) {
                        return status;
                    }
                } else if (!lbol.equals(rbol)) {
                    int lhc = lbol.hashCode();
                    int rhc = rbol.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
            
            lbol = isIsPrime();
            rbol = rhs.isIsPrime();
            if (lbol != rbol)
            {
                if (lbol == null) {
                    return -1;
                } else if (rbol == null) {
                    return 1;
                } else if (lbol instanceof Comparable) {
                    if ((status = ((Comparable<Boolean>)lbol).compareTo(rbol)) != 0) {
                        return status;
                    }
                } else if (!lbol.equals(rbol)) {
                    int lhc = lbol.hashCode();
                    int rhc = rbol.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
            Double ldbl, rdbl;
            
            ldbl = getAverageOverallRating();
            rdbl = rhs.getAverageOverallRating();
            // averageOverallRating 3.5 against 4.0 returns -1 below; two separately boxed 4.0
            // values pass this reference check but then compare as 0.
            if (ldbl != rdbl)
            {
                if (ldbl == null) {
                    return -1;
                } else if (rdbl == null) {
                    return 1;
                } else if (ldbl instanceof Comparable) {
                    if ((status = ((Comparable<Double>)ldbl).compareTo(rdbl)) != 0) {
                        return status;
                    }
                } else if (!ldbl.equals(rdbl)) {
                    int lhc = ldbl.hashCode();
                    int rhc = rdbl.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
            
            lbol = isIsSonicRushOnDemandPlayable();
            rbol = rhs.isIsSonicRushOnDemandPlayable();
            if (lbol != rbol)
            {
                if (lbol == null) {
                    return -1;
                } else if (rbol == null) {
                    return 1;
                } else if (lbol instanceof Comparable) {
                    if ((status = ((Comparable<Boolean>)lbol).compareTo(rbol)) != 0) {
                        return status;
                    }
                } else if (!lbol.equals(rbol)) {
                    int lhc = lbol.hashCode();
                    int rhc = rbol.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
            // The Comparable branch runs only if PlaymodeEligibility implements Comparable;
            // otherwise unequal values are ordered by hash code, and equal hashes leave the field
            // tied.
            PlaymodeEligibility lpme, rpme;
            
            lpme = getPlaymodeEligibility();
            rpme = rhs.getPlaymodeEligibility();
            if (lpme != rpme)
            {
                if (lpme == null) {
                    return -1;
                } else if (rpme == null) {
                    return 1;
                } else if (lpme instanceof Comparable) {
                    if ((status = ((Comparable<PlaymodeEligibility>)lpme).compareTo(rpme)) != 0) {
                        return status;
                    }
                } else if (!lpme.equals(rpme)) {
                    int lhc = lpme.hashCode();
                    int rhc = rpme.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
            
            // asin is the fifteenth key, reached only after all the counts, flags, lists and the
            // rating tie, so it does not act as a primary sort key here.
            lstr = getAsin();
            rstr = rhs.getAsin();
            if (lstr != rstr)
            {
                if (lstr == null) {
                    return -1;
                } else if (rstr == null) {
                    return 1;
                } else if (lstr instanceof Comparable) {
                    if ((status = ((Comparable<String>)lstr).compareTo(rstr)) != 0) {
                        return status;
                    }
                } else if (!lstr.equals(rstr)) {
                    int lhc = lstr.hashCode();
                    int rhc = rstr.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
            
            lstr = getDescription();
            rstr = rhs.getDescription();
            if (lstr != rstr)
            {
                if (lstr == null) {
                    return -1;
                } else if (rstr == null) {
                    return 1;
                } else if (lstr instanceof Comparable) {
                    if ((status = ((Comparable<String>)lstr).compareTo(rstr)) != 0) {
                        return status;
                    }
                } else if (!lstr.equals(rstr)) {
                    int lhc = lstr.hashCode();
                    int rhc = rstr.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
            
            lstr = getAlbumArtImageUrl();
            rstr = rhs.getAlbumArtImageUrl();
            if (lstr != rstr)
            {
                if (lstr == null) {
                    return -1;
                } else if (rstr == null) {
                    return 1;
                } else if (lstr instanceof Comparable) {
                    if ((status = ((Comparable<String>)lstr).compareTo(rstr)) != 0) {
                        return status;
                    }
                } else if (!lstr.equals(rstr)) {
                    int lhc = lstr.hashCode();
                    int rhc = rstr.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
            // Justification is handled like PlaymodeEligibility: its own compareTo when it is
            // Comparable, else equals and then hash codes.
            Justification ljus, rjus;
            
            ljus = getJustification();
            rjus = rhs.getJustification();
            if (ljus != rjus)
            {
                if (ljus == null) {
                    return -1;
                } else if (rjus == null) {
                    return 1;
                } else if (ljus instanceof Comparable) {
                    if ((status = ((Comparable<Justification>)ljus).compareTo(rjus)) != 0) {
                        return status;
                    }
                } else if (!ljus.equals(rjus)) {
                    int lhc = ljus.hashCode();
                    int rhc = rjus.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
            
            // title is the last key; a tie here falls through to 0.
            lstr = getTitle();
            rstr = rhs.getTitle();
            if (lstr != rstr)
            {
                if (lstr == null) {
                    return -1;
                } else if (rstr == null) {
                    return 1;
                } else if (lstr instanceof Comparable) {
                    if ((status = ((Comparable<String>)lstr).compareTo(rstr)) != 0) {
                        return status;
                    }
                } else if (!lstr.equals(rstr)) {
                    int lhc = lstr.hashCode();
                    int rhc = rstr.hashCode();
                    if (lhc < rhc) {
                        return -1;
                    } else if (lhc > rhc) {
                        return 1;
                    }
                }
            }
            // Reached when every field was the same reference, both null, or compared as 0.
            return 0;
        }
    }

    /**
     * Value equality over all nineteen fields; no separate null or same-reference check is needed
     * because instanceof is false for null and internalEqualityCheck is true for identical
     * references.
     */
    @Override
    public boolean equals(Object rhs) {
        // instanceof also accepts subclasses, so a subclass instance with the same field values
        // counts as equal when passed in here.
        if (! (rhs instanceof RecommendedPlaylistItem)) {
            return false;
        }
        
        RecommendedPlaylistItem cmp = (RecommendedPlaylistItem)rhs;
        // The && chain stops at the first field that differs, checking fields in the same order
        // compareTo uses.
        return internalEqualityCheck(this.getTrackCount(), cmp.getTrackCount()) && 
               internalEqualityCheck(this.getTotalReviewCount(), cmp.getTotalReviewCount()) && 
               internalEqualityCheck(this.isIsSonicRush(), cmp.isIsSonicRush()) && 
               internalEqualityCheck(this.getAuthorNames(), cmp.getAuthorNames()) && 
               internalEqualityCheck(this.getCuratedBy(), cmp.getCuratedBy()) && 
               internalEqualityCheck(this.isIsSonicRushGolden(), cmp.isIsSonicRushGolden()) && 
               internalEqualityCheck(this.isIsFree(), cmp.isIsFree()) && 
               internalEqualityCheck(this.isIsMusicSubscription(), cmp.isIsMusicSubscription()) && 
               internalEqualityCheck(this.getDuration(), cmp.getDuration()) && 
               internalEqualityCheck(this.isIsFreeOnDemandPlayable(), cmp.isIsFreeOnDemandPlayable()) && 
               internalEqualityCheck(this.isIsPrime(), cmp.isIsPrime()) && 
               internalEqualityCheck(this.getAverageOverallRating(), cmp.getAverageOverallRating()) && 
               internalEqualityCheck(this.isIsSonicRushOnDemandPlayable(), cmp.isIsSonicRushOnDemandPlayable()) && 
               internalEqualityCheck(this.getPlaymodeEligibility(), cmp.getPlaymodeEligibility()) && 
               internalEqualityCheck(this.getAsin(), cmp.getAsin()) && 
               internalEqualityCheck(this.getDescription(), cmp.getDescription()) && 
               internalEqualityCheck(this.getAlbumArtImageUrl(), cmp.getAlbumArtImageUrl()) && 
               internalEqualityCheck(this.getJustification(), cmp.getJustification()) && 
               internalEqualityCheck(this.getTitle(), cmp.getTitle());
    }

    /**
     * Getters return the stored references directly; equals, hashCode and compareTo read the
     * fields through them.
     */
    public String getAlbumArtImageUrl() {
        return this.albumArtImageUrl;
    }

    public String getAsin() {
        return this.asin;
    }

    /**
     * Returns the list object the item holds, so changes made through it alter equals, hashCode
     * and compareTo results.
     */
    public List<String> getAuthorNames() {
        return this.authorNames;
    }

    public Double getAverageOverallRating() {
        return this.averageOverallRating;
    }

    public String getCuratedBy() {
        return this.curatedBy;
    }

    public String getDescription() {
        return this.description;
    }

    public Integer getDuration() {
        return this.duration;
    }

    public Justification getJustification() {
        return this.justification;
    }

    public PlaymodeEligibility getPlaymodeEligibility() {
        return this.playmodeEligibility;
    }

    public String getTitle() {
        return this.title;
    }

    public Integer getTotalReviewCount() {
        return this.totalReviewCount;
    }

    public Integer getTrackCount() {
        return this.trackCount;
    }

    /**
     * Consistent with equals: both use the same nineteen values and each value's own equals and
     * hashCode, so equal items always get the same hash.
     */
    @Override
    public int hashCode() {
        // Builds a twenty-element array, the class seed followed by the fields in compareTo order;
        // each null field adds 0 at its step, so an item with every field null still gets a hash
        // derived from the seed alone.
        return internalHashCodeCompute(classNameHashCode,
           this.getTrackCount(), 
           this.getTotalReviewCount(), 
           this.isIsSonicRush(), 
           this.getAuthorNames(), 
           this.getCuratedBy(), 
           this.isIsSonicRushGolden(), 
           this.isIsFree(), 
           this.isIsMusicSubscription(), 
           this.getDuration(), 
           this.isIsFreeOnDemandPlayable(), 
           this.isIsPrime(), 
           this.getAverageOverallRating(), 
           this.isIsSonicRushOnDemandPlayable(), 
           this.getPlaymodeEligibility(), 
           this.getAsin(), 
           this.getDescription(), 
           this.getAlbumArtImageUrl(), 
           this.getJustification(), 
           this.getTitle());
    }

    /**
     * Boolean getters return null for an unset flag, so using one directly in an if or with !
     * unboxes it and throws a NullPointerException; Boolean.TRUE.equals(...) avoids that when null
     * is possible.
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

    public Boolean isIsSonicRushGolden() {
        return this.isSonicRushGolden;
    }

    public Boolean isIsSonicRushOnDemandPlayable() {
        return this.isSonicRushOnDemandPlayable;
    }

    /**
     * Setters store the argument as given, null included; a null field then sorts first in
     * compareTo and matches only null in equals.
     */
    public void setAlbumArtImageUrl(String albumArtImageUrl) {
        this.albumArtImageUrl = albumArtImageUrl;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up in
     * this item's equality, hash and ordering.
     */
    public void setAuthorNames(List<String> authorNames) {
        this.authorNames = authorNames;
    }

    /**
     * Any Double is accepted, including NaN and negative values; the averageOverallRating field
     * describes how they compare.
     */
    public void setAverageOverallRating(Double averageOverallRating) {
        this.averageOverallRating = averageOverallRating;
    }

    public void setCuratedBy(String curatedBy) {
        this.curatedBy = curatedBy;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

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

    public void setIsSonicRushGolden(Boolean isSonicRushGolden) {
        this.isSonicRushGolden = isSonicRushGolden;
    }

    public void setIsSonicRushOnDemandPlayable(Boolean isSonicRushOnDemandPlayable) {
        this.isSonicRushOnDemandPlayable = isSonicRushOnDemandPlayable;
    }

    public void setJustification(Justification justification) {
        this.justification = justification;
    }

    public void setPlaymodeEligibility(PlaymodeEligibility playmodeEligibility) {
        this.playmodeEligibility = playmodeEligibility;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalReviewCount(Integer totalReviewCount) {
        this.totalReviewCount = totalReviewCount;
    }

    /**
     * trackCount is the first compareTo key, so changing it can move an item anywhere in a sorted
     * order.
     */
    public void setTrackCount(Integer trackCount) {
        this.trackCount = trackCount;
    }
}
