/*
 * Draws an image through a clamped shader into three overlapping rounded rectangles so that the
 * bottom-right corner can take a different radius. Two rectangles use cornerRadius: one covers the
 * left three fifths at full height and the other the top three fifths at full width. A third
 * covers the whole bitmap plus one pixel and uses cornerRadiusBottom. Because the shapes overlap
 * at the top-left, top-right and bottom-left corners, the tighter of the two radii shows there.
 * Only the bottom-right corner is rounded by cornerRadiusBottom alone.
 */
package com.amazon.podcast.transformations;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class PTCPodcastRoundedCornersTransformation implements Transformation {

    private final float cornerRadius;
    private final float cornerRadiusBottom;
    private static final String KEY = "PTCPodcastRoundedCornersTransformation";

    public PTCPodcastRoundedCornersTransformation(final float cornerRadius, final float cornerRadiusBottom) {
        this.cornerRadius = cornerRadius;
        this.cornerRadiusBottom = cornerRadiusBottom;
    }

    public String key() {
        return KEY;
    }

    public Bitmap transform(final Bitmap bitmap) {


        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        final Bitmap transformedBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());

        final Canvas canvas = new Canvas(transformedBitmap);
        final Paint paint = new Paint();

        final Shader shader=new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint.setShader(shader);
        paint.setAntiAlias(true);

        // Integer arithmetic: a width of 500 gives a right edge of 300.
        RectF goodBorderLeft = new RectF(0,0,width*3/5,height);
        RectF goodBorderTop = new RectF(0,0,width,height*3/5);
        // Extends one pixel past the right and bottom edges, which pushes the bottom-right curve
        // slightly outward.
        RectF goodBorder = new RectF(0,0,width+1,height+1);

        canvas.drawRoundRect(goodBorderLeft, cornerRadius, cornerRadius, paint);
        canvas.drawRoundRect(goodBorderTop, cornerRadius, cornerRadius, paint);
        canvas.drawRoundRect(goodBorder, cornerRadiusBottom, cornerRadiusBottom, paint);
        
        if (transformedBitmap != bitmap) {
            bitmap.recycle();
        }

        return transformedBitmap;
    }
}
