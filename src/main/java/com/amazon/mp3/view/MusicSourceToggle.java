/*
 * Shows a two-button switch between cloud and device music sources. Only one button is visible at
 * a time, and it represents the current source. Tapping it notifies the listener of the other
 * source and swaps the buttons. Measuring briefly makes both buttons visible so each gets a size.
 * Then both are set to the wider one's width, with padding that centers text and icon. Setting the
 * source from code swaps the buttons without notifying anyone.
 */
package com.amazon.mp3.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.mp4.R;

public class MusicSourceToggle extends RelativeLayout {

    public static enum Source {
        CLOUD,
        DEVICE;
    }

    public static interface SourceChangedListener {
        public void onSourceToggled(Source source);
    }

    private Button mCloudToggleButton;
    private Button mDeviceToggleButton;

    private SourceChangedListener mListener;

    public MusicSourceToggle(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    /**
     * Saves each child's visibility, then makes every child visible so the measure pass also sizes
     * hidden buttons. The returned array is indexed by child position and must be passed back to
     * setChildWidthAndVisibility.
     */
    private int[] changeVisibilityForMeasurement() {
        int count = this.getChildCount();
        int[] visibilities = new int[count];

        for (int i = 0; i < count; ++i) {
            visibilities[i] = this.getChildAt(i).getVisibility();
            this.getChildAt(i).setVisibility(View.VISIBLE);
        }

        return visibilities;
    }

    private int getMeasuredMaxChildWidth() {
        int maxChildWidth = 0;
        int count = this.getChildCount();

        for (int i = 0; i < count; ++i) {
            maxChildWidth = Math.max(maxChildWidth, getChildAt(i).getMeasuredWidth());
        }

        return maxChildWidth;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.music_source_toggle, this);

        mCloudToggleButton = (Button)findViewById(R.id.CloudToggleButton);
        mDeviceToggleButton = (Button)findViewById(R.id.DeviceToggleButton);

        // The visible button stands for the current source, so tapping cloud reports DEVICE and
        // shows the device button. The listener is called before the buttons swap.
        mCloudToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onSourceToggled(Source.DEVICE);
                }
                swapButtons(Source.DEVICE);
            }
        });

        mDeviceToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onSourceToggled(Source.CLOUD);
                }
                swapButtons(Source.CLOUD);
            }
        });
    }

    private void setChildWidthAndVisibility(int width, int[] visibilities) {
        int count = this.getChildCount();

        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            // Every child is assumed to be a TextView, as both buttons are; any other child would
            // throw ClassCastException here.
            TextView childText = (TextView)child;

            Paint p = childText.getPaint();
            Drawable drawable = null;

            //get the first non-null drawable in compound drawables array
            for (Drawable compoundDrawable : childText.getCompoundDrawables()) {
                if (compoundDrawable != null) {
                    drawable = compoundDrawable;
                    break;
                }
            }

            float iconWidth = drawable != null ? drawable.getIntrinsicWidth() : 0;
            String text = childText.getText().toString();
            // Splits what is left after the text, icon and slider padding in half. Width 200, text
            // 80, icon 24 and padding 16 give (200 - 80 - 24 - 16) / 2 = 40 px between icon and
            // text. Text wider than the space gives a negative value.
            int padding = (int)((width - p.measureText(text) - iconWidth -
                                 getResources().getDimension(R.dimen.source_toggle_slider_padding)) / 2);

            childText.setCompoundDrawablePadding(padding);
            // Each child takes the widest child's width, so the toggle stays the same size
            // whichever button shows. The visibility saved before measuring is then restored.
            child.getLayoutParams().width = width;
            child.setVisibility(visibilities[i]);
        }
    }

    private void swapButtons(Source source) {
        boolean isCloudActive = (source == Source.CLOUD);

        // Exactly one button is visible after this: cloud for CLOUD, device for anything else.
        mDeviceToggleButton.setVisibility(isCloudActive ? View.GONE : View.VISIBLE);
        mCloudToggleButton.setVisibility(isCloudActive ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The order matters. Visibilities must be forced before super measures, and restored only
        // after the widths are read.
        int[] visibilities = changeVisibilityForMeasurement();

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setChildWidthAndVisibility(getMeasuredMaxChildWidth(), visibilities);
    }

    public void setOnSourceChangedListener(SourceChangedListener listener) {
        mListener = listener;
    }

    public void setSource(Source source) {
        // This only changes which button shows; the listener is not called.
        swapButtons(source);
    }

    public void setSource(String source) {
        // Only the exact string cirrus maps to CLOUD; any other value selects DEVICE, and null
        // throws NullPointerException.
        Source sourceEnum = (source.equals("cirrus")) ? Source.CLOUD : Source.DEVICE;

        swapButtons(sourceEnum);
    }
}
