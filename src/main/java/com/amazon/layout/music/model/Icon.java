/*
 * Holds an icon block's url, hint and type on top of the state inherited from Block, and gives it
 * value semantics. equals, hashCode and compareTo each combine these three fields with the
 * superclass's result, so two Icons match only when both the Block part and all three fields
 * match. The fields are filled through the setters, as IconDeserializer does while reading JSON.
 * Nothing is checked on set, so any field may be null.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

public class Icon extends Block {
    private String url;
    private Hint hint;
    private String type;
    /**
     * Arrays.hashCode of a one-element array starts from 1, so this is 31 plus the hashCode of the
     * class's qualified name; it mixes a per-class constant into hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.Icon");
    
    public String getUrl() {
        return url;
    }
    public Hint getHint() {
        return hint;
    }
    public String getType() {
        return type;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
    public void setHint(Hint hint) {
        this.hint = hint;
    }
    public void setType(String type) {
        this.type = type;
    }
    
    
    
    
    @Override
    public int hashCode() {
        // Arrays.hashCode folds values left to right as 31*result + element hash, with null
        // counting as 0, so the order super, class constant, url, hint, type is part of the
        // result; equal Icons hash equally because equals checks the same fields plus
        // super.equals.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getUrl(), getHint(), getType());
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(object instanceof Icon)) {
            return false;
        }

        final Icon that = (Icon) object;
        return super.equals(object) && internalEqualityCheck(this.getUrl(), that.getUrl()) && internalEqualityCheck(this.getHint(), that.getHint()) && internalEqualityCheck(this.getType(), that.getType());
    }
    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null.
     */
    private static boolean internalEqualityCheck(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated Block object) {
        // A null argument sorts this Icon first and a non-Icon Block sorts it after; otherwise
        // url, hint and type are compared in that order and the first difference decides.
        if (object == null) {
            return -1;
        }
        if (object == this) {
            return 0;
        }
        if (!(object instanceof Icon)) {
            return 1;
        }
        final Icon that = (Icon) object;

        Object thisUrl;
        Object thatUrl;

        thisUrl = getUrl();
        thatUrl = that.getUrl();
        if (thisUrl != thatUrl) {
            // A null field sorts before a non-null one; two nulls were already caught by the
            // identity test and count as equal.
            if (thisUrl == null) {
                return -1;
            }
            if (thatUrl == null) {
                return 1;
            }
            // url is a String, so this branch uses its natural order; the hashCode fallback below
            // only runs for a value that is not Comparable.
            if (thisUrl instanceof Comparable) {
                int result = ((Comparable) thisUrl).compareTo(thatUrl);
                if (result != 0) {
                    return result;
                }
            } else {
                // Equal non-comparable values fall through to the next field; unequal ones are
                // ordered by hashCode, so unequal values with the same hash also fall through.
                if (thisUrl.equals(thatUrl)) {
                } else {
                    int thisUrlHashCode = thisUrl.hashCode();
                    int thatUrlHashCode = thatUrl.hashCode();
                    if (thisUrlHashCode < thatUrlHashCode) {
                        return -1;
                    } else if (thisUrlHashCode > thatUrlHashCode) {
                        return 1;
                    }
                }
            }
        }

        Object thisHint;
        Object thatHint;

        thisHint = getHint();
        thatHint = that.getHint();
        if (thisHint != thatHint) {
            if (thisHint == null) {
                return -1;
            }
            if (thatHint == null) {
                return 1;
            }
            // Hint goes through the same steps: natural order if it implements Comparable,
            // otherwise equals and then hashCode.
            if (thisHint instanceof Comparable) {
                int result = ((Comparable) thisHint).compareTo(thatHint);
                if (result != 0) {
                    return result;
                }
            } else {
                if (thisHint.equals(thatHint)) {
                } else {
                    int thisHintHashCode = thisHint.hashCode();
                    int thatHintHashCode = thatHint.hashCode();
                    if (thisHintHashCode < thatHintHashCode) {
                        return -1;
                    } else if (thisHintHashCode > thatHintHashCode) {
                        return 1;
                    }
                }
            }
        }

        Object thisType;
        Object thatType;

        thisType = getType();
        thatType = that.getType();
        if (thisType != thatType) {
            if (thisType == null) {
                return -1;
            }
            if (thatType == null) {
                return 1;
            }
            if (thisType instanceof Comparable) {
                int result = ((Comparable) thisType).compareTo(thatType);
                if (result != 0) {
                    return result;
                }
            } else {
                if (thisType.equals(thatType)) {
                } else {
                    int thisTypeHashCode = thisType.hashCode();
                    int thatTypeHashCode = thatType.hashCode();
                    if (thisTypeHashCode < thatTypeHashCode) {
                        return -1;
                    } else if (thisTypeHashCode > thatTypeHashCode) {
                        return 1;
                    }
                }
            }
        }

        // Only when all three fields tie does the Block part decide the order.
        return super.compareTo(object);
    }

}
