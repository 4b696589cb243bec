package com.amazon.mp3.library.cache.image.loader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * This class is used to produce a blur effect on bitmaps. Currently, it supports
 * only square bitmaps. Source bitmap does not get modified and a new instance
 * will be returned with blur effect.
 */
public final class ImageBlur
{
    /**
     * Generates a new blurred bitmap using {@code radius} and {@code iterations} as the blurring
     * parameters on {@code source}.
     *
     * @param source     Photo which will be blurred.
     * @param radius     It determines the radius for the box blur operation. Minimum value is 1
     *                   and as the value of radius increases, the blur effect increases too.
     * @param iterations Number of box blur operations that will be applied on photo. The minimum
     *                   value is 1 and as iterations increase, the blur effect increases too.
     * @return Returns a new instance of bitmap as a result of applying blur.
     */
    public static Bitmap generateBoxBlurredBitmap(Bitmap source, int radius, int iterations)
    {
        // Only square images are accepted, so the width alone gives both dimensions.
        final int squareSize = source.getWidth();

        if (squareSize != source.getHeight())
        {
            throw new IllegalArgumentException("Source bitmap must be square!");
        }

        final Bitmap destination = Bitmap.createBitmap(squareSize, squareSize, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(destination);

        // A single buffer of size squared ints holds the whole image, for example 250000 ints for
        // a 500-pixel square.
        final int[] pixels = new int[squareSize * squareSize];

        source.getPixels(pixels, 0, squareSize, 0, 0, squareSize, squareSize);

        // Horizontal passes first; after transposing, the same row blur acts on the original
        // columns, and a second transpose restores the orientation.
        for (int i = 0; i < iterations; ++i)
        {
            oneDimensionBlur(pixels, squareSize, squareSize, radius);
        }

        transpose(pixels, squareSize);

        for (int i = 0; i < iterations; ++i)
        {
            oneDimensionBlur(pixels, squareSize, squareSize, radius);
        }

        transpose(pixels, squareSize);

        // Drawing with alpha true keeps the pixel's alpha channel, but the blur writes opaque
        // colors through Color.rgb, so the source alpha is dropped.
        canvas.drawBitmap(pixels, 0, squareSize, 0f, 0f, squareSize, squareSize, true, null);

        return destination;
    }

    /**
     * This method applies the 1D box blur on the image which is represented by the pixels.
     * <p/>
     * Please note that, {@code radius} will be subtracted and added to the index of each pixel. If
     * {@code radius} is big enough the range of subtraction and addition may overflow the actual
     * pixel location. To prevent that, {@code leftRadius} and {@code rightRadius} variables are
     * defined.
     *
     * @param pixels   Pixel colors of the photo. They are represented in 0xAARRGGBB form.
     * @param width    Width of the image.
     * @param height   Height of the image.
     * @param radius   Blur radius.
     */
    private static void oneDimensionBlur(int[] pixels, int width, int height, int radius)
    {
        // Holds a copy of the current row so that averages read unblurred values and not pixels
        // already overwritten.
        final int[] oldColumn = new int[width];

        for (int y = 0; y < height; ++y)
        {
            final int rowIndex = width * y;

            // Keep the original row by copying it. This row will be used to produce the blur effect.
            System.arraycopy(pixels, rowIndex, oldColumn, 0, width);

            for (int x = 0; x < width; ++x)
            {
                final int leftRadius = Math.max(0, x - radius);
                // The window is [x-radius, x+radius), so it is asymmetric: for radius 2 at x=5 it
                // covers pixels 3 to 6, four of them. A radius of at least 1 keeps boxSize above
                // 0.
                final int rightRadius = Math.min(x + radius, width);

                final int boxSize = rightRadius - leftRadius;

                int avgRed = 0;
                int avgGreen = 0;
                int avgBlue = 0;

                for (int k = leftRadius; k < rightRadius; ++k)
                {
                    final int pixelColor = oldColumn[k];

                    avgRed += Color.red(pixelColor);
                    avgBlue += Color.blue(pixelColor);
                    avgGreen += Color.green(pixelColor);
                }

                // Integer division truncates, which darkens the image slightly on every iteration.
                avgRed /= boxSize;
                avgGreen /= boxSize;
                avgBlue /= boxSize;

                pixels[rowIndex + x] = Color.rgb(avgRed, avgGreen, avgBlue);
            }
        }
    }

    /**
     * This method transposes the image on the diagonal line at the top left corner of the image.
     * Square root of {@code pixels.length} will give the size of the image. After transposing it
     * will be stored into {@code pixels} array.
     *
     * @param pixels Pixels of images which will be transposed.
     * @param size   Square root of {@code pixels.length}.
     */
    private static void transpose(int[] pixels, int size)
    {
        // Visits each pair above the diagonal once; diagonal pixels stay where they are.
        for (int x = 0; x < (size - 1); ++x)
        {
            for (int y = (x + 1); y < size; ++y)
            {
                final int firstIndex = (y * size) + x;
                final int secondIndex = (x * size) + y;

                // Do the swapping without needing a temporary storage.
                pixels[firstIndex] += pixels[secondIndex];
                pixels[secondIndex] = pixels[firstIndex] - pixels[secondIndex];
                pixels[firstIndex] -= pixels[secondIndex];
            }
        }
    }
}
