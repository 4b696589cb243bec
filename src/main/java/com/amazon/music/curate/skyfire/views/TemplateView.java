/*
 * Abstract full-size LinearLayout base for template views. It keeps the TemplateViewContext it was
 * built with and hands its pieces out to subclasses through getters.
 */
package com.amazon.music.curate.skyfire.views;

import CoreInterface.v1_0.Template;

import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.amazon.music.curate.skyfire.OwnerRegistration;
import com.amazon.music.skyfire.platform.MethodsDispatcher;

/**
 * Template View that provides a full-size {@link LinearLayout} bound to
 * a {@link CoreInterface.v1_0.Template} type.
 */
public abstract class TemplateView<T extends Template> extends LinearLayout implements TemplateViewBinder<T> {
    private final TemplateViewContext templateViewContext;

    public TemplateView(final TemplateViewContext templateViewContext) {
        // The view is created on the context's Context and fills its parent in both directions.
        super(templateViewContext.getContext());
        this.templateViewContext = templateViewContext;
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    public FragmentManager getChildFragmentManager() {
        return templateViewContext.getChildFragmentManager();
    }

    public LifecycleOwner getLifecycleOwner() {
        return templateViewContext.getLifecycleOwner();
    }

    public MethodsDispatcher getMethodsDispatcher() {
        return templateViewContext.getMethodsDispatcher();
    }

    public String getOwnerId() {
        return templateViewContext.getOwnerId();
    }

    public OwnerRegistration getOwnerRegistration() { return templateViewContext.getOwnerRegistration(); }

    /**
     * Pops the navigation FragmentManager's back stack, not the child manager that is used for
     * fragments inside the view.
     */
    public void handleBackPressed() {
        templateViewContext.getFragmentManager().popBackStack();
    }
}
