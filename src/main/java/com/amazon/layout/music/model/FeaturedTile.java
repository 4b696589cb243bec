/*
 * Holds the display fields of a featured tile on top of Block: nine nullable values, eight strings
 * plus a Hint. FeaturedTileDeserializer fills them through the setters from JSON. equals, hashCode
 * and compareTo all read them through the getters and also use Block's part of the state. equals
 * and hashCode cover the same nine fields, and compareTo walks them in a fixed order, image first
 * and tileTarget last, before deferring to Block. Instances are plain mutable beans, so changing a
 * field while the object sits in a hash set or sorted collection changes where it belongs there.
 */
package com.amazon.layout.music.model;

public class FeaturedTile extends Block {

    /**
     * Computed once when the class loads: Arrays.hashCode of a one-element array, which equals 31
     * plus the hash of the class's full name. It is mixed into every hashCode so the class
     * identity is part of each tile's hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute(com.amazon.layout.music.model.FeaturedTile.class.getName());

    /**
     * Null-tolerant equality: true when both refer to the same object (both null included), false
     * when only lhs is null, otherwise the result of lhs.equals(rhs).
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {

        return lhs == rhs || ((lhs!= null )&&lhs.equals(rhs));
    }

    /**
     * Varargs wrapper over Arrays.hashCode: the result starts at 1 and becomes 31 * result +
     * elementHash for each element, with a null element counting as 0, so argument order changes
     * the result.
     */
    private static int internalHashCodeCompute(Object... fields) {

        return java.util.Arrays.hashCode(fields);
    }

    /** Compares field by field; fields that are not Comparable fall back to their hash codes. **/
    @Deprecated
    @Override
    public int compareTo(@Deprecated Block otherObj) {

        // A null argument orders this tile first (-1) instead of throwing.
        if (otherObj == null) {
            return -1;
        }
        // The same instance is equal to itself without reading any field.
        if (otherObj == this) {
            return 0;
        }
        // Any Block that is not a FeaturedTile makes this tile compare as greater (1). The field
        // comparison below only runs between two featured tiles, subclasses included.
        if (!(otherObj instanceof com.amazon.layout.music.model.FeaturedTile)) {
            return 1;
        }
        final com.amazon.layout.music.model.FeaturedTile other = (com.amazon.layout.music.model.FeaturedTile) otherObj;

        // Each field below follows the same pattern. Identical references, both null included, are
        // skipped; a null on this side gives -1 and a null on the other side gives 1; otherwise
        // natural order decides, and the first non-zero result is returned at once. For example,
        // image "a.png" against "b.png" returns String.compareTo's negative result and no later
        // field is read, while equal images fall through to subTitle.
        final String image = this.getImage();
        final String otherImage = other.getImage();
        if (!(image== otherImage)) {
            if (image == null) {
                return -1;
            } else if (otherImage == null) {
                return 1;
            } else {
                if (image instanceof Comparable<?>) {
                    final int result = ((Comparable)image).compareTo(otherImage);
                    if (0 != result) {
                        return result;
                    }
                } else {
                    if (!image.equals(otherImage)) {
                        final int leftHashCode = image.hashCode();
                        final int rightHashCode = otherImage.hashCode();
                        if (leftHashCode < rightHashCode) {
                            return -1;
                        } else if (leftHashCode > rightHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Reached only when the images tie; subTitle is the second key, followed by header,
        // subHeader, title, logo and text in that order.
        final String subTitle = this.getSubTitle();
        final String otherSubTitle = other.getSubTitle();
        if (!(subTitle== otherSubTitle)) {
            if (subTitle == null) {
                return -1;
            } else if (otherSubTitle == null) {
                return 1;
            } else {
                if (subTitle instanceof Comparable<?>) {
                    final int result = ((Comparable)subTitle).compareTo(otherSubTitle);
                    if (0 != result) {
                        return result;
                    }
                } else {
                    if (!subTitle.equals(otherSubTitle)) {
                        final int leftHashCode = subTitle.hashCode();
                        final int rightHashCode = otherSubTitle.hashCode();
                        if (leftHashCode < rightHashCode) {
                            return -1;
                        } else if (leftHashCode > rightHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        final String header = this.getHeader();
        final String otherHeader = other.getHeader();
        if (!(header== otherHeader)) {
            if (header == null) {
                return -1;
            } else if (otherHeader == null) {
                return 1;
            } else {
                if (header instanceof Comparable<?>) {
                    final int result = ((Comparable)header).compareTo(otherHeader);
                    if (0 != result) {
                        return result;
                    }
                } else {
                    if (!header.equals(otherHeader)) {
                        final int leftHashCode = header.hashCode();
                        final int rightHashCode = otherHeader.hashCode();
                        if (leftHashCode < rightHashCode) {
                            return -1;
                        } else if (leftHashCode > rightHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        final String subHeader = this.getSubHeader();
        final String otherSubHeader = other.getSubHeader();
        if (!(subHeader== otherSubHeader)) {
            if (subHeader == null) {
                return -1;
            } else if (otherSubHeader == null) {
                return 1;
            } else {
                if (subHeader instanceof Comparable<?>) {
                    final int result = ((Comparable)subHeader).compareTo(otherSubHeader);
                    if (0 != result) {
                        return result;
                    }
                } else {
                    if (!subHeader.equals(otherSubHeader)) {
                        final int leftHashCode = subHeader.hashCode();
                        final int rightHashCode = otherSubHeader.hashCode();
                        if (leftHashCode < rightHashCode) {
                            return -1;
                        } else if (leftHashCode > rightHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        final String title = this.getTitle();
        final String otherTitle = other.getTitle();
        if (!(title== otherTitle)) {
            if (title == null) {
                return -1;
            } else if (otherTitle == null) {
                return 1;
            } else {
                if (title instanceof Comparable<?>) {
                    final int result = ((Comparable)title).compareTo(otherTitle);
                    if (0 != result) {
                        return result;
                    }
                } else {
                    if (!title.equals(otherTitle)) {
                        final int leftHashCode = title.hashCode();
                        final int rightHashCode = otherTitle.hashCode();
                        if (leftHashCode < rightHashCode) {
                            return -1;
                        } else if (leftHashCode > rightHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        final String logo = this.getLogo();
        final String otherLogo = other.getLogo();
        if (!(logo== otherLogo)) {
            if (logo == null) {
                return -1;
            } else if (otherLogo == null) {
                return 1;
            } else {
                if (logo instanceof Comparable<?>) {
                    final int result = ((Comparable)logo).compareTo(otherLogo);
                    if (0 != result) {
                        return result;
                    }
                } else {
                    if (!logo.equals(otherLogo)) {
                        final int leftHashCode = logo.hashCode();
                        final int rightHashCode = otherLogo.hashCode();
                        if (leftHashCode < rightHashCode) {
                            return -1;
                        } else if (leftHashCode > rightHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        final String text = this.getText();
        final String otherText = other.getText();
        if (!(text== otherText)) {
            if (text == null) {
                return -1;
            } else if (otherText == null) {
                return 1;
            } else {
                if (text instanceof Comparable<?>) {
                    final int result = ((Comparable)text).compareTo(otherText);
                    if (0 != result) {
                        return result;
                    }
                } else {
                    if (!text.equals(otherText)) {
                        final int leftHashCode = text.hashCode();
                        final int rightHashCode = otherText.hashCode();
                        if (leftHashCode < rightHashCode) {
                            return -1;
                        } else if (leftHashCode > rightHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Hint is the only key that is not a String. If it implements Comparable, its own order is
        // used; otherwise unequal hints are ranked by hash code, and unequal hints with the same
        // hash code count as tied here and fall through to tileTarget.
        final Hint hint = this.getHint();
        final Hint otherHint = other.getHint();
        if (!(hint== otherHint)) {
            if (hint == null) {
                return -1;
            } else if (otherHint == null) {
                return 1;
            } else {
                if (hint instanceof Comparable<?>) {
                    final int result = ((Comparable)hint).compareTo(otherHint);
                    if (0 != result) {
                        return result;
                    }
                } else {
                    if (!hint.equals(otherHint)) {
                        final int leftHashCode = hint.hashCode();
                        final int rightHashCode = otherHint.hashCode();
                        if (leftHashCode < rightHashCode) {
                            return -1;
                        } else if (leftHashCode > rightHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        final String tileTarget = this.getTileTarget();
        final String otherTileTarget = other.getTileTarget();
        if (!(tileTarget== otherTileTarget)) {
            if (tileTarget == null) {
                return -1;
            } else if (otherTileTarget == null) {
                return 1;
            } else {
                if (tileTarget instanceof Comparable<?>) {
                    final int result = ((Comparable)tileTarget).compareTo(otherTileTarget);
                    if (0 != result) {
                        return result;
                    }
                } else {
                    if (!tileTarget.equals(otherTileTarget)) {
                        final int leftHashCode = tileTarget.hashCode();
                        final int rightHashCode = otherTileTarget.hashCode();
                        if (leftHashCode < rightHashCode) {
                            return -1;
                        } else if (leftHashCode > rightHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }

        // All nine tile fields tied, so the order falls back to Block's compareTo, given the
        // original argument.
        return super.compareTo(otherObj);
    }

    /**
     * Accepts any FeaturedTile, subclasses included, and returns false for null or other types
     * because instanceof is false for them. Block's equals runs first, then the nine tile fields
     * through internalEqualityCheck, and && stops at the first mismatch.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof com.amazon.layout.music.model.FeaturedTile)) {
            return false;
        }

        // If we have reached this far, we have an obj instanceof FeaturedTile
        final com.amazon.layout.music.model.FeaturedTile that = (com.amazon.layout.music.model.FeaturedTile)obj;

        boolean ret = super.equals(obj)
            && internalEqualityCheck(this.getImage(), that.getImage())
            && internalEqualityCheck(this.getSubTitle(), that.getSubTitle())
            && internalEqualityCheck(this.getHeader(), that.getHeader())
            && internalEqualityCheck(this.getSubHeader(), that.getSubHeader())
            && internalEqualityCheck(this.getTitle(), that.getTitle())
            && internalEqualityCheck(this.getLogo(), that.getLogo())
            && internalEqualityCheck(this.getText(), that.getText())
            && internalEqualityCheck(this.getHint(), that.getHint())
            && internalEqualityCheck(this.getTileTarget(), that.getTileTarget());

        if (!ret) {
            return false;
        }

        return true;
    }

    public String getHeader() {
        return header;
    }
    public Hint getHint() {
        return hint;
    }
    public String getImage() {
        return image;
    }
    public String getLogo() {
        return logo;
    }
    public String getSubHeader() {
        return subHeader;
    }
    public String getSubTitle() {
        return subTitle;
    }
    public String getText() {
        return text;
    }
    public String getTileTarget() {
        return tileTarget;
    }
    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {

        // Mixes super.hashCode() and classNameHashCode with the same nine fields that equals
        // compares, in a fixed order. A null field contributes 0, so a tile with every field null
        // still gets a hash built from Block's hash and the class-name term.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getImage(), getSubTitle(), getHeader(), getSubHeader(), getTitle(), getLogo(), getText(), getHint(), getTileTarget());
    }

    /**
     * Setters store the given reference as is, null included. A null field sorts before any
     * non-null value in compareTo and equals only another null.
     */
    public void setHeader(String header) {
        this.header = header;
    }
    public void setHint(Hint hint) {
        this.hint = hint;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public void setLogo(String logo) {
        this.logo = logo;
    }
    public void setSubHeader(String subHeader) {
        this.subHeader = subHeader;
    }
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
    public void setText(String text) {
        this.text = text;
    }
    public void setTileTarget(String tileTarget) {
        this.tileTarget = tileTarget;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * Private, so the setters are the only way to assign these fields; all of them start null.
     */
    private String header;
    private Hint hint;
    private String image;
    private String logo;
    private String subHeader;
    private String subTitle;
    private String text;
    private String tileTarget;
    private String title;
}
