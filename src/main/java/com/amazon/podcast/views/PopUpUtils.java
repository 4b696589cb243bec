package com.amazon.podcast.views;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.amazon.podcast.R;

/**
 *
 * This class manipulates the placement of the popup window.
 * The placement is changed depending on if there is space left on the screen.
 *
 */
public final class PopUpUtils {

    /**
     * Computes a valid width for a popup window based on given minimum and
     *
     * maximum width constants based on a preferred width of the window.
     *
     * @param contentView
     *            preferred content view of popup window.
     * @param res
     *            resources to retreive min and max width
     * @return computed width
     */
    public static int computePopUpWidth(View contentView, Resources res) {

        // Measures with no size constraint to get the content's natural width before clamping.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        final int maxPopUp = res.getDimensionPixelSize(R.dimen.podcast_context_menu_pop_up_max_width);
        final int minPopUp = res.getDimensionPixelSize(R.dimen.podcast_context_menu_pop_up_min_width);

        final int currWidth = contentView.getMeasuredWidth();
        // Clamps the width to the range from min to max. For example, with min 200 and max 400, a
        // measured width of 450 gives 400 and 150 gives 200.
        if (currWidth >= maxPopUp) {
            return maxPopUp;
        } else if (currWidth <= minPopUp) {
            return minPopUp;
        } else {
            return currWidth;
        }
    }

    /**
     * Converts an inputted pixel count to a dp count. Used for min and max
     *
     * width constants.
     *
     * @param px
     *            pixel value
     * @param resources
     *            resources
     * @return resulting dp value
     */
    public static float convertPixelsToDp(final float px, final Resources resources) {
        // Density is densityDpi divided by 160. For example, 480 dpi gives a factor of 3, so 1440
        // px becomes 480 dp.
        final float density = resources.getDisplayMetrics().densityDpi / 160f;
        return px / density;
    }

    /**
     * Checks if the anchor view has enough space below to fit the popup.
     *
     * @param anchorView
     *            anchor view.
     * @return true if out of bounds
     */
    public static boolean outOfBoundsBottom(final View anchorView, int height) {

        // Uses the system display metrics, so the height limit is the full screen, not the app
        // window.
        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        final int[] locationOfTarget = new int[2];

        // Find view coordinate on screen
        anchorView.getLocationOnScreen(locationOfTarget);
        // Counts the anchor's height because the popup starts below the anchor. Reaching the
        // screen edge exactly also counts as out of bounds.
        return (height + locationOfTarget[1] + anchorView.getHeight() >= metrics.heightPixels);
    }

    public static boolean outOfBoundsLeft(final View anchorView, int width) {

        final int[] locationOfTarget = new int[2];

        // Find view coordinate on screen
        anchorView.getLocationOnScreen(locationOfTarget);
        // Reaching x equal to 0 also counts as out of bounds.
        return (locationOfTarget[0] - width <= 0);
    }

    /** Rather than position the popup at left edge of text view - it is anchored at right edge */
    public static boolean outOfBoundsLeftFromRight(final View anchorView, int width) {
        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        final int[] locationOfTarget = new int[2];

        // Find view coordinate on screen
        anchorView.getLocationOnScreen(locationOfTarget);
        // Measures leftward from the anchor's right edge. For example, an anchor at x 100 and 50
        // wide with a 200 popup gives -50, which is out of bounds.
        return (locationOfTarget[0] + anchorView.getWidth() - width <= 0);
    }

    /**
     * Checks if the anchor view has enough space to the right to fit the popup.
     *
     * @param anchorView
     *            anchor view.
     * @return true if out of bounds
     */
    public static boolean outOfBoundsRight(final View anchorView, int width) {
        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

        final int[] locationOfTarget = new int[2];
        // Find view coordinate on screen
        anchorView.getLocationOnScreen(locationOfTarget);
        // Counts the space to the right of the anchor's right edge.
        return (locationOfTarget[0] + anchorView.getWidth() + width >= metrics.widthPixels);
    }

    /** Rather than position the popup at right edge of text view - it is anchored at left edge */
    public static boolean outOfBoundsRightFromLeft(final View anchorView, int width) {
        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        final int[] locationOfTarget = new int[2];

        // Find view coordinate on screen
        anchorView.getLocationOnScreen(locationOfTarget);
        // Measures rightward from the anchor's left edge.
        return (locationOfTarget[0] + width >= metrics.widthPixels);
    }

    /**
     * Checks if the anchor view has enough space above to fit the popup.
     *
     * @param anchorView
     *            anchor view.
     * @return true if out of bounds
     */
    public static boolean outOfBoundsTop(final View anchorView, int height) {

        final int[] locationOfTarget = new int[2];

        // Find view coordinate on screen
        anchorView.getLocationOnScreen(locationOfTarget);
        return (locationOfTarget[1] - height <= 0);
    }

    /**
     *
     * Places the popup menu in the first spot with enough space.
     *
     * Tries bottom-left, top-left, bottom-right and top-right first, then
     * left, right, bottom and top. Finally places it in the center of the
     * screen if no side has enough space.
     *
     */
    public static void placeContextMenuPopUpWindow(final View anchorView, final PopupWindow popupWindow, int width, int height) {
        boolean outOfBoundRight = outOfBoundsRight(anchorView, width);
        boolean outOfBoundLeft = outOfBoundsLeft(anchorView, width);
        boolean outOfBoundBottom = outOfBoundsBottom(anchorView, height);
        boolean outOfBoundTop = outOfBoundsTop(anchorView, height);

        if (outOfBoundBottom || outOfBoundLeft) {
            if (outOfBoundTop || outOfBoundLeft) {
                if (outOfBoundBottom || outOfBoundRight) {
                    if (outOfBoundTop || outOfBoundRight) {
                        if (!outOfBoundLeft) {
                            placePopUpLeft(anchorView, popupWindow, width, height);
                        } else if (!outOfBoundRight) {
                            placePopUpRight(anchorView, popupWindow, height);
                        } else if (!outOfBoundBottom) {
                            // Passes height as the width argument, so the horizontal offset is
                            // half of the height.
                            placePopUpBottom(anchorView, popupWindow, height);
                        } else if (!outOfBoundTop) {
                            placePopUpTop(anchorView, popupWindow, width, height);
                        } else {
                            placePopUpCenterScreen(anchorView, popupWindow);
                        }
                    } else {
                        placePopUpTopRight(anchorView, popupWindow, height);
                    }
                } else {
                    placePopUpBottomRight(anchorView, popupWindow);
                }
            } else {
                placePopUpTopLeft(anchorView, popupWindow, width, height);
            }
        } else {
            placePopUpBottomLeft(anchorView, popupWindow, width);
        }
    }

    /**
     *
     * Places the popup menu below the view, centered on the inputted view.
     *
     */
    public static void placePopUpBottom(final View anchorView, final PopupWindow popup, int width) {
        // The x offset is minus half of the width, for example -100 for a width of 200.
        popup.showAsDropDown(anchorView, width / 2 * -1, 0);
    }

    /**
     *
     * Places the popup menu below the view but left aligned with the inputted view
     *
     */
    public static void placePopUpBottomLeft(final View anchorView, final PopupWindow popup, int width) {
        // The y offset equal to minus the anchor's height puts the popup's top at the anchor's top
        // instead of below the anchor.
        popup.showAsDropDown(anchorView, width * -1, -1 * anchorView.getHeight());
    }

    /**
     *
     * Places the popup menu to the right of the view and below
     *
     */
    public static void placePopUpBottomRight(final View anchorView, final PopupWindow popup) {
        popup.showAsDropDown(anchorView, anchorView.getWidth(), -1 * anchorView.getHeight());

    }

    /**
     *
     * Places the popup menu in center of screen.
     *
     */
    public static void placePopUpCenterScreen(final View anchorView, final PopupWindow popup) {
        popup.showAtLocation(anchorView.getRootView(), Gravity.CENTER, 0, 0);
    }

    /**
     *
     * Places the popup menu left of view and centered.
     *
     */
    public static void placePopUpLeft(final View anchorView, final PopupWindow popup, int width, int height) {
        popup.showAsDropDown(anchorView, width * -1, (height / 2) * -1);

    }

    /**
     *
     * Places the popup menu right of view and centered.
     *
     */
    public static void placePopUpRight(final View anchorView, final PopupWindow popup, int height) {
        popup.showAsDropDown(anchorView, anchorView.getWidth(), (height / 2) * -1);
    }

    public static void placePopUpToBottomLeft(final View anchorView, final PopupWindow popup) {
        popup.showAsDropDown(anchorView, 0, -1 * anchorView.getHeight());
    }

    public static void placePopUpToBottomRight(final View anchorView, final PopupWindow popup) {
        // Lines up the popup's right edge with the anchor's right edge, using the width already
        // set on the popup.
        popup.showAsDropDown(anchorView, anchorView.getWidth() + 0 - popup.getWidth(), -1 * anchorView.getHeight());
    }

    /**
     *
     * Places the popup menu above the view, centered on the inputted view.
     *
     */
    public static void placePopUpTop(final View anchorView, final PopupWindow popup, int width, int height) {
        popup.showAsDropDown(anchorView, (width / 2) * -1, -1 * (height + anchorView.getHeight()));

    }

    /**
     *
     * Places the popup menu above the view right aligned with the inputted
     * view.
     *
     */
    public static void placePopUpTopLeft(final View anchorView, final PopupWindow popup, int width, int height) {
        // The y offset is the anchor's height times three minus the popup height. For example, an
        // anchor 40 tall and a popup 300 tall gives -180.
        int y = -1 * (height - (anchorView.getHeight() * 3));

        final int[] locationOfTarget = new int[2];
        anchorView.getLocationOnScreen(locationOfTarget);

        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // If the drop-down position would run past the bottom of the screen, the popup is placed
        // at absolute coordinates instead. That fallback uses the anchor's height times three for
        // the y position.
        if (locationOfTarget[1] + anchorView.getHeight() + y + height >= metrics.heightPixels)
            popup.showAtLocation(anchorView.getRootView(), Gravity.NO_GRAVITY, locationOfTarget[0] - width,
                    locationOfTarget[1] + (anchorView.getHeight() * 3) - height);
        else
            popup.showAsDropDown(anchorView, -1 * width, y);
    }

    /**
     *
     * Places the popup menu above the view left aligned with the inputted view.
     *
     */
    public static void placePopUpTopRight(final View anchorView, final PopupWindow popup, final int height) {
        popup.showAsDropDown(anchorView, anchorView.getWidth(), -1 * (height - (anchorView.getHeight() * 3)));
    }

    /**
     *
     * Places the popup menu in the first spot with enough space.
     *
     * Tries top-left and top-right first, then left, right, bottom and top.
     * Finally places it in the center of the screen if no side has enough
     * space.
     *
     */
    public static void placePtcBottomSheetPopUpWindow(final View anchorView, final PopupWindow popupWindow, int width, int height) {
        boolean outOfBoundRight = outOfBoundsRight(anchorView, width);
        boolean outOfBoundLeft = outOfBoundsLeft(anchorView, width);
        boolean outOfBoundBottom = outOfBoundsBottom(anchorView, height);
        boolean outOfBoundTop = outOfBoundsTop(anchorView, height);

        if (outOfBoundTop || outOfBoundLeft) {
            if (outOfBoundTop || outOfBoundRight) {
                if (!outOfBoundLeft) {
                    placePopUpLeft(anchorView, popupWindow, width, height);
                } else if (!outOfBoundRight) {
                    placePopUpRight(anchorView, popupWindow, height);
                } else if (!outOfBoundBottom) {
                    // Passes height as the width argument, as in placeContextMenuPopUpWindow.
                    placePopUpBottom(anchorView, popupWindow, height);
                } else if (!outOfBoundTop) {
                    placePopUpTop(anchorView, popupWindow, width, height);
                } else {
                    placePopUpCenterScreen(anchorView, popupWindow);
                }
            } else {
                placeVariableHeightPopUpTopRight(anchorView, popupWindow, height);
            }
        } else {
            placeVariableHeightPopUpTopLeft(anchorView, popupWindow, width, height);
        }
    }

    /**
     * Measures the sides from the opposite edges of the anchor, matching the to-bottom-left and
     * to-bottom-right placements that align with the anchor's edges.
     */
    public static void placeRefinementPopUpWindow(final View anchorView, final PopupWindow popupWindow, int width, int height) {
        boolean outOfBoundRight = outOfBoundsRightFromLeft(anchorView, width);
        boolean outOfBoundLeft = outOfBoundsLeftFromRight(anchorView, width);
        boolean outOfBoundBottom = outOfBoundsBottom(anchorView, height);
        boolean outOfBoundTop = outOfBoundsTop(anchorView, height);

        if (!outOfBoundBottom && !outOfBoundRight) {
            placePopUpToBottomLeft(anchorView, popupWindow);
        } else if (!outOfBoundBottom && !outOfBoundLeft) {
            placePopUpToBottomRight(anchorView, popupWindow);
        } else if (!outOfBoundTop && !outOfBoundRight) {
            placePopUpTopLeft(anchorView, popupWindow, width, height);
        } else if (!outOfBoundTop && !outOfBoundLeft) {
            placePopUpTopRight(anchorView, popupWindow, height);
        } else {
            placePopUpCenterScreen(anchorView, popupWindow);
        }
    }

    public static void placeVariableHeightPopUpTopLeft(final View anchorView, final PopupWindow popup, int width, int height) {
        final int[] locationOfTarget = new int[2];
        anchorView.getLocationOnScreen(locationOfTarget);
        int x = locationOfTarget[0] - width;
        // The y position is the anchor's top plus three anchor heights minus the popup height, so
        // a taller popup moves further up.
        int y = locationOfTarget[1] + (anchorView.getHeight() * 3) - height;

        popup.showAtLocation(anchorView.getRootView(), Gravity.NO_GRAVITY, x, y);
    }

    public static void placeVariableHeightPopUpTopRight(final View anchorView, final PopupWindow popup, int height) {
        final int[] locationOfTarget = new int[2];
        anchorView.getLocationOnScreen(locationOfTarget);
        int x = locationOfTarget[0] + anchorView.getWidth();
        int y = locationOfTarget[1] + (anchorView.getHeight() * 3) - height;

        popup.showAtLocation(anchorView.getRootView(), Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Checks the current configuration and determines if player page should
     * present content in a PopupWindow or Fragment
     *
     * @param res
     *            resources for current configuration
     * @return boolean result
     */
    public static boolean shouldUsePopUp(final Resources res) {
        final int configuration = res.getConfiguration().orientation;
        final DisplayMetrics metrics = res.getDisplayMetrics();
        // For example, 1440 px wide at 480 dpi is 480 dp, which is not greater than 480, so no
        // popup is used.
        final float widthDP = PopUpUtils.convertPixelsToDp(metrics.widthPixels, res);
        final float heightDP = PopUpUtils.convertPixelsToDp(metrics.heightPixels, res);

        // Use PopUp in portrait mode if width is >480dp or landscape mode if
        // width is >480dp and height is >540dp.
        return (configuration == Configuration.ORIENTATION_PORTRAIT && widthDP > 480)
                || (configuration == Configuration.ORIENTATION_LANDSCAPE && widthDP > 480 && heightDP > 540);
    }
}
