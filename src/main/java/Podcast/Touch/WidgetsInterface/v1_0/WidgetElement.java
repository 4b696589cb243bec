/*
 * Abstract base for widget elements, adding an id and two lists of Method values, onViewed and
 * onContentFirstViewed, to what TemplateElement holds. equals, hashCode and compareTo each combine
 * these three fields with the superclass's own result, so they agree with each other as far as the
 * superclass versions do. The nested Builder collects the same three values, and its populate
 * copies them onto a given instance after the superclass builder's populate has run.
 */
package Podcast.Touch.WidgetsInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public abstract class WidgetElement extends TemplateElement {

    /**
     * Computed once as Arrays.hashCode of a one-element array, which is 31 plus the hash of the
     * class name string. hashCode mixes it in.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.WidgetsInterface.v1_0.WidgetElement");

    /**
     * Null-tolerant equality: true for the same reference, including both null, otherwise
     * o1.equals(o2). A null o1 with a non-null o2 gives false.
     */
    private static boolean internalEqualityCheck(final Object o1, final Object o2) {
        return ((o1 == o2) || ((o1 != null) && o1.equals(o2)));
    }

    /**
     * Arrays.hashCode over the varargs array uses a rolling base-31 hash in which null elements
     * count as 0, so the order of the arguments changes the result.
     */
    private static int internalHashCodeCompute(final Object... o) {
        return Arrays.hashCode(o);
    }

    /**
     * Built-in method for classes implementing {@link Comparable}
     *
     * @param object {@inheritDoc}
     * @return An integer value indicating whether the current object is less than, equal to or greater than the
     * supplied object. A result less than zero indicates that the current object is less then the supplied object.
     * A result equal to zero indicates that the current object and supplied object are equal. A result greater than
     * zero indicates that the current object is greater than the supplied object.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SOAObject object) {
        // A null argument gives -1, so this object orders before null.
        if (object == null) {
            return -1;
        }

        if (object == this) {
            return 0;
        }

        // Any other SOAObject that is not a WidgetElement gives 1, placing it before this object.
        if (!(object instanceof WidgetElement)) {
            return 1;
        }

        final WidgetElement widgetElement = (WidgetElement) object;
        int result;

        // Fields are compared in the order id, onViewed, onContentFirstViewed, and the first
        // difference decides. The superclass is consulted only if none of the three differs.
        final String id = getId();
        final String widgetElementId = widgetElement.getId();
        // Identical references, including both null, skip to the next field. Otherwise a null
        // value orders before a non-null one.
        if (id != widgetElementId) {
            if (id == null) {
                return -1;
            }
            if (widgetElementId == null) {
                return 1;
            }
            // String implements Comparable, so ids compare lexicographically. For example, "a"
            // against "b" returns a negative result.
            if (id instanceof Comparable) {
                result = ((Comparable<String>) id).compareTo(widgetElementId);
                if (result != 0) {
                    return result;
                }
            }
            else if (!id.equals(widgetElementId)) {
                final int hashCode = id.hashCode();
                final int otherHashCode = widgetElementId.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                }
                if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        final List<Method> onViewed = getOnViewed();
        final List<Method> widgetElementOnViewed = widgetElement.getOnViewed();
        if (onViewed != widgetElementOnViewed) {
            if (onViewed == null) {
                return -1;
            }
            if (widgetElementOnViewed == null) {
                return 1;
            }
            // A List that does not implement Comparable, such as ArrayList, takes the else branch.
            // Unequal lists are then ordered by hash code, and two unequal lists with the same
            // hash code fall through to the next field.
            if (onViewed instanceof Comparable) {
                result = ((Comparable<List<Method>>) onViewed).compareTo(widgetElementOnViewed);
                if (result != 0) {
                    return result;
                }
            }
            else if (!onViewed.equals(widgetElementOnViewed)) {
                final int hashCode = onViewed.hashCode();
                final int otherHashCode = widgetElementOnViewed.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                }
                if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // Compared with the same null, Comparable and hash-code rules as onViewed.
        final List<Method> onContentFirstViewed = getOnContentFirstViewed();
        final List<Method> widgetElementOnContentFirstViewed = widgetElement.getOnContentFirstViewed();
        if (onContentFirstViewed != widgetElementOnContentFirstViewed) {
            if (onContentFirstViewed == null) {
                return -1;
            }
            if (widgetElementOnContentFirstViewed == null) {
                return 1;
            }
            if (onContentFirstViewed instanceof Comparable) {
                result = ((Comparable<List<Method>>) onContentFirstViewed).compareTo(widgetElementOnContentFirstViewed);
                if (result != 0) {
                    return result;
                }
            }
            else if (!onContentFirstViewed.equals(widgetElementOnContentFirstViewed)) {
                final int hashCode = onContentFirstViewed.hashCode();
                final int otherHashCode = widgetElementOnContentFirstViewed.hashCode();
                if (hashCode < otherHashCode) {
                    return -1;
                }
                if (hashCode > otherHashCode) {
                    return 1;
                }
            }
        }

        // Reached when all three fields matched, or tied on hash code, so the superclass ordering
        // decides.
        return super.compareTo(object);
    }

    /**
     * Built-in method for classes implementing {@link Object#equals(Object)}
     *
     * @param o {@inheritDoc}
     * @return True if the provided object is equal to the current object.
     */
    @Override
    public boolean equals(final Object o) {
        // o must be a WidgetElement and equal at the superclass level before the three fields are
        // compared with null-tolerant equality.
        return (((o instanceof WidgetElement)) && super.equals(o)
                && internalEqualityCheck(getId(), ((WidgetElement) o).getId())
                && internalEqualityCheck(getOnViewed(), ((WidgetElement) o).getOnViewed())
                && internalEqualityCheck(getOnContentFirstViewed(), ((WidgetElement) o).getOnContentFirstViewed()));
    }

    public String getId() {
        return id;
    }

    public List<Method> getOnContentFirstViewed() {
        return onContentFirstViewed;
    }

    public List<Method> getOnViewed() {
        return onViewed;
    }

    /**
     * Built-in method for classes implementing {@link Object#hashCode()}
     *
     * @return The hash code for the current object.
     */
    @Override
    public int hashCode() {
        // Combines the superclass hash, the class-name hash and the three fields, in the same
        // fields that equals checks.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getId(), getOnViewed(), getOnContentFirstViewed());
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setOnContentFirstViewed(final List<Method> onContentFirstViewed) {
        this.onContentFirstViewed = onContentFirstViewed;
    }

    public void setOnViewed(final List<Method> onViewed) {
        this.onViewed = onViewed;
    }

    private String id;
    private List<Method> onContentFirstViewed;
    private List<Method> onViewed;

    public static abstract class Builder extends TemplateElement.Builder {

        /**
         * Calls super first so the inherited fields are set, then assigns the three values. The
         * list references are assigned as they are, so the instance holds the same list objects
         * the builder was given.
         */
        protected void populate(final WidgetElement widgetElement) {
            super.populate(widgetElement);
            widgetElement.setId(id);
            widgetElement.setOnViewed(onViewed);
            widgetElement.setOnContentFirstViewed(onContentFirstViewed);
        }

        /**
         * Returns this for chaining. The declared return type is WidgetElement.Builder, so later
         * chained calls see only this class's methods unless the result is cast.
         */
        public WidgetElement.Builder withId(final String id) {
            this.id = id;
            return this;
        }

        public WidgetElement.Builder withOnContentFirstViewed(final List<Method> onContentFirstViewed) {
            this.onContentFirstViewed = onContentFirstViewed;
            return this;
        }

        public WidgetElement.Builder withOnViewed(final List<Method> onViewed) {
            this.onViewed = onViewed;
            return this;
        }

        protected String id;
        protected List<Method> onContentFirstViewed;
        protected List<Method> onViewed;
    }
}
