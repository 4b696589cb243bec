/*
 * Models a featured barker block as a mutable bean holding six strings and a list of Image, on top
 * of whatever state its Block superclass keeps. equals, hashCode and compareTo check the same
 * seven values in one fixed order: backgroundTarget, squareImage, title, altDescription,
 * backgroundImages, subTitle, squareTarget. All three also defer to Block for its part, so they
 * must change together whenever a field is added or reordered. Values arrive through the setters,
 * one call per field, as FeaturedBarkerDeserializer does, and the getters return the stored
 * references unchanged.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;
import java.util.List;

public class FeaturedBarker extends com.amazon.layout.music.model.Block {

    /**
     * Null-safe equality. It is true for the same reference, which includes two nulls, and false
     * when only lhs is null. Otherwise it returns lhs.equals(rhs).
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || ((lhs != null) && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode starts at 1 and folds in each element as 31 * result + element hash, with
     * null counting as 0. For two elements a and b this gives 31 * (31 + hash(a)) + hash(b). Int
     * arguments are boxed to Integer, whose hash is the int itself.
     */
    private static int internalHashCodeCompute(final Object... fields) {
        return Arrays.hashCode(fields);
    }

    // Class Name HashCode
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.FeaturedBarker");

    /**
     * equals, hashCode and compareTo read these fields only through their getters, so a subclass
     * that overrides a getter also changes how objects compare and hash.
     */
    private String altDescription;

    /**
     * Holds whatever list reference was passed to the setter, not a copy.
     */
    private List<Image> backgroundImages;

    private String backgroundTarget;

    private String squareImage;

    private String squareTarget;

    private String subTitle;

    private String title;

    /**
     * Orders first by type and then field by field in the fixed order, with the first difference
     * deciding and Block's compareTo as the final tie-break. A null argument returns -1, so this
     * object sorts before null. Any Block that is not a FeaturedBarker returns 1, so this object
     * sorts after it.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final com.amazon.layout.music.model.Block that) {
        if (that == null) {
            return -1;
        } else if (that == this) {
            return 0;
        } else if (!(that instanceof FeaturedBarker)) {
            return 1;
        }
        final FeaturedBarker casted = (FeaturedBarker)that;
        {
            final String x = this.getBackgroundTarget();
            final String y = casted.getBackgroundTarget();

            // Per-field rule: the same reference, including two nulls, counts as a tie and moves
            // on, and a null value sorts before any non-null one. For example, a null
            // backgroundTarget against "x" returns -1 before any string comparison.
            if (x != y) {
                if (x == null) {
                    return -1;
                } else if (y == null) {
                    return 1;
                }
                // A String always implements Comparable, so this branch decides every string
                // field. For example, with equal background targets and square images, titles "A"
                // and "B" give "A".compareTo("B") = -1, which is returned at once. A result of 0
                // falls through to the next field.
                if (x instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    final Comparable<String> c = (Comparable<String>)x;
                    final int result = c.compareTo(y);
                    if (result != 0) {
                        return result;
                    }
                } else if (!x.equals(y)) {
                    final int xHash = x.hashCode();
                    final int yHash = y.hashCode();
                    if (xHash < yHash) {
                        return -1;
                    } else if (xHash > yHash) {
                        return 1;
                    }
                }
            }
        }
        {
            final String x = this.getSquareImage();
            final String y = casted.getSquareImage();

            if (x != y) {
                if (x == null) {
                    return -1;
                } else if (y == null) {
                    return 1;
                }
                if (x instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    final Comparable<String> c = (Comparable<String>)x;
                    final int result = c.compareTo(y);
                    if (result != 0) {
                        return result;
                    }
                } else if (!x.equals(y)) {
                    final int xHash = x.hashCode();
                    final int yHash = y.hashCode();
                    if (xHash < yHash) {
                        return -1;
                    } else if (xHash > yHash) {
                        return 1;
                    }
                }
            }
        }
        {
            final String x = this.getTitle();
            final String y = casted.getTitle();

            if (x != y) {
                if (x == null) {
                    return -1;
                } else if (y == null) {
                    return 1;
                }
                if (x instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    final Comparable<String> c = (Comparable<String>)x;
                    final int result = c.compareTo(y);
                    if (result != 0) {
                        return result;
                    }
                } else if (!x.equals(y)) {
                    final int xHash = x.hashCode();
                    final int yHash = y.hashCode();
                    if (xHash < yHash) {
                        return -1;
                    } else if (xHash > yHash) {
                        return 1;
                    }
                }
            }
        }
        {
            final String x = this.getAltDescription();
            final String y = casted.getAltDescription();

            if (x != y) {
                if (x == null) {
                    return -1;
                } else if (y == null) {
                    return 1;
                }
                if (x instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    final Comparable<String> c = (Comparable<String>)x;
                    final int result = c.compareTo(y);
                    if (result != 0) {
                        return result;
                    }
                } else if (!x.equals(y)) {
                    final int xHash = x.hashCode();
                    final int yHash = y.hashCode();
                    if (xHash < yHash) {
                        return -1;
                    } else if (xHash > yHash) {
                        return 1;
                    }
                }
            }
        }
        {
            final List<Image> x = this.getBackgroundImages();
            final List<Image> y = casted.getBackgroundImages();

            if (x != y) {
                if (x == null) {
                    return -1;
                } else if (y == null) {
                    return 1;
                }
                // For the list, this branch is taken only when the list's runtime class implements
                // Comparable.
                if (x instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    final Comparable<List<Image>> c = (Comparable<List<Image>>)x;
                    final int result = c.compareTo(y);
                    if (result != 0) {
                        return result;
                    }
                } else if (!x.equals(y)) {
                    final int xHash = x.hashCode();
                    final int yHash = y.hashCode();
                    if (xHash < yHash) {
                        return -1;
                    } else if (xHash > yHash) {
                        return 1;
                    }
                }
            }
        }
        {
            final String x = this.getSubTitle();
            final String y = casted.getSubTitle();

            if (x != y) {
                if (x == null) {
                    return -1;
                } else if (y == null) {
                    return 1;
                }
                if (x instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    final Comparable<String> c = (Comparable<String>)x;
                    final int result = c.compareTo(y);
                    if (result != 0) {
                        return result;
                    }
                } else if (!x.equals(y)) {
                    final int xHash = x.hashCode();
                    final int yHash = y.hashCode();
                    if (xHash < yHash) {
                        return -1;
                    } else if (xHash > yHash) {
                        return 1;
                    }
                }
            }
        }
        {
            final String x = this.getSquareTarget();
            final String y = casted.getSquareTarget();

            if (x != y) {
                if (x == null) {
                    return -1;
                } else if (y == null) {
                    return 1;
                }
                if (x instanceof Comparable<?>) {
                    @SuppressWarnings("unchecked")
                    final Comparable<String> c = (Comparable<String>)x;
                    final int result = c.compareTo(y);
                    if (result != 0) {
                        return result;
                    }
                } else if (!x.equals(y)) {
                    final int xHash = x.hashCode();
                    final int yHash = y.hashCode();
                    if (xHash < yHash) {
                        return -1;
                    } else if (xHash > yHash) {
                        return 1;
                    }
                }
            }
        }
        // All seven fields tie, so Block orders the two objects by its own state.
        return super.compareTo(that);
    }

    @Override
    public boolean equals(final Object that) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(that instanceof FeaturedBarker)) {
            return false;
        }
        final FeaturedBarker casted = (FeaturedBarker)that;
        // Block's state is compared first. The field checks then run in the same order as
        // compareTo and stop at the first mismatch.
        return super.equals(that) &&
            internalEqualityCheck(getBackgroundTarget(), casted.getBackgroundTarget())
            && internalEqualityCheck(getSquareImage(), casted.getSquareImage())
            && internalEqualityCheck(getTitle(), casted.getTitle())
            && internalEqualityCheck(getAltDescription(), casted.getAltDescription())
            && internalEqualityCheck(getBackgroundImages(), casted.getBackgroundImages())
            && internalEqualityCheck(getSubTitle(), casted.getSubTitle())
            && internalEqualityCheck(getSquareTarget(), casted.getSquareTarget())
            ;
    }

    public String getAltDescription() {
        return this.altDescription;
    }

    /**
     * @return
     *     The Group of images
     */
    public List<Image> getBackgroundImages() {
        // Returns the stored list itself, so edits made through it change this object, including
        // its hashCode.
        return this.backgroundImages;
    }

    /**
     * @return
     *     The Rectangular Card target path
     */
    public String getBackgroundTarget() {
        return this.backgroundTarget;
    }

    /**
     * @return
     *     The target path for the card image for the square card
     */
    public String getSquareImage() {
        return this.squareImage;
    }

    /**
     * @return
     *     The Square Card target path
     */
    public String getSquareTarget() {
        return this.squareTarget;
    }

    /**
     * @return
     *     The sub title text
     */
    public String getSubTitle() {
        return this.subTitle;
    }

    /**
     * @return
     *     The Barker title
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Every field is mutable, so changing one after the object is stored in a hash-based set or
     * used as a map key changes its hash.
     */
    @Override
    public int hashCode() {
        // Combines Block's hash and the class-name hash with all seven fields in the equals order,
        // so objects that equals treats as equal get the same hash. The class-name term makes the
        // result depend on the type as well as on the values.
        return internalHashCodeCompute(super.hashCode(),
            classNameHashCode,
            getBackgroundTarget(),
            getSquareImage(),
            getTitle(),
            getAltDescription(),
            getBackgroundImages(),
            getSubTitle(),
            getSquareTarget()
        );
    }

    public void setAltDescription(final String altDescription) {
        this.altDescription = (altDescription);
    }

    /**
     * @param backgroundImages
     *     The Group of images
     */
    public void setBackgroundImages(final List<Image> backgroundImages) {
        // Stores the caller's list as is, so later changes the caller makes to that list show
        // through this object.
        this.backgroundImages = (backgroundImages);
    }

    /**
     * @param backgroundTarget
     *     The Rectangular Card target path
     */
    public void setBackgroundTarget(final String backgroundTarget) {
        this.backgroundTarget = (backgroundTarget);
    }

    /**
     * @param squareImage
     *     The target path for the card image for the square card
     */
    public void setSquareImage(final String squareImage) {
        this.squareImage = (squareImage);
    }

    /**
     * @param squareTarget
     *     The Square Card target path
     */
    public void setSquareTarget(final String squareTarget) {
        this.squareTarget = (squareTarget);
    }

    /**
     * @param subTitle
     *     The sub title text
     */
    public void setSubTitle(final String subTitle) {
        this.subTitle = (subTitle);
    }

    /**
     * @param title
     *     The Barker title
     */
    public void setTitle(final String title) {
        this.title = (title);
    }
}
