/*
 * Data holder, extending TemplateElement, for a bookmark id and an optional total duration in
 * milliseconds. Instances come from the nested Builder, which fills the parent's fields before
 * these two, or from the setters. equals, hashCode and compareTo each combine the parent's result
 * with both fields, and compareTo checks the duration before the id.
 */
package Podcast.Desktop.EpisodesTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

public class BookmarkElement
    extends TemplateElement
{

    /**
     * UniqueID for this Interface
     * 
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.EpisodesTemplateInterface.v1_0.BookmarkElement");
    /**
     * Bookmark Id.
     * 
     */
    private String id;
    /**
     * The total duration of the Bookmark if one exists.
     * 
     */
    private Long totalDurationMilliseconds;

    public static BookmarkElement.Builder builder() {
        return new BookmarkElement.Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Null-tolerant equality: two nulls match, a null and a non-null do not, and otherwise
        // lhs.equals decides.
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject rhs) {
        // This sorts before a null argument (-1) and after an object of another type (1); two
        // bookmarks compare by duration, then id, then the parent's compareTo.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return  0;
        }
        if (!(rhs instanceof BookmarkElement)) {
            return  1;
        }
        BookmarkElement otherObject = ((BookmarkElement) rhs);
        Long lhsTotalDurationMilliseconds = this.getTotalDurationMilliseconds();
        Long rhsTotalDurationMilliseconds = otherObject.getTotalDurationMilliseconds();
        // This is a reference test on boxed Longs, so equal values held in separate objects still
        // go through compareTo, which returns 0 and moves on to the id.
        if (lhsTotalDurationMilliseconds!= rhsTotalDurationMilliseconds) {
            if (lhsTotalDurationMilliseconds == null) {
                return -1;
            }
            if (rhsTotalDurationMilliseconds == null) {
                return 1;
            }
            if (lhsTotalDurationMilliseconds instanceof Comparable) {
                // Long compares numerically, e.g. 1000 against 2500 gives a negative result and
                // settles the order without looking at the id.
                int totalDurationMillisecondsComparisonResult = ((Comparable) lhsTotalDurationMilliseconds).compareTo(rhsTotalDurationMilliseconds);
                if (totalDurationMillisecondsComparisonResult!= 0) {
                    return totalDurationMillisecondsComparisonResult;
                }
            } else if (!lhsTotalDurationMilliseconds.equals(rhsTotalDurationMilliseconds)) {
                int lhsTotalDurationMillisecondsHashCode = lhsTotalDurationMilliseconds.hashCode();
                int rhsTotalDurationMillisecondsHashCode = rhsTotalDurationMilliseconds.hashCode();
                if (lhsTotalDurationMillisecondsHashCode < rhsTotalDurationMillisecondsHashCode) {
                    return -1;
                }
                if (lhsTotalDurationMillisecondsHashCode > rhsTotalDurationMillisecondsHashCode) {
                    return 1;
                }
            }
        }
        String lhsId = this.getId();
        String rhsId = otherObject.getId();
        if (lhsId!= rhsId) {
            if (lhsId == null) {
                return -1;
            }
            if (rhsId == null) {
                return 1;
            }
            if (lhsId instanceof Comparable) {
                // Strings compare by char value, e.g. "a1" before "b0"; only equal ids reach the
                // parent comparison.
                int idComparisonResult = ((Comparable) lhsId).compareTo(rhsId);
                if (idComparisonResult!= 0) {
                    return idComparisonResult;
                }
            } else if (!lhsId.equals(rhsId)) {
                int lhsIdHashCode = lhsId.hashCode();
                int rhsIdHashCode = rhsId.hashCode();
                if (lhsIdHashCode < rhsIdHashCode) {
                    return -1;
                }
                if (lhsIdHashCode > rhsIdHashCode) {
                    return 1;
                }
            }
        }
        return super.compareTo(rhs);
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof BookmarkElement)) {
            return false;
        }

        BookmarkElement otherObject = ((BookmarkElement) rhs);
        // Parent equality runs first, then duration and id, each null-tolerant.
        return ((super.equals(rhs)&&internalEqualityCheck(this.getTotalDurationMilliseconds(), otherObject.getTotalDurationMilliseconds()))&&internalEqualityCheck(this.getId(), otherObject.getId()));
    }

    public String getId() {
        return id;
    }

    public Long getTotalDurationMilliseconds() {
        return totalDurationMilliseconds;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode folds the parent hash, classNameHashCode, duration and id in that order,
        // so changing either field through a setter changes the result.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getTotalDurationMilliseconds(), this.getId());
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTotalDurationMilliseconds(Long totalDurationMilliseconds) {
        this.totalDurationMilliseconds = totalDurationMilliseconds;
    }

    public static class Builder
        extends TemplateElement.Builder
    {

        protected String id;
        protected Long totalDurationMilliseconds;

        /**
         * Each call builds a fresh object, so one builder can be reused for several bookmarks.
         */
        public BookmarkElement build() {
            BookmarkElement object = new BookmarkElement();
            this.populate(object);
            return object;
        }

        protected void populate(BookmarkElement object) {
            // Parent fields first, then duration and id; builder fields never set pass null to the
            // setters.
            super.populate(object);
            object.setTotalDurationMilliseconds(totalDurationMilliseconds);
            object.setId(id);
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
