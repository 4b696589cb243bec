/*
 * Crops a Picasso image to a centered square whose side is the shorter dimension, and draws it as
 * an anti-aliased circle into a new bitmap with the source's config.
 */
package com.amazon.music.explore.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircularTransformation implements Transformation {

  private static final String KEY = CircularTransformation.class.getSimpleName();

  @Override
  public String key() {
    return KEY;
  }

  @Override
  public Bitmap transform(Bitmap source) {
    int size = Math.min(source.getWidth(), source.getHeight());

    Bitmap output = Bitmap.createBitmap(size, size, source.getConfig());
    Canvas canvas = new Canvas(output);
    Paint paint = new Paint();
    BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    Matrix matrix = new Matrix();
    // Shifts the shader so that the center of the square lines up with the center of the source;
    // for a 400x300 source, size is 300, the offset is (-50, 0) and the circle radius is 150.
    matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
    shader.setLocalMatrix(matrix);
    paint.setShader(shader);
    paint.setAntiAlias(true);
    float r = size / 2f;
    canvas.drawCircle(r, r, r, paint);

    if (output != source) {
      source.recycle();
    }

    return output;
  }
}
