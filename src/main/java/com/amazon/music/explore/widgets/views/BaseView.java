/*
 * Abstract base for widget views that fill their parent in both directions and keep the owner id
 * and method dispatcher for subclasses. Subclasses still implement ViewBinder's bind and
 * handleTemplateMethod for their template type.
 */
package com.amazon.music.explore.widgets.views;

import CoreInterface.v1_0.Template;

import android.content.Context;
import android.widget.LinearLayout;

import com.amazon.music.skyfire.platform.MethodsDispatcher;

public abstract class BaseView<T extends Template> extends LinearLayout implements ViewBinder<T> {
    private final String ownerId;
    private final MethodsDispatcher methodsDispatcher;

    public BaseView(String ownerId, final Context context, final MethodsDispatcher methodsDispatcher) {
        super(context);
        // These params are set in the constructor, so a parent that adds this view without params
        // of its own uses MATCH_PARENT for both sides.
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
    }

    public MethodsDispatcher getMethodsDispatcher() {
        return methodsDispatcher;
    }

    public String getOwnerId() {
        return ownerId;
    }
}
