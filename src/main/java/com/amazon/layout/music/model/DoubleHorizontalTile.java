/*
 * Holds the display values of one tile block: nine strings, three image maps and three Hint
 * values, each with a plain getter and setter. It defines ordering, equality and hashing over all
 * fifteen fields on top of Block's own. compareTo walks the fields in a fixed order, title2 first
 * and subtitleIcon last, and returns at the first field that decides; it falls back to Block's
 * comparison only when all fifteen tie. equals and hashCode use the same fifteen fields together
 * with the superclass result, and hashCode also mixes in a constant derived from the class name.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;
import java.util.Map;

public class DoubleHorizontalTile extends Block {

    private String title1;

    private String title2;

    private String target;

    private String title;

    private Hint programHint;

    private String surtitle;

    private Hint topicHint;

    private String subtitle;

    private String decorator2;

    private String decorator1;

    /**
     * The image maps are kept by reference, so changing a map after passing it to its setter
     * changes this tile's equals, hashCode and compareTo results.
     */
    private Map<String, String> image3;

    private Map<String, String> image2;

    private Map<String, String> image1;

    private String subtitleIcon;

    private Hint timerHint;

    /**
     * Arrays.hashCode of a one-element array, which is 31 plus the name string's hashCode with int
     * wrap-around; mixing it into hashCode usually separates this class from another Block
     * subclass with the same superclass hash and field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.DoubleHorizontalTile");

    /**
     * True when both are the same reference, including both null, or when a is non-null and
     * a.equals(b); a null a with a non-null b gives false without calling equals.
     */
    private static boolean internalEqualityCheck(Object a, Object b) {
        return a == b || a != null && a.equals(b);
    }

    /**
     * Combines values as Arrays.hashCode does: start at 1, then for each element multiply by 31
     * and add its hashCode, using 0 for null and wrapping on int overflow.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Compares field by field. In each block the identity test skips equal references, including
     * two nulls, and a null on this side gives -1 while a null on the other side gives 1, so null
     * fields sort first. Comparable values use their own compareTo. Other unequal values are
     * ordered by hashCode, and unequal values with the same hash code count as a tie, which lets
     * the next field decide.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated
            Block rhs) {

        // A null argument returns -1, placing this tile before null; null fields below do the
        // opposite and sort first.
        if (rhs == null) {
            return -1;
        }
        if (rhs == this) {
            return 0;
        }
        // Any other Block subtype returns 1, so this tile sorts after it whatever the field values
        // are.
        if (!(rhs instanceof DoubleHorizontalTile)) {
            return 1;
        }
        DoubleHorizontalTile comp = ((DoubleHorizontalTile) rhs);
        {
            // title2 is the primary key. Example: "A" against "B" returns String.compareTo's
            // result of -1 without looking further, while "A" against "A" falls through to
            // topicHint.
            Object lhsTitle2 = getTitle2();
            Object rhsTitle2 = comp.getTitle2();
            if (lhsTitle2 != rhsTitle2) {
                if (lhsTitle2 == null) {
                    return -1;
                }
                if (rhsTitle2 == null) {
                    return 1;
                }
                // String implements Comparable, so for String fields this branch is taken and the
                // hash-code branch below is not reached.
                if (lhsTitle2 instanceof Comparable) {
                    int cmp = ((Comparable) lhsTitle2).compareTo(rhsTitle2);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else {
                    if (!lhsTitle2 .equals(rhsTitle2)) {
                        int lhsHashcode = lhsTitle2 .hashCode();
                        int rhsHashcode = rhsTitle2 .hashCode();
                        if (lhsHashcode<rhsHashcode) {
                            return -1;
                        }
                        if (lhsHashcode>rhsHashcode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Second key; whether a Hint takes the Comparable branch or the hash-code branch
            // depends on whether its class implements Comparable.
            Object lhsTopicHint = getTopicHint();
            Object rhsTopicHint = comp.getTopicHint();
            if (lhsTopicHint != rhsTopicHint) {
                if (lhsTopicHint == null) {
                    return -1;
                }
                if (rhsTopicHint == null) {
                    return 1;
                }
                if (lhsTopicHint instanceof Comparable) {
                    int cmp = ((Comparable) lhsTopicHint).compareTo(rhsTopicHint);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else {
                    if (!lhsTopicHint .equals(rhsTopicHint)) {
                        int lhsHashcode = lhsTopicHint .hashCode();
                        int rhsHashcode = rhsTopicHint .hashCode();
                        if (lhsHashcode<rhsHashcode) {
                            return -1;
                        }
                        if (lhsHashcode>rhsHashcode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Third key; a Map goes through Comparable only if its implementation class implements
            // it, and otherwise through equals and then hashCode.
            Object lhsImage2 = getImage2();
            Object rhsImage2 = comp.getImage2();
            if (lhsImage2 != rhsImage2) {
                if (lhsImage2 == null) {
                    return -1;
                }
                if (rhsImage2 == null) {
                    return 1;
                }
                if (lhsImage2 instanceof Comparable) {
                    int cmp = ((Comparable) lhsImage2).compareTo(rhsImage2);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else {
                    // Example: two unequal maps with hash codes 5 and 9 return -1 here; if both
                    // hashed to 7, the block returns nothing and image2 counts as a tie.
                    if (!lhsImage2 .equals(rhsImage2)) {
                        int lhsHashcode = lhsImage2 .hashCode();
                        int rhsHashcode = rhsImage2 .hashCode();
                        if (lhsHashcode<rhsHashcode) {
                            return -1;
                        }
                        if (lhsHashcode>rhsHashcode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Fourth key; title is compared right after title2, not next to title1.
            Object lhsTitle = getTitle();
            Object rhsTitle = comp.getTitle();
            if (lhsTitle != rhsTitle) {
                if (lhsTitle == null) {
                    return -1;
                }
                if (rhsTitle == null) {
                    return 1;
                }
                if (lhsTitle instanceof Comparable) {
                    int cmp = ((Comparable) lhsTitle).compareTo(rhsTitle);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else {
                    if (!lhsTitle .equals(rhsTitle)) {
                        int lhsHashcode = lhsTitle .hashCode();
                        int rhsHashcode = rhsTitle .hashCode();
                        if (lhsHashcode<rhsHashcode) {
                            return -1;
                        }
                        if (lhsHashcode>rhsHashcode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Fifth key; decorator2 is compared well before decorator1, which comes near the end,
            // so numbered fields are not ordered by their suffix.
            Object lhsDecorator2 = getDecorator2();
            Object rhsDecorator2 = comp.getDecorator2();
            if (lhsDecorator2 != rhsDecorator2) {
                if (lhsDecorator2 == null) {
                    return -1;
                }
                if (rhsDecorator2 == null) {
                    return 1;
                }
                if (lhsDecorator2 instanceof Comparable) {
                    int cmp = ((Comparable) lhsDecorator2).compareTo(rhsDecorator2);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else {
                    if (!lhsDecorator2 .equals(rhsDecorator2)) {
                        int lhsHashcode = lhsDecorator2 .hashCode();
                        int rhsHashcode = rhsDecorator2 .hashCode();
                        if (lhsHashcode<rhsHashcode) {
                            return -1;
                        }
                        if (lhsHashcode>rhsHashcode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Sixth key; a tile whose surtitle is null sorts before any tile whose surtitle is
            // set, provided the first five keys tie.
            Object lhsSurtitle = getSurtitle();
            Object rhsSurtitle = comp.getSurtitle();
            if (lhsSurtitle != rhsSurtitle) {
                if (lhsSurtitle == null) {
                    return -1;
                }
                if (rhsSurtitle == null) {
                    return 1;
                }
                if (lhsSurtitle instanceof Comparable) {
                    int cmp = ((Comparable) lhsSurtitle).compareTo(rhsSurtitle);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else {
                    if (!lhsSurtitle .equals(rhsSurtitle)) {
                        int lhsHashcode = lhsSurtitle .hashCode();
                        int rhsHashcode = rhsSurtitle .hashCode();
                        if (lhsHashcode<rhsHashcode) {
                            return -1;
                        }
                        if (lhsHashcode>rhsHashcode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Seventh key; String.compareTo works on UTF-16 code units, so "Z" (90) sorts before
            // "a" (97) here.
            Object lhsTarget = getTarget();
            Object rhsTarget = comp.getTarget();
            if (lhsTarget != rhsTarget) {
                if (lhsTarget == null) {
                    return -1;
                }
                if (rhsTarget == null) {
                    return 1;
                }
                if (lhsTarget instanceof Comparable) {
                    int cmp = ((Comparable) lhsTarget).compareTo(rhsTarget);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else {
                    if (!lhsTarget .equals(rhsTarget)) {
                        int lhsHashcode = lhsTarget .hashCode();
                        int rhsHashcode = rhsTarget .hashCode();
                        if (lhsHashcode<rhsHashcode) {
                            return -1;
                        }
                        if (lhsHashcode>rhsHashcode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Eighth key; image1 is reached only when title2, topicHint, image2, title,
            // decorator2, surtitle and target all tie.
            Object lhsImage1 = getImage1();
            Object rhsImage1 = comp.getImage1();
            if (lhsImage1 != rhsImage1) {
                if (lhsImage1 == null) {
                    return -1;
                }
                if (rhsImage1 == null) {
                    return 1;
                }
                if (lhsImage1 instanceof Comparable) {
                    int cmp = ((Comparable) lhsImage1).compareTo(rhsImage1);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else {
                    if (!lhsImage1 .equals(rhsImage1)) {
                        int lhsHashcode = lhsImage1 .hashCode();
                        int rhsHashcode = rhsImage1 .hashCode();
                        if (lhsHashcode<rhsHashcode) {
                            return -1;
                        }
                        if (lhsHashcode>rhsHashcode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Ninth key; when one string is a prefix of the other, String.compareTo returns the
            // length difference, so "ab" against "abc" gives -1.
            Object lhsSubtitle = getSubtitle();
            Object rhsSubtitle = comp.getSubtitle();
            if (lhsSubtitle != rhsSubtitle) {
                if (lhsSubtitle == null) {
                    return -1;
                }
                if (rhsSubtitle == null) {
                    return 1;
                }
                if (lhsSubtitle instanceof Comparable) {
                    int cmp = ((Comparable) lhsSubtitle).compareTo(rhsSubtitle);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else {
                    if (!lhsSubtitle .equals(rhsSubtitle)) {
                        int lhsHashcode = lhsSubtitle .hashCode();
                        int rhsHashcode = rhsSubtitle .hashCode();
                        if (lhsHashcode<rhsHashcode) {
                            return -1;
                        }
                        if (lhsHashcode>rhsHashcode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Tenth key; title1 is declared first among the fields but is compared only after nine
            // others.
            Object lhsTitle1 = getTitle1();
            Object rhsTitle1 = comp.getTitle1();
            if (lhsTitle1 != rhsTitle1) {
                if (lhsTitle1 == null) {
                    return -1;
                }
                if (rhsTitle1 == null) {
                    return 1;
                }
                if (lhsTitle1 instanceof Comparable) {
                    int cmp = ((Comparable) lhsTitle1).compareTo(rhsTitle1);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else {
                    if (!lhsTitle1 .equals(rhsTitle1)) {
                        int lhsHashcode = lhsTitle1 .hashCode();
                        int rhsHashcode = rhsTitle1 .hashCode();
                        if (lhsHashcode<rhsHashcode) {
                            return -1;
                        }
                        if (lhsHashcode>rhsHashcode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Eleventh key; as with the other maps, a shared map reference is skipped by the
            // identity test without calling equals or hashCode.
            Object lhsImage3 = getImage3();
            Object rhsImage3 = comp.getImage3();
            if (lhsImage3 != rhsImage3) {
                if (lhsImage3 == null) {
                    return -1;
                }
                if (rhsImage3 == null) {
                    return 1;
                }
                if (lhsImage3 instanceof Comparable) {
                    int cmp = ((Comparable) lhsImage3).compareTo(rhsImage3);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else {
                    if (!lhsImage3 .equals(rhsImage3)) {
                        int lhsHashcode = lhsImage3 .hashCode();
                        int rhsHashcode = rhsImage3 .hashCode();
                        if (lhsHashcode<rhsHashcode) {
                            return -1;
                        }
                        if (lhsHashcode>rhsHashcode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Twelfth key; programHint follows the same null-first and Comparable-or-hash rules as
            // topicHint.
            Object lhsProgramHint = getProgramHint();
            Object rhsProgramHint = comp.getProgramHint();
            if (lhsProgramHint != rhsProgramHint) {
                if (lhsProgramHint == null) {
                    return -1;
                }
                if (rhsProgramHint == null) {
                    return 1;
                }
                if (lhsProgramHint instanceof Comparable) {
                    int cmp = ((Comparable) lhsProgramHint).compareTo(rhsProgramHint);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else {
                    if (!lhsProgramHint .equals(rhsProgramHint)) {
                        int lhsHashcode = lhsProgramHint .hashCode();
                        int rhsHashcode = rhsProgramHint .hashCode();
                        if (lhsHashcode<rhsHashcode) {
                            return -1;
                        }
                        if (lhsHashcode>rhsHashcode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Thirteenth key, timerHint, the last of the three hints.
            Object lhsTimerHint = getTimerHint();
            Object rhsTimerHint = comp.getTimerHint();
            if (lhsTimerHint != rhsTimerHint) {
                if (lhsTimerHint == null) {
                    return -1;
                }
                if (rhsTimerHint == null) {
                    return 1;
                }
                if (lhsTimerHint instanceof Comparable) {
                    int cmp = ((Comparable) lhsTimerHint).compareTo(rhsTimerHint);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else {
                    if (!lhsTimerHint .equals(rhsTimerHint)) {
                        int lhsHashcode = lhsTimerHint .hashCode();
                        int rhsHashcode = rhsTimerHint .hashCode();
                        if (lhsHashcode<rhsHashcode) {
                            return -1;
                        }
                        if (lhsHashcode>rhsHashcode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Fourteenth key; decorator1 is compared only after decorator2 and every image and
            // hint field.
            Object lhsDecorator1 = getDecorator1();
            Object rhsDecorator1 = comp.getDecorator1();
            if (lhsDecorator1 != rhsDecorator1) {
                if (lhsDecorator1 == null) {
                    return -1;
                }
                if (rhsDecorator1 == null) {
                    return 1;
                }
                if (lhsDecorator1 instanceof Comparable) {
                    int cmp = ((Comparable) lhsDecorator1).compareTo(rhsDecorator1);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else {
                    if (!lhsDecorator1 .equals(rhsDecorator1)) {
                        int lhsHashcode = lhsDecorator1 .hashCode();
                        int rhsHashcode = rhsDecorator1 .hashCode();
                        if (lhsHashcode<rhsHashcode) {
                            return -1;
                        }
                        if (lhsHashcode>rhsHashcode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            // Fifteenth and last field key; if it also ties, the result is left to Block's
            // compareTo.
            Object lhsSubtitleIcon = getSubtitleIcon();
            Object rhsSubtitleIcon = comp.getSubtitleIcon();
            if (lhsSubtitleIcon != rhsSubtitleIcon) {
                if (lhsSubtitleIcon == null) {
                    return -1;
                }
                if (rhsSubtitleIcon == null) {
                    return 1;
                }
                if (lhsSubtitleIcon instanceof Comparable) {
                    int cmp = ((Comparable) lhsSubtitleIcon).compareTo(rhsSubtitleIcon);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else {
                    if (!lhsSubtitleIcon .equals(rhsSubtitleIcon)) {
                        int lhsHashcode = lhsSubtitleIcon .hashCode();
                        int rhsHashcode = rhsSubtitleIcon .hashCode();
                        if (lhsHashcode<rhsHashcode) {
                            return -1;
                        }
                        if (lhsHashcode>rhsHashcode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached only when every one of the fifteen fields is identical, equal by Comparable, or
        // tied by hash code; Block's fields then decide.
        return super.compareTo(comp);
    }

    /**
     * Returns false for null or for anything that is not a DoubleHorizontalTile, because
     * instanceof fails for both. Otherwise Block's equals must hold and each of the fifteen fields
     * must match under internalEqualityCheck, checked left to right and stopping at the first
     * mismatch.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DoubleHorizontalTile)) {
            return false;
        }
        DoubleHorizontalTile rhs = ((DoubleHorizontalTile) other);
        return (super.equals(rhs)&&(((((((((((((((internalEqualityCheck(getTitle2(), rhs.getTitle2())&&internalEqualityCheck(getTopicHint(), rhs.getTopicHint()))&&internalEqualityCheck(getImage2(), rhs.getImage2()))&&internalEqualityCheck(getTitle(), rhs.getTitle()))&&internalEqualityCheck(getDecorator2(), rhs.getDecorator2()))&&internalEqualityCheck(getSurtitle(), rhs.getSurtitle()))&&internalEqualityCheck(getTarget(), rhs.getTarget()))&&internalEqualityCheck(getImage1(), rhs.getImage1()))&&internalEqualityCheck(getSubtitle(), rhs.getSubtitle()))&&internalEqualityCheck(getTitle1(), rhs.getTitle1()))&&internalEqualityCheck(getImage3(), rhs.getImage3()))&&internalEqualityCheck(getProgramHint(), rhs.getProgramHint()))&&internalEqualityCheck(getTimerHint(), rhs.getTimerHint()))&&internalEqualityCheck(getDecorator1(), rhs.getDecorator1()))&&internalEqualityCheck(getSubtitleIcon(), rhs.getSubtitleIcon()))));
    }

    /**
     * compareTo, equals and hashCode all read fields through these getters rather than directly,
     * so overriding a getter changes all three.
     */
    public String getDecorator1() {
        return decorator1;
    }

    public String getDecorator2() {
        return decorator2;
    }

    /**
     * Returns the stored map itself, not a copy, so a caller that edits it also changes this
     * tile's equality and hash.
     */
    public Map<String, String> getImage1() {
        return image1;
    }

    public Map<String, String> getImage2() {
        return image2;
    }

    public Map<String, String> getImage3() {
        return image3;
    }

    public Hint getProgramHint() {
        return programHint;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitleIcon() {
        return subtitleIcon;
    }

    public String getSurtitle() {
        return surtitle;
    }

    public String getTarget() {
        return target;
    }

    public Hint getTimerHint() {
        return timerHint;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public Hint getTopicHint() {
        return topicHint;
    }

    /**
     * Feeds Block's hashCode, the class-name constant and the fifteen fields, in compareTo's
     * order, to Arrays.hashCode; every field used here is also checked by equals, so tiles equal
     * under equals share a hash whenever Block's hashCode and equals agree.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getTitle2(), getTopicHint(), getImage2(), getTitle(), getDecorator2(), getSurtitle(), getTarget(), getImage1(), getSubtitle(), getTitle1(), getImage3(), getProgramHint(), getTimerHint(), getDecorator1(), getSubtitleIcon());
    }

    /**
     * Setters do no checking; any value, null included, is stored as given.
     */
    public void setDecorator1(String decorator1) {
        this.decorator1 = decorator1;
    }

    public void setDecorator2(String decorator2) {
        this.decorator2 = decorator2;
    }

    /**
     * Stores the caller's map reference as is; passing null clears the image, and the tile then
     * sorts first on this key in compareTo.
     */
    public void setImage1(Map<String, String> image1) {
        this.image1 = image1;
    }

    public void setImage2(Map<String, String> image2) {
        this.image2 = image2;
    }

    public void setImage3(Map<String, String> image3) {
        this.image3 = image3;
    }

    public void setProgramHint(Hint programHint) {
        this.programHint = programHint;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSubtitleIcon(String subtitleIcon) {
        this.subtitleIcon = subtitleIcon;
    }

    public void setSurtitle(String surtitle) {
        this.surtitle = surtitle;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTimerHint(Hint timerHint) {
        this.timerHint = timerHint;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public void setTopicHint(Hint topicHint) {
        this.topicHint = topicHint;
    }

}
