/*
 * A Block that adds an image string and an image-target string. Its equality, hashing and ordering
 * extend Block's versions with these two fields, and equals and hashCode use the same fields, so
 * equal tiles hash alike.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

public class GalleryTile extends Block {
  /**
   * Arrays.hashCode of a one-element array, which is 31 plus the name's String hash; it is mixed
   * into hashCode so the class takes part in the hash.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.GalleryTile");

  private String image;

  private String imageTarget;

  @Deprecated
  @Override
  public int compareTo(@Deprecated Block other) {
    if (other == null) {
      return -1;
    }
    if (other == this) {
      return 0;
    }
    if (!(other instanceof GalleryTile)) {
      return 1;
    }

    GalleryTile that = (GalleryTile) other;

    Object thisResult;
    Object thatResult;
    int compareResult;

    thisResult = getImageTarget();
    thatResult = that.getImageTarget();
    if (thisResult != thatResult) {
      if (thisResult == null) {
        return -1;
      } else if (thatResult == null) {
        return 1;
      } else if (thisResult instanceof Comparable<?>) {
        compareResult = ((Comparable<Object>) thisResult).compareTo(thatResult);
        if (compareResult != 0) {
          return compareResult;
        }
      } else if (!thisResult.equals(thatResult)) {
        int thisHashCode = thisResult.hashCode();
        int thatHashCode = thatResult.hashCode();
        if (thisHashCode < thatHashCode) {
          return -1;
        } else if (thisHashCode > thatHashCode) {
          return 1;
        }
      }
    }
    thisResult = getImage();
    thatResult = that.getImage();
    if (thisResult != thatResult) {
      if (thisResult == null) {
        return -1;
      } else if (thatResult == null) {
        return 1;
      } else if (thisResult instanceof Comparable<?>) {
        compareResult = ((Comparable<Object>) thisResult).compareTo(thatResult);
        if (compareResult != 0) {
          return compareResult;
        }
      } else if (!thisResult.equals(thatResult)) {
        int thisHashCode = thisResult.hashCode();
        int thatHashCode = thatResult.hashCode();
        if (thisHashCode < thatHashCode) {
          return -1;
        } else if (thisHashCode > thatHashCode) {
          return 1;
        }
      }
    }

    return super.compareTo(other);
  }

  @Override
  public boolean equals(Object that) {
    if (!(that instanceof GalleryTile)) {
      return false;
    }

    GalleryTile o = (GalleryTile) that;

    // Block's fields must match as well, and internalEqualityCheck treats two nulls as equal.
    return super.equals(that)
        && internalEqualityCheck(getImageTarget(), o.getImageTarget())
        && internalEqualityCheck(getImage(), o.getImage());
  }

  public String getImage() {
    return this.image;
  }

  public String getImageTarget() {
    return this.imageTarget;
  }

  @Override
  public int hashCode() {
    // Arrays.hashCode over the Block hash, the class hash, imageTarget and image, the fields that
    // equals compares.
    return internalHashCodeCompute(super.hashCode(), classNameHashCode, getImageTarget(), getImage());
  }

  public void setImage(String image) {
    this.image = image;
  }

  public void setImageTarget(String imageTarget) {
    this.imageTarget = imageTarget;
  }

  private static boolean internalEqualityCheck(Object value1, Object value2) {
    return value1 == value2 || (value1 != null && value1.equals(value2));
  }

  private static int internalHashCodeCompute(Object... elements) {
    return Arrays.hashCode(elements);
  }
}
