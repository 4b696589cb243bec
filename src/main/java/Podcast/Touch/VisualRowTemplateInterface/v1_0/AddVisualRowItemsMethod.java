package Podcast.Touch.VisualRowTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

/**
 * Method that carries the row items to add, plus lists of methods for the end of the list and for
 * when the row is viewed.
 */
public class AddVisualRowItemsMethod extends Method {

    /**
     * The hash value of the name of the class.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.VisualRowTemplateInterface.v1_0.AddVisualRowItemsMethod");
    /**
     * Lists are stored by reference, with no copy made.
     */
    private List<VisualRowItemElement> items;
    private List<Method> onEndOfList;
    private List<Method> onViewed;

    /**
     * Generates a builder for the class
     *
     * @return a builder for the class
     */
    public static AddVisualRowItemsMethod.Builder builder() {
        return new Builder();
    }

    /**
     * Return true if both the objects are equal
     */
    private static boolean internalEqualityCheck(final Object o1, final Object o2) {
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    /**
     * The helper method to compute hashcode from an array of objects.
     *
     * @param objects the input array of objects
     * @return the hashcode value of the array of objects
     */
    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * The comparison method defined for this class type.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final SOAObject obj) {
        if (null == obj) {
            return -1;
        }

        if (obj == this) {
            return 0;
        }

        // Any other SOAObject type sorts before this one.
        if (!(obj instanceof AddVisualRowItemsMethod)) {
            return 1;
        }

        final AddVisualRowItemsMethod other = (AddVisualRowItemsMethod) obj;

        // Compare property: onEndOfList [Type: List<Method>]
        List<Method> property0 = getOnEndOfList();
        List<Method> otherProperty0 = other.getOnEndOfList();

        if (property0 != otherProperty0) {
            if (property0 == null) {
                return -1;
            }

            if (otherProperty0 == null) {
                return 1;
            }

            // Lists that are not Comparable and not equal are ordered by hash code, so two
            // different lists with equal hashes tie at this step.
            if (property0 instanceof Comparable) {
                Comparable property0Comparable = (Comparable) property0;
                int result = property0Comparable.compareTo(otherProperty0);
                if (result != 0) {
                    return result;
                }
            } else if (!property0.equals(otherProperty0)) {
                int hash1 = property0.hashCode();
                int hash2 = otherProperty0.hashCode();
                if (hash1 < hash2) {
                    return -1;
                }

                if (hash1 > hash2) {
                    return 1;
                }
            }
        }

        // Compare property: items [Type: List<VisualRowItemElement>]
        List<VisualRowItemElement> property1 = getItems();
        List<VisualRowItemElement> otherProperty1 = other.getItems();

        if (property1 != otherProperty1) {
            if (property1 == null) {
                return -1;
            }

            if (otherProperty1 == null) {
                return 1;
            }

            if (property1 instanceof Comparable) {
                Comparable property1Comparable = (Comparable) property1;
                int result = property1Comparable.compareTo(otherProperty1);
                if (result != 0) {
                    return result;
                }
            } else if (!property1.equals(otherProperty1)) {
                int hash1 = property1.hashCode();
                int hash2 = otherProperty1.hashCode();
                if (hash1 < hash2) {
                    return -1;
                }

                if (hash1 > hash2) {
                    return 1;
                }
            }
        }

        // Compare property: onViewed [Type: List<Method>]
        List<Method> property2 = getOnViewed();
        List<Method> otherProperty2 = other.getOnViewed();

        if (property2 != otherProperty2) {
            if (property2 == null) {
                return -1;
            }

            if (otherProperty2 == null) {
                return 1;
            }

            if (property2 instanceof Comparable) {
                Comparable property2Comparable = (Comparable) property2;
                int result = property2Comparable.compareTo(otherProperty2);
                if (result != 0) {
                    return result;
                }
            } else if (!property2.equals(otherProperty2)) {
                int hash1 = property2.hashCode();
                int hash2 = otherProperty2.hashCode();
                if (hash1 < hash2) {
                    return -1;
                }

                if (hash1 > hash2) {
                    return 1;
                }
            }
        }

        // Only when all three lists tie does the parent's ordering decide.
        return super.compareTo(obj);
    }

    /**
     * The equality method defined for this class type.
     */
    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof AddVisualRowItemsMethod)) {
            return false;
        }

        final AddVisualRowItemsMethod other = (AddVisualRowItemsMethod) obj;

        // The same three properties as compareTo are checked, so equal objects also tie in that
        // comparison.
        return super.equals(obj)
                && internalEqualityCheck(getOnEndOfList(), other.getOnEndOfList())
                && internalEqualityCheck(getItems(), other.getItems())
                && internalEqualityCheck(getOnViewed(), other.getOnViewed());
    }

// Getters

    public List<VisualRowItemElement> getItems() {
        return items;
    }

    public List<Method> getOnEndOfList() {
        return onEndOfList;
    }

    public List<Method> getOnViewed() {
        return onViewed;
    }

// Other Methods

    /**
     * Compute the hash code of the object
     *
     * @return hashcode
     */
    @Override
    public int hashCode() {
        // The field order here matches equals, and the class name hash separates this type from
        // other Method types with the same parent state.
        return internalHashCodeCompute(super.hashCode(), AddVisualRowItemsMethod.classNameHashCode, getOnEndOfList(), getItems(), getOnViewed());
    }

// Setters

    public void setItems(final List<VisualRowItemElement> items) {
        this.items = items;
    }

    public void setOnEndOfList(final List<Method> onEndOfList) {
        this.onEndOfList = onEndOfList;
    }

    public void setOnViewed(final List<Method> onViewed) {
        this.onViewed = onViewed;
    }

// Inner Classes

    /**
     * The builder class for <AddVisualRowItemsMethod> class.
     */
    public static class Builder extends Method.Builder {

        protected List<VisualRowItemElement> items;

        protected List<Method> onEndOfList;

        protected List<Method> onViewed;

        /**
         * The build method for the <AddVisualRowItemsMethod> class.
         *
         * @return an instance of <AddVisualRowItemsMethod>
         */
        public AddVisualRowItemsMethod build() {
            AddVisualRowItemsMethod addVisualRowItemsMethod = new AddVisualRowItemsMethod();
            populate(addVisualRowItemsMethod);
            return addVisualRowItemsMethod;
        }

        /**
         * The helper method which populates the fields into <AddVisualRowItemsMethod> instance.
         *
         * @param addVisualRowItemsMethod : The instance of AddVisualRowItemsMethod
         */
        protected void populate(final AddVisualRowItemsMethod addVisualRowItemsMethod) {
            // Parent fields such as queue and forced are set by the parent populate before the
            // three list fields.
            super.populate(addVisualRowItemsMethod);

            addVisualRowItemsMethod.setOnEndOfList(onEndOfList);
            addVisualRowItemsMethod.setItems(items);
            addVisualRowItemsMethod.setOnViewed(onViewed);
        }

        /**
         * The builder method for property <forced>
         *
         * @return this object
         */
        @Override
        public Builder withForced(final Boolean forced) {
            // Overridden only to return this Builder type, so chained calls can still reach
            // withItems and the other methods here.
            super.withForced(forced);
            return this;
        }

        /**
         * The builder method for property <items>
         *
         * @return this object
         */
        public Builder withItems(final List<VisualRowItemElement> items) {
            this.items = items;
            return this;
        }

        /**
         * The builder method for property <onEndOfList>
         *
         * @return this object
         */
        public Builder withOnEndOfList(final List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return this;
        }

        /**
         * The builder method for property <onViewed>
         *
         * @return this object
         */
        public Builder withOnViewed(final List<Method> onViewed) {
            this.onViewed = onViewed;
            return this;
        }

        /**
         * The builder method for property <queue>
         *
         * @return this object
         */
        @Override
        public Builder withQueue(final Queue queue) {
            // Same reason as withForced: keeps the chain typed as this Builder.
            super.withQueue(queue);
            return this;
        }
    }
}
