package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * A template element holding text and the methods to run when it is selected; the base type for
 * the badge variants.
 */
public class BadgeElement extends TemplateElement {

    /**
     * Hashcode value to differentiate from other types
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.BadgeElement");

	private List<Method> onItemSelected;

	private String text;

    /**
     * Creates a fluent builder for the object
     */

	public static BadgeElement.Builder builder() {
        return new Builder();
    }

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs ||  (lhs != null && lhs.equals(rhs));
    }
    private static int internalHashCodeCompute(Object... objects) {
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
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        // Any other SOAObject type sorts before this one.
        if (!(obj instanceof BadgeElement)) {
            return 1;
        }
        final BadgeElement other = (BadgeElement) obj;
        
		// Compares onItemSelected first, then text; a null field sorts before a non-null one.
		List<Method> lhsOnItemSelected = this.getOnItemSelected();
		List<Method> rhsOnItemSelected = other.getOnItemSelected();
		if (lhsOnItemSelected != rhsOnItemSelected) {
			if (lhsOnItemSelected == null) {
				return -1;
			}
			if (rhsOnItemSelected == null) {
				return 1;
			}
			if (lhsOnItemSelected instanceof Comparable) {
				int comparison = ((Comparable) lhsOnItemSelected).compareTo(rhsOnItemSelected);
				if (comparison != 0) {
					return comparison;
				}
			} else if (!lhsOnItemSelected.equals(rhsOnItemSelected)) {
				int hashcodeLhs = lhsOnItemSelected.hashCode();
				int hashcodeRhs = rhsOnItemSelected.hashCode();
				if (hashcodeLhs < hashcodeRhs) {
					return -1;
				}
				if (hashcodeLhs > hashcodeRhs) {
					return 1;
				}
			}
		}
        
		String lhsText = this.getText();
		String rhsText = other.getText();
		if (lhsText != rhsText) {
			if (lhsText == null) {
				return -1;
			}
			if (rhsText == null) {
				return 1;
			}
			// String is Comparable, so text is compared lexicographically.
			if (lhsText instanceof Comparable) {
				int comparison = ((Comparable) lhsText).compareTo(rhsText);
				if (comparison != 0) {
					return comparison;
				}
			} else if (!lhsText.equals(rhsText)) {
				int hashcodeLhs = lhsText.hashCode();
				int hashcodeRhs = rhsText.hashCode();
				if (hashcodeLhs < hashcodeRhs) {
					return -1;
				}
				if (hashcodeLhs > hashcodeRhs) {
					return 1;
				}
			}
		}

        // Ties fall through to the TemplateElement ordering.
        return super.compareTo(obj);
    }

    /**
     * @return true if the given object is equals
     */

    public boolean equals(Object obj) {
        // Accepts subclasses too, so equality with a subclass depends on that subclass's own
        // equals.
        if (!(obj instanceof BadgeElement)) {
            return false;
        }
        final BadgeElement rhs = (BadgeElement) obj;
        return super.equals(obj) &&
 internalEqualityCheck(getOnItemSelected(), rhs.getOnItemSelected())
&& internalEqualityCheck(getText(), rhs.getText())
;
    }

	public List<Method> getOnItemSelected() {
		return this.onItemSelected;
	}

	public String getText() {
		return this.text;
	}

    /**
     * @return the hash code of this object
     */

    public int hashCode() {
        // Mixes in the superclass and class-name hashes, matching equals.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode
, getOnItemSelected()
, getText()
);
    }

	public void setOnItemSelected(final List<Method> onItemSelected) {
		this.onItemSelected = onItemSelected;
	}

	public void setText(final String text) {
		this.text = text;
	}

        /**
     * Builder class to construct an instance of {@link BadgeElement}
     */

	public static class Builder extends TemplateElement.Builder {

		protected List<Method> onItemSelected;

		protected String text;

        /**
         * Copies references as they are, after the superclass fields.
         */
        protected void populate(final BadgeElement item) {
            super.populate(item);
item.setOnItemSelected(this.onItemSelected);

item.setText(this.text);

        }

		public BadgeElement.Builder withOnItemSelected(final List<Method> onItemSelected) {
			this.onItemSelected = onItemSelected;
            return this;
        }

		public BadgeElement.Builder withText(final String text) {
			this.text = text;
            return this;
        }

        /**
         * Each call creates a new object; the list is shared with the builder.
         */
        public BadgeElement build() {
            final BadgeElement item = new BadgeElement();
            populate(item);
            return item;
        }
	}
}
