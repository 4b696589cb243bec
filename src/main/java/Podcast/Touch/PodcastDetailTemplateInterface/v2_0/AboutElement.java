package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * An element for showing the description of the podcast.
 */
public class AboutElement extends TemplateElement {
    /**
     * Mixed into hashCode so hashes differ from other TemplateElement types with equal fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AboutElement");
    private List<Method> onItemSelected;
    private String description;

    /**
     * Constructs and returns a builder which can be used to build an instance of this class.
     * @return {@link Builder}
     */
    public static AboutElement.Builder builder() {
        return new AboutElement.Builder();
    }
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Treats two nulls as equal and never calls equals on null.
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }
    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }
    /**
     * Compares this object with the specified object for order. Returns a negative integer,
     * zero, or a positive integer as this object is less than, equal to, or greater than the
     * specified object. If the specified object is null, this instance must be "less" than the
     * specified object as per the definition of Comparable.
     *
     * @param obj The object to be compared.
     * @return A negative integer, zero, or a positive integer as this object is less than, equal to, or
     * greater than the specified object.
     * @see java.lang.Comparable#compareTo
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject obj) {
        // Null sorts after every instance.
        if (obj == null) {
            return -1; 
        }
        if (obj == this) {
            return 0; 
        }
        if (!(obj instanceof AboutElement)) {
            return 1; 
        }
        AboutElement other = (AboutElement) obj;
        {
            List<Method> thisVal = this.getOnItemSelected();
            List<Method> otherVal = other.getOnItemSelected();
            // Reference equality, including both null, skips to the next field.
            if (thisVal != otherVal) {
                // A null field sorts before a non-null one.
                if (thisVal == null) {
                    return -1;
                } else if (otherVal == null) {
                    return 1;
                }
                // Lists are usually not Comparable, so this falls back to hash order. Unequal
                // lists with equal hashes compare as 0 here, so ordering can disagree with equals.
                if (thisVal instanceof Comparable) {
                    final int _compareResult = ((Comparable) thisVal).compareTo(otherVal);
                    if (_compareResult != 0) {
                        return _compareResult;
                    }
                } else if (!thisVal.equals(otherVal)) {
                    final int thisHash = thisVal.hashCode();
                    final int otherHash = otherVal.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    } else if (thisHash > otherHash) {
                        return 1;
                    } 
                }
            }
        }
        {
            String thisVal = this.getDescription();
            String otherVal = other.getDescription();
            if (thisVal != otherVal) {
                if (thisVal == null) {
                    return -1;
                } else if (otherVal == null) {
                    return 1;
                }
                // Strings are always Comparable, so description ordering is lexicographic.
                if (thisVal instanceof Comparable) {
                    final int _compareResult = ((Comparable) thisVal).compareTo(otherVal);
                    if (_compareResult != 0) {
                        return _compareResult;
                    }
                } else if (!thisVal.equals(otherVal)) {
                    final int thisHash = thisVal.hashCode();
                    final int otherHash = otherVal.hashCode();
                    if (thisHash < otherHash) {
                        return -1;
                    } else if (thisHash > otherHash) {
                        return 1;
                    } 
                }
            }
        }
        // Inherited fields decide only after onItemSelected and description tie.
        int superResult = super.compareTo(obj);
        if (superResult != 0) {
            return superResult;
        }
        return 0;
    }

    /**
     * Compares this object with the specified object and returns
     * true if they are equal.
     *
     * @param obj The object to be compared.
     * @return True if the instances are equal, otherwise false.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AboutElement)) {
            return false;
        } 
        AboutElement other = ((AboutElement) obj);
        // The list is compared with List.equals, so element order matters.
        return (super.equals(obj)&&(internalEqualityCheck(getOnItemSelected(), other.getOnItemSelected())&&internalEqualityCheck(getDescription(), other.getDescription())));
    }

    /**
     * Methods invoked when the element is selected.
     * @return Methods invoked when the element is selected.
     */
    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }

    /**
     * Textual description of the Podcast
     * @return Textual description of the Podcast
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns a hash code value for this object.
     *
     * @return An integer hash code value for this object.
     */
    @Override
    public int hashCode() {
        // Must use the same fields as equals so equal instances hash alike.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnItemSelected(), getDescription());
    }

    /**
     * Sets The value of the <tt>description</tt> on this {@link AboutElement} instance.
     * @param description
     *     Textual description of the Podcast
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Sets The value of the <tt>onItemSelected</tt> on this {@link AboutElement} instance.
     * @param onItemSelected
     *     Methods invoked when the element is selected.
     */
    public void setOnItemSelected(List<Method> onItemSelected) {
        // Stores the list reference as given, so later changes by the caller show through.
        this.onItemSelected = onItemSelected;
    }

    /**
     * Creates an instance of a {@link AboutElement}
     * @see AboutElement
     */
    static public class Builder
        extends TemplateElement.Builder
    {
        protected List<Method> onItemSelected;
        protected String description;

        /**
         * Builds an instance of {@link AboutElement}
         * @return The built {@link AboutElement}
         */
        public AboutElement build() {
            AboutElement obj = new AboutElement();
            populate(obj);
            return obj;
        }

        /**
         * Populates {@link AboutElement}
         * @param obj {@link AboutElement}
         */
        protected void populate(AboutElement obj) {
            super.populate(obj);
            // Builder values are passed by reference, so instances built from one builder share
            // the same list.
            obj.setOnItemSelected(onItemSelected);
            obj.setDescription(description);
        }

        /**
         * Sets <tt>description</tt> on the built {@link AboutElement}
         * @param description
         *     Textual description of the Podcast
         * @return The updated builder
         */
        public AboutElement.Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * Sets <tt>onItemSelected</tt> on the built {@link AboutElement}
         * @param onItemSelected
         *     Methods invoked when the element is selected.
         * @return The updated builder
         */
        public AboutElement.Builder withOnItemSelected(List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }

    }

}
