/*
 * Shows, and later dismisses, a context menu for an options element as either an anchored
 * PopupWindow or an OverlayViewFragment, chosen by PopUpUtils.shouldUsePopUp. show picks the form,
 * builds a ContextMenuView configured to match, and then dispatches the element's show method. The
 * most recently shown overlay and pop-up are kept in static fields so any caller can close them
 * through the dismiss methods. While a pop-up is open the owning activity's orientation is locked,
 * and the dismiss listener restores it.
 */
package com.amazon.podcast.views.contextMenu;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.metrics.UiMetricAttributes;
import com.amazon.podcast.views.OverlayViewFragment;
import com.amazon.podcast.views.PopUpUtils;

/**
 * Convenience class to show context menus.
 *
 * A context menu is shown either as a Pop Up or as an overlay fragment, depending on
 * PopUpUtils.shouldUsePopUp. Keeping both implementations in this class abstracts the need for
 * each client to be aware of which implementation is being used.
 */
public final class ContextMenus {

    /**
     * Static, so it is shared across all callers; it is replaced on each show and is not cleared
     * by the dismiss methods here.
     */
    private static OverlayViewFragment currentContextMenuOverlay;
    /**
     * Cleared only by the dismiss listener, which is installed only when an activity could be
     * found.
     */
    private static PopupWindow currentContextMenuPopUp;

    /**
     * For example, a 64 px header, 6 medium rows of 48 px, a 24 px status bar and a 16 px bottom
     * spacer give 64 + 288 + 24 + 16 = 392 px. The content view must already be a bound
     * ContextMenuView.
     */
    private static int computePopUpHeight(final PopupWindow contextMenuPopUp) {
        int totalHeight = 0;
        final ContextMenuView contextMenuView = ((ContextMenuView) contextMenuPopUp.getContentView());

        if (contextMenuView.isHeaderShowing()) {
            totalHeight += contextMenuView.getHeaderHeight();
        }

        return totalHeight + contextMenuView.getRecyclerViewHeight(true) +
                contextMenuView.getStatusBarHeight() +
                contextMenuView.getBottomSpacerHeight();
    }

    public static void dismissContextMenuOverlay() {
        if (currentContextMenuOverlay == null) {
            return;
        }

        currentContextMenuOverlay.dismiss();
    }

    public static void dismissContextMenuPopUp() {
        if (currentContextMenuPopUp == null) {
            return;
        }

        currentContextMenuPopUp.dismiss();
    }

    /**
     * Closes the pop-up before the overlay; each call does nothing when nothing has been shown.
     */
    public static void dismissContextMenus() {
        dismissContextMenuPopUp();
        dismissContextMenuOverlay();
    }

    /**
     * Walks the chain of ContextWrapper base contexts until an Activity is found; a null context
     * or one that is not a wrapper yields null.
     */
    private static Activity getActivity(final Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            return getActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    private static void setContextMenuPopUpOnDismissListener(final PopupWindow contextMenuPopUp, final Activity activity) {
        // Without an activity, no orientation lock is taken and no listener is installed.
        if (activity == null) {
            return;
        }

        // Captured before the lock below, so the dismiss listener restores the earlier setting
        // rather than the locked one.
        final int originalOrientationForPopUp = activity.getRequestedOrientation();

        contextMenuPopUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                currentContextMenuPopUp = null;
                activity.setRequestedOrientation(originalOrientationForPopUp);
            }
        });

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    public static void show(final EpisodeOptionsElement contextMenuModel, final Context context,
            final Resources resources, final MethodsDispatcher methodsDispatcher, final String ownerId,
            final LifecycleOwner lifecycleOwner, final FragmentManager fragmentManager, final ImageView anchorView,
            final String contextMenuOverlayFragmentTag, final UiMetricAttributes.PageType pageType) {

        if (contextMenuModel == null) {
            return;
        }

        // Either branch is followed by the show dispatch below; a null model returns before both.
        if (PopUpUtils.shouldUsePopUp(resources)) {
            showContextMenuPopUp(contextMenuModel, context, resources, methodsDispatcher, ownerId, lifecycleOwner, anchorView, pageType);
        } else {
            showContextMenuOverlay(context, contextMenuModel, methodsDispatcher, ownerId, contextMenuOverlayFragmentTag,
                    lifecycleOwner, fragmentManager, pageType);
        }

        methodsDispatcher.dispatch(ownerId, contextMenuModel.getOnEpisodeOptionsShow());
    }

    private static void showContextMenuOverlay(final Context context, final EpisodeOptionsElement contextMenuModel,
                    final MethodsDispatcher methodsDispatcher, final String ownerId, final String contextMenuOverlayFragmentTag,
                    final LifecycleOwner lifecycleOwner, final FragmentManager fragmentManager, final UiMetricAttributes.PageType pageType) {

        if (contextMenuModel == null) {
            return;
        }

        final ContextMenuView contextMenuView = new ContextMenuView(context);
        final OverlayViewFragment contextMenuOverlay = new OverlayViewFragment();

        final View.OnClickListener dismissOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                contextMenuOverlay.dismiss();
            }
        };

        // Returning false leaves the touch unconsumed, so the click listener also runs. The
        // dismiss method is dispatched only from this touch path.
        final View.OnTouchListener dismissOnTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent ev) {
                contextMenuOverlay.dismiss();
                methodsDispatcher.dispatch(ownerId, contextMenuModel.getOnEpisodeOptionsDismiss());
                return false;
            }
        };

        // The dispatcher and the pop-up flag are set before bind, which reads both.
        contextMenuView.setMethodsDispatcherAndLifecycleOwner(methodsDispatcher, ownerId, lifecycleOwner);
        contextMenuView.setIsPopUp(false);
        contextMenuView.bindDismissListeners(dismissOnClickListener, dismissOnTouchListener);
        contextMenuView.bind(contextMenuModel, pageType);

        contextMenuOverlay.bind(contextMenuView);
        contextMenuOverlay.show(fragmentManager, contextMenuOverlayFragmentTag);

        // Recorded after show, so dismissContextMenuOverlay targets this latest overlay.
        currentContextMenuOverlay = contextMenuOverlay;
    }

    private static void showContextMenuPopUp(final EpisodeOptionsElement contextMenuModel, final Context context,
                                final Resources resources, final MethodsDispatcher methodsDispatcher, final String ownerId,
                                final LifecycleOwner lifecycleOwner, final ImageView anchorView, final UiMetricAttributes.PageType pageType) {

        final ContextMenuView contextMenuView = new ContextMenuView(context);

        contextMenuView.setIsPopUp(true);

        final PopupWindow contextMenuPopUp = new PopupWindow(context);

        // The window's own background is transparent, so only the view's background is drawn.
        contextMenuPopUp.setBackgroundDrawable(resources.getDrawable(R.color.transparent));

        final View.OnClickListener dismissOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                contextMenuPopUp.dismiss();
            }
        };

        contextMenuView.setMethodsDispatcherAndLifecycleOwner(methodsDispatcher, ownerId, lifecycleOwner);
        contextMenuView.bindDismissListeners(dismissOnClickListener, null);
        contextMenuView.bind(contextMenuModel, pageType);
        // The pop-up closes by outside touch instead of a dismiss button, and its bottom spacer is
        // shown.
        contextMenuView.hideDismissButton();
        contextMenuView.showBottomSpacer();

        // The content view must be set before computePopUpHeight, which reads it back from the
        // window.
        contextMenuPopUp.setContentView(contextMenuView);
        contextMenuPopUp.setOutsideTouchable(true);

        final int contextMenuPopUpWidth = PopUpUtils.computePopUpWidth(contextMenuView, resources);
        // Computed after bind, since the height depends on the adapter's item count and on whether
        // the header was shown.
        final int contextMenuPopUpHeight = computePopUpHeight(contextMenuPopUp);

        contextMenuPopUp.setWidth(contextMenuPopUpWidth);
        contextMenuPopUp.setHeight(contextMenuPopUpHeight);
        PopUpUtils.placeContextMenuPopUpWindow(anchorView, contextMenuPopUp, contextMenuPopUpWidth, contextMenuPopUpHeight);
        // Runs after placement, so the orientation is locked only once the pop-up has been placed.
        ContextMenus.setContextMenuPopUpOnDismissListener(contextMenuPopUp, ContextMenus.getActivity(context));

        currentContextMenuPopUp = contextMenuPopUp;
    }
}
