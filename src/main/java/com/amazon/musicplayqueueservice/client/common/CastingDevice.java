/*
 * Holds one device entry made of an image URL, a category, a playing flag, a target id and a name,
 * as a mutable bean filled through its setters, for example by CastingDeviceDeserializer. equals
 * and hashCode use the same five values, so equal devices hash alike. compareTo orders devices by
 * those values in declaration order, moving to the next value only on a tie.
 */
package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;

public class CastingDevice implements Comparable<CastingDevice> {
    /**
     * Arrays.hashCode starts at 1 and, for each element, multiplies the running result by 31 and
     * adds that element's hash, using 0 for a null element.
     */
    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Null-safe equality: two nulls are equal, and a null is never equal to a non-null; a
        // boxed boolean compares by value through equals.
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * A fixed seed mixed into every hashCode; it equals 31 plus the hash of the class-name string.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
            "com.amazon.musicplayqueueservice.client.common.CastingDevice");

    private String imageUrl;

    private String category;

    private boolean isPlaying;

    private String targetId;

    private String name;

    public CastingDevice() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated CastingDevice other) {
        // A null argument sorts after this device, so the method returns -1 instead of throwing.
        if (other == null) {
            return -1;
        }

        if (other == this) {
            return 0;
        }

        final Object lhs0 = (Object)getImageUrl();
        final Object rhs0 = (Object)other.getImageUrl();

        // Reference-equal values, including two nulls, fall through to the next field; otherwise
        // null sorts first, so a device with no image URL comes before one that has one.
        if (lhs0 != rhs0) {
            if (lhs0 == null) {
                return -1;
            }

            if (rhs0 == null) {
                return 1;
            }

            // Strings compare lexicographically, so comparing an imageUrl of "a" with "b" returns
            // a negative number and no later field is checked; only a zero result moves on to
            // category.
            if (lhs0 instanceof Comparable) {
                int cmp = ((Comparable)lhs0).compareTo(rhs0);
                if (cmp != 0) {
                    return cmp;
                }
            } else if (!lhs0.equals(rhs0)) {
                int hashCodeL = lhs0.hashCode();
                int hashCodeR = rhs0.hashCode();

                if (hashCodeL < hashCodeR) {
                    return -1;
                }

                if (hashCodeL > hashCodeR) {
                    return 1;
                }
            }
        }

        final Object lhs1 = (Object)getCategory();
        final Object rhs1 = (Object)other.getCategory();

        if (lhs1 != rhs1) {
            if (lhs1 == null) {
                return -1;
            }

            if (rhs1 == null) {
                return 1;
            }

            if (lhs1 instanceof Comparable) {
                int cmp = ((Comparable)lhs1).compareTo(rhs1);
                if (cmp != 0) {
                    return cmp;
                }
            } else if (!lhs1.equals(rhs1)) {
                int hashCodeL = lhs1.hashCode();
                int hashCodeR = rhs1.hashCode();

                if (hashCodeL < hashCodeR) {
                    return -1;
                }

                if (hashCodeL > hashCodeR) {
                    return 1;
                }
            }
        }

        // false sorts before true, so once image URL and category tie, a device that is not
        // playing compares as less than one that is playing.
        if (isIsPlaying() != other.isIsPlaying()) {
            if (isIsPlaying()) {
                return 1;
            }

            return -1;
        }

        final Object lhs3 = (Object)getTargetId();
        final Object rhs3 = (Object)other.getTargetId();

        if (lhs3 != rhs3) {
            if (lhs3 == null) {
                return -1;
            }

            if (rhs3 == null) {
                return 1;
            }

            if (lhs3 instanceof Comparable) {
                int cmp = ((Comparable)lhs3).compareTo(rhs3);
                if (cmp != 0) {
                    return cmp;
                }
            } else if (!lhs3.equals(rhs3)) {
                int hashCodeL = lhs3.hashCode();
                int hashCodeR = rhs3.hashCode();

                if (hashCodeL < hashCodeR) {
                    return -1;
                }

                if (hashCodeL > hashCodeR) {
                    return 1;
                }
            }
        }

        final Object lhs4 = (Object)getName();
        final Object rhs4 = (Object)other.getName();

        if (lhs4 != rhs4) {
            if (lhs4 == null) {
                return -1;
            }

            if (rhs4 == null) {
                return 1;
            }

            if (lhs4 instanceof Comparable) {
                int cmp = ((Comparable)lhs4).compareTo(rhs4);
                if (cmp != 0) {
                    return cmp;
                }
            } else if (!lhs4.equals(rhs4)) {
                int hashCodeL = lhs4.hashCode();
                int hashCodeR = rhs4.hashCode();

                if (hashCodeL < hashCodeR) {
                    return -1;
                }

                if (hashCodeL > hashCodeR) {
                    return 1;
                }
            }
        }

        // All five values match, which agrees with equals returning true for the same pair.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof also fails for null, so equals(null) returns false.
        if (!(other instanceof CastingDevice)) {
            return false;
        }

        CastingDevice otherCastingDevice = (CastingDevice)other;

        return internalEqualityCheck(getImageUrl(), otherCastingDevice.getImageUrl()) && internalEqualityCheck(getCategory(),
                otherCastingDevice.getCategory()) && internalEqualityCheck(isIsPlaying(), otherCastingDevice.isIsPlaying())
                && internalEqualityCheck(getTargetId(), otherCastingDevice.getTargetId())
                && internalEqualityCheck(getName(), otherCastingDevice.getName());
    }

    public String getCategory() {
        return category;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public int hashCode() {
        // Uses the same values as equals plus the class-name seed, so equal devices give equal
        // hash codes; the boolean is boxed into the varargs array.
        return internalHashCodeCompute(classNameHashCode, getImageUrl(), getCategory(), isIsPlaying(), getTargetId(), getName());
    }

    public boolean isIsPlaying() {
        return isPlaying;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
