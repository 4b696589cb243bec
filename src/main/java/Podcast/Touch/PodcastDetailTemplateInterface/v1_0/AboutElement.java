/*
 * Holds a description string and a list of Method actions for item selection, on top of whatever
 * TemplateElement carries. Instances come from the nested Builder, or from the constructor plus
 * setters, and each field stays null until it is set. equals, hashCode and the deprecated
 * compareTo each combine these two fields with the superclass result, so adding a field means
 * updating all three and populate.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("all")
public class AboutElement extends TemplateElement {
    private String description;
    private List<Method> onItemSelected;

    public static AboutElement.Builder builder() {
        return new AboutElement.Builder();
    }

    /**
     * Null-safe equality: two nulls are equal, and a null first value never equals a non-null one.
     */
    private static boolean internalEqualityCheck(final Object obj1, final Object obj2) {
        return (obj1 == obj2) || (obj1 != null && obj1.equals(obj2));
    }

    /**
     * Arrays.hashCode depends on the order of the arguments and counts a null argument as 0.
     */
    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Deprecated
    public int compareTo(@Deprecated final SOAObject soaObject) {
        if (soaObject == null) {
            return -1;
        }
        if (soaObject == this) {
            return 0;
        }
        if (!(soaObject instanceof AboutElement)) {
            return 1;
        }

        AboutElement other = (AboutElement)soaObject;

        String this_description = getDescription();
        Object other_description = other.getDescription();
        if (this_description != other_description) {
            if (this_description == null) {
                return -1;
            } else if (other_description == null) {
                return 1;
            } else if (this_description instanceof Comparable) {
                final Comparable comparable = (Comparable)this_description;
                final int retValue = comparable.compareTo(other_description);
                if (retValue == 0) {
                } else {
                    return retValue;
                }
            } else if (!this_description.equals(other_description)) {
                int hash_this_description = this_description.hashCode();
                int hash_other_description = other_description.hashCode();
                if (hash_this_description < hash_other_description) {
                    return -1;
                }
                if (hash_this_description > hash_other_description) {
                    return 1;
                }
            }
        }

        List<Method> this_onItemSelected = getOnItemSelected();
        Object other_onItemSelected = other.getOnItemSelected();
        if (this_onItemSelected != other_onItemSelected) {
            if (this_onItemSelected == null) {
                return -1;
            } else if (other_onItemSelected == null) {
                return 1;
            } else if (this_onItemSelected instanceof Comparable) {
                final Comparable comparable = (Comparable)this_onItemSelected;
                final int retValue = comparable.compareTo(other_onItemSelected);
                if (retValue == 0) {
                } else {
                    return retValue;
                }
            } else if (!this_onItemSelected.equals(other_onItemSelected)) {
                int hash_this_onItemSelected = this_onItemSelected.hashCode();
                int hash_other_onItemSelected = other_onItemSelected.hashCode();
                if (hash_this_onItemSelected < hash_other_onItemSelected) {
                    return -1;
                }
                if (hash_this_onItemSelected > hash_other_onItemSelected) {
                    return 1;
                }
            }
        }

        return super.compareTo(soaObject);
    }

    public boolean equals(final Object object) {
        if (!(object instanceof AboutElement)) {
            return false;
        }

        AboutElement other = (AboutElement)object;
        // The instanceof test also rejects null. Equality requires superclass equality plus both
        // fields matching.
        return super.equals(object) && internalEqualityCheck(this.getDescription(), other.getDescription()) && internalEqualityCheck(this.getOnItemSelected(), other.getOnItemSelected());
    }

    public String getDescription() {
        return description;
    }

    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    public int hashCode() {
        // classNameHashCode mixes in a per-class constant, so a type that uses the same scheme
        // with its own name constant generally hashes differently even for equal field values.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getDescription(), getOnItemSelected());
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setOnItemSelected(final List<Method> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public static class Builder extends TemplateElement.Builder {
        protected String description;
        protected List<Method> onItemSelected;

        public AboutElement build() {
            AboutElement instance = new AboutElement();
            populate(instance);
            return instance;
        }

        /**
         * Calls super.populate first so the inherited builder values are copied before this
         * class's two fields.
         */
        protected void populate(final AboutElement instance) {
            super.populate(instance);
            instance.setDescription(description);
            instance.setOnItemSelected(onItemSelected);
        }

        public AboutElement.Builder withDescription(final String description) {
            this.description = description;
            return this;
        }

        public AboutElement.Builder withOnItemSelected(final List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }
    }

    /**
     * Hash of the qualified class name, wrapped in a one-element array. It is computed once at
     * class initialization, before any instance can call hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.AboutElement");
}
