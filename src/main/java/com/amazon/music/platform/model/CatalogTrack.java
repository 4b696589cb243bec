/*
 * Holds catalog metadata for a track on top of what Track already carries: string lists, an artist
 * list, a related-playlist list, four dates, a tri-state library flag, a playmode eligibility and
 * a title-set string. equals, hashCode and compareTo all visit the same thirteen fields in the
 * same order, starting from mood and ending with singlePromotionDate, and each one first defers to
 * or finishes with Track. Setters store the given reference and getters return it unchanged, so a
 * list passed in stays shared with the caller. The object is therefore mutable, and any setter
 * call can change its equality, hash and sort position.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CatalogTrack
    extends Track
{

    /**
     * Computed once when the class loads as Arrays.hashCode of a one-element array holding the
     * class-name string, which is 31 + the string's hashCode. hashCode folds it in next to Track's
     * hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.CatalogTrack");
    private Date albumOriginalReleaseDate;
    /**
     * Like the other list fields, this may be null, and null is not the same as an empty list.
     * internalEqualityCheck(null, emptyList) is false, and compareTo puts the null side first.
     */
    private List<String> alternativeName;
    private List<TrackArtist> artist;
    private List<String> era;
    private List<String> genre;
    /**
     * Tri-state: null, TRUE or FALSE. compareTo orders null before FALSE and FALSE before TRUE.
     */
    private Boolean isInLibrary;
    private List<String> mood;
    private Date originalReleaseDate;
    private PlaymodeEligibility playmodeEligibility;
    private List<RelatedPlaylist> relatedPlaylist;
    private Date singlePromotionDate;
    private String titleSetAsin;
    private List<String> version;

    /**
     * Null-safe equality. Identity covers two nulls and the same instance. A null lhs with a
     * non-null rhs gives false through the && short-circuit. Otherwise the result comes from
     * lhs.equals(rhs).
     */
    private static boolean internalEqualityCheck(
        Object lhs,
        Object rhs)
    {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    /**
     * Arrays.hashCode starts at 1 and, for each element, multiplies by 31 and adds the element's
     * hash, with null adding 0. For two args a and b this is 31*(31 + a.hashCode()) +
     * b.hashCode(). int arguments are autoboxed to Integer, whose hash is the value itself.
     */
    private static int internalHashCodeCompute(Object... args) {
        return Arrays.hashCode(args);
    }

    @Override
    @Deprecated
    public int compareTo(
        @Deprecated
        final Document obj) {
        // A null argument makes this object sort first (-1). An argument that is a Document but
        // not a CatalogTrack makes this object sort after it (1), before any field is looked at.
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        if (!(obj instanceof CatalogTrack)) {
            return 1;
        }
        CatalogTrack _other = ((CatalogTrack) obj);
        List<String> _lhsMood = this.getMood();
        List<String> _rhsMood = _other.getMood();
        // The reference test skips a field when both sides are the same instance or both are null.
        // In every other case the rest of this block decides, and each block below follows the
        // same pattern.
        if (_lhsMood != _rhsMood) {
            if (_lhsMood == null) {
                return -1;
            }
            if (_rhsMood == null) {
                return 1 ;
            }
            // Standard JDK lists such as ArrayList do not implement Comparable, so list fields
            // normally take the else branch and are ordered by hashCode. If two unequal lists have
            // the same hash, the field counts as a tie and comparison moves on to the next field.
            if (_lhsMood instanceof Comparable) {
                int comparisonResult = (((Comparable) _lhsMood).compareTo(_rhsMood));
                if (comparisonResult!= 0) {
                    return comparisonResult;
                }
            } else {
                // Worked example: mood ["a"] against ["b"]. List.hashCode gives 31*1 + 97 = 128
                // for ["a"] and 31 + 98 = 129 for ["b"], so this returns -1 and the track with
                // ["a"] sorts first.
                if (_lhsMood.equals(_rhsMood) == false) {
                    int lhsHash = _lhsMood.hashCode();
                    int rhsHash = _rhsMood.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        PlaymodeEligibility _lhsPlaymodeEligibility = this.getPlaymodeEligibility();
        PlaymodeEligibility _rhsPlaymodeEligibility = _other.getPlaymodeEligibility();
        if (_lhsPlaymodeEligibility != _rhsPlaymodeEligibility) {
            if (_lhsPlaymodeEligibility == null) {
                return -1;
            }
            if (_rhsPlaymodeEligibility == null) {
                return 1 ;
            }
            // Which branch runs depends on whether PlaymodeEligibility implements Comparable. If
            // it does not, unequal values are ordered by hashCode, as with the lists.
            if (_lhsPlaymodeEligibility instanceof Comparable) {
                int comparisonResult = (((Comparable) _lhsPlaymodeEligibility).compareTo(_rhsPlaymodeEligibility));
                if (comparisonResult!= 0) {
                    return comparisonResult;
                }
            } else {
                if (_lhsPlaymodeEligibility.equals(_rhsPlaymodeEligibility) == false) {
                    int lhsHash = _lhsPlaymodeEligibility.hashCode();
                    int rhsHash = _rhsPlaymodeEligibility.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // Date implements Comparable, so this field always takes the first branch and the earlier
        // date sorts first. A null date sorts before any non-null one.
        Date _lhsAlbumOriginalReleaseDate = this.getAlbumOriginalReleaseDate();
        Date _rhsAlbumOriginalReleaseDate = _other.getAlbumOriginalReleaseDate();
        if (_lhsAlbumOriginalReleaseDate != _rhsAlbumOriginalReleaseDate) {
            if (_lhsAlbumOriginalReleaseDate == null) {
                return -1;
            }
            if (_rhsAlbumOriginalReleaseDate == null) {
                return 1 ;
            }
            if (_lhsAlbumOriginalReleaseDate instanceof Comparable) {
                int comparisonResult = (((Comparable) _lhsAlbumOriginalReleaseDate).compareTo(_rhsAlbumOriginalReleaseDate));
                if (comparisonResult!= 0) {
                    return comparisonResult;
                }
            } else {
                if (_lhsAlbumOriginalReleaseDate.equals(_rhsAlbumOriginalReleaseDate) == false) {
                    int lhsHash = _lhsAlbumOriginalReleaseDate.hashCode();
                    int rhsHash = _rhsAlbumOriginalReleaseDate.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // The artist list is compared as a whole through List.equals and List.hashCode. The order
        // of elements therefore matters, and a reordered list counts as different.
        List<TrackArtist> _lhsArtist = this.getArtist();
        List<TrackArtist> _rhsArtist = _other.getArtist();
        if (_lhsArtist != _rhsArtist) {
            if (_lhsArtist == null) {
                return -1;
            }
            if (_rhsArtist == null) {
                return 1 ;
            }
            if (_lhsArtist instanceof Comparable) {
                int comparisonResult = (((Comparable) _lhsArtist).compareTo(_rhsArtist));
                if (comparisonResult!= 0) {
                    return comparisonResult;
                }
            } else {
                if (_lhsArtist.equals(_rhsArtist) == false) {
                    int lhsHash = _lhsArtist.hashCode();
                    int rhsHash = _rhsArtist.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // Genre is compared after artist. Two tracks reach this point only if mood, playmode
        // eligibility, album release date and artist all tie.
        List<String> _lhsGenre = this.getGenre();
        List<String> _rhsGenre = _other.getGenre();
        if (_lhsGenre != _rhsGenre) {
            if (_lhsGenre == null) {
                return -1;
            }
            if (_rhsGenre == null) {
                return 1 ;
            }
            if (_lhsGenre instanceof Comparable) {
                int comparisonResult = (((Comparable) _lhsGenre).compareTo(_rhsGenre));
                if (comparisonResult!= 0) {
                    return comparisonResult;
                }
            } else {
                if (_lhsGenre.equals(_rhsGenre) == false) {
                    int lhsHash = _lhsGenre.hashCode();
                    int rhsHash = _rhsGenre.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // Alternative names are compared only when every field checked above ties.
        List<String> _lhsAlternativeName = this.getAlternativeName();
        List<String> _rhsAlternativeName = _other.getAlternativeName();
        if (_lhsAlternativeName != _rhsAlternativeName) {
            if (_lhsAlternativeName == null) {
                return -1;
            }
            if (_rhsAlternativeName == null) {
                return 1 ;
            }
            if (_lhsAlternativeName instanceof Comparable) {
                int comparisonResult = (((Comparable) _lhsAlternativeName).compareTo(_rhsAlternativeName));
                if (comparisonResult!= 0) {
                    return comparisonResult;
                }
            } else {
                if (_lhsAlternativeName.equals(_rhsAlternativeName) == false) {
                    int lhsHash = _lhsAlternativeName.hashCode();
                    int rhsHash = _rhsAlternativeName.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // Related playlists are ordered by the list hash unless the list happens to be Comparable.
        // This makes the outcome depend on the element types' hashCode.
        List<RelatedPlaylist> _lhsRelatedPlaylist = this.getRelatedPlaylist();
        List<RelatedPlaylist> _rhsRelatedPlaylist = _other.getRelatedPlaylist();
        if (_lhsRelatedPlaylist != _rhsRelatedPlaylist) {
            if (_lhsRelatedPlaylist == null) {
                return -1;
            }
            if (_rhsRelatedPlaylist == null) {
                return 1 ;
            }
            if (_lhsRelatedPlaylist instanceof Comparable) {
                int comparisonResult = (((Comparable) _lhsRelatedPlaylist).compareTo(_rhsRelatedPlaylist));
                if (comparisonResult!= 0) {
                    return comparisonResult;
                }
            } else {
                if (_lhsRelatedPlaylist.equals(_rhsRelatedPlaylist) == false) {
                    int lhsHash = _lhsRelatedPlaylist.hashCode();
                    int rhsHash = _rhsRelatedPlaylist.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // Version lists are compared after related playlists and before the library flag.
        List<String> _lhsVersion = this.getVersion();
        List<String> _rhsVersion = _other.getVersion();
        if (_lhsVersion != _rhsVersion) {
            if (_lhsVersion == null) {
                return -1;
            }
            if (_rhsVersion == null) {
                return 1 ;
            }
            if (_lhsVersion instanceof Comparable) {
                int comparisonResult = (((Comparable) _lhsVersion).compareTo(_rhsVersion));
                if (comparisonResult!= 0) {
                    return comparisonResult;
                }
            } else {
                if (_lhsVersion.equals(_rhsVersion) == false) {
                    int lhsHash = _lhsVersion.hashCode();
                    int rhsHash = _rhsVersion.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        Boolean _lhsIsInLibrary = this.isIsInLibrary();
        Boolean _rhsIsInLibrary = _other.isIsInLibrary();
        // This is a reference comparison of Boolean objects. Two distinct Boolean instances
        // holding the same value pass it, and Boolean.compareTo then returns 0, so the field still
        // ties.
        if (_lhsIsInLibrary != _rhsIsInLibrary) {
            if (_lhsIsInLibrary == null) {
                return -1;
            }
            if (_rhsIsInLibrary == null) {
                return 1 ;
            }
            if (_lhsIsInLibrary instanceof Comparable) {
                int comparisonResult = (((Comparable) _lhsIsInLibrary).compareTo(_rhsIsInLibrary));
                if (comparisonResult!= 0) {
                    return comparisonResult;
                }
            } else {
                if (_lhsIsInLibrary.equals(_rhsIsInLibrary) == false) {
                    int lhsHash = _lhsIsInLibrary.hashCode();
                    int rhsHash = _rhsIsInLibrary.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // Era is compared after the library flag. It is a string list, so it is ordered by list
        // hash like the others.
        List<String> _lhsEra = this.getEra();
        List<String> _rhsEra = _other.getEra();
        if (_lhsEra != _rhsEra) {
            if (_lhsEra == null) {
                return -1;
            }
            if (_rhsEra == null) {
                return 1 ;
            }
            if (_lhsEra instanceof Comparable) {
                int comparisonResult = (((Comparable) _lhsEra).compareTo(_rhsEra));
                if (comparisonResult!= 0) {
                    return comparisonResult;
                }
            } else {
                if (_lhsEra.equals(_rhsEra) == false) {
                    int lhsHash = _lhsEra.hashCode();
                    int rhsHash = _rhsEra.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // A plain Date comparison. It sits after the album release date and era in the sort order,
        // so it only decides ties on those earlier fields.
        Date _lhsOriginalReleaseDate = this.getOriginalReleaseDate();
        Date _rhsOriginalReleaseDate = _other.getOriginalReleaseDate();
        if (_lhsOriginalReleaseDate != _rhsOriginalReleaseDate) {
            if (_lhsOriginalReleaseDate == null) {
                return -1;
            }
            if (_rhsOriginalReleaseDate == null) {
                return 1 ;
            }
            if (_lhsOriginalReleaseDate instanceof Comparable) {
                int comparisonResult = (((Comparable) _lhsOriginalReleaseDate).compareTo(_rhsOriginalReleaseDate));
                if (comparisonResult!= 0) {
                    return comparisonResult;
                }
            } else {
                if (_lhsOriginalReleaseDate.equals(_rhsOriginalReleaseDate) == false) {
                    int lhsHash = _lhsOriginalReleaseDate.hashCode();
                    int rhsHash = _rhsOriginalReleaseDate.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // String is Comparable, so this is a lexicographic comparison by UTF-16 code unit. For
        // example, "B0" against "B1" returns '0' - '1' = -1.
        String _lhsTitleSetAsin = this.getTitleSetAsin();
        String _rhsTitleSetAsin = _other.getTitleSetAsin();
        if (_lhsTitleSetAsin != _rhsTitleSetAsin) {
            if (_lhsTitleSetAsin == null) {
                return -1;
            }
            if (_rhsTitleSetAsin == null) {
                return 1 ;
            }
            if (_lhsTitleSetAsin instanceof Comparable) {
                int comparisonResult = (((Comparable) _lhsTitleSetAsin).compareTo(_rhsTitleSetAsin));
                if (comparisonResult!= 0) {
                    return comparisonResult;
                }
            } else {
                if (_lhsTitleSetAsin.equals(_rhsTitleSetAsin) == false) {
                    int lhsHash = _lhsTitleSetAsin.hashCode();
                    int rhsHash = _rhsTitleSetAsin.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // The last field specific to this class. It is compared by date value, the same way as the
        // other dates.
        Date _lhsSinglePromotionDate = this.getSinglePromotionDate();
        Date _rhsSinglePromotionDate = _other.getSinglePromotionDate();
        if (_lhsSinglePromotionDate != _rhsSinglePromotionDate) {
            if (_lhsSinglePromotionDate == null) {
                return -1;
            }
            if (_rhsSinglePromotionDate == null) {
                return 1 ;
            }
            if (_lhsSinglePromotionDate instanceof Comparable) {
                int comparisonResult = (((Comparable) _lhsSinglePromotionDate).compareTo(_rhsSinglePromotionDate));
                if (comparisonResult!= 0) {
                    return comparisonResult;
                }
            } else {
                if (_lhsSinglePromotionDate.equals(_rhsSinglePromotionDate) == false) {
                    int lhsHash = _lhsSinglePromotionDate.hashCode();
                    int rhsHash = _rhsSinglePromotionDate.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        // When all thirteen fields tie, Track's own ordering decides. This means two CatalogTracks
        // can compare as 0 only if Track also returns 0.
        return super.compareTo(obj);
    }

    @Override
    public boolean equals(
        Object obj) {
        // The instanceof test also rejects null.
        if (!(obj instanceof CatalogTrack)) {
            return false;
        }
        CatalogTrack inst = ((CatalogTrack) obj);
        boolean r = true;
        // Track's equals is checked first. Each step after it is joined with &&, so the field
        // checks stop at the first mismatch, and the remaining lines just carry false forward.
        r = ((super.equals(obj))&&(internalEqualityCheck(getMood(), inst.getMood())));
        // Each line checks two more fields in the same order that compareTo and hashCode use. A
        // field added to one of the three methods needs to be added to all of them.
        r = (((r)&&(internalEqualityCheck(getPlaymodeEligibility(), inst.getPlaymodeEligibility())))&&(internalEqualityCheck(getAlbumOriginalReleaseDate(), inst.getAlbumOriginalReleaseDate())));
        r = (((r)&&(internalEqualityCheck(getArtist(), inst.getArtist())))&&(internalEqualityCheck(getGenre(), inst.getGenre())));
        r = (((r)&&(internalEqualityCheck(getAlternativeName(), inst.getAlternativeName())))&&(internalEqualityCheck(getRelatedPlaylist(), inst.getRelatedPlaylist())));
        r = (((r)&&(internalEqualityCheck(getVersion(), inst.getVersion())))&&(internalEqualityCheck(isIsInLibrary(), inst.isIsInLibrary())));
        r = (((r)&&(internalEqualityCheck(getEra(), inst.getEra())))&&(internalEqualityCheck(getOriginalReleaseDate(), inst.getOriginalReleaseDate())));
        r = (((r)&&(internalEqualityCheck(getTitleSetAsin(), inst.getTitleSetAsin())))&&(internalEqualityCheck(getSinglePromotionDate(), inst.getSinglePromotionDate())));
        return r;
    }

    /**
     * Returns the stored Date instance, not a copy, so mutating it through setTime changes this
     * object's equality and ordering too.
     */
    public Date getAlbumOriginalReleaseDate() {
        return this.albumOriginalReleaseDate;
    }

    /**
     * Returns the stored list reference, or null if it was never set.
     */
    public List<String> getAlternativeName() {
        return this.alternativeName;
    }

    /**
     * The same list instance given to setArtist, or null if it was never set.
     */
    public List<TrackArtist> getArtist() {
        return this.artist;
    }

    public List<String> getEra() {
        return this.era;
    }

    public List<String> getGenre() {
        return this.genre;
    }

    /**
     * Returns the stored reference. Changes made through it show up in equals, hashCode and
     * compareTo.
     */
    public List<String> getMood() {
        return this.mood;
    }

    public Date getOriginalReleaseDate() {
        return this.originalReleaseDate;
    }

    /**
     * Returns null until setPlaymodeEligibility is called with a value.
     */
    public PlaymodeEligibility getPlaymodeEligibility() {
        return this.playmodeEligibility;
    }

    public List<RelatedPlaylist> getRelatedPlaylist() {
        return this.relatedPlaylist;
    }

    public Date getSinglePromotionDate() {
        return this.singlePromotionDate;
    }

    /**
     * A plain string, or null if it was never set.
     */
    public String getTitleSetAsin() {
        return this.titleSetAsin;
    }

    public List<String> getVersion() {
        return this.version;
    }

    @Override
    public int hashCode() {
        // Fifteen values are passed to Arrays.hashCode: Track's hash, the class-name hash, and
        // then the thirteen fields in equals order. Null fields add 0 at their position, so the
        // position still affects the final mix through the multiplication by 31.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getMood(), getPlaymodeEligibility(), getAlbumOriginalReleaseDate(), getArtist(), getGenre(), getAlternativeName(), getRelatedPlaylist(), getVersion(), isIsInLibrary(), getEra(), getOriginalReleaseDate(), getTitleSetAsin(), getSinglePromotionDate());
    }

    /**
     * Returns the Boolean object itself, which may be null. Assigning the result straight to a
     * boolean unboxes it and throws NullPointerException when the value is unset.
     */
    public Boolean isIsInLibrary() {
        return this.isInLibrary;
    }

    /**
     * Stores the Date reference as given, and null clears the field. Changing a field while the
     * object is a key in a HashMap or HashSet changes its hash, and the entry can no longer be
     * found.
     */
    public void setAlbumOriginalReleaseDate(Date value) {
        this.albumOriginalReleaseDate = value;
    }

    /**
     * Keeps the caller's list itself, so later edits to that list change this object's equality
     * and hash.
     */
    public void setAlternativeName(List<String> value) {
        this.alternativeName = value;
    }

    /**
     * The list is stored by reference. Its elements' equals and hashCode determine how artists
     * compare.
     */
    public void setArtist(List<TrackArtist> value) {
        this.artist = value;
    }

    public void setEra(List<String> value) {
        this.era = value;
    }

    public void setGenre(List<String> value) {
        this.genre = value;
    }

    /**
     * Accepts null as a third state, which equals and compareTo treat as different from FALSE.
     */
    public void setIsInLibrary(Boolean value) {
        this.isInLibrary = value;
    }

    /**
     * Stored by reference. Mood is the first field compareTo checks, so it has the strongest
     * influence on sort order.
     */
    public void setMood(List<String> value) {
        this.mood = value;
    }

    public void setOriginalReleaseDate(Date value) {
        this.originalReleaseDate = value;
    }

    /**
     * Null is allowed, and it sorts before any non-null eligibility.
     */
    public void setPlaymodeEligibility(PlaymodeEligibility value) {
        this.playmodeEligibility = value;
    }

    /**
     * Stores the caller's list without copying it.
     */
    public void setRelatedPlaylist(List<RelatedPlaylist> value) {
        this.relatedPlaylist = value;
    }

    public void setSinglePromotionDate(Date value) {
        this.singlePromotionDate = value;
    }

    /**
     * Null is allowed. Null sorts before any string.
     */
    public void setTitleSetAsin(String value) {
        this.titleSetAsin = value;
    }

    /**
     * Stored by reference, like the other list setters.
     */
    public void setVersion(List<String> value) {
        this.version = value;
    }

}
