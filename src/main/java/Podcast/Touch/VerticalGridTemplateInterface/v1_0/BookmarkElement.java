/*
 * Holds a TemplateElement subclass with a single string id, set either through the nested Builder
 * or the setter. equals, hashCode and the deprecated compareTo all consider id and then the
 * superclass state, so the three agree on which state counts.
 */
package Podcast.Touch.VerticalGridTemplateInterface.v1_0;

import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;

public class BookmarkElement
    extends TemplateElement
{

    /**
     * Hash of a one-element array holding the class name, which is 31 plus the name's String hash.
     * It gives hashCode a per-class term.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Touch.VerticalGridTemplateInterface.v1_0.BookmarkElement");
    private String id;

    public static BookmarkElement.Builder builder() {
        return new BookmarkElement.Builder();
    }

    /**
     * True for the same reference or both null; otherwise lhs.equals decides, and a null lhs with
     * a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * A null argument gives -1, and an object of another class gives 1. id is a String, which is
     * Comparable, so two non-null ids are ordered by String.compareTo, e.g. "a" against "b" gives
     * -1. A null id sorts first, and equal ids defer to the superclass.
     */
    @Deprecated
    public int compareTo(@Deprecated
    final SOAObject object) {
        if (object == null) {
            return (-1);
        }
        if (object == this) {
            return 0;
        }
        if (!(object instanceof BookmarkElement)) {
            return 1;
        }
        final BookmarkElement other = ((BookmarkElement) object);
        {
            final String lhs = getId();
            final String rhs = other.getId();
            if (lhs != rhs) {
                if (lhs == null) {
                    return (-1);
                }
                if (rhs == null) {
                    return 1;
                }
                if (lhs instanceof Comparable) {
                    final int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) {
                        return result;
                    }
                } else {
                    // A String id always takes the Comparable branch above, so this hash
                    // comparison is not reached for non-null ids.
                    if (!lhs.equals(rhs)) {
                        final int lhsHashCode = lhs.hashCode();
                        final int rhsHashCode = rhs.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return (-1);
                        }
                        if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        return super.compareTo(object);
    }

    /**
     * super.equals must hold before id is compared; a null id equals only another null id.
     */
    public boolean equals(Object rhs) {
        if (!(rhs instanceof BookmarkElement)) {
            return false;
        }
        BookmarkElement template = ((BookmarkElement) rhs);
        return (super.equals(rhs)&&internalEqualityCheck(getId(), template.getId()));
    }

    public String getId() {
        return id;
    }

    public int hashCode() {
        // Combines the superclass hash, the class term and id, matching the state that equals
        // checks.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getId());
    }

    public void setId(String id) {
        this.id = id;
    }

    public static class Builder
        extends TemplateElement.Builder
    {

        protected String id;

        public BookmarkElement build() {
            BookmarkElement obj = new BookmarkElement();
            populate(obj);
            return obj;
        }

        /**
         * Base fields go first through super.populate, then id. A builder with no withId call
         * gives an element with a null id.
         */
        protected void populate(BookmarkElement obj) {
            super.populate(obj);
            obj.setId(id);
        }

        public BookmarkElement.Builder withId(String id) {
            this.id = id;
            return this;
        }

    }

}
