/*
 * Masks the content beneath with a fixed three-stop vertical gradient, like GradientMaskView but
 * with no style sheet. A LinearGradient from 0 to the view height is drawn over the full bounds
 * with DST_IN, so it scales the alpha of what lies underneath. onSizeChanged rebuilds the gradient
 * on each resize, and onDraw only fills the bounds with that paint.
 */
package com.amazon.music.explore.views.swipeablePages;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amazon.music.explore.R;

public class StageGradientMaskView extends View
{
    private int height;
    private Resources resources;
    private Paint paint;
    private int[] colors;
    private float[] positions;

    public StageGradientMaskView(Context context) {
        super(context);
        init();
    }

    public StageGradientMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StageGradientMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Rebuilt on each size change because the gradient's end point is an absolute pixel height.
     */
    private void createGradient() {
        LinearGradient gradient = new LinearGradient(
                0, 0,
                0, height,
                colors, positions,
                Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    private void init() {
        resources = getResources();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private void setGradientProperties() {
        colors = new int[]{
                resources.getColor(R.color.primary), resources.getColor(R.color.primary),
                resources.getColor(R.color.white_15)
        };

        // Primary holds from the top to the middle, then blends to white_15 at the bottom edge.
        positions = new float[]{0f, .5f, 1};

        createGradient();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any exception thrown while dispatching is swallowed and the event is reported as not
        // handled.
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Stored before rebuilding because createGradient reads this field as the gradient's end
        // y.
        height = h;

        setGradientProperties();
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
