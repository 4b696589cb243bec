package com.amazon.mp3.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amazon.mp3.util.ScreenUtil;
import com.amazon.mp4.R;

/**
 * A rotatable knob for the equalizer settings, wrapped in a FrameLayout,
 * with a gradient progress arc drawn around it.
 */
public class Knob extends FrameLayout {

    // some constant for knob drawing calculations
    private final int CIRCLE_360_DEGREES = 360;
    private final int CIRCLE_90_DEGREES = 90;
    private final int CIRCLE_45_DEGREES = 45;
    private final int CIRCLE_0_DEGREES = 0;

    // needed for gradient calculations
    private final float GRADIENT_END_RATIO = 0.5f;
    
    // Drawing tip tweaks
    private final int PROGRESS_STROKE_TIP = 5;

    // the angle of the last touch position
    private float mDownDeg;
    
    // progress arc start offset and sweep angle
    private int mStartOffset;
    private int mSweepAngle;

    // progress color in sweep gradient format
    private int mProgressStartColor;
    private int mProgressEndColor;

    // width in dp to convert to pixels
    private int mProgressWidthDp;

    // the progress is translated to pixel width for drawing
    private int mProgressWidthPx;
    
    // the width of the drawn arc is twice as wide as the given progress width
    private int mProgressStrokeWidthPx;

    // arc path drawing
    private Paint mProgressPaint;
    private RectF mProgressRect;
    
    // center of the knob
    private float mKnobMidX;
    private float mKnobMidY;

    // rotation matrix for rotating the knob image
    private Matrix mKnobRotationMatrix;
    
    // the knob image view
    private ImageView mKnobView;
    
    // up to this progress value
    private int mMaxKnobValue;
    
    // current progress
    private float mKnobProgress;

    // to update onProgressChanged listeners
    private KnobProgressChangeListener mProgressChangeListener;

    // for determining if this Knob should be drawn in the disabled state
    private boolean mEnabled;
    
    // the image drawable for the enabled and disabled state of the ImageView knob
    private int mKnobEnabledImageDrawable;
    private int mKnobDisabledImageDrawable;
    
    // reference to the scale ratio in order to manipulate the drawn knob size
    private float mKnobScaleRatio;

    // resource constructor
    public Knob(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // default knob images
        mKnobEnabledImageDrawable = R.drawable.knob_enable;
        mKnobDisabledImageDrawable = R.drawable.knob_disable;

        // start enabled
        mEnabled = true;

        // the progress color is a sweep gradient between the start and end color
        mProgressStartColor = getContext().getResources().getColor( R.color.equalizer_knob_progress_start_color );
        mProgressEndColor = getContext().getResources().getColor( R.color.equalizer_knob_progress_end_color );

        // width in dp to convert to pixels
        mProgressWidthDp = getContext().getResources().getInteger( R.integer.equalizer_knob_progress_width_dp );

        mKnobProgress = 0.0f;
        mDownDeg = 0.0f;

        // The arc leaves a gap of twice this offset at the bottom; with 45 the usable sweep is 360
        // - 90 = 270 degrees.
        mStartOffset = 45;
        
        // Progress runs from 0 to this value; 1000 over a 270 degree sweep gives about 3.7 units
        // per degree.
        mMaxKnobValue = 1000;
        
        mKnobScaleRatio = 1.0f;

        // Must run after the width and offset are set, since init derives the pixel width and
        // sweep angle from them.
        init();
    }

    /**
     * Rotates the knob according to the progress
     *
     * @param knobAngle
     */
    private void drawKnob(final float knobAngle) {
        
        // reset the matrix
        mKnobRotationMatrix.reset();
            
        // only rotate while enabled
        if (mEnabled) {
            // The matrix only takes effect with the MATRIX scale type; while disabled the reset
            // matrix is applied, so the image shows unrotated.
            mKnobView.setScaleType(ImageView.ScaleType.MATRIX);

            // rotate around the center of the knob image
                mKnobRotationMatrix.setRotate(knobAngle,
                        mKnobView.getWidth() / 2.0f, // the center x of the knob
                        mKnobView.getHeight() / 2.0f); // the center y of the knob
        }

        // finally set the matrix to rotate the knob
        mKnobView.setImageMatrix(mKnobRotationMatrix);
    }
    
    /**
     * Draws the progress arc
     *
     * @param canvas
     * @param knobAngle
     */
    private void drawProgress(final Canvas canvas, final float knobAngle) {

        if (!mEnabled) {
            // don't draw
            return;
        }

        // The arc is inset by the progress width from the smaller half-dimension, keeping it
        // inside a non-square canvas.
        int minRadius = (int) Math.min(mKnobMidX, mKnobMidY);
        int progreessStroke = mProgressWidthPx;

        float left = mKnobMidX + (progreessStroke - minRadius);
        float top = mKnobMidY + (progreessStroke - minRadius);
        float right = mKnobMidX + (minRadius - progreessStroke);
        float bottom = mKnobMidY + (minRadius - progreessStroke);

        mProgressRect.set(left, top, right, bottom);

        final int gradientColors[] = new int[3];
        gradientColors[0] = gradientColors[1] = mProgressStartColor;
        gradientColors[2] = mProgressEndColor;

        final float[] gradientPositions = new float[3];
        gradientPositions[0] = 0.0f;

        // Gradient positions are fractions of a full turn, so the offset in degrees becomes offset
        // / 360; 45 gives 0.125.
        gradientPositions[1] = (float) mStartOffset / (float) CIRCLE_360_DEGREES;
        gradientPositions[2] = GRADIENT_END_RATIO;

        final Shader gradient = new SweepGradient(mProgressRect.centerX(), mProgressRect.centerY(), gradientColors, gradientPositions);

        // rotate the gradient so it starts at the bottom
        mKnobRotationMatrix.reset();
            // Sweep gradients start at 3 o'clock; rotating by 90 degrees moves that start to the
            // bottom, where the arc begins.
            mKnobRotationMatrix.setRotate(
                    CIRCLE_90_DEGREES,
                    mProgressRect.centerX(),
                    mProgressRect.centerY());

        // set the local matrix of the gradient
        gradient.setLocalMatrix(mKnobRotationMatrix);
        // set the paint as shader/ gradient
        mProgressPaint.setShader(gradient);

        // With offset 45 the arc starts at 90 + 45 - 5 = 130 degrees and runs clockwise by
        // knobAngle.
        canvas.drawArc(mProgressRect,
                // the knob starts at the bottom, so add 90 degrees and the start offset,
                // minus a small correction for the rounded stroke tip
                CIRCLE_90_DEGREES + mStartOffset - PROGRESS_STROKE_TIP,
                knobAngle,
                false,
                mProgressPaint);
    }
    
    /**
     * Calculates the angle from a point (x and y translated to axis) to the Y -bottom- axis
     *
     * @param x
     * @param y
     * @return
     */
    private float getDegreesFromBottom(float x, float y) {
        
        double rads = Math.atan2(y, x); // get angle in radian
        // atan2 measures from the positive x axis; adding 90 moves zero onto the downward axis
        // once y has been flipped upward.
        float degs = (float) ((rads * 180.0) / Math.PI) + 90.0f; // rad to deg and align to Y axis

        // subtract from 360 if the angle points to right side -> left offset
        return degs < 0.0f ? -1.0f * degs : CIRCLE_360_DEGREES - degs;
    }
    
    /**
     * Initializine the progress and knob
     */
    private void init() {

        // A FrameLayout skips onDraw by default; this turns it on so the arc is painted.
        this.setWillNotDraw(false);
        
        // convert progressbar line thickness in dp into px
        mProgressWidthPx = ScreenUtil.convertDpToPx( mProgressWidthDp );
        // The same formula is repeated in setStartOffset and both must stay in step.
        mSweepAngle = CIRCLE_360_DEGREES - mStartOffset * 2;
        
        // initKnob must run before initProgress and before any draw, since it creates the rotation
        // matrix that both use.
        initKnob();
        initProgress();
    }
    
    /**
     * Creating the knob button (non-scalable!)
     */
    private void initKnob() {
        // create the ImageView with the enabled image
        mKnobView = new ImageView(getContext());
        mKnobView.setImageResource(mKnobEnabledImageDrawable);
        
        // manage the sizing and gravity
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        
        // equal margins around the image which is the inset padding
        layoutParams.setMargins(mProgressWidthPx, mProgressWidthPx, mProgressWidthPx, mProgressWidthPx);
        addView(mKnobView, layoutParams);
        
        // define a matrix object for the rotating the image drawable
        mKnobRotationMatrix = new Matrix();
    }
    
    /**
     * Creates the paint and rectangle for drawing the progress arc
     */
    private void initProgress() {

        // hook a new painter to create the progress filled arc
        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);

        // stroke width is the thickness, twice the progress width
        mProgressStrokeWidthPx = mProgressWidthPx * 2;
        mProgressPaint.setStrokeWidth(mProgressStrokeWidthPx);

        mProgressPaint.setStyle(Paint.Style.STROKE);

        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        
        // new rectangle to draw the progress arc
        mProgressRect = new RectF();
    }
    
    /**
     * Get the knob's size in pixels (based on the intrinsic width of the enabled knob drawable)
     * @see #mKnobScaleRatio
     * @return
     */
    public int getKnobWidth() {
        // Loads the drawable on every call; the result scales with mKnobScaleRatio.
        return (int)((getResources().getDrawable(mKnobEnabledImageDrawable)).getIntrinsicWidth() * mKnobScaleRatio);
    }

    /**
     * Cast to integer
     *
     * @return
     */
    public int getProgress() {
        // Rounds up, so any fraction above a whole value reports the next integer, e.g. 12.1 gives
        // 13.
        return (int)Math.ceil(mKnobProgress );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        
        super.onDraw(canvas);
        
        // The centre is recomputed on every draw so touch handling uses the current size; touches
        // before the first draw see 0.
        mKnobMidX = (canvas.getWidth()) / 2.0f;
        mKnobMidY = (canvas.getHeight()) / 2.0f;
        
        final float sweep = ((float) mSweepAngle / (float) mMaxKnobValue);
        // knobAngle is progress mapped onto the sweep, e.g. 500 of 1000 over 270 degrees gives 135
        // degrees.
        final float knobAngle = mKnobProgress * sweep;

        drawProgress( canvas, knobAngle);
        drawKnob( knobAngle );
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        // Each press only records the starting angle; progress changes come from the following
        // moves, one relative step at a time.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!mEnabled) {
                // trigger on press while disabled
                if (mProgressChangeListener != null) {
                    mProgressChangeListener.onPressWhileDisabled();
                }
                // While disabled the press is consumed so no move follows, and the listener is
                // told of the attempt instead.
                return true;
            }

            // Coordinates are turned into offsets from the centre with y pointing up before the
            // angle is taken.
            final float currentDeg = getDegreesFromBottom(
                    // read the current x-position and offset to center
                    event.getX() - mKnobMidX,
                    // the screen y axis points downwards, flip it upwards
                    (event.getY() - mKnobMidY) * -1.0f);


            // remeber this point for further motions
            mDownDeg = currentDeg;
            
            return true;
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!mEnabled) {
                return true;
            }

            // current angle
            final float degrees = getDegreesFromBottom(
                event.getX() - mKnobMidX,
                (event.getY() - mKnobMidY) * -1.0f);
            
            // fix the scalar progression jump at the 0 - 360 degree border
            if (mDownDeg < mStartOffset && degrees > CIRCLE_360_DEGREES - mStartOffset) {
                // Crossing the bottom seam decreases progress; e.g. from 10 to 350 degrees is a 20
                // degree step back.
                mKnobProgress -= ((mDownDeg + CIRCLE_360_DEGREES - degrees) * mMaxKnobValue / mSweepAngle);
                
                if (mKnobProgress < 0) {
                    // clip at minimum
                    mKnobProgress = 0;
                }
            }
            else if (degrees < mStartOffset && mDownDeg > CIRCLE_360_DEGREES - mStartOffset){
                // Crossing the seam the other way increases progress by 360 + degrees - previous.
                mKnobProgress += ((CIRCLE_360_DEGREES + degrees - mDownDeg) * mMaxKnobValue / mSweepAngle);
                
                if (mKnobProgress > mMaxKnobValue) {
                    // clip at maximum
                    mKnobProgress = mMaxKnobValue;
                }
            }
            else {
                // An ordinary step, converted from degrees to progress units by max / sweep and
                // clamped to 0..max.
                mKnobProgress += ((degrees - mDownDeg) * mMaxKnobValue / mSweepAngle);
                
                if (mKnobProgress > mMaxKnobValue) {
                    mKnobProgress = mMaxKnobValue;
                }
                if (mKnobProgress < 0) {
                    mKnobProgress = 0;
                }
            }
            
            // Each move is relative to the last one, so the reference angle advances every event.
            mDownDeg = degrees;
            
            // The listener fires on every move event, even when clamping leaves the value
            // unchanged.
            if (mProgressChangeListener != null) {
                // update the listeners
                mProgressChangeListener.onProgressChanged( this,  getProgress());
            }
            
            // update the draw
            invalidate();

            return true;

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // just consume the event
            return true;
        }

        return super.onTouchEvent(event);
    }
    
    /**
     * Set the image disabled drawable reference
     * @param resource
     */
    public void setKnobDisabledImageDrawable(int resource) {
        mKnobDisabledImageDrawable = resource;
        if (!mEnabled) {
            // update the current knob image view
            mKnobView.setImageResource(mKnobDisabledImageDrawable);
            invalidate();
        }
    }

    /**
     * Toggle enabled state
     * @param enabled
     */
    public void setKnobEnabled(boolean enabled) {
        mEnabled = enabled;
        
        int newImage = enabled ? mKnobEnabledImageDrawable : mKnobDisabledImageDrawable;
        mKnobView.setImageResource(newImage);
        invalidate();
    }
    
    /**
     * Set the images enabled drawable reference  -- and update the view
     * @param resource
     */
    public void setKnobEnabledImageDrawable(int resource) {
        mKnobEnabledImageDrawable = resource;
        if (mEnabled) {
            // update the current knob image view
            mKnobView.setImageResource(mKnobEnabledImageDrawable);
            invalidate();
        }
    }

    public void setMax(int max) {
        // The value is stored without a redraw, and current progress is not reclamped to it.
        mMaxKnobValue = max;
    }

    public void setOnKnobProgressChangeListener(KnobProgressChangeListener progressChangedListener){
        mProgressChangeListener = progressChangedListener;
    }
    
    /**
     * Sets the progress
     * @param progress
     *            , min is 0 max is the max knob value
     */
    public void setProgress(int progress) {
        // The value is stored as given, with no clamping to 0..max and no listener call.
        mKnobProgress = progress;
        invalidate();
    }
    
    /**
     * Set the progress end color of the sweep gradient and update the view
     * @param resource
     */
    public void setProgressEndColor(int resource) {
        // Expects a color value, not a resource id, since it goes straight into the gradient.
        mProgressEndColor = resource;
        invalidate();
    }

    /**
     * Set the progress start color of the sweep gradient and update the view
     * @param resource
     */
    public void setProgressStartColor(int resource) {
        mProgressStartColor = resource;
        invalidate();
    }
    
    /**
     * Update the progress width and re-init the progress
     * @param widthDp
     */
    public void setProgressWidthDp(int widthDp) {
        mProgressWidthDp = widthDp;
        // Running init again builds a new knob ImageView, so the old one is removed first and the
        // new one is given the image of the current state.
        removeView(mKnobView);
        init();
        setKnobEnabled(mEnabled);
    }
    
    /**
     * Sets the start offset of the arc and updates the sweep angle
     *
     * @param angle
     */
    public void setStartOffset(int angle) {
        mStartOffset = angle;
        // Keeps the sweep in step with the offset; an offset of 180 or more leaves a zero or
        // negative sweep.
        mSweepAngle = CIRCLE_360_DEGREES - mStartOffset * 2;
        invalidate();
    }

    public static interface KnobProgressChangeListener {
        void onProgressChanged(Knob knob, int progress);
        /**
         * Called on a press while the knob is disabled, in place of any progress change.
         */
        void onPressWhileDisabled();
    }
}
