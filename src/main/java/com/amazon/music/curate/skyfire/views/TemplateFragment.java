package com.amazon.music.curate.skyfire.views;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;

import DrateNo.v1_0.TriggerExternalActionMethod;

import DrabeDex.v1_0.BindManagedContainerMethod;
import DrabeDex.v1_0.BindStandaloneContainerMethod;

import WeldeRio.v1_0.RemoveTemplateMethod;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.amazon.music.curate.R;
import com.amazon.music.curate.provider.ActionBarProvider;
import com.amazon.music.curate.skyfire.OwnerRegistration;
import com.amazon.music.curate.skyfire.bootstrap.CurateBootstrapProviders;
import com.amazon.music.curate.skyfire.views.defaultTemplate.DefaultTemplateView;
import com.amazon.music.skyfire.platform.MethodsDispatcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Template Fragment that holds a {@link View} which binds a {@link Template} to represent its UI.
 *
 * This fragment is used for creating a UI for each Template and is modeled as a single owner
 * with each Template added to the same owner.
 */
public class TemplateFragment extends Fragment {
    /**
     * Fragment state arrives through createTemplate or createAndBindTemplate, not through the
     * arguments bundle, so it is lost when the system recreates the fragment.
     */
    private static final Logger logger = LoggerFactory.getLogger(TemplateFragment.class.getSimpleName());
    private static final String OWNER_ID = TemplateFragment.class.getSimpleName();
    private static final String TAG = "TemplateFragment";

    private FragmentManager childFragmentManager;

    /**
     * Static, so the last newInstance call sets the providers for every TemplateFragment,
     * including ones created earlier.
     */
    private static CurateBootstrapProviders curateBootstrapProviders;

    private ConstraintLayout viewContainer;

    private String ownerId;
    private Template template;
    private boolean isCreatedAndBind;
    private MethodsDispatcher<Method> methodsDispatcher;
    private OwnerRegistration ownerRegistration;
    private boolean hideActionBar;

    /**
     * Binds a template to a view.
     *
     * @param view an implementation of a {@link TemplateViewBinder} view.
     * @param template the template containing data to bind to the view.
     */
    private void bindView(final View view, final Template template) {
        ((TemplateViewBinder)view).bind(template, hideActionBar);
    }

    /**
     * @return the Template View context for this fragment.
     */
    private TemplateViewContext getTemplateViewContext() {
        // Builds a new context on every call, capturing the current childFragmentManager, which
        // stays null until onCreateView has run with a template.
        return new TemplateViewContext(ownerId, getContext(), this, getFragmentManager(),
                childFragmentManager, ownerRegistration, methodsDispatcher);
    }

    /**
     * Returns a new instance of a TemplateFragment with the
     * {@link CurateBootstrapProviders} passed.
     */
    public static TemplateFragment newInstance(final CurateBootstrapProviders curateBootstrapProviders) {
        Bundle bundle = new Bundle();
        TemplateFragment fragment = new TemplateFragment();
        fragment.setArguments(bundle);
        TemplateFragment.curateBootstrapProviders = curateBootstrapProviders;
        return fragment;
    }

    /**
     * Finds the first {@link DefaultTemplateView} associated with this {@link ConstraintLayout}
     * removes the spinner from the view.
     */
    private void removeSpinner() {
        // Removes at most one DefaultTemplateView and stops, because removing a child shifts later
        // indexes.
        if (viewContainer != null) {
            int count = viewContainer.getChildCount();

            for (int i = 0; i < count; i++) {
                View view = viewContainer.getChildAt(i);

                if (view instanceof DefaultTemplateView) {
                    viewContainer.removeView(view);
                    return;
                }
            }
        }
    }

    /**
     * Procedure to bind a template for this fragment.
     *
     * This method should be called after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     * in order to ensure that a view is properly inflated.
     *
     * @param ownerId the owner id we expect to receive methods from.
     * @param templateMethod the full method that contains the {@link Template}.
     */
    public void bindTemplate(final String ownerId, final Method templateMethod) {
        final Template newTemplate;

        // An ownerId that extends this fragment's id, such as this id plus a suffix, belongs to a
        // child inside the current view. That view gets the method, and the fragment's own
        // template stays unchanged.
        if (!ownerId.equals(this.ownerId) && ownerId.startsWith(this.ownerId)) {
            TemplateViewBinder templateView = (TemplateViewBinder) viewContainer.getChildAt(0);
            templateView.handleTemplateMethod(ownerId, templateMethod);
            return;
        }

        // Any method that is not a managed bind is cast as a standalone bind, so another method
        // type throws ClassCastException.
        if (templateMethod instanceof BindManagedContainerMethod) {
            newTemplate = ((BindManagedContainerMethod)templateMethod).template();
        } else {
            newTemplate = ((BindStandaloneContainerMethod)templateMethod).template();
        }

        // check if new template class is different than live template.
        if (template == null || newTemplate.getClass() != template.getClass()) {
            // remove current view
            viewContainer.removeAllViews();
            // replace with new view
            View newTemplateView = TemplateFactory.fromTemplate(newTemplate, getTemplateViewContext(),
                    curateBootstrapProviders );
            // The view is added before binding, so bind runs while the view is already attached to
            // the container.
            viewContainer.addView(newTemplateView);
            // bind template
            bindView(newTemplateView, newTemplate);
        } else {
            // The template class is unchanged, so the existing view is rebound in place, which
            // keeps its state and avoids inflating a new one.
            bindView(viewContainer.getChildAt(0), newTemplate);
        }

        // set onBound()
        methodsDispatcher.dispatchMethods(this.ownerId, newTemplate.onBound());
        // Set our template to be the new template.
        this.template = newTemplate;
    }

    /**
     * Set state to create and bind the template.
     *
     * @param ownerId ownerId for this fragment.
     * @param template template to bind.
     */
    public void createAndBindTemplate(final String ownerId, final Template template,
                                      final boolean hideActionBar,
                                      final MethodsDispatcher methodsDispatcher,
                                      final OwnerRegistration ownerRegistration) {
        // Only stores state; views are built later in onCreateView. onBound is dispatched there
        // because isCreatedAndBind is true.
        this.ownerId = ownerId;
        this.template = template;
        this.hideActionBar = hideActionBar;
        this.methodsDispatcher = methodsDispatcher;
        this.ownerRegistration = ownerRegistration;
        this.isCreatedAndBind = true;
    }

    /**
     * Set state to create the template.
     *
     * @param ownerId ownerId for this fragment.
     * @param template template to bind.
     */
    public void createTemplate(final String ownerId, final Template template,
                               final boolean hideActionBar,
                               final MethodsDispatcher methodsDispatcher,
                               final OwnerRegistration ownerRegistration) {
        // Same as createAndBindTemplate, except onBound is not dispatched when the view is
        // created; it waits for a later bindTemplate.
        this.ownerId = ownerId;
        this.template = template;
        this.hideActionBar = hideActionBar;
        this.methodsDispatcher = methodsDispatcher;
        this.ownerRegistration = ownerRegistration;
        this.isCreatedAndBind = false;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public Template getTemplate() {
        return this.template;
    }

    /**
     * Routes handling of a method observed by ownerId.
     *
     * @param ownerId ownerId.
     * @param method method.
     */
    public void handleTemplateMethod(final String ownerId, final Method method) {
        // External actions are handled by the fragment itself; everything else goes to the single
        // template view at index 0.
        if (method instanceof TriggerExternalActionMethod) {
            new ExternalActionBinder(getActivity(), curateBootstrapProviders)
                    .handleExternalAction((TriggerExternalActionMethod) method);
        } else {
            ((TemplateViewBinder) viewContainer.getChildAt(0)).handleTemplateMethod(ownerId, method);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // The view may not exist yet, or onCreateView may have returned before a view was set up.
        if (viewContainer == null) {
            return;
        }

        TemplateViewBinder templateView = (TemplateViewBinder) viewContainer.getChildAt(0);
        templateView.onConfigurationChanged();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The owner is registered and the action bar hidden only on the first creation, not when
        // the fragment is restored from saved state.
        if (savedInstanceState == null) {
            ownerRegistration.registerOwner(ownerId);
            ActionBarProvider actionBarProvider = curateBootstrapProviders
                    .getActionBarProvider();

            if (actionBarProvider != null && actionBarProvider.actionBar() != null) {
                actionBarProvider.actionBar().hide();
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.curate_template_fragment, container, false);

        // Without a dispatcher no create method has run, so only the bare layout is returned and
        // viewContainer stays null.
        if (methodsDispatcher == null) {
            return layout;
        }

        viewContainer = layout.findViewById(R.id.template_container);

        if (template != null) {
            removeSpinner(); // remove the spinner from the view, if it exists.
            // Must be set before getTemplateViewContext, which captures the child fragment
            // manager.
            this.childFragmentManager = this.getChildFragmentManager();

            // create the view for the template.
            View templateView = TemplateFactory.fromTemplate(template,
                    getTemplateViewContext(), curateBootstrapProviders);
            // bind the template to the view.
            bindView(templateView, template);
            // set onCreated()
            methodsDispatcher.dispatchMethods(ownerId, this.template.onCreated());

            // if we're in create and bind state, then we should dispatch onBound().
            if (isCreatedAndBind) {
                // set onBound()
                methodsDispatcher.dispatchMethods(ownerId, this.template.onBound());
            }

            // add this View to the view container.
            viewContainer.addView(templateView);
        }

        // Returns the container rather than the inflated root, so the root layout is never
        // attached.
        return viewContainer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A fragment that was never configured has no registration, so there is no owner to
        // deregister.
        if (ownerRegistration == null) {
            return;
        }

        ownerRegistration.deregisterOwner(ownerId);
    }

    /**
     * Removes the spinner when a RemoveTemplateMethod targets a child owner of this fragment.
     *
     * @param ownerId method's ownerId.
     * @param removeTemplateMethod the RemoveTemplateMethod to consume.
     */
    public void removeTemplate(final String ownerId, final Method removeTemplateMethod) {
        // Only RemoveTemplateMethods for child owners take effect, by removing the spinner; a
        // method for this fragment's own owner is ignored.
        if (!ownerId.equals(this.ownerId) && ownerId.startsWith(this.ownerId)) {
            if (removeTemplateMethod instanceof RemoveTemplateMethod) {
                removeSpinner();
            }

            return;
        }
    }
}
