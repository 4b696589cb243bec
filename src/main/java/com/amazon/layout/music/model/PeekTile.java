/*
 * Holds eight layout values on top of Block's state: image, title and subtitle strings, two
 * numbered target strings, a title target and a Hint. equals, hashCode and compareTo each read
 * those eight fields through the getters in declaration order, then defer to Block. Every field
 * has a plain setter, so reassigning any of them changes the object's equality, hash and sort
 * position. compareTo sorts field by field: a later field matters only when every earlier one
 * ties.
 */
package com.amazon.layout.music.model;

public class PeekTile extends Block {

  private String imageTitleTarget;
  private String imageTitle;
  private String imageTarget2;
  /**
   * The only field that is not a String; PeekTile's equals, hashCode and compareTo call into
   * Hint's own methods.
   */
  private Hint hint;
  private String imageTarget1;
  private String imageSubtitle1;
  private String imageSubtitle2;
  private String image;
  /**
   * Fixed for the class: Arrays.hashCode of the one-element name array, which is 31 plus the
   * name's String hash. Mixing it into hashCode makes a clash less likely with other Block types
   * whose parent and field hashes match.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.PeekTile");

  /**
   * Null-safe equality: the same reference, including two nulls, is equal; a null lhs against a
   * non-null rhs is not; otherwise lhs.equals(rhs) decides.
   */
  private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
    return lhs == rhs || lhs != null && lhs.equals(rhs);
  }

  /**
   * Arrays.hashCode starts at 1 and, per element, multiplies by 31 and adds that element's hash or
   * 0 for null. Element order therefore matters: two nulls give 961, and the order of the hashCode
   * arguments below is part of the result.
   */
  @SuppressWarnings("deprecation")
  private static int internalHashCodeCompute(final Object...objs) {
    return java.util.Arrays.hashCode(objs);
  }

  /**
   * Orders PeekTiles over imageTitleTarget, imageTitle, imageTarget2, hint, imageTarget1,
   * imageSubtitle1, imageSubtitle2 and image, returning at the first difference and otherwise
   * deferring to Block. A null argument gives -1, so it sorts after this tile. A Block of any
   * other type gives 1, so it sorts before.
   */
  @SuppressWarnings({"deprecation","unchecked"})
  @Override
  @Deprecated
  public int compareTo(@Deprecated final Block obj) {
    if (obj == null) {
      return -1;
    }
    final java.lang.Object rhs = obj;
    if (obj == this) {
      return 0;
    }
    if (!(rhs instanceof PeekTile)) {
      return 1;
    }
    final PeekTile peekTileTarget = (PeekTile)obj;
    {

      // The same reference or two nulls moves on to the next field. A null here gives -1 and a
      // null on the other side gives 1, so a tile without imageTitleTarget sorts before one that
      // has it.
      final java.lang.String lhsImageTitleTarget = getImageTitleTarget();
      final java.lang.String rhsImageTitleTarget = peekTileTarget.getImageTitleTarget();
      if (lhsImageTitleTarget != rhsImageTitleTarget) {
        if (lhsImageTitleTarget == null) {
          return -1;
        }
        if (rhsImageTitleTarget == null) {
          return 1;
        }
        if (lhsImageTitleTarget instanceof java.lang.Comparable) {
          // Strings compare by String.compareTo: "a/1" against "a/2" differ first at '1' versus
          // '2' and return -1. A result of 0 falls through to imageTitle.
          final int cmp = ((java.lang.Comparable) lhsImageTitleTarget).compareTo(rhsImageTitleTarget);
          if (cmp != 0) {
            return cmp;
          }
        }
        else if (!lhsImageTitleTarget.equals(rhsImageTitleTarget)) {
          final int lhsHash = lhsImageTitleTarget.hashCode();
          final int rhsHash = rhsImageTitleTarget.hashCode();
          if (lhsHash < rhsHash) { return -1; }
          if (lhsHash > rhsHash) { return 1; }
        }
      }
    }
    {

      final java.lang.String lhsImageTitle = getImageTitle();
      final java.lang.String rhsImageTitle = peekTileTarget.getImageTitle();
      if (lhsImageTitle != rhsImageTitle) {
        if (lhsImageTitle == null) {
          return -1;
        }
        if (rhsImageTitle == null) {
          return 1;
        }
        if (lhsImageTitle instanceof java.lang.Comparable) {
          final int cmp = ((java.lang.Comparable) lhsImageTitle).compareTo(rhsImageTitle);
          if (cmp != 0) {
            return cmp;
          }
        }
        else if (!lhsImageTitle.equals(rhsImageTitle)) {
          final int lhsHash = lhsImageTitle.hashCode();
          final int rhsHash = rhsImageTitle.hashCode();
          if (lhsHash < rhsHash) { return -1; }
          if (lhsHash > rhsHash) { return 1; }
        }
      }
    }
    {

      final java.lang.String lhsImageTarget2 = getImageTarget2();
      final java.lang.String rhsImageTarget2 = peekTileTarget.getImageTarget2();
      if (lhsImageTarget2 != rhsImageTarget2) {
        if (lhsImageTarget2 == null) {
          return -1;
        }
        if (rhsImageTarget2 == null) {
          return 1;
        }
        if (lhsImageTarget2 instanceof java.lang.Comparable) {
          final int cmp = ((java.lang.Comparable) lhsImageTarget2).compareTo(rhsImageTarget2);
          if (cmp != 0) {
            return cmp;
          }
        }
        else if (!lhsImageTarget2.equals(rhsImageTarget2)) {
          final int lhsHash = lhsImageTarget2.hashCode();
          final int rhsHash = rhsImageTarget2.hashCode();
          if (lhsHash < rhsHash) { return -1; }
          if (lhsHash > rhsHash) { return 1; }
        }
      }
    }
    {

      // If the hint's runtime type is Comparable, its compareTo decides. Otherwise unequal hints
      // are ordered by hashCode, and unequal hints with equal hashes count as tied, so
      // imageTarget1 decides.
      final com.amazon.layout.music.model.Hint lhsHint = getHint();
      final com.amazon.layout.music.model.Hint rhsHint = peekTileTarget.getHint();
      if (lhsHint != rhsHint) {
        if (lhsHint == null) {
          return -1;
        }
        if (rhsHint == null) {
          return 1;
        }
        if (lhsHint instanceof java.lang.Comparable) {
          final int cmp = ((java.lang.Comparable) lhsHint).compareTo(rhsHint);
          if (cmp != 0) {
            return cmp;
          }
        }
        else if (!lhsHint.equals(rhsHint)) {
          final int lhsHash = lhsHint.hashCode();
          final int rhsHash = rhsHint.hashCode();
          if (lhsHash < rhsHash) { return -1; }
          if (lhsHash > rhsHash) { return 1; }
        }
      }
    }
    {

      final java.lang.String lhsImageTarget1 = getImageTarget1();
      final java.lang.String rhsImageTarget1 = peekTileTarget.getImageTarget1();
      if (lhsImageTarget1 != rhsImageTarget1) {
        if (lhsImageTarget1 == null) {
          return -1;
        }
        if (rhsImageTarget1 == null) {
          return 1;
        }
        if (lhsImageTarget1 instanceof java.lang.Comparable) {
          final int cmp = ((java.lang.Comparable) lhsImageTarget1).compareTo(rhsImageTarget1);
          if (cmp != 0) {
            return cmp;
          }
        }
        else if (!lhsImageTarget1.equals(rhsImageTarget1)) {
          final int lhsHash = lhsImageTarget1.hashCode();
          final int rhsHash = rhsImageTarget1.hashCode();
          if (lhsHash < rhsHash) { return -1; }
          if (lhsHash > rhsHash) { return 1; }
        }
      }
    }
    {

      final java.lang.String lhsImageSubtitle1 = getImageSubtitle1();
      final java.lang.String rhsImageSubtitle1 = peekTileTarget.getImageSubtitle1();
      if (lhsImageSubtitle1 != rhsImageSubtitle1) {
        if (lhsImageSubtitle1 == null) {
          return -1;
        }
        if (rhsImageSubtitle1 == null) {
          return 1;
        }
        if (lhsImageSubtitle1 instanceof java.lang.Comparable) {
          final int cmp = ((java.lang.Comparable) lhsImageSubtitle1).compareTo(rhsImageSubtitle1);
          if (cmp != 0) {
            return cmp;
          }
        }
        else if (!lhsImageSubtitle1.equals(rhsImageSubtitle1)) {
          final int lhsHash = lhsImageSubtitle1.hashCode();
          final int rhsHash = rhsImageSubtitle1.hashCode();
          if (lhsHash < rhsHash) { return -1; }
          if (lhsHash > rhsHash) { return 1; }
        }
      }
    }
    {

      final java.lang.String lhsImageSubtitle2 = getImageSubtitle2();
      final java.lang.String rhsImageSubtitle2 = peekTileTarget.getImageSubtitle2();
      if (lhsImageSubtitle2 != rhsImageSubtitle2) {
        if (lhsImageSubtitle2 == null) {
          return -1;
        }
        if (rhsImageSubtitle2 == null) {
          return 1;
        }
        if (lhsImageSubtitle2 instanceof java.lang.Comparable) {
          final int cmp = ((java.lang.Comparable) lhsImageSubtitle2).compareTo(rhsImageSubtitle2);
          if (cmp != 0) {
            return cmp;
          }
        }
        else if (!lhsImageSubtitle2.equals(rhsImageSubtitle2)) {
          final int lhsHash = lhsImageSubtitle2.hashCode();
          final int rhsHash = rhsImageSubtitle2.hashCode();
          if (lhsHash < rhsHash) { return -1; }
          if (lhsHash > rhsHash) { return 1; }
        }
      }
    }
    {

      // image is compared last, so it affects the order only when the seven fields before it all
      // tie.
      final java.lang.String lhsImage = getImage();
      final java.lang.String rhsImage = peekTileTarget.getImage();
      if (lhsImage != rhsImage) {
        if (lhsImage == null) {
          return -1;
        }
        if (rhsImage == null) {
          return 1;
        }
        if (lhsImage instanceof java.lang.Comparable) {
          final int cmp = ((java.lang.Comparable) lhsImage).compareTo(rhsImage);
          if (cmp != 0) {
            return cmp;
          }
        }
        else if (!lhsImage.equals(rhsImage)) {
          final int lhsHash = lhsImage.hashCode();
          final int rhsHash = rhsImage.hashCode();
          if (lhsHash < rhsHash) { return -1; }
          if (lhsHash > rhsHash) { return 1; }
        }
      }
    }
    // All eight fields tie, so Block's own ordering gives the result.
    return super.compareTo(obj);
  }

  /**
   * instanceof rejects null and other types. Block's equality must hold first, then the eight
   * fields are compared null-safely in the same order compareTo uses.
   */
  @Override
  public boolean equals(final Object obj) {
    if(!(obj instanceof PeekTile)) return false;
    final PeekTile rhs = (PeekTile) obj;
    return (super.equals(obj) &&
            internalEqualityCheck(getImageTitleTarget(), rhs.getImageTitleTarget()) &&
            internalEqualityCheck(getImageTitle(), rhs.getImageTitle()) &&
            internalEqualityCheck(getImageTarget2(), rhs.getImageTarget2()) &&
            internalEqualityCheck(getHint(), rhs.getHint()) &&
            internalEqualityCheck(getImageTarget1(), rhs.getImageTarget1()) &&
            internalEqualityCheck(getImageSubtitle1(), rhs.getImageSubtitle1()) &&
            internalEqualityCheck(getImageSubtitle2(), rhs.getImageSubtitle2()) &&
            internalEqualityCheck(getImage(), rhs.getImage()));
  }

  /**
   * Returns the stored Hint reference itself, so changes made through it affect this tile's equals
   * and hashCode.
   */
  public Hint getHint() {
    return hint;
  }

  public String getImage() {
    return image;
  }

  public String getImageSubtitle1() {
    return imageSubtitle1;
  }

  public String getImageSubtitle2() {
    return imageSubtitle2;
  }

  public String getImageTarget1() {
    return imageTarget1;
  }

  public String getImageTarget2() {
    return imageTarget2;
  }

  public String getImageTitle() {
    return imageTitle;
  }

  public String getImageTitleTarget() {
    return imageTitleTarget;
  }

  /**
   * Passes Block's hash, the class-name hash and the eight fields, in that order, to
   * Arrays.hashCode. Tiles equal under equals get the same value as long as Block's hashCode
   * agrees with its equals.
   */
  @Override
  public int hashCode() {
    return internalHashCodeCompute(super.hashCode(), classNameHashCode, getImageTitleTarget(), getImageTitle(), getImageTarget2(), getHint(), getImageTarget1(), getImageSubtitle1(), getImageSubtitle2(), getImage());
  }

  /**
   * Keeps the given reference without copying; later changes to that Hint show up in this tile's
   * comparisons and hash.
   */
  public void setHint(final Hint hint) {
    this.hint = hint;
  }

  /**
   * Every setter feeds hashCode, so reassigning a field while the tile sits in a hash-based
   * collection changes its hash, and the collection may then fail to find it.
   */
  public void setImage(final String image) {
    this.image = image;
  }

  public void setImageSubtitle1(final String imageSubtitle1) {
    this.imageSubtitle1 = imageSubtitle1;
  }

  public void setImageSubtitle2(final String imageSubtitle2) {
    this.imageSubtitle2 = imageSubtitle2;
  }

  public void setImageTarget1(final String imageTarget1) {
    this.imageTarget1 = imageTarget1;
  }

  public void setImageTarget2(final String imageTarget2) {
    this.imageTarget2 = imageTarget2;
  }

  public void setImageTitle(final String imageTitle) {
    this.imageTitle = imageTitle;
  }

  public void setImageTitleTarget(final String imageTitleTarget) {
    this.imageTitleTarget = imageTitleTarget;
  }
}
