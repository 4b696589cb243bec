/*
 * A data element that holds an optional bookmark id and an optional total duration in
 * milliseconds, on top of whatever TemplateElement carries. Instances are made through the nested
 * Builder, which copies the parent's fields first and then this class's two fields into a new
 * object. After construction, the setters can still change either field. equals, hashCode and
 * compareTo all use the same two fields and then defer to the parent, so objects that are equal
 * here also hash alike. The JSON mapping for this type is handled by the separate serializer and
 * deserializer.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

public class BookmarkElement extends TemplateElement {

    /**
     * Computed once per class as Arrays.hashCode of a one-element array, that is 31 + the
     * class-name string's hashCode; mixing it into hashCode separates this type from a sibling
     * type that holds the same values.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Touch.EpisodeRowItemsInterface.v1_0.BookmarkElement");
    /**
     * Both fields may be null; compareTo orders a null value before any non-null one, and equals
     * treats two nulls as equal.
     */
    private String id;
    private Long totalDurationMilliseconds;

    public static BookmarkElement.Builder builder() {
        return new BookmarkElement.Builder();
    }

    /**
     * Varargs wrapper around Arrays.hashCode, so the result depends on argument order and null
     * arguments count as 0.
     */
    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null, because
     * lhs.equals is reached only when lhs is not null.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return (lhs == rhs || ((lhs!= null)&&lhs.equals(rhs)));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getTotalDurationMilliseconds() {
        return totalDurationMilliseconds;
    }

    public void setTotalDurationMilliseconds(Long totalDurationMilliseconds) {
        this.totalDurationMilliseconds = totalDurationMilliseconds;
    }

    /**
     * Orders by total duration, then id, then the parent's compareTo. A null argument sorts this
     * object first (-1), and an object of another type sorts it last (1).
     */
    @Override
    @Deprecated
    @SuppressWarnings("unchecked")
    public int compareTo(@Deprecated SOAObject object) {
        if (object == null) {
            return (-1);
        }
        if (object == this) {
            return 0;
        }
        if ((object instanceof BookmarkElement) == false) {
            return 1;
        }
        final BookmarkElement other = ((BookmarkElement) object);
        Long lhsTotalDurationMilliseconds;
        lhsTotalDurationMilliseconds = this.getTotalDurationMilliseconds();
        Long rhsTotalDurationMilliseconds;
        rhsTotalDurationMilliseconds = other.getTotalDurationMilliseconds();
        // This is a reference test on boxed Longs, so two equal values in distinct boxes still
        // enter the block; Long.compareTo then returns 0 and control falls through to the id.
        // Example: 3000 vs 5000 gives a negative result, and 4000 vs 4000 moves on to the id.
        if (lhsTotalDurationMilliseconds != rhsTotalDurationMilliseconds) {
            if (lhsTotalDurationMilliseconds == null) {
                return -1;
            }
            if (rhsTotalDurationMilliseconds == null) {
                return 1;
            }
            if (lhsTotalDurationMilliseconds instanceof Comparable) {
                final int comparisonResult = ((Comparable)lhsTotalDurationMilliseconds).compareTo(rhsTotalDurationMilliseconds);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else {
                if (lhsTotalDurationMilliseconds .equals(rhsTotalDurationMilliseconds ) == false) {
                    final int lhsHashCode = lhsTotalDurationMilliseconds .hashCode();
                    final int rhsHashCode = rhsTotalDurationMilliseconds .hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        String lhsId;
        lhsId = this.getId();
        String rhsId;
        rhsId = other.getId();
        // Reached only when the durations tie. Ids compare by String.compareTo, so "a" vs "b"
        // returns a negative value.
        if (lhsId != rhsId) {
            if (lhsId == null) {
                return -1;
            }
            if (rhsId == null) {
                return 1;
            }
            if (lhsId instanceof Comparable) {
                final int comparisonResult = ((Comparable)lhsId).compareTo(rhsId);
                if (comparisonResult != 0) {
                    return comparisonResult;
                }
            } else {
                if (lhsId .equals(rhsId ) == false) {
                    final int lhsHashCode = lhsId .hashCode();
                    final int rhsHashCode = rhsId .hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // When both own fields tie, the parent fields decide the order.
        return super.compareTo(object);
    }

    @Override
    public boolean equals(Object object) {
        // Any non-BookmarkElement, including null, is unequal; otherwise the parent fields and
        // both own fields must all match.
        if ((object instanceof BookmarkElement) == false) {
            return false;
        }
        final BookmarkElement other = ((BookmarkElement) object);
        return ((super.equals(object)&&internalEqualityCheck(this.getTotalDurationMilliseconds(), other.getTotalDurationMilliseconds()))&&internalEqualityCheck(this.getId(), other.getId()));
    }

    @Override
    @SuppressWarnings("PMD.SimplifyBooleanReturns")
    public int hashCode() {
        // Uses the same fields as equals, so equal objects give equal hashes.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getTotalDurationMilliseconds(), this.getId());
    }

    /**
     * Mutable builder; its fields are protected so that subclass builders can read them in their
     * own populate.
     */
    public static class Builder extends TemplateElement.Builder {

        protected String id;
        protected Long totalDurationMilliseconds;

        /**
         * Each call creates a new instance from the builder's current values, so one builder can
         * produce several separate but equal objects.
         */
        public BookmarkElement build() {
            final BookmarkElement result = new BookmarkElement();
            populate(result);
            return result;
        }

        protected void populate(BookmarkElement result) {
            // Parent fields are copied first, then this class's two fields; a value that was never
            // set on the builder stays null on the result.
            super.populate(result);
            result.setTotalDurationMilliseconds(totalDurationMilliseconds);
            result.setId(id);
        }

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        public Builder withTotalDurationMilliseconds(Long totalDurationMilliseconds) {
            this.totalDurationMilliseconds = totalDurationMilliseconds;
            return this;
        }

    }

}
