/*
 * A value type for a template element that carries a bookmark id and a total duration in
 * milliseconds, on top of TemplateElement. Objects come from the nested Builder, whose build()
 * creates an instance and whose populate() applies the parent's settings and then both fields, or
 * from the plain setters. equals and hashCode combine the parent's result with both fields, and
 * compareTo orders by duration, then by id, before deferring to the parent.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

@SuppressWarnings("deprecation")
public class BookmarkElement
    extends TemplateElement
{

    /**
     * Computed once as 31 plus the String hash of the qualified name (Arrays.hashCode of a
     * one-element array), so that this class's hashes differ from those of sibling element types
     * with equal state in most cases.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.DetailTemplateInterface.v1_0.BookmarkElement");
    private String id;
    private Long totalDurationMilliseconds;

    public static BookmarkElement.Builder builder() {
        return new BookmarkElement.Builder();
    }

    /**
     * Null-tolerant equality: the same reference or two nulls match, a single null does not, and
     * otherwise equals on the first value decides.
     */
    private static boolean internalEqualityCheck(Object first, Object second) {
        if (first == second) {
            return true;
        }
        if ((first == null)||(second == null)) {
            return false;
        } else {
            return first.equals(second);
        }
    }

    /**
     * Thin wrapper over Arrays.hashCode, so null arguments count as 0 instead of throwing.
     */
    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Orders by totalDurationMilliseconds, then id (nulls first; non-comparable
     * unequal values by hash code), then defers to the parent comparison.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject object) {
        // A null argument sorts after this object and a non-BookmarkElement sorts before it, with
        // no field read.
        if (object == null) {
            return -1;
        }
        if (object == this) {
            return 0;
        }
        if (!(object instanceof BookmarkElement)) {
            return  1;
        }
        BookmarkElement that = ((BookmarkElement) object);
        Long thisTotalDurationMilliseconds = getTotalDurationMilliseconds();
        Long thatTotalDurationMilliseconds = that.getTotalDurationMilliseconds();
        // This compares Long references, so two distinct Long objects of equal value still enter
        // the block, where compareTo returns 0 and control falls through to id.
        if (thisTotalDurationMilliseconds!= thatTotalDurationMilliseconds) {
            if (thisTotalDurationMilliseconds == null) {
                return -1;
            }
            if (thatTotalDurationMilliseconds == null) {
                return  1;
            }
            // Long is Comparable, so this branch decides: durations 5000 and 7000 give -1, which
            // sorts the shorter bookmark first.
            if (thisTotalDurationMilliseconds instanceof Comparable) {
                int compareResult = ((Comparable) thisTotalDurationMilliseconds).compareTo(thatTotalDurationMilliseconds);
                if (compareResult!= 0) {
                    return compareResult;
                }
            } else {
                if (!thisTotalDurationMilliseconds.equals(thatTotalDurationMilliseconds)) {
                    int thisTotalDurationMillisecondsHashCode = thisTotalDurationMilliseconds.hashCode();
                    int thatTotalDurationMillisecondsHashCode = thatTotalDurationMilliseconds.hashCode();
                    if (thisTotalDurationMillisecondsHashCode<thatTotalDurationMillisecondsHashCode) {
                        return -1;
                    }
                    if (thisTotalDurationMillisecondsHashCode> thatTotalDurationMillisecondsHashCode) {
                        return  1;
                    }
                }
            }
        }
        String thisId = getId();
        String thatId = that.getId();
        // Ids compare with String.compareTo, so "b1" against "b3" returns -2; a null id ranks
        // below any non-null id.
        if (thisId!= thatId) {
            if (thisId == null) {
                return -1;
            }
            if (thatId == null) {
                return  1;
            }
            if (thisId instanceof Comparable) {
                int compareResult = ((Comparable) thisId).compareTo(thatId);
                if (compareResult!= 0) {
                    return compareResult;
                }
            } else {
                if (!thisId.equals(thatId)) {
                    int thisIdHashCode = thisId.hashCode();
                    int thatIdHashCode = thatId.hashCode();
                    if (thisIdHashCode<thatIdHashCode) {
                        return -1;
                    }
                    if (thisIdHashCode> thatIdHashCode) {
                        return  1;
                    }
                }
            }
        }
        // Reached only when duration and id both tie, leaving the parent's state as the final
        // tie-breaker.
        return super.compareTo(object);
    }

    /**
     * Accepts any BookmarkElement, subclasses included, and requires the parent's equals and then
     * both fields to match; evaluation stops at the first mismatch.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof BookmarkElement)) {
            return false;
        }
        BookmarkElement that = ((BookmarkElement) object);
        return ((super.equals(object)&&internalEqualityCheck(getTotalDurationMilliseconds(), that.getTotalDurationMilliseconds()))&&internalEqualityCheck(getId(), that.getId()));
    }

    public String getId() {
        return id;
    }

    public Long getTotalDurationMilliseconds() {
        return totalDurationMilliseconds;
    }

    /**
     * Hashes the parent hash, the class-name hash, the duration and the id in that order, the same
     * state equals inspects.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getTotalDurationMilliseconds(), getId());
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTotalDurationMilliseconds(Long totalDurationMilliseconds) {
        this.totalDurationMilliseconds = totalDurationMilliseconds;
    }

    /**
     * Holds values for chained with* calls; each build() returns a fresh BookmarkElement, and
     * unset values reach it as null.
     */
    public static class Builder
        extends TemplateElement.Builder
    {

        protected String id;
        protected Long totalDurationMilliseconds;

        public BookmarkElement build() {
            BookmarkElement c = new BookmarkElement();
            populate(c);
            return c;
        }

        /**
         * The parent's fields are applied first, then the duration and the id.
         */
        protected void populate(BookmarkElement c) {
            super.populate(c);
            c.setTotalDurationMilliseconds(totalDurationMilliseconds);
            c.setId(id);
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
