/*
 * Models a layout block that holds a subtitle, a title, one nested Block as its tile, and two
 * text-and-target string pairs, on top of the state it inherits from BlockContainer.
 * PeekDeserializer fills instances through the setters. equals, hashCode and compareTo each read
 * the same seven fields through the getters, in declaration order, and then defer to the parent
 * type. Every field is mutable and feeds all three methods, so reassigning one changes the
 * object's equality, hash and sort position.
 */
package com.amazon.layout.music.model;

public class Peek extends BlockContainer {

  private String subTitle;
  private Block tile;
  private String title;
  private String expandText;
  private String expandTextTarget;
  private String moreText;
  private String moreTarget;
  /**
   * Arrays.hashCode of a one-element array holding the class name, which works out to 31 plus that
   * string's hash. hashCode mixes it in, so a Peek is less likely to share a hash with another
   * type whose parent and field hashes match.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.Peek");

  /**
   * Null-safe equality: true for the same reference, including two nulls, and false when only lhs
   * is null; otherwise lhs.equals(rhs) decides.
   */
  private static boolean internalEqualityCheck(final java.lang.Object lhs, final java.lang.Object rhs) {
    return lhs == rhs || lhs != null && lhs.equals(rhs);
  }

  /**
   * Arrays.hashCode starts at 1 and, for each element in turn, multiplies by 31 and adds that
   * element's hash, or 0 for null. Two nulls give 31 * (31 * 1 + 0) + 0 = 961, and swapping
   * elements usually changes the result.
   */
  @SuppressWarnings("deprecation")
  private static int internalHashCodeCompute(final java.lang.Object...objs) {
    return java.util.Arrays.hashCode(objs);
  }

  /**
   * Orders Peeks field by field over subTitle, tile, title, expandText, expandTextTarget, moreText
   * and moreTarget, returning at the first field that differs. If every field ties, the parent's
   * compareTo decides. A null argument gives -1, which sorts it after this object, and any block
   * that is not a Peek gives 1, which sorts it before.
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
    if (!(rhs instanceof Peek)) {
      return 1;
    }
    final Peek peekTarget = (Peek)obj;
    {

      // Each field block follows one pattern: the same reference or two nulls moves on to the next
      // field. A null on this side returns -1 and a null on the other side returns 1, so missing
      // values sort first; with this subtitle null and the other "Live", the result is -1.
      final java.lang.String lhsSubtitle = getSubTitle();
      final java.lang.String rhsSubtitle = peekTarget.getSubTitle();
      if (lhsSubtitle != rhsSubtitle) {
        if (lhsSubtitle == null) {
          return -1;
        }
        if (rhsSubtitle == null) {
          return 1;
        }
        if (lhsSubtitle instanceof java.lang.Comparable) {
          // String is Comparable, so text is ordered by String.compareTo: "Alpha" against "Beta"
          // returns 'A' minus 'B', which is -1. Equal text returns 0 and falls through to the
          // tile.
          final int cmp = ((java.lang.Comparable) lhsSubtitle).compareTo(rhsSubtitle);
          if (cmp != 0) {
            return cmp;
          }
        }
        else if (!lhsSubtitle.equals(rhsSubtitle)) {
          final int lhsHash = lhsSubtitle.hashCode();
          final int rhsHash = rhsSubtitle.hashCode();
          if (lhsHash < rhsHash) { return -1; }
          if (lhsHash > rhsHash) { return 1; }
        }
      }
    }
    {

      // If the tile's runtime type is Comparable, its compareTo decides. Otherwise unequal tiles
      // are ordered by hashCode, and unequal tiles whose hashes match count as tied, so the title
      // decides.
      final Block lhsTile = getTile();
      final Block rhsTile = peekTarget.getTile();
      if (lhsTile != rhsTile) {
        if (lhsTile == null) {
          return -1;
        }
        if (rhsTile == null) {
          return 1;
        }
        if (lhsTile instanceof java.lang.Comparable) {
          final int cmp = ((java.lang.Comparable) lhsTile).compareTo(rhsTile);
          if (cmp != 0) {
            return cmp;
          }
        }
        else if (!lhsTile.equals(rhsTile)) {
          final int lhsHash = lhsTile.hashCode();
          final int rhsHash = rhsTile.hashCode();
          if (lhsHash < rhsHash) { return -1; }
          if (lhsHash > rhsHash) { return 1; }
        }
      }
    }
    {

      final java.lang.String lhsTitle = getTitle();
      final java.lang.String rhsTitle = peekTarget.getTitle();
      if (lhsTitle != rhsTitle) {
        if (lhsTitle == null) {
          return -1;
        }
        if (rhsTitle == null) {
          return 1;
        }
        if (lhsTitle instanceof java.lang.Comparable) {
          final int cmp = ((java.lang.Comparable) lhsTitle).compareTo(rhsTitle);
          if (cmp != 0) {
            return cmp;
          }
        }
        else if (!lhsTitle.equals(rhsTitle)) {
          final int lhsHash = lhsTitle.hashCode();
          final int rhsHash = rhsTitle.hashCode();
          if (lhsHash < rhsHash) { return -1; }
          if (lhsHash > rhsHash) { return 1; }
        }
      }
    }
    {

      final java.lang.String lhsExpandText = getExpandText();
      final java.lang.String rhsExpandText = peekTarget.getExpandText();
      if (lhsExpandText != rhsExpandText) {
        if (lhsExpandText == null) {
          return -1;
        }
        if (rhsExpandText == null) {
          return 1;
        }
        if (lhsExpandText instanceof java.lang.Comparable) {
          final int cmp = ((java.lang.Comparable) lhsExpandText).compareTo(rhsExpandText);
          if (cmp != 0) {
            return cmp;
          }
        }
        else if (!lhsExpandText.equals(rhsExpandText)) {
          final int lhsHash = lhsExpandText.hashCode();
          final int rhsHash = rhsExpandText.hashCode();
          if (lhsHash < rhsHash) { return -1; }
          if (lhsHash > rhsHash) { return 1; }
        }
      }
    }
    {

      final java.lang.String lhsExpandTextTarget = getExpandTextTarget();
      final java.lang.String rhsExpandTextTarget = peekTarget.getExpandTextTarget();
      if (lhsExpandTextTarget != rhsExpandTextTarget) {
        if (lhsExpandTextTarget == null) {
          return -1;
        }
        if (rhsExpandTextTarget == null) {
          return 1;
        }
        if (lhsExpandTextTarget instanceof java.lang.Comparable) {
          final int cmp = ((java.lang.Comparable) lhsExpandTextTarget).compareTo(rhsExpandTextTarget);
          if (cmp != 0) {
            return cmp;
          }
        }
        else if (!lhsExpandTextTarget.equals(rhsExpandTextTarget)) {
          final int lhsHash = lhsExpandTextTarget.hashCode();
          final int rhsHash = rhsExpandTextTarget.hashCode();
          if (lhsHash < rhsHash) { return -1; }
          if (lhsHash > rhsHash) { return 1; }
        }
      }
    }
    {

      final java.lang.String lhsMoreText = getMoreText();
      final java.lang.String rhsMoreText = peekTarget.getMoreText();
      if (lhsMoreText != rhsMoreText) {
        if (lhsMoreText == null) {
          return -1;
        }
        if (rhsMoreText == null) {
          return 1;
        }
        if (lhsMoreText instanceof java.lang.Comparable) {
          final int cmp = ((java.lang.Comparable) lhsMoreText).compareTo(rhsMoreText);
          if (cmp != 0) {
            return cmp;
          }
        }
        else if (!lhsMoreText.equals(rhsMoreText)) {
          final int lhsHash = lhsMoreText.hashCode();
          final int rhsHash = rhsMoreText.hashCode();
          if (lhsHash < rhsHash) { return -1; }
          if (lhsHash > rhsHash) { return 1; }
        }
      }
    }
    {

      final java.lang.String lhsMoreTarget = getMoreTarget();
      final java.lang.String rhsMoreTarget = peekTarget.getMoreTarget();
      if (lhsMoreTarget != rhsMoreTarget) {
        if (lhsMoreTarget == null) {
          return -1;
        }
        if (rhsMoreTarget == null) {
          return 1;
        }
        if (lhsMoreTarget instanceof java.lang.Comparable) {
          final int cmp = ((java.lang.Comparable) lhsMoreTarget).compareTo(rhsMoreTarget);
          if (cmp != 0) {
            return cmp;
          }
        }
        else if (!lhsMoreTarget.equals(rhsMoreTarget)) {
          final int lhsHash = lhsMoreTarget.hashCode();
          final int rhsHash = rhsMoreTarget.hashCode();
          if (lhsHash < rhsHash) { return -1; }
          if (lhsHash > rhsHash) { return 1; }
        }
      }
    }
    // All seven fields tie, so the parent type's ordering gives the result.
    return super.compareTo(obj);
  }

  /**
   * instanceof rejects null and non-Peek objects. The parent's equality must then hold before the
   * seven fields are compared null-safely, in the same order compareTo uses.
   */
  @Override
  public boolean equals(final java.lang.Object obj) {
    if(!(obj instanceof Peek)) return false;
    final Peek rhs = (Peek) obj;
    return (super.equals(obj) &&
            internalEqualityCheck(getSubTitle(), rhs.getSubTitle()) &&
            internalEqualityCheck(getTile(), rhs.getTile()) &&
            internalEqualityCheck(getTitle(), rhs.getTitle()) &&
            internalEqualityCheck(getExpandText(), rhs.getExpandText()) &&
            internalEqualityCheck(getExpandTextTarget(), rhs.getExpandTextTarget()) &&
            internalEqualityCheck(getMoreText(), rhs.getMoreText()) &&
            internalEqualityCheck(getMoreTarget(), rhs.getMoreTarget()));
  }

  public String getExpandText() {
    return expandText;
  }

  public String getExpandTextTarget() {
    return expandTextTarget;
  }

  public String getMoreTarget() {
    return moreTarget;
  }

  public String getMoreText() {
    return moreText;
  }

  public String getSubTitle() {
    return subTitle;
  }

  public Block getTile() {
    return tile;
  }

  public String getTitle() {
    return title;
  }

  /**
   * Passes the parent's hash, the class-name hash and the seven fields, in that order, to
   * Arrays.hashCode. Peeks that are equal under equals get the same value as long as the parent's
   * hashCode agrees with its equals.
   */
  @Override
  public int hashCode() {
    return internalHashCodeCompute(super.hashCode(), classNameHashCode, getSubTitle(), getTile(), getTitle(), getExpandText(), getExpandTextTarget(), getMoreText(), getMoreTarget());
  }

  public void setExpandText(final java.lang.String expandText) {
    this.expandText = expandText;
  }

  public void setExpandTextTarget(final java.lang.String expandTextTarget) {
    this.expandTextTarget = expandTextTarget;
  }

  public void setMoreTarget(final java.lang.String moreTarget) {
    this.moreTarget = moreTarget;
  }

  public void setMoreText(final java.lang.String moreText) {
    this.moreText = moreText;
  }

  public void setSubTitle(final java.lang.String subTitle) {
    this.subTitle = subTitle;
  }

  /**
   * Stores the given reference without copying, so later changes made to that block elsewhere show
   * up in this Peek's equals, hashCode and compareTo.
   */
  public void setTile(final Block tile) {
    this.tile = tile;
  }

  public void setTitle(final java.lang.String title) {
    this.title = title;
  }
}
