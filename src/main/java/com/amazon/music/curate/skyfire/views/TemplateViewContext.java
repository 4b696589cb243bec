package com.amazon.music.curate.skyfire.views;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.amazon.music.curate.skyfire.OwnerRegistration;
import com.amazon.music.skyfire.platform.MethodsDispatcher;

/**
 * Context to pass related views to the {@link TemplateView}.
 */
public final class TemplateViewContext {
    /**
     * An immutable holder; the fragment builds a fresh one for each view, so holders do not change
     * after creation.
     */
    private final FragmentManager childFragmentManager;
    private final Context context;
    /**
     * fragmentManager is the host's manager, used for navigation. childFragmentManager belongs to
     * the fragment and is used for nested fragments inside the view; in the fragment shown, it can
     * be null until onCreateView has run with a template.
     */
    private final FragmentManager fragmentManager;
    private final String ownerId;
    private final LifecycleOwner lifecycleOwner;
    private final MethodsDispatcher methodsDispatcher;
    private final OwnerRegistration ownerRegistration;

    /**
     * The argument order differs from the field order, and ownerRegistration and
     * childFragmentManager are swapped in assignment, so callers must follow the parameter list
     * exactly.
     */
    public TemplateViewContext(final String ownerId,
                               final Context context,
                               final LifecycleOwner lifecycleOwner,
                               final FragmentManager fragmentManager,
                               final FragmentManager childFragmentManager,
                               final OwnerRegistration ownerRegistration,
                               final MethodsDispatcher methodsDispatcher) {
        this.ownerId = ownerId;
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.fragmentManager = fragmentManager;
        this.ownerRegistration = ownerRegistration;
        this.childFragmentManager = childFragmentManager;
        this.methodsDispatcher = methodsDispatcher;
    }

    /**
     * @return the {@link FragmentManager} used for any fragment management within the view.
     */
    public FragmentManager getChildFragmentManager() {
        return childFragmentManager;
    }

    /**
     * @return the {@link Context} for the view to reference.
     */
    public Context getContext() {
        return context;
    }

    /**
     * @return the {@link FragmentManager} used for Navigation throughout the application.
     */
    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /**
     * @return the {@link LifecycleOwner} for the TemplateView.
     */
    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /**
     * @return the {@link MethodsDispatcher} to dispatch methods for the view.
     */
    public MethodsDispatcher getMethodsDispatcher() {
        return methodsDispatcher;
    }

    /**
     * @return the ownerId of the Template this TemplateViewContext is binding to.
     */
    public String getOwnerId() {
        return ownerId;
    }

    /**
     * @return the owner registration
     */
    public OwnerRegistration getOwnerRegistration() {
        return ownerRegistration;
    }
}
