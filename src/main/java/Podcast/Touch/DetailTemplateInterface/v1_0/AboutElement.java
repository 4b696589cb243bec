/*
 * A value type for a template element that carries a description string and a list of Method
 * entries for item selection, on top of TemplateElement. Instances are made through the nested
 * Builder, whose build() creates an object and whose populate() applies the parent's settings and
 * then these two fields, or through the plain setters, which AboutElementDeserializer uses. equals
 * and hashCode combine the parent's result with both fields, and compareTo checks both fields
 * before deferring to the parent.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("deprecation")
public class AboutElement
    extends TemplateElement
{

    /**
     * Computed once as Arrays.hashCode of a one-element array, which is 31 plus the String hash of
     * the qualified name. Mixing it into hashCode makes otherwise identical objects of different
     * element classes hash apart in most cases.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.DetailTemplateInterface.v1_0.AboutElement");
    private String description;
    private List<Method> onItemSelected;

    public static AboutElement.Builder builder() {
        return new AboutElement.Builder();
    }

    /**
     * Null-tolerant equality: two nulls or the same reference are equal, a single null is not, and
     * otherwise the first value's equals decides.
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
     * Varargs wrapper over Arrays.hashCode, so a null element contributes 0 instead of throwing.
     */
    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Orders by onItemSelected, then description (nulls first; non-comparable
     * unequal values by hash code), then defers to the parent comparison.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject object) {
        // A null argument sorts after this object and any non-AboutElement sorts before it,
        // decided before any field is read.
        if (object == null) {
            return -1;
        }
        if (object == this) {
            return 0;
        }
        if (!(object instanceof AboutElement)) {
            return  1;
        }
        AboutElement that = ((AboutElement) object);
        List<Method> thisOnItemSelected = getOnItemSelected();
        List<Method> thatOnItemSelected = that.getOnItemSelected();
        // This is a reference comparison, so the same list or two nulls skip this field, and a
        // null list ranks lowest.
        if (thisOnItemSelected!= thatOnItemSelected) {
            if (thisOnItemSelected == null) {
                return -1;
            }
            if (thatOnItemSelected == null) {
                return  1;
            }
            // Standard List implementations are not Comparable, so the hash-code branch normally
            // decides; unequal lists with equal hash codes fall through to description.
            if (thisOnItemSelected instanceof Comparable) {
                int compareResult = ((Comparable) thisOnItemSelected).compareTo(thatOnItemSelected);
                if (compareResult!= 0) {
                    return compareResult;
                }
            } else {
                if (!thisOnItemSelected.equals(thatOnItemSelected)) {
                    int thisOnItemSelectedHashCode = thisOnItemSelected.hashCode();
                    int thatOnItemSelectedHashCode = thatOnItemSelected.hashCode();
                    if (thisOnItemSelectedHashCode<thatOnItemSelectedHashCode) {
                        return -1;
                    }
                    if (thisOnItemSelectedHashCode> thatOnItemSelectedHashCode) {
                        return  1;
                    }
                }
            }
        }
        String thisDescription = getDescription();
        String thatDescription = that.getDescription();
        // Strings are Comparable, so String.compareTo decides; for example "a" against "c" gives
        // -2, and that value is returned as is.
        if (thisDescription!= thatDescription) {
            if (thisDescription == null) {
                return -1;
            }
            if (thatDescription == null) {
                return  1;
            }
            if (thisDescription instanceof Comparable) {
                int compareResult = ((Comparable) thisDescription).compareTo(thatDescription);
                if (compareResult!= 0) {
                    return compareResult;
                }
            } else {
                if (!thisDescription.equals(thatDescription)) {
                    int thisDescriptionHashCode = thisDescription.hashCode();
                    int thatDescriptionHashCode = thatDescription.hashCode();
                    if (thisDescriptionHashCode<thatDescriptionHashCode) {
                        return -1;
                    }
                    if (thisDescriptionHashCode> thatDescriptionHashCode) {
                        return  1;
                    }
                }
            }
        }
        // Reached only when both fields tie, so the parent's state is the last tie-breaker.
        return super.compareTo(object);
    }

    /**
     * Accepts any AboutElement, subclasses included, then requires the parent's equals and both
     * fields to match; && short-circuits, so the fields are read only if the parent matches.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof AboutElement)) {
            return false;
        }
        AboutElement that = ((AboutElement) object);
        return ((super.equals(object)&&internalEqualityCheck(getOnItemSelected(), that.getOnItemSelected()))&&internalEqualityCheck(getDescription(), that.getDescription()));
    }

    public String getDescription() {
        return description;
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    /**
     * Combines the parent hash, the class-name hash and both fields in that order, covering the
     * same state that equals compares.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnItemSelected(), getDescription());
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list are visible through
     * this object.
     */
    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    /**
     * Collects values through chained with* calls; each build() makes a new AboutElement, and a
     * list passed in is shared by every object built from this builder.
     */
    public static class Builder
        extends TemplateElement.Builder
    {

        protected String description;
        protected List<Method> onItemSelected;

        public AboutElement build() {
            AboutElement c = new AboutElement();
            populate(c);
            return c;
        }

        /**
         * Parent values are applied first, then onItemSelected and description; a builder field
         * that was never set leaves null on the object.
         */
        protected void populate(AboutElement c) {
            super.populate(c);
            c.setOnItemSelected(onItemSelected);
            c.setDescription(description);
        }

        public AboutElement.Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public AboutElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

    }

}
