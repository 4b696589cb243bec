/*
 * Holds a template's header, its onEndOfList actions, a featured pinned element and a list of
 * items, on top of the fields inherited from Template. Instances come either from Builder, which
 * gathers values and copies them in through populate, or from LatestTemplateDeserializer through
 * the setters. equals, hashCode and compareTo each look at the four local fields together with the
 * inherited state. Setters and the builder store the given references, so a list changed after it
 * is set also changes this object's equality and hash.
 */
package Podcast.Touch.LatestTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

public class LatestTemplate
        extends Template
{
    /**
     * Computed once as Arrays.hashCode over a one-element array holding the class name, then mixed
     * into every hashCode.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.Touch.LatestTemplateInterface.v1_0.LatestTemplate");
    private String header;
    private List<Method> onEndOfList;
    private FeaturedPinnedElement featuredPinnedElement;
    private List<LatestItemElement> items;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-aware equality: two nulls are equal, and null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(Object resourceInstance, Object argumentInstance) {
        return ((resourceInstance!= null)?resourceInstance.equals(argumentInstance):(argumentInstance == null));
    }

    /**
     * Arrays.hashCode is order-sensitive and counts a null entry as 0, so the argument order in
     * hashCode matters.
     */
    private static int internalHashCodeCompute(Object... argumentInstances) {
        return Arrays.hashCode(argumentInstances);
    }

    /**
     * Compare this object with the argument object, member by member, falling
     * back to hash codes for members that are not comparable.
     * <p>
     * This method returns a negative integer, zero, or a positive integer as this 
     * object is less than, equal to, or greater than the specified object.  
     * A null argument counts as greater than this object.
     * 
     * @param object the object to be compared
     * @return a negative integer, zero, or a positive integer as this object is 
     *         less than, equal to, or greater than the specified object.
     */
    @SuppressWarnings({
        "unchecked",
        "rawtypes"
    })
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject object) {
        // Fields are compared in the order header, onEndOfList, featuredPinnedElement, items; the
        // first field that differs decides the result, and Template's comparison runs only if all
        // four tie.
        int localCompareTo;
        if ((object == null)) {
            return -1;
        }
        if ((object == this)) {
            return 0;
        }
        if (!(object instanceof LatestTemplate)) {
            return 1;
        }
        LatestTemplate other = null;
        other = ((LatestTemplate)(object));
        Object lhsHeader = this.getHeader();
        Object rhsHeader = other.getHeader();
        // Identical references, including both null, skip straight to the next field.
        if ((lhsHeader!= rhsHeader)) {
            // A null field sorts before a non-null one.
            if ((lhsHeader == null)) {
                return -1;
            } else {
                if ((rhsHeader == null)) {
                    return 1;
                } else {
                    // For example, header "Apple" against "Banana" gives String.compareTo's
                    // negative value, which is returned as is rather than being reduced to -1.
                    if ((lhsHeader instanceof Comparable)) {
                        localCompareTo = ((Comparable) lhsHeader).compareTo(rhsHeader);
                        if ((localCompareTo!= 0)) {
                            return localCompareTo;
                        }
                    } else {
                        // Unequal values that are not Comparable are ordered by hash code; if the
                        // two hashes happen to match, the field counts as tied and the next field
                        // decides.
                        if (!lhsHeader.equals(rhsHeader)) {
                            int lhsHashCode = lhsHeader.hashCode();
                            int rhsHashCode = rhsHeader.hashCode();
                            if ((lhsHashCode < rhsHashCode)) {
                                return -1;
                            } else {
                                if ((lhsHashCode > rhsHashCode)) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        Object lhsOnEndOfList = this.getOnEndOfList();
        Object rhsOnEndOfList = other.getOnEndOfList();
        if ((lhsOnEndOfList!= rhsOnEndOfList)) {
            if ((lhsOnEndOfList == null)) {
                return -1;
            } else {
                if ((rhsOnEndOfList == null)) {
                    return 1;
                } else {
                    // Common List implementations such as ArrayList do not implement Comparable,
                    // so list fields usually take the equals and hash code path below.
                    if ((lhsOnEndOfList instanceof Comparable)) {
                        localCompareTo = ((Comparable) lhsOnEndOfList).compareTo(rhsOnEndOfList);
                        if ((localCompareTo!= 0)) {
                            return localCompareTo;
                        }
                    } else {
                        if (!lhsOnEndOfList.equals(rhsOnEndOfList)) {
                            int lhsHashCode = lhsOnEndOfList.hashCode();
                            int rhsHashCode = rhsOnEndOfList.hashCode();
                            if ((lhsHashCode < rhsHashCode)) {
                                return -1;
                            } else {
                                if ((lhsHashCode > rhsHashCode)) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        Object lhsFeaturedPinnedElement = this.getFeaturedPinnedElement();
        Object rhsFeaturedPinnedElement = other.getFeaturedPinnedElement();
        if ((lhsFeaturedPinnedElement!= rhsFeaturedPinnedElement)) {
            if ((lhsFeaturedPinnedElement == null)) {
                return -1;
            } else {
                if ((rhsFeaturedPinnedElement == null)) {
                    return 1;
                } else {
                    if ((lhsFeaturedPinnedElement instanceof Comparable)) {
                        localCompareTo = ((Comparable) lhsFeaturedPinnedElement).compareTo(rhsFeaturedPinnedElement);
                        if ((localCompareTo!= 0)) {
                            return localCompareTo;
                        }
                    } else {
                        if (!lhsFeaturedPinnedElement.equals(rhsFeaturedPinnedElement)) {
                            int lhsHashCode = lhsFeaturedPinnedElement.hashCode();
                            int rhsHashCode = rhsFeaturedPinnedElement.hashCode();
                            if ((lhsHashCode < rhsHashCode)) {
                                return -1;
                            } else {
                                if ((lhsHashCode > rhsHashCode)) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        Object lhsItems = this.getItems();
        Object rhsItems = other.getItems();
        if ((lhsItems!= rhsItems)) {
            if ((lhsItems == null)) {
                return -1;
            } else {
                if ((rhsItems == null)) {
                    return 1;
                } else {
                    if ((lhsItems instanceof Comparable)) {
                        localCompareTo = ((Comparable) lhsItems).compareTo(rhsItems);
                        if ((localCompareTo!= 0)) {
                            return localCompareTo;
                        }
                    } else {
                        if (!lhsItems.equals(rhsItems)) {
                            int lhsHashCode = lhsItems.hashCode();
                            int rhsHashCode = rhsItems.hashCode();
                            if ((lhsHashCode < rhsHashCode)) {
                                return -1;
                            } else {
                                if ((lhsHashCode > rhsHashCode)) {
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
        }
        // All four local fields tie, so the inherited Template state decides.
        return super.compareTo(object);
    }

    @Override
    public boolean equals(Object other) {
        // The instanceof test also rejects null.
        if (!(other instanceof LatestTemplate)) {
            return false;
        }
        LatestTemplate that = ((LatestTemplate)(other));
        // super.equals runs first and short-circuits the rest; for standard List implementations
        // the list fields compare element by element in order.
        return (((((super.equals(other)&&internalEqualityCheck(this.getHeader(), that.getHeader()))&&internalEqualityCheck(this.getOnEndOfList(), that.getOnEndOfList()))&&internalEqualityCheck(this.getFeaturedPinnedElement(), that.getFeaturedPinnedElement()))&&internalEqualityCheck(this.getItems(), that.getItems())));
    }

    public FeaturedPinnedElement getFeaturedPinnedElement() {
        return this.featuredPinnedElement;
    }

    public String getHeader() {
        return this.header;
    }

    public List<LatestItemElement> getItems() {
        return this.items;
    }

    public List<Method> getOnEndOfList() {
        return this.onEndOfList;
    }

    /**
     * The hash code for this object calculated according to the {@link #equals(Object)}
     * method.
     * 
     * @return this objects hash code
     */
    @Override
    public int hashCode() {
        // Combines the inherited hash, the class-name hash and the four fields, using the same
        // fields that equals checks.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getHeader(), this.getOnEndOfList(), this.getFeaturedPinnedElement(), this.getItems());
    }

    public void setFeaturedPinnedElement(FeaturedPinnedElement featuredPinnedElement) {
        this.featuredPinnedElement = featuredPinnedElement;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setItems(List<LatestItemElement> items) {
        this.items = items;
    }

    public void setOnEndOfList(List<Method> onEndOfList) {
        this.onEndOfList = onEndOfList;
    }

    /**
     * Collects values before building; the overridden inherited setters return
     * LatestTemplate.Builder, so a chain can call this class's setters after an inherited one.
     */
    public static class Builder
            extends Template.Builder
    {
        /**
         * Protected so that subclass builders can read and set these values before populate runs.
         */
        protected String header;
        protected List<Method> onEndOfList;
        protected FeaturedPinnedElement featuredPinnedElement;
        protected List<LatestItemElement> items;

        /**
         * Each call makes a new LatestTemplate, but every instance built from one builder shares
         * the same list and element references.
         */
        public LatestTemplate build() {
            LatestTemplate value = new LatestTemplate();
            this.populate(value);
            return value;
        }

        protected void populate(LatestTemplate instance) {
            // Inherited fields are filled first, then the four local ones.
            super.populate(instance);
            instance.setHeader(header);
            instance.setOnEndOfList(onEndOfList);
            instance.setFeaturedPinnedElement(featuredPinnedElement);
            instance.setItems(items);
        }

        @Override
        public LatestTemplate.Builder withCacheSeconds(Long cacheSeconds) {
            // Delegates storage to Template.Builder and only narrows the returned type.
            super.withCacheSeconds(cacheSeconds);
            return this;
        }

        public LatestTemplate.Builder withFeaturedPinnedElement(FeaturedPinnedElement featuredPinnedElement) {
            this.featuredPinnedElement = featuredPinnedElement;
            return this;
        }

        public LatestTemplate.Builder withHeader(String header) {
            this.header = header;
            return this;
        }

        public LatestTemplate.Builder withItems(List<LatestItemElement> items) {
            this.items = items;
            return this;
        }

        @Override
        public LatestTemplate.Builder withLaunchMode(String launchMode) {
            super.withLaunchMode(launchMode);
            return this;
        }

        @Override
        public LatestTemplate.Builder withOnBound(List<Method> onBound) {
            super.withOnBound(onBound);
            return this;
        }

        @Override
        public LatestTemplate.Builder withOnCreated(List<Method> onCreated) {
            super.withOnCreated(onCreated);
            return this;
        }

        @Override
        public LatestTemplate.Builder withOnDismissed(List<Method> onDismissed) {
            super.withOnDismissed(onDismissed);
            return this;
        }

        public LatestTemplate.Builder withOnEndOfList(List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return this;
        }

        @Override
        public LatestTemplate.Builder withOnViewed(List<Method> onViewed) {
            super.withOnViewed(onViewed);
            return this;
        }

    }

}
