package com.amazon.music.explore.widgets.views;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;

/**
 * Wrapper around the widgets to interact with them.
 * @param <T> the template type bound to the view
 */
public interface ViewBinder<T extends Template> {
    void bind(final T widget);
    /**
     * Handles a method sent to the given owner id; each implementing view decides what to do with
     * it.
     */
    void handleTemplateMethod(final String ownerId, final Method method);
}
