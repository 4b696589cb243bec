/*
 * A BlockContainer that adds a position selector, a filter selector, a color decorator string and
 * a Boolean for whether selectors are shown. compareTo, equals and hashCode all cover these four
 * values and then defer to the parent, and each value may be null. compareTo checks them in a
 * fixed order that differs from the field order: shouldDisplaySelectors, positionSelector,
 * colorDecorator, then filterSelector.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

public class ContentSelector
    extends BlockContainer
{

    private PositionSelector positionSelector;
    private FilterSelector filterSelector;
    private String colorDecorator;
    /**
     * A Boolean rather than boolean, so a third state, null, exists and sorts before both false
     * and true.
     */
    private Boolean shouldDisplaySelectors;
    /**
     * Arrays.hashCode of the single name string, giving 31 plus the String hash; fixed for the
     * class.
     */
    private final static int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.ContentSelector");

    /**
     * Same reference, both null included, counts as equal; otherwise lhs.equals decides, and a
     * null lhs against a value gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    private static int internalHashCodeCompute(Object... o) {
        return Arrays.hashCode(o);
    }

    /**
     * The first of the four values that differs decides, and a null value sorts before a set one.
     * Only when all four tie does BlockContainer's compareTo decide.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Block other) {
        // A null argument gives -1 and any block that is not a ContentSelector gives 1, with no
        // field compared.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof ContentSelector)) {
            return 1;
        }
        ContentSelector rhs = ((ContentSelector) other);
        Boolean lhsShouldDisplaySelectors = isShouldDisplaySelectors();
        Boolean rhsShouldDisplaySelectors = rhs.isShouldDisplaySelectors();
        // Distinct but equal Boolean objects pass this reference test and then compare as 0 below.
        if (lhsShouldDisplaySelectors!= rhsShouldDisplaySelectors) {
            if (lhsShouldDisplaySelectors == null) {
                return -1;
            }
            if (rhsShouldDisplaySelectors == null) {
                return 1;
            }
            // Boolean.compareTo puts false before true: a selector with false against one with
            // true returns -1, so the false one sorts first.
            if (lhsShouldDisplaySelectors instanceof Comparable) {
                int retValue = ((Comparable) lhsShouldDisplaySelectors).compareTo(rhsShouldDisplaySelectors);
                if (retValue!= 0) {
                    return retValue;
                }
            } else {
                if (!lhsShouldDisplaySelectors.equals(rhsShouldDisplaySelectors)) {
                    int lhsHashCode = lhsShouldDisplaySelectors.hashCode();
                    int rhsHashCode = rhsShouldDisplaySelectors.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        PositionSelector lhsPositionSelector = getPositionSelector();
        PositionSelector rhsPositionSelector = rhs.getPositionSelector();
        if (lhsPositionSelector!= rhsPositionSelector) {
            if (lhsPositionSelector == null) {
                return -1;
            }
            if (rhsPositionSelector == null) {
                return 1;
            }
            // A Comparable PositionSelector uses its own ordering; otherwise unequal selectors are
            // ordered by their hashCode values.
            if (lhsPositionSelector instanceof Comparable) {
                int retValue = ((Comparable) lhsPositionSelector).compareTo(rhsPositionSelector);
                if (retValue!= 0) {
                    return retValue;
                }
            } else {
                if (!lhsPositionSelector.equals(rhsPositionSelector)) {
                    int lhsHashCode = lhsPositionSelector.hashCode();
                    int rhsHashCode = rhsPositionSelector.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        String lhsColorDecorator = getColorDecorator();
        String rhsColorDecorator = rhs.getColorDecorator();
        if (lhsColorDecorator!= rhsColorDecorator) {
            if (lhsColorDecorator == null) {
                return -1;
            }
            if (rhsColorDecorator == null) {
                return 1;
            }
            // String is always Comparable, so color decorators order lexicographically by
            // String.compareTo.
            if (lhsColorDecorator instanceof Comparable) {
                int retValue = ((Comparable) lhsColorDecorator).compareTo(rhsColorDecorator);
                if (retValue!= 0) {
                    return retValue;
                }
            } else {
                if (!lhsColorDecorator.equals(rhsColorDecorator)) {
                    int lhsHashCode = lhsColorDecorator.hashCode();
                    int rhsHashCode = rhsColorDecorator.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        FilterSelector lhsFilterSelector = getFilterSelector();
        FilterSelector rhsFilterSelector = rhs.getFilterSelector();
        if (lhsFilterSelector!= rhsFilterSelector) {
            if (lhsFilterSelector == null) {
                return -1;
            }
            if (rhsFilterSelector == null) {
                return 1;
            }
            // FilterSelector follows the same rule: its compareTo if Comparable, otherwise
            // hashCode order for unequal values.
            if (lhsFilterSelector instanceof Comparable) {
                int retValue = ((Comparable) lhsFilterSelector).compareTo(rhsFilterSelector);
                if (retValue!= 0) {
                    return retValue;
                }
            } else {
                if (!lhsFilterSelector.equals(rhsFilterSelector)) {
                    int lhsHashCode = lhsFilterSelector.hashCode();
                    int rhsHashCode = rhsFilterSelector.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    }
                    if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object rhs) {
        if (!(rhs instanceof ContentSelector)) {
            return false;
        }
        ContentSelector rhsCast = ((ContentSelector) rhs);
        // Checks the parent first, then the four values in compareTo's order, treating null as
        // equal only to null.
        return (((super.equals(rhs)&&internalEqualityCheck(this.isShouldDisplaySelectors(), rhsCast.isShouldDisplaySelectors()))&&internalEqualityCheck(this.getPositionSelector(), rhsCast.getPositionSelector()))&&internalEqualityCheck(this.getColorDecorator(), rhsCast.getColorDecorator()))&&internalEqualityCheck(this.getFilterSelector(), rhsCast.getFilterSelector());
    }

    public String getColorDecorator() {
        return colorDecorator;
    }

    public FilterSelector getFilterSelector() {
        return filterSelector;
    }

    public PositionSelector getPositionSelector() {
        return positionSelector;
    }

    @Override
    public int hashCode() {
        // Combines the parent hash, classNameHashCode and the same four values that equals checks;
        // a null value counts as 0 in Arrays.hashCode.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, isShouldDisplaySelectors(), getPositionSelector(), getColorDecorator(), getFilterSelector());
    }

    public Boolean isShouldDisplaySelectors() {
        return shouldDisplaySelectors;
    }

    public void setColorDecorator(String colorDecorator) {
        this.colorDecorator = colorDecorator;
    }

    public void setFilterSelector(FilterSelector filterSelector) {
        this.filterSelector = filterSelector;
    }

    public void setPositionSelector(PositionSelector positionSelector) {
        this.positionSelector = positionSelector;
    }

    public void setShouldDisplaySelectors(Boolean shouldDisplaySelectors) {
        this.shouldDisplaySelectors = shouldDisplaySelectors;
    }

}
