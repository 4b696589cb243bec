/*
 * A mutable value type, extending TemplateElement, that holds a string id and a boxed millisecond
 * duration, and either may be null. Instances come from the no-argument constructor and setters,
 * or from the nested Builder, whose populate copies the parent builder's state first and then
 * these two fields. equals, hashCode and compareTo each bring in the TemplateElement part through
 * a super call, and they consider id before the duration. BookmarkElementSerializer and
 * BookmarkElementDeserializer move the two fields to and from JSON through the getters and
 * setters.
 */
package Podcast.Desktop.LatestTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

public class BookmarkElement
    extends TemplateElement
{

    /**
     * Hash of the fully qualified class name, computed once and mixed into every hashCode, so that
     * an element of another class with equal field values still tends to hash differently.
     */
    private static final int classNameHashCode = BookmarkElement.internalHashCodeCompute("Podcast.Desktop.LatestTemplateInterface.v1_0.BookmarkElement");
    private String id;
    /**
     * Boxed so that an absent duration stays null instead of defaulting to zero; in compareTo a
     * null duration sorts before any set value.
     */
    private Long totalDurationMilliseconds;

    public BookmarkElement() {
        super();
    }

    public static BookmarkElement.Builder builder() {
        return new BookmarkElement.Builder();
    }

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not, and otherwise the
     * left value's equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Arrays.hashCode starts from 1 and folds the arguments left to right as 31 * running +
     * element, with a null element adding 0; for [a, b] that is 31 * (31 + a) + b.
     */
    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject object) {
        // Ordering is by id, then duration, then the parent's compareTo; a null argument yields -1
        // and an object that is not a BookmarkElement yields 1.
        if (object == null) {
            return -1;
        }
        if (object == this) {
            return 0;
        }
        if (!(object instanceof BookmarkElement)) {
            return 1;
        }
        BookmarkElement typedValue = ((BookmarkElement) object);
        {
            String lhsIdValue = this.getId();
            String rhsIdValue = typedValue.getId();
            // The reference check comes first, so identical or both-null ids go straight to the
            // duration. Otherwise a null id sorts first, so null against "x" returns -1, and two
            // strings compare lexicographically, so "a" against "b" returns a negative number.
            if (lhsIdValue!= rhsIdValue) {
                if (lhsIdValue == null) {
                    return -1;
                }
                if (rhsIdValue == null) {
                    return 1;
                }
                if (lhsIdValue instanceof Comparable) {
                    int comparisonResult = ((Comparable) lhsIdValue).compareTo(rhsIdValue);
                    // Only a non-zero result decides the order; equal ids fall through to the
                    // duration comparison.
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!lhsIdValue.equals(rhsIdValue)) {
                        // Values that are not Comparable are ordered by hash code, and equal hash
                        // codes fall through to the next field.
                        int lhsIdValueHashCode = lhsIdValue.hashCode();
                        int rhsIdValueHashCode = rhsIdValue.hashCode();
                        if (lhsIdValueHashCode < rhsIdValueHashCode) {
                            return -1;
                        }
                        if (lhsIdValueHashCode > rhsIdValueHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            Long lhsTotalDurationMillisecondsValue = this.getTotalDurationMilliseconds();
            Long rhsTotalDurationMillisecondsValue = typedValue.getTotalDurationMilliseconds();
            // Same scheme as for id: a null duration sorts before a set one, and two values
            // compare numerically, so 500 against 1000 gives a negative result.
            if (lhsTotalDurationMillisecondsValue!= rhsTotalDurationMillisecondsValue) {
                if (lhsTotalDurationMillisecondsValue == null) {
                    return -1;
                }
                if (rhsTotalDurationMillisecondsValue == null) {
                    return 1;
                }
                if (lhsTotalDurationMillisecondsValue instanceof Comparable) {
                    int comparisonResult = ((Comparable) lhsTotalDurationMillisecondsValue).compareTo(rhsTotalDurationMillisecondsValue);
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!lhsTotalDurationMillisecondsValue.equals(rhsTotalDurationMillisecondsValue)) {
                        int lhsTotalDurationMillisecondsValueHashCode = lhsTotalDurationMillisecondsValue.hashCode();
                        int rhsTotalDurationMillisecondsValueHashCode = rhsTotalDurationMillisecondsValue.hashCode();
                        if (lhsTotalDurationMillisecondsValueHashCode < rhsTotalDurationMillisecondsValueHashCode) {
                            return -1;
                        }
                        if (lhsTotalDurationMillisecondsValueHashCode > rhsTotalDurationMillisecondsValueHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached only when both fields tie, so the parent's ordering has the last word.
        return super.compareTo(object);
    }

    @Override
    public boolean equals(Object other) {
        // The instanceof test also makes a null argument return false without a separate null
        // check.
        if (!(other instanceof BookmarkElement)) {
            return false;
        }
        BookmarkElement rhs = ((BookmarkElement) other);
        // Evaluated left to right with short-circuiting: the parent's equality is checked before
        // id, and id before duration.
        return ((super.equals(other)&&BookmarkElement.internalEqualityCheck(this.getId(), rhs.getId()))&&BookmarkElement.internalEqualityCheck(this.getTotalDurationMilliseconds(), rhs.getTotalDurationMilliseconds()));
    }

    public String getId() {
        return this.id;
    }

    public Long getTotalDurationMilliseconds() {
        return this.totalDurationMilliseconds;
    }

    @Override
    public int hashCode() {
        // Hashes the parent hash, the class-name hash and both fields in that order, using the
        // same two fields that equals compares.
        return BookmarkElement.internalHashCodeCompute(super.hashCode(), BookmarkElement.classNameHashCode, this.getId(), this.getTotalDurationMilliseconds());
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTotalDurationMilliseconds(Long totalDurationMilliseconds) {
        this.totalDurationMilliseconds = totalDurationMilliseconds;
    }

    // Builder Class
    public static class Builder
        extends TemplateElement.Builder
    {

        protected String id;
        protected Long totalDurationMilliseconds;

        /**
         * Each call builds a new element from the builder's current values, so one builder can
         * produce several elements.
         */
        public BookmarkElement build() {
            BookmarkElement result = new BookmarkElement();
            this.populate(result);
            return result;
        }

        /**
         * Parent fields are set first, then id and duration are assigned exactly as held, nulls
         * included.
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
