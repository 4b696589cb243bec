/*
 * Holds a piecewise-linear curve as parallel x and y arrays and maps an input x to a y value. The
 * arrays come either from the constructor or from a JSON array of [x, y] pairs, which
 * parseHeuristicsGraphFromString splits into the two arrays. project then binary-searches the x
 * values for the segment that encloses the input and interpolates along it, clamping to the first
 * or last y value outside the x range.
 */
package com.amazon.avod.content.dash.quality.heuristic;

import com.amazon.avod.json.JacksonCache;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Locale;

/**
 * This class represents a graph used by bitrate selection algorithms.
 */
public class HeuristicsGraph {

    /**
     * Must be in ascending order for project's binary search to find the right segment; index i
     * pairs with index i of mYValues.
     */
    private final double[] mXValues;
    private final double[] mYValues;

    public HeuristicsGraph(final double[] xValues, final double[] yValues) {
        mXValues = Preconditions.checkNotNull(xValues, "xValues");
        mYValues = Preconditions.checkNotNull(yValues, "yValues");

        Preconditions.checkArgument(mXValues.length == mYValues.length,
                "length of xValues must be equal to length of yValues");
    }

    /**
     * Creates HeuristicsGraph object from string representation of the graph.
     *
     * @param input
     *          string representation of the graph as json array:
     *              [[x_1, y_1], ..., [x_n, y_n]]
     *          both x and y values types are double numbers
     *
     */
    public static HeuristicsGraph parseHeuristicsGraphFromString(final String input) {
        Preconditions.checkNotNull(input, "input");

        try {
            // The Preconditions failures below throw IllegalArgumentException and pass straight
            // out of this try; only a Jackson IOException is logged and rewrapped.
            final double[][] value = JacksonCache.OBJECT_MAPPER.readValue(input, double[][].class);
            Preconditions.checkArgument(value.length > 0, "Incorrect format of input: %s", input);
            Preconditions.checkArgument(value[0].length == 2, "Incorrect format of input: %s", input);

            double[][] result = new double[2][value.length];
            for (int i = 0; i < result[0].length; i++) {
                result[0][i] = value[i][0];
                result[1][i] = value[i][1];
            }

            return new HeuristicsGraph(result[0], result[1]);
        } catch (IOException e) {
            DLog.errorf("Failed to parse heuristics graph with exception: %s", e);
            throw new IllegalArgumentException(String.format(Locale.US, "Incorrect format of input: %s", input));
        }
    }

    /**
     * Returns the backing array rather than a copy, so writes by the caller change later
     * projections.
     */
    public double[] getXValues() {
        return mXValues;
    }

    public double[] getYValues() {
        return mYValues;
    }

    /**
     * Example with x = [0, 10, 20] and y = [1, 2, 4]: input 15 lands in segment 1, where ratio =
     * (15 - 10) / 10 = 0.5 and the result is 2 + 0.5 * 2 = 3. Input 25 moves left to 2 and returns
     * y[2] = 4. Input -5 shrinks right to 0 and returns y[0] = 1. A one-point graph returns its
     * only y for every input.
     */
    public double project(double inputValue) {
        int right = mYValues.length - 1;
        int left = 0;
        int point = 0;

        while (right > left) {
            point = left + (right - left) / 2;
            if (inputValue < mXValues[point]) {
                // move towards left
                right = point;
            } else if (inputValue >= mXValues[point + 1]) {
               // move towards right
                left = point + 1;
                point = left;
            } else {
                double ratio = (inputValue - mXValues[point])
                        / (mXValues[point + 1] - mXValues[point]);
                return mYValues[point]
                        + ratio * (mYValues[point + 1] - mYValues[point]);
            }
        }

        // Reached for inputs below the first x or at or above the last x, and for a one-point
        // graph; point then sits on the first or last index.
        return mYValues[point];
    }
}
