package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

/**
 * <p>
 * End-user representation of a Bookmark
 * </p>
 * 
 */
public class BookmarkElement
    extends TemplateElement
{

    /**
     * Hash of the class name, mixed into hashCode so a BookmarkElement and another element type
     * with equal fields tend to hash differently.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.BookmarkElement");
    /**
     * <p>
     * Identifier of the Bookmark.
     * </p>
     * 
     */
    private String id;
    /**
     * <p>
     * The total duration of the episode in milliseconds
     * </p>
     * 
     */
    private Long totalDurationMilliseconds;

    public static BookmarkElement.Builder builder() {
        return new BookmarkElement.Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Null-safe equality: two nulls are equal, a null and a non-null are not.
        return ((lhs == rhs)||((lhs)!= null && lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * <p>
     * Compares this {@link Podcast.Touch.PodcastDetailTemplateInterface.v1_0.BookmarkElement} against another object to determine ordering.
     * </p>
     * 
     * @param rhs The right-hand object for comparison (argument to comparison).
     * @return A negative, zero or positive value to indicate if this object is less, equal or greater than the right-hand object.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject rhs) {
        // Null sorts after this object, so this object comes first.
        if (rhs == null) {
            return- 1;
        }
        if (rhs == this) {
            return 0;
        }
        // Any other SOAObject type compares as smaller than this one, regardless of field values.
        if (!(rhs instanceof BookmarkElement)) {
            return 1;
        }
        BookmarkElement rhsCasted = ((BookmarkElement) rhs);
        int comparison;
        Object lhsId;
        Object rhsId;
        lhsId = this.getId();
        rhsId = rhsCasted.getId();
        // A reference check first skips the work when both are the same object or both null; a
        // null field sorts before a non-null one.
        if (lhsId != rhsId) {
            if (lhsId == null) {
                return- 1;
            }
            if (rhsId == null) {
                return 1;
            }
            if (lhsId instanceof Comparable) {
                comparison = ((Comparable) lhsId).compareTo(rhsId);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!lhsId.equals(rhsId)) {
                    // For values that are not Comparable, hash codes give an order; unequal values
                    // with equal hashes fall through as a tie.
                    Integer h1 = lhsId.hashCode();
                    Integer h2 = rhsId.hashCode();
                    comparison = h1 .compareTo(h2);
                    if (comparison!= 0) {
                        return comparison;
                    }
                }
            }
        }
        // The same variables are reused for the second field; the duration is compared only when
        // the ids tie.
        lhsId = this.getTotalDurationMilliseconds();
        rhsId = rhsCasted.getTotalDurationMilliseconds();
        if (lhsId != rhsId) {
            if (lhsId == null) {
                return- 1;
            }
            if (rhsId == null) {
                return 1;
            }
            if (lhsId instanceof Comparable) {
                comparison = ((Comparable) lhsId).compareTo(rhsId);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!lhsId.equals(rhsId)) {
                    Integer h1 = lhsId.hashCode();
                    Integer h2 = rhsId.hashCode();
                    comparison = h1 .compareTo(h2);
                    if (comparison!= 0) {
                        return comparison;
                    }
                }
            }
        }
        // When both fields tie, the order falls back to the inherited TemplateElement fields.
        return super.compareTo(rhs);
    }

    /**
     * <p>
     * Test the equality of this {@link Podcast.Touch.PodcastDetailTemplateInterface.v1_0.BookmarkElement} against another object.  To be equal the object must be an object of type {@link Podcast.Touch.PodcastDetailTemplateInterface.v1_0.BookmarkElement} and have the same values for all fields.
     * </p>
     * 
     * @param rhs The right-hand object for comparison (argument to {@link Object#equals}).
     * @return true if this object and the right-hand object are of the same type and have the same state, and false otherwise.
     */
    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof BookmarkElement)) {
            return false;
        }
        BookmarkElement rhsCasted = ((BookmarkElement) rhs);
        // Super fields are checked first, then id, then duration; the fields hashCode uses are the
        // same, keeping equals and hashCode consistent.
        return ((super.equals(rhs)&&internalEqualityCheck(this.getId(), rhsCasted.getId()))&&internalEqualityCheck(this.getTotalDurationMilliseconds(), rhsCasted.getTotalDurationMilliseconds()));
    }

    /**
     * <p>
     * Identifier of the Bookmark.
     * </p>
     * 
     * @return The value of the id field or null.
     */
    public String getId() {
        return id;
    }

    /**
     * <p>
     * The total duration of the episode in milliseconds
     * </p>
     * 
     * @return The value of the totalDurationMilliseconds field or null.
     */
    public Long getTotalDurationMilliseconds() {
        return totalDurationMilliseconds;
    }

    /**
     * <p>
     * Calculates the hash code for this {@link Podcast.Touch.PodcastDetailTemplateInterface.v1_0.BookmarkElement}.
     * </p>
     * 
     * @return The hash code for this object.
     */
    @Override
    public int hashCode() {
        // Example: two elements with id "a" and duration 1000L and equal parent state give the
        // same hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getId(), this.getTotalDurationMilliseconds());
    }

    /**
     * <p>
     * Identifier of the Bookmark.
     * </p>
     * 
     * @param id The new value of the id field.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * <p>
     * The total duration of the episode in milliseconds
     * </p>
     * 
     * @param totalDurationMilliseconds The new value of the totalDurationMilliseconds field.
     */
    public void setTotalDurationMilliseconds(Long totalDurationMilliseconds) {
        this.totalDurationMilliseconds = totalDurationMilliseconds;
    }

    public static class Builder
        extends TemplateElement.Builder
    {

        protected String id;
        protected Long totalDurationMilliseconds;

        public BookmarkElement build() {
            BookmarkElement result = new BookmarkElement();
            this.populate(result);
            return result;
        }

        /**
         * The parent builder fills the inherited fields before this level sets id and duration.
         */
        protected void populate(BookmarkElement result) {
            super.populate(result);
            result.setId(this.id);
            result.setTotalDurationMilliseconds(this.totalDurationMilliseconds);
        }

        public BookmarkElement.Builder withId(String id) {
            this.id = id;
            return this;
        }

        public BookmarkElement.Builder withTotalDurationMilliseconds(Long totalDurationMilliseconds) {
            this.totalDurationMilliseconds = totalDurationMilliseconds;
            return this;
        }

    }

}
