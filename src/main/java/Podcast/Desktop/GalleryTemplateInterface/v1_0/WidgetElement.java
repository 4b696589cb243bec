/*
 * Abstract base for gallery widgets that adds an onViewed list of Method values to what
 * TemplateElement holds. Subclasses such as VisualShovelerCompactElement chain their equals,
 * hashCode and compareTo to this class, which checks onViewed and then defers to TemplateElement.
 * The nested abstract Builder's populate sets onViewed after the TemplateElement builder fills its
 * own fields, and subclass builders call it before setting their own.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * WidgetElement is a generalization of a widget.
 * 
 * 
 */
public abstract class WidgetElement
    extends TemplateElement
    
{

    /**
     * Mixing this hash into hashCode keeps the value distinct from a TemplateElement hash over the
     * same fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.WidgetElement");
    private List<Method> onViewed;

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        // Returns 1 for an object that is not a WidgetElement, so this element orders after it; a
        // null argument gives -1.
        if (!(o instanceof WidgetElement)) {
            return 1;
        }
        WidgetElement other = ((WidgetElement) o);
        List<Method> lhsonViewed = this.getOnViewed();
        List<Method> rhsonViewed = other.getOnViewed();
        if (lhsonViewed != rhsonViewed) {
            if (lhsonViewed == null) {
                return -1;
            }
            if (rhsonViewed == null) {
                return 1;
            }
            // Unless the list class implements Comparable, onViewed lists are ordered by hash
            // code, and unequal lists with equal hashes are left to the parent's compareTo.
            if (lhsonViewed instanceof Comparable) {
                int comparison = ((Comparable) lhsonViewed).compareTo(rhsonViewed);
                if (comparison!= 0) {
                    return comparison;
                }
            } else {
                if (!lhsonViewed.equals(rhsonViewed)) {
                    int lhsCode = lhsonViewed.hashCode();
                    int rhsCode = rhsonViewed.hashCode();
                    if (lhsCode < rhsCode) {
                        return -1;
                    } else {
                        if (lhsCode> rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        return super.compareTo(o);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WidgetElement)) {
            return false;
        }
        WidgetElement rhs = ((WidgetElement) o);
        // Either side's onViewed may be null, and two nulls count as equal.
        return super.equals(rhs)&&internalEqualityCheck(this.getOnViewed(), rhs.getOnViewed());
    }

    public List<Method> getOnViewed() {
        return onViewed;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getOnViewed());
    }

    public void setOnViewed(List<Method> onViewed) {
        this.onViewed = onViewed;
    }

    /**
     * Builder for WidgetElement
     * 
     * 
     */
    public abstract static class Builder
        extends TemplateElement.Builder
         
    {

        protected List<Method> onViewed;

        protected void populate(WidgetElement result) {
            super.populate(result);
            result.setOnViewed(onViewed);
        }

        /**
         * Returns the base Builder type; subclass builders override it so a chain keeps their own
         * type.
         */
        public WidgetElement.Builder withOnViewed(List<Method> onViewed) {
            this.onViewed = onViewed;
            return this;
        }

    }

}
