/*
 * Holds the display and target strings of one tile plus an optional Hint, and gives it value
 * semantics on top of Block. Nine private fields are set and read only through plain setters and
 * getters, so a fresh tile has every field null until a caller or HorizontalTileDeserializer fills
 * it. equals and hashCode both call the Block versions and then cover the same nine fields, which
 * keeps them consistent with each other. compareTo orders tiles field by field in a fixed order
 * and calls the Block comparison only when every tile field ties.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

public class HorizontalTile
    extends Block
{

    /**
     * Combines values with Arrays.hashCode, which starts at 1 and folds each element in as
     * 31*result + element hash, with null adding 0; for example [null, null] gives 31*(31*1+0)+0 =
     * 961.
     */
    private static int internalHashCodeCompute(Object... thingsToHash) {
        return Arrays.hashCode(thingsToHash);
    }

    /**
     * Null-safe equality: two nulls or the same reference are equal, and a null on the left alone
     * is unequal without calling equals.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }
    /**
     * Computed once at class load as 31 + the hash of the class-name string, since Arrays.hashCode
     * wraps it in a one-element array; int overflow simply wraps around.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.HorizontalTile");

    /**
     * All fields are nullable, and the setters store whatever they are given without checking it.
     */
    private String subTitle;
    private String tileTarget;
    private String text;
    private String image;
    private String playbackTarget;
    private String subTitleTarget;
    private String titleTarget;
    private String title;
    private Hint hint;

    /**
     * Orders by subTitle, tileTarget, text, image, playbackTarget, subTitleTarget, titleTarget,
     * title and then hint, returning at the first field that differs. A null argument gives -1,
     * the same instance gives 0, and any Block that is not a HorizontalTile gives 1 before any
     * field is read.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final Block other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof HorizontalTile)) {
            return 1;
        }
        final HorizontalTile rhs = ((HorizontalTile) other);
        {
            final String lhsSubTitle = getSubTitle();
            final String rhsSubTitle = rhs.getSubTitle();
            // The reference check lets two nulls or one shared string tie at once and move on to
            // the next field.
            if (lhsSubTitle != rhsSubTitle) {
                // Within one field a null value sorts before any non-null value, so a tile with no
                // subTitle comes before one that has one.
                if (lhsSubTitle == null) {
                    return -1;
                }
                if (rhsSubTitle== null) {
                    return 1;
                }
                // String is Comparable, so this uses lexicographic order; for example "abc"
                // against "abd" returns 'c' minus 'd' = -1, and "ab" against "abc" returns the
                // length difference -1.
                if (lhsSubTitle instanceof Comparable) {
                    final int comparison = ((Comparable) lhsSubTitle).compareTo(rhsSubTitle);
                    if (comparison!= 0) {
                        return comparison;
                    }
                } else if (!lhsSubTitle.equals(rhsSubTitle)) {
                    final int lhsHashCode = lhsSubTitle.hashCode();
                    final int rhsHashCode = rhsSubTitle.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            final String lhsTileTarget = getTileTarget();
            final String rhsTileTarget = rhs.getTileTarget();
            if (lhsTileTarget != rhsTileTarget) {
                if (lhsTileTarget == null) {
                    return -1;
                }
                if (rhsTileTarget== null) {
                    return 1;
                }
                if (lhsTileTarget instanceof Comparable) {
                    final int comparison = ((Comparable) lhsTileTarget).compareTo(rhsTileTarget);
                    if (comparison!= 0) {
                        return comparison;
                    }
                } else if (!lhsTileTarget.equals(rhsTileTarget)) {
                    final int lhsHashCode = lhsTileTarget.hashCode();
                    final int rhsHashCode = rhsTileTarget.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            final String lhsText = getText();
            final String rhsText = rhs.getText();
            if (lhsText != rhsText) {
                if (lhsText == null) {
                    return -1;
                }
                if (rhsText== null) {
                    return 1;
                }
                if (lhsText instanceof Comparable) {
                    final int comparison = ((Comparable) lhsText).compareTo(rhsText);
                    if (comparison!= 0) {
                        return comparison;
                    }
                } else if (!lhsText.equals(rhsText)) {
                    final int lhsHashCode = lhsText.hashCode();
                    final int rhsHashCode = rhsText.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            final String lhsImage = getImage();
            final String rhsImage = rhs.getImage();
            if (lhsImage != rhsImage) {
                if (lhsImage == null) {
                    return -1;
                }
                if (rhsImage== null) {
                    return 1;
                }
                if (lhsImage instanceof Comparable) {
                    final int comparison = ((Comparable) lhsImage).compareTo(rhsImage);
                    if (comparison!= 0) {
                        return comparison;
                    }
                } else if (!lhsImage.equals(rhsImage)) {
                    final int lhsHashCode = lhsImage.hashCode();
                    final int rhsHashCode = rhsImage.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            final String lhsPlaybackTarget = getPlaybackTarget();
            final String rhsPlaybackTarget = rhs.getPlaybackTarget();
            if (lhsPlaybackTarget != rhsPlaybackTarget) {
                if (lhsPlaybackTarget == null) {
                    return -1;
                }
                if (rhsPlaybackTarget== null) {
                    return 1;
                }
                if (lhsPlaybackTarget instanceof Comparable) {
                    final int comparison = ((Comparable) lhsPlaybackTarget).compareTo(rhsPlaybackTarget);
                    if (comparison!= 0) {
                        return comparison;
                    }
                } else if (!lhsPlaybackTarget.equals(rhsPlaybackTarget)) {
                    final int lhsHashCode = lhsPlaybackTarget.hashCode();
                    final int rhsHashCode = rhsPlaybackTarget.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            final String lhsSubTitleTarget = getSubTitleTarget();
            final String rhsSubTitleTarget = rhs.getSubTitleTarget();
            if (lhsSubTitleTarget != rhsSubTitleTarget) {
                if (lhsSubTitleTarget == null) {
                    return -1;
                }
                if (rhsSubTitleTarget== null) {
                    return 1;
                }
                if (lhsSubTitleTarget instanceof Comparable) {
                    final int comparison = ((Comparable) lhsSubTitleTarget).compareTo(rhsSubTitleTarget);
                    if (comparison!= 0) {
                        return comparison;
                    }
                } else if (!lhsSubTitleTarget.equals(rhsSubTitleTarget)) {
                    final int lhsHashCode = lhsSubTitleTarget.hashCode();
                    final int rhsHashCode = rhsSubTitleTarget.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            final String lhsTitleTarget = getTitleTarget();
            final String rhsTitleTarget = rhs.getTitleTarget();
            if (lhsTitleTarget != rhsTitleTarget) {
                if (lhsTitleTarget == null) {
                    return -1;
                }
                if (rhsTitleTarget== null) {
                    return 1;
                }
                if (lhsTitleTarget instanceof Comparable) {
                    final int comparison = ((Comparable) lhsTitleTarget).compareTo(rhsTitleTarget);
                    if (comparison!= 0) {
                        return comparison;
                    }
                } else if (!lhsTitleTarget.equals(rhsTitleTarget)) {
                    final int lhsHashCode = lhsTitleTarget.hashCode();
                    final int rhsHashCode = rhsTitleTarget.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            final String lhsTitle = getTitle();
            final String rhsTitle = rhs.getTitle();
            if (lhsTitle != rhsTitle) {
                if (lhsTitle == null) {
                    return -1;
                }
                if (rhsTitle== null) {
                    return 1;
                }
                if (lhsTitle instanceof Comparable) {
                    final int comparison = ((Comparable) lhsTitle).compareTo(rhsTitle);
                    if (comparison!= 0) {
                        return comparison;
                    }
                } else if (!lhsTitle.equals(rhsTitle)) {
                    final int lhsHashCode = lhsTitle.hashCode();
                    final int rhsHashCode = rhsTitle.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            final Hint lhsHint = getHint();
            final Hint rhsHint = rhs.getHint();
            // Hint may or may not be Comparable, so both branches matter for this field.
            if (lhsHint != rhsHint) {
                if (lhsHint == null) {
                    return -1;
                }
                if (rhsHint== null) {
                    return 1;
                }
                // If Hint implements Comparable, its own ordering decides; otherwise unequal hints
                // are ordered by hash code.
                if (lhsHint instanceof Comparable) {
                    final int comparison = ((Comparable) lhsHint).compareTo(rhsHint);
                    if (comparison!= 0) {
                        return comparison;
                    }
                } else if (!lhsHint.equals(rhsHint)) {
                    // Two unequal hints with the same hash code fall through here as a tie, so the
                    // result then depends only on the Block comparison.
                    final int lhsHashCode = lhsHint.hashCode();
                    final int rhsHashCode = rhsHint.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when every tile field ties, so the Block-level state breaks the tie last.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(final Object other) {
        // The instanceof test also rejects null, so equals(null) returns false without a null
        // check.
        if (!(other instanceof HorizontalTile)) {
            return false;
        }
        final HorizontalTile rhs = ((HorizontalTile) other);
        // Block equality is checked first and the && chain stops at the first field that differs;
        // a field added to the class must be added here and in hashCode together.
        return ((super.equals(rhs)&&(internalEqualityCheck(getSubTitle(), rhs.getSubTitle())&&(internalEqualityCheck(getTileTarget(), rhs.getTileTarget())&&(internalEqualityCheck(getText(), rhs.getText())&&(internalEqualityCheck(getImage(), rhs.getImage())&&(internalEqualityCheck(getPlaybackTarget(), rhs.getPlaybackTarget())&&(internalEqualityCheck(getSubTitleTarget(), rhs.getSubTitleTarget())&&(internalEqualityCheck(getTitleTarget(), rhs.getTitleTarget())&&(internalEqualityCheck(getTitle(), rhs.getTitle())&&internalEqualityCheck(getHint(), rhs.getHint())))))))))));
    }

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

    @Override
    public int hashCode() {
        // Mixes the Block hash, the class-name hash and the same nine fields that equals compares,
        // so equal tiles always get equal hashes; adding classNameHashCode keeps a tile apart from
        // another type with the same values.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getSubTitle(), getTileTarget(), getText(), getImage(), getPlaybackTarget(), getSubTitleTarget(), getTitleTarget(), getTitle(), getHint());
    }

    /**
     * Plain store with no copy or check; changing a field after the tile is placed in a hashed
     * collection changes its hashCode.
     */
    public void setHint(final Hint hint) {
        this.hint = hint;
    }

    public void setImage(final String image) {
        this.image = image;
    }

    public void setPlaybackTarget(final String playbackTarget) {
        this.playbackTarget = playbackTarget;
    }

    public void setSubTitle(final String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSubTitleTarget(final String subTitleTarget) {
        this.subTitleTarget = subTitleTarget;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public void setTileTarget(final String tileTarget) {
        this.tileTarget = tileTarget;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setTitleTarget(final String titleTarget) {
        this.titleTarget = titleTarget;
    }
}
