/*
 * Holds a bookmark's id and its total duration in milliseconds as a TemplateElement. On top of the
 * superclass it adds value equality, hashing and a field-by-field ordering. Instances are made
 * either through the setters or through the nested Builder, whose populate step copies the
 * inherited fields first and then the two declared here. equals, hashCode and compareTo each also
 * consult the superclass, so two elements match only when the inherited state, the id and the
 * duration all agree.
 */
package Podcast.Touch.VisualRowTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

public class BookmarkElement
    extends TemplateElement
{

    /**
     * Hash of the class name string, computed once when the class loads and fed into every
     * hashCode call alongside the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.VisualRowTemplateInterface.v1_0.BookmarkElement");

    private String id;
    /**
     * Boxed so it can be null, meaning no duration was set; compareTo sorts a null duration before
     * any value.
     */
    private Long totalDurationMilliseconds;

    public static BookmarkElement.Builder builder() {
        return new BookmarkElement.Builder();
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public Long getTotalDurationMilliseconds() {
        return totalDurationMilliseconds;
    }

    public void setTotalDurationMilliseconds(final Long totalDurationMilliseconds) {
        this.totalDurationMilliseconds = totalDurationMilliseconds;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode starts from 1 and folds each value in order as 31 * running + element
        // hash, counting null as 0. The result therefore depends on the order of the values as
        // well as the values themselves. It uses the same fields that equals compares, plus the
        // superclass hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getId(), getTotalDurationMilliseconds());
    }

    private static boolean internalEqualityCheck(Object left, Object right) {
        // Null-tolerant equality: two nulls are equal, null against a value is unequal, and
        // otherwise the left object's equals decides. For example, (null, null) gives true and
        // (null, "a") gives false.
        return left == right || (left != null && left.equals(right));
    }

    private static int internalHashCodeCompute(Object... objectsToHash) {
        return Arrays.hashCode(objectsToHash);
    }

    @Override
    public boolean equals(Object rhs) {
        // instanceof is false for null, so equals(null) returns false before the superclass is
        // consulted.
        if (!(rhs instanceof BookmarkElement)) {
            return false;
        }
        if (!super.equals(rhs))
        {
            return false;
        }

        final BookmarkElement that = (BookmarkElement) rhs;

        return internalEqualityCheck(this.getId(), that.getId())
            && internalEqualityCheck(this.getTotalDurationMilliseconds(), that.getTotalDurationMilliseconds());
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated final SOAObject rhsObj) {
        // A null argument orders after this object (-1), and an object that is not a
        // BookmarkElement orders before it (1).
        if (rhsObj == null) {
            return -1;
        }

        if (rhsObj == this) {
            return 0;
        }

        if (!(rhsObj instanceof BookmarkElement)) {
            return 1;
        }

        final BookmarkElement that = (BookmarkElement) rhsObj;

        //==== property: id ====
        int idCompareResult = 0;
        // This checks references only. Two distinct but equal id strings still reach compareTo
        // below, yield 0 and fall through to the duration. A null id sorts before a non-null one.
        if (this.getId() != that.getId()) {
            if (this.getId() == null) {
                return -1;
            }

            if (that.getId() == null) {
                return 1;
            }

            if (this.getId() instanceof Comparable<?>) {
                // String is Comparable, so ids compare lexicographically. For example, "a" against
                // "b" returns a negative value and ends the comparison.
                idCompareResult = (((Comparable) this.getId()).compareTo(that.getId()));
            } else if (!this.getId().equals(that.getId())) {
                idCompareResult = Integer.compare(this.getId().hashCode(), that.getId().hashCode());
            }

            if (idCompareResult != 0) {
                return idCompareResult;
            }
        }

        //==== property: totalDurationMilliseconds ====
        int totalDurationMillisecondsCompareResult = 0;
        // Same pattern for the duration, reached only when the ids tie. Long compares numerically,
        // so 500 against 1000 returns -1.
        if (this.getTotalDurationMilliseconds() != that.getTotalDurationMilliseconds()) {
            if (this.getTotalDurationMilliseconds() == null) {
                return -1;
            }

            if (that.getTotalDurationMilliseconds() == null) {
                return 1;
            }

            if (this.getTotalDurationMilliseconds() instanceof Comparable<?>) {
                totalDurationMillisecondsCompareResult = (((Comparable) this.getTotalDurationMilliseconds()).compareTo(that.getTotalDurationMilliseconds()));
            } else if (!this.getTotalDurationMilliseconds().equals(that.getTotalDurationMilliseconds())) {
                totalDurationMillisecondsCompareResult = Integer.compare(this.getTotalDurationMilliseconds().hashCode(), that.getTotalDurationMilliseconds().hashCode());
            }

            if (totalDurationMillisecondsCompareResult != 0) {
                return totalDurationMillisecondsCompareResult;
            }
        }



        // Both declared fields tied, so the superclass ordering decides.
        return super.compareTo(rhsObj);
    }

    /**
     * Mutable builder. Each build call creates a fresh element from the values set at that moment,
     * so one builder can produce several elements.
     */
    public static class Builder
        extends TemplateElement.Builder
    {

        protected String id;
        protected Long totalDurationMilliseconds;

        public BookmarkElement build() {
            BookmarkElement result = new BookmarkElement();
            populate(result);
            return result;
        }

        protected void populate(BookmarkElement obj) {
            // Inherited fields are copied before the two declared here; builder fields never set
            // are passed on as null.
            super.populate(obj);
            obj.setId(id);
            obj.setTotalDurationMilliseconds(totalDurationMilliseconds);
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
