/*
 * Holds the data of a bookmark template element on top of whatever TemplateElement holds: three
 * lists of Method values for pause, resume and play selections, a total duration in milliseconds
 * and an id. Instances come either from the no-argument constructor plus setters or from Builder,
 * whose populate lets TemplateElement.Builder fill inherited state before copying the five own
 * fields. equals, hashCode and compareTo each combine these five fields with the superclass
 * result. Adding or removing a field therefore means updating all three, along with
 * BookmarkElementSerializer and BookmarkElementDeserializer, which read and write the same five
 * names.
 */
package Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class BookmarkElement extends TemplateElement {

    /**
     * Computed once as Arrays.hashCode of a one-element array, which is 31 plus the class name
     * string's hashCode; hashCode mixes it in as a fixed per-class term.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.BookmarkElement");

    /**
     * None of the fields has a default: each stays null until a setter or Builder.populate assigns
     * it, and each getter returns the stored reference as is.
     */
    private List<Method> onPauseSelected;

    private List<Method> onResumeSelected;

    private List<Method> onPlaySelected;

    /**
     * Boxed so an absent duration stays null instead of becoming 0; compareTo sorts a null
     * duration before any value.
     */
    private Long totalDurationMilliseconds;

    private String id;

    public BookmarkElement() {
    }

    public static Builder builder() {
        return new BookmarkElement.Builder();
    }

    /**
     * True when both are the same reference, including both null; false when only lhs is null;
     * otherwise the result of lhs.equals(rhs).
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return (lhs == rhs) || ((lhs != null) && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode starts at 1 and folds each element as 31 * h + hash, using 0 for null, so
     * argument order matters; for example the arguments 1 and 2 give (31 * 1 + 1) * 31 + 2 = 994.
     */
    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * @deprecated
     * @see Comparable#compareTo(Object)
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final SOAObject obj) {
        // Before any field is read, a null obj gives -1 and any SOAObject that is not a
        // BookmarkElement gives 1, so only two BookmarkElements are ordered by their fields.
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        if (!(obj instanceof BookmarkElement)) {
            return 1;
        }
        // Fields are compared in the fixed order onPauseSelected, onResumeSelected,
        // onPlaySelected, totalDurationMilliseconds, id, and the first field that differs decides
        // the result.
        BookmarkElement objCasted = ((BookmarkElement)obj);
        {
            // Within each field a null value sorts before a non-null one, and identical
            // references, including two nulls, move on to the next field.
            List<Method> value1 = this.getOnPauseSelected();
            List<Method> value2 = objCasted.getOnPauseSelected();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                }
                if (value2 == null) {
                    return 1;
                }
                // List implementations such as ArrayList are not Comparable, so list fields
                // usually take the else branch: unequal lists are ordered by hashCode (hashes 5
                // and 9 give -1), and unequal lists whose hashes collide count as tied and fall
                // through.
                if (value1 instanceof Comparable) {
                    int result = ((Comparable)value1).compareTo(value2);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!value1.equals(value2)) {
                        int result = value1.hashCode();
                        int result2 = value2.hashCode();
                        if (result < result2) {
                            return -1;
                        }
                        if (result > result2) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            List<Method> value1 = this.getOnResumeSelected();
            List<Method> value2 = objCasted.getOnResumeSelected();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                }
                if (value2 == null) {
                    return 1;
                }
                if (value1 instanceof Comparable) {
                    int result = ((Comparable)value1).compareTo(value2);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!value1.equals(value2)) {
                        int result = value1.hashCode();
                        int result2 = value2.hashCode();
                        if (result < result2) {
                            return -1;
                        }
                        if (result > result2) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            List<Method> value1 = this.getOnPlaySelected();
            List<Method> value2 = objCasted.getOnPlaySelected();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                }
                if (value2 == null) {
                    return 1;
                }
                if (value1 instanceof Comparable) {
                    int result = ((Comparable)value1).compareTo(value2);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!value1.equals(value2)) {
                        int result = value1.hashCode();
                        int result2 = value2.hashCode();
                        if (result < result2) {
                            return -1;
                        }
                        if (result > result2) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            Long value1 = this.getTotalDurationMilliseconds();
            Long value2 = objCasted.getTotalDurationMilliseconds();
            // != compares the Long references, so two equal durations held in different boxes
            // still reach compareTo below, which then returns 0 and lets the comparison continue.
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                }
                if (value2 == null) {
                    return 1;
                }
                // Long is Comparable, so this branch is the one taken; Long.compareTo yields -1, 0
                // or 1, for example 3000 against 5000 gives -1.
                if (value1 instanceof Comparable) {
                    int result = ((Comparable)value1).compareTo(value2);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!value1.equals(value2)) {
                        int result = value1.hashCode();
                        int result2 = value2.hashCode();
                        if (result < result2) {
                            return -1;
                        }
                        if (result > result2) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            String value1 = this.getId();
            String value2 = objCasted.getId();
            if (value1 != value2) {
                if (value1 == null) {
                    return -1;
                }
                if (value2 == null) {
                    return 1;
                }
                // String.compareTo returns the difference of the first unequal characters or of
                // the lengths, so the result can be any int; for example "a" against "c" gives -2.
                if (value1 instanceof Comparable) {
                    int result = ((Comparable)value1).compareTo(value2);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!value1.equals(value2)) {
                        int result = value1.hashCode();
                        int result2 = value2.hashCode();
                        if (result < result2) {
                            return -1;
                        }
                        if (result > result2) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached only when all five fields tie, leaving the decision to TemplateElement's
        // ordering.
        return super.compareTo(obj);
    }

    @Override
    public boolean equals(final Object obj) {
        // instanceof also rejects null. super.equals is checked first, then each field through
        // internalEqualityCheck, which counts two nulls as equal.
        if (!(obj instanceof BookmarkElement)) {
            return false;
        }
        BookmarkElement objCasted = ((BookmarkElement)obj);
        return (super.equals(obj) && internalEqualityCheck(this.getOnPauseSelected(), objCasted.getOnPauseSelected()) && internalEqualityCheck(this.getOnResumeSelected(), objCasted.getOnResumeSelected()) && internalEqualityCheck(this.getOnPlaySelected(), objCasted.getOnPlaySelected()) && internalEqualityCheck(this.getTotalDurationMilliseconds(), objCasted.getTotalDurationMilliseconds()) && internalEqualityCheck(this.getId(), objCasted.getId()));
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
        // Hashes the superclass hash, the class-name constant and the same five fields equals
        // uses, in that order, so equal elements get equal hashes.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getOnPauseSelected(), this.getOnResumeSelected(), this.getOnPlaySelected(), this.getTotalDurationMilliseconds(), this.getId());
    }

    public void setId(final String value) {
        this.id = value;
    }

    /**
     * Setters store the caller's reference without copying, so later changes to a passed list show
     * up in this element's equals, hashCode and compareTo.
     */
    public void setOnPauseSelected(final List<Method> value) {
        this.onPauseSelected = value;
    }

    public void setOnPlaySelected(final List<Method> value) {
        this.onPlaySelected = value;
    }

    public void setOnResumeSelected(final List<Method> value) {
        this.onResumeSelected = value;
    }

    public void setTotalDurationMilliseconds(final Long value) {
        this.totalDurationMilliseconds = value;
    }

    /**
     * Holds pending values in protected fields so subclass builders can reach them; each with
     * method returns this for chaining, and any field never set stays null in the built element.
     */
    public static class Builder
        extends TemplateElement.Builder
    {

        protected List<Method> onPauseSelected;

        protected List<Method> onResumeSelected;

        protected List<Method> onPlaySelected;

        protected Long totalDurationMilliseconds;

        protected String id;

        /**
         * Each call builds a fresh element from the builder's current values, so one builder can
         * produce several elements, all sharing the same list references.
         */
        public BookmarkElement build() {
            final BookmarkElement result = new BookmarkElement();
            populate(result);
            return result;
        }

        protected void populate(final BookmarkElement obj) {
            // Inherited TemplateElement state is populated first, then the five own fields.
            super.populate(obj);
            obj.setOnPauseSelected(this.onPauseSelected);
            obj.setOnResumeSelected(this.onResumeSelected);
            obj.setOnPlaySelected(this.onPlaySelected);
            obj.setTotalDurationMilliseconds(this.totalDurationMilliseconds);
            obj.setId(this.id);
        }

        /**
         * For example, builder().withId("x").withTotalDurationMilliseconds(60000L).build() yields
         * an element with that id and duration and three null lists.
         */
        public BookmarkElement.Builder withId(final String value) {
            this.id = value;
            return this;
        }

        public BookmarkElement.Builder withOnPauseSelected(final List<Method> value) {
            this.onPauseSelected = value;
            return this;
        }

        public BookmarkElement.Builder withOnPlaySelected(final List<Method> value) {
            this.onPlaySelected = value;
            return this;
        }

        public BookmarkElement.Builder withOnResumeSelected(final List<Method> value) {
            this.onResumeSelected = value;
            return this;
        }

        public BookmarkElement.Builder withTotalDurationMilliseconds(final Long value) {
            this.totalDurationMilliseconds = value;
            return this;
        }

    }

}
