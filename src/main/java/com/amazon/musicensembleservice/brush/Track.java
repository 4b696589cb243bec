/*
 * Holds the catalog attributes of one track as 26 nullable fields with plain getters and setters,
 * and builds ordering, equality and hashing over them on top of CatalogEntity. compareTo walks the
 * fields in one fixed order and returns at the first field that differs. It defers to the parent's
 * comparison only when every track field ties. equals and hashCode use the same 26 fields in the
 * same order, each combined with the parent's result, so two tracks equal here produce equal
 * hashes whenever the parent's equals and hashCode agree. No value is validated or copied: setters
 * store exactly what they receive, and all three operations read the current field values at call
 * time.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.musicensembleservice.PlaymodeEligibility;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * compareTo takes an Entity and passes it to the parent, so a Track is also an Entity. Only the
 * track-specific fields are handled here; everything else comes from CatalogEntity.
 */
public class Track extends CatalogEntity {

    /**
     * Computed once at class load through Arrays.hashCode on a one-element array, so it equals 31
     * plus the hash of the class-name string. It is fed into hashCode as a fixed second element,
     * so the class identity contributes to every track's hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.Track");

    /**
     * Null-tolerant equality. It is true when both references are the same, including both null,
     * and false when only the left is null; otherwise the left value's equals decides. For
     * example, (null, null) gives true, (null, "a") gives false, and ("a", null) asks
     * "a".equals(null), which is false for String.
     */
    private static boolean internalEqualityCheck(Object lft, Object rgt) {
        return lft == rgt || (lft != null && lft.equals(rgt));
    }

    /**
     * Varargs wrapper around Arrays.hashCode. It starts at 1 and, for each element, computes 31
     * times the running value plus the element's hash, with null counting as 0. A single null
     * gives 31*1+0 = 31, and two nulls give 31*31 = 961.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Orders tracks field by field and returns the sign of the first difference. The sequence is
     * isInLibrary, duration, parentalControls, shortTitle, album, playmodeEligibility, title,
     * image, spiritualCategory, assetType, originalReleaseDate, artists, contentEncoding,
     * genreName, isTrending, globalAsin, discNumber, inLibraryId, trackNumber, popularity,
     * concatenatedArtistName, assetQualities, isOwned, contentTiers, hasLyrics,
     * singlePromotionDate. Reordering the blocks changes the sort order of any collection sorted
     * with it.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated Entity o) {
        // A null argument yields -1 rather than an exception.
        if (o == null) return -1;
        // Comparing a track with itself returns 0 at once, without reading any field.
        if (o == this) return 0;

        // Any Entity that is not a Track gets 1, meaning this track sorts after it.
        if (!(o instanceof Track)) {
            return 1;
        }

        Track rhs = (Track) o;

        // ret is assigned on every path that leaves the loop, either just before a break or by the
        // final super.compareTo call, so it always holds a value when returned.
        int ret;

        // The do/while(false) runs exactly once and acts as a breakable block. Each field test
        // either breaks out with ret decided or falls through to the next field.
        do {
            // Each block below handles one field pair in the same steps. It skips when both
            // references are identical, which covers both null. It puts a null value first, uses
            // compareTo when the value is Comparable, and otherwise orders unequal values by hash
            // code.
            Boolean lft = this.isIsInLibrary();
            Boolean rgt = rhs.isIsInLibrary();

            // This is a reference test, not a value test. Boolean.TRUE and Boolean.FALSE are
            // shared instances when values come from autoboxing or valueOf, so equal booleans
            // usually skip the block. If two distinct but equal objects reach it, compareTo
            // returns 0 and the loop moves on.
            if (lft != rgt) {
                // Null sorts before any present value. Null against FALSE returns -1 here, and
                // FALSE against null returns 1 at the next check.
                if (lft == null) {
                    ret = -1;
                    break;
                }
                if (rgt == null) {
                    ret = 1;
                    break;
                }
                // Boolean is Comparable, so this branch decides for this field. FALSE compared
                // with TRUE gives a negative result, and this track sorts first.
                if (lft instanceof Comparable) {
                    ret = ((Comparable<Boolean>) lft).compareTo(rgt);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft.equals(rgt)) {
                    // Fallback for a value type that is not Comparable. Unequal values are ordered
                    // by their hash codes, and equal hash codes leave the field tied, so the next
                    // field is compared.
                    final int lhc = lft.hashCode();
                    final int rhc = rgt.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            // Example: durations 180000 and 240000 are boxed as distinct Long objects, so the
            // reference test passes and neither is null. Long.compareTo then returns -1, ending
            // the loop with this track first. Two separate Long objects both holding 240000
            // compare as 0, and the loop continues to parentalControls.
            Long lft1 = this.getDuration();
            Long rgt1 = rhs.getDuration();

            if (lft1 != rgt1) {
                if (lft1 == null) {
                    ret = -1;
                    break;
                }
                if (rgt1 == null) {
                    ret = 1;
                    break;
                }
                if (lft1 instanceof Comparable) {
                    ret = ((Comparable<Long>) lft1).compareTo(rgt1);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft1.equals(rgt1)) {
                    final int lhc = lft1.hashCode();
                    final int rhc = rgt1.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            // The instanceof test below decides at run time whether ParentalControls supplies its
            // own compareTo. If it does not, its equals and hashCode define the order for this
            // field.
            ParentalControls lft2 = this.getParentalControls();
            ParentalControls rgt2 = rhs.getParentalControls();

            if (lft2 != rgt2) {
                if (lft2 == null) {
                    ret = -1;
                    break;
                }
                if (rgt2 == null) {
                    ret = 1;
                    break;
                }
                if (lft2 instanceof Comparable) {
                    ret = ((Comparable<ParentalControls>) lft2).compareTo(rgt2);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft2.equals(rgt2)) {
                    final int lhc = lft2.hashCode();
                    final int rhc = rgt2.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            // String comparison is lexicographic by UTF-16 code units, so case matters. "Zebra"
            // sorts before "apple" because 'Z' (90) is below 'a' (97).
            String lft3 = this.getShortTitle();
            String rgt3 = rhs.getShortTitle();

            if (lft3 != rgt3) {
                if (lft3 == null) {
                    ret = -1;
                    break;
                }
                if (rgt3 == null) {
                    ret = 1;
                    break;
                }
                if (lft3 instanceof Comparable) {
                    ret = ((Comparable<String>) lft3).compareTo(rgt3);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft3.equals(rgt3)) {
                    final int lhc = lft3.hashCode();
                    final int rhc = rgt3.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            // The raw Comparable cast passes the other Album straight to Album's compareTo when
            // Album implements Comparable. Otherwise the hash-code fallback applies.
            Album lft4 = this.getAlbum();
            Album rgt4 = rhs.getAlbum();

            if (lft4 != rgt4) {
                if (lft4 == null) {
                    ret = -1;
                    break;
                }
                if (rgt4 == null) {
                    ret = 1;
                    break;
                }
                if (lft4 instanceof Comparable) {
                    ret = ((Comparable) lft4).compareTo(rgt4);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft4.equals(rgt4)) {
                    final int lhc = lft4.hashCode();
                    final int rhc = rgt4.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            // PlaymodeEligibility is imported from the parent package rather than this one. The
            // same runtime Comparable test chooses between its compareTo and the hash-code
            // ordering.
            PlaymodeEligibility lft5 = this.getPlaymodeEligibility();
            PlaymodeEligibility rgt5 = rhs.getPlaymodeEligibility();

            if (lft5 != rgt5) {
                if (lft5 == null) {
                    ret = -1;
                    break;
                }
                if (rgt5 == null) {
                    ret = 1;
                    break;
                }
                if (lft5 instanceof Comparable) {
                    ret = ((Comparable<PlaymodeEligibility>) lft5).compareTo(rgt5);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft5.equals(rgt5)) {
                    final int lhc = lft5.hashCode();
                    final int rhc = rgt5.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            // title is compared only after shortTitle, album and playmodeEligibility tie. So two
            // tracks with different short titles are ordered by those, whatever their full titles
            // are.
            String lft6 = this.getTitle();
            String rgt6 = rhs.getTitle();

            if (lft6 != rgt6) {
                if (lft6 == null) {
                    ret = -1;
                    break;
                }
                if (rgt6 == null) {
                    ret = 1;
                    break;
                }
                if (lft6 instanceof Comparable) {
                    ret = ((Comparable<String>) lft6).compareTo(rgt6);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft6.equals(rgt6)) {
                    final int lhc = lft6.hashCode();
                    final int rhc = rgt6.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            // Image follows the same runtime choice between its own compareTo and the hash-code
            // ordering.
            Image lft7 = this.getImage();
            Image rgt7 = rhs.getImage();

            if (lft7 != rgt7) {
                if (lft7 == null) {
                    ret = -1;
                    break;
                }
                if (rgt7 == null) {
                    ret = 1;
                    break;
                }
                if (lft7 instanceof Comparable) {
                    ret = ((Comparable<Image>) lft7).compareTo(rgt7);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft7.equals(rgt7)) {
                    final int lhc = lft7.hashCode();
                    final int rhc = rgt7.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            // spiritualCategory and assetType are compared as plain strings. An empty string sorts
            // before any non-empty one, and null sorts before the empty string.
            String lft8 = this.getSpiritualCategory();
            String rgt8 = rhs.getSpiritualCategory();

            if (lft8 != rgt8) {
                if (lft8 == null) {
                    ret = -1;
                    break;
                }
                if (rgt8 == null) {
                    ret = 1;
                    break;
                }
                if (lft8 instanceof Comparable) {
                    ret = ((Comparable<String>) lft8).compareTo(rgt8);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft8.equals(rgt8)) {
                    final int lhc = lft8.hashCode();
                    final int rhc = rgt8.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            String lft9 = this.getAssetType();
            String rgt9 = rhs.getAssetType();

            if (lft9 != rgt9) {
                if (lft9 == null) {
                    ret = -1;
                    break;
                }
                if (rgt9 == null) {
                    ret = 1;
                    break;
                }
                if (lft9 instanceof Comparable) {
                    ret = ((Comparable<String>) lft9).compareTo(rgt9);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft9.equals(rgt9)) {
                    final int lhc = lft9.hashCode();
                    final int rhc = rgt9.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            // Date.compareTo orders by millisecond instant, and an earlier date sorts first. Two
            // Date objects for the same instant tie, and the loop moves on.
            Date lft10 = this.getOriginalReleaseDate();
            Date rgt10 = rhs.getOriginalReleaseDate();

            if (lft10 != rgt10) {
                if (lft10 == null) {
                    ret = -1;
                    break;
                }
                if (rgt10 == null) {
                    ret = 1;
                    break;
                }
                if (lft10 instanceof Comparable) {
                    ret = ((Comparable<Date>) lft10).compareTo(rgt10);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft10.equals(rgt10)) {
                    final int lhc = lft10.hashCode();
                    final int rhc = rgt10.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            // A List is Comparable only if its implementation class is, and ArrayList and
            // LinkedList are not. For them, the lists are ordered by List.hashCode, which depends
            // on element order and each element's hashCode. Lists with equal elements in the same
            // order tie, and unequal lists whose hashes collide also tie here.
            List<Artist> lft11 = this.getArtists();
            List<Artist> rgt11 = rhs.getArtists();

            if (lft11 != rgt11) {
                if (lft11 == null) {
                    ret = -1;
                    break;
                }
                if (rgt11 == null) {
                    ret = 1;
                    break;
                }
                if (lft11 instanceof Comparable) {
                    ret = ((Comparable<List<Artist>>) lft11).compareTo(rgt11);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft11.equals(rgt11)) {
                    final int lhc = lft11.hashCode();
                    final int rhc = rgt11.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            // contentEncoding follows the same list rule: equal contents tie, and otherwise the
            // list hash codes decide unless the list class is Comparable.
            List<String> lft12 = this.getContentEncoding();
            List<String> rgt12 = rhs.getContentEncoding();

            if (lft12 != rgt12) {
                if (lft12 == null) {
                    ret = -1;
                    break;
                }
                if (rgt12 == null) {
                    ret = 1;
                    break;
                }
                if (lft12 instanceof Comparable) {
                    ret = ((Comparable<List<String>>) lft12).compareTo(rgt12);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft12.equals(rgt12)) {
                    final int lhc = lft12.hashCode();
                    final int rhc = rgt12.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            // genreName comes after both list fields, so it affects order only when artists and
            // contentEncoding tie.
            String lft13 = this.getGenreName();
            String rgt13 = rhs.getGenreName();

            if (lft13 != rgt13) {
                if (lft13 == null) {
                    ret = -1;
                    break;
                }
                if (rgt13 == null) {
                    ret = 1;
                    break;
                }
                if (lft13 instanceof Comparable) {
                    ret = ((Comparable<String>) lft13).compareTo(rgt13);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft13.equals(rgt13)) {
                    final int lhc = lft13.hashCode();
                    final int rhc = rgt13.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            // isTrending uses Boolean ordering, where false precedes true and null precedes both.
            Boolean lft14 = this.isIsTrending();
            Boolean rgt14 = rhs.isIsTrending();

            if (lft14 != rgt14) {
                if (lft14 == null) {
                    ret = -1;
                    break;
                }
                if (rgt14 == null) {
                    ret = 1;
                    break;
                }
                if (lft14 instanceof Comparable) {
                    ret = ((Comparable<Boolean>) lft14).compareTo(rgt14);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft14.equals(rgt14)) {
                    final int lhc = lft14.hashCode();
                    final int rhc = rgt14.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            // An equal globalAsin does not end the comparison; later fields and finally the parent
            // still decide.
            String lft15 = this.getGlobalAsin();
            String rgt15 = rhs.getGlobalAsin();

            if (lft15 != rgt15) {
                if (lft15 == null) {
                    ret = -1;
                    break;
                }
                if (rgt15 == null) {
                    ret = 1;
                    break;
                }
                if (lft15 instanceof Comparable) {
                    ret = ((Comparable<String>) lft15).compareTo(rgt15);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft15.equals(rgt15)) {
                    final int lhc = lft15.hashCode();
                    final int rhc = rgt15.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            // discNumber is compared before trackNumber. So disc 1 track 12 sorts before disc 2
            // track 1: the discs differ (1 < 2), and the loop exits before track numbers are read.
            Long lft16 = this.getDiscNumber();
            Long rgt16 = rhs.getDiscNumber();

            if (lft16 != rgt16) {
                if (lft16 == null) {
                    ret = -1;
                    break;
                }
                if (rgt16 == null) {
                    ret = 1;
                    break;
                }
                if (lft16 instanceof Comparable) {
                    ret = ((Comparable<Long>) lft16).compareTo(rgt16);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft16.equals(rgt16)) {
                    final int lhc = lft16.hashCode();
                    final int rhc = rgt16.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            // inLibraryId sits between discNumber and trackNumber. Two tracks on the same disc
            // with different ids are ordered by id before their track numbers are read.
            String lft17 = this.getInLibraryId();
            String rgt17 = rhs.getInLibraryId();

            if (lft17 != rgt17) {
                if (lft17 == null) {
                    ret = -1;
                    break;
                }
                if (rgt17 == null) {
                    ret = 1;
                    break;
                }
                if (lft17 instanceof Comparable) {
                    ret = ((Comparable<String>) lft17).compareTo(rgt17);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft17.equals(rgt17)) {
                    final int lhc = lft17.hashCode();
                    final int rhc = rgt17.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            // trackNumber decides only when every earlier field ties. 3 against 10 gives -1,
            // because Long compares numerically, not as text.
            Long lft18 = this.getTrackNumber();
            Long rgt18 = rhs.getTrackNumber();

            if (lft18 != rgt18) {
                if (lft18 == null) {
                    ret = -1;
                    break;
                }
                if (rgt18 == null) {
                    ret = 1;
                    break;
                }
                if (lft18 instanceof Comparable) {
                    ret = ((Comparable<Long>) lft18).compareTo(rgt18);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft18.equals(rgt18)) {
                    final int lhc = lft18.hashCode();
                    final int rhc = rgt18.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            // Double.compareTo is a total order. -0.0 sorts before 0.0, and NaN sorts after every
            // other value, including positive infinity, while two NaNs tie.
            Double lft19 = this.getPopularity();
            Double rgt19 = rhs.getPopularity();

            if (lft19 != rgt19) {
                if (lft19 == null) {
                    ret = -1;
                    break;
                }
                if (rgt19 == null) {
                    ret = 1;
                    break;
                }
                if (lft19 instanceof Comparable) {
                    ret = ((Comparable<Double>) lft19).compareTo(rgt19);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft19.equals(rgt19)) {
                    final int lhc = lft19.hashCode();
                    final int rhc = rgt19.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            // concatenatedArtistName comes after the artists list, so it matters only when those
            // lists tie.
            String lft20 = this.getConcatenatedArtistName();
            String rgt20 = rhs.getConcatenatedArtistName();

            if (lft20 != rgt20) {
                if (lft20 == null) {
                    ret = -1;
                    break;
                }
                if (rgt20 == null) {
                    ret = 1;
                    break;
                }
                if (lft20 instanceof Comparable) {
                    ret = ((Comparable<String>) lft20).compareTo(rgt20);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft20.equals(rgt20)) {
                    final int lhc = lft20.hashCode();
                    final int rhc = rgt20.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            // assetQualities follows the list rule: equal contents tie, and otherwise hash codes
            // decide.
            List<AssetQuality> lft21 = this.getAssetQualities();
            List<AssetQuality> rgt21 = rhs.getAssetQualities();

            if (lft21 != rgt21) {
                if (lft21 == null) {
                    ret = -1;
                    break;
                }
                if (rgt21 == null) {
                    ret = 1;
                    break;
                }
                if (lft21 instanceof Comparable) {
                    ret = ((Comparable<List<AssetQuality>>) lft21).compareTo(rgt21);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft21.equals(rgt21)) {
                    final int lhc = lft21.hashCode();
                    final int rhc = rgt21.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            // isOwned uses Boolean ordering: null first, then false, then true.
            Boolean lft22 = this.isIsOwned();
            Boolean rgt22 = rhs.isIsOwned();

            if (lft22 != rgt22) {
                if (lft22 == null) {
                    ret = -1;
                    break;
                }
                if (rgt22 == null) {
                    ret = 1;
                    break;
                }
                if (lft22 instanceof Comparable) {
                    ret = ((Comparable<Boolean>) lft22).compareTo(rgt22);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft22.equals(rgt22)) {
                    final int lhc = lft22.hashCode();
                    final int rhc = rgt22.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            // contentTiers follows the same list rule as artists and contentEncoding.
            List<String> lft23 = this.getContentTiers();
            List<String> rgt23 = rhs.getContentTiers();

            if (lft23 != rgt23) {
                if (lft23 == null) {
                    ret = -1;
                    break;
                }
                if (rgt23 == null) {
                    ret = 1;
                    break;
                }
                if (lft23 instanceof Comparable) {
                    ret = ((Comparable<List<String>>) lft23).compareTo(rgt23);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft23.equals(rgt23)) {
                    final int lhc = lft23.hashCode();
                    final int rhc = rgt23.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            // hasLyrics is the second-to-last track field, so it only matters when all earlier
            // fields tie.
            Boolean lft24 = this.isHasLyrics();
            Boolean rgt24 = rhs.isHasLyrics();

            if (lft24 != rgt24) {
                if (lft24 == null) {
                    ret = -1;
                    break;
                }
                if (rgt24 == null) {
                    ret = 1;
                    break;
                }
                if (lft24 instanceof Comparable) {
                    ret = ((Comparable<Boolean>) lft24).compareTo(rgt24);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft24.equals(rgt24)) {
                    final int lhc = lft24.hashCode();
                    final int rhc = rgt24.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            // singlePromotionDate is the last track field. Earlier dates sort first, and null
            // sorts before any date.
            Date lft25 = this.getSinglePromotionDate();
            Date rgt25 = rhs.getSinglePromotionDate();

            if (lft25 != rgt25) {
                if (lft25 == null) {
                    ret = -1;
                    break;
                }
                if (rgt25 == null) {
                    ret = 1;
                    break;
                }
                if (lft25 instanceof Comparable) {
                    ret = ((Comparable<Date>) lft25).compareTo(rgt25);
                    if (ret != 0) {
                        break;
                    }
                } else if (!lft25.equals(rgt25)) {
                    final int lhc = lft25.hashCode();
                    final int rhc = rgt25.hashCode();
                    if (lhc < rhc) {
                        ret = -1;
                        break;
                    }
                    if (lhc > rhc) {
                        ret = 1;
                        break;
                    }
                }
            }

            // Reached only when all 26 track fields tie. The parent's comparison then decides,
            // given the same Entity argument.
            ret = super.compareTo(o);

        } while (false);
        // Returns -1, 1, or whatever a delegated compareTo produced, which can be any int, so
        // callers should test only the sign.
        return ret;
    }

    /**
     * Two objects are equal only if obj is a Track, the parent's equals agrees, and each of the 26
     * track fields matches through internalEqualityCheck.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Track)) {
            return false;
        }
        Track other = (Track) obj;
        // The parent check runs first and && short-circuits, so a parent mismatch returns false
        // without reading any track field. A null obj has already been rejected by the instanceof
        // test.
        return super.equals(obj) &&
                internalEqualityCheck(this.isIsInLibrary(), other.isIsInLibrary()) && internalEqualityCheck(this.getDuration(), other.getDuration()) && internalEqualityCheck(this.getParentalControls(), other.getParentalControls()) && internalEqualityCheck(this.getShortTitle(), other.getShortTitle()) && internalEqualityCheck(this.getAlbum(), other.getAlbum()) && internalEqualityCheck(this.getPlaymodeEligibility(), other.getPlaymodeEligibility()) && internalEqualityCheck(this.getTitle(), other.getTitle()) && internalEqualityCheck(this.getImage(), other.getImage()) && internalEqualityCheck(this.getSpiritualCategory(), other.getSpiritualCategory()) && internalEqualityCheck(this.getAssetType(), other.getAssetType()) && internalEqualityCheck(this.getOriginalReleaseDate(), other.getOriginalReleaseDate()) && internalEqualityCheck(this.getArtists(), other.getArtists()) && internalEqualityCheck(this.getContentEncoding(), other.getContentEncoding()) && internalEqualityCheck(this.getGenreName(), other.getGenreName()) && internalEqualityCheck(this.isIsTrending(), other.isIsTrending()) && internalEqualityCheck(this.getGlobalAsin(), other.getGlobalAsin()) && internalEqualityCheck(this.getDiscNumber(), other.getDiscNumber()) && internalEqualityCheck(this.getInLibraryId(), other.getInLibraryId()) && internalEqualityCheck(this.getTrackNumber(), other.getTrackNumber()) && internalEqualityCheck(this.getPopularity(), other.getPopularity()) && internalEqualityCheck(this.getConcatenatedArtistName(), other.getConcatenatedArtistName()) && internalEqualityCheck(this.getAssetQualities(), other.getAssetQualities()) && internalEqualityCheck(this.isIsOwned(), other.isIsOwned()) && internalEqualityCheck(this.getContentTiers(), other.getContentTiers()) && internalEqualityCheck(this.isHasLyrics(), other.isHasLyrics()) && internalEqualityCheck(this.getSinglePromotionDate(), other.getSinglePromotionDate());
    }

    /**
     * Holds whatever Album reference was set. Nothing here copies it, so changing that Album later
     * changes this track's equals, hashCode and compareTo results.
     */
    private Album album;

    /**
     * Holds the caller's list itself, not a copy. Adding to it after setArtists changes equality
     * and hashing, which matters if the track is a HashMap key or a HashSet member.
     */
    private List<Artist> artists;

    private List<AssetQuality> assetQualities;

    private String assetType;

    private String concatenatedArtistName;

    private List<String> contentEncoding;

    private List<String> contentTiers;

    /**
     * discNumber, duration and trackNumber are boxed Longs, so an unset value stays null, and null
     * sorts before any number in compareTo.
     */
    private Long discNumber;

    private Long duration;

    /**
     * The Boolean fields are three-state: null, false or true. A null stays null through the
     * getters instead of becoming false.
     */
    private Boolean hasLyrics;

    private Boolean isInLibrary;

    private Boolean isOwned;

    private Boolean isTrending;

    /**
     * Date is mutable, and the track keeps the caller's instance, so changing that instance
     * afterwards changes comparison and hashing.
     */
    private Date originalReleaseDate;

    private ParentalControls parentalControls;

    private PlaymodeEligibility playmodeEligibility;

    /**
     * Boxed Double: null means unset and sorts before every number.
     */
    private Double popularity;

    private Date singlePromotionDate;

    private Long trackNumber;

    private String genreName;

    private String globalAsin;

    private String inLibraryId;

    private String shortTitle;

    private String spiritualCategory;

    private String title;

    private Image image;

    /**
     * Getters return the stored reference directly, with no copy and no default for null.
     */
    public Album getAlbum() {
        return album;
    }

    /**
     * Returns the live list, so changes made through it affect this track's equals, hashCode and
     * compareTo.
     */
    public List<Artist> getArtists() {
        return artists;
    }

    public List<AssetQuality> getAssetQualities() {
        return assetQualities;
    }

    public String getAssetType() {
        return assetType;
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

    public Long getDiscNumber() {
        return discNumber;
    }

    public Long getDuration() {
        return duration;
    }

    public String getGenreName() {
        return genreName;
    }

    public String getGlobalAsin() {
        return globalAsin;
    }

    public Image getImage() {
        return image;
    }

    public String getInLibraryId() {
        return inLibraryId;
    }

    /**
     * Returns the stored Date itself, so calling setTime on it changes this track's state.
     */
    public Date getOriginalReleaseDate() {
        return originalReleaseDate;
    }

    public ParentalControls getParentalControls() {
        return parentalControls;
    }

    public PlaymodeEligibility getPlaymodeEligibility() {
        return playmodeEligibility;
    }

    public Double getPopularity() {
        return popularity;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public Date getSinglePromotionDate() {
        return singlePromotionDate;
    }

    public String getSpiritualCategory() {
        return spiritualCategory;
    }

    public String getTitle() {
        return title;
    }

    public Long getTrackNumber() {
        return trackNumber;
    }

    /**
     * Feeds 28 values to Arrays.hashCode: the parent hash, classNameHashCode, then the 26 fields
     * in the same order as equals. Each null field adds 0, but its position still multiplies
     * earlier terms by 31, so the result depends on field order. The int arithmetic wraps on
     * overflow.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.isIsInLibrary(), this.getDuration(), this.getParentalControls(), this.getShortTitle(), this.getAlbum(), this.getPlaymodeEligibility(), this.getTitle(), this.getImage(), this.getSpiritualCategory(), this.getAssetType(), this.getOriginalReleaseDate(), this.getArtists(), this.getContentEncoding(), this.getGenreName(), this.isIsTrending(), this.getGlobalAsin(), this.getDiscNumber(), this.getInLibraryId(), this.getTrackNumber(), this.getPopularity(), this.getConcatenatedArtistName(), this.getAssetQualities(), this.isIsOwned(), this.getContentTiers(), this.isHasLyrics(), this.getSinglePromotionDate());
    }

    /**
     * Returns null when hasLyrics was never set. Unboxing that result into a boolean throws
     * NullPointerException.
     */
    public Boolean isHasLyrics() {
        return hasLyrics;
    }

    /**
     * Same three-state result as the other Boolean getters; null is not treated as false.
     */
    public Boolean isIsInLibrary() {
        return isInLibrary;
    }

    public Boolean isIsOwned() {
        return isOwned;
    }

    public Boolean isIsTrending() {
        return isTrending;
    }

    /**
     * Setters store the argument as given, null included, with no validation. Later comparisons
     * and hashes see the new value at once.
     */
    public void setAlbum(Album album) {
        this.album = album;
    }

    /**
     * Keeps the caller's list by reference, so the caller and this track share one list from here
     * on.
     */
    public void setArtists(List<Artist> artists) {
        this.artists = artists;
    }

    public void setAssetQualities(List<AssetQuality> assetQualities) {
        this.assetQualities = assetQualities;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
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

    public void setDiscNumber(Long discNumber) {
        this.discNumber = discNumber;
    }

    /**
     * Accepts any Long, including null or negative values. Ordering compares them numerically as
     * given.
     */
    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }

    public void setGlobalAsin(String globalAsin) {
        this.globalAsin = globalAsin;
    }

    public void setHasLyrics(Boolean hasLyrics) {
        this.hasLyrics = hasLyrics;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setInLibraryId(String inLibraryId) {
        this.inLibraryId = inLibraryId;
    }

    public void setIsInLibrary(Boolean isInLibrary) {
        this.isInLibrary = isInLibrary;
    }

    public void setIsOwned(Boolean isOwned) {
        this.isOwned = isOwned;
    }

    public void setIsTrending(Boolean isTrending) {
        this.isTrending = isTrending;
    }

    public void setOriginalReleaseDate(Date originalReleaseDate) {
        this.originalReleaseDate = originalReleaseDate;
    }

    public void setParentalControls(ParentalControls parentalControls) {
        this.parentalControls = parentalControls;
    }

    public void setPlaymodeEligibility(PlaymodeEligibility playmodeEligibility) {
        this.playmodeEligibility = playmodeEligibility;
    }

    /**
     * Any Double is stored, NaN included. compareTo then places a NaN popularity after all other
     * popularity values.
     */
    public void setPopularity(Double popularity) {
        this.popularity = popularity;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setSinglePromotionDate(Date singlePromotionDate) {
        this.singlePromotionDate = singlePromotionDate;
    }

    public void setSpiritualCategory(String spiritualCategory) {
        this.spiritualCategory = spiritualCategory;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * trackNumber affects ordering only after every earlier field, including discNumber and
     * inLibraryId, ties.
     */
    public void setTrackNumber(Long trackNumber) {
        this.trackNumber = trackNumber;
    }
}
