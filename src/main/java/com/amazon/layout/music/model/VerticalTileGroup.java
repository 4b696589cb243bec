/*
 * Adds a title, a subtitle, a "more" text and target, and an optional Hint to a BlockContainer,
 * using the same value-semantics pattern as VerticalTile. equals and hashCode extend the
 * BlockContainer result with these five fields. compareTo orders by hint, moreTarget, title,
 * moreText and subTitle before deferring to the inherited ordering.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

public class VerticalTileGroup extends BlockContainer {
	/**
	 * Class-specific constant used in hashCode, computed as 31 plus the hash of the class name
	 * string, so a group and a tile with matching inherited state are unlikely to collide.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.VerticalTileGroup");

	/**
	 * Same null-tolerant check as in VerticalTile: two nulls count as equal.
	 */
	private static boolean internalEqualityCheck(Object lhs, Object rhs) {
		return lhs == rhs || (lhs != null && lhs.equals(rhs));
	}

	private static int internalHashCodeCompute(Object... objects) {
		return Arrays.hashCode(objects);
	}

	/**
	 * Returns at the first of the five fields that differs, with null before non-null and
	 * identical references skipped. For example, two groups with equal hints and a moreTarget of
	 * "a" against "b" return a negative value from String.compareTo without reading title.
	 */
	@Override
	@Deprecated
	public int compareTo(@Deprecated Block other) {
		// Null gives -1 and a Block of any other type gives 1, both before any field is read.
		if (other == null) {
			return -1;
		}
		if (other == this) {
			return 0;
		}
		if (!(other instanceof VerticalTileGroup)) {
			return 1;
		}
		final VerticalTileGroup o = (VerticalTileGroup) other;
		int cmpResult;
		final Hint lhsHint = getHint();
		final Hint rhsHint = o.getHint();
		if (lhsHint != rhsHint) {
			if (lhsHint == null) {
				return -1;
			} else if (rhsHint == null) {
				return 1;
			} else if (lhsHint instanceof Comparable) {
				// Hint uses Comparable only if its runtime class implements it; otherwise unequal
				// hints are ordered by hashCode, and a tie lets the comparison fall through to
				// moreTarget.
				cmpResult = ((Comparable) lhsHint).compareTo(rhsHint);
				if (cmpResult != 0) {
					return cmpResult;
				}
			} else if (!lhsHint.equals(rhsHint)) {
				cmpResult = Integer.valueOf(lhsHint.hashCode()).compareTo(Integer.valueOf(rhsHint.hashCode()));
				if (cmpResult != 0) {
					return cmpResult;
				}
			}
		}
		final String lhsMoreTarget = getMoreTarget();
		final String rhsMoreTarget = o.getMoreTarget();
		if (lhsMoreTarget != rhsMoreTarget) {
			if (lhsMoreTarget == null) {
				return -1;
			} else if (rhsMoreTarget == null) {
				return 1;
			} else if (lhsMoreTarget instanceof Comparable) {
				cmpResult = ((Comparable) lhsMoreTarget).compareTo(rhsMoreTarget);
				if (cmpResult != 0) {
					return cmpResult;
				}
			} else if (!lhsMoreTarget.equals(rhsMoreTarget)) {
				cmpResult = Integer.valueOf(lhsMoreTarget.hashCode()).compareTo(Integer.valueOf(rhsMoreTarget.hashCode()));
				if (cmpResult != 0) {
					return cmpResult;
				}
			}
		}
		final String lhsTitle = getTitle();
		final String rhsTitle = o.getTitle();
		if (lhsTitle != rhsTitle) {
			if (lhsTitle == null) {
				return -1;
			} else if (rhsTitle == null) {
				return 1;
			} else if (lhsTitle instanceof Comparable) {
				cmpResult = ((Comparable) lhsTitle).compareTo(rhsTitle);
				if (cmpResult != 0) {
					return cmpResult;
				}
			} else if (!lhsTitle.equals(rhsTitle)) {
				cmpResult = Integer.valueOf(lhsTitle.hashCode()).compareTo(Integer.valueOf(rhsTitle.hashCode()));
				if (cmpResult != 0) {
					return cmpResult;
				}
			}
		}
		final String lhsMoreText = getMoreText();
		final String rhsMoreText = o.getMoreText();
		if (lhsMoreText != rhsMoreText) {
			if (lhsMoreText == null) {
				return -1;
			} else if (rhsMoreText == null) {
				return 1;
			} else if (lhsMoreText instanceof Comparable) {
				cmpResult = ((Comparable) lhsMoreText).compareTo(rhsMoreText);
				if (cmpResult != 0) {
					return cmpResult;
				}
			} else if (!lhsMoreText.equals(rhsMoreText)) {
				cmpResult = Integer.valueOf(lhsMoreText.hashCode()).compareTo(Integer.valueOf(rhsMoreText.hashCode()));
				if (cmpResult != 0) {
					return cmpResult;
				}
			}
		}
		final String lhsSubTitle = getSubTitle();
		final String rhsSubTitle = o.getSubTitle();
		if (lhsSubTitle != rhsSubTitle) {
			if (lhsSubTitle == null) {
				return -1;
			} else if (rhsSubTitle == null) {
				return 1;
			} else if (lhsSubTitle instanceof Comparable) {
				cmpResult = ((Comparable) lhsSubTitle).compareTo(rhsSubTitle);
				if (cmpResult != 0) {
					return cmpResult;
				}
			} else if (!lhsSubTitle.equals(rhsSubTitle)) {
				cmpResult = Integer.valueOf(lhsSubTitle.hashCode()).compareTo(Integer.valueOf(rhsSubTitle.hashCode()));
				if (cmpResult != 0) {
					return cmpResult;
				}
			}
		}
		// All five fields tie, so the BlockContainer ordering decides.
		return super.compareTo(other);
	}

	/**
	 * Any object that is not a VerticalTileGroup, null included, returns false; otherwise the
	 * inherited equality must hold first, then each of the five fields in compareTo order.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof VerticalTileGroup)) {
			return false;
		}
		final VerticalTileGroup o = (VerticalTileGroup) other;
		return super.equals(other)
			&& internalEqualityCheck(getHint(), o.getHint())
			&& internalEqualityCheck(getMoreTarget(), o.getMoreTarget())
			&& internalEqualityCheck(getTitle(), o.getTitle())
			&& internalEqualityCheck(getMoreText(), o.getMoreText())
			&& internalEqualityCheck(getSubTitle(), o.getSubTitle());
	}

	private Hint hint;
	private String moreTarget;
	private String moreText;
	private String subTitle;
	private String title;
	public Hint getHint() {
		return hint;
	}
	public String getMoreTarget() {
		return moreTarget;
	}
	public String getMoreText() {
		return moreText;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public String getTitle() {
		return title;
	}
	/**
	 * Uses the same five fields equals checks, plus the inherited hash and the class constant, in
	 * compareTo order.
	 */
	@Override
	public int hashCode() {
		return internalHashCodeCompute(super.hashCode(), classNameHashCode, getHint(), getMoreTarget(), getTitle(), getMoreText(), getSubTitle());
	}
	/**
	 * Setters keep the given reference with no checks; null is allowed and clears the field.
	 */
	public void setHint(Hint hint) {
		this.hint = hint;
	}
	public void setMoreTarget(String moreTarget) {
		this.moreTarget = moreTarget;
	}
	public void setMoreText(String moreText) {
		this.moreText = moreText;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public void setTitle(String title) {
		this.title = title;
	}

}
