/*
 * Models one list entry as a primaryText string and an onItemSelected list of Method objects, on
 * top of the fields inherited from TemplateElement. equals, hashCode and the deprecated compareTo
 * each fold in the superclass result, so two entries match only when both the inherited state and
 * these two fields agree. The nested Builder keeps values in protected fields; build creates an
 * empty element and calls populate, which fills the parent's fields first and then this class's
 * two.
 */
package Podcast.Touch.Certification.ListTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class ListItemElement extends TemplateElement {

    /**
     * Hash of the fully qualified class name, computed once at class load and mixed into hashCode
     * so that this type and another with equal field values are less likely to hash alike.
     */
    private static final int classNameHashCode = ListItemElement.internalHashCodeCompute("Podcast.Touch.Certification.ListTemplateInterface.v1_0.ListItemElement");
    private List<Method> onItemSelected;
    private String primaryText;

    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(final Object v1, final Object v2) {
        // Null-safe equality: two nulls are equal, and a null is never equal to a non-null value.
        return ((v1 == v2) || ((v1 != null) && v1 .equals(v2)));
    }

    private static int internalHashCodeCompute(final Object... fields) {
        // Arrays.hashCode folds the arguments in order, counting each null as 0, so swapping two
        // fields changes the result.
        return Arrays.hashCode(fields);
    }

    @Deprecated
    @Override
    public int compareTo(final @Deprecated SOAObject o) {
        // Returning -1 for null places null after every element, while any object of a different
        // type compares as greater (returns 1).
        if (o == null) {
            return -1;
        }
        else if (o == this) {
            return 0;
        }
        if (!(o instanceof ListItemElement)) {
            return 1;
        }
        final ListItemElement obj = ((ListItemElement) o);
        {
            // primaryText decides first: a null text sorts before a non-null one, and two texts
            // take the String branch below, which is lexicographic.
            final String v1 = this.getPrimaryText();
            final String v2 = obj.getPrimaryText();
            if (v1 != v2) {
                if (v1 == null) {
                    return -1;
                }
                else if (v2 == null) {
                    return 1;
                }
                if (v1 instanceof Comparable) {
                    final int diff = ((Comparable) v1).compareTo(v2);
                    if (diff != 0) {
                        return diff;
                    }
                }
                else if ((!v1.equals(v2))) {
                    final int h1 = v1 .hashCode();
                    final int h2 = v2 .hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    else if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }
        {
            // Standard List classes such as ArrayList do not implement Comparable, so two non-null
            // lists usually take the hash-code branch below.
            final List<Method> v1 = this.getOnItemSelected();
            final List<Method> v2 = obj.getOnItemSelected();
            if (v1 != v2) {
                if (v1 == null) {
                    return -1;
                }
                else if (v2 == null) {
                    return 1;
                }
                if (v1 instanceof Comparable) {
                    final int diff = ((Comparable<List<Method>>) v1).compareTo(v2);
                    if (diff != 0) {
                        return diff;
                    }
                }
                else if ((!v1.equals(v2))) {
                    final int h1 = v1 .hashCode();
                    final int h2 = v2 .hashCode();
                    if (h1 < h2) {
                        return -1;
                    }
                    else if (h1 > h2) {
                        return 1;
                    }
                }
            }
        }
        // The superclass ordering decides only when both fields tie.
        return super.compareTo(o);
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof ListItemElement)) {
            return false;
        }
        final ListItemElement o = ((ListItemElement) obj);
        // The instanceof check runs before the cast, so a null or foreign object returns false
        // without throwing.
        return (super.equals(obj)&&(ListItemElement.internalEqualityCheck(getPrimaryText(), o.getPrimaryText())&&ListItemElement.internalEqualityCheck(getOnItemSelected(), o.getOnItemSelected())));
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    @Override
    public int hashCode() {
        // The superclass hash is included first so that the inherited fields also affect the
        // result, keeping hashCode consistent with equals.
        return ListItemElement.internalHashCodeCompute(super.hashCode(), classNameHashCode, getPrimaryText(), getOnItemSelected());
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list are
     * visible through this element.
     */
    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public static class Builder
        extends TemplateElement.Builder
    {

        protected List<Method> onItemSelected;
        protected String primaryText;

        /**
         * Each call creates a new element from the builder's current values, so one builder can
         * produce several elements that share the same list references.
         */
        public ListItemElement build() {
            ListItemElement obj = new ListItemElement();
            populate(obj);
            return obj;
        }

        /**
         * Parent fields are set before this class's fields; a subclass builder that overrides this
         * method should call super in the same way.
         */
        protected void populate(final ListItemElement obj) {
            super.populate(obj);
            obj.setPrimaryText(primaryText);
            obj.setOnItemSelected(onItemSelected);
        }

        public ListItemElement.Builder withOnItemSelected(final List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

        public ListItemElement.Builder withPrimaryText(final String primaryText) {
            this.primaryText = primaryText;
            return this;
        }

    }

}
