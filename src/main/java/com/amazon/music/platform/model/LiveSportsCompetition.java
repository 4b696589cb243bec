/*
 * Models one live-sports competition as a mutable bean holding a link, an id, a name and a map
 * from string keys to lists of image elements, and gives it value semantics layered on
 * LiveSportsDocument. equals, hashCode and compareTo walk the same four fields in the same order
 * (link, images, id, name) and then defer to the superclass, so changing the field set means
 * changing all three together.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class LiveSportsCompetition extends LiveSportsDocument {
    /**
     * Hash of the class-name string, computed once and mixed into hashCode so that a competition
     * hashes apart from other model types with like fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
        "com.amazon.music.platform.model.LiveSportsCompetition");
    private String competitionId;
    private String competitionLink;
    private Map<String, List<LiveSportsImageElement>> liveSportsImages;
    private String name;

    /**
     * Null-safe equality: identical references match, two nulls included, and a single null does
     * not; otherwise the left value's equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        if (lhs == rhs) {
            return true;
        }

        if (lhs == null || rhs == null) {
            return false;
        }

        return lhs.equals(rhs);
    }

    /**
     * Arrays.hashCode over the varargs array: ints are boxed, a null entry adds 0, and the result
     * depends on argument order.
     */
    private static int internalHashCodeCompute(final Object... fields) {
        return Arrays.hashCode(fields);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated final Document rhs) {
        // A null rhs gives -1 instead of an exception; below, a Document of any other class,
        // another LiveSportsDocument included, gives 1.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        if (!(rhs instanceof LiveSportsCompetition)) {
            return 1;
        }

        final LiveSportsCompetition downcastRhs = (LiveSportsCompetition) rhs;

        int result = 0;
        {
            final String lhsValue = this.getCompetitionLink();
            final String rhsValue = downcastRhs.getCompetitionLink();
            // Each field block returns on the first difference. Identical references skip the
            // field, two nulls included, and a null on one side only sorts first. Strings are
            // always Comparable, so the hash fallback never runs for them. Example: link null vs
            // "x" returns -1 before the images are read.
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                }

                if (rhsValue == null) {
                    return 1;
                }

                if (lhsValue instanceof Comparable<?>) {
                    result = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsValue.equals(rhsValue)) {
                    result = Integer.valueOf(lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (result != 0) {
                        return result;
                    }
                }
            }
        }

        {
            final Map<String, List<LiveSportsImageElement>> lhsValue = this.getLiveSportsImages();
            final Map<String, List<LiveSportsImageElement>> rhsValue = downcastRhs.getLiveSportsImages();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                }

                if (rhsValue == null) {
                    return 1;
                }

                // A HashMap, as LiveSportsImagesDeserializer builds, is not Comparable, so unequal
                // maps are ordered by their hashCodes; two unequal maps with the same hash fall
                // through to competitionId.
                if (lhsValue instanceof Comparable<?>) {
                    result = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsValue.equals(rhsValue)) {
                    result = Integer.valueOf(lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (result != 0) {
                        return result;
                    }
                }
            }
        }

        {
            final String lhsValue = this.getCompetitionId();
            final String rhsValue = downcastRhs.getCompetitionId();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                }

                if (rhsValue == null) {
                    return 1;
                }

                if (lhsValue instanceof Comparable<?>) {
                    result = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsValue.equals(rhsValue)) {
                    result = Integer.valueOf(lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (result != 0) {
                        return result;
                    }
                }
            }
        }

        {
            final String lhsValue = this.getName();
            final String rhsValue = downcastRhs.getName();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) {
                    return -1;
                }

                if (rhsValue == null) {
                    return 1;
                }

                if (lhsValue instanceof Comparable<?>) {
                    result = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (result != 0) {
                        return result;
                    }
                } else if (!lhsValue.equals(rhsValue)) {
                    result = Integer.valueOf(lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (result != 0) {
                        return result;
                    }
                }
            }
        }

        // All four fields tie, so the superclass comparison decides.
        return super.compareTo(rhs);
    }

    @Override
    public boolean equals(final Object rhs) {
        // The instanceof test also rejects null, and the superclass check runs before the field
        // checks.
        if (!(rhs instanceof LiveSportsCompetition)) {
            return false;
        }

        final LiveSportsCompetition downcastRhs = (LiveSportsCompetition) rhs;
        return super.equals(rhs)
            && internalEqualityCheck(this.getCompetitionLink(), downcastRhs.getCompetitionLink())
            && internalEqualityCheck(this.getLiveSportsImages(), downcastRhs.getLiveSportsImages())
            && internalEqualityCheck(this.getCompetitionId(), downcastRhs.getCompetitionId())
            && internalEqualityCheck(this.getName(), downcastRhs.getName());
    }

    public String getCompetitionId() {
        return competitionId;
    }
    public String getCompetitionLink() {
        return competitionLink;
    }
    public Map<String, List<LiveSportsImageElement>> getLiveSportsImages() {
        return liveSportsImages;
    }
    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        // The images term recurses through Map and List hashCode into each LiveSportsImageElement,
        // so changing the map or any nested element while the object is a hash key changes its
        // hash.
        return internalHashCodeCompute(super.hashCode(),
            classNameHashCode,
            this.getCompetitionLink(),
            this.getLiveSportsImages(),
            this.getCompetitionId(),
            this.getName());
    }

    public void setCompetitionId(final String rhs) {
        competitionId = rhs;
    }
    public void setCompetitionLink(final String rhs) {
        competitionLink = rhs;
    }
    /**
     * Stores the caller's map itself, not a copy, so later edits to it show through the getter,
     * equals and hashCode.
     */
    public void setLiveSportsImages(final Map<String, List<LiveSportsImageElement>> rhs) {
        liveSportsImages = rhs;
    }
    public void setName(final String rhs) {
        name = rhs;
    }

}
