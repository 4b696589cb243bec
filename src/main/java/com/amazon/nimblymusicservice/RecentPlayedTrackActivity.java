/*
 * Holds one recently played track activity as a mutable bean of thirty-five fields, with
 * value-based equality, hashing and ordering over all of them. Most fields are strings; the rest
 * are a Date, a ParentalControls and a ContentInfo. Callers fill an instance through the setters
 * and read it back through the getters. equals, hashCode and compareTo read every field through
 * those getters, in the same declared order, so equal instances hash alike. compareTo sorts field
 * by field, with nulls first. The only state shared between instances is the constant class-name
 * hash.
 */
package com.amazon.nimblymusicservice;

import java.util.Arrays;
import java.util.Date;

/**
 * The natural order comes from compareTo. Every field is mutable, so an instance kept in a sorted
 * or hashed collection must not have fields changed while stored, or later lookups will look in
 * the wrong place.
 */
public class RecentPlayedTrackActivity implements Comparable<RecentPlayedTrackActivity> {
    /**
     * Computed once when the class loads. Arrays.hashCode over a one-element array gives 31 plus
     * the hash of the class-name string. hashCode passes it in as the first element, so every
     * instance hash starts from this same seed.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.nimblymusicservice.RecentPlayedTrackActivity");
    private String displayName;
    /**
     * Flag-like values are kept as strings, so equals and compareTo treat them as text. "true" and
     * "TRUE" are unequal, and "TRUE" sorts first because 'T' (84) is below 't' (116).
     */
    private String isUploaded;
    /**
     * In compareTo this field goes through Comparable only if its run-time object implements it;
     * otherwise it is ordered by equals and then by hashCode.
     */
    private ParentalControls parentalControls;
    private String isInLibrary;
    private String isAtmosAvailable;
    private String albumAsin;
    private String isRA360Available;
    private String isSonicRushOnDemandPlayable;
    private String hasLyrics;
    /**
     * The only Date field. Its setter and getter pass the same mutable reference through, so
     * changing that Date object elsewhere also changes this object's equality, hash and order.
     */
    private Date timestamp;
    private String uniqueIdentifier;
    /**
     * Compared under the same run-time rule as parentalControls: its own compareTo if it is
     * Comparable, else equals and then hash.
     */
    private ContentInfo contentInfo;
    private String isFree;
    private String imageFull;
    private String isSonicRush;
    private String isHiResAvailable;
    private String artistName;
    private String isInstantImport;
    private String isMerlockExcluded;
    private String isThreeDAvailable;
    private String isHdAvailable;
    private String deviceId;
    private String isFreeOnDemandPlayable;
    private String asin;
    private String libraryStatus;
    /**
     * Stored as a String; nothing in this class parses it as a number.
     */
    private String durationSeconds;
    private String artistAsin;
    private String musicTerritory;
    private String isPrime;
    private String albumName;
    private String objectId;
    private String isPurchased;
    private String marketplaceId;
    private String deviceType;
    private String isMusicSubscription;

    /**
     * Null-safe equality used by equals for every field. Two nulls or the same reference give true
     * through ==. A null first argument with a non-null second gives false. Otherwise obj1.equals
     * decides, so a null second argument is left to that equals.
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return obj1==obj2 || (obj1!=null && obj1.equals(obj2));
    }

    /**
     * Wraps the arguments in an array and returns Arrays.hashCode. That starts at 1 and, for each
     * element, takes 31 times the running result plus the element's hash, counting null as 0. Two
     * elements with hashes 2 and 3 give (31*1+2)*31+3 = 1026.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders two instances by comparing their fields one at a time in declaration order, from
     * displayName to isMusicSubscription, and returns the first non-zero result. Each field block
     * follows one pattern. Identical references or two nulls skip ahead. A null on this side
     * returns -1 and a null on the other side returns 1. Comparable values use their own
     * compareTo. Anything else falls back to equals and then a hash comparison.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated RecentPlayedTrackActivity obj) {
        // A null argument returns -1, placing this object before null rather than throwing.
        if (obj==null)
            return -1;
        // The same instance short-circuits to 0 without reading any field.
        if (obj==this)
            return 0;
        // First sort key. The != test compares references, so two distinct but equal strings still
        // enter the block; String.compareTo gives 0 and control falls through to the next field.
        if (getDisplayName() != obj.getDisplayName()) {
            // A null field sorts before any non-null value; for example, null versus "Song A"
            // returns -1.
            if (getDisplayName() == null)
                return -1;
            if (obj.getDisplayName()==null)
                return 1;
            // Always true for a non-null String, so the else branch only matters for field types
            // that do not implement Comparable. Every block has this same shape.
            if (getDisplayName() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getDisplayName();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getDisplayName());
                // A zero result means the display names match, so comparison continues with
                // isUploaded instead of returning.
                if (i!=0)
                    return i;
            } else {
                // Fallback for non-Comparable values. Unequal objects are ordered by their hashes.
                // Unequal objects whose hashes tie give no result here, so the next field decides.
                if (!getDisplayName().equals(obj.getDisplayName())) {
                    // With hashes 5 and 9, h1<h2 returns -1; with 9 and 5, it returns 1.
                    int h1 = getDisplayName().hashCode();
                    int h2 = obj.getDisplayName().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Second key, reached only when displayName gave no difference. As text, "false" sorts
        // before "true" because 'f' precedes 't'.
        if (getIsUploaded() != obj.getIsUploaded()) {
            if (getIsUploaded() == null)
                return -1;
            if (obj.getIsUploaded()==null)
                return 1;
            if (getIsUploaded() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getIsUploaded();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getIsUploaded());
                // i is returned unchanged, so callers can see values other than -1, 0 and 1; "a"
                // versus "c" gives -2 from String.compareTo.
                if (i!=0)
                    return i;
            } else {
                if (!getIsUploaded().equals(obj.getIsUploaded())) {
                    int h1 = getIsUploaded().hashCode();
                    int h2 = obj.getIsUploaded().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Third key. Which branch runs depends on whether the ParentalControls object implements
        // Comparable at run time. If it does not, the equals-then-hash fallback orders it, and a
        // hash tie between unequal objects defers to isInLibrary.
        if (getParentalControls() != obj.getParentalControls()) {
            if (getParentalControls() == null)
                return -1;
            if (obj.getParentalControls()==null)
                return 1;
            // If ParentalControls implements Comparable, the raw call hands it the other object,
            // and that class's compareTo sets the order at this step.
            if (getParentalControls() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getParentalControls();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getParentalControls());
                if (i!=0)
                    return i;
            } else {
                if (!getParentalControls().equals(obj.getParentalControls())) {
                    int h1 = getParentalControls().hashCode();
                    int h2 = obj.getParentalControls().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Fourth key. Values present on both sides but spelled differently, such as "Yes" and
        // "yes", are still ordered here, with "Yes" first.
        if (getIsInLibrary() != obj.getIsInLibrary()) {
            if (getIsInLibrary() == null)
                return -1;
            if (obj.getIsInLibrary()==null)
                return 1;
            if (getIsInLibrary() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getIsInLibrary();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getIsInLibrary());
                if (i!=0)
                    return i;
            } else {
                if (!getIsInLibrary().equals(obj.getIsInLibrary())) {
                    int h1 = getIsInLibrary().hashCode();
                    int h2 = obj.getIsInLibrary().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Fifth key; like the other string flags, nulls come first, then String.compareTo's
        // lexicographic order.
        if (getIsAtmosAvailable() != obj.getIsAtmosAvailable()) {
            if (getIsAtmosAvailable() == null)
                return -1;
            if (obj.getIsAtmosAvailable()==null)
                return 1;
            if (getIsAtmosAvailable() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getIsAtmosAvailable();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getIsAtmosAvailable());
                if (i!=0)
                    return i;
            } else {
                if (!getIsAtmosAvailable().equals(obj.getIsAtmosAvailable())) {
                    int h1 = getIsAtmosAvailable().hashCode();
                    int h2 = obj.getIsAtmosAvailable().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Sixth key. Identifiers are compared by character code, so "B01" sorts before "B1"
        // because '0' (48) is below '1' (49).
        if (getAlbumAsin() != obj.getAlbumAsin()) {
            if (getAlbumAsin() == null)
                return -1;
            if (obj.getAlbumAsin()==null)
                return 1;
            if (getAlbumAsin() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getAlbumAsin();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getAlbumAsin());
                if (i!=0)
                    return i;
            } else {
                if (!getAlbumAsin().equals(obj.getAlbumAsin())) {
                    int h1 = getAlbumAsin().hashCode();
                    int h2 = obj.getAlbumAsin().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Seventh key, reached only when all six earlier fields tie.
        if (getIsRA360Available() != obj.getIsRA360Available()) {
            if (getIsRA360Available() == null)
                return -1;
            if (obj.getIsRA360Available()==null)
                return 1;
            if (getIsRA360Available() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getIsRA360Available();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getIsRA360Available());
                if (i!=0)
                    return i;
            } else {
                if (!getIsRA360Available().equals(obj.getIsRA360Available())) {
                    int h1 = getIsRA360Available().hashCode();
                    int h2 = obj.getIsRA360Available().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Eighth key. The whole string is compared, so "true" and "true " with a trailing space
        // differ, and the shorter "true" sorts first.
        if (getIsSonicRushOnDemandPlayable() != obj.getIsSonicRushOnDemandPlayable()) {
            if (getIsSonicRushOnDemandPlayable() == null)
                return -1;
            if (obj.getIsSonicRushOnDemandPlayable()==null)
                return 1;
            if (getIsSonicRushOnDemandPlayable() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getIsSonicRushOnDemandPlayable();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getIsSonicRushOnDemandPlayable());
                if (i!=0)
                    return i;
            } else {
                if (!getIsSonicRushOnDemandPlayable().equals(obj.getIsSonicRushOnDemandPlayable())) {
                    int h1 = getIsSonicRushOnDemandPlayable().hashCode();
                    int h2 = obj.getIsSonicRushOnDemandPlayable().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Ninth key. A null here on this side returns -1 even when later fields, such as
        // timestamp, would have ordered the pair the other way.
        if (getHasLyrics() != obj.getHasLyrics()) {
            if (getHasLyrics() == null)
                return -1;
            if (obj.getHasLyrics()==null)
                return 1;
            if (getHasLyrics() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getHasLyrics();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getHasLyrics());
                if (i!=0)
                    return i;
            } else {
                if (!getHasLyrics().equals(obj.getHasLyrics())) {
                    int h1 = getHasLyrics().hashCode();
                    int h2 = obj.getHasLyrics().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Tenth key and the only Date. Date.compareTo orders by milliseconds since the epoch, so
        // an earlier play sorts first: 1000 ms versus 2000 ms returns -1. Because nine fields come
        // before it, timestamp only orders activities whose earlier fields all tie.
        if (getTimestamp() != obj.getTimestamp()) {
            if (getTimestamp() == null)
                return -1;
            if (obj.getTimestamp()==null)
                return 1;
            if (getTimestamp() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getTimestamp();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getTimestamp());
                if (i!=0)
                    return i;
            } else {
                if (!getTimestamp().equals(obj.getTimestamp())) {
                    int h1 = getTimestamp().hashCode();
                    int h2 = obj.getTimestamp().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Eleventh key. Two activities that tie on everything up to and including timestamp are
        // separated here if their identifiers differ.
        if (getUniqueIdentifier() != obj.getUniqueIdentifier()) {
            if (getUniqueIdentifier() == null)
                return -1;
            if (obj.getUniqueIdentifier()==null)
                return 1;
            if (getUniqueIdentifier() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getUniqueIdentifier();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getUniqueIdentifier());
                if (i!=0)
                    return i;
            } else {
                if (!getUniqueIdentifier().equals(obj.getUniqueIdentifier())) {
                    int h1 = getUniqueIdentifier().hashCode();
                    int h2 = obj.getUniqueIdentifier().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Twelfth key, with the same run-time Comparable question as parentalControls. The result
        // depends on how ContentInfo implements equals, hashCode and, if present, compareTo.
        if (getContentInfo() != obj.getContentInfo()) {
            if (getContentInfo() == null)
                return -1;
            if (obj.getContentInfo()==null)
                return 1;
            if (getContentInfo() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getContentInfo();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getContentInfo());
                if (i!=0)
                    return i;
            } else {
                if (!getContentInfo().equals(obj.getContentInfo())) {
                    int h1 = getContentInfo().hashCode();
                    int h2 = obj.getContentInfo().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Thirteenth key. Once an earlier field has returned, this block and all later blocks
        // never run, so their getters are not called.
        if (getIsFree() != obj.getIsFree()) {
            if (getIsFree() == null)
                return -1;
            if (obj.getIsFree()==null)
                return 1;
            if (getIsFree() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getIsFree();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getIsFree());
                if (i!=0)
                    return i;
            } else {
                if (!getIsFree().equals(obj.getIsFree())) {
                    int h1 = getIsFree().hashCode();
                    int h2 = obj.getIsFree().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Fourteenth key; image values are compared as whole strings, character by character,
        // whatever they refer to.
        if (getImageFull() != obj.getImageFull()) {
            if (getImageFull() == null)
                return -1;
            if (obj.getImageFull()==null)
                return 1;
            if (getImageFull() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getImageFull();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getImageFull());
                if (i!=0)
                    return i;
            } else {
                if (!getImageFull().equals(obj.getImageFull())) {
                    int h1 = getImageFull().hashCode();
                    int h2 = obj.getImageFull().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Fifteenth key, under the same null-first, lexicographic rules as the other flag strings.
        if (getIsSonicRush() != obj.getIsSonicRush()) {
            if (getIsSonicRush() == null)
                return -1;
            if (obj.getIsSonicRush()==null)
                return 1;
            if (getIsSonicRush() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getIsSonicRush();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getIsSonicRush());
                if (i!=0)
                    return i;
            } else {
                if (!getIsSonicRush().equals(obj.getIsSonicRush())) {
                    int h1 = getIsSonicRush().hashCode();
                    int h2 = obj.getIsSonicRush().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Sixteenth key. The getter is called up to five times in this block; the result is stable
        // only if no other thread changes the field during the comparison.
        if (getIsHiResAvailable() != obj.getIsHiResAvailable()) {
            if (getIsHiResAvailable() == null)
                return -1;
            if (obj.getIsHiResAvailable()==null)
                return 1;
            if (getIsHiResAvailable() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getIsHiResAvailable();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getIsHiResAvailable());
                if (i!=0)
                    return i;
            } else {
                if (!getIsHiResAvailable().equals(obj.getIsHiResAvailable())) {
                    int h1 = getIsHiResAvailable().hashCode();
                    int h2 = obj.getIsHiResAvailable().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Seventeenth key. Artist names order by UTF-16 code unit, so every uppercase letter comes
        // before every lowercase one: "Zed" sorts before "abc" because 'Z' (90) is below 'a' (97).
        if (getArtistName() != obj.getArtistName()) {
            if (getArtistName() == null)
                return -1;
            if (obj.getArtistName()==null)
                return 1;
            if (getArtistName() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getArtistName();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getArtistName());
                if (i!=0)
                    return i;
            } else {
                if (!getArtistName().equals(obj.getArtistName())) {
                    int h1 = getArtistName().hashCode();
                    int h2 = obj.getArtistName().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Eighteenth key; a null on both sides counts as a match through the reference test, and
        // comparison moves on.
        if (getIsInstantImport() != obj.getIsInstantImport()) {
            if (getIsInstantImport() == null)
                return -1;
            if (obj.getIsInstantImport()==null)
                return 1;
            if (getIsInstantImport() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getIsInstantImport();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getIsInstantImport());
                if (i!=0)
                    return i;
            } else {
                if (!getIsInstantImport().equals(obj.getIsInstantImport())) {
                    int h1 = getIsInstantImport().hashCode();
                    int h2 = obj.getIsInstantImport().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Nineteenth key; a null on the other side returns 1, placing this object after it.
        if (getIsMerlockExcluded() != obj.getIsMerlockExcluded()) {
            if (getIsMerlockExcluded() == null)
                return -1;
            if (obj.getIsMerlockExcluded()==null)
                return 1;
            if (getIsMerlockExcluded() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getIsMerlockExcluded();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getIsMerlockExcluded());
                if (i!=0)
                    return i;
            } else {
                if (!getIsMerlockExcluded().equals(obj.getIsMerlockExcluded())) {
                    int h1 = getIsMerlockExcluded().hashCode();
                    int h2 = obj.getIsMerlockExcluded().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Twentieth key, compared exactly as stored, with no trimming or case folding.
        if (getIsThreeDAvailable() != obj.getIsThreeDAvailable()) {
            if (getIsThreeDAvailable() == null)
                return -1;
            if (obj.getIsThreeDAvailable()==null)
                return 1;
            if (getIsThreeDAvailable() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getIsThreeDAvailable();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getIsThreeDAvailable());
                if (i!=0)
                    return i;
            } else {
                if (!getIsThreeDAvailable().equals(obj.getIsThreeDAvailable())) {
                    int h1 = getIsThreeDAvailable().hashCode();
                    int h2 = obj.getIsThreeDAvailable().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Twenty-first key; reached only when all twenty earlier fields compare as 0.
        if (getIsHdAvailable() != obj.getIsHdAvailable()) {
            if (getIsHdAvailable() == null)
                return -1;
            if (obj.getIsHdAvailable()==null)
                return 1;
            if (getIsHdAvailable() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getIsHdAvailable();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getIsHdAvailable());
                if (i!=0)
                    return i;
            } else {
                if (!getIsHdAvailable().equals(obj.getIsHdAvailable())) {
                    int h1 = getIsHdAvailable().hashCode();
                    int h2 = obj.getIsHdAvailable().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Twenty-second key. Device identifiers compare lexicographically, so "10" sorts before
        // "9".
        if (getDeviceId() != obj.getDeviceId()) {
            if (getDeviceId() == null)
                return -1;
            if (obj.getDeviceId()==null)
                return 1;
            if (getDeviceId() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getDeviceId();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getDeviceId());
                if (i!=0)
                    return i;
            } else {
                if (!getDeviceId().equals(obj.getDeviceId())) {
                    int h1 = getDeviceId().hashCode();
                    int h2 = obj.getDeviceId().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Twenty-third key, another flag string under the shared null-first rule.
        if (getIsFreeOnDemandPlayable() != obj.getIsFreeOnDemandPlayable()) {
            if (getIsFreeOnDemandPlayable() == null)
                return -1;
            if (obj.getIsFreeOnDemandPlayable()==null)
                return 1;
            if (getIsFreeOnDemandPlayable() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getIsFreeOnDemandPlayable();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getIsFreeOnDemandPlayable());
                if (i!=0)
                    return i;
            } else {
                if (!getIsFreeOnDemandPlayable().equals(obj.getIsFreeOnDemandPlayable())) {
                    int h1 = getIsFreeOnDemandPlayable().hashCode();
                    int h2 = obj.getIsFreeOnDemandPlayable().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Twenty-fourth key. asin comes after timestamp, so two activities with different asin
        // values and different timestamps are ordered by timestamp, not by asin.
        if (getAsin() != obj.getAsin()) {
            if (getAsin() == null)
                return -1;
            if (obj.getAsin()==null)
                return 1;
            if (getAsin() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getAsin();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getAsin());
                if (i!=0)
                    return i;
            } else {
                if (!getAsin().equals(obj.getAsin())) {
                    int h1 = getAsin().hashCode();
                    int h2 = obj.getAsin().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Twenty-fifth key; library status text is ordered as plain characters, not by any ranking
        // of status values.
        if (getLibraryStatus() != obj.getLibraryStatus()) {
            if (getLibraryStatus() == null)
                return -1;
            if (obj.getLibraryStatus()==null)
                return 1;
            if (getLibraryStatus() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getLibraryStatus();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getLibraryStatus());
                if (i!=0)
                    return i;
            } else {
                if (!getLibraryStatus().equals(obj.getLibraryStatus())) {
                    int h1 = getLibraryStatus().hashCode();
                    int h2 = obj.getLibraryStatus().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Twenty-sixth key. Durations are text, so "100" versus "95" returns '1' minus '9', that
        // is -8, from String.compareTo, placing 100 before 95.
        if (getDurationSeconds() != obj.getDurationSeconds()) {
            if (getDurationSeconds() == null)
                return -1;
            if (obj.getDurationSeconds()==null)
                return 1;
            if (getDurationSeconds() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getDurationSeconds();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getDurationSeconds());
                if (i!=0)
                    return i;
            } else {
                if (!getDurationSeconds().equals(obj.getDurationSeconds())) {
                    int h1 = getDurationSeconds().hashCode();
                    int h2 = obj.getDurationSeconds().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Twenty-seventh key; artist identifiers follow the same character-code order as asin and
        // albumAsin.
        if (getArtistAsin() != obj.getArtistAsin()) {
            if (getArtistAsin() == null)
                return -1;
            if (obj.getArtistAsin()==null)
                return 1;
            if (getArtistAsin() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getArtistAsin();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getArtistAsin());
                if (i!=0)
                    return i;
            } else {
                if (!getArtistAsin().equals(obj.getArtistAsin())) {
                    int h1 = getArtistAsin().hashCode();
                    int h2 = obj.getArtistAsin().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Twenty-eighth key; territory values are compared case-sensitively, so differently cased
        // codes count as different.
        if (getMusicTerritory() != obj.getMusicTerritory()) {
            if (getMusicTerritory() == null)
                return -1;
            if (obj.getMusicTerritory()==null)
                return 1;
            if (getMusicTerritory() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getMusicTerritory();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getMusicTerritory());
                if (i!=0)
                    return i;
            } else {
                if (!getMusicTerritory().equals(obj.getMusicTerritory())) {
                    int h1 = getMusicTerritory().hashCode();
                    int h2 = obj.getMusicTerritory().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Twenty-ninth key; like every flag string, a null value here sorts before "false" and
        // "true".
        if (getIsPrime() != obj.getIsPrime()) {
            if (getIsPrime() == null)
                return -1;
            if (obj.getIsPrime()==null)
                return 1;
            if (getIsPrime() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getIsPrime();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getIsPrime());
                if (i!=0)
                    return i;
            } else {
                if (!getIsPrime().equals(obj.getIsPrime())) {
                    int h1 = getIsPrime().hashCode();
                    int h2 = obj.getIsPrime().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Thirtieth key. Album names sort after artist names and many flags, so this order is not
        // alphabetical by album.
        if (getAlbumName() != obj.getAlbumName()) {
            if (getAlbumName() == null)
                return -1;
            if (obj.getAlbumName()==null)
                return 1;
            if (getAlbumName() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getAlbumName();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getAlbumName());
                if (i!=0)
                    return i;
            } else {
                if (!getAlbumName().equals(obj.getAlbumName())) {
                    int h1 = getAlbumName().hashCode();
                    int h2 = obj.getAlbumName().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Thirty-first key; object identifiers only separate activities that tie on the thirty
        // fields before.
        if (getObjectId() != obj.getObjectId()) {
            if (getObjectId() == null)
                return -1;
            if (obj.getObjectId()==null)
                return 1;
            if (getObjectId() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getObjectId();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getObjectId());
                if (i!=0)
                    return i;
            } else {
                if (!getObjectId().equals(obj.getObjectId())) {
                    int h1 = getObjectId().hashCode();
                    int h2 = obj.getObjectId().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Thirty-second key, under the shared null-first, lexicographic rule.
        if (getIsPurchased() != obj.getIsPurchased()) {
            if (getIsPurchased() == null)
                return -1;
            if (obj.getIsPurchased()==null)
                return 1;
            if (getIsPurchased() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getIsPurchased();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getIsPurchased());
                if (i!=0)
                    return i;
            } else {
                if (!getIsPurchased().equals(obj.getIsPurchased())) {
                    int h1 = getIsPurchased().hashCode();
                    int h2 = obj.getIsPurchased().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Thirty-third key; marketplace values are compared as raw text.
        if (getMarketplaceId() != obj.getMarketplaceId()) {
            if (getMarketplaceId() == null)
                return -1;
            if (obj.getMarketplaceId()==null)
                return 1;
            if (getMarketplaceId() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getMarketplaceId();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getMarketplaceId());
                if (i!=0)
                    return i;
            } else {
                if (!getMarketplaceId().equals(obj.getMarketplaceId())) {
                    int h1 = getMarketplaceId().hashCode();
                    int h2 = obj.getMarketplaceId().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Thirty-fourth key; device types are compared as raw text, case-sensitively.
        if (getDeviceType() != obj.getDeviceType()) {
            if (getDeviceType() == null)
                return -1;
            if (obj.getDeviceType()==null)
                return 1;
            if (getDeviceType() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getDeviceType();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getDeviceType());
                if (i!=0)
                    return i;
            } else {
                if (!getDeviceType().equals(obj.getDeviceType())) {
                    int h1 = getDeviceType().hashCode();
                    int h2 = obj.getDeviceType().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Thirty-fifth and last key; if this also ties, the method returns 0.
        if (getIsMusicSubscription() != obj.getIsMusicSubscription()) {
            if (getIsMusicSubscription() == null)
                return -1;
            if (obj.getIsMusicSubscription()==null)
                return 1;
            if (getIsMusicSubscription() instanceof Comparable<?>) {
                @SuppressWarnings("rawtypes")
                Comparable comparable = (Comparable) getIsMusicSubscription();
                @SuppressWarnings("unchecked")
                int i = comparable.compareTo(obj.getIsMusicSubscription());
                if (i!=0)
                    return i;
            } else {
                if (!getIsMusicSubscription().equals(obj.getIsMusicSubscription())) {
                    int h1 = getIsMusicSubscription().hashCode();
                    int h2 = obj.getIsMusicSubscription().hashCode();
                    if (h1<h2)
                        return -1;
                    if (h1>h2)
                        return 1;
                }
            }
        }
        // Reached only when every field ties. This also happens when two objects differ only in a
        // non-Comparable field whose unequal values share a hash, so 0 here can come with equals
        // returning false.
        return 0;
    }

    /**
     * Checks the type with instanceof, which returns false for null and accepts subclasses, then
     * requires all thirty-five fields to match under internalEqualityCheck. The && chain stops at
     * the first mismatch.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RecentPlayedTrackActivity)) {
            return false;
        }
        RecentPlayedTrackActivity sMOtherObj = (RecentPlayedTrackActivity) obj;
        // The field order matches compareTo and hashCode. A field added to hashCode but not to
        // equals would let equal objects hash differently, so additions belong in all three.
        return (internalEqualityCheck(getDisplayName(), sMOtherObj.getDisplayName())&& internalEqualityCheck(getIsUploaded(), sMOtherObj.getIsUploaded())&& internalEqualityCheck(getParentalControls(), sMOtherObj.getParentalControls())&& internalEqualityCheck(getIsInLibrary(), sMOtherObj.getIsInLibrary())&& internalEqualityCheck(getIsAtmosAvailable(), sMOtherObj.getIsAtmosAvailable())&& internalEqualityCheck(getAlbumAsin(), sMOtherObj.getAlbumAsin())&& internalEqualityCheck(getIsRA360Available(), sMOtherObj.getIsRA360Available())&& internalEqualityCheck(getIsSonicRushOnDemandPlayable(), sMOtherObj.getIsSonicRushOnDemandPlayable())&& internalEqualityCheck(getHasLyrics(), sMOtherObj.getHasLyrics())&& internalEqualityCheck(getTimestamp(), sMOtherObj.getTimestamp())&& internalEqualityCheck(getUniqueIdentifier(), sMOtherObj.getUniqueIdentifier())&& internalEqualityCheck(getContentInfo(), sMOtherObj.getContentInfo())&& internalEqualityCheck(getIsFree(), sMOtherObj.getIsFree())&& internalEqualityCheck(getImageFull(), sMOtherObj.getImageFull())&& internalEqualityCheck(getIsSonicRush(), sMOtherObj.getIsSonicRush())&& internalEqualityCheck(getIsHiResAvailable(), sMOtherObj.getIsHiResAvailable())&& internalEqualityCheck(getArtistName(), sMOtherObj.getArtistName())&& internalEqualityCheck(getIsInstantImport(), sMOtherObj.getIsInstantImport())&& internalEqualityCheck(getIsMerlockExcluded(), sMOtherObj.getIsMerlockExcluded())&& internalEqualityCheck(getIsThreeDAvailable(), sMOtherObj.getIsThreeDAvailable())&& internalEqualityCheck(getIsHdAvailable(), sMOtherObj.getIsHdAvailable())&& internalEqualityCheck(getDeviceId(), sMOtherObj.getDeviceId())&& internalEqualityCheck(getIsFreeOnDemandPlayable(), sMOtherObj.getIsFreeOnDemandPlayable())&& internalEqualityCheck(getAsin(), sMOtherObj.getAsin())&& internalEqualityCheck(getLibraryStatus(), sMOtherObj.getLibraryStatus())&& internalEqualityCheck(getDurationSeconds(), sMOtherObj.getDurationSeconds())&& internalEqualityCheck(getArtistAsin(), sMOtherObj.getArtistAsin())&& internalEqualityCheck(getMusicTerritory(), sMOtherObj.getMusicTerritory())&& internalEqualityCheck(getIsPrime(), sMOtherObj.getIsPrime())&& internalEqualityCheck(getAlbumName(), sMOtherObj.getAlbumName())&& internalEqualityCheck(getObjectId(), sMOtherObj.getObjectId())&& internalEqualityCheck(getIsPurchased(), sMOtherObj.getIsPurchased())&& internalEqualityCheck(getMarketplaceId(), sMOtherObj.getMarketplaceId())&& internalEqualityCheck(getDeviceType(), sMOtherObj.getDeviceType())&& internalEqualityCheck(getIsMusicSubscription(), sMOtherObj.getIsMusicSubscription()));
    }

    public String getAlbumAsin() {
        return albumAsin;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getArtistAsin() {
        return artistAsin;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getAsin() {
        return asin;
    }

    /**
     * Returns the stored reference itself. If ContentInfo allows changes, altering the returned
     * object changes this instance's equality and hash.
     */
    public ContentInfo getContentInfo() {
        return contentInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * The primary sort key; compareTo reads it through this getter rather than the field.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returns the text as stored. Callers that need a number must parse it and handle null
     * themselves.
     */
    public String getDurationSeconds() {
        return durationSeconds;
    }

    public String getHasLyrics() {
        return hasLyrics;
    }

    public String getImageFull() {
        return imageFull;
    }

    /**
     * Returns the flag text exactly as set, possibly null; nothing here checks that it holds any
     * particular value.
     */
    public String getIsAtmosAvailable() {
        return isAtmosAvailable;
    }

    public String getIsFree() {
        return isFree;
    }

    public String getIsFreeOnDemandPlayable() {
        return isFreeOnDemandPlayable;
    }

    public String getIsHdAvailable() {
        return isHdAvailable;
    }

    public String getIsHiResAvailable() {
        return isHiResAvailable;
    }

    public String getIsInLibrary() {
        return isInLibrary;
    }

    public String getIsInstantImport() {
        return isInstantImport;
    }

    public String getIsMerlockExcluded() {
        return isMerlockExcluded;
    }

    public String getIsMusicSubscription() {
        return isMusicSubscription;
    }

    public String getIsPrime() {
        return isPrime;
    }

    public String getIsPurchased() {
        return isPurchased;
    }

    public String getIsRA360Available() {
        return isRA360Available;
    }

    public String getIsSonicRush() {
        return isSonicRush;
    }

    public String getIsSonicRushOnDemandPlayable() {
        return isSonicRushOnDemandPlayable;
    }

    public String getIsThreeDAvailable() {
        return isThreeDAvailable;
    }

    public String getIsUploaded() {
        return isUploaded;
    }

    public String getLibraryStatus() {
        return libraryStatus;
    }

    public String getMarketplaceId() {
        return marketplaceId;
    }

    public String getMusicTerritory() {
        return musicTerritory;
    }

    public String getObjectId() {
        return objectId;
    }

    /**
     * Returns the same ParentalControls reference that was set, so any change made through it
     * shows up in equals and hashCode.
     */
    public ParentalControls getParentalControls() {
        return parentalControls;
    }

    /**
     * Hands out the internal Date, not a copy. Calling setTime on the result changes this object's
     * ordering and hash.
     */
    public Date getTimestamp() {
        return timestamp;
    }

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    /**
     * Combines the class-name seed with all thirty-five field values through Arrays.hashCode, in
     * the same field order as compareTo. Order matters: swapping two arguments changes the result.
     * It reads the same fields as equals, so equal instances always share a hash.
     */
    @Override
    public int hashCode() {
        // classNameHashCode is boxed to an Integer, whose hash is the int itself, so it enters as
        // the first element's hash. The repeated multiply-by-31 wraps on int overflow, which is
        // normal for this formula.
        return internalHashCodeCompute(classNameHashCode, getDisplayName(), getIsUploaded(), getParentalControls(), getIsInLibrary(), getIsAtmosAvailable(), getAlbumAsin(), getIsRA360Available(), getIsSonicRushOnDemandPlayable(), getHasLyrics(), getTimestamp(), getUniqueIdentifier(), getContentInfo(), getIsFree(), getImageFull(), getIsSonicRush(), getIsHiResAvailable(), getArtistName(), getIsInstantImport(), getIsMerlockExcluded(), getIsThreeDAvailable(), getIsHdAvailable(), getDeviceId(), getIsFreeOnDemandPlayable(), getAsin(), getLibraryStatus(), getDurationSeconds(), getArtistAsin(), getMusicTerritory(), getIsPrime(), getAlbumName(), getObjectId(), getIsPurchased(), getMarketplaceId(), getDeviceType(), getIsMusicSubscription());
    }

    public void setAlbumAsin(String albumAsin) {
        this.albumAsin = albumAsin;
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
     * Stores the reference as given, null included; equals and hashCode then depend on
     * ContentInfo's own equals and hashCode.
     */
    public void setContentInfo(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Changes the primary sort key. Doing this while the object is in a TreeSet or is a HashMap
     * key leaves it filed under its old position.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Accepts any text or null; no format or range is checked.
     */
    public void setDurationSeconds(String durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public void setHasLyrics(String hasLyrics) {
        this.hasLyrics = hasLyrics;
    }

    public void setImageFull(String imageFull) {
        this.imageFull = imageFull;
    }

    /**
     * Takes the flag as free text; equals and compareTo then use it exactly as given.
     */
    public void setIsAtmosAvailable(String isAtmosAvailable) {
        this.isAtmosAvailable = isAtmosAvailable;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public void setIsFreeOnDemandPlayable(String isFreeOnDemandPlayable) {
        this.isFreeOnDemandPlayable = isFreeOnDemandPlayable;
    }

    public void setIsHdAvailable(String isHdAvailable) {
        this.isHdAvailable = isHdAvailable;
    }

    public void setIsHiResAvailable(String isHiResAvailable) {
        this.isHiResAvailable = isHiResAvailable;
    }

    public void setIsInLibrary(String isInLibrary) {
        this.isInLibrary = isInLibrary;
    }

    public void setIsInstantImport(String isInstantImport) {
        this.isInstantImport = isInstantImport;
    }

    public void setIsMerlockExcluded(String isMerlockExcluded) {
        this.isMerlockExcluded = isMerlockExcluded;
    }

    public void setIsMusicSubscription(String isMusicSubscription) {
        this.isMusicSubscription = isMusicSubscription;
    }

    public void setIsPrime(String isPrime) {
        this.isPrime = isPrime;
    }

    public void setIsPurchased(String isPurchased) {
        this.isPurchased = isPurchased;
    }

    public void setIsRA360Available(String isRA360Available) {
        this.isRA360Available = isRA360Available;
    }

    public void setIsSonicRush(String isSonicRush) {
        this.isSonicRush = isSonicRush;
    }

    public void setIsSonicRushOnDemandPlayable(String isSonicRushOnDemandPlayable) {
        this.isSonicRushOnDemandPlayable = isSonicRushOnDemandPlayable;
    }

    public void setIsThreeDAvailable(String isThreeDAvailable) {
        this.isThreeDAvailable = isThreeDAvailable;
    }

    public void setIsUploaded(String isUploaded) {
        this.isUploaded = isUploaded;
    }

    public void setLibraryStatus(String libraryStatus) {
        this.libraryStatus = libraryStatus;
    }

    /**
     * Stores the value unchecked; it takes part in equality, hashing and ordering like every other
     * field.
     */
    public void setMarketplaceId(String marketplaceId) {
        this.marketplaceId = marketplaceId;
    }

    public void setMusicTerritory(String musicTerritory) {
        this.musicTerritory = musicTerritory;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * Null is allowed. compareTo then places this object before any instance whose first two
     * fields tie and whose parentalControls is set.
     */
    public void setParentalControls(ParentalControls parentalControls) {
        this.parentalControls = parentalControls;
    }

    /**
     * Keeps the caller's Date reference rather than a copy, so later changes the caller makes to
     * that Date show through here. Null is accepted and then sorts first at this key.
     */
    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * No uniqueness is enforced; two instances may hold the same value and still be unequal
     * through other fields.
     */
    public void setUniqueIdentifier(String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }
}
