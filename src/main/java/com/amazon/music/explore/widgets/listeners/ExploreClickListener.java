/*
 * Dispatches a fixed list of methods for one owner id whenever a view is clicked. The listener
 * keeps the owner id, dispatcher and method list it is given and ignores the clicked view, so one
 * instance can serve any view that shows the same item.
 */
package com.amazon.music.explore.widgets.listeners;

import CoreInterface.v1_0.Method;

import android.view.View;

import com.amazon.music.skyfire.platform.MethodsDispatcher;

import java.util.List;

public class ExploreClickListener implements android.view.View.OnClickListener {
    private final MethodsDispatcher methodsDispatcher;
    private final String ownerId;
    private final List<Method> onItemSelected;

    public ExploreClickListener(final String ownerId, final MethodsDispatcher methodsDispatcher, final List<Method> onItemSelected) {
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.onItemSelected = onItemSelected;
    }
    @Override
    public void onClick(final View view) {
        methodsDispatcher.dispatchMethods(ownerId, onItemSelected);
    }

}
