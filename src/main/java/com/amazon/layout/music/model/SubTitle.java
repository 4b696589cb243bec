/*
 * Holds a subtitle's text and colorDecorator strings with value semantics. equals and hashCode
 * both use exactly these two fields, so equal objects hash alike, and compareTo orders by text
 * first, then colorDecorator. Both fields start null and are written only through the setters,
 * which SubTitleDeserializer calls.
 */
package com.amazon.layout.music.model;

import java.util.Arrays;

/**
 * Class that holds SubTitle data.
 */

public class SubTitle implements Comparable<SubTitle> {
    private String colorDecorator;
    private String text;
    /**
     * Arrays.hashCode over the single class name gives 31 plus the name's String hash. Mixing this
     * constant into hashCode keeps the result from depending on the two fields alone.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.layout.music.model.SubTitle");

    private static boolean internalEqualityCheck(Object first, Object second) {
        return first == second || first != null && first.equals(second);
    }

    private static int internalHashCodeCompute(Object ... args) {
        return Arrays.hashCode(args);
    }

    @Deprecated
    public int compareTo(@Deprecated SubTitle that) {
        // A null argument sorts after this object rather than throwing; a null field likewise
        // sorts before a non-null one.
        if (that == null) return -1; 
        if (that == this) return 0; 
        String lhsText = getText();
        String rhsText = that.getText();
        // The reference check skips to the next field when both values are null or the same
        // instance. Otherwise text decides unless the strings are equal, e.g. "a" against "b"
        // returns a negative value.
        if (lhsText != rhsText) {
            if (lhsText == null) return -1;
            if (rhsText == null) return 1; 
            if (lhsText instanceof Comparable) { 
                int _cmp = ((Comparable)lhsText).compareTo(rhsText);
                if (_cmp != 0) return _cmp;
            } else if (!lhsText.equals(rhsText)) { 
                int _lhc = lhsText.hashCode();
                int _rhc = rhsText.hashCode();
                if (_lhc < _rhc) return -1;
                if (_lhc > _rhc) return 1;
            } 
        } 
        String lhsColorDecorator = getColorDecorator();
        String rhsColorDecorator = that.getColorDecorator();
        if (lhsColorDecorator != rhsColorDecorator) {
            if (lhsColorDecorator == null) return -1;
            if (rhsColorDecorator == null) return 1; 
            if (lhsColorDecorator instanceof Comparable) { 
                int _cmp = ((Comparable)lhsColorDecorator).compareTo(rhsColorDecorator);
                if (_cmp != 0) return _cmp;
            } else if (!lhsColorDecorator.equals(rhsColorDecorator)) { 
                int _lhc = lhsColorDecorator.hashCode();
                int _rhc = rhsColorDecorator.hashCode();
                if (_lhc < _rhc) return -1;
                if (_lhc > _rhc) return 1;
            } 
        } 
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SubTitle)) return false;
        SubTitle that = (SubTitle)obj;
        // The leading false || is inert, so the result is just both fields being equal; null is
        // rejected by the instanceof test.
        return false
            || internalEqualityCheck(getText(), that.getText()) 
            && internalEqualityCheck(getColorDecorator(), that.getColorDecorator()) 
            ;
    }

    public String getColorDecorator() {
        return colorDecorator;
    }

    public String getText() {
        return text;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, getText(), getColorDecorator());
    }

    public void setColorDecorator(String colorDecorator) {
        this.colorDecorator = colorDecorator;
    }

    public void setText(String text) {
        this.text = text;
    }
}
