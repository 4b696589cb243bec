package com.amazon.layout.music.model;

import java.util.Arrays;

/**
 * Adds four image strings to BlockContainer. equals, hashCode and compareTo combine them with the
 * superclass state.
 */
public class RowGroup extends com.amazon.layout.music.model.BlockContainer {
	private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
		return lhs == rhs || (lhs != null && lhs.equals(rhs));
	}

	private static int internalHashCodeCompute(final Object ... objects) {
		return Arrays.hashCode(objects);
	}

	/**
	 * Sub-title of the image to be displayed when using this block.
	 */
	private String imageSubtitle;

	/**
	 * Sub-title of the image to be displayed when using this block.
	 */
	public String getImageSubtitle() {
		return imageSubtitle;
	}

	public void setImageSubtitle(final String imageSubtitle) {
		this.imageSubtitle = imageSubtitle;
	}

	/**
	 * Deep linking identifier
	 */
	private String imageTarget;

	/**
	 * Deep linking identifier
	 */
	public String getImageTarget() {
		return imageTarget;
	}

	public void setImageTarget(final String imageTarget) {
		this.imageTarget = imageTarget;
	}

	/**
	 * URL of an image to use (where appropriate).
	 */
	private String image;

	/**
	 * URL of an image to use (where appropriate).
	 */
	public String getImage() {
		return image;
	}

	public void setImage(final String image) {
		this.image = image;
	}

	/**
	 * Title of the image to be displayed when using this block.
	 */
	private String imageTitle;

	/**
	 * Title of the image to be displayed when using this block.
	 */
	public String getImageTitle() {
		return imageTitle;
	}

	public void setImageTitle(final String imageTitle) {
		this.imageTitle = imageTitle;
	}

	@Override
	@Deprecated
	public int compareTo(@Deprecated final Block rhs) {
		// A null argument and a Block of another type both rank after this RowGroup. Each of the
		// four fields sorts nulls first.
		if (rhs == null) {
			return -1;
		} else if (rhs == this) {
			return 0;
		} else if ( !(rhs instanceof RowGroup) ) {
			return 1;
		}
		final RowGroup casted = (RowGroup) rhs;

		final String imageSubtitle = getImageSubtitle();
		final String rhsImageSubtitle = casted.getImageSubtitle();
		// The reference check skips the work when both are null or are the same string. Only one
		// null decides the order here.
		if (imageSubtitle != rhsImageSubtitle) {
			if (imageSubtitle == null) {
				return -1;
			} else if (rhsImageSubtitle == null) {
				return 1;
			}

			// String is always Comparable, so the equals and hash branches below never run for
			// these fields.
			if (imageSubtitle instanceof Comparable<?>) {
				@SuppressWarnings("unchecked")
				final Comparable<String> comparable = (Comparable<String>) imageSubtitle;
				final int result = comparable.compareTo(rhsImageSubtitle);
				if (result != 0) {
					return result;
				}
			} else if (imageSubtitle.equals(rhsImageSubtitle)) {
				/* Common case. If the property types are well-formed, then equal
				 * doesn't mean the hash-codes need to be different. */
			} else {
				/* The weird case. The two properties are different, but neither
				 * can be compared. Compare by the hash codes. */

				final int hashCode = imageSubtitle.hashCode();
				final int rhsHashCode = rhsImageSubtitle.hashCode();
				if (hashCode < rhsHashCode) {
					return -1;
				} else if (hashCode > rhsHashCode) {
					return 1;
				}
			}
		}

		final String imageTarget = getImageTarget();
		final String rhsImageTarget = casted.getImageTarget();
		if (imageTarget != rhsImageTarget) {
			if (imageTarget == null) {
				return -1;
			} else if (rhsImageTarget == null) {
				return 1;
			}

			if (imageTarget instanceof Comparable<?>) {
				@SuppressWarnings("unchecked")
				final Comparable<String> comparable = (Comparable<String>) imageTarget;
				final int result = comparable.compareTo(rhsImageTarget);
				if (result != 0) {
					return result;
				}
			} else if (imageTarget.equals(rhsImageTarget)) {
				/* Common case. If the property types are well-formed, then equal
				 * doesn't mean the hash-codes need to be different. */
			} else {
				/* The weird case. The two properties are different, but neither
				 * can be compared. Compare by the hash codes. */

				final int hashCode = imageTarget.hashCode();
				final int rhsHashCode = rhsImageTarget.hashCode();
				if (hashCode < rhsHashCode) {
					return -1;
				} else if (hashCode > rhsHashCode) {
					return 1;
				}
			}
		}

		final String image = getImage();
		final String rhsImage = casted.getImage();
		if (image != rhsImage) {
			if (image == null) {
				return -1;
			} else if (rhsImage == null) {
				return 1;
			}

			if (image instanceof Comparable<?>) {
				@SuppressWarnings("unchecked")
				final Comparable<String> comparable = (Comparable<String>) image;
				final int result = comparable.compareTo(rhsImage);
				if (result != 0) {
					return result;
				}
			} else if (image.equals(rhsImage)) {
				/* Common case. If the property types are well-formed, then equal
				 * doesn't mean the hash-codes need to be different. */
			} else {
				/* The weird case. The two properties are different, but neither
				 * can be compared. Compare by the hash codes. */

				final int hashCode = image.hashCode();
				final int rhsHashCode = rhsImage.hashCode();
				if (hashCode < rhsHashCode) {
					return -1;
				} else if (hashCode > rhsHashCode) {
					return 1;
				}
			}
		}

		final String imageTitle = getImageTitle();
		final String rhsImageTitle = casted.getImageTitle();
		if (imageTitle != rhsImageTitle) {
			if (imageTitle == null) {
				return -1;
			} else if (rhsImageTitle == null) {
				return 1;
			}

			if (imageTitle instanceof Comparable<?>) {
				@SuppressWarnings("unchecked")
				final Comparable<String> comparable = (Comparable<String>) imageTitle;
				final int result = comparable.compareTo(rhsImageTitle);
				if (result != 0) {
					return result;
				}
			} else if (imageTitle.equals(rhsImageTitle)) {
				/* Common case. If the property types are well-formed, then equal
				 * doesn't mean the hash-codes need to be different. */
			} else {
				/* The weird case. The two properties are different, but neither
				 * can be compared. Compare by the hash codes. */

				final int hashCode = imageTitle.hashCode();
				final int rhsHashCode = rhsImageTitle.hashCode();
				if (hashCode < rhsHashCode) {
					return -1;
				} else if (hashCode > rhsHashCode) {
					return 1;
				}
			}
		}

		// Only when all four image fields match does the result come from the BlockContainer
		// comparison.
		return super.compareTo(casted);
	}

	/**
	 * The class name is part of the hash, so a RowGroup and a BlockContainer with the same
	 * inherited state usually hash differently.
	 */
	private static final int classNameHashCode = internalHashCodeCompute(RowGroup.class.getName());

	@Override
	public boolean equals(final Object obj) {
		if ( !(obj instanceof RowGroup) ) {
			return false;
		}
		final RowGroup other = (RowGroup) obj;
		// super.equals covers the inherited state, and each image field may be null on both sides
		// and still be equal.
		return super.equals(obj)
				&& internalEqualityCheck(getImageSubtitle(), other.getImageSubtitle())
				&& internalEqualityCheck(getImageTarget(), other.getImageTarget())
				&& internalEqualityCheck(getImage(), other.getImage())
				&& internalEqualityCheck(getImageTitle(), other.getImageTitle());
	}

	@Override
	public int hashCode() {
		// The hash uses the same fields as equals, so equal RowGroups always have equal hash
		// codes.
		return internalHashCodeCompute(super.hashCode(), classNameHashCode, getImageSubtitle(), getImageTarget(), getImage(), getImageTitle());
	}
}
