package com.amazon.podcast.transformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * Transformation which replaces the image with a rounded corner shape filled with the border color
 */
public class PTCPodcastRoundedBorderTransformation implements Transformation {

    private final float cornerRadius;
    private final float cornerRadiusBottom;
    private int borderColor;
    private static final String KEY = "PTCPodcastRoundedBorderTransformation";

    /**
     * Instantiates a rounded corner border transformation
     *
     * @param cornerRadius the radius of the top left corner
     * @param cornerRadiusBottom the radius of the remaining corners
     * @param borderColor the color the shape is filled with
     */
    public PTCPodcastRoundedBorderTransformation(final float cornerRadius, final float cornerRadiusBottom, int borderColor) {
        this.cornerRadius = cornerRadius;
        this.cornerRadiusBottom = cornerRadiusBottom;
        this.borderColor = borderColor;
    }

    public String key() {
        return KEY;
    }

    /**
     * The input pixels are never drawn; the output is only a filled shape of the input's size.
     */
    public Bitmap transform(final Bitmap bitmap) {
        //Get the bitmap's dimensions
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        final Bitmap transformedBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());

        final Canvas canvas = new Canvas(transformedBitmap);
        final Paint paint = new Paint();

        //Create a Paint object to draw the box
        paint.setColor(borderColor);
        paint.setAntiAlias(true);

        //draw the border shape
        RectF blackBorder = new RectF(0, 0, width + 1, height + 1);
        // These two rectangles cover the top left corner with cornerRadius; where they overlap the
        // larger shape, the top left corner takes that radius.
        RectF blackBorderLeft = new RectF(0, 0, width*3/5, height);
        RectF blackBorderTop = new RectF(0, 0, width, height*3/5);
        canvas.drawRoundRect(blackBorderLeft, cornerRadius, cornerRadius, paint);
        canvas.drawRoundRect(blackBorderTop, cornerRadius, cornerRadius, paint);
        canvas.drawRoundRect(blackBorder, cornerRadiusBottom, cornerRadiusBottom, paint);

        if (transformedBitmap != bitmap) {
            bitmap.recycle();
        }

        return transformedBitmap;
    }
}
