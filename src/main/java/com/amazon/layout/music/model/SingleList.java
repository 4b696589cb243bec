/*
 * Models a list block as a mutable bean that adds five nullable text fields (moreText, title,
 * moreTarget, subTitle, image) to its BlockContainer superclass. Getters and setters are plain
 * reads and writes with no validation. equals, hashCode and compareTo all read these fields
 * through the getters in the same order and then defer to the superclass. Ordering and equality
 * therefore depend first on these five strings and only then on inherited state.
 */
package com.amazon.layout.music.model;

public class SingleList extends BlockContainer
{

    /**
     * Computed once at class load as Arrays.hashCode of a one-element array, which is 31 plus the
     * class name's String hash. It is folded into every hashCode, so the hash depends on this
     * class name as well as on field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.SingleList");

    /**
     * All five local fields start null, and compareTo sorts a null before any string.
     */
    public SingleList()
     {
        super();
    }

    /**
     * Text for more
     */
    private String moreText;

    /**
     * Second ordering key in compareTo; it is consulted only after moreText ties.
     */
    private String title;

    /**
     * link target for more
     */
    private String moreTarget;

    /**
     * Text to be shown under title
     */
    private String subTitle;

    /**
     * Last local ordering key in compareTo before the superclass decides.
     */
    private String image;

    /**
     * Null-tolerant equality: null equals only null, and otherwise the left value's equals
     * decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode starts from 1 and folds each element as 31*h + hash, counting null as 0, so
     * the order of arguments changes the result.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return java.util.Arrays.hashCode(objects);
    }

    @Override
    @Deprecated()
    public int compareTo(@Deprecated Block rhsAsObject) {

        // A null argument gives -1, placing this object before null.
        if (rhsAsObject == null) {
           return -1;
        }
        if (rhsAsObject == this) {
           return 0;
        }
        // A Block of any other class gives 1, so this list sorts after it, and the superclass
        // comparison is skipped.
        if ((rhsAsObject instanceof SingleList) == false) {
           return 1;
        }

        SingleList rhs = ((SingleList)rhsAsObject);

        {
            // First key is moreText. The != check compares references, so equal strings held in
            // different objects still reach compareTo and yield 0. Null sorts before any string,
            // and non-null strings compare by UTF-16 code unit; for example, "More" sorts before
            // "more" because 'M' is lower than 'm'.
            String lhsMoreText = this.getMoreText();
            String rhsMoreText = rhs.getMoreText();
            if (lhsMoreText != rhsMoreText) {
                if (lhsMoreText == null) {
                   return -1;
                }
                if (rhsMoreText == null) {
                   return 1;
                }
                if (lhsMoreText instanceof Comparable<?>) {
                   final  int compareToValue = ((Comparable<String>) lhsMoreText).compareTo(rhsMoreText);
                   if (compareToValue != 0) {
                      return compareToValue;
                   }
                } else {
                   if (lhsMoreText.equals(rhsMoreText) == false) {
                      final  int lhsHashCode = lhsMoreText.hashCode();
                      final  int rhsHashCode = rhsMoreText.hashCode();
                      if (lhsHashCode < rhsHashCode) {
                         return -1;
                      }
                      if (lhsHashCode > rhsHashCode) {
                         return 1;
                      }
                   }
                }
            }
        }

        {
            // Second key is title, reached only when moreText ties. Two lists with moreText "A"
            // and "B" are ordered by that alone, whatever their titles.
            String lhsTitle = this.getTitle();
            String rhsTitle = rhs.getTitle();
            if (lhsTitle != rhsTitle) {
                if (lhsTitle == null) {
                   return -1;
                }
                if (rhsTitle == null) {
                   return 1;
                }
                if (lhsTitle instanceof Comparable<?>) {
                   final  int compareToValue = ((Comparable<String>) lhsTitle).compareTo(rhsTitle);
                   if (compareToValue != 0) {
                      return compareToValue;
                   }
                } else {
                   if (lhsTitle.equals(rhsTitle) == false) {
                      final  int lhsHashCode = lhsTitle.hashCode();
                      final  int rhsHashCode = rhsTitle.hashCode();
                      if (lhsHashCode < rhsHashCode) {
                         return -1;
                      }
                      if (lhsHashCode > rhsHashCode) {
                         return 1;
                      }
                   }
                }
            }
        }

        {
            // Third key is moreTarget, compared as plain text with the same null-first rule, so
            // targets are not parsed or normalised first.
            String lhsMoreTarget = this.getMoreTarget();
            String rhsMoreTarget = rhs.getMoreTarget();
            if (lhsMoreTarget != rhsMoreTarget) {
                if (lhsMoreTarget == null) {
                   return -1;
                }
                if (rhsMoreTarget == null) {
                   return 1;
                }
                if (lhsMoreTarget instanceof Comparable<?>) {
                   final  int compareToValue = ((Comparable<String>) lhsMoreTarget).compareTo(rhsMoreTarget);
                   if (compareToValue != 0) {
                      return compareToValue;
                   }
                } else {
                   if (lhsMoreTarget.equals(rhsMoreTarget) == false) {
                      final  int lhsHashCode = lhsMoreTarget.hashCode();
                      final  int rhsHashCode = rhsMoreTarget.hashCode();
                      if (lhsHashCode < rhsHashCode) {
                         return -1;
                      }
                      if (lhsHashCode > rhsHashCode) {
                         return 1;
                      }
                   }
                }
            }
        }

        {
            // Fourth key is subTitle, with the same null-first, code-unit rules.
            String lhsSubTitle = this.getSubTitle();
            String rhsSubTitle = rhs.getSubTitle();
            if (lhsSubTitle != rhsSubTitle) {
                if (lhsSubTitle == null) {
                   return -1;
                }
                if (rhsSubTitle == null) {
                   return 1;
                }
                if (lhsSubTitle instanceof Comparable<?>) {
                   final  int compareToValue = ((Comparable<String>) lhsSubTitle).compareTo(rhsSubTitle);
                   if (compareToValue != 0) {
                      return compareToValue;
                   }
                } else {
                   if (lhsSubTitle.equals(rhsSubTitle) == false) {
                      final  int lhsHashCode = lhsSubTitle.hashCode();
                      final  int rhsHashCode = rhsSubTitle.hashCode();
                      if (lhsHashCode < rhsHashCode) {
                         return -1;
                      }
                      if (lhsHashCode > rhsHashCode) {
                         return 1;
                      }
                   }
                }
            }
        }

        {
            // Fifth key is image, with the same null-first, code-unit rules.
            String lhsImage = this.getImage();
            String rhsImage = rhs.getImage();
            if (lhsImage != rhsImage) {
                if (lhsImage == null) {
                   return -1;
                }
                if (rhsImage == null) {
                   return 1;
                }
                if (lhsImage instanceof Comparable<?>) {
                   final  int compareToValue = ((Comparable<String>) lhsImage).compareTo(rhsImage);
                   if (compareToValue != 0) {
                      return compareToValue;
                   }
                } else {
                   if (lhsImage.equals(rhsImage) == false) {
                      final  int lhsHashCode = lhsImage.hashCode();
                      final  int rhsHashCode = rhsImage.hashCode();
                      if (lhsHashCode < rhsHashCode) {
                         return -1;
                      }
                      if (lhsHashCode > rhsHashCode) {
                         return 1;
                      }
                   }
                }
            }
        }

        // Inherited state breaks ties only after all five local strings match.
        return super.compareTo(rhsAsObject);
    }

    @Override
    public boolean equals(Object rhsAsObject) {

        // instanceof is false for null, so equals(null) returns false, and an object of a
        // different class never equals a SingleList from this side.
        if ((rhsAsObject instanceof SingleList) == false) {
           return false;
        }

        SingleList rhs = (SingleList) rhsAsObject;

        // Superclass equality runs first and short-circuits. Each local field is then compared
        // with internalEqualityCheck, so two nulls match.
        return (super.equals(rhsAsObject))
                && internalEqualityCheck(this.getMoreText(), rhs.getMoreText())
                && internalEqualityCheck(this.getTitle(), rhs.getTitle())
                && internalEqualityCheck(this.getMoreTarget(), rhs.getMoreTarget())
                && internalEqualityCheck(this.getSubTitle(), rhs.getSubTitle())
                && internalEqualityCheck(this.getImage(), rhs.getImage());
    }

    public String getImage() {
        return this.image;
    }

    public String getMoreTarget() {
        return this.moreTarget;
    }

    public String getMoreText() {
        return this.moreText;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public int hashCode() {
        // Hashes the superclass hash, the class-name hash and the same five fields that equals
        // compares, in the same order. Changing any of them after storing the object in a
        // hash-based collection changes its hash.
        return internalHashCodeCompute(super.hashCode(),
                classNameHashCode,
                this.getMoreText(), 
                this.getTitle(), 
                this.getMoreTarget(), 
                this.getSubTitle(), 
                this.getImage());
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMoreTarget(String moreTarget) {
        this.moreTarget = moreTarget;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
