/*
 * Extends Method with three lists: the onViewed and onEndOfList actions, and the
 * EpisodeItemElement items to add. Instances come from the nested Builder, which also accepts the
 * inherited queue and forced values, or from setters, and every field stays null until set.
 * equals, hashCode and the deprecated compareTo combine the three lists with the superclass result
 * in the same order. Adding a field means updating all three methods and the Builder's populate.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("all")
public class AddEpisodeItemsMethod extends Method {
    private List<Method> onViewed;
    private List<Method> onEndOfList;
    private List<EpisodeItemElement> items;

    public static AddEpisodeItemsMethod.Builder builder() {
        return new AddEpisodeItemsMethod.Builder();
    }

    /**
     * Identical references, including two nulls, are equal. Otherwise the first value's equals
     * decides, and a null first value never equals a non-null one.
     */
    private static boolean internalEqualityCheck(final Object obj1, final Object obj2) {
        return (obj1 == obj2) || (obj1 != null && obj1.equals(obj2));
    }

    /**
     * Delegates to Arrays.hashCode, which depends on argument order and counts a null element as
     * 0.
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
        if (!(soaObject instanceof AddEpisodeItemsMethod)) {
            return 1;
        }

        AddEpisodeItemsMethod other = (AddEpisodeItemsMethod)soaObject;

        List<Method> this_onViewed = getOnViewed();
        Object other_onViewed = other.getOnViewed();
        if (this_onViewed != other_onViewed) {
            if (this_onViewed == null) {
                return -1;
            } else if (other_onViewed == null) {
                return 1;
            } else if (this_onViewed instanceof Comparable) {
                final Comparable comparable = (Comparable)this_onViewed;
                final int retValue = comparable.compareTo(other_onViewed);
                if (retValue == 0) {
                } else {
                    return retValue;
                }
            } else if (!this_onViewed.equals(other_onViewed)) {
                int hash_this_onViewed = this_onViewed.hashCode();
                int hash_other_onViewed = other_onViewed.hashCode();
                if (hash_this_onViewed < hash_other_onViewed) {
                    return -1;
                }
                if (hash_this_onViewed > hash_other_onViewed) {
                    return 1;
                }
            }
        }

        List<Method> this_onEndOfList = getOnEndOfList();
        Object other_onEndOfList = other.getOnEndOfList();
        if (this_onEndOfList != other_onEndOfList) {
            if (this_onEndOfList == null) {
                return -1;
            } else if (other_onEndOfList == null) {
                return 1;
            } else if (this_onEndOfList instanceof Comparable) {
                final Comparable comparable = (Comparable)this_onEndOfList;
                final int retValue = comparable.compareTo(other_onEndOfList);
                if (retValue == 0) {
                } else {
                    return retValue;
                }
            } else if (!this_onEndOfList.equals(other_onEndOfList)) {
                int hash_this_onEndOfList = this_onEndOfList.hashCode();
                int hash_other_onEndOfList = other_onEndOfList.hashCode();
                if (hash_this_onEndOfList < hash_other_onEndOfList) {
                    return -1;
                }
                if (hash_this_onEndOfList > hash_other_onEndOfList) {
                    return 1;
                }
            }
        }

        // items is compared last among this class's fields, so it decides the order only when both
        // action lists tie.
        List<EpisodeItemElement> this_items = getItems();
        Object other_items = other.getItems();
        if (this_items != other_items) {
            if (this_items == null) {
                return -1;
            } else if (other_items == null) {
                return 1;
            } else if (this_items instanceof Comparable) {
                final Comparable comparable = (Comparable)this_items;
                final int retValue = comparable.compareTo(other_items);
                if (retValue == 0) {
                } else {
                    return retValue;
                }
            } else if (!this_items.equals(other_items)) {
                int hash_this_items = this_items.hashCode();
                int hash_other_items = other_items.hashCode();
                if (hash_this_items < hash_other_items) {
                    return -1;
                }
                if (hash_this_items > hash_other_items) {
                    return 1;
                }
            }
        }

        return super.compareTo(soaObject);
    }

    public boolean equals(final Object object) {
        if (!(object instanceof AddEpisodeItemsMethod)) {
            return false;
        }

        AddEpisodeItemsMethod other = (AddEpisodeItemsMethod)object;
        // instanceof also rules out null. The superclass check runs first, and when it fails the
        // three list checks are skipped.
        return super.equals(object) && internalEqualityCheck(this.getOnViewed(), other.getOnViewed()) && internalEqualityCheck(this.getOnEndOfList(), other.getOnEndOfList()) && internalEqualityCheck(this.getItems(), other.getItems());
    }

    public List<EpisodeItemElement> getItems() {
        return items;
    }

    public List<Method> getOnEndOfList() {
        return onEndOfList;
    }

    public List<Method> getOnViewed() {
        return onViewed;
    }

    public int hashCode() {
        // Includes super.hashCode and the class-name constant alongside the three lists, matching
        // the parts that equals checks.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnViewed(), getOnEndOfList(), getItems());
    }

    public void setItems(final List<EpisodeItemElement> items) {
        this.items = items;
    }

    public void setOnEndOfList(final List<Method> onEndOfList) {
        this.onEndOfList = onEndOfList;
    }

    public void setOnViewed(final List<Method> onViewed) {
        this.onViewed = onViewed;
    }

    /**
     * Collects values and copies them into a new instance on build. Each build returns a fresh
     * object, but the setters store the builder's own list references.
     */
    public static class Builder extends Method.Builder {
        protected List<Method> onViewed;
        protected List<Method> onEndOfList;
        protected List<EpisodeItemElement> items;

        public AddEpisodeItemsMethod build() {
            AddEpisodeItemsMethod instance = new AddEpisodeItemsMethod();
            populate(instance);
            return instance;
        }

        /**
         * super.populate runs first so the inherited fields are set before the three lists are
         * assigned.
         */
        protected void populate(final AddEpisodeItemsMethod instance) {
            super.populate(instance);
            instance.setOnViewed(onViewed);
            instance.setOnEndOfList(onEndOfList);
            instance.setItems(items);
        }

        /**
         * Overrides only to narrow the return type, so a chain can go on to withItems and the
         * other list setters after setting forced.
         */
        public AddEpisodeItemsMethod.Builder withForced(final Boolean forced) {
            super.withForced(forced);
            return this;
        }

        public AddEpisodeItemsMethod.Builder withItems(final List<EpisodeItemElement> items) {
            this.items = items;
            return this;
        }

        public AddEpisodeItemsMethod.Builder withOnEndOfList(final List<Method> onEndOfList) {
            this.onEndOfList = onEndOfList;
            return this;
        }

        public AddEpisodeItemsMethod.Builder withOnViewed(final List<Method> onViewed) {
            this.onViewed = onViewed;
            return this;
        }

        /**
         * Same return-type narrowing as withForced, for the queue setter inherited from
         * Method.Builder.
         */
        public AddEpisodeItemsMethod.Builder withQueue(final Queue queue) {
            super.withQueue(queue);
            return this;
        }
    }

    /**
     * Per-class constant from the qualified name. It is computed once at class initialization and
     * mixed into every hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.AddEpisodeItemsMethod");
}
