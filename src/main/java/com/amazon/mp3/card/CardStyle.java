package com.amazon.mp3.card;

public class CardStyle {

    /**
     * Width and height are fixed to the framework's match-parent and wrap-content values and
     * cannot be set per style.
     */
    final int width = -1; // LayoutParams.MATCH_PARENT
    final int height = -2; // LayoutParams.WRAP_CONTENT;
    final int marginBottom;
    final int paddingLeft;
    final int paddingRight;

    public CardStyle(final int verticalCellSpace, final int horizontalCellSpace) {
        // If the card is used to show icons it will probably want custom margins and padding that
        // allow an overlay to show correctly.
        // The style is published within a card configuration so we should be able to override
        // with any number of custom styles.
        // or we could switch to a builder...
        marginBottom = verticalCellSpace;
        // One horizontal value sets both the left and the right padding, so the padding is always
        // symmetric.
        paddingLeft = horizontalCellSpace;
        paddingRight = horizontalCellSpace;
    }

    public int getHeight() {
        return height;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getWidth() {
        return width;
    }
}
