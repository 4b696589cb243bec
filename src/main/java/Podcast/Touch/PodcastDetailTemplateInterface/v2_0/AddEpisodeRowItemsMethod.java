/*
 * Models a Method subtype that adds a list of episode row items and two lists of Method objects,
 * onViewed and onEndOfList, to the state the parent Method keeps. Instances come from the nested
 * Builder or from plain construction plus setters. The Builder's build creates an empty object,
 * lets the parent Builder populate its part, and then copies the three lists. equals, hashCode and
 * compareTo each combine the parent's result with these three lists.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;
import java.util.List;

public class AddEpisodeRowItemsMethod extends Method {

    /**
     * Hashcode value to differentiate from other types
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AddEpisodeRowItemsMethod");

	/**
	 * The setters and the builder store the list reference they are given without copying it, and
	 * the field may be null.
	 */
	private List<EpisodeRowItemElement> items;

	private List<Method> onEndOfList;

	private List<Method> onViewed;

    /**
     * Creates a fluent builder for the object
     */

	public static AddEpisodeRowItemsMethod.Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // True when both are the same reference, which includes both being null; otherwise it
        // defers to lhs.equals, so a null lhs against a non-null rhs gives false.
        return lhs == rhs ||  (lhs != null && lhs.equals(rhs));
    }
    private static int internalHashCodeCompute(Object... objects) {
        // Arrays.hashCode hashes null elements as 0, so null lists are allowed in the input.
        return Arrays.hashCode(objects);
    }

    /**
     * Compares the specified object with this object for order.
     * @param obj the object to be compared.
     * @return a negative integer if this object is less than obj, zero if this object is equal to obj or a positive integer if this object
     * is greater than obj. If obj is null, -1 is returned.
     * @throws ClassCastException if the specified object's type prevents it from being compared to this Object.
     */
    @Deprecated
    public int compareTo(@Deprecated final SOAObject obj) {
        // Returning -1 makes this object sort before a null argument, and returning 1 below makes
        // it sort after any SOAObject of another type.
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        if (!(obj instanceof AddEpisodeRowItemsMethod)) {
            return 1;
        }
        final AddEpisodeRowItemsMethod other = (AddEpisodeRowItemsMethod) obj;
        
		List<Method> lhsOnViewed = this.getOnViewed();
		List<Method> rhsOnViewed = other.getOnViewed();
		// Fields are compared in the order onViewed, items, onEndOfList, and the first difference
		// decides. A null list sorts before a non-null one. Unequal lists that are not Comparable
		// are ordered by hashCode, so two different lists with the same hash count as a tie and
		// the next field decides.
		if (lhsOnViewed != rhsOnViewed) {
			if (lhsOnViewed == null) {
				return -1;
			}
			if (rhsOnViewed == null) {
				return 1;
			}
			if (lhsOnViewed instanceof Comparable) {
				int comparison = ((Comparable) lhsOnViewed).compareTo(rhsOnViewed);
				if (comparison != 0) {
					return comparison;
				}
			} else if (!lhsOnViewed.equals(rhsOnViewed)) {
				int hashcodeLhs = lhsOnViewed.hashCode();
				int hashcodeRhs = rhsOnViewed.hashCode();
				if (hashcodeLhs < hashcodeRhs) {
					return -1;
				}
				if (hashcodeLhs > hashcodeRhs) {
					return 1;
				}
			}
		}
        
		List<EpisodeRowItemElement> lhsItems = this.getItems();
		List<EpisodeRowItemElement> rhsItems = other.getItems();
		if (lhsItems != rhsItems) {
			if (lhsItems == null) {
				return -1;
			}
			if (rhsItems == null) {
				return 1;
			}
			if (lhsItems instanceof Comparable) {
				int comparison = ((Comparable) lhsItems).compareTo(rhsItems);
				if (comparison != 0) {
					return comparison;
				}
			} else if (!lhsItems.equals(rhsItems)) {
				int hashcodeLhs = lhsItems.hashCode();
				int hashcodeRhs = rhsItems.hashCode();
				if (hashcodeLhs < hashcodeRhs) {
					return -1;
				}
				if (hashcodeLhs > hashcodeRhs) {
					return 1;
				}
			}
		}
        
		List<Method> lhsOnEndOfList = this.getOnEndOfList();
		List<Method> rhsOnEndOfList = other.getOnEndOfList();
		if (lhsOnEndOfList != rhsOnEndOfList) {
			if (lhsOnEndOfList == null) {
				return -1;
			}
			if (rhsOnEndOfList == null) {
				return 1;
			}
			if (lhsOnEndOfList instanceof Comparable) {
				int comparison = ((Comparable) lhsOnEndOfList).compareTo(rhsOnEndOfList);
				if (comparison != 0) {
					return comparison;
				}
			} else if (!lhsOnEndOfList.equals(rhsOnEndOfList)) {
				int hashcodeLhs = lhsOnEndOfList.hashCode();
				int hashcodeRhs = rhsOnEndOfList.hashCode();
				if (hashcodeLhs < hashcodeRhs) {
					return -1;
				}
				if (hashcodeLhs > hashcodeRhs) {
					return 1;
				}
			}
		}

        // Reached when all three lists tie, including ties on hash alone; the parent then orders
        // by its own state.
        return super.compareTo(obj);
    }

    /**
     * @return true if the given object is equals
     */

    public boolean equals(Object obj) {
        if (!(obj instanceof AddEpisodeRowItemsMethod)) {
            return false;
        }
        final AddEpisodeRowItemsMethod rhs = (AddEpisodeRowItemsMethod) obj;
        // The type test runs before the cast, so a null or foreign obj returns false. super.equals
        // must also hold, so objects with equal lists but different parent state are not equal.
        return super.equals(obj) &&
 internalEqualityCheck(getOnViewed(), rhs.getOnViewed())
&& internalEqualityCheck(getItems(), rhs.getItems())
&& internalEqualityCheck(getOnEndOfList(), rhs.getOnEndOfList())
;
    }

	public List<EpisodeRowItemElement> getItems() {
		return this.items;
	}

	public List<Method> getOnEndOfList() {
		return this.onEndOfList;
	}

	public List<Method> getOnViewed() {
		return this.onViewed;
	}

    /**
     * @return the hash code of this object
     */

    public int hashCode() {
        // Covers the parent hash, the class-name hash and the same three lists that equals checks,
        // so equal objects get equal hashes.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode
, getOnViewed()
, getItems()
, getOnEndOfList()
);
    }

	public void setItems(final List<EpisodeRowItemElement> items) {
		this.items = items;
	}

	public void setOnEndOfList(final List<Method> onEndOfList) {
		this.onEndOfList = onEndOfList;
	}

	public void setOnViewed(final List<Method> onViewed) {
		this.onViewed = onViewed;
	}

        /**
     * Builder class to construct an instance of {@link AddEpisodeRowItemsMethod}
     */

	public static class Builder extends Method.Builder {

		protected List<EpisodeRowItemElement> items;

		protected List<Method> onEndOfList;

		protected List<Method> onViewed;

        /**
         * The parent's fields are populated first, then the three lists; a list never set on the
         * builder is copied as null.
         */
        protected void populate(final AddEpisodeRowItemsMethod item) {
            super.populate(item);
item.setOnViewed(this.onViewed);

item.setItems(this.items);

item.setOnEndOfList(this.onEndOfList);

        }

        /**
         * Overridden only to narrow the return type so that chained calls keep this Builder; the
         * parent stores the value.
         */
        @Override
        public AddEpisodeRowItemsMethod.Builder withForced(final Boolean forced) {
            super.withForced(forced);
            return this;
        }

		public AddEpisodeRowItemsMethod.Builder withItems(final List<EpisodeRowItemElement> items) {
			this.items = items;
            return this;
        }

		public AddEpisodeRowItemsMethod.Builder withOnEndOfList(final List<Method> onEndOfList) {
			this.onEndOfList = onEndOfList;
            return this;
        }

		public AddEpisodeRowItemsMethod.Builder withOnViewed(final List<Method> onViewed) {
			this.onViewed = onViewed;
            return this;
        }

        @Override
        public AddEpisodeRowItemsMethod.Builder withQueue(final Queue queue) {
            super.withQueue(queue);
            return this;
        }

        /**
         * Each call creates a new object, so one builder can produce several instances, and those
         * instances share the same list references.
         */
        public AddEpisodeRowItemsMethod build() {
            final AddEpisodeRowItemsMethod item = new AddEpisodeRowItemsMethod();
            populate(item);
            return item;
        }
	}
}
