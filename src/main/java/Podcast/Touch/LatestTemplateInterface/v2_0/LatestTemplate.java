/*
 * Holds a template's header, its list of episode row items, the methods for the end of the list
 * and a featured pinned element, on top of the fields inherited from Template. Builder collects
 * values; build makes a new object and populate copies them in through the setters after
 * super.populate sets the inherited ones. Builder overrides of inherited with* methods only narrow
 * the return type, so chains keep access to this class's methods. equals, hashCode and compareTo
 * each combine the superclass result with the same four fields. Lists are stored by reference, not
 * copied.
 */
package Podcast.Touch.LatestTemplateInterface.v2_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

public class LatestTemplate extends Template {

	/**
	 * Arrays.hashCode of a one-element array holding the class name, computed once and folded into
	 * every hashCode so the type name affects the hash.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.LatestTemplateInterface.v2_0.LatestTemplate");

	public static class Builder extends Template.Builder {

		protected FeaturedPinnedElement featuredPinnedElement;
		protected String header;
		protected List<EpisodeRowItemElement> items;
		protected List<Method> onEndOfList;

		/**
		 * Each call makes a new object, but every object built from one builder shares the same
		 * list references.
		 */
		public LatestTemplate build() {
			LatestTemplate obj = new LatestTemplate();
			this.populate(obj);
			return obj;
		}

		/**
		 * Protected so subclass builders can chain it; super.populate runs first to fill the
		 * inherited fields.
		 */
		protected void populate(LatestTemplate obj) {
			super.populate(obj);
			obj.setItems(this.items);
			obj.setHeader(this.header);
			obj.setOnEndOfList(this.onEndOfList);
			obj.setFeaturedPinnedElement(this.featuredPinnedElement);
		}

		@Override
		public LatestTemplate.Builder withCacheSeconds(Long cacheSeconds) {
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

		public LatestTemplate.Builder withItems(List<EpisodeRowItemElement> items) {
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

	private FeaturedPinnedElement featuredPinnedElement;
	private String header;
	private List<EpisodeRowItemElement> items;
	private List<Method> onEndOfList;

	public static LatestTemplate.Builder builder() {
		return new LatestTemplate.Builder();
	}

	/**
	 * True when both are the same reference, including both null. Otherwise true only if obj1 is
	 * non-null and equals obj2, so null against non-null is false.
	 */
	private static boolean internalEqualityCheck(Object obj1, Object obj2) {
		return (obj1 == obj2) || ((obj1 != null) && obj1.equals(obj2));
	}

	/**
	 * Null elements hash as 0, so null fields are allowed in hashCode.
	 */
	private static int internalHashCodeCompute(Object... obj) {
		return Arrays.hashCode(obj);
	}

	@Override
	@Deprecated
	@SuppressWarnings({
				"unchecked", "rawtypes"
	})
	public int compareTo(@Deprecated SOAObject other) {
		// A null argument returns -1, so this template orders before null; an object that is not a
		// LatestTemplate returns 1.
		if (other == null) {
			return -1;
		} else if (other == this) {
			return 0;
		} else if (!(other instanceof LatestTemplate)) {
			return 1;
		} else {
			LatestTemplate otherTyped = (LatestTemplate) other;
			List<EpisodeRowItemElement> items = this.getItems();
			List<EpisodeRowItemElement> otherItems = otherTyped.getItems();
			// Fields are compared in the order items, header, onEndOfList, featuredPinnedElement.
			// Identical references, including two nulls, move on to the next field, and a null
			// field orders before a non-null one.
			if (items != otherItems) {
				if (items == null) {
					return -1;
				} else if (otherItems == null) {
					return 1;
				}

				// Lists that are not Comparable fall back to equals and then hash order. For
				// example, unequal lists with hashes 5 and 9 give -1, while unequal lists with the
				// same hash fall through to the next field.
				if (items instanceof Comparable) {
					int result = ((Comparable) items).compareTo(otherItems);
					if (result != 0) {
						return result;
					}

				} else if (!items.equals(otherItems)) {
					int hash = items.hashCode();
					int otherHash = otherItems.hashCode();
					if (hash < otherHash) {
						return -1;
					} else if (hash > otherHash) {
						return 1;
					}

				}

			}

			String header = this.getHeader();
			String otherHeader = otherTyped.getHeader();
			if (header != otherHeader) {
				if (header == null) {
					return -1;
				} else if (otherHeader == null) {
					return 1;
				}

				// String is Comparable, so headers are compared lexicographically and the hash
				// fallback is never reached for them.
				if (header instanceof Comparable) {
					int result = ((Comparable) header).compareTo(otherHeader);
					if (result != 0) {
						return result;
					}

				} else if (!header.equals(otherHeader)) {
					int hash = header.hashCode();
					int otherHash = otherHeader.hashCode();
					if (hash < otherHash) {
						return -1;
					} else if (hash > otherHash) {
						return 1;
					}

				}

			}

			List<Method> onEndOfList = this.getOnEndOfList();
			List<Method> otherOnEndOfList = otherTyped.getOnEndOfList();
			if (onEndOfList != otherOnEndOfList) {
				if (onEndOfList == null) {
					return -1;
				} else if (otherOnEndOfList == null) {
					return 1;
				}

				if (onEndOfList instanceof Comparable) {
					int result = ((Comparable) onEndOfList).compareTo(otherOnEndOfList);
					if (result != 0) {
						return result;
					}

				} else if (!onEndOfList.equals(otherOnEndOfList)) {
					int hash = onEndOfList.hashCode();
					int otherHash = otherOnEndOfList.hashCode();
					if (hash < otherHash) {
						return -1;
					} else if (hash > otherHash) {
						return 1;
					}

				}

			}

			FeaturedPinnedElement featuredPinnedElement = this.getFeaturedPinnedElement();
			FeaturedPinnedElement otherFeaturedPinnedElement = otherTyped.getFeaturedPinnedElement();
			if (featuredPinnedElement != otherFeaturedPinnedElement) {
				if (featuredPinnedElement == null) {
					return -1;
				} else if (otherFeaturedPinnedElement == null) {
					return 1;
				}

				if (featuredPinnedElement instanceof Comparable) {
					int result = ((Comparable) featuredPinnedElement).compareTo(otherFeaturedPinnedElement);
					if (result != 0) {
						return result;
					}

				} else if (!featuredPinnedElement.equals(otherFeaturedPinnedElement)) {
					int hash = featuredPinnedElement.hashCode();
					int otherHash = otherFeaturedPinnedElement.hashCode();
					if (hash < otherHash) {
						return -1;
					} else if (hash > otherHash) {
						return 1;
					}

				}

			}

			// When all four fields tie, Template's comparison decides, given the untyped argument.
			return super.compareTo(other);
		}
	}

	@Override
	public boolean equals(Object other) {
		if (other instanceof LatestTemplate) {
			LatestTemplate otherTyped = (LatestTemplate) other;
			// A null or foreign argument fails instanceof and gives false. Inherited fields must
			// also match through super.equals.
			return super.equals(other)&&
					(internalEqualityCheck(getItems(), otherTyped.getItems()))&&
					(internalEqualityCheck(getHeader(), otherTyped.getHeader()))&&
					(internalEqualityCheck(getOnEndOfList(), otherTyped.getOnEndOfList()))&&
					(internalEqualityCheck(getFeaturedPinnedElement(), otherTyped.getFeaturedPinnedElement()));
		} else {
			return false;
		}
	}

	public FeaturedPinnedElement getFeaturedPinnedElement() {
		return this.featuredPinnedElement;
	}

	public String getHeader() {
		return this.header;
	}

	public List<EpisodeRowItemElement> getItems() {
		return this.items;
	}

	public List<Method> getOnEndOfList() {
		return this.onEndOfList;
	}

	@Override
	public int hashCode() {
		// Uses the same four fields as equals plus super.hashCode, so equal objects hash alike.
		return internalHashCodeCompute(super.hashCode(), classNameHashCode, getItems(), getHeader(), getOnEndOfList(), getFeaturedPinnedElement());
	}

	public void setFeaturedPinnedElement(FeaturedPinnedElement featuredPinnedElement) {
		this.featuredPinnedElement = featuredPinnedElement;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	/**
	 * Stores the caller's list itself; later changes to it show through getItems and affect equals
	 * and hashCode.
	 */
	public void setItems(List<EpisodeRowItemElement> items) {
		this.items = items;
	}

	public void setOnEndOfList(List<Method> onEndOfList) {
		this.onEndOfList = onEndOfList;
	}

}
