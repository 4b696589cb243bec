/*
 * Holds, unchanged, the eight collaborators a template view needs: an owner id, an Android
 * context, a lifecycle owner, two fragment managers, an owner registration, a methods dispatcher
 * and an action bar provider. Every field is final and set once by the constructor, so an instance
 * cannot change after it is built. The getters return the stored references without copying them.
 * Nothing is checked, so a null argument is kept and handed back later by its getter.
 */
package com.amazon.podcast.views;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.OwnerRegistration;
import com.amazon.podcast.bootstrap.ActionBarProvider;

/**
 * POJO that represent the bare minimum required to instantiate a template.
 *
 */
public final class TemplateContext
{
    /**
     * Identifies the owner a template belongs to, as returned by getOwnerId().
     */
    private final String        ownerId;
    private final Context context;
    private final LifecycleOwner lifecycleOwner;
    private final FragmentManager fragmentManager;
    /**
     * Kept apart from fragmentManager so that callers can pick between the two managers they were
     * given.
     */
    private final FragmentManager childFragmentManager;
    private final OwnerRegistration ownerRegistration;
    private final MethodsDispatcher methodsDispatcher;
    private final ActionBarProvider actionBarProvider;

	/**
	 * Ctor.
	 *
	 */
    public TemplateContext(final String ownerId, final Context context,
                           final LifecycleOwner lifecycleOwner, final FragmentManager fragmentManager,
                           final FragmentManager childFragmentManager,
                           final OwnerRegistration ownerRegistration,
                           final MethodsDispatcher methodsDispatcher,
                           final ActionBarProvider actionBarProvider)
	{
        // Each argument is stored as given, with no null check or copy.
        this.ownerId = ownerId;
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.fragmentManager = fragmentManager;
		this.ownerRegistration = ownerRegistration;
        this.childFragmentManager = childFragmentManager;
        this.methodsDispatcher = methodsDispatcher;
        this.actionBarProvider = actionBarProvider;
	}

    public ActionBarProvider getActionBarProvider()
    {
        return actionBarProvider;
    }

	/**
     * Child Fragment manager access.
	 *
	 * @return  Child fragment manager object.
	 */
    public FragmentManager getChildFragmentManager()
    {
        return childFragmentManager;
    }

	/**
	 * Global Context accessor.
	 *
	 * @return  Global context.
	 */
	public Context	getContext() {
		return	context;
	}

    public FragmentManager getFragmentManager()
    {
        return fragmentManager;
    }

    public LifecycleOwner getLifecycleOwner()
    {
        return lifecycleOwner;
    }

    public MethodsDispatcher getMethodsDispatcher()
    {
        return methodsDispatcher;
    }

	/**
	 * Owner Identifier
	 *
	 * @return	Global application owner Id.
	 */
	public String getOwnerId() {
		return	ownerId;
	}

	/**
	 * Returns the registration passed to the constructor, which may be null if null was passed.
	 */
	public OwnerRegistration getOwnerRegistration() {
		return ownerRegistration;
	}
}
