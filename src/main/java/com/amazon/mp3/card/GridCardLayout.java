/*
 * Grid form of the card layout, always tagged GRID. It adds a column count and a cell gap, which
 * is kept as a float.
 */
package com.amazon.mp3.card;

public class GridCardLayout extends CardLayout {

    private final int cardColumns;
    private final float cellSpace;

    public GridCardLayout(final int cardColumns,
            final float cellSpace) {
        super(CardLayoutType.GRID);
        this.cardColumns = cardColumns;
        this.cellSpace = cellSpace;
    }

    public int getCardColumns() {
        return cardColumns;
    }

    public float getCellSpace() {
        return cellSpace;
    }
}
