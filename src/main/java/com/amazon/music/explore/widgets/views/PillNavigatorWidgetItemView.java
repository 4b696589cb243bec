/*
 * Shows one pill navigator item as a button labelled with the element's primary text. onClicked
 * and onViewed dispatch the element's onItemSelected and onViewed methods under the owner id;
 * nothing here calls them, so the code using this view must call them, for example from a listener
 * on getPillButton().
 */
package com.amazon.music.explore.widgets.views;

import Touch.WidgetsInterface.v1_0.PillNavigatorWidgetItemElement;

import android.content.Context;
import android.widget.LinearLayout;

import com.amazon.music.explore.R;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.ui.foundations.views.BaseButton;

/**
 * PillNavigatorWidgetItemView used to display PillNavigatorWidgetItemElement widget elements
 */
public class PillNavigatorWidgetItemView extends LinearLayout {

    private PillNavigatorWidgetItemElement pillNavigatorWidgetItemElement;
    private BaseButton pillButton;
    private MethodsDispatcher methodsDispatcher;
    private String ownerId;

    public PillNavigatorWidgetItemView(
            final String ownerId,
            final Context context,
            final MethodsDispatcher methodsDispatcher,
            final PillNavigatorWidgetItemElement pillNavigatorWidgetItemElement) {
        super(context);
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.pillNavigatorWidgetItemElement = pillNavigatorWidgetItemElement;
        init(context);
    }

    private void init(final Context context) {
        // Layout params are set before inflating; with weight 1, items inside a horizontal
        // LinearLayout share its leftover width evenly, so three pills each get a third of the
        // spare space.
        setLayoutParams();

        inflate(context, R.layout.pill_navigator_widget_item_view, this);

        // The label is set only here, and no later method relabels the pill.
        pillButton = findViewById(R.id.xrayOverlayButton);
        pillButton.setText(pillNavigatorWidgetItemElement.primaryText());
    }

    private void setLayoutParams() {
        setLayoutParams(new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                1));
    }

    public BaseButton getPillButton() {
        return pillButton;
    }

    public PillNavigatorWidgetItemElement getPillNavigatorWidgetItemElement() {
        return pillNavigatorWidgetItemElement;
    }

    public void onClicked() {
        methodsDispatcher.dispatchMethods(ownerId, pillNavigatorWidgetItemElement.onItemSelected());
    }

    public void onViewed() {
        methodsDispatcher.dispatchMethods(ownerId, pillNavigatorWidgetItemElement.onViewed());
    }
}
