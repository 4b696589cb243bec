/*
 * Holds the shared metadata of a playlist document on top of the Document base class: sixteen
 * nullable fields, among them title, counts, genre and seven Art fields, and value semantics over
 * them. Plain setters fill the fields and plain getters return them unchanged. equals, hashCode
 * and compareTo all read the fields through the getters in one fixed order. equals and hashCode
 * start from the base class and compareTo ends with it, so all three must change together when a
 * field is added or removed. The class is abstract, so instances come only from subclasses.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Silences the listed FindBugs checks for the whole class; it has no effect at run time.
 */
@edu.umd.cs.findbugs.annotations.SuppressFBWarnings(value={
    "PZLA_PREFER_ZERO_LENGTH_ARRAYS",
    "SZ_COMPARING_STRINGS_WITH_EQ",
    "SZ_COMPARING_TO_RANDOM_VALUE",
    "STT_TOSTRING_STORED_IN_FIELD",
    "EQ_COMPARETO_USE_OBJECT_EQUALS"
})
public abstract class Playlist extends Document {
    // Computed once at class load as Arrays.hashCode of a one-element array, which is 31 + the
    // name string's hashCode, and mixed into every hashCode result so the hash also depends on
    // this fixed class-name constant.
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.Playlist");
    // The seven Art fields are independent and each may be null; compareTo, equals and hashCode
    // visit them in a different order from their declaration, as listed at compareTo.
    private Art artExtraLarge;
    private Art artFull;
    private Art artLarge;
    private Art artMedium;
    private Art artOriginal;
    private Art artSmall;
    private Art artTiny;
    private String asin;
    // Held by reference exactly as passed to setContentTier, so later changes to that list change
    // this object's equality, hash and ordering.
    private List<String> contentTier;
    private Integer duration;
    private String isMusicSubscription;
    private String playlistType;
    private String primaryGenre;
    private String primeStatus;
    private String title;
    private Integer trackCount;

    // True when both are the same reference or both null, false when only lhs is null, otherwise
    // lhs.equals(rhs), which by the equals contract is false for a null rhs.
    private static boolean internalEqualityCheck(@Nullable final Object lhs,
                                                 @Nullable final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    // Arrays.hashCode starts at 1 and folds each element as 31 * result + element hash, with null
    // counting as 0; for (a, b) the result is 31 * (31 + a.hashCode()) + b.hashCode(), so argument
    // order changes the result.
    private static int internalHashCodeCompute(@Nullable final Object... objs) {
        return Arrays.hashCode(objs);
    }

    // Leaves every field null; as the class is abstract this runs only as part of building a
    // subclass.
    public Playlist() {
    }

    // Returns -1 for a null argument, so this object sorts before null, 0 for the same instance
    // and 1 for any Document that is not a Playlist. Otherwise it walks sixteen fields in this
    // order: primeStatus, asin, title, contentTier, trackCount, artMedium, artSmall, primaryGenre,
    // artTiny, isMusicSubscription, duration, artFull, playlistType, artLarge, artExtraLarge,
    // artOriginal. It returns at the first field that differs, and only a full tie reaches the
    // base class.
    @Override
    @Deprecated
    @SuppressWarnings("deprecation")
    public int compareTo(@Nullable final Document other) {
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        } else if (!(other instanceof Playlist)) {
            return 1;
        }
        // Cannot fail after the instanceof test above; castOther supplies the right-hand value for
        // every field below.
        final Playlist castOther = (Playlist) other;
        // Every field block follows one rule. The same reference, or both null, is a tie. A null
        // side sorts first, giving -1 if ours is null and 1 if theirs is. Comparable values use
        // natural order, so primeStatus "A" against "B" gives a negative result. Other unequal
        // values are ordered by hashCode.
        @Nullable
        Object lhs = this.getPrimeStatus();
        @Nullable
        Object rhs = castOther.getPrimeStatus();
        // This is a reference test, so two equal Integers held as separate objects still enter the
        // block, where compareTo yields 0 and the walk moves on to the next field.
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            } else if (rhs == null) {
                return 1;
            } else if (lhs instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int compareResult = ((Comparable) lhs).compareTo(rhs);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!lhs.equals(rhs)) {
                // Reached only for unequal values that are not Comparable; if their hash codes
                // happen to match, nothing is returned and the field counts as a tie.
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        lhs = this.getAsin();
        rhs = castOther.getAsin();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            } else if (rhs == null) {
                return 1;
            } else if (lhs instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int compareResult = ((Comparable) lhs).compareTo(rhs);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // title is the third key, so it only matters for playlists whose primeStatus and asin tie.
        lhs = this.getTitle();
        rhs = castOther.getTitle();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            } else if (rhs == null) {
                return 1;
            } else if (lhs instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int compareResult = ((Comparable) lhs).compareTo(rhs);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // A List takes the Comparable branch only if its implementation is Comparable; an
        // ArrayList is not, so differing lists fall to the hashCode ordering, which follows
        // List.hashCode over the elements.
        lhs = this.getContentTier();
        rhs = castOther.getContentTier();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            } else if (rhs == null) {
                return 1;
            } else if (lhs instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int compareResult = ((Comparable) lhs).compareTo(rhs);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // Integer natural order: a trackCount of 12 against 20 returns a negative value, so the
        // playlist with fewer tracks sorts first when all earlier fields tie.
        lhs = this.getTrackCount();
        rhs = castOther.getTrackCount();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            } else if (rhs == null) {
                return 1;
            } else if (lhs instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int compareResult = ((Comparable) lhs).compareTo(rhs);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // Whether Art values use natural order or the hashCode fallback depends on whether Art
        // implements Comparable; the same holds for every Art field below.
        lhs = this.getArtMedium();
        rhs = castOther.getArtMedium();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            } else if (rhs == null) {
                return 1;
            } else if (lhs instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int compareResult = ((Comparable) lhs).compareTo(rhs);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        lhs = this.getArtSmall();
        rhs = castOther.getArtSmall();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            } else if (rhs == null) {
                return 1;
            } else if (lhs instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int compareResult = ((Comparable) lhs).compareTo(rhs);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // primaryGenre is reached only after both Art checks above tie, so it ranks below
        // artMedium and artSmall.
        lhs = this.getPrimaryGenre();
        rhs = castOther.getPrimaryGenre();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            } else if (rhs == null) {
                return 1;
            } else if (lhs instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int compareResult = ((Comparable) lhs).compareTo(rhs);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        lhs = this.getArtTiny();
        rhs = castOther.getArtTiny();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            } else if (rhs == null) {
                return 1;
            } else if (lhs instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int compareResult = ((Comparable) lhs).compareTo(rhs);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // String natural order is case-sensitive, comparing UTF-16 code units one by one, as for
        // the other String fields here.
        lhs = this.getIsMusicSubscription();
        rhs = castOther.getIsMusicSubscription();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            } else if (rhs == null) {
                return 1;
            } else if (lhs instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int compareResult = ((Comparable) lhs).compareTo(rhs);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // Compared like trackCount, by Integer natural order, so a shorter duration sorts first
        // when every field above ties.
        lhs = this.getDuration();
        rhs = castOther.getDuration();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            } else if (rhs == null) {
                return 1;
            } else if (lhs instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int compareResult = ((Comparable) lhs).compareTo(rhs);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        lhs = this.getArtFull();
        rhs = castOther.getArtFull();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            } else if (rhs == null) {
                return 1;
            } else if (lhs instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int compareResult = ((Comparable) lhs).compareTo(rhs);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        lhs = this.getPlaylistType();
        rhs = castOther.getPlaylistType();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            } else if (rhs == null) {
                return 1;
            } else if (lhs instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int compareResult = ((Comparable) lhs).compareTo(rhs);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        lhs = this.getArtLarge();
        rhs = castOther.getArtLarge();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            } else if (rhs == null) {
                return 1;
            } else if (lhs instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int compareResult = ((Comparable) lhs).compareTo(rhs);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        lhs = this.getArtExtraLarge();
        rhs = castOther.getArtExtraLarge();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            } else if (rhs == null) {
                return 1;
            } else if (lhs instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int compareResult = ((Comparable) lhs).compareTo(rhs);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // artOriginal is the last Playlist key; a difference here still outranks anything the base
        // class compares.
        lhs = this.getArtOriginal();
        rhs = castOther.getArtOriginal();
        if (lhs != rhs) {
            if (lhs == null) {
                return -1;
            } else if (rhs == null) {
                return 1;
            } else if (lhs instanceof Comparable) {
                @SuppressWarnings("unchecked")
                final int compareResult = ((Comparable) lhs).compareTo(rhs);
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if (!lhs.equals(rhs)) {
                int lhsHashCode = lhs.hashCode();
                int rhsHashCode = rhs.hashCode();
                if (lhsHashCode < rhsHashCode) {
                    return -1;
                } else if (lhsHashCode > rhsHashCode) {
                    return 1;
                }
            }
        }
        // Only when all sixteen fields tie does the base class decide, so its fields are the final
        // tie-breakers.
        return super.compareTo(other);
    }

    // Returns false for null or any non-Playlist, then requires the base class's equality before
    // checking the same sixteen fields null-safely; the && chain stops at the first mismatch.
    // contentTier equality is List.equals, element by element in order.
    @Override
    public boolean equals(@Nullable final Object other) {
        if (!(other instanceof Playlist)) {
            return false;
        }
        final Playlist castOther = (Playlist) other;
        return super.equals(other)
            && Playlist.internalEqualityCheck(this.getPrimeStatus(), castOther.getPrimeStatus())
            && Playlist.internalEqualityCheck(this.getAsin(), castOther.getAsin())
            && Playlist.internalEqualityCheck(this.getTitle(), castOther.getTitle())
            && Playlist.internalEqualityCheck(this.getContentTier(), castOther.getContentTier())
            && Playlist.internalEqualityCheck(this.getTrackCount(), castOther.getTrackCount())
            && Playlist.internalEqualityCheck(this.getArtMedium(), castOther.getArtMedium())
            && Playlist.internalEqualityCheck(this.getArtSmall(), castOther.getArtSmall())
            && Playlist.internalEqualityCheck(this.getPrimaryGenre(), castOther.getPrimaryGenre())
            && Playlist.internalEqualityCheck(this.getArtTiny(), castOther.getArtTiny())
            && Playlist.internalEqualityCheck(this.getIsMusicSubscription(), castOther.getIsMusicSubscription())
            && Playlist.internalEqualityCheck(this.getDuration(), castOther.getDuration())
            && Playlist.internalEqualityCheck(this.getArtFull(), castOther.getArtFull())
            && Playlist.internalEqualityCheck(this.getPlaylistType(), castOther.getPlaylistType())
            && Playlist.internalEqualityCheck(this.getArtLarge(), castOther.getArtLarge())
            && Playlist.internalEqualityCheck(this.getArtExtraLarge(), castOther.getArtExtraLarge())
            && Playlist.internalEqualityCheck(this.getArtOriginal(), castOther.getArtOriginal());
    }

    // Getters return the stored reference unchanged and never substitute a default, so each may
    // return null.
    @Nullable
    public Art getArtExtraLarge() {
        return this.artExtraLarge;
    }

    @Nullable
    public Art getArtFull() {
        return this.artFull;
    }

    @Nullable
    public Art getArtLarge() {
        return this.artLarge;
    }

    @Nullable
    public Art getArtMedium() {
        return this.artMedium;
    }

    @Nullable
    public Art getArtOriginal() {
        return this.artOriginal;
    }

    @Nullable
    public Art getArtSmall() {
        return this.artSmall;
    }

    @Nullable
    public Art getArtTiny() {
        return this.artTiny;
    }

    @Nullable
    public String getAsin() {
        return this.asin;
    }

    // Returns the stored list itself, so callers that modify it modify this object's state,
    // including its hash code.
    @Nullable
    public List<String> getContentTier() {
        return this.contentTier;
    }

    @Nullable
    public Integer getDuration() {
        return this.duration;
    }

    @Nullable
    public String getIsMusicSubscription() {
        return this.isMusicSubscription;
    }

    @Nullable
    public String getPlaylistType() {
        return this.playlistType;
    }

    @Nullable
    public String getPrimaryGenre() {
        return this.primaryGenre;
    }

    @Nullable
    public String getPrimeStatus() {
        return this.primeStatus;
    }

    @Nullable
    public String getTitle() {
        return this.title;
    }

    // trackCount and duration are Integer objects rather than ints, so null stands for an absent
    // value and callers that unbox must check for it.
    @Nullable
    public Integer getTrackCount() {
        return this.trackCount;
    }

    // Folds the base hash, the class-name constant and the sixteen fields in the same order equals
    // checks them. Because it uses exactly the fields equals compares, equal objects get equal
    // hashes. A field added to one of the two methods must be added to both.
    @Override
    public int hashCode() {
        return Playlist.internalHashCodeCompute(super.hashCode(), Playlist.classNameHashCode,
            this.getPrimeStatus(), this.getAsin(), this.getTitle(), this.getContentTier(),
            this.getTrackCount(), this.getArtMedium(), this.getArtSmall(), this.getPrimaryGenre(),
            this.getArtTiny(), this.getIsMusicSubscription(), this.getDuration(),
            this.getArtFull(), this.getPlaylistType(), this.getArtLarge(),
            this.getArtExtraLarge(), this.getArtOriginal());
    }

    // Setters assign without checks and accept null to clear a field; since every field feeds
    // hashCode, changing one while the object sits in a hash-based collection leaves it filed
    // under its old hash.
    public void setArtExtraLarge(
            @Nullable final Art artExtraLarge) {
        this.artExtraLarge = artExtraLarge;
    }

    public void setArtFull(@Nullable final Art artFull) {
        this.artFull = artFull;
    }

    public void setArtLarge(@Nullable final Art artLarge) {
        this.artLarge = artLarge;
    }

    public void setArtMedium(@Nullable final Art artMedium) {
        this.artMedium = artMedium;
    }

    public void setArtOriginal(@Nullable final Art artOriginal) {
        this.artOriginal = artOriginal;
    }

    public void setArtSmall(@Nullable final Art artSmall) {
        this.artSmall = artSmall;
    }

    public void setArtTiny(@Nullable final Art artTiny) {
        this.artTiny = artTiny;
    }

    public void setAsin(@Nullable final String asin) {
        this.asin = asin;
    }

    // Stores the caller's list reference, not a copy, so the caller and this object share it
    // afterwards.
    public void setContentTier(@Nullable final List<String> contentTier) {
        this.contentTier = contentTier;
    }

    public void setDuration(@Nullable final Integer duration) {
        this.duration = duration;
    }

    public void setIsMusicSubscription(@Nullable final String isMusicSubscription) {
        this.isMusicSubscription = isMusicSubscription;
    }

    public void setPlaylistType(@Nullable final String playlistType) {
        this.playlistType = playlistType;
    }

    public void setPrimaryGenre(@Nullable final String primaryGenre) {
        this.primaryGenre = primaryGenre;
    }

    // primeStatus is the first key compareTo checks, so it outweighs every other field in sort
    // order.
    public void setPrimeStatus(@Nullable final String primeStatus) {
        this.primeStatus = primeStatus;
    }

    public void setTitle(@Nullable final String title) {
        this.title = title;
    }

    public void setTrackCount(@Nullable final Integer trackCount) {
        this.trackCount = trackCount;
    }
}
