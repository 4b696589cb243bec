/*
 * Blurs Android bitmaps in two ways. generateBlurredBitmap runs a stack blur: a triangle-weighted
 * sliding window runs first along each row, from pixels into separate r, g, b arrays, then down
 * each column, from those arrays back into pixels, with dv turning a weighted sum into an average.
 * generateBoxBlurredBitmap averages a flat window along rows, transposes the square pixel array so
 * columns become rows, repeats, and transposes back. Both methods read the source into an int
 * array, write into a new bitmap and recycle the source.
 */
package com.amazon.music.picassoimageloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

public final class ImageBlur {

    /**
     * Slides the window down each column x, reading the row-blurred r, g, b arrays and writing the
     * final colour into pixels; it must run after convolveVertically, which fills those arrays.
     */
    private static void convolveHorizontally(final int radius, final int w, final int h, final int[] pixels, final int[] dv, final int[] r, final int[] g, final int[] b) {
        final int div = radius + radius + 1;
        final int[][] stack = new int[div][3];
        final int[] vmin = new int[Math.max(w, h)];
        int[] sir;

        for (int x = 0; x < w; x++) {
            final int[] inSum = new int[3];
            final int[] outSum = new int[3];
            final int[] rsum = new int[3];
            // yi starts radius rows above the top, and Math.max(0, yi) maps those positions to row
            // 0, so the top edge is padded with the first pixel of the column.
            int yi = -radius * w;
            for (int i = -radius; i <= radius; i++) {
                sir = stack[i + radius];
                final int index = Math.max(0, yi) + x;
                sir[0] = r[index];
                sir[1] = g[index];
                sir[2] = b[index];
                // The weight is radius + 1 - |i|; radius 2 gives 1, 2, 3, 2, 1 for i = -2..2.
                // Entries with i <= 0 go into outSum and entries with i > 0 go into inSum.
                update(i, radius + 1 - Math.abs(i), sir, rsum, inSum, outSum);
                if (i < h - 1) {
                    yi += w;
                }
            }
            int stackpointer = radius;
            int index = x;
            for (int y = 0; y < h; y++) {
                // keep the alpha channel of the original pixel
                pixels[index] = (0xff000000 & pixels[index]) | (dv[rsum[0]] << 16) | (dv[rsum[1]] << 8) | dv[rsum[2]];

                // Subtracting outSum lowers every weight on the trailing half by one, which leaves
                // the oldest entry at weight zero so it can be removed from outSum below.
                rsum[0] -= outSum[0];
                rsum[1] -= outSum[1];
                rsum[2] -= outSum[2];

                // This is the slot of the oldest entry; adding div keeps the operand non-negative
                // before the modulo.
                sir = stack[((stackpointer - radius) + div) % div];
                outSum[0] -= sir[0];
                outSum[1] -= sir[1];
                outSum[2] -= sir[2];

                // The clamped row offset depends only on y, so it is computed while x is 0 and
                // reused for every other column; rows past the bottom clamp to h - 1.
                if (x == 0) {
                    vmin[y] = Math.min((radius + 1) + y, h - 1) * w;
                }
                int index2 = vmin[y] + x;
                sir[0] = r[index2];
                sir[1] = g[index2];
                sir[2] = b[index2];
                update(sir, rsum, inSum, outSum, stackpointer, div, stack, false);


                stackpointer++;
                stackpointer %= div;
                index += w;
            }


        }



    }

    /**
     * Slides the window along each row and writes the results into r, g, b. Pixels is only read
     * here, so its original alpha is still present when convolveHorizontally writes it back.
     */
    private static void convolveVertically(final int radius, final int w, final int h, final int[] pixels, final int[] dv, final int[] r, final int[] g, final int[] b) {
        int[] sir;
        final int div = radius + radius + 1;
        final int wm = w - 1;
        final int[][] stack = new int[div][3];
        int i;
        final int[] vmin = new int[Math.max(w, h)];
        int stackpointer;
        int yi = 0;
        int rowstart = 0;

        int y = 0;

        while (y < h) {
            final int[] inSum = new int[3];
            final int[] outSum = new int[3];
            final int[] rsum2 = new int[3];


            for (i = -radius; i <= radius; i++) {

                // Clamps the column index to 0..w-1, so negative i repeats the first pixel of the
                // row.
                final int p = pixels[Math.min(w - 1, Math.max(i, 0)) + yi];

                sir = stack[i + radius];
                setColor(sir, p);
                update(i, radius + 1 - Math.abs(i), sir, rsum2, inSum, outSum);
            }

            stackpointer = radius;

            for (int x = 0; x < w; x++) {
                r[yi] = dv[rsum2[0]];
                g[yi] = dv[rsum2[1]];
                b[yi] = dv[rsum2[2]];

                rsum2[0] -= outSum[0];
                rsum2[1] -= outSum[1];
                rsum2[2] -= outSum[2];

                sir = stack[((stackpointer - radius) + div) % div];



                outSum[0] -= sir[0];
                outSum[1] -= sir[1];
                outSum[2] -= sir[2];

                if (y == 0) {
                    // Same clamping as in convolveHorizontally, but per column: it is computed on
                    // row 0 and reused for later rows, and positions past the right edge repeat
                    // column wm.
                    vmin[x] = Math.min(x + radius + 1, wm);
                }

                // rowstart is the offset of row y, and yi walks the same row as it is written.
                setColor(sir, pixels[rowstart + vmin[x]]);

                update(sir, rsum2, inSum, outSum, stackpointer, div, stack, true);

                stackpointer++;
                stackpointer %= div;
                yi++;
            }


            rowstart += w;



            y++;

        }
    }

    /**
     * Returns null when radius is below 1, before the original is touched. Otherwise the original
     * is recycled, so callers must not use it afterwards.
     */
    public static Bitmap generateBlurredBitmap(final Bitmap original, final int radius) {
        if (radius < 1) {
            return null;
        }

        Bitmap bmOut = original.copy(original.getConfig(), true);

        int w = original.getWidth();
        int h = original.getHeight();
        final int len = w * h;
        final int[] pix = new int[len];
        bmOut.getPixels(pix, 0, w, 0, 0, w, h);

        original.recycle();


        // -----------start  Gaussian blur

        int divsum = (radius + radius + 1 + 1) >> 1;
        // divsum becomes (radius + 1) squared, which is the total of the triangle weights; radius
        // 1 gives 2 * 2 = 4 = 1 + 2 + 1.
        divsum *= divsum;
        final int[] dv = new int[256 * divsum];


        // dv maps a weighted sum to its average. The largest sum is 255 * divsum, below 256 *
        // divsum, so every index fits; with divsum 4, dv[1020] = 255.
        for (int i = 0; i < 256 * divsum; i++) {
            dv[i] = (i / divsum);
        }

        final int[] r = new int[len];
        final int[] g = new int[len];
        final int[] b = new int[len];


        // Order matters: the row pass reads pix and fills r, g, b; the column pass reads those
        // arrays and writes back into pix.
        convolveVertically(radius, w, h, pix, dv, r, g, b);
        convolveHorizontally(radius, w, h, pix, dv, r, g, b);


        bmOut.setPixels(pix, 0, w, 0, 0, w, h);

        return bmOut;
    }

    /**
     * create a blurred bitmap from a source
     *
     * @param src -
     *            source bitmap which will be blurred
     * @param radius -
     *            pixel radius within which the pixels are to be averaged(blurred)
     * @param iterations -
     *            how many times to process a blur - 1 is usually enough
     */
    public static Bitmap generateBoxBlurredBitmap(final Bitmap src, final int radius, final int iterations) {

        final int width = src.getWidth();
        final int height = src.getHeight();
        // The in-place transpose swaps index y*width+x with x*width+y using one width, which
        // covers the whole image only when width equals height.
        if (width != height) {
            throw new IllegalArgumentException("Source bitmap must be square!");
        }

        final Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(dest);

        final int pixcount = width * height;
        final int[] pixels = new int[pixcount];

        src.getPixels(pixels, 0, width, 0, 0, width, height);

        // Each pass blurs rows. After the transpose the same passes blur the original columns, and
        // the second transpose restores the orientation.
        for (int i = 0; i < iterations; i++) {
            oneDimensionBlur(pixels, width, height, radius);
        }
        transpose(pixels, width);
        for (int i = 0; i < iterations; i++) {
            oneDimensionBlur(pixels, width, height, radius);
        }
        transpose(pixels, width);

        // Color.rgb in oneDimensionBlur sets full alpha, so the drawn result is opaque.
        canvas.drawBitmap(pixels, 0, width, 0f, 0f, width, height, true, null);
        src.recycle();
        return dest;
    }

    private static void oneDimensionBlur(final int[] pixels, final int width, final int height, final int radius) {
        // A copy of the row lets the averages read unblurred values while the same row in pixels
        // is being overwritten.
        final int[] oneRowPixels = new int[width];
        for (int y = 0; y < height; y++) {
            final int offset = y * width;
            System.arraycopy(pixels, offset, oneRowPixels, 0, width);
            for (int x = 0; x < width; x++) {
                // calculate blurred pixel
                final int start = Math.max(0, x - radius);
                // The window runs from start inclusive to end exclusive. With radius 2 and width
                // 10, x = 0 averages indices 0 and 1 (count 2), and x = 5 averages indices 3 to 6
                // (count 4).
                final int end = Math.min(x + radius, width);
                final int count = end - start;
                int blurredPixel = 0;
                int sumR = 0;
                int sumB = 0;
                int sumG = 0;

                for (int z = start; z < end; z++) {
                    final int rgb = oneRowPixels[z];
                    sumR += Color.red(rgb);
                    sumB += Color.blue(rgb);
                    sumG += Color.green(rgb);

                }
                blurredPixel = Color.rgb(sumR / count, sumG / count, sumB / count);
                // apply blurredPixel
                pixels[offset + x] = blurredPixel;
            }
        }
    }

    private static void setColor(final int[] sir, final int value) {
        sir[0] = Color.red(value);
        sir[1] = Color.green(value);
        sir[2] = Color.blue(value);
    }

    /**
     * transpose the pixels in place so as to do a vertical blur in the next iteration
     */
    private static void transpose(final int[] array, final int width) {
        // Swaps the two cells without a temporary: a += b; b = a - b; a -= b. Java int arithmetic
        // wraps on overflow and the subtraction undoes the wrap, so ARGB values with the sign bit
        // set come back exact.
        for (int x = 0; x < width - 1; x++) {
            for (int y = x + 1; y < width; y++) {
                array[y * width + x] += array[x * width + y];
                array[x * width + y] = array[y * width + x] - array[x * width + y];
                array[y * width + x] -= array[x * width + y];
            }
        }
    }

    /**
     * Used only for the initial fill: it adds an entry with weight i2 to rsum and files it under
     * the leading or trailing half by the sign of i.
     */
    private static void update(final int i, final int i2, final int[] sir, final int[] rsum, final int[] gsum, final int[] bsum) {
        rsum[0] += sir[0] * i2;
        rsum[1] += sir[1] * i2;
        rsum[2] += sir[2] * i2;
        if (i > 0) {
            gsum[0] += sir[0];
            gsum[1] += sir[1];
            gsum[2] += sir[2];
        } else {
            bsum[0] += sir[0];
            bsum[1] += sir[1];
            bsum[2] += sir[2];
        }
    }

    /**
     * Adds the new stack entry to the sums and moves the entry at the next stack position from the incoming to the outgoing sum.
     */
    private static void update(final int[] sir, final int[] rsum, final int[] gsum, final int[] bsum, final int stackpointer, final int div, final int[][] stack, final boolean vert) {
        gsum[0] += sir[0];
        gsum[1] += sir[1];
        gsum[2] += sir[2];


        // Adding the whole incoming sum raises each weight on the leading half by one, so the new
        // entry enters with weight 1.
        rsum[0] += gsum[0];
        rsum[1] += gsum[1];
        rsum[2] += gsum[2];


        // For either value of vert the entry chosen is stack[(stackpointer + 1) % div], since
        // point is already below div. The window centre moves onto this entry next, so it passes
        // from the incoming to the outgoing half.
        final int point = (stackpointer + 1) % div;
        int[] temp;
        if (vert) {
            temp = stack[point];
        } else {
            temp = stack[(point) % div];
        }


        bsum[0] += temp[0];
        bsum[1] += temp[1];
        bsum[2] += temp[2];

        gsum[0] -= temp[0];
        gsum[1] -= temp[1];
        gsum[2] -= temp[2];

    }


}
