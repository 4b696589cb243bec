/*
 * Stacks page content vertically and carries per-page data: a background image reference, a blur
 * flag, a viewed flag, and a list of methods collected from callers and handed to a dispatcher on
 * request. It can also add a screen-size-dependent bottom margin to a trailing clickable text in
 * content style.
 */
package com.amazon.music.explore.views.swipeablePages.pages.verticalContainer;

import CoreInterface.v1_0.Method;

import Touch.SwipeablePagesTemplateInterface.v1_0.ClickableTextElement;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.music.explore.R;
import com.amazon.music.explore.views.swipeablePages.SwipeablePagesStyleSheet;
import com.amazon.music.explore.views.swipeablePages.pages.verticalContainer.elements.ClickableTextView;
import com.amazon.music.skyfire.platform.MethodsDispatcher;

import java.util.ArrayList;
import java.util.List;

public class VerticalContainerView extends LinearLayout {
    private String backgroundImage;
    private boolean hasBeenViewed;
    private List<Method> initialMethods;
    private boolean shouldBlurBackground;

    public VerticalContainerView(Context context) {
        super(context);
        initialMethods = new ArrayList<>();
        hasBeenViewed = false;
        setOrientation(VERTICAL);
    }

    public void addMarginBottom() {
        // On an empty container the index is -1 and getChildAt returns null, so the instanceof
        // check turns the method into a no-op.
        View lastVerticalContainerViewChild = getChildAt(getChildCount() - 1);

        if (lastVerticalContainerViewChild instanceof ClickableTextView) {
            ClickableTextView clickableText = (ClickableTextView) lastVerticalContainerViewChild;

            if (clickableText.getStyle() == ClickableTextElement.Style.CONTENT) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lastVerticalContainerViewChild.getLayoutParams();
                // XL screens get twice the giant spacer; the margin is written into the child's
                // existing layout params object.
                params.bottomMargin = SwipeablePagesStyleSheet.isXL(getContext()) ?
                        getResources().getDimensionPixelSize(R.dimen.spacer_giant) * 2 :
                        getResources().getDimensionPixelSize(R.dimen.spacer_giant);
            }
        }
    }

    public void addMethods(List<Method> methods) {
        // Appends, keeping duplicates and earlier entries; nothing in this class clears the list.
        initialMethods.addAll(methods);
    }

    public void dispatchMethods(String interfaceName, MethodsDispatcher methodsDispatcher) {
        // Passes the whole accumulated list on each call, so dispatching twice sends the same
        // methods again.
        methodsDispatcher.dispatchMethods(interfaceName, initialMethods);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any exception thrown while dispatching to children is swallowed and reported as not
        // handled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public boolean hasBeenViewed() {
        return hasBeenViewed;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setHasBeenViewed(boolean hasBeenViewed) {
        this.hasBeenViewed = hasBeenViewed;
    }

    public void setShouldBlurBackground(boolean shouldBlurBackground) {
        this.shouldBlurBackground = shouldBlurBackground;
    }

    public boolean shouldBlurBackground() {
        return shouldBlurBackground;
    }
}
