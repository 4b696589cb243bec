/*
 * Bundle stored in TemplateCache per token: a template, three display flags, and the action bar
 * provider, methods dispatcher and owner registration that belong with it. Every field is final
 * and set only in the constructor, so an entry is replaced rather than changed.
 */
package com.amazon.podcast;

import BrabeNix.v1_0.Template;

import com.amazon.podcast.bootstrap.ActionBarProvider;

public final class TemplateCacheEntry {
    private final ActionBarProvider actionBarProvider;
    private final Template template;
    private final boolean hideActionBar;
    private final boolean isCreateAndBind;
    /**
     * Checked by TemplateCache.keep: entries with this set are not pruned even when their token is
     * missing from the kept set.
     */
    private final boolean isAlertTemplate;
    private final MethodsDispatcher methodsDispatcher;
    private final OwnerRegistration ownerRegistration;

    /**
     * Three booleans sit next to each other here, so callers must match this exact order;
     * isHideActionBar is stored in the field hideActionBar.
     */
    public TemplateCacheEntry(Template template,
                              boolean isHideActionBar,
                              boolean isCreateAndBind,
                              boolean isAlertTemplate,
                              ActionBarProvider actionBarProvider,
                              MethodsDispatcher methodsDispatcher,
                              OwnerRegistration ownerRegistration) {
        this.template = template;
        this.hideActionBar = isHideActionBar;
        this.isCreateAndBind = isCreateAndBind;
        this.isAlertTemplate = isAlertTemplate;
        this.actionBarProvider = actionBarProvider;
        this.methodsDispatcher = methodsDispatcher;
        this.ownerRegistration = ownerRegistration;
    }

    public ActionBarProvider getActionBarProvider() {
        return actionBarProvider;
    }
    public MethodsDispatcher getMethodsDispatcher() {
        return methodsDispatcher;
    }

    public OwnerRegistration getOwnerRegistration() {
        return ownerRegistration;
    }

    public Template getTemplate() {
        return template;
    }

    public boolean isAlertTemplate() {
        return isAlertTemplate;
    }

    public boolean isCreateAndBind() {
        return isCreateAndBind;
    }

    public boolean isHideActionBar() {
        return hideActionBar;
    }
}
