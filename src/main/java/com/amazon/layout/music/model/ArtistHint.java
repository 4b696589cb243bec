/*
 * Holds the artist-specific fields of a Hint and gives them value semantics on top of the base
 * class. equals and hashCode both fold in the base class result plus all seven fields, so two
 * ArtistHint objects match only when the base state and every field match. compareTo orders by the
 * same seven fields in declaration order, stops at the first difference, and falls back to the
 * base class ordering when none differ. Fields start null and are changed only through the plain
 * setters, which the deserializer calls for each JSON property it recognises.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

public class ArtistHint extends Hint {
    /**
     * Arrays.hashCode over a one-element array holding the class name string. It is mixed into
     * hashCode so that an ArtistHint and another Hint subclass with equal base state usually hash
     * differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.ArtistHint");
    private Long timeStamp;
    private String recentlyPlayedEntityType;
    private String title;
    private Boolean isFollowed;
    private String artistImageUrl;
    private String asin;
    private Boolean isRecommended;

    /**
     * True when both are the same reference or both are null. A null lhs with a non-null rhs is
     * false; otherwise lhs.equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Varargs wrapper. Arrays.hashCode counts null elements as 0 and combines the rest in order,
     * so the order of arguments changes the result.
     */
    private static int internalHashCodeCompute(final Object... fields) {
        return Arrays.hashCode(fields);
    }

    /**
     * {@inheritDoc}
     */
     @Deprecated
    @Override
    public int compareTo(@Deprecated final Hint o) {
        // A null argument gives -1, so this object sorts before null.
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        // Any Hint that is not an ArtistHint gives 1 without looking at any field.
        if (!(o instanceof ArtistHint)) {
            return 1;
        }

        final ArtistHint rhs = (ArtistHint) o;
        // Every field here is a Long, String or Boolean, all of them Comparable, so each differing
        // pair sets this value before it is tested.
        int result = 1;
        {
            // Fields are compared in declaration order, so timeStamp outweighs every later field.
            final Long lhs = getTimeStamp();
            final Long rhsChild = rhs.getTimeStamp();

            // Reference test first: identical references, including both null, skip the field.
            // Distinct Long objects with equal values reach compareTo, get 0, and also move on to
            // the next field.
            if (lhs != rhsChild) {
                // A null field sorts before a non-null one: null against 5 gives -1, and 5 against
                // null gives 1.
                if (lhs == null) {
                    return -1;
                }
                if (rhsChild == null) {
                    return 1;
                }
                if (lhs instanceof Comparable<?>) {
                    // Numeric order: a timeStamp of 5 against 9 gives -1, and that is returned at
                    // once.
                    result = ((Comparable<Long>) lhs).compareTo(rhsChild);
                }
                else if (!lhs.equals(rhsChild)) {
                    // Hash-order fallback for values that are not Comparable. It is not reached
                    // for the Long, String and Boolean fields of this class.
                    final int lhshash = lhs.hashCode();
                    final int rhshash = rhsChild.hashCode();

                    if (lhshash < rhshash) {
                        return -1;
                    }
                    else if (lhshash > rhshash) {
                        return 1;
                    }
                }

                if (result != 0) {
                    return result;
                }
            }
        }

        {
            final String lhs = getRecentlyPlayedEntityType();
            final String rhsChild = rhs.getRecentlyPlayedEntityType();

            if (lhs != rhsChild) {
                if (lhs == null) {
                    return -1;
                }
                if (rhsChild == null) {
                    return 1;
                }
                if (lhs instanceof Comparable<?>) {
                    // String.compareTo is case-sensitive and compares by char value, so "Zed"
                    // sorts before "abc".
                    result = ((Comparable<String>) lhs).compareTo(rhsChild);
                }
                else if (!lhs.equals(rhsChild)) {
                    final int lhshash = lhs.hashCode();
                    final int rhshash = rhsChild.hashCode();

                    if (lhshash < rhshash) {
                        return -1;
                    }
                    else if (lhshash > rhshash) {
                        return 1;
                    }
                }

                if (result != 0) {
                    return result;
                }
            }
        }

        {
            final String lhs = getTitle();
            final String rhsChild = rhs.getTitle();

            if (lhs != rhsChild) {
                if (lhs == null) {
                    return -1;
                }
                if (rhsChild == null) {
                    return 1;
                }
                if (lhs instanceof Comparable<?>) {
                    result = ((Comparable<String>) lhs).compareTo(rhsChild);
                }
                else if (!lhs.equals(rhsChild)) {
                    final int lhshash = lhs.hashCode();
                    final int rhshash = rhsChild.hashCode();

                    if (lhshash < rhshash) {
                        return -1;
                    }
                    else if (lhshash > rhshash) {
                        return 1;
                    }
                }

                if (result != 0) {
                    return result;
                }
            }
        }

        {
            final Boolean lhs = isIsFollowed();
            final Boolean rhsChild = rhs.isIsFollowed();

            if (lhs != rhsChild) {
                if (lhs == null) {
                    return -1;
                }
                if (rhsChild == null) {
                    return 1;
                }
                if (lhs instanceof Comparable<?>) {
                    // Boolean.compareTo puts false before true.
                    result = ((Comparable<Boolean>) lhs).compareTo(rhsChild);
                }
                else if (!lhs.equals(rhsChild)) {
                    final int lhshash = lhs.hashCode();
                    final int rhshash = rhsChild.hashCode();

                    if (lhshash < rhshash) {
                        return -1;
                    }
                    else if (lhshash > rhshash) {
                        return 1;
                    }
                }

                if (result != 0) {
                    return result;
                }
            }
        }

        {
            final String lhs = getArtistImageUrl();
            final String rhsChild = rhs.getArtistImageUrl();

            if (lhs != rhsChild) {
                if (lhs == null) {
                    return -1;
                }
                if (rhsChild == null) {
                    return 1;
                }
                if (lhs instanceof Comparable<?>) {
                    result = ((Comparable<String>) lhs).compareTo(rhsChild);
                }
                else if (!lhs.equals(rhsChild)) {
                    final int lhshash = lhs.hashCode();
                    final int rhshash = rhsChild.hashCode();

                    if (lhshash < rhshash) {
                        return -1;
                    }
                    else if (lhshash > rhshash) {
                        return 1;
                    }
                }

                if (result != 0) {
                    return result;
                }
            }
        }

        {
            final String lhs = getAsin();
            final String rhsChild = rhs.getAsin();

            if (lhs != rhsChild) {
                if (lhs == null) {
                    return -1;
                }
                if (rhsChild == null) {
                    return 1;
                }
                if (lhs instanceof Comparable<?>) {
                    result = ((Comparable<String>) lhs).compareTo(rhsChild);
                }
                else if (!lhs.equals(rhsChild)) {
                    final int lhshash = lhs.hashCode();
                    final int rhshash = rhsChild.hashCode();

                    if (lhshash < rhshash) {
                        return -1;
                    }
                    else if (lhshash > rhshash) {
                        return 1;
                    }
                }

                if (result != 0) {
                    return result;
                }
            }
        }

        {
            final Boolean lhs = isIsRecommended();
            final Boolean rhsChild = rhs.isIsRecommended();

            if (lhs != rhsChild) {
                if (lhs == null) {
                    return -1;
                }
                if (rhsChild == null) {
                    return 1;
                }
                if (lhs instanceof Comparable<?>) {
                    result = ((Comparable<Boolean>) lhs).compareTo(rhsChild);
                }
                else if (!lhs.equals(rhsChild)) {
                    final int lhshash = lhs.hashCode();
                    final int rhshash = rhsChild.hashCode();

                    if (lhshash < rhshash) {
                        return -1;
                    }
                    else if (lhshash > rhshash) {
                        return 1;
                    }
                }

                if (result != 0) {
                    return result;
                }
            }
        }

        // All seven fields tie, so the base Hint ordering decides.
        return super.compareTo(o);
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object _other) {
        // Also rejects null, since instanceof is false for null.
        if (!(_other instanceof ArtistHint)) {
            return false;
        }

        final ArtistHint rhs = (ArtistHint) _other;
        // super.equals runs first, so the base-class state must match before any field here is
        // checked.
        return super.equals(_other)
               && internalEqualityCheck(getTimeStamp(), rhs.getTimeStamp())
               && internalEqualityCheck(getRecentlyPlayedEntityType(), rhs.getRecentlyPlayedEntityType())
               && internalEqualityCheck(getTitle(), rhs.getTitle())
               && internalEqualityCheck(isIsFollowed(), rhs.isIsFollowed())
               && internalEqualityCheck(getArtistImageUrl(), rhs.getArtistImageUrl())
               && internalEqualityCheck(getAsin(), rhs.getAsin())
               && internalEqualityCheck(isIsRecommended(), rhs.isIsRecommended());
    }

    public String getArtistImageUrl() {
        return this.artistImageUrl;
    }

    public String getAsin() {
        return this.asin;
    }

    public String getRecentlyPlayedEntityType() {
        return this.recentlyPlayedEntityType;
    }

    public Long getTimeStamp() {
        return this.timeStamp;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Combines the base hash, the class-name hash and the seven fields in declaration order,
        // the same fields equals checks. Equal objects therefore get equal hashes, as long as the
        // base class keeps that rule too.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getTimeStamp(), getRecentlyPlayedEntityType(), getTitle(), isIsFollowed(), getArtistImageUrl(), getAsin(), isIsRecommended());
    }

    public Boolean isIsFollowed() {
        return this.isFollowed;
    }

    public Boolean isIsRecommended() {
        return this.isRecommended;
    }

    /**
     * Setters store the value as given with no checks. Passing null clears the field, which then
     * sorts first in compareTo.
     */
    public void setArtistImageUrl(final String artistImageUrl) {
        this.artistImageUrl = artistImageUrl;
    }

    public void setAsin(final String asin) {
        this.asin = asin;
    }

    public void setIsFollowed(final Boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setIsRecommended(final Boolean isRecommended) {
        this.isRecommended = isRecommended;
    }

    public void setRecentlyPlayedEntityType(final String recentlyPlayedEntityType) {
        this.recentlyPlayedEntityType = recentlyPlayedEntityType;
    }

    public void setTimeStamp(final Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
