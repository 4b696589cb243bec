/*
 * Draws a vertical alpha mask over the whole view: a top-to-bottom LinearGradient drawn with
 * PorterDuff DST_IN keeps the content beneath in proportion to the gradient's alpha instead of
 * adding colour. The gradient spans pixel coordinates from 0 to the view height, so onSizeChanged
 * rebuilds it on each resize and onDraw only fills the bounds with the prepared paint. The fade
 * point comes from the style sheet, so setStyleSheet must be called before the view is first
 * sized.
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

public class GradientMaskView extends View
{
    private int height;
    private SwipeablePagesStyleSheet styleSheet;
    private Resources resources;
    private Paint paint;
    private int[] colors;
    private float[] positions;

    public GradientMaskView(Context context) {
        super(context);
        init();
    }

    public GradientMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GradientMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The shader ends at the current height; CLAMP gives any point outside that span the edge
     * colours.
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
                resources.getColor(R.color.white_15), resources.getColor(R.color.white_00)
        };

        // The third stop is the share of the height above the peek area: with height 1000 and
        // peek-left height 200 it is 0.8, so primary holds to the middle, blends to white_15 at
        // 80% and to white_00 at the bottom. The cast makes the division floating-point.
        positions = new float[]{0f, .5f, (float)(height - styleSheet.getPeekLeftHeight())/height, 1};

        createGradient();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Before the first onSizeChanged the paint has no shader or transfer mode yet.
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        height = h;

        setGradientProperties();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setStyleSheet(SwipeablePagesStyleSheet styleSheet) { this.styleSheet = styleSheet; }
}
