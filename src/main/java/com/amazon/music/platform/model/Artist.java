/*
 * Abstract base for artist records that carry an asin, a name and seven Art images of different
 * sizes, on top of Document's state. equals, hashCode and compareTo each cover all nine fields as
 * well as Document's own version, so adding a field means updating all three to keep them in step.
 * Instances are mutable beans filled through the setters, and ArtistDeserializer picks the
 * concrete kind from tagged JSON.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;

public abstract class Artist extends Document {

    /**
     * Null-safe equality used by equals: both null is a match, and one null is not.
     */
    static private boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return ((lhs == null) ? (lhs == rhs) : lhs.equals(rhs));
    }

    /**
     * Wraps Arrays.hashCode, which folds each element as 31*h plus the element's hash, with null
     * counting as zero. Changing the order of the arguments therefore changes the result.
     */
    static private int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Plain string identifier; it is the first key that compareTo sorts on.
     */
    private String asin;

    /**
     * Each Art slot may hold any Art subtype, such as an ArtURL, or null when that size is absent.
     * equals and compareTo rely on the Art's own methods.
     */
    private Art artLarge;

    private Art artSmall;

    /**
     * Compared only after asin, artLarge and artSmall, so two artists with different names can
     * still be ordered by one of those earlier fields.
     */
    private String name;

    private Art artTiny;

    private Art artMedium;

    private Art artFull;

    private Art artExtraLarge;

    private Art artOriginal;

    /**
     * Orders artists field by field: asin, artLarge, artSmall, name, artTiny, artMedium, artFull,
     * artExtraLarge, artOriginal, then Document's compareTo. The first field that differs decides,
     * and later fields are never read. A null argument gives -1, the same instance gives 0, and a
     * Document that is not an Artist gives 1.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final Document other) {
        if(other == null) {
            return -1;
        } else if(other == this) {
            return 0;
        } else if(!(other instanceof Artist)) {
            return 1;
        }
        final Artist casted = (Artist) other;
        final String asin = getAsin();
        final String casted_asin = casted.getAsin();
        // Checks the reference first: identical strings, or two nulls, tie and fall through to the
        // next field. A null asin sorts before a set one. For example, a null asin against "B01"
        // returns -1 without reading any other field.
        if (asin != casted_asin) {
            if (asin == null) {
                return -1;
            } else if (casted_asin == null) {
                return 1;
            } else if (asin instanceof Comparable) {
                final int result = ((Comparable<String>) asin).compareTo(casted_asin);
                if (result != 0) {
                    return result;
                }
            } else if (!asin.equals(casted_asin)) {
                final int thisHash = asin.hashCode();
                final int otherHash = casted_asin.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        final Art artLarge = getArtLarge();
        final Art casted_artLarge = casted.getArtLarge();
        // When the image is Comparable, Art's own compareTo decides. Otherwise unequal images are
        // ordered by hash code, and equal hashes fall through to artSmall.
        if (artLarge != casted_artLarge) {
            if (artLarge == null) {
                return -1;
            } else if (casted_artLarge == null) {
                return 1;
            } else if (artLarge instanceof Comparable) {
                final int result = ((Comparable<Art>) artLarge).compareTo(casted_artLarge);
                if (result != 0) {
                    return result;
                }
            } else if (!artLarge.equals(casted_artLarge)) {
                final int thisHash = artLarge.hashCode();
                final int otherHash = casted_artLarge.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        // Same rule as for artLarge: null comes first, then the Art's own ordering, and a tie
        // passes to name.
        final Art artSmall = getArtSmall();
        final Art casted_artSmall = casted.getArtSmall();
        if (artSmall != casted_artSmall) {
            if (artSmall == null) {
                return -1;
            } else if (casted_artSmall == null) {
                return 1;
            } else if (artSmall instanceof Comparable) {
                final int result = ((Comparable<Art>) artSmall).compareTo(casted_artSmall);
                if (result != 0) {
                    return result;
                }
            } else if (!artSmall.equals(casted_artSmall)) {
                final int thisHash = artSmall.hashCode();
                final int otherHash = casted_artSmall.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        final String name = getName();
        final String casted_name = casted.getName();
        // Names compare lexicographically by UTF-16 code unit, so "Zed" sorts before "abba"
        // because uppercase letters come first.
        if (name != casted_name) {
            if (name == null) {
                return -1;
            } else if (casted_name == null) {
                return 1;
            } else if (name instanceof Comparable) {
                final int result = ((Comparable<String>) name).compareTo(casted_name);
                if (result != 0) {
                    return result;
                }
            } else if (!name.equals(casted_name)) {
                final int thisHash = name.hashCode();
                final int otherHash = casted_name.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        // If everything so far ties, the remaining sizes are tried in the order tiny, medium,
        // full, extra large, original, each with null sorting first.
        final Art artTiny = getArtTiny();
        final Art casted_artTiny = casted.getArtTiny();
        if (artTiny != casted_artTiny) {
            if (artTiny == null) {
                return -1;
            } else if (casted_artTiny == null) {
                return 1;
            } else if (artTiny instanceof Comparable) {
                final int result = ((Comparable<Art>) artTiny).compareTo(casted_artTiny);
                if (result != 0) {
                    return result;
                }
            } else if (!artTiny.equals(casted_artTiny)) {
                final int thisHash = artTiny.hashCode();
                final int otherHash = casted_artTiny.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        final Art artMedium = getArtMedium();
        final Art casted_artMedium = casted.getArtMedium();
        if (artMedium != casted_artMedium) {
            if (artMedium == null) {
                return -1;
            } else if (casted_artMedium == null) {
                return 1;
            } else if (artMedium instanceof Comparable) {
                final int result = ((Comparable<Art>) artMedium).compareTo(casted_artMedium);
                if (result != 0) {
                    return result;
                }
            } else if (!artMedium.equals(casted_artMedium)) {
                final int thisHash = artMedium.hashCode();
                final int otherHash = casted_artMedium.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        // artFull is compared before artExtraLarge and artOriginal, so the sequence does not
        // follow image size.
        final Art artFull = getArtFull();
        final Art casted_artFull = casted.getArtFull();
        if (artFull != casted_artFull) {
            if (artFull == null) {
                return -1;
            } else if (casted_artFull == null) {
                return 1;
            } else if (artFull instanceof Comparable) {
                final int result = ((Comparable<Art>) artFull).compareTo(casted_artFull);
                if (result != 0) {
                    return result;
                }
            } else if (!artFull.equals(casted_artFull)) {
                final int thisHash = artFull.hashCode();
                final int otherHash = casted_artFull.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        final Art artExtraLarge = getArtExtraLarge();
        final Art casted_artExtraLarge = casted.getArtExtraLarge();
        if (artExtraLarge != casted_artExtraLarge) {
            if (artExtraLarge == null) {
                return -1;
            } else if (casted_artExtraLarge == null) {
                return 1;
            } else if (artExtraLarge instanceof Comparable) {
                final int result = ((Comparable<Art>) artExtraLarge).compareTo(casted_artExtraLarge);
                if (result != 0) {
                    return result;
                }
            } else if (!artExtraLarge.equals(casted_artExtraLarge)) {
                final int thisHash = artExtraLarge.hashCode();
                final int otherHash = casted_artExtraLarge.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        final Art artOriginal = getArtOriginal();
        final Art casted_artOriginal = casted.getArtOriginal();
        // Last field; if every image also ties, Document's ordering settles the result.
        if (artOriginal != casted_artOriginal) {
            if (artOriginal == null) {
                return -1;
            } else if (casted_artOriginal == null) {
                return 1;
            } else if (artOriginal instanceof Comparable) {
                final int result = ((Comparable<Art>) artOriginal).compareTo(casted_artOriginal);
                if (result != 0) {
                    return result;
                }
            } else if (!artOriginal.equals(casted_artOriginal)) {
                final int thisHash = artOriginal.hashCode();
                final int otherHash = casted_artOriginal.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        return super.compareTo(other);
    }

    @Override
    public boolean equals(final Object other) {
        // Also rejects null, and accepts any Artist subclass. Whether two different concrete kinds
        // can match is left to Document's equals.
        if(!(other instanceof Artist)) {
            return false;
        }
        final Artist casted = (Artist) other;
        // The && chain stops at the first mismatch. It checks Document's state first, then the
        // nine fields in the same order that compareTo uses.
        return super.equals(other) && internalEqualityCheck(getAsin(), casted.getAsin()) && internalEqualityCheck(getArtLarge(), casted.getArtLarge()) && internalEqualityCheck(getArtSmall(), casted.getArtSmall()) && internalEqualityCheck(getName(), casted.getName()) && internalEqualityCheck(getArtTiny(), casted.getArtTiny()) && internalEqualityCheck(getArtMedium(), casted.getArtMedium()) && internalEqualityCheck(getArtFull(), casted.getArtFull()) && internalEqualityCheck(getArtExtraLarge(), casted.getArtExtraLarge()) && internalEqualityCheck(getArtOriginal(), casted.getArtOriginal());
    }

    /**
     * Returns the stored reference itself, so changes made to the returned Art show up in this
     * artist.
     */
    public Art getArtExtraLarge() {
        return artExtraLarge;
    }

    public Art getArtFull() {
        return artFull;
    }

    public Art getArtLarge() {
        return artLarge;
    }

    public Art getArtMedium() {
        return artMedium;
    }

    public Art getArtOriginal() {
        return artOriginal;
    }

    public Art getArtSmall() {
        return artSmall;
    }

    public Art getArtTiny() {
        return artTiny;
    }

    public String getAsin() {
        return asin;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        // Hashes the nine fields that equals compares, plus Document's hash and the class-name
        // hash. Artists that are equal under equals therefore get equal hashes as long as
        // Document's own equals and hashCode agree.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getAsin(), getArtLarge(), getArtSmall(), getName(), getArtTiny(), getArtMedium(), getArtFull(), getArtExtraLarge(), getArtOriginal());
    }

    /**
     * Setters store the given reference, including null, with no check or copy. A later change to
     * that Art is visible through this artist.
     */
    public void setArtExtraLarge(final Art _val) {
        artExtraLarge = _val;
    }

    public void setArtFull(final Art _val) {
        artFull = _val;
    }

    public void setArtLarge(final Art _val) {
        artLarge = _val;
    }

    public void setArtMedium(final Art _val) {
        artMedium = _val;
    }

    public void setArtOriginal(final Art _val) {
        artOriginal = _val;
    }

    public void setArtSmall(final Art _val) {
        artSmall = _val;
    }

    public void setArtTiny(final Art _val) {
        artTiny = _val;
    }

    /**
     * No format check: any string, including an empty one or null, is stored as given.
     */
    public void setAsin(final String _val) {
        asin = _val;
    }

    public void setName(final String _val) {
        name = _val;
    }

    /** Hash of the fully qualified class name, mixed into {@link #hashCode}. */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.Artist");
}
