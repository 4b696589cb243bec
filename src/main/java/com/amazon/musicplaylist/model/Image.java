package com.amazon.musicplaylist.model;

import java.util.Arrays;

public class Image implements Comparable<Image> {

    /**
     * Seeds hashCode with the class name so an Image and another model with the same field values
     * are unlikely to hash alike.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.Image");

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Null-safe equality: two nulls are equal, and a null left side never calls equals.
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * computes the hashcode of an array using internal utility
     */
    private static int internalHashCodeCompute(Object... objects) {
        // Arrays.hashCode boxes each argument, so ints are hashed through Integer.hashCode, which
        // returns the value itself.
        return Arrays.hashCode(objects);
    }

    private String url;
    private int width;
    private int height;

    /**
     * Compares the values for each property of the object with corresponding values of the <code>other</code> object.
     *
     * @param other This is the <code>Object</code> into whose values in properties are compared with
     *              values of the properties of this object.
     * @return a negative integer, zero, or a positive integer as this object is less than, equal to, or
     *         greater than the specified object.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated Image other) {
        // A null argument sorts after this object instead of throwing, so compareTo(null) returns
        // -1.
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        //compare this.url with other.url
        if (this.getUrl() != other.getUrl()) {
            //verify that this.getUrl() is not null
            if (this.getUrl() == null) {
                // A null url sorts before any non-null url.
                return -1;
            }
            //verify that other.getUrl() is not null
            if (other.getUrl() == null) {
                return 1;
            }
            // String is always Comparable, so for url the hashcode branch below is never taken.
            if (this.getUrl() instanceof Comparable) {
                int value = ((Comparable) this.getUrl()).compareTo(other.getUrl());
                if (value != 0) {
                    return value;
                }
            } else {
                // Only reached for non-Comparable values. Ordering by hashCode can leave unequal
                // values tied, and the comparison then falls through to width.
                if (!this.getUrl().equals(other.getUrl())) {
                    //sort the non comparable objects by their hashcode
                    int hashcode1 = this.getUrl().hashCode();
                    int hashCode2 = other.getUrl().hashCode();
                    if (hashcode1 < hashCode2) {
                        return -1;
                    } else if (hashcode1 > hashCode2) {
                        return 1;
                    }
                }

            }
        }
        //compare this.width with other.width
        if (this.getWidth() < other.getWidth()) {
            return -1;
        }

        if (this.getWidth() > other.getWidth()) {
            return 1;
        }
        //compare this.height with other.height
        if (this.getHeight() < other.getHeight()) {
            return -1;
        }

        if (this.getHeight() > other.getHeight()) {
            return 1;
        }
        return 0;
    }


    /**
     * Overrides the <code>equals</code> method of the Object class, so that we can compare two
     * Image objects for equality.  This method returns true if the object that is passed in has the
     * same type, properties (and values) as this object.
     *
     * @param o the object to compare this image against.
     * @return true if the given object is equal to this Image object, false otherwise.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null. It also accepts subclasses, so equality follows this
        // class's fields only.
        if (!(o instanceof Image)) {
            return false;
        }

        Image other = (Image) o;

        //Compare this.url with other.url
        if (!internalEqualityCheck(this.getUrl(), other.getUrl())) {
            return false;
        }

        //Compare this.width with other.width
        if (!internalEqualityCheck(this.getWidth(), other.getWidth())) {
            return false;
        }

        //Compare this.height with other.height
        if (!internalEqualityCheck(this.getHeight(), other.getHeight())) {
            return false;
        }

        return true;
    }

    public int getHeight() {
        return this.height;
    }

    public String getUrl() {
        return this.url;
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * Overrides the <code>hashCode</code> method of Object
     *
     * @return the hash code value of this object
     */
    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal images always get equal hash
        // codes.
        return internalHashCodeCompute(
                classNameHashCode,
                this.getUrl(),
                this.getWidth(),
                this.getHeight());
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
