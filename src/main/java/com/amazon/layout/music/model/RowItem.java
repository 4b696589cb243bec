package com.amazon.layout.music.model;

import java.util.Arrays;

/**
 * Block describing a single row item.
 */
public class RowItem
    extends Block
{
    // Static -----------------------------------------------------------------

    private static int internalHashCodeCompute(final Object... objects) {
        // Arrays.hashCode on the varargs array gives 31-based mixing over every element, with null
        // elements counting as 0, so callers can pass nullable fields directly.
        return Arrays.hashCode(objects);
    }

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(final Object o1, final Object o2) {
        return ((o1 == o2) || ((o1 != null) && o1.equals(o2)));
    }

    // System -----------------------------------------------------------------

    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.RowItem");

    // Properties -------------------------------------------------------------

    /**
     * An extra description or hint.
     */
    private Hint hint;
    /**
     * Label describing what kind of item this is.
     */
    private String label;
    /**
     * Text placed to the left.
     */
    private String leftText;
    /**
     * Has no description of its own; it is compared, hashed and deserialized like the other
     * targets.
     */
    private String rowItemTarget;
    /**
     * The primary title of the RowItem.
     */
    private String title1;
    /**
     * The target for Title 1.
     */
    private String title1Target;
    /**
     * The secondary title of the RowItem.
     */
    private String title2;
    /**
     * The target for Title 2.
     */
    private String title2Target;

    // Public -----------------------------------------------------------------

    @Deprecated
    @Override
    public int compareTo(@Deprecated final Block that) {
        // A null argument sorts after this item, because this item compares as smaller.
        if (that == null) return -1;
        if (that == this) return 0;
        // Any other Block subtype sorts before a RowItem, so mixed lists group RowItems after
        // other block kinds.
        if (!(that instanceof RowItem)) return 1;

        // Fields are compared in a fixed order: title1Target, rowItemTarget, label, title2Target,
        // hint, title2, leftText, title1. The first difference decides, so reordering these blocks
        // changes sort results.
        final RowItem o = (RowItem)that;
        {
            final String thisTitle1Target = this.getTitle1Target();
            final String thatTitle1Target = o.getTitle1Target();
            // The reference check skips work when both are the same object or both are null.
            if (thisTitle1Target != thatTitle1Target) {
                // A null field sorts before a non-null one.
                if (thisTitle1Target == null) return -1;
                if (thatTitle1Target == null) return 1;

                // String is always Comparable, so for these String fields the hashCode fallback
                // below is never taken.
                if (thisTitle1Target instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    final int c = thisTitle1Target.compareTo(thatTitle1Target);
                    if (c != 0) return c;
                }
                else {
                    if (!thisTitle1Target.equals(thatTitle1Target)) {
                        final int h1 = thisTitle1Target.hashCode();
                        final int h2 = thatTitle1Target.hashCode();

                        if (h1 < h2) return -1;
                        if (h1 > h2) return 1;
                    }
                }
            }
        }
        {
            final String thisRowItemTarget = this.getRowItemTarget();
            final String thatRowItemTarget = o.getRowItemTarget();
            if (thisRowItemTarget != thatRowItemTarget) {
                if (thisRowItemTarget == null) return -1;
                if (thatRowItemTarget == null) return 1;

                if (thisRowItemTarget instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    final int c = thisRowItemTarget.compareTo(thatRowItemTarget);
                    if (c != 0) return c;
                }
                else {
                    if (!thisRowItemTarget.equals(thatRowItemTarget)) {
                        final int h1 = thisRowItemTarget.hashCode();
                        final int h2 = thatRowItemTarget.hashCode();

                        if (h1 < h2) return -1;
                        if (h1 > h2) return 1;
                    }
                }
            }
        }
        {
            final String thisLabel = this.getLabel();
            final String thatLabel = o.getLabel();
            if (thisLabel != thatLabel) {
                if (thisLabel == null) return -1;
                if (thatLabel == null) return 1;

                if (thisLabel instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    final int c = thisLabel.compareTo(thatLabel);
                    if (c != 0) return c;
                }
                else {
                    if (!thisLabel.equals(thatLabel)) {
                        final int h1 = thisLabel.hashCode();
                        final int h2 = thatLabel.hashCode();

                        if (h1 < h2) return -1;
                        if (h1 > h2) return 1;
                    }
                }
            }
        }
        {
            final String thisTitle2Target = this.getTitle2Target();
            final String thatTitle2Target = o.getTitle2Target();
            if (thisTitle2Target != thatTitle2Target) {
                if (thisTitle2Target == null) return -1;
                if (thatTitle2Target == null) return 1;

                if (thisTitle2Target instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    final int c = thisTitle2Target.compareTo(thatTitle2Target);
                    if (c != 0) return c;
                }
                else {
                    if (!thisTitle2Target.equals(thatTitle2Target)) {
                        final int h1 = thisTitle2Target.hashCode();
                        final int h2 = thatTitle2Target.hashCode();

                        if (h1 < h2) return -1;
                        if (h1 > h2) return 1;
                    }
                }
            }
        }
        {
            // Hint may not implement Comparable. When it does not, unequal hints are ordered by
            // hashCode, and unequal hints with equal hash codes fall through as a tie to the next
            // field.
            final Hint thisHint = this.getHint();
            final Hint thatHint = o.getHint();
            if (thisHint != thatHint) {
                if (thisHint == null) return -1;
                if (thatHint == null) return 1;

                if (thisHint instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    final int c = ((Comparable)thisHint).compareTo(thatHint);
                    if (c != 0) return c;
                }
                else {
                    if (!thisHint.equals(thatHint)) {
                        final int h1 = thisHint.hashCode();
                        final int h2 = thatHint.hashCode();

                        if (h1 < h2) return -1;
                        if (h1 > h2) return 1;
                    }
                }
            }
        }
        {
            final String thisTitle2 = this.getTitle2();
            final String thatTitle2 = o.getTitle2();
            if (thisTitle2 != thatTitle2) {
                if (thisTitle2 == null) return -1;
                if (thatTitle2 == null) return 1;

                if (thisTitle2 instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    final int c = thisTitle2.compareTo(thatTitle2);
                    if (c != 0) return c;
                }
                else {
                    if (!thisTitle2.equals(thatTitle2)) {
                        final int h1 = thisTitle2.hashCode();
                        final int h2 = thatTitle2.hashCode();

                        if (h1 < h2) return -1;
                        if (h1 > h2) return 1;
                    }
                }
            }
        }
        {
            final String thisLeftText = this.getLeftText();
            final String thatLeftText = o.getLeftText();
            if (thisLeftText != thatLeftText) {
                if (thisLeftText == null) return -1;
                if (thatLeftText == null) return 1;

                if (thisLeftText instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    final int c = thisLeftText.compareTo(thatLeftText);
                    if (c != 0) return c;
                }
                else {
                    if (!thisLeftText.equals(thatLeftText)) {
                        final int h1 = thisLeftText.hashCode();
                        final int h2 = thatLeftText.hashCode();

                        if (h1 < h2) return -1;
                        if (h1 > h2) return 1;
                    }
                }
            }
        }
        {
            final String thisTitle1 = this.getTitle1();
            final String thatTitle1 = o.getTitle1();
            if (thisTitle1 != thatTitle1) {
                if (thisTitle1 == null) return -1;
                if (thatTitle1 == null) return 1;

                if (thisTitle1 instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    final int c = thisTitle1.compareTo(thatTitle1);
                    if (c != 0) return c;
                }
                else {
                    if (!thisTitle1.equals(thatTitle1)) {
                        final int h1 = thisTitle1.hashCode();
                        final int h2 = thatTitle1.hashCode();

                        if (h1 < h2) return -1;
                        if (h1 > h2) return 1;
                    }
                }
            }
        }
        // When every RowItem field ties, the Block-level comparison decides, which keeps ordering
        // consistent with equals as far as Block is.
        return super.compareTo(that);
    }

    @Override
    public boolean equals(final Object o) {
        // The instanceof test also returns false for null.
        if (!(o instanceof RowItem)) return false;

        final RowItem other = (RowItem)o;
        // super.equals comes first, so Block-level state must match before any RowItem field is
        // checked. The field order matches compareTo and hashCode.
        return (super.equals(o) &&
                RowItem.internalEqualityCheck(this.getTitle1Target(), other.getTitle1Target())
                && RowItem.internalEqualityCheck(this.getRowItemTarget(), other.getRowItemTarget())
                && RowItem.internalEqualityCheck(this.getLabel(), other.getLabel())
                && RowItem.internalEqualityCheck(this.getTitle2Target(), other.getTitle2Target())
                && RowItem.internalEqualityCheck(this.getHint(), other.getHint())
                && RowItem.internalEqualityCheck(this.getTitle2(), other.getTitle2())
                && RowItem.internalEqualityCheck(this.getLeftText(), other.getLeftText())
                && RowItem.internalEqualityCheck(this.getTitle1(), other.getTitle1())
                );
    }

    /**
     * Get the value of hint.
     *
     * An extra description or hint.
     *
     * @return Returns the value of hint.
     */
    public Hint getHint() {
        return this.hint;
    }

    /**
     * Get the value of label.
     *
     * Label describing what kind of item this is.
     *
     * @return Returns the value of label.
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * Get the value of leftText.
     *
     * Text placed to the left.
     *
     * @return Returns the value of leftText.
     */
    public String getLeftText() {
        return this.leftText;
    }

    /**
     * Get the value of rowItemTarget.
     *
     * @return Returns the value of rowItemTarget.
     */
    public String getRowItemTarget() {
        return this.rowItemTarget;
    }

    /**
     * Get the value of title1.
     *
     * The primary title of the RowItem.
     *
     * @return Returns the value of title1.
     */
    public String getTitle1() {
        return this.title1;
    }

    /**
     * Get the value of title1Target.
     *
     * The target for Title 1.
     *
     * @return Returns the value of title1Target.
     */
    public String getTitle1Target() {
        return this.title1Target;
    }

    /**
     * Get the value of title2.
     *
     * The secondary title of the RowItem.
     *
     * @return Returns the value of title2.
     */
    public String getTitle2() {
        return this.title2;
    }

    /**
     * Get the value of title2Target.
     *
     * The target for Title 2.
     *
     * @return Returns the value of title2Target.
     */
    public String getTitle2Target() {
        return this.title2Target;
    }

    @Override
    public int hashCode() {
        // Mixing in the class-name hash keeps a RowItem from hashing the same as another Block
        // subtype with identical inherited state. Any field that takes part in equals must be
        // listed here too.
        return RowItem.internalHashCodeCompute(super.hashCode(),
                                               RowItem.classNameHashCode,
                                               this.getTitle1Target()
                                               , this.getRowItemTarget()
                                               , this.getLabel()
                                               , this.getTitle2Target()
                                               , this.getHint()
                                               , this.getTitle2()
                                               , this.getLeftText()
                                               , this.getTitle1()
                                               );
    }

    /**
     * Set the value of hint.
     *
     * @param hint
     *   The new value of hint.
     */
    public void setHint(final Hint hint) {
        this.hint = hint;
    }

    /**
     * Set the value of label.
     *
     * @param label
     *   The new value of label.
     */
    public void setLabel(final String label) {
        this.label = label;
    }

    /**
     * Set the value of leftText.
     *
     * @param leftText
     *   The new value of leftText.
     */
    public void setLeftText(final String leftText) {
        this.leftText = leftText;
    }

    /**
     * Set the value of rowItemTarget.
     *
     * @param rowItemTarget
     *   The new value of rowItemTarget.
     */
    public void setRowItemTarget(final String rowItemTarget) {
        this.rowItemTarget = rowItemTarget;
    }

    /**
     * Set the value of title1.
     *
     * @param title1
     *   The new value of title1.
     */
    public void setTitle1(final String title1) {
        this.title1 = title1;
    }

    /**
     * Set the value of title1Target.
     *
     * @param title1Target
     *   The new value of title1Target.
     */
    public void setTitle1Target(final String title1Target) {
        this.title1Target = title1Target;
    }

    /**
     * Set the value of title2.
     *
     * @param title2
     *   The new value of title2.
     */
    public void setTitle2(final String title2) {
        this.title2 = title2;
    }

    /**
     * Set the value of title2Target.
     *
     * @param title2Target
     *   The new value of title2Target.
     */
    public void setTitle2Target(final String title2Target) {
        this.title2Target = title2Target;
    }
}
