/*
 * Models a navigation toggle as a BlockContainer carrying a title, image, subTitle and a nested
 * Hint, with value equality, hashing and ordering over them. All three read title, image, subTitle
 * and hint in that order. equals and hashCode fold in the BlockContainer result first, while
 * compareTo consults it only after every local field ties. Fields begin null, and the companion
 * deserializer fills them through the setters.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

/**
 * Mutable: hashCode reads the current fields, so changing an instance after storing it in a
 * hash-based collection leaves it under a stale hash.
 */
public class NavigationToggle extends com.amazon.layout.music.model.BlockContainer {
    private String title;
    private String image;
    private String subTitle;
    private com.amazon.layout.music.model.Hint hint;

    public NavigationToggle() {}

    @Override
    public boolean equals(Object another) {
        // The instanceof test rejects null and every non-toggle object before super.equals runs.
        if (!(another instanceof com.amazon.layout.music.model.NavigationToggle)) {
            return false;
        }
        
        boolean equals = super.equals(another);
        
        com.amazon.layout.music.model.NavigationToggle obj = (com.amazon.layout.music.model.NavigationToggle) another;

        equals = equals && internalEqualityCheck(getTitle(), obj.getTitle());
        equals = equals && internalEqualityCheck(getImage(), obj.getImage());
        equals = equals && internalEqualityCheck(getSubTitle(), obj.getSubTitle());
        // hint goes through Hint.equals via the null-safe helper, so Hint's own definition of
        // equality decides this field.
        equals = equals && internalEqualityCheck(getHint(), obj.getHint());
        return equals;
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated com.amazon.layout.music.model.Block other) {
        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        if (!(other instanceof com.amazon.layout.music.model.NavigationToggle)) {
            return 1;
        }

        com.amazon.layout.music.model.NavigationToggle that = (com.amazon.layout.music.model.NavigationToggle) other;
        int result = 0;

            
        Object thisTitle = getTitle();
        Object thatTitle = that.getTitle();
        // Skipped when both sides are the same reference or both null. A missing title sorts
        // first: a toggle without a title precedes one titled "Home" whatever the later fields
        // hold.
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
            
        Object thisImage = getImage();
        Object thatImage = that.getImage();
        if (thisImage != thatImage) {
            if (thisImage == null) {
                return -1;
            } else if (thatImage == null) {
                return 1;
            } else if (thisImage instanceof Comparable<?>) {
                Comparable<Object> firstValue = ((Comparable<Object>) thisImage);
                result = firstValue.compareTo(thatImage);
                if (result != 0) {
                    return result;
                }
            } else if (!thisImage.equals(thatImage)) {
                result = Integer.valueOf(thisImage.hashCode()).compareTo(thatImage.hashCode());
                if (result != 0) {
                    return result;
                }
            }
        }
            
        Object thisSubTitle = getSubTitle();
        Object thatSubTitle = that.getSubTitle();
        if (thisSubTitle != thatSubTitle) {
            if (thisSubTitle == null) {
                return -1;
            } else if (thatSubTitle == null) {
                return 1;
            } else if (thisSubTitle instanceof Comparable<?>) {
                Comparable<Object> firstValue = ((Comparable<Object>) thisSubTitle);
                result = firstValue.compareTo(thatSubTitle);
                if (result != 0) {
                    return result;
                }
            } else if (!thisSubTitle.equals(thatSubTitle)) {
                result = Integer.valueOf(thisSubTitle.hashCode()).compareTo(thatSubTitle.hashCode());
                if (result != 0) {
                    return result;
                }
            }
        }
            
        Object thisHint = getHint();
        Object thatHint = that.getHint();
        // The same null-first rule applies to hint, which is not a String.
        if (thisHint != thatHint) {
            if (thisHint == null) {
                return -1;
            } else if (thatHint == null) {
                return 1;
            } else if (thisHint instanceof Comparable<?>) {
                // Used when the Hint instance implements Comparable, and its compareTo then sets
                // the order.
                Comparable<Object> firstValue = ((Comparable<Object>) thisHint);
                result = firstValue.compareTo(thatHint);
                if (result != 0) {
                    return result;
                }
            } else if (!thisHint.equals(thatHint)) {
                // Only for unequal non-Comparable hints: hash codes 5 against 9 give -1. Equal
                // hash codes give 0 and fall through to the container comparison.
                result = Integer.valueOf(thisHint.hashCode()).compareTo(thatHint.hashCode());
                if (result != 0) {
                    return result;
                }
            }
        }

        return super.compareTo(other);
    }

    public com.amazon.layout.music.model.Hint getHint() {
        return hint;
    }

    public String getImage() {
        return image;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Arrays.hashCode over the varargs array: start at 1, then 31 * result + element hash for each
     * key, with null counted as 0.
     */
    private static int internalHashCodeCompute(Object... keys) {
        return Arrays.hashCode(keys);
    }

    @Override
    public int hashCode() {
        // Includes the nested hint's hashCode, so a change inside the Hint changes this toggle's
        // hash too.
        return internalHashCodeCompute(super.hashCode(),
                                    classNameHashCode,
                                    getTitle(),
                                    getImage(),
                                    getSubTitle(),
                                    getHint());

    }

    /**
     * True for two nulls or for lhs.equals(rhs); false when only one side is null.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Static, so it is computed once from the class name string at class initialization.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.NavigationToggle");

    /**
     * Stores the given Hint reference itself, so later changes to that Hint show through this
     * toggle's equals and hashCode.
     */
    public void setHint(com.amazon.layout.music.model.Hint hint) {
        this.hint = hint;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
