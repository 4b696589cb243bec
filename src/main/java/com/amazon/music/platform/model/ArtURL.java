/*
 * Holds two string fields, URL and artUrl, as a concrete kind of Art, with value-based equals,
 * hashCode and ordering layered on top of Art's own. Each of the three looks at this class's two
 * fields and also at the superclass result, so two instances match only when both fields and the
 * inherited state agree.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;

public class ArtURL extends Art {

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null.
     */
    static private boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return ((lhs == null) ? (lhs == rhs) : lhs.equals(rhs));
    }

    /**
     * Applies Arrays.hashCode to the arguments, with null elements counting as zero, so unset
     * fields still hash.
     */
    static private int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    private String uRL;

    private String artUrl;

    /**
     * Orders by URL, then artUrl, then Art's compareTo, and a null field sorts before a set one. A
     * null argument gives -1, and any Art that is not an ArtURL gives 1. Example: URLs "a" and "b"
     * give "a".compareTo("b"), which is negative, and artUrl is never read.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final Art other) {
        if(other == null) {
            return -1;
        } else if(other == this) {
            return 0;
        } else if(!(other instanceof ArtURL)) {
            return 1;
        }
        final ArtURL casted = (ArtURL) other;
        final String URL = getURL();
        final String casted_URL = casted.getURL();
        // Checks the reference first: the same string, or two nulls, means this field ties and the
        // next one decides.
        if (URL != casted_URL) {
            if (URL == null) {
                return -1;
            } else if (casted_URL == null) {
                return 1;
            } else if (URL instanceof Comparable) {
                final int result = ((Comparable<String>) URL).compareTo(casted_URL);
                if (result != 0) {
                    return result;
                }
            } else if (!URL.equals(casted_URL)) {
                final int thisHash = URL.hashCode();
                final int otherHash = casted_URL.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
            }
        }
        final String artUrl = getArtUrl();
        final String casted_artUrl = casted.getArtUrl();
        if (artUrl != casted_artUrl) {
            if (artUrl == null) {
                return -1;
            } else if (casted_artUrl == null) {
                return 1;
            } else if (artUrl instanceof Comparable) {
                final int result = ((Comparable<String>) artUrl).compareTo(casted_artUrl);
                if (result != 0) {
                    return result;
                }
            } else if (!artUrl.equals(casted_artUrl)) {
                final int thisHash = artUrl.hashCode();
                final int otherHash = casted_artUrl.hashCode();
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
        // Rejects null and other Art subclasses before the cast.
        if(!(other instanceof ArtURL)) {
            return false;
        }
        final ArtURL casted = (ArtURL) other;
        return super.equals(other) && internalEqualityCheck(getURL(), casted.getURL()) && internalEqualityCheck(getArtUrl(), casted.getArtUrl());
    }

    public String getArtUrl() {
        return artUrl;
    }

    public String getURL() {
        return uRL;
    }

    @Override
    public int hashCode() {
        // Mixes the superclass hash and the class-name hash with both fields, which are the same
        // fields that equals checks.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getURL(), getArtUrl());
    }

    public void setArtUrl(final String _val) {
        artUrl = _val;
    }

    public void setURL(final String _val) {
        uRL = _val;
    }

    /** Hash of the fully qualified class name, mixed into {@link #hashCode}. */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.ArtURL");
}
