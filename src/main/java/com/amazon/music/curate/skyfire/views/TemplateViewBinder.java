package com.amazon.music.curate.skyfire.views;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;

/**
 * Binds a CoreInterface Template to a View's method when it receives a CoreInterface method.
 */
public interface TemplateViewBinder<T extends Template> {

    /**
     * Binds the {@link CoreInterface.v1_0.Template} to the {@link android.view.View}.
     */
    void bind(T template, boolean hideActionBar);

    /**
     * Handles a standard Skyfire Method at runtime.
     *
     * @param ownerId ownerId
     * @param method core method.
     */
    void handleTemplateMethod(String ownerId, Method method);

    /**
     * Triggers a configuration change.
     */
    void onConfigurationChanged();
}
