/*
 * Model of a position that holds two Integer indexes, a text string and a list of SubTitle
 * entries, each behind a plain getter and setter. compareTo orders by positionIndex, then
 * subtitles, then text, then blockIndex, placing null before non-null. equals and hashCode use
 * those four fields too, with no superclass involved.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;
import java.util.List;

public class Position implements Comparable<Position> {
    private Integer positionIndex;
    private List<SubTitle> subtitles;
    private String text;
    private Integer blockIndex;

    public Position() {
    }

    /**
     * A null other returns -1, so this ranks ahead of null; the same reference returns 0 without
     * reading any field.
     */
    @Override @Deprecated public int compareTo(@Deprecated Position other) {
        //Deep object traversal for sorting
        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        int c;

        Position o = (Position)other;
        Object ourproperty;
        Object theirproperty;

        // Integer fields compare numerically: positionIndex 2 against 5 gives a negative result,
        // and blockIndex is consulted only when every earlier field ties.
        if ((ourproperty = getPositionIndex()) != (theirproperty = o.getPositionIndex())) {
            if (ourproperty == null) {
                return -1;
            }

            if (theirproperty == null) {
                return 1;
            }

            if (!(ourproperty instanceof Comparable)) {
                if (!ourproperty.equals(theirproperty)) {
                    int ourhashcode = ourproperty.hashCode();
                    int theirhashcode = theirproperty.hashCode();

                    if (ourhashcode < theirhashcode) {
                        return -1;
                    }
                    else if (ourhashcode > theirhashcode) {
                        return 1;
                    }
                }
            }
            else {
                c = ((Comparable)ourproperty).compareTo((Comparable)theirproperty);

                if (c != 0) {
                    return c;
                }
            }
        }

        // The subtitles list goes through compareTo only if its runtime class is Comparable;
        // otherwise equal lists tie and unequal ones are ordered by list hash code.
        if ((ourproperty = getSubtitles()) != (theirproperty = o.getSubtitles())) {
            if (ourproperty == null) {
                return -1;
            }

            if (theirproperty == null) {
                return 1;
            }

            // If two unequal lists share a hash code, neither return fires, and the text field
            // decides.
            if (!(ourproperty instanceof Comparable)) {
                if (!ourproperty.equals(theirproperty)) {
                    int ourhashcode = ourproperty.hashCode();
                    int theirhashcode = theirproperty.hashCode();

                    if (ourhashcode < theirhashcode) {
                        return -1;
                    }
                    else if (ourhashcode > theirhashcode) {
                        return 1;
                    }
                }
            }
            else {
                c = ((Comparable)ourproperty).compareTo((Comparable)theirproperty);

                if (c != 0) {
                    return c;
                }
            }
        }

        if ((ourproperty = getText()) != (theirproperty = o.getText())) {
            if (ourproperty == null) {
                return -1;
            }

            if (theirproperty == null) {
                return 1;
            }

            if (!(ourproperty instanceof Comparable)) {
                if (!ourproperty.equals(theirproperty)) {
                    int ourhashcode = ourproperty.hashCode();
                    int theirhashcode = theirproperty.hashCode();

                    if (ourhashcode < theirhashcode) {
                        return -1;
                    }
                    else if (ourhashcode > theirhashcode) {
                        return 1;
                    }
                }
            }
            else {
                c = ((Comparable)ourproperty).compareTo((Comparable)theirproperty);

                if (c != 0) {
                    return c;
                }
            }
        }

        if ((ourproperty = getBlockIndex()) != (theirproperty = o.getBlockIndex())) {
            if (ourproperty == null) {
                return -1;
            }

            if (theirproperty == null) {
                return 1;
            }

            if (!(ourproperty instanceof Comparable)) {
                if (!ourproperty.equals(theirproperty)) {
                    int ourhashcode = ourproperty.hashCode();
                    int theirhashcode = theirproperty.hashCode();

                    if (ourhashcode < theirhashcode) {
                        return -1;
                    }
                    else if (ourhashcode > theirhashcode) {
                        return 1;
                    }
                }
            }
            else {
                c = ((Comparable)ourproperty).compareTo((Comparable)theirproperty);

                if (c != 0) {
                    return c;
                }
            }
        }

        // Reached when every field ties under the rules above.
        return 0;
    }

    /**
     * A null or non-Position other fails the instanceof test; the four fields are then compared
     * with the null-safe check, lists by List.equals.
     */
    @Override public boolean equals(Object other) {
        if (!(other instanceof Position)) {
            return false;
        }

        Position that = (Position)other;

        return internalEqualityCheck(this.getPositionIndex(),
            that.getPositionIndex()) &&
        internalEqualityCheck(this.getSubtitles(), that.getSubtitles()) &&
        internalEqualityCheck(this.getText(), that.getText()) &&
        internalEqualityCheck(this.getBlockIndex(), that.getBlockIndex());
    }

    public Integer getBlockIndex() {
        return blockIndex;
    }

    public Integer getPositionIndex() {
        return positionIndex;
    }

    public List<SubTitle> getSubtitles() {
        return subtitles;
    }

    public String getText() {
        return text;
    }

    @Override public int hashCode() {
        // Hashes a per-class constant and the four fields that equals checks. A list's hash
        // depends on its elements, so editing the subtitles list in place changes this object's
        // hash.
        return internalHashCodeCompute(Position.classNameHashCode,
            getPositionIndex(), getSubtitles(), getText(), getBlockIndex());
    }

    public void setBlockIndex(Integer ablockIndex) {
        this.blockIndex = ablockIndex;
    }

    public void setPositionIndex(Integer apositionIndex) {
        this.positionIndex = apositionIndex;
    }

    /**
     * Stores the caller's list reference, so later changes made through either reference show in
     * this Position.
     */
    public void setSubtitles(List<SubTitle> asubtitles) {
        this.subtitles = asubtitles;
    }

    public void setText(String atext) {
        this.text = atext;
    }

    /* <InternalHelper> */
    private static final int classNameHashCode = internalHashCodeCompute(Position.class.getName());

    /**
     * Null-safe equality: two nulls are equal and one null is not; otherwise the first value's
     * equals decides.
     */
    private static boolean internalEqualityCheck(Object one, Object two) {
        return (one == two) || (one != null && one.equals(two));
    }

    /**
     * Arrays.hashCode starts at 1 and folds the values left to right as 31 times the running
     * result plus each element's hash, 0 for null; boxing turns the int constant into an Integer
     * element.
     */
    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }
    /* </InternalHelper> */
}
