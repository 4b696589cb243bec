package com.amazon.mp3.library.cache.image.loader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Class to perform image Gaussian Blur using Box Blur technique
 */
public final class BoxBlur {
    /**
     * Approximates a Gaussian blur by repeated box blurs, horizontal then vertical; the transpose
     * step works only on square bitmaps, hence the check below. Alpha is dropped because output
     * pixels are built with Color.rgb.
     */
    public static Bitmap generateBoxBlurredBitmap(Bitmap sourceImage, int radius, int iterations) {
        int originWidth = sourceImage.getWidth();
        int originHeight= sourceImage.getHeight();
        if (originWidth != originHeight) {
            throw new IllegalArgumentException("Source bitmap must be square!");
        }
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap blackWhiteImage = Bitmap.createBitmap(originWidth, originHeight, config);
        Canvas canvas = new Canvas(blackWhiteImage);

        int[] pixels = new int[originWidth * originHeight];
        sourceImage.getPixels(pixels, 0, originWidth, 0, 0, originWidth, originHeight);
        
        /* The purpose of combining horizontal + vertical box blur is to reduce the gaussian blur computation from O(MxNxdxd) to O(2xMxNxd) */
        /* Box blur for horizontal */ 
        for (int t = 0; t < iterations; t++) {
            // Each pass blurs rows in place, so more iterations give a smoother, more
            // Gaussian-like result.
            oneDimensionBlur(pixels, originWidth, originHeight, radius);
        }
        /* Transpose before vertical operation */
        transpose(pixels, originWidth);
        /* Box blur for vertical */
        for (int t = 0; t < iterations; t++) {
            oneDimensionBlur(pixels, originWidth, originHeight,  radius);
        }
        /* Transpose after vertical operation */
        transpose(pixels, originWidth);
        canvas.drawBitmap(pixels, 0, originWidth, 0f, 0f, originWidth, originHeight, true, null);

        return blackWhiteImage;
    }
    
    /**
     * Perform one dimension blur for each pixle of the source image. 
     * The 'One dimensional' here means either horizontal or vertical
     */
    private static void oneDimensionBlur(int pixels[], int originWidth, int originHeight, int radius) {
        int region_start;
        int region_end;
        int region_size;
        int sum_r;
        int sum_g;
        int sum_b;
        int c;

        int calculatedPixel;
        
        int [ ] temp = new int [originWidth];
        
        for (int n = 0; n < originHeight; n++)
        {
            // The row is copied first so averages use the original values, not ones already
            // blurred earlier in this row.
            System.arraycopy(pixels, n * originWidth, temp, 0, originWidth);
            
            for (int i = 0; i < originWidth; i++)
            {
                region_start = Math.max (0, i - radius);
                // The end is exclusive, so the window is asymmetric: radius pixels to the left of
                // i but only radius minus one to the right.
                region_end = Math.min (i + radius, originWidth);
                // With radius 0 this is zero and the division below throws ArithmeticException;
                // radius must be at least 1.
                region_size = region_end - region_start;

                sum_r = sum_g = sum_b = 0;

                for (int j = region_start; j < region_end; j++)
                {
                    c = temp[j];
                    sum_r += Color.red(c);
                    sum_b += Color.blue(c);
                    sum_g += Color.green(c);
                }

                // averaging over the region
                sum_r /= region_size;
                sum_b /= region_size;
                sum_g /= region_size;

                calculatedPixel = Color.rgb (sum_r, sum_g, sum_b);
                pixels[n * originWidth + i] = calculatedPixel;
            }
        }
    }

    /**
     * Swaps pixels across the diagonal in place using add and subtract; int overflow wraps and
     * cancels out, so the swap stays exact.
     */
    private static void transpose(int[] pixels, int originWidth) {
        for(int i = 0; i < originWidth - 1; i++) {
            for(int j = i + 1; j < originWidth; j++) {
                pixels[j * originWidth + i] += pixels[i * originWidth + j];
                pixels[i * originWidth + j] = pixels[j * originWidth + i] - pixels[i * originWidth + j];
                pixels[j * originWidth + i] -= pixels[i * originWidth + j];
            }
        }
    }
}
