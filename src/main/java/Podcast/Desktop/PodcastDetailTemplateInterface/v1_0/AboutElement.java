/*
 * Holds a template element whose own data is one list of Method objects tied to an onItemSelected
 * event, on top of whatever TemplateElement carries. Instances come either from the no-argument
 * constructor plus the setter, or from Builder, whose populate fills the base fields through
 * super.populate before setting the list. equals, hashCode and the deprecated compareTo each
 * combine the inherited result with the onItemSelected list. The list is stored by reference, so
 * later changes to it show up in the element.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

public class AboutElement extends TemplateElement {

    /**
     * Mixed into hashCode alongside the base hash; Arrays.hashCode on a single element gives 31
     * plus the class name string's own hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.AboutElement");
    private List<Method> onItemSelected;

    public AboutElement() {
    }

    public static class Builder
        extends TemplateElement.Builder
    {

        protected List<Method> onItemSelected;

        public AboutElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }


        /**
         * Base fields are filled first, then the list; a subclass builder that overrides this
         * should call it so both steps still run.
         */
        protected void populate(AboutElement aboutElement) {
            super.populate(aboutElement);
            aboutElement.setOnItemSelected(onItemSelected);
        }

        public AboutElement build() {
            AboutElement aboutElement = new AboutElement();
            populate(aboutElement);
            return aboutElement;
        }

    }
    public static AboutElement.Builder builder() {
        return new AboutElement.Builder();
    }

    /**
     * A null argument gives -1 and a non-AboutElement gives 1. Otherwise onItemSelected decides: a
     * null list sorts first, a Comparable list uses its own compareTo, and other unequal lists are
     * ordered by hashCode, so hashes 5 and 9 give -1. Equal lists, or unequal lists with the same
     * hash, fall through to the TemplateElement comparison.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject rhs) {
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        if ((rhs instanceof AboutElement) == false) {
            return 1;
        }
        AboutElement other = ((AboutElement) rhs);
        List<Method> leftOnItemSelected = this.getOnItemSelected();
        List<Method> rightOnItemSelected = other.getOnItemSelected();
        // The same reference, including both being null, skips straight to the base comparison.
        if (leftOnItemSelected!= rightOnItemSelected) {
            if (leftOnItemSelected == null) {
                return -1;
            } else {
                if (rightOnItemSelected == null) {
                    return 1;
                } else {
                    if (leftOnItemSelected instanceof Comparable) {
                        int nestedComp = ((Comparable) leftOnItemSelected).compareTo(rightOnItemSelected);
                        if (nestedComp!= 0) {
                            return nestedComp;
                        }
                    } else {
                        if (leftOnItemSelected.equals(rightOnItemSelected) == false) {
                            int leftHash = leftOnItemSelected.hashCode();
                            int rightHash = rightOnItemSelected.hashCode();
                            if (leftHash < rightHash) {
                                return -1;
                            }
                            if (leftHash > rightHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        return super.compareTo(rhs);
    }

    @Override
    public boolean equals(Object rhs) {
        // A null argument fails instanceof, so equals(null) is false.
        if ((rhs instanceof AboutElement) == false) {
            return false;
        }
        AboutElement other = ((AboutElement) rhs);
        return (super.equals(rhs)&&internalEqualityCheck(this.getOnItemSelected(), other.getOnItemSelected()));
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // True when both are null or are the same object; otherwise lhs.equals decides, and a null
        // lhs against a non-null rhs gives false.
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * The list of methods corresponding to an onItemSelected event.
     * 
     * @return
     *     The onItemSelected
     */
    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    @Override
    public int hashCode() {
        // Folds as ((31 + base) * 31 + classNameHashCode) * 31 + listHash, with a null list
        // counting as 0.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getOnItemSelected());
    }

    /**
     * The list of methods corresponding to an onItemSelected event.
     * 
     * @param onItemSelected
     *     The onItemSelected
     */
    public void setOnItemSelected(List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

}
