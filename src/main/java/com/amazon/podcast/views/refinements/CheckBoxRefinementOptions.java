package com.amazon.podcast.views.refinements;

import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElement;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentManager;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.views.OverlayViewFragment;
import com.amazon.podcast.views.PopUpUtils;

/**
 * Utility class for displaying refinement option lists either through an overlay view or a popup window
 */
public final class CheckBoxRefinementOptions {

    private static PopupWindow currentRefinementOptionsPopUp;

    @SuppressWarnings("deprecation")
    private static int computePopUpHeight(View view) {
        // Measured with UNSPECIFIED specs, so this is the view's full natural height with no cap.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }

    /**
     * Dismisses the currently active RefinementOptionsView PopUpWindow (if it exists)
     */
    public static void dismissRefinementOptionsPopUp() {
        // Only the latest pop-up is tracked, and the reference is cleared in the dismiss listener.
        if (currentRefinementOptionsPopUp == null) {
            return;
        }
        currentRefinementOptionsPopUp.dismiss();
    }

    // Recurse through all parent/owner contexts until an activity has been found
    // The resulting activity should be the one that initiated the pop up
    private static Activity getActivity(final Context context) {
        if (context == null) {
            return null;
        }
        // Any context that is not a ContextWrapper ends the search with null, so a plain Context
        // never reaches an Activity.
        if (!(context instanceof ContextWrapper)) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity)context;
        }
        return getActivity(((ContextWrapper)context).getBaseContext());
    }

    // Utilizing the originating activity to lock associated orientation
    // to ensure appropriate positioning of the RefinementOptions PopUp
    // on list selection
    // In addition, the orientation will be released once the popup has
    // been dismissed
    private static void setPopUpOnDismissListener(Activity activity,
            PopupWindow popUp,
            CheckBoxRefinementOptionElement optionElement) {
        if (activity == null) {
            return;
        }
        // The requested orientation is saved before the lock, so dismissing restores the caller's
        // own setting.
        final int originalOrientationForPopUp = activity.getRequestedOrientation();
        popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the reference here keeps dismissRefinementOptionsPopUp from acting on a
                // pop-up that is gone.
                currentRefinementOptionsPopUp = null;
                activity.setRequestedOrientation(originalOrientationForPopUp);

            }
        });
        // The orientation is locked so that a rotation does not move the anchor while the pop-up
        // is shown.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    /**
     * Function to display a refinement option list either through a PopUpWindow
     * or an overlay fragment, as decided by PopUpUtils from the resources
     *
     * @param context expected to be the calling view's context
     * @param ownerId corresponding to the selections associated with the
     *                CheckBoxRefinementOptionElement
     * @param selectedOption defaulted selected value
     * @param anchor View which triggered the Refinement event
     * @param fragmentManager corresponding to the calling Fragment
     * @param listener reference callback reference to the fragment created
     * @param methodsDispatcher from the parent ViewGroup corresponding to the use of
     *                          the dispatcher for Element dispatching
     * @param optionElement refinement option element which is generating the list of
     *                      associated Template names(s) to be displayed
     */
    public static void show(
            Context context,
            final String ownerId,
            final String selectedOption,
            View anchor,
            FragmentManager fragmentManager,
            final CheckBoxRefinementEventsListener listener,
            final MethodsDispatcher methodsDispatcher,
            final CheckBoxRefinementOptionElement optionElement) {
        // The option list is displayed in a pop-up window when PopUpUtils allows it,
        // otherwise in an overlay fragment
        final Resources res = context.getResources();
        if (PopUpUtils.shouldUsePopUp(res)) {
            showRefinementPopUp(context, ownerId, selectedOption, listener, methodsDispatcher, anchor, optionElement);
        } else {
            showRefinementOverlay(context, ownerId, selectedOption, listener, methodsDispatcher, fragmentManager, optionElement);
        }
    }

    @SuppressWarnings("deprecation")
    private static void showRefinementOverlay(Context context,
                                              final String ownerId,
                                              final String selectedOption,
                                              final CheckBoxRefinementEventsListener listener,
                                              MethodsDispatcher methodsDispatcher,
                                              FragmentManager manager,
                                              final CheckBoxRefinementOptionElement optionElement) {
        // Construct the view
        CheckBoxRefinementOptionsView refinementOptionsView = new CheckBoxRefinementOptionsView(context);
        // Construct the containing fragment
        final OverlayViewFragment overlayView = new OverlayViewFragment();
        // Bind the view to the refinements
        refinementOptionsView.bind(ownerId,
                false,
                selectedOption,
                methodsDispatcher,
                new CheckBoxRefinementOptionsView.DismissListener() {
                    @Override
                    public void onDismissClicked() {
                        overlayView.dismiss();
                    }
                },
                listener,
                optionElement);
        overlayView.bind(refinementOptionsView);
        // The fragment is shown with an empty tag.
        overlayView.show(manager, "");
    }

    @SuppressWarnings("deprecation")
    private static void showRefinementPopUp(Context context,
                                            final String ownerId,
                                            final String selectedOption,
                                            final CheckBoxRefinementEventsListener listener,
                                            MethodsDispatcher methodsDispatcher,
                                            View anchor,
                                            final CheckBoxRefinementOptionElement optionElement) {
        // Construct the pop up window
        final PopupWindow refinementOptionsPopUp = new PopupWindow(context);
        // Construct the view
        CheckBoxRefinementOptionsView refinementOptionsView = new CheckBoxRefinementOptionsView(context);
        // Bind the view to the refinements
        refinementOptionsView.bind(ownerId,
                true,
                selectedOption,
                methodsDispatcher,
                new CheckBoxRefinementOptionsView.DismissListener() {
                    @Override
                    public void onDismissClicked() {
                        refinementOptionsPopUp.dismiss();
                    }
                },
                listener,
                optionElement);
        // Get resource context
        final Resources resources = context.getResources();
        // Setting pop up properties
        refinementOptionsPopUp.setBackgroundDrawable(resources.getDrawable(R.color.transparent));
        refinementOptionsPopUp.setContentView(refinementOptionsView);
        refinementOptionsPopUp.setOutsideTouchable(true);
        // Compute the view height and width
        final int popUpWidth = PopUpUtils.computePopUpWidth(refinementOptionsView, resources);
        // The view is measured after setContentView and before placement, because the placement
        // needs both sizes.
        final int popUpHeight = computePopUpHeight(refinementOptionsView);
        refinementOptionsPopUp.setWidth(popUpWidth);
        refinementOptionsPopUp.setHeight(popUpHeight);
        // Placing the view (relative to the anchor view's location)
        PopUpUtils.placeRefinementPopUpWindow(anchor, refinementOptionsPopUp, popUpWidth, popUpHeight);
        // With no Activity found, no dismiss listener is set and currentRefinementOptionsPopUp is
        // never cleared.
        setPopUpOnDismissListener(getActivity(context), refinementOptionsPopUp, optionElement);
        currentRefinementOptionsPopUp = refinementOptionsPopUp;
    }
}
