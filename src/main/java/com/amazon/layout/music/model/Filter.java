/*
 * Holds five nullable values of a filter entry: text, listIndex, value, colorDecorator and image.
 * FilterDeserializer fills them from JSON, and FilterListDeserializer collects the results into
 * lists. equals, hashCode and compareTo all use the same five fields. compareTo orders by text,
 * then listIndex, value, colorDecorator and image, and returns 0 only when all of them match.
 */
package com.amazon.layout.music.model;

public class Filter implements Comparable<Filter> {

    /**
     * Equals 31 plus the hash of the class name (Arrays.hashCode of one element) and comes first
     * in every hashCode.
     */
    private static final int classNameHashCode = internalHashCodeCompute(com.amazon.layout.music.model.Filter.class.getName());

    /**
     * True for the same reference or both null, false when only lhs is null, otherwise
     * lhs.equals(rhs).
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {

        return lhs == rhs || ((lhs!= null )&&lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode: the result starts at 1 and becomes 31 * result + element hash for each
     * element, with nulls counting as 0.
     */
    private static int internalHashCodeCompute(Object... fields) {

        return java.util.Arrays.hashCode(fields);
    }

    /** Compares field by field; fields that are not Comparable fall back to their hash codes. **/
    @Deprecated
    @Override
    public int compareTo(@Deprecated Filter otherObj) {

        // A null argument sorts this filter first instead of throwing.
        if (otherObj == null) {
            return -1;
        }
        if (otherObj == this) {
            return 0;
        }
        final com.amazon.layout.music.model.Filter other = (com.amazon.layout.music.model.Filter) otherObj;

        // Each key works the same way. The same reference or both null skips to the next key, null
        // here gives -1, null there gives 1, and otherwise natural order decides, with the first
        // non-zero result returned. Text "Genre" against "Mood" returns a negative value from
        // String.compareTo without looking further.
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
        // Integer order is numeric: with equal text, listIndex 2 against 10 gives -1, whereas
        // comparing them as strings would put "10" first. The == test here compares boxes by
        // reference, so two distinct Integers holding 500 still reach compareTo, get 0 and pass on
        // to value.
        final Integer listIndex = this.getListIndex();
        final Integer otherListIndex = other.getListIndex();
        if (!(listIndex== otherListIndex)) {
            if (listIndex == null) {
                return -1;
            } else if (otherListIndex == null) {
                return 1;
            } else {
                if (listIndex instanceof Comparable<?>) {
                    final int result = ((Comparable)listIndex).compareTo(otherListIndex);
                    if (0 != result) {
                        return result;
                    }
                } else {
                    if (!listIndex.equals(otherListIndex)) {
                        final int leftHashCode = listIndex.hashCode();
                        final int rightHashCode = otherListIndex.hashCode();
                        if (leftHashCode < rightHashCode) {
                            return -1;
                        } else if (leftHashCode > rightHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        final String value = this.getValue();
        final String otherValue = other.getValue();
        if (!(value== otherValue)) {
            if (value == null) {
                return -1;
            } else if (otherValue == null) {
                return 1;
            } else {
                if (value instanceof Comparable<?>) {
                    final int result = ((Comparable)value).compareTo(otherValue);
                    if (0 != result) {
                        return result;
                    }
                } else {
                    if (!value.equals(otherValue)) {
                        final int leftHashCode = value.hashCode();
                        final int rightHashCode = otherValue.hashCode();
                        if (leftHashCode < rightHashCode) {
                            return -1;
                        } else if (leftHashCode > rightHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        final String colorDecorator = this.getColorDecorator();
        final String otherColorDecorator = other.getColorDecorator();
        if (!(colorDecorator== otherColorDecorator)) {
            if (colorDecorator == null) {
                return -1;
            } else if (otherColorDecorator == null) {
                return 1;
            } else {
                if (colorDecorator instanceof Comparable<?>) {
                    final int result = ((Comparable)colorDecorator).compareTo(otherColorDecorator);
                    if (0 != result) {
                        return result;
                    }
                } else {
                    if (!colorDecorator.equals(otherColorDecorator)) {
                        final int leftHashCode = colorDecorator.hashCode();
                        final int rightHashCode = otherColorDecorator.hashCode();
                        if (leftHashCode < rightHashCode) {
                            return -1;
                        } else if (leftHashCode > rightHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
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

        // All five keys tie, which matches equals: String and Integer compareTo return 0 exactly
        // when equals holds, and both-null fields were skipped as identical.
        return 0;
    }

    /**
     * Any Filter or subclass instance can be equal; null and other types give false. Fields are
     * checked null-safely in the same order compareTo uses.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof com.amazon.layout.music.model.Filter)) {
            return false;
        }

        // If we have reached this far, we have an obj instanceof Filter
        final com.amazon.layout.music.model.Filter that = (com.amazon.layout.music.model.Filter)obj;

        boolean ret = true
            && internalEqualityCheck(this.getText(), that.getText())
            && internalEqualityCheck(this.getListIndex(), that.getListIndex())
            && internalEqualityCheck(this.getValue(), that.getValue())
            && internalEqualityCheck(this.getColorDecorator(), that.getColorDecorator())
            && internalEqualityCheck(this.getImage(), that.getImage());

        if (!ret) {
            return false;
        }

        return true;
    }

    public String getColorDecorator() {
        return colorDecorator;
    }
    public String getImage() {
        return image;
    }
    public Integer getListIndex() {
        return listIndex;
    }
    public String getText() {
        return text;
    }
    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {

        // Uses the same five fields as equals, after the class-name term, so equal filters hash
        // alike; a filter with every field null hashes from the class-name term and five zeros.
        return internalHashCodeCompute(classNameHashCode, getText(), getListIndex(), getValue(), getColorDecorator(), getImage());
    }

    /**
     * Values are stored as given, null included; listIndex is boxed, so null is a separate state
     * from 0 and sorts first in compareTo.
     */
    public void setColorDecorator(String colorDecorator) {
        this.colorDecorator = colorDecorator;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public void setListIndex(Integer listIndex) {
        this.listIndex = listIndex;
    }
    public void setText(String text) {
        this.text = text;
    }
    public void setValue(String value) {
        this.value = value;
    }
    private String colorDecorator;
    private String image;
    private Integer listIndex;
    private String text;
    private String value;
}
