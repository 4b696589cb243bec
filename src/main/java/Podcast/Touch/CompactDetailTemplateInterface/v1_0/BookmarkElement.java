/*
 * Holds the state of one bookmark template element: an id, a total duration in milliseconds and
 * three lists of Method values tied to pause, resume and play selection, on top of whatever
 * TemplateElement holds. Values arrive either through the setters or through the nested Builder.
 * The Builder's populate step first lets the TemplateElement builder fill inherited state, then
 * copies the five local fields across. equals, hashCode and compareTo all look at the same five
 * fields and then defer to the TemplateElement versions, so a field added to one must be added to
 * all three. No value is checked or copied; each setter stores the reference it is given.
 */
package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class BookmarkElement
    extends TemplateElement
{
    /**
     * Computed once from the fully qualified class name when the class loads, and mixed into
     * hashCode so the class itself takes part in the hash, not only the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute(new Object[]{"Podcast.Touch.CompactDetailTemplateInterface.v1_0.BookmarkElement"});
    private List<Method> onPauseSelected;
    private String id;
    private List<Method> onResumeSelected;
    private Long totalDurationMilliseconds;
    private List<Method> onPlaySelected;

    public static BookmarkElement.Builder builder() {
        return new BookmarkElement.Builder();
    }

    /**
     * Null-tolerant equality: two nulls are equal, a null and a non-null are not, and otherwise
     * the left value's equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Arrays.hashCode folds the values in order as 31 times the running result plus each element's
     * hash, with 0 for null, so the argument order in hashCode matters.
     */
    private static int internalHashCodeCompute(final Object... objectToHash) {
        return Arrays.hashCode(objectToHash);
    }

    /**
     * Orders by five fields in a fixed sequence (pause list, id, resume list, duration, play list)
     * and returns at the first difference; TemplateElement's compareTo is asked only when all five
     * match. A null argument gives -1, and any SOAObject that is not a BookmarkElement gives 1.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated
    final SOAObject o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        if (!(o instanceof BookmarkElement)) {
            return 1;
        }
        final BookmarkElement ref = ((BookmarkElement) o);
        int compareTo = 0;
        {
            final List lhs = getOnPauseSelected();
            final List rhs = ref.getOnPauseSelected();
            // Rule shared by all five blocks: the same reference or two nulls give 0, a null on
            // this side gives -1, a null on the other side gives 1, a Comparable value uses its
            // own compareTo, and otherwise equal values give 0 and unequal ones are ordered by
            // hash code. For example, a null pause list here against a non-null one there returns
            // -1 at once.
            compareTo = ((lhs == rhs)?0 :((lhs == null)? -1 :((rhs == null)? 1 :((lhs instanceof Comparable)?((Comparable) lhs).compareTo(rhs):((lhs.equals(rhs))?0 :Integer.compare(lhs.hashCode(), rhs.hashCode()))))));
            if (compareTo!= 0) {
                return compareTo;
            }
        }
        {
            final String lhs = getId();
            final String rhs = ref.getId();
            // Both sides are Strings, so the Comparable branch runs: ids "a" and "b" give a
            // negative result and end the comparison.
            compareTo = ((lhs == rhs)?0 :((lhs == null)? -1 :((rhs == null)? 1 :((lhs instanceof Comparable)?((Comparable) lhs).compareTo(rhs):((lhs.equals(rhs))?0 :Integer.compare(lhs.hashCode(), rhs.hashCode()))))));
            if (compareTo!= 0) {
                return compareTo;
            }
        }
        {
            final List lhs = getOnResumeSelected();
            final List rhs = ref.getOnResumeSelected();
            compareTo = ((lhs == rhs)?0 :((lhs == null)? -1 :((rhs == null)? 1 :((lhs instanceof Comparable)?((Comparable) lhs).compareTo(rhs):((lhs.equals(rhs))?0 :Integer.compare(lhs.hashCode(), rhs.hashCode()))))));
            if (compareTo!= 0) {
                return compareTo;
            }
        }
        {
            final Long lhs = getTotalDurationMilliseconds();
            final Long rhs = ref.getTotalDurationMilliseconds();
            // Boxed Longs with the same value but different objects miss the == test and reach
            // Long.compareTo, which gives 0; 5000 against 3000 gives 1.
            compareTo = ((lhs == rhs)?0 :((lhs == null)? -1 :((rhs == null)? 1 :((lhs instanceof Comparable)?((Comparable) lhs).compareTo(rhs):((lhs.equals(rhs))?0 :Integer.compare(lhs.hashCode(), rhs.hashCode()))))));
            if (compareTo!= 0) {
                return compareTo;
            }
        }
        {
            final List lhs = getOnPlaySelected();
            final List rhs = ref.getOnPlaySelected();
            compareTo = ((lhs == rhs)?0 :((lhs == null)? -1 :((rhs == null)? 1 :((lhs instanceof Comparable)?((Comparable) lhs).compareTo(rhs):((lhs.equals(rhs))?0 :Integer.compare(lhs.hashCode(), rhs.hashCode()))))));
            if (compareTo!= 0) {
                return compareTo;
            }
        }
        // Reached only when all five fields compare as 0.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof BookmarkElement)) {
            return false;
        }
        final BookmarkElement rhs = ((BookmarkElement) other);
        // super.equals runs first, then the five fields in the same order compareTo uses; the
        // first mismatch short-circuits to false.
        return (super.equals(other)&&(((((internalEqualityCheck(getOnPauseSelected(), rhs.getOnPauseSelected())&&internalEqualityCheck(getId(), rhs.getId()))&&internalEqualityCheck(getOnResumeSelected(), rhs.getOnResumeSelected()))&&internalEqualityCheck(getTotalDurationMilliseconds(), rhs.getTotalDurationMilliseconds()))&&internalEqualityCheck(getOnPlaySelected(), rhs.getOnPlaySelected()))));
    }

    public String getId() {
        return id;
    }

    public List<Method> getOnPauseSelected() {
        return onPauseSelected;
    }

    public List<Method> getOnPlaySelected() {
        return onPlaySelected;
    }

    public List<Method> getOnResumeSelected() {
        return onResumeSelected;
    }

    public Long getTotalDurationMilliseconds() {
        return totalDurationMilliseconds;
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields equals checks, with the parent hash and class-name hash in
        // front; changing the field set of one method without the other breaks their agreement.
        return internalHashCodeCompute(new Object[]{super.hashCode(), classNameHashCode, getOnPauseSelected(), getId(), getOnResumeSelected(), getTotalDurationMilliseconds(), getOnPlaySelected()});
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setOnPauseSelected(final List<Method> onPauseSelected) {
        this.onPauseSelected = onPauseSelected;
    }

    public void setOnPlaySelected(final List<Method> onPlaySelected) {
        this.onPlaySelected = onPlaySelected;
    }

    public void setOnResumeSelected(final List<Method> onResumeSelected) {
        this.onResumeSelected = onResumeSelected;
    }

    public void setTotalDurationMilliseconds(final Long totalDurationMilliseconds) {
        this.totalDurationMilliseconds = totalDurationMilliseconds;
    }

    /**
     * Fluent builder: each with method stores one value and returns this builder, and build makes
     * a new BookmarkElement and fills it through populate. Values never set stay null. Repeated
     * build calls give separate elements that share the same list references.
     */
    public static class Builder
        extends TemplateElement.Builder
    {

        protected List<Method> onPauseSelected;
        protected String id;
        protected List<Method> onResumeSelected;
        protected Long totalDurationMilliseconds;
        protected List<Method> onPlaySelected;

        public BookmarkElement build() {
            final BookmarkElement result = new BookmarkElement();
            populate(result);
            return result;
        }

        /**
         * Fills inherited state through the TemplateElement builder before the five local fields;
         * being protected, it also lets builder subclasses fill their own results.
         */
        protected void populate(final BookmarkElement result) {
            super.populate(result);
            result.setOnPauseSelected(onPauseSelected);
            result.setId(id);
            result.setOnResumeSelected(onResumeSelected);
            result.setTotalDurationMilliseconds(totalDurationMilliseconds);
            result.setOnPlaySelected(onPlaySelected);
        }

        public BookmarkElement.Builder withId(final String id) {
            this.id = id;
            return this;
        }

        public BookmarkElement.Builder withOnPauseSelected(final List<Method> onPauseSelected) {
            this.onPauseSelected = onPauseSelected;
            return this;
        }

        public BookmarkElement.Builder withOnPlaySelected(final List<Method> onPlaySelected) {
            this.onPlaySelected = onPlaySelected;
            return this;
        }

        public BookmarkElement.Builder withOnResumeSelected(final List<Method> onResumeSelected) {
            this.onResumeSelected = onResumeSelected;
            return this;
        }

        public BookmarkElement.Builder withTotalDurationMilliseconds(final Long totalDurationMilliseconds) {
            this.totalDurationMilliseconds = totalDurationMilliseconds;
            return this;
        }

    }

}
