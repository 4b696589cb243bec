/*
 * Holds a navigation button's four string settings on top of the state it inherits from Block, and
 * defines value equality, hashing and ordering over them. equals, hashCode and compareTo all read
 * backgroundDark, target, title and backgroundLight in that order and combine them with the
 * superclass result. Instances start empty and are filled through the setters, which the companion
 * JSON deserializer calls once per matching field; nothing is validated, so any field may stay
 * null.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

/**
 * Mutable and unsynchronized: hashCode reads the live fields, so an instance used as a hash key
 * must not be changed while it is stored.
 */
public class NavigationButton extends com.amazon.layout.music.model.Block {
    private String backgroundDark;
    private String target;
    private String title;
    private String backgroundLight;

    public NavigationButton() {}

    @Override
    public boolean equals(Object another) {
        // The instanceof test also rejects null, so equals(null) returns false before super.equals
        // is reached.
        if (!(another instanceof com.amazon.layout.music.model.NavigationButton)) {
            return false;
        }
        
        // The superclass check runs first, and each later && short-circuits, so the first mismatch
        // skips the remaining getter calls.
        boolean equals = super.equals(another);
        
        com.amazon.layout.music.model.NavigationButton obj = (com.amazon.layout.music.model.NavigationButton) another;

        equals = equals && internalEqualityCheck(getBackgroundDark(), obj.getBackgroundDark());
        equals = equals && internalEqualityCheck(getTarget(), obj.getTarget());
        equals = equals && internalEqualityCheck(getTitle(), obj.getTitle());
        equals = equals && internalEqualityCheck(getBackgroundLight(), obj.getBackgroundLight());
        return equals;
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated com.amazon.layout.music.model.Block other) {
        // A null argument returns -1 rather than throwing, which places this instance before null.
        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        // Any other kind of Block returns 1 without reading fields, so it sorts ahead of this
        // button.
        if (!(other instanceof com.amazon.layout.music.model.NavigationButton)) {
            return 1;
        }

        com.amazon.layout.music.model.NavigationButton that = (com.amazon.layout.music.model.NavigationButton) other;
        int result = 0;

            
        Object thisBackgroundDark = getBackgroundDark();
        Object thatBackgroundDark = that.getBackgroundDark();
        // The reference test skips the field when both sides are the same string or both are null.
        // A null on this side sorts first. Otherwise String's compareTo decides: "Home" against
        // "Search" compares 'H' with 'S', returns a negative value and ends the comparison.
        if (thisBackgroundDark != thatBackgroundDark) {
            if (thisBackgroundDark == null) {
                return -1;
            } else if (thatBackgroundDark == null) {
                return 1;
            } else if (thisBackgroundDark instanceof Comparable<?>) {
                Comparable<Object> firstValue = ((Comparable<Object>) thisBackgroundDark);
                result = firstValue.compareTo(thatBackgroundDark);
                if (result != 0) {
                    return result;
                }
            } else if (!thisBackgroundDark.equals(thatBackgroundDark)) {
                result = Integer.valueOf(thisBackgroundDark.hashCode()).compareTo(thatBackgroundDark.hashCode());
                if (result != 0) {
                    return result;
                }
            }
        }
            
        Object thisTarget = getTarget();
        Object thatTarget = that.getTarget();
        if (thisTarget != thatTarget) {
            if (thisTarget == null) {
                return -1;
            } else if (thatTarget == null) {
                return 1;
            } else if (thisTarget instanceof Comparable<?>) {
                Comparable<Object> firstValue = ((Comparable<Object>) thisTarget);
                result = firstValue.compareTo(thatTarget);
                if (result != 0) {
                    return result;
                }
            } else if (!thisTarget.equals(thatTarget)) {
                result = Integer.valueOf(thisTarget.hashCode()).compareTo(thatTarget.hashCode());
                if (result != 0) {
                    return result;
                }
            }
        }
            
        Object thisTitle = getTitle();
        Object thatTitle = that.getTitle();
        if (thisTitle != thatTitle) {
            if (thisTitle == null) {
                return -1;
            } else if (thatTitle == null) {
                return 1;
            } else if (thisTitle instanceof Comparable<?>) {
                Comparable<Object> firstValue = ((Comparable<Object>) thisTitle);
                result = firstValue.compareTo(thatTitle);
                if (result != 0) {
                    return result;
                }
            } else if (!thisTitle.equals(thatTitle)) {
                result = Integer.valueOf(thisTitle.hashCode()).compareTo(thatTitle.hashCode());
                if (result != 0) {
                    return result;
                }
            }
        }
            
        Object thisBackgroundLight = getBackgroundLight();
        Object thatBackgroundLight = that.getBackgroundLight();
        if (thisBackgroundLight != thatBackgroundLight) {
            if (thisBackgroundLight == null) {
                return -1;
            } else if (thatBackgroundLight == null) {
                return 1;
            } else if (thisBackgroundLight instanceof Comparable<?>) {
                Comparable<Object> firstValue = ((Comparable<Object>) thisBackgroundLight);
                result = firstValue.compareTo(thatBackgroundLight);
                if (result != 0) {
                    return result;
                }
            } else if (!thisBackgroundLight.equals(thatBackgroundLight)) {
                result = Integer.valueOf(thisBackgroundLight.hashCode()).compareTo(thatBackgroundLight.hashCode());
                if (result != 0) {
                    return result;
                }
            }
        }

        // Reached only when all four fields tie, so the inherited Block state breaks the tie.
        return super.compareTo(other);
    }

    public String getBackgroundDark() {
        return backgroundDark;
    }

    public String getBackgroundLight() {
        return backgroundLight;
    }

    public String getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Varargs packs the keys into one array. Arrays.hashCode starts at 1 and folds each element as
     * 31 * result + element hash, counting null as 0.
     */
    private static int internalHashCodeCompute(Object... keys) {
        return Arrays.hashCode(keys);
    }

    @Override
    public int hashCode() {
        // super.hashCode() and the class constant go first, so the inherited state and the
        // concrete class both change the result alongside the four fields that equals compares.
        return internalHashCodeCompute(super.hashCode(),
                                    classNameHashCode,
                                    getBackgroundDark(),
                                    getTarget(),
                                    getTitle(),
                                    getBackgroundLight());

    }

    /**
     * Two nulls match, and a null never matches a non-null value.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Hash of a one-element array holding the class name, which equals 31 plus that string's hash.
     * It is computed once, at class initialization.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.NavigationButton");

    /**
     * The setters store the reference as given, null included.
     */
    public void setBackgroundDark(String backgroundDark) {
        this.backgroundDark = backgroundDark;
    }

    public void setBackgroundLight(String backgroundLight) {
        this.backgroundLight = backgroundLight;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
