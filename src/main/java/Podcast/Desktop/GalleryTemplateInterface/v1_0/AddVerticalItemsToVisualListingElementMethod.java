/*
 * Carries three lists, items of VerticalItemElement plus onViewed and onEndOfWidget lists of
 * Method, on top of the forced and queue values handled by the Method base. The nested Builder
 * stages values and, in populate, copies them onto a new object after the base builder has filled
 * its part. The deserializer instead fills a bare instance through the setters. Equality, hashing
 * and the deprecated ordering each combine the base-class result with the three lists, so a new
 * field has to be added to populate, equals, hashCode and compareTo for any of them to see it.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class AddVerticalItemsToVisualListingElementMethod extends Method {

    /**
     * The lists are held by reference: setters and populate assign the caller's list without
     * copying, so later changes to that list show through this object.
     */
    private List<VerticalItemElement> items;
    private List<Method> onEndOfWidget;
    private List<Method> onViewed;

    public static class Builder extends Method.Builder {
        protected List<VerticalItemElement> items;
        protected List<Method> onEndOfWidget;
        protected List<Method> onViewed;

        public AddVerticalItemsToVisualListingElementMethod build() {
            AddVerticalItemsToVisualListingElementMethod object = new AddVerticalItemsToVisualListingElementMethod();
            populate(object);
            return object;
        }

        /**
         * The override only narrows the return type so chained calls keep this Builder; the base
         * builder stores the value.
         */
        public Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

        public Builder withItems(List<VerticalItemElement> items) {
            this.items = items;
            return this;
        }

        public Builder withOnEndOfWidget(List<Method> onEndOfWidget) {
            this.onEndOfWidget = onEndOfWidget;
            return this;
        }

        public Builder withOnViewed(List<Method> onViewed) {
            this.onViewed = onViewed;
            return this;
        }

        /**
         * Same narrowing as withForced, applied to the queue.
         */
        public Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }

        /**
         * The base populate runs first so forced and queue are set along with the rest; the three
         * list setters do not depend on each other.
         */
        protected void populate(AddVerticalItemsToVisualListingElementMethod object) {
            super.populate(object);
            object.setItems(this.items);
            object.setOnViewed(this.onViewed);
            object.setOnEndOfWidget(this.onEndOfWidget);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * A null-safe match: both null is true, one null is false, otherwise the first list's equals
     * decides.
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    /**
     * Arrays.hashCode is order-sensitive, so swapping arguments changes the result.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    public List<VerticalItemElement> getItems() {
        return this.items;
    }

    public List<Method> getOnEndOfWidget() {
        return this.onEndOfWidget;
    }

    public List<Method> getOnViewed() {
        return this.onViewed;
    }

    public void setItems(List<VerticalItemElement> items) {
        this.items = items;
    }

    public void setOnEndOfWidget(List<Method> onEndOfWidget) {
        this.onEndOfWidget = onEndOfWidget;
    }

    public void setOnViewed(List<Method> onViewed) {
        this.onViewed = onViewed;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AddVerticalItemsToVisualListingElementMethod)) {
            return false;
        }
        // The fields are checked as items, onViewed, onEndOfWidget, not in declaration order;
        // hashCode and compareTo use that same order.
        boolean equal = super.equals(other) && internalEqualityCheck(getItems(), ((AddVerticalItemsToVisualListingElementMethod) other).getItems()) && internalEqualityCheck(getOnViewed(), ((AddVerticalItemsToVisualListingElementMethod) other).getOnViewed()) && internalEqualityCheck(getOnEndOfWidget(), ((AddVerticalItemsToVisualListingElementMethod) other).getOnEndOfWidget());
        return equal;
    }
    /**
     * Equals 31 plus the String hash of the class name, worked out once at class load.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Desktop.GalleryTemplateInterface.v1_0.AddVerticalItemsToVisualListingElementMethod");

    @Override
    public int hashCode() {
        // Covers the same fields as equals, so equal objects hash alike provided the base hashCode
        // matches the base equals.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getItems(), getOnViewed(), getOnEndOfWidget());
    }

    /**
     * Orders by items, then onViewed, then onEndOfWidget, then the base compareTo. A null argument
     * gives -1, the same instance 0, and any other SOAObject type 1; a null list sorts before a
     * non-null one.
     */
    @Override
    @Deprecated
    @SuppressWarnings("unchecked")
    public int compareTo(@Deprecated SOAObject obj) {
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        if (!(obj instanceof AddVerticalItemsToVisualListingElementMethod)) {
            return 1;
        }
        AddVerticalItemsToVisualListingElementMethod casted = (AddVerticalItemsToVisualListingElementMethod) obj;

        { // Compare: items
            List<VerticalItemElement> firstValue = this.getItems();
            List<VerticalItemElement> secondValue = casted.getItems();
            if (firstValue != secondValue) {
                if (firstValue == null) {
                    return -1;
                }
                if (secondValue == null) {
                    return 1;
                }
                // A List is Comparable only if its implementation chooses to be; ArrayList and
                // LinkedList are not, so such lists go to the hash comparison.
                if (firstValue instanceof Comparable) {
                    int comparison = ((Comparable) firstValue).compareTo(secondValue);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else {
                    // Between unequal lists the lower hashCode sorts first: an empty list hashes
                    // to 1 and a one-element list whose element hashes to 0 hashes to 31, so the
                    // empty one sorts first. Equal lists held as different instances fall through
                    // to the next field.
                    if (!firstValue.equals(secondValue)) {
                        int firstHash = firstValue.hashCode();
                        int secondHash = secondValue.hashCode();
                        if (firstHash < secondHash) {
                            return -1;
                        } else if (firstHash > secondHash) {
                            return 1;
                        }
                    }
                }
            }
        }

        { // Compare: onViewed
            List<Method> firstValue = this.getOnViewed();
            List<Method> secondValue = casted.getOnViewed();
            if (firstValue != secondValue) {
                if (firstValue == null) {
                    return -1;
                }
                if (secondValue == null) {
                    return 1;
                }
                if (firstValue instanceof Comparable) {
                    int comparison = ((Comparable) firstValue).compareTo(secondValue);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else {
                    if (!firstValue.equals(secondValue)) {
                        int firstHash = firstValue.hashCode();
                        int secondHash = secondValue.hashCode();
                        if (firstHash < secondHash) {
                            return -1;
                        } else if (firstHash > secondHash) {
                            return 1;
                        }
                    }
                }
            }
        }

        { // Compare: onEndOfWidget
            List<Method> firstValue = this.getOnEndOfWidget();
            List<Method> secondValue = casted.getOnEndOfWidget();
            if (firstValue != secondValue) {
                if (firstValue == null) {
                    return -1;
                }
                if (secondValue == null) {
                    return 1;
                }
                if (firstValue instanceof Comparable) {
                    int comparison = ((Comparable) firstValue).compareTo(secondValue);
                    if (comparison != 0) {
                        return comparison;
                    }
                } else {
                    if (!firstValue.equals(secondValue)) {
                        int firstHash = firstValue.hashCode();
                        int secondHash = secondValue.hashCode();
                        if (firstHash < secondHash) {
                            return -1;
                        } else if (firstHash > secondHash) {
                            return 1;
                        }
                    }
                }
            }
        }

        // Reached only when all three lists tie, so the base fields decide last.
        return super.compareTo(obj);
    }

}
