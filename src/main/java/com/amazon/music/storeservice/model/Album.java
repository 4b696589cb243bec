/*
 * Holds an album as three nullable strings and gives it value semantics. equals, hashCode and
 * compareTo all read image, then asin, then title, which is not the order the fields are declared
 * in. compareTo returns the first nonzero field comparison and places a null field before a
 * non-null one. hashCode seeds Arrays.hashCode with a hash of the class name.
 */
package com.amazon.music.storeservice.model;

import java.util.Arrays;

public class Album implements Comparable<Album> {
    /**
     * True for the same reference or two nulls; otherwise lhs.equals decides, and a null lhs with
     * a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }

    /**
     * All three start null, and the setters store whatever they are given, null included.
     */
    private String asin;
    private String image;
    private String title;

    /**
     * Example: image null against "x" returns -1 at the first field. With equal images, asin "B"
     * against "A" returns 1, and title is never read.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final Album otherObject) {
        // A null argument returns -1, which places this album before it.
        if (otherObject == null) {
            return -1;
        }
        if (otherObject == this) {
            return 0;
        }
        int result;
        final String lhsImage = getImage();
        final String rhsImage = otherObject.getImage();
        // Reference test: it skips the block for the same string object or two nulls. Distinct but
        // equal strings go to String.compareTo and give 0.
        if (lhsImage != rhsImage) {
            if (lhsImage == null) {
                return -1;
            } else if (rhsImage == null) {
                return 1;
            } else {
                // String is Comparable, so the hash-code branch below never runs for any of the
                // three fields.
                if (lhsImage instanceof Comparable) {
                    result = (((Comparable)lhsImage).compareTo(rhsImage));
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhsImage.equals(rhsImage)) {
                        final int lhsHashCode = lhsImage.hashCode();
                        final int rhsHashCode = rhsImage.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        final String lhsAsin = getAsin();
        final String rhsAsin = otherObject.getAsin();
        if (lhsAsin != rhsAsin) {
            if (lhsAsin == null) {
                return -1;
            } else if (rhsAsin == null) {
                return 1;
            } else {
                if (lhsAsin instanceof Comparable) {
                    result = (((Comparable)lhsAsin).compareTo(rhsAsin));
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhsAsin.equals(rhsAsin)) {
                        final int lhsHashCode = lhsAsin.hashCode();
                        final int rhsHashCode = rhsAsin.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        final String lhsTitle = getTitle();
        final String rhsTitle = otherObject.getTitle();
        if (lhsTitle != rhsTitle) {
            if (lhsTitle == null) {
                return -1;
            } else if (rhsTitle == null) {
                return 1;
            } else {
                if (lhsTitle instanceof Comparable) {
                    result = (((Comparable)lhsTitle).compareTo(rhsTitle));
                    if (result != 0) {
                        return result;
                    }
                } else {
                    if (!lhsTitle.equals(rhsTitle)) {
                        final int lhsHashCode = lhsTitle.hashCode();
                        final int rhsHashCode = rhsTitle.hashCode();
                        if (lhsHashCode < rhsHashCode) {
                            return -1;
                        } else if (lhsHashCode > rhsHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // All three fields tied, which happens exactly when equals is true.
        return 0;
    }

    @Override
    public boolean equals(Object rhs) {
        // instanceof makes a null argument false and lets a subclass instance compare equal.
        if ( !( rhs instanceof Album ) ) {
            return false;
        }

        Album other = (Album)rhs;

        // Checks the same fields in the same order as hashCode, so equal albums always get equal
        // hashes.
        return (
                internalEqualityCheck(getImage(), other.getImage()) &&
                internalEqualityCheck(getAsin(), other.getAsin()) &&
                internalEqualityCheck(getTitle(), other.getTitle())
        );
    }

    public String getAsin() {
        return asin;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Computed once as 31 plus the hash of the qualified class-name string.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.Album");

    /**
     * With all fields null the result is (31 + seed) * 31^3 in wrapping int arithmetic. Changing a
     * field through a setter changes the hash, so an album must not be changed while it is a
     * hash-map key.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(
                Album.classNameHashCode,
                getImage(),
                getAsin(),
                getTitle()
        );
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Creates an album with all three fields null.
     */
    public Album() {
    }

}
