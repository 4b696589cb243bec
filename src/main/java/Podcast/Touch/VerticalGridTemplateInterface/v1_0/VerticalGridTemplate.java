/*
 * Models a vertical grid screen made of header text, a list of VerticalItemElement items, an
 * optional ButtonElement and methods to run when the end of the list is reached, on top of the
 * state Template already holds. The nested Builder gathers these values, along with the inherited
 * ones through its overriding with methods, and build copies them into a new instance through
 * populate. equals and compareTo check the four local fields in the order header, onEndOfList,
 * items, button and also consult Template, and hashCode mixes the same fields with the parent
 * hash.
 */
package Podcast.Touch.VerticalGridTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("deprecation")
public class VerticalGridTemplate extends Template {

	/**
	 * Class-name hash mixed into hashCode, so a template is less likely to share a hash with
	 * another type that holds matching field values.
	 */
	private static final int classNameHashCode = internalHashCodeCompute(
			"Podcast.Touch.VerticalGridTemplateInterface.v1_0.VerticalGridTemplate");
	/**
	 * Optional button; in compareTo a null button sorts before a set one.
	 */
	private ButtonElement button;
	/**
	 * Header Text
	 * 
	 */
	private String header;
	/**
	 * Items for the vertical grid template
	 * 
	 */
	private List<VerticalItemElement> items;
	/**
	 * Methods associated to reaching to the end of the list
	 * 
	 */
	private List<Method> onEndOfList;

	public static VerticalGridTemplate.Builder builder() {
		return new VerticalGridTemplate.Builder();
	}

	private static boolean internalEqualityCheck(Object lhs, Object rhs) {
		return ((lhs == rhs) || ((lhs != null) && lhs.equals(rhs)));
	}

	private static int internalHashCodeCompute(Object... objs) {
		return Arrays.hashCode(objs);
	}

	/**
	 * Comparisons on: $button $header $items $onEndOfList
	 * 
	 */
	@Override
	@Deprecated
	public int compareTo(@Deprecated SOAObject other) {
		// A null argument returns -1, so this template sorts first.
		if (other == null) {
			return -1;
		}
		if (other == this) {
			return 0;
		}
		// Returning 1 puts any other SOAObject type ahead of a template.
		if (!(other instanceof VerticalGridTemplate)) {
			return 1;
		}
		VerticalGridTemplate rhs = ((VerticalGridTemplate) other);
		{
			// Keys are compared in the order header, onEndOfList, items, button, and each later
			// key is read only when all earlier ones tie. For headers "A" and "B" String.compareTo
			// returns a negative value, so the first template sorts first whatever its items hold.
			Object msrc = this.getHeader();
			Object mdst = rhs.getHeader();
			if (msrc != mdst) {
				if (msrc == null) {
					return -1;
				}
				if (mdst == null) {
					return 1;
				}
				if (msrc instanceof Comparable) {
					int value = ((Comparable<Object>) msrc).compareTo(mdst);
					if (value != 0) {
						return value;
					}
				} else {
					if (!msrc.equals(mdst)) {
						int lhsHC = msrc.hashCode();
						int rhsHC = mdst.hashCode();
						if (lhsHC < rhsHC) {
							return -1;
						}
						if (lhsHC > rhsHC) {
							return 1;
						}
					}
				}
			}
		}
		{
			// The method list takes the Comparable branch only if its implementation is
			// Comparable; otherwise differing lists are ordered by hash code, and a hash tie falls
			// through to items.
			Object msrc = this.getOnEndOfList();
			Object mdst = rhs.getOnEndOfList();
			if (msrc != mdst) {
				if (msrc == null) {
					return -1;
				}
				if (mdst == null) {
					return 1;
				}
				if (msrc instanceof Comparable) {
					int value = ((Comparable<Object>) msrc).compareTo(mdst);
					if (value != 0) {
						return value;
					}
				} else {
					if (!msrc.equals(mdst)) {
						int lhsHC = msrc.hashCode();
						int rhsHC = mdst.hashCode();
						if (lhsHC < rhsHC) {
							return -1;
						}
						if (lhsHC > rhsHC) {
							return 1;
						}
					}
				}
			}
		}
		{
			// When the item list is not Comparable, the order between two different lists depends
			// on their hash codes, not on item positions.
			Object msrc = this.getItems();
			Object mdst = rhs.getItems();
			if (msrc != mdst) {
				if (msrc == null) {
					return -1;
				}
				if (mdst == null) {
					return 1;
				}
				if (msrc instanceof Comparable) {
					int value = ((Comparable<Object>) msrc).compareTo(mdst);
					if (value != 0) {
						return value;
					}
				} else {
					if (!msrc.equals(mdst)) {
						int lhsHC = msrc.hashCode();
						int rhsHC = mdst.hashCode();
						if (lhsHC < rhsHC) {
							return -1;
						}
						if (lhsHC > rhsHC) {
							return 1;
						}
					}
				}
			}
		}
		{
			// A Comparable button is ordered by its own compareTo, which checks text and then
			// onItemSelected; otherwise equals and hash codes decide.
			Object msrc = this.getButton();
			Object mdst = rhs.getButton();
			if (msrc != mdst) {
				if (msrc == null) {
					return -1;
				}
				if (mdst == null) {
					return 1;
				}
				if (msrc instanceof Comparable) {
					int value = ((Comparable<Object>) msrc).compareTo(mdst);
					if (value != 0) {
						return value;
					}
				} else {
					if (!msrc.equals(mdst)) {
						int lhsHC = msrc.hashCode();
						int rhsHC = mdst.hashCode();
						if (lhsHC < rhsHC) {
							return -1;
						}
						if (lhsHC > rhsHC) {
							return 1;
						}
					}
				}
			}
		}
		// All four local keys tie, so Template decides the order.
		return super.compareTo(other);
	}

	/**
	 * Checks the same four fields as compareTo, after super.equals; each check tolerates null, so
	 * two templates with null items are equal on that field.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof VerticalGridTemplate)) {
			return false;
		}
		VerticalGridTemplate rhs = ((VerticalGridTemplate) other);
		return (((((super.equals(rhs) && VerticalGridTemplate.internalEqualityCheck(this.getHeader(), rhs.getHeader()))
				&& VerticalGridTemplate.internalEqualityCheck(this.getOnEndOfList(), rhs.getOnEndOfList()))
				&& VerticalGridTemplate.internalEqualityCheck(this.getItems(), rhs.getItems()))
				&& VerticalGridTemplate.internalEqualityCheck(this.getButton(), rhs.getButton())));
	}

	public ButtonElement getButton() {
		return button;
	}

	public String getHeader() {
		return header;
	}

	public List<VerticalItemElement> getItems() {
		return items;
	}

	public List<Method> getOnEndOfList() {
		return onEndOfList;
	}

	/**
	 * Computes the hash code over: $button $header $items $onEndOfList
	 * 
	 */
	@Override
	public int hashCode() {
		// Mixes the parent hash, the class-name hash and the four fields in a fixed order; every
		// field equals compares is hashed, so equal templates get equal hashes when Template keeps
		// that rule too.
		return VerticalGridTemplate.internalHashCodeCompute(super.hashCode(), VerticalGridTemplate.classNameHashCode,
				getHeader(), getOnEndOfList(), getItems(), getButton());
	}

	public void setButton(ButtonElement button) {
		this.button = button;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	/**
	 * Keeps the caller's list itself, so adding items to it later changes this template's equals
	 * and hash results, including while it is a key in a hash map or set.
	 */
	public void setItems(List<VerticalItemElement> items) {
		this.items = items;
	}

	public void setOnEndOfList(List<Method> onEndOfList) {
		this.onEndOfList = onEndOfList;
	}

	/**
	 * Each with method returns this builder, and builder state is kept after build, so repeated
	 * builds share the same list and button references.
	 */
	public static class Builder extends Template.Builder {
		protected ButtonElement button;
		/**
		 * Header Text
		 * 
		 */
		protected String header;
		/**
		 * Items for the vertical grid template
		 * 
		 */
		protected List<VerticalItemElement> items;
		/**
		 * Methods associated to reaching to the end of the list
		 * 
		 */
		protected List<Method> onEndOfList;

		public VerticalGridTemplate build() {
			VerticalGridTemplate obj = new VerticalGridTemplate();
			this.populate(obj);
			return obj;
		}

		/**
		 * Parent fields are set first through super.populate, and the local fields follow.
		 */
		protected void populate(VerticalGridTemplate obj) {
			super.populate(obj);
			obj.setHeader(header);
			obj.setOnEndOfList(onEndOfList);
			obj.setItems(items);
			obj.setButton(button);
		}

		public VerticalGridTemplate.Builder withButton(ButtonElement v) {
			this.button = v;
			return this;
		}

		/**
		 * The overrides narrow the return type to this builder so a chain can go on to withHeader
		 * or withItems after setting an inherited value; each one only forwards to the parent.
		 */
		@Override
		public VerticalGridTemplate.Builder withCacheSeconds(Long v) {
			super.withCacheSeconds(v);
			return this;
		}

		/**
		 * Header Text
		 * 
		 */
		public VerticalGridTemplate.Builder withHeader(String v) {
			this.header = v;
			return this;
		}

		/**
		 * Items for the vertical grid template
		 * 
		 */
		public VerticalGridTemplate.Builder withItems(List<VerticalItemElement> v) {
			this.items = v;
			return this;
		}

		@Override
		public VerticalGridTemplate.Builder withLaunchMode(String v) {
			super.withLaunchMode(v);
			return this;
		}

		@Override
		public VerticalGridTemplate.Builder withOnBound(List<Method> v) {
			super.withOnBound(v);
			return this;
		}

		@Override
		public VerticalGridTemplate.Builder withOnCreated(List<Method> v) {
			super.withOnCreated(v);
			return this;
		}

		@Override
		public VerticalGridTemplate.Builder withOnDismissed(List<Method> v) {
			super.withOnDismissed(v);
			return this;
		}

		/**
		 * Methods associated to reaching to the end of the list
		 * 
		 */
		public VerticalGridTemplate.Builder withOnEndOfList(List<Method> v) {
			this.onEndOfList = v;
			return this;
		}

		@Override
		public VerticalGridTemplate.Builder withOnViewed(List<Method> v) {
			super.withOnViewed(v);
			return this;
		}

	}

}
