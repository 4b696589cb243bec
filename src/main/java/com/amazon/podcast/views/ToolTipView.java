package com.amazon.podcast.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amazon.podcast.R;

/**
 * Podcast view to display a tool tip above or below the supplied View. Used on content views in the Podcast App
 * to advise the user about how the app works.
 */
public final class ToolTipView {
    
    /**
     * Pixel cap on the text width, used only when shouldLimitMaxWidth is true.
     */
    private final int TOOLTIP_MAX_WIDTH = 450;

    /**
     * Handler used to dismiss the popup after the specified duration
     */
    private final Handler handler;

    /**
     * Tooltip placement
     */
    public enum ToolTipOrientation { TOP, BOTTOM }

    /**
     * The tooltip view that displays above or below the view specified
     */
    private final PopupWindow toolTipView;

    /**
     * The content view of the tooltip
     */
    private final View contentView;

    /**
     * Text View in the tooltip content view
     */
    private final TextView toolTipTextView;

    /**
     * true if the tooltip supports a close button
     */
    private final boolean showCloseButton;

    /**
     * Where the tooltip appears in relation to the child view
     */
    private final ToolTipOrientation direction;

    /**
     * Value of duration of tooltip view.
     */
    private final int TOOLTIP_DISPLAY_DURATION = 2000; // milliseconds

    /**
     * Use this constructor to create and inflate the tooltip for later use.
     *
     * @param context             context used for resources and inflation
     * @param direction           where the tooltip should appear relative to the view
     * @param closeButton         true/false if this tool tip has a close button to exit the view
     * @param shouldLimitMaxWidth true to limit the tooltip text to a fixed max width
     */
    public ToolTipView(final Context context, final ToolTipOrientation direction, final boolean closeButton, final boolean shouldLimitMaxWidth) {
        this.direction = direction;
        this.handler = new Handler();
        this.showCloseButton = closeButton;
        int toolTipWidthLayoutParams = context.getResources().getInteger(R.integer.tooltip_width_layout_params);
        this.toolTipView = new PopupWindow(context);
        toolTipView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        toolTipView.setWidth(toolTipWidthLayoutParams);
        // Touches outside do not close it and it takes no focus, so the screen underneath stays
        // usable.
        toolTipView.setOutsideTouchable(false);
        toolTipView.setTouchable(true);
        toolTipView.setFocusable(false);
        toolTipView.setBackgroundDrawable(null);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutRes = R.layout.tooltip_view_top;
        // The layout defaults to the top variant for any other orientation.
        switch (direction) {
            case TOP:
                layoutRes = R.layout.tooltip_view_top;
                break;
            case BOTTOM:
                layoutRes = R.layout.onboarding_view_bottom;
                break;
            default:
                break;
        }
        this.contentView = inflater.inflate(layoutRes, null);
        // Tapping anywhere on the tooltip closes it.
        contentView.setOnClickListener(view -> dismissToolTip());
        this.toolTipTextView = contentView.findViewById(R.id.tooltip_text);
        if (shouldLimitMaxWidth) {
            toolTipTextView.setMaxWidth(TOOLTIP_MAX_WIDTH);
        }
        toolTipView.setContentView(contentView);
        ImageView mExitOnboardingImageView = contentView.findViewById(R.id.exit_view);
        // The close button appears only if requested and present in the chosen layout.
        if (closeButton && mExitOnboardingImageView != null) {
            mExitOnboardingImageView.setOnClickListener(view -> dismissToolTip());
            mExitOnboardingImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Update the tool tip text view with the supplied text
     *
     * @param toolTipText The text to display in the tooltip
     */
    public void bind(final String toolTipText) {
        toolTipTextView.setText(toolTipText);
    }

    /**
     * Dismiss the tooltip popup window
     */
    public void dismissToolTip() {
        if (null != toolTipView) {
            toolTipView.dismiss();
        }
    }

    /**
     * Return true is the tool tip is dismissed, false otherwise
     *
     * @return true is the tool tip is dismissed, false otherwise
     */
    public Boolean isDismissed() {
        return !toolTipView.isShowing();
    }

    /**
     * Show a tooltip in a popup window above or below the provided view depending on the value of toolTipOrientation.
     *
     * @param parent The view to display the tooltip relative to
     * @return true if the tooltip is displayed, false if the tooltip could not be displayed
     */
    public boolean showToolTipForView(final View parent) {
        final int[] parentLocation = new int[2];
        parent.getLocationOnScreen(parentLocation);
        // A location of (0,0) is taken as a view not yet laid out, so nothing is shown.
        if ((parentLocation[0] == 0) && (parentLocation[1] == 0)) {
            return false;
        }

        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final Rect parentRect = new Rect(parentLocation[0], parentLocation[1],
                parentLocation[0] + parent.getWidth(), parentLocation[1] + parent.getHeight());

        final int tooltipWidth = contentView.getMeasuredWidth();
        final int tooltipHeight = contentView.getMeasuredHeight();
        int x = 0;
        int y = 0;

        switch (this.direction) {
            case TOP:
                // Centered horizontally on the parent; e.g. parent centerX 300 and tooltip width
                // 200 gives x = 200.
                x = parentRect.centerX() - (tooltipWidth / 2);
                y = parentRect.top - tooltipHeight;
                break;
            case BOTTOM:
                x = parentRect.centerX() - (tooltipWidth / 2);
                // BOTTOM starts at the parent's vertical midpoint: bottom 500 and height 100 give
                // y = 450, overlapping the lower half.
                y = parentRect.bottom - (parentRect.height() / 2);
                break;
            default:
                break;
        }

        toolTipView.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        // Without a close button the tooltip closes itself after 2000 ms; with one it stays until
        // tapped.
        if (!this.showCloseButton) {
            handler.postDelayed(toolTipView::dismiss, TOOLTIP_DISPLAY_DURATION);
        }
        return true;
    }
}
