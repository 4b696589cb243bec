/*
 * Carries three lists on top of the inherited Method state: episode item elements (items) and two
 * lists of Method objects (onEndOfList and onViewed). A fluent Builder constructs instances.
 * Setters and the builder store the list references as given, so later changes to a passed-in list
 * show through the getters and change the results of equals, hashCode and compareTo. equals and
 * hashCode combine the parent's result with all three lists. compareTo checks onEndOfList,
 * onViewed and items in that order and only then defers to the parent.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class ReplaceEpisodeItemsMethod extends Method {
    /**
     * 31 plus the hash of the qualified class name, the single-element Arrays.hashCode result; it
     * makes hashCode depend on the concrete class.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ReplaceEpisodeItemsMethod");
    private List<EpisodeItemElement> items;
    private List<Method> onEndOfList;
    private List<Method> onViewed;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Null-safe equality: true for the same reference or both null; otherwise defers to
     * lhs.equals.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null
                && lhs.equals(rhs);
    }

    /**
     * Lists hash element by element through their own hashCode, so two lists with the same
     * elements in the same order contribute the same value.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject obj) {
        // Returning -1 puts this object before a null argument; a SOAObject of another type gets
        // 1.
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        if (!(obj instanceof ReplaceEpisodeItemsMethod)) {
            return 1;
        }
        int i;
        ReplaceEpisodeItemsMethod other = (ReplaceEpisodeItemsMethod) obj;

        List<Method> objOfEnquiry = getOnEndOfList();
        List<Method> otherObj = other.getOnEndOfList();
        // For a list, the Comparable branch applies only if the List implementation itself is
        // Comparable. Common ones such as ArrayList are not, so unequal lists are ordered by hash
        // code: hashes 5 and 9 give -1. Unequal lists with the same hash decide nothing, and the
        // comparison moves on to the next field.
        if (objOfEnquiry != otherObj) {
            if (objOfEnquiry == null) {
                return -1;
            }
            if (otherObj == null) {
                return 1;
            }
            if (objOfEnquiry instanceof Comparable) {
                int res = ((Comparable) objOfEnquiry).compareTo(otherObj);
                if (res != 0) {
                    return res;
                }
            } else if (!objOfEnquiry.equals(otherObj)) {
                i = objOfEnquiry.hashCode();
                int j = otherObj.hashCode();
                if (i < j) {
                    return -1;
                }
                if (i > j) {
                    return 1;
                }
            }
        }

        List<Method> objOfEnquiry2 = getOnViewed();
        List<Method> otherObj2 = other.getOnViewed();
        if (objOfEnquiry2 != otherObj2) {
            if (objOfEnquiry2 == null) {
                return -1;
            }
            if (otherObj2 == null) {
                return 1;
            }
            if (objOfEnquiry2 instanceof Comparable) {
                int res2 = ((Comparable) objOfEnquiry2).compareTo(otherObj2);
                if (res2 != 0) {
                    return res2;
                }
            } else if (!objOfEnquiry2.equals(otherObj2)) {
                i = objOfEnquiry2.hashCode();
                int j2 = otherObj2.hashCode();
                if (i < j2) {
                    return -1;
                }
                if (i > j2) {
                    return 1;
                }
            }
        }

        // items is compared last of the three, so two methods whose onEndOfList lists differ are
        // ordered by onEndOfList alone, whatever their items.
        List<EpisodeItemElement> objOfEnquiry3 = getItems();
        List<EpisodeItemElement> otherObj3 = other.getItems();
        if (objOfEnquiry3 != otherObj3) {
            if (objOfEnquiry3 == null) {
                return -1;
            }
            if (otherObj3 == null) {
                return 1;
            }
            if (objOfEnquiry3 instanceof Comparable) {
                int res3 = ((Comparable) objOfEnquiry3).compareTo(otherObj3);
                if (res3 != 0) {
                    return res3;
                }
            } else if (!objOfEnquiry3.equals(otherObj3)) {
                i = objOfEnquiry3.hashCode();
                int j3 = otherObj3.hashCode();
                if (i < j3) {
                    return -1;
                }
                if (i > j3) {
                    return 1;
                }
            }
        }

        // Only a tie on all three lists reaches the inherited ordering.
        return super.compareTo(obj);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ReplaceEpisodeItemsMethod)) {
            return false;
        }
        ReplaceEpisodeItemsMethod other = (ReplaceEpisodeItemsMethod) obj;
        // List equality is element-wise and order-sensitive, so the same episodes in a different
        // order make two methods unequal.
        return super.equals(obj) && internalEqualityCheck(getOnEndOfList(), other.getOnEndOfList()) && internalEqualityCheck(getOnViewed(),
                other.getOnViewed()) && internalEqualityCheck(getItems(), other.getItems());
    }

    public List<EpisodeItemElement> getItems() {
        return this.items;
    }

    public List<Method> getOnEndOfList() {
        return this.onEndOfList;
    }

    public List<Method> getOnViewed() {
        return this.onViewed;
    }

    @Override
    public int hashCode() {
        // Covers the same values that equals compares, so equal objects hash equally; changing a
        // stored list changes the hash, which matters for an instance held in a hash-based
        // collection.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnEndOfList(), getOnViewed(), getItems());
    }

    public void setItems(List<EpisodeItemElement> items) {
        this.items = items;
    }

    public void setOnEndOfList(List<Method> onEndOfList) {
        this.onEndOfList = onEndOfList;
    }

    public void setOnViewed(List<Method> onViewed) {
        this.onViewed = onViewed;
    }

    /**
     * build creates a new instance on each call, but the list references held here are handed to
     * each instance as they are, so instances built from one Builder share those lists.
     */
    public static class Builder extends ZalleDor.v1_0.Method.Builder {
        protected List<EpisodeItemElement> items;
        protected List<Method> onEndOfList;
        protected List<Method> onViewed;

        public ReplaceEpisodeItemsMethod build() {
            ReplaceEpisodeItemsMethod replaceEpisodeItemsMethod = new ReplaceEpisodeItemsMethod();
            populate(replaceEpisodeItemsMethod);
            return replaceEpisodeItemsMethod;
        }

        protected void populate(ReplaceEpisodeItemsMethod replaceEpisodeItemsMethod) {
            // Inherited fields are copied first, then the three lists.
            super.populate(replaceEpisodeItemsMethod);
            replaceEpisodeItemsMethod.setOnEndOfList(this.onEndOfList);
            replaceEpisodeItemsMethod.setOnViewed(this.onViewed);
            replaceEpisodeItemsMethod.setItems(this.items);
        }

        /**
         * Overridden only to narrow the return type to this Builder, so a chain like
         * builder().withForced(true).withItems(list) still compiles.
         */
        @Override
        public Builder withForced(Boolean forced) {
            super.withForced(forced);
            return this;
        }

        public Builder withItems(List<EpisodeItemElement> items) {
            this.items = items;
            return this;
        }

        public Builder withOnEndOfList(List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return this;
        }

        public Builder withOnViewed(List<Method> onViewed) {
            this.onViewed = onViewed;
            return this;
        }

        /**
         * Same return-type narrowing as withForced, so chaining can continue with this Builder's
         * own methods.
         */
        @Override
        public Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }
    }
}
