/*
 * Shows a grid item's about details either in a PopupWindow placed near the grid element button or
 * in an OverlayViewFragment; PopUpUtils.shouldUsePopUp decides which. Both paths bind a
 * PTCBottomSheetTemplateView to the element's about data. On close, both call
 * onAboutSelected(null, null) on the listener and stop trailer playback if a trailer was played.
 * Only the pop-up path stores its window in the static field, so dismissPTCBottomSheetPopup can
 * close it from elsewhere. When an Activity is found, the pop-up also locks the screen orientation
 * while it is open and restores it on dismiss.
 */
package com.amazon.podcast.views.ptcPodcastsTemplate;

import Podcast.Touch.PTCTemplateInterface.v1_0.GridItemElement;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentManager;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.views.OverlayViewFragment;
import com.amazon.podcast.views.PopUpUtils;

public final class PTCBottomSheet {

    /**
     * Set at the end of showBottomSheetPopUp and reset to null by the dismiss listener, which is
     * attached only when an Activity was found. The overlay path never reads or writes this field.
     */
    private static PopupWindow currentBottomSheetPopUp;

    /**
     * BottomSheet Template Interface
     *
     * @param ptcPodcastsTemplate    GridItemElement
     * @param useTablet              Boolean
     * @param context                Context
     * @param resources              Resources
     * @param ptcGridElementView     ImageButton
     * @param ownerId                String
     * @param methodsDispatcher      MethodsDispatcher
     * @param fragmentManager        FragmentManager
     * @param podcastGridItemView    PTCGridItemView
     * @param bottomSheetSelectedListener PTCGridElementViewHolder.OnBottomSheetSelectedListener
     */
    public static void bindBottomSheet(
            final GridItemElement ptcPodcastsTemplate,
            final boolean useTablet,
            final Context context,
            final Resources resources,
            final ImageButton ptcGridElementView,
            final String ownerId,
            final MethodsDispatcher methodsDispatcher,
            final FragmentManager fragmentManager,
            final PTCGridItemView podcastGridItemView,
            final PTCGridElementViewHolder.OnBottomSheetSelectedListener bottomSheetSelectedListener) {
        if (PopUpUtils.shouldUsePopUp(resources)) {
            showBottomSheetPopUp(ptcPodcastsTemplate, ptcGridElementView, context, resources, methodsDispatcher, ownerId, useTablet, podcastGridItemView, bottomSheetSelectedListener);
        } else {
            showBottomSheetOverlay(ptcPodcastsTemplate, context, methodsDispatcher, ownerId, fragmentManager, useTablet, podcastGridItemView, bottomSheetSelectedListener);
        }
    }

    private static int computePopUpHeight(
            final PTCBottomSheetTemplateView ptcBottomSheetTemplateView) {
        // Measures with no width or height constraint, so the result is the height the content
        // wants without wrapping to the pop-up's width.
        ptcBottomSheetTemplateView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return ptcBottomSheetTemplateView.getMeasuredHeight();
    }

    /**
     * Function to dismiss pop up
     */
    public static void dismissPTCBottomSheetPopup() {
        // Does nothing when no pop-up has been shown, or when the last one was dismissed through
        // its listener. Otherwise dismiss triggers that listener's cleanup.
        if (currentBottomSheetPopUp == null) {
            return;
        }
        currentBottomSheetPopUp.dismiss();
    }

    /**
     * Walks the chain of ContextWrapper base contexts until it reaches an Activity; for example, a
     * ContextThemeWrapper around an Activity yields that Activity after one step. It returns null
     * for a null context, or when the chain reaches a context that is not a ContextWrapper.
     */
    private static Activity getActivity(
            Context context) {
        if (context == null) {
            return null;
        } else if (!(context instanceof ContextWrapper)) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity)context;
        } else {
            return getActivity(((ContextWrapper)context).getBaseContext());
        }
    }

    private static void setBottomSheetPopUpOnDismissListener(
            final PopupWindow popupWindow,
            final Activity activity,
            final PTCGridElementViewHolder.OnBottomSheetSelectedListener bottomSheetSelectedListener,
            final PTCBottomSheetTemplateView currentPTCBottomSheetView) {
        // With no Activity, no dismiss listener is set and the orientation is not locked. The
        // static field is then not cleared on dismiss, and the listener is not notified.
        if (activity == null) {
            return;
        }
        // The requested orientation is read before locking, so the dismiss listener can restore
        // exactly the value the activity asked for.
        final int originalOrientationForPopUp = activity.getRequestedOrientation();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field first means a later dismissPTCBottomSheetPopup call does
                // nothing instead of dismissing an already closed window.
                PTCBottomSheet.currentBottomSheetPopUp = null;
                activity.setRequestedOrientation(originalOrientationForPopUp);
                bottomSheetSelectedListener.onAboutSelected(null, null);
                if (currentPTCBottomSheetView.getIsTrailerPlayed()) {
                    currentPTCBottomSheetView.playView.stopTrailerPlaybackOnAboutDismiss();
                }
            }
        });
        // Locks the orientation only after the listener that restores it is in place.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    /**
     * BottomSheet overlayViewFragment template interface for overlay fragment
     *
     * @param ptcPodcastsTemplate    GridItemElement
     * @param context                context
     * @param methodsDispatcher      MethodsDispatcher
     * @param ownerId                String
     * @param fragmentManager        FragmentManager
     * @param useTablet              Boolean
     * @param podcastGridItemView    PTCGridItemView
     */
    private static void showBottomSheetOverlay(
            final GridItemElement ptcPodcastsTemplate,
            final Context context,
            final MethodsDispatcher methodsDispatcher,
            final String ownerId,
            final FragmentManager fragmentManager,
            final boolean useTablet,
            final PTCGridItemView podcastGridItemView,
            final PTCGridElementViewHolder.OnBottomSheetSelectedListener bottomSheetSelectedListener) {
        // The overlay path passes null for the last two constructor arguments; the pop-up path
        // passes its PopupWindow as the last one.
        final PTCBottomSheetTemplateView ptcBottomSheetTemplateView = new PTCBottomSheetTemplateView(context, ownerId, methodsDispatcher, useTablet, ptcPodcastsTemplate, podcastGridItemView, bottomSheetSelectedListener, null, null);

        // The Runnable repeats the pop-up's close handling (listener call and trailer stop), but
        // there is no orientation lock to undo here.
        OverlayViewFragment overlayViewFragment = new OverlayViewFragment(new Runnable() {
            @Override
            public void run() {
                bottomSheetSelectedListener.onAboutSelected(null, null);
                if (ptcBottomSheetTemplateView.getIsTrailerPlayed()) {
                    ptcBottomSheetTemplateView.playView.stopTrailerPlaybackOnAboutDismiss();
                }
            }
        });

        // The fragment is attached to the view before bind, and the view is bound before the
        // fragment shows it under the tag "PTCGridItem".
        ptcBottomSheetTemplateView.setOverlayViewFragment(overlayViewFragment);
        ptcBottomSheetTemplateView.bind(ptcPodcastsTemplate.getAbout());
        overlayViewFragment.bind(ptcBottomSheetTemplateView);
        overlayViewFragment.show(fragmentManager, "PTCGridItem");
    }

    private static void showBottomSheetPopUp(
            final GridItemElement ptcPodcastsTemplate,
            final ImageButton ptcGridElementView,
            final Context context,
            final Resources resources,
            final MethodsDispatcher methodsDispatcher,
            final String ownerId,
            final boolean useTablet,
            final PTCGridItemView podcastGridItemView,
            final PTCGridElementViewHolder.OnBottomSheetSelectedListener bottomSheetSelectedListener) {
        final PopupWindow popupWindow = new PopupWindow(context);

        final PTCBottomSheetTemplateView currentPTCBottomSheetView = new PTCBottomSheetTemplateView(context, ownerId, methodsDispatcher, useTablet, ptcPodcastsTemplate, podcastGridItemView, bottomSheetSelectedListener, null, popupWindow);
        popupWindow.setBackgroundDrawable(resources.getDrawable(R.color.transparent));

        // Binding and the bottom spacer come before both size calculations, so width and height
        // reflect the final content; only the pop-up path shows the spacer.
        currentPTCBottomSheetView.bind(ptcPodcastsTemplate.getAbout());
        currentPTCBottomSheetView.showBottomSpacer();
        popupWindow.setContentView(currentPTCBottomSheetView);
        popupWindow.setOutsideTouchable(true);

        int calculatedWidthForPopUp = PopUpUtils.computePopUpWidth(currentPTCBottomSheetView, resources);
        int calculatedHeightForPopUp = computePopUpHeight(currentPTCBottomSheetView);

        // The window's own height is WRAP_CONTENT; the measured height is used only to place the
        // pop-up relative to the grid element button.
        popupWindow.setWidth(calculatedWidthForPopUp);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        PopUpUtils.placePtcBottomSheetPopUpWindow(ptcGridElementView, popupWindow, calculatedWidthForPopUp, calculatedHeightForPopUp);

        // The dismiss handling is wired before the window is stored, so a stored pop-up with an
        // Activity always has its cleanup listener attached.
        setBottomSheetPopUpOnDismissListener(popupWindow, getActivity(context), bottomSheetSelectedListener, currentPTCBottomSheetView);
        currentBottomSheetPopUp = popupWindow;
    }
}
