/*
 * Checks GridLayoutUtil against one GridSize of 16 and 8. For a horizontal grid with a 40px peek
 * and 3 visible cells, it checks the item width and whether the peek shows. For a static grid, it
 * checks the item cap, and it checks that a scrolling grid or no style at all lifts that cap.
 */
package com.amazon.ui.foundations.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.ui.foundations.styles.GridSize;
import com.amazon.ui.foundations.styles.GridStyle;

import org.junit.Test;

public class GridLayoutUtilTest {
    private final GridSize gridSize = new GridSize(16, 8);

    @Test
    public void horizontalGridLeavesRoomForThePeekOnlyWithMoreItemsThanCells() {
        GridStyle style = new GridStyle(gridSize, 40, null, 3, 1, 1, 0);

        // 3 columns of 8px spacing, one extra edge for the peek, and the 40px peek: (400-32-40)/3
        assertEquals(109, GridLayoutUtil.getItemWidth(10, 400, gridSize, style, true, false));
        // 3 items fit in the 3 visible cells: no peek, 3 spacing edges only
        assertEquals(125, GridLayoutUtil.getItemWidth(3, 400, gridSize, style, true, false));
        // 4 items overflow the 3 visible cells, so the peek is shown; 3 items fit exactly, so it
        // is not.
        assertTrue(GridLayoutUtil.INSTANCE.shouldDisplayPeek(4, style));
        assertFalse(GridLayoutUtil.INSTANCE.shouldDisplayPeek(3, style));
    }

    @Test
    public void staticGridShowsRowsTimesColumnsAndScrollingGridsAreUncapped() {
        GridStyle style = new GridStyle(gridSize, null, 12, 2, 3, null, null);

        // The style's two counts, 2 and 3, give a static grid 2 × 3 = 6 items. Passing true as the
        // last flag, or passing no style at all, gives Integer.MAX_VALUE instead.
        assertEquals(6, GridLayoutUtil.getMaxItems(style, false, false));
        assertEquals(Integer.MAX_VALUE, GridLayoutUtil.getMaxItems(style, false, true));
        assertEquals(Integer.MAX_VALUE, GridLayoutUtil.getMaxItems(null, false, false));
    }
}
