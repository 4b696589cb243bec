/*
 * Holds a selector made of a list of Position options, an icon string, a title string and the
 * currently chosen Position. All four are plain mutable fields that PositionSelectorDeserializer
 * fills through the setters and that callers read through the getters. equals, hashCode and
 * compareTo each read the four fields through the getters in the same order: positionOptions,
 * icon, positionTitle, currentPosition. equals and hashCode agree, so selectors with equal fields
 * (null matching null) are equal and share a hash. compareTo decides at the first field that
 * differs and sorts nulls first.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;
import java.util.List;

public class PositionSelector implements Comparable<PositionSelector> {

    /**
     * Computed once at class load and mixed into hashCode as its first element; Arrays.hashCode on
     * this one-element array gives 31 plus the string's hashCode, with int overflow wrapping.
     */
    private static final int classNameHashCode = PositionSelector.internalHashCodeCompute("com.amazon.layout.music.model.PositionSelector");

    /**
     * Null-aware equality: true for the same reference (including both null), false when only val
     * is null, otherwise the result of val.equals(other).
     */
    private static boolean internalEqualityCheck(Object val, Object other) {
        return ((val == other) || ((val != null) && val.equals(other)));
    }

    /**
     * Arrays.hashCode starts at 1 and folds each element as 31 * result + element hash, with null
     * counting as 0, so the position of a field changes its effect on the result.
     */
    private static int internalHashCodeCompute(Object... obj) {
        return Arrays.hashCode(obj);
    }

    /**
     * The setter stores the caller's list reference as given, so later changes to that list show
     * up in equals, hashCode and compareTo.
     */
    private java.util.List<Position> positionOptions;
    private String icon;
    private String positionTitle;
    private Position currentPosition;

    /**
     * Returns at the first deciding field. A null other gives -1 and the same reference gives 0.
     * Each field then goes through the same steps: the same reference (including both null) moves
     * on, a null left side gives -1, a null right side gives 1, a Comparable value uses its own
     * compareTo, and any other value falls back to equals and then to hashCode order.
     */
    @Deprecated
    public int compareTo(@Deprecated com.amazon.layout.music.model.PositionSelector other) {
        if ((other == null)) {
            return -1;
        } else {
            if ((other == this)) {
                return 0;
            } else {
                int result;
                java.util.List<Position> lhsPositionOptions = this.getPositionOptions();
                java.util.List<Position> rhsPositionOptions = other.getPositionOptions();
                // This reference check only skips the field when both sides are the same list or
                // both are null; equal but distinct lists still go through the checks below.
                if (lhsPositionOptions != rhsPositionOptions) {
                    if ((lhsPositionOptions == null)) {
                        return -1;
                    } else {
                        if ((rhsPositionOptions == null)) {
                            return 1;
                        } else {
                            // ArrayList and LinkedList do not implement Comparable, so such lists
                            // take the equals/hashCode branch below.
                            if ((lhsPositionOptions instanceof Comparable)) {
                                result = ((Comparable) lhsPositionOptions).compareTo(rhsPositionOptions);
                                if ((result != 0)) {
                                    return result;
                                }
                            } else {
                                // Unequal lists are ordered by hashCode. When the two hashes
                                // match, neither return fires and comparison moves on to icon, so
                                // lists that are not equal can still tie here.
                                if (!(lhsPositionOptions.equals(rhsPositionOptions))) {
                                    int lhsHashCode = lhsPositionOptions.hashCode();
                                    int rhsHashCode = rhsPositionOptions.hashCode();
                                    if ((lhsHashCode < rhsHashCode)) {
                                        return -1;
                                    } else {
                                        if ((lhsHashCode > rhsHashCode)) {
                                            return 1;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                String lhsIcon = this.getIcon();
                String rhsIcon = other.getIcon();
                if (lhsIcon != rhsIcon) {
                    if ((lhsIcon == null)) {
                        return -1;
                    } else {
                        if ((rhsIcon == null)) {
                            return 1;
                        } else {
                            if ((lhsIcon instanceof Comparable)) {
                                // Every non-null String is Comparable, so icons always take this
                                // branch, ordered by UTF-16 code unit; for example "a" against "b"
                                // returns -1 and ends the comparison.
                                result = ((Comparable) lhsIcon).compareTo(rhsIcon);
                                if ((result != 0)) {
                                    return result;
                                }
                            } else {
                                if (!(lhsIcon.equals(rhsIcon))) {
                                    int lhsHashCode = lhsIcon.hashCode();
                                    int rhsHashCode = rhsIcon.hashCode();
                                    if ((lhsHashCode < rhsHashCode)) {
                                        return -1;
                                    } else {
                                        if ((lhsHashCode > rhsHashCode)) {
                                            return 1;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                String lhsPositionTitle = this.getPositionTitle();
                String rhsPositionTitle = other.getPositionTitle();
                if (lhsPositionTitle != rhsPositionTitle) {
                    if ((lhsPositionTitle == null)) {
                        return -1;
                    } else {
                        if ((rhsPositionTitle == null)) {
                            return 1;
                        } else {
                            if ((lhsPositionTitle instanceof Comparable)) {
                                // Titles compare as text, so "Seat 10" against "Seat 9" compares
                                // '1' with '9' and returns -8, placing 10 before 9.
                                result = ((Comparable) lhsPositionTitle).compareTo(rhsPositionTitle);
                                if ((result != 0)) {
                                    return result;
                                }
                            } else {
                                if (!(lhsPositionTitle.equals(rhsPositionTitle))) {
                                    int lhsHashCode = lhsPositionTitle.hashCode();
                                    int rhsHashCode = rhsPositionTitle.hashCode();
                                    if ((lhsHashCode < rhsHashCode)) {
                                        return -1;
                                    } else {
                                        if ((lhsHashCode > rhsHashCode)) {
                                            return 1;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                Position lhsCurrentPosition = this.getCurrentPosition();
                Position rhsCurrentPosition = other.getCurrentPosition();
                if (lhsCurrentPosition != rhsCurrentPosition) {
                    if ((lhsCurrentPosition == null)) {
                        return -1;
                    } else {
                        if ((rhsCurrentPosition == null)) {
                            return 1;
                        } else {
                            // Whether Position takes this branch or the hash fallback depends on
                            // whether Position implements Comparable.
                            if ((lhsCurrentPosition instanceof Comparable)) {
                                result = ((Comparable) lhsCurrentPosition).compareTo(rhsCurrentPosition);
                                if ((result != 0)) {
                                    return result;
                                }
                            } else {
                                if (!(lhsCurrentPosition.equals(rhsCurrentPosition))) {
                                    int lhsHashCode = lhsCurrentPosition.hashCode();
                                    int rhsHashCode = rhsCurrentPosition.hashCode();
                                    if ((lhsHashCode < rhsHashCode)) {
                                        return -1;
                                    } else {
                                        if ((lhsHashCode > rhsHashCode)) {
                                            return 1;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when each field is the same reference, compares as 0, or is unequal with
        // matching hash codes.
        return 0;
    }

    /**
     * Any non-PositionSelector gives false, including null, because instanceof is false for null;
     * the four checks then stop at the first mismatch.
     */
    public boolean equals(Object other) {
        if (!(other instanceof PositionSelector)) {
            return false;
        }
        PositionSelector that = ((PositionSelector) other);
        if (!(PositionSelector.internalEqualityCheck(this.getPositionOptions(), that.getPositionOptions()))) {
            return false;
        }
        if (!(PositionSelector.internalEqualityCheck(this.getIcon(), that.getIcon()))) {
            return false;
        }
        if (!(PositionSelector.internalEqualityCheck(this.getPositionTitle(), that.getPositionTitle()))) {
            return false;
        }
        if (!(PositionSelector.internalEqualityCheck(this.getCurrentPosition(), that.getCurrentPosition()))) {
            return false;
        }
        return true;
    }

    public Position getCurrentPosition() {
        return this.currentPosition;
    }


    public String getIcon() {
        return this.icon;
    }


    public java.util.List<Position> getPositionOptions() {
        return this.positionOptions;
    }


    public String getPositionTitle() {
        return this.positionTitle;
    }


    /**
     * Hashes classNameHashCode and then the four fields in the same order equals checks them, so
     * equal selectors get equal hashes; a null field adds 0 at its position.
     */
    public int hashCode() {
        return PositionSelector.internalHashCodeCompute(classNameHashCode, this.getPositionOptions(), this.getIcon(), this.getPositionTitle(), this.getCurrentPosition());
    }

    public void setCurrentPosition(Position currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPositionOptions(java.util.List<Position> positionOptions) {
        this.positionOptions = positionOptions;
    }

    public void setPositionTitle(String positionTitle) {
        this.positionTitle = positionTitle;
    }
}
