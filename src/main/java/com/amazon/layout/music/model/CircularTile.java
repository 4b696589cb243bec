/*
 * A Block that carries a hint plus five optional strings: title, image and three target values.
 * compareTo, equals and hashCode all go through the same six fields and then the parent Block, so
 * two tiles compare and test equal only when the parent agrees as well. compareTo walks the fields
 * in a fixed order, putting null before any value. Fields are set one by one through the setters,
 * for example by CircularTileDeserializer, and any of them may stay null.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

public class CircularTile
    extends Block
{

    private Hint hint;
    private String titleTarget;
    private String image;
    private String circularTileTarget;
    private String title;
    private String imageTarget;
    /**
     * Computed once as 31 + the name's String hash, since Arrays.hashCode of a one-element array
     * is 31*1 + element hash.
     */
    private final static int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.CircularTile");

    /**
     * True for the same reference, including both null; otherwise defers to lhs.equals, so a null
     * lhs with a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... o) {
        return Arrays.hashCode(o);
    }

    /**
     * Orders by hint, titleTarget, image, circularTileTarget, title and imageTarget, then by
     * Block's compareTo; the first field that differs decides. So a tile with no hint sorts before
     * one with a hint whatever its other fields hold.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Block other) {
        // A null argument gives -1 and a block that is not a CircularTile gives 1, before any
        // field is read.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof CircularTile)) {
            return 1;
        }
        CircularTile rhs = ((CircularTile) other);
        Hint lhsHint = getHint();
        Hint rhsHint = rhs.getHint();
        // The reference test skips the field when both are null or the same object; equal but
        // distinct values still reach compareTo and give 0.
        if (lhsHint!= rhsHint) {
            if (lhsHint == null) {
                return -1;
            }
            if (rhsHint == null) {
                return 1;
            }
            // A Comparable hint is ordered by its own compareTo; otherwise unequal hints are
            // ordered by their hashCode values.
            if (lhsHint instanceof Comparable) {
                int retValue = ((Comparable) lhsHint).compareTo(rhsHint);
                if (retValue!= 0) {
                    return retValue;
                }
            } else {
                if (!lhsHint.equals(rhsHint)) {
                    int lhsHashCode = lhsHint.hashCode();
                    int rhsHashCode = rhsHint.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        String lhsTitleTarget = getTitleTarget();
        String rhsTitleTarget = rhs.getTitleTarget();
        if (lhsTitleTarget!= rhsTitleTarget) {
            if (lhsTitleTarget == null) {
                return -1;
            }
            if (rhsTitleTarget == null) {
                return 1;
            }
            // String is always Comparable, so this and the later string fields order
            // lexicographically; "Abc" precedes "abc" because 'A' (65) is below 'a' (97).
            if (lhsTitleTarget instanceof Comparable) {
                int retValue = ((Comparable) lhsTitleTarget).compareTo(rhsTitleTarget);
                if (retValue!= 0) {
                    return retValue;
                }
            } else {
                if (!lhsTitleTarget.equals(rhsTitleTarget)) {
                    int lhsHashCode = lhsTitleTarget.hashCode();
                    int rhsHashCode = rhsTitleTarget.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        String lhsImage = getImage();
        String rhsImage = rhs.getImage();
        if (lhsImage!= rhsImage) {
            if (lhsImage == null) {
                return -1;
            }
            if (rhsImage == null) {
                return 1;
            }
            if (lhsImage instanceof Comparable) {
                int retValue = ((Comparable) lhsImage).compareTo(rhsImage);
                if (retValue!= 0) {
                    return retValue;
                }
            } else {
                if (!lhsImage.equals(rhsImage)) {
                    int lhsHashCode = lhsImage.hashCode();
                    int rhsHashCode = rhsImage.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        String lhsCircularTileTarget = getCircularTileTarget();
        String rhsCircularTileTarget = rhs.getCircularTileTarget();
        if (lhsCircularTileTarget!= rhsCircularTileTarget) {
            if (lhsCircularTileTarget == null) {
                return -1;
            }
            if (rhsCircularTileTarget == null) {
                return 1;
            }
            if (lhsCircularTileTarget instanceof Comparable) {
                int retValue = ((Comparable) lhsCircularTileTarget).compareTo(rhsCircularTileTarget);
                if (retValue!= 0) {
                    return retValue;
                }
            } else {
                if (!lhsCircularTileTarget.equals(rhsCircularTileTarget)) {
                    int lhsHashCode = lhsCircularTileTarget.hashCode();
                    int rhsHashCode = rhsCircularTileTarget.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        String lhsTitle = getTitle();
        String rhsTitle = rhs.getTitle();
        if (lhsTitle!= rhsTitle) {
            if (lhsTitle == null) {
                return -1;
            }
            if (rhsTitle == null) {
                return 1;
            }
            if (lhsTitle instanceof Comparable) {
                int retValue = ((Comparable) lhsTitle).compareTo(rhsTitle);
                if (retValue!= 0) {
                    return retValue;
                }
            } else {
                if (!lhsTitle.equals(rhsTitle)) {
                    int lhsHashCode = lhsTitle.hashCode();
                    int rhsHashCode = rhsTitle.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        String lhsImageTarget = getImageTarget();
        String rhsImageTarget = rhs.getImageTarget();
        if (lhsImageTarget!= rhsImageTarget) {
            if (lhsImageTarget == null) {
                return -1;
            }
            if (rhsImageTarget == null) {
                return 1;
            }
            if (lhsImageTarget instanceof Comparable) {
                int retValue = ((Comparable) lhsImageTarget).compareTo(rhsImageTarget);
                if (retValue!= 0) {
                    return retValue;
                }
            } else {
                if (!lhsImageTarget.equals(rhsImageTarget)) {
                    int lhsHashCode = lhsImageTarget.hashCode();
                    int rhsHashCode = rhsImageTarget.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when all six fields tie, leaving Block's own comparison to decide.
        return super.compareTo(other);
    }

    /**
     * Tests the parent first, then the six fields in compareTo's order, with null equal only to
     * null through internalEqualityCheck.
     */
    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof CircularTile)) {
            return false;
        }
        CircularTile rhsCast = ((CircularTile) rhs);
        return (((((super.equals(rhs)&&internalEqualityCheck(this.getHint(), rhsCast.getHint()))&&internalEqualityCheck(this.getTitleTarget(), rhsCast.getTitleTarget()))&&internalEqualityCheck(this.getImage(), rhsCast.getImage()))&&internalEqualityCheck(this.getCircularTileTarget(), rhsCast.getCircularTileTarget()))&&internalEqualityCheck(this.getTitle(), rhsCast.getTitle()))&&internalEqualityCheck(this.getImageTarget(), rhsCast.getImageTarget());
    }

    public String getCircularTileTarget() {
        return circularTileTarget;
    }

    public Hint getHint() {
        return hint;
    }

    public String getImage() {
        return image;
    }

    public String getImageTarget() {
        return imageTarget;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleTarget() {
        return titleTarget;
    }

    /**
     * Mixes the parent hash, classNameHashCode and the six fields that equals compares;
     * Arrays.hashCode counts a null field as 0.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getHint(), getTitleTarget(), getImage(), getCircularTileTarget(), getTitle(), getImageTarget());
    }

    public void setCircularTileTarget(String circularTileTarget) {
        this.circularTileTarget = circularTileTarget;
    }

    public void setHint(Hint hint) {
        this.hint = hint;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageTarget(String imageTarget) {
        this.imageTarget = imageTarget;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleTarget(String titleTarget) {
        this.titleTarget = titleTarget;
    }

}
