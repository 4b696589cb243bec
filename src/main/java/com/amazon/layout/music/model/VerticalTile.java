/*
 * Holds the display and navigation strings of one vertical tile block plus an optional Hint, and
 * gives it value semantics on top of Block. The getters and setters give plain field access with
 * no validation, so any field may be null. equals and hashCode both start from the Block result
 * and then cover the same nine fields, so two tiles match only when the inherited state and every
 * field match. compareTo walks those fields in a fixed order, stops at the first difference, and
 * falls back to Block's ordering when all nine tie.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

public class VerticalTile extends Block {
	/**
	 * Per-class constant mixed into hashCode, so a VerticalTile and another Block subtype with the
	 * same inherited state tend to hash apart; Arrays.hashCode of one element gives 31 plus the
	 * string's hashCode.
	 */
	private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.VerticalTile");

	/**
	 * Null-tolerant equality: two nulls are equal, a null and a non-null are not, and otherwise
	 * the left value's equals decides.
	 */
	private static boolean internalEqualityCheck(Object lhs, Object rhs) {
		return lhs == rhs || (lhs != null && lhs.equals(rhs));
	}

	/**
	 * Varargs wrapper over Arrays.hashCode, which folds the elements left to right as 31*h plus
	 * the element hash and counts null as 0, so argument order changes the result.
	 */
	private static int internalHashCodeCompute(Object... objects) {
		return Arrays.hashCode(objects);
	}

	/**
	 * Orders by subTitle, image, title, subTitleTarget, playbackTarget, titleTarget, hint, text
	 * and tileTarget in that sequence, and returns at the first field that differs. Within each
	 * field a null sorts before a non-null, and identical references, including two nulls, move on
	 * to the next field. For example, a subTitle of null against "A" returns -1 without looking at
	 * image.
	 */
	@Override
	@Deprecated
	public int compareTo(@Deprecated Block other) {
		// A null argument yields -1 and a Block of another type yields 1, both before any field is
		// read.
		if (other == null) {
			return -1;
		}
		if (other == this) {
			return 0;
		}
		if (!(other instanceof VerticalTile)) {
			return 1;
		}
		final VerticalTile o = (VerticalTile) other;
		int cmpResult;
		final String lhsSubTitle = getSubTitle();
		final String rhsSubTitle = o.getSubTitle();
		if (lhsSubTitle != rhsSubTitle) {
			if (lhsSubTitle == null) {
				return -1;
			} else if (rhsSubTitle == null) {
				return 1;
			} else if (lhsSubTitle instanceof Comparable) {
				// Strings are Comparable, so this branch decides for every String field, giving
				// lexicographic order by char value.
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
		final String lhsImage = getImage();
		final String rhsImage = o.getImage();
		if (lhsImage != rhsImage) {
			if (lhsImage == null) {
				return -1;
			} else if (rhsImage == null) {
				return 1;
			} else if (lhsImage instanceof Comparable) {
				cmpResult = ((Comparable) lhsImage).compareTo(rhsImage);
				if (cmpResult != 0) {
					return cmpResult;
				}
			} else if (!lhsImage.equals(rhsImage)) {
				cmpResult = Integer.valueOf(lhsImage.hashCode()).compareTo(Integer.valueOf(rhsImage.hashCode()));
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
		final String lhsSubTitleTarget = getSubTitleTarget();
		final String rhsSubTitleTarget = o.getSubTitleTarget();
		if (lhsSubTitleTarget != rhsSubTitleTarget) {
			if (lhsSubTitleTarget == null) {
				return -1;
			} else if (rhsSubTitleTarget == null) {
				return 1;
			} else if (lhsSubTitleTarget instanceof Comparable) {
				cmpResult = ((Comparable) lhsSubTitleTarget).compareTo(rhsSubTitleTarget);
				if (cmpResult != 0) {
					return cmpResult;
				}
			} else if (!lhsSubTitleTarget.equals(rhsSubTitleTarget)) {
				cmpResult = Integer.valueOf(lhsSubTitleTarget.hashCode()).compareTo(Integer.valueOf(rhsSubTitleTarget.hashCode()));
				if (cmpResult != 0) {
					return cmpResult;
				}
			}
		}
		final String lhsPlaybackTarget = getPlaybackTarget();
		final String rhsPlaybackTarget = o.getPlaybackTarget();
		if (lhsPlaybackTarget != rhsPlaybackTarget) {
			if (lhsPlaybackTarget == null) {
				return -1;
			} else if (rhsPlaybackTarget == null) {
				return 1;
			} else if (lhsPlaybackTarget instanceof Comparable) {
				cmpResult = ((Comparable) lhsPlaybackTarget).compareTo(rhsPlaybackTarget);
				if (cmpResult != 0) {
					return cmpResult;
				}
			} else if (!lhsPlaybackTarget.equals(rhsPlaybackTarget)) {
				cmpResult = Integer.valueOf(lhsPlaybackTarget.hashCode()).compareTo(Integer.valueOf(rhsPlaybackTarget.hashCode()));
				if (cmpResult != 0) {
					return cmpResult;
				}
			}
		}
		final String lhsTitleTarget = getTitleTarget();
		final String rhsTitleTarget = o.getTitleTarget();
		if (lhsTitleTarget != rhsTitleTarget) {
			if (lhsTitleTarget == null) {
				return -1;
			} else if (rhsTitleTarget == null) {
				return 1;
			} else if (lhsTitleTarget instanceof Comparable) {
				cmpResult = ((Comparable) lhsTitleTarget).compareTo(rhsTitleTarget);
				if (cmpResult != 0) {
					return cmpResult;
				}
			} else if (!lhsTitleTarget.equals(rhsTitleTarget)) {
				cmpResult = Integer.valueOf(lhsTitleTarget.hashCode()).compareTo(Integer.valueOf(rhsTitleTarget.hashCode()));
				if (cmpResult != 0) {
					return cmpResult;
				}
			}
		}
		// Hint is compared through Comparable when its runtime class implements it; otherwise
		// unequal hints are ordered by their hashCode values, and equal ones fall through to text.
		final Hint lhsHint = getHint();
		final Hint rhsHint = o.getHint();
		if (lhsHint != rhsHint) {
			if (lhsHint == null) {
				return -1;
			} else if (rhsHint == null) {
				return 1;
			} else if (lhsHint instanceof Comparable) {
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
		final String lhsText = getText();
		final String rhsText = o.getText();
		if (lhsText != rhsText) {
			if (lhsText == null) {
				return -1;
			} else if (rhsText == null) {
				return 1;
			} else if (lhsText instanceof Comparable) {
				cmpResult = ((Comparable) lhsText).compareTo(rhsText);
				if (cmpResult != 0) {
					return cmpResult;
				}
			} else if (!lhsText.equals(rhsText)) {
				cmpResult = Integer.valueOf(lhsText.hashCode()).compareTo(Integer.valueOf(rhsText.hashCode()));
				if (cmpResult != 0) {
					return cmpResult;
				}
			}
		}
		final String lhsTileTarget = getTileTarget();
		final String rhsTileTarget = o.getTileTarget();
		if (lhsTileTarget != rhsTileTarget) {
			if (lhsTileTarget == null) {
				return -1;
			} else if (rhsTileTarget == null) {
				return 1;
			} else if (lhsTileTarget instanceof Comparable) {
				cmpResult = ((Comparable) lhsTileTarget).compareTo(rhsTileTarget);
				if (cmpResult != 0) {
					return cmpResult;
				}
			} else if (!lhsTileTarget.equals(rhsTileTarget)) {
				cmpResult = Integer.valueOf(lhsTileTarget.hashCode()).compareTo(Integer.valueOf(rhsTileTarget.hashCode()));
				if (cmpResult != 0) {
					return cmpResult;
				}
			}
		}
		// All nine fields tie, so the inherited ordering of Block decides.
		return super.compareTo(other);
	}

	/**
	 * Requires other to be a VerticalTile, then ANDs the Block equality with each field in the
	 * same order compareTo uses, stopping at the first mismatch; a null other fails the instanceof
	 * test and returns false.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof VerticalTile)) {
			return false;
		}
		final VerticalTile o = (VerticalTile) other;
		return super.equals(other)
			&& internalEqualityCheck(getSubTitle(), o.getSubTitle())
			&& internalEqualityCheck(getImage(), o.getImage())
			&& internalEqualityCheck(getTitle(), o.getTitle())
			&& internalEqualityCheck(getSubTitleTarget(), o.getSubTitleTarget())
			&& internalEqualityCheck(getPlaybackTarget(), o.getPlaybackTarget())
			&& internalEqualityCheck(getTitleTarget(), o.getTitleTarget())
			&& internalEqualityCheck(getHint(), o.getHint())
			&& internalEqualityCheck(getText(), o.getText())
			&& internalEqualityCheck(getTileTarget(), o.getTileTarget());
	}

	/**
	 * Hint is the only field that is not a String; HintDeserializer reads it, and it stays null
	 * when the JSON omits it.
	 */
	private Hint hint;
	private String image;
	private String playbackTarget;
	private String subTitle;
	private String subTitleTarget;
	private String text;
	private String tileTarget;
	private String title;
	private String titleTarget;
	public Hint getHint() {
		return hint;
	}
	public String getImage() {
		return image;
	}
	public String getPlaybackTarget() {
		return playbackTarget;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public String getSubTitleTarget() {
		return subTitleTarget;
	}
	public String getText() {
		return text;
	}
	public String getTileTarget() {
		return tileTarget;
	}
	public String getTitle() {
		return title;
	}
	public String getTitleTarget() {
		return titleTarget;
	}
	/**
	 * Combines super.hashCode(), the class constant and the same nine fields equals checks, in
	 * compareTo order; a field added to equals but not here would let equal tiles hash
	 * differently.
	 */
	@Override
	public int hashCode() {
		return internalHashCodeCompute(super.hashCode(), classNameHashCode, getSubTitle(), getImage(), getTitle(), getSubTitleTarget(), getPlaybackTarget(), getTitleTarget(), getHint(), getText(), getTileTarget());
	}
	/**
	 * Setters store the reference as given with no null check, so a later call, such as one from a
	 * duplicate JSON key, replaces the earlier value.
	 */
	public void setHint(Hint hint) {
		this.hint = hint;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setPlaybackTarget(String playbackTarget) {
		this.playbackTarget = playbackTarget;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public void setSubTitleTarget(String subTitleTarget) {
		this.subTitleTarget = subTitleTarget;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setTileTarget(String tileTarget) {
		this.tileTarget = tileTarget;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTitleTarget(String titleTarget) {
		this.titleTarget = titleTarget;
	}

}
