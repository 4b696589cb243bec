/*
 * Data object for an alert screen: two button elements, title, subtitle, image and an onDismiss
 * list of Method values, on top of the state Template carries. Instances are filled through
 * setters or through Builder, whose populate first lets Template.Builder copy the inherited values
 * and then copies its own. equals, hashCode and compareTo each cover the same six fields and then
 * bring in Template's result. A field added here must therefore be added to all three and to
 * Builder.populate.
 */
package Podcast.Touch.AlertTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.Template;

import java.util.Arrays;
import java.util.List;

public class AlertTemplate
	extends Template
{
	
	/**
	 * Hash of the class-name string, computed once and mixed into hashCode as a constant term
	 * alongside the fields.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.AlertTemplateInterface.v1_0.AlertTemplate");
	private PositiveButtonElement positiveButton;
	private String title;
	private String subtitle;
	private NegativeButtonElement negativeButton;
	private String image;
	private List<Method> onDismiss;
	
	public static AlertTemplate.Builder builder() {
		return new AlertTemplate.Builder();
	}

	/**
	 * Null-safe equality: the same reference (including two nulls) is equal, and a null against a
	 * non-null is unequal.
	 */
	private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
		return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
	}

	/**
	 * Arrays.hashCode folds the elements with multiplier 31 and counts a null element as 0, so
	 * argument order changes the result.
	 */
	private static int internalHashCodeCompute(final Object... objects) {
		return Arrays.hashCode(objects);
	}

	/**
	 * Orders by positiveButton, title, subtitle, negativeButton, image and then onDismiss; the
	 * first differing field decides. A null field sorts before a non-null one. A null obj returns
	 * -1, and a non-AlertTemplate returns 1.
	 */
	@Deprecated
	@SuppressWarnings({"deprecation", "unchecked"})
	@Override
	public int compareTo(@Deprecated final SOAObject obj) {
		if (obj == null) {
			return -1;
		}
		if (obj == this) {
			return 0;
		}
		if (!(obj instanceof AlertTemplate)) {
			return 1;
		}
		final AlertTemplate o = ((AlertTemplate) obj);
		final PositiveButtonElement lPositiveButton = this.getPositiveButton();
		final PositiveButtonElement rPositiveButton = o.getPositiveButton();
		if (lPositiveButton != rPositiveButton) {
			if (lPositiveButton == null) {
				return -1;
			}
			if (rPositiveButton == null) {
				return 1;
			}
			// For a field type that is not Comparable, unequal values are ordered by hashCode. If
			// the two hash codes tie, the field counts as equal and the comparison moves on to the
			// next field.
			if (lPositiveButton instanceof Comparable<?>) {
				final int lDelta = ((Comparable) lPositiveButton).compareTo(rPositiveButton);
				if (lDelta != 0) {
					return lDelta;
				}
			} else {
				if (!lPositiveButton.equals(rPositiveButton)) {
					int lcode = lPositiveButton.hashCode();
					int rcode = rPositiveButton.hashCode();
					if (lcode < rcode) {
						return -1;
					}
					if (lcode > rcode) {
						return 1;
					}
				}
			}
		}
		final String lTitle = this.getTitle();
		final String rTitle = o.getTitle();
		if (lTitle != rTitle) {
			if (lTitle == null) {
				return -1;
			}
			if (rTitle == null) {
				return 1;
			}
			// String is always Comparable, so this branch is the one taken. For example, "Delete"
			// against "Done" compares 'e' (101) with 'o' (111) and returns a negative value.
			if (lTitle instanceof Comparable<?>) {
				final int lDelta = ((Comparable<String> ) lTitle).compareTo(rTitle);
				if (lDelta != 0) {
					return lDelta;
				}
			} else {
				if (!lTitle.equals(rTitle)) {
					int lcode = lTitle.hashCode();
					int rcode = rTitle.hashCode();
					if (lcode < rcode) {
						return -1;
					}
					if (lcode > rcode) {
						return 1;
					}
				}
			}
		}
		final String lSubtitle = this.getSubtitle();
		final String rSubtitle = o.getSubtitle();
		if (lSubtitle != rSubtitle) {
			if (lSubtitle == null) {
				return -1;
			}
			if (rSubtitle == null) {
				return 1;
			}
			if (lSubtitle instanceof Comparable<?>) {
				final int lDelta = ((Comparable<String> ) lSubtitle).compareTo(rSubtitle);
				if (lDelta != 0) {
					return lDelta;
				}
			} else {
				if (!lSubtitle.equals(rSubtitle)) {
					int lcode = lSubtitle.hashCode();
					int rcode = rSubtitle.hashCode();
					if (lcode < rcode) {
						return -1;
					}
					if (lcode > rcode) {
						return 1;
					}
				}
			}
		}
		final NegativeButtonElement lNegativeButton = this.getNegativeButton();
		final NegativeButtonElement rNegativeButton = o.getNegativeButton();
		if (lNegativeButton != rNegativeButton) {
			if (lNegativeButton == null) {
				return -1;
			}
			if (rNegativeButton == null) {
				return 1;
			}
			if (lNegativeButton instanceof Comparable<?>) {
				final int lDelta = ((Comparable) lNegativeButton).compareTo(rNegativeButton);
				if (lDelta != 0) {
					return lDelta;
				}
			} else {
				if (!lNegativeButton.equals(rNegativeButton)) {
					int lcode = lNegativeButton.hashCode();
					int rcode = rNegativeButton.hashCode();
					if (lcode < rcode) {
						return -1;
					}
					if (lcode > rcode) {
						return 1;
					}
				}
			}
		}
		final String lImage = this.getImage();
		final String rImage = o.getImage();
		if (lImage != rImage) {
			if (lImage == null) {
				return -1;
			}
			if (rImage == null) {
				return 1;
			}
			if (lImage instanceof Comparable<?>) {
				final int lDelta = ((Comparable<String> ) lImage).compareTo(rImage);
				if (lDelta != 0) {
					return lDelta;
				}
			} else {
				if (!lImage.equals(rImage)) {
					int lcode = lImage.hashCode();
					int rcode = rImage.hashCode();
					if (lcode < rcode) {
						return -1;
					}
					if (lcode > rcode) {
						return 1;
					}
				}
			}
		}
		final List<Method> lOnDismiss = this.getOnDismiss();
		final List<Method> rOnDismiss = o.getOnDismiss();
		if (lOnDismiss != rOnDismiss) {
			if (lOnDismiss == null) {
				return -1;
			}
			if (rOnDismiss == null) {
				return 1;
			}
			// Standard List implementations are not Comparable, so differing onDismiss lists fall
			// to the hashCode branch, where element order affects the result.
			if (lOnDismiss instanceof Comparable<?>) {
				final int lDelta = ((Comparable<List<Method>> ) lOnDismiss).compareTo(rOnDismiss);
				if (lDelta != 0) {
					return lDelta;
				}
			} else {
				if (!lOnDismiss.equals(rOnDismiss)) {
					int lcode = lOnDismiss.hashCode();
					int rcode = rOnDismiss.hashCode();
					if (lcode < rcode) {
						return -1;
					}
					if (lcode > rcode) {
						return 1;
					}
				}
			}
		}
		// Reached only when all six fields tie; Template's comparison then decides.
		return super.compareTo(obj);
	}

	@Override
	public boolean equals(final Object obj) {
		// instanceof also rejects null. Subclass instances pass this test.
		if (!(obj instanceof AlertTemplate)) {
			return false;
		}
		final AlertTemplate o = ((AlertTemplate) obj);
		// super.equals runs first, and the && chain stops at the first mismatch.
		return ((((((super.equals(obj)&&internalEqualityCheck(this.getPositiveButton(), o.getPositiveButton()))&&internalEqualityCheck(this.getTitle(), o.getTitle()))&&internalEqualityCheck(this.getSubtitle(), o.getSubtitle()))&&internalEqualityCheck(this.getNegativeButton(), o.getNegativeButton()))&&internalEqualityCheck(this.getImage(), o.getImage()))&&internalEqualityCheck(this.getOnDismiss(), o.getOnDismiss()));
	}

	public String getImage() {
		return image;
	}

	public NegativeButtonElement getNegativeButton() {
		return negativeButton;
	}

	public List<Method> getOnDismiss() {
		return onDismiss;
	}

	public PositiveButtonElement getPositiveButton() {
		return positiveButton;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public int hashCode() {
		// Covers the same fields equals compares, plus Template's hash, so objects that are equal
		// under equals hash alike.
		return internalHashCodeCompute(super.hashCode(), classNameHashCode, getPositiveButton(), getTitle(), getSubtitle(), getNegativeButton(), getImage(), getOnDismiss());
	}

	public void setImage(final String image) {
		this.image = image;
	}

	public void setNegativeButton(final NegativeButtonElement negativeButton) {
		this.negativeButton = negativeButton;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list show up in this object and
	 * in its hashCode.
	 */
	public void setOnDismiss(final List<Method> onDismiss) {
		this.onDismiss = onDismiss;
	}

	public void setPositiveButton(final PositiveButtonElement positiveButton) {
		this.positiveButton = positiveButton;
	}

	public void setSubtitle(final String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTitle(final String title) {
		this.title = title;
	}


	/**
	 * Collects values in fields. Each build call creates a new AlertTemplate from the current
	 * values, so one builder can produce several objects that share the same list references.
	 */
	public static class Builder
		extends Template.Builder
	{

		protected PositiveButtonElement positiveButton;
		protected String title;
		protected String subtitle;
		protected NegativeButtonElement negativeButton;
		protected String image;
		protected List<Method> onDismiss;

		public AlertTemplate build() {
			AlertTemplate result = new AlertTemplate();
			populate(result);
			return result;
		}

		/**
		 * super.populate runs first so the inherited fields are set before this class's own.
		 * Subclass builders can call this method the same way.
		 */
		protected void populate(final AlertTemplate result) {
			super.populate(result);
			result.setPositiveButton(this.positiveButton);
			result.setTitle(this.title);
			result.setSubtitle(this.subtitle);
			result.setNegativeButton(this.negativeButton);
			result.setImage(this.image);
			result.setOnDismiss(this.onDismiss);
		}

		/**
		 * Overrides like this one only narrow the return type, so a chain that starts with
		 * inherited setters can still reach withTitle and the other setters of this class.
		 */
		@Override
		public AlertTemplate.Builder withCacheSeconds(final Long cacheSeconds) {
			super.withCacheSeconds(cacheSeconds);
			return this;
		}

		public AlertTemplate.Builder withImage(final String image) {
			this.image = image;
			return this;
		}

		@Override
		public AlertTemplate.Builder withLaunchMode(final String launchMode) {
			super.withLaunchMode(launchMode);
			return this;
		}

		public AlertTemplate.Builder withNegativeButton(final NegativeButtonElement negativeButton) {
			this.negativeButton = negativeButton;
			return this;
		}

		@Override
		public AlertTemplate.Builder withOnBound(final List<Method> onBound) {
			super.withOnBound(onBound);
			return this;
		}

		@Override
		public AlertTemplate.Builder withOnCreated(final List<Method> onCreated) {
			super.withOnCreated(onCreated);
			return this;
		}

		/**
		 * Sets this class's onDismiss, which is separate from the inherited onDismissed that
		 * withOnDismissed sets.
		 */
		public AlertTemplate.Builder withOnDismiss(final List<Method> onDismiss) {
			this.onDismiss = onDismiss;
			return this;
		}

		@Override
		public AlertTemplate.Builder withOnDismissed(final List<Method> onDismissed) {
			super.withOnDismissed(onDismissed);
			return this;
		}

		@Override
		public AlertTemplate.Builder withOnViewed(final List<Method> onViewed) {
			super.withOnViewed(onViewed);
			return this;
		}

		public AlertTemplate.Builder withPositiveButton(final PositiveButtonElement positiveButton) {
			this.positiveButton = positiveButton;
			return this;
		}

		public AlertTemplate.Builder withSubtitle(final String subtitle) {
			this.subtitle = subtitle;
			return this;
		}

		public AlertTemplate.Builder withTitle(final String title) {
			this.title = title;
			return this;
		}

	}
	
}
